/*
 * Wraps a list of OverlayCategory entries, empty when none is supplied.
 */
package judi.com.kottlinbase.model

data class OverlayStyleWrapper(
    var category: List<OverlayCategory> = ArrayList()
)
