/*
 * Holds one layer's file name, numeric type code, blend type and two string payloads.
 */
package judi.com.kottlinbase.model

data class Layer(
    var fileName: String = "",
    var type: Int = 0,
    var blendType: FilterType = FilterType.BLEND_NORMAL,
    var extraData: String = "",
    var filterData: String = ""
) {
    /**
     * Codes for the type field; its default of 0 matches none of them.
     */
    companion object {
        const val TYPE_GRADIENT = 1
        const val TYPE_TEXTURE = 2
        const val TYPE_SUBJECT = 3
        const val TYPE_OVERLAY = 4
    }
}
