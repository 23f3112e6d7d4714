/*
 * Single callback that takes a list of NewsItem on a successful load.
 */
package com.renberix.topnews.view;

import com.renberix.topnews.model.NewsItem;
import java.util.List;

public interface NewsListCallback {

    void onGetNewsListSuccess(List<NewsItem> list);

}
