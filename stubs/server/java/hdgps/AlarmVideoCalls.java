package hdgps;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * The alarm-video calls of the stand-in: getAlarmInfo.do answers from data.json's "alarmVideos",
 * and the pictures and videos those name are served under {@link #FILES}.
 */
final class AlarmVideoCalls {

    static final String FILES = "/hdgps/upload/alarm/";
    /** A few bytes standing for a clip (an mp4 "ftyp" box); nothing here decodes video. */
    private static final byte[] CLIP = "\0\0\0\u0018ftypisom\0\0\u0002\0isomiso2".getBytes(StandardCharsets.ISO_8859_1);

    private final StandInServer server;

    private AlarmVideoCalls(StandInServer server) {
        this.server = server;
    }

    static void addTo(StandInServer server) {
        AlarmVideoCalls calls = new AlarmVideoCalls(server);
        server.route("/hdgps/rest/driver/app/video/alarmVideo/getAlarmInfo.do", true, calls::alarmInfo);
        server.routePrefix(FILES, false, calls::file);
    }

    private JsonArray alarms() {
        JsonArray a = server.dataRoot().getAsJsonArray("alarmVideos");
        return a == null ? new JsonArray() : a;
    }

    /**
     * E10: mobile, starttime, endtime ("yyyy-MM-dd HH:mm:ss", compared as text), alarmid ("3,7";
     * empty or absent = all types), start (row offset), limit. Newest first; "total" counts all matches.
     */
    private Reply alarmInfo(Req r) {
        String mobile = r.paramOrEmpty("mobile");
        String from = r.paramOrEmpty("starttime");
        String to = r.paramOrEmpty("endtime");
        String ids = r.paramOrEmpty("alarmid");
        List<String> types = ids.isEmpty() ? null : Arrays.asList(ids.split(","));
        List<JsonObject> found = new ArrayList<>();
        for (JsonElement e : alarms()) {
            JsonObject a = e.getAsJsonObject();
            String time = StandInServer.str(a, "alarmtime");
            if (mobile.equals(StandInServer.str(a, "mobile")) && time.compareTo(from) >= 0
                    && (to.isEmpty() || time.compareTo(to) <= 0)
                    && (types == null || types.contains(StandInServer.str(a, "alarmid")))) {
                found.add(a);
            }
        }
        found.sort((x, y) -> StandInServer.str(y, "alarmtime").compareTo(StandInServer.str(x, "alarmtime")));
        int start = intParam(r, "start", 0);
        int limit = intParam(r, "limit", 20);
        JsonArray page = new JsonArray();
        for (int i = start; i < found.size() && i < start + limit; i++) {
            JsonObject a = found.get(i).deepCopy();
            a.addProperty("filename", url(StandInServer.str(a, "filename")));
            a.addProperty("filename2", url(StandInServer.str(a, "filename2")));
            page.add(a);
        }
        JsonObject o = Reply.envelope(true, "查询成功", "0", page);
        o.addProperty("total", found.size());
        return Reply.json(o);
    }

    private String url(String name) {
        return name.isEmpty() ? "" : server.url(FILES + name);
    }

    private static int intParam(Req r, String name, int otherwise) {
        try {
            return Integer.parseInt(r.paramOrEmpty(name).trim());
        } catch (NumberFormatException e) {
            return otherwise;
        }
    }

    /** A picture (classpath hdgps/alarm/NAME) or a video named by an alarm. */
    private Reply file(Req r) {
        String name = r.path().substring(FILES.length());
        for (JsonElement e : alarms()) {
            JsonObject a = e.getAsJsonObject();
            if (name.equals(StandInServer.str(a, "filename"))) {
                byte[] png = StandInServer.readResource("hdgps/alarm/" + name);
                return png == null ? null : Reply.bytes("image/png", png);
            }
            if (name.equals(StandInServer.str(a, "filename2"))) {
                return Reply.bytes("video/mp4", CLIP);
            }
        }
        return null;
    }
}
