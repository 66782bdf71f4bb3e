package com.jallatec.hdxw.utils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;

/**
 * Blocking file download over HTTP (okhttp3). Call it from a worker thread.
 */
public class DownloadUtils {

    /**
     * One shared client pools connections across downloads. The read timeout limits each read, not
     * the whole transfer.
     */
    private static final OkHttpClient CLIENT = new OkHttpClient.Builder()
            .connectTimeout(10, TimeUnit.SECONDS)
            .readTimeout(30, TimeUnit.SECONDS)
            .build();

    private DownloadUtils() {
    }

    /**
     * Progress callbacks, made on the downloading thread.
     */
    public interface DownloadListener {
        /** Percentage 0-100; called when it rises. */
        void downloading(int progress);

        /** The whole body is written to the file. */
        void downloaded();
    }

    /**
     * GETs url into dest. With append true and dest already present, the download resumes after
     * its current length (HTTP Range); if the server ignores the range the file is rewritten.
     * Without append an existing dest is replaced. Returns the file length.
     *
     * @throws IOException on a network error or a non-2xx status; the listener's downloaded is
     *                     then not called
     */
    public static long download(String url, File dest, boolean append, DownloadListener listener)
            throws IOException {
        File parent = dest.getParentFile();
        if (parent != null && !parent.exists()) {
            parent.mkdirs();
        }
        // Only an existing regular file gives a resume offset. An empty one sends no Range header.
        long existing = append && dest.isFile() ? dest.length() : 0;
        if (!append && dest.exists()) {
            dest.delete();
        }

        Request.Builder builder = new Request.Builder().url(url).get();
        if (existing > 0) {
            builder.header("Range", "bytes=" + existing + "-");
        }
        Response response = CLIENT.newCall(builder.build()).execute();
        try {
            if (!response.isSuccessful()) {
                throw new IOException("Download failed, HTTP " + response.code() + ": " + url);
            }
            ResponseBody body = response.body();
            if (body == null) {
                throw new IOException("Download failed, empty body: " + url);
            }
            // Only 206 Partial Content means the Range was honoured. A 200 carries the whole file,
            // so writing starts from byte 0.
            boolean resumed = existing > 0 && response.code() == 206;
            long done = resumed ? existing : 0;
            long contentLength = body.contentLength();
            // The total includes bytes already on disk: 4 MB present plus a 6 MB body gives 10 MB
            // and a first report of 40. An unknown length (-1) gives no reports until the final
            // 100.
            long total = contentLength >= 0 ? done + contentLength : -1;

            int lastProgress = -1;
            InputStream in = body.byteStream();
            // The append flag matches resumed, so a 200 reply truncates the existing file.
            OutputStream out = new FileOutputStream(dest, resumed);
            try {
                if (listener != null && total > 0) {
                    lastProgress = (int) (done * 100 / total);
                    listener.downloading(lastProgress);
                }
                byte[] buffer = new byte[8192];
                int len;
                while ((len = in.read(buffer)) != -1) {
                    out.write(buffer, 0, len);
                    done += len;
                    if (listener != null && total > 0) {
                        // Capped at 100 in case the body runs past its declared length.
                        int progress = (int) Math.min(100, done * 100 / total);
                        if (progress > lastProgress) {
                            lastProgress = progress;
                            listener.downloading(progress);
                        }
                    }
                }
                out.flush();
            } finally {
                out.close();
                // Both streams close here even on a failed write. The outer finally still closes
                // the response.
                in.close();
            }
            if (listener != null) {
                // A final 100 is sent when the length was unknown or rounding never reached it.
                if (lastProgress < 100) {
                    listener.downloading(100);
                }
                listener.downloaded();
            }
            // On resume the returned length includes the bytes that were already there.
            return done;
        } finally {
            response.close();
        }
    }
}
