/*
 * Static test helpers over the catalogue that FrameTask keeps in a static field. clear resets that
 * field to null. load runs the launch's JsonParseTask against a URL and idles until the task's
 * listener sets a flag. children builds a bare parent Frame with the given id and collects what a
 * fresh FrameTask's listener receives for it. Tests call clear and load before children, so the
 * tree it walks is the one just fetched.
 */
package com.drabevik.photoframe.model;

import android.os.Handler;
import android.os.Looper;

import com.drabevik.photoframe.TestSupport;
import com.drabevik.photoframe.model.pojo.Frame;

import java.util.ArrayList;
import java.util.List;

import static org.robolectric.Shadows.shadowOf;

/** Test access to the stored catalogue: cleared, and read through FrameTask as the browse screen reads it. */
public final class Catalogue {
    private Catalogue() {
    }

    public static void clear() {
        FrameTask.catalogue = null;
    }

    /** Runs the launch's catalogue fetch (JsonParseTask) against url; true once it has finished. */
    public static boolean load(String url) {
        // A one-element array lets the listener lambda set a flag that this method reads
        // afterwards; a plain local would have to be effectively final.
        boolean[] finished = {false};
        JsonParseTask task = new JsonParseTask(new Handler(Looper.getMainLooper()));
        task.registerListener(() -> finished[0] = true);
        task.parseJson(url);
        // Returns false if the listener has not fired within the timeout, so callers assert on the
        // result rather than assuming completion.
        return TestSupport.idleUntil(() -> finished[0], 30000);
    }

    /** The children FrameTask reports for the node with this id (all types). */
    public static List<Frame> children(int parentId) {
        Frame parent = new Frame();
        parent.setId(parentId);
        List<Frame> found = new ArrayList<>();
        FrameTask task = new FrameTask(new Handler(Looper.getMainLooper()));
        task.registerListener(new FrameTask.Listener() {
            public void onFramesLoaded(List<Frame> frames) {
                found.addAll(frames);
            }

            public void onFramesEmpty() {
            }

            public void onFrameCollectionItemClicked(Frame frame) {
            }
        });
        // Passes -1 as the type argument, which the method comment above describes as all types.
        task.loadFrames(parent, -1);
        // Runs what the task posted to the main-looper handler, so the listener has filled found
        // before it is returned.
        shadowOf(Looper.getMainLooper()).idle();
        return found;
    }

    public static List<String> names(List<Frame> frames) {
        List<String> names = new ArrayList<>();
        for (Frame frame : frames) names.add(frame.getName());
        return names;
    }
}
