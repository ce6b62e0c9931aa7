// Stand-ins for ExoPlayer's container metadata (CreationTime, Mp4LocationData, XmpData), read from a parcel in the order writeToParcel writes them.
package com.google.android.exoplayer2.container

import android.os.Parcel
import com.google.android.exoplayer2.util.ParcelBase

class CreationTime(p: Parcel) : ParcelBase() {
    @JvmField val timestampMs = p.readLong()
    override fun writeToParcel(dest: Parcel, flags: Int) = dest.writeLong(timestampMs)
}

class Mp4LocationData(p: Parcel) : ParcelBase() {
    @JvmField val latitude = p.readFloat()
    @JvmField val longitude = p.readFloat()

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeFloat(latitude)
        dest.writeFloat(longitude)
    }
}

class XmpData(p: Parcel) : ParcelBase() {
    @JvmField val data = p.createByteArray()
    override fun writeToParcel(dest: Parcel, flags: Int) = dest.writeByteArray(data)
}
