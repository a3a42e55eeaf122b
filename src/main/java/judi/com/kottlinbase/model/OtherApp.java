/*
 * Holds the title, package name and thumbnail of one app entry as mutable strings. The no-argument
 * constructor passes mask 7, the sum of bits 1, 2 and 4. Each bit replaces the matching argument
 * with "", so a default instance has three empty strings rather than nulls.
 */
package judi.com.kottlinbase.model;

import kotlin.jvm.internal.DefaultConstructorMarker;

public final class OtherApp {
    private String title;
    private String packageName;
    private String thumb;

    public OtherApp() {
        this(null, null, null, 7, null);
    }

    public OtherApp(String title, String packageName, String thumb) {
        this.title = title;
        this.packageName = packageName;
        this.thumb = thumb;
    }

    // Applies default values for the arguments flagged in mask.
    public OtherApp(String title, String packageName, String thumb, int mask, DefaultConstructorMarker marker) {
        // Each bit defaults one argument in order: 1 title, 2 packageName, 4 thumb; e.g. mask 5
        // (1+4) gives title "" and thumb "" but keeps the passed packageName.
        this((mask & 1) != 0 ? "" : title, (mask & 2) != 0 ? "" : packageName, (mask & 4) != 0 ? "" : thumb);
    }

    public final String getPackageName() {
        return this.packageName;
    }

    public final String getThumb() {
        return this.thumb;
    }

    public final String getTitle() {
        return this.title;
    }

    public final void setPackageName(String packageName) {
        this.packageName = packageName;
    }

    public final void setThumb(String thumb) {
        this.thumb = thumb;
    }

    public final void setTitle(String title) {
        this.title = title;
    }
}
