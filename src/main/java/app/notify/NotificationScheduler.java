/*
 * Schedules a recurring background notification job through WorkManager once; a stored counter
 * under the tag gates it, and the same tag is both the work tag and the unique work name.
 */
package app.notify;

import android.content.Context;

import androidx.work.Constraints;
import androidx.work.ExistingPeriodicWorkPolicy;
import androidx.work.NetworkType;
import androidx.work.PeriodicWorkRequest;
import androidx.work.WorkManager;

import java.util.concurrent.TimeUnit;

import sticker.maker.stickers.everything.CounterPrefs;
import sticker.maker.stickers.no.DefaultNotificationWorker;

public class NotificationScheduler {
    public static void schedulePeriodicNotification(Context context, int intervalInHours) {
        System.out.println("akphzf");
        CounterPrefs counterPrefs = new CounterPrefs(context);
        String tag = "vvvfffr";

        // Schedule only once: the counter is bumped before enqueueing
        if(counterPrefs.getCount(tag) == 0){
            // The count is raised before the request is built, so if building or enqueueing throws
            // it still stays at one and later calls never retry.
            counterPrefs.increment(tag);
            try {
                // The job repeats every intervalInHours hours and runs only with a connected
                // network; battery level is not a condition.
                PeriodicWorkRequest request = new PeriodicWorkRequest.Builder(
                        DefaultNotificationWorker.class, intervalInHours, TimeUnit.HOURS)
                        .addTag(tag)
                        .setConstraints(new Constraints.Builder()
                                .setRequiredNetworkType(NetworkType.CONNECTED)
                                .setRequiresBatteryNotLow(false)
                                .build())
                        .build();

                // Under KEEP, a job already scheduled with this name is left in place and this
                // request is dropped.
                WorkManager.getInstance(context).enqueueUniquePeriodicWork(
                        tag,
                        ExistingPeriodicWorkPolicy.KEEP,
                        request
                );
            } catch (Exception e) {
                e.printStackTrace();
            }
        }


    }
}
