/*
 * Holds two int ID constants whose values differ by one.
 */
package app.res.ids;

public final class ResIds {
    public static final int firstId = 2131166334;
    public static final int secondId = 2131166335;
}
