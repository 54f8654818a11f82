package stub;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.function.Predicate;

/**
 * Stand-in for the servers the app talks to, which can't be had here: the tourism server
 * (Constant.ROOTURL, every interfaceId), the one-key alarm server (Constant.POLICEURL,
 * 139-143), WeChat's sign-in (WECHAT_CODE_URL, WECHAT_INFO_URL) and the version server that
 * RequestData.checkVersion names (reached by pointing http.proxyHost/http.proxyPort here).
 * Catalogue content comes from stub-data.json (stubs/data); what callers post is kept in
 * memory and comes back in the lists that show it. Uploaded files are served under /files/.
 * Run alone: java -cp target/test-classes:FASTJSON_JAR stub.StubServer [port]
 */
public class StubServer {
    private final HttpServer server;
    /** catalogue and everything posted, one JSON array per kind */
    public final JSONObject data;
    private final Map<String, byte[]> files = new ConcurrentHashMap<>();
    private int nextId = 1000;

    public StubServer(int port) throws IOException {
        try (InputStream in = StubServer.class.getResourceAsStream("/stub-data.json")) {
            data = JSON.parseObject(new String(in.readAllBytes(), StandardCharsets.UTF_8));
        }
        for (String kind : new String[]{"comments", "marks", "orders", "teamOrders", "users", "reports"})
            data.put(kind, new JSONArray());
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.createContext("/", this::handle);
        server.start();
    }

    public static void main(String[] args) throws IOException {
        new StubServer(args.length > 0 ? Integer.parseInt(args[0]) : 8686);
        System.out.println("stub server running");
    }

    public void stop() {
        server.stop(0);
    }

    private synchronized void handle(HttpExchange ex) throws IOException {
        Map<String, String> q = parse(ex.getRequestURI().getRawQuery());
        byte[] body = ex.getRequestBody().readAllBytes();
        String path = ex.getRequestURI().getPath();
        String host = "http://" + ex.getRequestHeaders().getFirst("Host");
        byte[] out;
        int code = 200;
        try {
            if (path.startsWith("/files/")) {
                out = files.get(path.substring(7));
                if (out == null) {
                    out = new byte[0];
                    code = 404;
                }
            } else {
                Object answer;
                if (path.endsWith("/access_token")) answer = token(q);
                else if (path.endsWith("/userinfo")) answer = userInfo(q, host);
                else if (path.endsWith("/Services.aspx")) answer = version(q);
                else if ("171".equals(q.get("interfaceId"))) answer = upload(ex, body, host);
                else answer = call(q, host);
                out = JSON.toJSONString(answer).getBytes(StandardCharsets.UTF_8);
            }
        } catch (RuntimeException e) {
            out = JSON.toJSONString(result(false, "msg", String.valueOf(e))).getBytes(StandardCharsets.UTF_8);
            code = 500;
        }
        ex.sendResponseHeaders(code, out.length == 0 ? -1 : out.length);
        try (OutputStream os = ex.getResponseBody()) {
            os.write(out);
        }
    }

    private static Map<String, String> parse(String query) {
        Map<String, String> q = new HashMap<>();
        if (query == null) return q;
        for (String pair : query.split("&")) {
            int i = pair.indexOf('=');
            if (i > 0)
                q.put(URLDecoder.decode(pair.substring(0, i), StandardCharsets.UTF_8), URLDecoder.decode(pair.substring(i + 1), StandardCharsets.UTF_8));
        }
        return q;
    }

    private static JSONObject result(Object... keyValues) {
        JSONObject o = new JSONObject(true);
        if (keyValues.length % 2 == 1) o.put("success", keyValues[0]);
        for (int i = keyValues.length % 2; i < keyValues.length; i += 2) o.put((String) keyValues[i], keyValues[i + 1]);
        return o;
    }

    private List<JSONObject> list(String kind, Predicate<JSONObject> keep) {
        List<JSONObject> rows = new ArrayList<>();
        for (Object o : data.getJSONArray(kind)) {
            if (keep.test((JSONObject) o)) rows.add((JSONObject) o);
        }
        return rows;
    }

    private JSONObject find(String kind, String key, String value) {
        List<JSONObject> rows = list(kind, r -> eq(r.getString(key), value));
        return rows.isEmpty() ? null : rows.get(0);
    }

    private static boolean eq(String a, String b) {
        return a != null && a.equals(b);
    }

    /** empty or absent filter values match everything */
    private static boolean match(String filter, String value) {
        return filter == null || filter.isEmpty() || filter.equals(value);
    }

