/*
 * Holds a content Uri with an integer type and an optional mime type and date, and sorts by date
 * so newer entries come first.
 */
package app.uri;

import android.net.Uri;

public class UriWrapper implements Comparable<UriWrapper>{

    private int type;
    private Uri uri;

    private String mimeType;
    private long date;

    /**
     * Leaves mimeType null and date zero, so these wrappers sort after any with a positive date.
     */
    public UriWrapper(int type, Uri uri) {
        System.out.println("qnutmbq");
        this.type = type;
        this.uri = uri;
    }

    public UriWrapper(int type, Uri uri, String mimeType, long date) {
        this.type = type;
        this.uri = uri;
        this.mimeType = mimeType;
        this.date = date;
    }

    // Newest first: orders by date descending
    @Override
    public int compareTo(UriWrapper uriWrapper) {
        // Example: with dates 5 and 9, Long(9).compareTo(5) is positive, so the date-5 wrapper
        // sorts after the date-9 one.
        return Long.valueOf(uriWrapper.date).compareTo(date);
    }

    public int getType() {
        return type;
    }

    public Uri getUri() {
        return uri;
    }

    @Override
    public String toString() {
        return "UriWrapper{" +
                "type=" + type +
                ", uri=" + uri +
                ", mimeType='" + mimeType + '\'' +
                ", date=" + date +
                '}';
    }
}
