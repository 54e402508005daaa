/*
 * Shows standard comments in an ExpandableListView and lets the user search them and pick some. A
 * host passes the data to initData, either as named groups or as a flat list that is wrapped in
 * one synthetic group. That data is kept as the baseline that a blank search brings back. Each
 * edit of the search box runs queryStandardComments, which loads matching rows from the database,
 * groups them by group text and builds a new adapter. initData and searching use the list view, so
 * they need onCreateView to have run first, and the favorite flag is copied into every adapter
 * that is built.
 */
package com.cyderix.mobile.fragment;

import android.app.Activity;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ExpandableListView;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.cyderix.framework.model.StandardCommentModel;
import com.cyderix.mobile.adapter.StandardCommentAdapter;
import com.cyderix.sqlite.framework.query.Select;
import com.cyderix.uimodel.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class AMStandardCommentFragment extends Fragment {
	private StandardCommentAdapter mStandardAdapter;
	/**
	 * The baseline groups and children from the last initData. queryStandardComments reuses them
	 * whenever the query is blank.
	 */
	private ArrayList<String> mStandardCommentsGroups = new ArrayList<String>();
	private HashMap<String, List<StandardCommentModel>> mStandardCommentsChilds = new HashMap<String, List<StandardCommentModel>>();
	private RelativeLayout mSearchView;
		private EditText mSearchQuery;
	private ImageButton mSearch;
	private ImageButton mCancel;
	private Activity mActivity;
	private ExpandableListView standardCommentsListView;
	/**
	 * Key of the single group that wraps flat data. queryStandardComments looks for it to decide
	 * whether group headers are shown.
	 */
	private final String DEFAULT_GROUP = "default_group";
	private TextView mStandardText;
	/**
	 * Kept on the fragment so that each adapter built later, by initData or by a search, gets the
	 * same setting.
	 */
	private boolean isAllowAddFavorite = false;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setHasOptionsMenu(true);
		// Stored here because it serves as the adapter context and as the target of the Done
		// button's back press.
		this.mActivity = getActivity();
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View v = inflater.inflate(R.layout.am_standard_comment_list, container, false);
		this.mStandardText = (TextView) v.findViewById(R.id.standard_comments_title);
			this.mSearchView = (RelativeLayout)v.findViewById(R.id.searchview);
		this.mSearch = (ImageButton)v.findViewById(R.id.search);
		this.mSearchQuery= (EditText)v.findViewById(R.id.search_text);
		this.mCancel = (ImageButton)v.findViewById(R.id.cancel);
		// Done closes the search bar before leaving the screen through the activity's back
		// handling.
		v.findViewById(R.id.done).setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				showOrHideSearchView(false);
				mActivity.onBackPressed();
			}
		});
		this.mSearch.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				showOrHideSearchView(true);
			}
		});
		this.mCancel.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				showOrHideSearchView(false);
				// Clearing the text fires the watcher that showOrHideSearchView just added, so the
				// list goes back to the unfiltered data. The check avoids a reload when the box is
				// already empty.
				if(!AMStandardCommentFragment.this.mSearchQuery.getText().toString().equals("")) {
					AMStandardCommentFragment.this.mSearchQuery.setText("");
				}
			}
		});
		this.standardCommentsListView = (ExpandableListView)v.findViewById(R.id.standard_comments_expand_list);
		return v;
	}

	/**
	 * Grouped data with visible group headers. A null map changes nothing and leaves the previous
	 * adapter in place. groups is not checked and is stored as it is.
	 */
	public void initData(ArrayList<String> groups, HashMap<String, List<StandardCommentModel>> childs) {
		if (childs != null) {
			this.mStandardCommentsGroups = groups;
			this.mStandardCommentsChilds = childs;
			this.mStandardAdapter = new StandardCommentAdapter(this.mActivity, groups, childs);
			this.mStandardAdapter.setGroup(true);
			this.mStandardAdapter.setAllowAddFavorite(isAllowAddFavorite);
			standardCommentsListView.setAdapter(mStandardAdapter);
			// The search button is hidden when the list view reports no rows, because there would
			// be nothing to search.
			if(this.mSearch != null && (this.standardCommentsListView == null || this.standardCommentsListView.getCount() == 0)) {
				this.mSearch.setVisibility(View.GONE);
			}
		}
	}

	/**
	 * Flat data is placed under DEFAULT_GROUP with headers off. For example, three models give
	 * groups ["default_group"] and a map {default_group: [three models]}.
	 */
	public void initData(List<StandardCommentModel> childs) {
		if (childs != null) {
			ArrayList<String> groups = new ArrayList<String>();
			groups.add(DEFAULT_GROUP);
			HashMap<String, List<StandardCommentModel>> commentMap = new HashMap<String, List<StandardCommentModel>>();
			commentMap.put(DEFAULT_GROUP, childs);
			this.mStandardCommentsGroups = groups;
			this.mStandardCommentsChilds = commentMap;

			this.mStandardAdapter = new StandardCommentAdapter(this.mActivity, groups, commentMap);
			this.mStandardAdapter.setGroup(false);
			this.mStandardAdapter.setAllowAddFavorite(isAllowAddFavorite);
			standardCommentsListView.setAdapter(mStandardAdapter);
			if(this.mSearch != null && (this.standardCommentsListView == null || this.standardCommentsListView.getCount() == 0)) {
				this.mSearch.setVisibility(View.GONE);
			}
		}
	}
	
	/**
	 * Updates the stored flag and also refreshes the adapter on screen, if one exists, so the
	 * change shows at once.
	 */
	public void setAllowAddFavoriteComment(boolean isAllowAddFavorite) {
		this.isAllowAddFavorite = isAllowAddFavorite;
		if(this.mStandardAdapter != null) {
			this.mStandardAdapter.setAllowAddFavorite(isAllowAddFavorite);
			this.mStandardAdapter.notifyDataSetChanged();
		}
	}

	public HashMap<String, List<HashMap<StandardCommentModel, Boolean>>> getSelectItems() {
		return mStandardAdapter != null ? mStandardAdapter.getSelectItems() : null;
	}

	/**
	 * Each group maps to a list of maps, and only the first entry of each map is read as a model
	 * and its checked flag. The comment text of every checked model is appended with a newline, so
	 * two checked comments "A" and "B" give "A\nB\n". Groups follow HashMap order. The result is
	 * "" when there is no adapter or no selection map.
	 */
	public String getCombinedSelectItems() {
		String combinedStr = "";
		if (mStandardAdapter != null && mStandardAdapter.getSelectItems() != null) {
			Iterator<Map.Entry<String, List<HashMap<StandardCommentModel, Boolean>>>> iterator = mStandardAdapter.getSelectItems().entrySet().iterator();
			StringBuilder sb = new StringBuilder();
			while (iterator.hasNext()) {
				List<HashMap<StandardCommentModel, Boolean>> childs = iterator.next().getValue();
				for (HashMap<StandardCommentModel, Boolean> child : childs) {
					if (child.entrySet().iterator().next().getValue()) {
						sb.append(child.entrySet().iterator().next().getKey().getComments()).append("\n");
					}
				}
			}
			combinedStr = sb.toString();
		}
		return combinedStr;
	}

	@Override
	public void onResume() {
		super.onResume();

	}

	@Override
	public void onPause() {
		super.onPause();
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
	}
	
	@Override
	public void onDestroyView() {
		super.onDestroyView();
	}
	
	/**
	 * Swaps the title and search button for the search box and cancel button, or back again. Each
	 * call also registers a new TextWatcher that runs queryStandardComments after every edit.
	 */
	public void showOrHideSearchView(boolean show) {
		if(show) {
			this.mStandardText.setVisibility(View.GONE);
			this.mSearch.setVisibility(View.GONE);
			this.mSearchView.setVisibility(View.VISIBLE);
			this.mCancel.setVisibility(View.VISIBLE);
			this.mSearchQuery.requestFocus();
		}else {
			this.mStandardText.setVisibility(View.VISIBLE);
			this.mSearch.setVisibility(View.VISIBLE);
			this.mSearchView.setVisibility(View.GONE);
			this.mCancel.setVisibility(View.GONE);
		}

		this.mSearchQuery.addTextChangedListener(new TextWatcher() {
			public void onTextChanged(CharSequence s, int start, int before, int count) {}

			public void beforeTextChanged(CharSequence s, int start, int count,int after) {}

			@Override
			public void afterTextChanged(Editable s) {
				queryStandardComments(s.toString());
			}
		});
	}

	/**
	 * Rebuilds the adapter from the query and matches the text anywhere in the comment. The
	 * database query runs even for blank input, but its result is then ignored. When a non-blank
	 * query matches nothing, the result is an adapter with no groups.
	 */
	public void queryStandardComments(String query) {
		Boolean isNeedExpand = true;
		boolean isGroup = true;
		// Single quotes are doubled so the search text stays inside the SQL literal
		List<StandardCommentModel> list = new Select().from(StandardCommentModel.class).where("Comments like '%" + query.replace("'", "''") + "%'").execute();
		ArrayList<String> groups = new ArrayList<String>();
		HashMap<String, List<StandardCommentModel>> childs = new HashMap<String, List<StandardCommentModel>>();
		if (TextUtils.isEmpty(query.trim())) {
			groups = this.mStandardCommentsGroups;
			childs = this.mStandardCommentsChilds;
			isNeedExpand = false;
			// Headers are turned off only when the baseline is the single DEFAULT_GROUP from the
			// flat initData. For example, groups ["default_group"] gives isGroup false, and groups
			// ["A","B"] gives true.
			isGroup = !(groups != null && groups.size() == 1 && DEFAULT_GROUP.equals(groups.get(0)));
		} else if (list != null && list.size() > 0) {
			for (StandardCommentModel cModel : list) {
				String group = cModel.getGroup_text();
				// A model with empty group text gets a group of its own, shown with no title.
				if (!groups.contains(group)) {
					groups.add(group);
				}
				// Models are collected per group text, and groups appear in the order their first
				// match arrives.
				if (childs.containsKey(group)) {
					List<StandardCommentModel> cList = childs.get(group);
					cList.add(cModel);
				} else {
					ArrayList<StandardCommentModel> cList = new ArrayList<StandardCommentModel>();
					cList.add(cModel);
					childs.put(group, cList);
				}
			}
		}

		this.mStandardAdapter = new StandardCommentAdapter(this.mActivity, groups, childs);
		this.mStandardAdapter.setGroup(isGroup);
		this.mStandardAdapter.setAllowAddFavorite(isAllowAddFavorite);
		standardCommentsListView.setAdapter(mStandardAdapter);
		// Returning false keeps the list view's default expand and collapse on a group tap.
		standardCommentsListView.setOnGroupClickListener(new ExpandableListView.OnGroupClickListener() {
			@Override
			public boolean onGroupClick(ExpandableListView parent, View v,
					int groupPosition, long id) {
				return false;
			}
		});
		// Search results are fully expanded so every match is visible. The restored baseline is
		// left collapsed.
		if (isNeedExpand && mStandardAdapter.getGroupCount() > 0) {
			for (int i = 0; i < mStandardAdapter.getGroupCount(); i++) {
				standardCommentsListView.expandGroup(i);
			}
		}
	}

}
