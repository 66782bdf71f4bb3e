package hdgps;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.JsonPrimitive;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

/**
 * The stand-in server's home-screen calls: getAppCarsByGroupId.do (the cars of a group the
 * operator sees, all of its groups for an empty groupid, as data.carList), getAddressByLonLatApp.do
 * (the address of data.json nearest to the point: the cars' posdesc and the "addresses" list), and
 * sendJson.do with a POSQUERY roll call (answered at once; the car's POSQUERY reply follows on the
 * operator's push socket shortly after, as the car's answer does). {@link #pushPosition} and
 * {@link #pushAlarm} push POSBACK positions and ALARMBACK alarms to an account's push socket.
 */
public final class HomeCalls {

    /** Delay of the car's roll-call answer after the reply to sendJson.do. */
    static final long ROLL_CALL_DELAY_MS = 300;

    private final StandInServer server;
    private final List<JsonObject> addresses = new ArrayList<>();
    private final ScheduledExecutorService later = Executors.newSingleThreadScheduledExecutor(r -> {
        Thread t = new Thread(r, "hdgps-roll-call");
        t.setDaemon(true);
        return t;
    });

    HomeCalls(StandInServer server) {
        this.server = server;
    }

    void addRoutes() {
        for (JsonObject car : server.cars()) {
            if (!StandInServer.str(car, "posdesc").isEmpty()) {
                addresses.add(car);
            }
        }
        JsonElement more = server.dataRoot().get("addresses");
        if (more != null) {
            for (JsonElement e : more.getAsJsonArray()) {
                addresses.add(e.getAsJsonObject());
            }
        }
        server.route("/hdgps/driver/app/operator/getAppCarsByGroupId.do", true, this::cars);
        server.route("/hdgps/driver/app/login/getAddressByLonLatApp.do", true, this::address);
        server.route("/hdgps/driver/app/sendData/sendJson.do", true, this::sendJson);
    }

    private Reply cars(Req r) {
        StandInServer.Operator op = r.operator();
        String group = r.paramOrEmpty("groupid");
        if (!group.isEmpty() && !op.groups.contains(group)) {
            return Reply.fail("无权查看该组织的车辆", "1");
        }
        JsonArray list = new JsonArray();
        for (String g : op.groups) {
            if (group.isEmpty() || group.equals(g)) {
                for (JsonObject car : server.carsOfGroup(g)) {
                    list.add(car);
                }
            }
        }
        JsonObject data = new JsonObject();
        data.add("carList", list);
        return Reply.ok("查询成功", data);
    }

    private Reply address(Req r) {
        double lat, lon;
        try {
            lat = Double.parseDouble(r.paramOrEmpty("marsLat"));
            lon = Double.parseDouble(r.paramOrEmpty("marsLon"));
        } catch (NumberFormatException e) {
            return Reply.fail("经纬度格式错误", "1");
        }
        String best = null;
        double bestD = Double.MAX_VALUE;
        for (JsonObject a : addresses) {
            double d = Math.hypot(a.get("marsLat").getAsDouble() - lat, a.get("marsLon").getAsDouble() - lon);
            if (d < bestD) {
                bestD = d;
                best = a.has("posdesc") ? StandInServer.str(a, "posdesc") : StandInServer.str(a, "address");
            }
        }
        return best == null ? Reply.fail("没有查询到地址", "1") : Reply.ok("查询成功", new JsonPrimitive(best));
    }

    private Reply sendJson(Req r) {
        JsonObject cmd;
        try {
            cmd = JsonParser.parseString(r.paramOrEmpty("jsonData")).getAsJsonObject();
        } catch (RuntimeException e) {
            return Reply.fail("指令格式错误", "1");
        }
        if (!"POSQUERY".equals(StandInServer.str(cmd, "FUNCODE"))) {
            return Reply.fail("不支持的指令", "1");
        }
        JsonObject car = carOf(StandInServer.str(cmd, "MOBILE"));
        if (car == null) {
            return Reply.fail("车辆不存在", "1");
        }
        String account = r.operator().account;
        String frame = server.posQueryFrame(StandInServer.str(car, "certid"));
        later.schedule(() -> server.pushToAccount(account, frame), ROLL_CALL_DELAY_MS, TimeUnit.MILLISECONDS);
        return Reply.ok("指令发送成功");
    }

    /** Pushes a POSBACK of the car at this point to the account's push socket; returns how many got it. */
    public int pushPosition(String account, String certid, double marsLat, double marsLon, String speed) {
        return server.pushToAccount(account, server.posBackFrame(certid, marsLat, marsLon, speed));
    }

    /** Pushes an ALARMBACK of the car (alarmid of data.json's alarmTypes) to the account's push socket. */
    public int pushAlarm(String account, String certid, String alarmid, String detail) {
        return server.pushToAccount(account, server.alarmFrame(certid, alarmid, detail));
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
