// Stands in for the app's server (its backend is not available): one method per JSON endpoint under
// /health-mobile-web/, each answering from the data file and the state in Store.
package com.renberix.topnews.server;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Base64;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.UUID;
import java.util.function.Function;

final class Api {
    final Store st;
    private final Random random = new Random();
    /** full path -> endpoint: the JSON API under /health-mobile-web and the Retrofit API of base/ApiClient */
    final Map<String, Function<JSONObject, Object>> routes = new HashMap<>();

    private void on(String path, Function<JSONObject, Object> endpoint) {
        routes.put(Server.PREFIX + path, endpoint);
    }

    Api(Store st) {
        this.st = st;
        on("/health/index/index", this::index);
        on("/health/articleNews/findArticleNews", r -> articles(r, false));
        on("/health/articleNews/findUpArticleNews", r -> articles(r, true));
        on("/health/articleNews/findVideoNews", r -> videos(r, false));
        on("/health/articleNews/findUpVideoNews", r -> videos(r, true));
        on("/health/articleNews/findAuthorsNews", this::authorNews);
        on("/health/doctors/findDoctors", r -> doctors(r, false));
        on("/health/doctors/findUpDoctors", r -> doctors(r, true));
        on("/health/food/foodIndex", this::foodIndex);
        on("/health/food/foodPage", r -> foodPage(r, false));
        on("/health/food/findUpFoodNews", r -> foodPage(r, true));
        on("/health/food/specialPage", this::specialPage);
        on("/health/user/sendSmsCode", this::sendSmsCode);
        on("/health/user/userLogin", this::userLogin);
        on("/health/user/bindWeixin", this::bindWeixin);
        on("/authorFollow/mobile/getAuthorDetails", this::authorDetails);
        on("/authorFollow/mobile/doAuthorFollow", this::follow);
        on("/authorFollow/mobile/getAuthorFollowList", this::followList);
        on("/articleShare/mobile/doArticleShare", this::share);
        on("/articleRead/mobile/getArticleReadList", r -> history(r, Store.READ));
        on("/articleShare/mobile/getArticleShareList", r -> history(r, Store.SHARE));
        on("/articleCollect/mobile/getArticleCollectList", r -> history(r, Store.COLLECT));
        on("/articleRead/mobile/deleteUserArticleReadRels", r -> deleteHistory(r, Store.READ));
        on("/articleShare/mobile/deleteUserArticleShareRels", r -> deleteHistory(r, Store.SHARE));
        on("/articleLike/mobile/doArticleLike", this::like);
        on("/searchMobile/searchArticle", this::search);
        on("/searchMobile/getRedPackageToday", r -> redPackage(r, false));
        on("/searchMobile/getUserSignIn", r -> redPackage(r, true));
        on("/searchMobile/getGoldCoinSignIn", this::goldCoin);
        on("/user/account/getBalanceForWallet", this::balance);
        on("/user/account/findAllAccountHistoryByPage", this::walletHistory);
        on("/health/mobile/withdrawals", this::withdraw);
        on("/userFeedback/mobile/saveUserFeedback", this::feedback);
        on("/health/made/getMade", this::getMade);
        on("/health/made/addMade", this::addMade);
        on("/health/made/labelMade", this::labelMade);
        routes.put("/api/news/list", this::newsItems);
        routes.put("/api/comment/list", this::comments);
        routes.put("/api/video/play", this::videoPlay);
    }

    /** the status keys every screen checks (each screen reads its own), all "true" or all "false" */
    static JSONObject reply(boolean ok, String reason) {
        JSONObject o = new JSONObject(true);
        String v = String.valueOf(ok);
        o.put("resultcode", v);
        o.put("resultCode", v);
        o.put("returnCode", v);
        o.put("reason", reason);
        o.put("retrnMsg", reason);
        return o;
    }

