// Stand-ins for ExoPlayer's MP4 metadata entries: only imported by the project, no member is used.
package com.google.android.exoplayer2.metadata.mp4

class MdtaMetadataEntry

class MotionPhotoMetadata

class SmtaMetadataEntry
