package com.lorsaria.photovideolocker.datalayers.model;

/**
 * Answer of the consent server: whether the user is in the EEA and where the privacy policy is.
 * Gson fills the fields by name.
 */
public class Consent {

    private boolean isEeaUser;

    private String privacyUrl;

    public Consent() {
    }

    public boolean getIsEeaUser() {
        return isEeaUser;
    }

    public String getPrivacyUrl() {
        return privacyUrl;
    }

}
