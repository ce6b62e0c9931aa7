// Stand-in for a media player library's subtitle decoder types (renamed package); CuesDecoder is a plain stand-in.
package subtitle

/**
 * Declares no methods, unlike the library's SubtitleDecoder, which decodes subtitle input buffers
 * into output buffers.
 */
interface SubtitleDecoder

interface SubtitleDecoderFactory

class CuesDecoder : SubtitleDecoder
