/*
 * Boots the app from its launcher intent under Robolectric, follows each activity it starts until
 * the home screen is reached, and saves a PNG screenshot of that screen under target. TestSupport
 * runs the catalogue server and pumps the main looper, so real background loads can finish between
 * steps.
 */
package com.drabevik.photoframe;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

import com.drabevik.photoframe.controller.activity.HomeActivity;
import com.drabevik.photoframe.controller.activity.SplashActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;

/** The start (README): the stub server, then the app booted as Android does, up to the home screen and a screenshot. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppStart {
    @Test
    public void start() throws Exception {
        TestSupport.startServer();
        Intent main = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                .setClass(RuntimeEnvironment.getApplication(), SplashActivity.class);
        Activity screen = Robolectric.buildActivity(SplashActivity.class, main).setup().get();
        // Each started activity is launched in turn. If nothing starts within 30 seconds, the loop
        // stops and the screenshot shows whatever screen was reached.
        while (!(screen instanceof HomeActivity)) {
            Intent next = TestSupport.nextStarted(30000);
            if (next == null) break;
            screen = TestSupport.launch(next);
        }
        TestSupport.idleUntil(() -> false, 1500); // the slides load through Glide
        View root = screen.getWindow().getDecorView();
        // Math.max keeps both sides at least 1, because createBitmap rejects a zero size when the
        // decor view has not been laid out.
        Bitmap shot = Bitmap.createBitmap(Math.max(1, root.getWidth()), Math.max(1, root.getHeight()), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(shot));
        File png = new File("target/start-screen.png");
        try (FileOutputStream out = new FileOutputStream(png)) {
            shot.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("Screen reached: " + screen.getClass().getSimpleName() + "; screenshot: " + png.getAbsolutePath());
        TestSupport.stopServer();
    }
}
