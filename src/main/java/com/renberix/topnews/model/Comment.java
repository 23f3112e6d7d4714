/*
 * Comment record with counters, timing values and three nested holder types, all as public fields
 * with no accessors.
 */
package com.renberix.topnews.model;

import java.util.List;

public class Comment {

    public long time;
    public String content;
    public long updateTime;
    public int replyCount;
    public int level;
    public int sort;
    public int floor;
    public Author author;
    public Attachments attachments;
    public User user;
    public int likeCount;

    public static class Author {
        public long userId;
        public String userName;
        public String avatarUrl;
    }

    public static class User {
        public String avatar;
        public String nickname;
    }

    public static class Attachments {
        /**
         * The wildcard element type lets callers read items only as Object.
         */
        public List<?> items;
    }

}
