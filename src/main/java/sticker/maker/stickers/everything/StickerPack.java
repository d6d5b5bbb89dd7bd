/*
 * Models one sticker pack as a folder under PackUtils.getPacksDir. The folder's sorted .webp files
 * become the sticker list, and its tray.png is rebuilt from those files. create sets up a pack for
 * a directory and calls reloadStickers right away. reloadStickers rescans the folder, regenerates
 * the 96x96 tray icon if the current one fails isValidTrayIcon, and then swaps in the new list.
 * removeSticker changes the folder and then reloads, while addSticker only copies a file. The pack
 * is Parcelable, so it can be passed between activities with its current sticker list.
 */
package sticker.maker.stickers.everything;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Parcel;
import android.os.Parcelable;

import app.packs.PackUtils;
import bitmap.BitmapUtils;
import util.FileUtils;
import util.StringUtils;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class StickerPack implements Parcelable {

    public String dirName;
    public final String publisherEmail;
    public final String publisherWebsite;
    public final String privacyPolicy;
    public final String license;
    public String iosAppDownloadLink;

    private File trayFile;
    private List<StickerFile> stickers = new ArrayList<>();
    private long totalSize;
    public String androidPlayLink;

    public boolean published;

    /**
     * Reads the fields in exactly the order writeToParcel writes them. Reordering either method
     * would put values into the wrong fields.
     */
    protected StickerPack(Parcel in) {
        dirName = in.readString();
        trayFile = new File(in.readString());
        publisherEmail = in.readString();
        publisherWebsite = in.readString();
        privacyPolicy = in.readString();
        license = in.readString();
        iosAppDownloadLink = in.readString();
        stickers = in.createTypedArrayList(StickerFile.CREATOR);
        totalSize = in.readLong();
        androidPlayLink = in.readString();
        published = in.readByte() != 0;
    }

    /**
     * Returns null rather than throwing in four cases: a null file, a stream that does not decode,
     * a zero-sized image, or any I/O error. It decodes as ARGB_8888 and marks the bitmap as having
     * alpha.
     */
    public Bitmap loadBitmap(File file) {
        if (file == null) {
            return null;
        }
        Bitmap bitmap = null;
        FileInputStream is = null;
        try {
            is = new FileInputStream(file);
            BitmapFactory.Options options = new BitmapFactory.Options();
            options.inPreferredConfig = Bitmap.Config.ARGB_8888;
            bitmap = BitmapFactory.decodeStream(is, null, options);

            if (bitmap == null) {
                return null;
            }
            bitmap.setHasAlpha(true);

            if (bitmap.getWidth() == 0 || bitmap.getHeight() == 0) {
                throw new Exception("bitmap s = 0");
            }
        } catch (Exception e) {
            return null;
        } finally {
            closeQuietly(is);
        }
        return bitmap;

    }

    /**
     * Saves the bitmap as PNG. The quality value has no effect for PNG, which is lossless.
     * Failures during compression are only printed, so only flush or close can throw to the
     * caller.
     */
    public void writeBitmap(Bitmap bmp, File file) throws IOException {
        FileOutputStream out = null;
        try {
            out = new FileOutputStream(file);
            bmp.compress(Bitmap.CompressFormat.PNG, 90, out);
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (out != null) {
                out.flush();
                out.close();
            }
        }
    }

    private void closeQuietly(InputStream is) {
        try {
            if (is != null) {
                is.close();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private StickerPack(String publisherEmail, String publisherWebsite,
                        String privacyPolicy, String license) {
        this.publisherEmail = publisherEmail;
        this.publisherWebsite = publisherWebsite;
        this.privacyPolicy = privacyPolicy;
        this.license = license;
    }

    /**
     * The website, privacy policy, license and Play link fields all get the same store URL, which
     * is built from the app's package name.
     */
    public static StickerPack create(Context context, String dirName) {
        StickerPack sp = new StickerPack("publisher@mail.example",
                getPlayStoreUrl(context), getPlayStoreUrl(context), getPlayStoreUrl(context));
        sp.dirName = dirName;
        sp.androidPlayLink = getPlayStoreUrl(context);

        sp.trayFile = new File(sp.getPackDirectory(context), "tray.png");

        // Loads the folder's current stickers and tray icon before the pack is returned. If the
        // folder does not exist yet, the list comes back empty.
        sp.reloadStickers(context);

        if (sp.getStickers() == null || sp.getStickers().isEmpty()) {

            try {
                File packsDir = PackUtils.getPacksDir(context);
                File packDir = new File(packsDir, dirName);
                packDir.mkdir();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return sp;
    }

    // Tries dirName, then dirName2, dirName3, ... until a pack that is not full is found
    public static StickerPack createAvailable(Context context, String dirName) {
        StickerPack base = create(context, dirName);
        int i = 1;
        // reloadStickers caps the list at 30, so the loop continues only while a pack is exactly
        // full. For example, if base and base2 both hold 30 stickers, the loop returns base3.
        while (base.getStickerCount() >= 30) {
            i += 1;
            base = create(context, dirName + i);
        }
        return base;
    }

    private static String getPlayStoreUrl(Context context) {
        System.out.println("sokqtkavw");
        return "https://play.google.com/store/apps/details?id=" + context.getPackageName();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * If pos is out of range, nothing is deleted, but the list is still reloaded from disk.
     */
    public synchronized void removeSticker(Context context, int pos) {
        StickerFile file = getSticker(pos);
        if (file != null) {
            file.delete();
        }
        reloadStickers(context);
    }

    public String getDirName() {
        return dirName;
    }

    public StickerFile getSticker(int pos) {
        if (getStickers() == null) return null;
        // An index outside 0 to size-1 returns null instead of throwing.
        return (pos >= 0 && pos < getStickers().size() ? getStickers().get(pos) : null);
    }

    public List<StickerFile> getStickers() {
        return stickers;
    }

    public File getTrayFile() {
        return trayFile;
    }

    public long getMaxFileSize(File file) {
        // Returns 0x186a0 (100000) for every file. reloadStickers compares it with file.length(),
        // so a sticker must be smaller than this many bytes.
        return 0x186a0;
    }

    /**
     * A pack without a directory name gets a random six-character name here, and the folder is
     * created if it does not exist.
     */
    public File getPackDirectory(Context context) {
        if (dirName == null) {
            dirName = StringUtils.randomString(6);
        }

        File packsDir = PackUtils.getPacksDir(context);
        File packDir = new File(packsDir, dirName);
        try {
            packDir.mkdir();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return packDir;
    }

    /**
     * The pack folder must already exist, otherwise this throws. The copy keeps the sticker's
     * fileName. The sticker list does not change until reloadStickers is called.
     */
    public void addSticker(Context context, StickerFile sticker) throws Exception {
        File packsDir = PackUtils.getPacksDir(context);
        File destDir = new File(packsDir, dirName);

        if (!destDir.exists()) {
            throw new Exception("no root");
        }
        File destFile = new File(destDir, sticker.fileName);

        FileUtils.copyFile(sticker.getFile(), destFile);
    }

    public synchronized void reloadStickers(Context context) {
        if (dirName == null) {
            return;
        }
        // A new list is filled and assigned only at the end, so getStickers never returns a
        // half-built list.
        List<StickerFile> stickers = new ArrayList<>();
        File packsDir = PackUtils.getPacksDir(context);
        File packDir = new File(packsDir, dirName);

        File[] files = packDir.listFiles();

        if (files != null) {
            // Files are sorted by path, so sticker order is alphabetical by file name and is the
            // same on every reload.
            Arrays.sort(files);

            for (File file : files) {
                if (stickers.size() >= 30) {
                    break;
                }

                long maxSize = getMaxFileSize(file);
                long size = file.length();
                // For example, a 120-byte a.webp is kept, an 80-byte b.webp is skipped, and c.png
                // is skipped whatever its size.
                if (size > 100 && size < maxSize && file.getName().endsWith("webp")) {
                    try {
                        stickers.add(new StickerFile(file));
                    } catch (Exception e) {
                        stickers.add(new StickerFile(file));
                    }
                }
            }

            // Builds the 96x96 tray icon from the first file that can be scaled
            for (int i = 0; !isValidTrayIcon(trayFile, 96) && i < files.length; i++) {
                try {
                    Bitmap old = loadBitmap(files[i]);
                    Bitmap bitmap = BitmapUtils.scaleToFit(old, 96, 96);
                    writeBitmap(bitmap, trayFile);
                } catch (Exception e) {
                    // A partly written tray file is removed, so the next iteration tries again
                    // from scratch.
                    trayFile.delete();
                    e.printStackTrace();
                }
            }
        }
        this.stickers = stickers;
    }

    public void deletePackDirectory(Context context) {
        File packsDir = PackUtils.getPacksDir(context);
        File packDir = new File(packsDir, dirName);
        deleteRecursively(packDir);
    }

    private void deleteRecursively(File file) {
        // Children are deleted before the folder itself, because File.delete fails on a non-empty
        // directory.
        if (file.isDirectory()) {
            for (File f : file.listFiles()) {
                deleteRecursively(f);
            }
        }
        file.delete();
    }

    public int getStickerCount() {
        if (stickers == null) {
            return 0;
        }
        return stickers.size();
    }

    /**
     * Only the width is compared with expSize, and the file must also be under 50000 bytes. For
     * example, a 96-pixel-wide icon of 60000 bytes is rejected, and so is an unreadable file. The
     * bitmap is recycled right after the check.
     */
    public boolean isValidTrayIcon(File file, int expSize) {
        Bitmap bitmap = loadBitmap(file);
        boolean ret;
        ret = bitmap != null && bitmap.getWidth() == expSize;
        if (bitmap != null) {
            bitmap.recycle();
        }

        if (ret) {
            if (file.length() >= 50 * 1000) {
                ret = false;
            }
        }
        return ret;
    }

    /**
     * trayFile must be set, as it is by create, because its path is written unconditionally.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(dirName);
        dest.writeString(trayFile.getAbsolutePath());
        dest.writeString(publisherEmail);
        dest.writeString(publisherWebsite);
        dest.writeString(privacyPolicy);
        dest.writeString(license);
        dest.writeString(iosAppDownloadLink);
        dest.writeTypedList(stickers);
        dest.writeLong(totalSize);
        dest.writeString(androidPlayLink);
        dest.writeByte((byte) (published ? 1 : 0));
    }

    public static final Creator<StickerPack> CREATOR = new Creator<StickerPack>() {
        @Override
        public StickerPack createFromParcel(Parcel in) {
            return new StickerPack(in);
        }

        @Override
        public StickerPack[] newArray(int size) {
            return new StickerPack[size];
        }
    };
}
