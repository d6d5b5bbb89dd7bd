package packs;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ComponentName;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.os.Looper;

import androidx.core.content.FileProvider;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleRegistry;
import androidx.lifecycle.ProcessLifecycleOwner;
import androidx.startup.AppInitializer;
import androidx.work.impl.WorkManagerImpl;

import org.robolectric.RuntimeEnvironment;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.lang.reflect.Field;
import java.time.Duration;
import java.util.Map;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.function.BooleanSupplier;

/** What Android does for the app here: its providers, installed apps, a main loop; and test input. */
final class Host {
    private Host() {
    }

    static Application app() {
        return RuntimeEnvironment.getApplication();
    }

    /**
     * Starts the process as Android does: its singletons fresh, then every provider the manifest
     * declares. (Here one class loader serves all tests, so androidx.startup, the process
     * lifecycle, WorkManager and FileProvider would keep the first test's application and files.)
     */
    static void providers() throws Exception {
        set(AppInitializer.class, "sInstance", null, null);
        set(WorkManagerImpl.class, "sDefaultInstance", null, null);
        set(WorkManagerImpl.class, "sDelegatedInstance", null, null);
        ((AtomicBoolean) get(Class.forName("androidx.lifecycle.LifecycleDispatcher"), "sInitialized", null)).set(false);
        ((Map<?, ?>) get(FileProvider.class, "sCache", null)).clear();
        Object process = ProcessLifecycleOwner.get();
        set(ProcessLifecycleOwner.class, "mStartedCounter", process, 0);
        set(ProcessLifecycleOwner.class, "mResumedCounter", process, 0);
        set(ProcessLifecycleOwner.class, "mPauseSent", process, true);
        set(ProcessLifecycleOwner.class, "mStopSent", process, true);
        ((LifecycleRegistry) ProcessLifecycleOwner.get().getLifecycle()).setCurrentState(Lifecycle.State.CREATED);
        host.AppHost.startProviders();
    }

    private static Object get(Class<?> cls, String name, Object target) throws Exception {
        Field field = cls.getDeclaredField(name);
        field.setAccessible(true);
        return field.get(target);
    }

    private static void set(Class<?> cls, String name, Object target, Object value) throws Exception {
        Field field = cls.getDeclaredField(name);
        field.setAccessible(true);
        field.set(target, value);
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
