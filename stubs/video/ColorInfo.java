// Stand-in for a media library's ColorInfo (renamed package): a video's color space, range, transfer and HDR info, restored from a Bundle.
package video;

import media.Bundleable;
import media.BundleableCreator;

public final class ColorInfo implements Bundleable {
    public static final String FIELD_COLOR_SPACE = "colorSpace", FIELD_COLOR_RANGE = "colorRange",
            FIELD_COLOR_TRANSFER = "colorTransfer", FIELD_HDR_STATIC_INFO = "hdrStaticInfo";
    public static final BundleableCreator CREATOR = b -> new ColorInfo(b.getInt(FIELD_COLOR_SPACE, -1),
            b.getInt(FIELD_COLOR_RANGE, -1), b.getInt(FIELD_COLOR_TRANSFER, -1), b.getByteArray(FIELD_HDR_STATIC_INFO));

    public final int colorSpace, colorRange, colorTransfer;
    public final byte[] hdrStaticInfo;

    private ColorInfo(int colorSpace, int colorRange, int colorTransfer, byte[] hdrStaticInfo) {
        this.colorSpace = colorSpace;
        this.colorRange = colorRange;
        this.colorTransfer = colorTransfer;
        this.hdrStaticInfo = hdrStaticInfo;
    }
}
