/*
 * Merges a batch of freshly loaded news into the top of a list and shows a banner with the result:
 * the count of new items, an up-to-date note, or a no-data note. The two overloads do the same
 * work. One is for a plain adapter over YSNews, and the other is for a mixed adapter whose rows
 * MultipleItemBuilder builds from the news. Each call shows the banner view and posts a task that
 * slides it out and hides it 4 seconds later.
 */
package com.renberix.topnews.ui.fragment.second;

import android.content.Context;
import android.os.Handler;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.renberix.topnews.R;
import com.renberix.topnews.model.YSNews;
import com.renberix.topnews.model.request.NewsSpanItem;
import com.renberix.topnews.ui.adapter.NewsMultiTypeAdapter;
import com.renberix.topnews.ui.fragment.fifth.MultipleItemBuilder;

import java.util.List;

//列表刷新后合并新数据，并显示更新条数提示
public class ListRefreshHelper {
    /**
     * oldDatas must be the list the adapter displays, because new items are added to it in place
     * and the adapter is told only the inserted range. newDatas is only read (its size and its
     * contents for addAll), never changed.
     */
    public static void listRefresh(Context context, boolean isRecommendAdv, View ll_update_item_nums, TextView tv_update_item_nums, BaseQuickAdapter<YSNews, BaseViewHolder> adapter, List<YSNews> newDatas, List<YSNews> oldDatas){
        if(newDatas!=null&&newDatas.size()>0){
            // For example, 5 new items give the text 示例资讯引擎为您推荐5条更新.
            tv_update_item_nums.setText("示例资讯引擎为您推荐"+newDatas.size()+"条更新");
            ll_update_item_nums.setVisibility(View.VISIBLE);
            // The no-argument Handler posts to the Looper of the calling thread, so this method
            // must run on a thread with a Looper, normally the main thread, where views can be
            // touched. After 4000 ms the slide_top_out animation starts and the view is set to
            // GONE at once.
            new Handler().postDelayed(new Runnable() {
                public void run() {
                    Animation anim = AnimationUtils.loadAnimation(context,R.anim.slide_top_out);
                    ll_update_item_nums.startAnimation(anim);
                    ll_update_item_nums.setVisibility(View.GONE);
                }
            }, 4000);

            // With isRecommendAdv, the new items are inserted after position 0, a header.
            // Example: 3 new items give notifyItemRangeInserted(1, 3). Items that take the place
            // of the empty view (the list was empty) redraw the whole list.
            if(isRecommendAdv){
                //把集合混合原集合第一个
                oldDatas.addAll(0,newDatas);
                //刷新 不。用 +1 避免刷新头
                adapter.notifyItemRangeInserted(1,newDatas.size());
            }else{
                //把集合混合原集合第一个
                oldDatas.addAll(0,newDatas);
                //刷新
                adapter.notifyItemRangeInserted(0,newDatas.size());
            }
            if(oldDatas.size()==newDatas.size()){
                adapter.notifyDataSetChanged();
            }
        }else{
            // Nothing new arrived. The text says the list is already current if it holds at least
            // one item, and says there is no data when oldDatas is empty or null.
            if(oldDatas!=null&&oldDatas.size()>=1){
                tv_update_item_nums.setText("示例资讯引擎：已是最新数据啦！");
            }else{
                tv_update_item_nums.setText("示例资讯引擎：暂无数据！");
            }
            ll_update_item_nums.setVisibility(View.VISIBLE);
            new Handler().postDelayed(new Runnable() {
                public void run() {
                    Animation anim = AnimationUtils.loadAnimation(context,R.anim.slide_top_out);
                    ll_update_item_nums.startAnimation(anim);
                    ll_update_item_nums.setVisibility(View.GONE);
                }
            }, 4000);
        }

    }
    //混合 列表
    public static void listRefresh(Context context, boolean isRecommendAdv, View ll_update_item_nums, TextView tv_update_item_nums, NewsMultiTypeAdapter adapter, List<YSNews> newDatas, List<NewsSpanItem> oldDatas){
        // Same flow as the overload above, but oldDatas holds display rows, so the news are first
        // turned into rows before insertion. The inserted range is still counted by
        // newDatas.size().
        if(newDatas!=null&&newDatas.size()>0){
            tv_update_item_nums.setText("示例资讯引擎为您推荐"+newDatas.size()+"条更新");
            ll_update_item_nums.setVisibility(View.VISIBLE);
            new Handler().postDelayed(new Runnable() {
                public void run() {
                    Animation anim = AnimationUtils.loadAnimation(context,R.anim.slide_top_out);
                    ll_update_item_nums.startAnimation(anim);
                    ll_update_item_nums.setVisibility(View.GONE);
                }
            }, 4000);
            // One row is built per new item, inserted as in the overload above.
            if(isRecommendAdv){
                //把集合混合原集合第一个
                oldDatas.addAll(0, MultipleItemBuilder.getMultipleItemData(context,newDatas));
                //刷新 不。用 +1 避免刷新头
                adapter.notifyItemRangeInserted(1,newDatas.size());
            }else{
                //把集合混合原集合第一个
                oldDatas.addAll(0,MultipleItemBuilder.getMultipleItemData(context,newDatas));
                //刷新
                adapter.notifyItemRangeInserted(0,newDatas.size());
            }
            if(oldDatas.size()==newDatas.size()){
                adapter.notifyDataSetChanged();
            }
        }else{
            if(oldDatas!=null&&oldDatas.size()>=1){
                // Unlike the plain overload, the mixed list is redrawn in full even when nothing
                // new arrived.
                adapter.notifyDataSetChanged();
                tv_update_item_nums.setText("示例资讯引擎：已是最新数据啦！");
            }else{
                tv_update_item_nums.setText("示例资讯引擎：暂无数据！");
            }
            ll_update_item_nums.setVisibility(View.VISIBLE);
            new Handler().postDelayed(new Runnable() {
                public void run() {
                    Animation anim = AnimationUtils.loadAnimation(context,R.anim.slide_top_out);
                    ll_update_item_nums.startAnimation(anim);
                    ll_update_item_nums.setVisibility(View.GONE);
                }
            }, 4000);
        }

    }

}