    /** one page of rows (MessageNews); cursors are row uu_ids, with prefix for author lists */
    private JSONObject news(List<JSONObject> all, List<JSONObject> page, String cursor, String prefix, String who) {
        JSONObject o = reply(true, "");
        o.put("has_next", String.valueOf(Store.more(all, page)));
        o.put("datas", st.rows(page, who));
        o.put("rowNumId", page.isEmpty() ? cursor : prefix + page.get(page.size() - 1).getString("uu_id"));
        o.put("firstRowNum", all.isEmpty() ? cursor : prefix + all.get(0).getString("uu_id"));
        return o;
    }

    private JSONObject news(List<JSONObject> all, String cursor, boolean newer, String who) {
        return news(all, newer ? Store.before(all, cursor) : Store.after(all, cursor), cursor, "", who);
    }

    /** rows of a home channel, food category or food topic (cats), of a type ("1" = any news row) */
    private List<JSONObject> select(String cat, String type) {
        List<JSONObject> l = new ArrayList<>();
        for (JSONObject a : st.rows) {
            JSONArray cats = a.getJSONArray("cats");
            String t = a.getString("n_type");
            boolean typeOk = type.isEmpty() || t.equals(type) || "1".equals(type) && !"2".equals(t) && !"8".equals(t);
            if ((cat.isEmpty() || cats != null && cats.contains(cat)) && typeOk) {
                l.add(a);
            }
        }
        return l;
    }

    // ---- launch and home ----

    static int compareVersions(String a, String b) {
        String[] x = a.split("\\."), y = b.split("\\.");
        for (int i = 0; i < Math.max(x.length, y.length); i++) {
            int p = i < x.length ? num(x[i]) : 0, q = i < y.length ? num(y[i]) : 0;
            if (p != q) {
                return p < q ? -1 : 1;
            }
        }
        return 0;
    }

    private static int num(String s) {
        String d = s.replaceAll("\\D", "");
        return d.isEmpty() ? 0 : Integer.parseInt(d);
    }

    JSONObject index(JSONObject req) {
        JSONObject o = reply(true, "");
        JSONArray channels = st.data.getJSONArray("channels");
        o.put("categorylist", channels);
        o.put("banner", st.data.getJSONArray("banners"));
        String first = channels.getJSONObject(0).getString("category_id");
        o.put("messageNews", news(select(first, "1"), "0", false, Store.who(req)));
        JSONObject v = st.data.getJSONObject("version");
        String mine = Store.s(req, "app_version");
        boolean update = !mine.isEmpty() && compareVersions(mine, v.getString("app_version")) < 0;
        o.put("has_new", String.valueOf(update));
        o.put("is_force", String.valueOf(update && compareVersions(mine, v.getString("min_version")) < 0));
        for (String k : new String[]{"new_function", "new_character", "new_optimize"}) {
            o.put(k, update ? v.getJSONArray(k) : new JSONArray());
        }
        o.put("app_url", update ? v.getString("app_url") : "");
        o.put("app_version", v.getString("app_version"));
        o.put("login_img", st.data.getString("login_img"));
        return o;
    }

    JSONObject articles(JSONObject req, boolean newer) {
        return news(select(Store.s(req, "category_uuid"), Store.s(req, "n_type")), Store.s(req, "rowNumId"), newer, Store.who(req));
    }

    JSONObject videos(JSONObject req, boolean newer) {
        List<JSONObject> l = new ArrayList<>(select("", "5"));
        l.addAll(select("", "6"));
        l.sort((x, y) -> Integer.compare(st.rows.indexOf(x), st.rows.indexOf(y)));
        return news(l, Store.s(req, "rowNumId"), newer, Store.who(req));
    }

    /** an author's rows; the load-more request omits author_id, so the cursor is "author~uu_id" */
    JSONObject authorNews(JSONObject req) {
        String cursor = Store.s(req, "rowNumId"), author = Store.s(req, "author_id");
        int t = cursor.indexOf('~');
        if (t >= 0) {
            author = cursor.substring(0, t);
            cursor = cursor.substring(t + 1);
        }
        List<JSONObject> l = byAuthor(author);
        return news(l, Store.after(l, cursor), Store.s(req, "rowNumId"), author + "~", Store.who(req));
    }

