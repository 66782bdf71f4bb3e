package hdgps;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

/**
 * What a handler answers: status, content type, body bytes and extra headers. The static helpers
 * build the platform's envelope {"success", "message", "erroCode", "data"} that every model of
 * the app reads with org.json.
 */
public final class Reply {

    static final Gson GSON = new GsonBuilder().serializeNulls().disableHtmlEscaping().create();

    final int status;
    final String contentType;
    final byte[] body;
    final List<String[]> headers = new ArrayList<>();

    public Reply(int status, String contentType, byte[] body) {
        this.status = status;
        this.contentType = contentType;
        this.body = body == null ? new byte[0] : body;
    }

    /** Adds a response header (e.g. Set-Cookie); returns this. */
    public Reply header(String name, String value) {
        headers.add(new String[]{name, value});
        return this;
    }

    public int status() {
        return status;
    }

    public String bodyText() {
        return new String(body, StandardCharsets.UTF_8);
    }

    /** {"success":true,"message":message,"erroCode":"0","data":data} (data may be null). */
    public static Reply ok(String message, JsonElement data) {
        return json(envelope(true, message, "0", data));
    }

    public static Reply ok(String message) {
        return ok(message, JsonNull.INSTANCE);
    }

    /** {"success":false,"message":message,"erroCode":erroCode,"data":null}. */
    public static Reply fail(String message, String erroCode) {
        return json(envelope(false, message, erroCode, JsonNull.INSTANCE));
    }

    /** The answer the app takes as "session gone, log in again": erroCode "-1". */
    public static Reply sessionGone() {
        return fail("登录已失效，请重新登录", "-1");
    }

    public static JsonObject envelope(boolean success, String message, String erroCode, JsonElement data) {
        JsonObject o = new JsonObject();
        o.addProperty("success", success);
        o.addProperty("message", message);
        o.addProperty("erroCode", erroCode);
        o.add("data", data == null ? JsonNull.INSTANCE : data);
        return o;
    }

    public static Reply json(JsonElement json) {
        return json(200, json);
    }

    public static Reply json(int status, JsonElement json) {
        return new Reply(status, "application/json;charset=UTF-8",
                GSON.toJson(json).getBytes(StandardCharsets.UTF_8));
    }

    public static Reply html(String html) {
        return new Reply(200, "text/html;charset=UTF-8", html.getBytes(StandardCharsets.UTF_8));
    }

    public static Reply bytes(String contentType, byte[] bytes) {
        return new Reply(200, contentType, bytes);
    }

    public static Reply notFound(String path) {
        JsonObject o = envelope(false, "not found: " + path, "404", JsonNull.INSTANCE);
        return json(404, o);
    }
}
