// Stand-in for ExoPlayer's EventMessage (emsg box), read from a parcel in the order writeToParcel writes it.
package com.google.android.exoplayer2.metadata.emsg

import android.os.Parcel
import com.google.android.exoplayer2.util.ParcelFields

/** Scheme id URI, value, duration, id, message data. */
class EventMessage(p: Parcel) : ParcelFields(p, "ssllb")
