/*
 * Keeps one process-wide accelerator that, once init runs, holds the connectivity and telephony
 * services, an activity lifecycle listener, and optional QUIC, Brotli and mpulse engines that are
 * loaded by reflection only when their classes are on the class path. A single-thread executor
 * runs the slow setup, feed cache changes and most analytics inserts in the order they were
 * submitted, so work queued after init sees a finished setup. Boolean capability flags come from a
 * secure store and are memoised in capabilityCache. getHeaderString joins those flags with network
 * type, carrier, memory class, receive buffer size and signal level into one semicolon-separated
 * value. Activity resume and pause callbacks drive the foreground flag, the FG_/BG_ session id and
 * session stats, and each analytics row written through the content resolver advances a counter
 * that triggers an upload at a threshold.
 */
package com.akamai.android.sdk.net;

import android.app.Activity;
import android.app.Application;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.telephony.PhoneStateListener;
import android.telephony.SignalStrength;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

import com.akamai.android.impulse.IAkaMpulse;
import com.akamai.android.sdk.Logger;
import com.akamai.android.sdk.VocService;
import com.akamai.android.sdk.brotliinter.IAkaBrotli;
import com.akamai.android.sdk.cronet.IAkaCronetEngine;
import com.akamai.android.sdk.db.AnaProviderContract;
import com.akamai.android.sdk.internal.AnaCacheService;
import com.akamai.android.sdk.internal.AnaNetworkQualityStatus;
import com.akamai.android.sdk.internal.AnaServiceUtil;
import com.akamai.android.sdk.model.AnaFeedItem;
import com.akamai.android.sdk.util.AnaDiskUtils;
import com.akamai.android.sdk.util.AnaUtils;

import java.io.BufferedReader;
import java.io.FileInputStream;
import java.io.InputStreamReader;
import java.lang.reflect.Constructor;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.Map;
import java.util.Set;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Almost every member reads appContext, securePrefs, netUtils or the system services, and these
 * stay null until init has run once.
 */
public class VocAccelerator {

    private Context appContext;
    /**
     * Created eagerly when the class loads; the private constructor makes this the only instance.
     */
    private static final VocAccelerator sInstance = new VocAccelerator();

    private SecureStore securePrefs;
    private TelephonyManager telephonyManager;
    private ConnectivityManager connectivityManager;
    /**
     * Written from lifecycle callbacks on the main thread and read by executor tasks through
     * getSessionId, hence volatile.
     */
    private volatile boolean inForeground;
    /**
     * Stays -1 until createLifecycleCallbacks seeds it; each resume then overwrites it, and each
     * pause measures from it.
     */
    private long lastForegroundTs = -1;
    private Application.ActivityLifecycleCallbacks lifecycleCallbacks;
    /**
     * Open timed events keyed by name, guarded by the synchronized startEvent and stopEvent;
     * starting a name twice keeps only the later start.
     */
    private HashMap<String, PendingEvent> pendingEvents = new HashMap<>();
    /**
     * A single worker thread, so tasks run one at a time in submission order; setup, feed changes
     * and inserts never overlap each other.
     */
    private ExecutorService executor = Executors.newSingleThreadExecutor();
    /**
     * Memo of boolean secure preferences; a cached value hides later store changes until
     * clearCapabilities empties it.
     */
    private Hashtable<String, Boolean> capabilityCache = new Hashtable<>();
    /**
     * Stays null until the setup task builds it, and getHeaderString skips it while it is empty.
     */
    private transient volatile String deviceInfo;
    /**
     * Current signal level from the listener, with -1 meaning no reading; stopping the listener
     * puts it back to -1.
     */
    private transient volatile int radioConnStrength = -1;
    private final FeedManager feedManager = new FeedManager();
    /**
     * QUIC host to absolute expiry in epoch milliseconds, compared with System.currentTimeMillis
     * when the engine is rebuilt.
     */
    private ConcurrentHashMap<String, Long> quicMaxAges = new ConcurrentHashMap<>();
    /**
     * Empty until the setup task assigns a UUID, and replaced on every activity resume.
     */
    private volatile String sessionId = "";
    /**
     * Receive buffer maximum per network subtype; only successful parses are stored.
     */
    private Hashtable<Integer, Long> rmemMaxCache = new Hashtable<>();
    private SharedPreferences sharedPreferences;
    private AkaNetUtils netUtils;
    private PhoneStateListener signalListener;
    /**
     * Package name, with "/" and the host app version appended when a version is known.
     */
    public static String sPackageName;
    private AkaMultiPathHandler multiPathHandler;
    private IAkaCronetEngine cronetEngine;
    private IAkaMpulse mpulseEngine;
    private IAkaBrotli brotliDecoder;
    /**
     * Number of analytics inserts since the last upload was queued.
     */
    private int uploadCounter;
    /**
     * Makes init run its body only once per process.
     */
    private boolean initialized = false;

    private VocAccelerator() {
    }

    public static VocAccelerator getInstance() {
        return sInstance;
    }

