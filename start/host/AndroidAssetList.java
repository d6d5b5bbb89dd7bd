package host;

import android.content.res.AssetManager;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowArscAssetManager14;

import java.io.IOException;
import java.util.LinkedHashSet;
import java.util.Set;

/**
 * Host fix, not app code: Robolectric 4.18's binary assets list every file below a folder
 * ("doge/doge_1.webp"), where Android lists the folder's own entries ("doge").
 */
@Implements(AssetManager.class)
public class AndroidAssetList extends ShadowArscAssetManager14 {
    @Implementation
    protected static String[] nativeList(long ptr, String path) throws IOException {
        String[] all = ShadowArscAssetManager14.nativeList(ptr, path);
        if (all == null) return null;
        Set<String> names = new LinkedHashSet<>();
        for (String name : all) names.add(name.contains("/") ? name.substring(0, name.indexOf('/')) : name);
        return names.toArray(new String[0]);
    }
}