    private List<JSONObject> byAuthor(String author) {
        List<JSONObject> l = new ArrayList<>();
        for (JSONObject a : st.rows) {
            if (author.equals(a.getString("author_id"))) {
                l.add(a);
            }
        }
        return l;
    }

    /** the headline feed: the doctors' articles and Q&A */
    JSONObject doctors(JSONObject req, boolean newer) {
        List<JSONObject> l = new ArrayList<>();
        for (JSONObject a : st.rows) {
            if (a.getString("author_id") != null) {
                l.add(a);
            }
        }
        String cursor = Store.s(req, "rowNumId");
        if (cursor.isEmpty()) {
            cursor = Store.s(req, "rowNum");
        }
        String first = Store.s(req, "firstRowNum");
        if (newer || cursor.isEmpty() && !first.isEmpty() && !"0".equals(first)) {
            return news(l, first, true, Store.who(req));
        }
        return news(l, cursor, false, Store.who(req));
    }

    // ---- food ----

    JSONObject foodIndex(JSONObject req) {
        JSONObject o = reply(true, "");
        JSONArray cats = st.data.getJSONObject("food").getJSONArray("categories");
        o.put("categorylist", cats);
        JSONObject first = new JSONObject();
        first.put("categoryId", cats.getJSONObject(0).getString("category_id"));
        o.put("messageNews", foodPage(first, false));
        return o;
    }

    /** type "" newest first, "1" most read first; rowNumId is the last row, pageNo counts pages */
    JSONObject foodPage(JSONObject req, boolean newer) {
        List<JSONObject> l = new ArrayList<>(select(Store.s(req, "categoryId"), ""));
        if ("1".equals(Store.s(req, "type"))) {
            l.sort((x, y) -> Long.compare(st.views(y), st.views(x)));
        }
        JSONObject o = news(l, Store.s(req, "rowNumId"), newer, Store.who(req));
        o.put("pageNo", String.valueOf(newer ? num(Store.s(req, "pageNo")) : num(Store.s(req, "pageNo")) + 1));
        return o;
    }

    JSONObject specialPage(JSONObject req) {
        String cat = Store.s(req, "categoryId"), cursor = Store.s(req, "rowNumId");
        List<JSONObject> l = new ArrayList<>();
        for (Object o : st.data.getJSONObject("food").getJSONArray("specials")) {
            if (cat.equals(((JSONObject) o).getString("category_id"))) {
                l.add((JSONObject) o);
            }
        }
        List<JSONObject> page = Store.after(l, cursor);
        JSONObject o = reply(true, "");
        o.put("has_next", String.valueOf(Store.more(l, page)));
        JSONArray rows = new JSONArray();
        for (JSONObject s : page) {
            JSONObject r = new JSONObject(true);
            r.put("uu_id", s.getString("uu_id"));
            r.put("n_type", s.getString("n_type"));
            r.put("title", s.getString("title"));
            r.put("article_thumbnail_url", s.getString("article_thumbnail_url"));
            r.put("urlLists", Collections.singletonList(s.getString("article_thumbnail_url")));
            r.put("html_url", "");
            r.put("is_special", "1");
            r.put("is_hot", s.containsKey("is_hot") ? s.getString("is_hot") : "0");
            r.put("is_new", s.containsKey("is_new") ? s.getString("is_new") : "0");
            rows.add(r);
        }
        o.put("datas", rows);
        o.put("rowNumId", page.isEmpty() ? cursor : page.get(page.size() - 1).getString("uu_id"));
        o.put("firstRowNum", l.isEmpty() ? cursor : l.get(0).getString("uu_id"));
        o.put("pageNo", String.valueOf(num(Store.s(req, "pageNo")) + 1));
        return o;
    }

    // ---- login ----

