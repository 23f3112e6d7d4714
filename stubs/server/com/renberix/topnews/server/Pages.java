// Stands in for the app's server (its backend is not available): the web pages the app opens in its
// WebView (articles, the share-the-app page) and placeholder images for the image URLs in the data.
package com.renberix.topnews.server;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import javax.imageio.ImageIO;
import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

final class Pages {
    private final Store st;
    private final Map<String, byte[]> images = new HashMap<>();

    Pages(Store st) {
        this.st = st;
    }

    static String esc(String s) {
        return s == null ? "" : s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;");
    }

    /** a value of the app's unquoted "{userId:U,deviceId:D}" */
    static String param(String json, String key) {
        Matcher m = Pattern.compile(key + "\\s*:\\s*\"?([^,}\"]*)").matcher(json);
        String v = m.find() ? m.group(1).trim() : "";
        return "null".equals(v) ? "" : v;
    }

    static Map<String, String> query(String raw) throws UnsupportedEncodingException {
        Map<String, String> q = new HashMap<>();
        if (raw != null) {
            for (String p : raw.split("&")) {
                int i = p.indexOf('=');
                if (i > 0) {
                    q.put(URLDecoder.decode(p.substring(0, i), "UTF-8"), URLDecoder.decode(p.substring(i + 1), "UTF-8"));
                }
            }
        }
        return q;
    }

    private static String head(String title) {
        return "<!DOCTYPE html><html><head><meta charset=\"utf-8\"><meta name=\"viewport\" content=\"width=device-width,initial-scale=1\">"
                + "<title>" + esc(title) + "</title><style>body{font-family:sans-serif;margin:14px;color:#333}img,video{width:100%}"
                + ".m{color:#999;font-size:13px}a.b{display:inline-block;margin:8px 12px 8px 0;color:#2a8}</style></head><body>";
    }

    private static String script(JSONObject p) {
        return "<script>var P=" + p.toJSONString().replace("</", "<\\/") + ";</script>";
    }

