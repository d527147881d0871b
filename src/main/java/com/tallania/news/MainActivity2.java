/*
 * Hosts one fragment in the container. With a parcelled "news" extra it shows that entry's detail,
 * and with cmd "getotheruser" it shows the diary list of the author named by the id and name
 * extras. Any other intent leaves the screen empty. action() builds the intent for the list case,
 * and NewsListFragment.openNews builds the one for the detail case.
 */
package com.tallania.news;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.app.Fragment;

import com.tallania.news.dingxing.R;
import com.tallania.news.fragments.DiaryDetailFragment;
import com.tallania.news.fragments.DiaryListFragment;
import com.tallania.news.model.Author;
import com.tallania.news.model.News;

/**
 * Shows one entry when started with a "news" extra, else the diary list of the author that
 * action() names.
 */
public class MainActivity2 extends BaseActivity {

	public static void action(Activity context, String cmd, int id, String name) {
		Intent intent = new Intent(context, MainActivity2.class);
		intent.putExtra("cmd", cmd);
		intent.putExtra("id", id);
		intent.putExtra("name", name);
		context.startActivity(intent);
	}

	@Override
	public int getLayoutId() {
		return R.layout.activity_main;
	}

	@Override
	public void initView() {
		// A fragment restored after a recreation is kept, so a second one is not stacked on top of
		// it.
		if (null != getSupportFragmentManager().findFragmentById(R.id.container)) {
			return;
		}
		Intent intent = getIntent();
		News news = intent.getParcelableExtra("news");
		Fragment fragment;
		if (null != news) {
			fragment = DiaryDetailFragment.newInstance(news);
		} else if ("getotheruser".equals(intent.getStringExtra("cmd"))) {
			// The int id becomes the author's string id, e.g. 42 gives "42"; a missing extra gives
			// "0".
			fragment = DiaryListFragment.newInstance(new Author("" + intent.getIntExtra("id", 0), intent.getStringExtra("name")));
		} else {
			return;
		}
		getSupportFragmentManager().beginTransaction().add(R.id.container, fragment).commit();
	}
}
