// Replacement for the unavailable OkGo 2.x library, written from the calls this app makes.
package com.lzy.okgo.request;

import java.util.Map;

import okhttp3.HttpUrl;
import okhttp3.Request;

/** GET request; params are appended to the url as the query string. */
public class GetRequest extends BaseRequest<GetRequest> {

    public GetRequest(String url) {
        super(url);
    }

    @Override
    protected Request.Builder newRequestBuilder() {
        HttpUrl parsed = HttpUrl.parse(url);
        if (parsed == null) throw new IllegalArgumentException("Invalid url: " + url);
        HttpUrl.Builder urlBuilder = parsed.newBuilder();
        for (Map.Entry<String, String> p : params.entrySet()) {
            urlBuilder.addQueryParameter(p.getKey(), p.getValue());
        }
        return new Request.Builder().url(urlBuilder.build()).get();
    }
}
