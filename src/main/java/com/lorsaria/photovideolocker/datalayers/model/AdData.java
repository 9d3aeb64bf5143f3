/*
 * Holds one category name with its list of promoted apps and carries both across a Parcel.
 * writeToParcel writes the name and then the typed list. The Parcel constructor reads them back in
 * that same order and rebuilds each item through AdsOfThisCategory.CREATOR. CREATOR sends
 * unparcelling to that constructor.
 */
package com.lorsaria.photovideolocker.datalayers.model;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

/**
 * One category of promoted apps in the ad data response.
 */
public class AdData implements Parcelable {

    public static final Creator<AdData> CREATOR = new Creator<AdData>() {
        @Override
        public AdData createFromParcel(Parcel source) {
            return new AdData(source);
        }

        @Override
        public AdData[] newArray(int size) {
            return new AdData[size];
        }
    };

    private String categoryName;

    /**
     * Only the Parcel constructor sets this, so a default-constructed instance returns null from
     * getAdsOfThisCategory.
     */
    private List<AdsOfThisCategory> adsOfThisCategory = null;

    public AdData() {
    }

    public List<AdsOfThisCategory> getAdsOfThisCategory() {
        return adsOfThisCategory;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.categoryName);
        dest.writeTypedList(this.adsOfThisCategory);
    }

    protected AdData(Parcel in) {
        this.categoryName = in.readString();
        // Must read in the order writeToParcel wrote, or the name and list bytes get misread.
        this.adsOfThisCategory = in.createTypedArrayList(AdsOfThisCategory.CREATOR);
    }

}
