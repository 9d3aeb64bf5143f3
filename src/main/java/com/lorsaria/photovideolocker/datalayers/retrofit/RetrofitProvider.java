package com.lorsaria.photovideolocker.datalayers.retrofit;

import okhttp3.OkHttpClient;
import okhttp3.logging.HttpLoggingInterceptor;

import java.util.concurrent.TimeUnit;

import retrofit2.converter.gson.GsonConverterFactory;
import retrofit2.Retrofit;

/**
 * This class is used to create retrofit services from API interfaces.
 */
public class RetrofitProvider {

    private static OkHttpClient okHttpClient;
    private static Retrofit retrofit;
    private static Retrofit adRetrofit;
    private static Retrofit consentRetrofit;
    private static Retrofit analysisRetrofit;

    private static HttpLoggingInterceptor loggingInterceptor = new HttpLoggingInterceptor(new HttpLoggingInterceptor.Logger() {
        @Override
        public void log(String message) {
            // Log output is discarded.
        }
    });

    static {
        loggingInterceptor.setLevel(HttpLoggingInterceptor.Level.BODY);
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
        return getRetrofit().create(serviceClass);
    }

    public static <S> S createAdService(Class<S> serviceClass) {
        return getAdRetrofit().create(serviceClass);
    }

    public static <S> S createConsentService(Class<S> serviceClass) {
        return getRetrofitForConsent().create(serviceClass);
    }

    private static Retrofit getRetrofitForConsent() {

        if (consentRetrofit != null) {
            return consentRetrofit;
        }
        Retrofit.Builder builder = new Retrofit.Builder();
        builder.baseUrl("http://consent.example:8081/");
        builder.client(getHttpClient());
        builder.addConverterFactory(GsonConverterFactory.create());
        consentRetrofit = builder.build();
        return consentRetrofit;
    }

    /**
     * Returns the instance of retrofit interface.
     *
     * @return Return the instance of the retrofit interface.
     */
    private static Retrofit getAdRetrofit() {


        if (adRetrofit != null) {
            return adRetrofit;
        }

        Retrofit.Builder builder = new Retrofit.Builder();

        builder.baseUrl("http://ads.example/");

        builder.client(getHttpClient());
        builder.addConverterFactory(GsonConverterFactory.create());
        adRetrofit = builder.build();

        return adRetrofit;
    }

    /**
     * Returns the instance of retrofit interface.
     *
     * @return Return the instance of the retrofit interface.
     */
    private static Retrofit getRetrofit() {

        if (retrofit != null) {
            return retrofit;
        }

        Retrofit.Builder builder = new Retrofit.Builder();

        builder.baseUrl("http://ads.example/");

        builder.client(getHttpClient());
        builder.addConverterFactory(GsonConverterFactory.create());
        retrofit = builder.build();

        return retrofit;
    }

    /**
     * Returns the shared HTTP client instance.
     *
     * @return Return the shared HTTP client.
     */
    private static OkHttpClient getHttpClient() {


        if (okHttpClient == null) {
            OkHttpClient.Builder builder = new OkHttpClient.Builder();

            builder.connectTimeout(60, TimeUnit.SECONDS);
            builder.readTimeout(60, TimeUnit.SECONDS);
            builder.addInterceptor(loggingInterceptor);

            okHttpClient = builder.build();
        }

        return okHttpClient;
    }
}
