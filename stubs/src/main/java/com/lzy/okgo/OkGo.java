// Replacement for the unavailable OkGo 2.x library, written from the calls this app makes.
package com.lzy.okgo;

import android.app.Application;

import com.lzy.okgo.request.GetRequest;
import com.lzy.okgo.request.PostRequest;

import java.util.concurrent.TimeUnit;

import okhttp3.Call;
import okhttp3.CookieJar;
import okhttp3.OkHttpClient;

/** Holds the shared OkHttpClient (timeouts, cookies) and creates requests. */
public class OkGo {

    private static volatile OkGo instance;

    private OkHttpClient client = new OkHttpClient();

    private OkGo() {
    }

    public static OkGo getInstance() {
        if (instance == null) {
            synchronized (OkGo.class) {
                if (instance == null) instance = new OkGo();
            }
        }
        return instance;
    }

    /** Called once from Application.onCreate; sets up the shared instance. */
    public static void init(Application app) {
        // The Application is ignored here, whereas OkGo keeps it as the context it later hands
        // out.
        getInstance();
    }

    // Explicit type arguments used by callers (OkGo.<String>post(..)) are allowed and ignored
    // by Java for these non-generic methods.
    public static PostRequest post(String url) {
        return new PostRequest(url);
    }

    public static GetRequest get(String url) {
        return new GetRequest(url);
    }

    public OkGo setConnectTimeout(long millis) {
        client = client.newBuilder().connectTimeout(millis, TimeUnit.MILLISECONDS).build();
        return this;
    }

    public OkGo setReadTimeOut(long millis) {
        client = client.newBuilder().readTimeout(millis, TimeUnit.MILLISECONDS).build();
        return this;
    }

    public OkGo setWriteTimeOut(long millis) {
        client = client.newBuilder().writeTimeout(millis, TimeUnit.MILLISECONDS).build();
        return this;
    }

    public OkGo setCookieStore(CookieJar cookieStore) {
        client = client.newBuilder().cookieJar(cookieStore).build();
        return this;
    }

    public OkHttpClient getOkHttpClient() {
        return client;
    }

    /** Cancels every queued or running call that was started with this tag. */
    public void cancelTag(Object tag) {
        if (tag == null) return;
        for (Call call : client.dispatcher().queuedCalls()) {
            if (tag.equals(call.request().tag())) call.cancel();
        }
        for (Call call : client.dispatcher().runningCalls()) {
            if (tag.equals(call.request().tag())) call.cancel();
        }
    }
}
