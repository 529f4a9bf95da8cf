/*
 * Checks that opening a URI for an absent asset fails with FileNotFoundException, the type that
 * callers of openAssetFile expect.
 */
package com.wellavio.nails.appp1;

import static org.junit.Assert.assertThrows;

import android.net.Uri;
import com.wellavio.nails.appp1.provider.FileAssetProvider;
import java.io.FileNotFoundException;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class FileAssetProviderTest {
    @Test
    public void aUriNamingNoAssetIsNotFound() {
        Uri missing = Uri.parse("content://com.wellavio.nails.appp1.provider.FileAssetProvider/Gallery48610/none.jpg");
        // create(authority) attaches the provider under the URI's own authority, as a manifest
        // entry would.
        FileAssetProvider provider = Robolectric.buildContentProvider(FileAssetProvider.class)
                .create(missing.getAuthority()).get();
        assertThrows(FileNotFoundException.class, () -> provider.openAssetFile(missing, "r"));
    }
}
