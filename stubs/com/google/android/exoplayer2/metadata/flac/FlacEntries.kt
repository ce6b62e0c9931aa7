// Stand-ins for ExoPlayer's FLAC metadata (PictureFrame, VorbisComment), read from a parcel in the order writeToParcel writes them.
package com.google.android.exoplayer2.metadata.flac

import android.os.Parcel
import com.google.android.exoplayer2.util.ParcelFields

/** Picture type, MIME type, description, width, height, depth, colors, picture data. */
class PictureFrame(p: Parcel) : ParcelFields(p, "issiiiib")

/** Key, value. */
class VorbisComment(p: Parcel) : ParcelFields(p, "ss")
