// Stand-ins for ExoPlayer's container metadata (CreationTime, Mp4LocationData, XmpData), read from a parcel in the order writeToParcel writes them.
package com.google.android.exoplayer2.container

import android.os.Parcel
import com.google.android.exoplayer2.util.ParcelFields

/** Timestamp in ms. */
class CreationTime(p: Parcel) : ParcelFields(p, "l")

/** Latitude, longitude. */
class Mp4LocationData(p: Parcel) : ParcelFields(p, "ff")

/** XMP bytes. */
class XmpData(p: Parcel) : ParcelFields(p, "b")
