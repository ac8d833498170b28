/*
 * Answers an HTTP request either from a locally cached feed entry or by opening a delegate
 * HttpURLConnection of its own. The constructor picks responseType from secure preferences and the
 * stored feed item: 0 cached, 1 http, 2 https, 3 revalidate. Request setters may still change that
 * type until connect() runs. connect() then loads the cached file and headers, or calls
 * performRequest, which opens the delegate directly, through a remembered winning IP, or by racing
 * two ConnectAttempt tasks that report back through onConnect. Response getters branch on
 * responseType, and completion or disconnect() hands timings and multipath details to recordStats
 * on a background task.
 */
package com.akamai.android.sdk.net;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.akamai.android.impulse.IAkaMpulse;
import com.akamai.android.impulse.MapUrlBeaconInfo;
import com.akamai.android.sdk.Logger;
import com.akamai.android.sdk.VocScope;
import com.akamai.android.sdk.VocService;
import com.akamai.android.sdk.cronet.IAkaCronetEngine;
import com.akamai.android.sdk.internal.AnaBitRateCalculator;
import com.akamai.android.sdk.internal.AnaFeedController;
import com.akamai.android.sdk.internal.VocPolicyController;
import com.akamai.android.sdk.model.AnaFeedItem;
import com.akamai.android.sdk.model.VocFeedPolicy;
import com.akamai.android.sdk.util.AnaDiskUtils;
import com.akamai.android.sdk.util.AnaUtils;

import java.io.BufferedInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.ProtocolException;
import java.net.Proxy;
import java.net.URI;
import java.net.URISyntaxException;
import java.net.URL;
import java.net.URLConnection;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.TimeUnit;
import java.util.zip.GZIPInputStream;

import javax.crypto.Cipher;
import javax.crypto.CipherInputStream;
import javax.net.ssl.HostnameVerifier;
import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLSocketFactory;

import org.json.JSONArray;

/**
 * Akamai optimized URLConnection implementation based on {@link HttpURLConnection}.
 */
public class AkaURLConnection extends HttpURLConnection {
    /**
     * setRequestMethod checks against this list with case-sensitive equals, so a lowercase "get"
     * or any unlisted verb is rejected with a ProtocolException.
     */
    private static final String[] HTTP_METHODS = {"OPTIONS", "GET", "HEAD", "POST", "PUT", "DELETE", "TRACE"};
    /**
     * Shared by every instance to run the two ConnectAttempt tasks of a multipath race; a cached
     * pool adds threads as concurrent races need them.
     */
    static final ExecutorService threadPool = Executors.newCachedThreadPool();
    static boolean multiPathSupported = false;
    private long userReadStartTime = 0;
    private ResponseStream responseStream;
    protected VocAccelerator mAccelerator;
    protected String mUrl_toString;
    protected Proxy mProxy;
    protected HostnameVerifier mHostnameVerifier;
    protected SSLSocketFactory mSSLSocketFactory;
    protected boolean mIsSecureRequest;
    /**
     * The value is not fixed after construction: request setters and connect() rewrite it. A
     * missing cache file turns 0 into 1 or 2, and a 304 reply turns 3 into 0.
     */
    private int responseType;//0: serve from cache; 1: serve from network over http; 2: serve from network over https; 3: conditional serve from network
    private URLConnection delegateConnection;
    /**
     * Buffer handed out by getOutputStream. performRequest copies its bytes into mPostData before
     * the delegate is opened, and requestHeaderBytes adds its size to the reported request size.
     */
    private PostBuffer requestBody;
    protected String mRequestMethod = "GET";
    /**
     * The value -1 means the caller never set it; connectViaIp copies a timeout onto the delegate
     * only when it differs from -1, leaving the platform default otherwise.
     */
    protected int mReadTimeout = -1;
    protected int mConnectTimeout = -1;
    protected Map<String, String> mRequestHeaders;
    protected byte[] mPostData;
    /**
     * A value of zero or more selects fixed-length mode and takes precedence over mChunkLength in
     * connectViaIp; the two setters refuse to let both be set.
     */
    protected int mFixedContentLength = -1;
    protected int mChunkLength = -1;
    private boolean followRedirects = true;

    //download statistics
    public static int NETWORK_REQUESTS = 0;
    /**
     * These public counters are process-wide totals, changed only by recordDownloadStats and
     * zeroed by resetDebugLog.
     */
    public static int CACHED_REQUESTS = 0;
    public static long NETWORK_DOWNLOAD_SZ = 0;
    public static long CACHED_DOWNLOAD_SZ = 0;
    public static long NETWORK_LOAD_TIME = 0;
    public static long CACHED_LOAD_TIME = 0;
    /**
     * Serialises updates to the static counters, because several connections may report their
     * downloads at once from background tasks.
     */
    private static final Object STATS_LOCK = new Object();
    /**
     * Off by default, so the counters stay at zero until resetDebugLog turns collection on;
     * disableDebugLog stops it again without clearing the totals.
     */
    private static volatile boolean debugLogEnabled = false;

    private boolean multiPathUsed;
    /**
     * Set under this object's monitor in onConnect. After a race, performRequest takes the
     * delegate connection from it, and onReadComplete passes it to recordStats; it stays null on
     * non-race paths.
     */
    private ConnectAttempt winningAttempt;
    protected HashSet<String> mIPTested;
    /**
     * performRequest waits on this object's monitor until onConnect sets this flag, either for the
     * first successful attempt or when both attempts have failed.
     */
    private boolean raceWon;
    /**
     * Incremented only by failed attempts, so a value of 2 means both racers failed; one failure
     * followed by a success leaves it at 1.
     */
    private int raceCompletions = 0;
    /**
     * -1 until a multipath request starts. It is 2 when a remembered winner is reused, and
     * otherwise holds selectMethod's value; a value of 1 lets losing attempts finish small
     * downloads.
     */
    private int multiPathMethod = -1;
    private boolean secondaryRaceFailed;
    /**
     * The first error of a failed attempt recorded before any win. A later success clears it, and
     * connect() rethrows it on every later call while the connection is unconnected.
     */
    private IOException firstError;
    /**
     * Base time for duration and time-to-first-byte in recordStats and recordDownloadStats; while
     * it is 0 both report 0 instead of a difference.
     */
    private long requestStartTime;

    //caching variables
    private AnaFeedItem feedItem;
    /**
     * Full path of the cached body. It is set only when connect() finds a non-empty file, and
     * getInputStream opens it for type 0.
     */
    private String cachedFilePath;
    /**
     * Header map of the cached entry with lowercase keys, matching the lowercasing in
     * getHeaderField. Cookie headers are kept as a JSON array string.
     */
    private Map<String, String> cachedHeaders;
    private boolean revalidateRequired;
    /**
     * Set by the x-user-type header. It mutes debugLog, rules out multipath and QUIC, skips the
     * download counters and labels the stats record CACHE_FILL.
     */
    private boolean cacheFillRequest;

    /**
     * True when a single-path request went to a remembered race winner; recordStats then reports
     * path type 3.
     */
    private boolean multiPathWinnerUsed = false;
    /**
     * Makes getResponseCode and getInputStream store the delegate's response cookies only once,
     * whichever of them is called first.
     */
    private boolean responseCodeReported = false;
    /**
     * Toggled through the x-akamai-log request header; when false, debugLog is silent and
     * recordStats skips the bitrate sample and the stats record.
     */
    private boolean akamaiLogEnabled = true;
    private boolean quicEnabled;
    /**
     * Decided in applyRequestHeaders. While true, the body is decoded in decodeStream and
     * Content-Encoding is hidden from callers, because they receive already decoded bytes.
     */
    private boolean brotliEnabled = false;
    private boolean brotliUsed = false;

    private boolean debugPragmaAdded;

    /**
     * Path type stored with the host's remembered winner, reported as the multipath type when that
     * winner is reused (method 2).
     */
    private int winnerScore = -1;
    /**
     * Freshness checks in initCachePolicy and setRequestProperty compare against this construction
     * time, not the time connect() runs.
     */
    private long creationTime;


    static {
        // Evaluated once at class load: without a multipath engine in FeatureFlags, performRequest
        // never starts a race.
        multiPathSupported = FeatureFlags.multiPathEngine != null;
    }

    /**
     * @see java.net.HttpURLConnection#HttpURLConnection(URL)
     */
    protected AkaURLConnection(URL url) {
        // Passing false means only the use_cache preference can enable cached serving for
        // connections built this way.
        this(url, false);
    }

    /**
     * Returns the type of response
     *
     * @return 0: serve from cache; 1: serve from network over http; 2: serve from network over https; 3 conditional serve from network
     */
    protected int getType() {
        return responseType;
    }

