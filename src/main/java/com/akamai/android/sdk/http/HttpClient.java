/*
 * Sends HTTP requests for subclasses, applying a shared header map and an optional TLS socket
 * factory and hostname verifier to every connection that sendRequest opens. Each attempt in
 * sendRequest opens a fresh connection, writes an optional POST body and reads the status; 5xx
 * responses and exceptions are retried up to four attempts, with sleeps from
 * getRetryIntervalMillis. A 301 is followed by calling sendRequest again with a larger redirect
 * count. The result goes to the handler, and non-2xx results also record the URL and status in
 * shared preferences. Setters only affect requests sent after they are called.
 */
package com.akamai.android.sdk.http;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.akamai.android.sdk.Logger;
import com.akamai.android.sdk.net.AkaSURLConnection;
import com.akamai.android.sdk.net.AkaURLConnection;
import com.akamai.android.sdk.net.VocAccelerator;
import com.akamai.android.sdk.util.AnaUtils;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;

import javax.net.ssl.HostnameVerifier;
import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLSocketFactory;

/**
 * This class wraps the HttpUrlConnection class and manages the HTTP operations.
 *
 * @hide
 */
public abstract class HttpClient
{
    /**
     * Keyed by header name, so setting the same key again replaces its value; these are applied
     * after the SDK properties and therefore override them on a name clash.
     */
    private Map<String, String> headers = new HashMap<>();
    /**
     * When null, the connection keeps its default socket factory.
     */
    private SSLSocketFactory sslSocketFactory;
    /**
     * When null, the connection keeps its default hostname verifier.
     */
    private HostnameVerifier hostnameVerifier;

    /**
     * Sets the UserAgent for the HttpClient
     * 
     * @param userAgent - The UserAgent to send in the request headers
     */
    public void setUserAgent(String userAgent) {
        // A null or empty agent is ignored, leaving any earlier User-Agent in place.
        if(!TextUtils.isEmpty(userAgent)) {
            setHeader("User-Agent", userAgent);
        }
    }

    /**
     * Sets headers
     *
     * @param key - The Key of the header
     * @param val - The Value of the header
     */
    public void setHeader(String key, String val) {
        // Both parts must be non-empty, so this method can add or replace a header but never
        // remove one.
        if(!TextUtils.isEmpty(key) && !TextUtils.isEmpty(val)) {
            headers.put(key, val);
        }
    }

    /**
     * Sets the SSLSocketFactory for the HttpClient
     * @param socketFactory  - The SSLSocketFactory to use
     */
    public void setSSLSocketFactory(SSLSocketFactory socketFactory) {
        sslSocketFactory = socketFactory;
    }

    /**
     * Sets the HostNameVerifier for the HttpClient
     * @param verifier  - The HostnameVerifier to use
     */
    public void setHostNameVerifier(HostnameVerifier verifier) {
        hostnameVerifier = verifier;
    }

