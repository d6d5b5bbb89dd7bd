/*
 * Offers brush settings in a bottom sheet: an opacity slider, a size slider and a horizontal color
 * strip. Both sliders use this fragment as their listener and are told apart by view id, and each
 * move passes its raw progress to the PropertiesListener. Picking a color closes the sheet, then
 * passes the color on. Every callback is skipped while no listener is set, so setListener has to
 * be called for the sheet to have any effect.
 */
package colorpicker;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.SeekBar;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.bottomsheet.BottomSheetDialogFragment;

public class PropertiesDialogFragment extends BottomSheetDialogFragment implements SeekBar.OnSeekBarChangeListener {

    public PropertiesDialogFragment() {
        System.out.println("sfjjdrr");
    }

    public interface PropertiesListener {
        public void setOpacity(int opacity);

        public void setSize(int size);

        public void setColor(int color);
    }

    private PropertiesListener listener;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(stickers.whasticker.maker.R.layout.fragment_bottom_properties_dialog, container,false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        RecyclerView colorList = view.findViewById(stickers.whasticker.maker.R.id.rvColors);
        SeekBar opacity = view.findViewById(stickers.whasticker.maker.R.id.sbOpacity);
        SeekBar size = view.findViewById(stickers.whasticker.maker.R.id.sbSize);
        opacity.setOnSeekBarChangeListener(this);
        size.setOnSeekBarChangeListener(this);
        colorList.setLayoutManager(new LinearLayoutManager(getActivity(), LinearLayoutManager.HORIZONTAL, false));
        // Lets RecyclerView skip re-measuring the strip when the adapter's content changes.
        colorList.setHasFixedSize(true);
        ColorAdapter colorAdapter = new ColorAdapter(getActivity());
        colorAdapter.setListener(new ColorAdapter.OnColorSelectedListener() {
            @Override
            public void onColorSelected(int color) {
                if (listener != null) {
                    // A color pick closes the sheet, while the sliders leave it open so several
                    // values can be tried. Taps made while no listener is set neither close the
                    // sheet nor do anything else.
                    dismiss();
                    listener.setColor(color);
                }
            }
        });
        colorList.setAdapter(colorAdapter);
    }



    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        switch (seekBar.getId()) {
            case stickers.whasticker.maker.R.id.sbOpacity:
                if (listener != null)
                    listener.setOpacity(progress);
                break;
            case stickers.whasticker.maker.R.id.sbSize:
                if (listener != null)
                    listener.setSize(progress);
                break;
        }
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {
    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
    }

    public void setListener(PropertiesListener listener) {
        this.listener = listener;
    }
}
