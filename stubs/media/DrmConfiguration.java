// Stand-in for a media library's MediaItem.DrmConfiguration (renamed package): what its builder was given; restored from a Bundle by CREATOR (validation.MultiDispatcher(26)).
package media;

import android.net.Uri;

import java.util.UUID;

import collections.ImmutableList;
import collections.ImmutableMap;

public final class DrmConfiguration implements Bundleable {
    public static final String FIELD_SCHEME = "scheme", FIELD_LICENSE_URI = "licenseUri",
            FIELD_LICENSE_REQUEST_HEADERS = "licenseRequestHeaders", FIELD_MULTI_SESSION = "multiSession",
            FIELD_PLAY_CLEAR_CONTENT_WITHOUT_KEY = "playClearContentWithoutKey",
            FIELD_FORCE_DEFAULT_LICENSE_URI = "forceDefaultLicenseUri",
            FIELD_FORCED_SESSION_TRACK_TYPES = "forcedSessionTrackTypes", FIELD_KEY_SET_ID = "keySetId";
    public static final BundleableCreator CREATOR = new validation.MultiDispatcher(26);

    public final UUID scheme;
    public final Uri licenseUri;
    public final ImmutableMap<String, String> licenseRequestHeaders;
    public final boolean multiSession, playClearContentWithoutKey, forceDefaultLicenseUri;
    public final ImmutableList<Integer> forcedSessionTrackTypes;
    public final byte[] keySetId;

    /**
     * Copies fields as given, without the library's checks on scheme and on a forced default
     * license URI needing a license URI, and without copying keySetId.
     */
    public DrmConfiguration(DrmConfigurationBuilder b) {
        scheme = b.scheme;
        licenseUri = b.licenseUri;
        licenseRequestHeaders = b.licenseRequestHeaders;
        multiSession = b.multiSession;
        playClearContentWithoutKey = b.playClearContentWithoutKey;
        forceDefaultLicenseUri = b.forceDefaultLicenseUri;
        forcedSessionTrackTypes = b.forcedSessionTrackTypes;
        keySetId = b.keySetId;
    }
}
