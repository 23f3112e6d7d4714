/*
 * Creates the presenter before the activity's set-up runs, so every init step can use it.
 */
package com.renberix.topnews.base;

import android.os.Bundle;

/**
 * Activity with a presenter, created before BaseActivity runs the init methods.
 */
public abstract class BaseMvpActivity<P extends BasePresenter> extends BaseActivity {

    protected P presenter;

    protected abstract P createPresenter();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Must come before super.onCreate; if the two lines were swapped, the init methods would
        // see a null presenter.
        presenter = createPresenter();
        super.onCreate(savedInstanceState);
    }
}
