// Stand-in for a media library's MediaItem.ClippingConfiguration (renamed package): what its builder was given; restored from a Bundle by CREATOR.
package media;

import base.Preconditions;

public class ClippingConfiguration implements Bundleable {
    public static final String FIELD_START_POSITION_MS = "startPositionMs", FIELD_END_POSITION_MS = "endPositionMs",
            FIELD_RELATIVE_TO_LIVE_WINDOW = "relativeToLiveWindow", FIELD_RELATIVE_TO_DEFAULT_POSITION = "relativeToDefaultPosition",
            FIELD_STARTS_AT_KEY_FRAME = "startsAtKeyFrame";
    public static final ClippingProperties UNSET = new ClippingProperties(new ClippingConfigurationBuilder());
    public static final BundleableCreator CREATOR = b -> {
        ClippingConfigurationBuilder c = new ClippingConfigurationBuilder();
        c.startPositionMs = b.getLong(FIELD_START_POSITION_MS, UNSET.startPositionMs);
        Preconditions.checkArgument(c.startPositionMs >= 0);
        c.endPositionMs = b.getLong(FIELD_END_POSITION_MS, UNSET.endPositionMs);
        Preconditions.checkArgument(c.endPositionMs == Long.MIN_VALUE || c.endPositionMs >= 0);
        c.relativeToLiveWindow = b.getBoolean(FIELD_RELATIVE_TO_LIVE_WINDOW);
        c.relativeToDefaultPosition = b.getBoolean(FIELD_RELATIVE_TO_DEFAULT_POSITION);
        c.startsAtKeyFrame = b.getBoolean(FIELD_STARTS_AT_KEY_FRAME);
        return new ClippingProperties(c);
    };

    public final long startPositionMs, endPositionMs;
    public final boolean relativeToLiveWindow, relativeToDefaultPosition, startsAtKeyFrame;

    ClippingConfiguration(ClippingConfigurationBuilder builder) {
        startPositionMs = builder.startPositionMs;
        endPositionMs = builder.endPositionMs;
        relativeToLiveWindow = builder.relativeToLiveWindow;
        relativeToDefaultPosition = builder.relativeToDefaultPosition;
        startsAtKeyFrame = builder.startsAtKeyFrame;
    }
}
