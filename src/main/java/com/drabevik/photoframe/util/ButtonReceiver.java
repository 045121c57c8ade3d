/*
 * Handles taps on notification action buttons. The intent action names the button, and
 * NOTIFICATION_ID names the notification to dismiss. OPEN_ACTION then opens the DOWNLOAD_LINK
 * extra as a link, and SHARE_ACTION offers the SHARE_DATA text through a share chooser.
 */
package com.drabevik.photoframe.util;

import android.content.ActivityNotFoundException;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import com.status.android.islamic_picture.R;

public class ButtonReceiver extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {

        // A missing extra gives 0, so the notification with id 0 is the one cancelled.
        int notificationId = intent.getIntExtra("NOTIFICATION_ID", 0);

        String buttonName = intent.getAction();

        if (buttonName != null && buttonName.length() > 0) {

            androidx.core.app.NotificationManagerCompat iManager = androidx.core.app.NotificationManagerCompat.from(context.getApplicationContext());
            // Every non-empty action cancels, including CLOSE_ACTION, which has no branch of its
            // own below.
            iManager.cancel(notificationId);

            if (buttonName.equalsIgnoreCase("OPEN_ACTION")) {
                String data = intent.getStringExtra("DOWNLOAD_LINK");
                if (data != null && data.length() > 0) {
                    Uri link = Uri.parse(data);
                    Intent openLink = new Intent(Intent.ACTION_VIEW, link);
                    // A receiver has no activity task of its own, so starting an activity from it
                    // needs FLAG_ACTIVITY_NEW_TASK.
                    openLink.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                    try {
                        context.startActivity(openLink);
                    } catch (ActivityNotFoundException ignored) {
                        // no app (such as a store) opens this link
                    }
                }
            } else if (buttonName.equalsIgnoreCase("SHARE_ACTION")) {
                String data = intent.getStringExtra("SHARE_DATA");
                if (data != null && data.length() > 0) {
                    Intent shareIntent = new Intent();
                    shareIntent.setAction(Intent.ACTION_SEND);
                    shareIntent.setType("text/plain");
                    shareIntent.putExtra(Intent.EXTRA_TEXT, data);
                    // The chooser makes the user pick the target app. An empty link or share text
                    // does nothing beyond the cancel above.
                    Intent chooser = Intent.createChooser(shareIntent, context.getResources().getString(R.string.share_using));
                    chooser.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                    context.startActivity(chooser);
                }
            }
        }
    }
}
