/*
 * Keeps each sticker pack as a subdirectory of a "packs" folder in the app's internal files
 * directory and builds StickerPack objects from those subdirectories, ordered newest lastModified
 * first. loadPacks does its work as a task on AppState's executor. First it may copy selected
 * asset packs, then it may import stored images, and finally it lists the pack folders and passes
 * the result to the listener. listPacks and listPacksExcluding list the same folders
 * synchronously. All three methods locate the folder through getPacksDir, which creates it when it
 * is absent.
 */
package app.packs;

import android.content.Context;
import android.content.pm.PackageManager;
import android.content.res.AssetManager;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import util.FileUtils;

import sticker.maker.stickers.everything.AppState;
import sticker.maker.stickers.everything.CounterPrefs;
import sticker.maker.stickers.everything.StickerPack;

public class PackUtils {

    /**
     * The result of mkdir is ignored, so an existing folder is reused and the same path is
     * returned in every case.
     */
    public static File getPacksDir(Context context) {
        File dir = new File(context.getFilesDir(), "packs");
        dir.mkdir();

        return dir;
    }

    public static List<StickerPack> listPacks(@NonNull Context context) {
        final List<StickerPack> ret = new ArrayList<>();

        File[] packDirs = getPacksDir(context).listFiles();
        Arrays.sort(packDirs, new Comparator<File>() {
            @Override
            public int compare(File packDir, File other) {
                // Comparing other against packDir reverses the natural order, so times 200 and 100
                // sort as 200, 100 and the newest pack comes first.
                return Long.valueOf(other.lastModified()).compareTo(packDir.lastModified());
            }
        });
        // Folders named "splitcompat", "templates" and "packs" are skipped so they never become
        // StickerPack entries.
        for (File file : packDirs) {
            if (file.getName().equals("splitcompat"))
                continue;
            if (file.getName().equals("templates"))
                continue;
            if (file.getName().equals("packs"))
                continue;

            ret.add(StickerPack.create(context, file.getName()));
        }
        return ret;
    }


    public static void loadPacks(@NonNull final StickerHomeActivity activity, @NonNull final PackListListener listener) {
        System.out.println("gfwvuocq");
        // Everything below runs inside the executor task, so onPacksLoaded is called from that
        // task and not from the caller's thread.
        AppState.getInstance().execute(new Runnable() {
            @Override
            public void run() {
                // The asset copy runs only when incrementing the "load_packs" counter returns 1.
                if (new CounterPrefs(activity).increment("load_packs") == 1) {
                    try {
                        // Copy the bundled decor packs, at most 30 files per pack
                        Set<String> decor = new HashSet<>();
                        decor.add("doge");
                        decor.add("gabethedog");
                        decor.add("grumpycat");
                        decor.add("mixed");
                        decor.add("trollfaces");
                        AssetManager assetManager = activity.getAssets();
                        // Only subfolders of the "decor" asset folder whose names are in the set
                        // are copied; any other subfolder is ignored.
                        for (String pack : assetManager.list("decor")) {
                            if (decor.contains(pack)) {
                                String[] stickers = assetManager.list("decor/" + pack);
                                File packDir = new File(getPacksDir(activity), pack);
                                packDir.mkdir();
                                for (String sticker : stickers) {
                                    // The cap is checked before each copy by counting the files
                                    // already in packDir, so files left there earlier also count
                                    // toward it.
                                    if (packDir.listFiles() != null) {
                                        if (packDir.listFiles().length >= 30)
                                            break;
                                    }
                                    File outFile = new File(packDir, sticker);
                                    outFile.createNewFile();
                                    FileUtils.copyToFile(assetManager.open("decor/" + pack + "/" + sticker), outFile);
                                }
                            }
                        }
                    } catch (Exception ex) {
                        // A failed copy is printed and swallowed, so loading goes on with whatever
                        // was already written.
                        ex.printStackTrace();
                    }
                }
                // Only the first entry of the storage permission array is checked.
                boolean isAllowed = (ContextCompat.checkSelfPermission(activity, StickerHomeActivity.getStoragePermissions()[0]) == PackageManager.PERMISSION_GRANTED);
                // Because && short-circuits, the "clp" counter advances only while permission is
                // granted, and the import runs when that counter returns 1.
                if (isAllowed && new CounterPrefs(activity).increment("clp") == 1) {
                    activity.importStoredImages();
                }
                List<StickerPack> packs = new ArrayList<StickerPack>();

                File[] packDirs = getPacksDir(activity).listFiles();
                try {
                    Arrays.sort(packDirs, new Comparator<File>() {
                        @Override
                        public int compare(File packDir, File other) {

                         return Long.valueOf(other.lastModified()).compareTo(packDir.lastModified());
                        }
                    });
                } catch (Exception ex) {
                    // A sorting failure is printed and the array is still listed in its current
                    // order.
                    ex.printStackTrace();
                }
                for (File file : packDirs) {
                    if (file.getName().equals("splitcompat"))
                        continue;
                    if (file.getName().equals("templates"))
                        continue;
                    if (file.getName().equals("packs"))
                        continue;
                    packs.add(StickerPack.create(activity, file.getName()));
                }
                listener.onPacksLoaded(packs);
            }
        });
    }

    /**
     * Filters the packs, newest first, by sticker count and by directory name.
     */
    public static List<StickerPack> listPacksExcluding(@NonNull Context context, String excludedDirName) {
        final List<StickerPack> ret = new ArrayList<>();

        context.getFilesDir();
        File[] packs = getPacksDir(context).listFiles();
        // Orders the folders newest first before they are filtered.
        sortByModified(packs);
        for (File dir : packs) {
            StickerPack stickerPack = StickerPack.create(context, dir.getName());
            // Keeps packs with 1 to 29 stickers, so counts of 0 and 30 are dropped. Unlike the
            // other listings, this method skips no folders by name.
            if (stickerPack.getStickerCount() > 0 && stickerPack.getStickerCount() < 30)
                if (!stickerPack.getDirName().equals(excludedDirName))
                    ret.add(stickerPack);
        }
        return ret;

    }

    /**
     * Sorts the array in place, newest first, and prints any exception so the caller carries on
     * with the array as it stands.
     */
    private static void sortByModified(File[] packs) {
        try {
            Arrays.sort(packs, new Comparator<File>() {
                @Override
                public int compare(File pack, File other) {

                    return Long.valueOf(other.lastModified()).compareTo(pack.lastModified());
                }
            });
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }
    }
