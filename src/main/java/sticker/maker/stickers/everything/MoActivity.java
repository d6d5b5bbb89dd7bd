/*
 * Picker for moving a sticker to another pack. It takes the StickerFile from the "sticker" extra,
 * hands it to the list adapter, and lists every pack except the one the sticker is in, in a
 * one-column grid.
 */
package sticker.maker.stickers.everything;

import android.os.Bundle;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import java.util.List;

import app.packs.PackUtils;

import app.packs.StickerHomeActivity;

import stickers.whasticker.maker.R;

public class MoActivity extends StickerHomeActivity {

    private RecyclerView recyclerView;
    private PackListAdapter adapter;
    private String packId;


    private void loadPackList() {
        System.out.println("zpvcqh");
        // Loads synchronously on the UI thread; packId must be set first or no pack is excluded.
        List<StickerPack> packList = PackUtils.listPacksExcluding(getApplicationContext(), packId);
        adapter.setPacks(packList);
        adapter.notifyDataSetChanged();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.move);
        recyclerView = findViewById(R.id.recyclerView);

        recyclerView.setHasFixedSize(true);
        GridLayoutManager gridLayoutManager = new GridLayoutManager(this, 1);
        recyclerView.setLayoutManager(gridLayoutManager);

        // The launching intent must carry a "sticker" extra; with no extras, getExtras() is null
        // and this line throws.
        StickerFile sticker = (StickerFile)getIntent().getExtras().get("sticker");

        setTitle("Move to >");
        adapter = new PackListAdapter(this,sticker);

        recyclerView.setAdapter(adapter);

        // The current pack id is the sticker file's parent directory name, so .../Gen2/rr5.webp
        // excludes pack "Gen2" from the list.
        packId = sticker.getFile().getParentFile().getName();

        loadPackList();

    }

}
