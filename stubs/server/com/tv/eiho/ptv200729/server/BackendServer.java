/*
 * Replacement for the app's backend (JsonDataOutput.php, addhistory.php, the images and the
 * subtitle files), for development and tests. It answers on 127.0.0.1 from data.json in its base
 * directory and from what earlier requests stored in memory (favourites and rewards per reg_id).
 * Alone: java ... com.tv.eiho.ptv200729.server.BackendServer [port] [baseDir]; tests: startOnce().
 */
package com.tv.eiho.ptv200729.server;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.BindException;
import java.net.InetSocketAddress;
import java.net.URI;
import java.net.URLDecoder;
import java.nio.file.Files;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import static java.nio.charset.StandardCharsets.UTF_8;

public class BackendServer {

    public static final int DEFAULT_PORT = 18729;

    // The keys that each caller reads from a row; every answer row holds exactly these.
    private static final String PROG = "uid cate_uid nm onair bang_time msg_01 msg_02 display_num item_cnt write_wdate wdate file_01 bsk_uid bsk_nm bsk_img cate_nm";
    private static final String ITEM = "uid list_uid nm bang_nm onair cate_uid cate_nm write_wdate bsk_nm bsk_img file_01 wdate wdate_msg msg_01 msg_02 msg_03 msg_04 bsk_uid link_cnt torrent_cnt";
    private static final String SEARCH = "uid list_uid nm bang_nm onair cate_uid cate_nm wdate_msg bsk_uid bsk_nm bsk_img wdate magnet_url yong file_01 chk msg_01 msg_02 msg_03";
    private static final String MOVIE = "uid movie_cate title sub_title make_year web_link img_link director actor user_point torrent_cnt jamak_cnt cate_nm link_cnt";
    private static final String LINK = "uid item_uid nm foption link msg_01 msg_02 magnet_url yong wdate id dayly_key";
    private static final String MLINK = "uid nm foption link msg_01 magnet_url yong id file_01";

    private static boolean started;

    private final int port;
    private final File base;
    private final JSONObject db;
    private final Map<String, Set<String>> favourites = new HashMap<>();
    private final Map<String, Long> rewards = new HashMap<>();

    public BackendServer(int port, String baseDir) throws IOException, JSONException {
        this.port = port;
        this.base = new File(baseDir);
        this.db = new JSONObject(new String(Files.readAllBytes(new File(base, "data.json").toPath()), UTF_8));
    }

    public void start() throws IOException {
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.createContext("/", this::handle);
        server.start();
    }

    /** Starts the server alone; it keeps running until the process is stopped. */
    public static void main(String[] args) throws Exception {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : DEFAULT_PORT;
        new BackendServer(port, args.length > 1 ? args[1] : "stubs/server").start();
        System.out.println("backend replacement on http://127.0.0.1:" + port);
    }

    /**
     * For tests: starts the server once per JVM on the port of the "ptv.server" property (the
     * app's base address, default 18729). Robolectric loads this class again in each sandbox, so
     * a port that an earlier start already serves counts as started.
     */
    public static synchronized void startOnce() {
        if (started) return;
        int port = URI.create(System.getProperty("ptv.server", "http://127.0.0.1:" + DEFAULT_PORT)).getPort();
        try {
            new BackendServer(port, System.getProperty("ptv.server.dir", "stubs/server")).start();
        } catch (BindException e) {
            // served by an earlier start in another classloader
        } catch (IOException | JSONException e) {
            throw new IllegalStateException(e);
        }
        started = true;
    }

