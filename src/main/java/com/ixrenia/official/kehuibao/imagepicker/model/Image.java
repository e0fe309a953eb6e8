/*
 * A gallery picture that can be put into a Parcel, so lists of them can be sent in an Intent and
 * read back, as the preview screen does. writeToParcel writes the six fields in a fixed order and
 * the Parcel constructor reads them back in that same order. Equality and hash use the path alone,
 * so two objects made from the same file count as one picture in lists and sets.
 */
package com.ixrenia.official.kehuibao.imagepicker.model;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * One picture of the device's gallery. Two images are the same picture when their paths are equal.
 */
public class Image implements Parcelable {
    private long id;
    private String path;
    private String name;
    private String mimeType;
    private long size;
    private long dateTime;

    public Image() {
    }

    /**
     * Reads the fields in exactly the order writeToParcel writes them; reordering either side
     * would put values into the wrong fields.
     */
    protected Image(Parcel in) {
        id = in.readLong();
        path = in.readString();
        name = in.readString();
        mimeType = in.readString();
        size = in.readLong();
        dateTime = in.readLong();
    }

    /**
     * Android uses this to rebuild Images and arrays of them when reading a Parcel.
     */
    public static final Creator<Image> CREATOR = new Creator<Image>() {
        @Override
        public Image createFromParcel(Parcel in) {
            return new Image(in);
        }

        @Override
        public Image[] newArray(int size) {
            return new Image[size];
        }
    };

    public long getId() { return id; }
    public void setId(long id) { this.id = id; }
    public String getPath() { return path; }
    public void setPath(String path) { this.path = path; }
    public String getName() { return name; }
    public void setName(String name) { this.name = name; }
    public String getMimeType() { return mimeType; }
    public void setMimeType(String mimeType) { this.mimeType = mimeType; }
    public long getSize() { return size; }
    public void setSize(long size) { this.size = size; }
    public long getDateTime() { return dateTime; }
    public void setDateTime(long dateTime) { this.dateTime = dateTime; }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (!(o instanceof Image)) return false;
        // An image with a null path equals only itself, never another image with a null path.
        return path != null && path.equals(((Image) o).path);
    }

    @Override
    public int hashCode() {
        // Hash 0 for a null path keeps hashCode consistent with equals.
        return path == null ? 0 : path.hashCode();
    }

    @Override
    public String toString() {
        // Returns the path alone, which may be null.
        return path;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeLong(id);
        dest.writeString(path);
        dest.writeString(name);
        dest.writeString(mimeType);
        dest.writeLong(size);
        dest.writeLong(dateTime);
    }
}
