/*
 * Handles the OK button of the rename dialog. It checks both text fields and, only when neither is
 * blank, saves the two names through the shared PackNameStore, refreshes the pack list and closes
 * the dialog. When a field is blank the dialog stays open with an error on that field.
 */
package sticker.maker.stickers.everything;

import android.content.DialogInterface;
import android.view.View;

import util.StringUtils;

import stickers.whasticker.maker.R;

class RenameClickListener implements View.OnClickListener {
    final RenameDialogListener dialogListener;
    final DialogInterface dialog;

    RenameClickListener(RenameDialogListener dialogListener, DialogInterface dialog) {
        this.dialogListener = dialogListener;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        String packName = dialogListener.nameField.getText().toString().trim();
        String pubName = dialogListener.publisherField.getText().toString().trim();
        // The pack name is checked before the publisher, so if both are blank only the pack name
        // field gets an error on this click.
        if (StringUtils.isEmpty(packName)) {
            dialogListener.nameField.setError(dialogListener.adapter.activity.getString(R.string.empty));
            return;
        }
        if (StringUtils.isEmpty(pubName)) {
            dialogListener.publisherField.setError(dialogListener.adapter.activity.getString(R.string.empty));
            return;
        }
        // Both names are stored under the pack's dirName, which is the key that getPackName and
        // getPublisherName read from.
        dialogListener.nameStore.setPackName(dialogListener.pack.dirName, packName);
        dialogListener.nameStore.setPublisherName(dialogListener.pack.dirName, pubName);
        // The whole list is rebound, so onBindViewHolder reads the new pack name from the store.
        dialogListener.adapter.notifyDataSetChanged();

        dialog.dismiss();
    }
}
