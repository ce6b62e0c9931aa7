// Stand-in for a media library's HeartRating (renamed package): unrated, or rated with or without a heart.
package media;

public final class HeartRating extends Rating {
    public static final String FIELD_RATED = "rated";
    public static final String FIELD_IS_HEART = "isHeart";
    public final boolean rated;
    public final boolean isHeart;

    public HeartRating() {
        rated = false;
        isHeart = false;
    }

    public HeartRating(boolean isHeart) {
        rated = true;
        this.isHeart = isHeart;
    }
}
