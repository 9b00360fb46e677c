/*
 * One image a user can pick and upload: local path and URI, thumbnail, cloud key, upload progress
 * and flags, and the time it was chosen. It can travel in a Parcel or be serialized, sorts by
 * chooseTime and is equal to another image with the same localPath.
 */
package com.privolin.pplive.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.privolin.pplive.util.LogUtils;
import com.privolin.pplive.util.StringUtils;

import java.io.Serializable;

public class ChoosableImage implements Parcelable, Serializable,
        Comparable<ChoosableImage> {

	private static final String TAG = "ChoosableImage";

    public String localPath;

    public String cloudKey;

    public String localImageUri;
	public String thumbnailPath;

    public boolean choosed;

    public int uploadPercent;

    public boolean uploadSucceed;
    public boolean fromCamera;

    public long chooseTime;

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Writes fields in a fixed order that createFromParcel reads back in that same order, so
     * adding or moving a field needs the same change in both. Booleans go out as single bytes, 1
     * for true and 0 for false.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(localImageUri);
        dest.writeString(localPath);
        dest.writeString(cloudKey);
        dest.writeString(thumbnailPath);
        dest.writeInt(uploadPercent);
        dest.writeByte((byte) (choosed ? 1 : 0));
        dest.writeByte((byte) (uploadSucceed ? 1 : 0));
        dest.writeByte((byte) (fromCamera ? 1 : 0));
        dest.writeLong(chooseTime);
    }

    public static final Parcelable.Creator<ChoosableImage> CREATOR = new Parcelable.Creator<ChoosableImage>() {
        public ChoosableImage createFromParcel(Parcel in) {
            ChoosableImage choosableImage = new ChoosableImage();
            choosableImage.localImageUri = in.readString();
            choosableImage.localPath = in.readString();
            choosableImage.cloudKey = in.readString();
            choosableImage.thumbnailPath = in.readString();
            choosableImage.uploadPercent = in.readInt();
            // Any non-zero byte reads back as true.
            choosableImage.choosed = in.readByte() == 0 ? false : true;
            choosableImage.uploadSucceed = in.readByte() == 0 ? false : true;
            choosableImage.fromCamera = in.readByte() == 0 ? false : true;
            choosableImage.chooseTime = in.readLong();
            return choosableImage;
        }

        public ChoosableImage[] newArray(int size) {
            return null;
        }
    };

    /**
     * Ascending by chooseTime: this at 5 against another at 9 returns -1, so earlier choices come
     * first. A null another returns 1.
     */
    @Override
    public int compareTo(ChoosableImage another) {
        int result = 1;
        if (another != null) {
            LogUtils.i(TAG, " another是否为空 ： " + another.chooseTime+"  "+chooseTime);
            result = another.chooseTime > chooseTime ? -1 : (another.chooseTime == chooseTime ? 0 : 1);

        }
        return result;
    }

    /**
     * A match needs the other's localPath to be non-empty; an image with an empty path equals only
     * itself.
     */
    @Override
    public boolean equals(Object o) {
        if (o != null && o instanceof ChoosableImage) {
            ChoosableImage choosableImage = (ChoosableImage) o;
            String tag = choosableImage.localPath;
            if (!StringUtils.isEmpty(tag)) {
                return tag.equals(localPath) || super.equals(o);
            }
        }
        return super.equals(o);
    }

    @Override
    public String toString() {
        return super.toString();
    }

}
