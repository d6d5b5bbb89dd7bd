/*
 * Keeps the editable pack and publisher names in two private SharedPreferences files, both keyed
 * by the pack's directory name. Reads fall back to a default when nothing is stored, so a pack
 * that was never renamed still shows a name.
 */
package sticker.maker.stickers.everything;

import android.content.Context;
import android.content.SharedPreferences;

import stickers.whasticker.maker.R;

public class PackNameStore {

    private Context context;

    public PackNameStore(Context context) {
        System.out.println("gmbrgfofnxt");
        this.context = context;
    }

    public String getPublisherName(String dirName) {
        SharedPreferences prefs = context.getSharedPreferences("rreee", Context.MODE_PRIVATE);
        // A publisher with no stored entry shows the app's main_name string resource.
        return prefs.getString(dirName, context.getString(R.string.main_name));
    }

    public String getPackName(String dirName) {
        SharedPreferences prefs = context.getSharedPreferences("vnn", Context.MODE_PRIVATE);
        // The fallback is the directory name itself, so a pack in folder abc shows as abc until it
        // is renamed.
        return prefs.getString(dirName, dirName);
    }

    public void setPublisherName(String dirName, String name) {
        SharedPreferences prefs = context.getSharedPreferences("rreee", Context.MODE_PRIVATE);
        // commit writes synchronously, so the new value is already stored when the caller
        // refreshes the list and reads it back.
        prefs.edit().putString(dirName, name).commit();
    }

    public void setPackName(String dirName, String name) {
        SharedPreferences prefs = context.getSharedPreferences("vnn", Context.MODE_PRIVATE);
        prefs.edit().putString(dirName, name).commit();
    }

}
