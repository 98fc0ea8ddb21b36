package com.valravik.android.push;

import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.NotificationCompat;
import android.text.TextUtils;

import com.google.android.gms.gcm.GcmListenerService;
import com.valravik.android.PyzeMetrics;
import com.valravik.android.utils.Log;

/**
 * 1. Called when a message is received.
 * 2. Sends an acknowledge with status received on receiving message.
 * 3. Shows android notification with title and body(message). It is performed
 *     only when the data payload is not hidden.
 * 4. Passes the message id and campaign id to the tracking activity opened
 *    when the notification is clicked.
 */
public class PushListenerService extends GcmListenerService {

    /**
     * Payload keys. KEY_MESSAGE_ID and KEY_CAMPAIGN_ID are also used as extra names for
     * PyzePushTrackingActivity.
     */
    private static final String KEY_MESSAGE_ID = "mid";
    private static final String KEY_CAMPAIGN_ID = "cid";
    private static final String KEY_HIDDEN = "h";
    private static final String FALSE = "false";
    private static final String KEY_MESSAGE = "msg";
    private static final String KEY_TITLE = "title";

    /**
     * Incremented for every notification so each gets its own id and none replaces another. As a
     * static field, it starts again at 0 in a new process.
     */
    private static int sNotificatioId = 0;

    @Override
    public void onMessageReceived(String from, Bundle data) {
        Log.d("GCM message received");
        if (data!= null) {
            // Send acknowledge with status received
            String messageId = data.getString(KEY_MESSAGE_ID);
            String campaignId = data.getString(KEY_CAMPAIGN_ID);
            String title = data.getString(KEY_TITLE);


            // The acknowledgement needs both ids. A message missing either one can still be shown
            // below.
            if (!TextUtils.isEmpty(messageId) && !TextUtils.isEmpty(campaignId)) {
                Log.d("GCM message Id: " + messageId + " campaignID: " + campaignId);
                PushManager.send(messageId, campaignId, "received");
            } else {
                Log.d("GCM message Id or campaignId is null or empty.");
            }

            // Show notification for non-silent push notifications
            String hidden = data.getString(KEY_HIDDEN);
            // A missing "h" value, or "false" in any letter case, means the push is visible. Any
            // other value hides it, but the acknowledgement above is still sent.
            if (TextUtils.isEmpty(hidden) || hidden.equalsIgnoreCase(FALSE)) {

                String msgContent = data.getString(KEY_MESSAGE);
                if (!TextUtils.isEmpty(msgContent)) {
                    // Show Android notification
                    Log.d("GCM message From: " + from);
                    Log.d("GCM Message content: " + msgContent);
                    showNotification(title, msgContent, messageId, campaignId);
                } else {
                    Log.d("GCM message is null or empty.");
                }
            }
        } else {
            Log.d("GCM bundle data empty.");
        }
    }

    // Display android notification with the message payload content
    private void showNotification(String title, String message, String messageId, String campaignId) {

        int pyzeNotificationId = PyzeMetrics.getPyzeNotificationId(this);

        // If the package lookup fails, nothing is shown and the failure is only logged.
        try {
            final PackageManager pm = getPackageManager();
            final ApplicationInfo ai = pm.getApplicationInfo(getPackageName(), 0);
            // Zero or a negative configured id means no icon was set, so the application icon is
            // used.
            if (pyzeNotificationId <=0) {
                pyzeNotificationId = ai.icon;
            }
            Intent intent = new Intent(getApplicationContext(), PyzePushTrackingActivity.class);
            intent.putExtra(KEY_MESSAGE_ID, messageId);
            intent.putExtra(KEY_CAMPAIGN_ID, campaignId);
            // CLEAR_TOP closes activities above an existing tracking activity instead of stacking
            // a new one.
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            // The notification id is the request code, so each notification keeps its own extras.
            PendingIntent pendingIntent =
                    PendingIntent.getActivity(this, sNotificatioId /* Request code */, intent,
                            PendingIntent.FLAG_UPDATE_CURRENT);

            Uri defaultSoundUri = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);
            NotificationCompat.Builder notificationBuilderObj =
                    new NotificationCompat.Builder(this)
                            .setSmallIcon(pyzeNotificationId)
                            .setContentTitle(title)
                            .setAutoCancel(true)
                            .setContentText(message)
                            .setTicker(message)
                            .setSound(defaultSoundUri)
                            .setContentIntent(pendingIntent)
                            .setStyle(new NotificationCompat.BigTextStyle()
                                    .bigText(message));
            NotificationManager notificationManagerObj =
                    (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);

            // Different notification for each message received.
            notificationManagerObj.notify(sNotificatioId++, notificationBuilderObj.build());
        } catch (PackageManager.NameNotFoundException e) {
            Log.d("PushListenerService: Failed to get packageInfo");
            e.printStackTrace();
        }
    }
}
