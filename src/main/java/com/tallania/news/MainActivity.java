package com.tallania.news;

import com.tallania.news.dingxing.R;
import com.tallania.news.fragments.HomeMainFragment;

/**
 * The launcher: shows the home tabs.
 */
public class MainActivity extends BaseActivity {

	@Override
	public int getLayoutId() {
		return R.layout.activity_main;
	}

	@Override
	public void initView() {
		// After a recreation the fragment manager has brought the fragment back already.
		if (null == getSupportFragmentManager().findFragmentById(R.id.container)) {
			getSupportFragmentManager().beginTransaction().add(R.id.container, HomeMainFragment.newInstance()).commit();
		}
	}
}
