/*
 * Shows sticker packs as a RecyclerView list and, when a row is tapped, adds one fixed sticker
 * file to that pack. Each row shows the pack's display name from PackNameStore, its sticker count
 * and its tray image. setPacks replaces the list. A tap adds the sticker, shows a toast and starts
 * MainActivity with FLAG_ACTIVITY_CLEAR_TOP.
 */
package sticker.maker.stickers.everything;

import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

import app.packs.StickerHomeActivity;

import bitmap.ImageLoader;

import stickers.whasticker.maker.R;

public class PackListAdapter extends RecyclerView.Adapter<PackListAdapter.PackViewHolder> {

    /**
     * Starts as an empty list rather than null, so getItemCount returns 0 before setPacks is
     * called.
     */
    private List<StickerPack> packs = new ArrayList<>();
    private LayoutInflater inflater;
    private StickerHomeActivity activity;
    private PackNameStore nameStore;
    /**
     * The sticker added to whichever pack is tapped. It stays the same for the adapter's lifetime.
     */
    private StickerFile stickerFile;

    public PackListAdapter(StickerHomeActivity activity, StickerFile stickerFile) {

        System.out.println("dwmzpbthuwnz");
        inflater = LayoutInflater.from(activity);
        this.activity = activity;
        nameStore = new PackNameStore(activity);
        this.stickerFile = stickerFile;
    }

    @Override
    public void onBindViewHolder(PackViewHolder holder, int position) {
        StickerPack pack = packs.get(position);

        holder.nameView.setText(nameStore.getPackName(pack.dirName));
        // Row subtitle: a pack with 5 stickers shows "5 " followed by the localized stickers
        // string.
        holder.infoView.setText(pack.getStickers().size() + " " + activity.getString(R.string.stickers));
        ImageLoader.loadImage(activity, holder.imageView, pack.getTrayFile().getAbsolutePath());
    }

    @Override
    public PackViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View root = inflater.inflate(R.layout.line_stickerpack, parent, false);
        return new PackViewHolder(root);
    }

    /**
     * Replaces the list without notifying the RecyclerView, so rows refresh only after a notify
     * call. A null list shows zero rows.
     */
    public void setPacks(List<StickerPack> packs) {
        this.packs = packs;
    }

    @Override
    public int getItemCount() {
        return packs == null ? 0 : packs.size();
    }

    public class PackViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

        TextView nameView;
        ImageView imageView;
        TextView infoView;

        PackViewHolder(View root) {
            super(root);
            nameView = root.findViewById(R.id.name);
            imageView = root.findViewById(R.id.image);
            infoView = root.findViewById(R.id.info);
            root.setOnClickListener(PackViewHolder.this);
        }

        @Override
        public void onClick(View v) {
            try {
                // getAdapterPosition returns NO_POSITION (-1) while a layout is pending, and
                // packs.get(-1) then throws into the catch below.
                int pos = getAdapterPosition();
                StickerPack pack = packs.get(pos);
                pack.addSticker(activity, stickerFile);
                activity.showToast("Moved to " + new PackNameStore(activity).getPackName(pack.getDirName()));

                Intent intent = new Intent(activity, MainActivity.class);
                // With CLEAR_TOP, an existing MainActivity in the task comes to the front and the
                // activities above it are closed.
                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                activity.startActivity(intent);
            } catch (Exception e) {
                // Any failure, such as a position no longer in the list, shows a retry message and
                // closes the activity.
                activity.showToast(activity.getString(R.string.try_again));
                activity.finish();
            }
        }
    }
}
