/*
 * Parcelable bundle of four strings and one flag that AdDataResponse nests with writeParcelable;
 * it has no logic beyond getters, setters and the parcel round trip.
 */
package com.lorsaria.photovideolocker.datalayers.model;

import android.os.Parcel;
import android.os.Parcelable;

public class ChangeStatus implements Parcelable {

    /**
     * Parcel finds this by reflection when AdDataResponse's readParcelable is given this class's
     * loader.
     */
    public static final Creator<ChangeStatus> CREATOR = new Creator<ChangeStatus>() {
        @Override
        public ChangeStatus createFromParcel(Parcel source) {
            return new ChangeStatus(source);
        }

        @Override
        public ChangeStatus[] newArray(int size) {
            return new ChangeStatus[size];
        }
    };

    private String appLogo;

    private String buttonText;

    private String description;

    private boolean isStatusChanged;

    private String playStoreUrl;

    public ChangeStatus() {
    }

    public String getAppLogo() {
        return appLogo;
    }

    public String getButtonText() {
        return buttonText;
    }

    public String getDescription() {
        return description;
    }

    public boolean getIsStatusChanged() {
        return isStatusChanged;
    }

    public String getPlayStoreUrl() {
        return playStoreUrl;
    }

    public void setAppLogo(String appLogo) {
        this.appLogo = appLogo;
    }

    public void setButtonText(String buttonText) {
        this.buttonText = buttonText;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public void setIsStatusChanged(boolean isStatusChanged) {
        this.isStatusChanged = isStatusChanged;
    }

    public void setPlayStoreUrl(String playStoreUrl) {
        this.playStoreUrl = playStoreUrl;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Writes description, buttonText, playStoreUrl and appLogo, then the flag, which is not the
     * field declaration order; the parcel constructor must read in this same sequence or the
     * strings land in the wrong fields.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.description);
        dest.writeString(this.buttonText);
        dest.writeString(this.playStoreUrl);
        dest.writeString(this.appLogo);
        // The flag is stored as 1 or 0, and reading treats any nonzero byte as true.
        dest.writeByte(this.isStatusChanged ? (byte) 1 : (byte) 0);
    }

    /**
     * Mirrors writeToParcel, and null strings written there come back as null.
     */
    protected ChangeStatus(Parcel in) {
        this.description = in.readString();
        this.buttonText = in.readString();
        this.playStoreUrl = in.readString();
        this.appLogo = in.readString();
        this.isStatusChanged = in.readByte() != 0;
    }

}
