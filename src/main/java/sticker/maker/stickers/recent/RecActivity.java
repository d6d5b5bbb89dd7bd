/*
 * Lets the user choose an image and returns it to the calling activity as a result. Once the
 * storage permission is granted, it fills two lists through AppState's execute: a grid of recent
 * device images, taken from MediaStore or else from Downloads, and a list of template files.
 * Tapping an item returns it at once. A button opens a system picker; its result is copied to a
 * temp file and returned the same way. Each result carries the URI as intent data and the
 * wrapper's type as the "type" extra.
 */
package sticker.maker.stickers.recent;

import android.app.Activity;
import android.content.ContentUris;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;
import android.provider.MediaStore;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import util.FileUtils;
import app.packs.StickerHomeActivity;
import app.uri.UriWrapper;
import sticker.maker.stickers.everything.AppState;
import stickers.whasticker.maker.R;

public class RecActivity extends StickerHomeActivity
{
    /**
     * Both adapters are created only in setupViews, so they stay null until the permission is
     * granted.
     */
    private CroppedAdapter croppedAdapter;
    private RecentAdapter recentAdapter;

    /**
     * Posts the launch to the UI thread so it can be called from any thread; the caller gets the
     * chosen URI back under request code 3142.
     */
    public static void start(final Activity activity) {
        System.out.println("uziaytg");
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                final Intent intent = new Intent(activity, RecActivity.class);
                activity.startActivityForResult(intent, 3142);
            }
        });
    }

    /**
     * Called only from a granted permission result; the toast shows while both adapters are still
     * loading and their lists are empty.
     */
    private void setupViews() {
        showToast("Loading...");
        Button selectImage = findViewById(R.id.select_image);
        selectImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openRecentStickers();
            }
        });
        RecyclerView recentList = findViewById(R.id.rvEmoji);
        recentList.setHasFixedSize(true);
        recentList.setLayoutManager(new GridLayoutManager(this, 3));
        recentAdapter = new RecentAdapter();
        recentList.setAdapter(recentAdapter);
        recentAdapter.loadItems();
        RecyclerView cropped = findViewById(R.id.cropped_list);
        cropped.setHasFixedSize(true);
        croppedAdapter = new CroppedAdapter();
        cropped.setAdapter(croppedAdapter);
        croppedAdapter.loadTemplateItems();
    }

    @Override
    public void openRecentStickers() {
        try {
            final Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
            intent.setType("image/*");
            startActivityForResult(intent, 3142);
        } catch (Exception e) {
            try {
                final Intent intent = new Intent(Intent.ACTION_OPEN_DOCUMENT);
                intent.addCategory(Intent.CATEGORY_OPENABLE);
                intent.setType("image/*");
                startActivityForResult(intent, 3142);
            } catch (Exception e2) {
                Intent intent = new Intent();
                intent.setType("image/*");
                intent.setAction(Intent.ACTION_PICK);
                startActivityForResult(Intent.createChooser(intent, getString(R.string.select_image)), 3142);
            }
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, final Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a completed picker result is handled; a cancelled picker leaves the activity open.
        if (requestCode == 3142 && resultCode == Activity.RESULT_OK) {
            AppState.getInstance().execute(new Runnable() {
                Uri uri;
                @Override
                public void run() {
                    try {
                        // The temp name comes from the URI's hashCode, so picking the same URI
                        // again overwrites the same file; if opening or copying throws, the picked
                        // URI is returned as is.
                        final File file = new File(StickerHomeActivity.getTempFolder(getApplicationContext()), "pick_image" + data.getData().hashCode());
                        FileUtils.copyToFile(getContentResolver().openInputStream(data.getData()), file);
                        uri = Uri.fromFile(file);
                    } catch (Exception e) {
                        uri = data.getData();
                    }
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            // Type 0 is the same type used for gallery items; onBindViewHolder
                            // treats type 1 as a template.
                            UriWrapper uriWrapper = new UriWrapper(0, uri);
                            onImagePicked(uriWrapper);
                        }
                    });
                }
            });
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_recent);
        setTitle(getString(R.string.select_image));
        // The lists are not set up here but in onRequestPermissionsResult once a grant arrives.
        requestStoragePermissions();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Only code 329 is handled; a denial shows a toast and leaves both lists unset.
        switch (requestCode) {
            case 329:
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    setupViews();
                }
                else {
                    showToast("Permission required");
                }
                break;
        }
    }

    /**
     * Every selection path ends here through onImagePicked.
     */
    public void setResultAndFinish(UriWrapper uriWrapper) {
        Intent intent = new Intent();
        intent.setData(uriWrapper.getUri());
        intent.putExtra("type", uriWrapper.getType());
        setResult(RESULT_OK, intent);
        finish();
    }

    public void onImagePicked(UriWrapper uriWrapper) {
        setResultAndFinish(uriWrapper);
    }

    /**
     * items is built on a background thread and handed over on the main thread, where the adapter
     * is notified. The item count is 0 until then.
     */
    public class RecentAdapter extends RecyclerView.Adapter<RecentAdapter.RecentViewHolder> {
        private List<UriWrapper> items;

        class RecentViewHolder extends RecyclerView.ViewHolder
        {
            ImageView thumbnail;

            /**
             * Returning false leaves long presses unconsumed.
             */
            private boolean consumeLongClick() {
                return false;
            }

            RecentViewHolder(View itemView) {
                super(itemView);

                thumbnail = itemView.findViewById(R.id.image);
                itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The position is read at click time and looked up in the enclosing
                        // adapter's items, which for CroppedAdapter is its own template list.
                        UriWrapper uriWrapper = items.get(getAdapterPosition());
                        onImagePicked(uriWrapper);
                    }
                });

                itemView.setOnLongClickListener(new View.OnLongClickListener() {
                    @Override
                    public boolean onLongClick(View v) {
                        return consumeLongClick();
                    }
                });
            }
        }

        /**
         * Each template is given type 1, a PNG mime type and its modification time, whatever its
         * extension.
         */
        private List<UriWrapper> loadTemplateFiles() {
            final List<UriWrapper> itemsList = new ArrayList<>();
            for (File file : listTemplates()) {

                itemsList.add(new UriWrapper(1, Uri.fromFile(file), "image/png", file.lastModified()));
            }
            return itemsList;
        }

        private List<UriWrapper> loadDownloadFiles() {
            final List<File> files = listNewestFiles(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS), jpegPngFilter, 100);
            final List<UriWrapper> itemsList = new ArrayList<>();
            for (File f : files) {
                // Names ending in jpg or jpeg, in any case, are labelled image/jpeg; anything else
                // the filter lets through is labelled image/png.
                if (f.getName().toLowerCase().endsWith("jpg") || f.getName().toLowerCase().endsWith("jpeg")) {
                    itemsList.add(new UriWrapper(0, Uri.fromFile(f), "image/jpeg", f.lastModified()));
                }
                else {
                    itemsList.add(new UriWrapper(0, Uri.fromFile(f), "image/png", f.lastModified()));
                }
            }
            return itemsList;
        }

        /**
         * A null title is not special, so such rows stay; titles starting with sp_ are left out of
         * the gallery.
         */
        private boolean isSpecialFile(String s) {
                if (s == null)
                        return false;

                return s.startsWith("sp_");
        }

        /**
         * Any exception returns what was gathered so far, possibly nothing, which makes loadItems
         * fall back to Downloads.
         */
        private List<UriWrapper> loadMediaStoreImages() {
            List<UriWrapper> imagesList = new ArrayList<>();
            try {
                Uri uri = MediaStore.Images.Media.getContentUri(MediaStore.VOLUME_EXTERNAL);
                String[] projection = {MediaStore.Images.Media._ID,
                        MediaStore.Images.Media.TITLE,
                        MediaStore.Images.Media.DATE_ADDED,
                        MediaStore.Images.Media.MIME_TYPE};
                // Newest first by DATE_ADDED, so the size cap keeps the most recent images.
                final String orderBy = MediaStore.Images.Media.DATE_ADDED + " DESC";
                Cursor cursor = getContentResolver().query(uri, projection, null, null, orderBy);
                if (cursor == null) {
                    return imagesList;
                }
                int idColumn = cursor.getColumnIndexOrThrow(MediaStore.Images.Media._ID);
                int titleColumn = cursor.getColumnIndexOrThrow(MediaStore.Images.Media.TITLE);
                int dateColumn = cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATE_ADDED);
                int mimeColumn = cursor.getColumnIndexOrThrow(MediaStore.Images.Media.MIME_TYPE);
                if (cursor.moveToFirst()) {
                    do {
                        if (isSpecialFile(cursor.getString(titleColumn))) {
                            // Inside do-while, continue jumps to the condition, so a skipped row
                            // still advances the cursor.
                            continue;
                        }
                        long id = cursor.getLong(idColumn);
                        long date = cursor.getLong(dateColumn);
                        String mimeType = cursor.getString(mimeColumn);
                        Uri contentUri = ContentUris.withAppendedId(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, id);
                        imagesList.add(new UriWrapper(0, contentUri, mimeType, date));
                    } while (imagesList.size() <= 200 && cursor.moveToNext());
                }
                cursor.close();
            } catch (Exception e) {
                e.printStackTrace();
            }
            return imagesList;
        }

        private void loadItems() {
            // The main-looper Handler makes the list swap and notify run on the UI thread, which
            // RecyclerView requires.
            final Handler handler = new Handler(Looper.getMainLooper());
            AppState.getInstance().execute(new Runnable() {
                @Override
                public void run() {
                    final List<UriWrapper> loaded = loadMediaStoreImages();
                    // Downloads are read only when the MediaStore query yields nothing.
                    if (loaded.isEmpty()) {
                        loaded.addAll(loadDownloadFiles());
                    }

                    // Collections.sort uses UriWrapper's natural order, which requires UriWrapper
                    // to be Comparable.
                    Collections.sort(loaded);

                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            items = loaded;
                            notifyDataSetChanged();
                        }
                    });
                }
            });
        }

        /**
         * Called on CroppedAdapter, so it fills that adapter's own items; the templates section is
         * hidden while the list is empty.
         */
        public void loadTemplateItems() {
            final Handler handler = new Handler(Looper.getMainLooper());
            AppState.getInstance().execute(new Runnable() {
                @Override
                public void run() {
                    final List<UriWrapper> loaded = loadTemplateFiles();

                    Collections.sort(loaded);

                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            items = loaded;
                            notifyDataSetChanged();
                            if (items == null || items.isEmpty()) {
                                findViewById(R.id.templates_view).setVisibility(View.GONE);
                            }
                            else {
                                findViewById(R.id.templates_view).setVisibility(View.VISIBLE);
                            }
                        }
                    });
                }
            });
        }


        @Override
        public void onBindViewHolder(RecentViewHolder viewHolder, int i) {
            // Templates (type 1) skip Glide's memory and disk caches, so each bind reads the file
            // again; other images are scaled to 400 and cached automatically. Exceptions are
            // printed and the cell is left as is.
            try {
                (items.get(i).getType() == 1 ? Glide.with(RecActivity.this).load((items.get(i)).getUri())
                    .skipMemoryCache(true).diskCacheStrategy(DiskCacheStrategy.NONE) : Glide.with(RecActivity.this).load((items.get(i)).getUri())
                    .skipMemoryCache(false).override(400).diskCacheStrategy(DiskCacheStrategy.AUTOMATIC))
                    .into(viewHolder.thumbnail);
            }catch (Exception ignored){ignored.printStackTrace();}

        }

        @Override
        public RecentViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
            // Inflated without attaching, because RecyclerView adds the row itself.
            final View itemView = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.line_recent, viewGroup, false);
            return new RecentViewHolder(itemView);
        }

        @Override
        public int getItemCount() {
            // 0 until the background load posts a list.
            return items == null ? 0 : items.size();
        }

    }

    /**
     * Same data and binding as RecentAdapter with a different row layout; setupViews fills it
     * through loadTemplateItems.
     */
    public class CroppedAdapter extends RecentAdapter {
        @Override
        public RecentAdapter.RecentViewHolder onCreateViewHolder(final ViewGroup viewGroup, final int n) {
            final View itemView = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.line_recent_cropped, viewGroup, false);
            return new RecentAdapter.RecentViewHolder(itemView);
        }
    }

}
