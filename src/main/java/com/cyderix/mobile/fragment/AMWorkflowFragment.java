/*
 * Shows a task's workflow steps on three swipeable pages: previous, current and upcoming. A
 * radio-button tab bar sits above them, and an image indicator slides under the selected tab.
 * onCreateView must run before initView, because initView fills views that onCreateView looks up.
 * bindView sorts the tasks by their active and completed flags. Each active task gets an editable
 * card, and the other tasks go to the two lists. Every edit on a card is written straight to its
 * TaskItemModel: the field is set, the model is marked Modified and then saved. The pager and the
 * tab bar stay in step through the shared currentTabId.
 */
package com.cyderix.mobile.fragment;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.app.TimePickerDialog;
import android.content.DialogInterface;
import android.content.res.Configuration;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.LinearInterpolator;
import android.view.animation.TranslateAnimation;
import android.widget.AdapterView;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.TimePicker;

import com.cyderix.framework.AMEntityStatus;
import com.cyderix.mobile.adapter.WorkflowPagerAdapter;
import com.cyderix.mobile.adapter.WorkflowTaskItemsAdapter;
import com.cyderix.mobile.impl.AMEntityChangedListener;
import com.cyderix.mobile.util.UIUtils;
import com.cyderix.mobile.util.Utils;
import com.cyderix.mobile.view.CustomDialog;
import com.cyderix.record.model.TaskItemModel;
import com.cyderix.record.model.TaskItemStatusModel;
import com.cyderix.sqlite.framework.query.Select;
import com.cyderix.uimodel.R;

import java.text.DateFormat;
import java.text.DecimalFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;

/**
 * Pages and tabs share one numbering: 0 is previous tasks, 1 is current tasks and 2 is upcoming
 * tasks.
 */
public class AMWorkflowFragment extends Fragment {

    /**
     * initView shows this when there is at least one task, and shows emptyMessage in its place
     * otherwise.
     */
    private LinearLayout workFlowContainer;

    private ImageView iv_nav_indicator;

    private LayoutInflater mInflater;

    private RadioGroup rg_nav_content;

    /**
     * setIvNavIndicatorWith refills this on each call. It holds the display size used to work out
     * the indicator width.
     */
    private DisplayMetrics dm;

    /**
     * This is one third of the usable width, because the tab bar holds three tabs.
     */
    private int indicatorWidth;

    private ViewPager mViewPager;

    private LinearLayout emptyMessage;

    private Activity mActivity;

    /**
     * The x position the next indicator animation starts from. Left to right, it is the left edge
     * of the selected button. Right to left, it is indicatorWidth times the tab index.
     */
    private int currentIndicatorLeft = 0;

    /**
     * bindView fills this with tasks that are neither active nor completed, and it feeds the
     * upcoming-tasks adapter.
     */
    private ArrayList<TaskItemModel> mNextTasks = new ArrayList<>();

    /**
     * bindView fills this with inactive tasks whose completed flag is "Y", and it feeds the
     * previous-tasks adapter.
     */
    private ArrayList<TaskItemModel> mPreviousTasks = new ArrayList<>();

    /**
     * Only one detail dialog is kept. It is dismissed before a new one replaces it, and again when
     * the view or fragment is destroyed.
     */
    private CustomDialog detailDialog;

    /**
     * initView stores this, and initview copies it into both the action-by user text and the
     * action-by user value of each active task.
     */
    private String userId;

    private String department_value;

    private String department_text;

    /**
     * Defaults to 1, so the fragment opens on the current-tasks page. It indexes both the radio
     * group's children and the pager's pages.
     */
    private int currentTabId = 1;

    /**
     * Read only while initview binds a card, so it must be set before initView to have any effect.
     */
    private boolean isReadOnly = false;

    private boolean isRtl = false;

    public AMWorkflowFragment() {
    }

    /**
     * Cards that are already bound keep the enabled state they were given.
     */
    public void setReadOnly(boolean isReadOnly) {
        this.isReadOnly = isReadOnly;
    }

