// Stand-in helper shared by the ExoPlayer stand-ins' parcelables (not a library class): equal when they write the same parcel bytes; nested entries go by class name.
package com.google.android.exoplayer2.util

import android.os.Parcel
import android.os.Parcelable

abstract class ParcelBase : Parcelable {
    override fun describeContents() = 0
    override fun equals(other: Any?) = other?.javaClass == javaClass && bytes().contentEquals((other as ParcelBase).bytes())
    override fun hashCode() = bytes().contentHashCode()

    private fun bytes(): ByteArray {
        val p = Parcel.obtain()
        try {
            writeToParcel(p, 0)
            return p.marshall()
        } finally {
            p.recycle()
        }
    }

    companion object {
        fun writeEntries(dest: Parcel, entries: List<ParcelBase>) {
            dest.writeInt(entries.size)
            for (e in entries) {
                dest.writeString(e.javaClass.name)
                e.writeToParcel(dest, 0)
            }
        }

        fun <T : ParcelBase> readEntries(p: Parcel, type: Class<T>): List<T> = List(p.readInt()) {
            Class.forName(p.readString()!!).asSubclass(type).getConstructor(Parcel::class.java).newInstance(p)
        }
    }
}
