// Stand-in for Audience Network's WrappedParcelable: carries another parcelable's marshalled bytes.
package com.facebook.ads.internal.util.parcelable

import android.os.Parcel
import android.os.Parcelable

class WrappedParcelable(p: Parcel) : Parcelable {
    @JvmField val bytes: ByteArray? = p.createByteArray()
    override fun writeToParcel(dest: Parcel, flags: Int) = dest.writeByteArray(bytes)
    override fun describeContents() = 0
    override fun equals(other: Any?) = other is WrappedParcelable && bytes.contentEquals(other.bytes)
    override fun hashCode() = bytes.contentHashCode()
}
