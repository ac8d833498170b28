/*
 * Caches feed content on the device and tracks which feeds are queued or downloading. A single
 * shared instance, made on first getInstance, loads content sources once and keeps two guarded
 * collections: a set of feed ids and a map from feed id to its download task. downloadGenericFeeds
 * runs background tasks on a one-off executor, while downloadFromInputStream stores a stream the
 * caller already opened, evicting older cached feeds when space runs short. Both paths use the
 * same id map, so a feed already queued by either path is skipped by the other until its entry is
 * removed.
 */
package com.akamai.android.sdk.internal;

import android.content.ContentValues;
import android.content.Context;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.net.Uri;
import android.text.TextUtils;

import com.akamai.android.sdk.Logger;
import com.akamai.android.sdk.VocScope;
import com.akamai.android.sdk.db.AnaProviderContract;
import com.akamai.android.sdk.model.AnaContentSource;
import com.akamai.android.sdk.model.AnaFeedItem;
import com.akamai.android.sdk.net.AkaHttpUtils;
import com.akamai.android.sdk.net.AkaResponseHeaderParser;
import com.akamai.android.sdk.util.AnaDiskUtils;
import com.akamai.android.sdk.util.AnaUtils;
import com.akamai.android.sdk.util.VocUtils;

import java.io.BufferedOutputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.TimeUnit;

public class AnaDownloadManager {
    /**
     * Lazily created in getInstance, which is synchronized so concurrent first calls build only
     * one instance.
     */
    private static AnaDownloadManager instance = null;
    private Context context;
    // SingleThreadExecutor ensures that the calls get serialized.
    private ExecutorService foregroundExecutor = Executors.newSingleThreadExecutor();
    /**
     * Content sources keyed by source id, filled once by the constructor and not reloaded
     * afterwards.
     */
    private Map<String, AnaContentSource> contentSources  = new HashMap<String, AnaContentSource>();
    /**
     * Feed ids added through addFeed and dropped by removeFeed or clearFeeds, all under this
     * object's lock.
     */
    private HashSet<String> feedIds = new HashSet<String>();
    /**
     * Feed id to its task; a null value marks a feed being cached by downloadFromInputStream, and
     * containsKey still sees it, so the id stays blocked.
     */
    private Map<String, FeedDownloadTask> runnables = new HashMap<String, FeedDownloadTask>();
    private AnaDownloadPolicyManager policyManager;
    /**
     * Shortest gap between two refreshes of the same web-content feed.
     */
    private final long refreshIntervalMillis = TimeUnit.MINUTES.toMillis(15);
    private boolean signOut = false;

    /**
     * Keeps the application context rather than the caller's, so the singleton does not hold an
     * activity.
     */
    private AnaDownloadManager(Context context) {
        this.context = context.getApplicationContext();
        policyManager = new AnaDownloadPolicyManager(this.context);
        loadContentSources();
    }

    public static synchronized AnaDownloadManager getInstance(Context context) {
        if (instance == null) {
            instance = new AnaDownloadManager(context);
        }

        return instance;
    }

    /**
     * Each task is queued only if its id is not already in the map, so duplicates across calls are
     * dropped. The executor runs tasks one after another, and shutdown lets queued tasks finish
     * while refusing new ones, so callers can wait on the returned executor for the batch to end.
     */
    public ExecutorService downloadGenericFeeds(LinkedHashMap<String, AnaFeedItem> map){
        ExecutorService downloaders = Executors.newSingleThreadExecutor();

        Iterator<AnaFeedItem> iterator = map.values().iterator();
        while (iterator.hasNext()) {
            AnaFeedItem feedItem = iterator.next();
            FeedDownloadTask task = new FeedDownloadTask(feedItem, policyManager, this.context, false, AnaUtils.getMaxContentDuration(context), false);
            if (addRunnable(feedItem.getId(), task)) {
                downloaders.submit(task);
            }
        }

        downloaders.shutdown();
        return downloaders;
    }

