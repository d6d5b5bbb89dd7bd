/*
 * Shows a list of color swatches in a RecyclerView, one per ARGB color int, and reports a tapped
 * swatch's color to a registered listener. onCreateViewHolder inflates each item and wires its
 * click handler, onBindViewHolder paints the swatch with the color at that position, and
 * getItemCount sizes the list from the same palette. The one-argument constructor fills the
 * palette with defaultColors. The palette list is kept by reference, so later changes to it are
 * read live by binding and clicks.
 */
package colorpicker;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

import stickers.whasticker.maker.R;

public class ColorAdapter extends RecyclerView.Adapter<ColorAdapter.ColorViewHolder> {
	private Context context;
	private LayoutInflater inflater;
	/**
	 * Item position maps one-to-one to an index here. The list is the caller's own instance, so
	 * after changing it the caller must notify the adapter before the list shows the change.
	 */
	private List<Integer> colors;
	/**
	 * Null until setListener is called; taps are ignored while it is null.
	 */
	private OnColorSelectedListener listener;

	/**
	 * Delegates to the two-argument constructor with a freshly built default palette.
	 */
	public ColorAdapter(@NonNull Context context) {
		this(context, defaultColors(context));
		this.context = context;
		this.inflater = LayoutInflater.from(context);
	}

	public ColorAdapter(@NonNull Context context, @NonNull List<Integer> colorPalette) {
		System.out.println("ydbrlasjeam");
		this.context = context;
		inflater = LayoutInflater.from(context);
		this.colors =  colorPalette;
	}

	/**
	 * Returns a new ArrayList on each call, so a caller may change it without affecting other
	 * adapters. Each entry is an opaque ARGB int from Color.parseColor, for example "#FF0000"
	 * becomes 0xFFFF0000. Insertion order is display order. Values are not deduplicated, so a
	 * color added twice shows as two swatches.
	 */
	public static List<Integer> defaultColors(Context context) {
		List<Integer> colors = new ArrayList<>();

		colors.add(Color.parseColor("#000000"));
		colors.add(Color.parseColor("#FFFFFF"));
		colors.add(Color.parseColor("#FF0000"));
		colors.add(Color.parseColor("#008000"));
		colors.add(Color.parseColor("#00FF00"));

		colors.add(Color.parseColor("#0000FF"));
		colors.add(Color.parseColor("#FFFF00"));
		colors.add(Color.parseColor("#800000"));
		colors.add(Color.parseColor("#00FFFF"));
		colors.add(Color.parseColor("#FF00FF"));
		colors.add(Color.parseColor("#C0C0C0"));
		colors.add(Color.parseColor("#808080"));
		colors.add(Color.parseColor("#808000"));
		colors.add(Color.parseColor("#800080"));

		colors.add(Color.parseColor("#008080"));
		colors.add(Color.parseColor("#000080"));
		colors.add(Color.parseColor("#800000"));
		colors.add(Color.parseColor("#8B0000"));
		colors.add(Color.parseColor("#A52A2A"));
		colors.add(Color.parseColor("#B22222"));
		colors.add(Color.parseColor("#DC143C"));
		colors.add(Color.parseColor("#FF0000"));
		colors.add(Color.parseColor("#FF7F50"));

		colors.add(Color.parseColor("#CD5C5C"));
		colors.add(Color.parseColor("#F08080"));
		colors.add(Color.parseColor("#E9967A"));
		colors.add(Color.parseColor("#FA8072"));
		colors.add(Color.parseColor("#FFA07A"));
		colors.add(Color.parseColor("#FF4500"));
		colors.add(Color.parseColor("#FF8C00"));
		colors.add(Color.parseColor("#FFA500"));

		colors.add(Color.parseColor("#FFD700"));
		colors.add(Color.parseColor("#DAA520"));
		colors.add(Color.parseColor("#EEE8AA"));
		colors.add(Color.parseColor("#BDB76B"));
		colors.add(Color.parseColor("#F0E68C"));
		colors.add(Color.parseColor("#808000"));
		colors.add(Color.parseColor("#FFFF00"));

		colors.add(Color.parseColor("#9ACD32"));
		colors.add(Color.parseColor("#556B2F"));

		colors.add(Color.parseColor("#6B8E23"));
		colors.add(Color.parseColor("#7CFC00"));
		colors.add(Color.parseColor("#7FFF00"));
		colors.add(Color.parseColor("#008000"));

		colors.add(Color.parseColor("#228B22"));
		colors.add(Color.parseColor("#00FF00"));
		colors.add(Color.parseColor("#32CD32"));
		colors.add(Color.parseColor("#90EE90"));

		colors.add(Color.parseColor("#98FB98"));
		colors.add(Color.parseColor("#8FBC8F"));
		colors.add(Color.parseColor("#00FA9A"));
		colors.add(Color.parseColor("#00FF7F"));
		colors.add(Color.parseColor("#2E8B57"));
		colors.add(Color.parseColor("#66CDAA"));
		colors.add(Color.parseColor("#3CB371"));
		colors.add(Color.parseColor("#20B2AA"));

		colors.add(Color.parseColor("#2F4F4F"));
		colors.add(Color.parseColor("#008080"));
		colors.add(Color.parseColor("#00FFFF"));
		colors.add(Color.parseColor("#00FFFF"));
		colors.add(Color.parseColor("#E0FFFF"));
		colors.add(Color.parseColor("#00CED1"));
		colors.add(Color.parseColor("#40E0D0"));
		colors.add(Color.parseColor("#48D1CC"));
		colors.add(Color.parseColor("#AFEEEE"));
		colors.add(Color.parseColor("#7FFFD4"));
		colors.add(Color.parseColor("#B0E0E6"));

		colors.add(Color.parseColor("#5F9EA0"));
		colors.add(Color.parseColor("#4682B4"));
		colors.add(Color.parseColor("#6495ED"));
		colors.add(Color.parseColor("#00BFFF"));
		colors.add(Color.parseColor("#1E90FF"));
		colors.add(Color.parseColor("#ADD8E6"));
		colors.add(Color.parseColor("#87CEFA"));
		colors.add(Color.parseColor("#191970"));
		colors.add(Color.parseColor("#000080"));
		colors.add(Color.parseColor("#00008B"));
		colors.add(Color.parseColor("#0000CD"));

		colors.add(Color.parseColor("#0000FF"));
		colors.add(Color.parseColor("#4169E1"));
		colors.add(Color.parseColor("#8A2BE2"));
		colors.add(Color.parseColor("#4B0082"));

		colors.add(Color.parseColor("#483D8B"));
		colors.add(Color.parseColor("#6A5ACD"));
		colors.add(Color.parseColor("#7B68EE"));
		colors.add(Color.parseColor("#9370DB"));
		colors.add(Color.parseColor("#8B008B"));
		colors.add(Color.parseColor("#9400D3"));
		colors.add(Color.parseColor("#BA55D3"));
		colors.add(Color.parseColor("#800080"));

		colors.add(Color.parseColor("#D8BFD8"));
		colors.add(Color.parseColor("#DDA0DD"));
		colors.add(Color.parseColor("#EE82EE"));
		colors.add(Color.parseColor("#FF00FF"));
		colors.add(Color.parseColor("#DA70D6"));

		colors.add(Color.parseColor("#C71585"));
		colors.add(Color.parseColor("#DB7093"));
		colors.add(Color.parseColor("#FF1493"));
		colors.add(Color.parseColor("#FF69B4"));
		colors.add(Color.parseColor("#FFC0CB"));

		// White
		colors.add(Color.parseColor("#FAEBD7"));
		colors.add(Color.parseColor("#F5F5DC"));
		colors.add(Color.parseColor("#FFE4C4"));
		colors.add(Color.parseColor("#FFEBCD"));
		colors.add(Color.parseColor("#F5DEB3"));
		colors.add(Color.parseColor("#FFF8DC"));
		colors.add(Color.parseColor("#FFFACD"));
		colors.add(Color.parseColor("#FFFFE0"));

		// Other
		colors.add(Color.parseColor("#8B4513"));
		colors.add(Color.parseColor("#A0522D"));
		colors.add(Color.parseColor("#D2691E"));
		colors.add(Color.parseColor("#CD853F"));
		colors.add(Color.parseColor("#F4A460"));
		colors.add(Color.parseColor("#DEB887"));
		colors.add(Color.parseColor("#D2B48C"));
		return colors;
	}

