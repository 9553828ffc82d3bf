/*
 * Stand-in for the app's backend and upload server, which cannot be had: a small HTTP server on
 * 127.0.0.1 (the JDK's com.sun.net.httpserver plus Gson) that keeps its state in memory and
 * computes every answer from what the app sent before.
 *
 *   POST /AppServer/MSServlet              the app's ReqModel JSON, dispatched on actionInfo.actionId
 *   GET  /AppServer/MSServlet?phoneNum=P   makes an SMS code for P and writes it to stdout
 *   PUT or POST /fileServer/upload[?name=x.jpg]  raw bytes or multipart/form-data -> {code, url}
 *   GET  /files/...                         uploads, then the files under <dir>/files
 *   GET  /h5/essay/N.html, /h5/page/N.html  built essay pages and single-page previews
 *   GET  /h5/style/N.html, /h5/tpl/N.html, /h5/view/N.html  catalogue style preview, page edit/view
 *
 * The catalogue (styles, template pages, music, pictures) is <dir>/catalogue.json, <dir> being the
 * system property "stubserver.dir" (default "stubs/server"); strings in it that start with /files/
 * or /h5/ are answered with the base URL in front.
 *
 * Answer codes: 0 ok, 1 wrong password, 2 unknown account, 3 wrong SMS code, 4 account exists,
 * 5 bad request, 6 account bound to another user, 7 the only account cannot be unbound,
 * 401 token does not match uid (or sign-in needed), 403 not allowed, 404 not found.
 */
package server;

import com.google.gson.*;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.*;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.file.Files;
import java.text.SimpleDateFormat;
import java.util.*;
import java.util.concurrent.*;
import java.util.concurrent.atomic.AtomicLong;
import java.util.function.Function;
import java.util.function.ToLongFunction;
import java.util.regex.Pattern;

import static java.nio.charset.StandardCharsets.ISO_8859_1;
import static java.nio.charset.StandardCharsets.UTF_8;

public class StubServer {
    private static final int PAGE_SIZE = 10;
    private static final Set<Integer> LOGIN_ACTIONS = new HashSet<>(Arrays.asList(102, 103, 104));
    /** Read-only actions that also work signed out (uid 0). */
    private static final Set<Integer> OPEN_ACTIONS = new HashSet<>(Arrays.asList(
            105, 112, 114, 115, 116, 118, 120, 123, 135, 136, 146, 147, 148));
    /** Accounts created on first sight by openId: 3 WeChat, 4 Weibo, 5 QQ, 7 Facebook, 8 Twitter, 9 Google. */
    private static final Set<Integer> THIRD_PARTY = new HashSet<>(Arrays.asList(3, 4, 5, 7, 8, 9));
    private static final Gson GSON = new Gson();
    private static final String JSON_TYPE = "application/json; charset=utf-8";

    private final File dir;
    private final JsonObject catalogue;
    private final HttpServer http;
    private final ExecutorService pool = Executors.newFixedThreadPool(4);
    private final String base;
    private final Random random = new Random();

    // State: the API runs under this object's lock; what the file handlers read is concurrent.
    private final Map<String, String> smsCodes = new HashMap<>();
    private final Map<Long, User> users = new LinkedHashMap<>();
    private final Map<Long, Essay> essays = new LinkedHashMap<>();
    private final Map<Long, Comment> comments = new LinkedHashMap<>();
    private final List<long[]> follows = new ArrayList<>(); // {seq, follower uid, followed uid}
    private final Map<String, byte[]> uploads = new ConcurrentHashMap<>();
    private final Map<String, String> pagePreviews = new ConcurrentHashMap<>();
    private final AtomicLong nextUpload = new AtomicLong(1), nextPreview = new AtomicLong(1);
    private long nextUid = 10001, nextEssayId = 1001, nextCommentId = 1, nextSeq = 1;

    static class User {
        long uid;
        String token, passwd, nickName = "", icon, region = "", signature = "";
        int gender;
        /** accountType -> AccountInfo as in bindList; its openId is the login key (phone digits for 1, the account for 6). */
        final Map<Integer, JsonObject> bound = new TreeMap<>();
    }

    static class Essay {
        long essayId, uid, createTime;
        String title, intro, essayIcon, url;
        int essayType = 2, editType, clickNum;
        boolean published;
        JsonObject h5Style;
        JsonObject privacy = GSON.fromJson("{\"outerPrivacy\":1,\"allowComment\":1,\"innerPrivacy\":{\"type\":1}}", JsonObject.class);
        final Map<String, Integer> clicksByDay = new HashMap<>();
        final Map<Long, Long> likes = new LinkedHashMap<>();  // uid -> seq
        final Map<Long, Long> favors = new LinkedHashMap<>(); // uid -> seq
        final List<JsonObject> reports = new ArrayList<>();
    }

    static class Comment {
        long commentId, essayId, uid, createTime;
        String text;
        JsonObject inner;
    }

    /** Thrown by the handlers to answer {code, msg}. */
    static class Refusal extends RuntimeException {
        private static final long serialVersionUID = 1L;
        final int code;
        Refusal(int code, String msg) { super(msg); this.code = code; }
    }

    // ---- public API

