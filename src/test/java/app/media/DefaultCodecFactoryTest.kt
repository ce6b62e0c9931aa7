/*
 * Robolectric tests for DefaultCodecFactory. The shared default instance creates and starts
 * MediaCodec adapters, picks subtitle decoders by MIME type, migrates a WorkSpec table and answers
 * format queries, while numbered constructor kinds map enum numbers and build collections,
 * executors and processors. Codecs are registered with Robolectric's shadow codec list or shadow
 * codec before the factory asks for them. A custom MediaCodec shadow counts native releases so the
 * cleanup after a failed configure can be checked.
 */
package app.media

import android.content.Context
import android.database.sqlite.SQLiteDatabase
import android.media.MediaCodec
import android.media.MediaFormat
import cea.Cea608Decoder
import cea.Cea708Decoder
import com.example.myapplication.Settings
import com.google.android.play.core.assetpacks.k0_2
import com.google.android.play.core.assetpacks.y_2
import defaults.DefaultInstance
import embedded.EmbeddedSubtitleDecoder
import media.Format
import media.FormatBuilder
import mediacodec.CodecConfig
import mediacodec.SynchronousMediaCodecAdapter
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertSame
import org.junit.Assert.assertThrows
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config
import org.robolectric.annotation.Implementation
import org.robolectric.annotation.Implements
import org.robolectric.shadows.MediaCodecInfoBuilder
import org.robolectric.shadows.ShadowLog
import org.robolectric.shadows.ShadowMediaCodec
import org.robolectric.shadows.ShadowMediaCodecList
import pgs.PgsDecoder
import processing.DefaultProcessor
import processing.ProcessorConfig
import processing.ProcessorOptions
import proto.ConnectionType
import proto.DiagnosticTagType
import proto.OperativeEventType
import proto.Platform
import proto.RepeatedFieldEnum
import sqliteframework.FrameworkSqliteDatabase
import ssa.SsaDecoder
import subrip.SubripDecoder
import subtitle.CuesDecoder
import ttml.TtmlDecoder
import tx3g.Tx3gDecoder
import webvtt.WebvttDecoder
import java.util.concurrent.ConcurrentSkipListMap
import java.util.concurrent.ExecutorService

@Implements(MediaCodec::class)
class ReleaseCountingShadow : ShadowMediaCodec() {
    companion object { var released = 0 }

    @Implementation
    fun native_release() { released++ }
}

@RunWith(RobolectricTestRunner::class)
class DefaultCodecFactoryTest {
    private val factory = DefaultCodecFactory()

    /**
     * Every format gets accessibility channel 2, which the CEA-608 case checks is passed through.
     */
    private fun format(mime: String?, data: List<ByteArray>? = null) =
        Format(FormatBuilder().apply { sampleMimeType = mime; initializationData = data; accessibilityChannel = 2 })

    @Test
    fun sharedPreferencesAreTheAppsAndGiveTheUserId() {
        val app = RuntimeEnvironment.getApplication()
        // These are the app's default preferences, named package name plus "_preferences" in
        // private mode, and the factory must return this same instance.
        val prefs = app.getSharedPreferences(app.packageName + "_preferences", Context.MODE_PRIVATE)
        assertSame(prefs, DefaultCodecFactory.getSharedPreferences())
        // commit writes synchronously, so the value is stored before onCreate reads user_id.
        prefs.edit().putString("user_id", "42").commit()
        (app as Settings).onCreate()
        assertEquals("42", Settings.userId)
    }

    @Test
    fun createsAndStartsACodecFromTheCodecList() {
        val format = MediaFormat.createAudioFormat("audio/mp4a-latm", 44100, 2)
        // A single codec info in the shadow list makes it the only entry, so index 0 is this
        // decoder.
        ShadowMediaCodecList.addCodec(MediaCodecInfoBuilder.newBuilder().setName("test.aac.decoder")
            .setCapabilities(MediaCodecInfoBuilder.CodecCapabilitiesBuilder.newBuilder().setMediaFormat(format).build()).build())
        assertEquals(1, factory.getCodecCount())
        val info = factory.getCodecInfoAt(0)
        // The adapter is expected to come back with its codec already configured and started.
        val adapter = factory.createAdapter(CodecConfig(info, format))
        val codec = (adapter as SynchronousMediaCodecAdapter).codec
        assertEquals("test.aac.decoder", codec.name)
        // A started codec hands out input buffers; an unstarted one throws.
        assertTrue(codec.dequeueInputBuffer(0) >= 0)
        codec.release()
    }