    public void downloadFromInputStream(String feedUrl, InputStream inputStream,
            String feedId, AkaResponseHeaderParser headerParser, long contentLength) throws IOException {
        BufferedOutputStream out = null;
        AnaFeedItem feedItem = null;
        boolean queued = false;
        SharedPreferences sharedPreferences = AnaUtils.getSDKSharedPreferences(context);
        // The policy check is opt-in through a shared preference; any nonzero result is a failure
        // code, and the method returns without reading the stream.
        if (sharedPreferences.getBoolean("enablePolicyForegroundCaching", false)) {
            int result = policyManager.isDownloadPermitted();
            if (result != 0) {
                Logger.dd("DwnldMgr: Foreground caching: policy failure, skip reason: " + AnaDownloadPolicyManager.getPolicyFailureReason(result));
                return;
            }
        }

        long requestTs = System.currentTimeMillis();
        // A given id must match an existing feed, otherwise nothing is cached; with no id, a new
        // feed item is created for the URL, passing the current time in milliseconds as a string.
        if (!TextUtils.isEmpty(feedId)) {
            feedItem = AnaFeedController.getAnaFeedItem(context, feedId);
        }

        if (feedItem == null) {
            if (!TextUtils.isEmpty(feedId)) {
                Logger.dd("DwnldMgr: Foreground caching: ID not found, skip, id: " + feedId);

                return;
            }

            feedItem = AnaFeedController.createFeedItem(context, feedUrl, String.valueOf(System.currentTimeMillis()), contentLength);
        }

        try {
            if (feedItem == null) {
                Logger.dd("DwnldMgr: Foreground caching: feeditem null!, id: " + feedId + ", url: " + feedUrl);
                return;
            }

            // Non-web feeds are cached once, while web-content feeds may be refreshed.
            boolean isWebFeed = (feedItem.getScope() == VocScope.WEBCONTENT)? true : false;
            if (feedItem.isResourceReady()) {
                if (!isWebFeed) {
                    Logger.dd("DwnldMgr: Foreground caching: NON web content: already downloaded, skip id: " + feedItem.getId());
                    // Web content is skipped only while both limits hold. Example: refreshed at T
                    // with a max age of 600 seconds, a request at T+5 minutes is skipped (5 < 15
                    // and 5 < 10), but one at T+12 minutes downloads because the max age has
                    // passed.
                    return;
                } else if (requestTs - feedItem.getRefreshTimeStamp() < refreshIntervalMillis &&
                        requestTs < feedItem.getRefreshTimeStamp() +
                        TimeUnit.SECONDS.toMillis(AkaHttpUtils.getMaxAge(feedItem, AnaUtils.getSDKSharedPreferences(context)))) {
                    Logger.dd("DwnldMgr: Foreground caching: skip web content download within min refresh interval for id: " + feedItem.getId());
                    return;
                }
            }

            String cacheDirectory = AnaDiskUtils.getInternalStoragePath(context);
            // If space is short, eviction is tried; if that also fails, the method does nothing,
            // and queued stays false, so the finally block leaves the map alone.
            if (AnaDiskUtils.isCacheStorageAvailable(contentLength, cacheDirectory, context) ||
                    evictForSpace(contentLength)) {
                // A null entry marks the feed as queued
                if (!addRunnable(feedItem.getId(), null)) {
                    Logger.dd("DwnldMgr: Foreground caching: already in queue skip id: " + feedItem.getId());
                    return;
                }
                // Set only after this call inserted the marker, so the finally block never removes
                // a marker that another call owns.
                queued = true;

                // The check runs after queuing so a bad length still clears the marker in the
                // finally block; the thrown IOException is caught below and only printed.
                if (contentLength < 0 || contentLength > Integer.MAX_VALUE) {
                    throw new IOException("Invalid content length: " + contentLength);
                }

                File output = new File(cacheDirectory + feedItem.getVideoFileName());
                if (!output.exists())
                    output.createNewFile();

                out = new BufferedOutputStream(new FileOutputStream(output));

                ByteArrayOutputStream received = new ByteArrayOutputStream();
                byte[] chunk = new byte[8192];
                long remaining = contentLength;
                // Reads at most contentLength bytes in 8192-byte chunks and stops early at end of
                // stream. Example: a length of 20000 reads 8192, 8192, then 3616 bytes.
                while (remaining > 0) {
                    int read = inputStream.read(chunk, 0, (int) Math.min(chunk.length, remaining));
                    if (read < 0)
                        break;
                    received.write(chunk, 0, read);
                    remaining -= read;
                }
                byte[] buffer = received.toByteArray();
                // Only web content fetched over https passes through ContentTransformer before it
                // is written.
                if (isWebFeed && feedUrl.startsWith("https")) {
                    ContentTransformer transformer = new ContentTransformer(context);
                    buffer = transformer.transform(buffer);
                }
                out.write(buffer);
                out.flush();

                long lastModifiedStamp = System.currentTimeMillis();
                ContentValues values = new ContentValues();
                values.put("resourceready", true);

                // The stored size comes from the written file, so short reads or transformed
                // output correct the row's size; an empty file leaves the size unchanged.
                long actualContentLength = output.length();
                if (feedItem.getSize() != actualContentLength && actualContentLength > 0)
                    values.put("size", actualContentLength);

                // Web feeds also store the response's content type (only when it differs),
                // headers, max age in seconds from the parser's millisecond expiry, and a refresh
                // time.
                if (isWebFeed) {
                    String detectedType = headerParser.getContentType();
                    if (!TextUtils.isEmpty(detectedType) && !detectedType.equals(feedItem.getType())) {
                        values.put("feedtype", detectedType);
                    }

                    values.put("responseheaders",
                            AkaHttpUtils.convertToStringHeaders(headerParser.getBareHeaders()));
                    values.put("maxage", headerParser.getExpiry() / 1000);
                    values.put("refreshtimestamp", System.currentTimeMillis());
                }

                // Updates the single feed row addressed by the feeds URI plus the feed id.
                context.getContentResolver().update(Uri.parse(AnaProviderContract.CONTENT_URI_FEEDS.toString() + "/" +
                        feedItem.getId()),
                        values, null, null);

                // The shared used-space count grows by the final file length, not by
                // contentLength.
                AnaDiskUtils.addToUsedMemory(output.length());
            }
        } catch (Exception ioe) {
            ioe.printStackTrace();
        } finally {
            // Runs on every exit from the try once this call has queued the feed, so the id no
            // longer blocks later requests.
            if (feedItem != null && queued) {
                synchronized (this) {
                    runnables.remove(feedItem.getId());
                }
            }

            if (out != null)
                out.close();
        }
    }