	@Override
	public void onBindViewHolder(ColorViewHolder viewHolder, int position) {
		// The stored int is a full ARGB value, so it can go straight to setBackgroundColor with no
		// conversion.
		viewHolder.swatch.setBackgroundColor(colors.get(position));
	}

	@Override
	public ColorViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
		// attachToRoot is false because RecyclerView attaches item views itself. Passing the
		// parent still lets the item's layout params resolve against it.
		View itemView = inflater.inflate(R.layout.color_picker_item_list, viewGroup, false);
		return new ColorViewHolder(itemView);
	}

	/**
	 * Replaces any earlier listener. Passing null turns off click reporting.
	 */
	public void setListener(OnColorSelectedListener listener) {
		this.listener = listener;
	}

	@Override
	public int getItemCount() {
		return colors.size();
	}

	/**
	 * An inner, non-static class, so the click handler can read the adapter's current listener and
	 * colors fields.
	 */
	class ColorViewHolder extends RecyclerView.ViewHolder {
		View swatch;

		public ColorViewHolder(View v) {
			super(v);
			// The item layout must contain this id, because onBindViewHolder calls
			// setBackgroundColor on the result.
			swatch = v.findViewById(R.id.color_picker_view);

			v.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// The listener is checked at click time rather than when the holder is
					// created. A listener set after items were built therefore still receives
					// taps.
					if (listener != null) {
						// The position is resolved at tap time, so the color comes from the
						// palette as it is at that moment.
						listener.onColorSelected(colors.get(getAdapterPosition()));
					}
				}
			});
		}
	}

	/**
	 * Receives the tapped swatch's ARGB color int.
	 */
	public interface OnColorSelectedListener {
		void onColorSelected(int color);
	}
}
