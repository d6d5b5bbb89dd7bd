/*
 * Wraps a sticker image file together with its name, emoji list and size, and implements
 * Parcelable so it can be passed in Intent extras. writeToParcel and the Parcel constructor must
 * keep the same field order: absolute path, name, emoji list, then size. The File-based
 * constructor takes the name from the file and starts with no emojis and a size of 0.
 */
package sticker.maker.stickers.everything;

import android.os.Parcel;
import android.os.Parcelable;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

class StickerFile implements Parcelable {

    public static final Creator<StickerFile> CREATOR = new Creator<StickerFile>() {
        @Override
        public StickerFile createFromParcel(Parcel in) {
            return new StickerFile(in);
        }

        @Override
        public StickerFile[] newArray(int size) {
            return new StickerFile[size];
        }
    };
    private File file;

    String fileName;
    List<String> emojis;
    long fileSize;

    /**
     * Rebuilds the File from the stored absolute path. Reading in any order other than
     * writeToParcel's would put values into the wrong fields.
     */
    protected StickerFile(Parcel in) {
        file = new File(in.readString());
        fileName = in.readString();
        emojis = in.createStringArrayList();
        fileSize = in.readLong();
    }

    public StickerFile(File stickerFile) {
        file = stickerFile;
        fileName = stickerFile.getName();
        emojis = new ArrayList<>();
    }

    public void delete() {

        System.out.println("kikeumakzddk");
        // Removes the file from disk; the boolean returned by File.delete is discarded.
        file.delete();
    }

    public File getFile() {
        return file;
    }

    @Override
    public int describeContents() {
        // Returns 0 because no file descriptors are written into the parcel.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(file.getAbsolutePath());
        dest.writeString(fileName);
        dest.writeStringList(emojis);
        dest.writeLong(fileSize);
    }
}