    /**
     * Returns the delegated connection. Could be null when served from cache.
     *
     * @return the delegated connection or null.
     */
    protected URLConnection getConnection() {
        // Also null before connect() has opened a network request.
        return delegateConnection;
    }

    protected boolean isConnected() {
        return connected;
    }

    /**
     * @see java.net.HttpURLConnection#HttpURLConnection(URL)
     */
    protected AkaURLConnection(URL url, boolean serveFromCache) {
        super(url);
        // Taken before initCachePolicy, which needs it to decide whether a web-content entry has
        // expired.
        creationTime = System.currentTimeMillis();
        mAccelerator = VocAccelerator.getInstance();
        // The accelerator needs an application context; without it, preferences and the feed store
        // cannot be read, so construction fails at once.
        if (mAccelerator.getAppContext() == null) {
            throw new IllegalStateException("SDK not initialized. Call VocService.createVocService() from your Application class or Base Activity class");
        }
        initCachePolicy(serveFromCache);
    }

    protected void debugLog(Object... args) {
        // Calls from initCachePolicy always log when the logger permits, because both flags can
        // only change after construction through setRequestProperty.
        if (akamaiLogEnabled && !cacheFillRequest)
            Logger.dd(args);
    }

    /**
     * Sets the proxy used for this request.
     *
     * @param p the proxy server.
     */
    protected void setProxy(Proxy p) {
        mProxy = p;
    }

    /**
     * Sets the {@code HostnameVerifier} for this request that overrides
     * the default.
     *
     * @param verifier the {@code HostnameVerifier}.
     */
    protected void setHostnameVerifier(HostnameVerifier verifier) {
        mHostnameVerifier = verifier;
    }

    /**
     * Sets the {@code SSLSocketFactory} for this request that overrides
     * the default.
     *
     * @param sf the SSLSocketFactory
     */
    protected void setSSLSocketFactory(SSLSocketFactory sf) {
        mSSLSocketFactory = sf;
    }


    private void initCachePolicy(boolean serveFromCache) {
        // Decides the starting responseType. Cache lookup needs the use_cache preference or the
        // serveFromCache argument, and also a URL the accelerator reports as cached and ready.
        mRequestHeaders = new HashMap<>();
        mUrl_toString = url.toString();
        mIsSecureRequest = url.getProtocol().equalsIgnoreCase("https");

        // Every request carries the application package name, and getRequestProperties reports it
        // like a caller-set header.
        mRequestHeaders.put("Akamai-Referrer", VocAccelerator.sPackageName);
        boolean locallyCachedContent = (mAccelerator.getSecurePreferenceBoolean("use_cache", false) || serveFromCache) ? true : false;
        // Enables storing a successful network GET for foreground caching; shouldForegroundCache
        // checks it, and a no-store cache-control header clears it.
        mShouldForegroundCache = mAccelerator.getSecurePreferenceBoolean("universal_cache", false) || serveFromCache;

        if (locallyCachedContent && mAccelerator.isURLCachedAndReady(mUrl_toString)) {
            feedItem = AnaFeedController.getWebFeedItemByUrl(mAccelerator.getAppContext(), mUrl_toString);
        }
        // An empty connection type is taken to mean offline. The entry is then dropped unless its
        // policy allows showing it offline, so the request goes to the network.
        if (!serveFromCache && feedItem != null && TextUtils.isEmpty(AkaHttpUtils.getConnectionType(mAccelerator.getConnectivityManager()))) {
            VocPolicyController vocPolicyController = new VocPolicyController();
            VocFeedPolicy vocFeedPolicy = vocPolicyController.getPolicy(mAccelerator.getAppContext(), feedItem);
            if (vocFeedPolicy != null) {
                debugLog("AkaURLConnection", vocFeedPolicy);
                if (!vocFeedPolicy.isDisplayWhenOffline()) {
                    feedItem = null;
                }
            }
        }

        if (feedItem != null && feedItem.isResourceReady()) {
            if (feedItem.getScope() == VocScope.WEBCONTENT) {
                // Worked example: refresh stamp 1,000,000 ms and max age 600 s give expires
                // 1,600,000. A connection created at 1,500,000 becomes type 0, and one at
                // 1,700,000 becomes type 3.
                long expires = feedItem.getRefreshTimeStamp() + TimeUnit.SECONDS.toMillis(AkaHttpUtils.getMaxAge(feedItem, mAccelerator.getSharedPreferences()));
                if (creationTime<=expires) {//serve from cache
                    responseType = 0;
                    debugLog("AkaURLConnection", "type: cached");
                } else {//cache expired
                    responseType = 3;
                    debugLog("AkaURLConnection", "type: cached expired");
                }
            } else {
                // Entries of any other scope are served from cache with no age check.
                debugLog("AkaURLConnection", "type: cached", "scope", feedItem.getScope());
                responseType = 0;
            }
        } else {//cache not available. fetch from network
            // The scheme was read into mIsSecureRequest, and only affects which network type is
            // recorded.
            if (!mIsSecureRequest) {
                responseType = 1;
            } else {
                responseType = 2;
            }
        }
    }

    @Override
    public void connect() throws IOException {
        if (!connected) {
            // A race that failed leaves connected false; rethrowing here makes every later getter
            // fail with the same error instead of starting a new race.
            if (firstError != null)
                throw firstError;
            try {
                switch (responseType) {
                    case 0: {//serve from cache
                        boolean cachedContentUsable = false;
                        try {
                            // The file name is appended directly to the internal storage path, so
                            // a missing, deleted or zero-length file is treated as no usable cache
                            // entry.
                            String cachePath = AnaDiskUtils.getInternalStoragePath(mAccelerator.getAppContext()) + feedItem.getVideoFileName();
                            File cachedFile = new File(cachePath);
                            if (cachedFile.exists() && cachedFile.length() > 0) {
                                long cachedSize = cachedFile.length();
                                requestStartTime = AnaUtils.getCurrentUTCTimeInMillis();
                                cachedContentUsable = true;
                                cachedFilePath = cachePath;
                                //set headers
                                cachedHeaders = AkaHttpUtils.parseHeadersFromString(feedItem.getRespHeaders());
                                // The stored Content-Length is replaced with the real file size,
                                // so callers see the byte count they will actually read.
                                cachedHeaders.put("Content-Length".toLowerCase(), Long.toString(cachedSize));
                                cachedHeaders.put("Content-Type".toLowerCase(), feedItem.getType());
                                // Any exception while reading the entry, such as unparsable stored
                                // headers, lands in the catch below and leaves the entry unusable.
                                mAccelerator.updateFeedStats(feedItem, requestStartTime, true);
                            }
                        } catch (Exception e) {
                            Logger.e("AkaURLConnection: File not found: Invalid cache entry");
                        }
                        // Re-entering connect() with a network type performs the real request; the
                        // inner call sets connected, so this call returns without falling through.
                        if (!cachedContentUsable) {
                            if (!mIsSecureRequest) {
                                responseType = 1;
                            } else {
                                responseType = 2;
                            }
                            connect();
                            return;
                        }
                        break;
                    }
                    case 1:
                    case 2://serve from network
                        performRequest(false);
                        break;
                    // Revalidation needs a stored Last-Modified or ETag; without one, the request
                    // falls back to a plain network fetch of the full body.
                    case 3: {//conditional serve from network
                        //verify the headers of cache entry
                        if (TextUtils.isEmpty(feedItem.getRespHeaders()) || !AkaHttpUtils.canBeRevalidated(feedItem.getRespHeaders())) {
                            debugLog("AkaURLConnection", "cache expired: no revalidation headers");
                            if (!mIsSecureRequest) {
                                responseType = 1;
                            } else {
                                responseType = 2;
                            }
                            connect();
                            return;
                        }
                        //we got canBeRevalidated headers here
                        Map<String, String> cachedHeader = AkaHttpUtils.parseHeadersFromString(feedItem.getRespHeaders());
                        //set "If-Modified-Since" header
                        String lastModified = cachedHeader.get("last-modified");
                        // Both validators are sent when present, and the ETag is quoted first by
                        // getQuotedString.
                        if (!TextUtils.isEmpty(lastModified))
                            mRequestHeaders.put("If-Modified-Since", lastModified);
                        //set "If-None-Match" header
                        String eTag = cachedHeader.get("etag");
                        if (!TextUtils.isEmpty(eTag))
                            mRequestHeaders.put("If-None-Match", AkaHttpUtils.getQuotedString(eTag));
                        //fire the conditional request
                        performRequest(true);
                        // On 304 the new response headers are merged into the stored entry to
                        // extend its life, the delegate is closed and connect() re-runs as type 0
                        // to serve the file. Any other code keeps the delegate response as the
                        // answer.
                        if (((HttpURLConnection) delegateConnection).getResponseCode() == 304) {//content not modified
                            debugLog("AkaURLConnection", "Content not modified, serve from cache");
                            //update expire time for this entry. headers for the current response
                            Map<String, String> headersMapForCache = AkaHttpUtils.convertToWebViewHeaders(delegateConnection.getHeaderFields(), true);
                            AkaHttpUtils.updateCachedHeaders(headersMapForCache, cachedHeader, mAccelerator.getAppContext(), feedItem);
                            responseType = 0;
                            ((HttpURLConnection) delegateConnection).disconnect();
                            connect();
                            return;
                        } else {//content has been updated on the server
                            debugLog("AkaURLConnection", "Content modified");
                            if (!mIsSecureRequest) {
                                responseType = 1;
                            } else {
                                responseType = 2;
                            }
                        }
                        break;
                    }
                }
                // Reached only when a branch finished. A NullPointerException is logged and leaves
                // connected false, so the next getter calls connect() again.
                connected = true;
            } catch (NullPointerException e) {
                Logger.e("AkaURLConnection: connect() failed with : " + e);
            }
        }// else already connected
    }

