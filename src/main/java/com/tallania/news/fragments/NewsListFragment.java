/*
 * Loads page 1 of the server list named by the "cmd" argument, PAGE_SIZE entries at a time, and
 * shows each entry's title and date. A failed answer shows the parser's message instead. The
 * request starts in onViewCreated and its answer arrives in onHttpFinished. The entries stay in
 * mListData, so a recreated view reuses them without a new request. A tap opens the entry in
 * MainActivity2 through openNews.
 */
package com.tallania.news.fragments;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.tallania.news.MainActivity2;
import com.tallania.news.dingxing.R;
import com.tallania.news.helper.HttpHelper;
import com.tallania.news.helper.Parser;
import com.tallania.news.helper.Protocol;
import com.tallania.news.helper.Utils;
import com.tallania.news.model.News;

import java.util.ArrayList;

/**
 * Shows page 1 of the list that the "cmd" argument names: each entry's title and date.
 */
public class NewsListFragment extends BaseFragment implements HttpHelper.HttpListener, AdapterView.OnItemClickListener {

	/**
	 * Protected, so subclasses such as NewsGridFragment request the same page size.
	 */
	protected static final int PAGE_SIZE = 20;

	private AbsListView mList;
	private TextView mMessage;
	private ArrayList<News> mListData = new ArrayList<News>();
	protected HttpHelper mHttpHelper;

	/** Opens an entry in its own screen. cmd and id name the list it came from. */
	public static void openNews(Activity activity, News news, String cmd, String id) {
		Intent intent = new Intent(activity, MainActivity2.class);
		// With a "news" extra, MainActivity2 shows the detail and does not read cmd or id.
		intent.putExtra("news", news);
		intent.putExtra("cmd", cmd);
		intent.putExtra("id", id);
		activity.startActivity(intent);
	}

	@Override
	protected int getContentViewLayoutID() {
		return R.layout.fragment_news_list;
	}

	/**
	 * Empty because the list views are looked up in onViewCreated instead.
	 */
	@Override
	protected void init() {
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		mList = (AbsListView) view.findViewById(R.id.list);
		mMessage = (TextView) view.findViewById(R.id.message);
		mList.setOnItemClickListener(this);
		// A page that comes back keeps the entries it had.
		if (mListData.isEmpty()) {
			String cmd = getArguments().getString("cmd");
			// With no params and no files HttpHelper sends a GET; onHttpFinished does not read the
			// position 0.
			mHttpHelper = new HttpHelper(cmd, this, null, null, 0);
			mHttpHelper.request(Protocol.genPageUrl(cmd, null, 1, PAGE_SIZE));
		} else {
			setListData();
		}
	}

	@Override
	public void onDestroyView() {
		if (null != mHttpHelper) {
			// Cancelling keeps the answer from reaching onHttpFinished after the views are gone.
			mHttpHelper.cancel(true);
		}
		super.onDestroyView();
	}

	@Override
	public void onHttpFinished(String cmd, String json, int code, int position) {
		ArrayList<News> list = new ArrayList<News>();
		// The answer is parsed into a fresh list, so a failed answer leaves the entries already in
		// mListData untouched.
		Parser.ParsedResult result = Parser.parseNewsList(json, code, list);
		if (result.isSuccess()) {
			mListData = list;
			setListData();
		} else {
			mMessage.setText(result.getErrorMessage());
			mMessage.setVisibility(View.VISIBLE);
		}
	}

	private void setListData() {
		mMessage.setVisibility(View.GONE);
		mList.setAdapter(new ArrayAdapter<News>(getActivity(), R.layout.item_news, mListData) {
			@Override
			public View getView(int position, View view, ViewGroup parent) {
				if (null == view) view = getLayoutInflater().inflate(R.layout.item_news, parent, false);
				News news = getItem(position);
				((TextView) view.findViewById(R.id.title)).setText(news.getTitle());
				((TextView) view.findViewById(R.id.date)).setText(Utils.formatDate(news.getDate()));
				return view;
			}
		});
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// Positions map straight to mListData because the adapter wraps that same list.
		openNews(getActivity(), mListData.get(position), getArguments().getString("cmd"), null);
	}
}
