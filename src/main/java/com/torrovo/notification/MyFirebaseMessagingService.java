/*
 * Handles Firebase Cloud Messaging for the app: it registers each new device token and turns
 * incoming data messages into a single system notification. When a token arrives, onNewToken saves
 * it through SessionManagerFCM and starts register, which runs in the background, creates an
 * Amazon SNS platform endpoint for the token and then calls subscribeToTopic to attach that
 * endpoint to an SNS topic. When a message arrives, onMessageReceived reads the data map and
 * passes the fields to sendNotification. sendNotification uses CheckingCondition to pick a text,
 * image or video layout, and chooses which activity a tap opens.
 */
package com.torrovo.notification;

import android.annotation.SuppressLint;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.util.Log;

import androidx.core.app.NotificationCompat;

import com.amazonaws.AmazonClientException;
import com.amazonaws.auth.AWSSessionCredentials;
import com.amazonaws.auth.CognitoCachingCredentialsProvider;
import com.amazonaws.regions.Region;
import com.amazonaws.regions.Regions;
import com.amazonaws.services.sns.AmazonSNSClient;
import com.amazonaws.services.sns.model.CreatePlatformEndpointRequest;
import com.amazonaws.services.sns.model.CreatePlatformEndpointResult;
import com.amazonaws.services.sns.model.SubscribeRequest;
import com.amazonaws.services.sns.model.SubscribeResult;
import com.google.firebase.messaging.FirebaseMessaging;
import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;
import com.torrovo.Amazon.SNStopic;
import com.torrovo.luluandsky.MainActivity;
import com.torrovo.luluandsky.PlayVideo1;
import com.torrovo.luluandsky.ProductDetailsActivity;
import com.torrovo.luluandsky.ProductListActivity;
import com.torrovo.luluandsky.R;
import com.torrovo.support.AppConstant;
import com.torrovo.support.SessionManager;

import java.io.IOException;
import java.io.InputStream;
import java.net.URL;

import org.json.JSONObject;

public class MyFirebaseMessagingService extends FirebaseMessagingService {

    /**
     * Protocol name sent in the SNS subscribe request, so the topic delivers to the mobile
     * platform endpoint rather than to an address such as email.
     */
    private static final String SNS_PROTOCOL_APPLICATION = "application";
    /**
     * Assigned in onNewToken before register runs. The background task and subscribeToTopic both
     * write through it, so register must not be called before it is set.
     */
    SessionManagerFCM sessionManager;

    /**
     * No-argument constructor the system uses to create the service.
     */
    public MyFirebaseMessagingService() {
    }

