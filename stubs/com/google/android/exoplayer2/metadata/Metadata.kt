// Stand-in for ExoPlayer's Metadata: a list of metadata entries, read from a parcel in the order writeToParcel writes them.
package com.google.android.exoplayer2.metadata

import android.os.Parcel
import com.google.android.exoplayer2.util.ParcelFields

class Metadata(p: Parcel) : ParcelFields(p, "e")
