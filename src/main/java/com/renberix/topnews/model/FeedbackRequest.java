/*
 * Feedback payload with a user id, text, contact details and two parallel picture lists; the
 * accessors are named user_id and contact_way over camelCase fields.
 */
package com.renberix.topnews.model;

import java.util.List;

public class FeedbackRequest {

	public String userId;
	public String content;//	反馈内容
	public String contactWay;//	联系方式
	/**
	 * Nothing here keeps pictures and pictureNames the same length or order, so any pairing of a
	 * picture with its name by index is left to the caller.
	 */
	public List<String> pictures;//	反馈图片列表
	public List<String> pictureNames;//	反馈图片列表中文件名称

	public String getUser_id() {
		return userId;
	}

	public void setUser_id(String userId) {
		this.userId = userId;
	}

	public String getContent() {
		return content;
	}

	public void setContent(String content) {
		this.content = content;
	}

	public String getContact_way() {
		return contactWay;
	}

	public void setContact_way(String contactWay) {
		this.contactWay = contactWay;
	}

	public List<String> getPictures() {
		return pictures;
	}

	public void setPictures(List<String> pictures) {
		this.pictures = pictures;
	}

	public List<String> getPictureNames() {
		return pictureNames;
	}

	public void setPictureNames(List<String> pictureNames) {
		this.pictureNames = pictureNames;
	}
}
