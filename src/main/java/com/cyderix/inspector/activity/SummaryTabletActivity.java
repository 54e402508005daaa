package com.cyderix.inspector.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.text.TextUtils;

import com.cyderix.framework.AMEntityStatus;
import com.cyderix.framework.model.InspectionModel;
import com.cyderix.inspector.InspectorApp;
import com.cyderix.inspector.Constant;
import com.cyderix.inspector.R;
import com.cyderix.inspector.fragment.AttachmentsFragment;
import com.cyderix.inspector.fragment.CommentsFragment;
import com.cyderix.inspector.fragment.InspectionDetailDataChangedListener;
import com.cyderix.inspector.fragment.InspectionDetailFragment;
import com.cyderix.inspector.utils.ActivityUtils;
import com.cyderix.mobile.fragment.CheckitemDetailFragment;
import com.cyderix.mobile.fragment.CheckitemListAndDetailFragment;
import com.cyderix.mobile.impl.OnAddInspectionCommentListener;
import com.cyderix.mobile.impl.OnAttachmentGalleryItemClickListener;
import com.cyderix.mobile.impl.OnInspectionAutoTimeListener;
import com.cyderix.mobile.impl.OnInspectionSummaryConditiontListener;
import com.cyderix.mobile.impl.OnInspectionSummaryNavListener;
import com.cyderix.mobile.impl.OnSaveRecentlyCommentListener;
import com.cyderix.mobile.util.DateUtil;
import com.cyderix.mobile.util.UIUtils;
import com.cyderix.mobile.view.AMInspectionSummaryNav;
import com.cyderix.record.model.RecordConditionModel;
import com.cyderix.record.model.RecordModel;
import com.cyderix.sqlite.framework.query.Select;

import java.io.File;
import java.util.Date;
import java.util.List;

/**
 * The tablet summary of one inspection: the summary navigation on the left (inspection, record,
 * conditions, timer and mileage) and, on the right, the details, checklists, attachments or
 * comments fragment picked in it. It is started with "AutoId" (local M_Id) or "InspectionId"
 * (server id). The phone summary it extends reads those, works out read-only, loads the record
 * and conditions, and carries the menu, submit, cancel and close; this class puts the nav and
 * the panes in place of the phone's summary view.
 */
public class SummaryTabletActivity extends InspectionSummaryActivity {
    private AMInspectionSummaryNav summaryNav;
    private CheckitemListAndDetailFragment checkitemFragment;
    private long lastClickTime = 0;
    private boolean isClickEditTimeOrMileage = false;

