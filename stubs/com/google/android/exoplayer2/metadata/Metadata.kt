// Stand-in for ExoPlayer's Metadata: a list of metadata entries, read from a parcel in the order writeToParcel writes them.
package com.google.android.exoplayer2.metadata

import android.os.Parcel
import com.google.android.exoplayer2.util.ParcelBase

class Metadata(p: Parcel) : ParcelBase() {
    @JvmField val entries = readEntries(p, ParcelBase::class.java)
    override fun writeToParcel(dest: Parcel, flags: Int) = writeEntries(dest, entries)
}
