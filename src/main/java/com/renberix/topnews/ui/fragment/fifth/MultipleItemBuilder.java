/*
 * Wraps each YSNews in a NewsSpanItem for a multi-type list, choosing the item type from the
 * entry's n_type and giving every item SPAN_FOUR.
 */
package com.renberix.topnews.ui.fragment.fifth;

import android.content.Context;

import com.renberix.topnews.model.YSNews;
import com.renberix.topnews.model.request.NewsSpanItem;

import java.util.ArrayList;
import java.util.List;

public class MultipleItemBuilder  {

    private static  final  String avatarUrl = "https://avatars.example/u/0000000?v=3&s=460";
    private static final String authorLogin = "sample_author";

    private MultipleItemBuilder(){}

    /**
     * Returns a new list in input order; a null input gives an empty list, never null. A null
     * element inside the list would throw when its n_type is read.
     */
    public static List<NewsSpanItem> getMultipleItemData(Context context,List<YSNews> ysNewses){
        List<NewsSpanItem> newsSpanItems = new ArrayList<>();

           if(ysNewses != null){
              int sizeCount = ysNewses.size();
               for(int i = 0 ;i < sizeCount;i++){
                   YSNews ysNews = ysNewses.get(i);
                   // Putting the literal first means a null n_type falls through to ITEM_TYPE_TEN
                   // instead of throwing.
                   if("8".equals(ysNews.getN_type())){
                       newsSpanItems.add(new NewsSpanItem(NewsSpanItem.ITEM_TYPE_ELEVEN,NewsSpanItem.SPAN_FOUR, ysNews));
                   }else{
                       newsSpanItems.add(new NewsSpanItem(NewsSpanItem.ITEM_TYPE_TEN,NewsSpanItem.SPAN_FOUR, ysNews));

                   }
               }
           }
        return newsSpanItems;
    }
}
