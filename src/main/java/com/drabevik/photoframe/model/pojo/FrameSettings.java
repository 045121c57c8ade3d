/*
 * Carries two flags through a Parcel as one byte each, locked first. After construction only
 * locked can change.
 */
package com.drabevik.photoframe.model.pojo;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * The lock and asset-encryption flags of a catalogue entry.
 */
public class FrameSettings implements Parcelable {
    private boolean locked;
    private boolean encrypted;

    public FrameSettings(boolean locked, boolean encrypted) {
        this.locked = locked;
        this.encrypted = encrypted;
    }

    /**
     * Bytes are read in the same order writeToParcel writes them, and any nonzero byte counts as
     * true. Swapping the two lines on either side would exchange locked and encrypted.
     */
    protected FrameSettings(Parcel in) {
        locked = in.readByte() != 0;
        encrypted = in.readByte() != 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeByte((byte) (locked ? 1 : 0));
        dest.writeByte((byte) (encrypted ? 1 : 0));
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Frame reads its nested settings through this creator by way of readParcelable.
     */
    public static final Creator<FrameSettings> CREATOR = new Creator<FrameSettings>() {
        @Override
        public FrameSettings createFromParcel(Parcel in) {
            return new FrameSettings(in);
        }

        @Override
        public FrameSettings[] newArray(int size) {
            return new FrameSettings[size];
        }
    };

    public boolean isLocked() {
        return locked;
    }

    /**
     * This is the only setter, so encrypted keeps its constructor value for the object's lifetime.
     */
    public void setLocked(boolean locked) {
        this.locked = locked;
    }

    public boolean isEncrypted() {
        return encrypted;
    }
}