    private AMEntityChangedListener entityChangedListener;
    /**
     * Gets notified when a status, date or time is chosen from a dialog. Typed edits in the text
     * watchers do not notify it.
     */
    public void setEntityChangedListener(AMEntityChangedListener listener) {
        this.entityChangedListener = listener;
    }
    /**
     * Every call in this class passes null, so the listener learns that something changed but not
     * what. With no listener set, nothing happens.
     */
    private void onEntityChanged(Object obj) {
        if(entityChangedListener != null) {
            entityChangedListener.onChanged(obj);
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setHasOptionsMenu(true);
        // Kept for later calls. onCreateView and the dialogs need it before or without a fresh
        // getActivity().
        mActivity = getActivity();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.am_workflow_nav, container, false);
        // The title row is hidden on phones and shown on tablets.
        if (!UIUtils.isTablet(mActivity)) {
            rootView.findViewById(R.id.titleLayout).setVisibility(View.GONE);
        }
        workFlowContainer = (LinearLayout) rootView.findViewById(R.id.work_flow_container);
        emptyMessage = (LinearLayout) rootView.findViewById(R.id.empty_message);
        isRtl = UIUtils.isSupportRtl(mActivity);
        rg_nav_content = (RadioGroup) rootView.findViewById(R.id.action_group);
        iv_nav_indicator = (ImageView) rootView.findViewById(R.id.iv_nav_indicator);
        mViewPager = (ViewPager) rootView.findViewById(R.id.mViewPager);
        mInflater = inflater;
        // This must run before the animation below, which reads indicatorWidth.
        setIvNavIndicatorWith();
        ((RadioButton) rg_nav_content.getChildAt(currentTabId)).performClick();
        // Slides the indicator from 0 to one indicator width, which is the second slot for tab 1.
        // The stored width is used because the buttons may not be laid out yet.
        TranslateAnimation animation = new TranslateAnimation(
                currentIndicatorLeft, indicatorWidth, 0, 0);
        // In right-to-left layouts the indicator moves with negative offsets, so the stored left
        // is indicatorWidth times the tab index.
        if (isRtl) {
            currentIndicatorLeft = indicatorWidth * currentTabId;
            animation = new TranslateAnimation(
                    -(((RadioButton) rg_nav_content.getChildAt(currentTabId)).getLeft()), -currentIndicatorLeft, 0, 0);
        }
        animation.setInterpolator(new LinearInterpolator());
        animation.setDuration(100);
        // A TranslateAnimation does not move the view itself. Fill-after keeps the indicator drawn
        // at the end position.
        animation.setFillAfter(true);
        iv_nav_indicator.startAnimation(animation);
        // Left to right, the next animation must start where this one ended.
        if (!isRtl) {
            currentIndicatorLeft = indicatorWidth;
        }
        return rootView;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // The dialog is closed here and in onDestroy, so the detail dialog does not outlive the
        // fragment's views.
        closeDialog();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        closeDialog();
    }

