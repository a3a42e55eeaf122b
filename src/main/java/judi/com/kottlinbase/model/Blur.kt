package judi.com.kottlinbase.model

/**
 * An empty inputName means the photo itself is the background.
 */
data class Blur(
    var inputName: String = "",
    var filterType: FilterType = FilterType.GAUSSIAN_BLUR,
    var level: Float = 50f
)
