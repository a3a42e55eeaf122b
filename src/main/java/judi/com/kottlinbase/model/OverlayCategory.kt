/*
 * Pairs a category name with its OverlayStyle entries, an empty list unless given.
 */
package judi.com.kottlinbase.model

data class OverlayCategory(
    var name: String = "",
    var list : List<OverlayStyle> = ArrayList()
)