    @Override
    public void setInstanceFollowRedirects(boolean redirect) {
        // Kept in this object's own field rather than the superclass, because connectViaIp copies
        // it onto the delegate when it is created.
        this.followRedirects = redirect;
    }

    //------------------------- single/multi path methods for request and response handling-----------
    private void performRequest(boolean immediate) throws IOException {
        // The immediate flag rules out multipath and QUIC; conditional requests use it, and so do
        // retries after a failed race or a missing DNS setting.
        multiPathUsed = false;
        // A caller-supplied connectivity header is kept; otherwise the accelerator builds one, and
        // an empty result adds nothing.
        if (!mRequestHeaders.containsKey("Akamai-Mobile-Connectivity")) {//prevent override if already set
            String amcHeaderString = mAccelerator.getHeaderString(cacheFillRequest);
            if (!TextUtils.isEmpty(amcHeaderString))
                mRequestHeaders.put("Akamai-Mobile-Connectivity", amcHeaderString);
        }
        if (Logger.getCurrentLogLevel() == Logger.LEVEL.DEBUG) {
            try {
                if (AkaHttpUtils.shouldAddDebugPragma(getURL().toURI())) {
                    debugPragmaAdded = true;
                    mRequestHeaders.put("Pragma", "Pragma: akamai-x-flush-log, akamai-x-cache-on, akamai-x-get-cache-key,akamai-x-check-cacheable, akamai-x-serial-no, akamai-x-get-extracted-values,akamai-x-get-true-cache-key, akamai-x-get-request-id, akamai- x-cache-remote-on, x-akamai-logging-mode: verbose");
                }
            } catch (Exception e) {
            }
        }

        // The body is fixed at this point; only bytes already written to the buffer are sent.
        mPostData = (requestBody == null) ? null : requestBody.toByteArray();
        boolean canUseMultiPath;
        //validate HTTP method and HTTPS
        boolean isPostRequest = mRequestMethod.equals("POST") && (mPostData != null);
        boolean methodSupported = mRequestMethod.equals("GET") || isPostRequest;
        //validate ssl options or cache-fill mode
        boolean requiresCustomSSL = (mHostnameVerifier != null) || (mSSLSocketFactory != null);

        // Every condition must hold. Custom TLS settings, cache-fill mode, methods other than GET
        // or POST with a body, the preference, the URL matcher, or a race already running for the
        // host each force single path.
        canUseMultiPath = multiPathSupported
                && !requiresCustomSSL
                && !immediate
                && !cacheFillRequest
                && methodSupported
                && mAccelerator.getSecurePreferenceBoolean("use_multipath", false)
                && mAccelerator.getMultiPathHandler().match(mUrl_toString)
                && !mAccelerator.getMultiPathHandler().isRaceInProgress(url.getHost());

        Logger.dd("Request headers for Url: " + mUrl_toString + mRequestHeaders.entrySet().toString());
        String cachedServer = "";
        // Winners are remembered per host. A stored one is used either as the first multipath try
        // or as the single-path target below.
        AkaMultiPathHandler.WinnerIP winnerInfo = mAccelerator.getMultiPathHandler().getWinningIp(url.getHost());
        if (winnerInfo != null) {
            cachedServer = winnerInfo.ip;
            winnerScore = winnerInfo.pathType;
        }
        if (canUseMultiPath) {
            multiPathUsed = true;
            debugLog("AkaURLConnection", "MultiPath: true");
            // Reusing the previous winner skips the race. If it fails with an IOException, the
            // winner is forgotten and the code falls through to a fresh race.
            if (!TextUtils.isEmpty(cachedServer)) {
                debugLog("AkaURLConnection", "Multipath using previous winner", cachedServer, "for request", mUrl_toString);
                try {
                    connectViaIp(cachedServer);
                    applyRequestMethod();
                    applyRequestHeaders();
                    //manually set cookies
                    AkaHttpUtils.addCookies(delegateConnection, super.getURL(), false);
                    writePostBody();
                    requestStartTime = AnaUtils.getCurrentUTCTimeInMillis();
                    multiPathMethod = 2;
                    return;
                } catch (IOException e) {
                    mAccelerator.getMultiPathHandler().removeWinningIp(url.getHost());
                }
            }
            // The stored name server preference has a built-in default. Only an empty stored value
            // makes the request fall back to single path through the immediate flag.
            String nsIP = mAccelerator.getSharedPreferences().getString("dns", "208.67.222.222");
            if (TextUtils.isEmpty(nsIP)) {
                performRequest(true);
                return;
            }
            mIPTested = new HashSet<>(4);
            multiPathMethod = mAccelerator.getMultiPathHandler().selectMethod();
            requestStartTime = AnaUtils.getCurrentUTCTimeInMillis();

            // Marking the host stops other connections from starting a second race to it until
            // clearRaceInProgress runs below.
            mAccelerator.getMultiPathHandler().markRaceInProgress(url.getHost());

            //perform IP race
            threadPool.submit(new ConnectAttempt(this, 1, "", 1));
            // Path 1 uses an empty IP, the ordinary resolution path, and path 2 uses the name
            // server address. The first successful attempt wins.
            threadPool.submit(new ConnectAttempt(this, 2, nsIP, 2));

            // The loop re-checks raceWon after each wake, so interrupts and spurious wakeups only
            // resume waiting.
            synchronized (this) {
                while (!raceWon) {
                    try {
                        wait();
                    } catch (InterruptedException ignored) {
                    }
                }
            }

            mAccelerator.getMultiPathHandler().clearRaceInProgress(url.getHost());

            delegateConnection = winningAttempt.getConnection();
            // Both attempts failed. A failed re-raced secondary leads to a plain single-path
            // retry; otherwise the first recorded error is thrown to the caller.
            if (raceCompletions == 2) {
                if (secondaryRaceFailed) {
                    secondaryRaceFailed = false;
                    performRequest(true);
                    return;
                }
                if (firstError != null) {
                    throw firstError;
                }
            }
        } else {//connection without multiPath
            try {
                // QUIC is considered only for non-immediate, non-cache-fill GET or POST-with-body
                // requests without custom TLS, and only when the use_quic preference is set.
                quicEnabled = (!requiresCustomSSL && !(cacheFillRequest) && !immediate && methodSupported && !(cacheFillRequest) && mAccelerator.getSecurePreferenceBoolean("use_quic", false));
                multiPathWinnerUsed = !TextUtils.isEmpty(cachedServer);
                debugLog("AkaURLConnection", "Single path using previous multipath winner: " + multiPathWinnerUsed);
                connectViaIp(cachedServer);
                applyRequestMethod();
                applyRequestHeaders();
                //manually set cookies
                AkaHttpUtils.addCookies(delegateConnection, super.getURL(), quicEnabled);
                writePostBody();
                requestStartTime = AnaUtils.getCurrentUTCTimeInMillis();
            } catch (IOException e) {
                // A failure through a remembered winner forgets that winner and retries with the
                // same flag; with no winner left, the retry's own IOException reaches the caller.
                if (!TextUtils.isEmpty(cachedServer)) {//remove cached server and retry
                    mAccelerator.getMultiPathHandler().removeWinningIp(url.getHost());
                    performRequest(immediate);
                } else {
                    throw e;
                }
            }
        }
    }

