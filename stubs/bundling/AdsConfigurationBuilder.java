// Stand-in for a media library's AdsConfiguration.Builder (renamed package): holds the ad tag URI.
package bundling;

import android.net.Uri;

public final class AdsConfigurationBuilder {
    public final Uri adTagUri;

    public AdsConfigurationBuilder(Uri adTagUri) {
        this.adTagUri = adTagUri;
    }
}