    /**
     * Returns true once enough space is free for requiredSpace, false if candidates run out or any
     * step throws.
     */
    private boolean evictForSpace(long requiredSpace) {
        String orderby = AnaUtils.getEvictionStrategy(context).getSortOrder();

        Cursor cursor = null;
        try {
            // Find out a candidate that can be deleted to free up some space
            // to accomadate the required space
            cursor = context.getApplicationContext().getContentResolver().query(AnaProviderContract.CONTENT_URI_FEEDS, null,
                    "syncPending=? and resourceready=?", new String[]{String.valueOf(1), "1"}, orderby);
            if (cursor != null && cursor.moveToFirst()) {
                while (!cursor.isAfterLast()) {
                    AnaFeedItem feedItem = new AnaFeedItem(cursor);
                    Logger.dd("DwnldMgr: Foreground cache: deleting id: " + feedItem.getId() + ", url: " + feedItem.getUrl());
                    // Each candidate is deleted before space is checked again, so feeds are
                    // removed one at a time until the space test passes.
                    AnaFeedController.deleteFeed(context, feedItem.getId(), 1);
                    String mPath = VocUtils.getMediaPath(context, feedItem);
                    mPath.equalsIgnoreCase(AnaDiskUtils.getInternalStoragePath(context));

                    // Space is measured in the deleted feed's media directory, which the caller
                    // later compares against its own internal storage path.
                    if (AnaDiskUtils.isCacheStorageAvailable(requiredSpace, mPath, context)) {
                        return true;
                    }

                    cursor.moveToNext();
                }
            }

        } catch (Exception e) {
            return false;
        } finally {
            if (cursor != null)
                cursor.close();
        }

        return false;
    }

    public ExecutorService getForegroundCacheHandler() {
        return foregroundExecutor;
    }

    /**
     * Adds the id only when absent; a null task still counts as present, which is how foreground
     * caching reserves an id.
     */
    public synchronized boolean addRunnable(String storeId, FeedDownloadTask runnable) {
        if (!runnables.containsKey(storeId)) {
            runnables.put(storeId, runnable);
            return true;
        }

        return false;
    }

    public synchronized FeedDownloadTask getRunnable(String storeId) {
        return runnables.get(storeId);
    }

    public synchronized boolean addFeed(String id) {
        return feedIds.add(id);
    }

    public synchronized boolean containsFeed(String id) {
        return feedIds.contains(id);
    }

    /**
     * Drops both the task and the id; when the last feed of a run leaves the task map empty, the
     * cache service is told sync is over.
     */
    public synchronized boolean removeFeed(String id, boolean finalFeed) {
        runnables.remove(id);

        if(finalFeed && runnables.isEmpty()) {
            AnaCacheService.setSyncInProgress(false);
        }

        return feedIds.remove(id);
    }

    public synchronized void clearFeeds() {
        feedIds.clear();
        runnables.clear();
    }

    /**
     * An empty cursor reports isAfterLast right away, so the map stays empty; a null cursor is
     * skipped.
     */
    private void loadContentSources() {
        contentSources.clear();
        Cursor sourceCursor = context.getContentResolver().query(Uri.parse(AnaProviderContract.CONTENT_URI_SOURCES.toString()),
                null, null, null, null);

        if (sourceCursor != null) {
            sourceCursor.moveToFirst();
            while (!sourceCursor.isAfterLast()) {
                AnaContentSource contentSource = new AnaContentSource(sourceCursor);
                contentSources.put(contentSource.getId(), contentSource);
                sourceCursor.moveToNext();
            }

            sourceCursor.close();
        }
    }

    /**
     * Plain flag with no locking, read back through isSignOut.
     */
    public void setSignOut(boolean status) {
        signOut = status;
    }

    public boolean isSignOut() {
        return signOut;
    }

}
