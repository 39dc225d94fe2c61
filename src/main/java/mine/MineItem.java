/*
 * Pairs a title string resource with an icon resource.
 */
package mine;

public class MineItem {
    public final int titleRes;
    public final int iconRes;

    public MineItem(int titleRes, int iconRes) {
        this.titleRes = titleRes;
        this.iconRes = iconRes;
    }
}
