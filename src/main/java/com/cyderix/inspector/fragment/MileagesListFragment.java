/*
 * Hosts three mileage lists in a ViewPager: all records at tab 0, by date at tab 1 and by
 * inspection at tab 2. A radio group acts as the tab strip and a sliding image as its indicator.
 * currentTabId is the shared state that keeps the pager, radio buttons, indicator and options menu
 * in step. A page swipe clicks the matching radio button, and a radio change moves the indicator
 * and the pager. The adapter is built in onActivityCreated, after onCreateView has found the
 * views, and onResume reloads every tab.
 */
package com.cyderix.inspector.fragment;

import android.app.Activity;
import android.content.res.Configuration;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.LinearInterpolator;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import com.cyderix.inspector.R;
import com.cyderix.inspector.activity.MileageActivity;
import com.cyderix.inspector.utils.ActivityUtils;
import com.cyderix.mobile.adapter.TabFragmentPagerAdapter;
import com.cyderix.mobile.fragment.BaseListFragment;
import com.cyderix.mobile.util.UIUtils;

import java.util.ArrayList;

public class MileagesListFragment extends Fragment {

	private Activity mActivity;

	private RadioGroup radioGroup;

	private ViewPager mViewPager;

	private ImageView iv_nav_indicator;

	private TabFragmentPagerAdapter mAdapter;

	private int currentIndicatorLeft = 0;

	private DisplayMetrics dm;

	private int currentTabId = 0;

