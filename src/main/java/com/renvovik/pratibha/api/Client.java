/*
 * Builds the Retrofit instances for BASE_URL, which the pratibha.base_url system property can
 * override. getClient creates one shared instance once, on the shared OkHttpClient.
 * getClientMultiPart builds a new instance on every call with Retrofit's default HTTP client.
 */
package com.renvovik.pratibha.api;

import android.content.Context;

import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;

import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

public class Client {
    public static final int RESPONSE_CODE_OK = 200;
    public static final String BASE_URL = System.getProperty("pratibha.base_url", "https://www.study-portal.example/");
    private static Retrofit retrofit = null;

    /**
     * The read timeout is 60000 ms (60 s) and the connect timeout is 600000 ms (10 min). The
     * interceptor is added as a network interceptor.
     */
    private static OkHttpClient okHttpClient = new OkHttpClient.Builder()
            .addNetworkInterceptor(new OkHttpInterceptor())
            .readTimeout(60000, TimeUnit.MILLISECONDS)
            .connectTimeout(600000, TimeUnit.MILLISECONDS)
            .build();
    private static Retrofit retrofitMultiPart = null;

    public static Retrofit getClient(Context context) {
        if (retrofit == null) {
            retrofit = new Retrofit.Builder()
                    .baseUrl(BASE_URL)
                    .addConverterFactory(GsonConverterFactory.create())
                    .client(okHttpClient)
                    .build();
        }
        return retrofit;
    }

    /**
     * This instance does not use okHttpClient, so it has neither its interceptor nor its timeouts.
     */
    public static Retrofit getClientMultiPart() {
        return retrofitMultiPart = new Retrofit.Builder().baseUrl(BASE_URL)
                .addConverterFactory(GsonConverterFactory.create()).build();


    }


}
