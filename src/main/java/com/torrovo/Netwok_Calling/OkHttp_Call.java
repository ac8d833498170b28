/*
 * Sends HTTP requests synchronously through one lazily created OkHttpClient that routes every call
 * through AkaOkHttpInterceptor. Each static helper builds a GET or POST and writes the API name
 * and parameters into the static AppConstant.Api and AppConstant.Parameters fields, which every
 * call overwrites. It then blocks on execute(), so callers must run off the Android main thread. A
 * Response is returned for any HTTP status, including errors; null means an IOException such as a
 * network failure. Callers must close any returned response.
 */
package com.torrovo.Netwok_Calling;

import com.torrovo.OkHttp.AkaOkHttpInterceptor;
import com.torrovo.support.AppConstant;

import java.io.IOException;

import okhttp3.CertificatePinner;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

import org.json.JSONObject;

public class OkHttp_Call {
    private static OkHttp_Call sInstance;
    private OkHttpClient okHttpClient;
    public OkHttp_Call() {
        CertificatePinner certificatePinner = new CertificatePinner.Builder()
                .add("api.shop.example", "sha256/4WL+AKxrTFNRtD7dcAGzA2Awn2bV/KEspPpkLKUzmdU=").build();

        okHttpClient = new OkHttpClient.Builder().
                addInterceptor(new AkaOkHttpInterceptor()).build();
    }
    /**
     * Creates the shared instance on first use and returns that same instance on every later call.
     */
    public static OkHttp_Call getsInstance() {
        if (sInstance == null) {
            sInstance = new OkHttp_Call();
        }
        return sInstance;
    }
    public OkHttpClient get_okhttp() {
        return okHttpClient;
    }

    /**
     * The URL is BaseURl followed directly by Parameters, with no separator added; for example,
     * base "p?" with Parameters "id=5" requests "p?id=5". No Authorization header is sent.
     */
    public static Response Calling_Network_GET(String BaseURl , String Parameters)
    {
        Request request = null;
        request = new Request.Builder()
                .url( BaseURl + Parameters ).build();
        try {
            AppConstant.Api = "";
            AppConstant.Parameters = Parameters;
            Response response = null;
            if (OkHttp_Call.getsInstance().okHttpClient != null) {
                response = OkHttp_Call.getsInstance().okHttpClient.newCall(request).execute();
            } else {
                response = new OkHttpClient.Builder().build().newCall(request).execute();
            }
            return response;
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        }

    }

    /**
     * Sends Header unchanged as the Authorization value, so the caller supplies any scheme prefix;
     * Api records the full URL.
     */
    public static Response Calling_Network_GET_HEADER( String BaseURl, String Header )
    {
        Request request = new Request.Builder()
                .url( BaseURl )
                .get()
                .addHeader( "Authorization", Header )
                .addHeader( "Cache-Control", "max-age=0" )
                .build();
        AppConstant.Api = BaseURl;
        AppConstant.Parameters = "";
        try {
            Response response = OkHttp_Call.getsInstance().okHttpClient.newCall(request).execute();
            return response;
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * The POST URL appends "apireuest=" and apiURl to BaseURl; for example, base "p?" with "login"
     * gives "p?apireuest=login". Api records only apiURl.
     */
    public static Response Calling_Network( String BaseURl, String apiURl,RequestBody body, String Header )
    {
        Request request = new Request.Builder().
                url( BaseURl + "apireuest=" + apiURl ).post(body).
                addHeader( "Cache-Control", "max-age=0" ).
                addHeader( "Authorization", Header ).
                build();
        AppConstant.Api = apiURl;
        AppConstant.Parameters = "";
        try {
            Response response = OkHttp_Call.getsInstance().okHttpClient.newCall(request).execute();
            return response;
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        }
    }



    /**
     * Serialises parameters with toString() into a UTF-8 JSON body. A null parameters throws
     * NullPointerException, which is not caught, because only IOException is.
     */
    public static Response Calling_Network_WithJSONObj( String BaseURl, JSONObject parameters, String Header )
    {
        final MediaType JSON = MediaType.parse("application/json; charset=utf-8");
        RequestBody body = RequestBody.create(JSON, parameters.toString());

        Request request = new Request.Builder().url( BaseURl ).post( body ).addHeader( "Authorization", Header )
                .addHeader( "Cache-Control", "max-age=0" ).build();
        AppConstant.Api = "";
        AppConstant.Parameters = "";

        try {
            Response response = OkHttp_Call.getsInstance().okHttpClient.newCall(request).execute();
            return response;
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        }
    }


}