    private static int num(String s, int dflt) {
        try {
            return Integer.parseInt(s);
        } catch (RuntimeException e) {
            return dflt;
        }
    }

    private static JSONObject page(List<JSONObject> rows, String page, String size) {
        int p = Math.max(1, num(page, 1)), n = Math.max(1, num(size, 10));
        int from = Math.min(rows.size(), (p - 1) * n);
        return result("total", String.valueOf(rows.size()), "rows", new ArrayList<>(rows.subList(from, Math.min(rows.size(), from + n))));
    }

    private int likes(String dataid) {
        return list("marks", m -> eq(m.getString("dataid"), dataid) && eq(m.getString("type"), "zan")).size();
    }

    private String id() {
        return String.valueOf(nextId++);
    }

    private static long days(String from, String to) {
        return java.time.temporal.ChronoUnit.DAYS.between(java.time.LocalDate.parse(from), java.time.LocalDate.parse(to));
    }

    /** great-circle distance in km */
    private static double km(double lat1, double lon1, double lat2, double lon2) {
        double dLat = Math.toRadians(lat2 - lat1), dLon = Math.toRadians(lon2 - lon1);
        double a = Math.pow(Math.sin(dLat / 2), 2) + Math.cos(Math.toRadians(lat1)) * Math.cos(Math.toRadians(lat2)) * Math.pow(Math.sin(dLon / 2), 2);
        return 6371 * 2 * Math.asin(Math.sqrt(a));
    }

    private List<JSONObject> near(Map<String, String> q, List<JSONObject> rows) {
        if (q.getOrDefault("lat", "").isEmpty() || q.getOrDefault("distance", "").isEmpty()) return rows;
        double lat = Double.parseDouble(q.get("lat")), lon = Double.parseDouble(q.get("lon")), max = Double.parseDouble(q.get("distance"));
        List<JSONObject> near = new ArrayList<>();
        for (JSONObject r : rows) {
            double d = km(lat, lon, r.getDoubleValue("lat"), r.getDoubleValue("lon"));
            if (d <= max) {
                JSONObject copy = (JSONObject) r.clone();
                copy.put("distance", String.format("%.1f", d));
                near.add(copy);
            }
        }
        near.sort(Comparator.comparingDouble(r -> Double.parseDouble(r.getString("distance"))));
        return near;
    }

    private JSONObject order(String kind, String classId, String pid, String openid, double price, Map<String, String> fields) {
        JSONObject o = result("PayCode", "P" + id(), "ClassId", classId, "ProductId", pid, "OpenId", openid,
                "State", "0", "Price", String.format("%.2f", price));
        o.putAll(fields);
        data.getJSONArray(kind).add(o);
        return result(true, "PayCode", o.getString("PayCode"), "Price", o.getString("Price"));
    }

    private JSONObject setState(String kind, Map<String, String> q, String state) {
        JSONObject o = find(kind, "PayCode", q.get("PayCode"));
        boolean ok = o != null && eq(o.getString("OpenId"), q.get("SourceOpenId"));
        if (ok) o.put("State", state);
        return result(ok);
    }

