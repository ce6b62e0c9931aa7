// Stand-in for a media player library's CEA-608/708 caption decoders (renamed package): keeps what it is constructed with.
package cea

import subtitle.SubtitleDecoder

class Cea608Decoder(val mimeType: String?, val accessibilityChannel: Int) : SubtitleDecoder

class Cea708Decoder(val accessibilityChannel: Int, val initializationData: List<ByteArray>?) : SubtitleDecoder
