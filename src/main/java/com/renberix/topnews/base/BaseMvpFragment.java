/*
 * Extends the fragment template with a presenter, made once per fragment instance in onCreate. It
 * adds two helpers that set up a RecyclerView list and the header and footer of its refresh
 * layout. The helpers read rootView and the activity, so they belong in the view hooks.
 */
package com.renberix.topnews.base;

import android.content.Context;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.lcodecore.tkrefreshlayout.TwinklingRefreshLayout;
import com.lcodecore.tkrefreshlayout.footer.LoadingView;
import com.lcodecore.tkrefreshlayout.header.SinaRefreshView;
import com.renberix.topnews.R;

/**
 * Fragment with a presenter, created before the view. Adds the list set-up its subclasses share.
 */
public abstract class BaseMvpFragment<P extends BasePresenter> extends BaseFragment {

    protected P presenter;

    /** The context the list's refresh hint animates in. */
    protected Context refreshContext;

    protected abstract P createPresenter();

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Copied after super.onAttach because BaseFragment sets context there; before that call it
        // is null.
        refreshContext = this.context;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // onCreate comes before the view callbacks, so every view and data hook can use the
        // presenter.
        presenter = createPresenter();
    }

    /**
     * Puts the adapter into the view's R.id.recyclerView as a vertical list. A null decoration is
     * skipped.
     */
    protected RecyclerView initCommonRecyclerView(BaseQuickAdapter adapter, RecyclerView.ItemDecoration decoration) {
        // Call only once the view exists; a layout without R.id.recyclerView makes this null, and
        // the next line throws.
        RecyclerView recyclerView = (RecyclerView) rootView.findViewById(R.id.recyclerView);
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        if (decoration != null) {
            // Each call adds one more decoration, so calling twice on the same list stacks two
            // decorations.
            recyclerView.addItemDecoration(decoration);
        }
        recyclerView.setAdapter(adapter);
        return recyclerView;
    }

    /**
     * The pull-down header (arrow and text in 0xff745D5C) and the loading footer.
     */
    protected void initRecycleHeadAndFoot(TwinklingRefreshLayout refreshLayout) {
        SinaRefreshView headerView = new SinaRefreshView(getActivity());
        headerView.setArrowResource(R.drawable.arrow);
        headerView.setTextColor(0xff745D5C);
        refreshLayout.setHeaderView(headerView);
        refreshLayout.setBottomView(new LoadingView(getActivity()));
    }
}
