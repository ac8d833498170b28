/*
 * Measures storage in gigabytes via StatFs, keeps a cached byte total of a directory's files,
 * finds removable storage, and decides whether a download of a given size fits the cache limit.
 * getRemovableStoragePath and isCacheStorageAvailable record what they find in SDK shared
 * preferences under "sdcardAvailable" and "internalPathFreeSpace". The cached total in usedBytes
 * lasts until resetUsedMemory, and addToUsedMemory keeps it current between scans.
 */
package com.akamai.android.sdk.util;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Build;
import android.os.Environment;
import android.os.StatFs;
import android.text.TextUtils;

import java.io.File;
import java.io.InputStream;
import java.util.HashSet;
import java.util.Locale;

public class AnaDiskUtils {

    public final static String LOG_TAG = "AnaDiskUtils";

    /**
     * Byte total from the last usedMemory scan; 0 means not yet computed, so usedMemory rescans
     * and addToUsedMemory ignores increments.
     */
    static private float usedBytes = 0.0f;

    public final static int BUFFER_SIZE = 4096;

    @SuppressWarnings("deprecation")
    public static float totalMemory(String path) {
        float capacity = 0.0f;
        try {
            File file = new File(path);
            if (file.exists()){
                StatFs stat = new StatFs(path);
                float bSize = stat.getBlockSize();
                float bCount = stat.getBlockCount();
                // Block count times block size over 2^30; for example, 1,000,000 blocks of 4096
                // bytes give about 3.81 GB. A missing path or any exception gives 0.
                capacity = (bCount * bSize) / (1024 * 1024 * 1024);
            }
        } catch (Exception e) {
            capacity = 0;
        }
        return capacity;
    }

    @SuppressWarnings("deprecation")
    public static float freeMemory(String path) {
        if (path == null)
            return 0.0f;
        float freeSize = 0.0f;
        try {
            File file = new File(path);
            if (file.exists()){
                StatFs stat = new StatFs(path);
                float bSize = stat.getBlockSize();
                // Counts blocks available to the app rather than all free blocks; a null path
                // gives 0.
                float aCount = stat.getAvailableBlocks();
                freeSize = (aCount * bSize) / (1024 * 1024 * 1024);
            }
        } catch (Exception e) {
            freeSize = 0;
        }

        return freeSize;
    }

    @SuppressWarnings("deprecation")
    public static synchronized float usedMemory(String path) {
        float capacity = 0;
        // Returns the cached total without rescanning; a scan sums only the direct entries of the
        // directory, not the contents of subdirectories.
        if(usedBytes > 0.0f)
            return (usedBytes / (1024 * 1024 * 1024));
        try {
            File file = new File(path);
            int count = 0;
            if (file.exists() && file.isDirectory()) {
                File files[] = file.listFiles();
                if (files != null) {
                    for (count = 0; count < files.length; count++) {
                        capacity += files[count].length();
                    }
                    // Caches the byte total; an empty directory gives 0, which leaves the cache
                    // unset, so the next call scans again.
                    usedBytes = capacity;
                    capacity = (capacity / (1024 * 1024 * 1024));
                }
            }
        } catch (Exception e) {
        }
        return capacity;

    }
    static public synchronized void addToUsedMemory(float bytes){
        // Increments apply only after a scan has set the cache.
        if (usedBytes > 0.0f)
            usedBytes += bytes;
    }

