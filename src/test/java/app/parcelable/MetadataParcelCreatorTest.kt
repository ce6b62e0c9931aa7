/*
 * Round-trip tests for MetadataParcelCreator, whose integer kind selects the Parcelable type it
 * reads. For each kind a hand-written parcel is read and the object written back, and the bytes
 * must match exactly, so the read order and encoding of every field agree with writeToParcel. The
 * rewritten parcel is read again and must give an equal object, and newArray must produce arrays
 * of that object's class. Kinds 0 to 2 go through AndroidX types written by those types
 * themselves.
 */
package app.parcelable

import android.app.Application
import android.content.Intent
import android.content.IntentSender
import android.os.Binder
import android.os.IBinder
import android.os.Parcel
import android.os.Parcelable
import androidx.activity.result.ActivityResult
import androidx.activity.result.IntentSenderRequest
import androidx.core.graphics.drawable.IconCompat
import androidx.versionedparcelable.ParcelImpl
import com.google.android.exoplayer2.drm.DrmInitData
import com.google.android.exoplayer2.metadata.id3.PrivFrame
import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

// Plain Application: the app's Settings is not part of this build unit.
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class MetadataParcelCreatorTest {
    private val bytes = byteArrayOf(1, 2, 3)

    /**
     * Returns the parcel rewound to position 0 so createFromParcel reads from the start.
     */
    private fun parcel(write: Parcel.() -> Unit) = Parcel.obtain().apply { write(); setDataPosition(0) }

    /**
     * Writes a count of 1, the PrivFrame class name, then its owner and data; kinds 8, 17 and 18
     * use it for their embedded frame.
     */
    private fun Parcel.priv() { writeInt(1); writeString(PrivFrame::class.java.name); writeString("owner"); writeByteArray(bytes) }

    // What each kind's writeToParcel writes; kind 26 stands for every kind outside 0..25.
    private val written: Map<Int, Parcel.() -> Unit> = mapOf(
        3 to { writeByteArray(bytes) },
        4 to { writeLong(1_700_000_000_000) },
        5 to { writeFloat(55.75f); writeFloat(37.62f) },
        6 to { writeByteArray(bytes) },
        7 to { writeString("cenc"); writeInt(1); writeString(DrmInitData.SchemeData::class.java.name); writeLong(1); writeLong(2); writeString("https://license"); writeString("video/mp4"); writeByteArray(bytes) },
        8 to { priv() },
        9 to { writeString("https://app"); writeInt(1) },
        10 to { writeString("urn:scte"); writeString("1"); writeLong(5000); writeLong(7); writeByteArray(bytes) },
        11 to { writeInt(3); writeString("image/png"); writeString("cover"); writeInt(64); writeInt(48); writeInt(24); writeInt(0); writeByteArray(bytes) },
        12 to { writeString("ARTIST"); writeString("Egg") },
        13 to { writeInt(128000); writeString("pop"); writeString("Radio"); writeString(null); writeBoolean(true); writeInt(16000) },
        14 to { writeByteArray(bytes); writeString("Song"); writeString(null) },
        15 to { writeString("image/png"); writeString("cover"); writeInt(3); writeByteArray(bytes) },
        16 to { writeString("TXXX"); writeByteArray(bytes) },
        17 to { writeString("ch1"); writeInt(0); writeInt(1000); writeLong(-1); writeLong(-1); priv() },
        18 to { writeString("toc"); writeBoolean(true); writeBoolean(false); writeStringArray(arrayOf("ch1")); priv() },
        19 to { writeString("eng"); writeString("d"); writeString("text") },
        20 to { writeString("application/octet-stream"); writeString("egg.bin"); writeString("d"); writeByteArray(bytes) },
        21 to { writeString("com.apple.iTunes"); writeString("d"); writeString("text") },
        22 to { writeInt(100); writeInt(26); writeIntArray(intArrayOf(1, 2)); writeIntArray(intArrayOf(3, 4)) },
        23 to { writeString("owner"); writeByteArray(bytes) },
        24 to { writeString("TIT2"); writeString(null); writeStringArray(arrayOf("Song", "Egg")) },
        25 to { writeString("WXXX"); writeString("d"); writeString("https://egg") },
        26 to { writeLong(1); writeLong(2); writeByteArray(bytes) },
    )

    @Test
    fun eachKindRebuildsTheWrittenObject() {
        for ((kind, write) in written) {
            val creator = MetadataParcelCreator(kind)
            val obj = creator.createFromParcel(parcel(write)) as Parcelable
            val rewritten = parcel { obj.writeToParcel(this, 0) }
            // Equal marshalled bytes show the creator read every written field, in order and with
            // the same encoding, nulls included.
            assertArrayEquals("kind $kind", parcel(write).marshall(), rewritten.marshall())
            // Reading the rewritten parcel gives an object equal to the first, so a second round
            // trip changes nothing.
            assertEquals("kind $kind", obj, creator.createFromParcel(rewritten))
            // newArray must create an array whose element class is exactly the object's class.
            assertEquals(obj.javaClass, creator.newArray(2).javaClass.componentType)
        }
    }

    @Test
    fun androidxKindsGoThroughTheirOwnCreators() {
        // Writes the AndroidX object with its own writeToParcel and reads it back through the
        // creator for that kind.
        fun roundTrip(kind: Int, obj: Parcelable): Any {
            val read = MetadataParcelCreator(kind).createFromParcel(parcel { obj.writeToParcel(this, 0) })
            assertEquals(read.javaClass, MetadataParcelCreator(kind).newArray(1).javaClass.componentType)
            return read
        }
        val intent = Intent("egg.CRACK")
        val result = roundTrip(0, ActivityResult(7, intent)) as ActivityResult
        assertEquals(7, result.resultCode)
        assertTrue(intent.filterEquals(result.data))
        // Robolectric's PendingIntent gives an IntentSender without a binder; this one has one.
        val sender = IntentSender::class.java.getConstructor(IBinder::class.java).newInstance(Binder())
        val request = roundTrip(1, IntentSenderRequest.Builder(sender).setFlags(2, 3).build()) as IntentSenderRequest
        // setFlags takes the values first and then the mask, so 2 and 3 come back as flagsValues 2
        // and flagsMask 3.
        assertEquals(listOf(sender, 3, 2), listOf(request.intentSender, request.flagsMask, request.flagsValues))
        val icon = roundTrip(2, ParcelImpl(IconCompat.createWithData(bytes, 0, 3))) as ParcelImpl
        // The icon travels as a versioned parcelable inside ParcelImpl, and its type must still be
        // TYPE_DATA after the trip.
        assertEquals(IconCompat.TYPE_DATA, icon.getVersionedParcel<IconCompat>().type)
    }
}
