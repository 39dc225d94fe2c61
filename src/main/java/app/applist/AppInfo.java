/*
 * Plain record for one app: the constructor sets its package name, display label and icon. It also
 * has a sort position, which the constructor leaves at zero.
 */
package app.applist;

import android.graphics.drawable.Drawable;

public class AppInfo {
    public String packageName;
    public String label;
    public Drawable icon;
    public int sortOrder;

    public AppInfo(String packageName, String label, Drawable icon){
        this.packageName = packageName;
        this.label = label;
        this.icon = icon;
    }

    public Drawable getIcon() {
        return icon;
    }

    public String getLabel() {
        return label;
    }

    public String getPackageName() {
        return packageName;
    }

    public void setIcon(Drawable icon) {
        this.icon = icon;
    }
}
