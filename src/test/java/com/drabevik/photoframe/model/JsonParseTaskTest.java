/*
 * Checks that the launch's catalogue fetch builds a tree that FrameTask can walk. The root has id
 * 0, categories hold nested children, asset frames get rewritten image URLs and each frame carries
 * lock settings. A second case shows that a failed fetch still reports completion and leaves the
 * earlier catalogue in place. Each test starts the stub server and clears the static catalogue
 * first, so a catalogue left by an earlier test in the same JVM cannot satisfy the assertions.
 */
package com.drabevik.photoframe.model;

import com.drabevik.photoframe.TestSupport;
import com.drabevik.photoframe.model.pojo.Frame;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class JsonParseTaskTest {
    private static final String URL = "http://127.0.0.1:8765/catalogue.json";

    @Test
    public void catalogueBecomesTree() throws Exception {
        TestSupport.startServer();
        Catalogue.clear();
        assertTrue(Catalogue.load(URL));
        // Id 0 is the root; the later children(1) and children(2) calls read the first and second
        // of these entries.
        assertEquals(Arrays.asList("Nature", "Classic"), Catalogue.names(Catalogue.children(0)));
        List<Frame> classic = Catalogue.children(2);
        assertEquals(Arrays.asList("Vintage", "Classic Portrait", "Classic Landscape"), Catalogue.names(classic));
        assertTrue(classic.get(0).isCategoryEntity() && !classic.get(0).isEditable());
        assertEquals(Arrays.asList("Blue Portrait", "Blue Landscape"), Catalogue.names(Catalogue.children(3)));

        Frame asset = classic.get(1);
        assertTrue(asset.isAssetFile() && asset.isEditable() && !asset.isCategoryEntity());
        assertEquals("assets://frames/frame_portrait.png", asset.getIdentifier());
        assertEquals("file:///android_asset/frames/frame_portrait.png", asset.getImageUrl());
        assertEquals(2, asset.getType());

        List<Frame> nature = Catalogue.children(1);
        // The third Nature child is not an asset file, and lock state comes from each frame's
        // settings: the first is unlocked and the third locked.
        assertFalse(nature.get(2).isAssetFile());
        assertFalse(nature.get(0).getSettings().isLocked());
        assertTrue(nature.get(2).getSettings().isLocked());
    }

    @Test
    public void failedFetchStillFinishesAndKeepsCatalogue() throws Exception {
        TestSupport.startServer();
        Catalogue.clear();
        assertTrue(Catalogue.load(URL));
        // The missing file still makes load return true, so the listener fires on failure too. The
        // root's children afterwards show the first catalogue was kept.
        assertTrue(Catalogue.load("http://127.0.0.1:8765/missing.json"));
        assertEquals(Arrays.asList("Nature", "Classic"), Catalogue.names(Catalogue.children(0)));
    }
}
