/*
 * Stands in for the app's backend: the "/player/..." HTTP API declared by app.network.api.PlayerApi.
 * A plain in-memory server on 127.0.0.1 (JDK HttpServer + Gson). Every reply is computed from the
 * request and the server's state and comes in the DataResponse envelope that
 * cc.zenrirex.network.ResponseMapper reads: {"code":200,"result":...} or {"code":N,"message":...}.
 * It starts from a small seed and keeps what the app sends. It also stands in for the Qiniu file
 * host: POST /upload stores a file and answers {"key","hash"}; GET /file/<key> serves it back.
 * The signed-in user is the one whose loginToken comes in a "token", "loginToken" or
 * "Authorization" header; code 12000 answers a write from no known user.
 */
package standin.server;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.text.SimpleDateFormat;
import java.util.*;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.function.Function;
import java.util.function.Predicate;
import java.util.stream.Collectors;
import java.util.zip.CRC32;
import java.util.zip.DeflaterOutputStream;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

public final class StandInServer {
    private static final Gson GSON = new Gson();
    private static final int SIGNED_OUT = 12000, BAD = 400, DENIED = 403, MISSING = 404;
    private static final long DAY = 86_400_000L;

    /** A JSON object: keys starting with "_" are the server's own and never sent. */
    static final class M extends LinkedHashMap<String, Object> {
        M() { }
        M(Map<String, Object> from) { from.forEach((k, v) -> { if (!k.startsWith("_")) put(k, v); }); }
        M with(Object... kv) { for (int i = 0; i < kv.length; i += 2) put((String) kv[i], kv[i + 1]); return this; }
        String s(String k) { Object v = get(k); return v == null ? null : String.valueOf(v); }
        long n(String k) { Object v = get(k); return v instanceof Number ? ((Number) v).longValue() : v == null || v.toString().isEmpty() ? 0 : Long.parseLong(v.toString()); }
    }

    static M m(Object... kv) { return new M().with(kv); }

    static final class Fail extends RuntimeException {
        final int code;
        Fail(int code, String message) { super(message); this.code = code; }
    }

    /** One request: query (and form) values, the JSON body, and the signed-in user (or null). */
    static final class Q {
        final Map<String, String> query = new HashMap<>();
        JsonElement body;
        String uid;

        String s(String k) {
            String v = query.get(k);
            if (v == null && body != null && body.isJsonObject()) {
                JsonElement e = body.getAsJsonObject().get(k);
                if (e != null && e.isJsonPrimitive()) v = e.getAsString();
            }
            return v;
        }
        String s(String k, String d) { String v = s(k); return v == null || v.isEmpty() ? d : v; }
        int i(String k, int d) { try { return Integer.parseInt(s(k).trim()); } catch (Exception e) { return d; } }
        JsonObject o() { return body != null && body.isJsonObject() ? body.getAsJsonObject() : new JsonObject(); }
        String need(String k) { String v = s(k); if (v == null || v.isEmpty()) throw new Fail(BAD, k + " is required"); return v; }
        String me() { if (uid == null) throw new Fail(SIGNED_OUT, "请先登录"); return uid; }
    }

    private final HttpServer http;
    private final ExecutorService pool;
    private final String base;
    private final Map<String, Function<Q, Object>> routes = new HashMap<>();
    private long seq = 1000;
    private final Map<String, M> users = new LinkedHashMap<>(), tags = new LinkedHashMap<>(), posts = new LinkedHashMap<>(),
            topics = new LinkedHashMap<>(), lotteries = new LinkedHashMap<>(), products = new LinkedHashMap<>(),
            turntables = new LinkedHashMap<>();
    private final Map<String, String> tokens = new HashMap<>();
    /** The price a user asked to be told of for a game, "uid|labelId". */
    private final Map<String, Double> alerts = new HashMap<>();
    /** Relations "kind|uid|target" (like, follow, followLabel, collect, black, shield, lib1, lib2, ...) and since when. */
    private final Map<String, Long> rel = new LinkedHashMap<>();
    private final List<M> comments = new ArrayList<>(), messages = new ArrayList<>(), addresses = new ArrayList<>(),
            orders = new ArrayList<>(), ledger = new ArrayList<>(), plates = new ArrayList<>(), banners = new ArrayList<>(),
            hotWords = new ArrayList<>(), popups = new ArrayList<>(), inbox = new ArrayList<>(), joins = new ArrayList<>(),
            clocks = new ArrayList<>();
    private final Map<String, byte[]> files = new HashMap<>();
    /** The app's releases, oldest first: version, desc, val (the APK's URL), type (1: forced). */
    private final List<M> releases = new ArrayList<>();
    /** The app's own version (AppInfo.getVersionName: the manifest declares none, so "1.0.0"), its seeded release. */
    static final String APP_VERSION = "1.0.0";
    /** A system property naming a newer release (e.g. "1.1.0") that the server then offers, for a run that wants an update. */
    public static final String RELEASE_PROPERTY = "standin.release";
    /** Who uploaded a file, read off the upload token that /player/file/upload/token gave. */
    private final Map<String, String> owners = new HashMap<>();

    private StandInServer(int port) throws IOException {
        http = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        pool = Executors.newCachedThreadPool(r -> { Thread t = new Thread(r, "stand-in-server"); t.setDaemon(true); return t; });
        http.setExecutor(pool);
        http.createContext("/", this::handle);
        base = "http://127.0.0.1:" + http.getAddress().getPort() + "/";
        routes();
        seed();
    }

