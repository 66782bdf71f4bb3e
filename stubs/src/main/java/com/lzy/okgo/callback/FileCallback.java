// Replacement for the unavailable OkGo 2.x library, written from the calls this app makes.
package com.lzy.okgo.callback;

import android.os.Handler;
import android.os.Looper;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

import okhttp3.Response;
import okhttp3.ResponseBody;

/** Saves the response body to destFileDir/destFileName, reporting downloadProgress. */
public abstract class FileCallback extends AbsCallback<File> {

    private static final long PROGRESS_INTERVAL_MS = 200;

    private final Handler main = new Handler(Looper.getMainLooper());
    private final String destFileDir;
    private final String destFileName;

    public FileCallback(String destFileDir, String destFileName) {
        this.destFileDir = destFileDir;
        this.destFileName = destFileName;
    }

    @Override
    public File convertSuccess(Response response) throws Exception {
        // In this stub a null destFileDir or destFileName throws here. The library instead uses
        // its default download folder and takes a file name from the response or the url.
        File dir = new File(destFileDir);
        if (!dir.exists() && !dir.mkdirs()) throw new IOException("Cannot create directory " + dir);
        File file = new File(dir, destFileName);

        ResponseBody body = response.body();
        if (body == null) throw new IOException("Empty response body");
        long total = body.contentLength();
        long current = 0;
        long lastTime = now();
        long lastSize = 0;

        byte[] buffer = new byte[8192];
        boolean ok = false;
        try (InputStream in = body.byteStream(); OutputStream out = new FileOutputStream(file)) {
            int n;
            while ((n = in.read(buffer)) != -1) {
                out.write(buffer, 0, n);
                current += n;
                long now = now();
                // Report at most every 200 ms, or when another whole percent is done.
                boolean percentStep = total > 0 && current * 100 / total > lastSize * 100 / total;
                if (percentStep || now - lastTime >= PROGRESS_INTERVAL_MS) {
                    long elapsed = Math.max(now - lastTime, 1);
                    postProgress(current, total, (current - lastSize) * 1000 / elapsed);
                    lastTime = now;
                    lastSize = current;
                }
            }
            out.flush();
            ok = true;
        } finally {
            if (!ok) file.delete(); // no half-written file after a failed or cancelled download
        }
        if (current != lastSize) { // last bytes not yet reported
            postProgress(current, total, (current - lastSize) * 1000 / Math.max(now() - lastTime, 1));
        }
        return file;
    }

    private static long now() {
        return System.nanoTime() / 1_000_000;
    }

    private void postProgress(final long current, final long total, final long speed) {
        final float progress = total > 0 ? current * 1f / total : -1f;
        main.post(new Runnable() {
            @Override
            public void run() {
                downloadProgress(current, total, progress, speed);
            }
        });
    }
}
