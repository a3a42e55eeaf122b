/*
 * Describes one blur option with its filter type, thumbnail and selection flag. Type and thumb are
 * fixed once built, while the selection flag can be changed through setSelected, so the same
 * object can be marked and unmarked as the choice changes.
 */
package judi.com.kottlinbase.model;

import kotlin.jvm.internal.DefaultConstructorMarker;

public final class BlurStyle {
    private FilterType type;
    private String thumb;
    private boolean isSelected;

    public BlurStyle(FilterType type, String thumb, boolean isSelected) {
        this.type = type;
        this.thumb = thumb;
        this.isSelected = isSelected;
    }

    // Applies default values for the arguments flagged in mask.
    public BlurStyle(FilterType type, String thumb, boolean isSelected, int mask, DefaultConstructorMarker marker) {
        // Bit 4 flags the third argument, so isSelected defaults to false.
        this(type, thumb, (mask & 4) != 0 ? false : isSelected);
    }

    public final FilterType getType() {
        return this.type;
    }

    public final String getThumb() {
        return this.thumb;
    }

    public final boolean isSelected() {
        return this.isSelected;
    }

    public final void setSelected(boolean isSelected) {
        this.isSelected = isSelected;
    }

    @Override
    public String toString() {
        // Lists the three fields in declaration order; a null thumb prints as null.
        return "BlurStyle(type=" + type + ", thumb=" + thumb + ", isSelected=" + isSelected + ")";
    }
}
