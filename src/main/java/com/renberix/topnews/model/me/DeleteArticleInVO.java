/*
 * Carries the user id and the optional list of article ids for a history delete, each behind a
 * plain getter and setter.
 */
package com.renberix.topnews.model.me;

import java.util.List;

/**
 * Request to delete read or share history. Without article_ids the whole history is deleted.
 */
public class DeleteArticleInVO {
    private String user_id;
    private List<String> article_ids;

    public String getUser_id() {
        return user_id;
    }

    public void setUser_id(String user_id) {
        this.user_id = user_id;
    }

    public List<String> getArticle_ids() {
        return article_ids;
    }

    public void setArticle_ids(List<String> article_ids) {
        this.article_ids = article_ids;
    }
}