    /**
     * Receives each finished ConnectAttempt. Its synchronized blocks are the only places that
     * change raceWon and raceCompletions and notify the waiting performRequest.
     */
    protected void onConnect(ConnectAttempt connectAttempt) {
        if (connectAttempt.isFailed()) {//failure
            boolean respondToUser = false;
            long connectTime = AnaUtils.getCurrentUTCTimeInMillis();
            // Noted outside the lock; performRequest reads it after both attempts fail to choose a
            // single-path retry over throwing.
            if (connectAttempt.getPathType() == 2 && connectAttempt.isReRaced())
                secondaryRaceFailed = true;
            synchronized (this) {//all code accessing raceWon and raceCompletions should be locked to prevent racing condition
                raceCompletions++;
                // Only errors from before any success are kept, so a loser's later failure cannot
                // replace a winner's result.
                if (firstError == null && connectAttempt.getError() != null && !raceWon) {
                    firstError = connectAttempt.getError();
                }
                // With both attempts failed, the last one becomes winningAttempt so the waiter can
                // proceed. respondToUser is true when no re-raced secondary failed, and then the
                // attempt is left open for the caller.
                if (raceCompletions == 2) {
                    respondToUser = !secondaryRaceFailed;
                    raceWon = true;
                    winningAttempt = connectAttempt;
                    this.notifyAll();
                }
            }
            if (!respondToUser) {
                reportStatsAsync(connectAttempt, connectTime);
                connectAttempt.finish();
            }
        } else {
            synchronized (this) {//all code accessing raceWon and raceCompletions should be locked to prevent racing condition
                // Only the first success wins and clears any earlier error; later successes find
                // raceWon set and are handled as losers.
                if (!raceWon) {//first success
                    raceWon = true;
                    connectAttempt.setWinner(true);
                    firstError = null;
                    winningAttempt = connectAttempt;
                    this.notifyAll();
                }
            }
            if (!connectAttempt.isWinner()) {//disconnect losers
                int minFileSize = mAccelerator.getSharedPreferences().getInt("maxContentLen", 131072);
                // In small-file mode (method 1), a loser whose content length is at most
                // maxContentLen (default 131072 bytes) may still finish its download; otherwise it
                // re-races to look for a better IP.
                if ((multiPathMethod == 1) && (connectAttempt.getContentLength() <= minFileSize)) {//small file race: allow downloading with the available ip
                    connectAttempt.allowDownload(minFileSize);
                } else {//re-race policy to search the optimal IP
                    connectAttempt.reRace();
                }
                reportStatsAsync(connectAttempt, AnaUtils.getCurrentUTCTimeInMillis());
                connectAttempt.finish();
            } else {//record winner
                // The host's winning IP and path type are stored so later requests can skip the
                // race or use single path to that IP.
                mAccelerator.getMultiPathHandler().addWinner(url.getHost(), connectAttempt.getIp(), connectAttempt.getPathType());
            }
        }
    }

    /**
     * Bytes read, connection and read time are captured now on the calling thread. Note that
     * recordStats receives the read time as its start and readStart as its end time.
     */
    private void reportStatsAsync(final ConnectAttempt connectAttempt, final long readStart) {
        final int contentRead = connectAttempt.getBytesRead();
        final URLConnection connectionWrapper = connectAttempt.getConnection();
        final long readTime = connectAttempt.getReadTime();
        mAccelerator.submitTask(
                new Runnable() {
                    @Override
                    public void run() {
                        recordStats(contentRead, readTime, readStart, connectionWrapper, connectAttempt);
                    }
                }
        );
    }

    private void connectViaIp(String serverIp) throws IOException {
        // A non-empty IP bypasses DNS. For http, the host in the URL is replaced by the IP, IPv6
        // is bracketed, and the Host header restores the name. For https, the URL keeps the name
        // and an SNI socket factory connects to the IP.
        if (!serverIp.equals("")) {//multiPath race using previous IP or single path using previous winner
            String newUrl = mUrl_toString;
            String mHost = url.getHost();
            if (!mIsSecureRequest) { //http
                if (serverIp.contains(":"))//if ipv6
                    serverIp = "[" + serverIp + "]";
                newUrl = mUrl_toString.replaceFirst(mHost, serverIp);
            }

            if (mProxy == null) {
                delegateConnection = AkaHttpUtils.createUrl(newUrl, mIsSecureRequest).openConnection();
            } else {
                delegateConnection = AkaHttpUtils.createUrl(newUrl, mIsSecureRequest).openConnection(mProxy);
            }
            if (!mIsSecureRequest) { //http
                delegateConnection.setRequestProperty("Host", mHost);
            } else {//SNI
                ConnectAttempt.SniSocketFactory customFactory = new ConnectAttempt.SniSocketFactory(serverIp, mHost);
                ((HttpsURLConnection) delegateConnection).setSSLSocketFactory(customFactory);
            }
            ((HttpURLConnection) delegateConnection).setInstanceFollowRedirects(false);
        } else {// parallel race using DNS port and default ip or normal connection.
            // Adds the image query only for GET requests with use_IM on and a supported extension.
            // "w=1" becomes "w=1&imformat=chrome", and no query becomes "imformat=chrome". The
            // fragment is dropped, and the rewritten URL is also used for stats.
            if (url != null && mRequestMethod.equals("GET") && shouldAddImQuery()) {
                try {
                    URI uri = url.toURI();
                    String newQuery;
                    String originalQuery = uri.getQuery();
                    if (TextUtils.isEmpty(originalQuery)) newQuery = "imformat=chrome";
                    else newQuery = originalQuery + "&imformat=chrome";

                    String newQueriedUrl = new URI(uri.getScheme(),
                            uri.getAuthority(), uri.getPath(), newQuery, null).toString();
                    if (!TextUtils.isEmpty(newQueriedUrl)) {
                        mUrl_toString = newQueriedUrl;
                        debugLog("AkaURLConnection", "IM query added " + mUrl_toString);
                    }
                } catch (URISyntaxException e) {
                }
            }
            IAkaCronetEngine cronetEngine = mAccelerator.getCronetEngine();
            // QUIC needs both the flag and an engine. When the engine is missing, the flag is
            // reset so cookies and stats treat the request as a plain connection.
            if (quicEnabled && cronetEngine != null) {
                delegateConnection = cronetEngine.getUrlConnection(mAccelerator.getAppContext(), new URL(mUrl_toString));
                debugLog("AkaURLConnection", "Request served using Cronet library", mUrl_toString);
            } else {
                quicEnabled = false;
                if (mProxy == null) {
                    delegateConnection = AkaHttpUtils.createUrl(mUrl_toString, mIsSecureRequest).openConnection();
                } else {
                    delegateConnection = AkaHttpUtils.createUrl(mUrl_toString, mIsSecureRequest).openConnection(mProxy);
                }
                // A caller's hostname verifier and socket factory are applied only on this default
                // path; any custom TLS setting already ruled out multipath and QUIC.
                if (delegateConnection instanceof HttpsURLConnection) {
                    if (mHostnameVerifier != null) {
                        ((HttpsURLConnection) delegateConnection).setHostnameVerifier(mHostnameVerifier);
                    }
                    if (mSSLSocketFactory != null) {
                        ((HttpsURLConnection) delegateConnection).setSSLSocketFactory(mSSLSocketFactory);
                    }
                }
            }
        }
        //apply / override user options
        if (mConnectTimeout != -1) {
            delegateConnection.setConnectTimeout(mConnectTimeout);
        }
        if (mReadTimeout != -1) {
            delegateConnection.setReadTimeout(mReadTimeout);
        }
        // doInput and doOutput are the inherited URLConnection fields, so the caller's values
        // carry over to the delegate.
        delegateConnection.setDoInput(doInput);
        delegateConnection.setDoOutput(doOutput);
        // A fixed length of zero or more wins; chunked mode applies only when a positive chunk
        // length was set.
        if (mFixedContentLength >= 0) {
            ((HttpURLConnection) delegateConnection).setFixedLengthStreamingMode(mFixedContentLength);
        } else if (mChunkLength > 0) {
            ((HttpURLConnection) delegateConnection).setChunkedStreamingMode(mChunkLength);
        }
        ((HttpURLConnection) delegateConnection).setInstanceFollowRedirects(followRedirects);
    }


    private void applyRequestMethod() throws ProtocolException {
        // An empty method leaves the delegate's default, GET.
        if (!TextUtils.isEmpty(mRequestMethod))
            ((HttpURLConnection) delegateConnection).setRequestMethod(mRequestMethod);
    }

    private void applyRequestHeaders() {
        // Brotli is offered only for network responses when a decoder exists and use_brotli is
        // set. A caller-supplied Accept-Encoding, matched case-insensitively, turns it off so the
        // caller's value is sent unchanged.
        brotliEnabled = mAccelerator.getBrotliDecoder() != null && responseType != 0 && mAccelerator.getSecurePreferenceBoolean("use_brotli", false);
        if (mRequestHeaders != null && mRequestHeaders.size() > 0) {
            for (Map.Entry<String, String> currentEntry : mRequestHeaders.entrySet()) {
                delegateConnection.setRequestProperty(currentEntry.getKey(), currentEntry.getValue());
                if (brotliEnabled && currentEntry.getKey().equalsIgnoreCase("Accept-Encoding"))

                    brotliEnabled = false;
            }
        }
        if (brotliEnabled) {
            delegateConnection.setRequestProperty("Accept-Encoding", "gzip, br");
            debugLog("AkaURLConnection", "Enabling brotli");
        }
    }

