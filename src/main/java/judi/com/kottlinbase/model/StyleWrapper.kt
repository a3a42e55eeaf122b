/*
 * Holds a Style list, empty by default; unlike the other wrappers, this property is val.
 */
package judi.com.kottlinbase.model

data class StyleWrapper(
    val list: List<Style> = ArrayList()
)
