/*
 * Wraps a list of LutCategory entries, empty when none is supplied.
 */
package judi.com.kottlinbase.model

data class LutStyleWrapper(
    var category: List<LutCategory> = ArrayList()
)
