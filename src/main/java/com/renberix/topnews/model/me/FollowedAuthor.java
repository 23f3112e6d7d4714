/*
 * Plain holder of four string fields for one followed author, with no logic.
 */
package com.renberix.topnews.model.me;

/**
 * One followed author in the follow list.
 */
public class FollowedAuthor {
    public String authorId;
    public String authorLogoUrl;
    public String authorName;
    public String followCount;
}
