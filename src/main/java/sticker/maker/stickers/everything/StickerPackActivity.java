/*
 * Shows one sticker pack in a three-column grid and lets the user add it to WhatsApp or open
 * Telegram. The pack id arrives in the "id" extra. loadPack, run on every onResume, builds the
 * StickerPack through AppState's executor and then updates the adapter and title on the UI thread.
 * Adding a pack sends the enable-sticker-pack intent naming this app's content provider authority,
 * optionally aimed at one chosen package, and onActivityResult handles the reply for request code
 * 200. PackNameStore supplies the display names used in the title and the intent.
 */
package sticker.maker.stickers.everything;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.packs.StickerHomeActivity;
import stickers.whasticker.maker.R;

import java.util.List;

public class StickerPackActivity extends StickerHomeActivity {
    private RecyclerView recyclerView;
    private StickerGridAdapter adapter;
    private PackNameStore nameResolver;


    /**
     * Sends the enable request with request code 200 so that onActivityResult handles the reply; a
     * null package leaves the system to pick the handler. If no activity can take the intent, an
     * error dialog offering to install the app appears, unless the activity is finishing.
     */
    private void launchEnableIntent(StickerPack stickerPack, String whatsApp) {
        Intent intent = new Intent();
        if (whatsApp != null) {
            intent.setPackage(whatsApp);
        }
        intent.setAction("com.whatsapp.intent.action.ENABLE_STICKER_PACK");
        intent.putExtra("sticker_pack_id", stickerPack.dirName);
        intent.putExtra("sticker_pack_authority", "stickers.whasticker.maker.stickercontentprovider");
        intent.putExtra("sticker_pack_name", nameResolver.getPackName(stickerPack.dirName));
        try {
            startActivityForResult(intent, 200);
        } catch (Exception e) {
            if (!isFinishing()) {
                showErrorDialog();
            }
        }
    }


    /**
     * Sends the same request as launchEnableIntent, but with code 202 and no package.
     * onActivityResult ignores the reply, and a failure to start is silently dropped.
     */
    private void launchEnableIntentDefault(StickerPack stickerPack) {
        try {
            Intent intent = new Intent();
            intent.setAction("com.whatsapp.intent.action.ENABLE_STICKER_PACK");
            intent.putExtra("sticker_pack_id", stickerPack.dirName);
            intent.putExtra("sticker_pack_authority", "stickers.whasticker.maker.stickercontentprovider");
            intent.putExtra("sticker_pack_name", nameResolver.getPackName(stickerPack.dirName));
            startActivityForResult(intent, 202);
        } catch (Exception e) {

        }

    }


