package hdgps;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.JsonPrimitive;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * The stand-in's history-video calls, from data.json's "recordings" (what the cars' devices hold).
 * sendVideoSearch.do keeps the recordings of a car, channel ("0" = all) and time range as a batch;
 * selectAll.do pages a batch (filter: batchno, cameraIdList); uploadVideoToFTP.do starts a
 * simulated upload from the device (again for a video asked before: under its upload number),
 * which ctrlUploadVideoToFTP.do (ctleId 3) reports in KB,
 * growing by a third of the file at each poll; once it is whole, VIDEO_UPLOAD_END goes on the push
 * socket of the session that asked, with a FILEURL served here. sendVideoPlayback.do answers
 * "channel_@stream_@rtmp://host/playback" and sendVideoPlaybackCtrl.do takes its seeks.
 */
public final class HistoryVideoCalls {

    static final String FILES = "/hdgps/upload/video/";
    private static final String PATH = "/hdgps/rest/driver/app/video/VideoIndex/";
    private static final byte[] FTYP = "\0\0\0\u0018ftypisom\0\0\u0002\0isomiso2".getBytes(StandardCharsets.ISO_8859_1);
    private static final Pattern UNICODE = Pattern.compile("\\\\u([0-9a-fA-F]{4})");

    /** A device upload of one recording. */
    public static final class Upload {
        public final String uploadNo;
        public final JsonObject recording;
        final String randomKey;
        public volatile long uploadedKb;

        Upload(String uploadNo, JsonObject recording, String randomKey) {
            this.uploadNo = uploadNo;
            this.recording = recording;
            this.randomKey = randomKey;
        }

        public long totalKb() {
            return recording.get("fileSize").getAsLong() / 1024;
        }

        public boolean done() {
            return uploadedKb >= totalKb();
        }
    }

    private final StandInServer server;
    private final AtomicInteger numbers = new AtomicInteger(1000);
    private final Map<String, List<JsonObject>> batches = new ConcurrentHashMap<>();
    /** videoId to its upload. */
    public final Map<String, Upload> uploads = new ConcurrentHashMap<>();
    /** mobile to the stream of the playback it plays. */
    public final Map<String, String> playbacks = new ConcurrentHashMap<>();

    HistoryVideoCalls(StandInServer server) {
        this.server = server;
    }

    void addRoutes() {
        server.route(PATH + "sendVideoSearch.do", true, this::search);
        server.route(PATH + "selectAll.do", true, this::selectAll);
        server.route(PATH + "uploadVideoToFTP.do", true, this::upload);
        server.route(PATH + "ctrlUploadVideoToFTP.do", true, this::ctrlUpload);
        server.route(PATH + "getVideoIndexListByVideoId.do", true, this::byVideoId);
        server.route(PATH + "sendVideoPlayback.do", true, this::playback);
        server.route(PATH + "sendVideoPlaybackCtrl.do", true, this::playbackCtrl);
        server.routePrefix(FILES, false, this::file);
    }

    private List<JsonObject> recordings() {
        List<JsonObject> out = new ArrayList<>();
        JsonArray a = server.dataRoot().getAsJsonArray("recordings");
        if (a != null) {
            for (JsonElement e : a) {
                out.add(e.getAsJsonObject());
            }
        }
        return out;
    }

    private JsonObject recording(String videoId) {
        for (JsonObject r : recordings()) {
            if (videoId.equals(StandInServer.str(r, "videoId"))) {
                return r;
            }
        }
        return null;
    }

    private JsonObject carOf(String mobile) {
        for (JsonObject c : server.cars()) {
            if (!mobile.isEmpty() && mobile.equals(StandInServer.str(c, "mobile"))) {
                return c;
            }
        }
        return null;
    }

    /** E3: mobile, cameraids ("0" = all), starttime, endtime; data = the batch number. */
    private Reply search(Req r) {
        JsonObject car = carOf(r.paramOrEmpty("mobile"));
        if (car == null) {
            return Reply.fail("车辆不存在", "1");
        }
        if (!"1".equals(StandInServer.str(car, "onLineStatus"))) {
            return Reply.fail("车辆不在线", "1");
        }
        String channel = r.paramOrEmpty("cameraids");
        String from = r.paramOrEmpty("starttime");
        String to = r.paramOrEmpty("endtime");
        List<JsonObject> found = new ArrayList<>();
        for (JsonObject rec : recordings()) {
            if (StandInServer.str(car, "certid").equals(StandInServer.str(rec, "certid"))
                    && ("0".equals(channel) || channel.equals(StandInServer.str(rec, "cameraId")))
                    && StandInServer.str(rec, "beginTime").compareTo(from) >= 0
                    && StandInServer.str(rec, "endTime").compareTo(to) <= 0) {
                found.add(rec);
            }
        }
        String batchNo = "B" + numbers.incrementAndGet();
        batches.put(batchNo, found);
        return Reply.ok("检索成功", new JsonPrimitive(batchNo));
    }

    /** E4: limit, start, filter (\\uXXXX-escaped [{"property":"batchno"|"cameraIdList","value":...}]). */
    private Reply selectAll(Req r) {
        String batchNo = "";
        List<String> channels = null;
        Matcher m = UNICODE.matcher(r.paramOrEmpty("filter"));
        StringBuffer json = new StringBuffer();
        while (m.find()) {
            m.appendReplacement(json, Matcher.quoteReplacement(String.valueOf((char) Integer.parseInt(m.group(1), 16))));
        }
        m.appendTail(json);
        for (JsonElement e : JsonParser.parseString(json.toString()).getAsJsonArray()) {
            JsonObject f = e.getAsJsonObject();
            if ("batchno".equals(StandInServer.str(f, "property"))) {
                batchNo = StandInServer.str(f, "value");
            } else if ("cameraIdList".equals(StandInServer.str(f, "property")) && !StandInServer.str(f, "value").isEmpty()) {
                channels = Arrays.asList(StandInServer.str(f, "value").split(","));
            }
        }
        List<JsonObject> batch = batches.get(batchNo);
        if (batch == null) {
            JsonObject o = Reply.envelope(false, "检索批次不存在", "1", null);
            o.addProperty("total", 0);
            return Reply.json(o);
        }
        List<JsonObject> found = new ArrayList<>();
        for (JsonObject rec : batch) {
            if (channels == null || channels.contains(StandInServer.str(rec, "cameraId"))) {
                found.add(rec);
            }
        }
        int start = intParam(r, "start", 0);
        int limit = intParam(r, "limit", 20);
        JsonArray page = new JsonArray();
        for (int i = start; i < found.size() && i < start + limit; i++) {
            page.add(result(found.get(i), batchNo, i + 1));
        }
        JsonObject o = Reply.envelope(true, "查询成功", "0", page);
        o.addProperty("total", found.size());
        return Reply.json(o);
    }

    /** A recording as a row of SeachedVideoResults. */
    private JsonObject result(JsonObject rec, String batchNo, int rn) {
        JsonObject car = server.car(StandInServer.str(rec, "certid"));
        String videoId = StandInServer.str(rec, "videoId");
        Upload up = uploads.get(videoId);
        JsonObject o = new JsonObject();
        o.addProperty("video_Id", videoId);
        o.addProperty("cameraIds", rec.get("cameraId").getAsInt());
        for (String k : new String[]{"beginTime", "endTime", "resource_Type", "stream_Type", "memory_Type", "alarmDetail"}) {
            o.addProperty(k, StandInServer.str(rec, k));
        }
        o.addProperty("fileSize", rec.get("fileSize").getAsLong());
        o.addProperty("certId", StandInServer.str(car, "certid"));
        o.addProperty("mobile", StandInServer.str(car, "mobile"));
        o.addProperty("certColor", StandInServer.str(car, "certcolor"));
        o.addProperty("groupId", StandInServer.str(car, "groupid"));
        o.addProperty("batchNo", batchNo);
        o.addProperty("rn", String.valueOf(rn));
        o.addProperty("upload_No", up == null ? "" : up.uploadNo);
        o.addProperty("upload_Result", up == null ? "" : up.done() ? "0" : "2");
        o.addProperty("fileName", up != null && up.done() ? fileUrl(videoId) : "");
        return o;
    }

    /** E5: mobile, cameraids, starttime, endtime, videoId; data = the upload number. */
    private Reply upload(Req r) {
        String videoId = r.paramOrEmpty("videoId");
        JsonObject rec = recording(videoId);
        JsonObject car = carOf(r.paramOrEmpty("mobile"));
        if (rec == null || car == null || !StandInServer.str(car, "certid").equals(StandInServer.str(rec, "certid"))) {
            return Reply.fail("录像不存在", "1");
        }
        if (!"1".equals(StandInServer.str(car, "onLineStatus"))) {
            return Reply.fail("车辆不在线", "1");
        }
        // a repeated request restarts the video's upload under the number it already has
        Upload before = uploads.get(videoId);
        Upload up = new Upload(before != null ? before.uploadNo : "U" + numbers.incrementAndGet(), rec, r.operator().randomKey);
        uploads.put(videoId, up);
        return Reply.ok("补传请求已下发", new JsonPrimitive(up.uploadNo));
    }

    /** E6: uploadNo, videoId, mobile, ctleId (3 = progress: data = KB so far; 2 = cancel). */
    private Reply ctrlUpload(Req r) {
        Upload up = uploads.get(r.paramOrEmpty("videoId"));
        if (up == null || !up.uploadNo.equals(r.paramOrEmpty("uploadNo"))) {
            return Reply.fail("补传任务不存在", "1");
        }
        if ("2".equals(r.paramOrEmpty("ctleId"))) {
            uploads.remove(r.paramOrEmpty("videoId"));
            return Reply.ok("已取消", new JsonPrimitive(up.uploadNo));
        }
        if (!up.done()) {
            up.uploadedKb = Math.min(up.totalKb(), up.uploadedKb + (up.totalKb() + 2) / 3);
            if (up.done()) {
                finished(up);
            }
        }
        return Reply.ok("", new JsonPrimitive(String.valueOf(up.uploadedKb)));
    }

    /** Pushes VIDEO_UPLOAD_END a moment after the answer that completed the upload. */
    private void finished(Upload up) {
        String videoId = StandInServer.str(up.recording, "videoId");
        String frame = server.videoUploadEndFrame(StandInServer.str(up.recording, "certid"), videoId, "0", fileUrl(videoId));
        JsonObject o = JsonParser.parseString(frame).getAsJsonObject();
        o.getAsJsonObject("DATA").addProperty("CAMERAID", StandInServer.str(up.recording, "cameraId"));
        o.getAsJsonObject("DATA").addProperty("UPLOAD_NO", up.uploadNo);
        Thread t = new Thread(() -> {
            try {
                Thread.sleep(200);
            } catch (InterruptedException e) {
                return;
            }
            server.push(up.randomKey, o.toString());
        }, "hdgps-upload-end");
        t.setDaemon(true);
        t.start();
    }

    /** E7: videoIds; data = SearchVideoInfo rows (upload_Result 0 = uploaded, fileName its URL; 2 = uploading). */
    private Reply byVideoId(Req r) {
        JsonArray out = new JsonArray();
        for (String id : r.paramOrEmpty("videoIds").split(",")) {
            Upload up = uploads.get(id);
            if (up != null) {
                JsonObject car = server.car(StandInServer.str(up.recording, "certid"));
                JsonObject o = new JsonObject();
                o.addProperty("video_Id", id);
                o.addProperty("cameraIds", StandInServer.str(up.recording, "cameraId"));
                o.addProperty("mobile", StandInServer.str(car, "mobile"));
                o.addProperty("certId", StandInServer.str(car, "certid"));
                o.addProperty("certColor", StandInServer.str(car, "certcolor"));
                o.addProperty("upload_Result", up.done() ? 0 : 2);
                o.addProperty("fileName", up.done() ? fileUrl(id) : "");
                out.add(o);
            }
        }
        return Reply.ok("", out);
    }

    /** E8: mobile, cameraids, starttime, endtime (a recording's), ...; data = "channel_@stream_@rtmp base". */
    private Reply playback(Req r) {
        String mobile = r.paramOrEmpty("mobile");
        JsonObject car = carOf(mobile);
        if (car == null) {
            return Reply.fail("车辆不存在", "1");
        }
        String channel = r.paramOrEmpty("cameraids");
        String from = r.paramOrEmpty("starttime");
        for (JsonObject rec : recordings()) {
            if (StandInServer.str(car, "certid").equals(StandInServer.str(rec, "certid"))
                    && channel.equals(StandInServer.str(rec, "cameraId")) && from.equals(StandInServer.str(rec, "beginTime"))) {
                String stream = mobile + "_" + channel + "_" + from.replaceAll("\\D", "");
                playbacks.put(mobile, stream);
                return Reply.ok("回放请求成功", new JsonPrimitive(channel + "_@" + stream + "_@rtmp://" + server.address() + "/playback"));
            }
        }
        return Reply.fail("录像不存在", "1");
    }

    /** E9: mobile, filetype (5 = drag), dragTime, multiple, cameraids. */
    private Reply playbackCtrl(Req r) {
        return playbacks.containsKey(r.paramOrEmpty("mobile")) ? Reply.ok("控制成功") : Reply.fail("没有正在回放的录像", "1");
    }

    /** E11: an uploaded recording, fileSize bytes starting with an mp4 "ftyp" box. */
    private Reply file(Req r) {
        String name = r.path().substring(FILES.length());
        Upload up = uploads.get(name.replace(".mp4", ""));
        if (up == null || !up.done()) {
            return null;
        }
        byte[] bytes = Arrays.copyOf(FTYP, (int) up.recording.get("fileSize").getAsLong());
        return Reply.bytes("video/mp4", bytes);
    }

    public String fileUrl(String videoId) {
        return server.url(FILES + videoId + ".mp4");
    }

    /** Pushes VIDEO_KEEPPLAY_TIP for the car's channel to the account's push socket. */
    public int keepPlayTip(String account, String certid, String cameraId) {
        return server.pushToAccount(account, server.keepPlayTipFrame(certid, cameraId));
    }

    private static int intParam(Req r, String name, int otherwise) {
        try {
            return Integer.parseInt(r.paramOrEmpty(name).trim());
        } catch (NumberFormatException e) {
            return otherwise;
        }
    }
}
