/*
 * Holds a single float threshold, zero unless given.
 */
package judi.com.kottlinbase.model

data class Mask (
    var threshold: Float = 0f
)
