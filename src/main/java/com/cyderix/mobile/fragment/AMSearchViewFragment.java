/*
 * Hosts a three-tab search screen (cases, inspections, saved searches) in a ViewPager driven by a
 * RadioGroup, with an ImageView indicator that slides under the checked tab. Page swipes click the
 * matching radio button, and radio checks move the pager and animate the indicator, so both paths
 * keep panelId in step. The options menu changes with the selected page. Search and save actions
 * read the current page's search conditions and pass them to the listener or to the saved-searches
 * page. checkAppInfo, setDefaultPanel and setOnSearchResultListener must be called before
 * onActivityCreated to affect the pages built in initView.
 */
package com.cyderix.mobile.fragment;

import android.app.ActionBar;
import android.app.Activity;
import android.content.DialogInterface;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.LinearInterpolator;
import android.view.animation.TranslateAnimation;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import com.cyderix.framework.AMApplication;
import com.cyderix.mobile.adapter.TabFragmentPagerAdapter;
import com.cyderix.mobile.impl.OnSearchResultListener;
import com.cyderix.mobile.util.SearchFormInfo;
import com.cyderix.mobile.util.UIUtils;
import com.cyderix.mobile.view.CustomDialog;
import com.cyderix.uimodel.R;

import java.util.ArrayList;

public class AMSearchViewFragment extends Fragment {
	/**
	 * String resources for the tab labels, in the same order as the pages added in initView.
	 */
	public static int[] tabTitle = new int[] { R.string.cases,
			R.string.inspections, R.string.saved_searchs };

	// 自定义actionbar
	private ActionBar actionBar;

	private TabFragmentPagerAdapter mAdapter;
	private ViewPager mViewPager;
	private RadioGroup rg_nav_content;
	private ImageView iv_nav_indicator;

	private Resources res;
	private DisplayMetrics dm;
	/**
	 * Item id of the last selected page, read by onPrepareOptionsMenu; it stays 0 until a page is
	 * selected.
	 */
	private long selectFragmentId;

	private Activity mActivity;
	private OnSearchResultListener onSearchResultListener;

	/**
	 * In left-to-right layouts this is the x offset where the next indicator animation starts; in
	 * RTL it is recomputed as indicatorWidth * panelId.
	 */
	private int currentIndicatorLeft = 0;// 指针移动距离
	private int indicatorWidth;
	/**
	 * Tab index 0 to 2, used as both pager page and radio child index.
	 */
	private int panelId = 0;// 要显示的PanelId
	private boolean isRtl = false;

	private CustomDialog mSaveResultDialog;
	private EditText searchSaveNameTxt;
	private View dialogView;
	private String resultName;
	private SearchFormInfo searchFormInfo;
	private SavedResultFragment saveFragment;
	private boolean isApp = false;
	private String[] loginInfo = null;

	public AMSearchViewFragment() {

	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.setHasOptionsMenu(true);
		mActivity = this.getActivity();
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.search, container, false);

