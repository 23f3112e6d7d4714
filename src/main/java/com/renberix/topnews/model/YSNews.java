/*
 * News article record implementing Serializable, with public snake_case fields that mirror their
 * accessor names. Flags and counts such as is_follow, is_like, now_view_count and
 * article_share_count are kept as strings, so callers must parse them before doing arithmetic or
 * comparisons.
 */
package com.renberix.topnews.model;

import java.io.Serializable;
import java.util.List;

/**
 * No serialVersionUID is declared, so Java serialization derives one from the class shape; adding,
 * removing or retyping a field changes it, and instances stored or sent with the old shape will
 * then fail to deserialize.
 */
public class YSNews implements Serializable {


	public String uu_id;
	public String author_id;
	public String author_logo_url;
	/**
	 * isCommend is the only camelCase field here, and its accessors are getIsCommend and
	 * setIsCommend rather than the underscored names used elsewhere.
	 */
	public String isCommend;
	public String is_follow;
	public String is_like;
	public String title;
	public String article_thumbnail_url;
	public String article_brief;
	public String html_url;
	public String publish_time;
	/**
	 * The counts are strings, so an unset count is null rather than 0.
	 */
	public String now_view_count;
	public String now_agree_count;
	public String article_collect_count;//收藏数
	public String article_share_count;//分享数
	public String is_hot;
	public String is_new;//是否为新
	public String article_id;
	/**
	 * Both list fields hold whatever List the setter receives, without a copy; serialization
	 * succeeds only when that list implementation is itself serializable, as ArrayList is.
	 */
	public List<String> urlLists;//文章图集
	public String is_special;//是否为专题
	public String article_origin;//来源
	public List<String> datas_attention;//关注媒体id列表
	public String n_type;//文章类型

	public String getArticle_brief() {
		return article_brief;
	}

	public void setArticle_brief(String article_brief) {
		this.article_brief = article_brief;
	}

	public String getIs_follow() {
		return is_follow;
	}

	public void setIs_follow(String is_follow) {
		this.is_follow = is_follow;
	}

	public String getAuthor_id() {
		return author_id;
	}

	public void setAuthor_id(String author_id) {
		this.author_id = author_id;
	}

	public String getAuthor_logo_url() {
		return author_logo_url;
	}

	public void setAuthor_logo_url(String author_logo_url) {
		this.author_logo_url = author_logo_url;
	}

	public String getIsCommend() {
		return isCommend;
	}

	public void setIsCommend(String isCommend) {
		this.isCommend = isCommend;
	}

	/**
	 * The n_type accessor names are the same as those in NewsInput and PushVideoInfo.
	 */
	public String getN_type() {
		return n_type;
	}

	public void setN_type(String n_type) {
		this.n_type = n_type;
	}

	public String getIs_like() {
		return is_like;
	}

	public void setIs_like(String is_like) {
		this.is_like = is_like;
	}

	public String getUu_id() {
		return uu_id;
	}

	public void setUu_id(String uu_id) {
		this.uu_id = uu_id;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getArticle_thumbnail_url() {
		return article_thumbnail_url;
	}

	public void setArticle_thumbnail_url(String article_thumbnail_url) {
		this.article_thumbnail_url = article_thumbnail_url;
	}

	/**
	 * This second accessor pair reads and writes the same article_brief field as getArticle_brief
	 * and setArticle_brief, so a value set through either pair is returned by both.
	 */
	public String getArticle_briefv() {
		return article_brief;
	}

	public void setArticle_briefv(String article_brief) {
		this.article_brief = article_brief;
	}

	public String getHtml_url() {
		return html_url;
	}

	public void setHtml_url(String html_url) {
		this.html_url = html_url;
	}

	public String getPublish_time() {
		return publish_time;
	}

	public void setPublish_time(String publish_time) {
		this.publish_time = publish_time;
	}

	public String getNow_view_count() {
		return now_view_count;
	}

	public void setNow_view_count(String now_view_count) {
		this.now_view_count = now_view_count;
	}

	public String getNow_agree_count() {
		return now_agree_count;
	}

	public void setNow_agree_count(String now_agree_count) {
		this.now_agree_count = now_agree_count;
	}

	public String getArticle_collect_count() {
		return article_collect_count;
	}

	public void setArticle_collect_count(String article_collect_count) {
		this.article_collect_count = article_collect_count;
	}

	public String getArticle_share_count() {
		return article_share_count;
	}

	public void setArticle_share_count(String article_share_count) {
		this.article_share_count = article_share_count;
	}

	public String getIs_hot() {
		return is_hot;
	}

	public void setIs_hot(String is_hot) {
		this.is_hot = is_hot;
	}

	public List<String> getUrlLists() {
		return urlLists;
	}

	public void setUrlLists(List<String> urlLists) {
		this.urlLists = urlLists;
	}

	public String getIs_new() {
		return is_new;
	}

	public void setIs_new(String is_new) {
		this.is_new = is_new;
	}

	public String getIs_special() {
		return is_special;
	}

	public void setIs_special(String is_special) {
		this.is_special = is_special;
	}

	public String getArticle_origin() {
		return article_origin;
	}

	public void setArticle_origin(String article_origin) {
		this.article_origin = article_origin;
	}

	/**
	 * The stored reference is returned, so a caller that adds to this list changes the record
	 * directly.
	 */
	public List<String> getDatas_attention() {
		return datas_attention;
	}

	public void setDatas_attention(List<String> datas_attention) {
		this.datas_attention = datas_attention;
	}

	public String getArticle_id() {
		return article_id;
	}

	public void setArticle_id(String article_id) {
		this.article_id = article_id;
	}
}
