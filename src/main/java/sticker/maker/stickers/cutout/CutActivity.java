/*
 * Turns an input image into a cut-out sticker over three screens and returns the saved file to the
 * caller. On the first screen, state -1, the image goes to BackgroundRemover, and the user picks
 * either the untouched original or the returned cut-out. On the second screen, state 0, the user
 * refines the chosen bitmap in DrawingView, switching between clearing, repairing, magic area and
 * zoom modes. On the third screen, state 2, a coloured outline of adjustable width is added. The
 * result is cropped to its content and written as WebP into a capped "templates" folder. Back
 * presses move from state 2 to 0 and from 0 to -1.
 */
package sticker.maker.stickers.cutout;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Point;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.provider.Settings;
import android.view.Display;
import android.view.MenuItem;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.android.billingclient.api.Purchase;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.Arrays;
import java.util.Comparator;
import java.util.List;
import java.util.Random;

import removebg.BackgroundRemover;
import removebg.RemovalCallback;

import bitmap.BitmapUtils;

import cutout.CutoutMode;

import sticker.maker.cropper.CropImage;
import sticker.maker.cropper.CropImageView;
import sticker.maker.gesture.OnScaleListener;
import sticker.maker.gesture.views.interfaces.GestureView;
import sticker.maker.stickers.everything.AppState;

import colorpicker.ColorAdapter;

import app.packs.StickerHomeActivity;

import stickers.whasticker.maker.R;

public class CutActivity extends StickerHomeActivity {

    /**
     * Request codes used for permission prompts and the intro result, with the intent extra keys
     * that choose how the input image is loaded.
     */
    private static final int RC_IMAGE_PERMISSION = 1;
    private static final int RC_CAMERA_PERMISSION = 3;
    private static final int RC_INTRO = 4;
    private static final String INTRO_SHOWN = "INTRO_SHOWN";
    private static final String OPEN_IMAGE_SOURCE = "tmpFile";
    private static final String FACE_IMAGE_SOURCE = "faceFile";

    /**
     * Unedited input, kept so the cutout screen can start over from a fresh mutable copy and the
     * draw view has an original to work against.
     */
    private Bitmap originalBitmap;
    /**
     * Bitmap being edited: the removal result or a copy of the original on the cutout screen, then
     * a copy of the draw view's output on the border screen.
     */
    private Bitmap currentBitmap;
    /**
     * Border preview produced by updateBorder and read by saveResult; it is replaced, and the old
     * one recycled, on every border change.
     */
    private Bitmap resultBitmap;
    private DrawingView drawView;
    private GestureView gestureView;
    private LinearLayout manualClearSettings;

    /**
     * Current screen: -1 for background removal, 0 for cutout editing, 2 for borders;
     * onBackPressed branches on it.
     */
    private int state;
    /**
     * Starts at 900 and is replaced in onCreate by 75% of the display width, for example 810 on a
     * 1080-pixel-wide screen.
     */
    private int screenWidth = 900;
    /**
     * True while a background removal request is pending, which stops back from closing the
     * removal screen.
     */
    private boolean processing = false;

