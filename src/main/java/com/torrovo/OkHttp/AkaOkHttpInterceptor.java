package com.torrovo.OkHttp;

import java.io.IOException;

import okhttp3.Interceptor;
import okhttp3.Response;

/**
 * The Akamai SDK's hook (com.akamai.android.*) into every OkHttp client of the app. The SDK
 * serves a request from its accelerator only once VocAccelerator has been initialised by its
 * VocService, which this app never starts; so each request goes to the network unchanged.
 */
public class AkaOkHttpInterceptor implements Interceptor {

    @Override
    public Response intercept(Chain chain) throws IOException {
        return chain.proceed(chain.request());
    }
}
