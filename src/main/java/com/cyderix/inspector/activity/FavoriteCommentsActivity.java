package com.cyderix.inspector.activity;

import android.app.ActionBar;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.cyderix.framework.model.StandardCommentModel;
import com.cyderix.inspector.Constant;
import com.cyderix.inspector.R;
import com.cyderix.inspector.adapter.FavoriteCommentAdapter;
import com.cyderix.mobile.view.CustomDialog;
import com.cyderix.sqlite.framework.query.Select;

import java.util.List;

/**
 * Shows the favorite comments: the standard comments starred in the standard comment list. When
 * started with the INSERT_FAVORITE action it works as a picker and hands the ticked comments back
 * to the caller on back; otherwise favorites can be added (starred) and removed.
 */
public class FavoriteCommentsActivity extends CommonActivity implements View.OnClickListener,
		FavoriteCommentAdapter.Callback {
	private ListView mListView;
	private FavoriteCommentAdapter mAdapter;
	private ImageButton mSearch;
	private ImageButton mDelete;
	private RelativeLayout mSearchView;
	private EditText mSearchQuery;
	private TextView mFavoriteText;
	private CustomDialog dialog;
	private boolean isPicker;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.favorite_comment_list);
		isPicker = Constant.ACTION_INSERT_FAVORITE.equals(getIntent().getAction());
		bindActionBar();
		mListView = (ListView) findViewById(R.id.comments_list);
		mSearch = (ImageButton) findViewById(R.id.search);
		mSearchView = (RelativeLayout) findViewById(R.id.searchview);
		mSearchQuery = (EditText) findViewById(R.id.search_text);
		mFavoriteText = (TextView) findViewById(R.id.comments_title);
		mDelete = (ImageButton) findViewById(R.id.delete);

		mDelete.setOnClickListener(this);
		findViewById(R.id.done).setOnClickListener(this);
		mSearch.setOnClickListener(this);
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
		loadFavoriteComments();
	}

	/**
	 * The picker shows the insert title bar and hides the action bar; managing shows the action
	 * bar with its add and edit items.
	 */
	private void bindActionBar() {
		ActionBar actionBar = this.getActionBar();
		((TextView) this.findViewById(R.id.insert_comments_title)).setText(
				this.getString(R.string.title_activity_favorite_comment));
		((TextView) this.findViewById(R.id.comments_title)).setText(
				this.getString(R.string.title_activity_favorite_comment));
		if (isPicker) {
			actionBar.hide();
			findViewById(R.id.lin_insert_title).setVisibility(View.VISIBLE);
			findViewById(R.id.lin_title).setVisibility(View.GONE);
		} else {
			actionBar.setDisplayHomeAsUpEnabled(true);
			actionBar.setTitle(R.string.title_activity_favorite_comment);
			actionBar.show();
			findViewById(R.id.lin_insert_title).setVisibility(View.GONE);
			findViewById(R.id.lin_title).setVisibility(View.VISIBLE);
		}
	}

	@Override
	public void onClick(final View v) {
		switch (v.getId()) {
		case R.id.delete:
			removeFavoriteComments();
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
		if (!isPicker) {
			getMenuInflater().inflate(R.menu.list_menu_options, menu);
		}
		return super.onCreateOptionsMenu(menu);
	}

	@Override
	public boolean onPrepareOptionsMenu(Menu menu) {
		if (menu.findItem(R.id.menu_edit) != null) {
			menu.findItem(R.id.menu_edit).setEnabled(mAdapter != null && mAdapter.getCount() > 0);
		}
		return super.onPrepareOptionsMenu(menu);
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		switch (item.getItemId()) {
		case android.R.id.home:
			onBackPressed();
			break;
		case R.id.menu_add:
			// Favorites are added by starring standard comments.
			Intent intent = new Intent(this, StandardCommentActivity.class);
			intent.setAction(Constant.ACTION_ADD_TO_FAVORITE);
			startActivity(intent);
			break;
		case R.id.menu_edit:
			if (mAdapter != null) {
				mAdapter.setEditMode(!mAdapter.isEditMode());
			}
			break;
		default:
			break;
		}
		return super.onOptionsItemSelected(item);
	}

	private void loadFavoriteComments() {
		List<StandardCommentModel> list = new Select().from(StandardCommentModel.class)
				.where("IsFavorite = ?", true).execute();
		updateData(list);
	}

	/**
	 * Needs at least one ticked comment; after confirmation the ticked comments stop being
	 * favorites.
	 */
	private void removeFavoriteComments() {
		if (mAdapter != null && mAdapter.getSelectItemsCount() > 0) {
			if (dialog != null) {
				dialog.dismiss();
			}
			CustomDialog.Builder builder = new CustomDialog.Builder(this);
			builder.setNegativeButton(R.string.action_cancel, null);
			builder.setPositiveButton(R.string.action_ok, new DialogInterface.OnClickListener() {
				@Override
				public void onClick(final DialogInterface dialog, final int which) {
					if (mAdapter != null) {
						mAdapter.removeItems();
					}
					dialog.dismiss();
					loadFavoriteComments();
				}
			});
			builder.setTitle(R.string.action_delete);
			builder.setMessage(String.format(this.getString(R.string.dialog_clear_message),
					this.getString(R.string.comments)));
			dialog = builder.create();
			dialog.show();
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Comments starred in the standard comment list show up on return.
		loadFavoriteComments();
	}

	@Override
	public void onBackPressed() {
		// In picker mode the ticked comments go back under "result" before the activity finishes.
		if (isPicker && mAdapter != null) {
			Intent returnIntent = new Intent();
			Bundle bundle = new Bundle();
			bundle.putString("result", mAdapter.getCombinedSelectSet());
			returnIntent.putExtras(bundle);
			this.setResult(RESULT_OK, returnIntent);
		}
		super.onBackPressed();
	}

	public void showOrHideSearchView(final boolean isShow) {
		findViewById(R.id.insert_comments_title).setVisibility(isShow ? View.GONE : View.VISIBLE);
		mFavoriteText.setVisibility(isShow ? View.GONE : View.VISIBLE);
		mSearch.setVisibility(isShow ? View.GONE : View.VISIBLE);
		mSearchView.setVisibility(isShow ? View.VISIBLE : View.GONE);
		if (isShow) {
			mSearchQuery.requestFocus();
		}
	}

	/**
	 * Lists the favorites whose text contains the query; empty text lists them all.
	 */
	public void queryComments(String queryComments) {
		if (TextUtils.isEmpty(queryComments.trim())) {
			loadFavoriteComments();
		} else {
			List<StandardCommentModel> list = new Select().from(StandardCommentModel.class)
					.where("IsFavorite = ? AND Comments like ?", true, "%" + queryComments + "%").execute();
			updateData(list);
		}
	}

	/**
	 * A new adapter replaces the old one, so earlier ticks are dropped. The picker ticks comments
	 * in edit mode from the start.
	 */
	private void updateData(List<StandardCommentModel> list) {
		mDelete.setVisibility(!isPicker && list != null && list.size() > 0 ? View.VISIBLE : View.GONE);
		mAdapter = new FavoriteCommentAdapter(getApplicationContext(), list, this);
		mAdapter.setEditMode(isPicker);
		mListView.setAdapter(mAdapter);
		invalidateOptionsMenu();
	}

	@Override
	public void onCommentsListItemClick(int position) {
		// Only comments without an id report clicks; every favorite here is a standard comment
		// with an id.
	}

	@Override
	public void onAdapterSelectedChanged() {
		invalidateOptionsMenu();
	}
}
