/*
 * Banner data holder: public fields read directly or through getter/setter pairs whose names use
 * underscores (getVideo_url, getBanner_src, getTitle_name) while the fields themselves are
 * camelCase.
 */
package com.renberix.topnews.model;

public class Banner {

	public String remark;//	备注
	public String titleName;//	标题
	public String videoUrl;//	视频播放地址
	public String type;//banner类型

	public String getVideo_url() {
		return videoUrl;
	}

	public void setVideo_url(String videoUrl) {
		this.videoUrl = videoUrl;
	}

	public String getType() {
		return type;
	}

	public void setType(String type) {
		this.type = type;
	}

	/**
	 * bannerSrc and bannerUrl are exposed as banner_src and banner_url by their accessors, but
	 * both fields stay public, so callers can also bypass the accessors.
	 */
	public String bannerSrc;
	public String bannerUrl;

	public String getBanner_src() {
		return bannerSrc;
	}

	public void setBanner_src(String bannerSrc) {
		this.bannerSrc = bannerSrc;
	}

	public String getBanner_url() {
		return bannerUrl;
	}

	public void setBanner_url(String bannerUrl) {
		this.bannerUrl = bannerUrl;
	}

	public String getRemark() {
		return remark;
	}

	public void setRemark(String remark) {
		this.remark = remark;
	}

	public String getTitle_name() {
		return titleName;
	}

	public void setTitle_name(String titleName) {
		this.titleName = titleName;
	}
}
