// Stand-in for a media library's MediaItem.DrmConfiguration (renamed package): what its builder was given; restored from a Bundle by CREATOR.
package media;

import android.net.Uri;
import android.os.Bundle;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;
import java.util.Objects;
import java.util.UUID;

import collections.ImmutableList;
import collections.ImmutableMap;

public final class DrmConfiguration implements Bundleable {
    public static final String FIELD_SCHEME = "scheme", FIELD_LICENSE_URI = "licenseUri",
            FIELD_LICENSE_REQUEST_HEADERS = "licenseRequestHeaders", FIELD_MULTI_SESSION = "multiSession",
            FIELD_PLAY_CLEAR_CONTENT_WITHOUT_KEY = "playClearContentWithoutKey",
            FIELD_FORCE_DEFAULT_LICENSE_URI = "forceDefaultLicenseUri",
            FIELD_FORCED_SESSION_TRACK_TYPES = "forcedSessionTrackTypes", FIELD_KEY_SET_ID = "keySetId";
    public static final BundleableCreator CREATOR = b -> {
        DrmConfigurationBuilder d = new DrmConfigurationBuilder(0);
        d.scheme = UUID.fromString(Objects.requireNonNull(b.getString(FIELD_SCHEME)));
        d.licenseUri = b.getParcelable(FIELD_LICENSE_URI);
        Map<String, String> headers = new HashMap<>();
        Bundle h = b.getBundle(FIELD_LICENSE_REQUEST_HEADERS);
        for (String key : h == null ? new ArrayList<String>() : h.keySet()) {
            if (h.getString(key) != null) headers.put(key, h.getString(key));
        }
        d.licenseRequestHeaders = ImmutableMap.copyOf(headers);
        d.multiSession = b.getBoolean(FIELD_MULTI_SESSION);
        d.playClearContentWithoutKey = b.getBoolean(FIELD_PLAY_CLEAR_CONTENT_WITHOUT_KEY);
        d.forceDefaultLicenseUri = b.getBoolean(FIELD_FORCE_DEFAULT_LICENSE_URI);
        ArrayList<Integer> types = b.getIntegerArrayList(FIELD_FORCED_SESSION_TRACK_TYPES);
        d.forcedSessionTrackTypes = ImmutableList.copyOf(types == null ? new ArrayList<Integer>() : types);
        byte[] keySetId = b.getByteArray(FIELD_KEY_SET_ID);
        d.keySetId = keySetId == null ? null : keySetId.clone();
        return new DrmConfiguration(d);
    };

    public final UUID scheme;
    public final Uri licenseUri;
    public final ImmutableMap<String, String> licenseRequestHeaders;
    public final boolean multiSession, playClearContentWithoutKey, forceDefaultLicenseUri;
    public final ImmutableList<Integer> forcedSessionTrackTypes;
    public final byte[] keySetId;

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
