/*
 * Home screen that lists sticker packs in a one-column grid and reloads them on every resume.
 * PackUtils returns the packs by callback, and the adapter update is sent to the UI thread.
 * onCreate forces night mode and wires the new-pack and share buttons. It also counts runs, checks
 * for an update, schedules a periodic notification on a worker thread and requests install of the
 * "person" module.
 */
package sticker.maker.stickers.everything;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatDelegate;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.play.core.splitinstall.SplitInstallManager;
import com.google.android.play.core.splitinstall.SplitInstallManagerFactory;
import com.google.android.play.core.splitinstall.SplitInstallRequest;
import com.google.android.play.core.tasks.OnCompleteListener;
import com.google.android.play.core.tasks.OnFailureListener;
import com.google.android.play.core.tasks.Task;

import java.util.List;

import app.notify.NotificationScheduler;

import app.packs.PackListListener;

import app.packs.PackUtils;

import app.packs.StickerHomeActivity;

import stickers.whasticker.maker.R;

public class MainActivity extends StickerHomeActivity {

    private static final String TAG = MainActivity.class.toString();


    private StickerPackAdapter adapter;
    private RecyclerView recyclerView;

    private void readNotificationExtra() {
        if(getIntent() != null && getIntent().getExtras() != null) {
            getIntent().getExtras().getBoolean("notif_from_user");
        }
    }



    private void requestSplitInstall() {

        SplitInstallManager splitInstallManager = SplitInstallManagerFactory.create(getApplicationContext());
        // Asks Play to install the "person" module on demand. Both listeners are empty, so neither
        // success nor failure is acted on here; the module becomes loadable through
        // SplitCompat.install in App.
        SplitInstallRequest request = SplitInstallRequest.newBuilder().addModule("person").build();
                    splitInstallManager.startInstall(request).addOnCompleteListener(new OnCompleteListener<Integer>() {
                        @Override
                        public void onComplete(@NonNull Task<Integer> task) {
                        }
                    }).addOnFailureListener(new OnFailureListener() {
                        @Override
                        public void onFailure(Exception e) {

                        }
                    });

    }

    private void loadPacks() {
        // Nothing loads while the adapter is unset; onCreate creates it before onResume runs.
        if(adapter != null) {
            PackUtils.loadPacks(this, new PackListListener() {
                @Override
                public void onPacksLoaded(List<StickerPack> packs) {
                    // Adapter changes must happen on the UI thread, and notifyDataSetChanged
                    // redraws the whole list.
                    runOnUiThreadSafe(new Runnable() {
                        @Override
                        public void run() {
                            adapter.setPacks(packs);
                            adapter.notifyDataSetChanged();
                            setTitle(getString(R.string.main_title));
                        }
                    });
                }
            });
        }
    }


    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        System.out.println("cclrkkg");
        super.onActivityResult(requestCode, resultCode, data);
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Forces the dark theme for all of the app's activities.
        AppCompatDelegate.setDefaultNightMode(AppCompatDelegate.MODE_NIGHT_YES);
        hideKeyboard();
        readNotificationExtra();

        setContentView(R.layout.act_main);
        recyclerView = findViewById(R.id.recyclerView);
        recyclerView.setHasFixedSize(true);
        // A grid with span count 1 lays packs out as a single vertical column.
        GridLayoutManager gridLayoutManager = new GridLayoutManager(this, 1);
        recyclerView.setLayoutManager(gridLayoutManager);

        adapter = new StickerPackAdapter(this);
        recyclerView.setAdapter(adapter);

        findViewById(R.id.select).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(final View v) {
                openStickerPack(null);
            }
        });


        // Incremented on every onCreate, including recreations.
        newCounterPrefs().increment("run_num_1");
        checkForUpdate();


        findViewById(R.id.whatsapp).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                shareAppLinkQuietly();
            }
        });

        // Scheduling runs on the AppState executor, off the main thread.
        AppState.getInstance().execute(new Runnable() {
            @Override
            public void run() {
                NotificationScheduler.schedulePeriodicNotification(getApplicationContext(),31);
            }
        });

        requestSplitInstall();

    }

    @Override
    protected void onResume() {
        super.onResume();
        // Reloading on each resume shows packs changed on other screens, such as the editor or the
        // move picker, on return.
        loadPacks();
    }

}
