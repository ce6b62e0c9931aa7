// Stand-ins for ExoPlayer's ICY (SHOUTcast) metadata, read from a parcel in the order writeToParcel writes them.
package com.google.android.exoplayer2.metadata.icy

import android.os.Parcel
import com.google.android.exoplayer2.util.ParcelFields

/** Bitrate, genre, name, URL, public, metadata interval. */
class IcyHeaders(p: Parcel) : ParcelFields(p, "issszi")

/** Raw metadata, title, URL. */
class IcyInfo(p: Parcel) : ParcelFields(p, "bss")
