package hdgps;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * The stand-in server's report calls (trace replay, mileage, alarm query, dispatch message, tally
 * book), answered from data.json's "reports" section and the request. Filters come as a JSON array
 * of {"property","value"}, \\uXXXX-escaped where the app escapes them; paged lists answer "total"
 * (as text) beside the page in "data". Bills added are kept in memory.
 */
final class ReportCalls {

    private static final Pattern ESCAPE = Pattern.compile("\\\\u([0-9a-fA-F]{4})");

    private final StandInServer server;
    private final JsonObject reports;
    private final Map<String, List<JsonObject>> bills = new ConcurrentHashMap<>();

    private ReportCalls(StandInServer server) {
        this.server = server;
        JsonElement r = server.dataRoot().get("reports");
        reports = r == null ? new JsonObject() : r.getAsJsonObject();
        JsonObject b = object(reports, "bills");
        for (String account : b.keySet()) {
            List<JsonObject> list = new CopyOnWriteArrayList<>();
            for (JsonElement e : b.getAsJsonArray(account)) {
                list.add(e.getAsJsonObject());
            }
            bills.put(account, list);
        }
    }

    static void addTo(StandInServer s) {
        ReportCalls c = new ReportCalls(s);
        s.route("/hdgps/rest/driver/app/histraceback/SearchHisTrace.do", true, c::trace);
        s.route("/hdgps/rest/driver/app/histraceback/SearchMiles.do", true, c::miles);
        s.route("/hdgps/rest/driver/app/histraceback/SearchWarn.do", true, c::warnings);
        s.route("/hdgps/driver/app/sendData/sendJsonInfo.do", true, c::dispatch);
        s.route("/hdgps/rest/driver/app/bill.do", true, c::billList);
        s.route("/hdgps/driver/app/bill/createDriverBill.do", true, c::createBill);
        s.route("/hdgps/rest/driver/app/bill/statistic.do", true, c::statistic);
    }

    /** filter: certid, beginTime, endTime, workflag (2 all, 0 alarm points, 1 door points), accflag (1 drops flame-out points). */
    private Reply trace(Req r) {
        Map<String, String> f = filter(r);
        JsonArray out = new JsonArray();
        JsonElement points = object(reports, "traces").get(f.getOrDefault("certid", ""));
        for (JsonElement e : points == null ? new JsonArray() : points.getAsJsonArray()) {
            JsonObject p = e.getAsJsonObject();
            String work = f.getOrDefault("workflag", "2");
            if (inDays(StandInServer.str(p, "lasttime"), f)
                    && (!"0".equals(work) || !StandInServer.str(p, "alarmdetail").isEmpty())
                    && (!"1".equals(work) || "1".equals(StandInServer.str(p, "doorstatus")))
                    && !("1".equals(f.get("accflag")) && "0".equals(StandInServer.str(p, "accflag")))) {
                out.add(p);
            }
        }
        return out.size() == 0 ? Reply.fail("该时间段内没有轨迹数据", "1") : Reply.ok("", out);
    }

    /** filter: certids (comma list), beginTime, endTime; one row a car and day. */
    private Reply miles(Req r) throws Exception {
        Map<String, String> f = filter(r);
        SimpleDateFormat day = new SimpleDateFormat("yyyy-MM-dd", Locale.ROOT);
        List<JsonObject> rows = new ArrayList<>();
        for (String certid : f.getOrDefault("certids", "").split(",")) {
            JsonElement m = object(reports, "mileage").get(certid);
            if (m == null) {
                continue;
            }
            Calendar c = Calendar.getInstance();
            c.setTime(day.parse(StandInServer.str(m.getAsJsonObject(), "from")));
            for (JsonElement km : m.getAsJsonObject().getAsJsonArray("km")) {
                String d = day.format(c.getTime());
                c.add(Calendar.DATE, 1);
                if (inDays(d, f)) {
                    JsonObject row = new JsonObject();
                    row.addProperty("certid", certid);
                    row.addProperty("starttime", d + " 00:00:00");
                    row.addProperty("endtime", d + " 23:59:59");
                    row.addProperty("totalmile", km.getAsString());
                    rows.add(row);
                }
            }
        }
        return page(rows, r);
    }

    /** filter: certids, beginTime, endTime, warntype (comma list of alarm ids); newest first. */
    private Reply warnings(Req r) {
        Map<String, String> f = filter(r);
        List<String> cars = Arrays.asList(f.getOrDefault("certids", "").split(","));
        List<String> types = Arrays.asList(f.getOrDefault("warntype", "").split(","));
        List<JsonObject> rows = new ArrayList<>();
        JsonElement all = reports.get("warnings");
        for (JsonElement e : all == null ? new JsonArray() : all.getAsJsonArray()) {
            JsonObject w = e.getAsJsonObject();
            if (cars.contains(StandInServer.str(w, "certid")) && types.contains(StandInServer.str(w, "warntype"))
                    && inDays(StandInServer.str(w, "alarmtime"), f)) {
                rows.add(w);
            }
        }
        rows.sort((a, b) -> StandInServer.str(b, "alarmtime").compareTo(StandInServer.str(a, "alarmtime")));
        return page(rows, r);
    }

