package app.main.feature.home.model;

/**
 * An entry of the app list (AppListHelper.loadAppItems).
 */
public interface AppData {
}