    /**
     * An article page, opened as html_url?json={userId:U,deviceId:D}: records a view, and a read for
     * U; "&like=1" / "&collect=1" toggle the like / the collect of the reader.
     */
    String article(String id, String rawQuery) throws UnsupportedEncodingException {
        JSONObject a = st.byId.get(id);
        if (a == null) {
            return null;
        }
        Map<String, String> q = query(rawQuery);
        String json = q.containsKey("json") ? q.get("json") : "";
        String user = param(json, "userId"), device = param(json, "deviceId");
        String who = !user.isEmpty() ? user : device.isEmpty() ? "" : "device:" + device;
        st.views.put(id, (st.views.containsKey(id) ? st.views.get(id) : 0) + 1);
        if (!user.isEmpty()) {
            st.set(Store.READ, user, id, true);
        }
        for (String kind : new String[]{Store.LIKE, Store.COLLECT}) {
            if ("1".equals(q.get(kind)) && !who.isEmpty()) {
                st.set(kind, who, id, !st.has(kind, who, id));
            }
        }
        JSONObject r = st.row(a, who);
        JSONArray urls = a.getJSONArray("urlLists");
        boolean video = "5".equals(r.getString("n_type")) || "6".equals(r.getString("n_type"));
        JSONObject author = st.authors.get(r.getString("author_id"));

        JSONObject p = new JSONObject(true);
        JSONObject share = new JSONObject(true);
        share.put("uuId", id);
        share.put("article_id", id);
        share.put("title", r.getString("title"));
        share.put("link", r.getString("html_url"));
        share.put("desc", a.getString("article_brief"));
        share.put("imgUrl", urls.getString(0));
        p.put("share", share);
        JSONObject v = new JSONObject(true);
        v.put("html_url", r.getString("html_url"));
        v.put("title", r.getString("title"));
        v.put("urlLists", urls);
        p.put("video", v);
        p.put("imgs", urls);
        p.put("author", r.getString("author_id"));

        StringBuilder h = new StringBuilder(head(r.getString("title"))).append(script(p));
        h.append("<h2>").append(esc(r.getString("title"))).append("</h2><p class=\"m\">")
                .append(esc(r.getString("article_origin"))).append(" · ").append(esc(r.getString("publish_time")));
        if (author != null) {
            h.append(" · <a href=\"javascript:android.goToAuthor(P.author)\">").append(esc(author.getString("author_name")))
                    .append(" ").append(esc(author.getString("intro"))).append("</a>");
        }
        h.append("</p>");
        JSONObject qa = a.getJSONObject("qa");
        if (qa != null) {
            if (!qa.getString("askerName").isEmpty()) {
                h.append("<p><b>").append(esc(qa.getString("askerName"))).append("：</b>").append(esc(qa.getString("askerContent"))).append("</p>");
            }
            String answer = qa.getString("doctorFullText").isEmpty() ? qa.getString("doctorContent") : qa.getString("doctorFullText");
            h.append("<p><b>").append(esc(author.getString("author_name"))).append("：</b>").append(esc(answer)).append("</p>");
        } else {
            h.append("<p>").append(esc(a.getString("article_brief"))).append("</p>");
        }
        if (video) {
            h.append("<video controls poster=\"").append(esc(urls.getString(0))).append("\" src=\"").append(esc(urls.getString(1)))
                    .append("\"></video><a class=\"b\" href=\"javascript:android.goMoreVideo(JSON.stringify(P.video))\">全屏播放</a>");
        } else if (!"7".equals(r.getString("n_type"))) {
            for (int i = 0; i < urls.size(); i++) {
                h.append("<img src=\"").append(esc(urls.getString(i)))
                        .append("\" onclick=\"android.showBigPictrue(JSON.stringify({index:'").append(i).append("',urlList:P.imgs}))\">");
            }
        }
        h.append("<p class=\"m\">").append(r.getString("now_view_count")).append("阅读 · ").append(r.getString("now_agree_count"))
                .append("点赞 · ").append(r.getString("article_collect_count")).append("收藏 · ")
                .append(r.getString("article_share_count")).append("分享</p>");
        String self = "?json=" + URLEncoder.encode(json, "UTF-8");
        h.append("<a class=\"b\" href=\"").append(self).append("&like=1\">").append("1".equals(r.getString("is_like")) ? "取消点赞" : "点赞").append("</a>");
        h.append("<a class=\"b\" href=\"").append(self).append("&collect=1\">").append(st.has(Store.COLLECT, who, id) ? "取消收藏" : "收藏").append("</a>");
        h.append("<a class=\"b\" href=\"javascript:android.shareBoxFn(JSON.stringify(P.share))\">分享</a>");
        return h.append("</body></html>").toString();
    }

    /** the share-the-app page */
    String shareApp(String url) {
        JSONObject v = st.data.getJSONObject("version");
        JSONObject p = new JSONObject(true), share = new JSONObject(true);
        share.put("title", "养生资讯，每天都有新发现");
        share.put("link", url);
        share.put("desc", "下载最新版 " + v.getString("app_version"));
        share.put("imgUrl", "https://static.newsapp.example/images/share_icon.png");
        p.put("share", share);
        StringBuilder h = new StringBuilder(head("分享应用")).append(script(p));
        h.append("<h2>").append(esc(share.getString("title"))).append("</h2><p>最新版本 ").append(esc(v.getString("app_version"))).append("</p><ul>");
        for (String k : new String[]{"new_function", "new_character", "new_optimize"}) {
            for (Object s : v.getJSONArray(k)) {
                h.append("<li>").append(esc(String.valueOf(s))).append("</li>");
            }
        }
        h.append("</ul><a class=\"b\" href=\"").append(esc(v.getString("app_url"))).append("\">下载应用</a>")
                .append("<a class=\"b\" href=\"javascript:android.shareBoxFn(JSON.stringify(P.share))\">分享给好友</a>");
        return h.append("</body></html>").toString();
    }

    /** a small PNG, its colour taken from the path */
    byte[] image(String path) throws IOException {
        byte[] b = images.get(path);
        if (b == null) {
            BufferedImage img = new BufferedImage(120, 90, BufferedImage.TYPE_INT_RGB);
            Graphics2D g = img.createGraphics();
            g.setColor(new Color(Color.HSBtoRGB((path.hashCode() & 0xff) / 255f, 0.35f, 0.9f)));
            g.fillRect(0, 0, 120, 90);
            g.setColor(Color.WHITE);
            g.fillOval(40, 25, 40, 40);
            g.dispose();
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            ImageIO.write(img, "png", out);
            images.put(path, b = out.toByteArray());
        }
        return b;
    }
}