    /**
     * Needs onCreateView to have run, or the view fields are still null. With a null list,
     * bindView adds no pages and the pager stays empty. With an empty list, it still adds three
     * empty pages, hidden behind the empty message.
     */
    public void initView(ArrayList<TaskItemModel> workFlows, String userId, String department_text, String department_value) {
        this.userId = userId;
        this.department_value = department_value;
        this.department_text = department_text;
        if (workFlows == null || workFlows.size() == 0) {
            emptyMessage.setVisibility(View.VISIBLE);
            workFlowContainer.setVisibility(View.GONE);
        } else {
            emptyMessage.setVisibility(View.GONE);
            workFlowContainer.setVisibility(View.VISIBLE);
        }

        ArrayList<View> mListViews = new ArrayList<>();
        bindView(mListViews, workFlows);
        WorkflowPagerAdapter mAdapter = new WorkflowPagerAdapter(mListViews);
        mViewPager.setAdapter(mAdapter);
        // Reopens the tab that was last selected instead of always the first page.
        mViewPager.setCurrentItem(currentTabId);
        // When the user swipes, the matching radio button is clicked. That fires the
        // checked-change listener, which animates the indicator through moveToSelectItem. Its
        // setCurrentItem call targets the page already shown.
        mViewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {

            @Override
            public void onPageSelected(int arg0) {
                currentTabId = arg0;
                if (rg_nav_content != null && rg_nav_content.getChildAt(currentTabId) != null) {
                    ((RadioButton) rg_nav_content.getChildAt(currentTabId)).performClick();
                }
            }

            @Override
            public void onPageScrolled(int arg0, float arg1, int arg2) {
            }

            @Override
            public void onPageScrollStateChanged(int arg0) {
            }
        });
        // Tapping a tab goes through moveToSelectItem, which both moves the indicator and turns
        // the pager.
        rg_nav_content.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                moveToSelectItem(checkedId);
            }
        });
    }

    @SuppressWarnings("deprecation")
    private void setIvNavIndicatorWith() {
        dm = new DisplayMetrics();
        mActivity.getWindowManager().getDefaultDisplay().getMetrics(dm);
        int width = dm.widthPixels;
        if (UIUtils.isTablet(mActivity)) {
            int height = dm.heightPixels;
            if (width > height) {
                int left_width = UIUtils.dip2px(mActivity, 330);
                width = width - left_width;
            }
        }
        indicatorWidth = width / 3;
        if (iv_nav_indicator != null) {
            ViewGroup.LayoutParams cursor_Params = iv_nav_indicator
                    .getLayoutParams();
            // Sets the slider's starting width.
            cursor_Params.width = indicatorWidth; // 初始化滑动条宽度
            iv_nav_indicator.setLayoutParams(cursor_Params);
            iv_nav_indicator.invalidate();
        }
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        // Only the indicator's width is recomputed here. currentIndicatorLeft keeps its old value.
        setIvNavIndicatorWith();
        super.onConfigurationChanged(newConfig);
    }

    /**
     * Maps a radio id to a tab index. An unknown id leaves currentTabId as it was. Left to right,
     * with 360-pixel tabs, going from tab 1 to tab 2 animates from 360 to 720, and 720 is then
     * stored as the new start.
     */
    public void moveToSelectItem(int checkedId) {
        if (checkedId == R.id.previous_task) {
            currentTabId = 0;
        } else if (checkedId == R.id.current_task) {
            currentTabId = 1;
        } else if (checkedId == R.id.upcoming_task) {
            currentTabId = 2;
        }

        if (rg_nav_content.getChildAt(currentTabId) != null) {
            // Clears any running or filled animation so the new one starts cleanly.
            iv_nav_indicator.clearAnimation();
            TranslateAnimation animation = new TranslateAnimation(
                    currentIndicatorLeft, ((RadioButton) rg_nav_content.getChildAt(currentTabId)).getLeft(), 0, 0);
            // Right to left, the animation runs from the negated left edge of the new button to
            // minus indicatorWidth times the tab index.
            if (isRtl) {
                currentIndicatorLeft = indicatorWidth * currentTabId;
                animation = new TranslateAnimation(
                        -(((RadioButton) rg_nav_content.getChildAt(currentTabId)).getLeft()), -currentIndicatorLeft, 0, 0);
            }

            animation.setInterpolator(new LinearInterpolator());
            animation.setDuration(100);
            animation.setFillAfter(true);
            iv_nav_indicator.startAnimation(animation);
            // Turns the pager when the tab was tapped. When the change came from a swipe, the
            // pager is already on this page.
            mViewPager.setCurrentItem(currentTabId);
            if (!isRtl) {
                currentIndicatorLeft = ((RadioButton) rg_nav_content.getChildAt(currentTabId)).getLeft();
            }
        }
    }

    /**
     * Builds one editable card for an active task and appends it to the container. It first fills
     * the model's action-by fields in memory with the stored user and department, using "" when
     * they are empty. Those fields are not saved until a later edit saves the model.
     */
    private void initview(LinearLayout mCurrentTaskContainer, final TaskItemModel workFlow) {
        if (mCurrentTaskContainer == null || workFlow == null) return;
        workFlow
                .setActionbyDepartment_text(Utils.isNotEmpty(department_text)
                        ? department_text
                        : "");
        workFlow
                .setActionbyDepartment_value(Utils
                        .isNotEmpty(department_value) ? department_value : "");
        workFlow
                .setActionbyUser_text(Utils.isNotEmpty(userId) ? userId : "");
        workFlow
                .setActionbyUser_value(Utils.isNotEmpty(userId) ? userId : "");


        View childView = LayoutInflater.from(mActivity).inflate(
                R.layout.am_workflow_current_task_item, null);
        childView.setTag(workFlow);
        final LinearLayout linContent = (LinearLayout) childView.findViewById(R.id.lin_content);
        final RelativeLayout title = (RelativeLayout) childView.findViewById(R.id.title_check);
        TextView name = (TextView) title.findViewById(R.id.title);
        String taskName = TextUtils.isEmpty(workFlow.getDescription()) ? "" : workFlow.getDescription();
        name.setText(taskName);
        final CheckBox groupIndicator = (CheckBox) title.findViewById(R.id.group_indicator);
        // When the header checkbox is checked, the card body is collapsed.
        groupIndicator.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    linContent.setVisibility(View.GONE);
                } else {
                    linContent.setVisibility(View.VISIBLE);
                }
            }
        });
        // Tapping anywhere on the header flips the checkbox, which then shows or hides the body.
        title.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                groupIndicator.toggle();
            }
        });

        final TextView mStatusDate = (TextView) childView.findViewById(R.id.status_date_text);
        final TextView mDueDate = (TextView) childView.findViewById(R.id.due_date_text);
        final TextView mStartTime = (TextView) childView.findViewById(R.id.start_time_text);
        final TextView mEndTime = (TextView) childView.findViewById(R.id.end_time_text);
        final TextView mHourSpent = (TextView) childView.findViewById(R.id.hour_spent_text);
        final TextView mNewStatus = (TextView) childView.findViewById(R.id.new_status_spinner);
        final CheckBox bilable = (CheckBox) childView.findViewById(R.id.bilable_checkbox);
        final CheckBox overtime = (CheckBox) childView.findViewById(R.id.overtime_checkbox);
        final EditText comments = (EditText) childView.findViewById(R.id.comments_edittext);
        // Shows the stored status value, or a "select" hint when there is none.
        if (Utils.isNotEmpty(workFlow.getStatus_value())) {
            mNewStatus.setText(workFlow.getStatus_value());
        } else {
            mNewStatus.setHint(mActivity.getString(R.string.action_select));
        }
        // The status row opens the list of statuses for this task. Choosing one saves the model.
        childView.findViewById(R.id.status_layout).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showStatusDialog(mNewStatus, workFlow);
            }
        });

        // Today's date and the current time are defaults, shown only for fields the task has no
        // value for.
        final Date date = new Date();
        // The default date formatter is used both to display dates and to parse them back in the
        // watchers below, so the shown text always parses.
        String defaultDate = DateFormat.getDateInstance().format(date);
        String defaultTime = formatDataTime(date);
        String StatusDate = defaultDate;
        if (workFlow.getStatusDate() != null) {
            StatusDate = DateFormat.getDateInstance().format(workFlow.getStatusDate());
        }
        // The initial text is set before the watcher is attached, so binding does not save; a task
        // with no status date shows today's date but keeps none until the user picks one.
        mStatusDate.setText(StatusDate);
        mStatusDate
                .addTextChangedListener(new TextWatcher() {

                    @Override
                    public void onTextChanged(CharSequence s, int start,
                                              int before, int count) {
                    }

                    @Override
                    public void beforeTextChanged(CharSequence s, int start,
                                                  int count, int after) {
                    }

                    // The text comes back from getDate's picker. A text that will not parse
                    // throws, is swallowed, and leaves the model unsaved.
                    @Override
                    public void afterTextChanged(Editable s) {
                        try {
                            workFlow.setStatusDate(DateFormat.getDateInstance().parse(s.toString()));
                            workFlow.setEntityStatus(AMEntityStatus.Modified);
                            workFlow.save();
                        } catch (Exception e) {
                        }
                    }
                });
        String DueDate = defaultDate;
        if (workFlow.getDueDate() != null) {
            DueDate = DateFormat.getDateInstance().format(workFlow.getDueDate());
        }
        // Same order as the status date: the initial text does not reach this watcher.
        mDueDate.setText(DueDate);
        mDueDate.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before,
                                      int count) {

            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count,
                                          int after) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                try {
                    workFlow.setDueDate(DateFormat.getDateInstance().parse(s.toString()));
                    workFlow.setEntityStatus(AMEntityStatus.Modified);
                    workFlow.save();
                } catch (Exception e) {
                }
            }
        });
        // Times are shown as zero-padded 24-hour "HH:mm", which formatDataTime produces.
        String startTime = defaultTime;
        if (workFlow.getStartTime() != null) {
            startTime = formatDataTime(workFlow.getStartTime());
        }
        // The text is set before the watcher is attached, so binding does not save.
        mStartTime.setText(startTime);
        mStartTime
                .addTextChangedListener(new TextWatcher() {

                    @Override
                    public void onTextChanged(CharSequence s, int start,
                                              int before, int count) {
                    }

                    @Override
                    public void beforeTextChanged(CharSequence s, int start,
                                                  int count, int after) {
                    }

                    // Fires when getTime writes an accepted start time. It saves the start time
                    // and recomputes the hours, and the hours text then fires its own watcher, all
                    // before getTime saves again.
                    @Override
                    public void afterTextChanged(Editable s) {
                        try {
                            // parseTime returns null instead of throwing, so text it cannot read
                            // stores a null start time.
                            Date time = parseTime(s.toString());
                            workFlow.setStartTime(time);
                            String hourSpent = getHourSpent(s.toString(), mEndTime.getText().toString());
                            mHourSpent.setText(TextUtils.isEmpty(hourSpent) ? "" : hourSpent);
                            workFlow.setEntityStatus(AMEntityStatus.Modified);
                            workFlow.save();
                        } catch (Exception e) {
                        }
                    }
                });
        String endTime = defaultTime;
        if (workFlow.getEndTime() != null) {
            endTime = formatDataTime(workFlow.getEndTime());
        }
        mEndTime.setText(endTime);
        mEndTime
                .addTextChangedListener(new TextWatcher() {

                    @Override
                    public void onTextChanged(CharSequence s, int start,
                                              int before, int count) {
                    }

                    @Override
                    public void beforeTextChanged(CharSequence s, int start,
                                                  int count, int after) {
                    }

                    // Works like the start-time watcher, but pairs the new end time with the start
                    // time text that is showing.
                    @Override
                    public void afterTextChanged(Editable s) {
                        try {
                            Date time = parseTime(s.toString());
                            workFlow.setEndTime(time);
                            String hourSpent = getHourSpent(mStartTime.getText().toString(), s.toString());
                            mHourSpent.setText(TextUtils.isEmpty(hourSpent) ? "" : hourSpent);
                            workFlow.setEntityStatus(AMEntityStatus.Modified);
                            workFlow.save();
                        } catch (Exception e) {

                        }
                    }
                });
        // Set before the watcher is attached, so binding does not save. The text is empty when the
        // task had none.
        mHourSpent.setText(workFlow.getHoursSpent() != null ? workFlow.getHoursSpent() : "");
        mHourSpent
                .addTextChangedListener(new TextWatcher() {

                    @Override
                    public void onTextChanged(CharSequence s, int start,
                                              int before, int count) {
                    }

                    @Override
                    public void beforeTextChanged(CharSequence s, int start,
                                                  int count, int after) {
                    }

                    // Stores the text as it is, with no number check. Writes from the time
                    // watchers and from getTime also land here.
                    @Override
                    public void afterTextChanged(Editable s) {
                        workFlow.setHoursSpent(s.toString());
                        workFlow.setEntityStatus(AMEntityStatus.Modified);
                        workFlow.save();
                    }
                });
        // The check state is set before its listener is attached, so binding does not save. Any
        // value other than "N" checks the box, and an empty value leaves the layout's default.
        if (!TextUtils.isEmpty(workFlow.getBillable())) {
            bilable.setChecked(!"N".equals(workFlow.getBillable()));
        }
        if (!TextUtils.isEmpty(workFlow.getOverTime())) {
            overtime.setChecked(!"N".equals(workFlow.getOverTime()));
        }
        // The comment is set before the watcher is attached. From then on every keystroke saves
        // the whole model.
        comments.setText(workFlow.getComment());
        comments
                .addTextChangedListener(new TextWatcher() {

                    @Override
                    public void onTextChanged(CharSequence s, int start,
                                              int before, int count) {
                    }

                    @Override
                    public void beforeTextChanged(CharSequence s, int start,
                                                  int count, int after) {
                    }

                    @Override
                    public void afterTextChanged(Editable s) {
                        workFlow.setComment(s.toString());
                        workFlow.setEntityStatus(AMEntityStatus.Modified);
                        workFlow.save();
                    }
                });
        bilable
                .setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                    @Override
                    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                        // The flag is stored as "Y" or "N", the same values the binding reads
                        // back.
                        workFlow.setBillable(isChecked ? "Y" : "N");
                        workFlow.setEntityStatus(AMEntityStatus.Modified);
                        workFlow.save();
                    }
                });
        overtime
                .setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                    @Override
                    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                        workFlow.setOverTime(isChecked ? "Y" : "N");
                        workFlow.setEntityStatus(AMEntityStatus.Modified);
                        workFlow.save();
                    }
                });

        // Read-only only disables input. The listeners below are still attached.
        mHourSpent.setEnabled(!isReadOnly);
        bilable.setEnabled(!isReadOnly);
        overtime.setEnabled(!isReadOnly);
        comments.setEnabled(!isReadOnly);
        childView.findViewById(R.id.status_layout).setEnabled(!isReadOnly);
        // Disabled views do not deliver clicks, so this also stops the date and time pickers
        // attached below from opening.
        childView.findViewById(R.id.status_date_layout).setEnabled(!isReadOnly);
        childView.findViewById(R.id.due_date_layout).setEnabled(!isReadOnly);
        childView.findViewById(R.id.start_time_text).setEnabled(!isReadOnly);
        childView.findViewById(R.id.end_time_text).setEnabled(!isReadOnly);

        // The status-date text view is passed in, and getDate uses that view's id to choose which
        // model field to set.
        childView.findViewById(R.id.status_date_layout).setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        getDate(workFlow, mStatusDate);
                    }
                });
        childView.findViewById(R.id.due_date_layout).setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        getDate(workFlow, mDueDate);
                    }
                });

        // The clicked view is the start-time text itself, and getTime uses its id to tell start
        // from end.
        childView.findViewById(R.id.start_time_text).setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        getTime(workFlow, v, mStartTime, mEndTime, mHourSpent);
                    }
                });

        childView.findViewById(R.id.end_time_text).setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        getTime(workFlow, v, mStartTime, mEndTime, mHourSpent);
                    }
                });
        // Each active task adds its own card, so several active tasks stack on the current page.
        mCurrentTaskContainer.addView(childView);
    }

    /**
     * Builds a new "hh:mm" formatter in the default locale on each call. It returns null when
     * parsing fails. A parsed result carries only the hour and minute, because the pattern has no
     * date.
     */
    private Date parseTime(String s) {
        SimpleDateFormat sdf = new SimpleDateFormat("hh:mm");
        Date t = null;
        try {
            t = sdf.parse(s);
        } catch (Exception e1) {
        }
        return t;
    }

    /**
     * Loads the status choices for this task's record id and task id. When no rows match, no
     * dialog is shown. A choice becomes both the status text and the status value. The model is
     * saved, and the listener is notified before the save.
     */
    public void showStatusDialog(final TextView mNewStatus, final TaskItemModel model) {
        List<TaskItemStatusModel> statusModels = new Select().from(
                TaskItemStatusModel.class).where("RecordId =? and TaskId =?", model.getRecordId_id(), model.getId()).execute();
        String[] statusArray = null;
        if (statusModels != null && statusModels.size() > 0) {
            statusArray = new String[statusModels.size()];
            for (int i = 0; i < statusModels.size(); i++) {
                statusArray[i] = statusModels.get(i).getValue();
            }
        }
        final String[] status = statusArray;
        if (status != null) {
            new CustomDialog.Builder(mActivity)
                    .setTitle(mActivity.getString(R.string.select_workflowtask_item_status))
                    .setItems(status, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            onEntityChanged(null);
                            mNewStatus.setText(status[which]);
                            model.setStatus_text(status[which]);
                            model.setStatus_value(status[which]);
                            model.setEntityStatus(AMEntityStatus.Modified);
                            model.save();
                            dialog.dismiss();
                        }
                    }).show();
        }
    }

    /**
     * Starts the picker on the date currently shown. If that text will not parse, a stack trace is
     * printed and the picker starts on today. Date.getYear counts from 1900, so 1900 is added here
     * and taken off again in onDateSet.
     */
    private void getDate(final TaskItemModel workFlow, final View v) {
        String text = ((TextView) v).getText().toString();
        Calendar calendar = Calendar.getInstance(Locale.US);
        int year = calendar.get(Calendar.YEAR);
        int monthOfYear = calendar.get(Calendar.MONTH);
        int dayOfMonth = calendar.get(Calendar.DAY_OF_MONTH);
        try {
            Date date = DateFormat.getDateInstance().parse(text);
            year = date.getYear() + 1900;
            monthOfYear = date.getMonth();
            dayOfMonth = date.getDate();
        } catch (ParseException e) {
            e.printStackTrace();
        }
        new DatePickerDialog(mActivity, new DatePickerDialog.OnDateSetListener() {
            @Override
            public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
                // Starts from now and replaces only the year, month and day, so the chosen date
                // keeps the current time of day.
                Date date = new Date();
                date.setYear(year - 1900);
                date.setMonth(monthOfYear);
                date.setDate(dayOfMonth);
                String dateString = DateFormat.getDateInstance().format(date);
                ((TextView) v).setText(dateString);
                if (v.getId() == R.id.status_date_text) {
                    workFlow.setStatusDate(date);
                } else if (v.getId() == R.id.due_date_text) {
                    workFlow.setDueDate(date);
                }
                workFlow.setEntityStatus(AMEntityStatus.Modified);
                workFlow.save();
                onEntityChanged(null);
            }

        }, year, monthOfYear, dayOfMonth).show();
    }

    /**
     * Starts the picker at the "HH:mm" time currently shown. If it cannot be split and parsed, the
     * picker starts at the current hour and minute. The 24-hour style follows UIUtils.is24Hours.
     */
    private void getTime(final TaskItemModel workFlow, final View v, final TextView startTime, final TextView endTime, final View hourSpent) {
        boolean is24HourView = UIUtils.is24Hours(mActivity);
        Calendar calendar = Calendar.getInstance(Locale.US);
        int hourOfDay = calendar.get(Calendar.HOUR_OF_DAY);
        int minute = calendar.get(Calendar.MINUTE);
        try {
            String[] times = ((TextView) v).getText().toString().split(":");
            hourOfDay = Integer.parseInt(times[0]);
            minute = Integer.parseInt(times[1]);
        } catch (Exception e) {

        }
        new TimePickerDialog(mActivity, new TimePickerDialog.OnTimeSetListener() {
            @Override
            public void onTimeSet(TimePicker view, int hourOfDay, int minute) {
                // Zero-padding makes string order match time order. For example, 9:05 becomes
                // "09:05", which sorts before "17:30".
                String timeString = (hourOfDay < 10 ? "0" + hourOfDay : hourOfDay) + ":" + (minute < 10 ? "0" + minute : minute);
                // This is today's date with the chosen hour and minute, and the seconds of now.
                Date time = new Date();
                time.setHours(hourOfDay);
                time.setMinutes(minute);
                // A start time is accepted only when it is before the shown end time, and an end
                // time only when it is after the shown start. A rejected pick leaves the text and
                // model time as they were, but the hours below are still recomputed and saved.
                if (v.getId() == R.id.start_time_text) {
                    String end = endTime.getText().toString();
                    if (timeString.compareTo(end) < 0) {
                        ((TextView) v).setText(timeString);
                        workFlow.setStartTime(time);
                    }
                } else if (v.getId() == R.id.end_time_text) {
                    String start = startTime.getText().toString();
                    if (timeString.compareTo(start) > 0) {
                        ((TextView) v).setText(timeString);
                        workFlow.setEndTime(time);
                    }
                }
                // Uses whatever both texts show now, so the hours always match the accepted pair.
                String hourSpent_string = getHourSpent(startTime.getText().toString(), endTime.getText().toString());
                ((TextView) hourSpent).setText(TextUtils.isEmpty(hourSpent_string) ? "" : hourSpent_string);
                workFlow.setHoursSpent(hourSpent_string);
                workFlow.setEntityStatus(AMEntityStatus.Modified);
                workFlow.save();
                onEntityChanged(null);
            }
        }, hourOfDay, minute, is24HourView).show();
    }

    /**
     * Places both times on today's date and returns the difference in hours to one decimal.
     * "09:00" to "17:30" gives "8.5", and "10:00" to "09:15" gives "-0.8". Malformed text returns
     * "". DecimalFormat follows the default locale, so the decimal separator may be a comma.
     */
    public String getHourSpent(String startTime, String endTime) {
        float diffHours = 0;
        String df = "";
        try {
            Calendar startCalendar = Calendar.getInstance(Locale.US);
            startCalendar.set(Calendar.HOUR_OF_DAY, Integer.parseInt(startTime.split(":")[0]));
            startCalendar.set(Calendar.MINUTE, Integer.parseInt(startTime.split(":")[1]));
            Calendar endCalendar = Calendar.getInstance(Locale.US);
            endCalendar.set(Calendar.HOUR_OF_DAY, Integer.parseInt(endTime.split(":")[0]));
            endCalendar.set(Calendar.MINUTE, Integer.parseInt(endTime.split(":")[1]));
            long diff = endCalendar.getTimeInMillis() - startCalendar.getTimeInMillis();
            diffHours = diff / (60 * 60 * 1000f);
            df = new DecimalFormat("0.0").format(diffHours);
        } catch (Exception e) {
            df = "";
            e.printStackTrace();
        }
        return df;
    }

    /**
     * Builds the three pages in tab order: previous, current, upcoming. A task with an empty
     * active flag goes nowhere. So does an inactive task with an empty completed flag. A null list
     * adds no pages.
     */
    private void bindView(ArrayList<View> mListViews, ArrayList<TaskItemModel> workFlows) {
        if (workFlows != null) {
            View previousView = mInflater.inflate(R.layout.am_workflow_listview, null);
            ListView prevListView = (ListView) previousView.findViewById(R.id.workflow_tasks_list);
            View currentTaskView = mInflater.inflate(R.layout.am_workflow, null);
            LinearLayout mCurrentTaskContainer = (LinearLayout) currentTaskView.findViewById(R.id.lin_current_task_container);
            View nextView = mInflater.inflate(R.layout.am_workflow_listview, null);
            ListView nextListView = (ListView) nextView.findViewById(R.id.workflow_tasks_list);
            for (int i = 0; i < workFlows.size(); i++) {
                TaskItemModel workFlow = workFlows.get(i);
                String isActivie = workFlow.getIsActive();
                if (!TextUtils.isEmpty(isActivie)) {
                    if ("Y".equals(isActivie)) {
                        // Active tasks do not go into any list. Each one gets its own editable
                        // card.
                        initview(mCurrentTaskContainer, workFlow);
                    } else {
                        String isCompleted = workFlow.getIsCompleted();
                        if (!TextUtils.isEmpty(isCompleted)) {
                            if ("Y".equals(isCompleted)) {
                                mPreviousTasks.add(workFlow);
                            } else {
                                mNextTasks.add(workFlow);
                            }
                        }
                    }
                }

            }
            WorkflowTaskItemsAdapter prevTasksAdapter = new WorkflowTaskItemsAdapter(mActivity.getApplicationContext(), mPreviousTasks, 0);
            prevListView.setClickable(true);
            prevListView.setSelector(mActivity.getResources().getDrawable(R.drawable.selector_listview_item));
            prevListView.setAdapter(prevTasksAdapter);
            // Casts the tapped row's tag to a TaskItemModel. showPrevTaskDetial ignores a null
            // tag.
            prevListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    showPrevTaskDetial((TaskItemModel) view.getTag());
                }
            });
            WorkflowTaskItemsAdapter nextTasksAdapter = new WorkflowTaskItemsAdapter(mActivity.getApplicationContext(), mNextTasks, 1);
            // The upcoming list has a transparent selector and no click listener, so its rows open
            // nothing.
            nextListView.setSelector(mActivity.getResources().getDrawable(R.drawable.selector_transparent));
            nextListView.setAdapter(nextTasksAdapter);
            mListViews.add(previousView);
            mListViews.add(currentTaskView);
            mListViews.add(nextView);
        }
    }

    /**
     * Shows a read-only summary of a finished task. Any open detail dialog is dismissed first.
     * Phones get a full-screen Holo theme, and tablets use the builder's default. Missing values
     * show as empty text.
     */
    private void showPrevTaskDetial(TaskItemModel taskItemModel) {
        if (taskItemModel == null)
            return;
        if (detailDialog != null) {
            detailDialog.dismiss();
        }
        CustomDialog.Builder builder = null;
        if (UIUtils.isTablet(mActivity)) {
            builder = new CustomDialog.Builder(mActivity);
        } else {
            builder = new CustomDialog.Builder(mActivity, android.R.style.Theme_Holo_Light_NoActionBar);
        }
        builder.setTitleVisible(false);

        View detailView = LayoutInflater.from(mActivity).inflate(
                R.layout.am_workflow_prevtask_detail, null);
        TextView title = (TextView) detailView.findViewById(R.id.action_title);
        title.setText(TextUtils.isEmpty(taskItemModel.getDescription()) ? "" : taskItemModel.getDescription());
        // The back control in the layout is one way to close the dialog, since outside taps are
        // turned off below.
        detailView.findViewById(R.id.action_back).setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (detailDialog != null) {
                            detailDialog.dismiss();
                        }
                    }
                });
        TextView submitted = (TextView) detailView.findViewById(R.id.submitted);
        TextView assigned_to_dept = (TextView) detailView.findViewById(R.id.assigned_to_dept);
        TextView assigned_to = (TextView) detailView.findViewById(R.id.assigned_to);

        TextView action_by_dept = (TextView) detailView.findViewById(R.id.action_by_dept);
        TextView action_by = (TextView) detailView.findViewById(R.id.action_by);
        TextView statusDateTxt = (TextView) detailView.findViewById(R.id.status_date_value);
        TextView dueDateTxt = (TextView) detailView.findViewById(R.id.due_date_value);
        submitted.setText(taskItemModel.getStatus_text());
        assigned_to_dept.setText(taskItemModel.getAssignedToDepartment_text());
        assigned_to.setText(taskItemModel.getAssignedUser_text());
        action_by_dept.setText(taskItemModel.getActionbyDepartment_text());
        action_by.setText(taskItemModel.getActionbyUser_text());

        TextView start_time = (TextView) detailView.findViewById(R.id.start_time);
        TextView end_time = (TextView) detailView.findViewById(R.id.end_time);
        TextView hours_spent = (TextView) detailView.findViewById(R.id.hours_spent);
        TextView in_time = (TextView) detailView.findViewById(R.id.in_prossession_time);
        in_time.setText(String.valueOf(taskItemModel.getEstimatedHours()));

        String startDate = "";
        if (taskItemModel.getStatusDate() != null) {
            startDate = DateFormat.getDateInstance().format(taskItemModel.getStatusDate());
        }
        String dueDate = "";
        if (taskItemModel.getDueDate() != null) {
            dueDate = DateFormat.getDateInstance().format(taskItemModel.getDueDate());
        }

        statusDateTxt.setText(startDate);
        dueDateTxt.setText(dueDate);
        String startTime = "";
        if (taskItemModel.getStartTime() != null) {
            startTime = formatDataTime(taskItemModel.getStartTime());
        }
        start_time.setText(startTime);
        String endTime = "";
        if (taskItemModel.getEndTime() != null) {
            endTime = formatDataTime(taskItemModel.getEndTime());
        }

        end_time.setText(endTime);
        hours_spent.setText(TextUtils.isEmpty(taskItemModel.getHoursSpent()) ? "" : taskItemModel.getHoursSpent());

        TextView billable = (TextView) detailView.findViewById(R.id.billable);
        TextView overtime = (TextView) detailView.findViewById(R.id.overtime);
        TextView comments = (TextView) detailView.findViewById(R.id.comments);
        // Only "Y" reads as Yes. Any other non-empty value reads as No, and an empty value shows
        // nothing.
        billable.setText(TextUtils.isEmpty(taskItemModel.getBillable()) ? "" : ("Y".equals(taskItemModel.getBillable()) ? "Yes" : "No"));
        overtime.setText(TextUtils.isEmpty(taskItemModel.getOverTime()) ? "" : ("Y".equals(taskItemModel.getOverTime()) ? "Yes" : "No"));
        comments.setText(TextUtils.isEmpty(taskItemModel.getComment()) ? "" : taskItemModel.getComment());
        builder.setContentView(detailView);
        // Kept in detailDialog so the next call, the back control and closeDialog can dismiss it.
        detailDialog = builder.create();
        detailDialog.setCanceledOnTouchOutside(false);
        detailDialog.show();
    }

    /**
     * Returns a zero-padded 24-hour "HH:mm" from Date's hour and minute in the default time zone.
     * For example, 7:05 gives "07:05".
     */
    private String formatDataTime(Date date) {
        DateFormat.getDateInstance().format(date);
        return (date.getHours() < 10 ? "0" + date.getHours() : date.getHours()) + ":" + (date.getMinutes() < 10 ? "0" + date.getMinutes() : date.getMinutes());
    }

    /**
     * Dismisses the detail dialog if one was ever created. The reference is kept afterwards.
     */
    private void closeDialog() {
        if (detailDialog != null) {
            detailDialog.dismiss();
        }
    }
}
