package hdgps;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.JsonPrimitive;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.security.SecureRandom;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.regex.Pattern;

/**
 * A plain stand-in for the hdgps platform server (the server that commands the vehicles, which
 * cannot be had here). It serves the app's calls from the state in hdgps/data.json on the test
 * classpath, for the Robolectric tests and for the launcher. Writes (password, nickname,
 * portrait) are kept in memory only.
 *
 * <p>Use: {@code StandInServer s = new StandInServer(); s.start(0);
 * System.setProperty("hdgps.server", s.address());} — the app then builds
 * https://127.0.0.1:PORT/hdgps/... and wss://127.0.0.1:PORT/hdgps/websocket from that one
 * host:port. HTTP is the JDK HttpServer and the push socket is Java-WebSocket's server, each on an
 * internal loopback port; {@link OnePortFront} ends the TLS and puts both, and the intercom socket
 * ({@link TalkServer}, whose start makes the JVM trust its certificate), behind the one public port.
 *
 * <p>Every answer has the platform's envelope {"success", "message", "erroCode", "data"}. A call
 * to a route that needs a session and carries no live JSESSIONID cookie answers erroCode "-1",
 * which the app takes as "log in again". Routes are a table of path to handler ({@link #route},
 * {@link #routePrefix}), so more endpoints are added in {@link #addRoutes()} or by a test.
 */
public final class StandInServer {

    /** Answers one call. */
    public interface Handler {
        Reply handle(Req req) throws Exception;
    }

    /** An operator (a login account) of data.json; password, nickname and headname change in memory. */
    public static final class Operator {
        public String account;
        public volatile String password;
        public volatile String nickname;
        /** Portrait file name, served at /hdgps/upload/head/{account}/{headname}. */
        public volatile String headname;
        /** true: an 11-digit mobile account that needs the SMS code of sendCodeMsg to log in. */
        public boolean mobile;
        public String phone;
        public String operid;
        public String systemid;
        /** Ids of the groups this operator sees. */
        public List<String> groups = new ArrayList<>();
        /** The randomKey of the last successful login (sent back by the app on the push socket). */
        public transient volatile String randomKey;
    }

    /** A vehicle group of data.json. */
    public static final class Group {
        public String id;
        public String name;
    }

    /** The latest app version of data.json; the APK is served at {@link #url()}. */
    public static final class AppVersion {
        public int versionCode;
        public String versionName;
        public String forcedUpdating = "0";
        public String description;
        /** File name of the APK; its bytes come from the classpath resource hdgps/{file}. */
        public String file;

        public String url() {
            return APK_PREFIX + file;
        }
    }

    /** The layout of data.json. */
    static final class DataFile {
        String sysId;
        String videoServer;
        List<Operator> operators = new ArrayList<>();
        List<Group> groups = new ArrayList<>();
        List<JsonObject> cars = new ArrayList<>();
        List<JsonObject> alarmTypes = new ArrayList<>();
        AppVersion appVersion;
    }

    /** A login session, named by the JSESSIONID cookie. */
    static final class Session {
        final String id;
        final Operator operator;

        Session(String id, Operator operator) {
            this.id = id;
            this.operator = operator;
        }
    }

    /** One request that reached the server, as tests see it. */
    public static final class Recorded {
        public final String method;
        public final String path;
        /** Form fields (query, urlencoded, multipart text parts, or top-level JSON members). */
        public final Map<String, String> params;
        /** Multipart file parts: field name to file name. */
        public final Map<String, String> files;
        /** Account of the session the call carried, or null. */
        public final String account;
        public final int status;
        /** The answer's text when it is JSON or HTML, else null. */
        public final String response;

        Recorded(Req r, Reply reply) {
            method = r.method();
            path = r.path();
            params = Collections.unmodifiableMap(new LinkedHashMap<>(r.params()));
            Map<String, String> f = new LinkedHashMap<>();
            for (Req.Part p : r.files().values()) {
                f.put(p.name, p.fileName);
            }
            files = Collections.unmodifiableMap(f);
            account = r.operator() == null ? null : r.operator().account;
            status = reply.status;
            String type = reply.contentType == null ? "" : reply.contentType;
            response = type.contains("json") || type.contains("html") ? reply.bodyText() : null;
        }

        public String param(String name) {
            return params.get(name);
        }

        @Override
        public String toString() {
            return method + " " + path + " " + params + (files.isEmpty() ? "" : " files=" + files)
                    + (account == null ? "" : " as " + account) + " -> " + status;
        }
    }

