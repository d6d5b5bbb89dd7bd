/*
 * Sticker editor built on the base class's photoEditor. It can open with a target pack, with a
 * temp image to load as a layer, or with "not_st". That last case first picks a generated pack
 * with room and sends the user to the cutout screen, whose result comes back as a layer. Saving
 * passes through onboarding tips, then asks for a pack name when none is set, then runs
 * exportSticker. On a worker thread, exportSticker crops, fits and squares the editor snapshot to
 * 512x512, writes and checks it in the pack directory, copies it to the sticker library, makes a
 * tray icon if missing, then offers premium or opens the pack. While the loading overlay shows,
 * Back is ignored.
 */
package sticker.maker.stickers.everything;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.os.Bundle;
import android.os.StrictMode;
import android.text.InputType;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;

import me.toptas.fancyshowcase.FancyShowCaseView;

import sticker.maker.stickers.cutout.CutActivity;

import app.packs.StickerHomeActivity;

import bitmap.BitmapUtils;

import colorpicker.BaseEditorActivity;

import cutout.CutoutResults;

import stickers.whasticker.maker.R;

import util.StringUtils;

public class EditActivity  extends BaseEditorActivity {


    private  int maxSize = 900;

    /**
     * Target pack; set from the intent, the name dialog or createPack. exportSticker calls methods
     * on it, so it must be non-null by then.
     */
    private StickerPack stickerPack;
    /**
     * Base name without extension, chosen on the first export and reused, so a second export from
     * the same editor overwrites the same file.
     */
    private String fileName;

    public static void start(Activity activity,StickerPack stickerPack)  {
        System.out.println("jprckx");
        Intent i = new Intent(activity, EditActivity.class);
        // With no pack, the editor reads a null extra and asks for a pack name on save.
        if(stickerPack != null) {
            i.putExtra("stickerPack", stickerPack);
        }
        activity.startActivity(i);
    }



    private void validateSticker(File sticker) throws Exception {
        // Reads the written file back; a decode failure or any size other than exactly 512x512
        // throws, and exportSticker's catch then deletes the file. The bitmap is recycled on both
        // paths.
        Bitmap bitmap = decodeFile(sticker);
        if (bitmap == null) {
            throw new Exception();
        }else {
            if (bitmap.getHeight() != 512 || bitmap.getWidth() != 512) {
                bitmap.recycle();
                throw new Exception();
            }
            bitmap.recycle();
        }

    }


