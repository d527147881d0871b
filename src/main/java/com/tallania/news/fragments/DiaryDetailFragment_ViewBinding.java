/*
 * Wires the fragment's view fields to the views of an inflated layout and later clears them. The
 * constructor finds each required view in source by resource id, casts it where a type is given,
 * and stores it straight into the target's field. unbind nulls those same fields and drops the
 * target reference, so each binding can be unbound once.
 */
package com.tallania.news.fragments;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.tallania.news.dingxing.R;

public class DiaryDetailFragment_ViewBinding implements Unbinder {
    /**
     * Held only until unbind; null afterwards is what marks the binding as cleared.
     */
    private DiaryDetailFragment target;

    @UiThread
    public DiaryDetailFragment_ViewBinding(DiaryDetailFragment target, View source) {
        this.target = target;

        // Butter Knife raises an exception naming the quoted field if the id is not found in
        // source, so every one of these views must exist in the layout.
        target.mViewTitle = Utils.findRequiredViewAsType(source, R.id.title, "field 'mViewTitle'", TextView.class);
        target.mViewDate = Utils.findRequiredViewAsType(source, R.id.date, "field 'mViewDate'", TextView.class);
        target.mWebView = Utils.findRequiredViewAsType(source, R.id.web_news, "field 'mWebView'", WebView.class);
        target.mViewLoading = Utils.findRequiredView(source, R.id.loading, "field 'mViewLoading'");
        target.mViewReload = Utils.findRequiredView(source, R.id.reload_layout, "field 'mViewReload'");
        target.mbtnLove = Utils.findRequiredViewAsType(source, R.id.btn_love, "field 'mbtnLove'", ImageView.class);
        target.mbtnShare = Utils.findRequiredViewAsType(source, R.id.btn_share, "field 'mbtnShare'", ImageView.class);
        target.mReloadTv = Utils.findRequiredViewAsType(source, R.id.reload_tv, "field 'mReloadTv'", TextView.class);
        target.mReloadBt = Utils.findRequiredView(source, R.id.reload_bt, "field 'mReloadBt'");
    }

    @Override
    @CallSuper
    public void unbind() {
        DiaryDetailFragment target = this.target;
        // Reading and clearing target first makes a second unbind call fail loudly instead of
        // nulling the fields again.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mViewTitle = null;
        target.mViewDate = null;
        target.mWebView = null;
        target.mViewLoading = null;
        target.mViewReload = null;
        target.mbtnLove = null;
        target.mbtnShare = null;
        target.mReloadTv = null;
        target.mReloadBt = null;
    }
}
