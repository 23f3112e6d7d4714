package com.renberix.topnews.ui.fragment.four;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.renberix.topnews.R;
import com.renberix.topnews.widget.network.NetworkStateView;

public class RedPackageFragment2_ViewBinding<T extends RedPackageFragment2> implements Unbinder {
  protected T target;

  private View backView;

  private View getMoneyView;

  @UiThread
  public RedPackageFragment2_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    target.titleName = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'titleName'", TextView.class);
    target.tv_read_article = Utils.findRequiredViewAsType(source, R.id.tv_read_article, "field 'tv_read_article'", TextView.class);
    target.tv_read_article_money = Utils.findRequiredViewAsType(source, R.id.tv_read_article_money, "field 'tv_read_article_money'", TextView.class);
    target.tv_read_article_status = Utils.findRequiredViewAsType(source, R.id.tv_read_article_status, "field 'tv_read_article_status'", TextView.class);
    target.tv_forwarding_article = Utils.findRequiredViewAsType(source, R.id.tv_forwarding_article, "field 'tv_forwarding_article'", TextView.class);
    target.tv_forwarding_article_money = Utils.findRequiredViewAsType(source, R.id.tv_forwarding_article_money, "field 'tv_forwarding_article_money'", TextView.class);
    target.tv_forwarding_article_status = Utils.findRequiredViewAsType(source, R.id.tv_forwarding_article_status, "field 'tv_forwarding_article_status'", TextView.class);
    target.tv_sigin_title = Utils.findRequiredViewAsType(source, R.id.tv_sigin_title, "field 'tv_sigin_title'", TextView.class);
    target.tv_sigin_money = Utils.findRequiredViewAsType(source, R.id.tv_sigin_money, "field 'tv_sigin_money'", TextView.class);
    target.tv_sigin_status = Utils.findRequiredViewAsType(source, R.id.tv_sigin_status, "field 'tv_sigin_status'", TextView.class);
    // tv_get_money is both a field and a click source, so it is looked up once and then cast to
    // TextView.
    view = Utils.findRequiredView(source, R.id.tv_get_money, "field 'checkInView' and method 'onClick'");
    target.checkInView = Utils.castView(view, R.id.tv_get_money, "field 'checkInView'", TextView.class);
    getMoneyView = view;
    // The debouncing listener ignores a second click that arrives within the same frame.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onClick(clickedView);
      }
    });
    target.tv_money = Utils.findRequiredViewAsType(source, R.id.tv_money, "field 'tv_money'", TextView.class);
    target.ll_coin = Utils.findRequiredViewAsType(source, R.id.ll_coin, "field 'll_coin'", LinearLayout.class);
    target.ll_coin_content = Utils.findRequiredViewAsType(source, R.id.ll_coin_content, "field 'll_coin_content'", LinearLayout.class);
    target.tv_coin_number = Utils.findRequiredViewAsType(source, R.id.tv_coin_number, "field 'tv_coin_number'", TextView.class);
    target.status_view = Utils.findRequiredViewAsType(source, R.id.status_view, "field 'status_view'", NetworkStateView.class);
    // ll_back has no field and is bound only for its click.
    view = Utils.findRequiredView(source, R.id.ll_back, "method 'onClick'");
    backView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onClick(clickedView);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // unbind may run only once. A second call throws because target is already null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.titleName = null;
    target.tv_read_article = null;
    target.tv_read_article_money = null;
    target.tv_read_article_status = null;
    target.tv_forwarding_article = null;
    target.tv_forwarding_article_money = null;
    target.tv_forwarding_article_status = null;
    target.tv_sigin_title = null;
    target.tv_sigin_money = null;
    target.tv_sigin_status = null;
    target.checkInView = null;
    target.tv_money = null;
    target.ll_coin = null;
    target.ll_coin_content = null;
    target.tv_coin_number = null;
    target.status_view = null;

    // The listeners are removed so that the views no longer keep the fragment reachable after
    // unbind.
    getMoneyView.setOnClickListener(null);
    getMoneyView = null;
    backView.setOnClickListener(null);
    backView = null;

    this.target = null;
  }
}
