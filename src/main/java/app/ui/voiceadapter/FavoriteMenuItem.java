package app.ui.voiceadapter;

/**
 * One favourite menu entry. icon is a drawable id as text, or a path or URL for Glide.
 */
public class FavoriteMenuItem {
    public String title;
    public String icon;
    public boolean isRemote;
}