    private void hideLoadingCallback() {
        if (!isFinishing()) {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {

                }
            });
        }
    }

    private void save()  {
        exportSticker();

    }

    private void  clearPreview() {
    }


    /**
     * Writes a second copy into the sticker library. The name is "<name>.webp", or with a pack
     * "sp_<dirName>_<name>.webp"; pack "Gen2" and name "rr5" give "sp_Gen2_rr5.webp". Errors are
     * printed and swallowed, so export goes on even if this copy fails.
     */
    private void saveWebp(Bitmap bitmap,String name){
        try {

            // Replaces the process's StrictMode VM policy with an empty one, so no VM-policy
            // checks apply from here on.
            StrictMode.setVmPolicy(new StrictMode.VmPolicy.Builder().build());

            String fileName = name + ".webp";

            if(stickerPack != null) {
                 fileName = "sp_" + stickerPack.dirName + "_" + name + ".webp";
            }

            File libraryDir = getStickerLibraryDir();

            File file = new File(libraryDir,fileName);
            // Deleting first means the write starts from an empty file whether or not an older
            // copy existed.
            file.delete();
            file.createNewFile();

            BitmapUtils.saveWebp(bitmap,file, Bitmap.CompressFormat.WEBP);

            // Registers the file with the media scanner so gallery apps can see it.
            MediaScannerConnection.scanFile(this, new String[] {file.getAbsolutePath()}, null,
                    null);

        }
        catch (Exception e) {
            e.printStackTrace();
        }
    }


    private void showAddImageTip()  {
        // Spotlights the toolbar button with a title; the save handler and onCreate use these two
        // tips as first-run guidance.
        FancyShowCaseView v = new FancyShowCaseView.Builder(this).focusOn(findViewById(R.id.tool_add_image)).title("Add image").build();
        v.show();
    }

    private void showAddTextTip()  {
        FancyShowCaseView v = new FancyShowCaseView.Builder(this).focusOn(findViewById(R.id.tool_text)).title("Add text").build();
        v.show();
    }


    // picks the first generated pack that still has room
    private void createPack() {
        stickerPack = StickerPack.create(getApplicationContext(), "Gen");
        // Starts at 2 because the first name has no suffix. A pack counts as full at 30 stickers,
        // so it tries Gen, Gen2, Gen3 and so on; if Gen is full and Gen2 holds 12, Gen2 is chosen.
        int count = 2;

        while (stickerPack.getStickerCount() >= 30) {
            stickerPack = StickerPack.create(getApplicationContext(), "Gen" + count);
            count++;
        }
    }


    private void finishWithPack() {
        // Posted to the UI thread because exportSticker's worker reaches it through runOnUiThread;
        // skipped when the activity is already finishing.
        if (!isFinishing()) {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {

                        StickerPackActivity.start(EditActivity.this,stickerPack.dirName);
                        finish();

                }
            });

        }
    }


    public void showNamePackDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle(R.string.enter_pack_name);

        final EditText input = new EditText(this);
        input.requestFocus();
        input.setText("My Stickers");
        input.setInputType(InputType.TYPE_TEXT_VARIATION_WEB_EMAIL_ADDRESS);


        builder.setView(input);
        builder.setPositiveButton(getString(android.R.string.ok), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int which) {
                // The pack id is "a" plus the absolute hash of the trimmed name, so entering the
                // same name again reaches the same pack. A hash of Integer.MIN_VALUE keeps its
                // minus sign under Math.abs.
                String packName = input.getText().toString().trim();
                if(StringUtils.isEmpty(packName)) {
                    input.setError("Empty");
                    // The dialog closes on OK, so the error is told in a toast as well.
                    showToast(getString(R.string.empty));
                } else {
                    String id = "a" + Math.abs(packName.hashCode());
                    StickerPack named = StickerPack.create(getApplicationContext(),id);
                    // For a full pack the current stickerPack is left unchanged and nothing is
                    // saved.
                    if (named.getStickerCount() >= 30) {
                        showToast(getString(R.string.pack_is_full));
                        return;
                    }
                    stickerPack = named;
                    PackNameStore store = new PackNameStore(EditActivity.this);
                    // The display name is stored under the id; onCreate reads it back for the
                    // title.
                    store.setPackName(id,packName);
                    save();

                }
            }
        });
        builder.setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialogInterface) {

            }
        });
        builder.show();
    }


    /**
     * Posted to the UI thread because exportSticker calls it from its worker. Setting the view to
     * INVISIBLE is what makes isLoading read false again.
     */
    public void hideLoading() {
        if (!isFinishing()) {

            runOnUiThread(new Runnable() {
                @Override
                public void run() {

                    if (findViewById(R.id.loading) != null) {
                        findViewById(R.id.loading).setVisibility(View.INVISIBLE);
                    }

                }
            });
        }

    }


    public boolean isLoading() {
        // Only VISIBLE counts as loading, and it is what makes onBackPressed ignore Back.
        return findViewById(R.id.loading).getVisibility() == View.VISIBLE;
    }

    public void exportSticker() {
        // The snapshot is taken on the calling thread. File work runs on the AppState executor,
        // and the UI steps are posted back.
        showLoading();

        sticker.maker.stickers.phedit.EditorSnapshot preview = photoEditor.getSnapshot();
        if (preview != null) {
            AppState.getInstance().execute(new Runnable() {
                @Override
                public void run() {
                    File dir = stickerPack.getPackDirectory(getApplicationContext());

                    if (fileName == null) {
                        // Chosen on the first export only; the name is "rr" followed by the
                        // current time in milliseconds divided by 1010.
                        fileName = "rr" + String.valueOf(System.currentTimeMillis() / 1010);
                    }

                    File f = new File(dir, fileName + ".webp");
                    try {
                        // Order matters: the snapshot is cropped to its content, fitted into
                        // 512x512, then padded to a 512 square. That square is what
                        // validateSticker requires.
                        Bitmap croppedBitmap = BitmapUtils.cropToContent(preview.getBitmap());
                        Bitmap bitmap = BitmapUtils.scaleToFit(croppedBitmap, 512, 512);
                        Bitmap squared = BitmapUtils.toSquare(bitmap, 512);
                        f.createNewFile();
                        // The pack file is written and read back before anything else is written,
                        // so a bad size stops the export before the library copy and tray icon.
                        saveCompressed(squared, f);
                        validateSticker(f);

                        saveWebp(squared, fileName);
                        File trayFile = stickerPack.getTrayFile();


                        // create tray icon if missing
                        if (!trayFile.exists() || trayFile.length() == 0) {
                            trayFile.delete();
                            trayFile.createNewFile();
                            Bitmap trayBitmap = BitmapUtils.scaleToFit(squared, 96, 96);
                            savePng(trayBitmap, trayFile, 76);
                            trayBitmap.recycle();
                        }
                        squared.recycle();
                        bitmap.recycle();

                        // The overlay is hidden before the UI-thread step that follows.
                        clearTempFolder(getApplicationContext());

                        hideLoading();

                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                // When billing is ready the saved file goes to the premium offer;
                                // otherwise the pack screen opens and the editor closes.
                                if (isBillingReady()) {
                                    openPremiumForFile(f);
                                } else {
                                    finishWithPack();
                                }
                            }
                        });

                    } catch (Exception ex) {
                        try {
                            Files.delete(f.toPath());
                        } catch (IOException ioException) {

                        }
                        f.deleteOnExit();
                        hideLoading();
                        hideLoadingCallback();
                        showToast(getString(R.string.try_again));
                    }
                }
            });
        } else {
            hideLoading();
            hideLoadingCallback();
            showToast(getString(R.string.try_again));
        }

    }


    public void showLoading() {
        if (!isFinishing()) {


            runOnUiThread(new Runnable() {
                @Override
                public void run() {

                    if (findViewById(R.id.loading) != null) {
                        findViewById(R.id.loading).setVisibility(View.VISIBLE);
                    }

                }
            });
        }
    }



    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // 452 is the request code onCreate uses for CutActivity. The returned image is loaded off
        // the caller and added as a new layer; a cancelled result or a missing editor is ignored.
        if (requestCode == 452) {
            if (resultCode == RESULT_OK) {
                if (photoEditor != null) {
                    Uri resultUri = CutoutResults.extractResultUri(data);
                    loadBitmapAsync(resultUri, new StickerHomeActivity.BitmapCallback() {
                        @Override
                        public void onBitmapReady(Bitmap b) {
                            if (b != null) {
                                photoEditor.addImage(b);
                            }
                        }
                    });
                }
            }
        }
    }


    @Override
    public void onBackPressed() {
        // Back is ignored while the overlay shows, so an export can't be left mid-way.
        if (!isLoading()) {
            if (photoEditor == null || photoEditor.getLayerCount() <= 0) {
                // When the editor is the only activity in its task, MainActivity is started first
                // so Back doesn't leave the app.
                if (isTaskRoot()) {
                    startActivity(new Intent(EditActivity.this, MainActivity.class));
                }
                super.onBackPressed();
            } else {
                // With layers present Back asks for confirmation, and the dialog can't be
                // dismissed by tapping outside it.
                new AlertDialog.Builder(this)
                        .setMessage(getString(R.string.close_without_saving)).setCancelable(false)
                        .setNegativeButton(getString(android.R.string.cancel), new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialogInterface, int i) {

                            }
                        })
                        .setPositiveButton(getString(R.string.close), new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialogInterface, int i) {
                                EditActivity.this.finish();
                            }
                        }).show();
            }
        }


    }




    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
    }



    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);



        hideKeyboard();

        // Null when the extra is absent, which sends the user to the name dialog on save.
        stickerPack = getIntent().getParcelableExtra("stickerPack");

        // A "tmpFile" Uri extra is decoded asynchronously and added as the first layer once ready.
        if(getIntent() != null && getIntent().getExtras() != null && getIntent().getExtras().containsKey("tmpFile")) {

            loadBitmapAsync((Uri)getIntent().getExtras().get("tmpFile"), new BitmapCallback() {
                @Override
                public void onBitmapReady(Bitmap b) {
                    if(b != null && photoEditor != null) {
                        photoEditor.addImage(b);

                    }

                }
            });

        }

        if(getIntent() != null && getIntent().getExtras() != null && getIntent().getExtras().containsKey("not_st")) {
            // Replaces any pack from the intent with the first Gen pack that has room. The cutout
            // screen then gets not_st.png from the files directory, and its result comes back at
            // request code 452.
            createPack();

            File dir = getApplicationContext().getFilesDir();
            File tmp = new File(dir, "not_st.png");

            Intent i = new Intent(this, CutActivity.class);
            i.putExtra("tmpFile", Uri.fromFile(tmp));

            startActivityForResult(i, 452);

        }



        if(stickerPack != null) {
            // The title shows the stored display name for the pack's directory name.
            PackNameStore store = new PackNameStore(this);
            ((TextView)findViewById(R.id.title)).setText(getString(R.string.new_sticker) + " - " + store.getPackName(stickerPack.dirName));
        } else {
            ((TextView)findViewById(R.id.title)).setText(getString(R.string.new_sticker));
        }




        // A pack of 30 or more stickers blocks editing with a dialog that can't be dismissed and
        // only closes the editor.
        if(stickerPack != null && stickerPack.getStickerCount() >= 30) {

            AlertDialog.Builder builder = new AlertDialog.Builder(this);
            builder.setMessage(R.string.pack_is_full).setCancelable(false).setPositiveButton(getString(android.R.string.ok), new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    try {
                        dialog.cancel();
                        finish();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                }
            });
            AlertDialog alert = builder.create();
            alert.show();
        }



        findViewById(R.id.undo).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (photoEditor != null) {
                    photoEditor.undo();
                }
            }
        });


            findViewById(R.id.save).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(android.view.View v) {
                    // The first tap only shows the add-image tip and the second only the text tip,
                    // each counted so it shows once. From the third tap on, an empty editor shows
                    // the image tip again. Otherwise a missing pack leads to the name dialog, and
                    // an existing one saves.
                    if(newCounterPrefs().getCount("add_image_tool_") == 0) {
                        newCounterPrefs().increment("add_image_tool_");
                        showAddImageTip();
                        return;
                    }
                    if(newCounterPrefs().getCount("text_press") == 0) {
                        newCounterPrefs().increment("text_press");
                        showAddTextTip();
                        return;
                    }
                    if(photoEditor.getLayerCount()==0) {
                        showAddImageTip();
                        return;
                    }


                    if(stickerPack == null) {
                        showNamePackDialog();
                    } else {
                        save();
                    }
                }

            });



        // Until the save button has counted the image tip, every opening shows it again here and
        // returns early, skipping clearPreview.
        if(newCounterPrefs().getCount("add_image_tool_") == 0) {
            showAddImageTip();
            return;
        }


        clearPreview();


    }


}
