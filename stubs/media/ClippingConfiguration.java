// Stand-in for a media library's MediaItem.ClippingConfiguration (renamed package): what its builder was given; restored from a Bundle by CREATOR (validation.MultiDispatcher(25)).
package media;

/**
 * The library's class overrides equals and hashCode, but this stub does not, so two configurations
 * with equal fields compare unequal.
 */
public class ClippingConfiguration implements Bundleable {
    public static final String FIELD_START_POSITION_MS = "startPositionMs", FIELD_END_POSITION_MS = "endPositionMs",
            FIELD_RELATIVE_TO_LIVE_WINDOW = "relativeToLiveWindow", FIELD_RELATIVE_TO_DEFAULT_POSITION = "relativeToDefaultPosition",
            FIELD_STARTS_AT_KEY_FRAME = "startsAtKeyFrame";
    public static final ClippingProperties UNSET = new ClippingProperties(new ClippingConfigurationBuilder());
    public static final BundleableCreator CREATOR = new validation.MultiDispatcher(25);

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
