// Stand-ins for ExoPlayer's Player listener and the values it is told about (MediaMetadata, DeviceInfo).
package com.google.android.exoplayer2

import com.google.android.exoplayer2.metadata.Metadata
import com.google.android.exoplayer2.text.CueGroup
import com.google.android.exoplayer2.video.VideoSize

interface Player {
    interface Listener {
        fun onMediaMetadataChanged(mediaMetadata: MediaMetadata) {}
        fun onMetadata(metadata: Metadata) {}
        fun onDeviceInfoChanged(deviceInfo: DeviceInfo) {}
        fun onCues(cueGroup: CueGroup) {}
        fun onVideoSizeChanged(videoSize: VideoSize) {}
    }
}

class MediaMetadata

class DeviceInfo
