/*
 * Shows a single help answer: the presenter is built with the topic index from the intent, and it
 * puts the question and answer into the two text views through the IResolveView calls setTitle and
 * setContent.
 */
package com.cyrolix.smartbed.activity;

import android.os.Bundle;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.cyrolix.smartbed.R;
import com.cyrolix.smartbed.presenter.ResolvePresenter;
import com.cyrolix.smartbed.view.IResolveView;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;

/**
 * One help topic (a question and its answer), picked by the "index" extra; ResolvePresenter holds
 * the texts.
 */
@ContentView(R.layout.activity_resolve)
public class ResolveActivity extends BaseActivity implements IResolveView {
    @ViewInject(R.id.tv_resolve_title)
    public TextView tvTitle;
    @ViewInject(R.id.tv_resolve_content)
    public TextView tvContent;

    public ResolvePresenter presenter;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A missing "index" extra opens topic 0.
        presenter = new ResolvePresenter(this, this, getIntent().getIntExtra("index", 0));
    }

    @Override
    public void onResume() {
        super.onResume();
        // Called on every resume; setTitle and setContent below are the only way the presenter's
        // texts reach the screen.
        presenter.onResume();
    }

    @Override
    public void setTitle(String title) {
        // A String overload from IResolveView, separate from Activity.setTitle(CharSequence): it
        // fills tvTitle, not the window title.
        tvTitle.setText(title);
    }

    @Override
    public void setContent(String content) {
        tvContent.setText(content);
    }
}
