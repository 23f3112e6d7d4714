/*
 * One page of comments: a total, a hasMore flag and the comment list.
 */
package com.renberix.topnews.model;

import java.util.List;

public class CommentPage {

    public boolean hasMore;
    public int total;
    public List<Comment> comments;

}