    /**
     * Synchronized and guarded by initialized, so repeat or concurrent calls do nothing. The cheap
     * service lookups run on the caller's thread. The reflection loading, key storage and file
     * reads are queued on the executor, so the caller returns before they finish.
     */
    public synchronized void init(final Context context, VocService vocService) {
        if (!initialized) {
            // The application context is kept instead of the given one so the singleton outlives
            // any activity; every line below depends on it.
            this.appContext = context.getApplicationContext();
            connectivityManager = (ConnectivityManager) appContext.getSystemService(Context.CONNECTIVITY_SERVICE);
            telephonyManager = (TelephonyManager) appContext.getSystemService(Context.TELEPHONY_SERVICE);
            securePrefs = new SecureStore(appContext);
            // Casts appContext to Application, so it has to come after appContext is set.
            registerActivityLifecyleListener();
            multiPathHandler = new AkaMultiPathHandler(appContext);
            sharedPreferences = AnaUtils.getSDKSharedPreferences(appContext);
            netUtils = new AkaNetUtils(connectivityManager);
            String hostAppVersion = AnaUtils.getHostAppVersion(appContext);
            // For example, package "com.example.app" with version "2.1" gives
            // "com.example.app/2.1", and an empty version gives just "com.example.app".
            sPackageName = appContext.getPackageName() + (TextUtils.isEmpty(hostAppVersion) ? "" : "/" + hostAppVersion);
            executor.submit(new Runnable() {
                @Override
                public void run() {
                    // Installs the default protocol handlers only when the service registration is
                    // active.
                    setup3rdPartyHandler();
                    // Reads use_brotli from securePrefs, which was created on the caller thread
                    // before this task could start.
                    initCronetEngine();
                    new CipherProvider(appContext).storeKey();
                    netUtils.init(appContext);
                    //build device info
                    buildDeviceInfo();
                    //listen to signal strength
                    addOrRemoveSigStrengthListener(true);
                    //init brotli
                    initBrotli();
                    //reset last config check when the build version changed
                    if (!AnaUtils.getBuildVersion().equalsIgnoreCase(AnaUtils.getOldBuildVersion(appContext))) {
                        // Writes config_ts as 0 in the SDK shared preferences.
                        resetConfigTimestamp();
                    }
                    // Until this runs, getSessionId returns just "FG_" or "BG_" with no id after
                    // it.
                    sessionId = UUID.randomUUID().toString();
                    // Runs last, after the secure store and key are ready, because it may register
                    // using a stored license.
                    initMpulse();
                }
            });
            // Queued after the setup task, so the single worker only initialises the feed manager
            // once setup has finished.
            initializeFeedManager();
            initialized = true;
        }
    }

    public IAkaCronetEngine getCronetEngine() {
        return cronetEngine;
    }

    /**
     * expiry is an absolute time in milliseconds, and a later call for the same host replaces the
     * earlier value.
     */
    public void updateQuicMaxAge(final String quicHost, long expiry) {
        quicMaxAges.put(quicHost, expiry);
    }

    /**
     * Loads the QUIC engine by class name so the optional library is needed only at run time. If
     * the class is missing, cronetEngine stays null, and every later QUIC branch checks for null.
     */
    public void initCronetEngine() {
        // see if we have cronet engine
        try {
            Class<?> cls = Class.forName("com.akamai.android.sdk.quic.AkaCronetEngineImpl");
            Constructor<?> ctor = cls.getConstructor(Context.class);
            cronetEngine = (IAkaCronetEngine) ctor.newInstance(appContext);
            //check if we have brotli enabled
            boolean isBrotliEnabled = getSecurePreferenceBoolean("use_brotli", false);
            cronetEngine.buildEngine(null, isBrotliEnabled);
        } catch (ClassNotFoundException e) {
            Logger.d("VocAcceleratorakamai-cronet-lib not added to class path");
        } catch (Exception e) {
            Logger.d("VocAccelerator Unable to initialize cronet library " + e);
        }
    }

    /**
     * Rebuilds the engine, passing only the hosts whose hint has not expired. For example, hints
     * a→now+1000 and b→now−1 give [a]. If every hint has expired, it still rebuilds with an empty
     * list. With no hints at all, it rebuilds with null only when refresh is true; the foreground
     * task passes false.
     */
    public void initCronetWithHints(boolean refresh) {
        //check if we have brotli enabled
        boolean isBrotliEnabled = getSecurePreferenceBoolean("use_brotli", false);
        if (cronetEngine != null && !quicMaxAges.isEmpty()) {
            ArrayList<String> quicHosts = new ArrayList<>();
            for (Map.Entry<String, Long> pair : quicMaxAges.entrySet()) {
                if (pair.getValue() > System.currentTimeMillis()) {
                    //this hint is still valid
                    quicHosts.add(pair.getKey());
                }
            }
            cronetEngine.buildEngine(quicHosts, isBrotliEnabled);
        } else if (cronetEngine != null && refresh) {
            cronetEngine.buildEngine(null, isBrotliEnabled);
        }
    }

    /**
     * Any failure, including a missing class, is only logged, and mpulseEngine may then stay null.
     * Registration happens here only when use_mpulse is true, using the stored license and server
     * URL.
     */
    private void initMpulse() {
        try {
            Class<?> cls = Class.forName("com.soasta.mpulse.android.AkaMpulseImpl");
            Constructor<?> ctor = cls.getConstructor();
            mpulseEngine = (IAkaMpulse) ctor.newInstance();
            boolean isMpulseEnabled = getSecurePreferenceBoolean("use_mpulse", false);
            if (isMpulseEnabled) {
                String license = getSecurePreferenceString("mpulse_license", "");
                String callbackUrl = getSecurePreferenceString("mpulse_server_url", null);
                // mpulseEngine is already set at this point, so registerMpulse takes its else
                // branch and does not call back into initMpulse.
                registerMpulse(license, callbackUrl);
            }
        } catch (Exception e) {
            Logger.dd("mPulse not setup. Check integration guide on setup guidelines." + e);
        }
    }

