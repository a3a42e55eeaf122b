/*
 * Gives the display width in pixels; a null context throws.
 */
package judi.com.kottlinbase.util

import android.content.Context

class ScreenUtil {
    companion object {
        fun getScreenWidth(context: Context?): Int {
            return context!!.resources.displayMetrics.widthPixels
        }
    }
}
