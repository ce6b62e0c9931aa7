// Stand-in for a media library's MediaItem.ClippingProperties (renamed package): the ClippingConfiguration a MediaItem holds.
package media;

public final class ClippingProperties extends ClippingConfiguration {
    public ClippingProperties(ClippingConfigurationBuilder builder) {
        super(builder);
    }
}
