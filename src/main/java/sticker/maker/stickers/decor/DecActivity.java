/*
 * Shows the decor pages in a tabbed pager whose tabs follow the pager, and opens on a randomly
 * chosen page other than the first. Back returns to the first page before it leaves the screen.
 */
package sticker.maker.stickers.decor;

import android.os.Bundle;

import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;

import java.util.Random;

import app.packs.StickerHomeActivity;

import decor.DecorPagerAdapter;

import stickers.whasticker.maker.R;

public class DecActivity extends StickerHomeActivity {

    /**
     * Kept as a field so onBackPressed can read and reset the page shown.
     */
    private ViewPager pager;

    @Override
    public void onBackPressed() {
        System.out.println("eypkzhqeh");
        // The null check covers a Back press before onCreate has set the pager; from any later
        // page, Back jumps to page 0 instead of closing.
        if(pager != null && pager.getCurrentItem() > 0)  {
            pager.setCurrentItem(0);
        } else {
            super.onBackPressed();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.act_decor);
        DecorPagerAdapter adapter = new DecorPagerAdapter(this,getSupportFragmentManager());
        pager  = findViewById(R.id.view_pager);
        pager.setAdapter(adapter);
        TabLayout tabs = findViewById(R.id.tabs);
        tabs.setupWithViewPager(pager);

        // start on a random page other than the first one
        Random random = new Random();
        // nextInt(count - 1) gives 0..count-2, and the +1 shifts that to 1..count-1; with 4 pages
        // the start is page 1, 2 or 3. The adapter must report at least two pages, because
        // nextInt(0) throws IllegalArgumentException.
        int rand = random.nextInt(adapter.getCount() - 1);
        pager.setCurrentItem(rand+1);
    }

}
