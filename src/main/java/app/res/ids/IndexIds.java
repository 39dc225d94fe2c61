/*
 * Holds one five-element int array of IDs and named positions for reading it.
 */
package app.res.ids;

public final class IndexIds {
    // Positions within idList
    public static final int zeroIndex = 0;
    public static final int oneIndex = 1;
    public static final int twoIndex = 2;
    public static final int threeIndex = 3;
    /**
     * Named positions reach indices 0 to 3 only; index 4 has no constant.
     */
    public static final int[] idList = {2130904463, 2130904464, 2130904465, 2130904466, 2130904467};
}
