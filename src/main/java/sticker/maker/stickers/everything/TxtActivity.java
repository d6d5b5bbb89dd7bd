/*
 * Text sticker editor in which the user types text and picks fill and outline colours, font, size,
 * stroke width and alignment on an outline preview; Next returns the whole TextStyle as the
 * selectedText result. Every setting lives in one TextStyle, and each control writes to it and
 * then calls applyStyleToPreview, which copies all settings onto the preview. The text dialog also
 * accepts PNG or GIF content committed by a keyboard; it saves that content off the UI thread and
 * returns its path as keyboardContent instead. When isBillingReady is true and the adapter reports
 * the index as selectable, a chosen font goes to openPremiumForText rather than being applied.
 */
package sticker.maker.stickers.everything;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.os.Bundle;
import android.text.Editable;
import android.text.InputType;
import android.text.TextWatcher;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputConnection;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.SeekBar;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatEditText;
import androidx.core.os.BuildCompat;
import androidx.core.view.inputmethod.EditorInfoCompat;
import androidx.core.view.inputmethod.InputConnectionCompat;
import androidx.core.view.inputmethod.InputContentInfoCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.iambedant.text.OutlineTextView;
import com.skydoves.colorpickerview.ColorEnvelope;
import com.skydoves.colorpickerview.ColorPickerDialog;
import com.skydoves.colorpickerview.listeners.ColorEnvelopeListener;

import java.util.Random;

import app.packs.StickerHomeActivity;
import colorpicker.FontAdapter;
import stickers.whasticker.maker.R;

public class TxtActivity extends StickerHomeActivity {
 /**
  * The currently open text dialog, kept so it can be dismissed when keyboard content arrives or
  * the activity is destroyed.
  */
 private AlertDialog dialog;

 /**
  * Single holder of every style setting; applyStyleToPreview copies it into the preview and Next
  * returns it.
  */
 private TextStyle textStyle;
 private OutlineTextView outlineTextView;
 private InputMethodManager inputMethodManager;

 private FontAdapter fontAdapter;
 private int defaultTextColor() {
  return Color.WHITE;
 }