    static public synchronized void resetUsedMemory(){
        usedBytes = 0.0f;
    }
    /**
     * Utility method to return the Absolute path on external storage directories
     * @return A String object representing the path set by storage
     */
    public static String getRemovableStoragePath(Context ctx, boolean rootPath){
        String path = null;

        String sdCardPath = null;
        SharedPreferences prefs = AnaUtils.getSDKSharedPreferences(ctx);
        // Previously recorded SD card path, compared below so the preference is written only when
        // it changes.
        String prefSDCardPath = prefs.getString("sdcardAvailable", "");
        File internalDir = Environment.getExternalStorageDirectory();

        String packageName = "/Android/data/" + ctx.getPackageName()
                + "/files";
        String internalPath = internalDir.getAbsolutePath() + packageName;

        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            File externalDirs[] = ctx.getExternalFilesDirs(null);
            for (File dir : externalDirs) {
                // Null entries and the primary storage's app directory are skipped, leaving
                // secondary volumes.
                if (dir == null || dir.equals(new File(internalPath)))
                    continue;
                sdCardPath = dir.getAbsolutePath();
                if (!sdCardPath.endsWith("/"))
                    sdCardPath += "/";
                if (!sdCardPath.equals(prefSDCardPath)) {
                    prefs.edit().putString("sdcardAvailable", sdCardPath).apply();
                }
                String dirPath;
                // With rootPath true the app-specific directory is used as is; with false the
                // /Android/data/<package>/files part is removed, leaving the volume root.
                if (rootPath)
                    dirPath = dir.getAbsolutePath();
                else
                    dirPath = dir.getAbsolutePath().replace(packageName, "");

                if (!dirPath.endsWith("/"))
                    return dirPath + "/";
            }
        }else {//For API below KITKAT
            // Parses mount output, removes primary storage, and takes the first remaining entry;
            // HashSet iteration order decides which one is taken when several exist.
            HashSet<String> mountPoints = getMountPoints();
            mountPoints.remove(internalDir.getAbsolutePath());
            if (!mountPoints.isEmpty()) {
                String rootSDPath = mountPoints.iterator().next();
                sdCardPath = rootSDPath + packageName;
                if (!sdCardPath.endsWith("/"))
                    sdCardPath += "/";
                if (!sdCardPath.equals(prefSDCardPath)) {
                    prefs.edit().putString("sdcardAvailable", sdCardPath).apply();
                }

                if (!rootPath)
                    path = sdCardPath;
                else
                    path = rootSDPath;
            }
        }
        // Null when no secondary storage was found.
        return path;
    }

    /**
     * Method to get absolute path on internal storage directory
     * @param ctx application context is needed
     * @return absolute path on internal storage directory
     */
    public static String getInternalStoragePath(Context ctx) {
        String packageName = ctx.getPackageName();
        String internalDir = Environment.getExternalStorageDirectory() +
                "/Android/data/" + packageName + "/files/";
        return internalDir;
    }

    /**
     * Utility method to return a list of valid storage locations.
     * Supports API's before KITKAT as well.
     * @return A Set object representing valid Mount points on the file system
     */
    private static HashSet<String> getMountPoints() {
        // Case-insensitive match for lines mentioning vold, one of the listed filesystem types,
        // and rw after it.
        String validFileSystems = "(?i).*vold.*(vfat|ntfs|exfat|fat32|ext3|ext4).*rw.*";

        HashSet<String> mountPoints = new HashSet<>();

        String output = "";
        try {
            //Create a Process object and call waitFor() for it to finish the job.
            ProcessBuilder pb = new ProcessBuilder().command("mount").redirectErrorStream(true);
            Process process = pb.start();
            InputStream inputStream = process.getInputStream();
            try {
                byte[] re = new byte[BUFFER_SIZE];
                int read;
                //Read the command output from the InputStream
                while((read = inputStream.read(re)) != -1){
                    // Each chunk is decoded with the platform default charset and appended to the
                    // accumulated output.
                    String message = new String(re, 0, read);
                    output += message;
                }
            } finally {
                if(inputStream != null) inputStream.close();
            }
            // Failures are printed, and parsing continues with whatever output was read.
            process.waitFor();
        } catch (Exception e) {
            e.printStackTrace();
        }

        // Keeps absolute-path fields of qualifying lines, except vold device paths; for example,
        // "/dev/block/vold/179:1 /mnt/sdcard vfat rw" contributes /mnt/sdcard.
        for (String line : output.split("\n")) {
            if (line.toLowerCase(Locale.US).contains("asec")) continue;
            if (!line.matches(validFileSystems)) continue;

            for (String part : line.split(" ")) {
                if(!part.startsWith("/")) continue;
                if(part.toLowerCase(Locale.US).contains("vold")) continue;
                mountPoints.add(part);
            }
        }
        return mountPoints;
    }


    public static boolean isCacheStorageAvailable(long totalFileSize,String storagePath,Context context){
        SharedPreferences spref = AnaUtils.getSDKSharedPreferences(context);
        String internalStoragePath = getInternalStoragePath(context);
        // Called only to refresh the sdcardAvailable preference; the returned path is discarded.
        getRemovableStoragePath(context, true);

        float internalMemUsedInBytes = 0.0f;
        if(!TextUtils.isEmpty(internalStoragePath)){
            // Usage is measured on the internal app directory even when storagePath points
            // elsewhere, and is converted from GB back to bytes.
            internalMemUsedInBytes = usedMemory(internalStoragePath) * (1024 * 1024 * 1024);
        }

        float internalMemFreeInBytes = freeMemory(storagePath) * (1024 * 1024 * 1024);

        // Recorded as "path,freeMB,usedMB".
        String internalFreeSpaceStr = storagePath + "," +
                String.valueOf(internalMemFreeInBytes / (1024 * 1024)) + "," +
                String.valueOf(internalMemUsedInBytes / (1024 * 1024));
        spref.edit().putString("internalPathFreeSpace",internalFreeSpaceStr).apply();

        boolean cacheAvailable = true;
        // Limit in GB read from a preference string; the default "3" gives 3,221,225,472 bytes. A
        // non-numeric value throws NumberFormatException.
        float spaceAllowed = (float) Float.parseFloat(spref.getString("prefetch_storage_limit", Integer.toString(3)));
        float allowedBytes = spaceAllowed * (1024 * 1024 * 1024);
        float freeSpaceMinThreshold = 1;
        // Less than 1 MB (1,048,576 bytes) free rules out caching.
        if(internalMemFreeInBytes < (freeSpaceMinThreshold * (1024 * 1024))){
            cacheAvailable = false;
        }

        // For example, with a 3 GB limit, 2.5 GB used and a 600 MB file, the total is about 3.09
        // GB, which is over the limit, so the result is false.
        if( totalFileSize > freeMemory(storagePath) * (1024 * 1024 * 1024) ||
                totalFileSize + internalMemUsedInBytes > allowedBytes)
            cacheAvailable =  false;

        return cacheAvailable;
    }

}