    /**
     * Sends the request, retrying on server errors and exceptions and following 301 redirects.
     */
    void sendRequest(Context context, String url, String method, RequestEntity body, AkaAsyncResponseHandler handler, int numRedirects) throws Exception {

        // Bounds both the number of attempts per call and the depth of redirects.
        final int MAX_RETRIES = 4;
        HttpURLConnection conn = null;
        int responseCode = 0;
        Map<String, List<String>> respHeaders = null;

        // Each followed 301 increments numRedirects; starting from 0, the fourth nested redirect
        // arrives here with 4 and is reported as failure code -1 instead of being sent.
        if(numRedirects == MAX_RETRIES){
            if (handler != null) handler.onFailure(-1, null, "Too Many Redirects".getBytes("UTF-8"), null);
            return;
        }
        for(int i=1; i <= MAX_RETRIES; i++) {
            // Per-attempt state is reset so that values from a failed attempt never reach the
            // handler of a later one.
            conn = null;
            responseCode = 0;
            respHeaders = null;
            byte[] respBody = null;

            try {

                conn = (HttpURLConnection) (new URL(url)).openConnection();

                if(conn instanceof AkaSURLConnection || conn instanceof AkaURLConnection){
                    conn.setRequestProperty("x-akamai-log", "false");
                    conn.setRequestProperty("x-user-type", "sdk");
                }

                if (conn instanceof HttpsURLConnection){
                    if(sslSocketFactory != null) {
                        ((HttpsURLConnection)conn).setSSLSocketFactory(sslSocketFactory);
                    }
                    if(hostnameVerifier != null) {
                        ((HttpsURLConnection)conn).setHostnameVerifier(hostnameVerifier);
                    }
                }

                conn.setReadTimeout(60000);
                conn.setConnectTimeout(20000);
                conn.setUseCaches(false);
                conn.setRequestMethod(method);
                // Automatic redirects are off so that a 301 can be inspected below and its
                // Location captured before following it.
                conn.setInstanceFollowRedirects(false);

                for (Map.Entry<String, String> header : headers.entrySet())
                    conn.setRequestProperty(header.getKey(), header.getValue());

                // The comparison is case-sensitive; only "POST" writes a body, and other methods
                // send none.
                boolean isPost = method.equals("POST");
                if(isPost) {
                    conn.setDoOutput(true);
                    if(body != null) {
                        String contentType = body.getContentType();
                        if (!TextUtils.isEmpty(contentType)) conn.setRequestProperty("Content-Type", contentType);
                        String encoding = body.getContentEncoding();
                        if (!TextUtils.isEmpty(encoding)) conn.setRequestProperty("Content-Encoding", encoding);
                        byte[] data = body.getBody();
                        if (data != null) {
                            conn.setRequestProperty("Content-Length", Long.toString(data.length));
                            // Fixed-length streaming sends the body without buffering it and must
                            // match the byte count declared in Content-Length.
                            conn.setFixedLengthStreamingMode(data.length);
                            OutputStream os = null;
                            try {
                                os = conn.getOutputStream();
                                os.write(data);
                            } finally {
                                // The stream is closed even when the write fails; the exception
                                // then reaches the outer catch and is retried.
                                if(os != null) os.close();
                            }
                        }
                    }
                }

                responseCode = conn.getResponseCode();

                // A 5xx on attempts 1 to 3 sleeps and retries, while a 5xx on attempt 4 is
                // reported with no headers or body.
                if (responseCode >= 500 && responseCode < 600 && i != MAX_RETRIES) {
                    Logger.d("HttpClient: Request failed with response code " + responseCode + ", Retry: " + i);
                    Thread.sleep(getRetryIntervalMillis(i));
                    continue;
                } else if(responseCode >= 500 && responseCode < 600) {
                    if (handler != null) try { handler.onFailure(responseCode, null, null, null); } catch(Exception e) { Logger.d("HttpClient: Exception onFailure: ", e); }
                    break;
                }

                respHeaders = conn.getHeaderFields();

                // Only 301 is followed; other 3xx codes, and a 301 with no Location, fall through
                // to the failure branch below.
                if(responseCode == 301) {
                    String location = conn.getHeaderField("Location");
                    if(TextUtils.isEmpty(location)) {
                        Logger.d("HttpClient: location parameter of the redirect response is empty or null");
                    } else {
                        // When the redirect path contains "/Anaina/", the target host is saved as
                        // server_ip_address in the SDK preferences.
                        if(location.contains("/Anaina/")) {
                            String iphost = new URL(location).getHost();
                            SharedPreferences prefs = AnaUtils.getSDKSharedPreferences(context);
                            SharedPreferences.Editor editor = prefs.edit();
                            editor.putString("server_ip_address", iphost);
                            editor.apply();
                        }
                        Logger.dd("HttpClient: Redirecting request from " + url + " to " + location);
                        // The redirect runs its own full set of attempts; the break ends this
                        // loop, and the finally still disconnects this connection.
                        sendRequest(context, location, method, body, handler, ++numRedirects);
                        break;
                    }
                }

                // The body is read only when a handler exists; an exception thrown by the handler
                // is logged and is neither retried nor rethrown.
                if (responseCode >= 200 && responseCode < 300) {
                    if (handler != null) {
                        respBody = readStream(conn.getInputStream());
                        try { handler.onSuccess(responseCode, respHeaders, respBody); } catch (Exception e) { Logger.d("HttpClient: Exception onSuccess: ", e); }
                    }
                    break;
                } else {
                    //persist last client control path failure data
                    SharedPreferences prefs = VocAccelerator.getInstance().getSharedPreferences();
                    // The failure URL and status are recorded whether or not a handler is present.
                    SharedPreferences.Editor editor = prefs.edit();
                    editor.putString("last_ctr_path_fail_url", url);
                    editor.putInt("last_ctr_path_fail_ec", responseCode);
                    editor.apply();
                    if (handler != null) {
                        InputStream errorStream = conn.getErrorStream();
                        // The error stream can be null, for example when the server sent no body,
                        // in which case the handler receives a null body.
                        respBody = errorStream != null ? readStream(errorStream) : null;
                        try { handler.onFailure(responseCode, respHeaders, respBody, null); } catch (Exception e) { Logger.d("HttpClient: Exception onFailure: ", e); }
                    }
                    break;
                }
            } catch (Exception e) {
                // Exceptions on attempts 1 to 3, including failures while reading the response
                // body, sleep and retry the whole request.
                if(i != MAX_RETRIES) {
                    Logger.d("HttpClient: Request failed with exception " + e + ", Retry: " + i);
                    Thread.sleep(getRetryIntervalMillis(i));
                    continue;
                }
                if(handler != null) {
                    try {
                        //persist last client control path failure data
                        SharedPreferences prefs = VocAccelerator.getInstance().getSharedPreferences();
                        SharedPreferences.Editor editor = prefs.edit();
                        editor.putString("last_ctr_path_fail_url", url);
                        editor.putInt("last_ctr_path_fail_ec", responseCode);
                        editor.apply();
                        // responseCode stays 0 when the exception came before a status was read,
                        // so 0 is what gets stored and reported.
                        handler.onFailure(responseCode, respHeaders, respBody, e);
                    } catch (Exception ee) { Logger.d("HttpClient: Exception onFailure: ", ee); }
                }
                else throw e;
                break;
            } finally {
                // Runs on every exit from an attempt, including continue and break, so no
                // connection is left open.
                if(conn != null) conn.disconnect();
            }
        }
    }

