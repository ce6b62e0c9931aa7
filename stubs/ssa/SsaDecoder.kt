// Stand-in for a media player library's SSA subtitle decoder (renamed package): keeps its initialization data.
package ssa

import subtitle.SubtitleDecoder

class SsaDecoder(val initializationData: List<ByteArray>?) : SubtitleDecoder
