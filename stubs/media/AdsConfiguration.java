// Stand-in for a media library's MediaItem.AdsConfiguration (renamed package): the ad tag URI; restored from a Bundle by CREATOR (validation.MultiDispatcher(24)).
package media;

import android.net.Uri;

import bundling.AdsConfigurationBuilder;

public final class AdsConfiguration implements Bundleable {
    public static final String FIELD_AD_TAG_URI = "adTagUri";
    public static final BundleableCreator CREATOR = new validation.MultiDispatcher(24);

    /**
     * Holds no ads id, unlike the library's AdsConfiguration.
     */
    public final Uri adTagUri;

    public AdsConfiguration(AdsConfigurationBuilder builder) {
        adTagUri = builder.adTagUri;
    }
}
