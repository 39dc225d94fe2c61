package app.ui;

import android.graphics.drawable.Drawable;

/**
 * Receives the app picked in AppPickerDialog; a null package means nothing was picked.
 */
public interface AppAddCallback {
    void addAppIcon(String packageName, Drawable icon);
}
