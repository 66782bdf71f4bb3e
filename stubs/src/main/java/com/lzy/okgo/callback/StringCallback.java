// Replacement for the unavailable OkGo 2.x library, written from the calls this app makes.
package com.lzy.okgo.callback;

import okhttp3.Response;

/** Delivers the response body as a String. */
public abstract class StringCallback extends AbsCallback<String> {

    @Override
    public String convertSuccess(Response response) throws Exception {
        return response.body() == null ? "" : response.body().string();
    }
}
