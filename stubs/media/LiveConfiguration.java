// Stand-in for a media library's MediaItem.LiveConfiguration (renamed package): live offsets and speeds; restored from a Bundle by CREATOR (validation.MultiDispatcher(27)).
package media;

/**
 * The library's class compares by its offsets and speeds through equals and hashCode, but this
 * stub does not, so equal configurations compare unequal.
 */
public final class LiveConfiguration implements Bundleable {
    public static final String FIELD_TARGET_OFFSET_MS = "targetOffsetMs", FIELD_MIN_OFFSET_MS = "minOffsetMs",
            FIELD_MAX_OFFSET_MS = "maxOffsetMs", FIELD_MIN_PLAYBACK_SPEED = "minPlaybackSpeed",
            FIELD_MAX_PLAYBACK_SPEED = "maxPlaybackSpeed";
    private static final long UNSET_MS = Long.MIN_VALUE + 1;
    private static final float UNSET_SPEED = -Float.MAX_VALUE;
    public static final LiveConfiguration UNSET = new LiveConfiguration(UNSET_MS, UNSET_MS, UNSET_MS, UNSET_SPEED, UNSET_SPEED);
    public static final BundleableCreator CREATOR = new validation.MultiDispatcher(27);

    public final long targetOffsetMs, minOffsetMs, maxOffsetMs;
    public final float minPlaybackSpeed, maxPlaybackSpeed;

    public LiveConfiguration(long targetOffsetMs, long minOffsetMs, long maxOffsetMs, float minPlaybackSpeed, float maxPlaybackSpeed) {
        this.targetOffsetMs = targetOffsetMs;
        this.minOffsetMs = minOffsetMs;
        this.maxOffsetMs = maxOffsetMs;
        this.minPlaybackSpeed = minPlaybackSpeed;
        this.maxPlaybackSpeed = maxPlaybackSpeed;
    }
}
