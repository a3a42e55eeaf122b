/*
 * Wraps a list of NoiseStyle entries, empty when none is supplied.
 */
package judi.com.kottlinbase.model

data class NoiseStyleWrapper(
    var list: List<NoiseStyle> = ArrayList()
)
