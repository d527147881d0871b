/*
 * Lists one author's diaries below a header row. Position 0 shows the author's name and background
 * image, and each later position p shows entry p-1 of mList with its day, title, content and
 * counts. Two view types keep recycled header views apart from diary views, so getView can fill
 * whatever view it is handed. A tap on a row's love button goes to the listener with that row's
 * diary.
 */
package com.tallania.news.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.tallania.news.dingxing.R;
import com.tallania.news.model.Author;
import com.tallania.news.model.Diary;

import java.util.ArrayList;

/**
 * Row 0 is the author, whose item is null; each diary follows with its day header when it has one.
 */
public class DiaryListAdapter extends BaseAdapter {

	public interface DiaryListener {
		void onDiaryClick(View v, Diary diary);
	}

	private final Context mContext;
	private final Author mAuthor;
	private final ArrayList<Diary> mList;
	private final DiaryListener mListener;

	public DiaryListAdapter(Context context, Author author, ArrayList<Diary> list, DiaryListener listener) {
		mContext = context;
		mAuthor = author;
		mList = list;
		mListener = listener;
	}

	@Override
	public int getCount() {
		// One more than the diaries, for the header row; an empty list still shows the author.
		return mList.size() + 1;
	}

	@Override
	public Diary getItem(int position) {
		return position == 0 ? null : mList.get(position - 1);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public int getViewTypeCount() {
		return 2;
	}

	@Override
	public int getItemViewType(int position) {
		// Type 0 goes with the item_author layout and type 1 with item_diary, so the list hands
		// back only a view of the same type for getView to reuse.
		return position == 0 ? 0 : 1;
	}

	@Override
	public View getView(int position, View view, ViewGroup parent) {
		LayoutInflater inflater = LayoutInflater.from(mContext);
		if (position == 0) {
			if (null == view) view = inflater.inflate(R.layout.item_author, parent, false);
			((TextView) view.findViewById(R.id.name)).setText(mAuthor.getName());
			Glide.with(mContext).load(mAuthor.getBgimg()).into((ImageView) view.findViewById(R.id.bg));
			return view;
		}
		if (null == view) view = inflater.inflate(R.layout.item_diary, parent, false);
		final Diary diary = getItem(position);
		TextView day = (TextView) view.findViewById(R.id.day);
		day.setText(diary.getDay());
		// A null day hides the day view rather than leaving an empty line in the row.
		day.setVisibility(null == diary.getDay() ? View.GONE : View.VISIBLE);
		((TextView) view.findViewById(R.id.title)).setText(diary.getTitle());
		((TextView) view.findViewById(R.id.content)).setText(diary.getContent());
		((TextView) view.findViewById(R.id.viewed)).setText(diary.getViewedNum());
		((TextView) view.findViewById(R.id.love)).setText(diary.getLoveNum());
		// The listener is set again on every bind, because a recycled view would otherwise report
		// the diary it showed before.
		view.findViewById(R.id.btn_love).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				mListener.onDiaryClick(v, diary);
			}
		});
		return view;
	}
}