    /**
     * Steps run in a fixed order: subscribe to the FCM topic, persist the token, then register it
     * with SNS. Any exception is printed and the remaining steps are skipped.
     */
    @Override
    public void onNewToken(String refreshedToken) {
        super.onNewToken(refreshedToken);
        try {
            FirebaseMessaging.getInstance().subscribeToTopic("LuluandSky");
            sessionManager = new SessionManagerFCM(this);
            sessionManager.setDeviceToken(refreshedToken);
            register(refreshedToken);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Reads only the data payload. Keys missing from the map arrive as null. An invalid "style"
     * JSON string throws a JSONException, which the outer catch swallows, so no notification is
     * shown.
     */
    @Override
    public void onMessageReceived(RemoteMessage remoteMessage) {
        try {
            String search = (String) remoteMessage.getData().get("search");
            String image_url = (String) remoteMessage.getData().get("image_url");
            String date = (String) remoteMessage.getData().get("date");
            String from = (String) remoteMessage.getData().get("from");
            String text = (String) remoteMessage.getData().get("text");
            String title = (String) remoteMessage.getData().get("title");
            String video_url = (String) remoteMessage.getData().get("video_url");
            String category_id = (String) remoteMessage.getData().get("category_id");
            String product_id = (String) remoteMessage.getData().get("product_id");
            // Falls back to the "image" field of the JSON in "style". A missing style parses as
            // "{}", and optString then gives "", so image_url is never null after this block.
            if (image_url == null) {
                String style = (String) remoteMessage.getData().get("style");
                JSONObject jsonObject = new JSONObject(style == null ? "{}" : style);
                image_url = jsonObject.optString("image");
            }
            // Normalised to "" so that CheckingCondition and the intent branch below can call
            // equals and trim without a null check.
            if (video_url == null) {
                video_url = "";
            }
            sendNotification(text, image_url, video_url, search, category_id, product_id, title);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Builds and posts the notification: download the picture, pick the tap target, build the
     * PendingIntent, then create the channel and notify. Only Resources.NotFoundException is
     * caught here; other runtime exceptions rise to onMessageReceived's catch.
     */
    private void sendNotification(final String text, String image_url, String video_url, String search, String category_id, String product_id, String title) {
        try {
            Bitmap bmp = null;
            try {
                // The download blocks the current thread. An empty image_url makes the URL
                // constructor throw MalformedURLException, an IOException, so bmp stays null.
                // decodeStream also returns null for data it cannot decode.
                URL url = new URL(image_url);
                try (InputStream in = (InputStream) url.getContent()) {
                    bmp = BitmapFactory.decodeStream(in);
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
            NotificationCompat.BigPictureStyle bigPicture = new NotificationCompat.BigPictureStyle();
            // The app icon bitmap becomes the large icon in every layout. The cast assumes the
            // drawable resource is a bitmap.
            Drawable mDrawable = this.getResources().getDrawable(R.drawable.app_icon_t);
            Bitmap mBitmap = ((BitmapDrawable) mDrawable).getBitmap();
            // In the text case no picture is set. Image and video both show the downloaded bitmap,
            // which may be null.
            switch (CheckingCondition(image_url, video_url)) {
                case "text":
                    break;
                case "image":
                    bigPicture.bigPicture(bmp);
                    break;
                case "video":
                    bigPicture.bigPicture(bmp);
                    break;
            }
            NotificationManager notificationManager;
            SessionManager sessionManager = new SessionManager(this);
            final Intent intent;
            // Targets are checked in priority order: category list, search results, product
            // details, home screen, video player. Trimming means a whitespace-only value counts as
            // absent. For example, a message with both product_id and video_url opens product
            // details.
            if (category_id != null && !category_id.trim().equals("")) {
                // Empties the shared AppConstant.MainArray before the category list opens.
                AppConstant.MainArray.clear();
                intent = new Intent(this, ProductListActivity.class);
                intent.putExtra("id", category_id);
                intent.putExtra("titleName", title);
            } else if (search != null && !search.trim().equals("")) {
                intent = new Intent(this, ProductListActivity.class);
                intent.putExtra("id", "");
                intent.putExtra("titleName", "");
                intent.putExtra("searchkey", search);
            } else if (product_id != null && !product_id.trim().equals("")) {
                intent = new Intent(this, ProductDetailsActivity.class);
                intent.putExtra("product_id", product_id);
                // Product id is stored through SessionManager and AppConstant.notify is raised.
                // The home-screen branch also raises the flag, but the list and video branches do
                // not.
                sessionManager.setProduct_Notification(product_id);
                AppConstant.notify = true;
            } else if (video_url.trim().equals("")) {
                intent = new Intent(this, MainActivity.class);
                intent.putExtra("notification", "true");
                AppConstant.notify = true;
            } else {
                intent = new Intent(this, PlayVideo1.class);
                intent.putExtra("video_path", video_url);
                intent.putExtra("product_name", title);
            }
            // NEW_TASK is required to start an activity from a service context. CLEAR_TOP removes
            // activities above an existing instance of the target.
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            PendingIntent pendingIntent;
            // On Android 12 (S) and later a PendingIntent must declare mutability, hence
            // FLAG_IMMUTABLE. Request code 0 with FLAG_UPDATE_CURRENT means each new message
            // overwrites the extras of the previous pending intent.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
                pendingIntent = PendingIntent.getActivity(this, 0 /* Request code */, intent,
                        PendingIntent.FLAG_IMMUTABLE | PendingIntent.FLAG_UPDATE_CURRENT);
            } else {
                pendingIntent = PendingIntent.getActivity(this, 0 /* Request code */, intent,
                        PendingIntent.FLAG_ONE_SHOT | PendingIntent.FLAG_UPDATE_CURRENT);
            }
            // Increments the stored notification count by one for each message that reaches this
            // point.
            sessionManager.setNotification(sessionManager.getNotification() + 1);
            Uri defaultSoundUri = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);
            // Channel id and channel exist only on Android 8 (O) and later. Below O both are null,
            // and only the O+ builders call setChannelId.
            String channelId = Build.VERSION.SDK_INT >= Build.VERSION_CODES.O ? "my_channel_01" : null;
            CharSequence channelName = getString(com.payu.ui.R.string.app_name);
            // IMPORTANCE_HIGH controls how urgently the notification is shown on O and later.
            // setPriority(PRIORITY_MAX) in the builders plays that role below O.
            NotificationChannel mChannel = Build.VERSION.SDK_INT >= Build.VERSION_CODES.O ? new NotificationChannel
                    (channelId, channelName, NotificationManager.IMPORTANCE_HIGH) : null;
            NotificationCompat.Builder notificationBuilder = null;
            // The six builders differ only in layout and channel. Text uses BigTextStyle so long
            // text expands in full. Image and video are identical and use the BigPictureStyle
            // prepared above. Each O+ variant adds setChannelId.
            switch (CheckingCondition(image_url, video_url)) {
                case "text":
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {

                        notificationBuilder = new NotificationCompat.Builder(this)
                                .setSmallIcon(R.drawable.app_icon_test3)
                                .setContentTitle(title)
                                .setLargeIcon(mBitmap)
                                .setChannelId(channelId)
                                .setContentText(text)
                                .setPriority(Notification.PRIORITY_MAX)
                                .setStyle(new NotificationCompat.BigTextStyle()
                                        .bigText(text))
                                .setAutoCancel(true)
                                .setSound(defaultSoundUri)
                                .setContentIntent(pendingIntent)
                                .setColor(getResources().getColor(com.cyranor.scan.R.color.colorPrimary));

                    } else {

                        notificationBuilder = new NotificationCompat.Builder(this)
                                .setSmallIcon(R.drawable.app_icon_test3)
                                .setContentTitle(title)
                                .setLargeIcon(mBitmap)
                                .setContentText(text)
                                .setPriority(Notification.PRIORITY_MAX)
                                .setStyle(new NotificationCompat.BigTextStyle()
                                        .bigText(text))
                                .setAutoCancel(true)
                                .setSound(defaultSoundUri)
                                .setContentIntent(pendingIntent)
                                .setColor(getResources().getColor(com.cyranor.scan.R.color.colorPrimary));
                    }
                    break;
                case "image":
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                        notificationBuilder = new NotificationCompat.Builder(this)
                                .setSmallIcon(R.drawable.app_icon_test3)
                                .setContentTitle(title)
                                .setChannelId(channelId)
                                .setLargeIcon(mBitmap)
                                .setContentText(text)
                                .setAutoCancel(true)
                                .setSound(defaultSoundUri)
                                .setPriority(Notification.PRIORITY_MAX)
                                .setContentIntent(pendingIntent)
                                .setStyle(bigPicture)
                                .setColor(getResources().getColor(com.cyranor.scan.R.color.colorPrimary));
                    } else {
                        notificationBuilder = new NotificationCompat.Builder(this)
                                .setSmallIcon(R.drawable.app_icon_test3)
                                .setContentTitle(title)
                                .setLargeIcon(mBitmap)
                                .setContentText(text)
                                .setAutoCancel(true)
                                .setSound(defaultSoundUri)
                                .setPriority(Notification.PRIORITY_MAX)
                                .setContentIntent(pendingIntent)
                                .setStyle(bigPicture)
                                .setColor(getResources().getColor(com.cyranor.scan.R.color.colorPrimary));
                    }
                    break;
                case "video":
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                        notificationBuilder = new NotificationCompat.Builder(this)
                                .setSmallIcon(R.drawable.app_icon_test3)
                                .setContentTitle(title)
                                .setChannelId(channelId)
                                .setLargeIcon(mBitmap)
                                .setContentText(text)
                                .setAutoCancel(true)
                                .setSound(defaultSoundUri)
                                .setPriority(Notification.PRIORITY_MAX)
                                .setContentIntent(pendingIntent)
                                .setStyle(bigPicture)
                                .setColor(getResources().getColor(com.cyranor.scan.R.color.colorPrimary));
                    } else {
                        notificationBuilder = new NotificationCompat.Builder(this)
                                .setSmallIcon(R.drawable.app_icon_test3)
                                .setContentTitle(title)
                                .setLargeIcon(mBitmap)
                                .setContentText(text)
                                .setAutoCancel(true)
                                .setSound(defaultSoundUri)
                                .setPriority(Notification.PRIORITY_MAX)
                                .setContentIntent(pendingIntent)
                                .setStyle(bigPicture)
                                .setColor(getResources().getColor(com.cyranor.scan.R.color.colorPrimary));
                    }
                    break;
            }
            // On O and later the channel must exist before notify. Calling
            // createNotificationChannel again with the same id does not create a second channel.
            notificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                notificationManager.createNotificationChannel(mChannel);
            }

            // Fixed id 0 means each new notification replaces the one already shown instead of
            // stacking.
            notificationManager.notify(0 /* ID of notification */, notificationBuilder.build());
        } catch (Resources.NotFoundException e) {
            e.printStackTrace();
        }
    }

    /**
     * Returns "text" when both inputs are "", "image" when only image_url is non-empty, and
     * "video" whenever video_url is non-empty. For example, image "x" with video "" gives "image",
     * while image "" with video "v" gives "video". Null inputs would throw; onMessageReceived
     * normalises both values first.
     */
    private String CheckingCondition(String image_url, String video_url) {
        if (image_url.equals("") && video_url.equals("")) {
            return "text";
        } else if (video_url.equals("") && !image_url.equals("")) {
            return "image";
        } else {
            return "video";
        }
    }

    /**
     * A code point above 0xFFFF yields a two-char surrogate pair; one at or below it yields a
     * single char. An invalid code point throws IllegalArgumentException.
     */
    public String getEmojiByUnicode(int unicode) {
        return new String(Character.toChars(unicode));
    }

    /**
     * Runs the SNS calls on an AsyncTask because fetching credentials and creating the endpoint
     * are blocking network calls.
     */
    @SuppressLint("StaticFieldLeak")
    private void register(final String registrationId) {
        new AsyncTask() {
            @Override
            protected Object doInBackground(Object... params) {
                try {
                    // The checking flag is set to true before any network work. Only a successful
                    // subscribe sets it back to false, so it stays true after a failure.
                    sessionManager.setChecking(true);
                    Log.i("registrationId", registrationId);
                    AWSSessionCredentials
                            credentials = new CognitoCachingCredentialsProvider(getApplicationContext(), "YOUR_COGNITO_IDENTITY_POOL_ID", Regions.US_EAST_1).getCredentials();
                    AmazonSNSClient pushClient = new AmazonSNSClient(credentials);
                    CreatePlatformEndpointRequest cpr = new CreatePlatformEndpointRequest();
                    // The custom user data string is stored on the endpoint alongside the token.
                    cpr.setCustomUserData("Android_Lulu&Sky" + " " + "version" + " " + "10.10");
                    cpr.setToken(registrationId);
                    cpr.setPlatformApplicationArn("arn:aws:sns:us-east-1:YOUR_AWS_ACCOUNT_ID:app/GCM/android");
                    pushClient.setRegion(Region.getRegion(Regions.US_EAST_1));
                    CreatePlatformEndpointResult response = pushClient.createPlatformEndpoint(cpr);
                    Log.e("Registration result", response.toString());
                    // Cut the endpoint ARN out of the result's string form
                    String endpoint = response.toString();
                    // Extracts the ARN from the result text: drop the first 13 characters, trim
                    // whatever leading space remains, then drop the final character.
                    endpoint = endpoint.trim().substring(13);
                    endpoint = endpoint.trim();
                    endpoint = endpoint.substring(0, endpoint.length() - 1);
                    SNStopic topic = new SNStopic("arn:aws:sns:us-east-1:YOUR_AWS_ACCOUNT_ID:Notification", "");
                    // The endpoint is saved before subscribing, so it stays stored even if the
                    // subscribe call fails.
                    sessionManager.setEndpoint(endpoint);
                    subscribeToTopic(topic, endpoint, pushClient);
                } catch (AmazonClientException ex) {
                    ex.printStackTrace();
                }
                // The task always returns true; AmazonClientException is only printed.
                return true;
            }
        }.execute(null, null, null);
    }

    /**
     * Runs on the caller's thread, which is the background task when called from register, because
     * subscribe blocks on the network. On success it clears the checking flag and stores the
     * subscription ARN both in preferences and on the topic object.
     */
    public void subscribeToTopic(final SNStopic topic, String end_point, AmazonSNSClient pushClient) {
        try {
            final SubscribeRequest subscribeRequest = new SubscribeRequest();
            subscribeRequest.setEndpoint(end_point);
            subscribeRequest.setTopicArn(topic.getTopicArn());
            subscribeRequest.setProtocol(SNS_PROTOCOL_APPLICATION);
            SubscribeResult subscribeResult = pushClient.subscribe(subscribeRequest);
            String subArn = subscribeResult.getSubscriptionArn();
            sessionManager.setChecking(false);
            sessionManager.setTopic(subArn);
            topic.setSubscriptionArn(subArn);
        } catch (AmazonClientException exception) {
            exception.printStackTrace();
        }
    }
}