    private synchronized void handle(HttpExchange ex) throws IOException {
        ex.getRequestBody().readAllBytes(); // the app's empty multipart body
        String path = ex.getRequestURI().getPath();
        Map<String, String> q = query(ex.getRequestURI().getRawQuery());
        byte[] body = null;
        String type = "application/json; charset=utf-8";
        try {
            if (path.startsWith("/app/img/") || path.startsWith("/app/jamak/")) {
                File f = new File(new File(base, path.split("/")[2]), new File(path).getName());
                if (f.isFile()) body = Files.readAllBytes(f.toPath());
                type = path.endsWith(".png") ? "image/png" : "application/octet-stream";
            } else if (path.equals("/app/android/json/addhistory.php")) {
                body = json(addhistory(q));
            } else if (path.equals("/app/android/json/JsonDataOutput.php")) {
                JSONObject answer = answer(q);
                if (answer != null) body = json(answer);
            }
        } catch (JSONException e) {
            e.printStackTrace();
            ex.sendResponseHeaders(500, -1);
            ex.close();
            return;
        }
        if (body == null) {
            ex.sendResponseHeaders(404, -1);
        } else {
            ex.getResponseHeaders().set("Content-Type", type);
            ex.sendResponseHeaders(200, body.length);
            try (OutputStream os = ex.getResponseBody()) { os.write(body); }
        }
        ex.close();
    }

