package com.jallatec.hdxw.utils;

import com.jallatec.hdxw.common.CustomApplication;

import java.io.File;

/**
 * Where downloaded files (videos, update APKs) are kept: a "download" folder in the app's
 * external files dir (covered by the external-files-path entry of file_paths.xml), or in the
 * internal files dir when external storage is not available. No storage permission is needed.
 */
public class FileUtil {

    private static final String DOWNLOAD_DIR_NAME = "download";

    private FileUtil() {
    }

    /**
     * Absolute path of the download folder, without a trailing separator; the folder is created
     * if needed.
     */
    public static String getDownloadDir() {
        // getExternalFilesDir returns null when shared storage is not mounted, so the internal
        // files dir is used instead.
        File base = CustomApplication.gContext.getExternalFilesDir(null);
        if (base == null) {
            base = CustomApplication.gContext.getFilesDir();
        }
        File dir = new File(base, DOWNLOAD_DIR_NAME);
        if (!dir.exists()) {
            dir.mkdirs();
        }
        return dir.getAbsolutePath();
    }

    /**
     * Path of the named file inside the download folder.
     */
    public static String getDownloadPath(String fileName) {
        // fileName is appended as given; each call also recreates the folder if it was removed.
        return getDownloadDir() + File.separator + fileName;
    }
}