    /**
     * Gets the retry interval in milliseconds
     * @param retryCount  - The retry #
     */
    public static int getRetryIntervalMillis(int retryCount) {
        Random rn = new Random();
        int min = 1;
        int max = 10;
        int multiplier = 2;
        switch(retryCount) {
            case 1:
                min = 1;
                max = 10;
                multiplier = 2;
                break;
            case 2:
                min = 11;
                max = 20;
                multiplier = 3;
                break;
            case 3:
                min = 21;
                max = 30;
                multiplier = 4;
                break;
            default:
                min = 1;
                max = 10;
                multiplier = 2;
        }
        // The random offset spans max - min + multiplier values; for retry 1 nextInt(11) gives 1
        // to 11 times 2000, i.e. 2 to 22 s, retry 2 gives 11 to 22 times 3000, i.e. 33 to 66 s,
        // and retry 3 gives 21 to 33 times 4000, i.e. 84 to 132 s.
        return 1000 * multiplier * (min + rn.nextInt(max - min + multiplier));
    }

    /**
     * Reads the stream to its end in 8192-byte chunks and returns every byte read, or an empty
     * array for an empty stream.
     */
    byte[] readStream(InputStream is) throws IOException
    {
        ByteArrayOutputStream bao = new ByteArrayOutputStream();
        try
        {
            byte[] chunk = new byte[8192];
            int num = 0;
            while ((num = is.read(chunk, 0, chunk.length)) != -1) bao.write(chunk, 0, num);
            bao.flush();
            bao.close();
            return bao.toByteArray();
        }
        finally
        {
            // The input stream is closed even when a read fails, so the caller need not close it.
            is.close();
        }
    }
}