    /** JSON body {"jsonData": "{FUNCODE INFOISSUE, MOBILE (comma list), MSGCONTENT, ...}"}. */
    private Reply dispatch(Req r) {
        String data = r.param("jsonData");
        JsonObject msg = data == null ? new JsonObject() : JsonParser.parseString(data).getAsJsonObject();
        if (!"INFOISSUE".equals(StandInServer.str(msg, "FUNCODE"))) {
            return Reply.fail("不支持的功能码", "1");
        }
        if (StandInServer.str(msg, "MSGCONTENT").trim().isEmpty()) {
            return Reply.fail("调度信息不能为空", "1");
        }
        int cars = 0;
        for (String mobile : StandInServer.str(msg, "MOBILE").split(",")) {
            for (JsonObject car : server.cars()) {
                if (!mobile.isEmpty() && mobile.equals(StandInServer.str(car, "mobile"))) {
                    cars++;
                }
            }
        }
        return cars == 0 ? Reply.fail("没有可下发的车辆", "1") : Reply.ok("调度信息已下发至" + cars + "辆车");
    }

    /** GET, filter [{"property":"month","value":"yyyy-MM"}]: the account's bills of the month, newest first. */
    private Reply billList(Req r) {
        String month = filter(r).getOrDefault("month", "");
        List<JsonObject> rows = new ArrayList<>();
        for (JsonObject b : billsOf(r)) {
            if (StandInServer.str(b, "addTime").startsWith(month + "-")) {
                rows.add(b);
            }
        }
        rows.sort((a, b) -> StandInServer.str(b, "addTime").compareTo(StandInServer.str(a, "addTime")));
        return page(rows, r);
    }

    /** JSON body billtype ("0" income, "1" expense), billdesc, amount; added now. */
    private Reply createBill(Req r) {
        String type = r.paramOrEmpty("billtype");
        BigDecimal amount;
        try {
            amount = new BigDecimal(r.paramOrEmpty("amount").trim());
        } catch (NumberFormatException e) {
            return Reply.fail("金额格式不正确", "1");
        }
        if (!type.equals("0") && !type.equals("1") || amount.signum() <= 0) {
            return Reply.fail("请输入正确的类型和金额", "1");
        }
        JsonObject b = new JsonObject();
        b.addProperty("addTime", new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.ROOT).format(new Date()));
        b.addProperty("billtype", type);
        b.addProperty("billdesc", r.paramOrEmpty("billdesc"));
        b.addProperty("amount", amount.setScale(2, RoundingMode.HALF_UP).toPlainString());
        billsOf(r).add(b);
        return Reply.ok("添加成功");
    }

    /** GET month=yyyy-MM: the month's income (INCOUNT) and expense (OUTCOUNT) totals. */
    private Reply statistic(Req r) {
        String month = r.paramOrEmpty("month");
        BigDecimal in = BigDecimal.ZERO;
        BigDecimal out = BigDecimal.ZERO;
        for (JsonObject b : billsOf(r)) {
            if (StandInServer.str(b, "addTime").startsWith(month + "-")) {
                BigDecimal amount = new BigDecimal(StandInServer.str(b, "amount"));
                if ("0".equals(StandInServer.str(b, "billtype"))) {
                    in = in.add(amount);
                } else {
                    out = out.add(amount);
                }
            }
        }
        JsonObject d = new JsonObject();
        d.addProperty("INCOUNT", in.setScale(2, RoundingMode.HALF_UP).toPlainString());
        d.addProperty("OUTCOUNT", out.setScale(2, RoundingMode.HALF_UP).toPlainString());
        return Reply.ok("", d);
    }

    private List<JsonObject> billsOf(Req r) {
        return bills.computeIfAbsent(r.operator().account, k -> new CopyOnWriteArrayList<>());
    }

    /** The rows from "start", at most "limit" (20), with "total" as text. */
    private static Reply page(List<JsonObject> rows, Req r) {
        int start = Math.max(0, Integer.parseInt(r.param("start") == null ? "0" : r.param("start")));
        int limit = Integer.parseInt(r.param("limit") == null ? "20" : r.param("limit"));
        JsonArray data = new JsonArray();
        for (int i = start; i < Math.min(rows.size(), start + limit); i++) {
            data.add(rows.get(i));
        }
        JsonObject o = Reply.envelope(true, "", "0", data);
        o.addProperty("total", String.valueOf(rows.size()));
        return Reply.json(o);
    }

    /** The "filter" parameter as property to value, its \\uXXXX escapes undone. */
    private static Map<String, String> filter(Req r) {
        Map<String, String> out = new HashMap<>();
        String f = r.param("filter");
        if (f == null || f.isEmpty()) {
            return out;
        }
        Matcher m = ESCAPE.matcher(f);
        StringBuffer sb = new StringBuffer();
        while (m.find()) {
            m.appendReplacement(sb, Matcher.quoteReplacement(String.valueOf((char) Integer.parseInt(m.group(1), 16))));
        }
        m.appendTail(sb);
        for (JsonElement e : JsonParser.parseString(sb.toString()).getAsJsonArray()) {
            JsonObject o = e.getAsJsonObject();
            out.put(StandInServer.str(o, "property"), StandInServer.str(o, "value"));
        }
        return out;
    }

    /** Whether the "yyyy-MM-dd..." time falls on a day from beginTime to endTime. */
    private static boolean inDays(String time, Map<String, String> f) {
        String d = time.length() >= 10 ? time.substring(0, 10) : time;
        return d.compareTo(f.getOrDefault("beginTime", "")) >= 0 && d.compareTo(f.getOrDefault("endTime", "9")) <= 0;
    }

    private static JsonObject object(JsonObject o, String name) {
        JsonElement e = o.get(name);
        return e == null ? new JsonObject() : e.getAsJsonObject();
    }
}
