/*
 * Feeds OAFirebaseMessagingService bundles shaped like FCM messages and checks what
 * NotificationManager then holds. It checks title and text, the tap intent, channel, style, large
 * icon, the ongoing flag and buttons, and that some messages post nothing at all. send builds a
 * RemoteMessage from key and value pairs and hands it to the single service made in setUp. deliver
 * then idles until a notification with the given id appears, waiting longer when an image has to
 * be fetched from the stub server. press hands a button's saved intent straight to ButtonReceiver.
 * Because the service is shared, tests can show that messages still loading images do not disturb
 * each other.
 */
package com.drabevik.photoframe.util;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;

import com.drabevik.photoframe.TestSupport;
import com.drabevik.photoframe.controller.activity.SplashActivity;
import com.google.firebase.messaging.RemoteMessage;
import com.status.android.islamic_picture.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.Arrays;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Push messages delivered to the messaging service as FCM does, and the notification buttons. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class PushNotificationTest {
    /**
     * Base for image URLs on the stub server; missing.png under it is used as a load that fails.
     */
    private static final String FRAMES = "http://127.0.0.1:8765/frames/";
    private Context app;
    private NotificationManager manager;
    private OAFirebaseMessagingService service;

    @Before
    public void setUp() throws Exception {
        TestSupport.startServer();
        app = RuntimeEnvironment.getApplication();
        manager = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        // One instance receives every send within a test.
        service = Robolectric.buildService(OAFirebaseMessagingService.class).create().get();
    }

    /** Delivers a message to the one service, as FCM does (data keys; gcm.n.* keys for the notification part). */
    private Bundle send(String... pairs) {
        Bundle bundle = new Bundle();
        // Pairs alternate key then value; an odd count would make pairs[i + 1] throw.
        for (int i = 0; i < pairs.length; i += 2) {
            bundle.putString(pairs[i], pairs[i + 1]);
        }
        service.onMessageReceived(new RemoteMessage(bundle));
        return bundle;
    }

    /** Delivers a message; returns what is posted under id. */
    private Notification deliver(int id, String... pairs) {
        Bundle bundle = send(pairs);
        // no image to load: a post would be done at once
        long wait = bundle.containsKey("bul") || bundle.containsKey("iul") ? 10000 : 200;
        // A null result is meaningful: tests of messages that must post nothing assert null after
        // the wait.
        TestSupport.idleUntil(() -> shadowOf(manager).getNotification(id) != null, wait);
        return shadowOf(manager).getNotification(id);
    }

    private static String[] titles(Notification n) {
        // No actions array means no buttons and yields an empty array.
        String[] titles = new String[n.actions == null ? 0 : n.actions.length];
        for (int i = 0; i < titles.length; i++) {
            titles[i] = n.actions[i].title.toString();
        }
        return titles;
    }

    private int largeIconCorner(Notification n) {
        // The top-left pixel is enough to tell icons apart when compared with the same pixel of
        // the expected source.
        return ((BitmapDrawable) n.getLargeIcon().loadDrawable(app)).getBitmap().getPixel(0, 0);
    }

    private static Bitmap frame(String name) throws IOException {
        byte[] png = Files.readAllBytes(Paths.get("stubs/data/frames", name));
        // Decodes the same file the stub server serves, for pixel comparison.
        return BitmapFactory.decodeByteArray(png, 0, png.length);
    }

    private static void assertTemplate(String style, Notification n) {
        // The template extra holds the style's nested class name, so BigTextStyle is expected as
        // android.app.Notification$BigTextStyle.
        assertEquals("android.app.Notification$" + style, n.extras.getString(Notification.EXTRA_TEMPLATE));
    }

    @Test
    public void messageBecomesNotificationWithItsLinkAndButtons() {
        // Without nid, the notification is posted under id 100.
        Notification n = deliver(100, "gcm.n.e", "1", "gcm.n.title", "Hello", "gcm.n.body", "New frames",
                "dl", "https://example.com/news", "sac", "yes", "tsh", "Look");
        assertEquals("Hello", n.extras.getString(Notification.EXTRA_TITLE));
        assertEquals("New frames", n.extras.getString(Notification.EXTRA_TEXT));
        // With dl present, the tap opens that link with ACTION_VIEW.
        Intent tap = shadowOf(n.contentIntent).getSavedIntent();
        assertEquals(Intent.ACTION_VIEW, tap.getAction());
        assertEquals("https://example.com/news", tap.getDataString());
        assertEquals("general", n.getChannelId());
        // sac set and share text present give all three buttons in this order.
        assertEquals("[Close, Share, Open]", Arrays.toString(titles(n)));
    }

    @Test
    public void bigTextBigPictureAndFailedPictureFallback() throws IOException {
        // bmsg, no link: big text, the launcher icon, a tap opens the app
        Notification text = deliver(1, "nid", "1", "ttl", "T", "msg", "m", "bmsg", "Long text");
        assertTemplate("BigTextStyle", text);
        assertEquals("Long text", text.extras.getCharSequence(Notification.EXTRA_BIG_TEXT).toString());
        assertEquals(BitmapFactory.decodeResource(app.getResources(), R.mipmap.ic_launcher).getPixel(0, 0),
                largeIconCorner(text));
        assertEquals(SplashActivity.class.getName(),
                shadowOf(text.contentIntent).getSavedIntent().getComponent().getClassName());
        assertEquals(0, text.flags & Notification.FLAG_ONGOING_EVENT);

        // a loadable bul: big picture; iul is the large icon; a download message is ongoing
        Notification picture = deliver(2, "nid", "2", "ttl", "T", "msg", "m", "bmsg", "Long text", "pm", "TRUE",
                "bul", FRAMES + "blue_landscape.png", "iul", FRAMES + "classic.png");
        assertTemplate("BigPictureStyle", picture);
        assertEquals(180, ((Bitmap) picture.extras.get(Notification.EXTRA_PICTURE)).getWidth());
        assertEquals(frame("classic.png").getPixel(0, 0), largeIconCorner(picture));
        assertTrue((picture.flags & Notification.FLAG_ONGOING_EVENT) != 0);

        // a bul that fails to load: the plain notification with its big text
        Notification fallback = deliver(3, "nid", "3", "ttl", "T", "msg", "m", "bmsg", "Long text",
                "bul", FRAMES + "missing.png");
        // The image failed to load, yet a notification is still posted, with big text rather than
        // a big picture.
        assertNotNull(fallback);
        assertTemplate("BigTextStyle", fallback);
    }

    @Test
    public void backgroundMessageAndInstalledAppLinkPostNothing() {
        // Links to this package count as already installed.
        TestSupport.installPackage("com.other.app");

        // ibg set to Y posts nothing.
        assertNull(deliver(100, "ttl", "T", "ibg", "Y"));
        // A link to an installed package posts nothing, in either the market form or the store
        // page form.
        assertNull(deliver(100, "ttl", "T", "dl", "market://details?id=com.other.app&hl=en"));
        assertNull(deliver(100, "ttl", "T", "dl", "https://play.google.com/store/apps/details?id=com.other.app"));
        // this app's own link, and a package not installed, are posted
        assertNotNull(deliver(1, "nid", "1", "ibg", "no", "dl", "market://details?id=" + app.getPackageName()));
        assertNotNull(deliver(2, "nid", "2", "dl", "market://details?id=com.absent.app"));
    }

    @Test
    public void flagsAndIdsParsed() {
        // A non-numeric nid falls back to id 100.
        Notification shareUrl = deliver(100, "nid", "abc", "sac", "Y", "shul", "http://s/u", "tsh", "t", "dl", "http://d");
        assertEquals("[Close, Share, Open]", Arrays.toString(titles(shareUrl)));
        // When both shul and tsh are given, the Share button carries shul.
        assertEquals("http://s/u", shadowOf(shareUrl.actions[1].actionIntent).getSavedIntent().getStringExtra("SHARE_DATA"));
        // The Open button carries the posting id, so the receiver can cancel that notification.
        assertEquals(100, shadowOf(shareUrl.actions[2].actionIntent).getSavedIntent().getIntExtra("NOTIFICATION_ID", 0));
        // no share data: no Share button
        assertEquals("[Close, Open]", Arrays.toString(titles(deliver(7, "nid", "7", "sac", "true"))));
        // no sac: no buttons, whatever the message before had
        assertEquals(0, titles(deliver(9, "nid", "9")).length);
        // sac yes, Y, true and TRUE all enable buttons; no or a missing sac gives none.
        assertEquals(0, titles(deliver(8, "nid", "8", "sac", "no")).length);
    }

    @Test
    public void nextMessageWhileImagesLoadKeepsEachNotificationsOwnContent() {
        // the big picture, its failed-load fallback, the large icon: each still loading when the next message comes
        send("nid", "1", "ttl", "First", "bul", FRAMES + "vintage.png?race");
        send("nid", "3", "ttl", "Third", "bul", FRAMES + "missing.png");
        send("nid", "5", "ttl", "Fifth", "iul", FRAMES + "nature.png?race");
        // This message has no image, so it is posted while the others are still loading.
        deliver(2, "nid", "2", "ttl", "Second");
        // Indexed by id minus 1; id 4 is never sent.
        String[] titles = {"First", "Second", "Third", null, "Fifth"};
        for (int id : new int[]{1, 3, 5, 2}) {
            // Each id must end up with its own title, so a later message cannot overwrite an
            // earlier one still in progress.
            assertTrue(TestSupport.idleUntil(() -> shadowOf(manager).getNotification(id) != null, 10000));
            assertEquals(titles[id - 1], shadowOf(manager).getNotification(id).extras.getString(Notification.EXTRA_TITLE));
        }
    }

    /** Delivers a button's broadcast to the manifest's receiver, as Android does for the explicit intent. */
    private void press(Notification n, int button) {
        // Button 0 is Close, 1 is Share and 2 is Open, as the title checks above show.
        new ButtonReceiver().onReceive(app, shadowOf(n.actions[button].actionIntent).getSavedIntent());
    }

    @Test
    public void buttonsCancelAndOpenOrShare() {
        String[] message = {"nid", "5", "sac", "yes", "tsh", "Look at this", "dl", "https://example.com/x"};
        press(deliver(5, message), 0);
        // Close cancels the notification and starts nothing.
        assertNull(shadowOf(manager).getNotification(5));
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());

        press(deliver(5, message), 1);
        assertNull(shadowOf(manager).getNotification(5));
        Intent chooser = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        // Share cancels, then offers the share text through a text/plain chooser.
        assertEquals("Share using", chooser.getCharSequenceExtra(Intent.EXTRA_TITLE).toString());
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("text/plain", send.getType());
        assertEquals("Look at this", send.getStringExtra(Intent.EXTRA_TEXT));

        press(deliver(5, message), 2);
        assertNull(shadowOf(manager).getNotification(5));
        Intent open = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, open.getAction());
        assertEquals("https://example.com/x", open.getDataString());

        // an older notification's buttons act on it, with its own data: plain, then big picture
        for (String bul : new String[]{"", FRAMES + "blue_portrait.png?older"}) {
            // Cleared so ids 11 and 12 start fresh in each round; an empty bul gives the plain
            // notification, the other the big picture.
            manager.cancelAll();
            Notification older = deliver(11, "nid", "11", "sac", "yes", "tsh", "Older", "bul", bul);
            deliver(12, "nid", "12", "sac", "yes", "tsh", "Newer", "bul", bul);
            // After the newer notification is posted, the older Share button still holds the older
            // text.
            assertEquals("Older", shadowOf(older.actions[1].actionIntent).getSavedIntent().getStringExtra("SHARE_DATA"));
            press(older, 0);
            assertNull(shadowOf(manager).getNotification(11));
            // Closing the older notification cancels only id 11.
            assertNotNull(shadowOf(manager).getNotification(12));
        }

        // an empty action does nothing, not even the cancel
        deliver(5, message);
        // Valid extras with an empty action: the receiver must neither cancel nor start anything.
        new ButtonReceiver().onReceive(app, new Intent("").putExtra("NOTIFICATION_ID", 5)
                .putExtra("DOWNLOAD_LINK", "https://example.com/x"));
        assertNotNull(shadowOf(manager).getNotification(5));
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
    }
}
