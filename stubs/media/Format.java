// Stand-in for a media library's Format (renamed package): a media format holding what its builder was given; the FIELD_ keys are its Bundle keys.
package media;

import com.google.android.exoplayer2.drm.DrmInitData;
import com.google.android.exoplayer2.metadata.Metadata;

import java.util.List;

import video.ColorInfo;

public final class Format implements Bundleable {
    public static final String FIELD_ID = "id", FIELD_LABEL = "label", FIELD_LANGUAGE = "language",
            FIELD_SELECTION_FLAGS = "selectionFlags", FIELD_ROLE_FLAGS = "roleFlags", FIELD_AVERAGE_BITRATE = "averageBitrate",
            FIELD_PEAK_BITRATE = "peakBitrate", FIELD_CODECS = "codecs", FIELD_METADATA = "metadata",
            FIELD_CONTAINER_MIME_TYPE = "containerMimeType", FIELD_SAMPLE_MIME_TYPE = "sampleMimeType",
            FIELD_MAX_INPUT_SIZE = "maxInputSize", FIELD_INITIALIZATION_DATA = "initializationData",
            FIELD_DRM_INIT_DATA = "drmInitData", FIELD_SUBSAMPLE_OFFSET_US = "subsampleOffsetUs", FIELD_WIDTH = "width",
            FIELD_HEIGHT = "height", FIELD_FRAME_RATE = "frameRate", FIELD_ROTATION_DEGREES = "rotationDegrees",
            FIELD_PIXEL_WIDTH_HEIGHT_RATIO = "pixelWidthHeightRatio", FIELD_PROJECTION_DATA = "projectionData",
            FIELD_STEREO_MODE = "stereoMode", FIELD_COLOR_INFO = "colorInfo", FIELD_CHANNEL_COUNT = "channelCount",
            FIELD_SAMPLE_RATE = "sampleRate", FIELD_PCM_ENCODING = "pcmEncoding", FIELD_ENCODER_DELAY = "encoderDelay",
            FIELD_ENCODER_PADDING = "encoderPadding", FIELD_ACCESSIBILITY_CHANNEL = "accessibilityChannel",
            FIELD_TILE_COUNT_HORIZONTAL = "tileCountHorizontal", FIELD_TILE_COUNT_VERTICAL = "tileCountVertical",
            FIELD_CRYPTO_TYPE = "cryptoType";
    public static final Format DEFAULT = new Format(new FormatBuilder());

    public final String id, label, language, codecs, containerMimeType, sampleMimeType;
    public final int selectionFlags, roleFlags, averageBitrate, peakBitrate, maxInputSize, width, height, rotationDegrees,
            stereoMode, channelCount, sampleRate, pcmEncoding, encoderDelay, encoderPadding, accessibilityChannel,
            tileCountHorizontal, tileCountVertical, cryptoType;
    public final float frameRate, pixelWidthHeightRatio;
    public final long subsampleOffsetUs;
    public final Metadata metadata;
    public final List<byte[]> initializationData;
    public final DrmInitData drmInitData;
    public final byte[] projectionData;
    public final ColorInfo colorInfo;

    /**
     * Copies fields as given, unlike the library's Format, which normalizes language, maps unset
     * rotation, encoder delay and padding to 0 and pixel ratio to 1.
     */
    public Format(FormatBuilder b) {
        id = b.id; label = b.label; language = b.language; codecs = b.codecs;
        containerMimeType = b.containerMimeType; sampleMimeType = b.sampleMimeType;
        selectionFlags = b.selectionFlags; roleFlags = b.roleFlags; averageBitrate = b.averageBitrate;
        peakBitrate = b.peakBitrate; maxInputSize = b.maxInputSize; width = b.width; height = b.height;
        rotationDegrees = b.rotationDegrees; stereoMode = b.stereoMode; channelCount = b.channelCount;
        sampleRate = b.sampleRate; pcmEncoding = b.pcmEncoding; encoderDelay = b.encoderDelay;
        encoderPadding = b.encoderPadding; accessibilityChannel = b.accessibilityChannel;
        tileCountHorizontal = b.tileCountHorizontal; tileCountVertical = b.tileCountVertical; cryptoType = b.cryptoType;
        frameRate = b.frameRate; pixelWidthHeightRatio = b.pixelWidthHeightRatio; subsampleOffsetUs = b.subsampleOffsetUs;
        metadata = b.metadata; initializationData = b.initializationData; drmInitData = b.drmInitData;
        projectionData = b.projectionData; colorInfo = b.colorInfo;
    }
}
