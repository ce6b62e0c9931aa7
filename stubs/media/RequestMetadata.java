// Stand-in for a media library's MediaItem.RequestMetadata (renamed package): the media URI and search query; restored from a Bundle by CREATOR.
package media;

import android.net.Uri;

public final class RequestMetadata implements Bundleable {
    public static final String FIELD_MEDIA_URI = "mediaUri", FIELD_SEARCH_QUERY = "searchQuery";
    public static final RequestMetadata EMPTY = new RequestMetadata(null, null);
    /**
     * Extras are neither held nor restored, unlike the library's RequestMetadata.
     */
    public static final BundleableCreator CREATOR = b ->
            new RequestMetadata(b.getParcelable(FIELD_MEDIA_URI), b.getString(FIELD_SEARCH_QUERY));

    public final Uri mediaUri;
    public final String searchQuery;

    private RequestMetadata(Uri mediaUri, String searchQuery) {
        this.mediaUri = mediaUri;
        this.searchQuery = searchQuery;
    }
}