    JSONObject sendSmsCode(JSONObject req) {
        String phone = Store.s(req, "mobilePhone");
        if (!phone.matches("1[3-9]\\d{9}")) {
            return reply(false, "手机号码格式不正确");
        }
        JSONObject old = st.smsCodes.get(phone);
        long now = System.currentTimeMillis();
        if (old != null && now - old.getLongValue("sent") < 60000) {
            return reply(false, "验证码已发送，请稍后再试");
        }
        JSONObject sms = new JSONObject();
        sms.put("code", String.format("%06d", random.nextInt(1000000)));
        sms.put("smsType", Store.s(req, "smsType"));
        sms.put("sent", now);
        sms.put("expires", now + 5 * 60000);
        st.smsCodes.put(phone, sms);
        // No text message goes out here: the code is only printed to the server's console, so
        // whoever signs in reads it from there.
        System.out.println("SMS to " + phone + ": code " + sms.getString("code") + " (valid 5 minutes)");
        return reply(true, "验证码已发送");
    }

    JSONObject userLogin(JSONObject req) {
        String way = Store.s(req, "login_way"), name = Store.s(req, "name");
        String uuid;
        if ("zipingtai".equals(way)) {
            JSONObject sms = st.smsCodes.get(name);
            if (sms == null || System.currentTimeMillis() > sms.getLongValue("expires")
                    || !sms.getString("code").equals(Store.s(req, "validCode"))) {
                return reply(false, "验证码错误或已过期");
            }
            st.smsCodes.remove(name);
            uuid = st.userByPhone.get(name);
        } else {
            uuid = st.userByWx.get(wxKey(way, req));
        }
        boolean exists = uuid != null;
        JSONObject u;
        if (exists) {
            u = st.users.get(uuid);
        } else {
            uuid = UUID.randomUUID().toString().replace("-", "");
            u = new JSONObject(true);
            u.put("uuid", uuid);
            u.put("created", Store.now());
            st.users.put(uuid, u);
            if ("zipingtai".equals(way)) {
                u.put("phone", name);
                st.userByPhone.put(name, uuid);
            } else {
                bindWx(u, way, req);
            }
        }
        if (!"zipingtai".equals(way)) {
            u.put("name", name);
            u.put("header_image", Store.s(req, "header_image"));
        } else if (!u.containsKey("name")) {
            u.put("name", name);
        }
        for (String k : new String[]{"channel", "from_app", "mobile_imei"}) {
            u.put(k, Store.s(req, k));
        }
        JSONObject o = reply(true, "登录成功");
        o.put("uuid", uuid);
        o.put("userName", u.getString("name"));
        o.put("is_exist", exists ? "1" : "0");
        o.put("is_bind_wx", u.containsKey("wx") ? "1" : "0");
        return o;
    }

    /** WeChat by unionid (else openid); QQ by its uid */
    private static String wxKey(String way, JSONObject req) {
        String union = Store.s(req, "unionid");
        return "QQ".equals(way) ? "qq:" + Store.s(req, "three_login_sign")
                : "wx:" + (union.isEmpty() ? Store.s(req, "three_login_sign") : union);
    }

    private void bindWx(JSONObject u, String way, JSONObject req) {
        String key = wxKey(way, req);
        st.userByWx.put(key, u.getString("uuid"));
        if (key.startsWith("wx:")) {
            u.put("wx", key);
            u.put("openid", Store.s(req, "three_login_sign"));
        }
    }

    JSONObject bindWeixin(JSONObject req) {
        JSONObject u = st.users.get(Store.s(req, "lender_uuid"));
        if (u == null) {
            return reply(false, "请先登录");
        }
        String other = st.userByWx.get(wxKey("weixin", req));
        if (other != null && !other.equals(u.getString("uuid"))) {
            return reply(false, "该微信已绑定其他账号");
        }
        bindWx(u, "weixin", req);
        u.put("wx_name", Store.s(req, "name"));
        u.put("header_image", Store.s(req, "header_image"));
        return reply(true, "绑定成功");
    }

    // ---- authors ----

    private String followers(String author) {
        return Store.plus(st.authors.get(author).getString("follow_count"), st.count(Store.FOLLOW, author));
    }

