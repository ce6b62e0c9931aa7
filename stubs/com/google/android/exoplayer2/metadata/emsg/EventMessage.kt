// Stand-in for ExoPlayer's EventMessage (emsg box), read from a parcel in the order writeToParcel writes it.
package com.google.android.exoplayer2.metadata.emsg

import android.os.Parcel
import com.google.android.exoplayer2.util.ParcelBase

class EventMessage(p: Parcel) : ParcelBase() {
    @JvmField val schemeIdUri = p.readString()
    @JvmField val value = p.readString()
    @JvmField val durationMs = p.readLong()
    @JvmField val id = p.readLong()
    @JvmField val messageData = p.createByteArray()

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeString(schemeIdUri)
        dest.writeString(value)
        dest.writeLong(durationMs)
        dest.writeLong(id)
        dest.writeByteArray(messageData)
    }
}
