/*
 * Filters the shared static catalogue that JsonParseTask fills and reports the matches to
 * listeners through the handler. loadFrames picks the children of a parent, optionally by type;
 * loadFramesForFrameEditingActivity picks the editable siblings of a frame and keeps them as
 * currentItem. unlockFrameItem edits the lock on the catalogue entry itself, and an empty result
 * is reported as onFramesEmpty instead of onFramesLoaded.
 */
package com.drabevik.photoframe.model;

import android.os.Handler;

import com.drabevik.photoframe.model.pojo.Frame;

import java.util.ArrayList;
import java.util.List;

/**
 * Lists levels of the frame catalogue that JsonParseTask stored and reports them on the handler's
 * thread.
 */
public class FrameTask extends ObservableTask<FrameTask.Listener> {
    /**
     * The whole catalogue, written by JsonParseTask; null until it has been loaded.
     */
    static volatile List<Frame> catalogue;

    private Handler mHandler;
    private List<Frame> currentItem;

    public interface Listener {
        void onFramesLoaded(List<Frame> frames);

        void onFramesEmpty();

        void onFrameCollectionItemClicked(Frame frame);
    }

    public FrameTask(Handler handler) {
        mHandler = handler;
    }

    /**
     * Reports the children of parent; type -1 takes every type.
     */
    public void loadFrames(Frame parent, int type) {
        List<Frame> items = new ArrayList<Frame>();
        // Before the catalogue arrives the list stays empty, and listeners get onFramesEmpty.
        if (catalogue != null) {
            for (Frame frame : catalogue) {
                // With type 2 only children of type 2 pass; with -1 every child of parent passes.
                if (frame.getParentId() == parent.getId() && (type == -1 || frame.getType() == type)) {
                    items.add(frame);
                }
            }
        }
        post(items);
    }

    /**
     * Reports the frames beside the current one, for the editor's picker.
     */
    public void loadFramesForFrameEditingActivity(Frame current) {
        List<Frame> items = new ArrayList<Frame>();
        if (catalogue != null && current != null) {
            for (Frame frame : catalogue) {
                // Siblings share the current frame's parent id; the current frame itself is
                // included when it is editable.
                if (frame.getParentId() == current.getParentId() && frame.isEditable()) {
                    items.add(frame);
                }
            }
        }
        // Replaced on every call, even with an empty list, so isFrameItemListLoadedForFrameEditing
        // turns false when no sibling matches.
        currentItem = items;
        post(items);
    }

    public boolean isFrameItemListLoadedForFrameEditing() {
        return currentItem != null && currentItem.size() != 0;
    }

    public List<Frame> getCurrentItem() {
        return currentItem;
    }

    /**
     * Clears the lock of the catalogue entry with the same id.
     */
    public void unlockFrameItem(Frame item) {
        if (catalogue == null) {
            return;
        }
        for (Frame frame : catalogue) {
            if (frame.getId() == item.getId() && frame.getSettings() != null) {
                // Changes the shared Frame objects in memory only, so every list built from the
                // catalogue sees the unlock; AppPreferences.saveUnlockedFrame is what persists it.
                frame.getSettings().setLocked(false);
            }
        }
    }

    private void post(final List<Frame> items) {
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                for (Listener l : getListeners()) {
                    // Each listener gets exactly one of the two calls per post.
                    if (items.size() == 0) {
                        l.onFramesEmpty();
                    } else {
                        l.onFramesLoaded(items);
                    }
                }
            }
        });
    }
}
