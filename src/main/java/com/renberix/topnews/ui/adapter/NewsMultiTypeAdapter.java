/*
 * Binds NewsSpanItem entries to one of two row layouts chosen by item type: a news row and a
 * doctor question-and-answer row. For the Q&A row, convert parses JSON strings carried in the
 * item's news into text and image objects. It pairs thumbnail and full-size URLs for two
 * nine-image grids and makes the logo open a detail fragment through an EventBus event. For the
 * news row, it resets the optional views, then chooses a single big image, an expandable text
 * block, or a right or centre image strip from n_type and the URL count. Expand states of the text
 * blocks are kept per layout position in expandStates, written back through the onExpand and
 * onShrink callbacks this adapter registers.
 */
package com.renberix.topnews.ui.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.util.SparseArray;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseMultiItemQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.davemorrissey.labs.subscaleview.SubsamplingScaleImageView;
import com.lzy.ninegrid.ImageInfo;
import com.lzy.ninegrid.NineGridView;
import com.lzy.ninegrid.preview.NineGridViewClickAdapter;
import com.renberix.topnews.R;
import com.renberix.topnews.event.OpenFragmentEvent;
import com.renberix.topnews.listener.NoDoubleClickListener;
import com.renberix.topnews.model.YSNews;
import com.renberix.topnews.model.custombean.ArticleShareRequest;
import com.renberix.topnews.model.custombean.GreatFollowOutVO;
import com.renberix.topnews.model.request.DoctorConsultImagesVo;
import com.renberix.topnews.model.request.DoctorConsultVo;
import com.renberix.topnews.model.request.NewsSpanItem;
import com.renberix.topnews.net.ExceptionHandle;
import com.renberix.topnews.net.HttpCallback;
import com.renberix.topnews.net.HttpClient;
import com.renberix.topnews.theme.colorUi.util.ThemeUtils;
import com.renberix.topnews.ui.fragment.four.child.SelfFocusDoctorDetailFragment;
import com.renberix.topnews.user.UserDatabase;
import com.renberix.topnews.utils.DeviceUtils;
import com.renberix.topnews.utils.JsonUtils;
import com.renberix.topnews.utils.ScreenUtils;
import com.renberix.topnews.utils.text.RetweetUtils;
import com.renberix.topnews.widget.ExpandableTextView;

import java.util.ArrayList;
import java.util.List;

/**
 * Registers itself as the listener on each expandable text view it binds, which is how expand and
 * shrink taps reach expandStates.
 */
