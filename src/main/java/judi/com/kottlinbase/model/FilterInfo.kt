package judi.com.kottlinbase.model

/**
 * The root of filter.json: the background effect, the mask threshold, an optional grain and the
 * colour and overlay steps. All fields default, so Gson keeps the defaults of absent keys.
 */
data class FilterInfo(
    var resName: String = "",
    var blur: Blur = Blur(),
    var mask: Mask? = Mask(),
    var noise: Filter? = null,
    var steps: MutableList<Filter> = ArrayList()
)
