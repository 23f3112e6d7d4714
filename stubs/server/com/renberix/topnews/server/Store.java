// Stands in for the app's server (its backend is not available): the content, read from the data
// file, and the state that the server keeps in memory (users, SMS codes, follows, reads, shares,
// collects, likes, wallets, sign-ins, feedback, customizations).
package com.renberix.topnews.server;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.io.IOException;
import java.math.BigDecimal;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

final class Store {
    static final int PAGE = 8;
    static final String FOLLOW = "follow", READ = "read", SHARE = "share", COLLECT = "collect", LIKE = "like";

    final JSONObject data;
    final String site;
    /** every row of the data file (articles, videos, Q&A, recipes), newest first */
    final List<JSONObject> rows = new ArrayList<>();
    final Map<String, JSONObject> byId = new HashMap<>();
    final Map<String, JSONObject> authors = new LinkedHashMap<>();

    final Map<String, JSONObject> users = new HashMap<>();
    final Map<String, String> userByPhone = new HashMap<>();
    final Map<String, String> userByWx = new HashMap<>();
    /** phone -> {code, smsType, sent, expires} */
    final Map<String, JSONObject> smsCodes = new HashMap<>();
    /** kind -> who -> target -> time (insertion order = oldest first) */
    final Map<String, Map<String, LinkedHashMap<String, Long>>> rels = new HashMap<>();
    /** article -> page views recorded by this server */
    final Map<String, Integer> views = new HashMap<>();
    /** user -> wallet movements, newest first */
    final Map<String, List<JSONObject>> wallet = new HashMap<>();
    /** "user|day" of the red-packet sign-ins and of the gold-coin sign-ins */
    final Set<String> signIns = new HashSet<>();
    final Set<String> coinSignIns = new HashSet<>();
    final List<JSONObject> feedback = new ArrayList<>();
    /** user -> customization profile */
    final Map<String, JSONObject> made = new HashMap<>();

    Store(String dataFile) throws IOException {
        data = JSON.parseObject(new String(Files.readAllBytes(Paths.get(dataFile)), StandardCharsets.UTF_8));
        site = data.getString("site");
        for (Object o : data.getJSONArray("authors")) {
            JSONObject a = (JSONObject) o;
            authors.put(a.getString("author_id"), a);
        }
        for (Object o : data.getJSONArray("articles")) {
            JSONObject a = (JSONObject) o;
            rows.add(a);
            byId.put(a.getString("uu_id"), a);
        }
        Collections.sort(rows, (x, y) -> {
            int c = y.getString("publish_time").compareTo(x.getString("publish_time"));
            return c != 0 ? c : y.getString("uu_id").compareTo(x.getString("uu_id"));
        });
    }

    // ---- request values ----

    static String norm(String k) {
        return k.replace("_", "").replace("-", "").toLowerCase();
    }

    /** value of key, or of its camel/snake twin; "" when absent */
    static String s(JSONObject o, String key) {
        Object v = o.get(key);
        if (v == null) {
            for (Map.Entry<String, Object> e : o.entrySet()) {
                if (norm(e.getKey()).equals(norm(key)) && e.getValue() != null) {
                    v = e.getValue();
                    break;
                }
            }
        }
        return v == null ? "" : v.toString().trim();
    }

    /** the user id the request carries ("" when logged out) */
    static String user(JSONObject req) {
        for (String k : new String[]{"user_id", "lender_uuid"}) {
            String u = s(req, k);
            if (!u.isEmpty() && !"null".equals(u)) {
                return u;
            }
        }
        return "";
    }

    /** the user, else the device: who follows, likes and shares */
    static String who(JSONObject req) {
        String u = user(req);
        if (u.isEmpty()) {
            u = s(req, "device_id");
            if (u.isEmpty()) {
                u = s(req, "deviceNo");
            }
            u = u.isEmpty() ? "" : "device:" + u;
        }
        return u;
    }

