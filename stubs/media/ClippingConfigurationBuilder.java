// Stand-in for a media library's ClippingConfiguration.Builder (renamed package): clip start and end (Long.MIN_VALUE: to the end) and flags.
package media;

public final class ClippingConfigurationBuilder {
    public long startPositionMs;
    public long endPositionMs = Long.MIN_VALUE;
    public boolean relativeToLiveWindow, relativeToDefaultPosition, startsAtKeyFrame;
}
