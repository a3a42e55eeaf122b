/*
 * Holds one filter step: the layer it targets, an input name, the filter type, a texture path, a
 * strength level and a texture rotation. Every field has a getter and a setter, so a step can be
 * edited in place after it is built or parsed. Objects come from the no-argument constructor with
 * defaults, the full constructor, or the mask constructor, which forwards to the full one.
 */
package judi.com.kottlinbase.model;

import kotlin.jvm.internal.DefaultConstructorMarker;

/**
 * One step of a FilterInfo: a filter type run on a target layer, with an optional texture.
 */
public final class Filter {
    private Target target;
    private String inputName;
    private FilterType filterType;
    private String texturePath;
    /**
     * No range is enforced here; the no-argument constructor uses 100.
     */
    private float level;
    private TextureRotation textureRotation;

    /**
     * Defaults are target ALL, empty input name and texture path, LOOKUP_TABLE, level 100 and
     * NORMAL rotation. Because this constructor exists, Gson builds a Filter through it, so keys
     * missing from a step in filter.json keep these values.
     */
    public Filter() {
        this(Target.ALL, "", FilterType.LOOKUP_TABLE, "", 100.0f, TextureRotation.NORMAL);
    }

    /**
     * Stores every argument as given; none is checked for null or range.
     */
    public Filter(Target target, String inputName, FilterType filterType, String texturePath, float level, TextureRotation textureRotation) {
        this.target = target;
        this.inputName = inputName;
        this.filterType = filterType;
        this.texturePath = texturePath;
        this.level = level;
        this.textureRotation = textureRotation;
    }

    // Applies default values for the arguments flagged in mask.
    public Filter(Target target, String inputName, FilterType filterType, String texturePath, float level, TextureRotation textureRotation, int mask, DefaultConstructorMarker marker) {
        // Bit 32 flags the sixth argument, so textureRotation defaults to NORMAL.
        this(target, inputName, filterType, texturePath, level, (mask & 32) != 0 ? TextureRotation.NORMAL : textureRotation);
    }

    public final Target getTarget() {
        return target;
    }

    public final void setTarget(Target target) {
        this.target = target;
    }

    public final String getInputName() {
        return inputName;
    }

    public final void setInputName(String inputName) {
        this.inputName = inputName;
    }

    public final FilterType getFilterType() {
        return filterType;
    }

    public final void setFilterType(FilterType filterType) {
        this.filterType = filterType;
    }

    public final String getTexturePath() {
        return texturePath;
    }

    public final void setTexturePath(String texturePath) {
        this.texturePath = texturePath;
    }

    public final float getLevel() {
        return level;
    }

    public final void setLevel(float level) {
        this.level = level;
    }

    public final TextureRotation getTextureRotation() {
        return textureRotation;
    }

    public final void setTextureRotation(TextureRotation textureRotation) {
        this.textureRotation = textureRotation;
    }

    @Override
    public String toString() {
        // Prints all six fields in declaration order, with null fields shown as null.
        return "Filter(target=" + target + ", inputName=" + inputName + ", filterType=" + filterType
                + ", texturePath=" + texturePath + ", level=" + level + ", textureRotation=" + textureRotation + ")";
    }
}