    /**
     * Opens this screen for the given pack id. Posting to the UI thread lets callers use it from
     * any thread.
     */
    public static void start(final Activity activity, final String packId) {
        System.out.println("klildolrc");
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                Intent intent = new Intent(activity, StickerPackActivity.class);
                intent.putExtra("id", packId);
                activity.startActivity(intent);
            }
        });
    }

    private void loadPack() {
        if (getIntent() != null && getIntent().hasExtra("newSticker")) {
            getIntent().removeExtra("newSticker");
        }
        // The pack is built inside the Runnable handed to AppState's execute, and the adapter is
        // touched only in the runOnUiThread block.
        AppState.getInstance().execute(new Runnable() {
            @Override
            public void run() {
                final StickerPack stickerPack = StickerPack.create(getApplicationContext(), getIntent().getStringExtra("id"));
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        adapter.setPack(stickerPack);
                        adapter.notifyDataSetChanged();
                        updateTitle();
                        // The automatic enable prompt appears only when this per-pack counter's
                        // increment returns 1 or less, so for a counter starting at 0 only the
                        // first load of each pack prompts.
                        if (newCounterPrefs().increment("aadad" + stickerPack.dirName) <= 1) {
                            launchEnableIntentDefault(stickerPack);
                        }
                    }
                });
            }
        });
    }

    public void showErrorDialog() {
        new AlertDialog.Builder(this).setIcon(R.drawable.whatsapp_green).setMessage(getString(R.string.error_adding_sticker_pack)).setCancelable(true).setNegativeButton(getString(android.R.string.cancel), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
            }
        }).setPositiveButton(getString(R.string.install), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                openPlayStore("com.whatsapp");
            }
        }).show();
    }

    /**
     * Sets the title to the stored pack name followed by the sticker count, for example "Cats
     * (5)"; it does nothing before a pack is loaded.
     */
    public void updateTitle() {
        StickerPack stickerPack = adapter.getPack();
        if (stickerPack == null || stickerPack.dirName == null) {
            return;
        }

        setTitle(nameResolver.getPackName(stickerPack.dirName) + " (" + stickerPack.getStickerCount() + ")");
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only replies to request code 200 are handled. A cancel with a validation_error extra
        // shows and logs the message, a cancel without data is ignored, and OK opens AddedActivity
        // for the loaded pack.
        if (requestCode == 200) {
            if (resultCode == Activity.RESULT_CANCELED) {
                if (data == null) {
                    return;
                }
                String validationError = data.getStringExtra("validation_error");
                if (validationError != null) {
                    showToast(validationError);
                    Log.e(StickerPackActivity.class.getSimpleName(), "onActivityResult: " + validationError);
                }
            } else if (resultCode == Activity.RESULT_OK && adapter != null && adapter.getPack() != null) {
                Intent intent = new Intent(this, AddedActivity.class);
                intent.putExtra("packId", adapter.getPack().getDirName());
                startActivity(intent);
            }
        }
    }

    @Override
    public void onBackPressed() {
        // When this screen is the task's root, MainActivity is started first, so going back lands
        // there instead of leaving the app.
        if (isTaskRoot()) {
            startActivity(new Intent(this, MainActivity.class));
        }
        super.onBackPressed();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_view_pack);
        nameResolver = new PackNameStore(this);
        recyclerView = findViewById(R.id.recyclerView);
        recyclerView.setHasFixedSize(true);
        recyclerView.setLayoutManager(new GridLayoutManager(this, 3));
        // Removing a sticker through the adapter refreshes the count in the title.
        adapter = new StickerGridAdapter(this, new StickerRemovedListener() {
            @Override
            public void onRemoved() {
                updateTitle();
            }
        });
        recyclerView.setAdapter(adapter);
        bindSelectImage(null);
        findViewById(R.id.add_to_telegram).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    // The view intent is restricted to the Telegram package. If that app is
                    // missing, starting the intent throws and a toast asks the user to install it.
                    Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("https://t.me/stickers"));
                    intent.setPackage("org.telegram.messenger");
                    startActivity(intent);
                } catch (Exception e) {
                    Toast.makeText(StickerPackActivity.this, "Please install Telegram from Google Play", Toast.LENGTH_LONG).show();
                }
            }
        });
        findViewById(R.id.add_to_whatsapp).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The click is ignored until loadPack has set a pack.
                if (adapter.getPack() != null) {
                    addToWhatsApp(adapter.getPack());
                }
            }
        });
        requestReview();
    }

    protected void addToWhatsApp(final StickerPack stickerPack) {
        // Only packs with 3 to 30 stickers are sent; a pack of 2 or 31 gets the limits dialog
        // instead, unless the activity is finishing.
        if (stickerPack.getStickerCount() >= 3 && stickerPack.getStickerCount() <= 30) {
            final List<String> stickerApps = getStickerApps("com.whatsapp.intent.action.ENABLE_STICKER_PACK");
            // With zero or one app handling the enable action, the intent goes out without a
            // package. With two or more, a dialog lists their labels and the chosen package is
            // targeted.
            if (stickerApps.size() < 2) {
                launchEnableIntent(stickerPack, null);
            } else {
                String[] items = new String[stickerApps.size()];
                for (int i = 0; i < stickerApps.size(); i++) {
                    items[i] = getAppLabel(stickerApps.get(i));
                }
                AlertDialog.Builder builder2 = new AlertDialog.Builder(this);
                builder2.setItems(items, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        launchEnableIntent(stickerPack, stickerApps.get(which));
                        Bundle bundle = new Bundle();
                        bundle.putString("package", stickerApps.get(which));
                    }
                });
                builder2.show();
            }
        } else if (!isFinishing()) {
            AlertDialog.Builder builder = new AlertDialog.Builder(this);
            builder.setMessage(getString(R.string.limits));
            builder.setCancelable(true);
            builder.setTitle(R.string.add_to_whatsapp);
            builder.setPositiveButton(getString(android.R.string.ok), new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    dialog.cancel();
                }
            });
            builder.create().show();
        }
    }


    @Override
    protected void onResume() {
        super.onResume();
        // Reloading on each resume picks up stickers changed while another screen was in front.
        loadPack();
    }

}
