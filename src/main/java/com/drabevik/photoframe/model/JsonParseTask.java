/*
 * Background fetch of the catalogue JSON. The response's "frames" array becomes Frame objects,
 * entries saved as unlocked in AppPreferences are unlocked, and the finished list replaces
 * FrameTask.catalogue in a single assignment. Listeners then get onJsonParsingFinished on the
 * handler, and FrameTask tells them whether any data exists.
 */
package com.drabevik.photoframe.model;

import android.os.Handler;

import com.drabevik.photoframe.application.GlobalApplication;
import com.drabevik.photoframe.model.pojo.Frame;
import com.drabevik.photoframe.util.HttpManager;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Request;
import okhttp3.Response;

/**
 * Fetches the frame catalogue and stores it for FrameTask, with the unlocks saved earlier applied.
 */
public class JsonParseTask extends ObservableTask<JsonParseTask.Listener> {
    private Handler mHandler;

    public interface Listener {
        void onJsonParsingFinished();
    }

    public JsonParseTask(Handler handler) {
        mHandler = handler;
    }

    /**
     * Runs on a worker thread. Listeners hear of the end on the handler's thread even when the
     * fetch failed or the device is offline; the catalogue is then left as it was.
     */
    public void parseJson(final String url) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    GlobalApplication app = GlobalApplication.getInstance();
                    Response response = HttpManager.getInstance(app).client
                            .newCall(new Request.Builder().url(url).build()).execute();
                    // Expects a top-level object with a "frames" array; any other shape throws and
                    // is caught below.
                    JSONArray array = new JSONObject(response.body().string()).getJSONArray("frames");
                    List<Frame> frames = new ArrayList<Frame>(array.length());
                    for (int i = 0; i < array.length(); i++) {
                        // An exception on any element aborts the whole parse, so a partial list is
                        // never published.
                        Frame frame = new Frame(array.getJSONObject(i));
                        if (frame.getSettings() != null && app.getAppPreferences().isUnlocked(frame)) {
                            frame.getSettings().setLocked(false);
                        }
                        frames.add(frame);
                    }
                    // Assigned only after the full list is built; the field is volatile, so
                    // FrameTask on another thread sees the complete list.
                    FrameTask.catalogue = frames;
                } catch (Exception e) {
                    e.printStackTrace();
                }
                mHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        for (Listener l : getListeners()) {
                            l.onJsonParsingFinished();
                        }
                    }
                });
            }
        }).start();
    }
}
