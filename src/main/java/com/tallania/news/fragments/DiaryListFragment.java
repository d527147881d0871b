/*
 * Shows one author's diary entries in a pull-to-refresh list loaded page by page from the server.
 * onCreateView reads the author from the arguments and finds the views. onActivityCreated enables
 * pulling in both directions and calls loadListData, which reuses entries already held in
 * mListData or requests page 1. Each response reaches onHttpFinished, which parses it, advances
 * mPage and mTotal and merges the entries: a pull-down replaces the list and a pull-up appends to
 * it. mState carries the list's scroll position across state saving, resuming and opening an
 * entry.
 */
package com.tallania.news.fragments;

import android.os.Bundle;
import android.os.Parcelable;
import android.support.v4.app.FragmentActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.Toast;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.tallania.news.App;
import com.tallania.news.MainActivity2;
import com.tallania.news.adapter.DiaryListAdapter;
import com.tallania.news.dingxing.R;
import com.tallania.news.helper.HttpHelper;
import com.tallania.news.helper.Parser;
import com.tallania.news.helper.Protocol;
import com.tallania.news.helper.Utils;
import com.tallania.news.model.Author;
import com.tallania.news.model.Diary;
import com.tallania.news.model.News;
import com.ut.UT;

import java.util.ArrayList;
import java.util.Calendar;

import org.flashday.library.debug.DEBUG;
import org.flashday.library.net.Connectivity;

public class DiaryListFragment extends BaseFragment implements HttpHelper.HttpListener, PullToRefreshBase.OnRefreshListener2<ListView>, AdapterView.OnItemClickListener, DiaryListAdapter.DiaryListener {

	private static final String	TAG			= "DiaryList";

	protected static final int	PAGE_SIZE	= 20;
	protected static final int	DEFAULT_PAGE= 1;

	private static final String		LIST_STATE	= "listState";

	protected PullToRefreshListView	mList;
	protected HttpHelper			mHttpHelper;
	private View					mViewLoading;
	/**
	 * Next page to request; after each successful response it becomes the parsed page plus one.
	 */
	protected int					mPage		= DEFAULT_PAGE;
	/**
	 * Compared with mPage in onPullUpToRefresh; pull-up fetches only while mPage <= mTotal.
	 */
	protected int					mTotal		= 0;
	protected ArrayList<Diary>		mListData	= new ArrayList<Diary>();
	private DiaryListAdapter		mAdapter;
	private View					mViewReload;
	private boolean					mIsLoading;
	/**
	 * Chooses the merge mode in mergeList: true replaces mListData, false appends to it.
	 */
	protected boolean				mPullingDown= true;
	/**
	 * Saved scroll state of the inner ListView, applied once in onResume or loadListData and then
	 * cleared.
	 */
	private Parcelable				mState;
	private Author					mAuthor;
	private String					mId;

	public interface NewsLoaderListener {

		public void onNewsLoaded(ArrayList<News> list);

		public void onNewsClick(News news);

	}

