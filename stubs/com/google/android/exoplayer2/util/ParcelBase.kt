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
}

/**
 * Fields read from a parcel and written back in [layout] order, one letter a field: i Int, l Long,
 * f Float, z Boolean, s String, b ByteArray, n IntArray, a String array, e nested entries.
 */
abstract class ParcelFields(p: Parcel, private val layout: String) : ParcelBase() {
    private val fields: List<Any?> = layout.map {
        when (it) {
            'i' -> p.readInt()
            'l' -> p.readLong()
            'f' -> p.readFloat()
            'z' -> p.readBoolean()
            's' -> p.readString()
            'b' -> p.createByteArray()
            'n' -> p.createIntArray()
            'a' -> p.createStringArray()
            else -> List(p.readInt()) { Class.forName(p.readString()!!).getConstructor(Parcel::class.java).newInstance(p) as ParcelBase }
        }
    }

    @Suppress("UNCHECKED_CAST")
    override fun writeToParcel(dest: Parcel, flags: Int) = layout.forEachIndexed { i, c ->
        val v = fields[i]
        when (c) {
            'i' -> dest.writeInt(v as Int)
            'l' -> dest.writeLong(v as Long)
            'f' -> dest.writeFloat(v as Float)
            'z' -> dest.writeBoolean(v as Boolean)
            's' -> dest.writeString(v as String?)
            'b' -> dest.writeByteArray(v as ByteArray?)
            'n' -> dest.writeIntArray(v as IntArray?)
            'a' -> dest.writeStringArray(v as Array<String>?)
            else -> (v as List<ParcelBase>).let { entries ->
                dest.writeInt(entries.size)
                for (e in entries) {
                    dest.writeString(e.javaClass.name)
                    e.writeToParcel(dest, 0)
                }
            }
        }
    }
}
