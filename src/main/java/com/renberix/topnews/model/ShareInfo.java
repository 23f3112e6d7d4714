/*
 * Share details: ids, title, link, description and image URL as public string fields with
 * accessors.
 */
package com.renberix.topnews.model;

public class ShareInfo {

	public String uuId;
	public String articleId;

	public String title;
	public String link;
	public String desc;
	public String imgUrl;

	/**
	 * Only articleId gets an underscored accessor name, article_id; uuId keeps its camelCase
	 * spelling, so bean-based mapping sees the two ids under different naming styles.
	 */
	public String getArticle_id() {
		return articleId;
	}

	public void setArticle_id(String articleId) {
		this.articleId = articleId;
	}

	public String getUuId() {
		return uuId;
	}

	public void setUuId(String uuId) {
		this.uuId = uuId;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getLink() {
		return link;
	}

	public void setLink(String link) {
		this.link = link;
	}

	public String getDesc() {
		return desc;
	}

	public void setDesc(String desc) {
		this.desc = desc;
	}

	public String getImgUrl() {
		return imgUrl;
	}

	public void setImgUrl(String imgUrl) {
		this.imgUrl = imgUrl;
	}
}
