// Stands in for PictureSelector 2.x's LocalMedia (the app's fork: url, uploadTypePath, tempShow, durationSecond): one picked or recorded media file, Parcelable for result intents.
package com.luck.picture.lib.entity;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import com.luck.picture.lib.config.PictureMimeType;

public class LocalMedia implements Parcelable {
    private String path;
    private String realPath;
    private String compressPath;
    private String cutPath;
    private String mimeType;
    private int width;
    private int height;
    private boolean compressed;
    private boolean cut;
    private String url;
    private String uploadTypePath;
    private boolean tempShow;
    private long durationSecond;

    public LocalMedia() {
    }

    protected LocalMedia(Parcel in) {
        path = in.readString();
        realPath = in.readString();
        compressPath = in.readString();
        cutPath = in.readString();
        mimeType = in.readString();
        width = in.readInt();
        height = in.readInt();
        compressed = in.readByte() != 0;
        cut = in.readByte() != 0;
        url = in.readString();
        uploadTypePath = in.readString();
        tempShow = in.readByte() != 0;
        durationSecond = in.readLong();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(path);
        dest.writeString(realPath);
        dest.writeString(compressPath);
        dest.writeString(cutPath);
        dest.writeString(mimeType);
        dest.writeInt(width);
        dest.writeInt(height);
        dest.writeByte((byte) (compressed ? 1 : 0));
        dest.writeByte((byte) (cut ? 1 : 0));
        dest.writeString(url);
        dest.writeString(uploadTypePath);
        dest.writeByte((byte) (tempShow ? 1 : 0));
        dest.writeLong(durationSecond);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<LocalMedia> CREATOR = new Creator<LocalMedia>() {
        @Override
        public LocalMedia createFromParcel(Parcel in) {
            return new LocalMedia(in);
        }

        @Override
        public LocalMedia[] newArray(int size) {
            return new LocalMedia[size];
        }
    };

    public String getPath() { return path; }
    public void setPath(String path) { this.path = path; }
    public String getRealPath() { return realPath; }
    public void setRealPath(String realPath) { this.realPath = realPath; }
    public String getCompressPath() { return compressPath; }
    public void setCompressPath(String compressPath) { this.compressPath = compressPath; }
    public String getCutPath() { return cutPath; }
    public void setCutPath(String cutPath) { this.cutPath = cutPath; }

    /** A media without a recorded type is taken as a JPEG image. */
    public String getMimeType() { return TextUtils.isEmpty(mimeType) ? PictureMimeType.MIME_TYPE_JPEG : mimeType; }
    public void setMimeType(String mimeType) { this.mimeType = mimeType; }
    public int getWidth() { return width; }
    public void setWidth(int width) { this.width = width; }
    public int getHeight() { return height; }
    public void setHeight(int height) { this.height = height; }
    public boolean isCompressed() { return compressed; }
    public void setCompressed(boolean compressed) { this.compressed = compressed; }
    public boolean isCut() { return cut; }
    public void setCut(boolean cut) { this.cut = cut; }
    public boolean isGif() { return PictureMimeType.isGif(mimeType); }
    public String getUrl() { return url; }
    public void setUrl(String url) { this.url = url; }
    public String getUploadTypePath() { return uploadTypePath; }
    public void setUploadTypePath(String uploadTypePath) { this.uploadTypePath = uploadTypePath; }
    public boolean isTempShow() { return tempShow; }
    public void setTempShow(boolean tempShow) { this.tempShow = tempShow; }
    public long getDurationSecond() { return durationSecond; }
    public void setDurationSecond(long durationSecond) { this.durationSecond = durationSecond; }
}
