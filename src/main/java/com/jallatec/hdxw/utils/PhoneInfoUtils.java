/*
 * Static helpers that read device and app state through Android system services, and copy a
 * finished video into the shared Movies collection. Each query returns a neutral value (false or
 * 0) when a service or value is unavailable, rather than throwing. saveVideoToAlbum picks a
 * storage route by SDK level and passes the byte copying to the private copy helper, which closes
 * both streams.
 */
package com.jallatec.hdxw.utils;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.location.LocationManager;
import android.media.MediaScannerConnection;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.List;

/**
 * Device and app state queries.
 */
public class PhoneInfoUtils {

    /** Checked by isWorked; named by string so this class does not depend on the service. */
    private static final String DOWNLOAD_SERVICE_CLASS = "com.jallatec.hdxw.service.DownLoadVideoService";

    /**
     * Not instantiable; every member is static.
     */
    private PhoneInfoUtils() {
    }

    /**
     * True when there is a connected network.
     */
    public static boolean checkNet(Context context) {
        // A null context counts as offline, so callers need not check it first.
        if (context == null) {
            return false;
        }
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        // getSystemService can return null for an unavailable service; that is treated as no
        // network.
        if (cm == null) {
            return false;
        }
        // getActiveNetworkInfo is null when there is no default network, and a network can exist
        // while still connecting, so both checks are needed.
        NetworkInfo info = cm.getActiveNetworkInfo();
        return info != null && info.isConnected();
    }

    /**
     * True when DownLoadVideoService is running in this app.
     */
    public static boolean isWorked(Context context) {
        // Unlike checkNet, a null context is not handled here and must not be passed.
        ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        if (am == null) {
            return false;
        }
        // Integer.MAX_VALUE asks for every running service, so no size limit can cut the match
        // off.
        List<ActivityManager.RunningServiceInfo> services = am.getRunningServices(Integer.MAX_VALUE);
        if (services == null) {
            return false;
        }
        for (ActivityManager.RunningServiceInfo info : services) {
            // Both the class name and this app's package must match, so a same-named service in
            // another app is not counted; info.service is tested first because the match
            // dereferences it.
            if (info.service != null && DOWNLOAD_SERVICE_CLASS.equals(info.service.getClassName())
                    && context.getPackageName().equals(info.service.getPackageName())) {
                return true;
            }
        }
        return false;
    }

    /**
     * Copies the video file into the shared Movies folder so it shows in the gallery. Returns
     * false when the file is missing or the copy fails.
     */
    public static boolean saveVideoToAlbum(Context context, String path) {
        // A null context or empty path returns false before any file access.
        if (context == null || TextUtils.isEmpty(path)) {
            return false;
        }
        File source = new File(path);
        // isFile rejects both a missing path and a directory.
        if (!source.isFile()) {
            return false;
        }
        try {
            // From Android 10 (Q) the file is written through MediaStore; older versions write
            // straight into the public Movies directory and then ask the media scanner to index
            // it.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                ContentResolver resolver = context.getContentResolver();
                ContentValues values = new ContentValues();
                values.put(MediaStore.Video.Media.DISPLAY_NAME, source.getName());
                values.put(MediaStore.Video.Media.MIME_TYPE, "video/mp4");
                values.put(MediaStore.Video.Media.RELATIVE_PATH, Environment.DIRECTORY_MOVIES);
                // IS_PENDING 1 hides the new entry from other apps while its bytes are being
                // written; it is set back to 0 once the copy finishes.
                values.put(MediaStore.Video.Media.IS_PENDING, 1);
                Uri uri = resolver.insert(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, values);
                if (uri == null) {
                    return false;
                }
                OutputStream out = resolver.openOutputStream(uri);
                if (out == null) {
                    // Removes the empty row inserted above when no stream can be opened to it.
                    resolver.delete(uri, null, null);
                    return false;
                }
                copy(source, out);
                // values is reused for the update, so it is cleared first and only IS_PENDING
                // changes; the name, type and path stay as stored on insert.
                values.clear();
                values.put(MediaStore.Video.Media.IS_PENDING, 0);
                resolver.update(uri, values, null, null);
            } else {
                File dir = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_MOVIES);
                // Fails only when the directory is absent and cannot be created.
                if (!dir.exists() && !dir.mkdirs()) {
                    return false;
                }
                // The target keeps the source file name, so a Movies file of the same name is
                // overwritten.
                File target = new File(dir, source.getName());
                copy(source, new FileOutputStream(target));
                // The scan runs asynchronously; the null callback means its result is not awaited.
                MediaScannerConnection.scanFile(context.getApplicationContext(),
                        new String[]{target.getAbsolutePath()}, new String[]{"video/mp4"}, null);
            }
            return true;
        } catch (IOException | RuntimeException e) {
            e.printStackTrace();
            return false;
        }
    }

    /** Copies the file into out and closes both streams. */
    private static void copy(File source, OutputStream out) throws IOException {
        // copy takes over the caller's open output stream and closes it together with the input it
        // opens here.
        InputStream in = new FileInputStream(source);
        try {
            // Copies in 8 KB chunks; read returns -1 at end of file and may fill less than the
            // buffer, so only len bytes are written each pass.
            byte[] buffer = new byte[8192];
            int len;
            while ((len = in.read(buffer)) != -1) {
                out.write(buffer, 0, len);
            }
            out.flush();
        } finally {
            // Both streams are closed in finally, and any IOException still propagates to
            // saveVideoToAlbum.
            in.close();
            out.close();
        }
    }

    /**
     * Installed versionCode of this app, or 0 if it cannot be read.
     */
    @SuppressWarnings("deprecation")
    public static int getVersion(Context context) {
        try {
            PackageInfo info = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
            // From Android 9 (P) the long version code is read and cast to int, which keeps the
            // same value for any code that fits in an int.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
                return (int) info.getLongVersionCode();
            }
            return info.versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            return 0;
        }
    }

    /**
     * Hides the soft keyboard for the activity's focused view (or its window).
     */
    public static void hideSoftKeyboard(Activity activity) {
        if (activity == null) {
            return;
        }
        InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm == null) {
            return;
        }
        // With no focused view, the decor view supplies the window token that
        // hideSoftInputFromWindow needs.
        View view = activity.getCurrentFocus();
        if (view == null) {
            view = activity.getWindow().getDecorView();
        }
        imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
    }

    /** Screen width in px. */
    public static int getScreenWidth(Context context) {
        // Width in pixels from the current resources' display metrics, so it follows the current
        // orientation.
        return context.getResources().getDisplayMetrics().widthPixels;
    }

    /** Screen height in px. */
    public static int getScreenHeight(Context context) {
        return context.getResources().getDisplayMetrics().heightPixels;
    }

    /**
     * True when the GPS location provider is switched on.
     */
    public static boolean isGPSOPen(Context context) {
        // Only the GPS provider is checked; network-based location being on does not count.
        LocationManager lm = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        return lm != null && lm.isProviderEnabled(LocationManager.GPS_PROVIDER);
    }
}
