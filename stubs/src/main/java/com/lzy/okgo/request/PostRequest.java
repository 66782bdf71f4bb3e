// Replacement for the unavailable OkGo 2.x library, written from the calls this app makes.
package com.lzy.okgo.request;

import java.io.File;
import java.net.URLConnection;
import java.util.Map;

import okhttp3.FormBody;
import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.Request;
import okhttp3.RequestBody;

/**
 * POST request. The body is, in order of preference: the body given to requestBody(..);
 * multipart/form-data when a File param is present; otherwise a url-encoded form of the params.
 */
public class PostRequest extends BaseRequest<PostRequest> {

    private RequestBody requestBody;

    public PostRequest(String url) {
        super(url);
    }

    public PostRequest requestBody(RequestBody body) {
        this.requestBody = body;
        return this;
    }

    @Override
    protected Request.Builder newRequestBuilder() {
        return new Request.Builder().url(url).post(buildBody());
    }

    private RequestBody buildBody() {
        if (requestBody != null) return requestBody;
        if (!fileParams.isEmpty()) {
            MultipartBody.Builder multipart = new MultipartBody.Builder().setType(MultipartBody.FORM);
            for (Map.Entry<String, String> p : params.entrySet()) {
                multipart.addFormDataPart(p.getKey(), p.getValue());
            }
            for (Map.Entry<String, File> f : fileParams.entrySet()) {
                File file = f.getValue();
                String type = URLConnection.guessContentTypeFromName(file.getName());
                MediaType mediaType = MediaType.parse(type != null ? type : "application/octet-stream");
                multipart.addFormDataPart(f.getKey(), file.getName(), RequestBody.create(mediaType, file));
            }
            return multipart.build();
        }
        FormBody.Builder form = new FormBody.Builder();
        for (Map.Entry<String, String> p : params.entrySet()) {
            form.add(p.getKey(), p.getValue());
        }
        return form.build();
    }
}