    /**
     * Starts as yellow, but showBorderState replaces it with a random palette colour each time
     * that screen opens.
     */
    int borderColor = Color.YELLOW;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        screenWidth = computeDefaultWidth();
        AppState.getInstance().execute(new Runnable() {
            @Override
            public void run() {
                loadInputBitmap();
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if (originalBitmap != null) {
                            showEditState();
                        } else if (currentBitmap != null) {
                            showCutoutState();
                        } else {
                            finish();
                        }
                    }
                });
            }
        });
    }

    /**
     * Picks a uniformly random entry from the colour adapter's default palette. The palette must
     * not be empty, because Random.nextInt(0) throws.
     */
    private int randomBorderColor() {
        List<Integer> colors = ColorAdapter.defaultColors(this);
        int random_index = new Random().nextInt(colors.size());
        return colors.get(random_index);
    }

    /**
     * Returns three quarters of the default display's width in pixels, truncated to an int.
     */
    private int computeDefaultWidth() {

        Display display = getWindowManager().getDefaultDisplay();
        Point size = new Point();
        display.getSize(size);
        return (int) (size.x * .75);

    }

    private void checkBitmap(Bitmap bitmap) {
        if (bitmap == null)
            return;

        if (bitmap.isRecycled()) {
        }
    }

    /**
     * Runs on a background thread and only fills fields; the tmpFile extra wins if both extras are
     * present.
     */
    private void loadInputBitmap() {
        if (getIntent().hasExtra(OPEN_IMAGE_SOURCE)) {
            Uri uri = (Uri) getIntent().getExtras().get(OPEN_IMAGE_SOURCE);
            originalBitmap = loadBitmap(uri);
            checkBitmap(originalBitmap);
        } else if (getIntent().hasExtra(FACE_IMAGE_SOURCE)) {
            Uri uri = (Uri) getIntent().getExtras().get(FACE_IMAGE_SOURCE);
            currentBitmap = loadBitmap(uri);
            checkBitmap(currentBitmap);
        }
    }

    /**
     * Marks processing and hands originalBitmap to the remover, whose callbacks clear the flag
     * before switching to the UI thread. On success, two thumbnails replace the loading indicator.
     * Tapping the first edits a fresh ARGB_8888 mutable copy of the original, and tapping the
     * second edits the removed-background result. On failure, a retryable error asks the user what
     * to do, and any other error falls back to manual editing of an original copy.
     */
    private void removeBackgroundOnline() {
        processing = true;
        BackgroundRemover.getInstance(getApplicationContext()).removeBackgroundAsync(originalBitmap, new RemovalCallback() {
            @Override
            public void onSuccess(Bitmap bitmap) {
                processing = false;
                runOnUiThreadSafe(new Runnable() {
                    @Override
                    public void run() {
                        currentBitmap = bitmap;
                        ImageView image1 = findViewById(R.id.image1);
                        image1.setImageBitmap(originalBitmap);
                        image1.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                currentBitmap = originalBitmap.copy(Bitmap.Config.ARGB_8888, true);
                                showCutoutState();
                            }
                        });
                        findViewById(R.id.original_images).setVisibility(View.VISIBLE);
                        findViewById(R.id.original_loading).setVisibility(View.INVISIBLE);
                        ImageView image2 = findViewById(R.id.image2);
                        image2.setImageBitmap(currentBitmap);
                        image2.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                showCutoutState();
                            }
                        });
                    }
                });
            }

            @Override
            public void onFailure(boolean canRetry) {
                processing = false;
                runOnUiThreadSafe(new Runnable() {
                    @Override
                    public void run() {
                        if (canRetry) {
                            showBackgroundDialog();
                        } else {
                            currentBitmap = originalBitmap.copy(Bitmap.Config.ARGB_8888, true);
                            showCutoutState();
                        }
                    }
                });
            }
        });
    }

    /**
     * Non-cancelable, so the user must choose a button. The positive button opens Wi-Fi settings
     * when no network is found, yet still starts a new removal request straight away. The negative
     * button goes to manual cutout editing on a copy of the original.
     */
    private void showBackgroundDialog() {
        new AlertDialog.Builder(this).setCancelable(false)
                .setIcon(R.drawable.magic_icon_downloaded).setTitle(getString(R.string.rmbg_title))
                .setPositiveButton(getString(R.string.rmbg_button_online),
                        new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                if (!isNetworkAvailable()) {
                                    Intent intent = new Intent(Settings.ACTION_WIFI_SETTINGS);
                                    startActivity(intent);
                                }
                                removeBackgroundOnline();
                            }
                        })
                .setNegativeButton(getString(R.string.rmbg_button_offline),
                        new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                currentBitmap = originalBitmap.copy(Bitmap.Config.ARGB_8888, true);
                                showCutoutState();
                            }
                        })
                .show();
    }


    /**
     * Decodes the Uri through MediaStore straight into the draw view. Any failure, including a
     * null bitmap, is only logged, so the view keeps what it showed before.
     */
    private void setBitmapFromUri(Uri imageUri) {
        try {
            Bitmap bitmap = MediaStore.Images.Media.getBitmap(getContentResolver(), imageUri);
            if (bitmap == null)
                throw new RuntimeException("setDrawViewBitmap empty bitmap");
            drawView.setBitmap(bitmap);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * Bound on each cutout screen and passed to the draw view, which is left to show and hide it.
     */
    FrameLayout loadingModal;

    /**
     * Does nothing beyond resetting state if there is no bitmap to edit. Entered from the faceFile
     * path, originalBitmap is still null, so a copy of currentBitmap stands in for it. The old
     * view's undo history is cleared before setContentView replaces the views. The layout is
     * re-inflated on every entry, so every listener is bound again.
     */
    private void showCutoutState() {
        state = 0;
        setTitle("");
        if (currentBitmap == null)
            return;

        if (originalBitmap == null)
            originalBitmap = BitmapUtils.copyBitmap(currentBitmap);

        if (drawView != null)
            drawView.clearHistory();

        setContentView(R.layout.state_cutout);
        findViewById(R.id.undo).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                undo();
            }
        });

        FrameLayout drawViewLayout = findViewById(R.id.drawViewLayout);

        drawViewLayout.setBackgroundResource(R.drawable.texture_light);


        SeekBar strokeBar = findViewById(R.id.strokeBar);
        gestureView = findViewById(R.id.gestureView);
        drawView = findViewById(R.id.drawView);
        drawView.setDrawingCacheEnabled(true);
        drawView.setLayerType(View.LAYER_TYPE_HARDWARE, null);
        // The stroke width starts from the bar's initial progress and changes only when a drag
        // ends, so one redraw happens per adjustment rather than per tick.
        drawView.setStrokeWidth(strokeBar.getProgress());
        drawView.setOriginal(originalBitmap);
        drawView.setBitmap(currentBitmap);


        strokeBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int i, boolean b) {
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                drawView.setStrokeWidth(seekBar.getProgress());
                drawView.invalidate();
            }
        });
        loadingModal = findViewById(R.id.loadingModal);
        loadingModal.setVisibility(View.INVISIBLE);
        drawView.setLoadingModal(loadingModal);
        manualClearSettings = findViewById(R.id.manual_clear_settings_layout);
        // Must run after gestureView, drawView and manualClearSettings are bound, since the
        // toolbar handlers use all three.
        setupToolbar();
        invalidateOptionsMenu();
        BitmapUtils.recycleBitmap(cachedBitmap);

        findViewById(R.id.next).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showBorderState();
            }
        });
    }

    /**
     * Each mode button sets the draw view's action and then does two things. It shows the brush
     * settings only for the clear and repair modes. It enables pan and zoom only for ZOOM, so
     * touches in other modes reach the drawing. The closing performClick makes manual clear the
     * starting mode, with its settings visible.
     */
    private void setupToolbar() {
        disableZoom();
        drawView.setAction(CutoutMode.MANUAL_CLEAR);

        findViewById(R.id.toggle_zoom).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                manualClearSettings.setVisibility(View.INVISIBLE);
                drawView.setAction(CutoutMode.ZOOM);
                enableZoom();
            }
        });

        findViewById(R.id.toggle_magic_area).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                manualClearSettings.setVisibility(View.INVISIBLE);
                drawView.setAction(CutoutMode.MAGIC_AREA);
                disableZoom();
            }
        });

        findViewById(R.id.auto_clear_button).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                drawView.setAction(CutoutMode.AUTO_CLEAR);
                manualClearSettings.setVisibility(View.VISIBLE);
                disableZoom();
            }
        });

        findViewById(R.id.manual_clear_button).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                drawView.setAction(CutoutMode.MANUAL_CLEAR);
                manualClearSettings.setVisibility(View.VISIBLE);
                disableZoom();
            }
        });

        findViewById(R.id.manual_repair_button).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                drawView.setAction(CutoutMode.MANUAL_REPAIR);
                manualClearSettings.setVisibility(View.VISIBLE);
                disableZoom();
            }
        });

        findViewById(R.id.manual_clear_button).performClick();
    }

    /**
     * Allows up to 13x zoom, with a 2.1x double-tap zoom and overzoom factor and no overscroll.
     * Each positive scale reported by the gesture controller is passed on to the draw view, and
     * zero or negative values are dropped.
     */
    private void enableZoom() {
        gestureView.getController()
                .getSettings()
                .setMaxZoom(13)
                .setDoubleTapZoom(2.1f)
                .setPanEnabled(true)
                .setZoomEnabled(true)
                .setDoubleTapEnabled(true)
                .setOverscrollDistance(0, 0)
                .setOverzoomFactor(2.1f);


        gestureView.getController().setOnScaleListener(new OnScaleListener() {
            @Override
            public void onScale(float scale) {
                if (scale > 0)
                    drawView.setZoom(scale);
            }
        });
    }

    /**
     * Only switches pan, zoom and double tap off; the zoom limits and scale listener set by
     * enableZoom stay in place.
     */
    private void disableZoom() {

        gestureView.getController()
                .getSettings()
                .setPanEnabled(false)
                .setZoomEnabled(false)
                .setDoubleTapEnabled(false);
    }

    /**
     * Guards against repeated save taps. It is set inside the synchronized method and cleared in
     * the finally block of the background task, so taps before that task ends return at once.
     */
    private boolean saving = false;

    private synchronized void saveResult() {
        if (saving)
            return;
        saving = true;
        showToast(getString(R.string.loading));
        // This work is done off the UI thread; toasts are posted back through showToast.
        runInBackground(new Runnable() {
            @Override
            public void run() {
                Bitmap croppedBitmap = null;
                File savedFile = null;

                try {

                    // Give the border bitmap time to be produced before saving it.
                    if (resultBitmap == null || resultBitmap.isRecycled()) {
                        Thread.sleep(200);
                    }


                    // A second check waits up to another 200 ms, so the total wait is at most 400
                    // ms. After that, resultBitmap is used as it is.
                    if (resultBitmap == null || resultBitmap.isRecycled()) {
                        Thread.sleep(200);
                    }

                    File templatesFolder = new File(getFilesDir(), "templates");
                    templatesFolder.mkdir();

                    // Sorted oldest first by lastModified, so files[0] is the oldest. Only one
                    // file goes per save: at 55 files one is deleted and one added, so the folder
                    // stays at 55 once it gets there.
                    File[] files = templatesFolder.listFiles();
                    Arrays.sort(files, new Comparator<File>() {
                        @Override
                        public int compare(File object1, File object2) {
                            return Long.valueOf(object1.lastModified()).compareTo(object2.lastModified());
                        }
                    });

                    // Drop the oldest template once the folder holds 55 files, keeping at most 55.
                    if (files.length >= 55) {
                        File oldest = files[0];
                        oldest.delete();
                    }

                    // The file is named by the current time in milliseconds, so later saves get
                    // larger names and the folder's modification-time sort matches save order.
                    savedFile = new File(templatesFolder, System.currentTimeMillis() + ".webp");
                    savedFile.createNewFile();

                    // Under the activity's lock, so updateBorder can't recycle resultBitmap meanwhile.
                    synchronized (CutActivity.this) {
                        croppedBitmap = BitmapUtils.cropToContent(resultBitmap);
                    }

                    BitmapUtils.saveWebp(croppedBitmap, savedFile, Bitmap.CompressFormat.WEBP);

                    BitmapUtils.recycleBitmap(croppedBitmap);
                    // The saved file's Uri goes back under CUTOUT_EXTRA_RESULT with RESULT_OK, and
                    // the activity closes.
                    Intent result = new Intent();
                    result.putExtra("CUTOUT_EXTRA_RESULT", Uri.fromFile(savedFile));
                    setResult(RESULT_OK, result);
                    finish();

                } catch (Exception e) {
                    e.printStackTrace();
                    if (savedFile != null)
                        savedFile.delete();
                    BitmapUtils.recycleBitmap(croppedBitmap);
                    showToast(getString(R.string.try_again));
                } finally {
                    saving = false;
                }
            }
        });
    }

    Bitmap cachedBitmap;


    /**
     * Recycles any earlier editing bitmap before a new removal request starts. So going back from
     * the cutout screen sends originalBitmap through removal again and discards manual edits.
     */
    private void showEditState() {
        state = -1;
        setTitle("");
        setContentView(R.layout.act_edit_image);
        if (currentBitmap != null) {
            currentBitmap.recycle();
            currentBitmap = null;
        }

        removeBackgroundOnline();


        invalidateOptionsMenu();
    }

    private void undo() {
        if (drawView != null)
            drawView.undo();
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    /**
     * Needs an existing draw view, so it can only follow a cutout screen. The view is switched to
     * ZOOM before its bitmap is read. The output is copied to a mutable ARGB_8888 bitmap that the
     * border screen owns after setContentView swaps the views out.
     */
    private void showBorderState() {

        if (drawView == null)
            return;
        state = 2;
        borderColor = randomBorderColor();
        setTitle("");


        drawView.setAction(CutoutMode.ZOOM);
        currentBitmap = drawView.getCurrentBitmap();
        currentBitmap = currentBitmap.copy(Bitmap.Config.ARGB_8888, true);


        setContentView(R.layout.state_border);

        if (!currentBitmap.isRecycled()) {
        }


        final SeekBar strokeBar = findViewById(R.id.borderSizeSeekBar);

        // The seek bar's background doubles as a swatch of the current border colour.
        strokeBar.setBackgroundColor(borderColor);
        strokeBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int i, boolean b) {

            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                updateBorder(strokeBar.getProgress());
            }
        });

        RecyclerView recyclerView = findViewById(R.id.add_text_color_picker_recycler_view);

        recyclerView.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));
        recyclerView.setHasFixedSize(true);
        ColorAdapter colorPickerAdapter = new ColorAdapter(this);
        colorPickerAdapter.setListener(new ColorAdapter.OnColorSelectedListener() {
            @Override
            public void onColorSelected(final int colorCode) {
                borderColor = colorCode;
                strokeBar.setBackgroundColor(colorCode);
                updateBorder(strokeBar.getProgress());
            }
        });
        recyclerView.setAdapter(colorPickerAdapter);


        // Builds a preview from the bar's initial progress right away, so resultBitmap exists
        // before the user touches anything.
        updateBorder(strokeBar.getProgress());

        invalidateOptionsMenu();

        findViewById(R.id.next).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                saveResult();
            }
        });
    }

    /**
     * Sends the exception back under the same extra key used for a success Uri, with result code
     * 4689 rather than RESULT_OK, and then closes.
     */
    void returnError(Exception e) {
        Intent result = new Intent();
        result.putExtra("CUTOUT_EXTRA_RESULT", e);
        setResult(4689, result);
        finish();
    }

    /**
     * Returns null when the caller gave no CUTOUT_EXTRA_SOURCE.
     */
    private Uri getSourceUri() {
        Uri uri = null;
        if (getIntent().hasExtra("CUTOUT_EXTRA_SOURCE")) {
            uri = getIntent().getParcelableExtra("CUTOUT_EXTRA_SOURCE");
        }
        return uri;
    }

    /**
     * Storage permission is checked first. When it is missing, the method requests it and returns,
     * and onRequestPermissionsResult calls back here once it is granted. With cropping on, a given
     * source is opened in the cropper. Without a source, the cropper opens with no image only once
     * camera permission is held. Without cropping, a given source is decoded into the draw view,
     * and a missing one only triggers the camera permission request.
     */
    private void startImagePicker() {
        if (!(ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE)
                == PackageManager.PERMISSION_GRANTED)) {
            ActivityCompat.requestPermissions(this,
                    new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE},
                    RC_IMAGE_PERMISSION);
            return;
        }


        Uri source = getSourceUri();
        boolean crop = getIntent().getBooleanExtra("CUTOUT_EXTRA_CROP", false);
        if (crop) {
            CropImage.ActivityBuilder builder;
            if (source != null) {
                builder = CropImage.activity(source);
            } else {
                if (ContextCompat.checkSelfPermission(this, Manifest.permission.CAMERA)
                        != PackageManager.PERMISSION_GRANTED) {
                    ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.CAMERA},
                            RC_CAMERA_PERMISSION);
                    return;
                }
                builder = CropImage.activity();
            }
            builder.setGuidelines(CropImageView.Guidelines.OFF).start(this);

        } else {
            if (source != null) {
                setBitmapFromUri(source);
            } else {
                if (ContextCompat.checkSelfPermission(this, Manifest.permission.CAMERA)
                        != PackageManager.PERMISSION_GRANTED) {
                    ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.CAMERA},
                            RC_CAMERA_PERMISSION);
                }
            }
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);


        // A crop result is read with CropImage.getActivityResult. OK loads the cropped Uri, the crop
        // error code is passed back to the caller as an error, and anything else cancels.
        if (requestCode == CropImage.CROP_IMAGE_ACTIVITY_REQUEST_CODE) {
            CropImageView.CropResult result = CropImage.getActivityResult(data);
            if (resultCode == RESULT_OK) {
                setBitmapFromUri(result.getUri());
            } else if (resultCode == CropImage.CROP_IMAGE_ACTIVITY_RESULT_ERROR_CODE) {
                returnError(result.getError());
            } else {
                setResult(RESULT_CANCELED);
                finish();
            }
        } else if (requestCode == RC_INTRO) {
            SharedPreferences prefs = getPreferences(MODE_PRIVATE);
            SharedPreferences.Editor editor = prefs.edit();
            editor.putBoolean(INTRO_SHOWN, true);
            editor.apply();
            startImagePicker();
        }
    }

    @Override
    public void onBackPressed() {
        if (state == -1) {
            if (!processing)
                finish();
        } else if (state == 0) {
            showEditState();
        } else if (state == 2) {
            showCutoutState();
        }
    }

    @Override
    protected void onDestroy() {
        if (drawView != null)
            drawView.clearHistory();
        BitmapUtils.recycleBitmap(originalBitmap);
        BitmapUtils.recycleBitmap(currentBitmap);
        BitmapUtils.recycleBitmap(resultBitmap);
        super.onDestroy();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Up navigation cancels and finishes, but the item is still passed to the superclass.
        if (item.getItemId() == android.R.id.home) {
            setResult(Activity.RESULT_CANCELED);
            finish();
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions,
                                           @NonNull int[] grantResults) {
        // Only the first result is read, whatever the request code. A grant re-runs
        // startImagePicker so the blocked step can go on. A denial, or an empty result from an
        // interrupted request, cancels the activity.
        if (grantResults.length > 0
                && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            startImagePicker();
        } else {
            setResult(Activity.RESULT_CANCELED);
            finish();
        }
    }


    @Override
    public void showToast(final String message) {
        System.out.println("qtmwpx");

        // Skipped once the activity is finishing. Otherwise the toast is posted to the UI thread,
        // so background work such as saveResult can call this, and any exception while showing it
        // is only logged.
        if (isFinishing())
            return;

        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                try {
                    Toast.makeText(CutActivity.this, message, Toast.LENGTH_SHORT).show();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    @Override
    public void saveWebp(Bitmap bitmap, File file, int quality) throws IOException {
        FileOutputStream out = null;
        try {
            out = new FileOutputStream(file);
            bitmap.compress(Bitmap.CompressFormat.WEBP, quality, out);
        } finally {
            if (out != null) {
                out.flush();
                out.close();
            }
        }
    }

    /**
     * Synchronized on the activity, like saveResult's crop, so a border change can't recycle
     * resultBitmap in the middle of a save. For example, a progress of 3 draws no outline, while
     * 12 draws an outline of size 12 around currentBitmap.
     */
    private synchronized void updateBorder(int size) {
        // Sizes below 5 mean no border.
        if (size < 5) {
            size = 0;
        }

        ImageView borderImage = findViewById(R.id.borderImage);
        Bitmap tmpBitmap = BitmapUtils.addBlurOutline(currentBitmap, size, borderColor);


        // The image view lets go of the old bitmap before it is recycled, so it never draws a
        // recycled bitmap.
        borderImage.setImageDrawable(null);
        BitmapUtils.recycleBitmap(resultBitmap);
        resultBitmap = tmpBitmap;
        borderImage.setImageBitmap(tmpBitmap);

    }

    @Override
    public void onPurchasesUpdated(int responseCode, @Nullable List<Purchase> purchases) {
        super.onPurchasesUpdated(responseCode, purchases);
        if (responseCode == 0) {
            showCutoutState();
        }
    }


}
