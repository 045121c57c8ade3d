/*
 * Groups the stickers of one folder under its name. It parcels the name first and then the list,
 * writing each Sticker with its own writeToParcel and rebuilding it through Sticker.CREATOR.
 */
package com.drabevik.photoframe.model.pojo;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

/**
 * The stickers of one asset subfolder (one tab).
 */
public class StickerItems implements Parcelable {
    private String folderName;
    private List<Sticker> items;

    public StickerItems(String folderName, List<Sticker> items) {
        this.folderName = folderName;
        // The list reference is kept as given, so later changes the caller makes to that list show
        // through getItems.
        this.items = items;
    }

    protected StickerItems(Parcel in) {
        folderName = in.readString();
        // createTypedArrayList always builds a new ArrayList, whatever List type was written.
        items = in.createTypedArrayList(Sticker.CREATOR);
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(folderName);
        dest.writeTypedList(items);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<StickerItems> CREATOR = new Creator<StickerItems>() {
        @Override
        public StickerItems createFromParcel(Parcel in) {
            return new StickerItems(in);
        }

        @Override
        public StickerItems[] newArray(int size) {
            return new StickerItems[size];
        }
    };

    public String getFolderName() {
        return folderName;
    }

    public List<Sticker> getItems() {
        return items;
    }
}
