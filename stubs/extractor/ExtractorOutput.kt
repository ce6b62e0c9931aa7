// Stand-in for the media library's extractor output (only named here).
package extractor

interface ExtractorOutput
