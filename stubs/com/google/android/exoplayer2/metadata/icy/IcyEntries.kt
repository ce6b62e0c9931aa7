// Stand-ins for ExoPlayer's ICY (SHOUTcast) metadata, read from a parcel in the order writeToParcel writes them.
package com.google.android.exoplayer2.metadata.icy

import android.os.Parcel
import com.google.android.exoplayer2.util.ParcelBase

class IcyHeaders(p: Parcel) : ParcelBase() {
    @JvmField val bitrate = p.readInt()
    @JvmField val genre = p.readString()
    @JvmField val name = p.readString()
    @JvmField val url = p.readString()
    @JvmField val isPublic = p.readBoolean()
    @JvmField val metadataInterval = p.readInt()

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeInt(bitrate)
        dest.writeString(genre)
        dest.writeString(name)
        dest.writeString(url)
        dest.writeBoolean(isPublic)
        dest.writeInt(metadataInterval)
    }
}

class IcyInfo(p: Parcel) : ParcelBase() {
    @JvmField val rawMetadata = p.createByteArray()
    @JvmField val title = p.readString()
    @JvmField val url = p.readString()

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeByteArray(rawMetadata)
        dest.writeString(title)
        dest.writeString(url)
    }
}
