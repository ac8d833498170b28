/*
 * Intercepts WebView resource loads and fetches them with HttpURLConnection, returning null
 * whenever the WebView should load the resource itself. Only GET requests without a Range header,
 * whose URL extension resolves to a MIME type, are handled. Image and listed types from requests
 * without CORS headers get an InterceptedResponse, whose LazyConnectionInputStream connects on the
 * first read and then fills in the response's type, encoding and headers. Everything else is
 * fetched at once and returned only on a 2xx status with a usable reason phrase. Both paths copy
 * the request headers, add X-Requested-With, and attach a Cookie header built from the
 * process-wide CookieManager set up in the constructor.
 */
package com.akamai.android.sdk.net.webkit;

import android.content.Context;
import android.text.TextUtils;
import android.webkit.MimeTypeMap;
import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.akamai.android.sdk.Logger;
import com.akamai.android.sdk.net.AkaHttpUtils;
import com.akamai.android.sdk.net.VocAccelerator;

import java.io.IOException;
import java.io.InputStream;
import java.net.CookieHandler;
import java.net.CookieManager;
import java.net.CookiePolicy;
import java.net.HttpCookie;
import java.net.HttpURLConnection;
import java.net.URI;
import java.net.URL;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;

public class AkaWebViewL21Client extends WebViewClient {

    /**
     * MIME types that, besides any image/ type, take the lazy pass-through path.
     */
    private static HashSet<String> allowedMimeTypes;

    /**
     * Reason phrases used when the server sends none; a 2xx code missing from this table, with no
     * server message, makes the request fall back to the WebView.
     */
    private static HashMap<Integer, String> statusMessages;

    /**
     * Installed as CookieHandler's default, so HttpURLConnection stores cookies here and
     * addCookieHeaders can read them back.
     */
    CookieManager cookieManager;

    static {
        allowedMimeTypes = new HashSet<String>();
        allowedMimeTypes.add("text/plain");
        allowedMimeTypes.add("text/xml");
        allowedMimeTypes.add("text/css");
        allowedMimeTypes.add("application/pdf");
        allowedMimeTypes.add("application/zip");
        allowedMimeTypes.add("application/json");
        allowedMimeTypes.add("application/x-font");

        statusMessages = new HashMap<Integer, String>();
        statusMessages.put(200, "OK");
        statusMessages.put(201, "Created");
        statusMessages.put(202, "Accepted");
        statusMessages.put(203, "Non-Authoritative Information");
        statusMessages.put(204, "No Content");
        statusMessages.put(205, "Reset Content");
        statusMessages.put(206, "Partial Content");
        statusMessages.put(207, "Multi-Status");
        statusMessages.put(208, "Already Reported");
        statusMessages.put(226, "IM Used");
    }

    public AkaWebViewL21Client() {
        // Reuses an installed CookieManager; otherwise installs a new accept-all one as the
        // process-wide default, so later connections store their cookies into it.
        CookieHandler cookieHandler = CookieHandler.getDefault();
        if(cookieHandler instanceof CookieManager){
            cookieManager = (CookieManager)cookieHandler;
        }else{
            cookieManager = new CookieManager();
            cookieManager.setCookiePolicy(CookiePolicy.ACCEPT_ALL);
            CookieHandler.setDefault(cookieManager);
        }
    }

