/*
 * Turns each incoming Firebase message into a notification. onMessageReceived reads the
 * notification payload and then the short data keys into fields, with the data keys winning, and
 * builds the launch intent from the dl link or from this app's launcher. It may stop early when
 * the link names another installed package. Unless ibg is set, it clones itself and hands the copy
 * to Glide loads: with a big image URL it builds a BigPictureStyle notification, otherwise (or
 * when that load fails) showNotification builds a plain or BigTextStyle one. Both paths can add a
 * large icon and ButtonReceiver buttons, and both end in postNotification.
 */
package com.drabevik.photoframe.util;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.Drawable;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Build;

import androidx.core.app.NotificationCompat;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.CustomTarget;
import com.bumptech.glide.request.transition.Transition;
import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;
import com.status.android.islamic_picture.R;

import java.util.Map;

/**
 * Turns each push message into a notification. The fields hold the current message.
 * onMessageReceived resets most of them, but messageType and notificationTag are not reset, so a
 * value from an earlier message stays until a later one sets it.
 */
public final class OAFirebaseMessagingService extends FirebaseMessagingService implements Cloneable {
    /**
     * Set from "ibg". When true, the message is parsed but no notification is shown.
     */
    boolean isBackground = false;
    /**
     * Set from "pm". When true, the download icon is used and the notification is made ongoing.
     */
    boolean isDownload = false;
    /**
     * Set from "sac". When true, the Close, Share and Open buttons are added.
     */
    boolean showActions = false;

    /**
     * Reset to the app name for each message, then replaced by the payload title and then by
     * "ttl".
     */
    String title = "";
    String message = "";
    String shareText = "";
    /**
     * The large icon source, from "iul". When empty, the launcher icon is used.
     */
    String imageUrl = "";
    /**
     * The share button text, from "shul". It is preferred over shareText ("tsh") when both are
     * set.
     */
    String shareUrl = "";
    /**
     * The link from "dl", opened both by a tap and by the Open button.
     */
    String downloadLink = "";
    /**
     * Read from resources for each message. postNotification also creates the channel under this
     * id.
     */
    String channelId;
    /**
     * The tap target: a view intent for downloadLink, or this app's launcher intent when there is
     * no link.
     */
    Intent launchIntent;
    /**
     * Defaults to 100 and is overridden by "nid". It is the posted notification id, so a later
     * message with the same id replaces the shown one, and it is also the request code for the
     * button intents.
     */
    int notificationId = 100;
    /**
     * From "bul". A non-empty value selects the big-picture path.
     */
    private String bigImageUrl = "";
    /**
     * The package id parsed from a store link, the whole link for other links, or title plus id
     * when there is no link.
     */
    private String playStoreId = "";
    /**
     * From "bmsg". A non-empty value switches showNotification to BigTextStyle.
     */
    private String bigMessage = "";
    private String promoType = "";
    private String notificationTag = "";
    private String messageType = "";

