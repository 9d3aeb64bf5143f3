/*
 * Holds one promoted app's name, logo and store link and parcels them as three strings.
 * writeToParcel writes appName, appLogo and playStoreUrl in that order. The Parcel constructor
 * reads them back in the same order, so the two must change together. CREATOR calls that
 * constructor, and AdData passes it to createTypedArrayList to rebuild its list.
 */
package com.lorsaria.photovideolocker.datalayers.model;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * One promoted app: its name, logo url and Play Store link.
 */
public class AdsOfThisCategory implements Parcelable {

    public static final Creator<AdsOfThisCategory> CREATOR = new Creator<AdsOfThisCategory>() {
        @Override
        public AdsOfThisCategory createFromParcel(Parcel source) {
            return new AdsOfThisCategory(source);
        }

        @Override
        public AdsOfThisCategory[] newArray(int size) {
            return new AdsOfThisCategory[size];
        }
    };

    private String appName;

    private String appLogo;

    private String playStoreUrl;

    /**
     * Leaves all three fields null, since only the Parcel constructor assigns them.
     */
    public AdsOfThisCategory() {
    }

    public String getAppName() {
        return appName;
    }

    public String getAppLogo() {
        return appLogo;
    }

    public String getPlayStoreUrl() {
        return playStoreUrl;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.appName);
        dest.writeString(this.appLogo);
        dest.writeString(this.playStoreUrl);
    }

    /**
     * Swapping any two reads here would silently exchange those fields, because all three are
     * plain strings.
     */
    protected AdsOfThisCategory(Parcel in) {
        this.appName = in.readString();
        this.appLogo = in.readString();
        this.playStoreUrl = in.readString();
    }

}
