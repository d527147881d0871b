/*
 * Builds the home screen's five category tabs, each hosting a child list or grid fragment through
 * a TabsAdapter that ties a TabHost to a ViewPager. onCreateView finds the widgets and asks the
 * TabHost for a saved tab tag, and onActivityCreated then creates the tabs. The current tab's tag
 * is saved with the instance state, and each page change scrolls the horizontal tab strip so the
 * chosen tab and the one before it stay visible.
 */
package com.tallania.news.fragments;

import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.TabHost;
import android.widget.TabWidget;
import android.widget.TextView;

import com.tallania.news.adapter.TabsAdapter;
import com.tallania.news.dingxing.R;

public class HomeMainFragment extends BaseFragment implements ViewPager.OnPageChangeListener {

	private TabHost				mTabHost;
	private TabsAdapter			mTabsAdapter;
	private ViewPager			mViewPager;
	private HorizontalScrollView	mScroll;

	public static HomeMainFragment newInstance() {
		return new HomeMainFragment();
	}

	@Override
	protected int getContentViewLayoutID() {
		return 0;
	};

	@Override
	protected void init() {
	};

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View rootView = inflater.inflate(R.layout.fragment_home, null);

		findWidgets(rootView);

		if (null != savedInstanceState) {
			mTabHost.setCurrentTabByTag(savedInstanceState.getString("tab"));
		}

		return rootView;
	}

	private void findWidgets(View view) {
		mTabHost = (TabHost) view.findViewById(android.R.id.tabhost);
		// A TabHost obtained through findViewById needs setup before any tab can be added.
		mTabHost.setup();

		mViewPager = (ViewPager) view.findViewById(R.id.pager);

		mScroll = (HorizontalScrollView) view.findViewById(R.id.scroll);
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);

		setCategoryTabs();
	}

	@Override
	public void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		outState.putString("tab", mTabHost.getCurrentTabTag());
	}

	private void setCategoryTabs() {
		// Removing the old adapter's tabs first keeps a second run from adding duplicates.
		if (null != mTabsAdapter) {
			mTabsAdapter.removeAllTabs();
		}

		// This fragment is passed as the page listener, so onPageSelected below receives the
		// ViewPager's page changes.
		mTabsAdapter = new TabsAdapter(getActivity(), getChildFragmentManager(), mTabHost, mViewPager, this);


        // add home tab
		String title;
		LayoutInflater inflater = getActivity().getLayoutInflater();

		// The localized title is also the tab spec's tag, so the tab saved in onSaveInstanceState
		// is identified by its title.
		title = getString(R.string.action_home);
		LinearLayout indicator = (LinearLayout) inflater.inflate(R.layout.category_item, null);
		TextView tv = (TextView) indicator.findViewById(R.id.tv_title);
		tv.setText(title);
        Bundle args = new Bundle();
        // The "cmd" argument tells the child fragment which server list to load; only the home tab
        // uses the list fragment, the other four use the grid fragment.
        args.putString("cmd", "gethomelist");
		mTabsAdapter.addTab(mTabHost.newTabSpec(title).setIndicator(indicator), NewsListFragment.class, args);


        // add video tab
        title = getString(R.string.action_video);
        indicator = (LinearLayout) inflater.inflate(R.layout.category_item, null);
        tv = (TextView) indicator.findViewById(R.id.tv_title);
        tv.setText(title);
        args = new Bundle();
        args.putString("cmd", "getcate");
        mTabsAdapter.addTab(mTabHost.newTabSpec(title).setIndicator(indicator), NewsGridFragment.class, args);

        // add live tab
        title = getString(R.string.action_live);
        indicator = (LinearLayout) inflater.inflate(R.layout.category_item, null);
        tv = (TextView) indicator.findViewById(R.id.tv_title);
        tv.setText(title);
        args = new Bundle();
        args.putString("cmd", "getlivelist");
        mTabsAdapter.addTab(mTabHost.newTabSpec(title).setIndicator(indicator), NewsGridFragment.class, args);

        // add service tab
        title = getString(R.string.action_service);
        indicator = (LinearLayout) inflater.inflate(R.layout.category_item, null);
        tv = (TextView) indicator.findViewById(R.id.tv_title);
        tv.setText(title);
        args = new Bundle();
        args.putString("cmd", "getservicelist");
        mTabsAdapter.addTab(mTabHost.newTabSpec(title).setIndicator(indicator), NewsGridFragment.class, args);

        // add other tab
        title = getString(R.string.action_other);
        indicator = (LinearLayout) inflater.inflate(R.layout.category_item, null);
        tv = (TextView) indicator.findViewById(R.id.tv_title);
        tv.setText(title);
        args = new Bundle();
        args.putString("cmd", "getotherlist");
        mTabsAdapter.addTab(mTabHost.newTabSpec(title).setIndicator(indicator), NewsGridFragment.class, args);

		// Called once after all five tabs are added, so the pager picks them up together.
		mTabsAdapter.notifyDataSetChanged();
	}

	@Override
	public void onPageScrollStateChanged(int state) {
	}

	@Override
	public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
	}

	@Override
	public void onPageSelected(int page) {
		// Page 0 is skipped because it has no tab before it to bring into view.
		if (page > 0) {
			TabWidget tabWidget = mTabHost.getTabWidget();
			View tabView = tabWidget.getChildTabViewAt(page);
			int left = tabView.getLeft();
			int right = tabView.getRight();
			// scroll so the selected tab and the one before it become visible
			if (left < mScroll.getScrollX() || right > mScroll.getScrollX() + mScroll.getWidth()) {
				// For example a tab at left 300 with a 100-wide tab before it scrolls the strip to
				// 200, so both tabs fit when widths are equal.
				mScroll.scrollTo(left - tabWidget.getChildTabViewAt(page - 1).getWidth(), 0);
			}
		}
	}

	/**
	 * Drops the child tabs and fragments; the adapter exists only after onActivityCreated has run.
	 */
	public void removeFragments() {
		mTabsAdapter.removeAllTabs();
	}
}