    @Override
    public final void onMessageReceived(RemoteMessage remoteMessage) {
        Map<String, String> data = remoteMessage.getData();
        isBackground = false;
        isDownload = false;
        showActions = false;
        shareUrl = "";
        shareText = "";
        // A message without any title shows the app name.
        title = getApplicationContext().getResources().getString(R.string.app_name);
        message = "";
        bigMessage = "";
        imageUrl = "";
        bigImageUrl = "";
        downloadLink = "";
        promoType = "";
        notificationId = 100;
        playStoreId = "";

        channelId = getResources().getString(R.string.default_notification_channel_id);

        // The payload values are read first so that the data keys below can override title and
        // message.
        if (remoteMessage.getNotification() != null) {
            if (remoteMessage.getNotification().getTitle() != null) {
                title = remoteMessage.getNotification().getTitle();
            }
            if (remoteMessage.getNotification().getBody() != null) {
                message = remoteMessage.getNotification().getBody();
            }
            if (remoteMessage.getNotification().getTag() != null) {
                notificationTag = remoteMessage.getNotification().getTag();
            }
        }

        if (data.containsKey("ibg")) {
            try {
                // Flag keys count as true only for yes, true or y in any case. A null value throws
                // inside the try and leaves the flag false.
                String identifier = data.get("ibg").toLowerCase();
                isBackground = identifier.equalsIgnoreCase("yes") || identifier.equalsIgnoreCase("true") || identifier.equalsIgnoreCase("y");
            } catch (Exception ignored) {
            }
        }

        if (data.containsKey("nid")) {
            try {
                // A non-numeric nid is ignored, and 100 stays.
                notificationId = Integer.parseInt(data.get("nid"));
            } catch (Exception ignored) {
            }
        }

        if (data.containsKey("ttl")) {
            title = data.get("ttl");
        }

        if (data.containsKey("msg")) {
            message = data.get("msg");
        }

        if (data.containsKey("bmsg")) {
            bigMessage = data.get("bmsg");
        }

        if (data.containsKey("type")) {
            messageType = data.get("type");
        }

        if (data.containsKey("pm")) {
            try {
                String identifier = data.get("pm").toLowerCase();
                isDownload = identifier.equalsIgnoreCase("yes") || identifier.equalsIgnoreCase("true") || identifier.equalsIgnoreCase("y");
            } catch (Exception ignored) {
            }
        }

        if (data.containsKey("iul")) {
            imageUrl = data.get("iul");
        }
        if (data.containsKey("bul")) {
            bigImageUrl = data.get("bul");
        }

        if (data.containsKey("sac")) {
            try {
                String identifier = data.get("sac").toLowerCase();
                showActions = identifier.equalsIgnoreCase("yes") || identifier.equalsIgnoreCase("true") || identifier.equalsIgnoreCase("y");
            } catch (Exception ignored) {
            }
        }

        if (data.containsKey("shul")) {
            shareUrl = data.get("shul");
        }
        if (data.containsKey("tsh")) {
            shareText = data.get("tsh");
        }
        if (data.containsKey("pt")) {
            promoType = data.get("pt");
        }
        if (data.containsKey("dl")) {
            downloadLink = data.get("dl");
            playStoreId = downloadLink;
            if (downloadLink.contains("market:")) {
                playStoreId = downloadLink.substring(downloadLink.indexOf("?id=") + 4, downloadLink.length());
                if (playStoreId.contains("&")) {
                    playStoreId = playStoreId.replace(downloadLink.substring(downloadLink.indexOf("&"), downloadLink.length()), "");
                }
                // A link to this app's own package is still shown. A link to any other package
                // that is already installed ends the method with no notification.
                if (playStoreId.equalsIgnoreCase(getApplicationContext().getPackageName())) {
                } else {
                    if (DeviceUtils.getInstalledPackages(getApplicationContext()).contains(playStoreId)) {
                        return;
                    }
                }
            } else if (downloadLink.contains("https:") && downloadLink.contains("play.google.com")) {
                playStoreId = downloadLink.substring(downloadLink.indexOf("?id=") + 4, downloadLink.length());
                if (playStoreId.contains("&")) {
                    playStoreId = playStoreId.replace(downloadLink.substring(downloadLink.indexOf("&"), downloadLink.length()), "");
                }
                if (playStoreId.equalsIgnoreCase(getApplicationContext().getPackageName())) {
                } else {
                    if (DeviceUtils.getInstalledPackages(getApplicationContext()).contains(playStoreId)) {
                        return;
                    }
                }
            }
            // Every dl link that was not dropped above, store link or not, is opened with
            // ACTION_VIEW on tap.
            Uri link = Uri.parse(downloadLink);
            launchIntent = new Intent(Intent.ACTION_VIEW, link);
        } else {
            // With no dl, a tap opens this app. For title "News" and nid 7, playStoreId becomes
            // "News7".
            launchIntent = getApplicationContext().getPackageManager().getLaunchIntentForPackage(getApplicationContext().getPackageName());
            playStoreId = title + String.valueOf(notificationId);
        }


        if (messageType.equalsIgnoreCase("adv") && promoType.length() > 0) {
        }

        // With ibg set, the fields are updated but nothing is posted.
        if (!isBackground) {
            final Context applicationContext = getApplicationContext();
            // The loads below end later, on the main thread, after a message arriving meanwhile
            // may have rewritten the fields; they read this message's own copy.
            final OAFirebaseMessagingService msg;
            try {
                // Object.clone, allowed because the class implements Cloneable, copies each field
                // value into a new instance, so later reassignments of these fields do not reach
                // the copy.
                msg = (OAFirebaseMessagingService) clone();
            } catch (CloneNotSupportedException e) {
                throw new AssertionError(e);
            }
            // A big image URL selects the BigPictureStyle path. Without one, the plain path runs
            // at once.
            if (bigImageUrl != null && bigImageUrl.length() > 0) {

                // CustomTarget is bound to no view. The callbacks below build and post the
                // notification once the bitmap arrives or fails.
                Glide.with(applicationContext)
                        .asBitmap()
                        .load(bigImageUrl)
                        .into(new CustomTarget<Bitmap>() {

                            @Override
                            public void onResourceReady(Bitmap resource, Transition<? super Bitmap> transition) {
                                int iconId;
                                if (msg.isDownload) {
                                    iconId = R.drawable.ic_stat_notification_play_download;
                                } else {
                                    iconId = R.drawable.ic_stat_file_cloud_circle;
                                }

                                Uri soundUri = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);

                                // The builder uses the service as its context but takes the
                                // channel and texts from the copy.
                                final NotificationCompat.Builder builder = new NotificationCompat.Builder(OAFirebaseMessagingService.this, msg.channelId)
                                        .setSmallIcon(iconId)
                                        .setSound(soundUri);

                                // Request code -1 is used with FLAG_UPDATE_CURRENT. Launch intents
                                // that match by action and data share one PendingIntent, whose
                                // extras are updated to the newest message's.
                                builder.setContentIntent(PendingIntent.getActivity(applicationContext, -1, msg.launchIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK), PendingIntent.FLAG_UPDATE_CURRENT));
                                builder.setContentTitle(msg.title).setContentText(msg.message);

                                NotificationCompat.BigPictureStyle styleBig = new NotificationCompat.BigPictureStyle();
                                styleBig.setBigContentTitle(msg.title);
                                styleBig.setSummaryText(msg.message);
                                if (resource != null) {
                                    styleBig.bigPicture(resource);
                                }

                                // The buttons are added in the order Close, Share (only when there
                                // is share data), Open.
                                if (msg.showActions) {
                                    Intent hideNotif = new Intent(applicationContext, ButtonReceiver.class);
                                    hideNotif.setAction("CLOSE_ACTION");
                                    hideNotif.putExtra("NOTIFICATION_ID", msg.notificationId);
                                    // The notification id as request code (the action tells the
                                    // buttons apart) gives each notification its own PendingIntent
                                    // per button, so FLAG_UPDATE_CURRENT only updates its own extras.
                                    PendingIntent clearIntent = PendingIntent.getBroadcast(OAFirebaseMessagingService.this, msg.notificationId, hideNotif, PendingIntent.FLAG_UPDATE_CURRENT);
                                    // CLOSE_ACTION only makes ButtonReceiver cancel the
                                    // notification.
                                    builder.addAction(R.drawable.ic_stat_close, "Close", clearIntent);

                                    String shareData = "";
                                    if (msg.shareUrl != null && msg.shareUrl.length() > 0) {
                                        shareData = msg.shareUrl;
                                    } else if (msg.shareText != null && msg.shareText.length() > 0) {
                                        shareData = msg.shareText;
                                    }

                                    if (shareData.length() > 0) {
                                        Intent shareAction = new Intent(applicationContext, ButtonReceiver.class);
                                        shareAction.setAction("SHARE_ACTION");
                                        shareAction.putExtra("NOTIFICATION_ID", msg.notificationId);
                                        shareAction.putExtra("SHARE_DATA", shareData);
                                        PendingIntent shareIntent = PendingIntent.getBroadcast(OAFirebaseMessagingService.this, msg.notificationId, shareAction, PendingIntent.FLAG_UPDATE_CURRENT);
                                        builder.addAction(R.drawable.ic_stat_share, "Share", shareIntent);
                                    }

                                    Intent openAction = new Intent(applicationContext, ButtonReceiver.class);
                                    openAction.setAction("OPEN_ACTION");
                                    openAction.putExtra("NOTIFICATION_ID", msg.notificationId);
                                    // With no dl this extra is empty, so Open only dismisses the
                                    // notification.
                                    openAction.putExtra("DOWNLOAD_LINK", msg.downloadLink);
                                    PendingIntent openIntent = PendingIntent.getBroadcast(OAFirebaseMessagingService.this, msg.notificationId, openAction, PendingIntent.FLAG_UPDATE_CURRENT);
                                    builder.addAction(R.drawable.ic_stat_open_in_new, "Open", openIntent);
                                }

                                builder.setStyle(styleBig);

                                // Ongoing stops a swipe from dismissing the notification.
                                // Auto-cancel still removes it when it is tapped.
                                if (msg.isDownload) {
                                    builder.setOngoing(true);
                                }
                                builder.setAutoCancel(true);


                                // Without an icon URL, the launcher icon is used and the
                                // notification is posted in the else branch below.
                                if (msg.imageUrl == null || msg.imageUrl.length() <= 0) {
                                    builder.setLargeIcon(BitmapFactory.decodeResource(applicationContext.getResources(), R.mipmap.ic_launcher));
                                }

                                if (msg.imageUrl != null && msg.imageUrl.length() > 0) {
                                    // A second Glide load fetches the large icon. Each outcome
                                    // posts exactly once, and a failure uses the launcher icon.
                                    Glide.with(applicationContext)
                                            .asBitmap()
                                            .load(msg.imageUrl)
                                            .into(new CustomTarget<Bitmap>() {


                                                @Override
                                                public void onLoadCleared(Drawable placeholder) {
                                                }

                                                @Override
                                                public void onLoadFailed(Drawable errorDrawable) {
                                                    builder.setLargeIcon(BitmapFactory.decodeResource(applicationContext.getResources(), R.mipmap.ic_launcher));
                                                    Notification note = builder.build();
                                                    if (msg.isDownload) {
                                                        note.flags |= Notification.FLAG_AUTO_CANCEL;
                                                    }
                                                    msg.postNotification(applicationContext, note);
                                                }

                                                @Override
                                                public void onResourceReady(Bitmap resource, Transition<? super Bitmap> transition) {
                                                    builder.setLargeIcon(resource);
                                                    Notification note = builder.build();
                                                    if (msg.isDownload) {
                                                        note.flags |= Notification.FLAG_AUTO_CANCEL;
                                                    }
                                                    msg.postNotification(applicationContext, note);
                                                }

                                            });
                                } else {
                                    // Reached only when imageUrl is empty, so the notification is
                                    // posted straight away.
                                    Notification note = builder.build();
                                    if (msg.isDownload) {
                                        note.flags |= Notification.FLAG_AUTO_CANCEL;
                                    }

                                    if (msg.imageUrl == null || msg.imageUrl.length() <= 0) {
                                        msg.postNotification(applicationContext, note);
                                    }

                                }


                            }

                            @Override
                            public void onLoadCleared(Drawable placeholder) {
                            }

                            @Override
                            public void onLoadFailed(Drawable errorDrawable) {
                                // The big image failed, so the copy falls back to the plain
                                // notification without a picture.
                                msg.showNotification(applicationContext);
                            }
                        });

            } else {
                // There is no big image, so the copy builds the plain notification now.
                msg.showNotification(applicationContext);
            }

        }

    }

    /**
     * Builds the notification without a big picture from this instance's fields, and is called on
     * the cloned copy. launchIntent must be non-null here.
     */
    private void showNotification(Context context) {
        launchIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        // Request code 0 differs from the -1 on the big-picture path, so the two paths keep
        // separate PendingIntents even for equal launch intents.
        PendingIntent finalIntent = PendingIntent.getActivity(this, 0, launchIntent, PendingIntent.FLAG_UPDATE_CURRENT);

        Uri soundUri = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);

        int iconId;
        if (isDownload) {
            iconId = R.drawable.ic_stat_notification_play_download;
        } else {
            iconId = R.drawable.ic_stat_file_cloud_circle;
        }

        final NotificationCompat.Builder builder = new NotificationCompat.Builder(this, channelId)
                .setSmallIcon(iconId)
                .setContentTitle(this.title)
                .setContentText(this.message)
                .setSound(soundUri);

        builder.setContentIntent(finalIntent);
        if (isDownload) {
            builder.setOngoing(true);
        }

        builder.setAutoCancel(true);

        // Long text is shown expanded under BigTextStyle. Without bigMessage, only title and
        // message appear.
        if (this.bigMessage != null && this.bigMessage.length() > 0) {
            NotificationCompat.BigTextStyle bigTextStyle = new NotificationCompat.BigTextStyle();
            bigTextStyle.setBigContentTitle(this.title);
            bigTextStyle.setSummaryText(this.message);
            bigTextStyle.bigText(bigMessage);
            builder.setStyle(bigTextStyle);
        }

        // Adds the same buttons, with the same request codes and extras, as the big-picture path.
        if (showActions) {
            Intent hideNotif = new Intent(context, ButtonReceiver.class);
            hideNotif.setAction("CLOSE_ACTION");
            hideNotif.putExtra("NOTIFICATION_ID", notificationId);
            PendingIntent clearIntent = PendingIntent.getBroadcast(this, notificationId, hideNotif, PendingIntent.FLAG_UPDATE_CURRENT);
            builder.addAction(R.drawable.ic_stat_close, "Close", clearIntent);

            String shareData = "";
            if (shareUrl != null && shareUrl.length() > 0) {
                shareData = shareUrl;
            } else if (shareText != null && shareText.length() > 0) {
                shareData = shareText;
            }

            if (shareData.length() > 0) {
                Intent shareAction = new Intent(context, ButtonReceiver.class);
                shareAction.setAction("SHARE_ACTION");
                shareAction.putExtra("NOTIFICATION_ID", notificationId);
                shareAction.putExtra("SHARE_DATA", shareData);
                PendingIntent shareIntent = PendingIntent.getBroadcast(this, notificationId, shareAction, PendingIntent.FLAG_UPDATE_CURRENT);
                builder.addAction(R.drawable.ic_stat_share, "Share", shareIntent);
            }

            Intent openAction = new Intent(context, ButtonReceiver.class);
            openAction.setAction("OPEN_ACTION");
            openAction.putExtra("NOTIFICATION_ID", notificationId);
            openAction.putExtra("DOWNLOAD_LINK", downloadLink);
            PendingIntent openIntent = PendingIntent.getBroadcast(this, notificationId, openAction, PendingIntent.FLAG_UPDATE_CURRENT);
            builder.addAction(R.drawable.ic_stat_open_in_new, "Open", openIntent);
        }

        // The large icon is fetched asynchronously when a URL is set and posts once on success or
        // failure. Otherwise the launcher icon is set and the notification is posted at once.
        if (imageUrl != null && imageUrl.length() > 0) {
            Glide.with(context)
                    .asBitmap()
                    .load(imageUrl)
                    .into(new CustomTarget<Bitmap>() {


                        @Override
                        public void onResourceReady(Bitmap resource, Transition<? super Bitmap> transition) {
                            builder.setLargeIcon(resource);
                            postNotification(context, builder.build());

                        }

                        @Override
                        public void onLoadCleared(Drawable placeholder) {
                        }

                        @Override
                        public void onLoadFailed(Drawable errorDrawable) {
                            builder.setLargeIcon(BitmapFactory.decodeResource(context.getResources(), R.mipmap.ic_launcher));
                            postNotification(context, builder.build());
                        }
                    });
        } else {
            builder.setLargeIcon(BitmapFactory.decodeResource(context.getResources(), R.mipmap.ic_launcher));
            postNotification(context, builder.build());
        }
    }

    /**
     * Posts under the notificationId and channelId of the instance it is called on (the copy), so
     * the id matches the one stored in the button intents.
     */
    final void postNotification(Context context, Notification note) {
        NotificationManager notifyMgr = (NotificationManager) context.getSystemService(context.NOTIFICATION_SERVICE);
        //NOTIFICATION_CHANNELS
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {

            // On Android 8.0 and later a notification needs a channel. Creating a channel whose id
            // already exists is allowed and keeps the user's settings for it.
            NotificationChannel notificationChannel = new NotificationChannel(channelId, context.getApplicationContext().getResources().getString(R.string.app_name) + " Notifications", NotificationManager.IMPORTANCE_DEFAULT);
            notifyMgr.createNotificationChannel(notificationChannel);
        }
        // The same id replaces a notification that is already shown. No tag is passed, so
        // notificationTag plays no part here.
        notifyMgr.notify(notificationId, note);
    }

}
