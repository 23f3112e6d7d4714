/*
 * Holds the author-details reply. The public fields are read and written directly, while author_id
 * alone sits behind a getter and setter.
 */
package com.renberix.topnews.model.me;

/**
 * Reply of getAuthorDetails. is_follow is "1" when the user follows the author; is_follow and
 * follow_count are updated locally after a follow or unfollow.
 */
public class AuthorDetailOutVO {
    public String resultCode;
    public String author_name;
    public String author_logo_url;
    public String is_follow;
    public String follow_count;
    private String author_id;

    public String getAuthor_id() {
        return author_id;
    }

    public void setAuthor_id(String author_id) {
        this.author_id = author_id;
    }
}