    private static final class Route {
        final boolean needsSession;
        final Handler handler;

        Route(boolean needsSession, Handler handler) {
            this.needsSession = needsSession;
            this.handler = handler;
        }
    }

    public static final String SESSION_COOKIE = "JSESSIONID";
    public static final String APK_PREFIX = "/hdgps/upload/apk/";
    public static final String HEAD_PREFIX = "/hdgps/upload/head/";
    private static final Pattern MOBILE = Pattern.compile("^1\\d{10}$");

    private final JsonObject root;
    private final DataFile data;
    private final Map<String, Route> exact = new ConcurrentHashMap<>();
    private final Map<String, Route> prefixes = new ConcurrentHashMap<>();
    private final Map<String, Session> sessions = new ConcurrentHashMap<>();
    private final Map<String, String> codes = new ConcurrentHashMap<>();
    private final Map<String, byte[]> heads = new ConcurrentHashMap<>();
    private final List<Recorded> requests = new CopyOnWriteArrayList<>();
    /** sendPlayVideo.do / sendClosePlayVideo.do and the channels playing. */
    public final LiveVideoCalls liveVideo = new LiveVideoCalls(this);
    /** The home screens' calls, and pushes of positions and alarms. */
    public final HomeCalls home = new HomeCalls(this);
    /** History video: search, paging, device uploads, playback. */
    public final HistoryVideoCalls historyVideo = new HistoryVideoCalls(this);
    private final AtomicInteger actSessionCalls = new AtomicInteger();
    private final SecureRandom random = new SecureRandom();
    private volatile byte[] apkBytes;
    private volatile boolean codeOnlyWithIsLogin;

    private HttpServer http;
    private ExecutorService httpPool;
    private PushServer push;
    private TalkServer talk;
    private OnePortFront front;
    private volatile int port = -1;

    /** State from the classpath resource hdgps/data.json. */
    public StandInServer() {
        this(readResourceText("hdgps/data.json"));
    }

    /** State from the given data.json text (same layout as hdgps/data.json). */
    public StandInServer(String dataJson) {
        if (dataJson == null) {
            throw new IllegalArgumentException("hdgps/data.json not found on the classpath");
        }
        root = JsonParser.parseString(dataJson).getAsJsonObject();
        data = new Gson().fromJson(root, DataFile.class);
        for (Operator op : data.operators) {
            if (op.groups == null) {
                op.groups = new ArrayList<>();
            }
            if (op.nickname == null) {
                op.nickname = "";
            }
            if (op.headname == null) {
                op.headname = "";
            }
        }
        addRoutes();
    }

    // ------------------------------------------------------------------ routes

    /** The table of endpoints. Open routes first, then those that need a session. */
    private void addRoutes() {
        route("/hdgps/driver/app/login/doLogin.do", false, this::doLogin);
        route("/hdgps/driver/app/login/sendCodeMsg.do", false, this::sendCodeMsg);
        route("/hdgps/rest/driver/app/version/getLastAppVersion.do", false, this::lastAppVersion);
        routePrefix(APK_PREFIX, false, this::apk);
        routePrefix(HEAD_PREFIX, false, this::headImage);
        route("/hdgps", false, this::contract);
        route("/hdgps/driver/app/login/actSession.do", false, this::actSession);

        route("/hdgps/driver/app/login/logout.do", true, this::logout);
        route("/hdgps/driver/app/login/changePwd.do", true, this::changePwd);
        route("/hdgps/driver/app/operator/updateOperatorInfo.do", true, this::updateOperatorInfo);
        route("/hdgps/driver/app/operator/update.do", true, this::uploadPortrait);
        route("/hdgps/rest/driver/app/video/VideoIndex/sendVideoKeepplayTip.do", true,
                r -> Reply.ok("应答成功"));
        ReportCalls.addTo(this);
        liveVideo.addRoutes();
        home.addRoutes();
        AlarmVideoCalls.addTo(this);
        historyVideo.addRoutes();
    }

    /** Adds or replaces the handler of one exact path (e.g. "/hdgps/driver/app/login/logout.do"). */
    public void route(String path, boolean needsSession, Handler handler) {
        exact.put(path, new Route(needsSession, handler));
    }

    /** Adds or replaces the handler of every path under a prefix (the longest prefix wins). */
    public void routePrefix(String prefix, boolean needsSession, Handler handler) {
        prefixes.put(prefix, new Route(needsSession, handler));
    }