 /**
  * Builds a fresh dialog on each call and overwrites the dialog field, so only the latest one is
  * tracked.
  */
 private void showTextInputDialog() {
  AlertDialog.Builder builder = new AlertDialog.Builder(this);
  // Anonymous subclass so the input connection can tell the keyboard which image types it accepts.
  EditText editText = new AppCompatEditText(this) {
   @Override
   public InputConnection onCreateInputConnection(EditorInfo editorInfo) {
    final InputConnection ic = super.onCreateInputConnection(editorInfo);
    // Keyboards that honour these types may commit PNG or GIF content instead of text.
    final String[] mimeTypes = {"image/png", "image/gif"};
    EditorInfoCompat.setContentMimeTypes(editorInfo, mimeTypes);

    final InputConnectionCompat.OnCommitContentListener callback = new InputConnectionCompat.OnCommitContentListener() {
     @Override
     public boolean onCommitContent(final InputContentInfoCompat contentInfo, int flags, Bundle opts) {
      // On API 25 and later the keyboard may require a read grant on the URI before it can be
      // opened; if requesting it throws, returning false refuses the content.
      if (BuildCompat.isAtLeastNMR1() && (flags & InputConnectionCompat.INPUT_CONTENT_GRANT_READ_URI_PERMISSION) != 0) {
       try {
        contentInfo.requestPermission();
       } catch (Exception e) {
        return false;
       }
      }
      // Saving runs on the AppState thread pool; only dismissing the dialog and handing back the
      // result return to the UI thread.
      if (contentInfo != null && contentInfo.getContentUri() != null)
       AppState.getInstance().execute(new Runnable() {
        @Override
        public void run() {
         try {
          // The returned path is what the caller receives under keyboardContent.
          String contentPath = saveKeyboardBitmap(contentInfo.getContentUri());
          runOnUiThread(new Runnable() {
           @Override
           public void run() {
            if (TxtActivity.this.dialog != null) TxtActivity.this.dialog.dismiss();
            // Reuses the launching intent as the result, so any extras it already carried are
            // returned alongside the path.
            Intent intent = getIntent();
            intent.putExtra("keyboardContent", contentPath);
            setResult(Activity.RESULT_OK, intent);
            finish();
           }
          });
         } catch (Exception e) {
          // On failure the dialog stays open and a retry message is shown.
          e.printStackTrace();
          showToast(getString(R.string.try_again));
         }
        }
       });
      // Returns true before saving finishes, and also when nothing was scheduled because the
      // content URI was null.
      return true;
     }
    };
    return InputConnectionCompat.createWrapper(ic, editorInfo, callback);
   }
  };
  // Multi-line input with five fixed visible lines.
  editText.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_LONG_MESSAGE);
  editText.setMaxLines(5);
  editText.setLines(5);
  editText.setSingleLine(false);
  builder.setView(editText);
  editText.setText(textStyle.getText());
  // Every edit updates the style, preview and font previews live with trimmed text, so cancelling
  // the dialog still keeps what was typed.
  editText.addTextChangedListener(new TextWatcher() {
   @Override
   public void beforeTextChanged(CharSequence s, int start, int count, int after) {

   }

   @Override
   public void onTextChanged(CharSequence s, int start, int before, int count) {

   }

   @Override
   public void afterTextChanged(Editable s) {
    textStyle.setText(editText.getText().toString().trim());
    outlineTextView.setText(textStyle.getText());
    if (fontAdapter != null) fontAdapter.setPreviewText(textStyle.getText());
    applyStyleToPreview();
   }
  });
  builder.setPositiveButton(getString(android.R.string.ok), new DialogInterface.OnClickListener() {
   @Override
   public void onClick(DialogInterface dialog, int which) {
    String enteredText = editText.getText().toString().trim();
    // Only text longer than one character is remembered in AppState as the next default; for
    // example "A" is applied here, but the next visit falls back to the earlier saved text or a
    // random suggestion.
    if (enteredText.length() > 1) AppState.getInstance().setText(enteredText);
    textStyle.setText(enteredText);
    outlineTextView.setText(textStyle.getText());
    if (fontAdapter != null) fontAdapter.setPreviewText(textStyle.getText());
    applyStyleToPreview();
    hideKeyboard();
   }
  });
  builder.setOnCancelListener(new DialogInterface.OnCancelListener() {
   @Override
   public void onCancel(DialogInterface dialog) {
    hideKeyboard();
   }
  });
  dialog = builder.create();
  dialog.show();
  // Focus is requested after show so the field is ready for typing at once.
  editText.requestFocus();
 }

 /**
  * Launched for a result; the caller reads either selectedText or keyboardContent from the
  * returned intent.
  */
 public static void start(Activity activity) {
  Intent intent = new Intent(activity, TxtActivity.class);
  activity.startActivityForResult(intent, 44433229);
 }

 /**
  * Copies every TextStyle setting onto the preview, so each control can change one field and then
  * call this.
  */
 private void applyStyleToPreview() {
  outlineTextView.setTypeface(loadTypeface(textStyle.getFontPath()));
  outlineTextView.setStrokeColor(textStyle.getStrokeColor());
  outlineTextView.setTextColor(textStyle.getColor());
  outlineTextView.setStrokeWidth(textStyle.getStrokeWidth());
  outlineTextView.setTextSize(textStyle.getTextSize());
  outlineTextView.setText(outlineTextView.getText().toString());
  outlineTextView.setGravity(textStyle.getGravity());
 }

 private int defaultStrokeColor() {
  return Color.BLACK;
 }

 /**
  * Prefers the text saved in AppState; otherwise picks a random entry from text_suggestions and
  * recycles the TypedArray afterwards.
  */
 private String getDefaultText() {
  if (AppState.getInstance().getText() != null)
   return AppState.getInstance().getText();
  TypedArray typedArray = getResources().obtainTypedArray(R.array.text_suggestions);
  // nextInt throws on zero, so the text_suggestions array must hold at least one entry.
  String text = typedArray.getString(new Random().nextInt(typedArray.length()));
  typedArray.recycle();
  return text;
 }

 @Override
 protected void onCreate(Bundle savedInstanceState) {
  super.onCreate(savedInstanceState);
  setContentView(R.layout.act_text);

  newCounterPrefs().increment("open_text_num");

  // The style must be filled before any listener, adapter or dialog below reads it.
  textStyle = new TextStyle();
  textStyle.setStrokeColor(defaultStrokeColor());
  textStyle.setColor(defaultTextColor());

  textStyle.setText(getDefaultText());

  inputMethodManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
  findViewById(R.id.format_left).setOnClickListener(new View.OnClickListener() {
   @Override
   public void onClick(View view) {
    System.out.println("rsvpvlu");
    textStyle.setGravity(Gravity.LEFT);
    applyStyleToPreview();
   }
  });
  findViewById(R.id.format_center).setOnClickListener(new View.OnClickListener() {
   @Override
   public void onClick(View v) {
    textStyle.setGravity(Gravity.CENTER);
    applyStyleToPreview();
   }
  });
  findViewById(R.id.format_right).setOnClickListener(new View.OnClickListener() {
   @Override
   public void onClick(View v) {
    textStyle.setGravity(Gravity.RIGHT);
    applyStyleToPreview();
   }
  });

  findViewById(R.id.textColorButton).setOnClickListener(new View.OnClickListener() {
   @Override
   public void onClick(View v) {
    hideKeyboard();
    // Picker without an alpha slider but with a brightness slider; the chosen colour becomes the
    // fill colour.
    new ColorPickerDialog.Builder(TxtActivity.this, 4).setPositiveButton(getString(android.R.string.ok), new ColorEnvelopeListener() {
     @Override
     public void onColorSelected(ColorEnvelope envelope, boolean fromUser) {
      textStyle.setColor(envelope.getColor());
      applyStyleToPreview();
     }
    }).setNegativeButton(getString(android.R.string.cancel), new DialogInterface.OnClickListener() {
     @Override
     public void onClick(DialogInterface dialog, int which) {
      dialog.dismiss();
     }
    }).attachAlphaSlideBar(false).attachBrightnessSlideBar(true).setBottomSpace(14).show();
   }
  });

  findViewById(R.id.textColorOutlineButton).setOnClickListener(new View.OnClickListener() {
   @Override
   public void onClick(View v) {
    hideKeyboard();
    // Same picker as for the fill, writing the outline colour instead.
    new ColorPickerDialog.Builder(TxtActivity.this, 4).setPositiveButton(getString(android.R.string.ok), new ColorEnvelopeListener() {
     @Override
     public void onColorSelected(ColorEnvelope envelope, boolean fromUser) {
      textStyle.setStrokeColor(envelope.getColor());
      applyStyleToPreview();
     }
    }).setNegativeButton(getString(android.R.string.cancel), new DialogInterface.OnClickListener() {
     @Override
     public void onClick(DialogInterface dialog, int which) {
      dialog.dismiss();
     }
    }).attachAlphaSlideBar(false).attachBrightnessSlideBar(true).setBottomSpace(14).show();
   }
  });

  RecyclerView fontsRecyclerView = findViewById(R.id.fonts);
  // Created with the current text so the font previews show it.
  fontAdapter = new FontAdapter(TxtActivity.this, textStyle.getText());
  fontAdapter.setSelectListener(new FontAdapter.FontSelectListener() {
   @Override
   public void onFontSelected(String fontAssetPath, int index) {
    // The premium path works on a copy of the style carrying the chosen font, leaving the current
    // style unchanged; otherwise the font applies at once.
    if (isBillingReady()
      && fontAdapter.isSelectable(index))
    {
     TextStyle preStyle = new TextStyle(textStyle);
     preStyle.setFontPath(fontAssetPath);
     openPremiumForText(preStyle);
    }
    else {
     // Only the typeface changes here, without a full applyStyleToPreview.
     outlineTextView.setTypeface(loadTypeface(fontAssetPath));
     textStyle.setFontPath(fontAssetPath);
    }
    outlineTextView.invalidate();
   }
  });
  fontsRecyclerView.setAdapter(fontAdapter);

  outlineTextView = findViewById(R.id.outline_text);
  // Initial size in SP units from the style's default.
  outlineTextView.setTextSize(TypedValue.COMPLEX_UNIT_SP, textStyle.getTextSize());
  outlineTextView.setOnClickListener(new View.OnClickListener() {
   @Override
   public void onClick(View v) {
    showTextInputDialog();
    outlineTextView.invalidate();
   }
  });

  View clickableArea = findViewById(R.id.text_clickable_area);
  clickableArea.setOnClickListener(new View.OnClickListener() {
   @Override
   public void onClick(View v) {
    showTextInputDialog();
   }
  });

  SeekBar strokeSize = findViewById(R.id.strokeSize);
  strokeSize.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
   @Override
   public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
    if (fromUser) {
     float size;
     // Stroke width is progress divided by ten, with anything below 10 forced to zero; for example
     // progress 25 gives 2.5 and progress 7 gives 0.
     if (seekBar.getProgress() < 10)
      size = 0;
     else
      size = progress / 10f;
     textStyle.setStrokeWidth(size);
     applyStyleToPreview();
    }
   }

   @Override
   public void onStartTrackingTouch(SeekBar seekBar) {

   }

   @Override
   public void onStopTrackingTouch(SeekBar seekBar) {

   }
  });

  SeekBar fontSize = findViewById(R.id.fontSize);
  fontSize.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
   @Override
   public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
    if (fromUser) {
     // The progress value is used directly as the text size.
     textStyle.setTextSize(progress);
     applyStyleToPreview();
    }
   }

   @Override
   public void onStartTrackingTouch(SeekBar seekBar) {

   }

   @Override
   public void onStopTrackingTouch(SeekBar seekBar) {

   }
  });

  outlineTextView.setText(textStyle.getText());
  // Same view as fontsRecyclerView; scrolling it hides the keyboard.
  RecyclerView recyclerView = findViewById(R.id.fonts);
  recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
   @Override
   public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
    super.onScrollStateChanged(recyclerView, newState);
    hideKeyboard();
   }
  });

  applyStyleToPreview();

  // The input dialog opens as soon as the screen is created.
  showTextInputDialog();
  findViewById(R.id.next).setOnClickListener(new View.OnClickListener() {
   @Override
   public void onClick(View view) {
    hideKeyboard();
    // Empty text is refused with a toast; otherwise the whole TextStyle is returned as
    // selectedText, so it must be a Serializable or Parcelable extra.
    if (textStyle.getText() == null
      || textStyle.getText().isEmpty()) {
     showToast(getString(R.string.empty));
     return;
    }
    Intent intent = getIntent();
    intent.putExtra("selectedText", textStyle);
    setResult(RESULT_OK, intent);
    finish();
   }
  });

  requestStoragePermissions();
 }

 @Override
 protected void onResume() {
  super.onResume();
  // Rebinds the font list every time the screen resumes.
  if (fontAdapter != null) fontAdapter.notifyDataSetChanged();
 }

 @Override
 protected void onDestroy() {
  // Dismissed before the activity goes away so the dialog does not outlive its window.
  if (dialog != null) dialog.dismiss();
  super.onDestroy();
 }
}
