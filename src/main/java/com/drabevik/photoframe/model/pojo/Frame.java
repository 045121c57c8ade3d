/*
 * Represents one catalogue entry, built either from a JSON object or from a Parcel. The JSON
 * constructor and the Parcel pair must agree field for field: the parcel carries every JSON field
 * plus gpuFlag in a fixed order, and the bitmap travels with neither. Only id, parent, name, type,
 * gpuFlag and bitmap can be changed after construction.
 */
package com.drabevik.photoframe.model.pojo;

import android.graphics.Bitmap;
import android.os.Parcel;
import android.os.Parcelable;

import org.json.JSONObject;

/**
 * A node of the frame catalogue (a category or a frame). Filter entries reuse it with type 4, a
 * gpuFlag and a preview bitmap, which is not parcelled.
 */
public class Frame implements Parcelable {
    private int id;
    private int parentId;
    private String name;
    private int type;
    private boolean editable;
    private boolean category;
    private boolean asset;
    private boolean encrypted;
    private boolean thumb;
    private String imageUrl;
    private String identifier;
    private FrameSettings settings;
    private int gpuFlag;
    /**
     * writeToParcel never writes this field, so a Frame rebuilt from a Parcel has a null bitmap.
     * transient only affects serializers that honour the keyword, not Parcel.
     */
    private transient Bitmap bitmap;

    public Frame() {
    }

    /**
     * Reads one catalogue entry.
     */
    public Frame(JSONObject json) {
        // Missing keys fall back to the opt defaults, 0 for numbers and false for flags, so a
        // sparse object still builds. gpuFlag and bitmap are never read here and stay 0 and null.
        id = json.optInt("id");
        parentId = json.optInt("parentId");
        name = json.optString("name");
        type = json.optInt("type");
        editable = json.optBoolean("editable");
        category = json.optBoolean("category");
        asset = json.optBoolean("asset");
        encrypted = json.optBoolean("encrypted");
        thumb = json.optBoolean("thumb");
        imageUrl = json.optString("imageUrl");
        identifier = json.optString("identifier");
        // settings stays null when the entry has no settings object, which is why callers check
        // getSettings for null. Its encrypted flag comes from the nested object and is separate
        // from the top-level encrypted field.
        JSONObject settingsJson = json.optJSONObject("settings");
        if (settingsJson != null) {
            settings = new FrameSettings(settingsJson.optBoolean("locked"), settingsJson.optBoolean("encrypted"));
        }
    }

    /**
     * Reads in exactly the order writeToParcel writes, with each flag as one byte where any
     * nonzero value means true. A field added on one side only shifts every later read.
     */
    protected Frame(Parcel in) {
        id = in.readInt();
        parentId = in.readInt();
        name = in.readString();
        type = in.readInt();
        editable = in.readByte() != 0;
        category = in.readByte() != 0;
        asset = in.readByte() != 0;
        encrypted = in.readByte() != 0;
        thumb = in.readByte() != 0;
        imageUrl = in.readString();
        identifier = in.readString();
        settings = in.readParcelable(FrameSettings.class.getClassLoader());
        gpuFlag = in.readInt();
    }

    /**
     * writeParcelable writes a null marker when settings is null, and readParcelable above turns
     * that back into null.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(id);
        dest.writeInt(parentId);
        dest.writeString(name);
        dest.writeInt(type);
        dest.writeByte((byte) (editable ? 1 : 0));
        dest.writeByte((byte) (category ? 1 : 0));
        dest.writeByte((byte) (asset ? 1 : 0));
        dest.writeByte((byte) (encrypted ? 1 : 0));
        dest.writeByte((byte) (thumb ? 1 : 0));
        dest.writeString(imageUrl);
        dest.writeString(identifier);
        dest.writeParcelable(settings, flags);
        dest.writeInt(gpuFlag);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Parcel code finds this static field by the name CREATOR, both to rebuild single frames and
     * to size arrays.
     */
    public static final Creator<Frame> CREATOR = new Creator<Frame>() {
        @Override
        public Frame createFromParcel(Parcel in) {
            return new Frame(in);
        }

        @Override
        public Frame[] newArray(int size) {
            return new Frame[size];
        }
    };

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public int getParentId() {
        return parentId;
    }

    public void setParentId(int parentId) {
        this.parentId = parentId;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public int getGpuFlag() {
        return gpuFlag;
    }

    public void setGpuFlag(int gpuFlag) {
        this.gpuFlag = gpuFlag;
    }

    public Bitmap getBitmap() {
        return bitmap;
    }

    public void setBitmap(Bitmap bitmap) {
        this.bitmap = bitmap;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    /**
     * For asset frames "assets://" followed by the asset path.
     */
    public String getIdentifier() {
        return identifier;
    }

    public FrameSettings getSettings() {
        return settings;
    }

    public boolean isAssetFile() {
        return asset;
    }

    public boolean isEncrypted() {
        return encrypted;
    }

    public boolean isThumb() {
        return thumb;
    }

    public boolean isEditable() {
        return editable;
    }

    public boolean isCategoryEntity() {
        return category;
    }
}
