/*
 * Shows a fixed version-notes screen. createView inflates the layout and binds the views. fillData
 * writes the app's version name with a fixed description and title, and initListeners makes the
 * back button trigger the host activity's back action. Both of those use the bound views, so they
 * depend on createView having run first.
 */
package com.renberix.topnews.ui.fragment.four.child;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.renberix.topnews.R;
import com.renberix.topnews.ui.fragment.BaseBackFragment;
import com.renberix.topnews.utils.DeviceUtils;

public class VersionDetailFragment extends BaseBackFragment {

    @BindView(R.id.tv_verison_name)
    TextView tv_verison_name;
    @BindView(R.id.tv_verison_features)
    TextView tv_verison_features;
    @BindView(R.id.ll_back)
    RelativeLayout ll_back;
    @BindView(R.id.tv_title)
    TextView tv_title;

    public static VersionDetailFragment newInstance() {
        return new VersionDetailFragment();
    }

    @Override
    protected View createView(LayoutInflater inflater, ViewGroup container) {
        // Because the layout is inflated with a null parent, the layout_ attributes on its root
        // are not applied here.
        View view = inflater.inflate(R.layout.version_detail,null);
        ButterKnife.bind(this,view);
        return view;
    }

    @Override
    protected void initView(View view) {

    }

    @Override
    protected void initData(Bundle savedInstanceState) {

    }

    @Override
    public String getMobcTag() {
        return "VersionDetailFragment";
    }

    @Override
    protected void fillData() {
        // The version name from DeviceUtils comes first, followed by a fixed suffix.
        tv_verison_name.setText(DeviceUtils.getVersionName(mActivity)+"新版本更新说明");
        tv_verison_features.setText("健康生活提供全方位的，各种实用性的健康知识，健康小常识,生活小常识,按摩保健,健康饮食,养生保健知识,居家常识等，为您和您的家人朋友养成良好的生活习惯保驾护航");
        tv_title.setText("版本说明");
    }

    @Override
    protected void initListeners() {
        super.initListeners();
        ll_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The qualified this reaches the outer fragment's mActivity from inside the
                // anonymous listener.
                VersionDetailFragment.this.mActivity.onBackPressed();
            }
        });
    }

}
