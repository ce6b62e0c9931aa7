// Stand-in for a media library's Format.Builder (renamed package): the fields of a Format, unset numbers -1.
package media;

import com.google.android.exoplayer2.drm.DrmInitData;
import com.google.android.exoplayer2.metadata.Metadata;

import java.util.ArrayList;
import java.util.List;

import video.ColorInfo;

public final class FormatBuilder {
    public String id, label, language, codecs, containerMimeType, sampleMimeType;
    /**
     * rotationDegrees, encoderDelay, encoderPadding and cryptoType start at -1, unlike the
     * library's builder, which uses 0.
     */
    public int selectionFlags, roleFlags, averageBitrate = -1, peakBitrate = -1, maxInputSize = -1, width = -1, height = -1,
            rotationDegrees = -1, stereoMode = -1, channelCount = -1, sampleRate = -1, pcmEncoding = -1, encoderDelay = -1,
            encoderPadding = -1, accessibilityChannel = -1, tileCountHorizontal = -1, tileCountVertical = -1, cryptoType = -1;
    public float frameRate = -1, pixelWidthHeightRatio = -1;
    public long subsampleOffsetUs = -1;
    public Metadata metadata;
    public List<byte[]> initializationData = new ArrayList<>();
    public DrmInitData drmInitData;
    public byte[] projectionData;
    public ColorInfo colorInfo;
}
