/*
 * Names one sticker by a file name and an asset-relative path. Both are set through setters after
 * the no-argument constructor and are parcelled as two strings in that order. getFullFilePath
 * turns the relative path into the Android asset file URL that image loaders accept.
 */
package com.drabevik.photoframe.model.pojo;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * A sticker image in the assets; filePath is relative to the assets folder.
 */
public class Sticker implements Parcelable {
    private String fileName;
    private String filePath;

    public Sticker() {
    }

    /**
     * Must read fileName before filePath, matching writeToParcel, or the two strings come back
     * swapped.
     */
    protected Sticker(Parcel in) {
        fileName = in.readString();
        filePath = in.readString();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(fileName);
        dest.writeString(filePath);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<Sticker> CREATOR = new Creator<Sticker>() {
        @Override
        public Sticker createFromParcel(Parcel in) {
            return new Sticker(in);
        }

        @Override
        public Sticker[] newArray(int size) {
            return new Sticker[size];
        }
    };

    public void setFileName(String fileName) {
        this.fileName = fileName;
    }

    public String getFilePath() {
        return filePath;
    }

    public void setFilePath(String filePath) {
        this.filePath = filePath;
    }

    /**
     * The asset as a URL Glide can load.
     */
    public String getFullFilePath() {
        // A path such as "emoji/smile.png" is appended unchanged after the asset prefix. A null
        // filePath is concatenated as the text "null".
        return "file:///android_asset/" + filePath;
    }
}