    @Override
    final public WebResourceResponse shouldInterceptRequest(WebView view,
                                                            WebResourceRequest request){
        String method = request.getMethod();
        // An empty method counts as GET; any other method is left to the WebView by returning
        // null.
        if(!TextUtils.isEmpty(method) && !method.equalsIgnoreCase("GET")){
            return null;
        }

        String url = request.getUrl().toString();
        String extension = null;

        extension = AkaHttpUtils.getFileExtensionFromUrl(url);

        // Stays empty for a URL with no extension, so such a request falls through to the null
        // return below.
        String mimeType = "";
        if(extension != null) {
            mimeType = MimeTypeMap.getSingleton().getMimeTypeFromExtension(extension);
        }
        //fallback mime types for js and json extensions
        if(TextUtils.isEmpty(mimeType) ){
            if(extension != null && extension.equals("js")){
                mimeType = "application/x-javascript";
            }
            if(extension != null && extension.equals("json")){
                mimeType = "application/json";
            }
        }


        // URLs with no resolvable MIME type, and requests carrying a Range header, are left to the
        // WebView.
        if(TextUtils.isEmpty(mimeType) ||
                (request.getRequestHeaders() != null && request.getRequestHeaders().containsKey("Range"))
                ) {
            return null;
        }

        if(isPassThroughType(request.getRequestHeaders(),mimeType)){
            //images and known types are loaded lazily when webview reads the data
            return new InterceptedResponse(request, mimeType);
        }

        // Remaining requests are fetched now, so the status and reason phrase can be checked
        // before the stream is handed over.
        HttpURLConnection conn = null;
        try {
            conn = (HttpURLConnection) new URL(url)
                    .openConnection();
            //add request headers
            for(Map.Entry<String,String> e:request.getRequestHeaders().entrySet()){
                conn.setRequestProperty(e.getKey(),e.getValue());
            }

            // X-Requested-With carries the app's package name, but only when VocAccelerator has an
            // app context.
            Context appContext = VocAccelerator.getInstance().getAppContext();
            if (appContext != null)
                conn.setRequestProperty("X-Requested-With",appContext.getPackageName());

            conn.connect();

            int responseCode = conn.getResponseCode();
            String contentType = conn.getContentType();
            String encoding = conn.getContentEncoding();
            if (!TextUtils.isEmpty(contentType)) {
                // For example, "text/html; charset=ISO-8859-1" yields contentType "text/html" and,
                // if no Content-Encoding header was sent, encoding "ISO-8859-1".
                String[] fields = contentType.split(";"); //tokens like charset could be present

                contentType = fields[0]; //MIME type

                if (TextUtils.isEmpty(encoding)) {
                    for (String token : fields) {
                        token = token.trim();
                        if (token.toLowerCase(Locale.ENGLISH).startsWith("charset=")) {
                            encoding = token.substring("charset=".length());
                        }
                    }
                }
            }

            // Falls back to UTF-8 when neither Content-Encoding nor a charset parameter gave an
            // encoding.
            if(TextUtils.isEmpty(encoding)){
                encoding = "UTF-8";
            }

            // Non-2xx responses, such as 304 or 404, are dropped so the WebView loads the URL
            // itself.
            if(responseCode < 200 || responseCode >= 300){
                conn.disconnect();
                return null;
            }

            String statusMessage = "";
            if(!TextUtils.isEmpty(conn.getResponseMessage())){
                statusMessage = conn.getResponseMessage();
            }else{
                // Yields null for a code not in the table, such as 299, which the check below
                // turns into a null return.
                statusMessage = statusMessages.get(responseCode);
            }

            if(TextUtils.isEmpty(statusMessage)){
                conn.disconnect();
                return null;
            }

            // Headers come from the connection; the Cookie entry added next lists the cookies the
            // store now holds for this URL.
            Map<String,String> respHeaders = AkaHttpUtils.convertToWebViewHeaders(conn.getHeaderFields(),false);
            addCookieHeaders(respHeaders,url);

            // The body stream is passed on unread, so data streams to the WebView as it reads.
            return new WebResourceResponse(contentType, encoding,
                    conn.getResponseCode(), statusMessage,
                    respHeaders,
                    conn.getInputStream());
        } catch(Exception e) {
            // Any failure, whether I/O, a malformed URL or a missing header map, disconnects and
            // falls back to the WebView.
            if(conn != null){
                conn.disconnect();
            }
            Logger.e("AkaWebViewL21Client: Unable to process request: "+request.getUrl(),e);
            return null;
        }
    }

    /**
     * Returns true only if headers are present, none of Origin or the two Access-Control-Request
     * headers is set, and the type is image/ or listed. For example, image/png gives true,
     * text/html gives false, and any type with an Origin header gives false.
     */
    private boolean isPassThroughType(Map<String,String> requestHeaders,String mimeType){
        //XHR requests and requests without headers are never passed through
        if (requestHeaders != null
                && !requestHeaders.containsKey("Origin")
                && !requestHeaders.containsKey("Access-Control-Request-Headers")
                && !requestHeaders.containsKey("Access-Control-Request-Method")) {
            return mimeType.startsWith("image/") ||
                    allowedMimeTypes.contains(mimeType);
        }
        return false;
    }

    /**
     * Returned before any network access; it carries the extension-derived type and UTF-8 until
     * its lazy stream connects and overwrites them.
     */
    private class InterceptedResponse extends WebResourceResponse{

        private WebResourceRequest request;

        public InterceptedResponse(WebResourceRequest request, String mimeType) {
            super(mimeType, "UTF-8", null);
            this.request = request;
        }

        @Override
        public InputStream getData() {
            // Each call returns a new stream, and each stream opens its own connection.
            return new LazyConnectionInputStream(request,this);
        }

        @Override
        public String getEncoding() {
            // On connect, the encoding is set from Content-Encoding and may become null; UTF-8 is
            // then reported instead.
            String enc = super.getEncoding();
            if(TextUtils.isEmpty(enc)) return "UTF-8"; //default to utf-8 when no encoding is set
            return enc;
        }