    JSONObject authorDetails(JSONObject req) {
        String id = Store.s(req, "author_id");
        JSONObject a = st.authors.get(id);
        if (a == null) {
            return reply(false, "作者不存在");
        }
        JSONObject o = reply(true, "");
        o.put("author_id", id);
        o.put("author_name", a.getString("author_name"));
        o.put("author_logo_url", a.getString("author_logo_url"));
        o.put("author_introduce", a.getString("intro"));
        o.put("follow_count", followers(id));
        o.put("is_follow", st.has(Store.FOLLOW, Store.who(req), id) ? "1" : "0");
        return o;
    }

    JSONObject follow(JSONObject req) {
        String id = Store.s(req, "author_id"), who = Store.who(req);
        if (!st.authors.containsKey(id) || who.isEmpty()) {
            return reply(false, who.isEmpty() ? "请先登录" : "作者不存在");
        }
        boolean on = "1".equals(Store.s(req, "status"));
        if (on != st.has(Store.FOLLOW, who, id)) {
            st.set(Store.FOLLOW, who, id, on);
        }
        JSONObject o = reply(true, on ? "关注成功" : "取消关注");
        o.put("articleOperationCount", followers(id));
        return o;
    }

    /** page-number lists: pageNo counts from 0 here, the reply's pageNo is the page to ask next */
    private static <T> List<T> pageOf(List<T> l, int page, int size) {
        int from = Math.min(l.size(), Math.max(0, page) * size);
        return l.subList(from, Math.min(l.size(), from + size));
    }

    /** page (from 0) of l as "data", with "pageNo" = the number the app sends for the next page */
    private static JSONObject paged(List<?> l, int page, int next) {
        JSONObject o = reply(true, "");
        o.put("data", new JSONArray(new ArrayList<Object>(pageOf(l, page, Store.PAGE))));
        o.put("hasNext", String.valueOf((page + 1) * Store.PAGE < l.size()));
        o.put("pageNo", String.valueOf(next));
        return o;
    }

    JSONObject followList(JSONObject req) {
        List<String> ids = st.list(Store.FOLLOW, Store.who(req));
        List<JSONObject> l = new ArrayList<>();
        for (String id : ids) {
            JSONObject a = st.authors.get(id), f = new JSONObject(true);
            f.put("authorId", id);
            f.put("authorName", a.getString("author_name"));
            f.put("authorLogoUrl", a.getString("author_logo_url"));
            f.put("followCount", followers(id));
            l.add(f);
        }
        int page = num(Store.s(req, "pageNo"));
        return paged(l, page, page + 1);
    }

    // ---- reads, shares, collects, likes ----

    JSONObject share(JSONObject req) {
        String id = Store.s(req, "article_id"), who = Store.who(req);
        if (!st.byId.containsKey(id) || who.isEmpty()) {
            return reply(false, "文章不存在");
        }
        if (!Store.user(req).isEmpty() && !st.has(Store.SHARE, who, id)) {
            st.move(who, "1000", st.reward("share_money"), "分享文章奖励");
        }
        st.set(Store.SHARE, who, id, true);
        return reply(true, "分享成功");
    }

    JSONObject history(JSONObject req, String kind) {
        String who = Store.user(req);
        List<JSONObject> l = new ArrayList<>();
        for (String id : who.isEmpty() ? new ArrayList<String>() : st.list(kind, who)) {
            l.add(st.row(st.byId.get(id), who));
        }
        int page = num(Store.s(req, "pageNo"));
        return paged(l, page, page + 1);
    }

    JSONObject deleteHistory(JSONObject req, String kind) {
        String who = Store.user(req);
        if (who.isEmpty()) {
            return reply(false, "请先登录");
        }
        JSONArray ids = req.getJSONArray("article_ids");
        if (ids == null) {
            st.rel(kind, who).clear();
        } else {
            for (Object id : ids) {
                st.set(kind, who, String.valueOf(id), false);
            }
        }
        return reply(true, "删除成功");
    }

