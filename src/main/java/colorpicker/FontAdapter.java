/*
 * Lists the fonts found in the assets "fonts" folder, with each row showing the same preview text
 * in its own typeface. The constructor hands the loading to AppState's execute and posts the
 * finished path and typeface lists to the main looper. There they replace the empty starting lists
 * and refresh the view, so until then the list has no rows. Row n stands for typefaces[n] and
 * fontPaths[n], and a tap reports that path and position to the FontSelectListener. setPreviewText
 * changes the text shown in every row.
 */
package colorpicker;

import android.graphics.Typeface;
import android.os.Handler;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

import app.packs.StickerHomeActivity;
import sticker.maker.stickers.everything.AppState;
import stickers.whasticker.maker.R;

public class FontAdapter extends RecyclerView.Adapter<FontAdapter.FontViewHolder> {
    private StickerHomeActivity activity;
    private LayoutInflater inflater;
    private List<Typeface> typefaces;
    private FontSelectListener selectListener;

    private List<String> fontPaths;
    private String currentText;

    public FontAdapter(final StickerHomeActivity activity, String currentText) {
        this.activity = activity;
        this.currentText = currentText;
        inflater = LayoutInflater.from(activity);
        typefaces = new ArrayList<>();
        fontPaths = new ArrayList<>();
        // Bound to the main looper, so the list swap and notifyDataSetChanged run on the UI
        // thread, as RecyclerView requires.
        final Handler handler = new Handler(Looper.getMainLooper());
        // load the font assets off the main thread, then refresh the list
        AppState.getInstance().execute(new Runnable() {
            @Override
            public void run() {
                // Loaded into lists of their own, handed to the adapter on the main thread.
                final List<String> paths = new ArrayList<>();
                final List<Typeface> faces = new ArrayList<>();
                try {
                    // If listing fails, paths stays empty and the adapter ends up with zero rows.
                    String[] fontNamesList=activity.getAssets().list("fonts");
                    // Paths are relative to the assets root. A file x.ttf becomes "fonts/x.ttf",
                    // which is also the string the listener later receives.
                    for(String fontName:fontNamesList) paths.add("fonts/"+fontName);
                }
                catch(Exception e)
                {
                    e.printStackTrace();

                }
                // Loops over a copy because a failing font is removed from paths inside the loop,
                // and removing from the list being iterated would throw
                // ConcurrentModificationException.
                for(String fontPath:new ArrayList<>(paths)) {
                    try {
                        faces.add(Typeface.createFromAsset(activity.getAssets(), fontPath));
                    }
                    catch (Exception e)
                    {
                        // A font that fails to load leaves no row, so rows and paths stay aligned.
                        paths.remove(fontPath);
                        e.printStackTrace();
                    }
                }
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        // Both lists are replaced in one posted task, so binding and taps never
                        // see one list updated without the other.
                        fontPaths = paths;
                        typefaces = faces;
                        notifyDataSetChanged();
                    }
                });
            }
        });


    }

    

    public boolean isSelectable(int position) {
        return false;
    }

    @Override
    public void onBindViewHolder(FontViewHolder holder, int position) {

        // getItemCount comes from typefaces, so any bound position is inside that list. Each bind
        // also resets the row background to white.
        holder.fontName.setTypeface(typefaces.get(position));
        holder.fontName.setText(currentText);
        holder.fontView.setBackgroundColor(activity.getResources().getColor(R.color.white));

    }

    @Override
    public FontViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        View view = inflater.inflate(R.layout.font_item, parent, false);
        return new FontViewHolder(view);
    }

    public void setSelectListener(FontSelectListener listener) {
        selectListener = listener;
    }

    /**
     * Null or empty text is ignored and the previous preview stays. Any other text redraws every
     * row.
     */
    public void setPreviewText(String text) {
        System.out.println("kfkcckkhc");
        if (text == null)
            return;
        if (text.equals(""))
            return;
        else {
            currentText = text;
            notifyDataSetChanged();
        }
    }

    @Override
    public int getItemCount() {

        // Zero rows until the loading task posts its result.
        return typefaces == null ? 0 : typefaces.size();
    }

    class FontViewHolder extends RecyclerView.ViewHolder {

        View fontView;
        TextView fontName;


        public FontViewHolder(View itemView) {

            super(itemView);
            fontView = itemView.findViewById(R.id.font_view);
            fontName = itemView.findViewById(R.id.fontName);

            fontView.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    if (selectListener != null) {
                        int position = getAdapterPosition();
                        // getAdapterPosition returns NO_POSITION (-1) while a row is detached or
                        // waiting for layout, and the range check drops such taps.
                        if(fontPaths!=null&&position>=0&&position<fontPaths.size()) {
                            selectListener.onFontSelected(fontPaths.get(position), position);
                        }
                    }
                }
            });

        }
    }

    public interface FontSelectListener {
        public void onFontSelected(String fontPath, int position);
    }
}