public class NewsMultiTypeAdapter extends BaseMultiItemQuickAdapter<NewsSpanItem, BaseViewHolder>
        implements ExpandableTextView.ExpandListener{

    /**
     * The caller's context, used here for Glide, theme lookup, grid adapters and requests instead
     * of the base class's mContext.
     */
    private Context context;
    /**
     * the width of the expandable text view
     */
    private int textWidth;

    /**
     * the expand state of each item, keyed by layout position
     */
    private SparseArray<Integer> expandStates = new SparseArray<>();

    public NewsMultiTypeAdapter(Context context, List<NewsSpanItem> data) {
        super(data);
        this.context=context;
        // convert switches on the same two constants, so a type added here also needs a case
        // there; otherwise its rows are inflated but left unfilled.
        addItemType(NewsSpanItem.ITEM_TYPE_TEN, R.layout.ys_item_news);
        addItemType(NewsSpanItem.ITEM_TYPE_ELEVEN, R.layout.ys_famous_doctor_item);
    }
    @Override
    protected void convert(BaseViewHolder helper, final NewsSpanItem item) {
        switch (helper.getItemViewType()) {
            case NewsSpanItem.ITEM_TYPE_ELEVEN:
                //资讯的作者

                //文字问答的作者信息
                hideAskerViews(helper);
                final DoctorConsultImagesVo newImgsVo;
                final DoctorConsultVo newVo;
                if(item.getNews()!=null) {
                    // The listener is replaced on every bind; a logo tap creates a detail fragment
                    // for this item's author_id and posts it in an OpenFragmentEvent on the
                    // default EventBus.
                    helper.getView(R.id.iv_author_url).setOnClickListener(new NoDoubleClickListener() {
                        @Override
                        public void onNoDoubleClick(View v) {

                            SelfFocusDoctorDetailFragment fragment = SelfFocusDoctorDetailFragment.newInstance();
                            fragment.setAuthor_id(item.getNews().author_id);
                            org.greenrobot.eventbus.EventBus.getDefault().post(new OpenFragmentEvent(fragment));
                        }
                    });
                    // Both fields are parsed as JSON here, article_thumbnail_url into the image
                    // URL lists and article_brief into the texts and names that drive the rest of
                    // the row.
                    newImgsVo = JsonUtils.json2ObjectNoAES(item.getNews().article_thumbnail_url, DoctorConsultImagesVo.class);
                    newVo=JsonUtils.json2ObjectNoAES(item.getNews().article_brief, DoctorConsultVo.class);
                    // Each full-text marker is set both ways from whether its text is empty, so a
                    // recycled row cannot keep the previous item's marker.
                    if(TextUtils.isEmpty(newVo.askerFullText)){
                        helper.setVisible(R.id.asker_text_qw,false);
                    }else{
                        helper.setVisible(R.id.asker_text_qw,true);
                    }
                    if(TextUtils.isEmpty(newVo.doctorFullText)){
                        helper.setVisible(R.id.doctor_text_qw,false);

                    }else{
                        helper.setVisible(R.id.doctor_text_qw,true);
                    }
                    // The asker block and its grid are only switched on here; hideAskerViews at
                    // the top of the case is what turns them off for items without an askerName.
                    if(!TextUtils.isEmpty(newVo.askerName)){
                        helper.setVisible(R.id.ll_asker,true);
                        helper.setVisible(R.id.nineGrid2,true);
                    }
                    // imageList feeds the doctor grid (nineGrid) and imageList2 the asker grid
                    // (nineGrid2).
                    ArrayList<ImageInfo> imageList = new ArrayList<ImageInfo>();
                    ArrayList<ImageInfo> imageList2 = new ArrayList<ImageInfo>();
                    List<String> urlsDoctorMin=newImgsVo.doctorThumbUrls;
                    List<String> urlsDoctorMid=newImgsVo.doctorImageUrls;
                    List<String> urlsAskerMin=newImgsVo.askerThumbUrls;
                    List<String> urlsAskerMid=newImgsVo.askerImageUrls;
                    // Thumbnails and big images are paired by index, and only when both lists are
                    // there and have the same length. For example, 3 and 3 give 3 entries, while 3
                    // and 2, or 3 and none, give none and the grid is left empty.
                    if (urlsDoctorMin != null && urlsDoctorMid != null) {
                        int size = urlsDoctorMin.size();
                        if (size == urlsDoctorMid.size()) {
                            for (int i = 0; i < size; i++) {
                                ImageInfo info = new ImageInfo();
                                info.setThumbnailUrl(urlsDoctorMin.get(i));
                                info.setBigImageUrl(urlsDoctorMid.get(i));
                                imageList.add(info);
                            }
                        }
                    }

                    if (urlsAskerMin != null && urlsAskerMid != null) {
                        int size = urlsAskerMin.size();
                        if (size == urlsAskerMid.size()) {
                            for (int i = 0; i < size; i++) {
                                ImageInfo info = new ImageInfo();
                                info.setThumbnailUrl(urlsAskerMin.get(i));
                                info.setBigImageUrl(urlsAskerMid.get(i));
                                imageList2.add(info);
                            }
                        }
                    }


                    // New click adapters are set on each bind, so the grids show the lists built
                    // for the current item rather than a recycled row's old images.
                    NineGridView nineGridView = helper.getView(R.id.nineGrid);
                    NineGridViewClickAdapter adapter = new NineGridViewClickAdapter(context, imageList);
                    nineGridView.setAdapter(adapter);
                    NineGridView nineGridView2 = helper.getView(R.id.nineGrid2);
                    NineGridViewClickAdapter adapter2 = new NineGridViewClickAdapter(context, imageList2);
                    nineGridView2.setAdapter(adapter2);

                    helper.setText(R.id.doctor_content, newVo.doctorContent);
                    helper.setText(R.id.tv_author_name, newVo.doctorName);
                    helper.setText(R.id.asker_content, newVo.askerContent);
                    helper.setText(R.id.tv_time, item.getNews().getPublish_time());
                    helper.setText(R.id.doctor_desc, newVo.doctorDesc);
                    // Order matters: this gets asker_content after the plain askerContent was set,
                    // so anything it writes to the view wins.
                    RetweetUtils.fillRetweetContent(newVo, context, (TextView) helper.getView(R.id.asker_content));
                    Glide.with(context).load(item.getNews().author_logo_url).centerCrop().placeholder(R.drawable.loading_webp).dontAnimate()
                            .into((ImageView) helper.getView(R.id.iv_author_url));
                }
                break;
            case NewsSpanItem.ITEM_TYPE_TEN:
                //资讯厅的布局
                if (item.getNews() != null) {
                    YSNews news = item.getNews();
                    ThemeUtils.changeTheme(helper.convertView, context.getTheme());
                    // Resets blocks, markers and dividers before the branches below turn on only
                    // what this item needs. The title and card background are restored right after
                    // because one branch hides the title and two change the background.
                    resetItemVisibility(helper);
                    helper.getView(R.id.tvTitle).setVisibility(View.VISIBLE);
                    helper.getView(R.id.ll_card_background).setBackgroundResource(R.color.white);
                    // The constant sits on the left, so a null n_type falls through to the default
                    // branch instead of throwing.
                    if ("5".equals(news.n_type) || "6".equals(news.n_type)) {
                        //只显示一张图片的样式
                        //首先把背景色变回来
                        helper.getView(R.id.ll_card_background).setBackgroundResource(R.drawable.card_background);
                        // Loads only the first URL, so urlLists must be non-null and non-empty for
                        // these two types; the default branch checks both.
                        Glide.with(context).load(news.urlLists.get(0)).centerCrop().placeholder(R.drawable.loading_webp).dontAnimate()
                                .into((ImageView) helper.getView(R.id.ivBigImg));
                        helper.getView(R.id.v_divider_top).setVisibility(View.GONE);
                        helper.getView(R.id.v_divider_bottom2).setVisibility(View.VISIBLE);
                        helper.setVisible(R.id.rlBigImg, true);
                    } else if ("7".equals(news.n_type)) {
                        //段子的样式
                        final ExpandableTextView expandableText = helper.getView(R.id.etv);
                        //一定要把topnew段子的布局显示出来
                        helper.setVisible(R.id.ll_duanzi, true);
                        helper.setVisible(R.id.v_divider_bottom2, true);
                        helper.getView(R.id.ll_card_background).setBackgroundResource(R.drawable.card_background);
                        expandableText.setText(news.article_brief);
                        // textWidth is measured once, from the first text view bound, by posting a
                        // read of its width to the view's queue. Rows bound before that runs pass
                        // 0, and every later row reuses the stored value.
                        if (textWidth == 0) {
                            expandableText.post(new Runnable() {
                                @Override
                                public void run() {
                                    textWidth = expandableText.getWidth();
                                }
                            });
                        }
                        // The tag carries the layout position so onExpand and onShrink know which
                        // expandStates entry to write.
                        expandableText.setTag(helper.getLayoutPosition());
                        // A position with no saved entry starts in the shrunk state.
                        Integer state = expandStates.get(helper.getLayoutPosition());
                        expandableText.updateForRecyclerView(news.article_brief, textWidth, state == null ? ExpandableTextView.STATE_SHRINK : state);
                        expandableText.setExpandListener(this);
                        helper.getView(R.id.tvCommentCount).setVisibility(View.GONE);
                        helper.getView(R.id.v_divider_top).setVisibility(View.GONE);
                        helper.getView(R.id.v_divider_bottom2).setVisibility(View.VISIBLE);
                        // The title hidden here is made visible again at the start of every
                        // news-row bind.
                        helper.getView(R.id.tvTitle).setVisibility(View.GONE);
                    } else {
                        // Only this default branch shows the top divider; the other two styles
                        // hide it and show the bottom divider instead.
                        helper.getView(R.id.v_divider_top).setVisibility(View.VISIBLE);
                        // A null or empty list gives a text-only row. One URL goes to the
                        // right-hand image, and two or more fill the centre strip; e.g. four URLs
                        // load the first three and ignore the fourth.
                        if (news.urlLists != null && news.urlLists.size() > 0) {
                            //布局逻辑：如果只有一张图片则只显示右侧大图，若有多图，显示中间多图。
                            if (news.urlLists.size() == 1) {
                                Glide.with(context).load(news.urlLists.get(0)).centerCrop().placeholder(R.drawable.loading_webp).dontAnimate()
                                        .into((ImageView) helper.getView(R.id.ivRightImg1));
                                helper.setVisible(R.id.rlRightImg, true).setVisible(R.id.viewFill, true);
                            } else {
                                helper.setVisible(R.id.llCenterImg, true);
                                // With exactly two URLs, ivCenterImg3 gets a null load, which clears
                                // a recycled row's old picture and shows the placeholder.
                                try {
                                    Glide.with(context).load(news.urlLists.get(0)).centerCrop().placeholder(R.drawable.loading_webp).dontAnimate()
                                            .into((ImageView) helper.getView(R.id.ivCenterImg1));
                                    Glide.with(context).load(news.urlLists.get(1)).centerCrop().placeholder(R.drawable.loading_webp).dontAnimate()
                                            .into((ImageView) helper.getView(R.id.ivCenterImg2));
                                    Glide.with(context).load(news.urlLists.size() > 2 ? news.urlLists.get(2) : null).centerCrop().placeholder(R.drawable.loading_webp).dontAnimate()
                                            .into((ImageView) helper.getView(R.id.ivCenterImg3));
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            }
                        }
                    }
                    // Filled for every n_type after the style branch, including title and read
                    // count even where the duanzi style hid those views.
                    helper.setText(R.id.tvTitle, news.title)
                            .setText(R.id.tvAuthorName, news.article_origin)
                            .setText(R.id.tvCommentCount, news.now_view_count + "阅读")
                            .setText(R.id.tvTime, news.publish_time);
                    //小样式的修改
                    if (news.isCommend != null && news.isCommend.equals("1"))
                        helper.setVisible(R.id.iv_small_tint_recommend, true);
                    // Each marker, like the recommend one above, is shown only when its flag
                    // equals "1"; null or any other value leaves it hidden from the reset.
                    if (news.is_hot != null && news.is_hot.equals("1"))
                        helper.setVisible(R.id.iv_small_tint_hot, true);
                    if (news.is_new != null && news.is_new.equals("1"))
                        helper.setVisible(R.id.iv_small_tint_new, true);
                    if (news.is_special != null && news.is_special.equals("1"))
                        helper.setVisible(R.id.iv_small_tint_zhuan, true);
                }
                break;

        }
    }

    /**
     * Toggles following the item's author. It sends status "0" when is_follow is "1" and "1"
     * otherwise, with the user id from UserDatabase and the device IMEI, then on a successful
     * reply updates the item and restyles tv_is_follow.
     */
    private void followAuthor(YSNews item, final NewsSpanItem authorItem, final BaseViewHolder helper){
        ArticleShareRequest authorFollowRequest=new ArticleShareRequest();
        authorFollowRequest.setUser_id(UserDatabase.getInstance(context).getUserId());
        authorFollowRequest.setAuthor_id(item.author_id);
        authorFollowRequest.setDevice_id(DeviceUtils.getInstance().getImei(context));
        if ("1".equals(item.is_follow)){
            //取消关注
            authorFollowRequest.setStatus("0");
        }else {
            authorFollowRequest.setStatus("1");
        }
        HttpClient.startPost(context, JsonUtils.objectToJsonNoAES(authorFollowRequest),
                "https://www.newsapp.example/health-mobile-web/authorFollow/mobile/doAuthorFollow", new HttpCallback() {
            @Override
            public void success(final String result) {
                GreatFollowOutVO outResult= JsonUtils.json2ObjectNoAES(result, GreatFollowOutVO.class);
                // A null parse result or a resultCode other than "true" leaves both the item and
                // the button unchanged.
                if (outResult==null || !"true".equals(outResult.resultCode))
                    return;
                // The returned articleOperationCount becomes the new is_follow, so the next call
                // sends the opposite status; "1" gives the gray followed style and anything else
                // the green follow style.
                authorItem.getNews().is_follow=outResult.articleOperationCount;
                if ("1".equals(outResult.articleOperationCount)){
                    helper.getView(R.id.tv_is_follow).setBackgroundResource(R.drawable.ys_doctor_focus_bt_gray);
                    helper.setText(R.id.tv_is_follow,"已关注");
                }else {
                    helper.getView(R.id.tv_is_follow).setBackgroundResource(R.drawable.ys_doctor_focus_bt_green);
                    helper.setText(R.id.tv_is_follow,"关注");
                }
            }
            @Override
            public void failure(ExceptionHandle.ResponeThrowable responeThrowable) {
                String errorMessage = responeThrowable.getMessage();
            }
        });
    }
    /**
     * 两张或四张图片时
     * 根据屏幕的宽度，动态设置ImageView和SubsamplingScaleImageView的宽高为屏幕宽度的一半
     */
    private static void applyHalfWidthLayout(Context context, ImageView imageView, SubsamplingScaleImageView imageViewSub) {
        // 获取screenWidth
        FrameLayout.LayoutParams subs = (FrameLayout.LayoutParams) imageViewSub.getLayoutParams();
        // Both views must sit in a FrameLayout for these casts. The params are changed in place
        // and take effect at the next layout pass; e.g. a 1080-pixel screen gives 540 by 540.
        FrameLayout.LayoutParams converParams = (FrameLayout.LayoutParams) imageView.getLayoutParams();
        subs.width = ScreenUtils.getScreenWidth(context) / 2;
        converParams.width = ScreenUtils.getScreenWidth(context) / 2;
        converParams.height = ScreenUtils.getScreenWidth(context) / 2;
        subs.height = ScreenUtils.getScreenWidth(context) / 2;
    }
    /**
     * 一张图片时
     * 根据屏幕的宽度，动态设置ImageView和SubsamplingScaleImageView的高度和宽度
     */
    private static void applyFullWidthLayout(Context context, ImageView imageView, SubsamplingScaleImageView imageViewSub) {
        // 获取screenWidth
        FrameLayout.LayoutParams subs = (FrameLayout.LayoutParams) imageViewSub.getLayoutParams();
        FrameLayout.LayoutParams converParams = (FrameLayout.LayoutParams) imageView.getLayoutParams();
        subs.width = ScreenUtils.getScreenWidth(context);
        converParams.width = ScreenUtils.getScreenWidth(context);
        // Height is 70 percent of the width, truncated by the int cast: a 1080-pixel screen gives
        // 1080 by 756, and 1081 gives 1081 by 756 (756.7 truncated).
        converParams.height = (int) (ScreenUtils.getScreenWidth(context) * 0.7);
        subs.height = (int) (ScreenUtils.getScreenWidth(context) * 0.7);
    }

    /**
     * 三张或五张以上图片时的布局
     * 根据屏幕的宽度，动态设置ImageView的宽高为屏幕宽度的三分之一
     */
    private static void applyThirdWidthLayout(Context context, ImageView imageView, SubsamplingScaleImageView imageViewSub) {
        // 获取screenWidth
        FrameLayout.LayoutParams subs = (FrameLayout.LayoutParams) imageViewSub.getLayoutParams();
        FrameLayout.LayoutParams converParams = (FrameLayout.LayoutParams) imageView.getLayoutParams();
        // Integer division drops the remainder: 1080 and 1081 both give 360 by 360.
        subs.width = ScreenUtils.getScreenWidth(context) / 3;
        converParams.width = ScreenUtils.getScreenWidth(context) / 3;
        converParams.height = ScreenUtils.getScreenWidth(context) / 3;
        subs.height = ScreenUtils.getScreenWidth(context) / 3;
    }

    /**
     * Runs first in the doctor case; the asker block is switched back on only for items with an
     * askerName.
     */
    private void hideAskerViews(BaseViewHolder helper){
        helper.setVisible(R.id.ll_asker,false);
        helper.setVisible(R.id.nineGrid2,false);
    }

    /**
     * 重置条目中各视图的可见性
     *
     * @param holder
     */
    private void resetItemVisibility(BaseViewHolder holder) {
        // Hides the blocks, markers and dividers that the news-row branches switch on, so each
        // bind starts blank; a view newly shown by convert needs adding here.
        holder.setVisible(R.id.viewFill, false)
                .setVisible(R.id.llCenterImg, false)
                .setVisible(R.id.rlBigImg, false)
                .setVisible(R.id.llVideo, false)
                .setVisible(R.id.rlRightImg, false)
                .setVisible(R.id.iv_small_tint_hot, false)
                .setVisible(R.id.iv_small_tint_new, false)
                .setVisible(R.id.iv_small_tint_zhuan, false)
                .setVisible(R.id.iv_small_tint_recommend, false)
                .setVisible(R.id.ll_duanzi, false)
                .setVisible(R.id.v_divider_top, false)
                .setVisible(R.id.v_divider_bottom2, false);

    }

    /**
     * 根据图片数量设置imageView的布局
     *
     * @param imgurls        图片地址
     * @param context
     * @param imageView      布局的imageView
     * @param imageViewSub   布局的SubsamplingScaleImageView
     */
    private static void applyImageLayout(ArrayList<String> imgurls, Context context, ImageView imageView, SubsamplingScaleImageView imageViewSub) {
        // Null or empty lists change nothing. One URL gives the full-width layout, two or four the
        // half-width one, and three or five and up the third-width one, so every size from one up
        // matches a case.
        if (null == imgurls || imgurls.size() == 0) return;
        if (imgurls.size() == 1) {
            applyFullWidthLayout(context, imageView, imageViewSub);
        } else if (imgurls.size() == 2 || imgurls.size() == 4) {
            applyHalfWidthLayout(context, imageView, imageViewSub);
        } else if (imgurls.size() == 3 || (imgurls.size() >= 5)) {
            applyThirdWidthLayout(context, imageView, imageViewSub);
        }
    }

    @Override
    public void onExpand(ExpandableTextView view) {
        // Stores the view's current state under the position it was tagged with at bind time;
        // views without an Integer tag are ignored.
        Object tag = view.getTag();
        if (tag != null && tag instanceof Integer) {
            expandStates.put((Integer) tag, view.getExpandState());
        }
    }

    @Override
    public void onShrink(ExpandableTextView view) {
        // Same as onExpand, so taps in either direction keep expandStates current.
        Object tag = view.getTag();
        if (tag != null && tag instanceof Integer) {
            expandStates.put((Integer) tag, view.getExpandState());
        }
    }


}
