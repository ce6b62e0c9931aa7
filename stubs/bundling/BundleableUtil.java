// Stand-in for a media library's BundleableUtil (renamed package): restores a list of objects from their Bundles.
package bundling;

import android.os.Bundle;

import java.util.ArrayList;
import java.util.List;

import collections.ImmutableList;
import media.Bundleable;
import media.BundleableCreator;

public final class BundleableUtil {
    public static ImmutableList<Bundleable> fromBundleList(BundleableCreator creator, List<Bundle> bundles) {
        List<Bundleable> items = new ArrayList<>();
        for (Bundle bundle : bundles) {
            items.add(creator.fromBundle(bundle));
        }
        return ImmutableList.copyOf(items);
    }
}