    private void writePostBody() throws IOException {
        // Only a POST with a captured body writes it; the stream is closed right after, so nothing
        // more can be appended.
        if (mRequestMethod.equals("POST") && mPostData != null) {
            OutputStream os = delegateConnection.getOutputStream();
            os.write(mPostData);
            os.flush();
            os.close();
        }
    }

    private boolean shouldAddImQuery() {
        if (!mAccelerator.getSecurePreferenceBoolean("use_IM", false))
            return false;
        return AkaHttpUtils.isIMsupportedExtension(mUrl_toString);
    }
//--------------- Override Required public API methods----------------

    @Override
    public int getResponseCode() throws IOException {
        // Cached responses always report 200. The first network code read also stores response
        // cookies, and -1 means there is no delegate or a NullPointerException occurred.
        try {
            connect();
            if (responseType == 0)
                return 200; //serve from cache
            if (delegateConnection != null) {
                int responseCode = ((HttpURLConnection) delegateConnection).getResponseCode();
                if (!responseCodeReported) {
                    AkaHttpUtils.setCookies(delegateConnection, super.getURL(), quicEnabled);
                    responseCodeReported = true;
                }
                return responseCode;
            }
        } catch (NullPointerException ignored) {
        }
        return -1;
    }

    @Override
    public InputStream getInputStream() throws IOException {
        connect();
        InputStream stream;
        try {
            // The stream is built once and reused, so repeated calls return the same
            // ResponseStream and its read accounting.
            if (responseStream == null) {
                if (responseType == 0) {//serve from cache
                    stream = new FileInputStream(cachedFilePath);
                    // Only web-content entries fetched over https are decrypted. Without a cipher,
                    // the connection resets to type 2 and the recursive call opens a network
                    // request instead.
                    boolean cacheEncrypted = (feedItem.getScope() == VocScope.WEBCONTENT); //decrypt or encrypt cache file if required
                    if (mIsSecureRequest && cacheEncrypted) {
                        Cipher cipher = new CipherProvider(mAccelerator.getAppContext()).getCipher(Cipher.DECRYPT_MODE);
                        if (cipher == null) {
                            Logger.d("AkaURLConnection: Can't decrypt, switch");
                            stream.close();
                            connected = false;
                            responseType = 2;
                            return getInputStream();// resets and performs new request
                        } else {
                            stream = new CipherInputStream(stream, cipher);
                        }
                    }
                } else {//serve from network
                    stream = delegateConnection.getInputStream();
                }
                // Decoding wraps the raw stream before buffering, so callers always read decoded
                // bytes while brotli is enabled.
                if (this.brotliEnabled) {
                    responseStream = new ResponseStream(new BufferedInputStream(decodeStream(stream)), this);
                } else {
                    responseStream = new ResponseStream(new BufferedInputStream(stream), this);
                }
            }
            // Covers callers that read the body without ever calling getResponseCode, so cookies
            // are still stored once.
            if (!responseCodeReported) {
                AkaHttpUtils.setCookies(delegateConnection, super.getURL(), quicEnabled);
                responseCodeReported = true;
            }
            return responseStream;
        } catch (
                NullPointerException e)

        {
            Logger.e("AkaURLConnection", e);
            return null;
        }

    }

    /**
     * Callback for response stream open . This should be called immediately before user reads from input stream.
     *
     * @param time timing of read event
     */
    protected void onUserReadStart(long time) {
        // The time recorded here becomes the read start that recordStats turns into
        // time-to-first-byte.
        userReadStartTime = time;
    }

    /**
     * Callback for response stream closure after complete read from callee side.
     * Call this method immediately after completion of user reading from input stream.
     *
     * @param contentSize Actual consumed data size
     */
    protected void onReadComplete(final long contentSize) {
        // The end time is taken on the caller's thread before queuing, so a slow background task
        // does not stretch the measured duration.
        final long timeStamp = AnaUtils.getCurrentUTCTimeInMillis(); //the content might already have been read at the time of this call.
        mAccelerator.submitTask(
                new Runnable() {
                    @Override
                    public void run() {
                        recordStats(contentSize, userReadStartTime, timeStamp, delegateConnection, winningAttempt);
                    }
                }
        );
    }

    /**
     * Any failure yields an empty map, so header size stats fall back to that of an empty map
     * rather than failing.
     */
    private Map<String, String> responseHeaderMap(URLConnection connection) {
        Map<String, String> headerMap = new HashMap<>();
        try {
            headerMap = AkaHttpUtils.convertToWebViewHeaders(connection.getHeaderFields(), false);
        } catch (Exception e) {
        }
        return headerMap;
    }

    /**
     * For cached responses the type comes from this object's own header lookup, which reads
     * cachedHeaders; otherwise it comes from the delegate.
     */
    private String contentTypeOf(URLConnection connection) {
        String mediaType = "";
        try {
            if (responseType == 0)
                mediaType = getContentType();
            else {
                mediaType = connection.getContentType();
            }
        } catch (Exception e) {
        }
        return mediaType;
    }

