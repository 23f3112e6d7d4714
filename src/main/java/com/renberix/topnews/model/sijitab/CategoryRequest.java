/*
 * Holds four public string fields for a food category request. There are no defaults, so any field
 * left unset stays null.
 */
package com.renberix.topnews.model.sijitab;

/**
 * Request of a food category page. type is "1" for 最热 and "" for 最新; rowNumId and pageNo are
 * the cursors of the last reply ("0" for the first page).
 */
public class CategoryRequest {
    public String categoryId;
    public String rowNumId;
    public String pageNo;
    public String type;
}
