// Stand-in for a media library's Rating (renamed package): the base of ratings, stored with their type.
package media;

public abstract class Rating implements Bundleable {
    public static final String FIELD_RATING_TYPE = "ratingType";
}
