/*
 * Describes one selectable background style by a path and a thumbnail. The path alone drives
 * isNeedDownload and isNone. The selection flag is the only value the defaulting constructor fills
 * in.
 */
package judi.com.kottlinbase.model;

import kotlin.jvm.internal.DefaultConstructorMarker;

public final class BgStyle {
    private String path;
    private String thumb;
    private boolean isSelected;

    public BgStyle(String path, String thumb, boolean isSelected) {
        this.path = path;
        this.thumb = thumb;
        this.isSelected = isSelected;
    }

    // Applies default values for the arguments flagged in mask.
    public BgStyle(String path, String thumb, boolean isSelected, int mask, DefaultConstructorMarker marker) {
        // Bit 4 marks the third argument, isSelected, as omitted: mask 4 forces false even if true
        // was passed, while mask 0 keeps the caller's value.
        this(path, thumb, (mask & 4) != 0 ? false : isSelected);
    }

    public final String getPath() {
        return this.path;
    }

    public final String getThumb() {
        return this.thumb;
    }

    public final boolean isNeedDownload() {
        return this.path.startsWith("gs://");
    }

    public final boolean isNone() {
        return this.path.length() == 0;
    }

    public final boolean isSelected() {
        return this.isSelected;
    }

    public final void setPath(String path) {
        this.path = path;
    }

    public final void setSelected(boolean isSelected) {
        this.isSelected = isSelected;
    }

    public final void setThumb(String thumb) {
        this.thumb = thumb;
    }
}
