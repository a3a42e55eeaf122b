package judi.com.kottlinbase.util

/**
 * Maps a value linearly from one range onto another, e.g. interpolate(50f, 0f, 100f, 0f, 40f) = 20f.
 */
class FilterRanges {
    companion object INTERPOLATOR {
        fun interpolate(value: Float, inStart: Float, inStop: Float, outStart: Float, outStop: Float): Float {
            return (value - inStart) * (outStop - outStart) / (inStop - inStart) + outStart
        }
    }
}
