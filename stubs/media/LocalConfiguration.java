// Stand-in for a media library's MediaItem.LocalConfiguration (renamed package): URI, type, DRM, ads, stream keys, cache key, subtitles and tag; restored from a Bundle by CREATOR (validation.MultiDispatcher(28)).
package media;

import android.net.Uri;

import java.util.List;

/**
 * The library's class overrides equals and hashCode, but this stub does not, so two configurations
 * with the same URI, type and lists compare unequal.
 */
public final class LocalConfiguration implements Bundleable {
    public static final String FIELD_URI = "uri", FIELD_MIME_TYPE = "mimeType", FIELD_DRM_CONFIGURATION = "drmConfiguration",
            FIELD_ADS_CONFIGURATION = "adsConfiguration", FIELD_STREAM_KEYS = "streamKeys",
            FIELD_CUSTOM_CACHE_KEY = "customCacheKey", FIELD_SUBTITLE_CONFIGURATION = "subtitleConfiguration";
    public static final BundleableCreator CREATOR = new validation.MultiDispatcher(28);

    public final Uri uri;
    public final String mimeType, customCacheKey;
    public final DrmConfiguration drmConfiguration;
    public final AdsConfiguration adsConfiguration;
    public final List<?> streamKeys, subtitleConfigurations;
    public final Object tag;

    public LocalConfiguration(Uri uri, String mimeType, DrmConfiguration drmConfiguration, AdsConfiguration adsConfiguration,
                              List<?> streamKeys, String customCacheKey, List<?> subtitleConfigurations, Object tag) {
        this.uri = uri;
        this.mimeType = mimeType;
        this.drmConfiguration = drmConfiguration;
        this.adsConfiguration = adsConfiguration;
        this.streamKeys = streamKeys;
        this.customCacheKey = customCacheKey;
        this.subtitleConfigurations = subtitleConfigurations;
        this.tag = tag;
    }
}
