/*
 * Runs the sticker editing screen. A PhotoEditor wraps the PhotoEditorView, and the toolbar
 * buttons open pickers, dialogs and other activities. Their results come back in one of two ways:
 * through onActivityResult, keyed by request code, or through the emoji and brush-properties
 * dialog callbacks. Each result ends as a call on the shared photoEditor, which adds an image,
 * sticker, emoji or text, or changes brush settings, while toolLabel names the tool last used. The
 * editor's layer callbacks decide when the undo button is visible. onCreate must call
 * setContentView, then initViews, then build the editor, because each step needs the views or
 * objects the previous one made.
 */
package colorpicker;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintSet;

import app.packs.StickerHomeActivity;
import sticker.maker.cropper.CropImage;
import sticker.maker.cropper.CropImageView;
import sticker.maker.stickers.cutout.CutActivity;
import sticker.maker.stickers.decor.DecActivity;
import sticker.maker.stickers.everything.TextStyle;
import sticker.maker.stickers.everything.TxtActivity;
import sticker.maker.stickers.phedit.ElementType;
import sticker.maker.stickers.phedit.OnPhotoEditorListener;
import sticker.maker.stickers.phedit.PhotoEditor;
import sticker.maker.stickers.phedit.PhotoEditorView;

public abstract class BaseEditorActivity extends StickerHomeActivity implements OnPhotoEditorListener, PropertiesDialogFragment.PropertiesListener, EmojiDialogFragment.EmojiListener {
    private PhotoEditorView photoEditorView;

    
    /**
     * Built in onCreate and protected so subclasses can reach it. Every toolbar handler, result
     * case and dialog callback below calls straight into it.
     */
    protected PhotoEditor photoEditor;
    private PropertiesDialogFragment propertiesDialog;
    private EmojiDialogFragment emojiDialog;
    private TextView toolLabel;
    private View rootView;
    private ConstraintSet constraints = new ConstraintSet();

