/*
 * Holds just one mutable field, the page's destination URL.
 */
package ads

// The app's own fallback ad page, shown when no network ad can be shown.
class LastPageAd {
    var destinationUrl = ""
}
