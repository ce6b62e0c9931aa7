/*
 * Restores media objects from hand-built Bundles through MultiDispatcher, whose int kind picks the
 * type built: kinds 21 to 29 cover Format, HeartRating, MediaItem, the ads, clipping, DRM, live
 * and local configurations and StreamKey, and other kinds go through fromBundle_2. Each test
 * restores a Bundle built with FIELD keys, then checks the set fields and the defaults, shared
 * UNSET or EMPTY instances, nulls or exceptions for the fields left out. Nested sections are
 * Bundles under a parent key, so one restore runs several readers.
 */
package validation

import android.app.Application
import android.net.Uri
import android.os.Bundle
import android.os.Parcel
import com.google.android.exoplayer2.drm.DrmInitData
import com.google.android.exoplayer2.metadata.Metadata
import com.google.android.exoplayer2.offline.StreamKey
import media.AdsConfiguration
import media.ClippingConfiguration
import media.ClippingProperties
import media.DrmConfiguration
import media.Format
import media.HeartRating
import media.LiveConfiguration
import media.LocalConfiguration
import media.MediaItem
import media.MediaMetadata
import media.Rating
import media.RequestMetadata
import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotSame
import org.junit.Assert.assertNull
import org.junit.Assert.assertSame
import org.junit.Assert.assertThrows
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import java.util.UUID
import video.ColorInfo

