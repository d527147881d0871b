package com.tallania.news.adapter;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.TabHost;

import java.util.ArrayList;

/**
 * Keeps a TabHost and a ViewPager in step: one page a tab, made from the tab's fragment class with
 * its arguments. Page changes are handed on to the given listener.
 */
public class TabsAdapter extends FragmentPagerAdapter implements TabHost.OnTabChangeListener, ViewPager.OnPageChangeListener {

	private final Context mContext;
	private final TabHost mTabHost;
	private final ViewPager mViewPager;
	private final ViewPager.OnPageChangeListener mListener;
	private final ArrayList<Class<?>> mClasses = new ArrayList<Class<?>>();
	private final ArrayList<Bundle> mArgs = new ArrayList<Bundle>();

	public TabsAdapter(FragmentActivity activity, FragmentManager fm, TabHost tabHost, ViewPager pager, ViewPager.OnPageChangeListener listener) {
		super(fm);
		mContext = activity;
		mTabHost = tabHost;
		mViewPager = pager;
		mListener = listener;
		mTabHost.setOnTabChangedListener(this);
		mViewPager.setAdapter(this);
		mViewPager.addOnPageChangeListener(this);
	}

	public void addTab(TabHost.TabSpec tabSpec, Class<?> clss, Bundle args) {
		// The pages show the content; the tab itself gets an empty view.
		tabSpec.setContent(new TabHost.TabContentFactory() {
			@Override
			public View createTabContent(String tag) {
				return new View(mContext);
			}
		});
		mClasses.add(clss);
		mArgs.add(args);
		mTabHost.addTab(tabSpec);
	}

	public void removeAllTabs() {
		mTabHost.clearAllTabs();
		mClasses.clear();
		mArgs.clear();
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return mClasses.size();
	}

	@Override
	public Fragment getItem(int position) {
		return Fragment.instantiate(mContext, mClasses.get(position).getName(), mArgs.get(position));
	}

	/** Pages are dropped on a change, so that removeAllTabs leaves none. */
	@Override
	public int getItemPosition(Object object) {
		return POSITION_NONE;
	}

	@Override
	public void onTabChanged(String tabId) {
		mViewPager.setCurrentItem(mTabHost.getCurrentTab());
	}

	@Override
	public void onPageSelected(int position) {
		mTabHost.setCurrentTab(position);
		mListener.onPageSelected(position);
	}

	@Override
	public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
		mListener.onPageScrolled(position, positionOffset, positionOffsetPixels);
	}

	@Override
	public void onPageScrollStateChanged(int state) {
		mListener.onPageScrollStateChanged(state);
	}
}
