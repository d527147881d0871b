package com.tallania.news;

import android.os.Bundle;
import android.support.v4.app.FragmentActivity;

import butterknife.ButterKnife;

/**
 * Sets the layout of getLayoutId(), binds its views into the fields and then calls initView().
 */
public abstract class BaseActivity extends FragmentActivity {

	public abstract int getLayoutId();

	public abstract void initView();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(getLayoutId());
		ButterKnife.bind(this);
		initView();
	}
}