    private Object call(Map<String, String> q, String host) {
        String openid = q.getOrDefault("openid", ""), type = q.get("type");
        switch (q.getOrDefault("interfaceId", "")) {
            case "119": // 首页
                return result(true, "banner", list("banners", r -> eq(r.getString("stype"), "index")),
                        "scenery", list("resources", r -> eq(r.getString("type"), "scenery")), "gonglue", list("guides", r -> eq(r.getString("tui"), "1")));
            case "122": // 启动页、banner
                return result(true, "rows", list("banners", r -> eq(r.getString("stype"), q.get("stype"))));
            case "123": // 好玩
                return result(true, "rows", data.getJSONArray("play"));
            case "133": { // 资源列表
                String key = q.getOrDefault("key", "");
                int sprice = num(q.get("sprice"), 0), eprice = num(q.get("eprice"), Integer.MAX_VALUE);
                return page(near(q, list("resources", r -> match(type, r.getString("type")) && r.getString("name").contains(key)
                        && match(q.get("grade"), r.getString("grade")) && r.getIntValue("price") >= sprice && r.getIntValue("price") <= eprice)), q.get("page"), q.get("rows"));
            }
            case "134": // 身边游
                return result(true, "rows", near(q, list("resources", r -> match(type, r.getString("type")))));
            case "135": { // 资源详情
                JSONObject r = find("resources", "id", q.get("id"));
                if (r == null) return result(false);
                JSONObject d = (JSONObject) r.clone();
                d.put("praise", String.valueOf(likes(r.getString("id"))));
                return d;
            }
            case "172": { // 景区图片：资料中的图片及评论上传的图片
                JSONObject r = find("resources", "id", q.get("id"));
                if (r == null) return result("code", "0001");
                String base = host + "/files/";
                StringBuilder pics = new StringBuilder(r.getString("pics"));
                for (JSONObject c : list("comments", c -> eq(c.getString("dataid"), r.getString("id")) && eq(c.getString("type"), type))) {
                    for (String img : c.getString("imgs").split(",")) {
                        if (img.startsWith(base)) pics.append(pics.length() == 0 ? "" : ",").append(img.substring(base.length()));
                    }
                }
                return result("code", "0000", "url", base, "pics", pics.toString(),
                        "zanCount", likes(r.getString("id")));
            }
            case "137": { // 攻略列表
                String key = q.getOrDefault("key", "");
                List<JSONObject> rows = list("guides", r -> r.getString("title").contains(key) && match(type, r.getString("type"))
                        && match(q.get("tui"), r.getString("tui")));
                if ("1".equals(q.get("isnew"))) rows.sort(Comparator.comparing((JSONObject r) -> r.getString("addtime")).reversed());
                return page(rows, q.get("page"), "10");
            }
            case "138": { // 攻略详情
                JSONObject g = find("guides", "id", q.get("id"));
                if (g == null) return result(false);
                return result(true, "data", g, "iscol", !list("marks", m -> eq(m.getString("dataid"), g.getString("id")) && eq(m.getString("type"), "col") && eq(m.getString("openid"), openid)).isEmpty());
            }
            case "146": // 实时监控
                return page(list("resources", r -> r.containsKey("camera")), q.get("page"), q.get("rows"));
            case "147": // 景区产品
                return result(true, "rows", list("products", r -> eq(r.getString("dataid"), q.get("DataId"))));
            case "120": { // 酒店房型
                long nights = days(q.get("ArrivalDate"), q.get("DepartureDate"));
                List<JSONObject> rooms = new ArrayList<>();
                for (JSONObject r : list("rooms", r -> eq(r.getString("hotelid"), q.get("DataId")))) {
                    JSONObject room = (JSONObject) r.clone();
                    room.put("nights", nights);
                    room.put("total", String.format("%.2f", r.getDoubleValue("price") * nights));
                    rooms.add(room);
                }
                return result(true, "rows", rooms);
            }
            case "150": { // 房间价格
                JSONObject room = find("rooms", "id", q.get("pid"));
                if (room == null) return result(false);
                long nights = days(q.get("ArrivalDate"), q.get("DepartureDate"));
                return result(true, "nights", nights, "price", String.format("%.2f", room.getDoubleValue("price") * nights * num(q.get("OrderNum"), 1)));
            }
            case "153": { // 团队产品
                JSONObject t = find("teams", "id", q.get("id"));
                return t == null ? result(false) : result(true, "data", t);
            }
            case "148": { // 门票订单
                JSONObject p = find("products", "id", q.get("pid"));
                if (p == null) return result(false);
                return order("orders", "2", p.getString("id"), q.get("SourceOpenId"), p.getDoubleValue("price") * num(q.get("puynum"), 1),
                        Map.of("Name", p.getString("name"), "Count", q.get("puynum"), "Mobile", q.get("mobilecode"), "TrueName", q.get("truename"), "StartDate", q.get("startDate")));
            }
            case "149": { // 酒店订单
                JSONObject room = find("rooms", "id", q.get("pid"));
                if (room == null) return result(false);
                return order("orders", "1", room.getString("id"), q.get("SourceOpenId"), room.getDoubleValue("price") * num(q.get("puynum"), 1) * days(q.get("startDate"), q.get("endDate")),
                        Map.of("Name", room.getString("name"), "Count", q.get("puynum"), "Mobile", q.get("mobilecode"), "TrueName", q.get("truename"), "StartDate", q.get("startDate"), "EndDate", q.get("endDate")));
            }
            case "154": { // 团队订单
                JSONObject t = find("teams", "id", q.get("GroupId"));
                if (t == null) return result(false);
                return order("teamOrders", q.get("GroupClassId"), t.getString("id"), q.get("OpenId"), t.getDoubleValue("price"),
                        Map.of("Name", t.getString("name"), "Mobile", q.get("MobileCode"), "TrueName", q.get("ContactsName"), "Address", q.get("Address")));
            }
            case "151": // 订单列表
                return page(list("orders", o -> eq(o.getString("OpenId"), q.get("SourceOpenId")) && match(q.get("ClassId"), o.getString("ClassId"))
                        && (eq(q.get("State"), "-1") || match(q.get("State"), o.getString("State")))), q.get("Page"), q.get("rows"));
            case "155": // 团队订单列表
                return page(list("teamOrders", o -> eq(o.getString("OpenId"), q.get("SourceOpenId"))
                        && (eq(q.get("State"), "-1") || match(q.get("State"), o.getString("State")))), q.get("page"), q.get("rows"));
            case "152": // 取消订单
                return setState("orders", q, "2");
            case "163": // 支付成功
                return setState("orders", q, "1");
            case "165": // 团购支付成功
                return setState("teamOrders", q, "1");
            case "166": { // 物流
                JSONObject e = find("express", "LogisticCode", q.get("LogisticCode"));
                return e == null ? result("Success", false, "Reason", "暂无物流信息") : result("Success", true, "Traces", e.getJSONArray("Traces"));
            }
            case "156": // 栏目
                return result(true, "rows", list("channels", r -> match(q.get("code"), r.getString("parent"))));
            case "157": { // 文章列表
                String key = q.getOrDefault("key", "");
                List<JSONObject> rows = list("articles", r -> match(q.get("channel"), r.getString("channel")) && r.getString("title").contains(key));
                rows.sort(Comparator.comparingLong((JSONObject r) -> r.getLongValue("updatetime")).reversed());
                return page(rows, q.get("page"), q.get("rows"));
            }
            case "158": { // 文章详情
                JSONObject a = find("articles", "id", q.get("id"));
                return a == null ? result(false) : result(true, "data", a);
            }
            case "161": // 更多产品
                return result(true, "rows", list("products", r -> match(type, r.getString("type"))));
            case "162": // 视频
                return page(list("videos", r -> match(q.get("tag"), r.getString("tag"))), q.get("page"), q.get("rows"));
            case "164": // 商品
                return result(true, "rows", data.getJSONArray("goods"));
            case "167": // 全景
                return result(true, "rows", data.getJSONArray("fullviews"));
            case "124": { // 评论列表
                List<JSONObject> rows = list("comments", c -> eq(c.getString("dataid"), q.get("dataid")) && eq(c.getString("type"), type));
                Collections.reverse(rows);
                int sum = 0;
                for (JSONObject c : rows) sum += num(c.getString("star"), 0);
                JSONObject p = page(rows, q.get("page"), q.get("rows"));
                return result("total", p.get("total"), "score", String.valueOf(rows.isEmpty() ? 0 : Math.round((float) sum / rows.size())), "root", p.get("rows"));
            }
            case "125": { // 发表评论
                JSONObject user = find("users", "openid", openid);
                data.getJSONArray("comments").add(result("id", id(), "dataid", q.get("dataid"), "type", type, "openid", openid,
                        "nickname", user == null ? "游客" : user.getString("nickname"), "headimgurl", user == null ? "" : user.getString("headimgurl"),
                        "name", q.get("name"), "info", q.get("info"), "star", q.get("star"), "imgs", q.getOrDefault("imgs", ""),
                        "addtime", java.time.LocalDate.now().toString()));
                return result(true, "msg", "评论成功");
            }
            case "126": { // 收藏、点赞、分享，每人一次
                String key = openid + "|" + q.get("dataid") + "|" + type + "|" + q.get("stype");
                if (openid.isEmpty() || find("marks", "key", key) != null) return result(false);
                data.getJSONArray("marks").add(result("key", key, "openid", openid,
                        "dataid", q.get("dataid"), "type", type, "stype", q.get("stype")));
                return result(true);
            }
            case "127": { // 分享、收藏列表
                List<JSONObject> rows = new ArrayList<>();
                for (JSONObject m : list("marks", m -> eq(m.getString("openid"), openid) && eq(m.getString("type"), type))) {
                    JSONObject r = find("resources", "id", m.getString("dataid"));
                    rows.add(result("dataid", m.getString("dataid"), "stype", m.getString("stype"), "name", r == null ? "" : r.getString("name")));
                }
                return page(rows, q.get("page"), "10");
            }
            case "128": { // 我的评论
                List<JSONObject> rows = list("comments", c -> eq(c.getString("openid"), openid));
                Collections.reverse(rows);
                return page(rows, q.get("page"), "10");
            }
            case "144": { // 保存姓名、电话
                JSONObject user = find("users", "openid", openid);
                if (user == null) return result(false);
                user.put("name", q.get("name"));
                user.put("phone", q.get("phone"));
                return result(true);
            }
            case "145": {
                JSONObject user = find("users", "openid", openid);
                return user == null ? result(false) : result(true, "name", user.getString("name"), "phone", user.getString("phone"));
            }
            case "129":
                return result(true, "data", data.get("robot"));
            case "130":
                return result(true, "rows", data.get("tags"));
            case "132": { // 机器人问答
                String question = q.getOrDefault("QueryKey", "");
                List<JSONObject> found = list("answers", a -> question.contains(a.getString("key")));
                return found.isEmpty() ? result(false, "answer", data.getJSONObject("robot").getString("unknown")) : result(true, "answer", found.get(0).getString("answer"));
            }
            case "131": { // 微信登录
                JSONObject user = find("users", "openid", openid);
                if (user == null) data.getJSONArray("users").add(user = new JSONObject());
                user.putAll(q);
                return result(true, "data", openid);
            }
            case "140": // 报警类型
                return result(true, "rows", data.get("reportTypes"));
            case "141": { // 上报
                JSONObject r = result("id", id(), "state", "0", "addtime", String.valueOf(System.currentTimeMillis()));
                for (String k : new String[]{"content", "title", "phone", "type", "address", "longitude", "latitude"}) r.put(k, q.get(k));
                data.getJSONArray("reports").add(r);
                return result(true, "id", r.getString("id"));
            }
            case "139": {
                List<JSONObject> rows = list("reports", r -> eq(r.getString("phone"), q.get("phone")) && match(type, r.getString("type")));
                Collections.reverse(rows);
                return page(rows, q.get("pageNo"), q.get("pageSize"));
            }
            case "142": {
                JSONObject r = find("reports", "id", q.get("id"));
                return r == null ? result(false) : result(true, "data", r);
            }
            case "143": {
                JSONObject r = find("reports", "id", q.get("id"));
                if (r == null || !eq(r.getString("state"), "0")) return result(false);
                r.put("state", "2");
                return result(true);
            }
            default:
                return result(false, "msg", "unknown interfaceId");
        }
    }

