/*
 * Callback that receives the list of news items once login data has loaded successfully.
 */
package com.renberix.topnews.model.login;

import com.renberix.topnews.model.NewsItem;

import java.util.List;

public interface LoginDataListener {
    void onGetLoginDataSuccess(List<NewsItem> _itemList);
}
