package com.renberix.topnews.ui.fragment.second;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.renberix.topnews.R;
import com.renberix.topnews.widget.NoScrollViewPager;
import com.renberix.topnews.widget.VerticalDrawerLayout;
import com.renberix.topnews.widget.network.NetworkStateView;
import com.renberix.topnews.widget.tab.ColorTrackTabLayout;

/**
 * Unbinder 用来在onDestroyView()方法中解绑View，避免内存泄漏
 *
 */
public class SijiFragment_ViewBinding<T extends SijiFragment> implements Unbinder {
  /**
   * Non-null only between construction and unbind. unbind uses it to detect a second call.
   */
  protected T target;

  private View viewIconCategory;

  /**
   * Every lookup is "required": if an id is missing from the inflated layout, binding throws at
   * once. The quoted field names are used only in that error message.
   */
  @UiThread
  public SijiFragment_ViewBinding(final T target, View source) {
    this.target = target;

    target.net_state = Utils.findRequiredViewAsType(source, R.id.net_state, "field 'net_state'", NetworkStateView.class);
    target.fl_pop = Utils.findRequiredViewAsType(source, R.id.fl_pop, "field 'fl_pop'", FrameLayout.class);
    target.tab_layout = Utils.findRequiredViewAsType(source, R.id.tab, "field 'tab_layout'", ColorTrackTabLayout.class);
    target.vp = Utils.findRequiredViewAsType(source, R.id.vp, "field 'vp'", NoScrollViewPager.class);
    target.rl_head_more = Utils.findRequiredView(source, R.id.rl_head_more, "field 'rl_head_more'");
    View view;
    view = Utils.findRequiredView(source, R.id.icon_category, "field 'iconCategory' and method 'onClick'");
    target.iconCategory = Utils.castView(view, R.id.icon_category, "field 'iconCategory'", ImageView.class);
    // Kept so unbind can detach the click listener.
    viewIconCategory = view;
    // ButterKnife's debouncing listener ignores further clicks until the current one has been
    // handled, so a double tap opens the drawer only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClick(clicked);
      }
    });
    target.ll_update_item_nums = Utils.findRequiredView(source, R.id.ll_update_item_nums, "field 'll_update_item_nums'");
    target.tv_update_item_nums = Utils.findRequiredViewAsType(source,R.id.tv_update_item_nums,"field 'tv_update_item_nums'",TextView.class);
    target.channel_recyclerView = Utils.findRequiredViewAsType(source,R.id.channel_recyclerView,"field 'channel_recyclerView'",RecyclerView.class);
    target.mDrawerLayout = Utils.findRequiredViewAsType(source, R.id.vertical_layout, "field 'mDrawerLayout'", VerticalDrawerLayout.class);
    target.drawer = Utils.findRequiredViewAsType(source,R.id.drawer,"field 'drawer'",RelativeLayout.class);
    target.iv_cover_bg = Utils.findRequiredViewAsType(source, R.id.iv_cover_bg, "field 'iv_cover_bg'", ImageView.class);

    target.tv_title =  Utils.findRequiredViewAsType(source,R.id.tv_title,"field 'tv_title'",TextView.class);
    target.ll_back=  Utils.findRequiredViewAsType(source,R.id.ll_back,"field 'll_back'",RelativeLayout.class);

  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // A second unbind throws, so onDestroyView must call it exactly once per bind.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    // Every field assigned in the constructor is set to null here. The null checks in
    // SijiFragment's HTTP callback rely on this.
    target.net_state = null;
    target.fl_pop=null;
    target.tab_layout = null;
    target.vp = null;
    target.rl_head_more = null;
    target.iconCategory = null;
    target.ll_update_item_nums=null;
    target.tv_update_item_nums=null;
    target.channel_recyclerView=null;
    target.mDrawerLayout = null;
    target.drawer=null;
    target.iv_cover_bg=null;
    target.tv_title=null;
    target.ll_back=null;

    viewIconCategory.setOnClickListener(null);
    viewIconCategory = null;

    this.target = null;
  }
}
