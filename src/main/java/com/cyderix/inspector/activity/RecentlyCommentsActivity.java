/*
 * Lists saved recent comments, lets the user select entries to delete, and filters the list by a
 * text search. Whenever the data changes, a new adapter is built and selections are cleared. When
 * started with the INSERT_RECENTLY action, a different title bar is shown, and leaving returns the
 * adapter's combined selection as the "result" extra. The list is loaded in onCreate and again in
 * every onResume.
 */
package com.cyderix.inspector.activity;

import android.app.ActionBar;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.Menu;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.cyderix.inspector.R;
import com.cyderix.inspector.RecentlyCommentModel;
import com.cyderix.inspector.adapter.RecentlyCommentAdapter;
import com.cyderix.mobile.view.CustomDialog;
import com.cyderix.sqlite.framework.query.Select;

import java.util.ArrayList;
import java.util.List;

public class RecentlyCommentsActivity extends CommonActivity implements View.OnClickListener {
	private ListView mListView;
	private RecentlyCommentAdapter mAdapter;
	private ImageButton mSearch;
	private ImageButton mDelete;
	private RelativeLayout mSearchView;
	private EditText mSearchQuery;
	private TextView mStandardText;
	private CustomDialog dialog;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.favorite_comment_list);
		bindActionBar();
		mListView = (ListView) findViewById(R.id.comments_list);
		findViewById(R.id.done).setOnClickListener(this);
		mSearch = (ImageButton) findViewById(R.id.search);
		mSearchView = (RelativeLayout) findViewById(R.id.searchview);
		mSearchQuery = (EditText) findViewById(R.id.search_text);
		mStandardText = (TextView) findViewById(R.id.comments_title);
		mDelete = (ImageButton) findViewById(R.id.delete);
		mDelete.setVisibility(View.VISIBLE);

		mDelete.setOnClickListener(this);
		findViewById(R.id.done).setOnClickListener(this);
		mSearch.setOnClickListener(this);
		loadRecentlyComments();
	}

	private void bindActionBar() {
		ActionBar actionBar = this.getActionBar();
		actionBar.hide();
		((TextView) this.findViewById(R.id.insert_comments_title)).setText(
				this.getString(R.string.title_activity_recently_comment));
		((TextView) this.findViewById(R.id.comments_title)).setText(
				this.getString(R.string.title_activity_recently_comment));
		// INSERT_RECENTLY mode shows the insert title bar, and any other start shows the plain
		// title bar.
		if ("com.cyderix.inspector.intent.action.INSERT_RECENTLY".equals(this.getIntent().getAction())) {
			findViewById(R.id.lin_insert_title).setVisibility(View.VISIBLE);
			findViewById(R.id.lin_title).setVisibility(View.GONE);
		} else {
			findViewById(R.id.lin_insert_title).setVisibility(View.GONE);
			findViewById(R.id.lin_title).setVisibility(View.VISIBLE);
		}
	}

	@Override
	public void onClick(final View v) {
		switch (v.getId()) {
		case R.id.delete:
			clearRecentlyComments();
			break;
		case R.id.done:
			showOrHideSearchView(false);
			this.onBackPressed();
			break;
		case R.id.search:
			showOrHideSearchView(true);
			break;
		}
	}

	@Override
	public boolean onCreateOptionsMenu(final Menu menu) {
		return super.onCreateOptionsMenu(menu);
	}

	private void loadRecentlyComments() {
		// Only entries whose id is null or an empty string are kept. An empty or null query result
		// gives an empty list.
		List<RecentlyCommentModel> list = RecentlyCommentModel.query(RecentlyCommentModel.class, null);
		List<RecentlyCommentModel> newList = new ArrayList<RecentlyCommentModel>();
		if (list != null && list.size() > 0) {
			for (RecentlyCommentModel rcm : list) {
				if (rcm.getId() == null || "".equals(rcm.getId())) {
					newList.add(rcm);
				}
			}
		}
		updateData(newList);
	}

	private void clearRecentlyComments() {
		if (mAdapter != null) {
			// The dialog appears only when at least one row is selected. Any earlier dialog is
			// dismissed first so only one is open.
			if (mAdapter.getSelectItemsCount() > 0) {
				if (dialog != null) {
					dialog.dismiss();
				}
				CustomDialog.Builder builder = new CustomDialog.Builder(this);
				builder.setNegativeButton(R.string.action_cancel, null);
				builder.setPositiveButton(R.string.action_ok, new DialogInterface.OnClickListener() {
					@Override
					public void onClick(final DialogInterface dialog, final int which) {
						if (mAdapter != null) {
							// Removes the selected rows through the adapter, then calls onResume
							// directly to reload the list.
							mAdapter.removeItems();
						}
						dialog.dismiss();
						onResume();
					}
				});
				builder.setTitle(R.string.action_delete);
				builder.setMessage(String.format(this.getString(R.string.dialog_clear_message),
						this.getString(R.string.comments)));
				dialog = builder.create();
				dialog.show();
			}
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		loadRecentlyComments();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

	@Override
	public void onBackPressed() {
		// Outside insert mode, or before an adapter exists, no result is set and the caller
		// receives the default result.
		if ("com.cyderix.inspector.intent.action.INSERT_RECENTLY".equals(this.getIntent().getAction()) && mAdapter != null) {
			Intent returnIntent = new Intent();
			Bundle bundle = new Bundle();
			bundle.putString("result", mAdapter.getCombinedSelectSet());
			returnIntent.putExtras(bundle);
			this.setResult(RESULT_OK, returnIntent);
		}
		super.onBackPressed();
	}

	public void showOrHideSearchView(final boolean isShow) {
		if (isShow) {
			findViewById(R.id.insert_comments_title).setVisibility(View.GONE);
			mStandardText.setVisibility(View.GONE);
			mSearch.setVisibility(View.GONE);
			mSearchView.setVisibility(View.VISIBLE);
			mSearchQuery.requestFocus();
		} else {
			findViewById(R.id.insert_comments_title).setVisibility(View.VISIBLE);
			mStandardText.setVisibility(View.VISIBLE);
			mSearch.setVisibility(View.VISIBLE);
			mSearchView.setVisibility(View.GONE);
		}
		// A watcher is added on every call, whether showing or hiding. afterTextChanged runs
		// queryComments with the field's full text.
		mSearchQuery.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {

			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {

			}

			@Override
			public void afterTextChanged(Editable s) {
				queryComments(s.toString());
			}
		});

	}

	public void queryComments(String queryComments) {
		List<RecentlyCommentModel> childs = new ArrayList<RecentlyCommentModel>();
		// Whitespace-only text counts as empty and loads every comment without the id filter used
		// in loadRecentlyComments. Other text matches Comments containing it anywhere, for example
		// "gate" matches "Side gate open".
		if (TextUtils.isEmpty(queryComments.trim())) {
			childs = RecentlyCommentModel.query(RecentlyCommentModel.class, null);
		} else {
			// escape single quotes so the search text stays inside the SQL literal
			childs = new Select().from(RecentlyCommentModel.class)
					.where(" Comments like " + "'%" + queryComments.replace("'", "''") + "%'").execute();
		}
		updateData(childs);
	}

	private void updateData(List<RecentlyCommentModel> list) {
		// The delete button is shown only when there are rows, and the new adapter drops any
		// earlier selection.
		mDelete.setVisibility(list != null && list.size() > 0 ? View.VISIBLE : View.GONE);
		mAdapter = new RecentlyCommentAdapter(getApplicationContext(), list);
		mListView.setAdapter(mAdapter);
	}
}
