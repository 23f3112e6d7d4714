/*
 * Each setter stores its value unchanged, and fields never set stay null.
 */
package com.renberix.topnews.model.custombean;

/**
 * One request body for share, author follow and article like. status is "1" to do, "0" to undo.
 */
public class ArticleShareRequest {
    private String user_id;
    private String article_id;
    private String device_id;
    private String author_id;
    /**
     * A string, so set "1" or "0" as text; for example status "0" with an author_id undoes a
     * follow.
     */
    private String status;

    public String getUser_id() {
        return user_id;
    }

    public void setUser_id(String user_id) {
        this.user_id = user_id;
    }

    public String getArticle_id() {
        return article_id;
    }

    public void setArticle_id(String article_id) {
        this.article_id = article_id;
    }

    public String getDevice_id() {
        return device_id;
    }

    public void setDevice_id(String device_id) {
        this.device_id = device_id;
    }

    public String getAuthor_id() {
        return author_id;
    }

    public void setAuthor_id(String author_id) {
        this.author_id = author_id;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }
}
