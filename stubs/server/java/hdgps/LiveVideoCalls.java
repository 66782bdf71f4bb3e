package hdgps;

import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;

import java.util.Collections;
import java.util.Set;
import java.util.TreeSet;
import java.util.concurrent.ConcurrentHashMap;

/**
 * The stand-in's live-video calls: sendPlayVideo.do and sendClosePlayVideo.do (mobile, cameraids
 * = one channel 1..n, subcode), and which channel of which car is playing. A channel is one the
 * car's cameraids enables (character i '1' = channel i+1). The reply of sendPlayVideo is
 * "_@"-separated fields in the form each reader takes: subcode "0" (the per-channel list)
 * "channel_@stream_@rtmp://host/live", played as field 2 + "/" + field 1; subcode "2" (intercom)
 * the same plus field 3, the talk socket ws://host/hdgps/talk/{mobile}; no subcode (the split
 * screens) just the stream, played after login's vedioServer + "/".
 */
public final class LiveVideoCalls {

    private final StandInServer server;
    /** mobile to the channels playing. */
    private final ConcurrentHashMap<String, Set<String>> playing = new ConcurrentHashMap<>();

    LiveVideoCalls(StandInServer server) {
        this.server = server;
    }

    void addRoutes() {
        server.route("/hdgps/rest/driver/app/video/sendPlayVideo.do", true, this::play);
        server.route("/hdgps/rest/driver/app/video/sendClosePlayVideo.do", true, this::close);
    }

    /** The channels of the car with this mobile that play now, in order. */
    public Set<String> playing(String mobile) {
        Set<String> s = playing.get(mobile);
        return s == null ? Collections.emptySet() : new TreeSet<>(s);
    }

    private Reply play(Req r) {
        String mobile = r.paramOrEmpty("mobile");
        String channel = r.paramOrEmpty("cameraids");
        String subcode = r.param("subcode");
        JsonObject car = carOf(mobile);
        if (car == null) {
            return Reply.fail("车辆不存在", "1");
        }
        if (!"1".equals(StandInServer.str(car, "onLineStatus"))) {
            return Reply.fail("车辆不在线", "1");
        }
        String cameras = StandInServer.str(car, "cameraids");
        int c = channel.matches("\\d{1,2}") ? Integer.parseInt(channel) : 0;
        if (c < 1 || c > cameras.length() || cameras.charAt(c - 1) != '1') {
            return Reply.fail("通道" + channel + "不存在", "1");
        }
        String stream = mobile + "_" + c;
        String rtmp = "rtmp://" + server.address() + "/live";
        String data;
        if (subcode == null) {
            data = stream;
        } else if ("2".equals(subcode)) {
            return Reply.ok("对讲请求成功", new JsonPrimitive(c + "_@" + stream + "_@" + rtmp + "_@ws://"
                    + server.address() + "/hdgps/talk/" + mobile));
        } else {
            data = c + "_@" + stream + "_@" + rtmp;
        }
        playing.computeIfAbsent(mobile, k -> ConcurrentHashMap.newKeySet()).add(String.valueOf(c));
        return Reply.ok("播放请求成功", new JsonPrimitive(data));
    }

    private Reply close(Req r) {
        String mobile = r.paramOrEmpty("mobile");
        if (carOf(mobile) == null) {
            return Reply.fail("车辆不存在", "1");
        }
        Set<String> s = playing.get(mobile);
        if (s != null) {
            s.remove(r.paramOrEmpty("cameraids"));
        }
        return Reply.ok("关闭成功");
    }

    private JsonObject carOf(String mobile) {
        for (JsonObject c : server.cars()) {
            if (!mobile.isEmpty() && mobile.equals(StandInServer.str(c, "mobile"))) {
                return c;
            }
        }
        return null;
    }
}
