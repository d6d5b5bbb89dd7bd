package editor;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import org.junit.After;
import org.junit.Before;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import sticker.maker.stickers.everything.CounterPrefs;
import sticker.maker.stickers.everything.EditActivity;
import sticker.maker.stickers.phedit.PhotoEditorView;
import stickers.whasticker.maker.R;

/** Shared steps: providers, the main looper, background work, files and touches. */
abstract class EditorBase {
    Application app;

    @Before
    public void providers() {
        app = RuntimeEnvironment.getApplication();
        // As MainActivity sets it; set before any activity is up, it recreates none.
        androidx.appcompat.app.AppCompatDelegate.setDefaultNightMode(androidx.appcompat.app.AppCompatDelegate.MODE_NIGHT_YES);
        Robolectric.setupContentProvider(androidx.startup.InitializationProvider.class,
                "stickers.whasticker.maker.androidx-startup");
    }

    static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Runs the main looper, its clock moving on, until the condition holds while AppState's executor works. */
    static void waitFor(BooleanSupplier condition) throws InterruptedException {
        for (int i = 0; i < 500; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(20));
            if (condition.getAsBoolean()) return;
            Thread.sleep(10);
        }
        fail("timed out");
    }

    /** The editor's first-run tips already seen, as after two presses of Save. */
    void tipsSeen() {
        new CounterPrefs(app).increment("add_image_tool_");
        new CounterPrefs(app).increment("text_press");
    }

    private final List<ActivityController<?>> started = new ArrayList<>();

    /** Brings the activity up; the test's end takes it down again, as leaving the app would. */
    <T extends Activity> T start(Class<T> type, Intent intent) {
        ActivityController<T> controller = Robolectric.buildActivity(type, intent).setup();
        started.add(controller);
        idle();
        return controller.get();
    }

    @After
    public void close() {
        for (ActivityController<?> controller : started) controller.pause().stop().destroy();
        // The process's own lifecycle notes the app has gone after a short delay.
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(1));
    }

    EditActivity editor(Intent intent) {
        return start(EditActivity.class, intent != null ? intent : new Intent(app, EditActivity.class));
    }

    static PhotoEditorView canvas(Activity a) {
        return a.findViewById(R.id.photoEditorView);
    }

    /** The canvas's layers: every child but the source image (first) and the brush (last). */
    static List<View> layers(Activity a) {
        PhotoEditorView v = canvas(a);
        List<View> list = new ArrayList<>();
        for (int i = 1; i < v.getChildCount() - 1; i++) list.add(v.getChildAt(i));
        return list;
    }

    File image(String name, int w, int h, int color) throws Exception {
        Bitmap b = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        b.eraseColor(color);
        return write(b, name);
    }

    File write(Bitmap b, String name) throws Exception {
        File f = new File(app.getCacheDir(), name);
        try (FileOutputStream out = new FileOutputStream(f)) {
            b.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return f;
    }

    static Bitmap draw(View v) {
        Bitmap b = Bitmap.createBitmap(v.getWidth(), v.getHeight(), Bitmap.Config.ARGB_8888);
        v.draw(new Canvas(b));
        return b;
    }

    /** A finger pressed at the first point, moved through the others and lifted at the last. */
    static void swipe(View v, float... xy) {
        long t = SystemClock.uptimeMillis();
        v.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, xy[0], xy[1], 0));
        for (int i = 2; i < xy.length; i += 2) {
            v.dispatchTouchEvent(MotionEvent.obtain(t, t + i * 10, MotionEvent.ACTION_MOVE, xy[i], xy[i + 1], 0));
        }
        v.dispatchTouchEvent(MotionEvent.obtain(t, t + xy.length * 10, MotionEvent.ACTION_UP,
                xy[xy.length - 2], xy[xy.length - 1], 0));
        idle();
    }

    /** A finger dragged along the bar from its left end to the given fraction of its width. */
    static void slide(android.widget.SeekBar s, float fraction) {
        float y = s.getHeight() / 2f;
        float x = s.getPaddingLeft() + fraction * (s.getWidth() - s.getPaddingLeft() - s.getPaddingRight());
        swipe(s, s.getPaddingLeft(), y, x, y);
    }

    /** The last activity this one started for a result of the given class. */
    static ShadowActivity.IntentForResult startedForResult(Activity a, Class<?> cls) {
        ShadowActivity.IntentForResult found = null;
        for (ShadowActivity.IntentForResult r; (r = shadowOf(a).getNextStartedActivityForResult()) != null; ) {
            if (r.intent.getComponent() != null && r.intent.getComponent().getClassName().equals(cls.getName())) found = r;
        }
        return found;
    }

    /** The last activity this one started of the given class. */
    static Intent started(Activity a, Class<?> cls) {
        Intent found = null;
        for (Intent i; (i = shadowOf(a).getNextStartedActivity()) != null; ) {
            if (i.getComponent() != null && i.getComponent().getClassName().equals(cls.getName())) found = i;
        }
        return found;
    }

    /** The last dialog still showing over this activity; other tests' late work may show others. */
    static android.app.Dialog dialogOf(Activity a) {
        java.util.List<android.app.Dialog> shown = org.robolectric.shadows.ShadowDialog.getShownDialogs();
        for (int i = shown.size() - 1; i >= 0; i--) {
            android.content.Context c = shown.get(i).getContext();
            while (c instanceof android.content.ContextWrapper && c != a) c = ((android.content.ContextWrapper) c).getBaseContext();
            if (c == a && shown.get(i).isShowing()) return shown.get(i);
        }
        return null;
    }

    static <T extends View> T find(View root, Class<T> type) {
        if (type.isInstance(root)) return type.cast(root);
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                T found = find(((ViewGroup) root).getChildAt(i), type);
                if (found != null) return found;
            }
        }
        return null;
    }
}
