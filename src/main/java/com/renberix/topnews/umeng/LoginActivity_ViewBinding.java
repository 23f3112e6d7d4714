package com.renberix.topnews.umeng;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.renberix.topnews.R;

/**
 * Binds the views and click handlers of LoginActivity. findRequiredView throws if the layout lacks
 * an id.
 */
public class LoginActivity_ViewBinding<T extends LoginActivity> implements Unbinder {
  protected T target;

  private View viewBack;

  private View viewPhoneLogin;

  @UiThread
  public LoginActivity_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    target.headTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'headTitle'", TextView.class);
    target.image_login = Utils.findRequiredViewAsType(source, R.id.image_login, "field 'image_login'", ImageView.class);
    target.ll_login_wechat = Utils.findRequiredView(source, R.id.ll_login_wechat, "field 'll_login_wechat'");

    view = Utils.findRequiredView(source, R.id.ll_back, "method 'onClick'");
    viewBack = view;
    // The debouncing listener drops clicks that follow too soon after one already handled.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClick(clicked);
      }
    });

    view = Utils.findRequiredView(source, R.id.tv_phone_login, "method 'onClick'");
    viewPhoneLogin = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClick(clicked);
      }
    });
  }

  @CallSuper
  @Override
  public void unbind() {
    T target = this.target;
    // Calling unbind a second time throws, because the target is cleared at the end of the first
    // call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.headTitle = null;
    target.image_login = null;
    target.ll_login_wechat = null;

    viewBack.setOnClickListener(null);
    viewBack = null;
    viewPhoneLogin.setOnClickListener(null);
    viewPhoneLogin = null;

    this.target = null;
  }
}
