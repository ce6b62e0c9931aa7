// Stand-ins for ExoPlayer's ID3 frames: each reads its fields from a parcel in the order its writeToParcel writes them.
package com.google.android.exoplayer2.metadata.id3

import android.os.Parcel
import collections.ImmutableList
import com.google.android.exoplayer2.util.ParcelBase
import com.google.android.exoplayer2.util.ParcelFields

/** MIME type, description, picture type, picture data. */
class ApicFrame(p: Parcel) : ParcelFields(p, "ssib")

/** Id, data. */
class BinaryFrame(p: Parcel) : ParcelFields(p, "sb")

/** Chapter id, start and end time, start and end offset, sub-frames. */
class ChapterFrame(p: Parcel) : ParcelFields(p, "siille")

/** Element id, root, ordered, children, sub-frames. */
class ChapterTocFrame(p: Parcel) : ParcelFields(p, "szzae")

/** Language, description, text. */
class CommentFrame(p: Parcel) : ParcelFields(p, "sss")

/** MIME type, filename, description, data. */
class GeobFrame(p: Parcel) : ParcelFields(p, "sssb")

/** Domain, description, text. */
class InternalFrame(p: Parcel) : ParcelFields(p, "sss")

/** Bytes and ms between references, bytes and ms deviations. */
class MlltFrame(p: Parcel) : ParcelFields(p, "iinn")

/** Owner, private data. */
class PrivFrame(p: Parcel) : ParcelFields(p, "sb")

class TextInformationFrame(private val id: String, private val description: String?, private val values: ImmutableList<String>) : ParcelBase() {
    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeString(id)
        dest.writeString(description)
        dest.writeStringArray(values.toTypedArray())
    }
}

/** Id, description, URL. */
class UrlLinkFrame(p: Parcel) : ParcelFields(p, "sss")
