/*
 * A named group of background styles; both fields default to empty values.
 */
package judi.com.kottlinbase.model

data class BgCategory(
    var name: String = "",
    var list: List<BgStyle> = ArrayList()
)
