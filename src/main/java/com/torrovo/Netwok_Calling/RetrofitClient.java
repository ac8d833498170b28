/*
 * Builds Gson-backed Retrofit instances. Each call creates a fresh OkHttpClient and Retrofit, so
 * callers that want reuse must keep the returned object. The two user variants attach an
 * interceptor that adds the caller's Authorization value and Cache-Control to every request before
 * AkaOkHttpInterceptor runs; their clients differ only in timeouts. The third uses its argument as
 * the base URL with a default client.
 */
package com.torrovo.Netwok_Calling;

import com.torrovo.OkHttp.AkaOkHttpInterceptor;

import java.util.concurrent.TimeUnit;

import okhttp3.CertificatePinner;
import okhttp3.OkHttpClient;
import okhttp3.Request;

import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

public class RetrofitClient {

    /**
     * Connect, read and write timeouts are each 100 seconds, instead of the OkHttp 10-second
     * defaults that getRetrofitClientUser keeps.
     */
    public static Retrofit getRetrofitClientUserHeader(final String Header) {
        Retrofit retrofit = null;

        OkHttpClient okHttpClient = null;

        okHttpClient = new OkHttpClient.Builder().
                connectTimeout(100, TimeUnit.SECONDS).
                readTimeout(100, TimeUnit.SECONDS).
                writeTimeout(100, TimeUnit.SECONDS).
                addInterceptor(chain -> {
            Request original = chain.request();
            // newBuilder keeps the original URL and headers. addHeader appends, so a request that
            // already carries Authorization would send both values. method(...) keeps the original
            // verb and body.
            Request.Builder requestBuilder = original.newBuilder()
                    .addHeader("Authorization", Header)
                    .addHeader("Cache-Control", "max-age=0")
                    .method(original.method(), original.body());

            Request request = requestBuilder.build();
            return chain.proceed(request);
        }).
                addInterceptor(new AkaOkHttpInterceptor()).
                build();

        retrofit = new Retrofit.Builder()
                .baseUrl( "https://api.shop.example/rest/V1/" )
                .client(okHttpClient)
                .addConverterFactory(GsonConverterFactory.create())
                .build();
        return retrofit;
    }


    public static Retrofit getRetrofitClientUser(final String Header) {
        Retrofit retrofit = null;

        OkHttpClient okHttpClient = null;

        CertificatePinner cp = new CertificatePinner.Builder()
                .add("api.shop.example", "sha256/4WL+AKxrTFNRtD7dcAGzA2Awn2bV/KEspPpkLKUzmdU=").build();

        okHttpClient = new OkHttpClient.Builder().addInterceptor(chain -> {
            Request original = chain.request();
            Request.Builder requestBuilder = original.newBuilder()
                    .addHeader("Authorization", Header)
                    .addHeader("Cache-Control", "max-age=0")
                    .method(original.method(), original.body());

            Request request = requestBuilder.build();
            return chain.proceed(request);
        }).addInterceptor(new AkaOkHttpInterceptor()).
                build();

        retrofit = new Retrofit.Builder()
                .baseUrl( "https://api.shop.example/rest/V1/" )
                .client(okHttpClient)
                .addConverterFactory(GsonConverterFactory.create())
                .build();
        return retrofit;
    }

    /**
     * Header is used as the base URL, not as a header, and Retrofit requires it to end in "/". The
     * default client has no interceptors or custom timeouts.
     */
    public static Retrofit getRetrofitClientUserBuyUrl(String Header) {
        Retrofit retrofit = new Retrofit.Builder()
                .baseUrl(Header)
                .addConverterFactory(GsonConverterFactory.create())
                .build();

        return retrofit;
    }
}