    /**
     * Both times are measured from requestStartTime and stay 0 when it is unset or later. Example:
     * start 1000, read start 1200, end 1800 give ttfb 200 and duration 800 ms.
     */
    private void recordStats(long contentSize, long readStart, long readEnd, URLConnection connection, ConnectAttempt connectAttempt) {
        long readDuration = 0;
        if (readEnd > requestStartTime && requestStartTime > 0)
            readDuration = readEnd - requestStartTime;
        long ttfb = 0;
        if (readStart > requestStartTime && requestStartTime > 0)
            ttfb = readStart - requestStartTime;
        try {
            if (akamaiLogEnabled) {
                // Bitrate needs the platform's sent and received millisecond headers. A missing
                // header makes parseLong throw, which is swallowed, so no sample is added.
                long starttime = Long.parseLong(connection.getHeaderField("X-Android-Sent-Millis"));
                long endtime = Long.parseLong(connection.getHeaderField("X-Android-Received-Millis"));
                long totalLoadTime = endtime - starttime;
                long contentSzbits = contentSize * 8;
                if (contentSzbits > 0 && readDuration > 0 && totalLoadTime > 0)
                    AnaBitRateCalculator.getInstance().addBitRate(contentSzbits, readDuration, totalLoadTime);
            }
        } catch (Exception e) {

        }
        // QUIC is reported as used only if the response's alt-svc and quic-version headers confirm
        // it.
        int quicEnabledFlag = 0;
        if (quicEnabled) {
            quicEnabledFlag = checkAltSvc(connection) ? 1 : 0;
        }
        Context c = mAccelerator.getAppContext();
        boolean logAnalytics = mAccelerator.getSecurePreferenceBoolean("log_analytics", false);
        int responseCode = 0;
        String url_host = AkaHttpUtils.getStatsUrl(mUrl_toString, mAccelerator);
        HttpStatsRecord httpRecord = new HttpStatsRecord(url_host);

        // A record is written when logging is on and either log_analytics is set or the service
        // registration is inactive.
        if (akamaiLogEnabled && (logAnalytics || !VocService.createVocService(mAccelerator.getAppContext()).getRegistrationStatus().isActive())) {//log stats if enabled
            String type = "CACHE_MISS";
            if (responseType == 0) {//cache
                responseCode = 200;
                type = feedItem.isSyncPending() ? "CACHE_FETCH_ADHOC" : "CACHE_FETCH";
            } else {
                try {
                    responseCode = ((HttpURLConnection) connection).getResponseCode();
                } catch (Exception e) {
                }
            }


            httpRecord.put("s_quic_enabled", quicEnabledFlag);
            httpRecord.put("s_uniqueId", ((feedItem != null && !feedItem.isSyncPending()) ? feedItem.getId() : ""));
            // Negative codes, such as -1 from an unavailable response, are stored as 0.
            httpRecord.put("i_responseCode", responseCode < 0 ? 0 : responseCode);
            httpRecord.put("l_requestHeaderSize", requestHeaderBytes());
            httpRecord.put("l_responseHeaderSize", AkaHttpUtils.getHeaderSize((responseType == 0) ? getResponseHeaders(false) : responseHeaderMap(connection)));
            httpRecord.put("l_contentLength", contentSize);
            httpRecord.put("l_timeStamp", requestStartTime);
            httpRecord.put("l_duration", readDuration);
            httpRecord.put("l_ttfb", ttfb);
            httpRecord.put("s_type", cacheFillRequest ? "CACHE_FILL" : type);
            httpRecord.put("i_batteryLevel", AkaHttpUtils.getBatteryLevel(c));
            httpRecord.put("b_isCharging", AkaHttpUtils.isCharging(c));
            httpRecord.put("s_connectionType", AkaHttpUtils.getConnectionType(mAccelerator.getConnectivityManager()));
            httpRecord.put("s_location", AkaHttpUtils.getLocation(mAccelerator));
            httpRecord.put("i_signalStrength", AkaHttpUtils.getSignalStrength(mAccelerator));
            String mMimeType = contentTypeOf(connection);
            if (TextUtils.isEmpty(mMimeType))
                mMimeType = "";

            String mServerProfile = headerValueOf(connection, "Akamai-Mobile-Connectivity");
            String mAmcId = headerValueOf(connection, "AMC-ID");
            String mContentLengthHeader = headerValueOf(connection, "Content-Length");

            httpRecord.put("s_mimeType", mMimeType);
            httpRecord.put("s_serverProfile", mServerProfile);
            httpRecord.put("s_amcId", mAmcId);
            httpRecord.put("s_contentLengthHeader", mContentLengthHeader);
            httpRecord.put("l_maxRwnd", mAccelerator.getRmemMax());
            // The latest server profile, AMC-ID and stats URL are kept in SDK preferences,
            // overwritten by each logged request.
            SharedPreferences.Editor editor = AnaUtils.getSDKSharedPreferences(mAccelerator.getAppContext()).edit();
            editor.putString("last_server_profile", mServerProfile).
                    putString("last_amc_id", mAmcId).
                    putString("last_url_connected", url_host).
                    apply();

            // The defaults of -1 mean not multipath. For a race attempt, type and winner come from
            // the attempt, and method becomes 3 when re-raced or 4 when the attempt had no IP.
            int mpType = -1, mpWinner = -1, mpMethod = -1, mTries = 0, aTries = 0;
            if (multiPathUsed) {
                mpMethod = multiPathMethod;
                if (multiPathMethod == 2) {
                    mpType = winnerScore;
                    mpWinner = 1;
                } else if (connectAttempt != null) {
                    mpType = connectAttempt.getPathType();
                    mpWinner = connectAttempt.isWinner() ? 1 : 0;
                    if (connectAttempt.isReRaced())
                        mpMethod = 3;//Re-Race
                    else if (TextUtils.isEmpty(connectAttempt.getIp()))
                        mpMethod = 4;//Single-path
                    mTries = connectAttempt.getAaaaTries();
                    aTries = connectAttempt.getATries();
                }
            } else if (multiPathWinnerUsed) {
                mpType = 3;
            } else
                mpType = 0;
            // Network responses score 1 when the header parser allows download and the body is
            // under 1,048,576 bytes, else 0; cached responses get -1.
            httpRecord.put("s_cacheable", (responseType == 1 || responseType == 2) ? new AkaResponseHeaderParser(responseHeaderMap(connection)).canDownload() && contentSize < 1048576 ? 1 : 0 : -1);
            httpRecord.put("i_mpType", mpType);
            httpRecord.put("i_mpWinner", mpWinner);
            httpRecord.put("i_mpMethod", mpMethod);
            httpRecord.put("s_ATries", aTries);
            httpRecord.put("s_AAAATries", mTries);
            httpRecord.put("s_brotliEnabled", brotliEnabled ? 1 : 0);
            httpRecord.put("s_brotliUsed", brotliUsed ? 1 : 0);
            httpRecord.put("s_requestType", mRequestMethod);

            //persist record
            mAccelerator.insertHttpStats(httpRecord);

            // Losing race attempts are logged but kept out of the counters, so each request is
            // counted once.
            if (connectAttempt == null || connectAttempt.isWinner())
                recordDownloadStats(contentSize, readEnd);
        }

        if (debugPragmaAdded) {
            String imageProduct = headerValueOf(connection, "X-Image-Server-Product");
            boolean aicSupported = !TextUtils.isEmpty(imageProduct) && imageProduct.equalsIgnoreCase("aic");
            debugLog("AkaURLConnection", "AIC", aicSupported);
        }
        if (connectAttempt != null)
            debugLog("AkaURLConnection", "Stats", httpRecord, "MultiPath related info", connectAttempt);
        else
            debugLog("AkaURLConnection", "Stats", httpRecord);

        // Duration and time-to-first-byte are narrowed to int for the beacon. Each metric matching
        // the URL is logged and sent with the request start time.
        if (VocAccelerator.getInstance().isMpulseEnabled()) {
            MapUrlBeaconInfo mapUrlBeaconInfo = new MapUrlBeaconInfo();
            mapUrlBeaconInfo.mUrl = getURL();
            mapUrlBeaconInfo.mContentSize = contentSize;
            mapUrlBeaconInfo.mDuration = (int) readDuration;

            mapUrlBeaconInfo.mConnection = this;
            mapUrlBeaconInfo.mResponseCode = responseCode;
            mapUrlBeaconInfo.mTtfb = (int) ttfb;
            mapUrlBeaconInfo.mTimeStamp = new Date(requestStartTime);

            IAkaMpulse engine = VocAccelerator.getInstance().getMpulseEngine();
            engine.sendBeacon(mapUrlBeaconInfo);
            AkaMetricHandler metricHandler = AkaMetricHandler.getInstance();
            for (String metric : metricHandler.match(getURL().toString())) {
                VocAccelerator.getInstance().logEvent(metric, requestStartTime);
                engine.sendCustomMetric(metric, metricHandler.getMetricValue(metric), new Date(requestStartTime));
            }
        }
    }

    /**
     * Returns an empty string instead of null, so stats fields and stored preferences never hold
     * null.
     */
    private String headerValueOf(URLConnection connection, String key) {
        String val = "";
        try {
            String header = connection.getHeaderField(key);
            if (header != null)
                val = header;
        } catch (Exception e) {
        }
        return val;
    }

    private long requestHeaderBytes() {
        long bodyLength = 0;
        for (Map.Entry<String,String> next : mRequestHeaders.entrySet()) {
            bodyLength += next.getKey().getBytes().length + next.getValue().getBytes().length;
        }
        return (requestBody != null) ? bodyLength + requestBody.size() : bodyLength;
    }

    /**
     * The stream is closed first so completion stats are recorded before the delegate connection
     * goes away.
     */
    @Override
    public void disconnect() {
        closeActiveStream();
        disconnectRaw();
    }

    private void closeActiveStream() {
        if (responseStream != null) {
            try {
                responseStream.close();//close the stream and call AkaURLConnection.onReadComplete(contentSize)
            } catch (Exception ignored) {
            }
        } else {//fire onReadComplete so that underlying connection is closed
            onReadComplete(0);
        }
    }

    private void disconnectRaw() {
        if (delegateConnection != null) {
            try {
                ((HttpURLConnection) delegateConnection).disconnect();//close underlying connection.
            } catch (Exception ignored) {
            }
        }
    }


    /**
     * Goes through getHeaderField, so it also returns null while brotli decoding is active.
     */
    @Override
    public String getContentEncoding() {
        return getHeaderField("Content-Encoding");
    }

    @Override
    public String getHeaderField(String key) {
        // A null key fails at toLowerCase on cached responses and returns null, like any other
        // exception here.
        try {
            connect();
            String value;
            if (responseType == 0) {//cached
                key = key.toLowerCase();
                value = cachedHeaders.get(key);
                // A cookie value that is not a JSON array is returned as stored.
                if (key.equals("set-cookie") || key.equals("set-cookie2")) {//return the first one to maintain compatibility
                    try {
                        value = new JSONArray(value).getString(0);
                    } catch (Exception e) {

                    }
                }
            } else {
                value = delegateConnection.getHeaderField(key);
            }
            // The body has already been decoded, so reporting the original encoding would make
            // callers decode it again.
            if (key != null && key.equalsIgnoreCase("Content-Encoding") && brotliEnabled) {
                return null;
            }
            return value;
        } catch (Exception e) {
            return null;
        }
    }

    @Override
    public Map<String, List<String>> getHeaderFields() {
        try {
            connect();
            Map<String, List<String>> headers;
            if (responseType == 0) {
                headers = toListMap(cachedHeaders, false);
            } else {
                headers = delegateConnection.getHeaderFields();
            }
            // The filtered copy is unmodifiable, while an unfiltered cached response returns a
            // plain mutable map built by toListMap.
            if (headers != null && !headers.isEmpty() && brotliEnabled) {
                Map<String, List<String>> oldValues = headers;
                headers = new HashMap<String, List<String>>();
                for (String oldKey : oldValues.keySet()) {
                    if (oldKey != null && oldKey.equalsIgnoreCase("Content-Encoding"))
                        continue;
                    headers.put(oldKey, oldValues.get(oldKey));
                }
                headers = Collections.unmodifiableMap(headers);
            }
            return headers;
        } catch (Exception e) {
            return Collections.emptyMap();
        }
    }

