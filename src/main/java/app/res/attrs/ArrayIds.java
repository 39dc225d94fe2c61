/*
 * Holds two fixed two-element int arrays of IDs, with named index constants for reading each
 * element.
 */
package app.res.attrs;

public final class ArrayIds {
    // Positions within firstIdList
    public static final int zeroIndex = 0;
    public static final int oneIndex = 1;
    // Positions within secondIdList
    public static final int zeroIndexAlt = 0;
    /**
     * Both index pairs are 0 and 1, so each pair covers every element of its array.
     */
    public static final int oneIndexAlt = 1;
    public static final int[] firstIdList = {2130903954, 2130904009};
    public static final int[] secondIdList = {2130903951, 2130904230};
}