// Media objects restored from bundles built with the FIELD keys
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class BundleRestoreTest {
    /**
     * These Bundles are never parcelled, so a Uri put in comes back as the same object, which the
     * Uri checks rely on with assertSame.
     */
    private val uri = Uri.parse("https://127.0.0.1/v.mp4")
    /**
     * Stored only as its string, so each DRM restore must parse it back to an equal UUID.
     */
    private val scheme = UUID(1, 2)

    private fun restore(kind: Int, vararg entries: Pair<String, Any?>) = MultiDispatcher(kind).fromBundle(bundle(*entries))

    /**
     * An ArrayList whose first element is an Int becomes an integer list and any other, empty ones
     * included, a list of Bundles; a value of a type not handled, null included, is silently left
     * out of the Bundle.
     */
    private fun bundle(vararg entries: Pair<String, Any?>) = Bundle().apply {
        for ((k, v) in entries) when (v) {
            is Uri -> putParcelable(k, v)
            is String -> putString(k, v)
            is Int -> putInt(k, v)
            is Long -> putLong(k, v)
            is Boolean -> putBoolean(k, v)
            is ByteArray -> putByteArray(k, v)
            is Bundle -> putBundle(k, v)
            is ArrayList<*> -> if (v.firstOrNull() is Int) putIntegerArrayList(k, v as ArrayList<Int>) else putParcelableArrayList(k, v as ArrayList<Bundle>)
        }
    }

    @Test
    fun localConfigurationWithItsParts() {
        val local = restore(28, LocalConfiguration.FIELD_URI to uri, LocalConfiguration.FIELD_MIME_TYPE to "video/mp4",
            LocalConfiguration.FIELD_DRM_CONFIGURATION to bundle(DrmConfiguration.FIELD_SCHEME to scheme.toString()),
            LocalConfiguration.FIELD_ADS_CONFIGURATION to bundle(AdsConfiguration.FIELD_AD_TAG_URI to uri),
            LocalConfiguration.FIELD_STREAM_KEYS to arrayListOf(bundle(StreamKey.e to 1, StreamKey.f to 2, StreamKey.g to 3)),
            LocalConfiguration.FIELD_CUSTOM_CACHE_KEY to "key") as LocalConfiguration
        assertSame(uri, local.uri)
        assertEquals("video/mp4", local.mimeType)
        assertEquals(scheme, local.drmConfiguration.scheme)
        assertSame(uri, local.adsConfiguration.adTagUri)
        // The one nested stream-key bundle yields one key, whose indices read back 1, 2, 3 in
        // period, group, stream order.
        val key = local.streamKeys.single() as StreamKey
        assertEquals(listOf(1, 2, 3), listOf(key.periodIndex, key.groupIndex, key.streamIndex))
        assertEquals("key", local.customCacheKey)
        assertTrue(local.subtitleConfigurations.isEmpty())

        // Leaving out the optional sections gives null DRM and ads configurations and an empty
        // stream-key list, while leaving out the URI throws NullPointerException, so the URI alone
        // is required.
        val bare = restore(28, LocalConfiguration.FIELD_URI to uri) as LocalConfiguration
        assertNull(bare.drmConfiguration)
        assertNull(bare.adsConfiguration)
        assertTrue(bare.streamKeys.isEmpty())
        assertThrows(NullPointerException::class.java) { restore(28, LocalConfiguration.FIELD_MIME_TYPE to "video/mp4") }
    }

    @Test
    fun formatReadsFieldsAndKeepsDefaults() {
        val format = restore(21, Format.FIELD_ID to "f1", Format.FIELD_WIDTH to 640, Format.FIELD_SAMPLE_MIME_TYPE to "video/avc",
            Format.FIELD_INITIALIZATION_DATA + "_0" to byteArrayOf(1), Format.FIELD_INITIALIZATION_DATA + "_1" to byteArrayOf(2),
            Format.FIELD_INITIALIZATION_DATA + "_3" to byteArrayOf(4),
            Format.FIELD_COLOR_INFO to bundle(ColorInfo.FIELD_COLOR_SPACE to 6)) as Format
        assertEquals("f1", format.id)
        assertEquals(640, format.width)
        assertEquals("video/avc", format.sampleMimeType)
        // Unset fields copy Format.DEFAULT rather than taking zero or null.
        assertEquals(Format.DEFAULT.height, format.height)
        assertEquals(Format.DEFAULT.label, format.label)
        // Initialization data is read from _0, _1, and so on up to the first missing index: here
        // _2 is missing, so only [1] and [2] are read and the entry under _3 is never reached.
        assertEquals(listOf(1.toByte(), 2.toByte()), format.initializationData.map { it.single() })
        assertEquals(6, format.colorInfo.colorSpace)
        assertNull(format.drmInitData)
    }

    // A Format bundle that went through a Parcel: its DRM data and metadata come back by their CREATORs.
    @Test
    fun formatBundleThroughAParcel() {
        // Writes into a fresh Parcel, rewinds to 0 so the reader starts at the first written
        // value, and builds the object from it.
        fun <T> parcelled(make: (Parcel) -> T, write: Parcel.() -> Unit) = Parcel.obtain().run { write(); setDataPosition(0); make(this) }
        // These writes must match, in order and type, what the DrmInitData(Parcel) constructor
        // reads.
        val drm = parcelled(::DrmInitData) {
            writeString("cenc"); writeInt(1); writeString(DrmInitData.SchemeData::class.java.name)
            writeLong(1); writeLong(2); writeString(null); writeString("video/mp4"); writeByteArray(byteArrayOf(9))
        }
        val metadata = parcelled(::Metadata) { writeInt(0) }
        // The whole bundle goes through a Parcel and is read back with Format's class loader, so
        // that its Parcelable entries' classes can be found; they come back as new objects, hence
        // assertEquals rather than assertSame.
        val bundle = parcelled({ it.readBundle(Format::class.java.classLoader)!! }) {
            writeBundle(bundle(Format.FIELD_ID to "f2").apply { putParcelable(Format.FIELD_DRM_INIT_DATA, drm); putParcelable(Format.FIELD_METADATA, metadata) })
        }
        val format = MultiDispatcher(21).fromBundle(bundle) as Format
        assertEquals(drm, format.drmInitData)
        assertEquals(metadata, format.metadata)
    }

    @Test
    fun heartRatingNeedsRatingTypeZero() {
        val heart = restore(22, Rating.FIELD_RATING_TYPE to 0, HeartRating.FIELD_RATED to true, HeartRating.FIELD_IS_HEART to true) as HeartRating
        assertTrue(heart.rated && heart.isHeart)
        assertFalse((restore(22, Rating.FIELD_RATING_TYPE to 0) as HeartRating).rated)
        // A missing rating type fails just like a wrong one, so the key is required even when
        // nothing else is set.
        assertThrows(IllegalArgumentException::class.java) { restore(22, HeartRating.FIELD_RATED to true) }
        assertThrows(IllegalArgumentException::class.java) { restore(22, Rating.FIELD_RATING_TYPE to 1) }
    }

    @Test
    fun mediaItemWithAndWithoutItsSections() {
        val item = restore(23, MediaItem.FIELD_MEDIA_ID to "m1",
            MediaItem.FIELD_LIVE_CONFIGURATION to bundle(LiveConfiguration.FIELD_TARGET_OFFSET_MS to 5000L),
            MediaItem.FIELD_CLIPPING_PROPERTIES to bundle(ClippingConfiguration.FIELD_START_POSITION_MS to 100L),
            MediaItem.FIELD_LOCAL_CONFIGURATION to bundle(LocalConfiguration.FIELD_URI to uri)) as MediaItem
        assertEquals("m1", item.mediaId)
        assertEquals(5000L, item.liveConfiguration.targetOffsetMs)
        assertEquals(100L, item.clippingConfiguration.startPositionMs)
        assertSame(uri, item.localConfiguration.uri)
        // Must be the shared MediaMetadata.EMPTY instance, not just an equal empty one.
        assertSame(MediaMetadata.EMPTY, item.mediaMetadata)

        // With no entries, every section falls back to its shared UNSET or EMPTY instance and the
        // ID to an empty string; only the local configuration becomes null.
        val empty = restore(23) as MediaItem
        assertEquals("", empty.mediaId)
        assertSame(LiveConfiguration.UNSET, empty.liveConfiguration)
        assertSame(ClippingProperties.UNSET, empty.clippingConfiguration)
        assertSame(RequestMetadata.EMPTY, empty.requestMetadata)
        assertNull(empty.localConfiguration)
    }

    @Test
    fun adsAndLiveConfigurations() {
        assertSame(uri, (restore(24, AdsConfiguration.FIELD_AD_TAG_URI to uri) as AdsConfiguration).adTagUri)
        assertThrows(NullPointerException::class.java) { restore(24) }

        val live = restore(27, LiveConfiguration.FIELD_MAX_OFFSET_MS to 9000L) as LiveConfiguration
        assertEquals(9000L, live.maxOffsetMs)
        // Unset live fields take non-zero defaults, Long.MIN_VALUE + 1 for the target offset and
        // -Float.MAX_VALUE for the minimum speed, so a zero read back means the field was set.
        assertEquals(Long.MIN_VALUE + 1, live.targetOffsetMs)
        assertEquals(-Float.MAX_VALUE, live.minPlaybackSpeed)
    }

    @Test
    fun clippingChecksStartAndEnd() {
        val clip = restore(25, ClippingConfiguration.FIELD_START_POSITION_MS to 10L, ClippingConfiguration.FIELD_END_POSITION_MS to 20L,
            ClippingConfiguration.FIELD_STARTS_AT_KEY_FRAME to true) as ClippingProperties
        assertEquals(listOf(10L, 20L), listOf(clip.startPositionMs, clip.endPositionMs))
        assertTrue(clip.startsAtKeyFrame)
        // The default end of Long.MIN_VALUE passes the checks while an explicit -1 fails, so a
        // negative end is allowed only as that default; a start of -1 fails too.
        assertEquals(Long.MIN_VALUE, (restore(25) as ClippingProperties).endPositionMs)
        assertThrows(IllegalArgumentException::class.java) { restore(25, ClippingConfiguration.FIELD_END_POSITION_MS to -1L) }
        assertThrows(IllegalArgumentException::class.java) { restore(25, ClippingConfiguration.FIELD_START_POSITION_MS to -1L) }
    }

    @Test
    fun drmConfigurationKeepsStringHeadersAndCopiesTheKeySetId() {
        val keySetId = byteArrayOf(7, 8)
        val drm = restore(26, DrmConfiguration.FIELD_SCHEME to scheme.toString(), DrmConfiguration.FIELD_LICENSE_URI to uri,
            DrmConfiguration.FIELD_LICENSE_REQUEST_HEADERS to bundle("Auth" to "t", "Count" to 3),
            DrmConfiguration.FIELD_MULTI_SESSION to true, DrmConfiguration.FIELD_FORCED_SESSION_TRACK_TYPES to arrayListOf(2),
            DrmConfiguration.FIELD_KEY_SET_ID to keySetId) as DrmConfiguration
        assertEquals(scheme, drm.scheme)
        assertSame(uri, drm.licenseUri)
        // Of the two header entries only the String one survives; the Int entry is dropped.
        assertEquals(mapOf("Auth" to "t"), drm.licenseRequestHeaders)
        assertTrue(drm.multiSession && !drm.forceDefaultLicenseUri)
        assertEquals(listOf(2), drm.forcedSessionTrackTypes)
        assertArrayEquals(keySetId, drm.keySetId)
        // The key set ID must be a copy: equal bytes in a different array, so later changes to the
        // caller's array do not reach the restored configuration.
        assertNotSame(keySetId, drm.keySetId)

        val bare = restore(26, DrmConfiguration.FIELD_SCHEME to scheme.toString()) as DrmConfiguration
        assertTrue(bare.licenseRequestHeaders.isEmpty() && bare.forcedSessionTrackTypes.isEmpty())
        assertNull(bare.keySetId)
        // A missing scheme throws NullPointerException, and one not in UUID form, such as
        // "widevine", throws IllegalArgumentException instead of being taken as a name.
        assertThrows(NullPointerException::class.java) { restore(26) }
        assertThrows(IllegalArgumentException::class.java) { restore(26, DrmConfiguration.FIELD_SCHEME to "widevine") }
    }

    @Test
    fun otherKindsRestoreStreamKeysOrHandToTheirReader() {
        val key = restore(29, StreamKey.e to 4, StreamKey.g to 6) as StreamKey
        // Indices left out read as 0: only the first and third were set, giving 4, 0, 6.
        assertEquals(listOf(4, 0, 6), listOf(key.periodIndex, key.groupIndex, key.streamIndex))

        val b = bundle("k" to 1)
        val readers = mapOf(9 to com.applovin.exoplayer2.h.a.a_2::class.java, 10 to com.applovin.exoplayer2.h.a.a_2.a_3::class.java,
            11 to com.applovin.exoplayer2.i.a_2::class.java, 2 to com.applovin.exoplayer2.b.d_2::class.java,
            12 to com.applovin.exoplayer2.j.c_2.c_3::class.java, 13 to com.applovin.exoplayer2.j.c_2.e_2::class.java,
            14 to com.applovin.exoplayer2.j.i_2::class.java, 15 to com.applovin.exoplayer2.m.b_2::class.java,
            0 to com.applovin.exoplayer2.m.o_2::class.java)
        // Each kind must build an instance of exactly the mapped class; comparing javaClass with
        // assertSame lets no subclass pass.
        for ((kind, type) in readers) assertSame(type, MultiDispatcher(kind).fromBundle_2(b).javaClass)
        assertEquals(1, (MultiDispatcher(0).fromBundle_2(b) as com.applovin.exoplayer2.m.o_2).values.getInt("k"))
    }
}