    /**
     * Returns Response headers pertaining to this request. headers will be in WebResourceResponse compatible format<br>
     * {key1: value1, key2:value2....}
     *
     * @param removeSetCookie Pass true to remove cookie headers or false to keep
     * @return Response headers as <String,String> map
     */
    public Map<String, String> getResponseHeaders(boolean removeSetCookie) {
        // This cached case returns the internal map itself, so changes made by the caller show up
        // in later header lookups.
        if (connected && responseType == 0 && !removeSetCookie)
            return cachedHeaders; //return cached map.
        return AkaHttpUtils.convertToWebViewHeaders(getHeaderFields(), removeSetCookie);
    }

    private boolean checkAltSvc(URLConnection connection) {
        if (connection == null)
            return false;
        try {
            // Nothing is reported without a quic-version header. Example: alt-svc of quic=":443";
            // ma=3600 sets the flag and max age 3600, which stores an expiry 3,600,000 ms from now
            // for the host.
            String altSvc = connection.getHeaderField("alt-svc");
            String quicVersion = connection.getHeaderField("quic-version");
            if (!TextUtils.isEmpty(quicVersion)) {
                boolean quicEnabled = false;
                long maxAge = 0;
                if (!TextUtils.isEmpty(altSvc)) {
                    Logger.d("AkaURLConnection alt-svc received " + altSvc + " quic version " + quicVersion);
                    // The quic test comes first, so a segment containing both words counts only as
                    // quic; a max age that fails to parse ends in the catch and returns false.
                    for (String altSvcKeyVals : altSvc.split(";")) {
                        if (altSvcKeyVals.contains("quic")) {
                            quicEnabled = true;
                        } else if (altSvcKeyVals.contains("ma")) {
                            String[] valuePair = altSvcKeyVals.split("=");
                            maxAge = Long.parseLong(valuePair[1]);
                        }
                    }
                    if (quicEnabled && maxAge > 0) {
                        mAccelerator.updateQuicMaxAge(url.getHost(), System.currentTimeMillis() + maxAge * 1000);
                    }
                }
                return quicEnabled;
            }
        } catch (Exception e) {
            Logger.e("AkaURLConnection", e);
        }
        return false;
    }

    @Override
    public void setRequestProperty(String key, String value) {
        if (connected)
            throw new IllegalStateException("Already connected");
        Objects.requireNonNull(key, "key is null");
        if (key != null && value != null) {
            // x-user-type switches to cache-fill mode and forces a network fetch. For
            // x-akamai-log, parseBoolean does not throw and treats anything but "true" as false.
            if (key.equalsIgnoreCase("x-user-type")) {
                cacheFillRequest = true;
                if (responseType == 0 || responseType == 3) {//no need to serve from cache in preCache mode
                    if (!mIsSecureRequest) {
                        responseType = 1;
                    } else {
                        responseType = 2;
                    }
                }
            } else if (key.equalsIgnoreCase("x-akamai-log")) {//enable/disable akamai logs using  "x-akamai-log" header. value: true / false
                boolean logEnabled = true;
                try {
                    logEnabled = Boolean.parseBoolean(value);
                } catch (Exception e) {
                    //boolean can not be parsed from the string
                }
                akamaiLogEnabled = logEnabled;
            } else {
                mRequestHeaders.put(key, value);
                if (key.equalsIgnoreCase("pragma")) {//enable or disable forced content refresh
                    if (value.toLowerCase().contains("no-cache")) {
                        revalidateRequired = true;
                        if (responseType == 0) {
                            debugLog("AkaURLConnection", "Revalidate cached content");
                            responseType = 3;
                        }
                    }
                } else if (key.equalsIgnoreCase("cache-control")) {
                    // A type of 0 or 3 implies feedItem was found, so the freshness checks below
                    // always have an entry to read.
                    AkaHttpUtils.CacheControlParser ccDirectives = new AkaHttpUtils.CacheControlParser(value);
                    if (ccDirectives.isNoStore()) {//prevent cacheable response on no-store
                        mShouldForegroundCache = false;
                        revalidateRequired = true;
                    }
                    if (ccDirectives.isNoCache() || revalidateRequired) {
                        revalidateRequired = true;
                        if (responseType == 0) {
                            debugLog("AkaURLConnection", "Revalidate cached content");
                            responseType = 3;
                        }
                    } else if (responseType == 0 || responseType == 3) {
                        //go through pre-defined servableAge and expiry checks
                        int minFresh = ccDirectives.getMinFresh();
                        int requestedMaxAge;
                        // Integer.MIN_VALUE from getMinFresh means the directive was absent and
                        // adds nothing. A value of -1 grants stale content and skips the age
                        // check.
                        if (minFresh == Integer.MIN_VALUE) {
                            requestedMaxAge = 0;
                        } else if (minFresh == -1) {
                            // Grant stale content: min-fresh = -1
                            if (responseType == 3)
                                debugLog("AkaURLConnection", "Serve stale content");
                            responseType = 0;
                            return;
                        } else {
                            requestedMaxAge = minFresh;
                        }
                        int serverMaxAge = ccDirectives.getMaxAge();
                        int api_max_age = AkaHttpUtils.getMaxAge(feedItem, mAccelerator.getSharedPreferences());
                        // Example: server max-age 300, configured max age 600 and min-fresh 60
                        // give min(300, 600) + 60 = 360 s. Without a server max-age only the
                        // configured 600 s applies and min-fresh is ignored.
                        int maxAge = (serverMaxAge >= 0) ? Math.min(serverMaxAge, api_max_age) + requestedMaxAge : api_max_age;
                        if (creationTime > feedItem.getRefreshTimeStamp() + TimeUnit.SECONDS.toMillis(maxAge)) {
                            if (responseType == 0)
                                debugLog("AkaURLConnection", "Revalidate cached content");
                            responseType = 3;
                        } else {
                            if (responseType == 3)
                                debugLog("AkaURLConnection", "Serve stale content");
                            responseType = 0;
                        }
                    }
                }
            }
        }
    }

    /**
     * Existing values are joined with ";" and the lookup is case-sensitive. "a" followed by "b"
     * becomes "a;b", and the result goes through setRequestProperty's special-key handling.
     */
    @Override
    public void addRequestProperty(String key, String value) {
        Objects.requireNonNull(key, "key is null");
        if (value != null) {
            if (mRequestHeaders.containsKey(key)) {
                setRequestProperty(key, mRequestHeaders.get(key) + ";" + value);
            } else {
                setRequestProperty(key, value);
            }
        }
    }

    /**
     * Any listed method other than GET moves a cached or revalidating request to the network, even
     * if a later call sets GET again.
     */
    @Override
    public void setRequestMethod(String method) throws ProtocolException {
        if (connected)
            throw new ProtocolException("Already connected");
        for (String s : HTTP_METHODS) {
            if (s.equals(method)) {
                mRequestMethod = method;
                if ((responseType == 0 || responseType == 3) && !method.equals("GET")) {//non-GET requests are served from network
                    debugLog("AkaURLConnection", "non-GET request: Serve from network");
                    if (!mIsSecureRequest) {
                        responseType = 1;
                    } else {
                        responseType = 2;
                    }
                }
                return;
            }
        }
        throw new ProtocolException("Unknown method '" + method + "'; must be one of " + Arrays.toString(HTTP_METHODS));
    }

    @Override
    public String getRequestMethod() {
        return mRequestMethod;
    }

    /**
     * Requires connect() to have run; cached responses report no proxy.
     */
    @Override
    public boolean usingProxy() {
        if (!connected)
            throw new IllegalStateException("Not connected");
        if (responseType == 0) return false;//served from cache
        try {
            if (delegateConnection != null)
                return ((HttpURLConnection) delegateConnection).usingProxy();
        } catch (Exception ignored) {
        }
        return false;
    }

    /**
     * @return true if the response is served from cache.
     * @throws IllegalStateException if it has not yet connected.
     */
    public boolean isResponseFromCache() {
        // Like isUsingMultiPath below, this throws before connect() so callers cannot read an
        // undecided answer.
        if (!connected)
            throw new IllegalStateException("Not connected");
        return responseType == 0;
    }

    /**
     * @return true if multiPath is used to serve the response.
     * @throws IllegalStateException if it has not yet connected.
     */
    public boolean isUsingMultiPath() {
        if (!connected)
            throw new IllegalStateException("Not connected");
        return multiPathUsed;
    }

    @Override
    public void setReadTimeout(int timeoutMillis) {
        if (timeoutMillis < 0)
            throw new IllegalArgumentException("timeoutMillis < 0");
        if (connected)
            throw new IllegalStateException("Already connected");
        mReadTimeout = timeoutMillis;
    }