    /** Starts the server on 127.0.0.1; port 0 takes any free port. */
    public static StandInServer start(int port) {
        try {
            StandInServer s = new StandInServer(port);
            s.http.start();
            return s;
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }

    public String url() { return base; }

    public void stop() { http.stop(0); pool.shutdownNow(); }

    public static void main(String[] args) {
        StandInServer s = start(args.length > 0 ? Integer.parseInt(args[0]) : 0);
        System.out.println("Stand-in server at " + s.url());
    }

    // ---- HTTP ----

    private void handle(HttpExchange x) throws IOException {
        try {
            String path = x.getRequestURI().getPath();
            byte[] raw = x.getRequestBody().readAllBytes();
            if (path.startsWith("/file/")) {
                byte[] f;
                synchronized (this) { f = files.get(path.substring(6)); }
                send(x, f == null ? 404 : 200, f == null ? new byte[0] : f, path.endsWith(".png") ? "image/png" : "application/octet-stream");
                return;
            }
            Object out;
            synchronized (this) {
                if (path.equals("/upload")) out = upload(x, raw);
                else out = call(x, path, raw);
            }
            send(x, 200, GSON.toJson(out).getBytes(StandardCharsets.UTF_8), "application/json; charset=utf-8");
        } catch (RuntimeException e) {
            send(x, 500, GSON.toJson(m("code", 500, "message", String.valueOf(e))).getBytes(StandardCharsets.UTF_8), "application/json");
        }
    }

    private Object call(HttpExchange x, String path, byte[] raw) {
        Q q = new Q();
        parseForm(x.getRequestURI().getRawQuery(), q.query);
        String text = new String(raw, StandardCharsets.UTF_8).trim();
        if (text.startsWith("{") || text.startsWith("[")) q.body = JsonParser.parseString(text);
        else parseForm(text, q.query);
        String tok = x.getRequestHeaders().getFirst("token");
        if (tok == null) tok = x.getRequestHeaders().getFirst("loginToken");
        if (tok == null) tok = x.getRequestHeaders().getFirst("Authorization");
        if (tok != null) q.uid = tokens.get(tok.replaceFirst("^Bearer ", "").trim());
        Function<Q, Object> h = routes.get(x.getRequestMethod() + " " + path);
        try {
            if (h == null) throw new Fail(MISSING, "no endpoint " + x.getRequestMethod() + " " + path);
            return m("code", 200, "message", "success", "result", h.apply(q));
        } catch (Fail f) {
            return m("code", f.code, "message", f.getMessage());
        } catch (RuntimeException e) {
            return m("code", BAD, "message", String.valueOf(e));
        }
    }

    private static void parseForm(String s, Map<String, String> into) {
        if (s == null || s.isEmpty()) return;
        for (String kv : s.split("&")) {
            int i = kv.indexOf('=');
            if (i > 0) into.put(URLDecoder.decode(kv.substring(0, i), StandardCharsets.UTF_8), URLDecoder.decode(kv.substring(i + 1), StandardCharsets.UTF_8));
        }
    }

    private static void send(HttpExchange x, int status, byte[] body, String type) throws IOException {
        x.getResponseHeaders().set("Content-Type", type);
        x.sendResponseHeaders(status, body.length == 0 ? -1 : body.length);
        try (OutputStream o = x.getResponseBody()) { o.write(body); }
    }

    /** The Qiniu stand-in's target: a multipart form (fields "key", "token", "file") or a raw body. */
    private Object upload(HttpExchange x, byte[] raw) {
        Map<String, String> fields = new HashMap<>();
        parseForm(x.getRequestURI().getRawQuery(), fields);
        byte[] data = raw;
        String type = x.getRequestHeaders().getFirst("Content-Type");
        if (type != null && type.contains("boundary=")) {
            String text = new String(raw, StandardCharsets.ISO_8859_1);
            String boundary = "--" + type.substring(type.indexOf("boundary=") + 9).replace("\"", "");
            for (String part : text.split(java.util.regex.Pattern.quote(boundary))) {
                int head = part.indexOf("\r\n\r\n");
                if (head < 0) continue;
                String headers = part.substring(0, head), value = part.substring(head + 4, Math.max(head + 4, part.length() - 2));
                java.util.regex.Matcher name = java.util.regex.Pattern.compile("name=\"([^\"]*)\"").matcher(headers);
                if (!name.find()) continue;
                if (headers.contains("filename=") || name.group(1).equals("file")) data = value.getBytes(StandardCharsets.ISO_8859_1);
                else fields.put(name.group(1), new String(value.getBytes(StandardCharsets.ISO_8859_1), StandardCharsets.UTF_8));
            }
        }
        String hash = hash(data);
        String key = fields.getOrDefault("key", "");
        // With no "key" field the file is stored under "upload/" followed by its hash, whereas
        // Qiniu, when an upload names no key, saves the file under its hash alone.
        if (key.isEmpty()) key = "upload/" + hash;
        files.put(key, data);
        // The upload token is read here only to record who owns the key, and nothing checks it: a
        // request with no token, or with a token of any other shape, still stores the file and
        // gets {"key","hash"} back with status 200. Qiniu refuses an upload whose token is missing
        // or invalid with a 401.
        String[] token = fields.getOrDefault("token", "").split("-");
        if (token.length == 3 && token[0].equals("upload")) owners.put(key, token[1]);
        return m("key", key, "hash", hash);
    }

    /**
     * This hash is the URL-safe Base64 of the bare SHA-1 digest, 27 characters without padding.
     * Qiniu's hash is its etag instead, which for a file of up to 4 MB puts one prefix byte before
     * the SHA-1 digest and so runs to 28 characters, and for a larger file is built from the SHA-1
     * digests of its 4 MB blocks.
     */
    private static String hash(byte[] data) {
        try {
            return Base64.getUrlEncoder().withoutPadding().encodeToString(MessageDigest.getInstance("SHA-1").digest(data));
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    // ---- state helpers ----

    private String id() { return String.valueOf(++seq); }
    private static long now() { return System.currentTimeMillis(); }
    private static String time(long t) { return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA).format(new Date(t)); }
    private static String today() { return time(now()).substring(0, 10); }

    private boolean has(String kind, String uid, String target) { return uid != null && rel.containsKey(kind + "|" + uid + "|" + target); }
    private List<String> sources(String kind, String target) {
        return rel.keySet().stream().filter(k -> k.startsWith(kind + "|") && k.endsWith("|" + target)).map(k -> k.split("\\|")[1]).collect(Collectors.toList());
    }
    private List<String> targets(String kind, String uid) {
        String p = kind + "|" + uid + "|";
        return rel.keySet().stream().filter(k -> k.startsWith(p)).map(k -> k.substring(p.length())).collect(Collectors.toList());
    }
    private long count(String kind, String target) { return sources(kind, target).size(); }
    /** Sets or clears a relation; true when it changed. */
    private boolean set(String kind, String uid, String target, boolean on) {
        String k = kind + "|" + uid + "|" + target;
        if (on == rel.containsKey(k)) return false;
        if (on) rel.put(k, now()); else rel.remove(k);
        return true;
    }

    private static <T> List<T> page(List<T> all, int no, int size) {
        if (size <= 0) size = 20;
        int from = Math.max(0, no) * size;
        return from >= all.size() ? new ArrayList<>() : new ArrayList<>(all.subList(from, Math.min(all.size(), from + size)));
    }
    private static M total(List<?> all, int no, int size) {
        if (size <= 0) size = 20;
        return m("list", page(all, no, size), "pageNo", no, "pageSize", size, "totalPages", (all.size() + size - 1) / size, "totalRecords", all.size(), "refresh", no == 0);
    }

    private M user(String uid) { M u = uid == null ? null : users.get(uid); if (u == null) throw new Fail(MISSING, "用户不存在"); return u; }
    private M tag(String id) { M t = id == null ? null : tags.get(id); if (t == null) throw new Fail(MISSING, "标签不存在"); return t; }
    private M post(String id) { M p = id == null ? null : posts.get(id); if (p == null) throw new Fail(MISSING, "作品不存在"); return p; }
    private M comment(String id) { return comments.stream().filter(c -> c.s("commentId").equals(id)).findFirst().orElseThrow(() -> new Fail(MISSING, "评论不存在")); }
    private String who(Q q, String key) { String t = q.s(key); return t == null || t.isEmpty() || t.equals("0") ? q.me() : t; }

    private long points(String uid, String kind) { return ledger.stream().filter(e -> e.s("userId").equals(uid) && kind.equals(e.get("_kind"))).mapToLong(e -> e.n("integral")).sum(); }
    private void earn(String uid, String kind, int amount, String desc) {
        if (kind.equals("integral") && amount < 0 && points(uid, kind) + amount < 0) throw new Fail(BAD, "积分不足");
        ledger.add(0, m("integral", amount, "actionDesc", desc, "createTime", time(now()), "userId", uid, "_kind", kind));
    }
    private void notify(String to, String from, int type, String postId, String commentId, String text) {
        if (to == null || to.equals(from)) return;
        inbox.add(0, m("_id", id(), "_to", to, "_read", false, "socialMessageType", type, "fromUserId", from, "postId", postId, "commentId", commentId, "txtContent", text, "createTime", time(now())));
    }

    private List<M> visible(String viewer, Predicate<M> which) {
        return posts.values().stream().filter(p -> p.n("status") != 5 || p.s("uid").equals(viewer)).filter(p -> !has("shield", viewer, p.s("uid")) && !has("black", viewer, p.s("uid")))
                .filter(which).sorted(Comparator.comparingLong((M p) -> p.n("releaseTime")).reversed()).collect(Collectors.toList());
    }
    private List<M> postViews(List<M> ps, String viewer) { return ps.stream().map(p -> postView(p, viewer)).collect(Collectors.toList()); }
    private List<M> hot(List<M> ps) {
        ps.sort(Comparator.comparingLong((M p) -> count("like", p.s("postId")) * 3 + p.n("_views") + postComments(p.s("postId")).size() * 5).reversed());
        return ps;
    }
    private List<M> postComments(String id) { return comments.stream().filter(c -> c.s("postId").equals(id)).collect(Collectors.toList()); }
    @SuppressWarnings("unchecked")
    private List<String> labelsOf(M p) { return (List<String>) p.get("_labels"); }

    // ---- views (the bean shapes) ----

    private List<M> medals(String uid) {
        long postsMade = posts.values().stream().filter(p -> p.s("uid").equals(uid)).count();
        long said = comments.stream().filter(c -> c.s("uid").equals(uid)).count();
        String worn = user(uid).s("achievementId");
        Object[][] defs = {{1, "初来乍到", "注册成为玩家", true}, {2, "创作者", "发布第一篇作品", postsMade > 0}, {3, "评论家", "发表第一条评论", said > 0}};
        List<M> out = new ArrayList<>();
        for (Object[] d : defs) {
            String icon = base + "file/seed/medal" + d[0] + ".png";
            out.add(m("id", d[0], "name", d[1], "introduce", d[2], "achievementIcon", icon, "achievementImage", icon, "achievementGrayIcon", icon,
                    "status", d[3], "wornStat", String.valueOf(d[0]).equals(worn) && (Boolean) d[3], "orderId", d[0], "parentId", 1));
        }
        return out;
    }
    /** The medal wall as user/achievement lists it, and PersonalFragment reads it for the worn medal and the count. */
    private M medalWall(String uid) {
        List<M> all = medals(uid);
        return m("id", "1", "name", "社区成就", "orderId", "1", "completeAchievementCount", (int) all.stream().filter(a -> (Boolean) a.get("status")).count(), "achievementDTOList", all,
                "achievementIcon", base + "file/seed/medal1.png");
    }
    private List<M> worn(String uid) { return medals(uid).stream().filter(a -> (Boolean) a.get("wornStat")).collect(Collectors.toList()); }

    private M userData(String uid, String viewer) {
        long upvotes = posts.values().stream().filter(p -> p.s("uid").equals(uid)).mapToLong(p -> count("like", p.s("postId"))).sum();
        return m("fansCount", count("follow", uid), "followCount", (long) targets("follow", uid).size(), "followed", has("follow", viewer, uid), "getUpvote", String.valueOf(upvotes));
    }

    private M userView(String uid, String viewer) {
        M u = user(uid), v = new M(u);
        long talks = posts.values().stream().filter(p -> p.s("uid").equals(uid) && "1".equals(p.s("shuoshuo"))).count();
        long all = posts.values().stream().filter(p -> p.s("uid").equals(uid)).count();
        v.with("id", Integer.valueOf(uid), "integral", (int) points(uid, "integral"), "score", (int) points(uid, "score"), "hasPassword", u.get("_password") != null,
                "invited", u.get("inviteUserId") != null, "achievements", worn(uid), "postCount", all, "userDataDTO", userData(uid, viewer),
                "userWorkCountDTO", m("collectCount", (long) targets("collect", uid).size(), "postCount", all - talks, "shuoshuoCount", talks),
                "luckDrawNumber", (int) joins.stream().filter(j -> j.s("uid").equals(uid)).count(), "achievementWallDTO", medalWall(uid));
        if (uid.equals(viewer)) v.with("loginToken", u.get("_token"), "phoneNumber", phoneCipher(true, u.s("_phone")), "phoneAreaCode", u.get("_area"), "register", u.get("_new"), "taskDTO", tasks(uid));
        return v;
    }

    private M fans(String uid, String viewer, long since) {
        M u = user(uid);
        return m("uid", uid, "nickName", u.get("nickName"), "avatarUrl", u.get("avatarUrl"), "introduction", u.get("introduction"), "sex", String.valueOf(u.get("sex")),
                "hasFollowed", has("follow", viewer, uid), "eachOther", has("follow", viewer, uid) && has("follow", uid, viewer), "followTime", time(since),
                "achievements", worn(uid), "score", (int) points(uid, "score"), "inviter", 0);
    }

    private M tagView(String id, String viewer) {
        M t = tag(id), v = new M(t);
        List<M> reviews = comments.stream().filter(c -> id.equals(c.s("postId")) && c.get("lv") != null).collect(Collectors.toList());
        M mine = reviews.stream().filter(c -> c.s("uid").equals(viewer)).findFirst().orElse(null);
        v.with("followStat", has("followLabel", viewer, id), "followCount", count("followLabel", id), "viewCount", t.n("_views"),
                "participateCount", posts.values().stream().filter(p -> labelsOf(p).contains(id)).count(),
                "labelAvgScore", (float) reviews.stream().mapToDouble(c -> ((Number) c.get("lv")).doubleValue()).average().orElse(0),
                "labelSocreJoinCount", (long) reviews.size(), "wishStat", has("lib1", viewer, id), "haveStat", has("lib2", viewer, id),
                "clockStatus", clocks.stream().anyMatch(c -> c.s("uid").equals(viewer) && c.s("labelId").equals(id) && c.s("day").equals(today())) ? 1 : 0);
        // a rating is kept as the app sends it (labelFraction: stars x 2); labelCommentLv is read as 1-5 stars
        if (mine != null) v.put("commentDto", m("labelCommentLv", ((Number) mine.get("lv")).intValue() / 2, "commentContent", mine.get("commentContent"), "commentId", mine.get("commentId")));
        // the game's prices (the intro's price block) and the price this viewer asked to be told of (0: none)
        if (t.n("isGameLabel") == 1) v.with("priceDTOPage", total(gamePrices(id, viewer), 0, 20), "lowPrice", alerts.getOrDefault(viewer + "|" + id, 0.0));
        return v;
    }
    private List<M> tagViews(Collection<String> ids, String viewer) { return ids.stream().filter(tags::containsKey).map(i -> tagView(i, viewer)).collect(Collectors.toList()); }
    private M plateTag(String id, String viewer) {
        M t = tagView(id, viewer);
        return m("labelBasicDTO", t, "labelId", id, "labelName", t.get("name"), "pictureUrl", t.get("labelUrl"), "videoUrl", "");
    }
    /** The app's regions (CountryType): 1 港区, 2 美区, 3 日区; a game's price there is its full price times the factor. */
    private static final Object[][] REGIONS = {{1, "港区", "HKD", 0.95}, {2, "美区", "USD", 1.0}, {3, "日区", "JPY", 1.05}};
    /** A game's price in one region: discountValue on the app's 0-10 scale (10 = full price), discountLast in days. */
    private M gamePrice(String id, String viewer, Object[] region) {
        M t = tags.get(id);
        double score = comments.stream().filter(c -> id.equals(c.s("postId")) && c.get("lv") != null).mapToDouble(c -> ((Number) c.get("lv")).doubleValue()).average().orElse(0);
        double original = ((Number) t.get("_price")).doubleValue() * (Double) region[3], discount = ((Number) t.get("_discount")).doubleValue();
        double price = original * discount / 10, lowest = discount < 10 ? price : original * 0.8;
        return m("id", id, "systemLabelId", id, "cnName", t.get("name"), "enName", t.get("enName"), "gameIcon", t.get("labelUrl"), "gamePlatform", t.get("gamePlatform"),
                "gameType", t.get("gameType"), "gameTypeList", t.get("gameTypeList"), "gameConfigList", t.get("gameConfigList"), "gameLanguage", ((M) ((List<?>) t.get("gameConfigList")).get(0)).get("gameLanguage"),
                "cnPrice", String.format("%.2f", price), "currentLowestPrice", String.format("%.2f", price), "originalPrice", String.format("%.2f", original),
                "lowestPriceHistory", String.format("%.2f", lowest), "discountValue", (float) discount, "discountLast", discount < 10 ? String.valueOf(t.get("_days")) : null,
                "region", region[1], "regionId", String.valueOf(region[0]), "regionCurrency", region[2], "lowestPriceRegion", region[1],
                "followCount", count("followLabel", id), "labelScore", (float) score, "releaseDate", t.get("saleTime"), "gameSize", "10GB");
    }
    /** A game's prices in the region asked for (-1: the region where it is cheapest). */
    private M gamePrice(String id, String viewer, int regionId) {
        Object[] r = REGIONS[0];
        for (Object[] x : REGIONS) if (regionId == -1 ? (Double) x[3] < (Double) r[3] : x[0].equals(regionId)) r = x;
        return gamePrice(id, viewer, r);
    }
    private List<M> gamePrices(String id, String viewer) { return Arrays.stream(REGIONS).map(r -> gamePrice(id, viewer, r)).collect(Collectors.toList()); }
    private M labelGame(String id, String viewer) {
        M t = tagView(id, viewer);
        return m("labelId", id, "name", t.get("name"), "enName", t.get("enName"), "labelUrl", t.get("labelUrl"), "cnPrice", String.valueOf(tags.get(id).get("_price")),
                "followStat", t.get("followStat"), "labelScore", ((Number) t.get("labelAvgScore")).doubleValue(), "gameConfigList", t.get("gameConfigList"),
                "gameTypeDTOList", t.get("gameTypeList"), "isTotalCh", 1, "id", id, "participateCount", t.get("participateCount"), "recommendPriority", "1");
    }

    private M postView(M p, String viewer) {
        String id = p.s("postId"), uid = p.s("uid");
        M u = user(uid), v = new M(p);
        List<M> labels = tagViews(labelsOf(p), viewer);
        v.with("nickName", u.get("nickName"), "userAvatarUrl", u.get("avatarUrl"), "achievements", worn(uid), "score", (int) points(uid, "score"),
                "fabulous", count("like", id), "fabulousStat", has("like", viewer, id), "collections", count("collect", id), "collectionStat", has("collect", viewer, id),
                "followStat", has("follow", viewer, uid), "comments", (long) postComments(id).size(), "postViewCount", p.n("_views"),
                "hotDegree", count("like", id) * 3 + p.n("_views"), "adminLabelDTOList", labels, "tags", labels, "cardBasic", labels,
                "secretFile", p.get("_secret") == null ? null : "1");
        return v;
    }

    private M commentView(M c, String viewer) {
        String id = c.s("commentId");
        M u = user(c.s("uid"));
        List<M> subs = comments.stream().filter(s -> id.equals(s.s("parentCommentId"))).map(s -> {
            M su = user(s.s("uid")), target = s.get("_target") == null ? u : user(s.s("_target"));
            return m("fabulous", count("like", s.s("commentId")), "fabulousStat", has("like", viewer, s.s("commentId")),
                    "subCommentDTO", m("id", s.get("commentId"), "uid", s.get("uid"), "nickName", su.get("nickName"), "userAvatarUrl", su.get("avatarUrl"),
                            "userCommentContent", s.get("commentContent"), "releaseTime", s.get("releaseTime"), "targetId", s.get("_targetComment"),
                            "targetUid", target.s("id"), "targetNickName", target.get("nickName"), "targetUserAvatarUrl", target.get("avatarUrl"), "targetReleaseTime", c.get("releaseTime")));
        }).collect(Collectors.toList());
        M dto = new M(c).with("nickName", u.get("nickName"), "userAvatarUrl", u.get("avatarUrl"), "subCommentDeatilDTOS", subs, "sonCommentCount", String.valueOf(subs.size()),
                "commentCount", (long) subs.size(), "commentType", c.get("lv") == null ? "1" : "2", "achievements", worn(c.s("uid")), "score", (int) points(c.s("uid"), "score"));
        return m("commentDto", dto, "fabulous", count("like", id), "commentCount", (long) subs.size(), "fabulousStat", has("like", viewer, id));
    }
    private List<M> topComments(String target, String viewer) {
        return comments.stream().filter(c -> target.equals(c.s("postId")) && c.s("parentCommentId").isEmpty() && !has("black", viewer, c.s("uid")))
                .map(c -> commentView(c, viewer)).collect(Collectors.toList());
    }
    private M labelComment(M c, String viewer) {
        M u = user(c.s("uid"));
        return m("commentId", c.get("commentId"), "commentContent", c.get("commentContent"), "commentCreateTime", c.get("releaseTime"), "labelId", c.get("postId"),
                "labelDTO", tagView(c.s("postId"), viewer), "lv", ((Number) c.get("lv")).floatValue() / 2, "userId", c.get("uid"), "nickName", u.get("nickName"),
                "userAvatarUrl", u.get("avatarUrl"), "url", u.get("avatarUrl"), "commendUpvoteCount", count("like", c.s("commentId")),
                "commentUpvoted", has("like", viewer, c.s("commentId")), "followed", has("follow", viewer, c.s("uid")), "achievements", worn(c.s("uid")), "score", (int) points(c.s("uid"), "score"));
    }

    private M topicView(M t, String viewer, int no, int size) {
        List<M> ps = visible(viewer, p -> t.s("id").equals(p.s("topicId")));
        return new M(t).with("hotDegree", ps.stream().mapToLong(p -> count("like", p.s("postId")) + p.n("_views")).sum(),
                "commentDegree", ps.stream().mapToLong(p -> postComments(p.s("postId")).size()).sum(), "postDetailDtos", postViews(page(ps, no, size), viewer));
    }

    private M tasks(String uid) {
        Object[][] defs = {{"1", "发布作品", 20, posts.values().stream().anyMatch(p -> p.s("uid").equals(uid))},
                {"2", "发表评论", 10, comments.stream().anyMatch(c -> c.s("uid").equals(uid))},
                {"3", "点赞作品", 5, !targets("like", uid).isEmpty()}, {"4", "关注玩家", 5, !targets("follow", uid).isEmpty()},
                {"5", "游戏打卡", 10, clocks.stream().anyMatch(c -> c.s("uid").equals(uid))}};
        List<M> list = new ArrayList<>();
        int done = 0, doneIntegral = 0, all = 0;
        for (Object[] d : defs) {
            list.add(m("id", d[0], "name", d[1], "integral", d[2], "score", d[2], "status", d[3], "loginDays", 0, "introduce", d[1] + "可得" + d[2] + "积分", "taskIcon", base + "file/seed/task.png"));
            all += (Integer) d[2];
            if ((Boolean) d[3]) { done++; doneIntegral += (Integer) d[2]; }
        }
        return m("taskDetailDTO", list, "taskCount", list.size(), "completeTaskCount", done, "taskIntegral", all, "completeTaskIntegral", doneIntegral);
    }

    private M lotteryView(M l, String viewer) {
        String id = l.s("id");
        List<M> in = joins.stream().filter(j -> j.s("lotteryId").equals(id)).collect(Collectors.toList());
        List<M> mine = in.stream().filter(j -> j.s("uid").equals(viewer)).collect(Collectors.toList());
        boolean ended = l.n("_end") < now();
        String winner = ended && !in.isEmpty() ? in.get(0).s("uid") : null;
        return new M(l).with("startTime", time(l.n("_start")), "endTime", time(l.n("_end")), "userCount", String.valueOf(in.stream().map(j -> j.s("uid")).distinct().count()),
                "participateStatus", ended ? "3" : mine.isEmpty() ? "1" : "2", "selfLotteryCount", (long) mine.size(), "lotteryWinStat", viewer != null && viewer.equals(winner),
                "receiveStat", mine.stream().anyMatch(j -> j.get("_address") != null), "invitedNumber", String.valueOf(mine.stream().mapToLong(j -> j.n("_helped")).sum()),
                "participantHeaderImgUrls", in.stream().map(j -> user(j.s("uid")).s("avatarUrl")).distinct().limit(5).collect(Collectors.toList()),
                "lotteryTasks", lotteryTasks(l, viewer));
    }
    private List<M> lotteryTasks(M l, String viewer) {
        long joined = joins.stream().filter(j -> j.s("lotteryId").equals(l.s("id")) && j.s("uid").equals(viewer)).count();
        long helped = joins.stream().filter(j -> j.s("lotteryId").equals(l.s("id")) && j.s("uid").equals(viewer)).mapToLong(j -> j.n("_helped")).sum();
        return Arrays.asList(m("id", "1", "lotteryId", Integer.valueOf(l.s("id")), "taskName", "参与抽奖", "taskType", 1, "taskVal", 1L, "completeTimes", (int) Math.min(joined, 1), "completeStatus", joined > 0 ? 1 : 0),
                m("id", "2", "lotteryId", Integer.valueOf(l.s("id")), "taskName", "邀请好友助力", "taskType", 2, "taskVal", 3L, "completeTimes", (int) helped, "completeStatus", helped >= 3 ? 1 : 0));
    }
    private M luckyBoy(M j) {
        M u = user(j.s("uid"));
        return m("id", j.get("uid"), "nickName", u.get("nickName"), "avatarUrl", u.get("avatarUrl"), "luckyNumber", j.get("luckyNumber"),
                "count", joins.stream().filter(o -> o.s("uid").equals(j.s("uid")) && o.s("lotteryId").equals(j.s("lotteryId"))).count());
    }
    private M join(String lotteryId, String uid) {
        M l = lotteries.get(lotteryId);
        if (l == null) throw new Fail(MISSING, "抽奖不存在");
        if (l.n("_end") < now()) throw new Fail(BAD, "抽奖已结束");
        long n = joins.stream().filter(j -> j.s("lotteryId").equals(lotteryId)).count() + 1;
        M j = m("id", id(), "lotteryId", lotteryId, "uid", uid, "luckyNumber", String.format("%06d", n), "number", (int) n, "prefix", "NO.", "title", l.get("title"),
                "status", "1", "type", "1", "createTime", time(now()), "updateTime", time(now()), "lotteryCount", "1", "minNumber", "000001", "maxNumber", String.format("%06d", n));
        joins.add(j);
        return j;
    }

    private M orderView(M o) { return new M(o); }
    private M newOrder(String uid, M t, M product, String addressId) {
        M a = addressId == null ? null : addresses.stream().filter(x -> x.s("id").equals(addressId) && x.s("_uid").equals(uid)).findFirst().orElseThrow(() -> new Fail(MISSING, "地址不存在"));
        M o = m("id", id(), "orderNumber", "SO" + now() + seq, "userId", uid, "turnTableId", t.get("turntableId"), "turnTableType", t.get("type"),
                "productId", product.get("productId"), "productVO", product, "productNumber", "1", "productCode", product.get("productId"),
                "price", String.valueOf(t.get("price")), "totalPrice", String.valueOf(t.get("price")), "costPrice", product.get("integralPrice"), "orderStat", 1, "createTime", time(now()));
        if (a != null) o.with("receivingAddress", a.s("region") + a.s("address"), "receivingUserName", a.get("userName"), "receivingPhoneNumber", a.get("phoneNumber"), "orderStat", 2);
        orders.add(0, o);
        return m("orderNumber", o.get("orderNumber"), "orderCreateTime", o.get("createTime"), "orderStat", o.get("orderStat"), "price", o.get("price"),
                "productId", product.get("productId"), "productName", product.get("name"), "productIconUrl", product.get("iconUrl"), "productType", product.get("type"),
                "receiveAddress", o.get("receivingAddress"), "receiveUserName", o.get("receivingUserName"), "receiveUserPhoneNumber", o.get("receivingPhoneNumber"));
    }
    /** Draws with a fixed seed: each freshly seeded server draws the same prizes in the same order. */
    private final Random luck = new Random(7777);
    private Object draw(Q q, boolean pay) {
        String me = q.me();
        M t = turntables.get(q.need("turntableId"));
        if (t == null) throw new Fail(MISSING, "转盘不存在");
        if (pay) earn(me, "integral", -((Number) t.get("price")).intValue(), "转盘抽奖");
        @SuppressWarnings("unchecked") List<M> ps = (List<M>) t.get("productVOList");
        return newOrder(me, t, ps.get(luck.nextInt(ps.size())), null);
    }

    private M signIn(M u) {
        String tok = "tk-" + u.s("id") + "-" + UUID.randomUUID().toString().substring(0, 8);
        tokens.put(tok, u.s("id"));
        u.put("_token", tok);
        M v = userView(u.s("id"), u.s("id"));
        u.put("_new", false);
        return v;
    }
    private M byPhone(String phone, boolean create) {
        for (M u : users.values()) if (phone.equals(u.s("_phone"))) return u;
        if (!create) return null;
        String uid = id();
        M u = m("id", uid, "nickName", "玩家" + phone.substring(Math.max(0, phone.length() - 4)), "avatarUrl", base + "file/seed/avatar.png", "backgroundImgUrl", base + "file/seed/bg.png",
                "introduction", "", "sex", 0, "birthday", "", "_phone", phone, "_area", "86", "_new", true, "_usage", 40L * 60_000, "_teen", 0);
        users.put(uid, u);
        earn(uid, "integral", 100, "新用户注册");
        notify(uid, "0", 5, null, null, "欢迎来到社区，完成任务可领取积分");
        return u;
    }
    private static void checkCode(String code) { if (code == null || !code.matches("\\d{6}")) throw new Fail(BAD, "验证码错误"); }

    private String publish(String me, JsonObject b, boolean talk) {
        String pid = id(), type = b.has("type") && !b.get("type").isJsonNull() ? b.get("type").getAsString() : "1";
        List<String> labels = new ArrayList<>();
        if (b.has("labelId") && !b.get("labelId").isJsonNull()) for (String l : b.get("labelId").getAsString().split(",")) if (tags.containsKey(l.trim())) labels.add(l.trim());
        Object files = b.has("pubLishFiles") ? GSON.fromJson(b.get("pubLishFiles"), List.class) : new ArrayList<>();
        String topicId = b.has("topicId") && !b.get("topicId").isJsonNull() ? b.get("topicId").getAsString() : null;
        M p = m("postId", pid, "id", pid, "uid", me, "postTitle", str(b, "title"), "postContent", str(b, "txtContent"), "postContentText", str(b, "txtContent"),
                "content", str(b, "txtContent"), "postType", 1, "type", type.equals("2") ? 2 : 1, "shuoshuo", talk ? "1" : "0", "pubLishFiles", files,
                "releaseTime", now(), "status", b.has("onlySeeStat") && b.get("onlySeeStat").getAsInt() == 5 ? 5 : 1, "topicId", topicId,
                "topicName", topicId != null && topics.containsKey(topicId) ? topics.get(topicId).get("name") : null, "_labels", labels, "_views", 0L);
        if (b.has("secretAttachRequest") && b.get("secretAttachRequest").isJsonObject()) p.put("_secret", GSON.fromJson(b.get("secretAttachRequest"), Map.class));
        if (b.has("postVoteRequest") && b.get("postVoteRequest").isJsonObject()) {
            JsonObject v = b.getAsJsonObject("postVoteRequest");
            List<M> opts = new ArrayList<>();
            if (v.has("voteOptions")) v.getAsJsonArray("voteOptions").forEach(o -> opts.add(m("optionTxt", str(o.getAsJsonObject(), "voteOption"), "optionDesc", str(o.getAsJsonObject(), "voteDesc"))));
            p.put("_vote", m("voteTitle", str(v, "voteTitle"), "voteDeadline", str(v, "voteDeadline"), "voteMulti", str(v, "voteMulti"), "voteType", str(v, "voteType"), "_options", opts, "_ballots", new LinkedHashMap<String, Set<Integer>>()));
        }
        posts.put(pid, p);
        earn(me, "score", 5, talk ? "发布说说" : "发布作品");
        return pid;
    }
    private static String str(JsonObject b, String k) { return b.has(k) && !b.get(k).isJsonNull() ? b.get(k).getAsString() : ""; }

    @SuppressWarnings("unchecked")
    private M vote(M p, String viewer) {
        M v = (M) p.get("_vote");
        if (v == null) throw new Fail(MISSING, "该作品没有投票");
        Map<String, Set<Integer>> ballots = (Map<String, Set<Integer>>) v.get("_ballots");
        List<M> opts = (List<M>) v.get("_options");
        List<M> options = new ArrayList<>();
        for (int i = 0; i < opts.size(); i++) {
            final int n = i;
            options.add(new M(opts.get(i)).with("optionCount", ballots.values().stream().filter(s -> s.contains(n)).count()));
        }
        Set<Integer> mine = viewer == null ? null : ballots.get(viewer);
        return new M(v).with("postId", p.get("postId"), "userId", viewer, "options", options, "votePersonCount", (long) ballots.size(),
                "counts", ballots.values().stream().mapToLong(Set::size).sum(), "expire", false,
                "selectedOptionIds", mine == null ? new ArrayList<>() : mine.stream().map(String::valueOf).collect(Collectors.toList()));
    }

    private String addComment(String me, String target, String parent, String targetComment, String content, Float lv) {
        if (parent != null && !parent.isEmpty() && !comment(parent).s("parentCommentId").isEmpty()) parent = comment(parent).s("parentCommentId");
        String cid = id();
        M c = m("commentId", cid, "postId", target, "uid", me, "commentContent", content, "releaseTime", now(), "parentCommentId", parent == null ? "" : parent,
                "_targetComment", targetComment, "_target", targetComment == null || targetComment.isEmpty() ? null : comment(targetComment).s("uid"));
        if (lv != null) c.put("lv", lv);
        comments.add(0, c);
        String owner = parent != null && !parent.isEmpty() ? comment(parent).s("uid") : posts.containsKey(target) ? posts.get(target).s("uid") : null;
        notify(c.s("_target") != null ? c.s("_target") : owner, me, 3, posts.containsKey(target) ? target : null, cid, content);
        earn(me, "score", 1, "发表评论");
        return cid;
    }
    private void dropComment(String me, String cid) {
        M c = comment(cid);
        boolean owner = posts.containsKey(c.s("postId")) && posts.get(c.s("postId")).s("uid").equals(me);
        if (!c.s("uid").equals(me) && !owner) throw new Fail(DENIED, "只能删除自己的评论");
        comments.removeIf(x -> x.s("commentId").equals(cid) || x.s("parentCommentId").equals(cid));
    }

    private M address(String me, Q q) {
        JsonObject b = q.o();
        return m("_uid", me, "userName", str(b, "userName"), "phoneNumber", str(b, "phoneNumber"), "region", str(b, "region"), "address", str(b, "address"), "defaultAddress", str(b, "defaultAddress"));
    }
    private void defaultAddress(String me, String id) {
        for (M a : addresses) if (a.s("_uid").equals(me)) a.put("defaultAddress", a.s("id").equals(id) ? "1" : "0");
    }

    private List<M> libraryOf(String uid, int type, String viewer) {
        return targets("lib" + type, uid).stream().filter(tags::containsKey).map(i -> gamePrice(i, viewer, -1)).collect(Collectors.toList());
    }

    // ---- endpoints, grouped as PlayerApi's calls ----

    private void on(String method, String path, Function<Q, Object> h) { routes.put(method + " " + path, h); }
    private static final String P = "/player/";

    private void routes() {
        // auth
        on("POST", P + "auth/push/code", q -> "验证码已发送至" + q.need("phoneNumber"));
        on("POST", P + "auth/verify/code", q -> { checkCode(q.s("code")); if (q.uid != null) user(q.uid).with("_phone", phoneCipher(false, q.need("phoneNumber"))); return q.need("phoneNumber"); });
        on("POST", P + "auth/change/phone", q -> {
            checkCode(q.s("code"));
            String phone = q.need("phoneNumber");
            if (byPhone(phone, false) != null) throw new Fail(BAD, "该手机号已被使用");
            user(q.me()).with("_phone", phone, "_area", q.s("areaCode", "86"));
            return phone;
        });
        on("POST", P + "auth/login", q -> {
            String phone = q.s("phoneNumber"), password = q.s("password"), tok = q.s("token");
            if (password != null && !password.isEmpty()) {
                M u = byPhone(q.need("phoneNumber"), false);
                if (u == null || !password.equals(u.s("_password"))) throw new Fail(BAD, "手机号或密码错误");
                return signIn(u);
            }
            if (q.i("loginType", 1) == 1 || tok == null || tok.isEmpty()) { checkCode(q.s("verificationCode")); return signIn(byPhone(q.need("phoneNumber"), true)); }
            // a one-key carrier (or third-party) token names one number
            return signIn(byPhone(phone != null && !phone.isEmpty() ? phone : "1" + String.format("%010d", Math.floorMod((long) tok.hashCode(), 10_000_000_000L)), true));
        });
        on("POST", P + "auth/within/login", q -> {
            M u = byPhone(phoneCipher(false, q.need("phoneNumber")), true);
            String invite = q.s("inviteCode");
            if (invite != null && !invite.isEmpty() && u.get("inviteUserId") == null) users.values().stream().filter(o -> invite.equals(inviteCode(o.s("id"))) && o != u).findFirst().ifPresent(o -> u.put("inviteUserId", o.s("id")));
            return signIn(u);
        });
        on("POST", P + "auth/update", q -> {
            // the app sends no version: it runs the release seeded as its own (APP_VERSION) unless a request names one
            M latest = releases.get(releases.size() - 1);
            if (!newer(latest.s("version"), q.s("version", APP_VERSION))) return m("val", "", "desc", "已是最新版本", "version", latest.get("version"), "type", 0);
            return new M(latest);
        });
        on("POST", P + "auth/user/config/v5", q -> {
            M u = user(q.me());
            return m("usageTime", u.n("_usage"), "popup", popups.stream().anyMatch(p -> !has("popupSeen", q.uid, p.s("id"))),
                    "popupLabel", targets("followLabel", q.uid).isEmpty(), "yongManStat", (int) u.n("_teen"), "videoPlayer", 1);
        });
        on("POST", P + "user/set/password", q -> { String pw = q.need("password"); if (!pw.equals(q.s("repeatPassword", pw))) throw new Fail(BAD, "两次密码不一致"); user(q.me()).put("_password", pw); return "ok"; });
        on("POST", P + "user/reset/password", q -> {
            checkCode(q.s("verificationCode"));
            M u = byPhone(phoneCipher(false, q.need("phoneNumber")), false);
            if (u == null) throw new Fail(MISSING, "用户不存在");
            u.put("_password", new String(Base64.getDecoder().decode(q.need("password")), StandardCharsets.UTF_8));
            return "ok";
        });
        on("POST", P + "user/cancel/account", q -> {
            checkCode(q.s("verificationCode"));
            String me = q.me();
            users.remove(me);
            tokens.values().removeIf(v -> v.equals(me));
            rel.keySet().removeIf(k -> k.split("\\|")[1].equals(me) || k.endsWith("|" + me));
            posts.values().removeIf(p -> p.s("uid").equals(me));
            comments.removeIf(c -> c.s("uid").equals(me));
            return "ok";
        });
        on("GET", P + "user/sys/feedback", q -> messages.stream().filter(f -> f.s("_uid").equals(q.me())).map(M::new).collect(Collectors.toList()));
        on("POST", P + "feedback/add", q -> { M f = m("_uid", q.me(), "id", id(), "createTime", time(now()));
            q.o().entrySet().forEach(e -> f.put(e.getKey(), GSON.fromJson(e.getValue(), Object.class)));
            messages.add(f);
            return f.get("id"); });
        on("GET", P + "daily/count/dau", q -> { if (q.uid != null) set("dau:" + today(), q.uid, "app", true); return count("dau:" + today(), "app"); });

        // users
        on("POST", P + "user/detail", q -> userView(who(q, "targetUid"), q.uid));
        on("POST", P + "user/data", q -> userData(who(q, "targetUid"), q.uid));
        on("POST", P + "user/editusr", q -> {
            M u = user(q.me());
            for (String k : new String[]{"avatarUrl", "backgroundImgUrl", "birthday", "introduction", "nickName"}) if (q.s(k) != null) u.put(k, q.s(k));
            if (q.s("sex") != null) u.put("sex", q.i("sex", 0));
            return userView(q.uid, q.uid);
        });
        on("POST", P + "user/follow", q -> {
            String me = q.me(), target = user(q.need("targetUid")).s("id");
            if (target.equals(me)) throw new Fail(BAD, "不能关注自己");
            if (set("follow", me, target, q.i("status", 1) == 1) && has("follow", me, target)) notify(target, me, 2, null, null, "关注了你");
            return has("follow", me, target);
        });
        on("POST", P + "user/follow/follow/list", q -> { String uid = who(q, "targetUid"); return total(targets("follow", uid).stream().filter(users::containsKey).map(t -> fans(t, q.uid, rel.get("follow|" + uid + "|" + t))).collect(Collectors.toList()), q.i("pageNo", 0), q.i("pageSize", 20)); });
        on("POST", P + "user/follow/fans/list", q -> { String uid = who(q, "targetUid"); return total(sources("follow", uid).stream().filter(users::containsKey).map(s -> fans(s, q.uid, rel.get("follow|" + s + "|" + uid))).collect(Collectors.toList()), q.i("pageNo", 0), q.i("pageSize", 20)); });
        on("POST", P + "user/black", q -> { String t = user(q.need("targetUid")).s("id"); set("black", q.me(), t, q.i("status", 1) == 1); if (has("black", q.uid, t)) set("follow", q.uid, t, false); return has("black", q.uid, t); });
        on("POST", P + "user/black/list", q -> total(targets("black", q.me()).stream().filter(users::containsKey).map(t -> {
            M u = user(t);
            return m("uid", t, "nickName", u.get("nickName"), "avatarUrl", u.get("avatarUrl"), "introduction", u.get("introduction"), "sex", String.valueOf(u.get("sex")), "blackTime", time(rel.get("black|" + q.uid + "|" + t)), "isBlack", true);
        }).collect(Collectors.toList()), q.i("pageNo", 0), q.i("pageSize", 20)));
        on("POST", P + "user/shield", q -> { set("shield", q.me(), q.need("shieldId"), q.i("status", 1) == 1); return has("shield", q.uid, q.s("shieldId")); });
        on("POST", P + "user/report", q -> { messages.add(m("_uid", q.me(), "_report", true, "id", id(), "reportTargetId", q.s("reportTargetId"), "reportType", q.s("reportType"), "sysReportInfoId", q.s("sysReportInfoId"), "txt", q.s("txt"), "createTime", time(now()))); return "ok"; });
        on("POST", P + "user/collect", q -> { String id = post(q.need("collectId")).s("postId"); set("collect", q.me(), id, !has("collect", q.uid, id)); return has("collect", q.uid, id); });
        on("POST", P + "user/collect/list", q -> { String uid = who(q, "targetUid"); return total(postViews(visible(q.uid, p -> has("collect", uid, p.s("postId"))), q.uid), q.i("pageNo", 0), q.i("pageSize", 20)); });
        on("POST", P + "user/works", q -> {
            String uid = who(q, "targetUid"), type = q.s("postType", "");
            boolean talk = q.i("isShuoShuo", 0) == 1;
            return total(postViews(visible(q.uid, p -> p.s("uid").equals(uid) && talk == "1".equals(p.s("shuoshuo")) && (type.isEmpty() || type.equals(p.s("type")))), q.uid), q.i("pageNo", 0), q.i("pageSize", 20));
        });
        on("POST", P + "user/like", q -> {
            String me = q.me(), id = q.need("upvoteId");
            String owner = posts.containsKey(id) ? posts.get(id).s("uid") : comment(id).s("uid");
            boolean on = !has("like", me, id);
            set("like", me, id, on);
            if (on) notify(owner, me, 1, posts.containsKey(id) ? id : comment(id).s("postId"), posts.containsKey(id) ? null : id, "赞了你");
            return on;
        });
        on("GET", P + "user/share", q -> { M p = post(q.need("postId")); p.put("_shares", p.n("_shares") + 1); return m("postId", p.get("postId"), "shareCount", p.n("_shares")); });
        on("GET", P + "user/task", q -> tasks(q.me()));
        on("GET", P + "user/invite", q -> { String me = q.me(); return m("invitationCode", inviteCode(me), "invitedCount", users.values().stream().filter(u -> me.equals(u.s("inviteUserId"))).count()); });
        on("GET", P + "user/invitation/code/get", q -> inviteCode(q.me()));
        on("GET", P + "user/invitation/code/bind", q -> {
            M u = user(q.me());
            String c = q.need("invitationCode");
            M from = users.values().stream().filter(o -> c.equals(inviteCode(o.s("id")))).findFirst().orElseThrow(() -> new Fail(MISSING, "邀请码无效"));
            if (from == u || u.get("inviteUserId") != null) throw new Fail(BAD, "不能绑定该邀请码");
            u.put("inviteUserId", from.s("id"));
            earn(from.s("id"), "integral", 50, "邀请好友");
            return from.s("id");
        });
        on("GET", P + "user/popup", q -> {
            M p = popups.stream().filter(x -> !has("popupSeen", q.uid, x.s("id"))).findFirst().orElse(null);
            if (p != null && q.uid != null) set("popupSeen", q.uid, p.s("id"), true);
            return p;
        });
        on("GET", P + "user/achievement", q -> {
            List<M> all = medals(q.me());
            int done = (int) all.stream().filter(a -> (Boolean) a.get("status")).count();
            return m("achievementCount", all.size(), "completeAchievementCount", done, "achievementWallDTOS",
                    Arrays.asList(m("id", "1", "name", "社区成就", "orderId", "1", "completeAchievementCount", done, "achievementDTOList", all, "achievementIcon", base + "file/seed/medal1.png")));
        });
        on("POST", P + "user/edit/worn/medal", q -> { user(q.me()).put("achievementId", q.i("status", 1) == 1 ? q.need("achievementId") : null); return worn(q.uid); });
        on("GET", P + "user/score/list", q -> page(ledger.stream().filter(e -> e.s("userId").equals(q.me()) && "score".equals(e.get("_kind")))
                .map(e -> m("createTime", e.get("createTime"), "score", ((Number) e.get("integral")).intValue(), "scoreDesc", e.get("actionDesc"))).collect(Collectors.toList()), q.i("pageNo", 0), q.i("pageSize", 20)));
        on("POST", P + "user/integral/detail", q -> {
            int type = q.i("integralType", -1); // as IntegralDetailViewModel sends it: -1 all, 1 earned, 2 spent
            List<M> l = ledger.stream().filter(e -> e.s("userId").equals(q.me()) && "integral".equals(e.get("_kind")) && (type == -1 || (type == 1) == (e.n("integral") > 0))).map(M::new).collect(Collectors.toList());
            if ("false".equals(q.s("desc"))) Collections.reverse(l);
            return total(l, q.i("pageNo", 0), q.i("pageSize", 20));
        });
        on("POST", P + "user/edit/teenagers/v18", q -> {
            M u = user(q.me());
            String pw = q.s("passwd"), stored = u.s("_teenPw");
            if (stored != null && !stored.equals(pw)) throw new Fail(BAD, "密码错误");
            if (q.s("newPasswd") != null && !q.s("newPasswd").isEmpty()) u.put("_teenPw", q.s("newPasswd"));
            else if (stored == null) u.put("_teenPw", pw);
            u.put("_teen", q.i("type", 1) == 1 ? 1 : 0);
            if (u.n("_teen") == 0) u.remove("_teenPw");
            return u.n("_teen");
        });
        on("GET", P + "user/edit/teenagers/time", q -> { user(q.me()).put("_usage", Long.parseLong(q.s("usageTime", "0"))); return user(q.uid).n("_usage"); });
        on("POST", P + "user/third/bind", q -> { M u = user(q.me()); u.put("_third" + q.s("thirdPartType", "3"), m("picUrl", q.s("thirdPartAvatar"), "picWidth", "200", "picHeight", "200", "name", q.s("thirdPartName"))); return "ok"; });
        on("GET", P + "third/part/pics", q -> {
            M u = user(q.me());
            List<M> pics = new ArrayList<>();
            Object bound = u.get("_third" + q.s("thirdPartType", "3"));
            if (bound != null) pics.add(m("picUrl", ((M) bound).get("picUrl"), "picWidth", "200", "picHeight", "200"));
            owners.keySet().stream().filter(k -> owners.get(k).equals(q.uid)).sorted().forEach(k -> pics.add(m("picUrl", base + "file/" + k, "picWidth", "0", "picHeight", "0")));
            return page(pics, q.i("pageNumber", 0), q.i("pageSize", 40));
        });

        // addresses
        on("GET", P + "user/address/list", q -> addresses.stream().filter(a -> a.s("_uid").equals(q.me())).map(M::new).collect(Collectors.toList()));
        on("POST", P + "user/address/add", q -> {
            M a = address(q.me(), q).with("id", id());
            addresses.add(a);
            if ("1".equals(a.s("defaultAddress"))) defaultAddress(q.uid, a.s("id"));
            return a.s("id");
        });
        on("POST", P + "user/address/edit", q -> {
            M a = addresses.stream().filter(x -> x.s("id").equals(q.need("id")) && x.s("_uid").equals(q.me())).findFirst().orElseThrow(() -> new Fail(MISSING, "地址不存在"));
            a.putAll(address(q.uid, q));
            if ("1".equals(a.s("defaultAddress"))) defaultAddress(q.uid, a.s("id"));
            return new M(a);
        });
        on("GET", P + "user/address/del", q -> { String me = q.me(); if (!addresses.removeIf(a -> a.s("id").equals(q.s("addressId")) && a.s("_uid").equals(me))) throw new Fail(MISSING, "地址不存在"); return "ok"; });
        on("GET", P + "user/address/default", q -> { String me = q.me(); if (addresses.stream().noneMatch(a -> a.s("id").equals(q.s("addressId")) && a.s("_uid").equals(me))) throw new Fail(MISSING, "地址不存在"); defaultAddress(me, q.s("addressId")); return "ok"; });

        // posts
        on("POST", P + "post/detail", q -> postView(visible(q.uid, p -> p.s("postId").equals(q.s("postId"))).stream().findFirst().orElseThrow(() -> new Fail(MISSING, "作品不存在")), q.uid));
        on("POST", P + "post/reply/detail", q -> postView(post(q.need("postId")), q.uid));
        on("POST", P + "post/browse", q -> { M p = post(q.need("postId")); p.put("_views", p.n("_views") + 1); return p.n("_views"); });
        on("POST", P + "post/delete", q -> { M p = post(q.need("postId")); if (!p.s("uid").equals(q.me())) throw new Fail(DENIED, "只能删除自己的作品"); posts.remove(p.s("postId")); comments.removeIf(c -> c.s("postId").equals(p.s("postId"))); return "ok"; });
        on("POST", P + "post/edit/see", q -> { M p = post(q.need("postId")); if (!p.s("uid").equals(q.me())) throw new Fail(DENIED, "无权操作"); p.put("status", q.i("status", 1)); return p.get("status"); });
        on("POST", P + "post/edit", q -> {
            M p = post(q.need("postId"));
            if (!p.s("uid").equals(q.me())) throw new Fail(DENIED, "只能编辑自己的作品");
            if (q.s("title") != null) p.put("postTitle", q.s("title"));
            if (q.s("txtContent") != null) p.with("postContent", q.s("txtContent"), "postContentText", q.s("txtContent"), "content", q.s("txtContent"));
            return postView(p, q.uid);
        });
        on("POST", P + "post/publish", q -> publish(q.me(), q.o(), false));
        on("POST", P + "shuoshuo/publish", q -> publish(q.me(), q.o(), true));
        on("POST", P + "post/subtitle/check", q -> { String s = q.need("subtitle"); if (s.length() > 30) throw new Fail(BAD, "标题不能超过30个字"); return s; });
        on("GET", P + "post/hotword", q -> hotWords.stream().map(M::new).collect(Collectors.toList()));
        // a post without a vote (or, below, without a secret attachment) answers success with no result
        on("GET", P + "post/vote", q -> { M p = post(q.need("postId")); return p.get("_vote") == null ? null : vote(p, q.uid); });
        on("POST", P + "post/vote", q -> {
            M p = post(q.need("postId"));
            vote(p, q.me());
            @SuppressWarnings("unchecked") Map<String, Set<Integer>> ballots = (Map<String, Set<Integer>>) ((M) p.get("_vote")).get("_ballots");
            Set<Integer> chosen = new TreeSet<>();
            if (q.o().has("optionalId")) q.o().getAsJsonArray("optionalId").forEach(e -> chosen.add(e.getAsInt()));
            if (chosen.isEmpty()) throw new Fail(BAD, "请选择选项");
            ballots.put(q.uid, chosen);
            return vote(p, q.uid);
        });
        on("GET", P + "post/secret/file/get", q -> {
            M p = post(q.need("postId"));
            @SuppressWarnings("unchecked") Map<String, Object> s = (Map<String, Object>) p.get("_secret");
            if (s == null) return null;
            String me = q.me(), id = p.s("postId");
            boolean ok = me.equals(p.s("uid")) || ((!need(s, "needLikePost") || has("like", me, id)) && (!need(s, "needCollectPost") || has("collect", me, id))
                    && (!need(s, "needFollowPoster") || has("follow", me, p.s("uid"))) && (!need(s, "needReplyPost") || comments.stream().anyMatch(c -> c.s("postId").equals(id) && c.s("uid").equals(me))));
            if (!ok) throw new Fail(DENIED, "未满足查看条件");
            return s;
        });
        on("POST", P + "post/today/focus", q -> {
            List<String> follows = targets("follow", q.uid), labels = targets("followLabel", q.uid);
            List<M> l = visible(q.uid, p -> follows.contains(p.s("uid")) || labelsOf(p).stream().anyMatch(labels::contains));
            if (l.isEmpty()) l = hot(visible(q.uid, p -> true));
            return m("recommends", postViews(page(l, q.i("pageNo", 0), q.i("pageSize", 20)), q.uid));
        });
        on("GET", P + "post/community/recommend/v16", q -> {
            String talk = q.s("isShuoShuo", "");
            return postViews(page(hot(visible(q.uid, p -> talk.isEmpty() || talk.equals(p.s("shuoshuo")))), q.i("pageNo", 0), q.i("pageSize", 20)), q.uid);
        });
        on("GET", P + "post/recommend/list", q -> {
            String id = q.s("postId", ""), label = q.s("labelId", ""), topic = q.s("topicId", ""), uid = q.s("userId", "");
            List<M> l = visible(q.uid, p -> !p.s("postId").equals(id) && (labelsOf(p).contains(label) || topic.equals(p.s("topicId")) || uid.equals(p.s("uid"))));
            if (l.isEmpty()) l = visible(q.uid, p -> !p.s("postId").equals(id));
            return postViews(hot(l), q.uid);
        });
        on("GET", P + "post/search", q -> {
            String kw = q.s("keyWord", "").toLowerCase(Locale.ROOT);
            int type = q.i("type", 1), no = q.i("pageNo", 0), size = q.i("pageSize", 20);
            Predicate<Object> hit = s -> s != null && s.toString().toLowerCase(Locale.ROOT).contains(kw);
            M r = m("postDTOS", new ArrayList<>(), "labels", new ArrayList<>(), "userInfoDTOS", new ArrayList<>(), "topicList", new ArrayList<>());
            if (type == 1 || type == 4) r.put("postDTOS", postViews(page(type == 4 ? hot(visible(q.uid, p -> hit.test(p.get("postTitle")) || hit.test(p.get("postContent")) || labelsOf(p).stream().anyMatch(l -> hit.test(tags.get(l).get("name")))))
                    : visible(q.uid, p -> hit.test(p.get("postTitle")) || hit.test(p.get("postContent"))), no, size), q.uid));
            if (type == 2) r.put("labels", page(tagViews(tags.values().stream().filter(t -> hit.test(t.get("name")) || hit.test(t.get("enName"))).map(t -> t.s("id")).collect(Collectors.toList()), q.uid), no, size));
            if (type == 3) r.put("userInfoDTOS", page(users.values().stream().filter(u -> hit.test(u.get("nickName"))).map(u -> userView(u.s("id"), q.uid)).collect(Collectors.toList()), no, size));
            if (type == 5) r.put("topicList", page(topics.values().stream().filter(t -> hit.test(t.get("name"))).map(t -> topicView(t, q.uid, 0, 3)).collect(Collectors.toList()), no, size));
            return r;
        });

        // comments
        on("POST", P + "comment/list", q -> page(topComments(post(q.need("postId")).s("postId"), q.uid), q.i("pageNo", 0), q.i("pageSize", 20)));
        on("POST", P + "comment/publish", q -> {
            String content = q.need("commentContent"), target = post(q.need("postId")).s("postId"), parent = q.s("parentId", ""), tc = q.s("targetCommentId", "");
            if (parent.equals("0")) parent = "";
            if (tc.equals("0")) tc = "";
            if (!parent.isEmpty() && tc.isEmpty()) tc = parent;
            return addComment(q.me(), target, parent, tc.isEmpty() ? null : tc, content, null);
        });
        on("POST", P + "comment/delete", q -> { dropComment(q.me(), q.need("commentId")); return "ok"; });
        on("GET", P + "label/comment/list", q -> total(comments.stream().filter(c -> c.get("lv") != null && tags.containsKey(c.s("postId"))).map(c -> labelComment(c, q.uid)).collect(Collectors.toList()), q.i("pageNumber", 0), q.i("pageSize", 10)));
        on("POST", P + "label/comment/list", q -> {
            // a label id lists its reviews (postType 2: its plain comments); a comment id lists that comment's replies
            String id = q.need("labelId");
            boolean reviews = q.i("postType", 1) != 2;
            List<M> l = !tags.containsKey(id) ? comments.stream().filter(c -> id.equals(c.s("parentCommentId"))).map(c -> commentView(c, q.uid)).collect(Collectors.toList())
                    : comments.stream().filter(c -> id.equals(c.s("postId")) && c.s("parentCommentId").isEmpty() && reviews == (c.get("lv") != null)).map(c -> commentView(c, q.uid)).collect(Collectors.toList());
            if (!tags.containsKey(id)) comment(id);
            if (q.i("sortRule", 0) == 1) l.sort(Comparator.comparingLong((M c) -> ((Number) c.get("fabulous")).longValue()).reversed());
            return page(l, q.i("pageNo", 0), q.i("pageSize", 20));
        });
        on("POST", P + "label/comment/publish", q -> {
            String me = q.me(), parent = q.s("parentId", "").replaceFirst("^0$", ""), target = q.s("postId", q.s("labelId", "")); // "0": no parent, as the app sends a rating
            if (parent.isEmpty() && !tags.containsKey(target)) parent = target;
            if (!parent.isEmpty()) return addComment(me, comment(parent).s("postId"), parent, q.s("targetCommentId", parent), q.need("commentContent"), null);
            tag(target);
            if (q.s("labelFraction", "").isEmpty()) return addComment(me, target, "", null, q.need("commentContent"), null);
            if (comments.stream().anyMatch(c -> c.s("postId").equals(target) && c.s("uid").equals(me) && c.get("lv") != null)) throw new Fail(BAD, "已经评价过该游戏");
            return addComment(me, target, "", null, q.need("commentContent"), Float.parseFloat(q.s("labelFraction", "0")));
        });
        on("POST", P + "label/comment/edit", q -> {
            M c = comment(q.need("commentId"));
            if (!c.s("uid").equals(q.me())) throw new Fail(DENIED, "只能编辑自己的评论");
            if (q.s("commentContent") != null) c.put("commentContent", q.s("commentContent"));
            if (c.get("lv") != null && q.s("labelFraction") != null) c.put("lv", Float.parseFloat(q.s("labelFraction")));
            return c.s("commentId");
        });
        on("POST", P + "label/comment/delete", q -> { dropComment(q.me(), q.need("commentId")); return "ok"; });

        // labels (games and topics of talk)
        on("POST", P + "label/getDetail", q -> { M t = tag(q.need("labelId")); t.put("_views", t.n("_views") + 1); return tagView(t.s("id"), q.uid); });
        on("POST", P + "label/follow", q -> { String id = tag(q.need("labelId")).s("id"); set("followLabel", q.me(), id, q.i("stat", 1) == 1); return has("followLabel", q.uid, id); });
        on("POST", P + "label/follow/aggregate", q -> {
            String me = q.me();
            if (q.body != null && q.body.isJsonArray()) q.body.getAsJsonArray().forEach(e -> { if (tags.containsKey(e.getAsString())) set("followLabel", me, e.getAsString(), true); });
            return targets("followLabel", me).size();
        });
        on("POST", P + "label/follow/list", q -> page(tagViews(targets("followLabel", who(q, "targetUid")), q.uid), q.i("pageNo", 0), q.i("pageSize", 20)));
        on("POST", P + "label/list", q -> { String name = q.s("labelName", ""); return total(tagViews(tags.values().stream().filter(t -> t.s("name").contains(name)).map(t -> t.s("id")).collect(Collectors.toList()), q.uid), q.i("pageNo", 0), q.i("pageSize", 20)); });
        on("GET", P + "label/initial/recommend/list", q -> page(tagViews(tags.keySet(), q.uid), q.i("pageNo", 0), q.i("pageSize", 20)));
        on("GET", P + "label/recommend/list", q -> tags.values().stream().filter(t -> t.n("isGameLabel") == 1).map(t -> labelGame(t.s("id"), q.uid)).collect(Collectors.toList()));
        on("POST", P + "label/game/list", q -> {
            List<M> l = tags.values().stream().filter(t -> t.n("isGameLabel") == 1).map(t -> labelGame(t.s("id"), q.uid)).collect(Collectors.toList());
            int sort = q.i("labelListType", 1);
            l.sort(Comparator.comparingDouble((M g) -> sort == 2 ? -tags.get(g.s("labelId")).s("saleTime").hashCode() : sort == 3 ? -((Number) g.get("labelScore")).doubleValue() : -((Number) g.get("participateCount")).doubleValue()));
            return page(l, q.i("pageNo", 0), q.i("pageSize", 20));
        });
        on("GET", P + "clock/in", q -> {
            String me = q.me(), id = tag(q.need("labelId")).s("id");
            if (clocks.stream().noneMatch(c -> c.s("uid").equals(me) && c.s("labelId").equals(id) && c.s("day").equals(today()))) {
                clocks.add(m("uid", me, "labelId", id, "day", today()));
                earn(me, "integral", 5, "游戏打卡");
            }
            int n = (int) clocks.stream().filter(c -> c.s("uid").equals(me) && c.s("labelId").equals(id)).count();
            return m("clockCount", n, "awards", Arrays.asList(m("awardIcon", base + "file/seed/task.png", "awardNumber", "5", "awardType", "1", "awardDesc", "积分+5")));
        });
        on("GET", P + "game/price/set", q -> { String id = tag(q.need("labelId")).s("id"); set("priceAlert", q.me(), id, q.i("status", 1) == 1);
            if (has("priceAlert", q.uid, id)) alerts.put(q.uid + "|" + id, Double.parseDouble(q.s("lowPrice", "0"))); else alerts.remove(q.uid + "|" + id);
            return has("priceAlert", q.uid, id); });
        on("POST", P + "game/price/v10", q -> {
            // as GamePriceRequest sends it: regionId (-1 all), isFreePrice, lowestHistoryPrice (1: at its historical low), up (UpType), the price sections
            String label = q.s("labelId", "");
            List<M> l = new ArrayList<>();
            for (M t : tags.values()) if (t.n("isGameLabel") == 1 && (label.isEmpty() || label.equals(t.s("id")))) l.add(gamePrice(t.s("id"), q.uid, q.i("regionId", -1)));
            Function<M, Double> price = g -> Double.parseDouble(g.s("cnPrice"));
            if (q.i("isFreePrice", 0) == 1) l.removeIf(g -> price.apply(g) > 0);
            if (q.i("lowestHistoryPrice", 0) == 1) l.removeIf(g -> price.apply(g) > Double.parseDouble(g.s("lowestPriceHistory")));
            if (q.o().has("gamePriceSectionReqList") && q.o().get("gamePriceSectionReqList").isJsonArray() && q.o().getAsJsonArray("gamePriceSectionReqList").size() > 0) {
                JsonArray sections = q.o().getAsJsonArray("gamePriceSectionReqList");
                l.removeIf(g -> { for (JsonElement e : sections) { JsonObject r = e.getAsJsonObject(); if (price.apply(g) >= r.get("lowPrice").getAsInt() && price.apply(g) <= r.get("highPrice").getAsInt()) return false; } return true; });
            }
            int up = q.i("up", 1);
            Comparator<M> order = up >= 3 ? Comparator.comparingDouble(g -> ((Number) g.get("discountValue")).doubleValue()) : Comparator.comparingDouble(price::apply);
            l.sort(up == 2 || up == 4 ? order.reversed() : order);
            return total(l, q.i("pageNo", 0), q.i("pageSize", 20));
        });
        on("POST", P + "user/add/game/library", q -> { String id = tag(q.need("labelId")).s("id"); set("lib" + q.i("type", 1), q.me(), id, true); return "ok"; });
        on("POST", P + "user/remove/game/library", q -> { String id = tag(q.need("labelId")).s("id"); set("lib" + q.i("type", 1), q.me(), id, false); return "ok"; });
        on("GET", P + "user/game/library", q -> {
            List<M> l = libraryOf(who(q, "targetUid"), q.i("type", 1), q.uid);
            return m("count", (long) l.size(), "gamePriceList", page(l, q.i("pageNo", 0), q.i("pageSize", 20)));
        });

        // community: plates, zones, topics
        on("POST", P + "community/plate/category/v10", q -> {
            String only = q.s("plateLabelId", ""), of = q.s("communityId", "0");
            return page(plates.stream().filter(p -> (only.isEmpty() || only.equals(p.s("id"))) && (of.equals("0") || of.equals(p.s("id")))).map(p -> m("id", p.get("id"), "name", p.get("name"), "localIndex", 0,
                    "childrenLabel", plateLabels(p).stream().map(i -> plateTag(i, q.uid)).collect(Collectors.toList()))).collect(Collectors.toList()), q.i("pageNo", 0), q.i("pageSize", 20));
        });
        on("POST", P + "community/plate/hot", q -> {
            List<String> ids = new ArrayList<>(tags.keySet());
            ids.sort(Comparator.comparingLong((String i) -> count("followLabel", i) + posts.values().stream().filter(p -> labelsOf(p).contains(i)).count()).reversed());
            return page(ids, q.i("pageNo", 0), q.i("pageSize", 8)).stream().map(i -> plateTag(i, q.uid)).collect(Collectors.toList());
        });
        on("POST", P + "community/plate/game", q -> {
            String only = q.s("plateLabelId", q.s("communityId", ""));
            return plates.stream().filter(p -> only.isEmpty() || only.equals("0") || only.equals(p.s("id"))).map(p -> m("plateId", p.get("id"), "plateParentId", "0", "plateParentName", p.get("name"),
                    "plateGameTypDTOList", page(plateLabels(p).stream().filter(i -> tags.get(i).n("isGameLabel") == 1).map(i -> {
                        M g = gamePrice(i, q.uid, -1);
                        return m("labelId", i, "name", g.get("cnName"), "enName", g.get("enName"), "labelUrl", g.get("gameIcon"), "cnPrice", g.get("cnPrice"), "originalPrice", g.get("originalPrice"),
                                "region", g.get("region"), "gameLanguage", g.get("gameLanguage"), "labelScore", String.valueOf(g.get("labelScore")), "followStat", has("followLabel", q.uid, i),
                                "gameConfigDTO", ((List<?>) g.get("gameConfigList")).get(0));
                    }).collect(Collectors.toList()), q.i("pageNo", 0), q.i("pageSize", 20)))).collect(Collectors.toList());
        });
        on("POST", P + "community/news", q -> {
            List<String> follows = targets("follow", q.uid), labels = targets("followLabel", q.uid);
            return postViews(page(visible(q.uid, p -> follows.contains(p.s("uid")) || labelsOf(p).stream().anyMatch(labels::contains)), q.i("pageNo", 0), q.i("pageSize", 10)), q.uid);
        });
        on("POST", P + "community/post/publish/v10", q -> {
            List<String> mine = targets("followLabel", q.uid);
            return m("followLabelList", tagViews(mine, q.uid), "recommendLabelList", page(tagViews(tags.keySet().stream().filter(i -> !mine.contains(i)).collect(Collectors.toList()), q.uid), q.i("pageNo", 0), q.i("pageSize", 8)));
        });
        on("POST", P + "community/post/style", q -> {
            tag(q.need("targetId"));
            String[] names = {"全部", "图文", "视频"};
            List<M> l = new ArrayList<>();
            for (int i = 0; i < names.length; i++) l.add(m("id", String.valueOf(i), "code", i, "name", names[i], "desc", names[i], "secondaryClassDTOList", new ArrayList<>()));
            return l;
        });
        on("POST", P + "community/label/post/v11", q -> {
            String id = tag(q.need("labelId")).s("id");
            int style = q.i("styleId", 0);
            List<M> l = visible(q.uid, p -> labelsOf(p).contains(id) && (style == 0 || p.n("type") == style));
            return m("postDetailList", postViews(page(l, q.i("pageNo", 0), q.i("pageSize", 20)), q.uid),
                    "topicList", topics.values().stream().filter(t -> l.stream().anyMatch(p -> t.s("id").equals(p.s("topicId")))).map(t -> topicView(t, q.uid, 0, 0)).collect(Collectors.toList()));
        });
        on("GET", P + "game/zone/menu", q -> {
            M p = plates.stream().filter(x -> x.s("id").equals(q.s("targetId"))).findFirst().orElse(plates.get(0));
            return m("gameZoneList", Arrays.asList(m("name", "最新", "desc", "new", "order", "1"), m("name", "最热", "desc", "hot", "order", "2")), "labelBasicList", tagViews(plateLabels(p), q.uid));
        });
        on("GET", P + "game/zone/special", q -> plates.stream().map(p -> m("specialId", p.get("id"), "specialDesc", p.get("name") + "专题", "specialIconUrl", p.get("icon"),
                "specialBackGroundUrl", base + "file/seed/bg.png", "backGroundColor", "#2D2F3A", "labelBasicList", tagViews(plateLabels(p), q.uid))).collect(Collectors.toList()));
        on("POST", P + "game/zone/post", q -> {
            // as GameZoneViewModel sends it: the zone tab's sort ("new", "hot") in labelId, the special in targetId, a tag in classification
            String label = q.s("classification", ""), zone = q.s("targetId", "");
            List<String> in = plates.stream().filter(p -> p.s("id").equals(zone)).findFirst().map(this::plateLabels).orElse(new ArrayList<>(tags.keySet()));
            List<M> l = visible(q.uid, p -> labelsOf(p).stream().anyMatch(i -> label.isEmpty() ? in.contains(i) : label.equals(i)));
            return postViews(page("hot".equals(q.s("labelId")) ? hot(l) : l, q.i("pageNo", 0), q.i("pageSize", 20)), q.uid);
        });
        on("GET", P + "topic/list", q -> topics.values().stream().map(t -> topicView(t, q.uid, 0, 3)).collect(Collectors.toList()));
        on("GET", P + "topic/detail", q -> {
            M t = topics.get(q.need("topicId"));
            if (t == null) throw new Fail(MISSING, "话题不存在");
            return topicView(t, q.uid, q.i("pageNumber", 0), q.i("pageSize", 20));
        });
        on("GET", P + "banner/list", q -> banners.stream().map(M::new).collect(Collectors.toList()));

        // messages
        on("GET", P + "socialMessage/list", q -> {
            String me = q.me(), type = q.s("messageType", "");
            return page(inbox.stream().filter(x -> x.s("_to").equals(me) && (type.isEmpty() || type.equals(x.s("socialMessageType")))).map(x -> {
                M v = new M(x);
                if (users.containsKey(x.s("fromUserId"))) v.put("fromUserInfo", userView(x.s("fromUserId"), me));
                if (x.get("postId") != null && posts.containsKey(x.s("postId"))) v.with("postDTO", postView(posts.get(x.s("postId")), me), "title", posts.get(x.s("postId")).get("postTitle"));
                if (x.get("commentId") != null && comments.stream().anyMatch(c -> c.s("commentId").equals(x.s("commentId")))) {
                    M c = commentView(comment(x.s("commentId")), me);
                    v.with("commentDto", m("commentDto", c.get("commentDto"), "fabulous", ((Number) c.get("fabulous")).intValue(), "commentCount", ((Number) c.get("commentCount")).intValue(), "fabulousStat", c.get("fabulousStat")),
                            "commentFabulousStat", c.get("fabulousStat"), "originCommentId", x.get("commentId"));
                }
                return v;
            }).collect(Collectors.toList()), q.i("pageNo", 0), q.i("pageSize", 20));
        });
        on("GET", P + "socialMessage/unread/count", q -> {
            String me = q.me();
            long[] n = new long[6];
            inbox.stream().filter(x -> x.s("_to").equals(me) && !(Boolean) x.get("_read")).forEach(x -> n[(int) x.n("socialMessageType")]++);
            return m("like", n[1], "fans", n[2], "comment", n[3], "system", n[4], "push", n[5]);
        });
        on("GET", P + "socialMessage/readed", q -> {
            String me = q.me(), type = q.s("messageType", "");
            inbox.stream().filter(x -> x.s("_to").equals(me) && (type.isEmpty() || type.equals(x.s("socialMessageType")))).forEach(x -> x.put("_read", true));
            return "ok";
        });

        // lottery
        on("GET", P + "lottery/list", q -> lotteries.values().stream().map(l -> lotteryView(l, q.uid)).collect(Collectors.toList()));
        on("GET", P + "lottery/list/active", q -> lotteries.values().stream().filter(l -> l.n("_end") >= now()).map(l -> lotteryView(l, q.uid)).collect(Collectors.toList()));
        on("GET", P + "lottery/history", q -> lotteries.values().stream().filter(l -> joins.stream().anyMatch(j -> j.s("lotteryId").equals(l.s("id")) && j.s("uid").equals(q.me()))).map(l -> lotteryView(l, q.uid)).collect(Collectors.toList()));
        on("GET", P + "lottery/detail", q -> { M l = lotteries.get(q.need("lotteryId")); if (l == null) throw new Fail(MISSING, "抽奖不存在"); return lotteryView(l, q.uid); });
        on("GET", P + "lottery/join", q -> new M(join(q.need("lotteryId"), q.me())));
        on("GET", P + "lottery/follow/list", q -> { String uid = who(q, "targetUid"); return joins.stream().filter(j -> j.s("lotteryId").equals(q.s("lotteryId")) && j.s("uid").equals(uid)).map(M::new).collect(Collectors.toList()); });
        on("GET", P + "lottery/participants", q -> page(joins.stream().filter(j -> j.s("lotteryId").equals(q.s("lotteryId"))).map(this::luckyBoy).collect(Collectors.toList()), q.i("pageNumber", 0), q.i("pageSize", 20)));
        on("GET", P + "lottery/luckyboy", q -> {
            M l = lotteries.get(q.need("lotteryId"));
            if (l == null) throw new Fail(MISSING, "抽奖不存在");
            return l.n("_end") >= now() ? new ArrayList<>() : joins.stream().filter(j -> j.s("lotteryId").equals(l.s("id"))).limit(1).map(this::luckyBoy).collect(Collectors.toList());
        });
        on("GET", P + "lottery/task/detail", q -> { M l = lotteries.get(q.need("lotteryId")); if (l == null) throw new Fail(MISSING, "抽奖不存在"); List<M> t = lotteryTasks(l, q.uid); return Arrays.asList(m("title", "抽奖任务", "type", "1", "tasks", t, "completeStatus", t.stream().allMatch(x -> x.n("completeStatus") == 1) ? 1 : 0)); });
        on("GET", P + "lottery/share", q -> "L" + q.need("lotteryId") + "-" + q.me());
        on("GET", P + "lottery/help", q -> {
            String c = q.need("code"), me = q.me();
            String[] parts = c.substring(1).split("-");
            if (!c.startsWith("L") || parts.length != 2 || parts[1].equals(me)) throw new Fail(BAD, "助力码无效");
            M j = joins.stream().filter(x -> x.s("lotteryId").equals(parts[0]) && x.s("uid").equals(parts[1])).findFirst().orElseThrow(() -> new Fail(MISSING, "对方未参与该抽奖"));
            if (!set("helped", me, c, true)) throw new Fail(BAD, "已经助力过了");
            j.put("_helped", j.n("_helped") + 1);
            join(parts[0], parts[1]);
            return j.n("_helped");
        });
        on("GET", P + "lottery/confirm", q -> { M j = joins.stream().filter(x -> x.s("id").equals(q.s("followId")) && x.s("uid").equals(q.me())).findFirst().orElseThrow(() -> new Fail(MISSING, "记录不存在")); j.put("status", "2"); return new M(j); });
        on("POST", P + "lottery/receive", q -> {
            String me = q.me(), lid = q.need("lotteryId"), aid = q.need("addressId");
            if (addresses.stream().noneMatch(a -> a.s("id").equals(aid) && a.s("_uid").equals(me))) throw new Fail(MISSING, "地址不存在");
            M v = lotteryView(lotteries.get(lid), me);
            if (!(Boolean) v.get("lotteryWinStat")) throw new Fail(DENIED, "未中奖");
            joins.stream().filter(j -> j.s("lotteryId").equals(lid) && j.s("uid").equals(me)).forEach(j -> j.put("_address", aid));
            return "ok";
        });

        // turntable, orders
        on("GET", P + "turntable/list", q -> page(turntables.values().stream().map(M::new).collect(Collectors.toList()), q.i("pageNumber", 0), q.i("pageSize", 20)));
        on("GET", P + "turntable/top", q -> turntables.values().stream().limit(1).map(M::new).collect(Collectors.toList()));
        on("GET", P + "turntable/luckDraw/notice", q -> orders.stream().limit(10).map(o -> user(o.s("userId")).s("nickName") + " 抽中了 " + ((M) o.get("productVO")).s("name")).collect(Collectors.toList()));
        on("GET", P + "turntable/integral/luckDraw", q -> draw(q, true));
        on("GET", P + "turntable/coupons/luckDraw", q -> draw(q, false));
        on("GET", P + "turntable/integral/exchange", q -> {
            String me = q.me();
            M t = turntables.get(q.need("turntableId"));
            if (t == null) throw new Fail(MISSING, "转盘不存在");
            earn(me, "integral", -((Number) t.get("price")).intValue(), "积分兑换");
            @SuppressWarnings("unchecked") List<M> ps = (List<M>) t.get("productVOList");
            return newOrder(me, t, ps.get(0), q.need("userAddressId"));
        });
        on("GET", P + "order/list", q -> {
            // as my awards asks: receiveType 1 the claimed orders (its first page), 0 the unclaimed ones (status 1)
            boolean claimed = q.i("receiveType", 0) == 1;
            return page(orders.stream().filter(o -> o.s("userId").equals(q.me()) && claimed == (o.n("orderStat") != 1)).map(this::orderView).collect(Collectors.toList()), q.i("pageNumber", 0), q.i("pageSize", 20));
        });
        on("GET", P + "order/bindAddress", q -> {
            String me = q.me();
            M o = orders.stream().filter(x -> x.s("id").equals(q.s("orderId")) && x.s("userId").equals(me)).findFirst().orElseThrow(() -> new Fail(MISSING, "订单不存在"));
            // Only a physical prize (product type 1) ships to an address; the others are claimed with none.
            if (((M) o.get("productVO")).n("type") != 1 && q.s("userAddressId", "").isEmpty()) return orderView(o.with("orderStat", 2, "undeliveredTime", time(now())));
            M a = addresses.stream().filter(x -> x.s("id").equals(q.s("userAddressId")) && x.s("_uid").equals(me)).findFirst().orElseThrow(() -> new Fail(MISSING, "地址不存在"));
            o.with("receivingAddress", a.s("region") + a.s("address"), "receivingUserName", a.get("userName"), "receivingPhoneNumber", a.get("phoneNumber"), "orderStat", 2, "undeliveredTime", time(now()));
            return orderView(o);
        });
        on("GET", P + "order/receive", q -> {
            M o = orders.stream().filter(x -> x.s("id").equals(q.s("orderId")) && x.s("userId").equals(q.me())).findFirst().orElseThrow(() -> new Fail(MISSING, "订单不存在"));
            o.with("orderStat", 4, "receivedGoodsTime", time(now()));
            return orderView(o);
        });

        // files
        on("GET", P + "file/upload/token", q -> m("host", base + "file", "token", "upload-" + q.me() + "-" + now()));
    }

    /** Whether version a is above b, part by part ("1.10.0" > "1.9"). */
    private static boolean newer(String a, String b) {
        String[] x = a.split("\\."), y = b.split("\\.");
        for (int i = 0; i < Math.max(x.length, y.length); i++) {
            int d = Integer.compare(i < x.length ? Integer.parseInt(x[i]) : 0, i < y.length ? Integer.parseInt(y[i]) : 0);
            if (d != 0) return d > 0;
        }
        return false;
    }
    /** A release and its APK, served at file/release/redplay-<version>.apk (a stand-in package: a zip naming the release). */
    private void release(String version, String desc) {
        ByteArrayOutputStream apk = new ByteArrayOutputStream();
        try (ZipOutputStream z = new ZipOutputStream(apk)) {
            z.putNextEntry(new ZipEntry("release.txt"));
            z.write(("cc.zenrirex.redplay " + version).getBytes(StandardCharsets.UTF_8));
            z.closeEntry();
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
        files.put("release/redplay-" + version + ".apk", apk.toByteArray());
        releases.add(m("version", version, "desc", desc, "val", base + "file/release/redplay-" + version + ".apk", "type", 0));
    }

    private static boolean need(Map<String, Object> s, String k) { Object v = s.get(k); return v instanceof Number && ((Number) v).intValue() == 1; }
    /** Four characters, as InviteCodeActivity's four boxes take: the user id in base 36. */
    private String inviteCode(String uid) { return String.format("%4s", Long.toString(Long.parseLong(user(uid).s("id")), 36)).replace(' ', '0').toUpperCase(Locale.ROOT); }
    /** The phone as the app keeps and sends it: AES/ECB with the app's key padded to 32 with '0' (app.util.AesCrypto), in Base64. */
    private static String phoneCipher(boolean encrypt, String s) {
        try {
            javax.crypto.Cipher c = javax.crypto.Cipher.getInstance("AES/ECB/PKCS5Padding");
            c.init(encrypt ? javax.crypto.Cipher.ENCRYPT_MODE : javax.crypto.Cipher.DECRYPT_MODE, new javax.crypto.spec.SecretKeySpec(String.format("%-32s", "YOUR_AES_KEY").replace(' ', '0').getBytes(StandardCharsets.UTF_8), "AES"));
            return encrypt ? Base64.getEncoder().encodeToString(c.doFinal(s.getBytes(StandardCharsets.UTF_8))) : new String(c.doFinal(Base64.getDecoder().decode(s)), StandardCharsets.UTF_8);
        } catch (java.security.GeneralSecurityException | IllegalArgumentException e) {
            return "";
        }
    }
    @SuppressWarnings("unchecked")
    private List<String> plateLabels(M p) { return ((List<String>) p.get("_labels")).stream().filter(tags::containsKey).collect(Collectors.toList()); }

    // ---- seed ----

    /** A solid-colour 16x16 PNG, so every seeded picture URL serves an image. */
    private static byte[] png(int rgb) {
        try {
            ByteArrayOutputStream raw = new ByteArrayOutputStream(), out = new ByteArrayOutputStream();
            try (DeflaterOutputStream z = new DeflaterOutputStream(raw)) {
                for (int y = 0; y < 16; y++) { z.write(0); for (int x = 0; x < 16; x++) { z.write(rgb >> 16); z.write(rgb >> 8); z.write(rgb); } }
            }
            out.write(new byte[]{(byte) 0x89, 'P', 'N', 'G', 13, 10, 26, 10});
            chunk(out, "IHDR", new byte[]{0, 0, 0, 16, 0, 0, 0, 16, 8, 2, 0, 0, 0});
            chunk(out, "IDAT", raw.toByteArray());
            chunk(out, "IEND", new byte[0]);
            return out.toByteArray();
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }
    private static void chunk(ByteArrayOutputStream out, String type, byte[] data) throws IOException {
        CRC32 crc = new CRC32();
        byte[] t = type.getBytes(StandardCharsets.US_ASCII);
        crc.update(t);
        crc.update(data);
        for (long v : new long[]{data.length}) out.write(new byte[]{(byte) (v >> 24), (byte) (v >> 16), (byte) (v >> 8), (byte) v});
        out.write(t);
        out.write(data);
        long c = crc.getValue();
        out.write(new byte[]{(byte) (c >> 24), (byte) (c >> 16), (byte) (c >> 8), (byte) c});
    }
    private String pic(String name, int rgb) { files.put("seed/" + name + ".png", png(rgb)); return base + "file/seed/" + name + ".png"; }

    private String seedTag(String name, String en, boolean game, String type, String platform, double price, String sale, int rgb) {
        String id = id(), icon = pic("label" + id, rgb);
        tags.put(id, m("id", id, "name", name, "enName", en, "isGameLabel", game ? 1 : 0, "isTopic", 0, "labelUrl", icon, "backGroundUrl", pic("labelbg" + id, rgb & 0x7f7f7f),
                "introduce", name + "的玩家社区", "briefIntroduce", name, "gameType", type, "gamePlatform", platform, "_price", price, "_discount", 10.0, "_days", 0, "lowHistoryPrice", String.valueOf(price * 0.9),
                "saleTime", sale, "shareLabelUrl", base + "file/seed/label" + id + ".png", "pictureUrl", Arrays.asList(m("url", icon, "width", 16, "height", 16)),
                // a game's trailer, which the app marks as a video when it shows the tag's media
                "videoUrl", !game ? new ArrayList<>() : Arrays.asList(m("url", base + "file/seed/trailer" + id + ".mp4", "width", 16, "height", 16)), "gameTypeList", Arrays.asList(m("labelId", id, "name", type, "parentId", "0", "parentName", "类型", "plateLabelId", "0", "uiType", 0)),
                // gameConfig and gameLanguage are JSON texts, as GameConfigParser reads them: info name to value, and version to its languages
                "gameConfigList", !game ? new ArrayList<>() : Arrays.asList(m("labelId", id, "gamePlatformId", platform.equals("Switch") ? 2 : 0,
                        "gameConfig", GSON.toJson(m("全区中文", "1", "玩家人数", "1-4", "实体卡带", platform.equals("Switch") ? "1" : "0", "容量", "10GB", "游戏分级", "12", "云存档支持", "1")),
                        "gameLanguage", GSON.toJson(m("港版", Arrays.asList("简中", "繁中", "英文"), "日版", Arrays.asList("日文", "英文"))))), "_views", 0L));
        return id;
    }
    private String seedUser(String phone, String nick, String intro, int sex, int rgb) {
        M u = byPhone(phone, true).with("nickName", nick, "introduction", intro, "sex", sex, "avatarUrl", pic("avatar" + phone, rgb), "_new", false);
        String tok = "seed-token-" + u.s("id");
        u.put("_token", tok);
        tokens.put(tok, u.s("id"));
        return u.s("id");
    }
    private String seedPost(String uid, String title, String text, int type, boolean talk, String topic, String... labels) {
        JsonObject b = new JsonObject();
        b.addProperty("title", title);
        b.addProperty("txtContent", text);
        b.addProperty("type", String.valueOf(type));
        b.addProperty("labelId", String.join(",", labels));
        if (topic != null) b.addProperty("topicId", topic);
        String pic = pic("post" + seq, 0x3366cc + (int) seq * 0x1f3d);
        b.add("pubLishFiles", GSON.toJsonTree(Arrays.asList(type == 2 ? m("videoUrl", pic, "pictureUrl", pic, "videoWidth", "16", "videoHeight", "16", "coverType", "1")
                : m("pictureUrl", pic, "pictureWidth", "16", "pictureHeight", "16"))));
        return publish(uid, b, talk);
    }

    private void seed() {
        pic("avatar", 0x999999);
        pic("bg", 0x2d2f3a);
        pic("task", 0xffaa00);
        for (int i = 1; i <= 3; i++) pic("medal" + i, 0xd4af37 - i * 0x101010);
        String a = seedUser("13800000001", "小红", "爱玩塞尔达的摄影师", 2, 0xff5577),
                b = seedUser("13800000002", "阿飞", "魂系老玩家", 1, 0x3388ff),
                c = seedUser("13800000003", "Mia", "种田派", 2, 0x44bb66);
        // both ways: 小红 invited with a password, Mia invited without one, 阿飞 not invited
        user(a).with("_password", "redplay1", "inviteUserId", c);
        user(c).put("inviteUserId", a);
        String zelda = seedTag("塞尔达传说：王国之泪", "The Legend of Zelda: Tears of the Kingdom", true, "动作冒险", "Switch", 349, "2023-05-12", 0x66aa33),
                elden = seedTag("艾尔登法环", "Elden Ring", true, "动作角色扮演", "PC", 298, "2022-02-25", 0x887744),
                stardew = seedTag("星露谷物语", "Stardew Valley", true, "模拟经营", "PC", 48, "2016-02-26", 0x55cc88),
                hades = seedTag("哈迪斯", "Hades", true, "动作肉鸽", "PC", 0, "2020-09-17", 0xcc3333),
                shots = seedTag("游戏摄影", "Screenshots", false, "", "", 0, "", 0x5566dd),
                guide = seedTag("攻略", "Guides", false, "", "", 0, "", 0xdd9922);
        tags.get(elden).with("_discount", 6.7, "_days", 3);
        tags.get(stardew).with("_discount", 5.0, "_days", 5);
        plates.add(m("id", id(), "name", "主机游戏", "icon", pic("plate1", 0x4455aa), "_labels", Arrays.asList(zelda, elden)));
        plates.add(m("id", id(), "name", "独立游戏", "icon", pic("plate2", 0x44aa55), "_labels", Arrays.asList(stardew, hades)));
        plates.add(m("id", id(), "name", "社区话题", "icon", pic("plate3", 0xaa5544), "_labels", Arrays.asList(shots, guide)));
        String t1 = id(), t2 = id();
        topics.put(t1, m("id", t1, "name", "我的游戏截图", "detail", "分享你最得意的游戏截图", "picUrl", pic("topic1", 0x7755cc)));
        topics.put(t2, m("id", t2, "name", "新手求助", "detail", "不懂就问", "picUrl", pic("topic2", 0xcc7755)));
        String p1 = seedPost(a, "海拉鲁的日落", "在初始台地拍到的日落，分享给大家", 1, false, t1, zelda, shots),
                p2 = seedPost(b, "艾尔登法环 BOSS 心得", "女武神的水鸟乱舞这样躲：向她跑过去翻滚", 1, false, t2, elden, guide),
                p3 = seedPost(c, "第一年春天的农场", "种了满地防风草", 2, false, null, stardew),
                p4 = seedPost(a, "", "今天也在拍照", 1, true, null, shots);
        seedPost(b, "哈迪斯全武器通关", "终于把六把武器都打通了", 1, false, null, hades);
        JsonObject voteReq = new JsonObject(), vote = new JsonObject();
        vote.addProperty("voteTitle", "你最喜欢哪一作？");
        vote.addProperty("voteMulti", 0);
        vote.addProperty("voteType", 1);
        vote.add("voteOptions", GSON.toJsonTree(Arrays.asList(m("voteOption", "王国之泪"), m("voteOption", "旷野之息"))));
        voteReq.addProperty("title", "塞尔达投票");
        voteReq.addProperty("txtContent", "来投一票");
        voteReq.addProperty("labelId", zelda);
        voteReq.add("postVoteRequest", vote);
        publish(c, voteReq, false);
        set("follow", b, a, true);
        notify(a, b, 2, null, null, "关注了你");
        set("follow", c, a, true);
        set("follow", a, b, true);
        set("followLabel", a, zelda, true);
        set("followLabel", b, elden, true);
        set("like", b, p1, true);
        notify(a, b, 1, p1, null, "赞了你");
        set("like", c, p1, true);
        set("collect", c, p2, true);
        set("lib2", a, zelda, true);
        set("lib1", a, elden, true);
        String c1 = addComment(b, p1, "", null, "这张太好看了！", null);
        addComment(a, p1, c1, c1, "谢谢～", null);
        addComment(c, p2, "", null, "学到了", null);
        addComment(a, p3, "", null, "好可爱的农场", null);
        addComment(b, elden, "", null, "年度最佳，没有之一", 10f);
        addComment(c, stardew, "", null, "适合下班放松", 9f);
        posts.get(p4).put("_views", 12L);
        long t = now();
        banners.add(m("id", 1, "type", 1, "bannerUrl", pic("banner1", 0xee6644), "jumpUrl", "", "priority", 1, "startTime", time(t - DAY), "expirationTime", time(t + 30 * DAY)));
        banners.add(m("id", 2, "type", 1, "bannerUrl", pic("banner2", 0x4466ee), "jumpUrl", "", "priority", 2, "startTime", time(t - DAY), "expirationTime", time(t + 30 * DAY)));
        int i = 0;
        for (String w : new String[]{"塞尔达", "艾尔登法环", "截图", "攻略"}) hotWords.add(m("id", String.valueOf(++i), "name", w, "stat", i <= 2 ? "1" : "0"));
        String[][] goods = {{"游戏手柄", "1", "500"}, {"限定徽章", "1", "100"}, {"10元优惠券", "2", "50"}, {"谢谢参与", "3", "0"}};
        List<M> prize = new ArrayList<>();
        for (String[] g : goods) {
            String id = id();
            M pr = m("productId", id, "name", g[0], "type", Integer.valueOf(g[1]), "integralPrice", g[2], "productDesc", g[0], "iconUrl", pic("product" + id, 0x996633 + id.hashCode() % 0x333));
            products.put(id, pr);
            prize.add(pr);
        }
        String tt1 = id(), tt2 = id();
        turntables.put(tt1, m("turntableId", tt1, "type", 1, "price", 20, "productVOList", prize));
        turntables.put(tt2, m("turntableId", tt2, "type", 2, "price", 0, "productVOList", prize.subList(2, 4)));
        String l1 = id(), l2 = id();
        lotteries.put(l1, m("id", l1, "title", "Switch 游戏卡带抽奖", "prizeName", "塞尔达传说：王国之泪 卡带", "detail", "参与即可获得抽奖码，邀请好友助力可获得更多", "number", "1",
                "bannerPicUrl", pic("lottery1", 0xcc4466), "productPicUrl", base + "file/seed/label" + zelda + ".png", "priority", "1", "top", "1", "inviteConfigNumber", "3",
                "_start", t - DAY, "_end", t + 7 * DAY));
        lotteries.put(l2, m("id", l2, "title", "周边徽章抽奖", "prizeName", "限定徽章", "detail", "已开奖", "number", "1", "bannerPicUrl", pic("lottery2", 0x6644cc),
                "productPicUrl", prize.get(1).get("iconUrl"), "priority", "2", "top", "0", "inviteConfigNumber", "3", "_start", t - 10 * DAY, "_end", t + DAY));
        release(APP_VERSION, "首个版本");
        String wanted = System.getProperty(RELEASE_PROPERTY, "");
        if (!wanted.isEmpty() && newer(wanted, APP_VERSION)) release(wanted, "新版本 " + wanted + "：修复已知问题，体验更流畅");
        join(l1, b);
        join(l2, c);
        join(l2, b);
        lotteries.get(l2).put("_end", t - DAY);
    }
}