	/**
	 * The author goes into the arguments under "news", the same key onCreateView reads, so the
	 * fragment needs to be created here.
	 */
	public static DiaryListFragment newInstance(Author author) {
		DiaryListFragment f = new DiaryListFragment();

		Bundle args = new Bundle();
		args.putParcelable("news", author);
		f.setArguments(args);

		return f;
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

        mAuthor = (Author) getArguments().getParcelable("news");

		View rootView = inflater.inflate(R.layout.fragment_diary_list, null);

		mList = (PullToRefreshListView) rootView.findViewById(R.id.list);
		mList.getRefreshableView().setSelector(android.R.color.transparent);
		mList.getRefreshableView().setDividerHeight(0);

		mViewLoading = rootView.findViewById(R.id.list_loading_view);

		mViewReload = rootView.findViewById(R.id.reload_layout);
		View v = rootView.findViewById(R.id.reload_bt);
		// Retries from page 1 only when connected; otherwise the no-network notice is shown and
		// the reload view stays visible.
		v.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (Connectivity.isConnected(getActivity())) {
					showReload(false);
					loadFromServer(DEFAULT_PAGE, PAGE_SIZE);
				} else {
					Utils.notifyNoNetwork(getActivity());
				}
			}
		});

		return rootView;
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);

		// BOTH turns on pull-down (refresh from page 1) and pull-up (next page).
		mList.setMode(PullToRefreshBase.Mode.BOTH);
		mList.setOnRefreshListener(this);
		mList.setOnItemClickListener(this);
		mList.getLoadingLayoutProxy().setLoadingDrawable(getResources().getDrawable(R.drawable.snow_progress));

		showLoading(true);
		showReload(false);

		loadListData();
	}

	public void showLoading(boolean show) {
		mViewLoading.setVisibility(show ? View.VISIBLE : View.INVISIBLE);
	}

	private void showReload(boolean show) {
		mViewReload.setVisibility(show ? View.VISIBLE : View.INVISIBLE);
	}

	protected void loadListData() {
		// Entries kept from an earlier load are shown again without a request, and any saved
		// scroll position is restored.
		if (mListData.size() > 0) {
			setListData(mListData);

			if (null != mState) {
				mList.getRefreshableView().onRestoreInstanceState(mState);

				mState = null;
			}

			setLoading(false);

		} else {
			mAdapter = new DiaryListAdapter(getActivity(), mAuthor, mListData, this);
			mList.setAdapter(mAdapter);

			// Set directly because showLoading(true) has already run in onActivityCreated.
			mIsLoading = true;

			loadFromServer(DEFAULT_PAGE, PAGE_SIZE);
		}
	}

	protected void setListData(ArrayList<Diary> listData) {
		FragmentActivity context = getActivity();
		// getActivity is null once the fragment is detached; the adapter is then left as it was.
		if (null != context) {
			mAdapter = new DiaryListAdapter(context, mAuthor, listData, this);
			mList.setAdapter(mAdapter);
		}
	}

	protected void loadFromServer(int page, int pageSize) {
		final String cmd = "getdiarylist";

		// A new helper per request; mHttpHelper always holds the latest one, which onDestroyView
		// cancels and onHttpFinished checks.
		mHttpHelper = new HttpHelper(cmd, this, null, null, 0);
        mId=mAuthor.getId();
		// For example a pull-up with mPage 3 asks for page 3 with 20 entries of this author's
		// list.
		String url = Protocol.genPageUrl(cmd, mId, page, pageSize);
		DEBUG.e(TAG, String.format("loadFromServer: %s %s", cmd, url));

		mHttpHelper.request(url);
	}

	protected boolean isLoading() {
		return mIsLoading;
	}

	protected void setLoading(boolean loading) {
		mIsLoading = loading;
		// Ending the pull-to-refresh animation only on false lets the indicator stay up while a
		// request runs.
		if (!loading) {
			mList.onRefreshComplete();
		}
		showLoading(loading);
	}

	@Override
	public void onDestroyView() {
		if (null != mHttpHelper) {
			mHttpHelper.cancel(true);
		}
		super.onDestroyView();
	}

	@Override
	public void onHttpFinished(String cmd, String result, int errorCode, int pos) {
		// === ignore results of cancelled requests ===
		if (mHttpHelper.isCancelled()) {
			return;
		}

		// Fresh list filled by the parser, so a failed parse leaves mListData untouched.
		ArrayList<Diary> list = new ArrayList<Diary>();

		// === parse http result string ===
		Parser.ParsedResult parsedResult = Parser.parseDiaryList(result, errorCode, list);
		testData(parsedResult, list);

		// === parsing finished, check results ===
		if (parsedResult.isSuccess()) {
			// For example a parsed page 2 sets mPage to 3, and pull-up keeps loading while 3 <=
			// mTotal.
			mPage = parsedResult.page + 1;
			mTotal = parsedResult.total;
			mAuthor.setBgimg(parsedResult.value);

			// === merge list ===
			mergeList(list);

			Utils.setRefreshViewMessage(mList, PullToRefreshBase.Mode.BOTH, null);

		} else {
			String errorMessage = parsedResult.getErrorMessage();
			Utils.setRefreshViewMessage(mList, PullToRefreshBase.Mode.BOTH, errorMessage);

			// show reload page
			if (0 == mListData.size()) {
				showReload(true);
			}
		}
		// Runs on success and on failure, so mIsLoading never stays set after a response that is
		// handled.
		setLoading(false);
	}

	protected void testData(Parser.ParsedResult parsedResult, ArrayList<Diary> list) {
		// Only outside release builds, a failed result is replaced with 15 generated entries
		// sharing one fixed title, and its code is set to 200.
		if (!App.RELEASE) {
			if (!parsedResult.isSuccess()) {
				Calendar c = Calendar.getInstance();
				for (int i = 0; i < 15; i++) {
					Diary diary = new Diary();
					diary.setId("" + i);
					// Each entry moves forward from the previous one by a random 0 to 119 minutes,
					// so several entries can share a day and exercise the day headers.
					c.add(Calendar.MINUTE, (int) (120 * Math.random()));
					diary.setDate(c.getTimeInMillis());
					diary.setViewedNum("" + (int) (Math.random() * 10000));
					diary.setLoveNum("" + (int) (Math.random() * 10000));
					String title = "\u610f\u5927\u5229\u9009\u624b\u610f\u5916\u6454\u5012\u5012\u5012\u5012\u5012\u5012\u5012\u5012\u5012\u5012\u5012\u5012\u5012\u5012\u5012\u5012\u5012\u5012\u5012\u5012\u5012\u5012\u5012";
					diary.setContent(title);
					diary.setTitle(title);

					list.add(diary);
				}
				parsedResult.code = 200;
			}
		}
	}

	protected void mergeList(ArrayList<Diary> result) {
		if (mPullingDown) {
			mListData = filterList(result);
			setListData(mListData);

		} else {
			// newList is mListData itself, the list the current adapter was built on, so appending
			// in place and notifying is enough to show the new rows.
			ArrayList<Diary> newList = mListData;
			// Day markers are cleared before the whole list is marked again, so only the first
			// entry of each day keeps one after the merge.
			clearShowDay(newList);
			newList.addAll(result);
			filterList(newList);

			mAdapter.notifyDataSetChanged();
		}
	}

	private void clearShowDay(ArrayList<Diary> list) {
		for (int i = 0; i < list.size(); i++) {
			Diary diary = list.get(i);
			diary.clearShowDay();
		}
	}

	/**
	 * Marks the first entry of each calendar day by comparing its date with the previous entry's,
	 * so same-day entries must be adjacent. The zero start values never match a real date, so the
	 * first entry is always marked; for entries at 09:00 and 18:00 on one day followed by one the
	 * next day, the first and third are marked.
	 */
	private ArrayList<Diary> filterList(ArrayList<Diary> list) {
		int day = 0;
		int month = 0;
		int year = 0;
		Calendar c = Calendar.getInstance();
		for (int i = 0; i < list.size(); i++) {
			Diary diary = list.get(i);
			c.setTimeInMillis(diary.getDate());
			int d = c.get(Calendar.DATE);
			int m = c.get(Calendar.MONTH);
			int y = c.get(Calendar.YEAR);
			if (year != y || month != m || d != day) {
				day = d;
				month = m;
				year = y;
				// Calendar.MONTH counts from 0, so one is added before passing the month on.
				diary.showDay(year, month + 1, day);
			}
		}
		return list;
	}

	@Override
	public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
		// Set even while a request is running, so the pending response will replace the list
		// instead of appending.
		mPullingDown = true;
		if (!isLoading()) {
			setLoading(true);
			loadFromServer(DEFAULT_PAGE, PAGE_SIZE);
		}
	}

	@Override
	public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
		// Pull-up neither checks nor sets the loading flag; it only switches the merge mode to
		// append.
		if (mPage <= mTotal) {
			mPullingDown = false;
			loadFromServer(mPage, PAGE_SIZE);

		} else {
			// Posted so the refresh indicator is ended after this callback returns, when no pages
			// remain.
			mList.post(new Runnable() {
				@Override
				public void run() {
					mList.onRefreshComplete();
				}
			});
		}
	}

	@Override
	public void onViewStateRestored(Bundle savedInstanceState) {
		super.onViewStateRestored(savedInstanceState);

		if (null != savedInstanceState) {
			// Only remembered here; it is applied after the list data is set, in loadListData or
			// onResume.
			mState = savedInstanceState.getParcelable(LIST_STATE);
		}
	}

	@Override
	public void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);

		if (null != mList && null != mList.getRefreshableView()) {
			// Also kept in mState so the same position can be restored without a bundle.
			mState = mList.getRefreshableView().onSaveInstanceState();

			outState.putParcelable(LIST_STATE, mState);
		}
	}

	@Override
	public void onResume() {
		super.onResume();

		if (null != mState) {
			mList.getRefreshableView().onRestoreInstanceState(mState);
		}
		// Cleared in every case so a stale position is never applied on a later resume.
		mState = null;
		UT.Ext.commitEvent(123, "DiaryList");
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        ListView list = mList.getRefreshableView();

        // Position 1 also opens the author's own screen, with the author id parsed as an integer,
        // which throws if the id is not numeric; the item lookup below still runs for that
        // position.
        if (position == 1) {
            MainActivity2.action(this.getActivity(), "getotheruser", Integer.valueOf(this.mAuthor.getId()), this.mAuthor.getName());
        }

        // A null item means the position holds no diary, and nothing is opened.
        Diary diary = (Diary) list.getAdapter().getItem(position);
        if (null != diary) {
            // Remembers the scroll position so the list returns to it when this fragment resumes.
            mState = list.onSaveInstanceState();

            NewsListFragment.openNews(getActivity(), diary.toNews(), "getdiarylist", mId);
        }
	}

    @Override
    public void onDiaryClick(View v, Diary diary) {
        // Only the love button is handled; clicks from other views are ignored.
        switch (v.getId()) {
            case R.id.btn_love:
                Toast.makeText(getActivity(), R.string.great, Toast.LENGTH_SHORT).show();
                break;
        }
    }
}