        @Override
        public Map<String, String> getResponseHeaders() {
            // Headers stay null until the lazy stream connects; an empty map still lets the Cookie
            // header be added.
            Map<String,String> respHeaders = super.getResponseHeaders();
            if(respHeaders == null){
                respHeaders = new HashMap<>();
            }
            addCookieHeaders(respHeaders,request.getUrl().toString());
            return respHeaders;
        }
    }

    /**
     * Builds "name=value; " for each unexpired cookie stored for the URL (e.g. "a=1; b=2; ") and
     * puts it under Cookie only if at least one exists. A URL that fails URI parsing is logged,
     * and the map is left unchanged.
     */
    private void addCookieHeaders(Map<String, String> respHeaders, String url){
        try {
            URI uri = new URI(url);
            List<HttpCookie> cookies = cookieManager.getCookieStore().get(uri);
            StringBuilder sb = new StringBuilder();
            for(HttpCookie cookie:cookies){
                if(!cookie.hasExpired()) {
                    String cs = String.format("%s=%s; ", cookie.getName(), cookie.getValue());
                    sb.append(cs);
                }
            }
            if(sb.length() > 0){
                respHeaders.put("Cookie",sb.toString());
            }

        } catch (Exception e) {
            Logger.d("AkaWebViewL21Client Failed to construct URI ", e);
        }
    }

    /**
     * Defers the connection until the first read; mark, skip, available, reset and close reach the
     * real stream only after that and otherwise fall back to InputStream defaults or do nothing.
     */
    private class LazyConnectionInputStream extends InputStream{

        private WebResourceRequest request;
        private WebResourceResponse response;
        private InputStream delegate;
        private boolean connected;

        public LazyConnectionInputStream(WebResourceRequest request, WebResourceResponse response) {
            this.request = request;
            this.connected = false;
            this.response = response;
        }

        /**
         * Connects once; reading the content type makes HttpURLConnection connect implicitly.
         * Non-I/O errors are swallowed and leave connected false, so the read returns -1 and the
         * next read tries again.
         */
        private void  ensureConnected() throws IOException{
            HttpURLConnection conn = null;
            try {
                if(!connected) {
                    conn = (HttpURLConnection) new URL(request.getUrl().toString())
                            .openConnection();
                    //add request headers
                    for (Map.Entry<String, String> e : request.getRequestHeaders().entrySet()) {
                        conn.setRequestProperty(e.getKey(), e.getValue());
                    }

                    Context appContext = VocAccelerator.getInstance().getAppContext();
                    if (appContext != null)
                        conn.setRequestProperty("X-Requested-With",appContext.getPackageName());

                    // Stores the raw Content-Type, including any charset parameter; the eager path
                    // strips that parameter.
                    response.setMimeType(conn.getContentType());
                    response.setEncoding(conn.getContentEncoding());
                    response.setResponseHeaders(AkaHttpUtils.convertToWebViewHeaders(conn.getHeaderFields(),false));

                    delegate = conn.getInputStream();
                    this.connected = true;
                }
            }catch(Exception e){
                if(conn != null){
                    conn.disconnect();
                }
                //only I/O errors are rethrown
                if (e instanceof IOException){
                    throw e;
                }
            }
        }

        @Override
        public void mark(int readLimit) {
            if(connected && delegate != null) delegate.mark(readLimit);
        }

        @Override
        public boolean markSupported() {
            if(connected && delegate!= null) return delegate.markSupported();
            return super.markSupported();
        }

        @Override
        public int available() throws IOException {
            if(connected && delegate!= null) return delegate.available();
            return super.available();
        }

        @Override
        public long skip(long byteCount) throws IOException {
            if(connected && delegate!= null) return delegate.skip(byteCount);
            return super.skip(byteCount);
        }

        @Override
        public void close() throws IOException {
            // Closing before any read does nothing, since no connection exists yet.
            if(connected && delegate!= null) delegate.close();
        }

        @Override
        public synchronized void reset() throws IOException {
            if(connected && delegate!= null) delegate.reset();
        }

        @Override
        public int read(byte[] buffer) throws IOException {
            // Connects on demand; if connecting failed without an IOException, end of stream is
            // reported.
            ensureConnected();
            if(connected && delegate!= null) return delegate.read(buffer);
            return -1;
        }

        @Override
        public int read(byte[] buffer, int offset, int length) throws IOException {
            ensureConnected();
            if(connected && delegate!= null) return delegate.read(buffer, offset, length);
            return -1; //EOS
        }

        @Override
        public int read() throws IOException {
            ensureConnected();
            if(connected && delegate!= null) return delegate.read();
            return -1; //EOS
        }
    }
}
