package com.lorsaria.photovideolocker.datalayers.retrofit;

import d.h0.a_2;
import d.x;

import java.util.concurrent.TimeUnit;

import retrofit2.converter.gson.GsonConverterFactory;
import retrofit2.m;

/**
 * This class is used to create retrofit services from API interfaces.
 */
public class RetrofitProvider {

    private static x okHttpClient;
    private static m retrofit;
    private static m adRetrofit;
    private static m analysisRetrofit;

    private static a_2 loggingInterceptor = new a_2(new a_2.b_2() {
        @Override
        public void log(String message) {
            // Log output is discarded.
        }
    });

    static {
        loggingInterceptor.d(a_2.a_3.BODY);
    }

    /**
     * Default Constructor of the class.
     */
    public RetrofitProvider() {

    }

    /**
     * Method use for create service using retrofit interface.
     *
     * @param serviceClass This is use for make the call-off service (API).
     * @param <S>          This is generic type of class.
     * @return return this is the service which we pass for creating it's an API Type.
     */
    public <S> S createService(Class<S> serviceClass) {
        return getRetrofit().d(serviceClass);
    }

    public static <S> S createAdService(Class<S> serviceClass) {
        return getAdRetrofit().d(serviceClass);
    }

    public static <S> S createConsentService(Class<S> serviceClass) {
        return getRetrofitForConsent().d(serviceClass);
    }

    private static m getRetrofitForConsent() {

        if (retrofit != null) {
            return retrofit;
        }
        m.b_2 builder = new m.b_2();
        builder.b("http://consent.example:8081/");
        builder.f(getHttpClient());
        builder.a(GsonConverterFactory.create());
        retrofit = builder.d();
        return retrofit;
    }

    /**
     * Returns the instance of retrofit interface.
     *
     * @return Return the instance of the retrofit interface.
     */
    private static m getAdRetrofit() {


        if (adRetrofit != null) {
            return adRetrofit;
        }

        m.b_2 builder = new m.b_2();

        builder.b("http://ads.example/");

        builder.f(getHttpClient());
        builder.a(GsonConverterFactory.create());
        adRetrofit = builder.d();

        return adRetrofit;
    }

    /**
     * Returns the instance of retrofit interface.
     *
     * @return Return the instance of the retrofit interface.
     */
    private static m getRetrofit() {

        if (retrofit != null) {
            return retrofit;
        }

        m.b_2 builder = new m.b_2();

        builder.b("http://ads.example/");

        builder.f(getHttpClient());
        builder.a(GsonConverterFactory.create());
        retrofit = builder.d();

        return retrofit;
    }

    /**
     * Returns the shared HTTP client instance.
     *
     * @return Return the shared HTTP client.
     */
    private static x getHttpClient() {


        if (okHttpClient == null) {
            x.b_2 builder = new x.b_2();

            builder.d(60, TimeUnit.SECONDS);
            builder.e(60, TimeUnit.SECONDS);
            builder.a(loggingInterceptor);

            okHttpClient = builder.b();
        }

        return okHttpClient;
    }
}
