// Stand-in for a media library's MediaMetadata (renamed package): the item's title; restored from a Bundle by CREATOR.
package media;

public final class MediaMetadata implements Bundleable {
    public static final String FIELD_TITLE = "title";
    public static final MediaMetadata EMPTY = new MediaMetadata(null);
    /**
     * Restores only the title, unlike the library's CREATOR.
     */
    public static final BundleableCreator CREATOR = b -> new MediaMetadata(b.getCharSequence(FIELD_TITLE));

    public final CharSequence title;

    private MediaMetadata(CharSequence title) {
        this.title = title;
    }
}
