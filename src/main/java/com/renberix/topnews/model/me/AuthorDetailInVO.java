/*
 * Carries the three ids sent when asking for an author's details, with no logic of its own.
 */
package com.renberix.topnews.model.me;

/**
 * Request of an author's details. The callers assign the fields directly.
 */
public class AuthorDetailInVO {
    public String author_id;
    public String device_id;
    public String user_id;
}
