// Stand-in for a media player library's SubRip subtitle decoder (renamed package).
package subrip

import subtitle.SubtitleDecoder

class SubripDecoder : SubtitleDecoder
