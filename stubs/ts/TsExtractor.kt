// Stand-ins for the media library's MPEG-TS extractor: its readers by PID and the section readers.
package ts

import common.ParsableBytes
import common.TimestampAdjuster
import extractor.ExtractorOutput

interface SectionPayloadReader {
    fun init(timestampAdjuster: TimestampAdjuster, extractorOutput: ExtractorOutput, idGenerator: TrackIdGenerator)
    fun consume(data: ParsableBytes)
}

class TrackIdGenerator

class SectionReader(@JvmField val reader: SectionPayloadReader)

// The PMT reader of one PID; parsing the PMT itself is not reached by any caller here.
class PmtReader(@JvmField val extractor: TsExtractor, @JvmField val pid: Int) : SectionPayloadReader {
    override fun init(timestampAdjuster: TimestampAdjuster, extractorOutput: ExtractorOutput, idGenerator: TrackIdGenerator) {}
    override fun consume(data: ParsableBytes) {}
}

class TsExtractor(@JvmField val mode: Int) {
    @JvmField val payloadReaders = HashMap<Int, SectionReader>()
    @JvmField var remainingPmtCount = 0
}
