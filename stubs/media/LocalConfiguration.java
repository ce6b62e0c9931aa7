// Stand-in for a media library's MediaItem.LocalConfiguration (renamed package): URI, type, DRM, ads, stream keys, cache key, subtitles and tag; restored from a Bundle by CREATOR.
package media;

import android.net.Uri;
import android.os.Bundle;

import com.google.android.exoplayer2.offline.StreamKey;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

import bundling.BundleableUtil;

public final class LocalConfiguration implements Bundleable {
    public static final String FIELD_URI = "uri", FIELD_MIME_TYPE = "mimeType", FIELD_DRM_CONFIGURATION = "drmConfiguration",
            FIELD_ADS_CONFIGURATION = "adsConfiguration", FIELD_STREAM_KEYS = "streamKeys",
            FIELD_CUSTOM_CACHE_KEY = "customCacheKey", FIELD_SUBTITLE_CONFIGURATION = "subtitleConfiguration";
    public static final BundleableCreator CREATOR = b -> {
        Bundle drm = b.getBundle(FIELD_DRM_CONFIGURATION), ads = b.getBundle(FIELD_ADS_CONFIGURATION);
        ArrayList<Bundle> keys = b.getParcelableArrayList(FIELD_STREAM_KEYS), subtitles = b.getParcelableArrayList(FIELD_SUBTITLE_CONFIGURATION);
        BundleableCreator streamKey = k -> new StreamKey(k.getInt(StreamKey.e), k.getInt(StreamKey.f), k.getInt(StreamKey.g));
        return new LocalConfiguration(Objects.requireNonNull((Uri) b.getParcelable(FIELD_URI)), b.getString(FIELD_MIME_TYPE),
                drm == null ? null : (DrmConfiguration) DrmConfiguration.CREATOR.fromBundle(drm),
                ads == null ? null : (AdsConfiguration) AdsConfiguration.CREATOR.fromBundle(ads),
                BundleableUtil.fromBundleList(streamKey, keys == null ? new ArrayList<>() : keys), b.getString(FIELD_CUSTOM_CACHE_KEY),
                BundleableUtil.fromBundleList(SubtitleConfiguration.CREATOR, subtitles == null ? new ArrayList<>() : subtitles), null);
    };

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
