/*
 * Shows the emoji picker as a bottom sheet. setupDialog inflates the layout, attaches a callback
 * to the sheet's behavior and fills a four-column grid from PhotoEditor.getEmojis. Tapping a cell
 * passes that emoji to the EmojiListener given to setListener, then closes the sheet. Dragging the
 * sheet fully down closes it as well. Without a listener, a tap only closes the sheet.
 */
package colorpicker;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.google.android.material.bottomsheet.BottomSheetDialogFragment;

import java.util.ArrayList;

import sticker.maker.stickers.phedit.PhotoEditor;

public class EmojiDialogFragment extends BottomSheetDialogFragment {

    public EmojiDialogFragment() {
        System.out.println("ilqct");
    }

    public interface EmojiListener {
        public void onEmojiPicked(String emoji);

    }

    private EmojiListener listener;


    public void setListener(EmojiListener listener) {

        this.listener = listener;
    }

    /**
     * Turns the hidden state into a real dismiss, so dragging the sheet away also removes the
     * fragment and a later isAdded check lets it be shown again.
     */
    private BottomSheetBehavior.BottomSheetCallback mBottomSheetBehaviorCallback = new BottomSheetBehavior.BottomSheetCallback() {

        @Override
        public void onStateChanged(@NonNull View bottomSheet, int newState) {
            if (newState == BottomSheetBehavior.STATE_HIDDEN) {
                dismiss();
            }
        }

        @Override
        public void onSlide(@NonNull View bottomSheet, float slideOffset) {
        }
    };

    @SuppressLint("RestrictedApi")
    @Override
    public void setupDialog(Dialog dialog, int style) {
        super.setupDialog(dialog, style);
        View contentView = View.inflate(getContext(), stickers.whasticker.maker.R.layout.fragment_bottom_sticker_emoji_dialog, null);
        dialog.setContentView(contentView);
        // The inflated view's parent is the sheet container, whose CoordinatorLayout params carry
        // its behavior. The instanceof check skips the callback when that behavior is missing or
        // of another kind.
        CoordinatorLayout.LayoutParams layoutParams = (CoordinatorLayout.LayoutParams) ((View) contentView.getParent()).getLayoutParams();
        CoordinatorLayout.Behavior behavior = layoutParams.getBehavior();
        if (behavior != null && behavior instanceof BottomSheetBehavior) {
            ((BottomSheetBehavior) behavior).setBottomSheetCallback(mBottomSheetBehaviorCallback);
        }

        ((View) contentView.getParent()).setBackgroundColor(getResources()
                .getColor(android.R.color.transparent));

        RecyclerView rvEmoji = contentView.findViewById(stickers.whasticker.maker.R.id.rvEmoji);
        // Four emojis per row. Every cell is filled from the same list by position.
        rvEmoji.setLayoutManager(new GridLayoutManager(getActivity(), 4));
        EmojiAdapter emojiAdapter = new EmojiAdapter();
        rvEmoji.setAdapter(emojiAdapter);
    }

    public class EmojiAdapter extends RecyclerView.Adapter<EmojiAdapter.EmojiViewHolder> {

        /**
         * Read once, through the host activity, when setupDialog creates the adapter. Positions
         * index into this list for both binding and taps.
         */
        ArrayList<String> emojis = PhotoEditor.getEmojis(EmojiDialogFragment.this.getActivity());

        @Override
        public void onBindViewHolder(EmojiViewHolder emojiViewHolder, int position) {
            emojiViewHolder.emojiText.setText(emojis.get(position));
        }

        @Override
        public EmojiViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
            View v = LayoutInflater.from(viewGroup.getContext()).inflate(stickers.whasticker.maker.R.layout.line_emoji, viewGroup, false);
            return new EmojiViewHolder(v);
        }

        @Override
        public int getItemCount() {
            return emojis.size();
        }

        class EmojiViewHolder extends RecyclerView.ViewHolder {
            TextView emojiText;

            EmojiViewHolder(View itemView) {
                super(itemView);
                emojiText = itemView.findViewById(stickers.whasticker.maker.R.id.txtEmoji);
                itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (listener != null) {
                            // getAdapterPosition reads the row's current position at tap time
                            // rather than one captured at bind time. The sheet closes afterwards
                            // even when no listener is set.
                            listener.onEmojiPicked(emojis.get(getAdapterPosition()));
                        }
                        dismiss();
                    }
                });
            }
        }
    }

}
