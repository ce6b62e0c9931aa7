/*
 * Bundles several unrelated factory and lookup roles into one class, and the integer field kind
 * chooses how it behaves. The codec path runs createAdapter through createCodec, configureCodec
 * and startCodec, with each step in its own trace section. The started codec is then wrapped in a
 * synchronous adapter. The subtitle path maps a format's sample MIME type to a small index and
 * then to a decoder. construct, convert, findValueByNumber and provide each switch on kind, while
 * the remaining overrides return fixed values or forward to the platform codec list.
 */
package app.media

import android.content.SharedPreferences
import android.media.MediaCodec
import android.media.MediaCodecInfo
import android.media.MediaCodecList
import android.util.Log
import cea.Cea608Decoder
import cea.Cea708Decoder
import checks.Checks
import chunk.ChunkIterator
import com.example.myapplication.Settings
import com.google.android.exoplayer2.extractor.BinarySearchSeeker
import com.google.android.play.core.assetpacks.k0_2
import com.google.android.play.core.assetpacks.s1_2
import com.google.android.play.core.assetpacks.t1_2
import com.google.android.play.core.assetpacks.y_2
import com.google.protobuf.Internal
import com.yandex.mobile.ads.common.InitializationListener
import construction.InstanceConstructor
import defaults.DefaultInstance
import embedded.EmbeddedSubtitleDecoder
import media.Format
import java.io.IOException
import java.util.concurrent.ConcurrentSkipListMap
import java.util.concurrent.Executors
import mediacodec.CodecAdapterFactory
import mediacodec.CodecConfig
import mediacodec.CodecList
import mediacodec.MediaCodecAdapter
import mediacodec.SynchronousMediaCodecAdapter
import migration.MigrationStep
import pgs.PgsDecoder
import pipeline.Processor
import processing.DefaultProcessor
import processing.ProcessorConfig
import processing.ProcessorFactory
import processing.ProcessorOptions
import proto.AdFormat
import proto.ConnectionType
import proto.DeveloperConsentChoice
import proto.DeveloperConsentType
import proto.DiagnosticTagType
import proto.NumberedEnum
import proto.OperativeEventErrorType
import proto.OperativeEventType
import proto.Platform
import proto.RepeatedFieldEnum
import provider.InstanceProvider
import sqlite.SqliteDatabase
import sqliteframework.FrameworkSqliteDatabase
import ssa.SsaDecoder
import subrip.SubripDecoder
import subtitle.CuesDecoder
import subtitle.SubtitleDecoder
import subtitle.SubtitleDecoderFactory
import tracing.TraceUtil
import ttml.TtmlDecoder
import tx3g.Tx3gDecoder
import webvtt.WebvttDecoder

