/*
 * Shows one parcelled entry: its title, its formatted date and its HTML content in a WebView. A
 * loading view stays up until the page finishes, and a reload view with the error text appears
 * when loading fails. The love button only shows a toast, share sends the title through a chooser,
 * and the reload button runs load() again.
 */
package com.tallania.news.fragments;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.tallania.news.dingxing.R;
import com.tallania.news.helper.Utils;
import com.tallania.news.model.News;

/**
 * Shows one entry: its title, its date and its content in a WebView. The fields are bound by
 * DiaryDetailFragment_ViewBinding.
 */
public class DiaryDetailFragment extends BaseFragment implements View.OnClickListener {

	TextView mViewTitle;
	TextView mViewDate;
	WebView mWebView;
	View mViewLoading;
	View mViewReload;
	ImageView mbtnLove;
	ImageView mbtnShare;
	TextView mReloadTv;
	View mReloadBt;
	private News mNews;

	public static DiaryDetailFragment newInstance(News news) {
		DiaryDetailFragment f = new DiaryDetailFragment();
		Bundle args = new Bundle();
		args.putParcelable("news", news);
		f.setArguments(args);
		return f;
	}

	@Override
	protected int getContentViewLayoutID() {
		return R.layout.fragment_diary_detail;
	}

	@Override
	protected void init() {
		// The entry is read from the arguments, which the system keeps when it recreates the
		// fragment, rather than from a field set by the caller.
		mNews = getArguments().getParcelable("news");
		mViewTitle.setText(mNews.getTitle());
		mViewDate.setText(Utils.formatDate(mNews.getDate()));
		mWebView.setWebViewClient(new WebViewClient() {
			@Override
			public void onPageFinished(WebView view, String url) {
				mViewLoading.setVisibility(View.GONE);
			}

			@Override
			public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
				mViewReload.setVisibility(View.VISIBLE);
				mReloadTv.setText(description);
			}
		});
		mbtnLove.setOnClickListener(this);
		mbtnShare.setOnClickListener(this);
		mReloadBt.setOnClickListener(this);
		load();
	}

	private void load() {
		// Any earlier error view is hidden first, so a reload starts from the loading state.
		mViewReload.setVisibility(View.GONE);
		mViewLoading.setVisibility(View.VISIBLE);
		// With no base URL the HTML is shown from the string itself, not fetched from the network,
		// as UTF-8 text.
		mWebView.loadDataWithBaseURL(null, mNews.getContent(), "text/html", "utf-8", null);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.btn_love:
				Toast.makeText(getActivity(), R.string.great, Toast.LENGTH_SHORT).show();
				break;
			case R.id.btn_share:
				Intent intent = new Intent(Intent.ACTION_SEND);
				intent.setType("text/plain");
				intent.putExtra(Intent.EXTRA_TEXT, mNews.getTitle());
				// The chooser asks for the app on each share instead of using a remembered
				// default.
				startActivity(Intent.createChooser(intent, getString(R.string.share)));
				break;
			case R.id.reload_bt:
				load();
				break;
		}
	}
}
