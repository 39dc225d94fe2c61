/*
 * Holds three int ID constants; as compile-time constants, callers inline their values.
 */
package app.res.strings;

public final class StringIds {
    public static final int firstId = 2131296404;
    public static final int secondId = 2131297871;
    public static final int thirdId = 2131297946;
}
