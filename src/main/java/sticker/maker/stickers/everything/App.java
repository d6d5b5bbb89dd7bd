/*
 * Application class that installs SplitCompat at attach time so dynamically installed modules can
 * load. In onCreate it starts the shared AppState, BackgroundRemover and AppInitializer, then
 * registers a process-wide lifecycle observer. Other code hands over a sticker file through
 * setPendingFile. When the whole app goes to the background (onStop), that file is turned into a
 * big-picture notification opening its pack, and the field is cleared so each file is announced
 * once.
 */
package sticker.maker.stickers.everything;

import ondevice.AppInitializer;

import removebg.BackgroundRemover;

import bitmap.BitmapUtils;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.provider.Settings;

import androidx.annotation.NonNull;
import androidx.annotation.RequiresApi;
import androidx.core.app.NotificationCompat;
import androidx.core.app.TaskStackBuilder;
import androidx.lifecycle.DefaultLifecycleObserver;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.ProcessLifecycleOwner;

import com.google.android.play.core.splitcompat.SplitCompat;
import com.google.android.play.core.splitcompat.SplitCompatApplication;

import java.io.File;

import stickers.whasticker.maker.R;

public class App extends SplitCompatApplication {

    /**
     * Sticker waiting to be announced on the next trip to the background; null means nothing to
     * show.
     */
    private File pendingFile;

    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(base);
        // Installing SplitCompat in attachBaseContext, before any component runs, makes code and
        // resources of installed split modules available to this process.
        SplitCompat.install(this);
    }

    /**
     * for android O notifications
     */
    @RequiresApi
    public String createNotificationChannel(NotificationManager notificationManager) {

        // Runs on every showNotification call; registering a channel again under the same id does
        // not create a second channel.
        String channelId =  "gtttggt";

        NotificationChannel notificationChannel = new NotificationChannel(channelId,
                getApplicationContext().getString(R.string.app_name),
                NotificationManager.IMPORTANCE_HIGH);

        // The constructor's IMPORTANCE_HIGH is replaced here before registration, so the channel
        // is registered at default importance.
        notificationChannel.setImportance(NotificationManager.IMPORTANCE_DEFAULT);
        // Vibration patterns alternate wait and vibrate times in milliseconds: no delay, then 602
        // ms of vibration.
        notificationChannel.setVibrationPattern(new long[]{0, 602});
        notificationChannel.enableVibration(true);

        notificationManager.createNotificationChannel(notificationChannel);
        return channelId;

    }


    /**
     * A later call before the app goes to the background replaces a file not yet shown.
     */
    public void setPendingFile(File pendingFile) {
        this.pendingFile = pendingFile;
    }

    public void showNotification(File file) {
        // If the file cannot be decoded, the method returns and nothing is posted.
        Bitmap bitmap = BitmapUtils.decodeFile(file);
        if(bitmap == null) return;
        try {

            // The pack id is the name of the file's parent directory, so a file such as
            // .../Gen2/x.webp opens pack "Gen2". A file with no parent throws here, and the catch
            // below only prints the error.
            String packName = file.getParentFile().getName();

            // A fixed id makes each new notification replace the previous one instead of stacking.
            int notificationId = 9983;

            Intent intent = new Intent(getApplicationContext(), StickerPackActivity.class);
            intent.putExtra("id", packName);

            // MainActivity sits under StickerPackActivity in the back stack, so Back from the pack
            // screen lands on the main screen instead of leaving the app.
            TaskStackBuilder stackBuilder = TaskStackBuilder.create(getApplicationContext());
            stackBuilder.addNextIntent(new Intent(getApplicationContext(), MainActivity.class));
            stackBuilder.addNextIntent(intent);
            // Request code 0 with FLAG_IMMUTABLE, which newer Android versions require for
            // PendingIntents; FLAG_UPDATE_CURRENT puts this pack's id in place of an earlier one.
            PendingIntent resultPendingIntent = stackBuilder.getPendingIntent(0, PendingIntent.FLAG_IMMUTABLE | PendingIntent.FLAG_UPDATE_CURRENT);
            NotificationManager mNotificationManager = (NotificationManager) getApplicationContext().getSystemService(NOTIFICATION_SERVICE);

            // The channel must exist before the builder posts to it on Android O and later.
            String channelId = createNotificationChannel(mNotificationManager);
            NotificationCompat.Builder builder = new NotificationCompat.Builder(getApplicationContext(),channelId);

            long[] vibration = {0, 600};

            // setOngoing(false) comes after setOngoing(true) and wins, so the user can dismiss the
            // notification; autoCancel false keeps it after a tap. Tapping the body and the action
            // button fire the same PendingIntent. On Android O and later, the channel's importance
            // and vibration govern instead of the priority and vibrate values set here.
            android.app.Notification notification = builder.setOngoing(true).setSmallIcon(R.drawable.notification).setChannelId(channelId).setAutoCancel(false).setOngoing(false).
                    setStyle(new NotificationCompat.BigPictureStyle().
                    bigPicture(bitmap).
                    bigLargeIcon(bitmap).
                    setSummaryText(getString(R.string.add_to_whatsapp))).setSound(Settings.System.DEFAULT_NOTIFICATION_URI).
                    setVibrate(vibration).setContentTitle(getApplicationContext().getString(R.string.main_name)).setPriority(NotificationCompat.PRIORITY_MAX).
                    setContentIntent(resultPendingIntent)
                    .setCategory(NotificationCompat.CATEGORY_MESSAGE).
                    addAction(R.drawable.whatsapp_green,getString(R.string.add_to_whatsapp),resultPendingIntent).build();


            mNotificationManager.notify(notificationId, notification);

        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    @Override
    public void onCreate() {
        System.out.println("kofaq");
        super.onCreate();
        AppState.getInstance();
        BackgroundRemover.getInstance(this.getApplicationContext());
        AppInitializer.init(getApplicationContext(), "32444333432222334553333");

        // show notification when on background

        ProcessLifecycleOwner.get().getLifecycle().addObserver(new DefaultLifecycleObserver() {
            // These overrides only forward to the defaults; onStop is the one callback with
            // behaviour.
            @Override
            public void onCreate(@NonNull LifecycleOwner owner) {
                DefaultLifecycleObserver.super.onCreate(owner);
            }

            @Override
            public void onPause(@NonNull LifecycleOwner owner) {
                DefaultLifecycleObserver.super.onPause(owner);
            }

            @Override
            public void onResume(@NonNull LifecycleOwner owner) {
                DefaultLifecycleObserver.super.onResume(owner);
            }

            @Override
            public void onDestroy(@NonNull LifecycleOwner owner) {
                DefaultLifecycleObserver.super.onDestroy(owner);
            }

            @Override
            public void onStart(@NonNull LifecycleOwner owner) {
                DefaultLifecycleObserver.super.onStart(owner);

            }

            @Override
            public void onStop(@NonNull LifecycleOwner owner) {
                // ProcessLifecycleOwner sends onStop after the app's last visible activity stops,
                // with a short delay so rotations do not trigger it.
                DefaultLifecycleObserver.super.onStop(owner);
                System.out.println("app went to background");
                if(pendingFile != null) {
                    showNotification(pendingFile);
                    // Cleared after showing, so the same file is not announced again on the next
                    // trip to the background.
                    pendingFile = null;
                }
            }
        });

    }
}
