package com.renberix.topnews.ui.fragment.four;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.lcodecore.tkrefreshlayout.TwinklingRefreshLayout;
import com.renberix.topnews.R;
import com.renberix.topnews.widget.network.NetworkStateView;

/**
 * Binds the wallet views by id and sends taps on back and withdraw to MyWalletFragment.onClick.
 */
public class MyWalletFragment_ViewBinding<T extends MyWalletFragment> implements Unbinder {
  protected T target;

  private View backView;

  private View getMoneyView;

  @UiThread
  public MyWalletFragment_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    target.titleName = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'titleName'", TextView.class);
    view = Utils.findRequiredView(source, R.id.ll_back, "field 'iv_back' and method 'onClick'");
    target.iv_back = view;
    backView = view;
    // DebouncingOnClickListener drops taps that follow too closely, so one press calls onClick
    // once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    target.tv_money = Utils.findRequiredViewAsType(source, R.id.tv_money, "field 'tv_money'", TextView.class);
    view = Utils.findRequiredView(source, R.id.tv_get_money, "field 'tv_get_money' and method 'onClick'");
    target.tv_get_money = Utils.castView(view, R.id.tv_get_money, "field 'tv_get_money'", TextView.class);
    getMoneyView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'recyclerView'", RecyclerView.class);
    target.refreshLayout = Utils.findRequiredViewAsType(source, R.id.refresh, "field 'refreshLayout'", TwinklingRefreshLayout.class);
    target.all_statusview = Utils.findRequiredViewAsType(source, R.id.status_view, "field 'all_statusview'", NetworkStateView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // Calling unbind a second time throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    target.titleName = null;
    target.iv_back = null;
    target.tv_money = null;
    target.tv_get_money = null;
    target.recyclerView = null;
    target.refreshLayout = null;
    target.all_statusview = null;

    // Clearing the listeners drops the views' references to the fragment through the click
    // callbacks.
    backView.setOnClickListener(null);
    backView = null;
    getMoneyView.setOnClickListener(null);
    getMoneyView = null;

    this.target = null;
  }
}
