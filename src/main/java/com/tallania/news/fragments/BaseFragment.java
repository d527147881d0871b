package com.tallania.news.fragments;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.ButterKnife;

/**
 * Inflates the layout of getContentViewLayoutID(), binds its views into the fields and then calls
 * init(). Fragments with their own onCreateView return 0 there.
 */
public abstract class BaseFragment extends Fragment {

	protected abstract int getContentViewLayoutID();

	protected abstract void init();

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(getContentViewLayoutID(), container, false);
		ButterKnife.bind(this, view);
		init();
		return view;
	}
}
