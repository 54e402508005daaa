/*
 * Hosts two time-accounting lists in a ViewPager: index 0 groups entries by date and index 1 by
 * inspection. A two-button RadioGroup acts as the tab bar, with an image indicator sliding under
 * the checked button. panelId is the shared state linking pager, radio buttons and options menu. A
 * swipe clicks the matching radio button. A checked-button change updates panelId, animates the
 * indicator and moves the pager. Menu actions and activity results always target the fragment at
 * panelId.
 */
package com.cyderix.inspector.fragment;

import android.app.ActionBar;
import android.app.Activity;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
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
import com.cyderix.inspector.activity.TimeAccountingAcitvity;
import com.cyderix.mobile.adapter.TabFragmentPagerAdapter;
import com.cyderix.mobile.fragment.BaseListFragment;
import com.cyderix.mobile.util.UIUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 时间统计管理列表界面
 * 
 */
public class TimeAccountingListFragment extends Fragment {

    private Activity mActivity;

    private ViewPager mViewPager;

    private ImageView iv_nav_indicator; // 动画图片

    private RadioGroup rg_nav_content;

    private TabFragmentPagerAdapter mAdapter;

    private DisplayMetrics dm;

    private int indicatorWidth;

    private int currentIndicatorLeft = 0;

    /**
     * 当前显示面板的ID 0显示按日期统计，1显示按检查统计
     */
    private int panelId = 0;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setHasOptionsMenu(true);
        // Cached here because onCreateView and initView use it before the view is attached.
        mActivity = getActivity();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.time_accounting_fragment_list, container, false);
        ActionBar actionBar = mActivity.getActionBar();
        actionBar.setDisplayHomeAsUpEnabled(true);
        actionBar.setDisplayShowTitleEnabled(true);
        actionBar.setTitle(getString(R.string.time_accounting));
        actionBar.show();

        return rootView;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Views are found through the activity rather than the fragment's own view, so the lookup
        // waits until the fragment's layout is part of the activity hierarchy.
        initView();
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        // The indicator width depends on screen size and orientation, so it is recomputed on
        // rotation.
        setIvNavIndicatorWith();

        super.onConfigurationChanged(newConfig);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Resets to the by-date panel, so a recreated view starts there unless setDefaultPanel is
        // called again first.
        panelId = 0;
    }

    // 初始化view
    private void initView() {
        mViewPager = (ViewPager) mActivity.findViewById(R.id.mViewPager);
        rg_nav_content = (RadioGroup) mActivity.findViewById(R.id.radio_group);
        iv_nav_indicator = (ImageView) mActivity.findViewById(R.id.iv_nav_indicator);

        setIvNavIndicatorWith();

        List<Fragment> fragmentList = new ArrayList<Fragment>();
        TimeAccountingByDateFragment timeAccountingByDateFragment = new TimeAccountingByDateFragment();
        TimeAccountingInspFragment timeAccountingByInspFragment = new TimeAccountingInspFragment();

        fragmentList.add(timeAccountingByDateFragment);
        fragmentList.add(timeAccountingByInspFragment);

        // 给FragmentPagerAdpater传入Fragment集合
        mAdapter = new TabFragmentPagerAdapter(((FragmentActivity) mActivity).getSupportFragmentManager(), fragmentList);
        mViewPager.setAdapter(mAdapter);

        // 显示指定的Fragment
        mViewPager.setCurrentItem(panelId);

        // PageChange事件监听
        mViewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            // panelId still holds the previous page here, so selection mode ends on the page being
            // left. The radio child index must match the pager index for the click to check the
            // right tab. performClick on an unchecked button fires onCheckedChanged, which
            // animates the indicator and sets panelId itself.
            @Override
            public void onPageSelected(int position) {
                // 将先前退出的界面退出选择模式
                if (null != mAdapter && null != mAdapter.getItem(panelId)) {
                    ((BaseListFragment<?>) mAdapter.getItem(panelId)).finishSelectionMode();
                }
                // 依据滑动到的页面选中对应的RadioButton项
                if (null != rg_nav_content && null != rg_nav_content.getChildAt(position)) {
                    ((RadioButton) rg_nav_content.getChildAt(position)).performClick();
                    // Set again after the click so panelId follows the swipe even when the click
                    // fires no checked-change callback, for example on an already checked button.
                    panelId = position;
                }
                mActivity.invalidateOptionsMenu();
            }

            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }
        });

        // RadioGroup事件监听
        rg_nav_content.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            // Also reached from onPageSelected through performClick. In that case setCurrentItem
            // below targets the page already shown.
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                // 将先前退出的界面退出选择模式
                if (null != mAdapter && null != mAdapter.getItem(panelId)) {
                    ((BaseListFragment<?>) mAdapter.getItem(panelId)).finishSelectionMode();
                }
                // 获取当前选中项的ID 并设置panelId
                if (checkedId == R.id.radio_by_date) {
                    panelId = 0;
                } else if (checkedId == R.id.radio_by_inspection) {
                    // An unknown checkedId leaves panelId unchanged.
                    panelId = 1;
                }

                if (null == rg_nav_content.getChildAt(panelId)) {
                    return;
                }

                // 滚动条动画
                iv_nav_indicator.clearAnimation();
                // Slides from the previous indicator position to the left edge of the newly
                // checked button. For example, on a 1080-pixel phone where the second button's
                // left is 540, it moves from 0 to 540.
                TranslateAnimation tslAnmation = new TranslateAnimation(currentIndicatorLeft,
                        ((RadioButton) rg_nav_content.getChildAt(panelId)).getLeft(), 0f, 0f);
                tslAnmation.setInterpolator(new LinearInterpolator());
                tslAnmation.setDuration(100);// 动画时间
                // Without fill-after, the indicator would jump back to its layout position once
                // the 100 ms animation ends.
                tslAnmation.setFillAfter(true);// true:图片停在动画结束位置
                iv_nav_indicator.startAnimation(tslAnmation);

                // 切换当前页面
                mViewPager.setCurrentItem(panelId);

                // 获取当前滚动条的左侧位置值
                currentIndicatorLeft = ((RadioButton) rg_nav_content.getChildAt(panelId)).getLeft();
            }
        });

    }

    /**
     * Phones use the full screen width. Tablets use the shorter side in landscape, or width minus
     * 64 in portrait, then take 6/7 of it. Integer math truncates, so a 1600x2560 portrait tablet
     * gives 1536*6/7 = 1316.
     */
    private void setIvNavIndicatorWith() {
        dm = new DisplayMetrics();
        mActivity.getWindowManager().getDefaultDisplay().getMetrics(dm);

        int width = dm.widthPixels;
        if (UIUtils.isTablet(mActivity)) {
            int heigt = dm.heightPixels;
            if (width > heigt) {
                width = heigt;
            } else {
                width = width - 64;
            }

            width = width * 6 / 7;
        }

        // 重新设置NAv tabbar的宽度
        indicatorWidth = width / 2;
        ViewGroup.LayoutParams cursor_Params = iv_nav_indicator.getLayoutParams();
        cursor_Params.width = indicatorWidth;
        iv_nav_indicator.setLayoutParams(cursor_Params);
        iv_nav_indicator.invalidate();
    }

    /**
     * Takes effect only if called before initView runs, and onDestroyView resets it to 0.
     */
    public void setDefaultPanel(int panelId) {
        this.panelId = panelId;
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        inflater.inflate(R.menu.time_accounting_menu, menu);
    }

    @Override
    public void onPrepareOptionsMenu(Menu menu) {
        if (null != menu.findItem(R.id.action_edit)) {
            // Edit is enabled only when the current page's list has items. Invalidation from the
            // child lists and from onPageSelected re-runs this check.
            menu.findItem(R.id.action_edit).setEnabled(!checkListIsEmpty());
        }

        // Add按钮只在第一个面板显示
        if (null != menu.findItem(R.id.action_allocate_time)) {
            // The allocate action exists only on the by-date panel, which lets onActivityResult
            // assume that page type.
            menu.findItem(R.id.action_allocate_time).setVisible(panelId == 0);
        }
        super.onPrepareOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        switch (id) {
            case android.R.id.home:
                mActivity.finish();
                break;
            case R.id.action_edit:
                if (mAdapter != null) {
                    if (mAdapter.getItem(panelId) != null) {
                        ((BaseListFragment<?>) mAdapter.getItem(panelId)).switchToEditMode();
                    }
                }
                break;
            case R.id.action_allocate_time: {
                Intent dashboardActivity = new Intent(mActivity, TimeAccountingAcitvity.class);
                // Request code 1002 returns to onActivityResult, which refreshes the by-date list.
                dashboardActivity.putExtra("flag", true);
                startActivityForResult(dashboardActivity, 1002);
                break;
            }
            default:
                break;
        }

        // The superclass result is returned even for handled items.
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode == 1002) {
            if (mAdapter != null) {
                if (mAdapter.getItem(panelId) != null) {
                    ((TimeAccountingByDateFragment) mAdapter.getItem(panelId)).refreshViewStatus();
                }
            }
        }
    }

    /**
     * 检查当前显示的选项列表是否为空
     * 
     * @return 当列表视图有选项时返回false；否则返回true
     */
    private boolean checkListIsEmpty() {
        // Defaults to empty when the adapter or page is missing, which keeps the edit action
        // disabled.
        boolean isEmpty = true;
        if (mAdapter != null) {
            if (mAdapter.getItem(panelId) != null) {
                isEmpty = ((BaseListFragment<?>) mAdapter.getItem(panelId)).isEmpty();
            }
        }
        return isEmpty;
    }
}
