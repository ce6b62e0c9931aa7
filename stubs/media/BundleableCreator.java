// Stand-in for a media library's Bundleable.Creator (renamed package): restores an object from a Bundle.
package media;

import android.os.Bundle;

public interface BundleableCreator {
    Bundleable fromBundle(Bundle bundle);
}
