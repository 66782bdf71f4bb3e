// Replacement for the unavailable OkGo 2.x library, written from the calls this app makes.
package com.lzy.okgo.callback;

import com.lzy.okgo.request.BaseRequest;

import okhttp3.Call;
import okhttp3.Response;

/**
 * Request callback. All on* methods and downloadProgress run on the main thread:
 * onBefore, then onSuccess or onError (failure, cancellation or non-2xx status), then onAfter.
 */
public abstract class AbsCallback<T> {

    /** Turns a 2xx response into the result; runs on a background thread. */
    public abstract T convertSuccess(Response response) throws Exception;

    public void onBefore(BaseRequest<?> request) {
    }

    public abstract void onSuccess(T t, Call call, Response response);

    /** call is null if the request could not be built; response is null if none arrived. */
    public void onError(Call call, Response response, Exception e) {
    }

    /** t is the result after success (e null), or null after an error (e set). */
    public void onAfter(T t, Exception e) {
    }

    /** totalSize is -1 when the server sends no Content-Length; networkSpeed is bytes/second. */
    public void downloadProgress(long currentSize, long totalSize, float progress, long networkSpeed) {
    }
}
