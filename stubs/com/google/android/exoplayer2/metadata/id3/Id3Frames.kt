// Stand-ins for ExoPlayer's ID3 frames: each reads its fields from a parcel in the order its writeToParcel writes them.
package com.google.android.exoplayer2.metadata.id3

import android.os.Parcel
import collections.ImmutableList
import com.google.android.exoplayer2.util.ParcelBase

abstract class Id3Frame(@JvmField val id: String) : ParcelBase()

class ApicFrame(p: Parcel) : Id3Frame("APIC") {
    @JvmField val mimeType = p.readString()
    @JvmField val description = p.readString()
    @JvmField val pictureType = p.readInt()
    @JvmField val pictureData = p.createByteArray()

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeString(mimeType)
        dest.writeString(description)
        dest.writeInt(pictureType)
        dest.writeByteArray(pictureData)
    }
}

class BinaryFrame(p: Parcel) : Id3Frame(p.readString()!!) {
    @JvmField val data = p.createByteArray()

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeString(id)
        dest.writeByteArray(data)
    }
}

class ChapterFrame(p: Parcel) : Id3Frame("CHAP") {
    @JvmField val chapterId = p.readString()
    @JvmField val startTimeMs = p.readInt()
    @JvmField val endTimeMs = p.readInt()
    @JvmField val startOffset = p.readLong()
    @JvmField val endOffset = p.readLong()
    @JvmField val subFrames = readEntries(p, Id3Frame::class.java)

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeString(chapterId)
        dest.writeInt(startTimeMs)
        dest.writeInt(endTimeMs)
        dest.writeLong(startOffset)
        dest.writeLong(endOffset)
        writeEntries(dest, subFrames)
    }
}

class ChapterTocFrame(p: Parcel) : Id3Frame("CTOC") {
    @JvmField val elementId = p.readString()
    @JvmField val isRoot = p.readBoolean()
    @JvmField val isOrdered = p.readBoolean()
    @JvmField val children = p.createStringArray()
    @JvmField val subFrames = readEntries(p, Id3Frame::class.java)

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeString(elementId)
        dest.writeBoolean(isRoot)
        dest.writeBoolean(isOrdered)
        dest.writeStringArray(children)
        writeEntries(dest, subFrames)
    }
}

class CommentFrame(p: Parcel) : Id3Frame("COMM") {
    @JvmField val language = p.readString()
    @JvmField val description = p.readString()
    @JvmField val text = p.readString()

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeString(language)
        dest.writeString(description)
        dest.writeString(text)
    }
}

class GeobFrame(p: Parcel) : Id3Frame("GEOB") {
    @JvmField val mimeType = p.readString()
    @JvmField val filename = p.readString()
    @JvmField val description = p.readString()
    @JvmField val data = p.createByteArray()

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeString(mimeType)
        dest.writeString(filename)
        dest.writeString(description)
        dest.writeByteArray(data)
    }
}

class InternalFrame(p: Parcel) : Id3Frame("----") {
    @JvmField val domain = p.readString()
    @JvmField val description = p.readString()
    @JvmField val text = p.readString()

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeString(domain)
        dest.writeString(description)
        dest.writeString(text)
    }
}

class MlltFrame(p: Parcel) : Id3Frame("MLLT") {
    @JvmField val bytesBetweenReference = p.readInt()
    @JvmField val millisecondsBetweenReference = p.readInt()
    @JvmField val bytesDeviations = p.createIntArray()
    @JvmField val millisecondsDeviations = p.createIntArray()

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeInt(bytesBetweenReference)
        dest.writeInt(millisecondsBetweenReference)
        dest.writeIntArray(bytesDeviations)
        dest.writeIntArray(millisecondsDeviations)
    }
}

class PrivFrame(p: Parcel) : Id3Frame("PRIV") {
    @JvmField val owner = p.readString()
    @JvmField val privateData = p.createByteArray()

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeString(owner)
        dest.writeByteArray(privateData)
    }
}

class TextInformationFrame(id: String, @JvmField val description: String?, @JvmField val values: ImmutableList<String>) : Id3Frame(id) {
    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeString(id)
        dest.writeString(description)
        dest.writeStringArray(values.toTypedArray())
    }
}

class UrlLinkFrame(p: Parcel) : Id3Frame(p.readString()!!) {
    @JvmField val description = p.readString()
    @JvmField val url = p.readString()

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeString(id)
        dest.writeString(description)
        dest.writeString(url)
    }
}
