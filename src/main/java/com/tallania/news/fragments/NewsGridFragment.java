package com.tallania.news.fragments;

import com.tallania.news.dingxing.R;

/**
 * The same list as NewsListFragment, shown as a grid.
 */
public class NewsGridFragment extends NewsListFragment {

	@Override
	protected int getContentViewLayoutID() {
		return R.layout.fragment_news_grid;
	}
}
