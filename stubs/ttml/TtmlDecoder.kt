// Stand-in for a media player library's TTML subtitle decoder (renamed package).
package ttml

import subtitle.SubtitleDecoder

class TtmlDecoder : SubtitleDecoder
