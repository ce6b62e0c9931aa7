// Stand-in for the media library's timestamp adjuster (only named here).
package common

class TimestampAdjuster
