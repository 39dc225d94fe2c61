package app.mine.voice;

import android.graphics.drawable.Drawable;

public class AppIcon {
    public String name;
    public Drawable icon;
    public AppIcon(String nName, Drawable nIcon){
        this.name = nName;
        this.icon = nIcon;
    }
    /**
     * getIcon and getDrawable return the same field.
     */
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
