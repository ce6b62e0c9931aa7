// Stand-in for a media player library's TX3G subtitle decoder (renamed package): keeps its initialization data.
package tx3g

import subtitle.SubtitleDecoder

class Tx3gDecoder(val initializationData: List<ByteArray>?) : SubtitleDecoder