    /** Starts a server on 127.0.0.1:port (0 = a free port). */
    public static StubServer start(int port) {
        try {
            return new StubServer(port);
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    private StubServer(int port) throws IOException {
        dir = new File(System.getProperty("stubserver.dir", "stubs/server"));
        File file = new File(dir, "catalogue.json");
        if (!file.isFile()) throw new FileNotFoundException(file.getAbsolutePath() + " not found (set -Dstubserver.dir)");
        catalogue = GSON.fromJson(new String(Files.readAllBytes(file.toPath()), UTF_8), JsonObject.class);
        http = HttpServer.create(new InetSocketAddress(InetAddress.getByName("127.0.0.1"), port), 0);
        http.createContext("/", this::serve);
        http.setExecutor(pool);
        http.start();
        base = "http://127.0.0.1:" + http.getAddress().getPort();
        log("listening on " + base + ", data from " + dir.getAbsolutePath());
    }

    public int port() { return http.getAddress().getPort(); }
    public String baseUrl() { return base; }

    public void stop() {
        http.stop(0);
        pool.shutdownNow();
    }

    /** The SMS code last made for that phone (compared by its digits), or null. */
    public synchronized String lastSmsCode(String phone) { return smsCodes.get(phoneKey(phone)); }

    public static void main(String[] args) throws InterruptedException {
        StubServer server = start(args.length > 0 ? Integer.parseInt(args[0]) : 8080);
        System.out.println(server.baseUrl());
        Runtime.getRuntime().addShutdownHook(new Thread(server::stop));
        new CountDownLatch(1).await();
    }

    // ---- HTTP

    private void serve(HttpExchange x) throws IOException {
        try {
            String path = x.getRequestURI().getPath();
            if (path.equals("/AppServer/MSServlet")) {
                boolean get = x.getRequestMethod().equals("GET");
                JsonObject answer = get ? smsCode(query(x).get("phoneNum")) : api(readAll(x.getRequestBody()));
                send(x, 200, JSON_TYPE, GSON.toJson(answer).getBytes(UTF_8));
            } else if (path.equals("/fileServer/upload")) {
                send(x, 200, JSON_TYPE, GSON.toJson(upload(x)).getBytes(UTF_8));
            } else {
                byte[] data = path.startsWith("/files/") ? fileBytes(path) : path.startsWith("/h5/") ? h5Page(path) : null;
                if (data != null) send(x, 200, contentType(path), data);
                else send(x, 404, "text/plain; charset=utf-8", ("not found: " + path).getBytes(UTF_8));
            }
        } catch (RuntimeException e) {
            e.printStackTrace();
            send(x, 500, "text/plain; charset=utf-8", String.valueOf(e).getBytes(UTF_8));
        } finally {
            x.close();
        }
    }

    private static void send(HttpExchange x, int status, String type, byte[] body) throws IOException {
        x.getResponseHeaders().set("Content-Type", type);
        boolean head = x.getRequestMethod().equals("HEAD");
        x.sendResponseHeaders(status, head || body.length == 0 ? -1 : body.length);
        if (!head) try (OutputStream out = x.getResponseBody()) { out.write(body); }
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[8192];
        for (int n; (n = in.read(buf)) > 0; ) out.write(buf, 0, n);
        return out.toByteArray();
    }

    private static Map<String, String> query(HttpExchange x) throws IOException {
        Map<String, String> params = new HashMap<>();
        String raw = x.getRequestURI().getRawQuery();
        for (String pair : raw == null ? new String[0] : raw.split("&")) {
            int eq = pair.indexOf('=');
            params.put(URLDecoder.decode(eq < 0 ? pair : pair.substring(0, eq), "UTF-8"),
                    eq < 0 ? "" : URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
        }
        return params;
    }

    private static final String[][] TYPES = {{"png", "image/png"}, {"jpg", "image/jpeg"}, {"jpg", "image/jpg"},
            {"gif", "image/gif"}, {"webp", "image/webp"}, {"wav", "audio/wav"}, {"mp3", "audio/mpeg"}, {"html", "text/html; charset=utf-8"}};

    private static String contentType(String path) {
        String ext = path.substring(path.lastIndexOf('.') + 1).toLowerCase();
        for (String[] t : TYPES) if (t[0].equals(ext) || ext.equals("jpeg") && t[0].equals("jpg")) return t[1];
        return "application/octet-stream";
    }

    // ---- uploads and files

    private JsonObject upload(HttpExchange x) throws IOException {
        if (!x.getRequestMethod().equals("PUT") && !x.getRequestMethod().equals("POST")) return err(405, "PUT or POST the bytes");
        byte[] body = readAll(x.getRequestBody());
        String type = x.getRequestHeaders().getFirst("Content-Type"), name = query(x).get("name");
        if (type != null && type.toLowerCase().startsWith("multipart/form-data")) {
            // Keeps the first part with a file name, else the first part (ISO-8859-1 maps bytes to chars one to one).
            String boundary = headerParam(type, "boundary"), head = null, chosen = null;
            if (boundary == null) return err(5, "multipart without boundary");
            for (String part : new String(body, ISO_8859_1).split(Pattern.quote("--" + boundary))) {
                int headEnd = part.indexOf("\r\n\r\n");
                if (!part.startsWith("\r\n") || !part.endsWith("\r\n") || headEnd < 0) continue; // preamble, closing "--"
                boolean named = headerParam(part.substring(0, headEnd), "filename") != null;
                if (chosen == null || named) {
                    head = part.substring(0, headEnd);
                    chosen = part.substring(headEnd + 4, part.length() - 2);
                }
                if (named) break;
            }
            if (chosen == null) return err(5, "no part in the multipart body");
            body = chosen.getBytes(ISO_8859_1);
            type = null;
            for (String line : head.split("\r\n")) if (line.toLowerCase().startsWith("content-type:")) type = line.substring(13).trim();
            if (name == null) name = headerParam(head, "filename");
        }
        if (body.length == 0) return err(5, "no bytes");
        String path = "/files/up/" + nextUpload.getAndIncrement() + extension(name, type);
        uploads.put(path, body);
        log("stored upload " + path + " (" + body.length + " bytes)");
        return ok("url", base + path);
    }

    private static String headerParam(String header, String key) {
        for (String part : header.split("[;\r\n]")) {
            part = part.trim();
            if (!part.toLowerCase().startsWith(key + "=")) continue;
            String v = part.substring(key.length() + 1).trim();
            return v.length() >= 2 && v.startsWith("\"") && v.endsWith("\"") ? v.substring(1, v.length() - 1) : v;
        }
        return null;
    }

    /** ".ext" from the file name, else from the content type. */
    private static String extension(String name, String type) {
        String ext = name == null || name.lastIndexOf('.') < 0 ? "" : name.substring(name.lastIndexOf('.') + 1).toLowerCase();
        if (ext.matches("[a-z0-9]{1,5}")) return "." + ext;
        for (String[] t : TYPES) if (type != null && type.toLowerCase().startsWith(t[1].split(";")[0])) return "." + t[0];
        return ".bin";
    }

    private byte[] fileBytes(String path) throws IOException {
        if (uploads.containsKey(path)) return uploads.get(path);
        File root = new File(dir, "files").getCanonicalFile();
        File f = new File(root, path.substring("/files/".length())).getCanonicalFile();
        return f.getPath().startsWith(root.getPath() + File.separator) && f.isFile() ? Files.readAllBytes(f.toPath()) : null;
    }

    private byte[] h5Page(String path) {
        String html = pagePreviews.get(path);
        String[] parts = path.split("/"); // "", "h5", kind, "N.html"
        if (html == null && parts.length == 4 && parts[3].matches("\\d{1,18}\\.html")) {
            long id = Long.parseLong(parts[3].substring(0, parts[3].length() - 5));
            if (parts[2].equals("essay")) {
                synchronized (this) {
                    if (essays.containsKey(id)) html = essayHtml(essays.get(id));
                }
            } else if (parts[2].equals("style")) {
                for (JsonObject style : objects(catalogue.get("h5Styles"))) {
                    if (l(style, "id") == id) html = html(s(style, "name"), essayPages(style), s(style, "backgroundMusic"), false);
                }
            } else if (parts[2].equals("tpl") || parts[2].equals("view")) {
                JsonObject page = cataloguePage(id);
                if (page != null) html = html(s(page, "description"), Collections.singletonList(page), null, parts[2].equals("tpl"));
            }
        }
        return html == null ? null : html.getBytes(UTF_8);
    }

    /** A template page (h5Pages) or, failing that, a page of a catalogue style. */
    private JsonObject cataloguePage(long id) {
        List<JsonObject> pages = objects(catalogue.get("h5Pages"));
        for (JsonObject style : objects(catalogue.get("h5Styles"))) pages.addAll(objects(style.get("pages")));
        for (JsonObject page : pages) if (l(page, "id") == id) return page;
        return null;
    }

    // ---- API dispatch

    private synchronized JsonObject smsCode(String phone) {
        if (phoneKey(phone).isEmpty()) return err(5, "phoneNum missing");
        String code = String.format("%06d", random.nextInt(1000000));
        smsCodes.put(phoneKey(phone), code);
        log("SMS code for " + phone + ": " + code);
        return ok();
    }

    private synchronized JsonObject api(byte[] body) {
        JsonObject req;
        try {
            req = GSON.fromJson(new String(body, UTF_8), JsonObject.class);
        } catch (RuntimeException e) {
            return err(400, "body is not a JSON object");
        }
        JsonObject a = obj(req, "actionInfo");
        if (a == null) return err(400, "no actionInfo");
        JsonObject answer;
        try {
            answer = dispatch(i(a, "actionId"), a, l(req, "uid"), s(req, "token"));
        } catch (Refusal r) {
            answer = err(r.code, r.getMessage());
        }
        log("action " + i(a, "actionId") + " uid " + l(req, "uid") + " -> code " + answer.get("code"));
        return answer;
    }

    private JsonObject dispatch(int action, JsonObject a, long uid, String token) {
        User me = null;
        if (!LOGIN_ACTIONS.contains(action)) {
            me = users.get(uid);
            if (uid != 0) need(me != null && me.token.equals(token), 401, "token does not match uid");
            else need(OPEN_ACTIONS.contains(action), 401, "sign in first");
        }
        switch (action) {
            case 103: return login(a);
            case 102: return signUpOrReset(a, false);
            case 104: return signUpOrReset(a, true);
            case 135: return ok("userProfile", profile(userOrMe(me, l(a, "userId")), me));
            case 137: return updateProfile(me, a);
            case 134: return follow(me, i(a, "followAction"), l(a, "userId"));
            case 136: return friends(me, a);
            case 138: return bindMs(me, s(a, "msAccount"));
            case 139: return bindThirdParty(me, obj(a, "bindInfo"));
            case 140: return ok("bindList", bindList(me));
            case 146: return ok("version", i(catalogue, "version"), "h5Styles", absolute(catalogue.get("h5Styles")));
            case 112: return ok("version", i(catalogue, "version"), "h5Pages", absolute(catalogue.get("h5Pages")));
            case 114: return ok("musicList", absolute(catalogue.get("musicList")));
            case 115: return ok("picCategoryList", absolute(catalogue.get("picCategoryList")));
            case 116: return pics(a);
            case 113: return preview(me, a);
            case 149: return pagePreview(a);
            case 110: return publish(me, a);
            case 111: return ok("h5Style", owned(me, l(a, "essayId")).h5Style);
            case 107: return deleteEssay(me, s(a, "essayId"));
            case 147: return updateInfo(me, l(a, "essayId"));
            case 128: return setPrivacy(me, a);
            case 127: return report(me, a);
            case 125: return likeOrFavor(me, a, true);
            case 126: return likeOrFavor(me, a, false);
            case 148: return likeList(me, a);
            case 124: return comment(me, a);
            case 123: return essayComments(me, a);
            case 24: case 25: return myComments(me, a, action == 24);
            case 41: return deleteComment(me, l(a, "commentId"));
            case 105: case 120: return userEssays(me, a, action == 120);
            case 121: return favourites(me, a);
            case 118: return hot(me, a);
            case 106: return todayClicks(me);
            default: throw new Refusal(404, "unknown actionId " + action);
        }
    }

    // ---- accounts

    private JsonObject login(JsonObject a) {
        int type = i(a, "accountType");
        String name = s(a, "userName");
        if (type == 1 || type == 6) {
            User u = findAccount(type, type == 1 ? phoneKey(name) : trim(name));
            need(u != null, 2, "unknown account");
            need(u.passwd != null && u.passwd.equals(s(a, "passwd")), 1, "wrong password");
            return loginAnswer(u);
        }
        need(THIRD_PARTY.contains(type), 5, "unknown accountType " + type);
        String openId = trim(s(a, "openId"));
        need(!openId.isEmpty(), 5, "openId missing");
        User u = findAccount(type, openId);
        if (u == null) {
            u = newUser();
            u.bound.put(type, accountInfo(type, openId, name, s(a, "email")));
            log("new account type " + type + " openId " + openId + " -> uid " + u.uid);
        }
        return loginAnswer(u);
    }

    private JsonObject signUpOrReset(JsonObject a, boolean reset) {
        String phone = phoneKey(s(a, "userName")), passwd = s(a, "passwd");
        need(!phone.isEmpty() && passwd != null && !passwd.isEmpty(), 5, "phone and password needed");
        need(trim(s(a, "smsCode")).equals(smsCodes.get(phone)), 3, "wrong SMS code");
        User u = findAccount(1, phone);
        if (reset) {
            need(u != null, 2, "unknown account");
        } else {
            need(u == null, 4, "account exists");
            u = newUser();
            u.bound.put(1, accountInfo(1, phone, s(a, "userName"), null));
            log("new phone account " + phone + " -> uid " + u.uid);
        }
        u.passwd = passwd;
        return loginAnswer(u);
    }

    private User newUser() {
        User u = new User();
        u.uid = nextUid++;
        u.token = UUID.randomUUID().toString().replace("-", "");
        users.put(u.uid, u);
        return u;
    }

    /** action "completeUserInfo" until the profile has a nick. */
    private JsonObject loginAnswer(User u) {
        return ok("uid", u.uid, "token", u.token, "action", u.nickName.isEmpty() ? "completeUserInfo" : null);
    }

    private User findAccount(int type, String key) {
        for (User u : users.values()) if (u.bound.containsKey(type) && key.equals(s(u.bound.get(type), "openId"))) return u;
        return null;
    }

    private static JsonObject accountInfo(int type, String openId, String nickName, String email) {
        return json("bindType", 1, "accountType", type, "openId", openId, "nickName", nickName, "email", email);
    }

    private JsonArray bindList(User me) {
        return array(new ArrayList<>(me.bound.values()), JsonObject::deepCopy);
    }

    private JsonObject bindMs(User me, String msAccount) {
        String account = trim(msAccount);
        need(!account.isEmpty(), 5, "msAccount missing");
        User other = findAccount(6, account);
        need(other == null || other == me, 6, "account bound to another user");
        me.bound.put(6, accountInfo(6, account, account, null));
        return ok("bindList", bindList(me));
    }

    /** bindInfo.bindType 0 unbinds its accountType; 1 binds and 2 changes the binding. */
    private JsonObject bindThirdParty(User me, JsonObject info) {
        need(info != null, 5, "bindInfo missing");
        int type = i(info, "accountType");
        if (info.has("bindType") && i(info, "bindType") == 0) {
            need(me.bound.containsKey(type), 2, "account type " + type + " is not bound");
            need(me.bound.size() > 1, 7, "the only account cannot be unbound");
            me.bound.remove(type);
        } else {
            need(THIRD_PARTY.contains(type), 5, "cannot bind account type " + type);
            String openId = trim(s(info, "openId"));
            need(!openId.isEmpty(), 5, "openId missing");
            User other = findAccount(type, openId);
            need(other == null || other == me, 6, "account bound to another user");
            JsonObject stored = accountInfo(type, openId, s(info, "nickName"), s(info, "email"));
            put(stored, "profileUrl", s(info, "profileUrl"));
            me.bound.put(type, stored);
        }
        return ok("bindList", bindList(me));
    }

    private JsonObject updateProfile(User me, JsonObject a) {
        if (s(a, "nickName") != null) me.nickName = s(a, "nickName").trim();
        if (s(a, "icon") != null) me.icon = s(a, "icon");
        if (s(a, "region") != null) me.region = s(a, "region");
        if (s(a, "signature") != null) me.signature = s(a, "signature");
        if (a.has("gender")) me.gender = i(a, "gender");
        return ok("userProfile", profile(me, me));
    }

    private JsonObject follow(User me, int followAction, long userId) {
        User target = user(userId);
        need(target != me, 5, "cannot follow yourself");
        if (followAction == 1 && !following(me, target)) follows.add(new long[]{nextSeq++, me.uid, target.uid});
        if (followAction == 0) follows.removeIf(f -> f[1] == me.uid && f[2] == target.uid);
        return ok("followStatus", following(me, target) ? 1 : 0);
    }

    /** userType 1: whom userId follows; 2: userId's fans; newest first, paged by uid. */
    private JsonObject friends(User me, JsonObject a) {
        User target = userOrMe(me, l(a, "userId"));
        boolean fans = i(a, "userType") == 2;
        List<long[]> rows = new ArrayList<>();
        for (long[] f : follows) if (f[fans ? 2 : 1] == target.uid) rows.add(f);
        rows.sort((p, q) -> Long.compare(q[0], p[0]));
        List<User> list = new ArrayList<>();
        for (long[] f : rows) list.add(users.get(f[fans ? 1 : 2]));
        return ok("userList", array(page(list, i(a, "direction"), l(a, "userIndexId"), u -> u.uid), u -> profile(u, me)));
    }

    private boolean following(User from, User to) {
        for (long[] f : follows) if (from != null && f[1] == from.uid && f[2] == to.uid) return true;
        return false;
    }

    private User user(long uid) {
        need(users.containsKey(uid), 404, "no user " + uid);
        return users.get(uid);
    }

    private User userOrMe(User me, long userId) {
        need(userId != 0 || me != null, 401, "sign in first");
        return userId != 0 ? user(userId) : me;
    }

    /** The profile as the viewer (null = signed out) sees it. */
    private JsonObject profile(User u, User viewer) {
        int essayNum = 0, totalClick = 0, fansNum = 0, followNum = 0, favorNum = 0;
        for (Essay e : essays.values()) {
            if (e.uid == u.uid && e.published) totalClick += e.clickNum;
            if (e.uid == u.uid && e.published && canSee(e, viewer)) essayNum++;
            if (e.favors.containsKey(u.uid)) favorNum++;
        }
        for (long[] f : follows) {
            if (f[2] == u.uid) fansNum++;
            if (f[1] == u.uid) followNum++;
        }
        return json("uid", u.uid, "nickName", u.nickName, "icon", u.icon, "gender", u.gender, "region", u.region,
                "signature", u.signature, "followStatus", following(viewer, u) ? 1 : 0, "essayNum", essayNum,
                "fansNum", fansNum, "followNum", followNum, "totalClick", totalClick, "favorNum", favorNum);
    }

    // ---- catalogue

    private JsonObject pics(JsonObject a) {
        List<JsonObject> list = new ArrayList<>();
        for (JsonObject pic : objects(catalogue.get("pics"))) if (l(pic, "categoryId") == l(a, "picCategoryId")) list.add(pic);
        return ok("picList", array(page(list, i(a, "direction"), l(a, "picId"), p -> l(p, "picId")), this::absolute));
    }

    /** A copy with the base URL in front of every string that starts with /files/ or /h5/. */
    private JsonElement absolute(JsonElement e) {
        if (e == null || e.isJsonNull()) return JsonNull.INSTANCE;
        if (e.isJsonArray()) {
            JsonArray out = new JsonArray();
            for (JsonElement item : e.getAsJsonArray()) out.add(absolute(item));
            return out;
        }
        if (e.isJsonObject()) {
            JsonObject out = new JsonObject();
            for (Map.Entry<String, JsonElement> m : e.getAsJsonObject().entrySet()) out.add(m.getKey(), absolute(m.getValue()));
            return out;
        }
        return e.getAsJsonPrimitive().isString() ? new JsonPrimitive(url(e.getAsString())) : e;
    }

    private String url(String path) {
        return path != null && (path.startsWith("/files/") || path.startsWith("/h5/")) ? base + path : path;
    }

    // ---- essays

    /** 113: stores or updates the caller's essay (a new id when essayId is 0 or unknown); its page is built on request. */
    private JsonObject preview(User me, JsonObject a) {
        JsonObject style = obj(a, "h5Style");
        need(style != null && style.get("pages") != null && style.get("pages").isJsonArray(), 5, "h5Style with pages needed");
        Essay e = essays.containsKey(l(a, "essayId")) ? owned(me, l(a, "essayId")) : newEssay(me);
        e.h5Style = style.deepCopy();
        e.editType = i(a, "editType");
        e.essayType = 2;
        if (e.title == null) e.title = s(style, "name");
        if (e.essayIcon == null) e.essayIcon = firstPicture(style);
        return ok("essay", essayJson(e, me));
    }

    private Essay newEssay(User owner) {
        Essay e = new Essay();
        e.essayId = nextEssayId++;
        e.uid = owner.uid;
        e.createTime = System.currentTimeMillis();
        e.url = base + "/h5/essay/" + e.essayId + ".html";
        essays.put(e.essayId, e);
        return e;
    }

    private JsonObject pagePreview(JsonObject a) {
        JsonObject page = obj(a, "h5Page");
        need(page != null, 5, "h5Page missing");
        String path = "/h5/page/" + nextPreview.getAndIncrement() + ".html";
        pagePreviews.put(path, html(s(page, "description"), Collections.singletonList(page), null, false));
        return ok("url", base + path);
    }

    private JsonObject publish(User me, JsonObject a) {
        Essay e = l(a, "essayId") == 0 ? newEssay(me) : owned(me, l(a, "essayId"));
        if (s(a, "title") != null) e.title = s(a, "title");
        if (s(a, "intro") != null) e.intro = s(a, "intro");
        if (s(a, "essayIcon") != null) e.essayIcon = s(a, "essayIcon");
        if (obj(a, "privacyInfo") != null) e.privacy = obj(a, "privacyInfo").deepCopy();
        if (i(a, "essayType") != 0) e.essayType = i(a, "essayType");
        e.editType = i(a, "editType");
        if (!e.published) e.createTime = System.currentTimeMillis();
        e.published = true;
        log("published essay " + e.essayId + " by " + me.uid + ": " + e.title);
        return ok("essayId", e.essayId, "url", e.url, "essayShareInfo", share(e));
    }

    private JsonObject deleteEssay(User me, String essayId) {
        need(trim(essayId).matches("\\d{1,18}"), 5, "bad essayId " + essayId);
        long id = owned(me, Long.parseLong(trim(essayId))).essayId;
        essays.remove(id);
        comments.values().removeIf(c -> c.essayId == id);
        return ok();
    }

    /** 147: the essay's current numbers; a read by anyone but the owner counts a click. */
    private JsonObject updateInfo(User me, long essayId) {
        Essay e = visible(me, essayId);
        if (me == null || me.uid != e.uid) {
            e.clickNum++;
            e.clicksByDay.merge(today(), 1, Integer::sum);
        }
        return ok("essay", essayJson(e, me));
    }

    private JsonObject setPrivacy(User me, JsonObject a) {
        Essay e = owned(me, l(a, "essayId"));
        need(obj(a, "privacyInfo") != null, 5, "privacyInfo missing");
        e.privacy = obj(a, "privacyInfo").deepCopy();
        return ok("privacyInfo", e.privacy);
    }

    private JsonObject report(User me, JsonObject a) {
        Essay e = essay(l(a, "essayId"));
        JsonObject r = obj(a, "reportInfo") == null ? new JsonObject() : obj(a, "reportInfo").deepCopy();
        r.addProperty("uid", me.uid);
        e.reports.add(r);
        log("report on essay " + e.essayId + ": " + r);
        return ok();
    }

    private JsonObject likeOrFavor(User me, JsonObject a, boolean like) {
        Essay e = visible(me, l(a, "essayId"));
        Map<Long, Long> set = like ? e.likes : e.favors;
        if (i(a, like ? "likeAction" : "favorAction") != 1) set.remove(me.uid);
        else if (!set.containsKey(me.uid)) set.put(me.uid, nextSeq++);
        return ok("likeNum", e.likes.size(), "iLike", e.likes.containsKey(me.uid) ? 1 : 0, "iFavor", e.favors.containsKey(me.uid) ? 1 : 0);
    }

    /** 148: who liked the essay, newest first, paged by likeIndexId. */
    private JsonObject likeList(User me, JsonObject a) {
        List<Map.Entry<Long, Long>> likes = new ArrayList<>(visible(me, l(a, "essayId")).likes.entrySet());
        likes.sort((p, q) -> Long.compare(q.getValue(), p.getValue()));
        return ok("likeList", array(page(likes, i(a, "direction"), l(a, "likeIndexId"), Map.Entry::getValue), like -> {
            JsonObject p = profile(users.get(like.getKey()), me);
            p.addProperty("likeIndexId", like.getValue());
            return p;
        }));
    }

    private JsonObject comment(User me, JsonObject a) {
        need(!trim(s(a, "comment")).isEmpty(), 5, "empty comment");
        Essay e = visible(me, l(a, "essayId"));
        need(e.uid == me.uid || !e.privacy.has("allowComment") || i(e.privacy, "allowComment") != 0, 403, "comments are closed");
        Comment c = new Comment();
        c.commentId = nextCommentId++;
        c.essayId = e.essayId;
        c.uid = me.uid;
        c.createTime = System.currentTimeMillis();
        c.text = trim(s(a, "comment"));
        c.inner = obj(a, "innerComment") == null ? null : obj(a, "innerComment").deepCopy();
        comments.put(c.commentId, c);
        return ok("commentId", c.commentId);
    }

    private JsonObject essayComments(User me, JsonObject a) {
        Essay e = visible(me, l(a, "essayId"));
        List<Comment> list = new ArrayList<>();
        for (Comment c : comments.values()) if (c.essayId == e.essayId) list.add(c);
        return commentPage(me, list, a);
    }

    /** 24: comments others made on my essays or in reply to me; 25: comments I made. */
    private JsonObject myComments(User me, JsonObject a, boolean received) {
        List<Comment> list = new ArrayList<>();
        for (Comment c : comments.values()) {
            boolean toMe = c.uid != me.uid && (essays.get(c.essayId).uid == me.uid || l(obj(c.inner, "userProfile"), "uid") == me.uid);
            if (received ? toMe : c.uid == me.uid) list.add(c);
        }
        return commentPage(me, list, a);
    }

    private JsonObject commentPage(User me, List<Comment> list, JsonObject a) {
        list.sort((p, q) -> Long.compare(q.commentId, p.commentId));
        return ok("commentList", array(page(list, i(a, "direction"), l(a, "commentId"), c -> c.commentId), c -> commentJson(c, me)));
    }

    /** 41: by the comment's author or the essay's owner. */
    private JsonObject deleteComment(User me, long commentId) {
        Comment c = comments.get(commentId);
        need(c != null, 404, "no comment " + commentId);
        need(c.uid == me.uid || essays.get(c.essayId).uid == me.uid, 403, "not your comment");
        comments.remove(commentId);
        return ok();
    }

    private JsonObject commentJson(Comment c, User viewer) {
        JsonObject o = json("commentId", c.commentId, "comment", c.text, "createTime", c.createTime, "likeNum", 0,
                "userProfile", profile(users.get(c.uid), viewer), "essayInfo", essayJson(essays.get(c.essayId), viewer));
        if (c.inner != null) {
            JsonObject inner = c.inner.deepCopy();
            User replied = users.get(l(obj(inner, "userProfile"), "uid"));
            if (replied != null) inner.add("userProfile", profile(replied, viewer));
            o.add("innerComment", inner);
        }
        return o;
    }

    // ---- feeds (GetEssayResp: dateKey, todayClickNum, essayList, userProfile)

    /**
     * 105 and 120: a user's published essays (private ones only to the owner), newest first, with the profile;
     * 120 for the caller's own uid is the friends feed: the essays of the users the caller follows.
     */
    private JsonObject userEssays(User me, JsonObject a, boolean friends) {
        User target = userOrMe(me, l(a, "userId"));
        boolean feed = friends && target == me;
        List<Essay> list = new ArrayList<>();
        for (Essay e : essays.values()) {
            if ((feed ? following(me, users.get(e.uid)) : e.uid == target.uid) && e.published && canSee(e, me)) list.add(e);
        }
        list.sort((p, q) -> Long.compare(q.essayId, p.essayId));
        return feed(me, array(page(list, i(a, "direction"), l(a, "essayId"), e -> e.essayId), e -> essayJson(e, me)), target);
    }

    /** 121: the caller's favourites, last favoured first. */
    private JsonObject favourites(User me, JsonObject a) {
        List<Essay> list = new ArrayList<>();
        for (Essay e : essays.values()) if (e.favors.containsKey(me.uid) && e.published && canSee(e, me)) list.add(e);
        list.sort((p, q) -> Long.compare(q.favors.get(me.uid), p.favors.get(me.uid)));
        return feed(me, array(page(list, i(a, "direction"), l(a, "essayId"), e -> e.essayId), e -> essayJson(e, me)), null);
    }

    /** 118: published essays open to all (outerPrivacy 1, innerPrivacy.type not 4), most clicked first; hotIndexId = rank. */
    private JsonObject hot(User me, JsonObject a) {
        List<Essay> list = new ArrayList<>();
        for (Essay e : essays.values()) {
            if (e.published && outerPrivacy(e) == 1 && i(obj(e.privacy, "innerPrivacy"), "type") != 4) list.add(e);
        }
        list.sort(Comparator.<Essay>comparingInt(e -> e.clickNum).thenComparingInt(e -> e.likes.size())
                .thenComparingLong(e -> e.essayId).reversed());
        Map<Essay, Integer> rank = new HashMap<>();
        for (Essay e : list) rank.put(e, rank.size() + 1);
        return feed(me, array(page(list, i(a, "direction"), l(a, "hotIndexId"), rank::get), e -> {
            JsonObject o = essayJson(e, me);
            o.addProperty("hotIndexId", rank.get(e));
            return o;
        }), null);
    }

    /** 106: the caller's essays clicked today, most clicked first. */
    private JsonObject todayClicks(User me) {
        List<Essay> list = new ArrayList<>();
        for (Essay e : essays.values()) if (e.uid == me.uid && e.clicksByDay.getOrDefault(today(), 0) > 0) list.add(e);
        list.sort((p, q) -> q.clicksByDay.get(today()) - p.clicksByDay.get(today()));
        return feed(me, array(list, e -> essayJson(e, me)), null);
    }

    private JsonObject feed(User me, JsonArray list, User owner) {
        int todayClickNum = 0;
        for (Essay e : essays.values()) if (me != null && e.uid == me.uid) todayClickNum += e.clicksByDay.getOrDefault(today(), 0);
        return ok("dateKey", today(), "todayClickNum", todayClickNum, "essayList", list,
                "userProfile", owner == null ? null : profile(owner, me));
    }

    private JsonObject essayJson(Essay e, User viewer) {
        int commentNum = 0;
        for (Comment c : comments.values()) if (c.essayId == e.essayId) commentNum++;
        return json("essayId", e.essayId, "uid", e.uid, "title", e.title, "url", e.url, "essayIcon", e.essayIcon,
                "intro", e.intro, "clickNum", e.clickNum, "todayClick", e.clicksByDay.getOrDefault(today(), 0),
                "iLike", viewer != null && e.likes.containsKey(viewer.uid) ? 1 : 0,
                "iFavor", viewer != null && e.favors.containsKey(viewer.uid) ? 1 : 0,
                "likeNum", e.likes.size(), "commentNum", commentNum, "essayType", e.essayType, "editType", e.editType,
                "createTime", e.createTime, "privacyInfo", e.privacy.deepCopy(), "userProfile", profile(users.get(e.uid), viewer),
                "essayShareInfo", e.published ? share(e) : null);
    }

    private static JsonObject share(Essay e) {
        return json("essayId", e.essayId, "shareTitle", e.title, "shareDesc", e.intro, "shareSmallIcon", e.essayIcon,
                "shareLargeIcon", e.essayIcon, "shareUrl", e.url);
    }

    private Essay essay(long id) {
        need(essays.containsKey(id), 404, "no essay " + id);
        return essays.get(id);
    }

    private Essay owned(User me, long id) {
        Essay e = essay(id);
        need(e.uid == me.uid, 403, "not your essay");
        return e;
    }

    private Essay visible(User me, long id) {
        Essay e = essay(id);
        need(canSee(e, me), 403, "essay " + id + " is not public");
        return e;
    }

    /** Owners see all their essays; others see published ones with outerPrivacy 1. */
    private static boolean canSee(Essay e, User viewer) {
        return viewer != null && viewer.uid == e.uid || e.published && outerPrivacy(e) == 1;
    }

    private static int outerPrivacy(Essay e) {
        return e.privacy.has("outerPrivacy") ? i(e.privacy, "outerPrivacy") : 1;
    }

    // ---- HTML pages

    private static final String[] TEXT_COLOURS = ("000000 fd9603 00bcd6 8f25ac 008a7b af1c56 3846ae 0099e8 ff504d 5f7d8c "
            + "ec2761 47b04a 4ec5aa 7ab439 052049 716eb1 eb083c 067dbd 9bd3eb 9ef1a8 f8bfbf e8e9a5 eaebec fce12b 00001d "
            + "892221 ee3233 77211f ee3e34 d8be9e ee2d19 0052a2 42b52f 720000 ffffff ffe3bb 888888").split(" ");

    private static final String CSS = "body{margin:0;background:#ddd;font-family:sans-serif}"
            + "section{position:relative;width:320px;height:504px;margin:0 auto 8px;overflow:hidden;background:#fff}"
            + "section>*{position:absolute;box-sizing:border-box;overflow:hidden}img{object-fit:cover;display:block}"
            + ".grid img{display:inline-block;vertical-align:top}.txtL{text-align:left}.txtC{text-align:center}"
            + ".txtR{text-align:right}[class*=fcbc_]{background:rgba(0,0,0,.55);color:#fff;padding:4px}"
            + "#u-globalAudio{position:fixed;right:8px;top:8px;font-size:20px;cursor:pointer}";

    /** The functions the app calls in these pages (picture, text, colour, alignment, animation, music, click). */
    private static final String JS = "function byKey(k){var e=document.getElementById(k);return e?[e]:document.getElementsByClassName(k);}"
            + "function changePic(id,u){var e=document.getElementById(id);if(e)e.src=u;}var changeFrontPic=changePic;"
            + "function brText(t){return String(t).replace(/&/g,'&amp;').replace(/</g,'&lt;').replace(/>/g,'&gt;')"
            + ".replace(/&lt;br\\s*\\/?&gt;|\\n/g,'<br>');}"
            + "function changeFontContent(id,t){var e=document.getElementById(id);if(e)e.innerHTML=brText(t);}"
            + "function swapClass(e,re,c){e.className=e.className.replace(re,'').replace(/\\s+/g,' ').trim()+(c&&c!='null'?' '+c:'');}"
            + "function changeFontColor(k,a,b){var l=byKey(k);for(var i=l.length-1;i>=0;i--)swapClass(l[i],/\\bfc[tb]c_\\d+/g,b||a);}"
            + "function changeFontAlignment(id,a){var e=document.getElementById(id);if(e)swapClass(e,/\\btxt[LCR]\\b/g,a);}"
            + "function changeAnimation(c){var s=document.getElementsByTagName('section');for(var i=0;i<s.length;i++)s[i].className=c;}"
            + "function autoPlayMusic(on){var a=document.getElementById('audiomusic');if(!a||!a.src)return;"
            + "if(on){var p=a.play();if(p&&p.catch)p.catch(function(){});}else a.pause();}"
            + "function autoPlay(){autoPlayMusic(true);}function updateClick(id){}"
            + "window.onload=function(){if(window.androidlistener&&window.androidlistener.hidePreloader)window.androidlistener.hidePreloader();};";

    private String essayHtml(Essay e) {
        if (e.h5Style != null) return html(e.title, essayPages(e.h5Style), s(e.h5Style, "backgroundMusic"), false);
        JsonObject text = json("type", 0, "idName", "t1", "x", 20, "y", 40, "w", 280, "h", 420, "fontSize", 16,
                "text", (e.title == null ? "" : e.title) + "\n\n" + (e.intro == null ? "" : e.intro));
        return html(e.title, Collections.singletonList(json("medias", array(Collections.singletonList(text), t -> t))), null, false);
    }

    /** The style's pages; a slideshow style (category 1) gets one full page per picture. */
    private static List<JsonObject> essayPages(JsonObject style) {
        List<JsonObject> pages = objects(style.get("pages"));
        if (i(style, "category") != 1) return pages;
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject page : pages) {
            for (JsonObject m : objects(page.get("medias"))) {
                if (i(m, "type") != 1) continue;
                JsonObject full = m.deepCopy();
                full.addProperty("x", 0);
                full.addProperty("y", 0);
                full.addProperty("w", 320);
                full.addProperty("h", 504);
                out.add(json("animation", s(page, "animation"), "medias", array(Collections.singletonList(full), f -> f)));
            }
        }
        return out;
    }

    /** One 320x504 section per page; in edit pages a tap on a picture opens ms://id=IDNAME. */
    private String html(String title, List<JsonObject> pages, String music, boolean edit) {
        StringBuilder b = new StringBuilder("<!DOCTYPE html><html><head><meta charset=\"utf-8\">"
                + "<meta name=\"viewport\" content=\"width=320,user-scalable=no\"><title>").append(esc(title)).append("</title><style>").append(CSS);
        for (int n = 0; n < TEXT_COLOURS.length; n++) b.append(String.format(".fctc_%05d{color:#%s}", n + 1, TEXT_COLOURS[n]));
        b.append("</style><script>").append(JS).append("</script></head><body><div id=\"wrap\">");
        for (JsonObject page : pages) {
            b.append("<section class=\"").append(esc(s(page, "animation"))).append("\">");
            List<JsonObject> medias = objects(page.get("medias"));
            medias.sort(Comparator.comparingInt(m -> i(m, "type") == 2 ? 0 : 1)); // backgrounds first
            for (JsonObject m : medias) media(b, m, edit);
            b.append("</section>");
        }
        b.append("</div><div id=\"u-globalAudio\">&#9835;</div><audio id=\"audiomusic\" loop");
        if (music != null && !music.isEmpty()) b.append(" src=\"").append(esc(url(music))).append('"');
        return b.append("></audio></body></html>").toString();
    }

    /** Types: 0 text, 1 picture, 2 background picture, 3 picture group, 4 location. */
    private void media(StringBuilder b, JsonObject m, boolean edit) {
        int type = i(m, "type"), w = i(m, "w"), h = i(m, "h");
        String box = w <= 0 || h <= 0 ? "left:0;top:0;width:100%;height:100%;"
                : "left:" + i(m, "x") + "px;top:" + i(m, "y") + "px;width:" + w + "px;height:" + h + "px;";
        if (type == 1 || type == 2) {
            img(b, s(m, "idName"), s(m, "uri"), box, edit);
        } else if (type == 3) {
            List<JsonObject> items = objects(m.get("mediaItems"));
            int cols = (int) Math.ceil(Math.sqrt(Math.max(1, items.size()))), rows = Math.max(1, (items.size() + cols - 1) / cols);
            b.append("<div class=\"grid\" style=\"").append(box).append("\">");
            for (JsonObject item : items) img(b, s(item, "idName"), s(item, "uri"), "width:" + 100 / cols + "%;height:" + 100 / rows + "%;", edit);
            b.append("</div>");
        } else if (type == 0 || type == 4) {
            String text = type == 0 ? s(m, "text") : "Location: " + s(m, "lat") + ", " + s(m, "lng");
            String cls = (nz(s(m, "groupClass")) + " " + nz(s(m, "fontColor")) + " " + nz(s(m, "alignment"))).trim();
            b.append("<div").append(idAttr(s(m, "idName"))).append(" class=\"").append(esc(cls)).append("\" style=\"").append(box);
            if (i(m, "fontSize") > 0) b.append("font-size:").append(i(m, "fontSize")).append("px;");
            b.append("\">").append(esc(text).replaceAll("&lt;br\\s*/?&gt;|\n", "<br>")).append("</div>");
        }
    }

    private void img(StringBuilder b, String idName, String uri, String style, boolean edit) {
        b.append("<img").append(idAttr(idName)).append(" style=\"").append(style).append('"');
        if (uri != null) b.append(" src=\"").append(esc(url(uri))).append('"');
        if (edit && idName != null) b.append(" onclick=\"location.href='ms://id=").append(safeId(idName)).append("'\"");
        b.append('>');
    }

    private static String idAttr(String idName) { return idName == null ? "" : " id=\"" + safeId(idName) + "\""; }
    private static String safeId(String idName) { return idName.replaceAll("[^A-Za-z0-9_-]", ""); }

    private static String esc(String s) {
        return s == null ? "" : s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;");
    }

    private static String firstPicture(JsonObject style) {
        for (JsonObject page : objects(style.get("pages"))) {
            for (JsonObject m : objects(page.get("medias"))) {
                List<JsonObject> items = objects(m.get("mediaItems"));
                if (i(m, "type") == 1) return s(m, "uri");
                if (i(m, "type") == 3 && !items.isEmpty()) return s(items.get(0), "uri");
            }
        }
        return null;
    }

    // ---- small helpers

    /** PAGE_SIZE items: from the top for direction 1, else after the item whose key is the cursor. */
    private static <T> List<T> page(List<T> all, int direction, long cursor, ToLongFunction<T> key) {
        int start = 0;
        if (direction == -1 && cursor != 0) {
            start = -1;
            for (int n = 0; n < all.size() && start < 0; n++) if (key.applyAsLong(all.get(n)) == cursor) start = n + 1;
            for (int n = 0; n < all.size() && start < 0; n++) if (key.applyAsLong(all.get(n)) < cursor) start = n; // cursor gone
            if (start < 0) start = all.size();
        }
        return new ArrayList<>(all.subList(start, Math.min(all.size(), start + PAGE_SIZE)));
    }

    private static <T> JsonArray array(List<T> items, Function<T, JsonElement> f) {
        JsonArray out = new JsonArray();
        for (T item : items) out.add(f.apply(item));
        return out;
    }

    private static List<JsonObject> objects(JsonElement e) {
        List<JsonObject> out = new ArrayList<>();
        if (e != null && e.isJsonArray()) for (JsonElement item : e.getAsJsonArray()) if (item.isJsonObject()) out.add(item.getAsJsonObject());
        return out;
    }

    private static JsonObject ok(Object... keysAndValues) { return fill(json("code", 0), keysAndValues); }

    private static JsonObject err(int code, String msg) { return json("code", code, "msg", msg); }

    private static void need(boolean condition, int code, String msg) { if (!condition) throw new Refusal(code, msg); }

    private static JsonObject json(Object... keysAndValues) { return fill(new JsonObject(), keysAndValues); }

    private static JsonObject fill(JsonObject o, Object... keysAndValues) {
        for (int n = 0; n < keysAndValues.length; n += 2) put(o, (String) keysAndValues[n], keysAndValues[n + 1]);
        return o;
    }

    /** Adds a value; nulls are left out. */
    private static void put(JsonObject o, String key, Object v) {
        if (v instanceof JsonElement) o.add(key, (JsonElement) v);
        else if (v instanceof Number) o.addProperty(key, (Number) v);
        else if (v instanceof Boolean) o.addProperty(key, (Boolean) v);
        else if (v != null) o.addProperty(key, v.toString());
    }

    private static JsonObject obj(JsonObject o, String key) {
        JsonElement e = o == null ? null : o.get(key);
        return e != null && e.isJsonObject() ? e.getAsJsonObject() : null;
    }

    private static String s(JsonObject o, String key) {
        JsonElement e = o == null ? null : o.get(key);
        return e == null || e.isJsonNull() ? null : e.isJsonPrimitive() ? e.getAsString() : e.toString();
    }

    private static long l(JsonObject o, String key) {
        JsonElement e = o == null ? null : o.get(key);
        try {
            return e != null && e.isJsonPrimitive() ? e.getAsLong() : 0;
        } catch (NumberFormatException ex) {
            return 0;
        }
    }

    private static int i(JsonObject o, String key) { return (int) l(o, key); }
    private static String trim(String s) { return s == null ? "" : s.trim(); }
    private static String nz(String s) { return s == null || s.equals("null") ? "" : s; }

    /** Phone numbers are compared by their digits, so "+86 138..." and "86138..." match. */
    private static String phoneKey(String phone) { return phone == null ? "" : phone.replaceAll("[^0-9]", ""); }

    private static String today() { return new SimpleDateFormat("yyyyMMdd").format(new Date()); }
    private static void log(String line) { System.out.println("[stub-server] " + line); }
}