    JSONObject like(JSONObject req) {
        String id = Store.s(req, "article_id"), who = Store.who(req);
        if (!st.byId.containsKey(id) || who.isEmpty()) {
            return reply(false, "文章不存在");
        }
        boolean on = "1".equals(Store.s(req, "status"));
        if (on != st.has(Store.LIKE, who, id)) {
            st.set(Store.LIKE, who, id, on);
        }
        JSONObject o = reply(true, on ? "点赞成功" : "已取消点赞");
        o.put("articleOperationCount", st.row(st.byId.get(id), who).getString("now_agree_count"));
        return o;
    }

    // ---- search ----

    JSONObject search(JSONObject req) {
        String word = Store.s(req, "title").toLowerCase(), who = Store.who(req);
        List<JSONObject> l = new ArrayList<>();
        for (JSONObject a : st.rows) {
            String brief = a.containsKey("qa") ? a.getJSONObject("qa").getString("doctorContent") : a.getString("article_brief");
            if (!word.isEmpty() && (a.getString("title").toLowerCase().contains(word) || String.valueOf(brief).toLowerCase().contains(word))) {
                l.add(a);
            }
        }
        JSONObject o = news(l, Store.s(req, "rowNumId"), false, who);
        if (l.isEmpty()) {
            List<JSONObject> hot = new ArrayList<>(select("", "1"));
            hot.sort((x, y) -> Long.compare(st.views(y), st.views(x)));
            o.put("hotRecommend", st.rows(hot.subList(0, Math.min(4, hot.size())), who));
        }
        return o;
    }

    // ---- red packet, sign-in, wallet ----

    JSONObject redPackage(JSONObject req, boolean signIn) {
        String u = Store.user(req);
        JSONObject o = reply(true, "");
        if (signIn) {
            if (u.isEmpty()) {
                o = reply(false, "请先登录");
            } else if (!st.signIns.add(u + "|" + Store.today())) {
                o = reply(false, "今日已签到");
            } else {
                st.move(u, "1000", st.reward("sign_in_money"), "每日签到红包");
                o = reply(true, "签到成功");
            }
        }
        boolean known = !u.isEmpty();
        o.put("account_money", known ? st.balance(u).toPlainString() : "0");
        o.put("sign_in_money", st.reward("sign_in_money").toPlainString());
        o.put("read_finish", known && st.doneToday(Store.READ, u) ? "1" : "0");
        o.put("share_finish", known && st.doneToday(Store.SHARE, u) ? "1" : "0");
        o.put("sign_in_finish", st.signIns.contains(u + "|" + Store.today()) ? "1" : "0");
        return o;
    }

    JSONObject goldCoin(JSONObject req) {
        String u = Store.user(req);
        JSONObject o = reply(!u.isEmpty(), u.isEmpty() ? "请先登录" : "");
        boolean first = !u.isEmpty() && st.coinSignIns.add(u + "|" + Store.today());
        o.put("opNum", first ? st.data.getJSONObject("rewards").getString("gold_coins") : "0");
        return o;
    }

    JSONObject balance(JSONObject req) {
        String u = Store.user(req);
        BigDecimal b = u.isEmpty() ? BigDecimal.ZERO.setScale(2) : st.balance(u);
        JSONObject info = new JSONObject(true);
        info.put("amount", b.toPlainString());
        info.put("disabled", String.valueOf(b.compareTo(st.reward("withdraw_min")) < 0));
        JSONObject o = reply(!u.isEmpty(), u.isEmpty() ? "请先登录" : "");
        o.put("returnCode", info.toJSONString());
        return o;
    }

    /** pages from 1 */
    JSONObject walletHistory(JSONObject req) {
        String u = Store.user(req);
        List<JSONObject> l = u.isEmpty() ? new ArrayList<JSONObject>() : st.movements(u);
        int page = Math.max(1, num(Store.s(req, "pageNo")));
        return paged(l, page - 1, page + 1);
    }

