// Stand-in for ExoPlayer's DrmInitData: scheme type and per-scheme data, read from a parcel in the order writeToParcel writes them; its CREATOR hands on to MetadataParcelCreator(7).
package com.google.android.exoplayer2.drm

import android.os.Parcel
import android.os.Parcelable
import app.parcelable.MetadataParcelCreator
import com.google.android.exoplayer2.util.ParcelFields

class DrmInitData(p: Parcel) : ParcelFields(p, "se") {
    /** UUID (most, least significant bits), license server URL, MIME type, data. */
    class SchemeData(p: Parcel) : ParcelFields(p, "llssb")

    companion object {
        @JvmField val CREATOR: Parcelable.Creator<Any> = MetadataParcelCreator(7)
    }
}
