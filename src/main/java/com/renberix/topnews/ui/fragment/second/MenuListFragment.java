/*
 * Shows the menu types of one category as a checkable list and switches the parent
 * SiJiFragmentDetail between one ContentFragment per type. onActivityCreated restores the checked
 * type from ListCache and takes the matching fragment from the parent's contentFragments map.
 * onMenuSelected stores a new choice, creates that type's fragment on first use and asks the
 * parent to show it. The up and down buttons forward paging to the current fragment.
 */
package com.renberix.topnews.ui.fragment.second;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.renberix.topnews.R;
import com.renberix.topnews.cache.ListCache;
import com.renberix.topnews.event.ScrollEvent;
import com.renberix.topnews.listener.OnItemClickListener;
import com.renberix.topnews.model.sijitab.Menu;
import com.renberix.topnews.ui.adapter.MenuAdapter;
import com.renberix.topnews.ui.fragment.BaseBackFragment;
import com.renberix.topnews.utils.Logger;

import java.util.ArrayList;

public class MenuListFragment extends BaseBackFragment  {

    private static final String ARG_MENUS_KEY = "arg_menus";

    private static final String STATE_POSITION_KEY = "save_state_position";

    @BindView(R.id.recy)
    public RecyclerView mRecy;

    @BindView(R.id.tv_name)
    public TextView tv_name;

    @BindView(R.id.iv_tag)
    public ImageView iv_tag;

    @BindView(R.id.v_top_line)
    public View v_top_line;

    @BindView(R.id.view_line)
    public View view_line;

    private MenuAdapter menuAdapter;

    private Unbinder unbinder;

    private ArrayList<Menu> menus;

    /**
     * -1 until onActivityCreated reads the stored type for this category.
     */
    private int checkedPosition = -1;

    /**
     * Fragment that receives the up and down paging from onClick.
     */
    private ContentFragment currentFragment;

    private SiJiFragmentDetail parentFragment;

    private String categoryId;

    private String name;

    public static MenuListFragment newInstance(ArrayList<Menu> menus, String categoryId, String name) {
        Bundle args = new Bundle();
        args.putSerializable(ARG_MENUS_KEY, menus);
        args.putString("categoryId", categoryId);
        args.putString("name", name);
        MenuListFragment fragment = new MenuListFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected View createView(LayoutInflater inflater, ViewGroup container) {
        return inflater.inflate(R.layout.fragment_list_menu, container, false);
    }

    @Override
    protected void initView(View view) {
        unbinder = ButterKnife.bind(this, rootView);
        view_line.setVisibility(View.GONE);
        iv_tag.setVisibility(View.GONE);
        v_top_line.setVisibility(View.GONE);
        tv_name.setText("排序");
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        Bundle bundle = getArguments();
        if (bundle != null) {
            menus = (ArrayList<Menu>) bundle.getSerializable(ARG_MENUS_KEY);
            categoryId = bundle.getString("categoryId");
            name = bundle.getString("name");
        }
    }

    @Override
    protected void initListener() {
    }

    @Override
    public String getMobcTag() {
        return "MenuListFragment";
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        LinearLayoutManager recyManager = new LinearLayoutManager(context);
        mRecy.setLayoutManager(recyManager);
        menuAdapter = new MenuAdapter(context);
        mRecy.setAdapter(menuAdapter);
        menuAdapter.setDatas(menus);
        menuAdapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(int position, View view, RecyclerView.ViewHolder holder) {
                onMenuSelected(position);
            }
        });
        // The stored type selects both the checked row and the current fragment, so the parent's
        // map must already hold an entry at that position.
        checkedPosition = ListCache.get().getMenuType(categoryId);
        menuAdapter.setItemChecked(checkedPosition);
        parentFragment = ((SiJiFragmentDetail)getParentFragment());
        currentFragment = parentFragment.contentFragments.get(checkedPosition);
    }

    private void onMenuSelected(int position) {
        // Choosing the row that is already checked does nothing.
        if (position == checkedPosition) {
            return;
        }
        checkedPosition = position;
        menuAdapter.setItemChecked(position);
        // Stored per category, so the next onActivityCreated restores this choice.
        ListCache.get().saveMenuType(categoryId, position);
        /** 0：最新文章 1：最热文章 2：专题文章 */
        if (position == 0) {
            // Each of positions 0 to 2 keeps one fragment in the parent's map, created on first
            // use; any other position keeps the previous currentFragment.
            currentFragment = parentFragment.contentFragments.get(0);
            if (currentFragment == null) {
                currentFragment = ContentFragment.newInstance(menus.get(position), categoryId, name, null, false);
                parentFragment.contentFragments.put(0, currentFragment);
            }
        } else if (position == 1){
            currentFragment = parentFragment.contentFragments.get(1);
            if (currentFragment == null) {
                currentFragment = ContentFragment.newInstance(menus.get(position), categoryId, name, null, false);
                parentFragment.contentFragments.put(1, currentFragment);
            }
        } else if (position == 2) {
            currentFragment = parentFragment.contentFragments.get(2);
            if (currentFragment == null) {
                currentFragment = ContentFragment.newInstance(menus.get(position), categoryId, name, null, false);
                parentFragment.contentFragments.put(2, currentFragment);
            }
        }
        // Clearing isFirst and messageNews makes the shown fragment read its cache or request data
        // rather than use a handed-in page.
        currentFragment.getArguments().putBoolean("isFirst", false);
        currentFragment.getArguments().putSerializable("messageNews", null);
       ((SiJiFragmentDetail) getParentFragment()).switchContentFragment(currentFragment);
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
    }

    @OnClick({R.id.iv_sj_to_up, R.id.iv_sj_to_down})
    public void onClick(View view) {
        // Up sends direction -1 and down sends 1, which onDrawUpOrDown maps to scrolling up or
        // down by one view height.
        switch (view.getId()) {
            case R.id.iv_sj_to_up:
                currentFragment.onDrawUpOrDown(new ScrollEvent(-1));
                break;
            case R.id.iv_sj_to_down:
                currentFragment.onDrawUpOrDown(new ScrollEvent(1));
                break;
        }
    }

    @Override
    public void onDestroyView() {
        checkedPosition = 0;
        // The adapter is detached before unbinding so the list view no longer references it.
        mRecy.setAdapter(null);
        unbinder.unbind();
        super.onDestroyView();
        Logger.eHttp("onDestroyView<===>" + name +  "==>菜单");
    }
}
