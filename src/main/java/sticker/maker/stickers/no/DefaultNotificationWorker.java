/*
 * A single doWork pass reads the Pictures folder, writes one PNG into app storage, builds a
 * two-activity back stack and posts one notification. Each step that finds nothing to do ends with
 * success, and only a failed PNG write returns failure. The worker keeps no state between runs;
 * the file on disk and the notification are all it leaves.
 */
package sticker.maker.stickers.no;

import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.os.Environment;

import androidx.annotation.NonNull;
import androidx.core.app.NotificationCompat;
import androidx.core.app.TaskStackBuilder;
import androidx.core.content.ContextCompat;
import androidx.work.Worker;
import androidx.work.WorkerParameters;

import java.io.File;
import java.io.IOException;
import java.util.List;

import app.packs.StickerHomeActivity;
import bitmap.BitmapUtils;
import sticker.maker.stickers.everything.App;
import sticker.maker.stickers.everything.EditActivity;
import sticker.maker.stickers.everything.MainActivity;
import stickers.whasticker.maker.R;

/**
 * Run periodically by NotificationScheduler. Takes the newest photo in Pictures, keeps it as
 * files/not_st.png and posts a notification. A tap opens the main list ("notif_from_user") with
 * the editor on top ("not_st"), which sends that file to the cut-out screen.
 */
public class DefaultNotificationWorker extends Worker {

    public DefaultNotificationWorker(@NonNull Context context, @NonNull WorkerParameters params) {
        super(context, params);
    }

    @NonNull
    @Override
    public Result doWork() {
        Context context = getApplicationContext();
        // Without read access to the photos there is nothing to offer.
        if (ContextCompat.checkSelfPermission(context, StickerHomeActivity.getStoragePermissions()[0]) != PackageManager.PERMISSION_GRANTED) {
            // Success rather than retry ends this run quietly; a missing permission is not treated
            // as an error.
            return Result.success();
        }
        List<File> newest = StickerHomeActivity.listNewestFiles(
                Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), StickerHomeActivity.imageFilter, 1);
        // An empty listing and a file that does not decode both lead to the same quiet exit below.
        Bitmap photo = newest.isEmpty() ? null : BitmapUtils.decodeFile(newest.get(0));
        if (photo == null) {
            return Result.success();
        }
        // The same size limit as StickerHomeActivity.loadBitmap.
        if (photo.getWidth() > 1380 || photo.getHeight() > 1380) {
            photo = BitmapUtils.scaleToFit(photo, 1380, 1380);
        }
        try {
            BitmapUtils.savePng(photo, new File(context.getFilesDir(), "not_st.png"));
        } catch (IOException e) {
            // Failing here means no notification is posted that would point at a file that was not
            // written.
            return Result.failure();
        }

        Intent main = new Intent(context, MainActivity.class);
        main.putExtra("notif_from_user", true);
        Intent edit = new Intent(context, EditActivity.class);
        edit.putExtra("not_st", true);
        // The stack puts MainActivity under the editor, so going back from the editor lands in the
        // main list. Request code 1 with FLAG_UPDATE_CURRENT reuses the same pending intent on
        // each run and replaces its extras.
        PendingIntent pendingIntent = TaskStackBuilder.create(context)
                .addNextIntent(main)
                .addNextIntent(edit)
                .getPendingIntent(1, PendingIntent.FLAG_IMMUTABLE | PendingIntent.FLAG_UPDATE_CURRENT);

        NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        // The cast expects the application context to be the App class, which supplies the channel
        // id.
        String channelId = ((App) context).createNotificationChannel(manager);
        NotificationCompat.Builder builder = new NotificationCompat.Builder(context, channelId)
                .setSmallIcon(R.drawable.notification)
                .setContentTitle(context.getString(R.string.main_name))
                .setContentText(context.getString(R.string.new_sticker))
                .setStyle(new NotificationCompat.BigPictureStyle().bigPicture(BitmapUtils.scaleToFit(photo, 512, 512)))
                .setAutoCancel(true)
                .setContentIntent(pendingIntent);
        // The fixed id 9984 makes each new notification replace the previous one instead of
        // stacking.
        manager.notify(9984, builder.build());
        return Result.success();
    }
}
