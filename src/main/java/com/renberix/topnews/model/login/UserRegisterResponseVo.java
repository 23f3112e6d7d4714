/*
 * Registration or login response that extends MessageResponseVo and adds the user's uuid and name,
 * a category list, a page of article news wrapped in MessageResultVo, and two flags kept as
 * strings.
 */
package com.renberix.topnews.model.login;

import com.renberix.topnews.model.base.MessageResponseVo;
import com.renberix.topnews.model.base.MessageResultVo;

import java.io.Serializable;
import java.util.List;

/**
 * Java serialization of this object fails with NotSerializableException unless the messageNews
 * object and every categorylist element are serializable too.
 */
public class UserRegisterResponseVo extends MessageResponseVo implements Serializable{
    /**
     * 用户的唯一标示
     */
    public String uuid;
    /**
     * 用户名称
     */
    public String userName;

    /**
     * Raw List with no element type, so callers must cast each element to whatever the response
     * actually holds.
     */
    public List categorylist;

    public MessageResultVo<ArticleNewsVO> messageNews;

    /**
     * is_exist and is_bind_wx are strings, not booleans, so compare them as text.
     */
    public String is_exist;

    public String is_bind_wx;

    public String getIs_exist() {
        return is_exist;
    }

    public void setIs_exist(String is_exist) {
        this.is_exist = is_exist;
    }

    public String getIs_bind_wx() {
        return is_bind_wx;
    }

    public void setIs_bind_wx(String is_bind_wx) {
        this.is_bind_wx = is_bind_wx;
    }

    public String getUuid() {
        return uuid;
    }

    public void setUuid(String uuid) {
        this.uuid = uuid;
    }

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public List getCategorylist() {
        return categorylist;
    }

    public void setCategorylist(List categorylist) {
        this.categorylist = categorylist;
    }

    public MessageResultVo<ArticleNewsVO> getMessageNews() {
        return messageNews;
    }

    public void setMessageNews(MessageResultVo<ArticleNewsVO> messageNews) {
        this.messageNews = messageNews;
    }

}