		this.res = mActivity.getResources();
		// 获取ActionBar
		actionBar = mActivity.getActionBar();
		actionBar.setDisplayHomeAsUpEnabled(true);
		actionBar.setDisplayShowTitleEnabled(true);
		actionBar.setTitle(getString(R.string.search));
		actionBar.show();
		return view;
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		initView();
	}

	/**
	 * The indicator width is recomputed before super so it matches the new screen size.
	 */
	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		setIvNavIndicatorWith();
		super.onConfigurationChanged(newConfig);
	}

	@Override
	public void onDestroyView() {
		super.onDestroyView();
		// Reset so a recreated view opens on the first tab unless setDefaultPanel is called again.
		panelId = 0;
	}

	/**
	 * The values are only handed to SavedResultFragment inside initView, so this must run before
	 * onActivityCreated.
	 */
	public void checkAppInfo(boolean isApp, String[] loginingInfo) {
		this.isApp = isApp;
		this.loginInfo = loginingInfo;
	}

	private void initView() {
		isRtl = UIUtils.isSupportRtl(mActivity);

		mViewPager = (ViewPager) mActivity.findViewById(R.id.mViewPager);
		rg_nav_content = (RadioGroup) mActivity
				.findViewById(R.id.search_action_group);
		iv_nav_indicator = (ImageView) mActivity.findViewById(R.id.iv_nav_indicator);

		setIvNavIndicatorWith();

		// 设置默认页
		if (panelId == 1 && rg_nav_content.getChildAt(panelId) != null) {
			iv_nav_indicator.clearAnimation();
			((RadioButton) rg_nav_content.getChildAt(panelId)).performClick();
			TranslateAnimation animation = new TranslateAnimation(
					currentIndicatorLeft, indicatorWidth, 0, 0);
			if (isRtl) {
				currentIndicatorLeft = indicatorWidth * panelId;
				animation = new TranslateAnimation(-((RadioButton) rg_nav_content.getChildAt(panelId)).getLeft(), -currentIndicatorLeft, 0, 0);
			}
			animation.setInterpolator(new LinearInterpolator());
			animation.setDuration(100);
			animation.setFillAfter(true);
			iv_nav_indicator.startAnimation(animation);
		}

		// Page order here must match the radio buttons and the indices 0, 1 and 2 used by the menu
		// handlers and saveSearch.
		ArrayList<Fragment> fragmentList = new ArrayList<Fragment>();

		Fragment searchRecordFragment = new SearchRecordFragment();
		Fragment searchInspectionFragment = new SearchInspectionFragment();
		Fragment saveResultFragment = new SavedResultFragment();
		((SavedResultFragment) saveResultFragment).checkAppInfo(isApp, loginInfo);
		fragmentList.add(searchRecordFragment);
		fragmentList.add(searchInspectionFragment);
		fragmentList.add(saveResultFragment);

		mAdapter = new TabFragmentPagerAdapter(((FragmentActivity) mActivity).getSupportFragmentManager(), fragmentList);

		mViewPager.setAdapter(mAdapter);

		mViewPager.setCurrentItem(panelId);

		mViewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {

			@Override
			public void onPageScrollStateChanged(int arg0) {
				
			}

			@Override
			public void onPageScrolled(int arg0, float arg1, int arg2) {

			}

			// Clicking the radio button reaches onCheckedChanged, which sets the pager to the same
			// page, so the two listeners settle instead of looping.
			@Override
			public void onPageSelected(int position) {
				if (rg_nav_content != null) {
					if (rg_nav_content.getChildAt(position) != null) {
						((RadioButton) rg_nav_content.getChildAt(position)).performClick();
						panelId = position;
					}
				}
				selectFragmentId = mAdapter.getItemId(position);
				mActivity.invalidateOptionsMenu();
				
				// Any page change ends the saved page's selection mode; only landing on page 2
				// gives it the listener and reloads its data.
				saveFragment = ((SavedResultFragment) mAdapter.getItem(2));
				saveFragment.finishSelectionMode();

				if (position == 2) {
					saveFragment.setOnSearchResultListener(onSearchResultListener);
					saveFragment.initdata();
				}
			}

		});

		rg_nav_content.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(RadioGroup group, int checkedId) {
				
				// Check ids outside these three leave panelId unchanged, so the indicator is
				// redrawn for the previous tab.
				if (checkedId == R.id.search_case) {
					panelId = 0;
				}else if (checkedId == R.id.search_inspections) {
					panelId = 1;
				} else if (checkedId == R.id.save_searchs) {
					panelId = 2;
				}
				
				System.out.println("panelId: " + panelId);

				// 根据panelId来更新当前id的值，并且将当前mid显示的tab移动到当前id的位置
				// 还原动画图片位置
				if(rg_nav_content.getChildAt(panelId) != null) {
					iv_nav_indicator.clearAnimation();
					// LTR example: if the new button's left is 720 and the indicator sat at 0, it
					// animates from 0 to 720, and that left is stored afterwards for the next
					// move.
					TranslateAnimation animation = new TranslateAnimation(
							currentIndicatorLeft, ((RadioButton) rg_nav_content.getChildAt(panelId)).getLeft(), 0, 0);
					if (isRtl) {
						currentIndicatorLeft = indicatorWidth * panelId;
						animation = new TranslateAnimation(-((RadioButton) rg_nav_content.getChildAt(panelId)).getLeft(), -currentIndicatorLeft, 0, 0);
					} 
					animation.setInterpolator(new LinearInterpolator());
					animation.setDuration(100);
					animation.setFillAfter(true);
					iv_nav_indicator.startAnimation(animation);
					mViewPager.setCurrentItem(panelId);
					
					if (!isRtl) {
						currentIndicatorLeft = ((RadioButton) rg_nav_content.getChildAt(panelId)).getLeft();
					}
				}
			}
		});
	}

	/**
	 * Indicator width is a third of the usable width. A 1080-pixel-wide phone gives 360. A
	 * 1920x1200 landscape tablet first uses the height 1200, then 1200*6/7 = 1028, giving 342. A
	 * 1200x1920 portrait tablet gives 1200-64 = 1136, then 973, giving 324.
	 */
	private void setIvNavIndicatorWith() {
		dm = new DisplayMetrics();
		mActivity.getWindowManager().getDefaultDisplay().getMetrics(dm);
		int width = dm.widthPixels;
		// 图片宽度
		if (UIUtils.isTablet(mActivity)) {
			int heigt = dm.heightPixels;
			if (width > heigt) {
				width = heigt;
			} else {
				width = width - 64;
			}
			width = width * 6 / 7;
		}
		// 设置为可用宽度的1/3
		indicatorWidth = width / 3;
		// 设置移动图片的宽度
		ViewGroup.LayoutParams cursor_Params = iv_nav_indicator.getLayoutParams();
		cursor_Params.width = indicatorWidth;
		iv_nav_indicator.setLayoutParams(cursor_Params);
		iv_nav_indicator.invalidate();
	}

	/**
	 * Takes effect only when set before initView runs, since it picks the initial pager page and
	 * indicator position.
	 */
	public void setDefaultPanel(int panelid) {
		this.panelId = panelid;
	}

	/**
	 * 保存搜索设置
	 * 
	 * @param searchFormInfo
	 */
	public void saveSearch(SearchFormInfo searchFormInfo, String name) {
		// Copies the search fields into a new record named by the caller; the name carries the tab
		// prefix added in saveResultDialog.
		SearchFormInfo modelToSaveSearch = new SearchFormInfo();

		// Only one type field is kept: the inspection type for names starting with the inspections
		// label, the record type for all others.
		if (name.startsWith(getString(R.string.inspections))) {
			modelToSaveSearch.setInspectionTypeDisplay(
					searchFormInfo.getInspectionTypeDisplay());
		} else {
			modelToSaveSearch.setRecordTypeDisplay(
					 searchFormInfo.getRecordTypeDisplay());
		}

		modelToSaveSearch.setRecordID(searchFormInfo.getRecordID());
		modelToSaveSearch.setAssignTo(searchFormInfo.getAssignTo());
		modelToSaveSearch.setParcelNumber(searchFormInfo.getParcelNumber());
		modelToSaveSearch.setHouseNumber( searchFormInfo.getHouseNumber());
		modelToSaveSearch.setStreetName(
				searchFormInfo.getStreetName());

		modelToSaveSearch.setCity(searchFormInfo.getCity());
		modelToSaveSearch.setState(searchFormInfo.getState());
		modelToSaveSearch.setZipCode(searchFormInfo.getZipCode());
		modelToSaveSearch.setOpenDateFrom(searchFormInfo.getOpenDateFrom());
		modelToSaveSearch.setOpenDateTo(searchFormInfo.getOpenDateTo());
		modelToSaveSearch.setSearchName(name);
		modelToSaveSearch.setStatus_text(searchFormInfo.getStatus_text());
		modelToSaveSearch.setStatus_value(searchFormInfo.getStatus_value());

		// Storage happens only when this application flag is on; the saved page is still updated
		// either way.
		if (AMApplication.mEnabledPreview) {
			modelToSaveSearch.save();
		}

		// Switches to the saved-searches page; the new entry is handed to it only once
		// saveFragment has been assigned.
		mViewPager.setCurrentItem(2);
		if (modelToSaveSearch != null && saveFragment != null) {
			saveFragment = ((SavedResultFragment) mAdapter.getItem(2));
			saveFragment.saveSearch(modelToSaveSearch, true);
			saveFragment
					.setOnSearchResultListener(onSearchResultListener);
		}
	}

	@Override
	public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
		inflater.inflate(R.menu.search_menu, menu);
	}

	@Override
	public void onPrepareOptionsMenu(Menu menu) {
		if (String.valueOf(selectFragmentId) != null) {

			// Ids 0 and 1 show search and save while 2 shows edit; any other id leaves visibility
			// as the menu was inflated.
			if (selectFragmentId == 0 || selectFragmentId == 1) {
				menu.findItem(R.id.menu_edit).setVisible(false);
				menu.findItem(R.id.menu_searchNow).setVisible(true);
				menu.findItem(R.id.menu_searchSave).setVisible(true);

			} else if (selectFragmentId == 2) {
				menu.findItem(R.id.menu_edit).setVisible(true);
				menu.findItem(R.id.menu_searchNow).setVisible(false);
				menu.findItem(R.id.menu_searchSave).setVisible(false);
			}
		}
		super.onPrepareOptionsMenu(menu);
	}

	public OnSearchResultListener getOnSearchSaveResultListener() {
		return onSearchResultListener;
	}

	public void setOnSearchResultListener(
					OnSearchResultListener onSearchResultListener) {
		this.onSearchResultListener = onSearchResultListener;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		boolean flag = true;
		int itemId = item.getItemId();
		// Search uses the current page's conditions and requires onSearchResultListener to be set;
		// on page 2 nothing is searched and the event falls through to super.
		if (itemId == R.id.menu_searchNow) {
			int selectItem;
			selectItem = mViewPager.getCurrentItem();
			if (selectItem == 0) {
				Fragment recordFragment = mAdapter.getItem(selectItem);
				searchFormInfo = ((SearchRecordFragment) recordFragment)
						.getSearchCondition();
				onSearchResultListener.onSearchCase(searchFormInfo);
			}
			if (selectItem == 1) {
				Fragment inspectionFragment = mAdapter.getItem(selectItem);
				searchFormInfo = ((SearchInspectionFragment) inspectionFragment)
						.getSearchCondition();
				onSearchResultListener.onSearchInspection(searchFormInfo);
			}
		} else if (itemId == R.id.menu_searchSave) {
			saveResultDialog();
			return flag;
		} else if (itemId == R.id.menu_edit) {
			// Without a saveFragment from an earlier page change, edit falls through to super.
			if (saveFragment != null) {
				saveFragment.switchToEditMode();
				return flag;
			}
		} else if (itemId == android.R.id.home) {
			mActivity.finish();
			return flag;
		}
		flag = super.onOptionsItemSelected(item);
		return flag;
	}

	// 保存搜索结果对话框
	public void saveResultDialog() {

		// A dialog still open from an earlier call is dismissed so only one is shown.
		if (mSaveResultDialog != null) {
			mSaveResultDialog.dismiss();
		}

		final CustomDialog.Builder builder = new CustomDialog.Builder(mActivity);
		dialogView = mActivity.getLayoutInflater().inflate(R.layout.search_save_dialog, null);
		searchSaveNameTxt = (EditText) dialogView.findViewById(R.id.save_search_name);
		searchSaveNameTxt.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {

			}

			@Override
			public void afterTextChanged(Editable s) {
				// OK is enabled only for a name with non-whitespace text, and is disabled again
				// after create below so an empty dialog starts with it off.
				String text = s.toString().trim();

				if (text.length() > 0) {
					builder.setPositiveButtonEnable(true);
				} else {
					builder.setPositiveButtonEnable(false);

				}
			}
		});

		builder.setTitle(res.getString(R.string.saved_search_name));
		builder.setContentView(dialogView);
		builder.setPositiveButton(res.getString(R.string.action_ok),
				new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int id) {
						int selectItem;
						selectItem = mViewPager.getCurrentItem();

						String searchName = searchSaveNameTxt.getText().toString();
						// The name is prefixed with the tab label and a dash, e.g. a case search
						// named "Main" is saved as the cases label followed by "-Main", which
						// saveSearch uses to pick the type field.
						if (!TextUtils.isEmpty(searchName)) {
							if (selectItem == 0) {
								Fragment recordFragment = mAdapter.getItem(selectItem);
								SearchFormInfo searchFormInfo = ((SearchRecordFragment) recordFragment).getSearchCondition();
								resultName = res.getString(R.string.cases) + "-" + searchName;

								saveSearch(searchFormInfo, resultName);

							} else if (selectItem == 1) {
								Fragment inspectionFragment = mAdapter.getItem(selectItem);
								SearchFormInfo searchFormInfo = ((SearchInspectionFragment) inspectionFragment)
										.getSearchCondition();
								resultName = res.getString(R.string.inspections) + "-" + searchName;

								saveSearch(searchFormInfo, resultName);
							}
							// Closes after saving; on page 2 nothing is saved but the dialog still
							// closes.
							dialog.dismiss();

						}
					}
				});
		builder.setNegativeButton(res.getString(R.string.action_cancel),
				new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int id) {
						dialog.cancel();
					}
				});

		mSaveResultDialog = builder.create();
		builder.setPositiveButtonEnable(false);
		mSaveResultDialog.show();
	}
}