    @Override
    public void setConnectTimeout(int timeoutMillis) {
        if (timeoutMillis < 0)
            throw new IllegalArgumentException("timeoutMillis < 0");
        if (connected)
            throw new IllegalStateException("Already connected");
        mConnectTimeout = timeoutMillis;
    }

    /**
     * A non-null requestBody means the output stream was already handed out, so the streaming mode
     * can no longer change.
     */
    @Override
    public void setFixedLengthStreamingMode(int contentLength) {
        if (connected || (requestBody != null))
            throw new IllegalStateException("Already connected");
        if (mChunkLength > 0)
            throw new IllegalStateException("Already in chunked mode");
        if (contentLength < 0)
            throw new IllegalArgumentException("contentLength < 0");
        mFixedContentLength = contentLength;
    }

    @Override
    public void setChunkedStreamingMode(int chunkLength) {
        if (connected || requestBody != null)
            throw new IllegalStateException("Already connected");
        if (mFixedContentLength >= 0)
            throw new IllegalStateException("Already in fixed-length mode");
        // A chunk length of zero or less selects a default chunk of 1024 bytes.
        if (chunkLength <= 0) {
            mChunkLength = 1024;
        } else
            mChunkLength = chunkLength;
    }

    @Override
    public OutputStream getOutputStream() throws IOException {
        try {
            // A POST that is not chunked and not yet connected is buffered in memory without
            // connecting, and performRequest later sends the buffer. Otherwise connect() runs
            // first and the delegate's own stream is wrapped.
            boolean outputStreamingEnabled = (mRequestMethod.equals("POST") && (mChunkLength == -1) && !connected);
            if (!outputStreamingEnabled) {
                connect();
            }
            if (requestBody == null) {
                // Cached responses have no request body to write, so null is returned; non-IO
                // failures also return null.
                if (responseType == 0) return null;
                OutputStream outputStream = (outputStreamingEnabled) ? new ByteArrayOutputStream() : delegateConnection.getOutputStream();
                requestBody = new PostBuffer(outputStream, outputStreamingEnabled);
            }
            return requestBody;
        } catch (Exception e) {
            if (e instanceof IOException)
                throw (IOException) e;
            else
                return null;
        }
    }

    /**
     * The cached path reports "OK", matching the 200 from getResponseCode.
     */
    @Override
    public String getResponseMessage() throws IOException {
        try {
            connect();
            if (responseType == 0) return "OK";
            if (delegateConnection != null)
                return ((HttpURLConnection) delegateConnection).getResponseMessage();
        } catch (Exception e) {
            if (e instanceof IOException)
                throw (IOException) e;
        }
        return null;
    }

    /**
     * The type is checked before connect(), so the value decided at that moment applies. A cached
     * response has no error body, and an IOException from connecting also yields null.
     */
    @Override
    public InputStream getErrorStream() {
        InputStream errorStream = null;
        if (responseType == 0) return null;//served from cache. no error
        try {
            connect();
            if (delegateConnection != null)
                errorStream = ((HttpURLConnection) delegateConnection).getErrorStream();
        } catch (IOException ignored) {
        }
        return errorStream;
    }

    /**
     * Lookup is case-sensitive. Switch headers such as x-user-type are never stored, so they read
     * back as null.
     */
    @Override
    public String getRequestProperty(String field) {
        if (connected)
            throw new IllegalStateException("Already connected");
        if (field != null && mRequestHeaders != null) {
            if (mRequestHeaders.containsKey(field))
                return mRequestHeaders.get(field);
        }
        return null;
    }

    @Override
    public Map<String, List<String>> getRequestProperties() {
        if (connected)
            throw new IllegalStateException("Already connected");
        return toListMap(mRequestHeaders, true);
    }

    //--------------others---
    @Override
    public URL getURL() {
        // After connecting this is the delegate's URL, which may carry a server IP in place of the
        // host or the added image query.
        if (delegateConnection != null) {
            return delegateConnection.getURL();
        }
        return super.getURL();
    }

    @Override
    public boolean getInstanceFollowRedirects() {
        return followRedirects;
    }

    /**
     * Cached responses keep headers in an unordered map, so positional access returns null for
     * them.
     */
    @Override
    public String getHeaderFieldKey(int position) {
        try {
            connect();
            if (responseType == 0) return null; //served from cache.
            return delegateConnection.getHeaderFieldKey(position);
        } catch (Exception e) {
            return null;
        }
    }

    @Override
    public String getHeaderField(int position) {
        try {
            connect();
            if (responseType == 0) return null; //served from cache.
            return delegateConnection.getHeaderField(position);
        } catch (Exception e) {
            return null;
        }
    }
    //------- WebView Handling------//
    protected boolean mShouldForegroundCache;

    /**
     * True only for a non-cache-fill network GET with foreground caching allowed and a 200
     * response; the getResponseCode call here connects the request if needed.
     */
    protected boolean shouldForegroundCache() {
        boolean serveFromCache = !cacheFillRequest && mShouldForegroundCache && responseType != 0 && mRequestMethod.equals("GET");
        if (!serveFromCache) return false;
        int code = 0;
        try {
            code = getResponseCode();
        } catch (Exception ignored) {
        }
        if (code != 200) return false;
        return true;
    }


    //---------------private methods

    private Map<String, List<String>> toListMap(Map<String, String> requestProperties, boolean keepCookie) {
        // Unless keepCookie is true, cookie headers stored as JSON arrays are expanded into one
        // list entry per cookie; every other header becomes a one-element list.
        Map<String, List<String>> mapOfLists = new HashMap<>();
        for (Map.Entry<String, String> entry : requestProperties.entrySet()) {
            String key = entry.getKey();
            String value = entry.getValue();
            List<String> itVals = new ArrayList<>();
            if ((key.equalsIgnoreCase("set-cookie") || key.equalsIgnoreCase("set-cookie2")) && !keepCookie)
                itVals = parseCookieList(value);
            else
                itVals.add(value);
            mapOfLists.put(entry.getKey(), itVals);
        }
        return mapOfLists;
    }

    /**
     * An unparsable value yields an empty list, so that cookie header appears with no values.
     */
    private List<String> parseCookieList(String value) {
        List<String> result = new ArrayList<>(1);
        try {
            JSONArray jsonArray = new JSONArray(value);
            for (int i = 0; i < jsonArray.length(); i++) {
                result.add(jsonArray.getString(i));
            }
        } catch (Exception ignored) {
        }
        return result;
    }


    /**
     * Runs only while collection is on and never for cache-fill requests. Load time is measured
     * from requestStartTime and is 0 when that is unset.
     */
    private void recordDownloadStats(long contentSize, long readTime) {
        if (!debugLogEnabled)
            return;
        if (cacheFillRequest)
            return;
        long loadTime = 0;
        if (readTime > requestStartTime && requestStartTime > 0)
            loadTime = readTime - requestStartTime;
        synchronized (STATS_LOCK) {
            if (responseType == 0) {// served from cache
                CACHED_REQUESTS++;
                CACHED_DOWNLOAD_SZ += contentSize;
                CACHED_LOAD_TIME += loadTime;
            } else {
                NETWORK_REQUESTS++;
                NETWORK_DOWNLOAD_SZ += contentSize;
                NETWORK_LOAD_TIME += loadTime;
            }
        }
    }

    public static void disableDebugLog() {
        debugLogEnabled = false;
    }

    /**
     * Zeroing happens without STATS_LOCK, so it can interleave with a concurrent update from
     * recordDownloadStats.
     */
    public static void resetDebugLog() {
        debugLogEnabled = true;
        NETWORK_REQUESTS = 0;
        CACHED_REQUESTS = 0;
        NETWORK_DOWNLOAD_SZ = 0;
        CACHED_DOWNLOAD_SZ = 0;
        NETWORK_LOAD_TIME = 0;
        CACHED_LOAD_TIME = 0;
    }

    private InputStream decodeStream(InputStream inputStream) throws IOException {
        InputStream decompressStr = inputStream;
        if (delegateConnection != null && delegateConnection.getContentEncoding() != null) {
            // Each listed encoding wraps the previous stream in header order; tokens other than br
            // and gzip leave the stream as it is.
            String[] decodingList = delegateConnection.getContentEncoding().split("\\s*,\\s*");
            for (String encoding : Arrays.asList(decodingList)) {
                switch (encoding) {
                    case "br": {
                        decompressStr = mAccelerator.getBrotliDecoder().getDecodedStream(decompressStr);

                        brotliUsed = true;
                        break;
                    }
                    case "gzip":
                        decompressStr = new GZIPInputStream(decompressStr);
                        break;
                }
            }
        }

        return decompressStr;
    }


}