    {
        // The record and condition loaded by GetRecordDetailTask go to the nav. Set before
        // onCreate, which starts the task.
        handler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                if (msg.what == UPDATE_CONDITION) {
                    summaryNav.updateConditionInfo(msg.obj instanceof RecordConditionModel
                            ? (RecordConditionModel) msg.obj : null, msg.arg1);
                } else if (msg.what == UPDATE_RECORD && summaryNav != null) {
                    // Only the first record is shown; none clears the record info.
                    @SuppressWarnings("unchecked")
                    List<RecordModel> lst = (List<RecordModel>) msg.obj;
                    summaryNav.updateRecordInfo(lst != null && lst.size() > 0 ? lst.get(0) : null);
                }
                super.handleMessage(msg);
            }
        };
    }

    /**
     * The phone summary's onCreate reads the inspection and fills its own summary view; the
     * tablet layout then takes the screen, and the nav is filled from the same inspection.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_summary_tablet);

        summaryNav = (AMInspectionSummaryNav) findViewById(R.id.inspection_summary_nav);
        summaryNav.attachActivity(this);

        if (inspection != null) {
            initNav();
        }
    }

    /**
     * After the phone summary's handling, updates the nav and puts comments picked for the
     * checklist item into its comment.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // handle reassign or reschedule activity result
        if (data != null && inspection != null
                && inspection.getEntityStatus() == AMEntityStatus.Modified) {
            summaryNav.updateInspectionInfo(inspection);
        }

        // comments picked for the checklist item: 101 standard, 102 favorite, 103 recent
        if ((requestCode == Constant.STANDARD_COMMENT_CODE || requestCode == Constant.FAVORITE_COMMENT_CODE || requestCode == Constant.RECENTLY_COMMENT_CODE) && data != null
                && checkitemFragment != null) {
            String result = data.getExtras().getString("result");
            if (!TextUtils.isEmpty(result)) {
                checkitemFragment.updateComments(checkitemFragment.getCommentText() + result);
            }
        }

        if (requestCode == Constant.REQUEST_VIEW_IMAGE && checkitemFragment != null) {
            checkitemFragment.refreshAttachments();
        }
    }

    private void initNav() {
        final long inspectionId = inspection.getId();

        summaryNav.updateInspectionInfo(inspection);
        summaryNav.setData(inspection, isReadOnly);
        summaryNav.setOnInspectionChangeListener(this);

        summaryNav.setOnInspectionAutoTimeListener(new OnInspectionAutoTimeListener() {
            @Override
            public void onUpdateAutoTimeStatus(boolean isAutoTiming) {
                InspectorApp.isAutoTiming = isAutoTiming;
            }
        });

        summaryNav.setOnSummaryNavListener(new OnInspectionSummaryNavListener() {
            @Override
            public void onDetailsClick() {
                InspectionDetailFragment fragment = new InspectionDetailFragment();
                Bundle args = new Bundle();
                args.putLong("AutoId", inspectionMid);
                args.putBoolean("isReadOnly", isReadOnly);
                fragment.setArguments(args);
                fragment.setDataChangedListener(new InspectionDetailDataChangedListener() {
                    @Override
                    public void OnCoordinateDataChanged() {
                        onResume();
                    }
                });
                showFragment(fragment);
            }

            @Override
            public void onChecklists() {
                checkitemFragment = new CheckitemListAndDetailFragment(SummaryTabletActivity.this);
                Bundle args = new Bundle();
                args.putLong("AutoId", inspectionMid);
                checkitemFragment.setArguments(args);
                checkitemFragment.setReadOnly(isReadOnly);
                initCheckitemListeners(checkitemFragment);
                showFragment(checkitemFragment);
            }

            @Override
            public void onAttachmentsClick() {
                showInspectionPane(new AttachmentsFragment(), inspectionId);
            }

            @Override
            public void onCommentsClick() {
                showInspectionPane(new CommentsFragment(), inspectionId);
            }

            @Override
            public void onUpdateEstimateTimeClick(String startTime, String endTime) {
                Date start = DateUtil.toTime(startTime);
                Date end = DateUtil.toTime(endTime);
                // start after end is refused; the times are saved once the server takes them
                if (start != null && end != null && start.getTime() > end.getTime()) {
                    UIUtils.showMessageDialog(SummaryTabletActivity.this, getString(R.string.warning_title),
                            getString(R.string.end_estimated_less_than_start));
                } else {
                    inspection.setEstimatedStartTime(startTime);
                    inspection.setEstimatedEndTime(endTime);
                    new UpdateEstimatedTimeTask() {
                        @Override
                        protected void onPostExecute(Boolean result) {
                            super.onPostExecute(result);
                            if (result) {
                                summaryNav.updateInspectionInfo(inspection);
                            }
                        }
                    }.execute();
                }
            }

            @Override
            public void onEditTimeClick() {
                editTimeOrMileage(EditTimeAcitvity.class);
            }

            @Override
            public void onEditMileageClick() {
                editTimeOrMileage(MileageActivity.class);
            }
        });

        summaryNav.setOnSummaryConditiontListener(new OnInspectionSummaryConditiontListener() {
            @Override
            public void onViewConditionListClick() {
                Intent i = new Intent(SummaryTabletActivity.this, ConditionListActivity.class);
                i.putExtra("RecordId", inspection.getRecordId_id());
                i.putExtra("isReadOnly", isReadOnly);
                startActivityForResult(i, Constant.REQUEST_CODE_CONDITION_LIST);
            }

            @Override
            public void onViewConditionDetailClick(Object object) {
                Intent i = new Intent(SummaryTabletActivity.this, ConditionActivity.class);
                i.putExtra("ConditionModel", (RecordConditionModel) object);
                i.putExtra("isReadOnly", isReadOnly);
                startActivityForResult(i, Constant.REQUEST_CODE_CONDITION);
            }
        });

        // the details are shown first
        summaryNav.setDefaultPanel(0);
    }

    /**
     * The time or mileage screen; the nav reloads its timer and mileage when it closes.
     */
    private void editTimeOrMileage(Class<?> screen) {
        isClickEditTimeOrMileage = true;
        Intent intent = new Intent(this, screen);
        intent.putExtra("isReadOnly", isReadOnly);
        intent.putExtra("InspectionId", inspection.getId());
        startActivity(intent);
    }

    /**
     * The attachments or comments pane of the inspection.
     */
    private void showInspectionPane(Fragment fragment, long inspectionId) {
        Bundle args = new Bundle();
        args.putLong("InspectionId", inspectionId);
        args.putBoolean("isReadOnly", isReadOnly);
        fragment.setArguments(args);
        showFragment(fragment);
    }

    /**
     * Puts the fragment in the right pane in place of what is there, including the record and map
     * screens the details pane stacks on itself.
     */
    private void showFragment(Fragment fragment) {
        FragmentManager fm = getSupportFragmentManager();
        fm.popBackStackImmediate(null, FragmentManager.POP_BACK_STACK_INCLUSIVE);
        FragmentTransaction ft = fm.beginTransaction();
        ft.replace(R.id.summary_tablet_container, fragment);
        ft.commitAllowingStateLoss();
    }

    /**
     * The checklist item's comment pickers and attachment previews, as the phone's checklist item
     * screen wires them.
     */
    private void initCheckitemListeners(final CheckitemListAndDetailFragment fragment) {
        fragment.setOnAddInspectionCommentListener(new OnAddInspectionCommentListener() {
            @Override
            public void onStandardCommentClick() {
                Intent i = new Intent(SummaryTabletActivity.this, StandardCommentActivity.class);
                startActivityForResult(i, Constant.STANDARD_COMMENT_CODE);
            }

            @Override
            public void onRecentlyCommentClick() {
                Intent i = new Intent(SummaryTabletActivity.this, RecentlyCommentsActivity.class);
                i.setAction("com.cyderix.inspector.intent.action.INSERT_RECENTLY");
                startActivityForResult(i, Constant.RECENTLY_COMMENT_CODE);
            }

            @Override
            public void onFavoriteCommentClick() {
                Intent i = new Intent(SummaryTabletActivity.this, FavoriteCommentsActivity.class);
                i.setAction("com.cyderix.inspector.intent.action.INSERT_FAVORITE");
                startActivityForResult(i, Constant.FAVORITE_COMMENT_CODE);
            }
        });

        fragment.setOnAttachmentGalleryItemClickListener(new OnAttachmentGalleryItemClickListener() {
            @Override
            public void onItemClick(String path, int position) {
                // ignore repeated taps within 3 seconds
                long currentClickTime = System.currentTimeMillis();
                if (currentClickTime - lastClickTime > 3000) {
                    previewAttachment(path, position);
                }
                lastClickTime = System.currentTimeMillis();
            }
        });

        fragment.setOnSaveRecentlyCommentListener(new OnSaveRecentlyCommentListener() {
            @Override
            public void onSaveRecentlyComment(String comments) {
                ActivityUtils.saveRecentlyComments(comments);
            }
        });
    }

    /**
     * Images open in the attachment screen (1001 refreshes the gallery on return); other files in
     * the viewer.
     */
    private void previewAttachment(String url, long id) {
        if (!TextUtils.isEmpty(url)) {
            String type = UIUtils.getMimeType(new File(url));
            if (type != null && type.startsWith("image")) {
                Intent intent = new Intent(SummaryTabletActivity.this, ViewOrEditAttachmentsActivity.class);
                Bundle extras = new Bundle();
                extras.putLong("CurrentId", id);
                extras.putString("ReferenceId", checkitemFragment.getDocumentReferenceId());
                extras.putString("ReferenceType", CheckitemDetailFragment.DOC_REF_TYPE);
                intent.putExtras(extras);
                startActivityForResult(intent, Constant.REQUEST_VIEW_IMAGE);
            } else {
                UIUtils.viewAttachment(this, url);
            }
        }
    }

    /**
     * Public because the comments fragment calls it to refresh the summary after a change: the
     * entity status saved since is shown in the navigation. The phone summary's onResume reloads
     * the record and conditions when the inspection list changed.
     */
    @Override
    public void onResume() {
        super.onResume();

        if (inspection != null) {
            InspectionModel stored = new Select().from(InspectionModel.class)
                    .where("M_Id = ?", inspectionMid).executeSingle();
            if (stored != null) {
                inspection.setEntityStatus(stored.getEntityStatus());
            }
            summaryNav.updateInspectionInfo(inspection);
            if (isClickEditTimeOrMileage && !isReadOnly) {
                summaryNav.onResume();
                isClickEditTimeOrMileage = false;
            }
        }
    }

    /**
     * The phone summary saves the changed timing and mileage; the nav shows the changed marker.
     */
    @Override
    public void onChanged(Object obj) {
        super.onChanged(obj);
        summaryNav.showChangedMarker(AMEntityStatus.Modified);
    }

    /**
     * Returns true when there is no nav. Otherwise the nav's stopTimer result is returned, and
     * false tells the caller to abort.
     */
    @Override
    protected boolean stopInspectionAutoTiming(boolean validateData) {
        return summaryNav == null || summaryNav.stopTimer(validateData);
    }
}
