/*
 * Tests the two notification paths. The first sets a pending sticker file on App and sends
 * MainActivity to the background. It then reads the notification posted under id 9983, including
 * the back stack its content intent would start. The second schedules the periodic worker twice
 * under one unique name and checks the stored work spec. It then runs the worker once against
 * seeded Pictures files and follows the resulting notification (id 9984) through EditActivity to
 * the cut-out request.
 */
package packs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Environment;

import androidx.work.NetworkType;
import androidx.work.OneTimeWorkRequest;
import androidx.work.WorkInfo;
import androidx.work.WorkManager;
import androidx.work.impl.WorkManagerImpl;
import androidx.work.impl.model.WorkSpec;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowNotificationManager;

import java.io.File;
import java.util.List;
import java.util.concurrent.Executors;
import java.util.concurrent.TimeUnit;

import app.notify.NotificationScheduler;
import sticker.maker.stickers.everything.App;
import sticker.maker.stickers.everything.EditActivity;
import sticker.maker.stickers.everything.MainActivity;
import sticker.maker.stickers.everything.StickerPackActivity;
import sticker.maker.stickers.cutout.CutActivity;
import sticker.maker.stickers.no.DefaultNotificationWorker;

@RunWith(RobolectricTestRunner.class)
public class NotifyTest {
    /**
     * Shadow used to read posted notifications by id; manager, below, is used to cancel them
     * between steps.
     */
    private ShadowNotificationManager notifications;
    private NotificationManager manager;

    @Before
    public void setUp() throws Exception {
        Host.providers();
        manager = (NotificationManager) Host.app().getSystemService(Context.NOTIFICATION_SERVICE);
        notifications = shadowOf(manager);
    }

    /** Job 11: going to the background shows the pending sticker once; a tap opens its pack over the list, the newest one's after a second sticker. */
    @Test
    public void backgroundNotification() throws Exception {
        File dir = Host.pack("p", 1);
        ActivityController<MainActivity> main = Robolectric.buildActivity(MainActivity.class).setup();
        ((App) Host.app()).setPendingFile(new File(dir, "00.webp"));
        // The test expects that sending the only activity to the background is what makes the
        // pending sticker's notification appear.
        main.pause().stop();
        // Twenty idles give the main loop about 1 s, so the background change and the posting can
        // run.
        for (int i = 0; i < 20; i++) Host.idle();
        Notification shown = notifications.getNotification(9983);
        assertEquals("gtttggt", shown.getChannelId());
        assertEquals(Notification.BigPictureStyle.class.getName(), shown.extras.getString(Notification.EXTRA_TEMPLATE));
        // The content intent holds a two-intent stack, with the list under the pack screen, so
        // going back from the pack returns to the list.
        Intent[] stack = shadowOf(shown.contentIntent).getSavedIntents();
        assertEquals(MainActivity.class.getName(), stack[0].getComponent().getClassName());
        assertEquals(StickerPackActivity.class.getName(), stack[1].getComponent().getClassName());
        assertEquals("p", stack[1].getStringExtra("id"));
        // The first action button must fire the same intent as tapping the notification.
        assertEquals(shown.contentIntent, shown.actions[0].actionIntent);

        // After cancelling, a second trip to the background with the same pending file must post
        // nothing, because the sticker is shown once.
        manager.cancelAll();
        main.restart().resume().pause().stop();
        for (int i = 0; i < 20; i++) Host.idle();
        assertNull(notifications.getNotification(9983));

        // a second pending sticker: the tap opens its own pack, not the first one
        ((App) Host.app()).setPendingFile(new File(Host.pack("q", 1), "00.webp"));
        main.restart().resume().pause().stop();
        for (int i = 0; i < 20; i++) Host.idle();
        // The stack must follow the newest pending file, so its pack id is q, not p.
        stack = shadowOf(notifications.getNotification(9983).contentIntent).getSavedIntents();
        assertEquals("q", stack[1].getStringExtra("id"));
    }

    /** Job 12: the periodic job is enqueued once; running the worker posts a tap that reaches the cut-out. */
    @Test
    public void periodicNotification() throws Exception {
        // Called twice with different hours, yet only one unique work item exists below, and its
        // interval is 31 hours, so the second call does not replace the first.
        NotificationScheduler.schedulePeriodicNotification(Host.app(), 31);
        NotificationScheduler.schedulePeriodicNotification(Host.app(), 5);
        List<WorkInfo> work = WorkManager.getInstance(Host.app()).getWorkInfosForUniqueWork("vvvfffr").get();
        assertEquals(1, work.size());
        String id = work.get(0).getId().toString();
        // The spec is read on another thread because Room rejects database queries on the main
        // thread by default.
        WorkSpec spec = Executors.newSingleThreadExecutor().submit(() -> WorkManagerImpl.getInstance(Host.app())
                .getWorkDatabase().workSpecDao().getWorkSpec(id)).get();
        assertEquals(DefaultNotificationWorker.class.getName(), spec.workerClassName);
        assertEquals(TimeUnit.HOURS.toMillis(31), spec.intervalDuration);
        assertEquals(NetworkType.CONNECTED, spec.constraints.getRequiredNetworkType());

        shadowOf(Host.app()).grantPermissions(Manifest.permission.READ_MEDIA_IMAGES);
        File pictures = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES);
        // The older red JPEG should be passed over for the newer PNG; the 300 px width checked
        // below tells the two apart.
        Host.write(new File(pictures, "old.jpg"), Host.image(40, 30, Color.RED, Bitmap.CompressFormat.JPEG));
        // new.png keeps the current time, which makes it the newest image.
        new File(pictures, "old.jpg").setLastModified(1_000_000L);
        Host.write(new File(pictures, "trip/new.png"), Host.image(300, 200, Color.GREEN, Bitmap.CompressFormat.PNG));
        WorkManager.getInstance(Host.app()).enqueue(OneTimeWorkRequest.from(DefaultNotificationWorker.class));
        Host.waitFor(() -> notifications.getNotification(9984) != null);

        // The file the worker writes; a width of 300 matches new.png, not the 40 px old.jpg.
        File notSt = new File(Host.app().getFilesDir(), "not_st.png");
        assertEquals(300, bitmap.BitmapUtils.decodeFile(notSt).getWidth());
        Intent[] stack = shadowOf(notifications.getNotification(9984).contentIntent).getSavedIntents();
        assertTrue(stack[0].getBooleanExtra("notif_from_user", false));
        assertEquals(EditActivity.class.getName(), stack[1].getComponent().getClassName());
        // Building EditActivity from the notification's second intent replays a tap.
        EditActivity editor = Robolectric.buildActivity(EditActivity.class, stack[1]).setup().get();
        ShadowActivity.IntentForResult cut = shadowOf(editor).getNextStartedActivityForResult();
        // The editor is expected to pass the same file on to the cut-out screen with request code
        // 452.
        assertEquals(452, cut.requestCode);
        assertEquals(CutActivity.class.getName(), cut.intent.getComponent().getClassName());
        assertEquals(Uri.fromFile(notSt), cut.intent.getParcelableExtra("tmpFile"));
        // The Gen pack directory must exist once the editor has started.
        assertNotNull(new File(Host.packsDir(), "Gen").list());
    }
}