    static String today() {
        return new SimpleDateFormat("yyyy-MM-dd").format(new Date());
    }

    static String now() {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
    }

    static String day(long time) {
        return new SimpleDateFormat("yyyy-MM-dd").format(new Date(time));
    }

    // ---- relations (follows, reads, shares, collects, likes) ----

    LinkedHashMap<String, Long> rel(String kind, String who) {
        Map<String, LinkedHashMap<String, Long>> m = rels.get(kind);
        if (m == null) {
            rels.put(kind, m = new HashMap<>());
        }
        LinkedHashMap<String, Long> r = m.get(who);
        if (r == null) {
            m.put(who, r = new LinkedHashMap<>());
        }
        return r;
    }

    boolean has(String kind, String who, String target) {
        return !who.isEmpty() && rel(kind, who).containsKey(target);
    }

    /** adds (moved to the newest place) or removes target */
    void set(String kind, String who, String target, boolean on) {
        LinkedHashMap<String, Long> r = rel(kind, who);
        r.remove(target);
        if (on) {
            r.put(target, System.currentTimeMillis());
        }
    }

    int count(String kind, String target) {
        int n = 0;
        Map<String, LinkedHashMap<String, Long>> m = rels.get(kind);
        if (m != null) {
            for (LinkedHashMap<String, Long> r : m.values()) {
                if (r.containsKey(target)) {
                    n++;
                }
            }
        }
        return n;
    }

    /** targets of who, newest first */
    List<String> list(String kind, String who) {
        List<String> l = new ArrayList<>(rel(kind, who).keySet());
        Collections.reverse(l);
        return l;
    }

    boolean doneToday(String kind, String who) {
        for (long t : rel(kind, who).values()) {
            if (day(t).equals(today())) {
                return true;
            }
        }
        return false;
    }

    static String plus(String base, int n) {
        return String.valueOf((base == null || base.isEmpty() ? 0 : Long.parseLong(base)) + n);
    }

    // ---- wallet ----

    List<JSONObject> movements(String user) {
        List<JSONObject> l = wallet.get(user);
        if (l == null) {
            wallet.put(user, l = new ArrayList<>());
        }
        return l;
    }

    /** income tradeType 1000 (sign-in, share reward), expense 2000 (withdrawal): the app colours them green/red */
    void move(String user, String tradeType, BigDecimal amount, String remark) {
        JSONObject m = new JSONObject(true);
        m.put("createTime", now());
        m.put("tradeType", tradeType);
        m.put("amount", amount.setScale(2).toPlainString());
        m.put("remark", remark);
        movements(user).add(0, m);
    }

    BigDecimal balance(String user) {
        BigDecimal b = BigDecimal.ZERO.setScale(2);
        for (JSONObject m : movements(user)) {
            BigDecimal a = m.getBigDecimal("amount");
            b = "1000".equals(m.getString("tradeType")) ? b.add(a) : b.subtract(a);
        }
        return b;
    }

    BigDecimal reward(String key) {
        return new BigDecimal(data.getJSONObject("rewards").getString(key)).setScale(2);
    }

    // ---- rows as the app reads them (YSNews) ----

    String page(String id) {
        return site + "/health-mobile-web/article/" + id + ".html";
    }

    long views(JSONObject a) {
        Integer n = views.get(a.getString("uu_id"));
        return Long.parseLong(plus(a.getString("now_view_count"), n == null ? 0 : n));
    }

