// Stand-in for ExoPlayer's CueGroup (the subtitle cues shown at one time).
package com.google.android.exoplayer2.text

class CueGroup