    /**
     * When no engine is loaded yet, this only calls initMpulse. That call registers with the
     * stored preferences, and only if use_mpulse is true, so the arguments given here are not used
     * on that path.
     */
    public void registerMpulse(String licenseKey, String callbackURL) throws MalformedURLException {
        if (mpulseEngine == null) {
            initMpulse();
        } else {
            //load white list patterns
            AkaMetricHandler.getInstance().loadPatterns(appContext);
            URL mpUrl = null;
            // A null or empty callback URL passes null to the engine; a malformed one throws
            // MalformedURLException to the caller before initialisation.
            if (callbackURL != null && callbackURL.length() > 0) {
                mpUrl = new URL(callbackURL);
            }
            mpulseEngine.initializeWithAPIKey(licenseKey, mpUrl, appContext);
        }
    }

    /**
     * Returns null whenever use_mpulse is false, even if an engine was loaded. isMpulseEnabled
     * below only checks that one was loaded.
     */
    public IAkaMpulse getMpulseEngine() {
        boolean isMpulseEnabled = getSecurePreferenceBoolean("use_mpulse", false);
        return isMpulseEnabled ? mpulseEngine : null;
    }

    public boolean isMpulseEnabled() {
        return mpulseEngine != null;
    }

    /**
     * Builds the carrier and memory-class part of the header. For example, carrier "Foo/123,45"
     * and 1.5 GB of RAM give "carrier=Foo/123,45;devicetype=2". An unknown carrier or memory size
     * drops that part, and both unknown give an empty string.
     */
    private void buildDeviceInfo() {
        StringBuilder infoStr = new StringBuilder();
        int deviceClass = 0;
        String carrierInfo = getCarrierInfo();
        if (!TextUtils.isEmpty(carrierInfo)) {
            infoStr.append("carrier=");
            infoStr.append(carrierInfo);
        }
        //parse for memory size
        float totalRam = readTotalMemoryGb();
        // At most 1 GB maps to class 1, at most 2 GB to class 2, and anything larger to 3; the -1
        // returned on failure skips devicetype entirely.
        if (totalRam > 0) {
            if (totalRam <= 1) {
                deviceClass = 1;
            } else if (totalRam <= 2) {
                deviceClass = 2;
            } else {
                deviceClass = 3;//above 2gb
            }
            if (infoStr.length() > 0) {
                infoStr.append(";");
            }
            infoStr.append("devicetype=");
            infoStr.append(deviceClass);
        }
        // Uses the same class-wide lock as updateFeedStats; the field is also volatile for readers
        // that do not lock.
        synchronized (VocAccelerator.class) {
            deviceInfo = infoStr.toString();
        }
    }

    /**
     * Reads the first line of /proc/meminfo that starts with memtotal (any case) and converts its
     * kB value to GB. For example, "MemTotal: 3940000 kB" gives 3940000 / 1048576 ≈ 3.76. It
     * returns -1 when the line is missing, fails to parse or holds a value that is not positive.
     */
    private float readTotalMemoryGb() {
        float memGb = -1;
        BufferedReader bufferedReader = null;
        try {
            bufferedReader = new BufferedReader(new InputStreamReader(new FileInputStream("/proc/meminfo")));
            String line;
            while ((line = bufferedReader.readLine()) != null) {
                if (line.toLowerCase().startsWith("memtotal")) {
                    // Splitting on runs of whitespace puts the label in tokens[0] and the kB
                    // number in tokens[1].
                    String[] tokens = line.split("\\s+");
                    float totRamGb = Integer.parseInt(tokens[1]) / (1024f * 1024); //mem is kb and converting to gb
                    if (totRamGb > 0) {
                        memGb = totRamGb;
                    }
                    // Only the first matching line is used.
                    break;
                }
            }
        } catch (Exception e) {
            memGb = -1;
        } finally {
            // Close failures are swallowed so they cannot replace the value already computed.
            try {
                if (bufferedReader != null) {
                    bufferedReader.close();
                }
            } catch (Exception e) {

            }
        }
        return memGb;
    }

    /**
     * Creates the service through VocService.createVocService to read its registration status, and
     * installs the protocol setup only while that status is active.
     */
    public void setup3rdPartyHandler() {
        if (VocService.createVocService(appContext).getRegistrationStatus().isActive()) {
            DefaultProtocolSetup.setup();
        } else {
            Logger.dd("Skip def protocol setup");
        }
    }

    public AkaURLConnection openAkaUrlConnection(URL url, boolean useGPSPin) {
        return new AkaURLConnection(url, useGPSPin);
    }

    /**
     * The shared worker; tasks submitted here queue behind setup and every other pending task.
     */
    public ExecutorService getHandler() {
        return executor;
    }

    /**
     * Runs on the worker so feed loading does not block the caller, and so it is ordered with
     * onDelete and onClearCache.
     */
    public void initializeFeedManager() {
        executor.submit(new Runnable() {
            @Override
            public void run() {
                feedManager.init(appContext);
            }
        });
    }

    /**
     * onInsert and onUpdate call the feed manager on the caller's thread, while onDelete and
     * onClearCache go through the worker.
     */
    public void onInsert(final String key, final String value) {
        feedManager.insert(key, value);
    }

    public void onUpdate(final String key, final boolean isWifi) {
        feedManager.update(key, isWifi);
    }

    /**
     * A null set is ignored; otherwise each URL is removed one at a time on the worker.
     */
    public void onDelete(final Set<String> keys) {
        executor.submit(new Runnable() {
            @Override
            public void run() {
                if (keys != null) {
                    for (String url : keys) {
                        feedManager.remove(url);
                    }
                }
            }
        });
    }

    public void onClearCache() {
        executor.submit(new Runnable() {
            @Override
            public void run() {
                feedManager.clear();
            }
        });
    }

    public boolean isURLCachedAndReady(String url) {
        return feedManager.isCachedAndReady(url);
    }

    public SharedPreferences getSharedPreferences() {
        return sharedPreferences;
    }

