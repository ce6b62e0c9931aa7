// Stand-in for a media library's DrmConfiguration.Builder (renamed package): the DRM fields being set.
package media;

import android.net.Uri;

import java.util.UUID;

import collections.ImmutableList;
import collections.ImmutableMap;

public final class DrmConfigurationBuilder {
    public UUID scheme;
    public Uri licenseUri;
    /**
     * Starts null, where the library's builder starts an empty map.
     */
    public ImmutableMap<String, String> licenseRequestHeaders;
    public boolean multiSession, playClearContentWithoutKey, forceDefaultLicenseUri;
    public ImmutableList<Integer> forcedSessionTrackTypes;
    public byte[] keySetId;

    // the int only marks the library's internal constructor
    public DrmConfigurationBuilder(int unused) {
    }
}
