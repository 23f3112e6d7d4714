/*
 * Binds YSNews items into the ys_item_news layout for several news types. Rows can show an
 * expandable text block, and a delete icon when the list comes from the read-history or
 * share-history screen. convert picks a layout by n_type, with types "5"/"6" as big images, "7" as
 * expandable text, and all other types by URL count. The delete icon opens a DeleteDialog, and
 * from there deleteArticle posts a request to the endpoint chosen by from. On success, removeItem
 * updates mData and the empty or header views. The expand state of text rows is kept per layout
 * position through the ExpandListener callbacks.
 */
package com.renberix.topnews.ui.adapter;

import android.support.v7.widget.RecyclerView;
import android.util.SparseArray;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.lcodecore.tkrefreshlayout.TwinklingRefreshLayout;
import com.renberix.topnews.R;
import com.renberix.topnews.constants.AppConstants;
import com.renberix.topnews.listener.NoDoubleTouchListener;
import com.renberix.topnews.model.YSNews;
import com.renberix.topnews.model.me.DeleteArticleInVO;
import com.renberix.topnews.model.me.DeleteArticleOutVO;
import com.renberix.topnews.net.ExceptionHandle;
import com.renberix.topnews.net.HttpCallback;
import com.renberix.topnews.net.HttpClient;
import com.renberix.topnews.theme.colorUi.util.ThemeUtils;
import com.renberix.topnews.user.UserDatabase;
import com.renberix.topnews.utils.JsonUtils;
import com.renberix.topnews.utils.ToastUtils;
import com.renberix.topnews.widget.DeleteDialog;
import com.renberix.topnews.widget.ExpandableTextView;
import com.renberix.topnews.widget.network.NetworkStateView;

import java.util.ArrayList;
import java.util.List;

/**
 * 新闻列表适配器，支持删除阅读和分享记录
 */

public class YSNewsListAdapter extends BaseQuickAdapter<YSNews, BaseViewHolder> implements ExpandableTextView.ExpandListener {

    /**
     * Width of the expandable text view, captured once after layout. It stays 0 until the first
     * posted measurement runs.
     */
    private int textWidth;
    /**
     * Maps a layout position to an ExpandableTextView state, so a recycled text row reopens
     * expanded or shrunk as the user left it.
     */
    private SparseArray<Integer> expandStates=new SparseArray<>();
    /**
     * Source-screen code read on every bind and every delete. Only requestCodeLogin and
     * requestCodeShare enable the delete icon and an endpoint.
     */
    private int from;

    public YSNewsListAdapter(List<YSNews> data) {
        super(R.layout.ys_item_news, data);
    }

