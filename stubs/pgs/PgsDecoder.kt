// Stand-in for a media player library's PGS subtitle decoder (renamed package).
package pgs

import subtitle.SubtitleDecoder

class PgsDecoder : SubtitleDecoder
