package com.lorsaria.photovideolocker.datalayers.model;

/**
 * Answer of the consent server after the user's choice was posted.
 */
public class ConsentResponse {

    private boolean isError;

    private String message;

    public ConsentResponse() {
    }

    public boolean getIsError() {
        return isError;
    }

    public String getMessage() {
        return message;
    }

}
