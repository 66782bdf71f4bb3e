package hdgps;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

/**
 * One HTTP call reaching the stand-in, with its form fields already read: the query string,
 * an application/x-www-form-urlencoded body, a multipart/form-data body (text parts as params,
 * file parts in {@link #files()}), or a JSON object body (its top-level members as params).
 */
public final class Req {

    /** One uploaded file part of a multipart body. */
    public static final class Part {
        public final String name;
        public final String fileName;
        public final String contentType;
        public final byte[] bytes;

        Part(String name, String fileName, String contentType, byte[] bytes) {
            this.name = name;
            this.fileName = fileName;
            this.contentType = contentType;
            this.bytes = bytes;
        }
    }

    final HttpExchange exchange;
    private final String method;
    private final String path;
    private final byte[] body;
    private final Map<String, String> params = new LinkedHashMap<>();
    private final Map<String, Part> files = new LinkedHashMap<>();
    private final Map<String, String> cookies = new LinkedHashMap<>();
    /** Set by the server when the call carries a live session cookie. */
    StandInServer.Session session;

    Req(HttpExchange exchange) throws IOException {
        this.exchange = exchange;
        this.method = exchange.getRequestMethod().toUpperCase(Locale.ROOT);
        String p = exchange.getRequestURI().getPath();
        if (p.length() > 1 && p.endsWith("/")) {
            p = p.substring(0, p.length() - 1);
        }
        this.path = p;
        this.body = readAll(exchange.getRequestBody());
        String rawQuery = exchange.getRequestURI().getRawQuery();
        if (rawQuery != null) {
            parseUrlEncoded(rawQuery);
        }
        String type = header("Content-Type");
        String lower = type == null ? "" : type.toLowerCase(Locale.ROOT);
        if (lower.startsWith("multipart/")) {
            parseMultipart(type);
        } else if (lower.contains("json")) {
            parseJson();
        } else if (body.length > 0 && (lower.isEmpty() || lower.contains("x-www-form-urlencoded"))) {
            parseUrlEncoded(new String(body, StandardCharsets.UTF_8));
        }
        List<String> cookieHeaders = exchange.getRequestHeaders().get("Cookie");
        if (cookieHeaders != null) {
            for (String h : cookieHeaders) {
                for (String c : h.split(";")) {
                    int eq = c.indexOf('=');
                    if (eq > 0) {
                        cookies.put(c.substring(0, eq).trim(), c.substring(eq + 1).trim());
                    }
                }
            }
        }
    }

    public String method() {
        return method;
    }

    /** Path without a trailing slash, e.g. "/hdgps/driver/app/login/doLogin.do". */
    public String path() {
        return path;
    }

    /** A form field, or null. */
    public String param(String name) {
        return params.get(name);
    }

    /** A form field, or "" when it is missing. */
    public String paramOrEmpty(String name) {
        String v = params.get(name);
        return v == null ? "" : v;
    }

    public Map<String, String> params() {
        return Collections.unmodifiableMap(params);
    }

    /** An uploaded file part by its field name, or null. */
    public Part file(String name) {
        return files.get(name);
    }

    public Map<String, Part> files() {
        return Collections.unmodifiableMap(files);
    }

    public String cookie(String name) {
        return cookies.get(name);
    }

    public String header(String name) {
        return exchange.getRequestHeaders().getFirst(name);
    }

    public byte[] body() {
        return body.clone();
    }

    public String bodyText() {
        return new String(body, StandardCharsets.UTF_8);
    }

    /** The logged-in operator of this call's session, or null. */
    public StandInServer.Operator operator() {
        return session == null ? null : session.operator;
    }

    private void parseUrlEncoded(String s) {
        for (String pair : s.split("&")) {
            if (pair.isEmpty()) {
                continue;
            }
            int eq = pair.indexOf('=');
            String k = eq < 0 ? pair : pair.substring(0, eq);
            String v = eq < 0 ? "" : pair.substring(eq + 1);
            params.put(decode(k), decode(v));
        }
    }

    private static String decode(String s) {
        try {
            return URLDecoder.decode(s, "UTF-8");
        } catch (Exception e) {
            return s;
        }
    }

