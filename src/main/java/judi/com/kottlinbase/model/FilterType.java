package judi.com.kottlinbase.model;

/**
 * Every effect, blend and colour step a Filter can run. Names are written as they are into
 * filter.json and used to build thumbnail names, so they stay plain.
 */
public enum FilterType {
    TEST,
    LENS_BLUR,
    LENS_HEXAGON,
    GAUSSIAN_BLUR,
    BOX_BLUR,
    GLITCH_1,
    GLITCH_2,
    GLITCH_3,
    GLITCH_4,
    SKETCH,
    HALFTONE,
    KUWAHARA,
    OLD_TV_1,
    OLD_TV_2,
    OLD_TV_3,
    OLD_TV_4,
    OLD_TV_5,
    OLD_TV_6,
    CROSS_BLUR,
    HEX_OVER,
    MOTION_V,
    MOTION_H,
    SQUARE_GRID,
    TRIANGLE_GRID,
    CIRCLE_BOKEH,
    RADIAN,
    DIRECTION,
    LOOKUP_TABLE,
    GRAYSCALE,
    SHARPEN,
    BLEND_NORMAL,
    BLEND_ADD,
    BLEND_DARKEN,
    BLEND_LIGHTEN,
    BLEND_MULTIPLY,
    BLEND_SCREEN,
    BLEND_OVERLAY,
    BLEND_SOFT_LIGHT
}
