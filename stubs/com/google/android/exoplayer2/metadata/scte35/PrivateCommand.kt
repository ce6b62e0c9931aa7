// Stand-in for ExoPlayer's SCTE-35 PrivateCommand, read from a parcel in the order writeToParcel writes it.
package com.google.android.exoplayer2.metadata.scte35

import android.os.Parcel
import com.google.android.exoplayer2.util.ParcelBase

class PrivateCommand(p: Parcel) : ParcelBase() {
    @JvmField val ptsAdjustment = p.readLong()
    @JvmField val identifier = p.readLong()
    @JvmField val commandBytes = p.createByteArray()

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeLong(ptsAdjustment)
        dest.writeLong(identifier)
        dest.writeByteArray(commandBytes)
    }
}
