// Stand-in for a media library's MediaItem.AdsConfiguration (renamed package): the ad tag URI; restored from a Bundle by CREATOR.
package media;

import android.net.Uri;

import java.util.Objects;

import bundling.AdsConfigurationBuilder;

public final class AdsConfiguration implements Bundleable {
    public static final String FIELD_AD_TAG_URI = "adTagUri";
    public static final BundleableCreator CREATOR = b ->
            new AdsConfiguration(new AdsConfigurationBuilder(Objects.requireNonNull((Uri) b.getParcelable(FIELD_AD_TAG_URI))));

    public final Uri adTagUri;

    public AdsConfiguration(AdsConfigurationBuilder builder) {
        adTagUri = builder.adTagUri;
    }
}
