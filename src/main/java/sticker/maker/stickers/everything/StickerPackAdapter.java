/*
 * Shows the sticker packs in a RecyclerView. Each row displays the stored pack name, the sticker
 * count and the tray image. A tap opens the pack in StickerPackActivity. A long press offers
 * rename or remove: rename opens a dialog that is handled by RenameDialogListener and
 * RenameClickListener, and remove asks the activity to confirm, then reloads the whole pack list.
 * setPacks only swaps the list, so each caller must also call notifyDataSetChanged.
 */
package sticker.maker.stickers.everything;

import android.app.Activity;
import android.content.DialogInterface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;

import java.util.ArrayList;
import java.util.List;

import app.packs.PackListListener;
import app.packs.PackUtils;
import app.packs.StickerHomeActivity;

import stickers.whasticker.maker.R;

public class StickerPackAdapter extends RecyclerView.Adapter<StickerPackAdapter.PackViewHolder> {

    private LayoutInflater inflater;
    private List<StickerPack> packs = new ArrayList<>();
    StickerHomeActivity activity;
    private PackNameStore nameStore;

    public StickerPackAdapter(StickerHomeActivity activity) {
        System.out.println("mixzxpdx");
        inflater = LayoutInflater.from(activity);
        this.activity = activity;
        nameStore = new PackNameStore(activity);
    }

    private void showRenameDialog(final Activity activity, final StickerPack pack) {
        // Showing a dialog on an activity that is finishing would fail, so the method returns
        // early.
        if (activity.isFinishing()) return;

        View form = activity.getLayoutInflater().inflate(R.layout.dialog_rename, null);
        final EditText stickerPackName = form.findViewById(R.id.stickerPackName);
        final EditText publisherName = form.findViewById(R.id.publisherName);

        final PackNameStore nameStore = new PackNameStore(activity);
        // The fields are pre-filled with the stored names or their defaults, such as the directory
        // name for a pack that was never renamed.
        stickerPackName.setText(nameStore.getPackName(pack.getDirName()));
        publisherName.setText(nameStore.getPublisherName(pack.getDirName()));

        AlertDialog.Builder builder = new AlertDialog.Builder(activity)
                .setView(form)
                .setTitle(activity.getString(R.string.rename))
                .setCancelable(false)
                .setPositiveButton(android.R.string.ok, null)
                .setNegativeButton(android.R.string.cancel, null);
        AlertDialog dialog = builder.create();
        dialog.setOnShowListener(new RenameDialogListener(this,stickerPackName,publisherName,nameStore,pack));

        dialog.show();
    }


    @Override
    public PackViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = inflater.inflate(R.layout.line_pack, parent, false);
        return new PackViewHolder(view);
    }

    @Override
    public void onBindViewHolder(PackViewHolder holder, int position) {
        StickerPack pack = packs.get(position);

        holder.nameView.setText(nameStore.getPackName(pack.dirName));
        // The count comes from the pack's list as loaded in memory, so it reflects the folder as
        // of the last reloadStickers call.
        holder.infoView.setText(pack.getStickers().size() + " " + activity.getString(R.string.stickers));

        Glide.with(activity)
                .load(pack.getTrayFile())
                .skipMemoryCache(true)
                .diskCacheStrategy(DiskCacheStrategy.NONE)
                .into(holder.imageView)
        ;
    }

    public void setPacks(List<StickerPack> packs) {
        this.packs = packs;
    }

    @Override
    public int getItemCount() {
        return packs == null ? 0 : packs.size();
    }

    public class PackViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener, View.OnLongClickListener {

        TextView nameView, infoView;
        ImageView imageView;

        PackViewHolder(View itemView) {
            super(itemView);
            nameView = itemView.findViewById(R.id.name);
            imageView = itemView.findViewById(R.id.image);
            infoView = itemView.findViewById(R.id.info);
            itemView.setOnClickListener(this);
            itemView.setOnLongClickListener(this);
        }

        private boolean showOptionsDialog() {
            if (activity.isFinishing()) {
                return false;
            }
            final int pos = getAdapterPosition();
            // The row may have been removed, or the list may be waiting for a layout pass. In that
            // case there is no pack to act on.
            if (pos == RecyclerView.NO_POSITION) {
                return false;
            }
            final StickerPack pack = packs.get(pos);

            String options[] = new String[]{activity.getString(R.string.rename), activity.getString(R.string.remove)};
            AlertDialog.Builder builder = new AlertDialog.Builder(activity)
                    .setItems(options, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(final DialogInterface dialog, int which) {
                            // The values of which match the order of the options array: 0 is
                            // rename and 1 is remove.
                            if (which == 0) {
                                showRenameDialog(activity, pack);
                            } else if (which == 1) {
                                activity.confirmRemovePack(pack, new Callback() {
                                    @Override
                                    public void run() {
                                        // After a removal, the full pack list is reloaded instead
                                        // of removing one item, so the list and title reflect what
                                        // is actually on disk.
                                        PackUtils.loadPacks(activity, new PackListListener() {
                                            @Override
                                            public void onPacksLoaded(final List<StickerPack> packs) {
                                                // The listener may run off the main thread, and
                                                // adapter and title changes must happen on the UI
                                                // thread.
                                                activity.runOnUiThread(new Runnable() {
                                                    @Override
                                                    public void run() {
                                                        setPacks(packs);
                                                        // The title shows the number of packs. For example,
                                                        // with three packs left it reads the main title
                                                        // followed by (3).
                                                        activity.setTitle(activity.getString(R.string.main_title) + " (" + packs.size() + ")");
                                                        notifyDataSetChanged();
                                                    }
                                                });
                                            }
                                        });
                                    }
                                });
                            }
                        }
                    });
            builder.show();
            return true;
        }

        @Override
        public void onClick(View v) {
            final int position = getAdapterPosition();
            if (position == RecyclerView.NO_POSITION) return;
            StickerPack pack = packs.get(position);
            // Only the directory name is passed, and the opened activity identifies the pack by
            // that name.
            StickerPackActivity.start(activity, pack.dirName);
        }

        @Override
        public boolean onLongClick(View v) {
            return showOptionsDialog();
        }
    }
}
