// Stand-in for a media library's Bundleable (renamed package): an object that can be restored from a Bundle.
package media;

/**
 * Declares no toBundle, unlike the library's Bundleable.
 */
public interface Bundleable {
}
