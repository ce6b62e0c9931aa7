// Stand-ins for ExoPlayer's FLAC metadata (PictureFrame, VorbisComment), read from a parcel in the order writeToParcel writes them.
package com.google.android.exoplayer2.metadata.flac

import android.os.Parcel
import com.google.android.exoplayer2.util.ParcelBase

class PictureFrame(p: Parcel) : ParcelBase() {
    @JvmField val pictureType = p.readInt()
    @JvmField val mimeType = p.readString()
    @JvmField val description = p.readString()
    @JvmField val width = p.readInt()
    @JvmField val height = p.readInt()
    @JvmField val depth = p.readInt()
    @JvmField val colors = p.readInt()
    @JvmField val pictureData = p.createByteArray()

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeInt(pictureType)
        dest.writeString(mimeType)
        dest.writeString(description)
        dest.writeInt(width)
        dest.writeInt(height)
        dest.writeInt(depth)
        dest.writeInt(colors)
        dest.writeByteArray(pictureData)
    }
}

class VorbisComment(p: Parcel) : ParcelBase() {
    @JvmField val key = p.readString()
    @JvmField val value = p.readString()

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeString(key)
        dest.writeString(value)
    }
}
