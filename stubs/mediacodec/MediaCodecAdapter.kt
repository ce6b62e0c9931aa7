// Stand-in for a media player library's codec types (renamed package): adapter over a MediaCodec, its factory and config, the codec list.
package mediacodec

import android.media.MediaCodec
import android.media.MediaCodecInfo
import android.media.MediaCrypto
import android.media.MediaFormat
import android.view.Surface
import java.io.IOException

interface MediaCodecAdapter

class SynchronousMediaCodecAdapter(val codec: MediaCodec) : MediaCodecAdapter

class CodecConfig(val codecInfo: MediaCodecInfo, val mediaFormat: MediaFormat?, val surface: Surface? = null, val crypto: MediaCrypto? = null)

interface CodecAdapterFactory {
    @Throws(IOException::class)
    fun createAdapter(config: CodecConfig): MediaCodecAdapter
}

interface CodecList {
    fun getCodecCount(): Int
    fun getCodecInfoAt(i: Int): MediaCodecInfo
    fun secureDecodersExplicit(): Boolean
    fun isFeatureSupported(s: String?, s2: String?, capabilities: MediaCodecInfo.CodecCapabilities?): Boolean
    fun isFeatureRequired(s: String?, capabilities: MediaCodecInfo.CodecCapabilities?): Boolean
}