    public AkaNetUtils getNetUtils() {
        return netUtils;
    }

    protected ConnectivityManager getConnectivityManager() {
        return connectivityManager;
    }

    /**
     * Returns the cached value when there is one. Otherwise it reads the store and caches the
     * result, so later store changes are not seen until clearCapabilities. If the read throws, for
     * example because init has not created securePrefs yet, the default is returned and nothing is
     * cached, so a later call reads the store again.
     */
    public boolean getSecurePreferenceBoolean(String key, boolean defaultValue) {
        if (capabilityCache.containsKey(key)) {
            return capabilityCache.get(key);
        }
        try {
            boolean value = securePrefs.getBoolean(key, defaultValue);
            capabilityCache.put(key, value);
            return value;
        } catch (Exception e) {
            // The error is logged only when the cause is a missing init; other failures fall
            // through silently.
            if (securePrefs == null) {
                Logger.e("SDK not initialized. Call VocService.createVocService() from your Application class or Base Activity class");
            }
        }
        return defaultValue;
    }

    /**
     * Unlike the boolean variant, this reads the store every time and caches nothing; any failure
     * prints a stack trace and returns the default.
     */
    public String getSecurePreferenceString(String key, String defaultValue) {
        try {
            return securePrefs.getString(key, defaultValue);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return defaultValue;
    }

    public FeedManager getFeedManager() {
        return feedManager;
    }

    /**
     * Forces the next getSecurePreferenceBoolean for every key to read the secure store again.
     */
    public void clearCapabilities() {
        capabilityCache.clear();
    }

    public AkaMultiPathHandler getMultiPathHandler() {
        return multiPathHandler;
    }

    /**
     * Builds the connection header from network type, quality (v, tpresult, rtt), appdata,
     * prepositioned, websdk, device info, rwnd, cqi and the optimization list, in that order. For
     * example:
     * "type=wifi;v=tpv1;tpresult=2;rtt=80;appdata=com.example;websdk=19.2.2;rwnd=6291456;optimization=transport,quic".
     * Only the optimization part has no trailing semicolon.
     */
    public String getHeaderString(boolean bypassPrePositioned) {
        AnaNetworkQualityStatus nqStatus = AnaServiceUtil.getNetworkQuality(appContext);
        final StringBuilder headerStr = new StringBuilder();
        //build network info string
        String networkInfo = getNetworkTypeInfo();
        if (!networkInfo.isEmpty()) {
            headerStr.append(networkInfo);
        }
        // A quality of -1 means no measurement, so the whole quality block is left out; rtt is
        // added only when it is positive.
        if (nqStatus.networkQuality != -1) {
            headerStr.append("v=");
            headerStr.append("tpv1");
            headerStr.append(";");
            headerStr.append("tpresult=");
            headerStr.append(nqStatus.networkQuality);
            headerStr.append(";");
            if (nqStatus.rtt >0) {
                headerStr.append("rtt=");
                headerStr.append(nqStatus.rtt);
                headerStr.append(";");
            }
        }
        Context context = appContext.getApplicationContext();
        String packageName = context.getPackageName();
        if (!TextUtils.isEmpty(packageName)) {
            headerStr.append("appdata=");
            headerStr.append(packageName);
            headerStr.append(";");
        }
        boolean useAic = getSecurePreferenceBoolean("use_aic", false);
        // prepositioned=true is added when the caller asks to bypass it or when use_aic is off.
        if (bypassPrePositioned || !useAic) {
            headerStr.append("prepositioned" + "=" + true + ";");
        }
        headerStr.append("websdk=");
        headerStr.append("19.2.2");
        headerStr.append(";");
        if (!TextUtils.isEmpty(deviceInfo)) {
            headerStr.append(deviceInfo);
            headerStr.append(";");
        }
        // The receive window is left out when getRmemMax returns 0, for example when offline or
        // when the buffer sizes could not be read.
        long rMax = getRmemMax();
        if (rMax > 0) {
            headerStr.append("rwnd=");
            headerStr.append(rMax);
            headerStr.append(";");
        }
        // Reading the volatile field once means the check and the appended value are the same
        // reading; level 0 and the -1 default both omit cqi.
        int sigStr = radioConnStrength;
        if (sigStr > 0) {
            headerStr.append("cqi=");
            headerStr.append(sigStr);
            headerStr.append(";");
        }
        //now add optimization list
        boolean useOpt = getSecurePreferenceBoolean("transport_opt", false);
        // QUIC counts only when the flag is set and the reflected engine actually loaded.
        boolean useQuic = getSecurePreferenceBoolean("use_quic", false) && getCronetEngine() != null;

        // transport alone gives "optimization=transport", both give "optimization=transport,quic",
        // QUIC alone gives "optimization=quic", and neither adds nothing.
        if(useOpt) {
            headerStr.append("optimization=transport");
            if(useQuic) {
                headerStr.append(",quic");
            }
        }else if(useQuic) {
            headerStr.append("optimization=quic");
        }

        // The filtered value is also kept under last_conn_header_string, so the stored copy always
        // matches what was returned.
        String finalString = stripControlChars(headerStr).toString();
        sharedPreferences.edit().putString("last_conn_header_string", finalString).apply();
        return finalString;
    }

    /**
     * Returns the third comma-separated TCP buffer value for the active connected network, cached
     * per subtype. For example, "4096,87380,6291456,4096,16384,4194304" gives 6291456. It returns
     * 0 when disconnected or on any failure, and a failed parse is not cached, so the next call
     * tries again.
     */
    public long getRmemMax() {
        long rmemMax = 0;
        try {
            NetworkInfo activeNetworkInfo = connectivityManager.getActiveNetworkInfo();
            if (activeNetworkInfo != null && activeNetworkInfo.isConnected()) {
                int subtype = activeNetworkInfo.getSubtype();
                Long value = rmemMaxCache.get(subtype);
                if (value == null) {
                    value = 0l;
                    String buffSizes = AnaUtils.getTcpBuffSizes(connectivityManager, appContext, activeNetworkInfo);
                    if (!TextUtils.isEmpty(buffSizes)) {
                        try {
                            String[] parts = buffSizes.split(",");
                            value = Long.parseLong(parts[2]);
                            rmemMaxCache.put(subtype, value);
                        } catch (Exception e) {

                        }
                    }
                }
                rmemMax = value;
            }
        } catch (Exception e) {

        }
        return rmemMax;
    }

    /**
     * Joins the operator name with the operator code split after three characters. For example,
     * "Foo" and "12345" give "Foo/123,45". It returns "" when either value is empty or when
     * anything throws, such as a code shorter than three characters.
     */
    private String getCarrierInfo() {
        if (telephonyManager != null) {
            try {
                //carrier info is the reported telephony operator name and mcc,mnc
                String carrier = telephonyManager.getNetworkOperatorName();
                if (!TextUtils.isEmpty(carrier)) {
                    String mccMnc = telephonyManager.getNetworkOperator();
                    if (!TextUtils.isEmpty(mccMnc)) {
                        StringBuilder sb = new StringBuilder();
                        sb.append(carrier);
                        sb.append("/");
                        sb.append(mccMnc.substring(0, 3));
                        sb.append(",");
                        sb.append(mccMnc.substring(3));
                        return sb.toString();
                    }
                }
            } catch (Exception e) {

            }
        }
        return "";
    }

    /**
     * Asks netUtils first and falls back to ConnectivityManager when the type is empty, or when it
     * is cell with no subtype. Wi-Fi is checked before mobile. The result looks like "type=wifi;"
     * or "type=cell/<generation>;", and is "" when neither source reports a connected network.
     */
    private String getNetworkTypeInfo() {
        StringBuilder sb = new StringBuilder();
        String networkType = netUtils.getNetworkType();// legacy
        String cellSubType = "";
        if (networkType.equals("cell")) {
            cellSubType = netUtils.getCellSubType();
        }
        //resort to network manager info
        if (networkType.isEmpty() || (networkType.equals("cell") && cellSubType.isEmpty())) {
            //we can't get information using legacy approach
            NetworkInfo netInfo = AnaUtils.getNetworkInfo(connectivityManager, ConnectivityManager.TYPE_WIFI);
            if (netInfo != null && netInfo.isConnected()) {
                networkType = "wifi";
            } else {
                netInfo = AnaUtils.getNetworkInfo(connectivityManager, ConnectivityManager.TYPE_MOBILE);
                if (netInfo != null && netInfo.isConnected()) {
                    networkType = "cell";
                    int subtype = netInfo.getSubtype();
                    cellSubType = AnaUtils.getNetworkGen(subtype);
                }
            }
        }
        if (!TextUtils.isEmpty(networkType)) {
            sb.append("type=");
            sb.append(networkType);
            if (networkType.equals("cell") && !cellSubType.isEmpty()) {
                sb.append("/");
                sb.append(cellSubType);
            }
            sb.append(";");
            return sb.toString();
        }
        return "";
    }

    public void submitTask(Runnable task) {
        executor.submit(task);
    }

    /**
     * Returns -1 when there has been no reading or the listener is stopped.
     */
    protected int getSignalStrength() {
        return radioConnStrength;
    }

    /**
     * Does nothing if callbacks already exist; the callbacks object must be created before it can
     * be registered.
     */
    public synchronized void registerActivityLifecyleListener() {
        if (lifecycleCallbacks == null) {
            createLifecycleCallbacks();
            ((Application) appContext).registerActivityLifecycleCallbacks(lifecycleCallbacks);
        }
    }

    /**
     * The foreground flag is cleared as well, so getSessionId reports BG_ after unregistering.
     */
    public synchronized void unregisterActivityLifecyleListener() {
        if (lifecycleCallbacks != null) {
            ((Application) appContext).unregisterActivityLifecycleCallbacks(lifecycleCallbacks);
            lifecycleCallbacks = null;
        }
        inForeground = false;
    }

    /**
     * Adding requires the transport_opt flag, but removing is always carried out.
     */
    public synchronized void addOrRemoveSigStrengthListener(final boolean addOrRemove) {
        if (addOrRemove) {
            if (!getInstance().getSecurePreferenceBoolean("transport_opt", false)) {
                return;
            }
            startSignalListener();
        } else {
            stopSignalListener();
        }
    }



    /**
     * Only runs on API 23 (M) and later, the same level toSignalLevel needs, and does nothing if a
     * listener is already registered.
     */
    synchronized void startSignalListener() {
        if (telephonyManager != null && signalListener == null) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                ensureSignalListener();
            }
        }
    }

    synchronized void stopSignalListener() {
        try {
            // Reset before unregistering, so the header drops cqi even if the unregister call
            // throws.
            radioConnStrength = -1;
            if (telephonyManager != null && signalListener != null) {
                telephonyManager.listen(signalListener, PhoneStateListener.LISTEN_NONE);
                signalListener = null;
            }
        } catch (Exception e) {
            //do nothing
        }
    }

    /**
     * A PhoneStateListener built on a thread without a Looper cannot deliver callbacks, so from
     * the worker thread the registration is posted to the main looper.
     */
    private void ensureSignalListener() {
        if (android.os.Looper.myLooper() != null) {
            registerSignalListener();
        } else {
            new Handler(appContext.getMainLooper()).post(new Runnable() {
                @Override
                public void run() {
                    registerSignalListener();
                }
            });
        }
    }

    /**
     * Synchronized with a null re-check, so a registration posted late cannot add a second
     * listener.
     */
    private synchronized void registerSignalListener() {
        try {
            if (signalListener == null) {
                signalListener = new PhoneStateListener() {
                    @Override
                    public void onSignalStrengthsChanged(SignalStrength signalStrength) {
                        synchronized (this) {
                            try {
                                radioConnStrength = toSignalLevel(signalStrength);
                            } catch (Exception e) {
                                //do nothing
                            }
                        }
                    }
                };
                telephonyManager.listen(signalListener, PhoneStateListener.LISTEN_SIGNAL_STRENGTHS);
            }
        } catch (Exception e) {
            //do nothing
        }
    }

    /**
     * Maps the telephony reading to the platform's 0–4 level, and gives -1 below API 23 or on any
     * error.
     */
    private int toSignalLevel(final SignalStrength signalStrength) {
        int signalLevel = -1;
        try {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                signalLevel = signalStrength.getLevel();
            }
        } catch (Exception e) {
            //do nothing
        }
        return signalLevel;
    }

    /**
     * Seeds lastForegroundTs so that a pause arriving before any resume still measures from a real
     * start time.
     */
    private void createLifecycleCallbacks() {
        lastForegroundTs = AnaUtils.getCurrentUTCTimeInMillis();
        lifecycleCallbacks = new Application.ActivityLifecycleCallbacks() {
            @Override
            public void onActivityCreated(Activity activity, Bundle bundle) {
            }

            @Override
            public void onActivityStarted(Activity activity) {

            }

            // On each resume it marks the app as foreground, queues the cache and QUIC refresh
            // task, and records the foreground time. It re-runs the service lookup only when a
            // lookup timestamp exists but the lookup is not done, and it starts a new session id.
            @Override
            public void onActivityResumed(Activity activity) {
                lastForegroundTs = AnaUtils.getCurrentUTCTimeInMillis();
                inForeground = true;
                executor.submit(foregroundCacheTask);
                AnaServiceUtil.updateLastFgTs(appContext, lastForegroundTs);
                //see if we need to do look up after coming to foreground
                SharedPreferences prefs = AnaUtils.getSDKSharedPreferences(appContext);
                long lastCfgTs = prefs.getLong("lookup_ts", 0);
                if (lastCfgTs > 0 && !AnaUtils.isLookupDone(appContext))
                    VocService.createVocService(appContext);
                //changing sessionId
                sessionId = UUID.randomUUID().toString();
            }

            // Duration runs from the last resume; for example, a resume at 1000 and a pause at
            // 4000 give 3000 ms. The stats task is queued before the flag is cleared, and it is
            // named after the activity's local class name.
            @Override
            public void onActivityPaused(Activity activity) {
                long duration = AnaUtils.getCurrentUTCTimeInMillis() - lastForegroundTs;
                executor.submit(createSessionStatsTask(lastForegroundTs, duration, activity.getLocalClassName()));
                inForeground = false;
            }

            @Override
            public void onActivityStopped(Activity activity) {

            }

            @Override
            public void onActivitySaveInstanceState(Activity activity, Bundle bundle) {

            }

            @Override
            public void onActivityDestroyed(Activity activity) {

            }
        };
    }

    public boolean isAppInForeground() {
        return inForeground;
    }

    /**
     * Returns "FG_" or "BG_" followed by the UUID; the prefix reflects the state at call time, not
     * when the event happened.
     */
    public String getSessionId() {
        if (inForeground) {
            return "FG_" + sessionId;
        } else {
            return "BG_" + sessionId;
        }
    }

    /**
     * The row is stored when store_session is on or when the registration is not active; the check
     * runs on the worker, not in the callback.
     */
    private Runnable createSessionStatsTask(final long startTs, final long duration, final String sessionName) {
        return new Runnable() {
            @Override
            public void run() {
                boolean allowSessionStore = getInstance().getSecurePreferenceBoolean("store_session", false);
                if ((allowSessionStore) || (!VocService.createVocService(appContext).getRegistrationStatus().isActive())) {
                    insertActivitySession(startTs, duration, sessionName);
                }
            }
        };
    }


    public Context getAppContext() {
        return appContext;
    }

    /**
     * Records the start time and connection type under the name, and marks the name as the mpulse
     * view group whenever an engine is loaded.
     */
    public synchronized void startEvent(String eventName, long timestamp) {
        PendingEvent pendingEvent = new PendingEvent();
        pendingEvent.startTs = timestamp;
        pendingEvent.connectionType = AkaHttpUtils.getConnectionType(connectivityManager);
        pendingEvents.put(eventName, pendingEvent);
        if (isMpulseEnabled()) {
            //now set this as a view group
            mpulseEngine.setViewGroup(eventName);
        }
    }

    /**
     * A stop without a matching start writes no row. The view group is reset only when it still
     * equals this name, so a newer startEvent's group stays set.
     */
    public synchronized void stopEvent(String eventName, long timestamp) {
        PendingEvent info = pendingEvents.remove(eventName);
        if (info != null) {
            insertUserEvent(eventName, info.startTs, timestamp, info.connectionType);
        }
        if (isMpulseEnabled() && mpulseEngine.getViewGroup().equals(eventName)) {
            //clear the view group of this event
            mpulseEngine.resetViewGroup();
        }
    }

    /**
     * The same gate as logEvent: a row is written when log_analytics is on or when the
     * registration is not active.
     */
    private void insertUserEvent(final String eventName, final long startTs, final long stopTs, final String connectionType) {
        executor.submit(new Runnable() {
            @Override
            public void run() {
                boolean allowAnalytics = getInstance().getSecurePreferenceBoolean("log_analytics", false);
                if (appContext != null && (allowAnalytics || (!VocService.createVocService(appContext).getRegistrationStatus().isActive()))) {
                    ContentValues values = new ContentValues();
                    values.put("name", eventName);
                    values.put("starttime", startTs);
                    values.put("stoptime", stopTs);
                    values.put("connectiontype", connectionType);
                    // The session id is read when the worker runs the task, so a resume in between
                    // can give the row the newer session.
                    values.put("sessionId", getSessionId());
                    appContext.getContentResolver().insert(AnaProviderContract.USER_EVENTS_URI, values);
                    //check for wrap up
                    maybeUploadAnalytics();
                }
            }
        });
    }

    public void logEvent(final String event, final long timestamp) {
        executor.submit(new Runnable() {
            @Override
            public void run() {
                boolean allowAnalytics = getInstance().getSecurePreferenceBoolean("log_analytics", false);
                if (appContext != null && (allowAnalytics || (!VocService.createVocService(appContext).getRegistrationStatus().isActive()))) {
                    ContentValues values = new ContentValues();
                    values.put("name", event);
                    values.put("timestamp", timestamp);
                    values.put("sessionId", getSessionId());
                    appContext.getContentResolver().insert(AnaProviderContract.EVENT_LOG_URI, values);
                    //check for wrap up
                    maybeUploadAnalytics();
                }
            }
        });
    }

    /**
     * Requires a positive start time and a duration below it, which rejects a duration computed
     * from the -1 default. For example, start 1000 with duration 3000 is rejected, while start
     * 1700000 with duration 3000 is stored.
     */
    private void insertActivitySession(long startTs, long duration, String sessionName) {
        if (appContext != null && startTs > 0 && duration < startTs) {
            ContentValues values = new ContentValues();
            values.put("timestamp", startTs);
            values.put("duration", duration);
            values.put("name", sessionName);
            appContext.getContentResolver().insert(AnaProviderContract.ACTIVITY_SESSION_STATS_URI, values);
            //check for wrap up
            maybeUploadAnalytics();
        }
    }

    /**
     * Runs on the caller's thread, unlike the other inserts. Every cast assumes toMap stored that
     * key with the matching boxed type; an empty or null map writes nothing.
     */
    protected void insertHttpStats(final HttpStatsRecord stats) {
        if (appContext != null) {
            Map<String, Object> statMap = stats.toMap();
            if (statMap != null && statMap.size() > 0) {
                ContentValues values = new ContentValues();
                values.put("feedid", (String) statMap.get("s_uniqueId"));
                values.put("url", (String) statMap.get("s_url"));
                values.put("downloadtype", (String) statMap.get("s_type"));
                values.put("timestamp", (Long) statMap.get("l_timeStamp"));
                values.put("duration", (Long) statMap.get("l_duration"));
                values.put("ttfb", (Long) statMap.get("l_ttfb"));
                values.put("batterylevel", (Integer) statMap.get("i_batteryLevel"));
                values.put("ischarging", Boolean.toString((Boolean) statMap.get("b_isCharging")));
                values.put("connectiontype", (String) statMap.get("s_connectionType"));
                values.put("location", (String) statMap.get("s_location"));
                values.put("signalstrength", (Integer) statMap.get("i_signalStrength"));
                values.put("respcode", (Integer) statMap.get("i_responseCode"));
                values.put("requestheadersize", (Long) statMap.get("l_requestHeaderSize"));
                values.put("responseheadersize", (Long) statMap.get("l_responseHeaderSize"));
                values.put("contentlength", (Long) statMap.get("l_contentLength"));
                values.put("mimetype", (String) statMap.get("s_mimeType"));
                values.put("mpmethod", (Integer) statMap.get("i_mpMethod"));
                values.put("mptype", (Integer) statMap.get("i_mpType"));
                values.put("mpwinner", (Integer) statMap.get("i_mpWinner"));
                values.put("serverprofile", (String) statMap.get("s_serverProfile"));
                values.put("amcid", (String) statMap.get("s_amcId"));
                values.put("quicEnabled", (Integer) statMap.get("s_quic_enabled"));
                values.put("requestType", (String) statMap.get("s_requestType"));
                values.put("v4Tries", (Integer) statMap.get("s_ATries"));
                values.put("v6Tries", (Integer) statMap.get("s_AAAATries"));
                values.put("contentLengthHeader", (String) statMap.get("s_contentLengthHeader"));
                values.put("maxRwnd", (Long) statMap.get("l_maxRwnd"));
                values.put("brotliEnabled", (Integer) statMap.get("s_brotliEnabled"));
                values.put("brotliUsed", (Integer) statMap.get("s_brotliUsed"));
                values.put("cacheable", (Integer)statMap.get("s_cacheable"));
                //add network quality info
                AnaNetworkQualityStatus nQStatus = AnaServiceUtil.getNetworkQuality(appContext);
                // -1 is stored when no network quality status is available.
                values.put("tpResult", nQStatus != null ? nQStatus.networkQuality : -1);
                values.put("sessionId", getSessionId());
                appContext.getContentResolver().insert(AnaProviderContract.HTTP_CONSUMPTION_STATS_URI, values);
                //check for wrap up
                maybeUploadAnalytics();
            }
        }
    }

    /**
     * Synchronized because it is called both from the worker and from insertHttpStats callers. The
     * threshold comes from upload_threshold, with 100 as the default. For example, the 100th
     * insert resets the count to 0 and queues the upload, which then waits behind any tasks
     * already queued.
     */
    private synchronized void maybeUploadAnalytics() {
        uploadCounter += 1;
        SharedPreferences prefs = AnaUtils.getSDKSharedPreferences(appContext);
        int threshold = prefs.getInt("upload_threshold", 100);
        if (uploadCounter >= threshold) {
            uploadCounter = 0;//reset
            //trigger upload
            submitTask(new Runnable() {
                @Override
                public void run() {
                    AnaServiceUtil.sendWebAnalytics(appContext);
                }
            });
        }
    }

    /**
     * Merges the in-memory item with the row on disk by taking the larger view count and the
     * larger access time, then adds one to the view count only for a view event. For example,
     * memory 3 and disk 5 with a view give 6. The read uses CONTENT_URI_FEEDS and the write uses
     * FEEDSTATS_URI with the same id filter.
     */
    public void updateFeedStats(final AnaFeedItem feedItem, final long accessTs, final boolean viewEvent) {
        submitTask(new Runnable() {
            @Override
            public void run() {
                synchronized (VocAccelerator.class) {
                    if (feedItem != null) {
                        // Despite its name, this variable holds the view count throughout.
                        long secondsSinceEpoch = feedItem.getViewCount();
                        long lastSeenSe = Math.max(accessTs, feedItem.getAccessTs());
                        try {
                            String id = feedItem.getId();
                            String where = "_id=?";
                            String[] args = {id};
                            final Cursor cursor = appContext.getContentResolver().query(AnaProviderContract.CONTENT_URI_FEEDS, new String[]{"viewcount", "accessts"}, where, args, null);
                            if (cursor != null) {
                                if (cursor.moveToFirst()) {
                                    long sDisk = cursor.getLong(0);
                                    long sSeen = cursor.getLong(1);
                                    if (sDisk > secondsSinceEpoch) {
                                        secondsSinceEpoch = sDisk;
                                    }
                                    if (sSeen > lastSeenSe) {
                                        lastSeenSe = sSeen;
                                    }
                                }
                                cursor.close();
                            }

                            ContentValues values = new ContentValues();
                            if (viewEvent) {
                                values.put("viewcount", ++secondsSinceEpoch);
                            }
                            values.put("accessts", lastSeenSe);
                            appContext.getContentResolver().update(AnaProviderContract.FEEDSTATS_URI, values, where, args);
                        } catch (Exception e) {
                            Logger.dd("Failed to update stats for id: " + feedItem.getId()
                                    + ", ex: " + e);
                        }
                    }
                }
            }
        });
    }

    /**
     * Loaded the same way as the QUIC engine; brotliDecoder stays null when the library is not on
     * the class path or its constructor fails.
     */
    public void initBrotli() {
        // see if we have AkaBrotli
        try {
            Class<?> cls = Class.forName("com.akamai.android.sdk.brotli.AkaBrotliImpl");
            Constructor<?> ctor = cls.getConstructor(Context.class);
            brotliDecoder = (IAkaBrotli) ctor.newInstance(appContext);
        } catch (ClassNotFoundException e) {
            Logger.d("VocAcceleratorakamai-brotli-lib not added to class path");
        } catch (Exception e) {
            Logger.d("VocAccelerator Unable to initialize brotli library " + e);
        }
    }

    public IAkaBrotli getBrotliDecoder() {
        return brotliDecoder;
    }

    /**
     * Changes only the memo, not the secure store, and the value lasts until clearCapabilities.
     */
    public void putSecurePreferenceBooleanToCache(String key, boolean value) {
        capabilityCache.put(key, value);
    }

    private void resetConfigTimestamp() {
        SharedPreferences sharedPreferences = AnaUtils.getSDKSharedPreferences(appContext);
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putLong("config_ts", 0);
        editor.apply();
    }

    /**
     * Keeps tab and characters 32–126 and drops every other control character, DEL and all
     * non-ASCII characters. For example, "a\nbé" becomes "ab". On an exception the input is
     * returned unchanged.
     */
    private StringBuilder stripControlChars(StringBuilder idString) {
        try {
            //try filtering out control chars
            StringBuilder finalString = new StringBuilder();
            int len = idString.length();
            for (int i = 0; i < len; i++) {
                char c = idString.charAt(i);
                if (c == '\t' || c > 31) {
                    //printable ASCII only
                    if (c < 127) {
                        finalString.append(c);//keep this char
                    }
                }
            }
            return finalString;
        } catch (Exception e) {

        }
        return idString;
    }

    /**
     * The start data of a timed event, kept until the matching stopEvent.
     */
    private static class PendingEvent {
        long startTs;
        String connectionType;
    }

    /**
     * Static, so it reads everything through getInstance. It does nothing before init sets
     * appContext. It starts network quality detection, queues a foreground cache fill unless a
     * sync is already running, rebuilds QUIC with only the hints that have not expired, and
     * measures internal storage use, ignoring any failure.
     */
    private static final Runnable foregroundCacheTask = new Runnable() {
        @Override
        public void run() {
            if (getInstance().appContext != null) {
                AnaServiceUtil.startNQDetection(getInstance().appContext);
                if (!AnaCacheService.isSyncInProgress()) {
                    //start it as foreground intent
                    Intent intent = new Intent(getInstance().appContext, AnaCacheService.class);
                    intent.setAction("com.akamai.anaina.FOREGROUND_FILL_CACHE");
                    AnaCacheService.enqueueWork(getInstance().appContext, intent);
                }
                //make sure we have QUIC ready on foreground
                getInstance().initCronetWithHints(false);
                try {
                    AnaDiskUtils.usedMemory(AnaDiskUtils.getInternalStoragePath(getInstance().appContext));
                } catch (Exception e) {
                    //ignore
                }
            }
        }
    };
}
