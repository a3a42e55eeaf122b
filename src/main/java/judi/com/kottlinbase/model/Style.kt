/*
 * Describes one style by name, thumbnail and url strings plus download and selection flags, and
 * lets it travel in an Android Parcel. writeToParcel writes the five fields in a fixed order and
 * the private constructor reads them back in that same order, so both must change together.
 */
package judi.com.kottlinbase.model

import android.os.Parcel
import android.os.Parcelable

data class Style(
    var name: String = "",
    var thumb: String = "",
    var url: String = "",
    var isDownload : Boolean = false,
    var isSelected : Boolean = false
) : Parcelable {
    /**
     * Reads fields in write order; any nonzero int becomes true.
     */
    private constructor(source: Parcel) : this(
        source.readString(),
        source.readString(),
        source.readString(),
        source.readInt() != 0,
        source.readInt() != 0
    )

    override fun describeContents() = 0

    override fun writeToParcel(dest: Parcel, flags: Int) {
        with(dest) {
            writeString(name)
            writeString(thumb)
            writeString(url)
            // Flags go out as 1 or 0 to match the nonzero check on read.
            writeInt((if (isDownload) 1 else 0))
            writeInt((if (isSelected) 1 else 0))
        }
    }

    companion object {
        /**
         * Exposes CREATOR as a static field, the name Parcelable looks up.
         */
        @JvmField
        val CREATOR: Parcelable.Creator<Style> = object : Parcelable.Creator<Style> {
            override fun createFromParcel(source: Parcel): Style = Style(source)
            // Returns an array of size null slots for Parcel to fill.
            override fun newArray(size: Int): Array<Style?> = arrayOfNulls(size)
        }
    }
}
