/*
 * Shows one sticker pack as a grid of 30 cells. Cells whose index is below the pack's sticker
 * count load that sticker's image, and the rest show an add button that opens the pack. Tapping a
 * sticker cell opens a menu to edit, remove, move or share the sticker, or set it as the pack's
 * tray icon; the menu appears only when a StickerRemovedListener was given. setPack supplies the
 * pack, and a removal rebinds the grid and then calls the listener.
 */
package sticker.maker.stickers.everything;

import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;

import androidx.appcompat.app.AlertDialog;
import androidx.core.content.FileProvider;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;

import java.io.File;
import java.io.IOException;

import org.jetbrains.annotations.NotNull;

import app.packs.StickerHomeActivity;

import bitmap.BitmapUtils;

import stickers.whasticker.maker.R;

public class StickerGridAdapter extends RecyclerView.Adapter<StickerGridAdapter.StickerViewHolder> {

    private StickerPack pack;
    private LayoutInflater inflater;
    private StickerHomeActivity activity;
    /**
     * Gates the whole action menu: with a null listener, tapping a cell does nothing.
     */
    private StickerRemovedListener listener;

    public StickerGridAdapter(StickerHomeActivity activity, StickerRemovedListener listener) {
        System.out.println("edqgbcb");
        inflater = LayoutInflater.from(activity);
        this.activity = activity;
        this.listener = listener;
    }


    public StickerPack getPack() {
        return pack;
    }

