// Stand-in for ExoPlayer's Metadata: a list of metadata entries, read from a parcel in the order writeToParcel writes them; its CREATOR hands on to MetadataParcelCreator(8).
package com.google.android.exoplayer2.metadata

import android.os.Parcel
import android.os.Parcelable
import app.parcelable.MetadataParcelCreator
import com.google.android.exoplayer2.util.ParcelFields

class Metadata(p: Parcel) : ParcelFields(p, "e") {
    companion object {
        @JvmField val CREATOR: Parcelable.Creator<Any> = MetadataParcelCreator(8)
    }
}
