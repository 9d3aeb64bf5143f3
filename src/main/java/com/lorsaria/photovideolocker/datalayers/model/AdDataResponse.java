/*
 * Parcelable holder for a server ad reply: an error flag, a list of ad entries, a privacy URL and
 * a nested ChangeStatus, so the whole reply can be passed between Android components.
 */
package com.lorsaria.photovideolocker.datalayers.model;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

public class AdDataResponse implements Parcelable {

    /**
     * Parcel calls this to rebuild instances, and createFromParcel hands the work to the protected
     * constructor.
     */
    public static final Creator<AdDataResponse> CREATOR = new Creator<AdDataResponse>() {
        @Override
        public AdDataResponse createFromParcel(Parcel source) {
            return new AdDataResponse(source);
        }

        @Override
        public AdDataResponse[] newArray(int size) {
            return new AdDataResponse[size];
        }
    };

    private ChangeStatus changeStatus;

    /**
     * These start as false, null and an empty string until a setter or the parcel constructor
     * replaces them.
     */
    private boolean isError = false;

    private List<AdData> data = null;

    private String privacyUrl = "";


    public AdDataResponse() {
    }

    public ChangeStatus getChangeStatus() {
        return changeStatus;
    }

    public List<AdData> getData() {
        return data;
    }

    public boolean getIsError() {
        return isError;
    }

    public String getPrivacyUrl() {
        return privacyUrl;
    }

    public void setChangeStatus(ChangeStatus changeStatus) {
        this.changeStatus = changeStatus;
    }

    public void setData(List<AdData> data) {
        this.data = data;
    }

    public void setIsError(boolean isError) {
        this.isError = isError;
    }

    public void setPrivacyUrl(String privacyUrl) {
        this.privacyUrl = privacyUrl;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Field order here is a contract: the parcel constructor reads isError, data, privacyUrl and
     * changeStatus in exactly this order, so any change must be mirrored there.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeByte(this.isError ? (byte) 1 : (byte) 0);
        dest.writeTypedList(this.data);
        dest.writeString(this.privacyUrl);
        dest.writeParcelable(this.changeStatus, flags);
    }

    protected AdDataResponse(Parcel in) {
        // The flag travels as a byte, so any nonzero value reads back as true.
        this.isError = in.readByte() != 0;
        this.data = in.createTypedArrayList(AdData.CREATOR);
        this.privacyUrl = in.readString();
        this.changeStatus = in.readParcelable(ChangeStatus.class.getClassLoader());
    }

}
