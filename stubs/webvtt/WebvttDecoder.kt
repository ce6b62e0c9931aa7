// Stand-in for a media player library's WebVTT subtitle decoder (renamed package).
package webvtt

import subtitle.SubtitleDecoder

class WebvttDecoder : SubtitleDecoder
