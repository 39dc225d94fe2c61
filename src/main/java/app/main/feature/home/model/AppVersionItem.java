/*
 * Pairs a package name with a version name; both fields start null.
 */
package app.main.feature.home.model;

public class AppVersionItem {
    public String packageName;
    public String versionName;
}
