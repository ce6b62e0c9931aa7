// Stand-in for a media library's MediaItem.SubtitleConfiguration (renamed package): a side-loaded subtitle track; restored from a Bundle by CREATOR.
package media;

import android.net.Uri;

import java.util.Objects;

public final class SubtitleConfiguration implements Bundleable {
    public static final String FIELD_URI = "uri", FIELD_MIME_TYPE = "mimeType", FIELD_LANGUAGE = "language";
    /**
     * Selection flags, role flags and label are not restored, unlike the library's.
     */
    public static final BundleableCreator CREATOR = b -> new SubtitleConfiguration(
            Objects.requireNonNull((Uri) b.getParcelable(FIELD_URI)), b.getString(FIELD_MIME_TYPE), b.getString(FIELD_LANGUAGE));

    public final Uri uri;
    public final String mimeType, language;

    private SubtitleConfiguration(Uri uri, String mimeType, String language) {
        this.uri = uri;
        this.mimeType = mimeType;
        this.language = language;
    }
}
