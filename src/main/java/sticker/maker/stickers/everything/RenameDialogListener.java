/*
 * Carries the two text fields, the name store, the pack and the adapter that RenameClickListener
 * needs. When the dialog appears, it replaces the OK button's click handling.
 */
package sticker.maker.stickers.everything;

import android.content.DialogInterface;
import android.widget.Button;
import android.widget.EditText;

import androidx.appcompat.app.AlertDialog;

class RenameDialogListener implements DialogInterface.OnShowListener {
    final EditText nameField;
    final EditText publisherField;
    final PackNameStore nameStore;
    final StickerPack pack;
    final StickerPackAdapter adapter;

    RenameDialogListener(StickerPackAdapter adapter, EditText stickerPackName, EditText publisherName, PackNameStore nameStore, StickerPack pack) {
        this.adapter = adapter;
        this.nameField = stickerPackName;
        this.publisherField = publisherName;
        this.nameStore = nameStore;
        this.pack = pack;
    }

    @Override
    public void onShow(DialogInterface dialog) {
        // The dialog's buttons can be fetched only after it has been created and shown, which is
        // why this is done in onShow.
        final Button button = ((AlertDialog) dialog).getButton(AlertDialog.BUTTON_POSITIVE);
        // Attaching the listener directly to the button replaces AlertDialog's automatic dismiss,
        // so the dialog closes only when RenameClickListener calls dismiss.
        button.setOnClickListener(new RenameClickListener(this, dialog));
    }
}