    @Override
    protected void convert(final BaseViewHolder holder, final YSNews news) {
        ThemeUtils.changeTheme(holder.convertView,mContext.getTheme());
        hideAllViews(holder);
        // The delete icon is shown only for the two history sources, after hideAllViews has hidden
        // it.
        if (from == AppConstants.requestCodeLogin || from == AppConstants.requestCodeShare) {
            holder.setVisible(R.id.iv_delete_item, true);
        }
        holder.getView(R.id.tvTitle).setVisibility(View.VISIBLE);
        holder.getView(R.id.ll_card_background).setBackgroundResource(R.color.white);
        // Types "5" and "6" use the card background and the big image loaded from the first URL.
        // Type "7" is text only, and every other type falls through to the URL-count layouts.
        if ("5".equals(news.n_type) || "6".equals(news.n_type)) {
            holder.getView(R.id.ll_card_background).setBackgroundResource(R.drawable.card_background);
            Glide.with(mContext).load(news.urlLists.get(0)).
                    centerCrop()
                    .placeholder(R.drawable.loading_webp)
                    .dontAnimate()
                    .into((ImageView) holder.getView(R.id.ivBigImg));
            holder.getView(R.id.v_divider_top).setVisibility(View.GONE);
            holder.getView(R.id.v_divider_bottom2).setVisibility(View.VISIBLE);
            holder.setVisible(R.id.rlBigImg, true);
        }else if ("7".equals(news.n_type)) {
            final ExpandableTextView expandView = holder.getView(R.id.etv);
            holder.setVisible(R.id.ll_duanzi,true);
            holder.setVisible(R.id.v_divider_bottom2,true);
            holder.getView(R.id.ll_card_background).setBackgroundResource(R.drawable.card_background);
            expandView.setText(news.article_brief);
            // post defers the read until after layout, when getWidth returns a real size. As a
            // result, the first text row bound still passes 0 to updateForRecyclerView below, and
            // later binds get the measured width.
            if(textWidth == 0){
                expandView.post(new Runnable() {
                    @Override
                    public void run() {
                        textWidth = expandView.getWidth();
                    }
                });
            }
            // The position stored in the tag is the key that onExpand and onShrink write back to
            // expandStates.
            expandView.setTag(holder.getLayoutPosition());
            // A position with no saved entry defaults to STATE_SHRINK.
            Integer state = expandStates.get(holder.getLayoutPosition());
            expandView.updateForRecyclerView(news.article_brief,textWidth,state == null?ExpandableTextView.STATE_SHRINK:state);
            expandView.setExpandListener(this);
            // Text rows hide the view count and the title, which was made visible above for every
            // type.
            holder.getView(R.id.tvCommentCount).setVisibility(View.GONE);
            holder.getView(R.id.v_divider_top).setVisibility(View.GONE);
            holder.getView(R.id.v_divider_bottom2).setVisibility(View.VISIBLE);
            holder.getView(R.id.tvTitle).setVisibility(View.GONE);
        } else{
            holder.getView(R.id.v_divider_top).setVisibility(View.VISIBLE);
            // A null or empty URL list shows no image. One URL uses the right-hand thumbnail with
            // viewFill, and two or more use the three-image strip.
            if (news.urlLists != null && news.urlLists.size() > 0) {
                if (news.urlLists.size() == 1) {
                    Glide.with(mContext).load(news.urlLists.get(0))
                            .centerCrop()
                            .placeholder(R.drawable.loading_webp)
                            .dontAnimate()
                            .into((ImageView) holder.getView(R.id.ivRightImg1));
                    holder.setVisible(R.id.rlRightImg, true).setVisible(R.id.viewFill, true);
                }
                else {
                    holder.setVisible(R.id.llCenterImg, true);
                    // With exactly two URLs, the third image gets a null load, which clears a
                    // recycled row's old picture and shows the placeholder.
                    try {
                        Glide.with(mContext).load(news.urlLists.get(0))
                                .centerCrop()
                                .placeholder(R.drawable.loading_webp)
                                .dontAnimate()
                                .into((ImageView) holder.getView(R.id.ivCenterImg1));
                        Glide.with(mContext).load(news.urlLists.get(1))
                                .centerCrop()
                                .placeholder(R.drawable.loading_webp)
                                .dontAnimate()
                                .into((ImageView) holder.getView(R.id.ivCenterImg2));
                        Glide.with(mContext).load(news.urlLists.size() > 2 ? news.urlLists.get(2) : null)
                                .centerCrop()
                                .placeholder(R.drawable.loading_webp)
                                .dontAnimate()
                                .into((ImageView) holder.getView(R.id.ivCenterImg3));
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        }

        holder.setText(R.id.tvTitle, news.title)
                .setText(R.id.tvAuthorName, news.article_origin)
                .setText(R.id.tvCommentCount, news.now_view_count + "阅读")
                .setText(R.id.tvTime, news.publish_time);
        // The listener is attached on every bind, so it always captures the current holder and
        // news. It returns false, so the touch is not consumed.
        holder.getView(R.id.iv_delete_item).setOnTouchListener(new NoDoubleTouchListener() {
            @Override
            public boolean onNoDoubleTouch(View v, MotionEvent event) {
                final DeleteDialog deleteDialog = new DeleteDialog(mContext);
                // Both dialog choices call deleteArticle and differ only in the all flag.
                deleteDialog.setOnButtonClickListener(new DeleteDialog.OnButtonClickListener() {
                    @Override
                    public void deleteOne() {
                        deleteArticle(holder,false,news);
                    }
                    @Override
                    public void deleteAll() {
                        deleteArticle(holder,true,news);
                    }
                });
                deleteDialog.show();
                return false;
            }
        });
        if (news.isCommend != null && news.isCommend.equals("1")) {
            holder.setVisible(R.id.iv_small_tint_recommend, true);
        }
        if (news.is_hot != null && news.is_hot.equals("1")) {
            holder.setVisible(R.id.iv_small_tint_hot, true);
        }
        if (news.is_new != null && news.is_new.equals("1")) {
            holder.setVisible(R.id.iv_small_tint_new, true);
        }
        if (news.is_special != null && news.is_special.equals("1")) {
            holder.setVisible(R.id.iv_small_tint_zhuan, true);
        }

    }

    /**
     * Builds the delete request from the stored user id. A single delete sends the one article id,
     * while deleting all leaves article_ids unset and sends only the user id. If from is neither
     * history source, the method returns before any request is sent.
     */
    private void deleteArticle(final BaseViewHolder holder, final boolean all, final YSNews news) {
        DeleteArticleInVO deleteArticleInVO = new DeleteArticleInVO();
        deleteArticleInVO.setUser_id(UserDatabase.getInstance(mContext).getUserId());
        if(!all){
            List<String> list = new ArrayList<>();
            list.add(news.getArticle_id());
            deleteArticleInVO.setArticle_ids(list);
        }
        String url;
        if(from == AppConstants.requestCodeShare){
            url = "https://www.newsapp.example/health-mobile-web/articleShare/mobile/deleteUserArticleShareRels";
        }else if(from == AppConstants.requestCodeLogin){
            url = "https://www.newsapp.example/health-mobile-web/articleRead/mobile/deleteUserArticleReadRels";
        }else {
            return;
        }
        // The body is serialized with objectToJsonNoAES and posted to the chosen URL. Any failure
        // only shows a toast, and the list stays unchanged.
        HttpClient.startPostDialog(mContext,
                JsonUtils.objectToJsonNoAES(deleteArticleInVO),
                url,
                new HttpCallback() {
                    @Override
                    public void success(String response) {
                        DeleteArticleOutVO deleteArticleOutVO = JsonUtils.json2ObjectNoAES(response, DeleteArticleOutVO.class);
                        if (deleteArticleOutVO != null) {
                            ToastUtils.showToast(deleteArticleOutVO.getReason());
                            // The server's reason is shown either way, but rows are removed only
                            // when resultCode is exactly "true".
                            if("true".equals(deleteArticleOutVO.getResultCode())){
                                removeItem(holder, all);
                            }
                        }
                    }

                    @Override
                    public void failure(ExceptionHandle.ResponeThrowable responeThrowable) {
                        ToastUtils.showToast("删除失败");
                    }
                });
    }

    /**
     * The holder's layout position includes header rows, so the header count is subtracted to
     * index mData. For example, with one header and layout position 3, mData index 2 is removed
     * and position 3 is notified. Deleting all clears mData instead.
     */
    private void removeItem(BaseViewHolder holder, boolean all) {
        int adapterPosition = holder.getLayoutPosition();
        int headerLayoutCount = getHeaderLayoutCount();
        if(!all){
            mData.remove(adapterPosition-headerLayoutCount);
            notifyItemRemoved(adapterPosition);
        }else {
            mData.clear();
            notifyDataSetChanged();
        }


        //判断数据为空的情况需要区分，是否有刷新动画等
        if(mData.size() == 0){
            notifyDataSetChanged();
            View emptyView = getEmptyView();
            // The empty view is cast to ViewGroup, and its first child is expected to be a
            // NetworkStateView. Any other child skips the empty-state handling.
            View childView = ((ViewGroup) emptyView).getChildAt(0);
            if(childView != null && childView instanceof NetworkStateView){
                RecyclerView recyclerView = getRecyclerView();
                if(recyclerView == null){
                    return;
                }
                ViewParent swipeRefreshLayout = recyclerView.getParent();
                // Inside a TwinklingRefreshLayout that has headers, the first header child is made
                // visible and the state view shows success. Without headers, the state view gets
                // the refresh layout in its showEmpty call, and other parents use the plain
                // showEmpty.
                if(swipeRefreshLayout instanceof TwinklingRefreshLayout){
                    if(getHeaderLayoutCount() > 0){
                        notifyItemChanged(0);
                        getHeaderLayout().getChildAt(0).setVisibility(View.VISIBLE);
                        ((NetworkStateView) childView).showSuccess();
                    }else {
                        ((NetworkStateView) childView).showEmpty(((TwinklingRefreshLayout) swipeRefreshLayout));
                    }
                }else {
                    ((NetworkStateView) childView).showEmpty();
                }
            }
        }
    }

    /**
     * Hides the dividers, the text block and the delete icon along with the images and badges, so
     * convert must turn back on exactly what each type needs.
     */
    private void hideAllViews(BaseViewHolder holder) {
        holder.setVisible(R.id.viewFill, false)
                .setVisible(R.id.llCenterImg, false)
                .setVisible(R.id.rlBigImg, false)
                .setVisible(R.id.llVideo, false)
                .setVisible(R.id.rlRightImg, false)
                .setVisible(R.id.iv_small_tint_hot,false)
                .setVisible(R.id.iv_small_tint_new,false)
                .setVisible(R.id.iv_small_tint_zhuan,false)
                .setVisible(R.id.iv_small_tint_recommend,false)
                .setVisible(R.id.ll_duanzi,false)
                .setVisible(R.id.v_divider_top,false)
                .setVisible(R.id.v_divider_bottom2,false)
                .setVisible(R.id.iv_delete_item,false);
    }

    /**
     * Both callbacks store the view's current state under its tagged position. A tag that is
     * missing or not an Integer is ignored.
     */
    @Override
    public void onExpand(ExpandableTextView view) {
        Object object = view.getTag();
        if(object != null && object instanceof Integer){
            expandStates.put((Integer) object,view.getExpandState());
        }
    }

    @Override
    public void onShrink(ExpandableTextView view) {
        Object object = view.getTag();
        if(object != null && object instanceof Integer){
            expandStates.put((Integer) object,view.getExpandState());
        }
    }

    public int getmFrom() {
        return from;
    }

    /**
     * Must be set before rows are bound and before any delete, since convert and deleteArticle
     * read it at that time.
     */
    public void setmFrom(int from) {
        this.from = from;
    }
}
