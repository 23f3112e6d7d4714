/*
 * Holds one page of followed authors as FollowedAuthor items, with the next page number and the
 * hasNext flag both kept as strings.
 */
package com.renberix.topnews.model.me;

import java.util.List;

/**
 * A page of the authors the user follows. pageNo is the page to request next.
 */
public class AuthorUserFollowOutVo {
    public String resultCode;
    public String pageNo;
    public List<FollowedAuthor> data;
    private String hasNext;

    public String getHasNext() {
        return hasNext;
    }

    public void setHasNext(String hasNext) {
        this.hasNext = hasNext;
    }
}
