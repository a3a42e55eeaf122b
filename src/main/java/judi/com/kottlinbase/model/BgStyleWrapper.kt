/*
 * Holds a list of background styles, empty unless one is given.
 */
package judi.com.kottlinbase.model

data class BgStyleWrapper(
    var list: List<BgStyle> = ArrayList()
)
