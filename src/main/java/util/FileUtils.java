package util;

import android.content.Context;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Arrays;
import java.util.Comparator;

public class FileUtils {

    /**
     * Copies the stream into target, replacing its content, and closes the stream.
     */
    public static void copyToFile(InputStream in, File target) throws IOException {
        try (InputStream input = in; OutputStream out = new FileOutputStream(target)) {
            byte[] buffer = new byte[8192];
            int read;
            while ((read = input.read(buffer)) != -1) {
                out.write(buffer, 0, read);
            }
        }
    }

    public static void copyFile(File source, File target) throws IOException {
        copyToFile(new FileInputStream(source), target);
    }

    /**
     * Deletes the folder's content, then the folder itself.
     */
    public static void deleteRecursively(File file) {
        File[] children = file.listFiles();
        if (children != null) {
            for (File child : children) {
                deleteRecursively(child);
            }
        }
        file.delete();
    }

    /**
     * The folder name under the app's cache, created if missing; the oldest files beyond maxFiles
     * are deleted, so the folder keeps the newest maxFiles.
     */
    public static File getOrCreateDir(Context context, String name, int maxFiles) {
        File dir = new File(context.getCacheDir(), name);
        dir.mkdirs();
        File[] files = dir.listFiles();
        if (files != null && files.length > maxFiles) {
            Arrays.sort(files, Comparator.comparingLong(File::lastModified).reversed());
            for (int i = maxFiles; i < files.length; i++) {
                deleteRecursively(files[i]);
            }
        }
        return dir;
    }
}