    private JSONObject answer(Map<String, String> q) throws JSONException {
        String reg = p(q, "reg_id");
        List<JSONObject> rows = new ArrayList<>();
        switch (p(q, "mode")) {
            case "intro":
                return intro(reg);
            case "main":
                for (JSONObject r : rows("programmes")) rows.add(programme(r, reg));
                return page(rows, q, 8);
            case "bang_list": {
                Set<String> uids = new LinkedHashSet<>(list(p(q, "uid")));
                if (p(q, "history").equals("Y")) uids.addAll(favs(reg));
                for (JSONObject r : rows("programmes")) {
                    if (p(q, "history").equals("Y") ? uids.contains(r.getString("uid"))
                            : is(r, "cate_uid", p(q, "cate_uid")) && is(r, "bsk_uid", p(q, "bsk_uid")) && is(r, "cate_uid", p(q, "cate")))
                        rows.add(programme(r, reg));
                }
                return page(rows, q, 15);
            }
            case "mbang_list": {
                List<String> uids = list(p(q, "uid"));
                JSONObject menu = find("menu", p(q, "cate_uid"));
                String kind = menu == null ? "" : menu.getString("url");
                for (JSONObject m : rows("movies")) {
                    boolean in = q.containsKey("uid") ? uids.contains(m.getString("uid"))
                            : kind.equals("인기영화") || kind.equals("신규영화") || is(m, "movie_cate", p(q, "cate_uid"));
                    if (in && m.getString("title").contains(p(q, "searchkeyword"))) rows.add(movie(m));
                }
                String key = kind.equals("인기영화") ? "user_point" : kind.equals("신규영화") ? "make_year" : null;
                if (key != null) rows.sort((a, b) -> b.optString(key).compareTo(a.optString(key)));
                return page(rows, q, 15);
            }
            case "bsk_list":
                for (JSONObject b : rows("broadcasters")) {
                    rows.add(pick(b, "uid nm img").put("img", img(b.getString("img")))
                            .put("bang_item_cnt", String.valueOf(count("programmes", "bsk_uid", b.getString("uid")))));
                }
                return page(rows, q, 300);
            case "bsk_pop":
                for (JSONObject g : rows("genres")) {
                    int n = 0;
                    for (JSONObject r : rows("programmes"))
                        if (is(r, "bsk_uid", p(q, "bsk_uid")) && is(r, "cate_uid", g.getString("uid"))) n++;
                    if (n > 0) rows.add(new JSONObject().put("cate_uid", g.getString("uid"))
                            .put("cate_nm", g.getString("nm")).put("bang_cnt", String.valueOf(n)));
                }
                return page(rows, q, 50);
            case "item_list":
                if (p(q, "list_uid").equals("230")) {
                    for (JSONObject n : rows("notices")) rows.add(notice(n));
                } else {
                    for (JSONObject it : newestItems())
                        if (is(it, "list_uid", p(q, "list_uid"))) rows.add(item(it, reg));
                }
                return page(named(rows, p(q, "s_word")), q, 20);
            case "cate_pop":
            case "cate_pop2":
                for (JSONObject l : rows("links")) {
                    if (!l.getString("item_uid").equals(p(q, "uid"))) continue;
                    JSONObject row = pick(l, LINK);
                    if (l.optString("msg_01").equals("Y")) row.put("msg_02", img(l.getString("msg_02")));
                    rows.add(row);
                }
                return page(rows, q, 200);
            case "cate_pop2_m":
                for (JSONObject l : rows("movie_links"))
                    if (l.getString("movie_uid").equals(p(q, "uid"))) rows.add(pick(l, MLINK));
                return page(rows, q, 100);
            case "navercast":
                for (JSONObject c : rows("navercast")) rows.add(pick(c, "nm img air key lanking vi").put("img", img(c.getString("img"))));
                return page(rows, q, 5);
            case "search":
                return page(named(search(p(q, "list_uid"), reg), p(q, "s_word")), q, 300);
            case "cate_top":
                for (JSONObject m : rows("menu")) rows.add(pick(m, "nm uid file_01 url view_yn new_yn display_num").put("file_01", img(m.getString("file_01"))));
                return page(rows, q, 100);
            case "main_notice":
                for (JSONObject n : rows("notices")) rows.add(pick(n, "file_01 out_url in_url"));
                return page(rows, q, 20);
            case "noad":
                rows.add(new JSONObject().put("view_yn", rewardRuns(reg) ? "N" : "Y"));
                return page(rows, q, 1);
            case "reward": {
                rewards.put(reg, System.currentTimeMillis() + num(p(q, "rewardTime"), 24) * 3600_000L);
                return new JSONObject().put("reward_wdate", new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date(rewards.get(reg))));
            }
            default:
                return null;
        }
    }

    private JSONObject intro(String reg) throws JSONException {
        JSONObject s = new JSONObject(db.getJSONObject("settings").toString());
        s.put("SelfAdFImg", img(s.getString("SelfAdFImg"))).put("SelfAdBImg", img(s.getString("SelfAdBImg")));
        s.put("rewardYN", rewardRuns(reg) ? "Y" : "N");
        return s.put("totalpage", String.valueOf((rows("programmes").size() + 7) / 8));
    }

    /** addhistory.php: toggles the programme itemUid among the favourites of reg_id. */
    private JSONObject addhistory(Map<String, String> q) throws JSONException {
        Set<String> favs = favourites.computeIfAbsent(p(q, "reg_id"), k -> new LinkedHashSet<>());
        String uid = p(q, "itemUid");
        boolean added = favs.add(uid);
        if (!added) favs.remove(uid);
        return new JSONObject().put("oo", added ? "add" : "del");
    }

    private JSONObject programme(JSONObject r, String reg) throws JSONException {
        String newest = r.getString("wdate");
        for (JSONObject it : newestItems()) {
            if (it.getString("list_uid").equals(r.getString("uid"))) { newest = it.getString("wdate"); break; }
        }
        JSONObject b = find("broadcasters", r.getString("bsk_uid"));
        return pick(r, PROG)
                .put("onair", r.getString("onair").equals("Y") ? "방송중" : "방송종료")
                .put("msg_01", favs(reg).contains(r.getString("uid")) ? "Y" : "")
                .put("item_cnt", String.valueOf(count("items", "list_uid", r.getString("uid"))))
                .put("write_wdate", newest)
                .put("file_01", img(r.getString("file_01")))
                .put("bsk_nm", b.getString("nm")).put("bsk_img", img(b.getString("img")))
                .put("cate_nm", find("genres", r.getString("cate_uid")).getString("nm"));
    }

    /** An episode row; msg_01 marks the programme as a favourite, or holds the naver video key of web items (cate 6, 7). */
    private JSONObject item(JSONObject it, String reg) throws JSONException {
        JSONObject r = find("programmes", it.getString("list_uid"));
        JSONObject b = find("broadcasters", r.getString("bsk_uid"));
        int links = 0, torrents = 0;
        for (JSONObject l : rows("links")) {
            if (l.getString("item_uid").equals(it.getString("uid"))) {
                if (l.getString("foption").equals("link")) links++; else torrents++;
            }
        }
        String fav = favs(reg).contains(r.getString("uid")) ? "Y" : "";
        return pick(it, ITEM)
                .put("bang_nm", r.getString("nm")).put("onair", r.getString("onair"))
                .put("cate_uid", r.getString("cate_uid")).put("cate_nm", find("genres", r.getString("cate_uid")).getString("nm"))
                .put("write_wdate", it.getString("wdate")).put("wdate_msg", it.getString("wdate"))
                .put("bsk_uid", b.getString("uid")).put("bsk_nm", b.getString("nm")).put("bsk_img", img(b.getString("img")))
                .put("file_01", img(r.getString("file_01")))
                .put("msg_01", it.has("vod") ? it.getString("vod") : fav)
                .put("link_cnt", String.valueOf(links)).put("torrent_cnt", String.valueOf(torrents));
    }

    /** A notice of list 230 in the form of an episode row. */
    private JSONObject notice(JSONObject n) throws JSONException {
        return pick(n, ITEM).put("list_uid", "230").put("bang_nm", "공지사항").put("cate_uid", "0").put("cate_nm", "공지")
                .put("write_wdate", n.getString("wdate")).put("wdate_msg", n.getString("wdate"))
                .put("file_01", img(n.getString("img"))).put("bsk_img", img(n.getString("img")))
                .put("link_cnt", "0").put("torrent_cnt", "0");
    }

    private JSONObject movie(JSONObject m) throws JSONException {
        int links = 0, jamak = 0, torrents = 0;
        for (JSONObject l : rows("movie_links")) {
            if (!l.getString("movie_uid").equals(m.getString("uid"))) continue;
            String f = l.getString("foption");
            if (f.equals("link")) links++; else if (f.equals("z_jamak")) jamak++; else if (!f.equals("info")) torrents++;
        }
        return pick(m, MOVIE).put("img_link", img(m.getString("img_link")))
                .put("cate_nm", find("menu", m.getString("movie_cate")).getString("nm"))
                .put("link_cnt", String.valueOf(links)).put("jamak_cnt", String.valueOf(jamak)).put("torrent_cnt", String.valueOf(torrents));
    }

    /**
     * Search rows: episodes (chk "link"), their torrents (chk = the torrent kind) and movies (chk
     * "movie"). list_uid narrows them to a programme, a genre menu row, a "Torrent" menu row (the
     * torrents of its genre) or a movie menu row.
     */
    private List<JSONObject> search(String listUid, String reg) throws JSONException {
        List<JSONObject> all = new ArrayList<>();
        for (JSONObject it : newestItems()) {
            JSONObject row = item(it, reg);
            all.add(pick(row, SEARCH).put("chk", "link").put("msg_01", it.optString("vod")));
            for (JSONObject l : rows("links")) {
                if (l.getString("item_uid").equals(it.getString("uid")) && !l.getString("foption").equals("link"))
                    all.add(pick(row, SEARCH).put("uid", l.getString("uid")).put("nm", l.getString("nm"))
                            .put("chk", l.getString("foption")).put("msg_01", "").put("magnet_url", l.getString("magnet_url")).put("yong", l.getString("yong")));
            }
        }
        for (JSONObject m : rows("movies")) {
            all.add(pick(m, SEARCH).put("list_uid", "0").put("nm", m.getString("title")).put("bang_nm", "null")
                    .put("cate_uid", m.getString("movie_cate")).put("file_01", img(m.getString("img_link")))
                    .put("chk", "movie").put("msg_01", m.getString("make_year")).put("msg_02", m.getString("director")));
        }
        JSONObject menu = find("menu", listUid);
        List<JSONObject> rows = new ArrayList<>();
        for (JSONObject r : all) {
            boolean torrent = !r.getString("chk").equals("link") && !r.getString("chk").equals("movie");
            if (listUid.isEmpty() || r.getString("list_uid").equals(listUid) || menu != null
                    && (menu.getString("url").equals("Torrent") ? torrent && is(r, "cate_uid", menu.getString("cate")) : is(r, "cate_uid", listUid)))
                rows.add(r);
        }
        return rows;
    }

    private List<JSONObject> newestItems() throws JSONException {
        List<JSONObject> items = rows("items");
        items.sort((a, b) -> (b.optString("wdate") + b.optString("uid")).compareTo(a.optString("wdate") + a.optString("uid")));
        return items;
    }

    /** Rows whose nm or bang_nm holds the word. */
    private static List<JSONObject> named(List<JSONObject> rows, String word) {
        List<JSONObject> out = new ArrayList<>();
        for (JSONObject r : rows) if (r.optString("nm").contains(word) || r.optString("bang_nm").contains(word)) out.add(r);
        return out;
    }

    /** The answer form of the lists: num (matching rows), totalpage for the pagesize asked, data (the page asked). */
    private static JSONObject page(List<JSONObject> rows, Map<String, String> q, int defaultSize) throws JSONException {
        int size = Math.max(1, num(p(q, "pagesize"), defaultSize)), page = Math.max(1, num(p(q, "page"), 1));
        JSONArray data = new JSONArray();
        for (int i = (page - 1) * size; i < Math.min(rows.size(), page * size); i++) data.put(rows.get(i));
        return new JSONObject().put("num", String.valueOf(rows.size()))
                .put("totalpage", String.valueOf((rows.size() + size - 1) / size)).put("data", data);
    }

    private List<JSONObject> rows(String name) throws JSONException {
        JSONArray a = db.getJSONArray(name);
        List<JSONObject> out = new ArrayList<>();
        for (int i = 0; i < a.length(); i++) out.add(a.getJSONObject(i));
        return out;
    }

    private JSONObject find(String name, String uid) throws JSONException {
        for (JSONObject r : rows(name)) if (r.optString("uid").equals(uid)) return r;
        return null;
    }

    private int count(String name, String key, String value) throws JSONException {
        int n = 0;
        for (JSONObject r : rows(name)) if (r.optString(key).equals(value)) n++;
        return n;
    }

    private Set<String> favs(String reg) {
        return favourites.getOrDefault(reg, new LinkedHashSet<>());
    }

    private boolean rewardRuns(String reg) {
        return rewards.getOrDefault(reg, 0L) > System.currentTimeMillis();
    }

    private String img(String name) {
        return name.isEmpty() ? "" : "http://127.0.0.1:" + port + "/app/img/" + name;
    }

    /** A new row with exactly these keys, taken from r as strings ("" where r has none). */
    private static JSONObject pick(JSONObject r, String keys) throws JSONException {
        JSONObject out = new JSONObject();
        for (String k : keys.split(" ")) out.put(k, r.optString(k));
        return out;
    }

    /** An empty filter value matches every row. */
    private static boolean is(JSONObject r, String key, String value) {
        return value.isEmpty() || r.optString(key).equals(value);
    }

    private static List<String> list(String commaList) {
        List<String> out = new ArrayList<>();
        for (String s : commaList.split(",")) if (!s.isEmpty()) out.add(s);
        return out;
    }

    private static int num(String s, int fallback) {
        try { return Integer.parseInt(s); } catch (NumberFormatException e) { return fallback; }
    }

    /** A parameter; absent, empty and the text "null" (an unset extra) all read as "". */
    private static String p(Map<String, String> q, String key) {
        String v = q.getOrDefault(key, "");
        return v.equals("null") ? "" : v;
    }

    private static Map<String, String> query(String raw) {
        Map<String, String> q = new HashMap<>();
        if (raw == null) return q;
        for (String kv : raw.split("&")) {
            int i = kv.indexOf('=');
            if (i > 0) q.put(kv.substring(0, i), URLDecoder.decode(kv.substring(i + 1), UTF_8));
        }
        return q;
    }

    /** JSON with every non-ASCII character escaped, so the app reads it whatever its default charset. */
    private static byte[] json(JSONObject o) {
        StringBuilder sb = new StringBuilder();
        for (char c : o.toString().toCharArray()) {
            if (c < 128) sb.append(c); else sb.append(String.format("\\u%04x", (int) c));
        }
        return sb.toString().getBytes(UTF_8);
    }
}
