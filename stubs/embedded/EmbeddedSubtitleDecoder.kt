// Stand-in for a media player library's decoder of subtitles embedded in the stream (DVB, MP4 WebVTT; renamed package): keeps its initialization data.
package embedded

import subtitle.SubtitleDecoder

class EmbeddedSubtitleDecoder(val initializationData: List<ByteArray>? = null) : SubtitleDecoder
