/*
 * A screen that adds only Up-navigation handling to the base sticker activity: pressing the home
 * button opens MainActivity, and the item is then still passed to the base class.
 */
package sticker.maker.stickers.everything;

import android.content.Intent;
import android.os.Bundle;
import android.view.MenuItem;

import app.packs.StickerHomeActivity;

public class SendActivity extends StickerHomeActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }


    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        System.out.println("mrlkjui");
        if (android.R.id.home == item.getItemId()) {
            startActivity(new Intent(this, MainActivity.class));
        }
        return super.onOptionsItemSelected(item);
    }
}