    @Test
    @Config(shadows = [ReleaseCountingShadow::class])
    fun releasesTheCodecWhenConfigureFails() {
        // This decoder accepts creation but throws from onConfigured, so configure fails inside
        // createAdapter.
        ShadowMediaCodec.addDecoder("broken.decoder", ShadowMediaCodec.CodecConfig(16, 16, object : ShadowMediaCodec.CodecConfig.Codec {
            override fun process(input: java.nio.ByteBuffer, output: java.nio.ByteBuffer) {}
            override fun onConfigured(f: MediaFormat?, s: android.view.Surface?, c: android.media.MediaCrypto?, flags: Int) =
                throw IllegalStateException("bad format")
        }))
        val info = MediaCodecInfoBuilder.newBuilder().setName("broken.decoder").build()
        ReleaseCountingShadow.released = 0
        val e = assertThrows(IllegalStateException::class.java) {
            factory.createAdapter(CodecConfig(info, MediaFormat.createAudioFormat("audio/raw", 44100, 2)))
        }
        assertEquals("bad format", e.message)
        // The exception reaches the caller unchanged, and the codec created before configure is
        // released exactly once.
        assertEquals(1, ReleaseCountingShadow.released)
    }

    @Test
    fun subtitleDecoderByMimeTypeAgreesWithIsSubtitleFormat() {
        val data = listOf(byteArrayOf(1, 2))
        val expected = mapOf(
            "application/dvbsubs" to EmbeddedSubtitleDecoder::class, "application/pgs" to PgsDecoder::class,
            "application/x-mp4-vtt" to EmbeddedSubtitleDecoder::class, "text/vtt" to WebvttDecoder::class,
            "application/x-quicktime-tx3g" to Tx3gDecoder::class, "text/x-ssa" to SsaDecoder::class,
            "application/x-mp4-cea-608" to Cea608Decoder::class, "text/x-exoplayer-cues" to CuesDecoder::class,
            "application/cea-608" to Cea608Decoder::class, "application/cea-708" to Cea708Decoder::class,
            "application/x-subrip" to SubripDecoder::class, "application/ttml+xml" to TtmlDecoder::class)
        // Each type must pass isSubtitleFormat and also produce the matching decoder class, which
        // keeps the two in agreement.
        for ((mime, type) in expected) {
            val f = format(mime, data)
            assertTrue(mime, factory.isSubtitleFormat(f))
            assertEquals(mime, type, factory.createSubtitleDecoder(f)::class)
        }
        assertSame(data, (factory.createSubtitleDecoder(format("application/dvbsubs", data)) as EmbeddedSubtitleDecoder).initializationData)
        // x-mp4-vtt uses the same embedded decoder as dvbsubs but gets no initialization data,
        // while dvbsubs gets the format's list itself.
        assertNull((factory.createSubtitleDecoder(format("application/x-mp4-vtt", data)) as EmbeddedSubtitleDecoder).initializationData)
        val cea = factory.createSubtitleDecoder(format("application/x-mp4-cea-608")) as Cea608Decoder
        assertEquals("application/x-mp4-cea-608", cea.mimeType)
        // CEA-608 keeps the exact MIME type and takes the format's accessibility channel, here 2
        // from the helper.
        assertEquals(2, cea.accessibilityChannel)
        assertSame(data, (factory.createSubtitleDecoder(format("application/cea-708", data)) as Cea708Decoder).initializationData)
        // An unknown type and a null type are both rejected; the string template puts "null" into
        // the message for the null case.
        for (mime in listOf("video/avc", null)) {
            assertFalse(factory.isSubtitleFormat(format(mime)))
            val e = assertThrows(IllegalArgumentException::class.java) { factory.createSubtitleDecoder(format(mime)) }
            assertEquals("Attempted to create decoder for unsupported MIME type: $mime", e.message)
        }
    }