    private void parseJson() {
        try {
            JsonElement e = JsonParser.parseString(bodyText());
            if (e.isJsonObject()) {
                JsonObject o = e.getAsJsonObject();
                for (Map.Entry<String, JsonElement> m : o.entrySet()) {
                    JsonElement v = m.getValue();
                    params.put(m.getKey(), v.isJsonNull() ? null
                            : v.isJsonPrimitive() ? v.getAsString() : v.toString());
                }
            }
        } catch (RuntimeException ignored) {
            // not JSON after all: leave params empty, bodyText() still has it
        }
    }

    private void parseMultipart(String contentType) {
        String boundary = null;
        for (String piece : contentType.split(";")) {
            String t = piece.trim();
            if (t.toLowerCase(Locale.ROOT).startsWith("boundary=")) {
                boundary = t.substring("boundary=".length());
                if (boundary.startsWith("\"") && boundary.endsWith("\"") && boundary.length() >= 2) {
                    boundary = boundary.substring(1, boundary.length() - 1);
                }
            }
        }
        if (boundary == null) {
            return;
        }
        byte[] delim = ("--" + boundary).getBytes(StandardCharsets.ISO_8859_1);
        int pos = indexOf(body, delim, 0);
        while (pos >= 0) {
            int start = pos + delim.length;
            if (start + 1 < body.length && body[start] == '-' && body[start + 1] == '-') {
                return; // closing delimiter
            }
            start = skipCrlf(start);
            int next = indexOf(body, delim, start);
            if (next < 0) {
                return;
            }
            int end = next;
            if (end >= 2 && body[end - 2] == '\r' && body[end - 1] == '\n') {
                end -= 2;
            }
            int headEnd = indexOf(body, new byte[]{'\r', '\n', '\r', '\n'}, start);
            if (headEnd >= 0 && headEnd <= end) {
                String headers = new String(body, start, headEnd - start, StandardCharsets.UTF_8);
                byte[] content = java.util.Arrays.copyOfRange(body, headEnd + 4, Math.max(headEnd + 4, end));
                addPart(headers, content);
            }
            pos = next;
        }
    }

    private void addPart(String headers, byte[] content) {
        String name = null;
        String fileName = null;
        String type = null;
        for (String line : headers.split("\r\n")) {
            int colon = line.indexOf(':');
            if (colon < 0) {
                continue;
            }
            String h = line.substring(0, colon).trim().toLowerCase(Locale.ROOT);
            String v = line.substring(colon + 1).trim();
            if (h.equals("content-disposition")) {
                name = dispositionValue(v, "name");
                fileName = dispositionValue(v, "filename");
            } else if (h.equals("content-type")) {
                type = v;
            }
        }
        if (name == null) {
            return;
        }
        if (fileName != null) {
            files.put(name, new Part(name, fileName, type, content));
        } else {
            params.put(name, new String(content, StandardCharsets.UTF_8));
        }
    }

    private static String dispositionValue(String disposition, String key) {
        for (String piece : disposition.split(";")) {
            String t = piece.trim();
            int eq = t.indexOf('=');
            if (eq > 0 && t.substring(0, eq).trim().equalsIgnoreCase(key)) {
                String v = t.substring(eq + 1).trim();
                if (v.startsWith("\"") && v.endsWith("\"") && v.length() >= 2) {
                    v = v.substring(1, v.length() - 1).replace("\\\"", "\"");
                }
                return v;
            }
        }
        return null;
    }

    private int skipCrlf(int i) {
        if (i + 1 < body.length && body[i] == '\r' && body[i + 1] == '\n') {
            return i + 2;
        }
        return i;
    }

    private static int indexOf(byte[] hay, byte[] needle, int from) {
        outer:
        for (int i = Math.max(0, from); i + needle.length <= hay.length; i++) {
            for (int j = 0; j < needle.length; j++) {
                if (hay[i + j] != needle[j]) {
                    continue outer;
                }
            }
            return i;
        }
        return -1;
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[8192];
        int n;
        while ((n = in.read(buf)) >= 0) {
            out.write(buf, 0, n);
        }
        return out.toByteArray();
    }
}
