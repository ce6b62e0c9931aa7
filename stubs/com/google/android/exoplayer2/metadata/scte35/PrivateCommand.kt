// Stand-in for ExoPlayer's SCTE-35 PrivateCommand, read from a parcel in the order writeToParcel writes it.
package com.google.android.exoplayer2.metadata.scte35

import android.os.Parcel
import com.google.android.exoplayer2.util.ParcelFields

/** PTS adjustment, identifier, command bytes. */
class PrivateCommand(p: Parcel) : ParcelFields(p, "llb")
