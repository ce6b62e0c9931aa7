// Stand-in for a media library's MediaItem (renamed package): an id with its clipping, local, live, metadata and request parts.
package media;

/**
 * The library's MediaItem has a CREATOR and an equals override, but this stub has neither, so
 * items with equal fields compare unequal.
 */
public final class MediaItem implements Bundleable {
    public static final String FIELD_MEDIA_ID = "mediaId", FIELD_LIVE_CONFIGURATION = "liveConfiguration",
            FIELD_MEDIA_METADATA = "mediaMetadata", FIELD_CLIPPING_PROPERTIES = "clippingProperties",
            FIELD_REQUEST_METADATA = "requestMetadata", FIELD_LOCAL_CONFIGURATION = "localConfiguration";

    public final String mediaId;
    public final ClippingProperties clippingConfiguration;
    public final LocalConfiguration localConfiguration;
    public final LiveConfiguration liveConfiguration;
    public final MediaMetadata mediaMetadata;
    public final RequestMetadata requestMetadata;

    public MediaItem(String mediaId, ClippingProperties clippingConfiguration, LocalConfiguration localConfiguration,
                     LiveConfiguration liveConfiguration, MediaMetadata mediaMetadata, RequestMetadata requestMetadata) {
        this.mediaId = mediaId;
        this.clippingConfiguration = clippingConfiguration;
        this.localConfiguration = localConfiguration;
        this.liveConfiguration = liveConfiguration;
        this.mediaMetadata = mediaMetadata;
        this.requestMetadata = requestMetadata;
    }
}
