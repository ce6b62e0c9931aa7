// Stand-in for a media library's Player.Listener (renamed package): the player events the code reports.
package media;

public interface PlayerListener {
    default void onRenderedFirstFrame() {}

    default void onPlayerError(ExoPlaybackException error) {}
}