    private Route find(String path) {
        Route r = exact.get(path);
        if (r != null) {
            return r;
        }
        String best = null;
        for (String p : prefixes.keySet()) {
            if (path.startsWith(p) && (best == null || p.length() > best.length())) {
                best = p;
            }
        }
        return best == null ? null : prefixes.get(best);
    }

    // ------------------------------------------------------------------ lifecycle

    /** Starts on 127.0.0.1:port (0 = any free port). */
    public synchronized StandInServer start(int port) throws IOException {
        if (front != null) {
            throw new IllegalStateException("already started");
        }
        httpPool = Executors.newCachedThreadPool(r -> {
            Thread t = new Thread(r, "hdgps-http");
            t.setDaemon(true);
            return t;
        });
        http = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 64);
        http.createContext("/", this::serve);
        http.setExecutor(httpPool);
        http.start();
        push = new PushServer();
        int wsPort;
        try {
            wsPort = push.startAndWait();
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
            throw new IOException("interrupted while starting the push socket", e);
        }
        try {
            talk = new TalkServer(this);
            front = new OnePortFront(http.getAddress().getPort(), wsPort, talk.startAndWait(), talk.tls);
        } catch (Exception e) {
            throw new IOException("the intercom socket did not start", e);
        }
        this.port = front.start(port);
        return this;
    }

    public synchronized void stop() {
        if (front != null) {
            front.close();
            front = null;
        }
        if (talk != null) {
            try {
                talk.stop(1000);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
            }
            talk = null;
        }
        if (push != null) {
            try {
                push.stop(1000);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
            }
            push = null;
        }
        if (http != null) {
            http.stop(0);
            http = null;
            httpPool.shutdownNow();
        }
        port = -1;
    }

    /** The public port (after start). */
    public int getPort() {
        return port;
    }

    /** "127.0.0.1:PORT", the value for the system property hdgps.server. */
    public String address() {
        return "127.0.0.1:" + port;
    }

    /** "https://127.0.0.1:PORT" + path. */
    public String url(String path) {
        return "https://" + address() + path;
    }

    // ------------------------------------------------------------------ HTTP plumbing

    private void serve(HttpExchange ex) throws IOException {
        Reply reply;
        Req req = null;
        try {
            req = new Req(ex);
            req.session = sessionOf(req);
            Route route = find(req.path());
            if (route == null) {
                reply = Reply.notFound(req.path());
            } else if (route.needsSession && req.session == null) {
                reply = Reply.sessionGone();
            } else {
                reply = route.handler.handle(req);
                if (reply == null) {
                    reply = Reply.notFound(req.path());
                }
            }
        } catch (Throwable t) {
            System.err.println("hdgps stand-in: " + ex.getRequestURI() + " failed: " + t);
            t.printStackTrace();
            reply = Reply.json(500, Reply.envelope(false, "服务器内部错误: " + t, "500", JsonNull.INSTANCE));
        }
        if (req != null) {
            requests.add(new Recorded(req, reply));
        }
        send(ex, reply);
    }

    private static void send(HttpExchange ex, Reply reply) throws IOException {
        try {
            if (reply.contentType != null) {
                ex.getResponseHeaders().set("Content-Type", reply.contentType);
            }
            for (String[] h : reply.headers) {
                ex.getResponseHeaders().add(h[0], h[1]);
            }
            boolean head = "HEAD".equalsIgnoreCase(ex.getRequestMethod());
            if (head) {
                ex.getResponseHeaders().set("Content-Length", String.valueOf(reply.body.length));
                ex.sendResponseHeaders(reply.status, -1);
            } else {
                ex.sendResponseHeaders(reply.status, reply.body.length == 0 ? -1 : reply.body.length);
                try (OutputStream out = ex.getResponseBody()) {
                    out.write(reply.body);
                }
            }
        } finally {
            ex.close();
        }
    }

    private Session sessionOf(Req r) {
        String id = r.cookie(SESSION_COOKIE);
        return id == null ? null : sessions.get(id);
    }

    // ------------------------------------------------------------------ handlers

    /** E1 doLogin.do: user, password, code, isLogin ("1" = the SMS-code row was shown), appType. */
    private Reply doLogin(Req r) {
        String user = r.paramOrEmpty("user").trim();
        String password = r.paramOrEmpty("password");
        String code = r.paramOrEmpty("code").trim();
        String isLogin = r.paramOrEmpty("isLogin");
        Operator op = operator(user);
        if (op == null || !password.equals(op.password)) {
            return Reply.fail("用户名或密码错误", "1");
        }
        if (op.mobile && !(codeOnlyWithIsLogin && !"1".equals(isLogin))) {
            if (code.isEmpty()) {
                return Reply.fail("请输入验证码", "2");
            }
            String expected = codes.get(op.phone);
            if (expected == null || !expected.equals(code)) {
                return Reply.fail("验证码错误或已失效", "2");
            }
            codes.remove(op.phone);
        }
        String sessionId = newSessionId();
        sessions.put(sessionId, new Session(sessionId, op));
        op.randomKey = UUID.randomUUID().toString().replace("-", "");

        JsonObject operator = new JsonObject();
        operator.addProperty("account", op.account);
        operator.addProperty("operid", op.operid);
        operator.addProperty("AppNickname", op.nickname);
        operator.addProperty("headname", op.headname);
        operator.addProperty("mobile", op.phone);
        operator.addProperty("randomKey", op.randomKey);

        JsonElement groupids = JsonNull.INSTANCE;
        if (!op.groups.isEmpty()) {
            JsonArray arr = new JsonArray();
            for (String gid : op.groups) {
                JsonObject g = new JsonObject();
                g.addProperty("groupid", gid);
                Group group = group(gid);
                g.addProperty("groupName", group == null ? gid : group.name);
                arr.add(g);
            }
            groupids = arr;
        }
        JsonObject dics = new JsonObject();
        JsonArray alarmTypes = new JsonArray();
        for (JsonObject a : data.alarmTypes) {
            alarmTypes.add(a.deepCopy());
        }
        dics.add("alarmTypes", alarmTypes);

        JsonObject d = new JsonObject();
        d.addProperty("sysId", op.systemid != null ? op.systemid : data.sysId);
        d.add("operator", operator);
        d.add("groupids", groupids);
        d.addProperty("vedioServer", videoServer());
        d.add("dics", dics);
        return Reply.ok("登录成功", d)
                .header("Set-Cookie", SESSION_COOKIE + "=" + sessionId + "; Path=/hdgps; HttpOnly");
    }

    /** E2 sendCodeMsg.do: mobile. No SMS goes out; the code is kept for {@link #lastCode}. */
    private Reply sendCodeMsg(Req r) {
        String mobile = r.paramOrEmpty("mobile").trim();
        if (!MOBILE.matcher(mobile).matches()) {
            return Reply.fail("手机号格式不正确", "1");
        }
        boolean known = false;
        for (Operator op : data.operators) {
            known |= mobile.equals(op.phone) || mobile.equals(op.account);
        }
        if (!known) {
            return Reply.fail("该手机号未注册", "1");
        }
        String code = String.format(Locale.ROOT, "%06d", random.nextInt(1_000_000));
        codes.put(mobile, code);
        return Reply.ok("验证码已发送");
    }

    /** E3 getLastAppVersion.do: appType, platform. data:false when data.json has no appVersion. */
    private Reply lastAppVersion(Req r) {
        AppVersion v = data.appVersion;
        if (v == null) {
            return Reply.ok("没有新版本", new JsonPrimitive(false));
        }
        JsonObject d = new JsonObject();
        d.addProperty("url", v.url());
        d.addProperty("versionCode", String.valueOf(v.versionCode));
        d.addProperty("versionName", v.versionName);
        d.addProperty("forcedUpdating", v.forcedUpdating == null ? "0" : v.forcedUpdating);
        d.addProperty("description", v.description);
        return Reply.ok("", d);
    }

    /** E4 the APK at appVersion.url(). */
    private Reply apk(Req r) {
        AppVersion v = data.appVersion;
        if (v == null || !r.path().equals(v.url())) {
            return Reply.notFound(r.path());
        }
        byte[] bytes = apkBytes;
        if (bytes == null) {
            bytes = readResource("hdgps/" + v.file);
        }
        if (bytes == null) {
            bytes = ("placeholder for " + v.file + ": no APK has been built for the stand-in yet\n")
                    .getBytes(StandardCharsets.UTF_8);
        }
        return Reply.bytes("application/vnd.android.package-archive", bytes)
                .header("Content-Disposition", "attachment; filename=\"" + v.file + "\"");
    }

    /** E5 changePwd.do: oldPwd, newPwd. */
    private Reply changePwd(Req r) {
        Operator op = r.operator();
        String oldPwd = r.paramOrEmpty("oldPwd");
        String newPwd = r.paramOrEmpty("newPwd");
        if (!oldPwd.equals(op.password)) {
            return Reply.fail("原密码错误", "1");
        }
        if (newPwd.isEmpty()) {
            return Reply.fail("新密码不能为空", "1");
        }
        op.password = newPwd;
        return Reply.ok("密码修改成功，请重新登录");
    }

    /** E6 logout.do: ends the session. */
    private Reply logout(Req r) {
        sessions.remove(r.session.id);
        return Reply.ok("注销成功");
    }

    /** E7 updateOperatorInfo.do: JSON body {"appNickname": "..."}. */
    private Reply updateOperatorInfo(Req r) {
        String nick = r.param("appNickname");
        if (nick == null || nick.trim().isEmpty()) {
            return Reply.fail("昵称不能为空", "1");
        }
        r.operator().nickname = nick;
        return Reply.ok("修改成功");
    }

    /** E8 update.do: multipart, file part "header"; kept under its own file name. */
    private Reply uploadPortrait(Req r) {
        Req.Part part = r.file("header");
        if (part == null || part.fileName == null || part.fileName.isEmpty()) {
            return Reply.fail("请选择头像图片", "1");
        }
        String name = part.fileName;
        name = name.substring(Math.max(name.lastIndexOf('/'), name.lastIndexOf('\\')) + 1);
        Operator op = r.operator();
        heads.put(op.account + "/" + name, part.bytes);
        op.headname = name;
        return Reply.ok("上传成功");
    }

    /** E9 GET /hdgps/upload/head/{account}/{file}: an upload, else the resource of that path. */
    private Reply headImage(Req r) {
        String rest = r.path().substring(HEAD_PREFIX.length());
        byte[] bytes = heads.get(rest);
        if (bytes == null && !rest.contains("..")) {
            bytes = readResource("hdgps/upload/head/" + rest);
        }
        if (bytes == null) {
            return new Reply(404, "text/plain;charset=UTF-8", "no such picture".getBytes(StandardCharsets.UTF_8));
        }
        return Reply.bytes(imageType(rest), bytes);
    }

    /** E10 actSession.do: counted, then answered like any session call. */
    private Reply actSession(Req r) {
        actSessionCalls.incrementAndGet();
        return r.session == null ? Reply.sessionGone() : Reply.ok("");
    }

    /** Urls.CONTRACT: GET /hdgps, the user agreement page. */
    private Reply contract(Req r) {
        byte[] page = readResource("hdgps/agreement.html");
        if (page != null) {
            return Reply.bytes("text/html;charset=UTF-8", page);
        }
        return Reply.html("<!DOCTYPE html><html><head><meta charset=\"utf-8\"><title>用户协议</title></head>"
                + "<body><h1>用户协议与隐私政策</h1><p>本页面由测试用的替身服务器提供。</p></body></html>");
    }

    // ------------------------------------------------------------------ push socket

    /** Microphone bytes the intercom socket of the car with this mobile took. */
    public long talkBytesReceived(String mobile) {
        TalkServer t = talk;
        return t == null ? 0 : t.bytesReceived(mobile);
    }

    /** Frames (44-byte header and samples) the intercom socket sent to the app for this car. */
    public long talkFramesSent(String mobile) {
        TalkServer t = talk;
        return t == null ? 0 : t.framesSent(mobile);
    }

    public boolean isTalkOpen(String mobile) {
        TalkServer t = talk;
        return t != null && t.isOpen(mobile);
    }

    /** Closes the car's intercom socket from the server side, as the platform's talk time limit does. */
    public boolean closeTalk(String mobile) {
        TalkServer t = talk;
        return t != null && t.close(mobile);
    }

    /** Sends a text frame to every open push socket that sent this randomKey; returns how many. */
    public int push(String randomKey, String frame) {
        PushServer p = push;
        return p == null ? 0 : p.push(randomKey, frame);
    }

    /** Sends a frame to the push socket of the account's last login; returns how many got it. */
    public int pushToAccount(String account, String frame) {
        return push(randomKeyOf(account), frame);
    }

    /** Waits until a push socket has sent this randomKey; false on time-out. */
    public boolean awaitClient(String randomKey, long timeout, TimeUnit unit) throws InterruptedException {
        PushServer p = push;
        return p != null && p.awaitClient(randomKey, unit.toMillis(timeout));
    }

    /** Waits until no push socket with this randomKey is open; false on time-out. */
    public boolean awaitClientGone(String randomKey, long timeout, TimeUnit unit) throws InterruptedException {
        PushServer p = push;
        return p == null || p.awaitNoClient(randomKey, unit.toMillis(timeout));
    }

    public boolean isClientConnected(String randomKey) {
        PushServer p = push;
        return p != null && p.isConnected(randomKey);
    }

    /** The randomKeys of the push sockets open now. */
    public Set<String> connectedKeys() {
        PushServer p = push;
        return p == null ? Collections.emptySet() : p.connectedKeys();
    }

    /** Closes (1001, from the server side) the push sockets of this randomKey; returns how many. */
    public int dropClient(String randomKey) {
        PushServer p = push;
        return p == null ? 0 : p.drop(randomKey);
    }

    /** Every text frame clients sent on the push socket, in order (the first of each is its randomKey). */
    public List<String> pushMessagesReceived() {
        List<String> out = new ArrayList<>();
        PushServer p = push;
        if (p != null) {
            for (PushServer.Received m : p.received) {
                out.add(m.text);
            }
        }
        return out;
    }

    /** {"DATATYPE":"0","DATA":desc}: the app clears its randomKey and goes offline (kicked off). */
    public static String kickOffFrame(String desc) {
        JsonObject o = new JsonObject();
        o.addProperty("DATATYPE", "0");
        o.addProperty("DATA", desc);
        return Reply.GSON.toJson(o);
    }

    /** {"DATATYPE":"2","DATA":{...fields, "FUNCODE":funcode}}. */
    public static String dataFrame(String funcode, JsonObject fields) {
        JsonObject d = fields == null ? new JsonObject() : fields.deepCopy();
        d.addProperty("FUNCODE", funcode);
        JsonObject o = new JsonObject();
        o.addProperty("DATATYPE", "2");
        o.add("DATA", d);
        return Reply.GSON.toJson(o);
    }

    /** ALARMBACK of a car of data.json (NotificationMsg fields); SUBCODE is the alarmid. */
    public String alarmFrame(String certid, String alarmid, String detail) {
        JsonObject car = requireCar(certid);
        JsonObject d = new JsonObject();
        d.addProperty("CERTID", certid);
        d.addProperty("CERTCOLOR", str(car, "certcolor"));
        d.addProperty("MOBILE", str(car, "mobile"));
        d.addProperty("GROUPID", str(car, "groupid"));
        d.addProperty("SUBCODE", alarmid);
        d.addProperty("DETAIL", detail);
        d.addProperty("TIME", now());
        d.addProperty("LATITUDE", str(car, "marsLat"));
        d.addProperty("LONGITUDE", str(car, "marsLon"));
        d.addProperty("MARS_LAT", str(car, "marsLat"));
        d.addProperty("MARS_LON", str(car, "marsLon"));
        d.addProperty("SPEED", str(car, "speed"));
        d.addProperty("RECORDER_SPEED", str(car, "speed"));
        d.addProperty("DIRECTION", str(car, "direction"));
        d.addProperty("MILE", str(car, "lastTotalMile"));
        d.addProperty("ACCFLAG", str(car, "accflag"));
        d.addProperty("POSITIONRESULT", str(car, "positionresult"));
        d.addProperty("ALARMSOURCE", "1");
        d.addProperty("SERIOUSFLAG", "1");
        d.addProperty("TRACE", String.valueOf(System.nanoTime()));
        return dataFrame("ALARMBACK", d);
    }

    /** POSBACK of a car of data.json (CarPosMsg fields); M is the car's mobile, which the map keys on. */
    public String posBackFrame(String certid, double marsLat, double marsLon, String speed) {
        JsonObject car = requireCar(certid);
        JsonObject d = new JsonObject();
        d.addProperty("CERTID", certid);
        d.addProperty("M", str(car, "mobile"));
        d.addProperty("LT", marsLat);
        d.addProperty("LN", marsLon);
        d.addProperty("MLT", marsLat);
        d.addProperty("MLN", marsLon);
        d.addProperty("S", speed);
        d.addProperty("T", now());
        d.addProperty("AF", str(car, "accflag"));
        d.addProperty("GS", str(car, "gprsstatus"));
        d.addProperty("PR", str(car, "positionresult"));
        d.addProperty("D", str(car, "direction"));
        d.addProperty("ML", str(car, "lastTotalMile"));
        d.addProperty("CR", str(car, "certcolor"));
        return dataFrame("POSBACK", d);
    }

    /** POSQUERY (roll-call reply, CallTheRollInfo fields) with the car's position of data.json. */
    public String posQueryFrame(String certid) {
        JsonObject car = requireCar(certid);
        JsonObject d = new JsonObject();
        d.addProperty("CERTID", certid);
        d.addProperty("MOBILE", str(car, "mobile"));
        d.addProperty("RESULT", "0");
        d.addProperty("TIME", now());
        d.addProperty("LATITUDE", car.has("marsLat") ? car.get("marsLat").getAsDouble() : 0d);
        d.addProperty("LONGITUDE", car.has("marsLon") ? car.get("marsLon").getAsDouble() : 0d);
        d.addProperty("MARS_LAT", car.has("marsLat") ? car.get("marsLat").getAsDouble() : 0d);
        d.addProperty("MARS_LON", car.has("marsLon") ? car.get("marsLon").getAsDouble() : 0d);
        d.addProperty("SPEED", str(car, "speed"));
        d.addProperty("DIRECTION", str(car, "direction"));
        d.addProperty("MILE", str(car, "lastTotalMile"));
        d.addProperty("ACCFLAG", str(car, "accflag"));
        d.addProperty("GPRSSTATUS", str(car, "gprsstatus"));
        d.addProperty("POSITIONRESULT", str(car, "positionresult"));
        d.addProperty("POSDESC", str(car, "posdesc"));
        return dataFrame("POSQUERY", d);
    }

    /** VIDEO_UPLOAD_END (VideoUploadEndInfo fields); SUBCODE "0" = upload done. */
    public String videoUploadEndFrame(String certid, String videoId, String subcode, String fileUrl) {
        JsonObject car = requireCar(certid);
        JsonObject d = new JsonObject();
        d.addProperty("CERTID", certid);
        d.addProperty("CERTCOLOR", str(car, "certcolor"));
        d.addProperty("MOBILE", str(car, "mobile"));
        d.addProperty("VIDEO_ID", videoId);
        d.addProperty("SUBCODE", subcode);
        d.addProperty("FILEURL", fileUrl);
        return dataFrame("VIDEO_UPLOAD_END", d);
    }

    /** VIDEO_KEEPPLAY_TIP: the app answers it with sendVideoKeepplayTip.do. */
    public String keepPlayTipFrame(String certid, String cameraId) {
        JsonObject car = requireCar(certid);
        JsonObject d = new JsonObject();
        d.addProperty("CERTID", certid);
        d.addProperty("CERTCOLOR", str(car, "certcolor"));
        d.addProperty("MOBILE", str(car, "mobile"));
        d.addProperty("CAMERAID", cameraId);
        d.addProperty("SUBCODE", "0");
        d.addProperty("TRACE", String.valueOf(System.nanoTime()));
        d.addProperty("MERCID", "");
        d.addProperty("FILENAME", "");
        d.addProperty("REASON", "");
        return dataFrame("VIDEO_KEEPPLAY_TIP", d);
    }

    // ------------------------------------------------------------------ state for tests

    /** The last SMS code sendCodeMsg made for this phone (null if none, or used by a login). */
    public String lastCode(String phone) {
        return codes.get(phone);
    }

    /** The randomKey of the account's last successful login, or null. */
    public String randomKeyOf(String account) {
        Operator op = operator(account);
        return op == null ? null : op.randomKey;
    }

    /** Whether some live session belongs to this account. */
    public boolean hasSession(String account) {
        for (Session s : sessions.values()) {
            if (s.operator.account.equals(account)) {
                return true;
            }
        }
        return false;
    }

    /** Ends every session: the next call that needs one answers erroCode "-1". */
    public void expireSessions() {
        sessions.clear();
    }

    /**
     * true: a mobile account is asked for the SMS code only when isLogin is "1" (so the splash
     * auto-login and the relogin, which send none, pass with the password). Default false: always.
     */
    public void setCodeOnlyWithIsLogin(boolean on) {
        codeOnlyWithIsLogin = on;
    }

    /** Calls of actSession.do received (with or without a session). */
    public int actSessionCount() {
        return actSessionCalls.get();
    }

    /** Every request received, in order. */
    public List<Recorded> requests() {
        return new ArrayList<>(requests);
    }

    /** The requests whose path ends with the given suffix (e.g. "doLogin.do"). */
    public List<Recorded> requests(String pathSuffix) {
        List<Recorded> out = new ArrayList<>();
        for (Recorded r : requests) {
            if (r.path.endsWith(pathSuffix)) {
                out.add(r);
            }
        }
        return out;
    }

    /** The last request whose path ends with the suffix, or null. */
    public Recorded lastRequest(String pathSuffix) {
        List<Recorded> list = requests(pathSuffix);
        return list.isEmpty() ? null : list.get(list.size() - 1);
    }

    public void clearRequests() {
        requests.clear();
    }

    /** The bytes uploaded as a portrait for account/fileName, or null. */
    public byte[] uploadedHead(String account, String fileName) {
        return heads.get(account + "/" + fileName);
    }

    /** Serves these bytes as the APK instead of the resource hdgps/{appVersion.file}. */
    public void setApk(byte[] bytes) {
        apkBytes = bytes;
    }

    public void setApk(Path file) throws IOException {
        apkBytes = Files.readAllBytes(file);
    }

    public Operator operator(String account) {
        for (Operator op : data.operators) {
            if (op.account.equals(account)) {
                return op;
            }
        }
        return null;
    }

    public List<Operator> operators() {
        return Collections.unmodifiableList(data.operators);
    }

    public Group group(String id) {
        for (Group g : data.groups) {
            if (g.id.equals(id)) {
                return g;
            }
        }
        return null;
    }

    public List<Group> groups() {
        return Collections.unmodifiableList(data.groups);
    }

    /** The cars of data.json (CarListEntity field names plus groupid); mutable in memory. */
    public List<JsonObject> cars() {
        return data.cars;
    }

    public JsonObject car(String certid) {
        for (JsonObject c : data.cars) {
            if (certid.equals(str(c, "certid"))) {
                return c;
            }
        }
        return null;
    }

    /** The cars of one group. */
    public List<JsonObject> carsOfGroup(String groupId) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject c : data.cars) {
            if (groupId.equals(str(c, "groupid"))) {
                out.add(c);
            }
        }
        return out;
    }

    public List<JsonObject> alarmTypes() {
        return data.alarmTypes;
    }

    /** The latest version offered (null = none), mutable. */
    public AppVersion appVersion() {
        return data.appVersion;
    }

    public void setAppVersion(AppVersion v) {
        data.appVersion = v;
    }

    /** The whole of data.json, for sections later handlers read without a typed field. */
    public JsonObject dataRoot() {
        return root;
    }

    /** data.json's videoServer with {base} made this server's 127.0.0.1:PORT. */
    public String videoServer() {
        String v = data.videoServer == null ? "https://{base}/hdgps/video" : data.videoServer;
        return v.replace("{base}", address());
    }

    // ------------------------------------------------------------------ helpers

    private JsonObject requireCar(String certid) {
        JsonObject car = car(certid);
        if (car == null) {
            throw new IllegalArgumentException("no car " + certid + " in data.json");
        }
        return car;
    }

    /** A member of a JSON object as text ("" when missing or null). */
    public static String str(JsonObject o, String name) {
        JsonElement e = o == null ? null : o.get(name);
        return e == null || e.isJsonNull() ? "" : e.isJsonPrimitive() ? e.getAsString() : e.toString();
    }

    private static String now() {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.ROOT).format(new Date());
    }

    private String newSessionId() {
        byte[] b = new byte[16];
        random.nextBytes(b);
        StringBuilder sb = new StringBuilder();
        for (byte x : b) {
            sb.append(String.format(Locale.ROOT, "%02X", x));
        }
        return sb.toString();
    }

    private static String imageType(String name) {
        String n = name.toLowerCase(Locale.ROOT);
        if (n.endsWith(".png")) {
            return "image/png";
        }
        if (n.endsWith(".gif")) {
            return "image/gif";
        }
        if (n.endsWith(".webp")) {
            return "image/webp";
        }
        return "image/jpeg";
    }

    static byte[] readResource(String name) {
        ClassLoader cl = Thread.currentThread().getContextClassLoader();
        InputStream in = cl == null ? null : cl.getResourceAsStream(name);
        if (in == null) {
            in = StandInServer.class.getClassLoader().getResourceAsStream(name);
        }
        if (in == null) {
            return null;
        }
        try (InputStream i = in) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buf = new byte[8192];
            int n;
            while ((n = i.read(buf)) >= 0) {
                out.write(buf, 0, n);
            }
            return out.toByteArray();
        } catch (IOException e) {
            return null;
        }
    }

    private static String readResourceText(String name) {
        byte[] b = readResource(name);
        return b == null ? null : new String(b, StandardCharsets.UTF_8);
    }
}
