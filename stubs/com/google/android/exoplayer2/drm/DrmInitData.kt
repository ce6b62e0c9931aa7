// Stand-in for ExoPlayer's DrmInitData: scheme type and per-scheme data, read from a parcel in the order writeToParcel writes them.
package com.google.android.exoplayer2.drm

import android.os.Parcel
import com.google.android.exoplayer2.util.ParcelBase
import java.util.UUID

class DrmInitData(p: Parcel) : ParcelBase() {
    @JvmField val schemeType = p.readString()
    @JvmField val schemeDatas = readEntries(p, SchemeData::class.java)

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeString(schemeType)
        writeEntries(dest, schemeDatas)
    }

    class SchemeData(p: Parcel) : ParcelBase() {
        @JvmField val uuid = UUID(p.readLong(), p.readLong())
        @JvmField val licenseServerUrl = p.readString()
        @JvmField val mimeType = p.readString()
        @JvmField val data = p.createByteArray()

        override fun writeToParcel(dest: Parcel, flags: Int) {
            dest.writeLong(uuid.mostSignificantBits)
            dest.writeLong(uuid.leastSignificantBits)
            dest.writeString(licenseServerUrl)
            dest.writeString(mimeType)
            dest.writeByteArray(data)
        }
    }
}