    JSONObject withdraw(JSONObject req) {
        JSONObject u = st.users.get(Store.user(req));
        if (u == null) {
            return reply(false, "请先登录");
        }
        if (!u.containsKey("wx")) {
            JSONObject o = reply(true, "请先绑定微信");
            o.put("returnCode", "not_bind_wx");
            return o;
        }
        BigDecimal amount, b = st.balance(u.getString("uuid"));
        try {
            amount = new BigDecimal(Store.s(req, "amount")).setScale(2, RoundingMode.DOWN);
        } catch (NumberFormatException e) {
            return reply(false, "提现金额有误");
        }
        if (amount.signum() <= 0 || amount.compareTo(b) > 0) {
            return reply(false, "余额不足");
        }
        if (amount.compareTo(st.reward("withdraw_min")) < 0) {
            return reply(false, "满" + st.reward("withdraw_min") + "元才可提现");
        }
        st.move(u.getString("uuid"), "2000", amount, "提现到微信");
        // No money moves to WeChat here: the payout is only printed, and the balance drops through
        // the movement recorded above.
        System.out.println("Payout of " + amount + " to WeChat " + u.getString("wx"));
        return reply(true, "提现申请成功，" + amount + "元将转入微信零钱");
    }

    // ---- feedback ----

    JSONObject feedback(JSONObject req) {
        JSONObject f = new JSONObject(true);
        f.put("user_id", Store.user(req));
        f.put("content", Store.s(req, "content"));
        f.put("contact_way", Store.s(req, "contact_way"));
        f.put("time", Store.now());
        JSONArray names = req.getJSONArray("pictureNames"), pics = req.getJSONArray("pictures");
        Map<String, byte[]> images = new HashMap<>();
        for (int i = 0; names != null && pics != null && i < Math.min(names.size(), pics.size()); i++) {
            images.put(names.getString(i), Base64.getMimeDecoder().decode(pics.getString(i)));
        }
        f.put("images", images);
        st.feedback.add(f);
        return reply(true, "提交成功");
    }

    // ---- the Retrofit API of base/ApiClient (GET with query parameters, read by Gson) ----

    private static long seconds(String time) {
        try {
            return new SimpleDateFormat("yyyy-MM-dd HH:mm").parse(time).getTime() / 1000;
        } catch (ParseException e) {
            return 0;
        }
    }

    /** the rows of a home channel ("category"; none = all) as NewsItems */
    JSONArray newsItems(JSONObject req) {
        JSONArray out = new JSONArray();
        for (JSONObject a : select(Store.s(req, "category"), "")) {
            JSONObject r = st.row(a, ""), n = new JSONObject(true);
            JSONArray urls = a.getJSONArray("urlLists");
            boolean video = "5".equals(r.getString("n_type")) || "6".equals(r.getString("n_type"));
            n.put("articleType", video ? "video" : "article");
            if (!video && !"7".equals(r.getString("n_type"))) {
                JSONArray images = new JSONArray();
                for (Object u : urls) {
                    images.add(Collections.singletonMap("url", u));
                }
                n.put("imageList", images);
            }
            n.put("coverUrl", video ? urls.getString(0) : "");
            n.put("title", r.getString("title"));
            n.put("sourceName", r.getString("article_origin"));
            JSONArray comments = a.getJSONArray("comments");
            n.put("commentCount", comments == null ? 0 : comments.size());
            n.put("publishTime", seconds(r.getString("publish_time")));
            n.put("avatarUrl", r.getString("author_logo_url"));
            n.put("duration", a.getIntValue("duration"));
            // a video's source is its play info (the list decodes it), an article's its page
            n.put("sourceUrl", video ? "/api/video/play?id=" + r.getString("uu_id") : r.getString("html_url").substring(st.site.length()));
            out.add(n);
        }
        return out;
    }

    /** the play info (VideoPlayInfo) of the video row id: its file as the one stream; none for other rows */
    JSONObject videoPlay(JSONObject req) {
        JSONObject a = st.byId.get(Store.s(req, "id")), o = new JSONObject(true);
        String t = a == null ? "" : a.getString("n_type");
        if (!"5".equals(t) && !"6".equals(t)) {
            o.put("code", 404);
            o.put("message", "not a video");
            return o;
        }
        JSONObject stream = new JSONObject(true), streams = new JSONObject(true);
        stream.put("mainUrl", a.getJSONArray("urlLists").getString(1));
        stream.put("vtype", "mp4");
        streams.put("high", stream);
        o.put("code", 0);
        o.put("duration", a.getIntValue("duration"));
        o.put("streams", streams);
        return o;
    }