class DefaultCodecFactory : BinarySearchSeeker.SeekTimestampConverter, MigrationStep, InitializationListener, InstanceConstructor,
    CodecList, CodecAdapterFactory, ChunkIterator, ProcessorFactory, SubtitleDecoderFactory, InstanceProvider,
    Internal.EnumLiteMap<Internal.EnumLite>, Internal.ListAdapter.Converter<Any?, Any?> {
    companion object {
        @JvmStatic
        fun getSharedPreferences(): SharedPreferences = Settings.preferences
        @JvmStatic
        @Throws(IOException::class)
        fun createCodec(config: CodecConfig): MediaCodec {
            val name = config.codecInfo.name
            TraceUtil.beginSection("createCodec:$name")
            val mediaCodec = MediaCodec.createByCodecName(name)
            TraceUtil.endSection()
            return mediaCodec
        }
    }

    /**
     * Read by construct, convert, findValueByNumber and provide. It is public and mutable, so
     * changing it after construction changes every later answer.
     */
    @JvmField
    var kind: Int

    constructor(kind: Int) {
        this.kind = kind
    }

    // Only the listed kinds are kept, any other becomes 1; the second argument is not used.
    constructor(kind: Int, extra: Int) : this(
        when(kind) {
            // For example, kind 9 stays 9 and kind 5 becomes 1.
            2, 3, 4, 7, 8, 9, 10, 11, 12, 13 -> kind
            else -> 1
        }
    )

    /**
     * Kind 15 matches no named branch in this class, so every switch takes its else branch: a
     * ConcurrentSkipListMap, the RepeatedFieldEnum lookup, OperativeEventType and DefaultInstance.
     */
    constructor() : this(15)

    /**
     * Both chunk time getters always throw. next() always returns false, so a caller that checks
     * it first never reaches them.
     */
    override fun getChunkStartTimeUs(): Long {
        throw NoSuchElementException()
    }

    override fun getChunkEndTimeUs(): Long {
        throw NoSuchElementException()
    }

    @Throws(IOException::class)
    override fun createAdapter(config: CodecConfig): MediaCodecAdapter {
        // Declared outside the try so the catch can release a codec that was created but failed to
        // configure or start. If createCodec itself throws, this is still null and nothing is
        // released, and the original exception is rethrown either way.
        var mediaCodec: MediaCodec? = null
        try {
            mediaCodec = createCodec(config)
            configureCodec(mediaCodec, config)
            startCodec(mediaCodec)
            return SynchronousMediaCodecAdapter(mediaCodec)
        } catch (e: Exception) {
            if (mediaCodec != null) {
                mediaCodec.release()
            }
            throw e
        }
    }

    private fun configureCodec(
        mediaCodec: MediaCodec,
        config: CodecConfig
    ) {
        TraceUtil.beginSection("configureCodec")
        // Flags 0, rather than CONFIGURE_FLAG_ENCODE, sets the codec up as a decoder.
        mediaCodec.configure(config.mediaFormat, config.surface, config.crypto, 0)
        TraceUtil.endSection()
    }

    private fun startCodec(mediaCodec: MediaCodec) {
        TraceUtil.beginSection("startCodec")
        // Must follow configure; MediaCodec rejects start on an unconfigured codec.
        mediaCodec.start()
        TraceUtil.endSection()
    }

    override fun construct(): Any? {
        // Kind 0 gives an insertion-ordered map, 1 an insertion-ordered set, and anything else a
        // sorted concurrent map. The two-argument constructor never yields 0, so instances built
        // that way get only the set or the sorted map.
        return when(kind) {
            0 -> LinkedHashMap<Any?, Any?>()
            1 -> LinkedHashSet<Any?>()
            else -> ConcurrentSkipListMap<Any?, Any?>()
        }
    }

    override fun convert(o: Any?): Any? {
        // The argument is cast to Int, so a null or non-Int value throws. Kind 9 maps 0 and 1 to
        // diagnostic tag types and any other number, such as 5, to UNRECOGNIZED. Every other kind,
        // 20 included, uses RepeatedFieldEnum and falls back to UNRECOGNIZED when forNumber
        // returns null.
        return when(kind) {
            20 -> {
                val forNumber = RepeatedFieldEnum.forNumber((o as Int))
                forNumber ?: RepeatedFieldEnum.UNRECOGNIZED
            }
            9 -> {
                when(o as Int) {
                    0 -> DiagnosticTagType.DIAGNOSTIC_TAG_TYPE_UNSPECIFIED
                    1 -> DiagnosticTagType.DIAGNOSTIC_TAG_TYPE_CUSTOM
                    else -> DiagnosticTagType.UNRECOGNIZED
                }
            }
            else -> {
                val forNumber = RepeatedFieldEnum.forNumber((o as Int))
                forNumber ?: RepeatedFieldEnum.UNRECOGNIZED
            }
        }
    }

    /**
     * True only for the pair secure-playback and video/avc, whatever the capabilities. For
     * example, secure-playback with video/hevc gives false.
     */
    override fun isFeatureSupported(s: String?, s2: String?, capabilities: MediaCodecInfo.CodecCapabilities?): Boolean {
        return when {
            "secure-playback" == s && "video/avc" == s2 -> {
                true
            }
            else -> false
        }
    }

    /**
     * Sets a stored last_enqueue_time of 0 to -1 and leaves all other rows alone, so running it
     * again changes nothing. A null or non-framework database fails at the cast.
     */
    override fun migrate(database: SqliteDatabase?) {
        (database as FrameworkSqliteDatabase).execSQL("UPDATE WorkSpec SET `last_enqueue_time` = -1 WHERE `last_enqueue_time` = 0")
    }

    override fun isFeatureRequired(s: String?, capabilities: MediaCodecInfo.CodecCapabilities?): Boolean {
        return false
    }

    override fun findValueByNumber(i: Int): Internal.EnumLite? {
        // Chooses an enum family by kind, then a constant by its number. A number outside a
        // family's listed range returns null; for example, kind 18 with 4 gives null. Kinds 18, 24
        // and 0 can be set only through the one-argument constructor, and unlisted kinds such as
        // 15 map to OperativeEventType.
        return when(kind) {
            18 -> {
                when(i) {
                    0 -> AdFormat.AD_FORMAT_UNSPECIFIED
                    1 -> AdFormat.AD_FORMAT_INTERSTITIAL
                    2 -> AdFormat.AD_FORMAT_REWARDED
                    3 -> AdFormat.AD_FORMAT_BANNER
                    else -> null
                }
            }
            13 -> {
                when(i) {
                    0 -> ConnectionType.CONNECTION_TYPE_UNSPECIFIED
                    1 -> ConnectionType.CONNECTION_TYPE_WIFI
                    2 -> ConnectionType.CONNECTION_TYPE_CELLULAR
                    else -> null
                }
            }
            10 -> {
                when(i) {
                    0 -> DiagnosticTagType.DIAGNOSTIC_TAG_TYPE_UNSPECIFIED
                    1 -> DiagnosticTagType.DIAGNOSTIC_TAG_TYPE_CUSTOM
                    else -> null
                }
            }
            8 -> NumberedEnum.forNumber(i)
            7 -> RepeatedFieldEnum.forNumber(i)
            4 -> {
                when(i) {
                    0 -> DeveloperConsentType.DEVELOPER_CONSENT_TYPE_UNSPECIFIED
                    1 -> DeveloperConsentType.DEVELOPER_CONSENT_TYPE_CUSTOM
                    2 -> DeveloperConsentType.DEVELOPER_CONSENT_TYPE_NON_BEHAVIORAL
                    3 -> DeveloperConsentType.DEVELOPER_CONSENT_TYPE_PIPL_CONSENT
                    4 -> DeveloperConsentType.DEVELOPER_CONSENT_TYPE_PRIVACY_CONSENT
                    5 -> DeveloperConsentType.DEVELOPER_CONSENT_TYPE_GDPR_CONSENT
                    6 -> DeveloperConsentType.DEVELOPER_CONSENT_TYPE_USER_OVER_AGE_LIMIT
                    else -> null
                }
            }
            3 -> {
                when(i) {
                    0 -> DeveloperConsentChoice.DEVELOPER_CONSENT_CHOICE_UNSPECIFIED
                    1 -> DeveloperConsentChoice.DEVELOPER_CONSENT_CHOICE_TRUE
                    2 -> DeveloperConsentChoice.DEVELOPER_CONSENT_CHOICE_FALSE
                    else -> null
                }
            }
            24 -> {
                when(i) {
                    0 -> OperativeEventErrorType.OPERATIVE_EVENT_ERROR_TYPE_UNSPECIFIED
                    1 -> OperativeEventErrorType.OPERATIVE_EVENT_ERROR_TYPE_TIMEOUT
                    else -> null
                }
            }
            0 -> {
                when(i) {
                    0 -> Platform.PLATFORM_UNSPECIFIED
                    1 -> Platform.PLATFORM_ANDROID
                    2 -> Platform.PLATFORM_IOS
                    else -> null
                }
            }
            else -> {
                when(i) {
                    0 -> OperativeEventType.OPERATIVE_EVENT_TYPE_UNSPECIFIED
                    1 -> OperativeEventType.OPERATIVE_EVENT_TYPE_SPECIFIED_BY_AD_PLAYER
                    2 -> OperativeEventType.OPERATIVE_EVENT_TYPE_LOAD_ERROR
                    3 -> OperativeEventType.OPERATIVE_EVENT_TYPE_SHOW_ERROR
                    else -> null
                }
            }
        }
    }

    /**
     * Both codec-list methods forward to MediaCodecList, so valid indices run from 0 to
     * getCodecCount() minus 1.
     */
    override fun getCodecCount(): Int {
        val codecCount = MediaCodecList.getCodecCount()
        return codecCount
    }

    override fun getCodecInfoAt(i: Int): MediaCodecInfo {
        val codecInfoAt = MediaCodecList.getCodecInfoAt(i)
        return codecInfoAt
    }

    fun createSubtitleDecoder(format: Format): SubtitleDecoder {
        val mimeType = format.sampleMimeType
        // Turns the MIME type into an index first so branches can be shared. Index 6 and index 8
        // both build a Cea608Decoder, which is also handed the MIME type. A null or unknown type
        // yields -1 and throws below.
        val type = when(mimeType) {
            "application/dvbsubs" -> 0
            "application/pgs" -> 1
            "application/x-mp4-vtt" -> 2
            "text/vtt" -> 3
            "application/x-quicktime-tx3g" -> 4
            "text/x-ssa" -> 5
            "application/x-mp4-cea-608" -> 6
            "text/x-exoplayer-cues" -> 7
            "application/cea-608" -> 8
            "application/cea-708" -> 9
            "application/x-subrip" -> 10
            "application/ttml+xml" -> 11
            else -> -1
        }
        return when(type) {
            0 -> EmbeddedSubtitleDecoder(format.initializationData)
            1 -> PgsDecoder()
            2 -> EmbeddedSubtitleDecoder()
            3 -> WebvttDecoder()
            4 -> Tx3gDecoder(format.initializationData)
            5 -> SsaDecoder(format.initializationData)
            6, 8 -> Cea608Decoder(mimeType, format.accessibilityChannel)
            7 -> CuesDecoder()
            9 -> Cea708Decoder(format.accessibilityChannel, format.initializationData)
            10 -> SubripDecoder()
            11 -> TtmlDecoder()
            else -> throw IllegalArgumentException("Attempted to create decoder for unsupported MIME type: $mimeType")
        }
    }

    fun isSubtitleFormat(format: Format): Boolean {
        // Accepts exactly the twelve types createSubtitleDecoder handles, so a true result means
        // that call will not hit its unsupported-type exception. The two lists must be kept in
        // sync.
        return when(format.sampleMimeType) {
            "text/vtt",
            "text/x-ssa",
            "application/ttml+xml",
            "application/x-mp4-vtt",
            "application/x-quicktime-tx3g",
            "application/cea-608",
            "application/x-mp4-cea-608",
            "application/cea-708",
            "application/dvbsubs",
            "application/pgs",
            "text/x-exoplayer-cues" -> true
            "application/x-subrip" -> true
            else -> false
        }
    }

    /**
     * Builds a DefaultProcessor with no config or options, whereas create passes both through
     * unchanged.
     */
    override fun createDefault(): Processor? {
        val modifiableMessage = DefaultProcessor()
        return modifiableMessage
    }

    override fun next(): Boolean {
        return false
    }

    override fun onInitializationCompleted() {
        Log.v("CAS", "YandexAds Initialized in second process")
    }

    override fun create(first: ProcessorConfig?, second: ProcessorOptions?): Processor? {
        val modifiableMessage = DefaultProcessor(
            first,
            second
        )
        return modifiableMessage
    }

    override fun secureDecodersExplicit(): Boolean {
        return false
    }

    /**
     * Identity conversion, so 1500000 µs maps to 1500000.
     */
    override fun timeUsToTargetTime(timeUs: Long): Long {
        return timeUs
    }

    override fun provide(): Any? {
        // Kinds 28 and 27 build a new single-thread executor on every call, each with its own
        // thread factory, and pass it through Checks.verify before returning it. The caller then
        // owns each executor and its shutdown. Kinds 26 and 25 return new instances of their
        // classes, and any other kind returns a new DefaultInstance.
        return when(kind) {
            28 -> {
                val newSingleThreadExecutor = Executors.newSingleThreadExecutor(t1_2.a)
                Checks.verify(newSingleThreadExecutor)
                newSingleThreadExecutor
            }
            27 -> {
                val newSingleThreadExecutor = Executors.newSingleThreadExecutor(s1_2.a)
                Checks.verify(newSingleThreadExecutor)
                newSingleThreadExecutor
            }
            26 -> {
                k0_2()
            }
            25 -> {
                y_2()
            }
            else -> DefaultInstance()
        }
    }
}