    /** multipart upload of the part Filedata; the file is then served under /files/ */
    private Object upload(HttpExchange ex, byte[] body, String host) {
        String type = ex.getRequestHeaders().getFirst("Content-Type");
        String boundary = "--" + type.substring(type.indexOf("boundary=") + 9);
        String text = new String(body, StandardCharsets.ISO_8859_1);
        int part = text.indexOf("name=\"Filedata\"");
        if (part < 0) return result(false, "msg", "no Filedata");
        int nameAt = text.indexOf("filename=\"", part) + 10;
        String name = text.substring(nameAt, text.indexOf('"', nameAt));
        int start = text.indexOf("\r\n\r\n", part) + 4;
        int end = text.indexOf("\r\n" + boundary, start);
        String stored = id() + "_" + name;
        files.put(stored, java.util.Arrays.copyOfRange(body, start, end));
        return result(true, "url", host + "/files/" + stored);
    }

    /**
     * Accepts any non-empty code, any number of times, and never checks an appid or secret.
     * WeChat's access_token endpoint checks both and takes each code only once. The answer also
     * has no refresh_token or scope field.
     */
    private Object token(Map<String, String> q) {
        String code = q.getOrDefault("code", "");
        if (code.isEmpty()) return result("errcode", 40029, "errmsg", "invalid code");
        return result("openid", "wx_" + code, "access_token", "token_" + code, "expires_in", 7200);
    }

    /**
     * Answers with a profile built from the code alone, with fixed sex, province, city and country
     * and no privilege list. WeChat's userinfo returns the signed-in account's own profile
     * instead.
     */
    private Object userInfo(Map<String, String> q, String host) {
        String openid = q.getOrDefault("openid", "");
        if (!openid.startsWith("wx_") || !eq(q.get("access_token"), "token_" + openid.substring(3)))
            return result("errcode", 40001, "errmsg", "invalid credential");
        String code = openid.substring(3);
        return result("openid", openid, "nickname", "游客" + code, "sex", "1", "province", "贵州", "city", "铜仁", "country", "中国",
                "headimgurl", host + "/files/portrait_" + code + ".png", "unionid", "u_" + code, "language", q.getOrDefault("lang", "zh_CN"));
    }

    private Object version(Map<String, String> q) {
        JSONObject v = data.getJSONObject("version");
        boolean newer = num(q.get("VersionCode"), 0) < v.getIntValue("VersionCode");
        return result(true, "isUpdate", newer, "data", newer ? v : null);
    }
}
