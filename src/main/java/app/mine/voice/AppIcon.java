/*
 * Holds an app's name and icon drawable for one slot in the icon row. getIcon and getDrawable
 * return the same drawable.
 */
package app.mine.voice;

import android.graphics.drawable.Drawable;

public class AppIcon {
    public String name;
    public Drawable icon;
    public AppIcon(String name, Drawable icon){
        this.name = name;
        this.icon = icon;
    }
    public Drawable getIcon() {
        return icon;
    }
    public Drawable getDrawable() {
        return icon;
    }
    public String getName()
    {
        return name;
    }
}