    /** count comments of news_id from offset on (CommentPage) */
    JSONObject comments(JSONObject req) {
        JSONObject a = st.byId.get(Store.s(req, "news_id"));
        JSONArray all = a == null || a.getJSONArray("comments") == null ? new JSONArray() : a.getJSONArray("comments");
        int offset = num(Store.s(req, "offset")), count = num(Store.s(req, "count"));
        JSONArray page = new JSONArray();
        for (int i = offset; i < Math.min(all.size(), offset + count); i++) {
            JSONObject c = all.getJSONObject(i), o = new JSONObject(true), who = new JSONObject(true);
            o.put("floor", i + 1);
            o.put("content", c.getString("content"));
            o.put("time", seconds(c.getString("time")));
            o.put("likeCount", c.getIntValue("likes"));
            who.put("nickname", c.getString("name"));
            who.put("avatar", c.getString("avatar"));
            o.put("user", who);
            page.add(o);
        }
        JSONObject o = new JSONObject(true);
        o.put("hasMore", offset + count < all.size());
        o.put("total", all.size());
        o.put("comments", page);
        return o;
    }

    // ---- customization ----

    /** the next article of the type matching the user's concerns after cursor (wrapping round) */
    private JSONObject madeNews(String user, String type, String cursor) {
        JSONObject p = st.made.get(user);
        List<JSONObject> l = new ArrayList<>();
        for (JSONObject a : select("", type)) {
            JSONArray tags = a.getJSONArray("made");
            if (tags != null && !Collections.disjoint(tags, p.getJSONArray("made_types"))) {
                l.add(a);
            }
        }
        if (l.isEmpty()) {
            l = select("", type);
        }
        JSONObject a = l.get((Store.indexOf(l, cursor) + 1) % l.size());
        JSONObject n = reply(true, "");
        n.put("datas", Collections.singletonList(st.row(a, user)));
        n.put("has_next", "true");
        n.put("rowNumId", a.getString("uu_id"));
        n.put("firstRowNum", l.get(0).getString("uu_id"));
        return n;
    }

    JSONObject getMade(JSONObject req) {
        String u = Store.user(req);
        JSONObject o = reply(true, "");
        o.put("is_exist", st.made.containsKey(u) ? "1" : "0");
        if (st.made.containsKey(u)) {
            o.put("messageNews", madeNews(u, "2", ""));
        }
        return o;
    }

    JSONObject addMade(JSONObject req) {
        String u = Store.user(req);
        if (u.isEmpty()) {
            JSONObject o = reply(false, "请先登录");
            o.put("is_exist", "0");
            return o;
        }
        String types = Store.s(req, "made_types");
        JSONObject p = new JSONObject(true);
        p.put("sex", Store.s(req, "sex"));
        p.put("age", Store.s(req, "age"));
        p.put("address", Store.s(req, "address"));
        p.put("made_types", types.startsWith("[") ? JSON.parseArray(types) : new JSONArray(new ArrayList<Object>(Arrays.asList((Object[]) types.split(",")))));
        st.made.put(u, p);
        JSONObject o = reply(true, "定制成功");
        o.put("is_exist", "1");
        o.put("messageNews", madeNews(u, "2", ""));
        return o;
    }

    JSONObject labelMade(JSONObject req) {
        String u = Store.user(req);
        if (!st.made.containsKey(u)) {
            JSONObject o = reply(false, "请先完成定制");
            o.put("is_exist", "0");
            return o;
        }
        JSONObject o = reply(true, "");
        o.put("is_exist", "1");
        o.put("messageNews", madeNews(u, Store.s(req, "n_type"), Store.s(req, "rowNumId")));
        return o;
    }
}
