/*
 * Pairs a category name with its LutStyle entries, an empty list unless given.
 */
package judi.com.kottlinbase.model

data class LutCategory(
    var name: String = "",
    var list : List<LutStyle> = ArrayList()
)
