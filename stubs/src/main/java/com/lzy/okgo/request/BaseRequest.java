// Replacement for the unavailable OkGo 2.x library, written from the calls this app makes.
package com.lzy.okgo.request;

import android.os.Handler;
import android.os.Looper;

import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.AbsCallback;

import java.io.File;
import java.io.IOException;
import java.util.LinkedHashMap;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Request;
import okhttp3.Response;

/**
 * Common part of GET and POST requests: url, tag, params, headers, and the asynchronous
 * execute(callback). Callbacks run on the main thread in the order
 * onBefore, then onSuccess or onError, then onAfter.
 */
public abstract class BaseRequest<R extends BaseRequest<R>> {

    private final Handler main = new Handler(Looper.getMainLooper());
    protected final String url;
    protected Object tag;
    protected final Map<String, String> params = new LinkedHashMap<>();
    protected final Map<String, File> fileParams = new LinkedHashMap<>();
    protected final Map<String, String> headers = new LinkedHashMap<>();

    protected BaseRequest(String url) {
        this.url = url;
    }

    @SuppressWarnings("unchecked")
    private R self() {
        return (R) this;
    }

    public R tag(Object tag) {
        this.tag = tag;
        return self();
    }

    /** A null value is left out of the request. */
    public R params(String key, String value) {
        if (value != null) params.put(key, value);
        return self();
    }

    public R params(String key, int value) {
        return params(key, String.valueOf(value));
    }

    public R params(String key, double value) {
        return params(key, String.valueOf(value));
    }

    /** A File parameter makes a POST go out as multipart/form-data. */
    public R params(String key, File file) {
        if (file != null) fileParams.put(key, file);
        return self();
    }

    public R params(Map<String, String> map) {
        if (map != null) {
            for (Map.Entry<String, String> e : map.entrySet()) params(e.getKey(), e.getValue());
        }
        return self();
    }

    public R headers(String key, String value) {
        headers.put(key, value);
        return self();
    }

    /** Builds the OkHttp request (method, url, body). */
    protected abstract Request.Builder newRequestBuilder();

    /**
     * In this stub every call goes straight to the network, with none of the cache modes or retry
     * count that the library's requests offer.
     */
    public <T> void execute(final AbsCallback<T> callback) {
        runOnMain(new Runnable() {
            @Override
            public void run() {
                callback.onBefore(BaseRequest.this);
            }
        });

        final Call call;
        try {
            Request.Builder builder = newRequestBuilder();
            for (Map.Entry<String, String> h : headers.entrySet()) {
                builder.header(h.getKey(), h.getValue());
            }
            if (tag != null) builder.tag(tag);
            call = OkGo.getInstance().getOkHttpClient().newCall(builder.build());
        } catch (RuntimeException e) { // e.g. a malformed url
            deliverError(callback, null, null, e);
            return;
        }

        call.enqueue(new Callback() {
            @Override
            public void onFailure(Call c, IOException e) {
                deliverError(callback, c, null, e);
            }

            @Override
            public void onResponse(Call c, Response response) {
                if (!response.isSuccessful()) {
                    response.close();
                    deliverError(callback, c, response,
                            new IllegalStateException("HTTP " + response.code() + " " + response.message()));
                    return;
                }
                final T result;
                try {
                    result = callback.convertSuccess(response);
                } catch (Exception e) {
                    deliverError(callback, c, response, e);
                    return;
                } finally {
                    response.close();
                }
                deliverSuccess(callback, result, c, response);
            }
        });
    }

    private <T> void deliverSuccess(final AbsCallback<T> callback, final T result,
                                           final Call call, final Response response) {
        main.post(new Runnable() {
            @Override
            public void run() {
                callback.onSuccess(result, call, response);
                callback.onAfter(result, null);
            }
        });
    }

    private <T> void deliverError(final AbsCallback<T> callback, final Call call,
                                         final Response response, final Exception e) {
        main.post(new Runnable() {
            @Override
            public void run() {
                callback.onError(call, response, e);
                callback.onAfter(null, e);
            }
        });
    }

    /** Runs now when already on the main thread (so a dialog shows at once), else posts. */
    private void runOnMain(Runnable r) {
        if (Looper.myLooper() == Looper.getMainLooper()) {
            r.run();
        } else {
            main.post(r);
        }
    }
}