    JSONObject row(JSONObject a, String who) {
        String id = a.getString("uu_id");
        JSONObject r = new JSONObject(true);
        r.put("uu_id", id);
        r.put("article_id", id);
        r.put("n_type", a.getString("n_type"));
        r.put("title", a.getString("title"));
        r.put("article_origin", a.getString("article_origin"));
        r.put("publish_time", a.getString("publish_time"));
        String author = a.containsKey("author_id") ? a.getString("author_id") : "";
        JSONObject au = authors.get(author);
        r.put("author_id", author);
        r.put("author_logo_url", au == null ? "" : au.getString("author_logo_url"));
        r.put("is_follow", has(FOLLOW, who, author) ? "1" : "0");
        r.put("is_like", has(LIKE, who, id) ? "1" : "0");
        for (String f : new String[]{"isCommend", "is_hot", "is_new", "is_special"}) {
            r.put(f, a.containsKey(f) ? a.getString(f) : "0");
        }
        JSONArray urls = a.getJSONArray("urlLists");
        r.put("urlLists", urls);
        r.put("html_url", page(id));
        r.put("now_view_count", String.valueOf(views(a)));
        r.put("now_agree_count", plus(a.getString("now_agree_count"), count(LIKE, id)));
        r.put("article_collect_count", plus(a.getString("article_collect_count"), count(COLLECT, id)));
        r.put("article_share_count", plus(a.getString("article_share_count"), count(SHARE, id)));
        JSONObject qa = a.getJSONObject("qa");
        if (qa == null) {
            r.put("article_brief", a.getString("article_brief"));
            r.put("article_thumbnail_url", urls.getString(0));
        } else {
            // the Q&A card parses both fields as JSON; the names read by the card and by the
            // model classes differ, so both sets are given
            JSONObject b = new JSONObject(true);
            b.put("doctorName", au.getString("author_name"));
            b.put("doctorDesc", au.getString("intro"));
            b.put("author_introduce", au.getString("intro"));
            b.put("doctorContent", qa.getString("doctorContent"));
            b.put("doctorBlogContent", qa.getString("doctorContent"));
            b.put("doctorFullText", qa.getString("doctorFullText"));
            b.put("doctorBlogContentBig", qa.getString("doctorFullText"));
            b.put("askerName", qa.getString("askerName"));
            b.put("askerContent", qa.getString("askerContent"));
            b.put("askerFullText", qa.getString("askerFullText"));
            b.put("askerContentBig", qa.getString("askerFullText"));
            b.put("agreeCount", r.getString("now_agree_count"));
            b.put("shareCount", r.getString("article_share_count"));
            r.put("article_brief", b.toJSONString());
            JSONObject i = new JSONObject(true);
            for (String p : new String[]{"doctor", "asker"}) {
                JSONArray big = qa.getJSONArray(p + "Imgs");
                JSONArray thumbs = new JSONArray();
                for (Object u : big) {
                    thumbs.add(u + "?s=thumb");
                }
                i.put(p + "ThumbUrls", thumbs);
                i.put(p + "ImageUrls", big);
                i.put(p + "Images", thumbs);
                i.put(p + "ImagesBig", big);
            }
            r.put("article_thumbnail_url", i.toJSONString());
        }
        return r;
    }

    JSONArray rows(List<JSONObject> list, String who) {
        JSONArray a = new JSONArray();
        for (JSONObject o : list) {
            a.add(row(o, who));
        }
        return a;
    }

    // ---- cursor paging: a cursor is the uu_id of a row ("0" or "" = the start) ----

    static int indexOf(List<JSONObject> list, String cursor) {
        for (int i = 0; i < list.size(); i++) {
            if (list.get(i).getString("uu_id").equals(cursor)) {
                return i;
            }
        }
        return -1;
    }

    /** the page after cursor */
    static List<JSONObject> after(List<JSONObject> list, String cursor) {
        int from = indexOf(list, cursor) + 1;
        return list.subList(from, Math.min(list.size(), from + PAGE));
    }

    /** the rows newer than cursor, newest first, at most a page; a first page without a cursor */
    static List<JSONObject> before(List<JSONObject> list, String cursor) {
        int to = indexOf(list, cursor);
        return list.subList(0, to < 0 ? Math.min(list.size(), PAGE) : Math.min(to, PAGE));
    }

    static boolean more(List<JSONObject> list, List<JSONObject> page) {
        return !page.isEmpty() && indexOf(list, page.get(page.size() - 1).getString("uu_id")) < list.size() - 1;
    }
}
