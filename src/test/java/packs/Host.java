package packs;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ComponentName;
import android.content.ContentProvider;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.content.pm.ProviderInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.os.Looper;

import androidx.core.content.FileProvider;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.lang.reflect.Field;
import java.time.Duration;
import java.util.Map;
import java.util.function.BooleanSupplier;

/** What Android does for the app here: its providers, installed apps, a main loop; and test input. */
final class Host {
    private Host() {
    }

    static Application app() {
        return RuntimeEnvironment.getApplication();
    }

    /** Sets up every provider the manifest declares, as the system does at process start. */
    static void providers() throws Exception {
        // FileProvider keeps its roots in a static cache, which would outlive this test's data dir
        Field cache = FileProvider.class.getDeclaredField("sCache");
        cache.setAccessible(true);
        ((Map<?, ?>) cache.get(null)).clear();
        PackageManager pm = app().getPackageManager();
        for (ProviderInfo info : pm.getPackageInfo(app().getPackageName(), PackageManager.GET_PROVIDERS).providers) {
            Robolectric.buildContentProvider(Class.forName(info.name).asSubclass(ContentProvider.class)).create(info);
        }
    }

    /** Runs the main loop (and lets background threads work) until cond holds, at most 20 s. */
    static void waitFor(BooleanSupplier cond) {
        for (int i = 0; i < 400; i++) {
            idle();
            if (cond.getAsBoolean()) return;
            try {
                Thread.sleep(50);
            } catch (InterruptedException e) {
                throw new RuntimeException(e);
            }
        }
        assertTrue("timed out", cond.getAsBoolean());
    }

    /** Runs what is due on the main thread within the next 50 ms, screen frames among it. */
    static void idle() {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
    }

    /** Installs an app whose activity handles the action (and data scheme, if given). */
    static void install(String pkg, String action, String scheme, String type) throws Exception {
        ComponentName cn = new ComponentName(pkg, pkg + ".Main");
        shadowOf(app().getPackageManager()).addActivityIfNotPresent(cn);
        IntentFilter filter = new IntentFilter(action);
        filter.addCategory("android.intent.category.DEFAULT");
        if (scheme != null) filter.addDataScheme(scheme);
        if (type != null) filter.addDataType(type);
        shadowOf(app().getPackageManager()).addIntentFilterForActivity(cn, filter);
    }

    static File packsDir() {
        return new File(app().getFilesDir(), "packs");
    }

    /** A pack directory with n stickers 0.webp .. named after their index, made from a drawing. */
    static File pack(String name, int n) throws IOException {
        File dir = new File(packsDir(), name);
        dir.mkdirs();
        byte[] webp = image(512, 512, Color.BLUE, Bitmap.CompressFormat.WEBP);
        for (int i = 0; i < n; i++) {
            write(new File(dir, String.format("%02d.webp", i)), webp);
        }
        return dir;
    }

    static byte[] image(int w, int h, int color, Bitmap.CompressFormat format) {
        Bitmap bitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        canvas.drawColor(color);
        Paint paint = new Paint();
        for (int i = 0; i < 12; i++) {
            paint.setColor(Color.rgb(i * 20, 255 - i * 20, 90));
            canvas.drawCircle(w * i / 12f, h / 2f, w / 10f, paint);
        }
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        bitmap.compress(format, 90, out);
        return out.toByteArray();
    }

    static void write(File file, byte[] bytes) throws IOException {
        file.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(file)) {
            out.write(bytes);
        }
    }
}
