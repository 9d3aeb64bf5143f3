package com.lorsaria.photovideolocker.datalayers.retrofit;

import com.lorsaria.photovideolocker.datalayers.model.AdDataResponse;
import com.lorsaria.photovideolocker.datalayers.model.Consent;
import com.lorsaria.photovideolocker.datalayers.model.ConsentResponse;

import java.util.HashMap;

import retrofit2.b_2;
import retrofit2.p.a_2;
import retrofit2.p.e_2;
import retrofit2.p.l;
import retrofit2.p.q;
import retrofit2.p.r;

public interface ApiInterface {

    @l("consent/policy-button")
    b_2<ConsentResponse> postSelection(@a_2 HashMap<String, Object> requestobj);

    @e_2("/app/getAds")
    b_2<AdDataResponse> getServerAdsUsingAppKey(@q("appKey") String packageKey);

    @e_2("/consent/privacy-policy")
    b_2<Consent> getConsent(@r HashMap<String, Object> reqObj);
}