	private int indicatorWidth;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Without this call, the options menu callbacks below would not run for this fragment.
		setHasOptionsMenu(true);
		mActivity = getActivity();
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View rootView = inflater.inflate(R.layout.mileage_container, container,
				false);
		initView(rootView);
		return rootView;
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		setData();
	}

	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		// Recomputed before super so that the indicator matches the new screen size.
		setIvNavIndicatorWith();
		super.onConfigurationChanged(newConfig);
	}

	@Override
	public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
		inflater.inflate(R.menu.list_menu_options, menu);
		super.onCreateOptionsMenu(menu, inflater);
	}

	@Override
	public void onPrepareOptionsMenu(Menu menu) {
		if (menu.findItem(R.id.menu_add) != null) {
			// Add is hidden on the by-inspection tab. Edit shows only on the by-date tab and is
			// disabled while that tab's list is empty.
			menu.findItem(R.id.menu_add).setVisible(currentTabId != 2);
		}
		if (menu.findItem(R.id.menu_edit) != null) {
			menu.findItem(R.id.menu_edit).setVisible(currentTabId == 1);
			boolean isEnable = false;
			// isEnable actually holds whether the current tab is empty, and the item is enabled
			// when it is false.
			if (mAdapter != null && mAdapter.getItem(currentTabId) != null) {
				isEnable = ((BaseListFragment<?>) mAdapter.getItem(currentTabId))
						.isEmpty();
			}
			menu.findItem(R.id.menu_edit).setEnabled(
					isEnable ? false : true);
		}
		super.onPrepareOptionsMenu(menu);
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		switch (item.getItemId()) {
		case android.R.id.home:
			mActivity.onBackPressed();
			break;
		case R.id.menu_edit:
			if (mAdapter != null && mAdapter.getItem(currentTabId) != null) {
				((BaseListFragment<?>) mAdapter.getItem(currentTabId))
						.switchToEditMode();
			}
			break;
		case R.id.menu_add:
			Bundle bundle = new Bundle();
			// Opens MileageActivity with only "flag" set, and no record id extra, unlike the list
			// clicks.
			bundle.putBoolean("flag", true);
			ActivityUtils.openPage(mActivity, bundle, MileageActivity.class);
			break;
		default:
			break;
		}
		return super.onOptionsItemSelected(item);
	}

	private void initView(View rootView) {
		radioGroup = (RadioGroup) rootView.findViewById(R.id.radio_group);
		iv_nav_indicator = (ImageView) rootView
				.findViewById(R.id.iv_nav_indicator);
		mViewPager = (ViewPager) rootView.findViewById(R.id.mViewPager);
		setIvNavIndicatorWith();
		mViewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {

			@Override
			public void onPageSelected(int position) {
				// Selection mode on the tab being left is closed before currentTabId moves to the
				// new page.
				if (mAdapter != null
						&& mAdapter.getItem(currentTabId) != null) {
					((BaseListFragment<?>) mAdapter.getItem(currentTabId))
							.finishSelectionMode();
				}
				currentTabId = position;
				// Clicking the radio button fires onCheckedChanged only if it was not already
				// checked, and that runs moveToSelectItem. Its setCurrentItem then targets the
				// page already showing, so the exchange ends there.
				if (radioGroup != null
						&& radioGroup.getChildAt(position) != null) {
					((RadioButton) radioGroup.getChildAt(position))
							.performClick();
				}
				mActivity.invalidateOptionsMenu();
			}

			@Override
			public void onPageScrolled(int position, float positionOffset,
					int positionOffsetPixels) {

			}

			@Override
			public void onPageScrollStateChanged(int state) {

			}
		});
		radioGroup
				.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {

					@Override
					public void onCheckedChanged(RadioGroup group, int checkedId) {
						moveToSelectItem(checkedId);
					}
				});
	}

	public void setData() {
		ArrayList<Fragment> fragments = new ArrayList<Fragment>();
		fragments.add(new MileageListFragment());
		fragments.add(new MileageListByDateFragment());
		fragments.add(new MileageListByInspectionFragment());
		mAdapter = new TabFragmentPagerAdapter(getFragmentManager(), fragments);
		mViewPager.setAdapter(mAdapter);
		mViewPager.setCurrentItem(currentTabId);
	}

	/**
	 * Sets the indicator to one third of a usable width. On phones that is the screen width, so
	 * 1080 px gives 360. On tablets the height is used in landscape and the width minus 64 in
	 * portrait, then scaled by 6/7. A 1920×1200 landscape tablet gives 1200*6/7 = 1028, so 342 px.
	 */
	private void setIvNavIndicatorWith() {
		dm = new DisplayMetrics();
		mActivity.getWindowManager().getDefaultDisplay().getMetrics(dm);
		int width;
		width = dm.widthPixels;
		if (UIUtils.isTablet(mActivity)) {
			int heigt = dm.heightPixels;
			if (width > heigt) {
				width = heigt;
			} else {
				width = width - 64;
			}
			width = (width * 6) / 7;
		}
		indicatorWidth = width / 3;
		ViewGroup.LayoutParams cursor_Params = iv_nav_indicator.getLayoutParams();
		cursor_Params.width = indicatorWidth;
		iv_nav_indicator.setLayoutParams(cursor_Params);
		iv_nav_indicator.invalidate();
	}

	private void moveToSelectItem(int checkedId) {
		if (mAdapter != null && mAdapter.getItem(currentTabId) != null) {
			((BaseListFragment<?>) mAdapter.getItem(currentTabId))
					.finishSelectionMode();
		}
		// An unknown id leaves currentTabId as it was, so the indicator and pager go back to the
		// current tab.
		if (checkedId == R.id.radio_all) {
			currentTabId = 0;
		} else if (checkedId == R.id.radio_by_date) {
			currentTabId = 1;
		} else if (checkedId == R.id.radio_by_inspection) {
			currentTabId = 2;
		}
		if (radioGroup.getChildAt(currentTabId) != null) {
			iv_nav_indicator.clearAnimation();
			// The slide starts at the left edge recorded last time and ends at the chosen button's
			// left. fillAfter keeps the image there, and the new left is stored as the next
			// starting point.
			TranslateAnimation animation = new TranslateAnimation(
					currentIndicatorLeft,
					((RadioButton) radioGroup.getChildAt(currentTabId))
							.getLeft(), 0f, 0f);
			animation.setInterpolator(new LinearInterpolator());
			animation.setDuration(100);
			animation.setFillAfter(true);
			iv_nav_indicator.startAnimation(animation);
			currentIndicatorLeft = ((RadioButton) radioGroup.getChildAt(currentTabId))
					.getLeft();
			mViewPager.setCurrentItem(currentTabId);
			mActivity.invalidateOptionsMenu();
		}

	}
	
	@Override
	public void onResume() {
		// Tabs are cast by position, so the order in setData must stay all, by date, by
		// inspection. Each tab's refresh does nothing until that tab has bound its adapter.
		super.onResume();
		//refresh milage
		if (mAdapter != null && mAdapter.getItem(0) != null) {
			((MileageListFragment) mAdapter.getItem(0)).refreshMileageList();
		}
		if (mAdapter != null && mAdapter.getItem(1) != null) {
			((MileageListByDateFragment) mAdapter.getItem(1)).refreshMileageList();
		}
		if (mAdapter != null && mAdapter.getItem(2) != null) {
			((MileageListByInspectionFragment) mAdapter.getItem(2)).refreshMileageList();
		}
	}
}