    @Override
    public void onBindViewHolder(StickerViewHolder holder, int position) {

        if (pack == null) {
            return;
        }
        int count = pack.getStickerCount();
        // For a pack of 7 stickers, positions 0 to 6 show images and 7 to 29 show the add button.
        // Views are recycled, so each branch sets both visibilities.
        if (position < count) {

            holder.addButton.setVisibility(View.GONE);
            holder.imageView.setVisibility(View.VISIBLE);
            StickerFile file = pack.getStickers().get(position);
            try {
                // With DiskCacheStrategy.NONE, Glide neither reads nor writes a disk cache entry
                // for this file. A file rewritten at the same path is therefore decoded again
                // unless Glide still holds it in memory.
                Glide.with(activity).load(new File(file.getFile().getAbsolutePath())).diskCacheStrategy(DiskCacheStrategy.NONE).into(holder.imageView);
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            holder.imageView.setVisibility(View.GONE);
            holder.addButton.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public StickerViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View root = LayoutInflater.from(parent.getContext()).inflate(R.layout.line_sticker, parent, false);
        GridLayoutManager.LayoutParams params = (GridLayoutManager.LayoutParams) root.getLayoutParams();
        // Cell height is a third of the parent's measured width; for example, 1080 px gives 360
        // px. The cast assumes the RecyclerView uses a GridLayoutManager.
        params.height = parent.getMeasuredWidth() / 3;
        root.setLayoutParams(params);
        return new StickerViewHolder(root);
    }

    /**
     * Replaces the pack without notifying the grid, so cells refresh only after a notify call.
     */
    public void setPack(StickerPack pack) {
        this.pack = pack;
    }

    @Override
    public int getItemCount() {
        // Always 30, whatever the pack's size. onBindViewHolder fills the cells past the sticker
        // count with the add button.
        return 30;
    }

    public class StickerViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

        ImageView imageView;
        Button addButton;

        StickerViewHolder(View root) {
            super(root);
            imageView = root.findViewById(R.id.image);
            addButton = root.findViewById(R.id.add_sticker);
            addButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    activity.openStickerPack(pack);
                }
            });
            root.setOnClickListener(StickerViewHolder.this);
        }

        @Override
        public void onClick(View v) {
            // No menu is built once the activity is finishing.
            if (activity.isFinishing()) return;
            if (pack.getStickerCount() < 0) {
                activity.showErrorDialog(activity.getString(R.string.add_more));
            } else {
                if (listener != null) {
                    // This order fixes the pos values handled below: 0 edit, 1 remove, 2 move, 3
                    // share, 4 tray icon.
                    String[] options = new String[5];
                    options[0] = activity.getString(R.string.edit);
                    options[1] = activity.getString(R.string.remove);
                    options[2] = activity.getString(R.string.move);
                    options[3] = activity.getString(R.string.share);
                    options[4] = activity.getString(R.string.set_as_tray_icon);
                    AlertDialog.Builder builder = new AlertDialog.Builder(activity);
                    builder.setItems(options, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int pos) {
                            if (pos == 0) {

                                // getAdapterPosition is read when the menu item is chosen, not
                                // when the cell was tapped. If getSticker returns null, the action
                                // stops here.
                                StickerFile stickerFile = pack.getSticker(getAdapterPosition());

                                if (stickerFile == null) return;

                                Intent intent = new Intent(activity, EditActivity.class);
                                intent.putExtra("stickerPack", pack);
                                Uri uri = Uri.fromFile(stickerFile.getFile());
                                intent.putExtra("tmpFile", uri);
                                activity.startActivity(intent);
                            } else if (pos == 1) {
                                CounterPrefs prefs = new CounterPrefs(activity);
                                // Each removal made from this menu adds one to the "menu_rem"
                                // counter, so the first removal stores 1.
                                prefs.increment("menu_rem");
                                pack.removeSticker(activity, getAdapterPosition());
                                // The whole grid is rebound because every later sticker shifts
                                // back one cell. For example, removing index 2 of 7 moves stickers
                                // 3 to 6 into cells 2 to 5, and cell 6 becomes an add button.
                                notifyDataSetChanged();
                                if (listener != null) {
                                    listener.onRemoved();
                                }
                            } else if (pos == 2) {

                                StickerFile stickerFile = pack.getSticker(getAdapterPosition());

                                if (stickerFile == null) return;

                                Intent intent = new Intent(activity, MoActivity.class);
                                intent.putExtra("sticker", stickerFile);
                                activity.startActivity(intent);

                            } else if (pos == 3) {
                                // Any failure in export or sharing is caught: no chooser appears,
                                // and a retry message is shown.
                                try {

                                    StickerFile stickerFile = pack.getSticker(getAdapterPosition());
                                    File file = exportForSharing(stickerFile);

                                    Intent share = new Intent();
                                    share.setAction(Intent.ACTION_SEND);

                                    String shareBody = activity.getString(R.string.download_stickers) + " http://app-downloads.example/";

                                    share.putExtra(Intent.EXTRA_TEXT, shareBody);
                                    // getUriForFile throws if no provider whose authority is the
                                    // package name covers files/shared. The catch below then shows
                                    // the retry toast.
                                    Uri fileUri = FileProvider.getUriForFile(activity, activity.getPackageName(), file);

                                    share.putExtra(Intent.EXTRA_STREAM, fileUri);
                                    share.setType("image/png");
                                    share.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                    // Grants the receiving app read access to the shared content
                                    // Uri.
                                    share.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                                    activity.startActivity(Intent.createChooser(share, "Share Image"));
                                } catch (Exception e) {
                                    activity.showToast(activity.getString(R.string.try_again));
                                }
                            } else if (pos == 4) {

                                StickerFile stickerFile = pack.getSticker(getAdapterPosition());

                                // A null stickerFile throws inside saveTrayIcon and ends in that
                                // method's retry toast.
                                saveTrayIcon(stickerFile);
                            }
                        }
                    });
                    builder.show();
                }

            }

        }

        private void saveTrayIcon(StickerFile stickerFile) {
            try {

                Bitmap bitmap = activity.decodeFile(stickerFile.getFile());
                // BitmapUtils.scaleToFit fits the image within a 96 by 96 box. A null result skips
                // the save and leaves the current tray file as it is.
                int width = 96, height = 96;
                Bitmap bmp = BitmapUtils.scaleToFit(bitmap, width, height);

                if (bmp != null) {
                    // The old tray file is deleted and recreated empty before writing. If savePng
                    // throws, the catch shows the retry toast and the tray file may be left empty
                    // or partly written.
                    pack.getTrayFile().delete();
                    pack.getTrayFile().createNewFile();
                    activity.savePng(bmp, pack.getTrayFile(), 81);
                    bmp.recycle();
                    bitmap.recycle();
                    activity.showErrorDialog(activity.getString(R.string.pack_icon_changed));
                }

            } catch (Exception e) {
                e.printStackTrace();
                activity.showToast(activity.getString(R.string.try_again));
            }
        }

        @NotNull
        private File exportForSharing(StickerFile stickerFile) throws IOException {
            File sharedDir = new File(activity.getFilesDir(), "shared");
            // mkdir's result is ignored, so a directory that already exists causes no error.
            sharedDir.mkdir();

            String newFileName = stickerFile.getFile().getName();
            // For example, "s1.webp" becomes "s1.png"; names that do not contain "webp" are kept
            // as they are.
            newFileName = newFileName.replace(".webp", ".png");
            newFileName = newFileName.replace("webp", ".png");

            File sharedFile = new File(sharedDir, newFileName);
            // An earlier copy with the same name is removed first, so each share writes a fresh
            // file.
            sharedFile.delete();
            Bitmap bmp = activity.decodeFile(stickerFile.getFile());
            BitmapUtils.savePng(bmp, sharedFile);
            bmp.recycle();
            return sharedFile;
        }
    }
}