    /**
     * Only looks up views, so it needs setContentView to have run first. The undo listener reads
     * photoEditor at click time, not when it is attached, so it still works even though the editor
     * is built after this method returns.
     */
    private void initViews() {
        photoEditorView = findViewById(stickers.whasticker.maker.R.id.photoEditorView);
        toolLabel = findViewById(stickers.whasticker.maker.R.id.txtCurrentTool);
        rootView = findViewById(stickers.whasticker.maker.R.id.rootView);

        ImageView imgSave = findViewById(stickers.whasticker.maker.R.id.imgSave);
        imgSave.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                saveImage();
            }
        });

        findViewById(stickers.whasticker.maker.R.id.layers_reverse).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                photoEditor.undo();
            }
        });
    }
    /**
     * Posts the relayout and redraw 100 ms later, so they run on a later turn of the message loop
     * than the addText call that precedes them.
     */
    private void refreshLayout() {
        rootView.postDelayed(new Runnable() {
            @Override public void run() {
                // Invalidate the root view
                rootView.requestLayout();
                rootView.invalidate();
            }}, 100);}
    
    @SuppressLint("MissingPermission")
    private void saveImage() {
    }
    /**
     * Shows undo only when more than one layer exists. A count of 1 leaves it invisible and 2
     * makes it visible. INVISIBLE keeps the button's space in the layout, so the toolbar does not
     * shift.
     */
    private void updateLayersVisibility(final int layerCount) {
        findViewById(stickers.whasticker.maker.R.id.layers_reverse).setVisibility(layerCount > 1 ? View.VISIBLE : View.INVISIBLE);
    }
    @Override
    public void onLayerCountChanged(final int layerCount) {
        updateLayersVisibility(layerCount);
    }

    @Override
    public void onElementStarted(ElementType type) {

    }

    
    @Override
    public void onElementStopped(ElementType type) {
    }

    @Override
    public void onElementRemoved(ElementType type, int count) {
    }
   
    /**
     * Acts only on RESULT_OK, so a cancelled picker changes nothing. Some cases pass the image on
     * to the cropper or to CutActivity under request code 452 rather than adding it directly.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        if(resultCode == RESULT_OK) {
            switch (requestCode) {
                // new background image picked
                case 55:
                    try {
                        // Every layer is cleared before the background is swapped, even if the URI
                        // then turns out to be null. Any failure while reading or decoding is
                        // caught and printed, leaving the cleared canvas.
                        photoEditor.clearAll();
                        Uri imageUri = data.getData();
                        if(imageUri != null) {
                            Bitmap bitmap = MediaStore.Images.Media.getBitmap(getContentResolver(), data.getData());
                            photoEditorView.getSource().setImageBitmap(bitmap);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    break;
                // image to add; the "type" extra tells how it is handled
                case 3142:
                    if (data != null) {
                        if (data.getData() != null) {
                            Bundle bundle=data.getExtras();
                            if(bundle!=null) {
                            // The "type" extra picks the route. 2 sends the URI to CutActivity as
                            // "faceFile" and 5 sends it as "tmpFile". 1 decodes it and adds it as
                            // an image layer. Any other value, or no extra at all, goes to the
                            // cropper.
                            if(bundle.containsKey("type")&&bundle.getInt("type")==2) {
                            Intent intent=new Intent(this, CutActivity.class);
                                intent.putExtra("faceFile", data.getData());
                                startActivityForResult(intent, 452);
                            }
                            
                                else if(bundle.containsKey("type")&&bundle.getInt("type")==5) {
                                Intent intent=new Intent(this, CutActivity.class);
                                intent.putExtra("tmpFile", data.getData());
                                startActivityForResult(intent, 452);
                            }
                                else if(bundle.containsKey("type")&&bundle.getInt("type")==1) {
                                // The bitmap arrives through a callback, and a null bitmap adds
                                // nothing.
                                loadBitmapAsync(data.getData(), new BitmapCallback() {
                                    @Override
                                    public void onBitmapReady(Bitmap bitmap) {
                                        if(bitmap!=null) {
                                            photoEditor.addImage(bitmap);
                                        }
                                    }
                                });
                            }

                            else {
                                startCrop(data.getData());
                            }
                            } else {
                                startCrop(data.getData());
                            }
                        } else {
                            // A result intent that carries no URI only shows a toast.
                            showToast("Image");
                        }

                    }
                    break;
                // decoration picked in DecActivity
                case 23419:
                    if (data != null) {
                        // The chosen decoration comes back as a string under "decorationFile" and
                        // is added as a sticker layer.
                        photoEditor.addSticker(data.getExtras().getString("decorationFile"));
                    }
                    break;
                // crop result
                case CropImage.CROP_IMAGE_ACTIVITY_REQUEST_CODE:
                    CropImageView.CropResult result = CropImage.getActivityResult(data);
                    // A crop with no result or no URI is dropped. A good crop goes on to
                    // CutActivity as "tmpFile", the same extra that type 5 uses above.
                    if(result!=null&&result.getUri()!=null) {

                        Intent intent=new Intent(this, CutActivity.class);
                        intent.putExtra("tmpFile", result.getUri());
                        startActivityForResult(intent, 452);
                    }
                    break;
                // text from the text editor
                case 44433229:
                    if (data != null && data.getExtras() != null) {
                            // Plain keyboard text takes priority. When "keyboardContent" is
                            // present it becomes a sticker and any "selectedText" style is
                            // ignored. Only when it is absent is a TextStyle added as text,
                            // followed by the delayed relayout.
                            String text = (String)data.getSerializableExtra("keyboardContent");
                            if (text != null) {
                                photoEditor.addSticker(text);
                            }
                         else {
                            TextStyle textStyle = (TextStyle) data.getSerializableExtra("selectedText");
                            if (textStyle != null && photoEditor != null) {
                                photoEditor.addText(textStyle);
                                refreshLayout();
                            }
                        }
                    }
                    break;
            }
        }
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(stickers.whasticker.maker.R.layout.act_editor);
        initViews();
        propertiesDialog = new PropertiesDialogFragment();

        emojiDialog = new EmojiDialogFragment();
        emojiDialog.setListener(this);

        propertiesDialog.setListener(this);

        // setPinchTextScalable(true) lets the user resize text layers with a pinch gesture.
        photoEditor = new PhotoEditor.Builder(this, photoEditorView)
                .setPinchTextScalable(true)
                .build();

        // Registers this activity for the layer callbacks that drive the undo button.
        photoEditor.setOnPhotoEditorListener(this);

        // The canvas starts as a blank 512 x 512 ARGB_8888 bitmap with every pixel transparent.
        // Request code 55 replaces it with a picked picture.
        photoEditorView.getSource().setImageBitmap(Bitmap.createBitmap(512, 512, Bitmap.Config.ARGB_8888));

        findViewById(stickers.whasticker.maker.R.id.tool_add_image).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                newCounterPrefs().getCount("add_image_tool_");
                openRecentStickers();
            }
        });
        findViewById(stickers.whasticker.maker.R.id.tool_decor).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent=new Intent(BaseEditorActivity.this, DecActivity.class);
                // Answered in onActivityResult under 23419, which reads the "decorationFile"
                // extra.
                startActivityForResult(intent, 23419);
            }
        });
        
        findViewById(stickers.whasticker.maker.R.id.tool_text).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                newCounterPrefs().getCount("text_press");
                TxtActivity.start(BaseEditorActivity.this);
            }
        });

        findViewById(stickers.whasticker.maker.R.id.tool_emoji).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // isAdded stops a quick double tap from showing the same fragment instance twice,
                // which the fragment manager does not allow.
                if (!emojiDialog.isAdded()) {
                    emojiDialog.show(getSupportFragmentManager(), emojiDialog.getTag());
                }
            }
        });

        findViewById(stickers.whasticker.maker.R.id.tool_brush).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Brush mode is switched on before the sheet opens, so the size, opacity and color
                // chosen there apply to an active brush.
                photoEditor.setBrushDrawingMode(true);
                propertiesDialog.show(getSupportFragmentManager(), propertiesDialog.getTag());
            }
        });

    }



    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Guards against onCreate never having built the editor.
        if(photoEditor!=null) photoEditor.release();
    }

    /**
     * Called by PropertiesDialogFragment as its slider moves. setSize and setColor follow the same
     * pattern: forward the value to the brush and relabel the current tool as brush.
     */
    @Override
    public void setOpacity(int opacity) {
        photoEditor.setBrushOpacity(opacity);
        toolLabel.setText(stickers.whasticker.maker.R.string.label_brush);
    }

    @Override
    public void onEmojiPicked(String emoji) {
        photoEditor.addEmoji(emoji);
        toolLabel.setText(stickers.whasticker.maker.R.string.label_emoji);
    }

    @Override
    public void setSize(int size) {
        photoEditor.setBrushSize(size);
        toolLabel.setText(stickers.whasticker.maker.R.string.label_brush);

    }

    /**
     * Shares updateLayersVisibility with onLayerCountChanged, so the undo button tracks the count
     * whichever callback reports it.
     */
    @Override
    public void onElementAdded(ElementType elementType, final int layerCount) {
        updateLayersVisibility(layerCount);
    }

    @Override
    public void setColor(int color) {
        photoEditor.setBrushColor(color);
        toolLabel.setText(stickers.whasticker.maker.R.string.label_brush);
    }
}