    @Test
    fun enumNumbersMapByKind() {
        assertSame(Platform.PLATFORM_ANDROID, DefaultCodecFactory(0).findValueByNumber(1))
        assertSame(ConnectionType.CONNECTION_TYPE_CELLULAR, DefaultCodecFactory(13, 0).findValueByNumber(2))
        // A number with no constant gives null instead of throwing.
        assertNull(DefaultCodecFactory(13).findValueByNumber(3))
        assertEquals(3, factory.findValueByNumber(3)!!.getNumber())
        assertSame(OperativeEventType.OPERATIVE_EVENT_TYPE_SHOW_ERROR, factory.findValueByNumber(3))
        assertSame(RepeatedFieldEnum.UNSPECIFIED, DefaultCodecFactory(7).findValueByNumber(0))
        assertNull(DefaultCodecFactory(8).findValueByNumber(5))
        assertSame(DiagnosticTagType.DIAGNOSTIC_TAG_TYPE_CUSTOM, DefaultCodecFactory(9).convert(1))
        // convert maps an unknown number to UNRECOGNIZED instead of returning null.
        assertSame(DiagnosticTagType.UNRECOGNIZED, DefaultCodecFactory(9).convert(7))
        assertSame(RepeatedFieldEnum.UNRECOGNIZED, factory.convert(7))
        // convert casts its argument to a number, so a String fails with ClassCastException.
        assertThrows(ClassCastException::class.java) { factory.convert("1") }
    }

    @Test
    fun migrationMarksNeverEnqueuedWorkOnce() {
        val db = SQLiteDatabase.create(null)
        db.execSQL("CREATE TABLE WorkSpec (id TEXT, last_enqueue_time INTEGER)")
        db.execSQL("INSERT INTO WorkSpec VALUES ('a', 0), ('b', 1234)")
        // Running the migration twice checks that it can repeat: rows at 0 become -1, and the
        // second run leaves -1 and the 1234 row as they are.
        repeat(2) { factory.migrate(FrameworkSqliteDatabase(db)) }
        db.rawQuery("SELECT last_enqueue_time FROM WorkSpec ORDER BY id", null).use {
            it.moveToNext(); assertEquals(-1L, it.getLong(0))
            it.moveToNext(); assertEquals(1234L, it.getLong(0))
        }
        db.close()
        // A null database fails with NullPointerException.
        assertThrows(NullPointerException::class.java) { factory.migrate(null) }
    }

    @Test
    fun constructProvideAndCreateGiveWhatTheirKindSays() {
        assertTrue(DefaultCodecFactory(0).construct() is LinkedHashMap<*, *>)
        // Unlisted kinds given with a second argument become 1: a set.
        assertTrue(DefaultCodecFactory(5, 0).construct() is LinkedHashSet<*>)
        assertTrue(factory.construct() is ConcurrentSkipListMap<*, *>)
        // Kinds 27 and 28 give executors whose threads carry fixed names, read from inside a
        // submitted task; each is shut down so its thread does not outlive the test.
        for ((kind, thread) in mapOf(27 to "asset-pack-background", 28 to "asset-pack-extractor")) {
            val executor = DefaultCodecFactory(kind).provide() as ExecutorService
            assertEquals(thread, executor.submit<String> { Thread.currentThread().name }.get())
            executor.shutdown()
        }
        assertTrue(DefaultCodecFactory(26).provide() is k0_2)
        assertTrue(DefaultCodecFactory(25).provide() is y_2)
        assertTrue(factory.provide() is DefaultInstance)
        val config = ProcessorConfig()
        val options = ProcessorOptions()
        val processor = factory.create(config, options) as DefaultProcessor
        // create keeps the exact config and options objects it is given, while createDefault
        // leaves config null.
        assertSame(config, processor.config)
        assertSame(options, processor.options)
        assertNull((factory.createDefault() as DefaultProcessor).config)
    }

    @Test
    fun theRestAsWritten() {
        // timeUsToTargetTime returns its input unchanged.
        assertEquals(123456789L, factory.timeUsToTargetTime(123456789L))
        assertFalse(factory.next())
        // The chunk iterator is empty: next is false and asking for a start time throws
        // NoSuchElementException.
        assertThrows(NoSuchElementException::class.java) { factory.getChunkStartTimeUs() }
        assertTrue(factory.isFeatureSupported("secure-playback", "video/avc", null))
        // Secure playback is reported for AVC but not for HEVC, and is not required for a null
        // capabilities argument.
        assertFalse(factory.isFeatureSupported("secure-playback", "video/hevc", null))
        assertFalse(factory.isFeatureRequired("secure-playback", null))
        assertFalse(factory.secureDecodersExplicit())
        factory.onInitializationCompleted()
        // single() requires exactly one log line under that tag.
        assertEquals("YandexAds Initialized in second process", ShadowLog.getLogsForTag("CAS").single().msg)
    }
}
