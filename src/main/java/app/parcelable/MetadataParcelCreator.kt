/*
 * Acts as the Parcelable.Creator for one type, with kind choosing which type. createFromParcel
 * reads a new instance from the parcel, and newArray allocates a null-filled array of that same
 * type. Both methods map each kind number to the same class, which keeps them paired. Most kinds
 * hand the whole parcel to the type's own parcel constructor or CREATOR. Kinds 24 and 9 read
 * fields here, so the read order must match the order in which those objects were written.
 */
package app.parcelable

import android.content.Intent
import android.content.IntentSender
import android.os.Parcel
import android.os.Parcelable
import androidx.activity.result.ActivityResult
import androidx.activity.result.IntentSenderRequest
import androidx.versionedparcelable.ParcelImpl
import com.facebook.ads.internal.util.parcelable.WrappedParcelable
import com.google.android.exoplayer2.container.CreationTime
import com.google.android.exoplayer2.container.Mp4LocationData
import com.google.android.exoplayer2.container.XmpData
import com.google.android.exoplayer2.drm.DrmInitData
import com.google.android.exoplayer2.metadata.Metadata
import com.google.android.exoplayer2.metadata.dvbsi.AppInfoTable
import com.google.android.exoplayer2.metadata.emsg.EventMessage
import com.google.android.exoplayer2.metadata.flac.PictureFrame
import com.google.android.exoplayer2.metadata.flac.VorbisComment
import com.google.android.exoplayer2.metadata.icy.IcyHeaders
import com.google.android.exoplayer2.metadata.icy.IcyInfo
import com.google.android.exoplayer2.metadata.id3.ApicFrame
import com.google.android.exoplayer2.metadata.id3.BinaryFrame
import com.google.android.exoplayer2.metadata.id3.ChapterFrame
import com.google.android.exoplayer2.metadata.id3.ChapterTocFrame
import com.google.android.exoplayer2.metadata.id3.CommentFrame
import com.google.android.exoplayer2.metadata.id3.GeobFrame
import com.google.android.exoplayer2.metadata.id3.InternalFrame
import com.google.android.exoplayer2.metadata.id3.MlltFrame
import com.google.android.exoplayer2.metadata.id3.PrivFrame
import com.google.android.exoplayer2.metadata.id3.TextInformationFrame
import com.google.android.exoplayer2.metadata.id3.UrlLinkFrame
import com.google.android.exoplayer2.metadata.mp4.MdtaMetadataEntry
import com.google.android.exoplayer2.metadata.mp4.MotionPhotoMetadata
import com.google.android.exoplayer2.metadata.mp4.SmtaMetadataEntry
import com.google.android.exoplayer2.metadata.scte35.PrivateCommand
import collections.ImmutableList
import collections.ImmutableListUtil

/**
 * kind is fixed at construction, so each type needs its own instance. Kinds 0 to 25 are all named,
 * and any other value falls to PrivateCommand.
 */
class MetadataParcelCreator(@JvmField val kind: Int) : Parcelable.Creator<Any> {
    override fun createFromParcel(parcel: Parcel): Any {
        return when(kind) {
            // Reads two strings and then a string array. The first string must be non-null or !!
            // throws, while the second may be null.
            24 -> TextInformationFrame(parcel.readString()!!, parcel.readString(), crateStringImmutableArray(parcel))
            25 -> UrlLinkFrame(parcel)
            23 -> PrivFrame(parcel)
            22 -> MlltFrame(parcel)
            21 -> InternalFrame(parcel)
            20 -> GeobFrame(parcel)
            19 -> CommentFrame(parcel)
            18 -> ChapterTocFrame(parcel)
            17 -> ChapterFrame(parcel)
            16 -> BinaryFrame(parcel)
            15 -> ApicFrame(parcel)
            14 -> IcyInfo(parcel)
            13 -> IcyHeaders(parcel)
            12 -> VorbisComment(parcel)
            11 -> PictureFrame(parcel)
            10 -> EventMessage(parcel)
            9 -> {
                // The string is written before the int.
                val url = parcel.readString()!!
                // A null url makes !! throw before any table is built.
                AppInfoTable(parcel.readInt(), url)
            }
            8 -> Metadata(parcel)
            7 -> DrmInitData(parcel)
            6 -> XmpData(parcel)
            5 -> Mp4LocationData(parcel)
            4 -> CreationTime(parcel)
            3 -> WrappedParcelable(parcel)
            // ParcelImpl and the two activity-result types are rebuilt by their own CREATORs,
            // which own their field order.
            2 -> ParcelImpl.CREATOR.createFromParcel(parcel)
            // Reads in write order: an IntentSender, an optional Intent, then two ints.
            1 -> IntentSenderRequest.CREATOR.createFromParcel(parcel)
            0 -> ActivityResult.CREATOR.createFromParcel(parcel)
            else -> PrivateCommand(parcel)
        }
    }

    @Suppress("UNCHECKED_CAST")
    override fun newArray(size: Int): Array<Any?> {
        return when(kind) {
            24 -> arrayOfNulls<TextInformationFrame>(size)
            25 -> arrayOfNulls<UrlLinkFrame>(size)
            23 -> arrayOfNulls<PrivFrame>(size)
            22 -> arrayOfNulls<MlltFrame>(size)
            21 -> arrayOfNulls<InternalFrame>(size)
            20 -> arrayOfNulls<GeobFrame>(size)
            19 -> arrayOfNulls<CommentFrame>(size)
            18 -> arrayOfNulls<ChapterTocFrame>(size)
            17 -> arrayOfNulls<ChapterFrame>(size)
            16 -> arrayOfNulls<BinaryFrame>(size)
            15 -> arrayOfNulls<ApicFrame>(size)
            14 -> arrayOfNulls<IcyInfo>(size)
            13 -> arrayOfNulls<IcyHeaders>(size)
            12 -> arrayOfNulls<VorbisComment>(size)
            11 -> arrayOfNulls<PictureFrame>(size)
            10 -> arrayOfNulls<EventMessage>(size)
            9 -> arrayOfNulls<AppInfoTable>(size)
            8 -> arrayOfNulls<Metadata>(size)
            7 -> arrayOfNulls<DrmInitData>(size)
            6 -> arrayOfNulls<XmpData>(size)
            5 -> arrayOfNulls<Mp4LocationData>(size)
            4 -> arrayOfNulls<CreationTime>(size)
            3 -> arrayOfNulls<WrappedParcelable>(size)
            2 -> arrayOfNulls<ParcelImpl>(size)
            1 -> arrayOfNulls<IntentSenderRequest>(size)
            0 -> arrayOfNulls<ActivityResult>(size)
            else -> arrayOfNulls<PrivateCommand>(size)
        } as Array<Any?>
    }

    /**
     * Copies the parcel's string array into an immutable list. A null array makes !! throw.
     */
    private fun crateStringImmutableArray(parcel: Parcel): ImmutableList<String> {
        return ImmutableListUtil.copyOf(parcel.createStringArray()!!)
    }
}
