/*
 * Callback reporting, through one boolean, whether an ad load succeeded.
 */
package com.lorsaria.photovideolocker.datalayers.serverad;

public interface OnAdLoaded {

    void adLoad(boolean isLoaded);
}
