/*
 * Reads the bundled asset address.json through AssetReader.readAsset and decodes the bytes as a
 * UTF-8 JSON array. The test checks the name of the first entry and that there are six entries. A
 * missing asset name is expected to give null rather than throw.
 */
package com.velletix.action.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.app.Application;

import org.json.JSONArray;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.nio.charset.StandardCharsets;

/** readAsset gives the whole asset, or null when there is none. */
@RunWith(RobolectricTestRunner.class)
public class AssetReaderTest {

    @Test
    public void readsTheWholeAsset() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        byte[] bytes = AssetReader.readAsset(app, "address.json");
        JSONArray provinces = new JSONArray(new String(bytes, StandardCharsets.UTF_8));
        assertEquals("北京市", provinces.getJSONObject(0).getString("name"));
        assertEquals(6, provinces.length());

        assertNull(AssetReader.readAsset(app, "no-such-file.json"));
    }
}
