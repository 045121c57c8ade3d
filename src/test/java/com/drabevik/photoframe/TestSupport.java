/*
 * Shared helpers for the Robolectric tests: one HTTP server for the whole process, looper pumping
 * that lets real worker threads finish, activity launching from captured intents, editor setup,
 * and a fresh external storage tree. The server is tracked in a static field and also in a system
 * property. The static field belongs to one sandbox's copy of this class, while system properties
 * are seen by every sandbox. idleUntil is the wait that nextStarted, editor and many tests build
 * on.
 */
package com.drabevik.photoframe;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.os.Environment;
import android.os.Looper;

import com.drabevik.photoframe.controller.activity.FrameEditingActivity;
import com.drabevik.photoframe.model.pojo.Frame;
import com.drabevik.photoframe.util.FrameStore;
import com.status.android.islamic_picture.R;

import com.sun.net.httpserver.HttpServer;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowEnvironment;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Comparator;
import java.util.function.BooleanSupplier;
import java.util.stream.Stream;

import stubserver.StubServer;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Test support: the stub server, and the main looper driven while background work runs for real. */
public final class TestSupport {
    /**
     * The server this copy of the class started. It is compared with the system property to find
     * out whether another sandbox has replaced it since.
     */
    private static HttpServer server;
    private static final File EXTERNAL = new File("target/external-storage").getAbsoluteFile();

    private TestSupport() {
    }

    /**
     * Starts the catalogue and install-report server on the port the app's settings name. Each Robolectric sandbox
     * loads its own copy of StubServer (and of its recorded reports), so a sandbox takes the port over from another.
     */
    public static synchronized void startServer() throws IOException {
        Object running = System.getProperties().get("stubserver");
        // A new server is needed when this copy has none, or when the property holds another
        // sandbox's server or nothing. Any running one is stopped first, so port 8765 can be bound
        // again.
        if (server == null || running != server) {
            if (running instanceof HttpServer) ((HttpServer) running).stop(0);
            server = StubServer.start(8765);
            System.getProperties().put("stubserver", server);
            // One hook is added per start. stopServer acts only while the property still names
            // this copy's server, so extra hooks do nothing.
            Runtime.getRuntime().addShutdownHook(new Thread(TestSupport::stopServer));
        }
    }

    /** Stops the server this sandbox started, if it still runs. */
    public static synchronized void stopServer() {
        // remove(key, value) succeeds only while the property still holds this server, so one
        // sandbox never stops a server another sandbox started.
        if (server != null && System.getProperties().remove("stubserver", server)) StubServer.stop(server);
    }

    /** Idles the main looper until the condition holds or the time runs out; returns the condition's value. */
    public static boolean idleUntil(BooleanSupplier condition, long millis) {
        long end = System.currentTimeMillis() + millis;
        while (true) {
            // Idling runs queued main-thread work, such as results that worker threads posted
            // back, before the condition is read.
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) return true;
            if (System.currentTimeMillis() > end) return false;
            try {
                // The condition is checked after every idle, so it gets one last check once the
                // deadline has passed. The short sleep gives background threads real time to run.
                Thread.sleep(10);
            } catch (InterruptedException e) {
                return false;
            }
        }
    }

    /** Waits for the next activity the app starts and returns its intent (null when none within the time). */
    public static Intent nextStarted(long millis) {
        Intent[] found = new Intent[1];
        // The one-element array lets the lambda keep the intent it polled. getNextStartedActivity
        // consumes that start, so the same intent is never returned twice.
        idleUntil(() -> (found[0] = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null, millis);
        return found[0];
    }

    /** Starts the activity an intent names, as Android would, up to resumed. */
    public static Activity launch(Intent intent) throws ClassNotFoundException {
        // Only the component's class name is read, so the intent must be explicit; an intent
        // without a component fails here.
        Class<? extends Activity> cls = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
        return Robolectric.buildActivity(cls, intent).setup().get();
    }

    /** Hands the frame over as the browse screen does and opens the editor, until the frame is applied. */
    public static FrameEditingActivity openEditor(Frame frame) {
        return editor(frame).get();
    }

    /** As openEditor, and returns the editor's controller. */
    public static ActivityController<FrameEditingActivity> editor(Frame frame) {
        // The editor takes its frame from this static field, so the field is set before the
        // activity is built.
        FrameStore.currentFrame = frame;
        ActivityController<FrameEditingActivity> editor = Robolectric.buildActivity(FrameEditingActivity.class).setup();
        // Fails the test unless the editor's view holds a bitmap within 10 seconds, which means
        // the frame was applied.
        assertTrue(idleUntil(() -> editor.get().editorView.getCurrentBitmap() != null, 10000));
        return editor;
    }

    /** Installs an app with this package name. */
    public static void installPackage(String packageName) {
        PackageInfo info = new PackageInfo();
        info.packageName = packageName;
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(info);
    }

    /**
     * Empties one fixed external storage folder and puts the public directories (DCIM, Downloads) under it, as on a
     * device. Fixed for the whole run, because the FileProvider keeps the roots it first reads. Returns the folder
     * the editor saves pictures to (DCIM/<app name>), made.
     */
    public static File externalStorage() throws IOException {
        EXTERNAL.mkdirs();
        try (Stream<Path> files = Files.walk(EXTERNAL.toPath())) {
            // Reverse order deletes the children before their folders, so each directory is
            // already empty when it is deleted. The root itself is kept.
            files.sorted(Comparator.reverseOrder()).filter(p -> !p.equals(EXTERNAL.toPath())).forEach(p -> p.toFile().delete());
        }
        ShadowEnvironment.setExternalStorageDirectory(EXTERNAL.toPath());
        // The private and the public external directories both point at the same folder, so DCIM
        // lies directly under it.
        ShadowEnvironment.setExternalStoragePublicDirectory(EXTERNAL.toPath());
        File pictures = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM),
                RuntimeEnvironment.getApplication().getString(R.string.app_name));
        pictures.mkdirs();
        return pictures;
    }
}
