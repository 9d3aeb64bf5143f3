/*
 * Retrofit endpoints: one POST sending a map as the body and two GETs built from query parameters;
 * each returns a Call that has not yet run.
 */
package com.lorsaria.photovideolocker.datalayers.retrofit;

import com.lorsaria.photovideolocker.datalayers.model.AdDataResponse;
import com.lorsaria.photovideolocker.datalayers.model.Consent;
import com.lorsaria.photovideolocker.datalayers.model.ConsentResponse;

import java.util.HashMap;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Query;
import retrofit2.http.QueryMap;

public interface ApiInterface {

    @POST("consent/policy-button")
    Call<ConsentResponse> postSelection(@Body HashMap<String, Object> requestobj);

    /**
     * The leading slash makes Retrofit resolve this path from the host root, ignoring any path in
     * the base URL.
     */
    @GET("/app/getAds")
    Call<AdDataResponse> getServerAdsUsingAppKey(@Query("appKey") String packageKey);

    @GET("/consent/privacy-policy")
    Call<Consent> getConsent(@QueryMap HashMap<String, Object> reqObj);
}
