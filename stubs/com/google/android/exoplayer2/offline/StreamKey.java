// Stand-in for ExoPlayer's StreamKey: the period, group and stream index of one stream; e, f and g are its Bundle keys.
package com.google.android.exoplayer2.offline;

import media.Bundleable;

public final class StreamKey implements Bundleable {
    public static final String e = "periodIndex", f = "groupIndex", g = "streamIndex";
    public final int periodIndex, groupIndex, streamIndex;

    public StreamKey(int periodIndex, int groupIndex, int streamIndex) {
        this.periodIndex = periodIndex;
        this.groupIndex = groupIndex;
        this.streamIndex = streamIndex;
    }
}
