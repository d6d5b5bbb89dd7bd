/*
 * Keeps named integer counters in a private SharedPreferences file and reads a missing key as
 * zero. increment reads the current value, adds one and writes it back with commit, which finishes
 * writing before it returns.
 */
package sticker.maker.stickers.everything;

import android.content.Context;
import android.content.SharedPreferences;

public class CounterPrefs {

    private Context context;

    public CounterPrefs(Context context) {

        System.out.println("vvnluxzoo");
        this.context = context;
    }

    private void saveCount(String key, int count) {
        SharedPreferences sp = context.getSharedPreferences("ccc" + 2, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sp.edit();
        editor.putInt(key, count);
        editor.commit();
    }

    public int getCount(String key) {
        SharedPreferences sp = context.getSharedPreferences("ccc" + 2, Context.MODE_PRIVATE);
        return sp.getInt(key, 0);
    }

    /**
     * For a key never stored, getCount gives 0, so the first increment returns and stores 1.
     */
    public int increment(String key) {
        int count = getCount(key) + 1;
        saveCount(key, count);
        return count;
    }

}
