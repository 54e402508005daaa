/*
 * Shows and edits one checklist item at a time from a list handed to initCheckitemDetails, with
 * previous and next buttons that move an index and call that method again. Edits to score, comment
 * and status are written to the item model as they happen, and saveCurrentCheckItem compares the
 * edit fields with the model before switching items and on pause. Attachments are read from the
 * local documents table by a reference id built from record, inspection, checklist and item ids,
 * and are fetched from the server for existing inspections when none are stored locally. Status
 * choices come from background tasks that share one progress dialog, and every change is passed on
 * to the registered listeners.
 */
package com.cyderix.mobile.fragment;

import android.app.ActionBar;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ListPopupWindow;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import com.cyderix.document.action.DocumentAction;
import com.cyderix.document.action.InspDocumentAction;
import com.cyderix.document.model.DocumentModel;
import com.cyderix.document.strategy.DownloadDocumentStrategy;
import com.cyderix.framework.AMBaseModel;
import com.cyderix.framework.AMEntityStatus;
import com.cyderix.framework.log.AMLogger;
import com.cyderix.framework.model.GGuideSheetItemModel;
import com.cyderix.framework.model.RefGuideSheetItemModel;
import com.cyderix.framework.model.RefGuideSheetItemStatusModel;
import com.cyderix.framework.model.RefGuideSheetModel;
import com.cyderix.framework.model.StandardChoicesItemModel;
import com.cyderix.framework.persistence.AMDataIncrementalResponse;
import com.cyderix.framework.persistence.AMStrategy;
import com.cyderix.framework.util.FileUtils;
import com.cyderix.inspection.action.InspectionAction;
import com.cyderix.inspection.model.GGuideSheetItemStatusModel;
import com.cyderix.inspection.model.GGuideSheetModel;
import com.cyderix.mobile.AMError;
import com.cyderix.mobile.http.AMDocDownloadRequest;
import com.cyderix.mobile.impl.AMEntityChangedListener;
import com.cyderix.mobile.impl.OnAddInspectionCommentListener;
import com.cyderix.mobile.impl.OnAttachmentGalleryItemClickListener;
import com.cyderix.mobile.impl.OnCheckitemChangeListener;
import com.cyderix.mobile.impl.OnCommentTextFocusChangeListener;
import com.cyderix.mobile.impl.OnSaveRecentlyCommentListener;
import com.cyderix.mobile.util.UIUtils;
import com.cyderix.mobile.util.Utils;
import com.cyderix.mobile.view.CustomDialog;
import com.cyderix.mobile.view.asi.AMAsiAsitInspectionFragment;
import com.cyderix.mobile.view.asi.ASIInspectionLoader;
import com.cyderix.sqlite.framework.query.Select;
import com.cyderix.uimodel.R;

import java.io.File;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * CheckitemDetailFragment.
 * Used to show checkitem details.
 */
public class CheckitemDetailFragment extends Fragment implements AMAttachmentGalleryFragment.OnAttachmentGalleryAddListener, OnCheckitemChangeListener {

	/**
	 * Document entity type of checklist item attachments
	 */
    public static final String DOC_REF_TYPE = String.format("|%1$s|%2$s|%3$s|%4$s|", "Record", "Inspection", "Checklist", "ChecklistItem");

    /**
     * Stays false until initCheckitemDetails has shown an item; until then seek bar moves are not
     * written to the model.
     */
    private boolean isViewInit = false;
	private LinearLayout detailsViewContainer;

	private String recordId;
	private Long inspectionId;
	/**
	 * Built for each item as |recordId|inspectionId|checklistId|itemId|, so record R1, inspection
	 * 5, checklist 7 and item 9 give |R1|5|7|9|. Documents are matched on this value together with
	 * DOC_REF_TYPE.
	 */
	private String docRefId;
	/**
	 * Pixel edge read from the thumbnail dimension resource in onCreateView and used as both width
	 * and height of generated thumbnails.
	 */
	private int thumbnailSize;
	/**
	 * Zero-based position in checkitemListData; titles show it plus one.
	 */
	private int currentItemIndex;

	private GGuideSheetModel checklist;
	/**
	 * Items being paged through. With categorization on this is a new list holding only items that
	 * have a status value; otherwise it is the caller's list itself.
	 */
	private List<GGuideSheetItemModel> checkitemListData;
	private GGuideSheetItemModel currentCheckitem;
	private boolean isForNewInspection = false;

	// flag to control weather the page is paused due to view the attachment of checklist item
	private boolean isPausedByAttachmentViewer = false;
	// flag to control if the checklist item categorization is enable
	private boolean checklistItemCategorizationEnabled = false;

    private ImageButton actionPrevious;
    private ImageButton actionNext;
    private ImageButton actionMore;
    private ListPopupWindow popupWindow;
    private FragmentActivity activity;
    private ActionBar actionBar;
	private TextView actionTitle;
	private TextView tvChecklistSubject;
	private TextView tvCheckitemSubject;
	private TextView tvCommentsTitle;
	private TextView tvToolbarSubject;
	private EditText etStatus;
	private EditText etComments;
	private EditText etScore;
	private SeekBar sbScore;
    private RelativeLayout mTitleLayout;

	/**
	 * Single progress dialog shared by all three background tasks; created on first use and then
	 * reused.
	 */
	private ProgressDialog pdialog;
    private AMAsiAsitInspectionFragment asiAsitFragment;
    // the fragment that control the attachments
    private AMAttachmentGalleryFragment attachmentGalleryFragment;
    private ASIInspectionLoader.InspectionASILoaderDelegate inspectionASIDelegate;
    private OnAttachmentGalleryItemClickListener onAttachmentGalleryItemClickListener;
    private OnCommentTextFocusChangeListener onCommentTextFocusChangeListener;
	private OnAddInspectionCommentListener onInspectionCommentListener;
	private OnCheckitemChangeListener onCheckitemChangeListener;
	private AMEntityChangedListener entityChangedListener;
	private OnSaveRecentlyCommentListener onSaveRecentlyCommentListener;

	/**
	 * Mirrors the comment field's focus and is read through getCommentTextFocus.
	 */
	private boolean isFocus;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Cached because the view callbacks, dialogs and tasks below all use it; the action bar
        // may be null here and is fetched again in setActionBarVisible.
        activity = getActivity();
        actionBar = activity.getActionBar();
        setHasOptionsMenu(true);
    }

	@Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Categorization is on only when the first active standard choice row for this group and
        // value has the description Yes, ignoring case; no rows leave it off. The flag decides how
        // initCheckitemDetails filters the item list.
        List<StandardChoicesItemModel> stds = new Select().from(StandardChoicesItemModel.class)
                .where("GroupId = ? and Value = ? and IsActive = ?", "PMA_ENABLE_CHECKLIST_ITEMS_CATEGORIZATION", "ENABLE_CHECKLIST_ITEMS_CATEGORIZATION", "Y")
                .execute();
        if (stds != null && stds.size() > 0 && stds.get(0).getDescription_value().equalsIgnoreCase("Yes")) {
            checklistItemCategorizationEnabled = true;
        }
        View contentView = inflater.inflate(R.layout.checkitem_detail_fragment, container, false);
        detailsViewContainer = (LinearLayout) contentView.findViewById(R.id.inspection_checkitem_detail_view);

        tvChecklistSubject = (TextView) contentView.findViewById(R.id.tv_checklist_subject);
        tvCheckitemSubject = (TextView) contentView.findViewById(R.id.tv_checkitem_details_description);
        tvCommentsTitle = (TextView) contentView.findViewById(R.id.tv_checkitem_details_comments);
        tvCommentsTitle.setText(activity.getString(R.string.comments_title));

        // init popup window
        initCommentMenu(contentView);

        mTitleLayout = (RelativeLayout) contentView.findViewById(R.id.lin_title);
        actionTitle = (TextView) contentView.findViewById(R.id.action_title);
        actionNext = (ImageButton) contentView.findViewById(R.id.action_next);
        actionNext.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Moves forward only while another item exists. With 5 items at index 3 the index
                // becomes 4 and the title reads 5 / 5; at index 4 the click does nothing. The
                // stored arguments are passed back, so the current item is saved before the next
                // one loads.
                int itemCount = getCheckitemCount();
                if (currentItemIndex < itemCount - 1) {
                    currentItemIndex += 1;
                    String title = String.format("%d / %d", (currentItemIndex + 1), itemCount);
                    actionTitle.setText(title);
                    initCheckitemDetails(recordId, inspectionId, checklist, checkitemListData, currentItemIndex, isForNewInspection);
                }
            }
        });

        actionPrevious = (ImageButton) contentView.findViewById(R.id.action_previous);
        actionPrevious.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Stops at index 0; the total in the title is read again from the current list.
                if (currentItemIndex > 0) {
                    currentItemIndex -= 1;
                    String title = String.format("%d / %d", (currentItemIndex + 1), getCheckitemCount());
                    actionTitle.setText(title);
                    initCheckitemDetails(recordId, inspectionId, checklist, checkitemListData, currentItemIndex, isForNewInspection);
                }
            }
        });

		View actionBack = contentView.findViewById(R.id.action_back);
        actionBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Back closes the host activity, which pauses this fragment and so saves the
                // current item unless the attachment viewer flag is raised.
                activity.finish();
            }
        });

        actionMore = (ImageButton) contentView.findViewById(R.id.action_more);
        actionMore.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens the comment source menu built in initCommentMenu.
                if (popupWindow != null) {
                    popupWindow.show();
                }
            }
        });
        etStatus = (EditText) contentView.findViewById(R.id.tv_checkitem_details_status);
        etComments = (EditText) contentView.findViewById(R.id.et_checkitem_details_comments);
        etComments.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                // The more button is shown only while the comment field has focus, and the outer
                // listener hears about every focus change.
                isFocus = hasFocus;
                if (hasFocus) {
                    actionMore.setVisibility(View.VISIBLE);
                } else {
                    actionMore.setVisibility(View.GONE);
                }
				if (onCommentTextFocusChangeListener != null) {
					onCommentTextFocusChangeListener.onFocusChange(hasFocus);
				}
            }
        });
        etComments.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // No item loaded means typing is not stored.
                if (currentCheckitem != null) {
                    String comments = currentCheckitem.getComment_value();
                    String newComment = s.toString();
                    // Only a stored comment value that is non-null and differs from the field is
                    // written, so setting the same text in code causes no save. A null stored
                    // value is not written here; saveCurrentCheckItem compares against the comment
                    // text later.
                    if (comments != null && !comments.equals(s.toString())) {
                        // Listeners are told before the model changes; both comment value and text
                        // get the new string, the item is saved, and onCommentChange forwards the
                        // event.
                        OnEntityChangedListener(null);
                        currentCheckitem.setComment_value(newComment);
                        currentCheckitem.setComment_text(newComment);
                        currentCheckitem.save();
                        onCommentChange();
                    }
                }
            }
        });
        etScore = (EditText) contentView.findViewById(R.id.et_checkitem_details_score);
        sbScore = (SeekBar) contentView.findViewById(R.id.sb_checkitem_details_score);
        // Score range is 0 to 100; the score text watcher clamps typed values into this range.
        sbScore.setMax(100);

        // Both child fragments are looked up by id in the child fragment manager, and the code
        // below and initCheckitemDetails use them directly.
        attachmentGalleryFragment = (AMAttachmentGalleryFragment) getChildFragmentManager().findFragmentById(R.id.fg_checkitem_details_attachments);
        asiAsitFragment = (AMAsiAsitInspectionFragment) getChildFragmentManager().findFragmentById(R.id.fg_checkitem_asi);

        attachmentGalleryFragment.setOnAttachmentGalleryAddListener(this);
        // Clicks are passed on only when an outer listener is set. In that case the pause flag is
        // raised first, so the coming onPause does not save while the viewer is open.
        attachmentGalleryFragment.setOnAttachmentGalleryItemClickListener(new OnAttachmentGalleryItemClickListener() {
            @Override
            public void onItemClick(String extraData, int itemPosition) {
                if (onAttachmentGalleryItemClickListener != null) {
                    isPausedByAttachmentViewer = true;
                    onAttachmentGalleryItemClickListener.onItemClick(extraData, itemPosition);
                }
            }
        });

        // Starts with an empty gallery until an item is loaded.
        attachmentGalleryFragment.initData(new ArrayList<DocumentModel>());
        thumbnailSize = getActivity().getResources().getDimensionPixelSize(R.dimen.image_thumbnail_size);
        tvToolbarSubject = (TextView) contentView.findViewById(R.id.tv_checkitem_details_toolbar_subject);
        // Runs here with the initial index and count, and again in initCheckitemDetails once real
        // values exist.
        adjustUIDifferences(UIUtils.isTablet(activity));
        etScore.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Text of one to nine characters is parsed, which keeps a digit string within int
                // range; empty or longer text counts as 0. The result is clamped to 0 to 100, so
                // 150 gives 100 and -5 gives 0. The seek bar then follows it.
                int value = 0;
                if (s != null && s.length() > 0 && s.length() < 10) {
                    value = Integer.parseInt(s.toString());
                }
                if (value >= 100) {
                    value = 100;
                } else if (value <= 0) {
                    value = 0;
                }
                sbScore.setProgress(value);
            }
        });
        sbScore.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            @Override
            public void onProgressChanged(SeekBar arg0, int arg1, boolean arg2) {
                // The model is saved only after the first item has been shown and only when the
                // bar differs from the stored score, with null counting as 0. Typing 75 over a
                // stored 40 moves the bar, and onScoreChange saves 75 and rewrites the text. The
                // watcher then sets 75 again, and the equal comparison ends the round trip.
                int newScore = arg1;
                if (currentCheckitem != null) {
                    Integer checkitemScore = currentCheckitem.getScore();
                    int i = (checkitemScore != null) ? checkitemScore : 0;
                    if (isViewInit) {
                        if (newScore != i) {
                            onScoreChange(newScore);
                        }
                    }
                }
            }
        });
        return contentView;
    }

    @Override
    public void onPause() {
        // A pause caused by opening an attachment skips the save; any other pause writes pending
        // field edits to the item.
        if (!isPausedByAttachmentViewer) {
            saveCurrentCheckItem();
        }
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Cleared on return, so a later pause saves normally.
        isPausedByAttachmentViewer = false;
    }

    @Override
    public void onDestroyView() {
        // On API 19 and below, while the activity is not finishing, the gallery child fragment is
        // removed before the view goes. State loss is allowed and any exception is ignored.
        if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.KITKAT && activity != null && !activity.isFinishing()) {
            try {
                FragmentManager fragmentManager = getChildFragmentManager();
                FragmentTransaction ft = fragmentManager.beginTransaction();
                ft.remove(attachmentGalleryFragment);
                ft.commitAllowingStateLoss();
            } catch (Exception e) {
            }
        }
        super.onDestroyView();
    }

    /**
     * Fire the entity have been changed
     * @param obj: The object is entity
     */
    private void OnEntityChangedListener(Object obj){
        // Every call in this class passes null as the changed object.
        if (entityChangedListener != null) {
            entityChangedListener.onChanged(obj);
        }
    }

    /**
     * Set the listener of the inspection adding comments
     * @param onInspectionCommentListener: The listener of the inspection adding comments
     */
	public void setOnAddInspectionCommentListener(OnAddInspectionCommentListener onInspectionCommentListener) {
		this.onInspectionCommentListener = onInspectionCommentListener;
	}

    /**
     * Set the listener of the attachment gallery item clicking
     * @param onAttachmentGalleryItemClickListener: The listener of the attachment gallery item clicking
     */
	public void setOnAttachmentGalleryItemClickListener(OnAttachmentGalleryItemClickListener onAttachmentGalleryItemClickListener) {
		this.onAttachmentGalleryItemClickListener = onAttachmentGalleryItemClickListener;
	}

    /**
     * Set the listener of the comment text view focus change
     * @param onCommentTextFocusChangeListener: The listener of the comment text view focus change
     */
	public void setOnCommentTextFocusChangeListener(OnCommentTextFocusChangeListener onCommentTextFocusChangeListener) {
        this.onCommentTextFocusChangeListener = onCommentTextFocusChangeListener;
    }

	public void setOnSaveRecentlyCommentListener(OnSaveRecentlyCommentListener onSaveRecentlyCommentListener) {
		this.onSaveRecentlyCommentListener = onSaveRecentlyCommentListener;
	}

    /**
     * Init the comment popup menu
     * @param anchor: The view containing the anchor of the popup menu
     */
	public void initCommentMenu(View anchor) {
        popupWindow = new ListPopupWindow(activity);
        // The popup anchors to the blank layout inside the given view, so that view must contain
        // it.
        popupWindow.setAnchorView(anchor.findViewById(R.id.blank_layout));
        popupWindow.setModal(true);
        ArrayAdapter<String> adapter = new ArrayAdapter<String>(activity, android.R.layout.simple_list_item_1, android.R.id.text1, new String[] { getString(R.string.action_standard_comment), getString(R.string.action_favorite_comment), getString(R.string.action_recently_comment) });
        popupWindow.setAdapter(adapter);
        popupWindow.setPromptPosition(ListPopupWindow.POSITION_PROMPT_BELOW);
        popupWindow.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                // Positions follow the adapter order: 0 standard, 1 favorite, 2 recent. Without a
                // listener the menu only closes.
                popupWindow.dismiss();
				if (onInspectionCommentListener != null) {
					if (i == 0) {
						onInspectionCommentListener.onStandardCommentClick();
					} else if (i == 1) {
						onInspectionCommentListener.onFavoriteCommentClick();
					} else if (i == 2) {
						onInspectionCommentListener.onRecentlyCommentClick();
					}
				}
            }
        });
    }

	/**
	 * Set the listener of entity have been changed
	 * @param entityChangedListener: The listener of entity have been changed
	 */
    public void setEntityChangedListener(AMEntityChangedListener entityChangedListener) {
        this.entityChangedListener = entityChangedListener;
    }

    /**
     * Set the listener of checkitem changing
     * @param onCheckitemChangeListener: The listener of checkitem changing
     */
    public void setOnCheckitemChangeListener(OnCheckitemChangeListener onCheckitemChangeListener) {
        this.onCheckitemChangeListener = onCheckitemChangeListener;
    }

    @Override
    public void onAttachmentGalleryAdded(String filePath) {
        // Null or empty paths are ignored. Otherwise listeners are told, the file is copied and
        // recorded, and the gallery is rebuilt from the table.
        if (filePath != null && filePath.length() > 0) {
        	OnEntityChangedListener(null);
            saveAttachments(filePath);
            refreshAttachments();
        }
    }

    /**
     * Initial the checkitem details
     * @param recordId: The record id
	 * @param inspectionId: The inspection id
     * @param checklistModel: The checklist data model
     * @param checkitemListData: The checkitem list data models
     * @param currentItemIndex: The current checkitem in the checklist
	 * @param isForNewInsp: Weather it is for new inspection
     */
    public void initCheckitemDetails(String recordId, long inspectionId, GGuideSheetModel checklistModel, List<GGuideSheetItemModel> checkitemListData, int currentItemIndex, boolean isForNewInsp) {
        // The outgoing item is saved before any field is replaced, so its edits are kept when
        // paging.
        if (currentCheckitem != null) {
        	saveCurrentCheckItem();
        }
        // Without categorization the caller's list is kept as it is, including items with no
        // status.
        if (!checklistItemCategorizationEnabled) {
            this.checkitemListData = checkitemListData;
        } else {
            if (checkitemListData != null) {
                int currentIndexDecrementCount = 0;
                this.checkitemListData = new ArrayList<>();
                for (int i = 0; i < checkitemListData.size(); i++) {
                    GGuideSheetItemModel item = checkitemListData.get(i);
                    if(item.getStatus_value() != null){
                        this.checkitemListData.add(item);
                    } else if (i < currentItemIndex) {
                        currentIndexDecrementCount += 1;
                    }
                }
                // With categorization on, items whose status value is null are dropped, so the
                // caller's index must shift down by the number of dropped items before it. For
                // example, with five items where items 1 and 3 have no status, index 4 becomes 4 -
                // 2 = 2, which is the same item in the three-item list. A dropped item at the
                // index itself is not counted, so the index then lands on the next kept item, or
                // on the last kept item when none follows.
                currentItemIndex -= currentIndexDecrementCount;
                if (currentItemIndex >= this.checkitemListData.size()) {
                    currentItemIndex = this.checkitemListData.size() - 1;
                }
            }
        }

        // No checklist or no items hides the details and leaves the stored fields and current item
        // as they were.
        if (checklistModel == null || this.checkitemListData == null || this.checkitemListData.size() == 0) {
            detailsViewContainer.setVisibility(View.GONE);
        } else {
            detailsViewContainer.setVisibility(View.VISIBLE);

            this.recordId = recordId;
            this.inspectionId = inspectionId;
            this.checklist = checklistModel;
            this.currentItemIndex = currentItemIndex;
            this.isForNewInspection = isForNewInsp;

            // The index must lie within the list; with categorization it was already shifted and
            // capped above.
            currentCheckitem = this.checkitemListData.get(currentItemIndex);
            docRefId = String.format("|%1$s|%2$s|%3$s|%4$s|", recordId, inspectionId, currentCheckitem.getChecklistId(), currentCheckitem.getId());
            int totalItemCount = getCheckitemCount();

            // The custom title bar shows "n / m" when visible; otherwise the toolbar subject gets
            // "Item n / m".
            if (mTitleLayout != null && mTitleLayout.getVisibility() == View.VISIBLE) {
                actionTitle.setText(String.format("%d / %d", (currentItemIndex + 1), totalItemCount));
            } else if (tvToolbarSubject != null) {
                tvToolbarSubject.setText(String.format("Item %d / %d", (currentItemIndex + 1), totalItemCount));
            }

            // set checklist subject
            tvChecklistSubject.setText(checklistModel.getGuideType_text());

            // set checkitem subject
            tvCheckitemSubject.setText(currentCheckitem.getChecklistItem_text());

            // set comment text
            updateComments(currentCheckitem.getComment_text());

            // set score value
            Integer score = currentCheckitem.getScore();
            // A null score shows as 0. Because the bar is set to the stored value, the progress
            // listener sees no difference and does not save.
            int intValue = (score != null) ? score.intValue() : 0;
            etScore.setText(String.valueOf(intValue));
            sbScore.setProgress(intValue);

            // set status text
            String statusText = currentCheckitem.getStatus_text();
            etStatus.setText(statusText);
            // Tapping status fetches the choices in the background: reference checklist statuses
            // for a new inspection, otherwise the inspection's own item statuses.
            etStatus.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (isForNewInspection) {
                        GetRefCheckitemStatusListTask task = new GetRefCheckitemStatusListTask();
                        task.execute();
                    } else {
                        GetInspectionCheckitemStatusListTask task = new GetInspectionCheckitemStatusListTask();
                        task.execute();
                    }
                }
            });
            // Repeated here so the tablet toolbar text picks up the new index and count.
            adjustUIDifferences(UIUtils.isTablet(activity));

            refreshPreviousNextButtons();
            loadAttachments();

            // From here on seek bar changes are saved. Because loadAttachments ran just before,
            // local attachments found on the very first load do not fire onAttachmentLoad; later
            // loads and server downloads do.
            isViewInit = true;
            asiAsitFragment.initAndUpdateASI(inspectionId, currentCheckitem.getChecklistId(), currentCheckitem.getId().toString());
        }
    }

    /**
     * Update the checkitem attachments
     * @param documentList: The document list
     */
    private void initCheckitemAttachments(List<DocumentModel> documentList) {
        // Null or empty lists are ignored, leaving the gallery as it is; loadAttachments has
        // already cleared it.
        if (documentList != null && documentList.size() != 0) {
            attachmentGalleryFragment.initData(documentList);
            if (isViewInit) {
                onAttachmentLoad();
            }
        }
    }

	/**
	 * Check the comment text edit view get focus.
	 * @return the comments edit text view's focus status.
	 */
	public boolean getCommentTextFocus() {
		return isFocus;
	}

	/**
	 * Get the current document reference id
	 * @return the reference id of the documents which record the current checkitem detail attachments.
	 */
	public String getDocumentReferenceId() {
		return docRefId;
	}

	/**
	 * Set the ActionBar visible or hidden.
	 * @param visible true: visible, false: hidden
	 */
	public void setActionBarVisible(boolean visible) {
		// Showing the action bar hides the custom title bar; hiding only acts when the bar exists
		// and is showing.
		if (visible) {
			// Fetched and configured only the first time it is missing; later shows reuse it as it
			// is.
			if(actionBar == null) {
				actionBar = activity.getActionBar();
				actionBar.setDisplayHomeAsUpEnabled(true);
				actionBar.setDisplayShowTitleEnabled(true);
				actionBar.setTitle(getString(R.string.checklist_title));
			}
			actionBar.show();
			if (mTitleLayout != null) {
				mTitleLayout.setVisibility(View.GONE);
			}
		} else {
			if(actionBar != null && actionBar.isShowing()) {
				actionBar.hide();
			}
		}
	}

	/**
	 * Set the title visible or hidden.
	 * @param visible true: visible, false: hidden.
	 */
    public void setTitleVisible(boolean visible) {
        // The action bar is always hidden first, so only the custom title bar can carry the "n /
        // m" title set here.
        setActionBarVisible(false);
        mTitleLayout.setVisibility(visible ? View.VISIBLE : View.GONE);
        actionTitle.setText(String.format("%d / %d", (currentItemIndex + 1), getCheckitemCount()));
    }

	/**
	 * Check the ActionBar weather is showing.
	 * @return true: the ActionBar is showing, false: the ActionBar is hidden.
	 */
	public boolean isActionBarVisible() {
		return actionBar != null && actionBar.isShowing();
	}

	/**
	 * Set the current fragment read only or not
	 * @param readonly true: checkitem read only mode, false: checkitem edit mode.
	 */
	public void setReadOnly(boolean readonly) {
        // Read-only disables every editor and the gallery and hides the comment menu button;
        // turning it off shows that button again.
        etStatus.setEnabled(!readonly);
		etScore.setEnabled(!readonly);
		etComments.setEnabled(!readonly);
		sbScore.setEnabled(!readonly);
        attachmentGalleryFragment.setReadOnly(readonly);
        actionMore.setVisibility(readonly ? View.GONE : View.VISIBLE);
	}

    /**
     * Adjust the UI differences between tablet and mobile phones
     * @param isTablet  Whether the device is tablet
     */
    public void adjustUIDifferences(boolean isTablet){
        // Tablets move the item counter into the toolbar for existing inspections and hide the
        // checklist subject. Phones show the subject and never the toolbar counter.
        if(isTablet){
            tvChecklistSubject.setVisibility(View.GONE);
            if(!isForNewInspection){
                tvToolbarSubject.setVisibility(View.VISIBLE);
                tvToolbarSubject.setText(String.format("Item %d / %d", (currentItemIndex + 1), getCheckitemCount()));
            }
            else {
                tvToolbarSubject.setVisibility(View.GONE);
            }
        }
        else{
            tvChecklistSubject.setVisibility(View.VISIBLE);
            tvToolbarSubject.setVisibility(View.GONE);
        }
    }

	/**
	 * Load the checkitem attachments for gallery display.
	 */
	private void loadAttachments() {
        // Cleared first so the previous item's attachments do not stay on screen while this item's
        // are found.
        attachmentGalleryFragment.initData(new ArrayList<DocumentModel>());
        List<DocumentModel> documentList = new Select()
                .from(DocumentModel.class)
                .where("ReferenceId = ? AND EntityType = ?", docRefId, DOC_REF_TYPE)
                .execute();
        // Local rows win. The server is asked only for existing inspections with no local rows, so
        // an item of a new inspection with no rows stays empty.
        if (documentList.size() > 0) {
            initCheckitemAttachments(documentList);
        } else {
            if (!isForNewInspection) {
                // attachments of inspection will download from server
                GetCheckitemAttachmentsTask attachmentListTask = new GetCheckitemAttachmentsTask();
                attachmentListTask.execute();
            }
        }
	}

    /**
     * Refresh the checkitem attachments
     */
	public void refreshAttachments() {
        // Reads the table again so rows added or downloaded since the last load appear.
        List<DocumentModel> documentList = new Select().from(DocumentModel.class).where("ReferenceId = ? AND EntityType= ?", docRefId, CheckitemDetailFragment.DOC_REF_TYPE).execute();
        if (documentList.size() > 0) {
            for (Iterator<DocumentModel> iterator = documentList.iterator(); iterator.hasNext(); ) {
                DocumentModel model = iterator.next();
                // Rows whose source file is gone from disk are dropped from the list and deleted,
                // but only when they have an MId. Rows with no path, or without an MId, stay.
                if (model != null && Utils.isNotEmpty(model.getSourceFilePath())) {
                    File file = new File(model.getSourceFilePath());
                    if (!file.exists()) {
                        if (model.getMId() != null) {
                            iterator.remove();
                            model.delete();
                        }
                    }
                }
            }
            attachmentGalleryFragment.refreshAdapter(documentList);
        }
        else {
            attachmentGalleryFragment.initData(new ArrayList<DocumentModel>());
        }
    }

	/**
	 * Save the score, status and comments of current checkitem.
	 */
	private void saveCurrentCheckItem() {
		// Does nothing before an item is loaded; clearing score focus first ends any edit in
		// progress in that field.
		if (currentCheckitem != null) {
			etScore.clearFocus();
			// Stored values are turned into the same text form the fields use: a null score as 0,
			// and null status and comment as empty.
			String currentScoreText = (currentCheckitem.getScore() != null) ? String.valueOf(currentCheckitem.getScore()) : "0";
			String currentStatusText = (currentCheckitem.getStatus_text() != null) ? currentCheckitem.getStatus_text() : "";
			String currentCommentText = (currentCheckitem.getComment_text() != null) ? currentCheckitem.getComment_text() : "";
			String newScoreText = etScore.getText().toString();
			String newStatusText = etStatus.getText().toString();
			String newCommentText = etComments.getText().toString();
            // Any difference, ignoring case, counts as an edit. A stored score 40 with the field
            // reading 45 saves, while a comment ok against OK does not.
            boolean editStatus = !((newScoreText.equalsIgnoreCase(currentScoreText) && newStatusText.equalsIgnoreCase(currentStatusText) && newCommentText.equalsIgnoreCase(currentCommentText)));
			if (editStatus) {
				// The recent-comment listener gets the field text on every edit, even when only
				// the score or status changed.
				if (onSaveRecentlyCommentListener != null) {
					onSaveRecentlyCommentListener.onSaveRecentlyComment(newCommentText);
				}
				// update current checkitem's score, status and comments
				currentCheckitem.setEntityStatus(AMEntityStatus.Modified);
				// an empty score field, or one of ten or more characters, counts as 0
				currentCheckitem.setScore(newScoreText.length() > 0 && newScoreText.length() < 10 ? Integer.parseInt(newScoreText) : 0);
				currentCheckitem.setComment_text(newCommentText);
				currentCheckitem.setComment_value(newCommentText);
				currentCheckitem.save();
                OnEntityChangedListener(null);
			}
		}
	}

    /**
     * Get the current comment text
     */
	public String getCommentText() {
        return etComments.getText().toString();
    }

	/**
	 * Update current checkitem's comments text view
	 * @param text The comments of current checkitem.
	 */
	public void updateComments(String text) {
		// Null or empty text clears the field; otherwise the text is set and the cursor placed
		// through UIUtils. Setting text here also runs the comment watcher, which saves only if
		// the stored comment value differs.
		if (etComments != null && Utils.isNotEmpty(text)) {
			etComments.setText(text);
			UIUtils.setEditTextSelection(etComments);
		} else {
			etComments.setText("");
		}
	}

	/**
	 * Save the checkitem attachments to the cache directory
	 * @param filePath: The attachment file path
	 */
	private void saveAttachments(String filePath) {
		// The picked file is copied into the ChecklistItem folder from UIUtils.makeFilePath, under
		// a name made from its MIME type.
		String mimeType = UIUtils.getMimeType(filePath);
		String fileName = FileUtils.getDefaultFileName(mimeType, "");
		String targetFilePath = UIUtils.makeFilePath(activity, "ChecklistItem", fileName);
		UIUtils.copyFile(filePath, targetFilePath);
		DocumentModel document = new Select()
				.from(DocumentModel.class)
				.where("ReferenceId = ? AND EntityType = ? AND EntityStatus = ? AND SourceFilePath = ?", docRefId, DOC_REF_TYPE, AMEntityStatus.NewCreated, targetFilePath)
				.executeSingle();
		// A new-created row for the same reference and copied path is not added twice; the
		// thumbnail is set only when one could be made.
		if (document == null) {
			DocumentModel documentModel = new DocumentModel();
			documentModel.setEntityStatus(AMEntityStatus.NewCreated);
			documentModel.setEntityType(DOC_REF_TYPE);
			documentModel.setReferenceId(docRefId);
			documentModel.setFileName(fileName);
			String thumbailFilePath = UIUtils.transformThumbnail(activity, new File(targetFilePath), thumbnailSize, thumbnailSize);
			if (Utils.isNotEmpty(thumbailFilePath)) {
				documentModel.setThumbailFilePath(thumbailFilePath);
			}
			documentModel.setSourceFilePath(targetFilePath);
			documentModel.save();
		}
	}

	/**
	 * Execute checkitem attachment getting task with async module
	 * Get all the attachments of current checkitem from server asynchronously and save the downloaded ones into the documents table.
	 */
    private class GetCheckitemAttachmentsTask extends AsyncTask<Object, Integer, AMDataIncrementalResponse<DocumentModel>> {

        /**
         * Holds the server results; stays empty when the request fails, which lets
         * refreshAttachmentListView finish at once with 0 of 0.
         */
        private List<DocumentModel> documentList;
		// record the attachments size that have been downloaded.
		private int attachmentSizeDone;

        public GetCheckitemAttachmentsTask() {
			super();
			documentList = new ArrayList<>();
			attachmentSizeDone = 0;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // Shows the shared progress dialog; it is dismissed only once every document has been
            // counted.
            onPreTask();
        }

        @Override
        protected AMDataIncrementalResponse<DocumentModel> doInBackground(Object... params) {
            // Strict strategy built from record, inspection, checklist and item ids; a failed
            // request is logged and yields null.
            AMStrategy strategy = new DownloadDocumentStrategy(recordId, String.valueOf(inspectionId), String.valueOf(checklist.getId()), String.valueOf(currentCheckitem.getId()));
			strategy.setStrict(true);
            AMDataIncrementalResponse<DocumentModel> checkitemDocumentListResponse = null;
			try {
				checkitemDocumentListResponse = new InspDocumentAction()
						.getInspectionChecklistItemDocuments(strategy, String.valueOf(inspectionId), String.valueOf(checklist.getId()), String.valueOf(currentCheckitem.getId()));
			} catch (Exception e) {
				AMLogger.getLogger().error(e);
			}
            return checkitemDocumentListResponse;
        }

        @Override
        protected void onPostExecute(AMDataIncrementalResponse<DocumentModel> result) {
            // Downloads start only for a non-null result, but refreshAttachmentListView runs in
            // every case so the dialog can close.
            if (result != null && result.getResult() != null) {
                documentList = result.getResult();
                String checklisteItemId = String.valueOf(currentCheckitem.getId());
                downloadDocumentFiles(checklisteItemId, documentList);
            }
			refreshAttachmentListView();
        }

		/**
		 * Refresh the attachment list data view, as the asynchronous way makes downloaded file can not be added into the list in time,
		 * we need to check the list data together with the downloaded file size to refresh the list data correctly.
		 */
		private void refreshAttachmentListView() {
			// Finishes only when every document is counted. With 3 documents of which 1 is on
			// disk, the count is 1 after the loop, so the call from onPostExecute waits. The
			// second download callback brings it to 3 and fills the gallery.
			if (attachmentSizeDone == documentList.size()) {
				initCheckitemAttachments(documentList);
				onCompleteTask();
			}
		}

		/**
		 * Download the documents files asynchronously for saving to cache directory and used for gallery display.
		 *
		 * @param checklistItemId The checklist item id
		 * @param documentList The document list
		 */
		private void downloadDocumentFiles(String checklistItemId, List<DocumentModel> documentList) {
            // Each document is counted exactly once, either here or in its download callback.
            for (final DocumentModel document : documentList) {
                String sourceFilePath = document.getSourceFilePath();
                boolean isFileExists = sourceFilePath != null && new File(sourceFilePath).exists();
                if (!isFileExists) {
                    String fileName = FileUtils.getDefaultFileName(document.getType(), document.getFileName());
                    // The target name is prefixed with the document id, so id 12 gives 12_
                    // followed by the default file name.
                    String targetFilePath = UIUtils.makeFilePath(activity, "ChecklistItem", document.getId() + "_" + fileName);
                    DocumentAction action = new DocumentAction();
                    action.downloadDocument(String.valueOf(document.getId()), targetFilePath, new AMDocDownloadRequest.AMDownloadDelegate() {
                        @Override
                        public void onStart() {
                        }

                        @Override
                        public void onSuccess(File file) {
                            // On success the row is bound to this item's reference and type,
                            // marked Unchanged, saved with its local path and any thumbnail, and
                            // counted.
                            document.setSourceFilePath(file.getPath());
                            String thumbailFilePath = UIUtils.transformThumbnail(activity, file, thumbnailSize, thumbnailSize);
                            if (Utils.isNotEmpty(thumbailFilePath)) {
                                document.setThumbailFilePath(thumbailFilePath);
                            }
                            document.setEntityStatus(AMEntityStatus.Unchanged);
                            document.setEntityType(DOC_REF_TYPE);
                            document.setReferenceId(docRefId);
                            document.save();
							attachmentSizeDone++;
							refreshAttachmentListView();
                        }

                        @Override
                        public void onFailure(AMError amError) {
							// Failures are counted too, so one failed download does not keep the
							// dialog up.
							attachmentSizeDone++;
							refreshAttachmentListView();
                        }
                    });
                } else {
					// Files already on disk are counted at once without a callback; the check in
					// onPostExecute covers the case where all of them were present.
					attachmentSizeDone++;
                }
            }
        }
    }

	/**
	 * Execute reference checkitem status list getting task with async module
	 * Get the statuses of the current checkitem from the reference checklist setting.
	 */
	private class GetRefCheckitemStatusListTask extends AsyncTask<Object, Integer, AMDataIncrementalResponse<RefGuideSheetModel>> {

		public GetRefCheckitemStatusListTask() {
			super();
		}

		@Override
		protected void onPreExecute() {
			onPreTask();
		}

		@Override
		protected AMDataIncrementalResponse<RefGuideSheetModel> doInBackground(Object... params) {
			// DBHttpDB access, with the current item's custom id selecting the reference
			// checklist.
			AMStrategy strategy = new AMStrategy();
			strategy.setAmAccessStrategy(AMStrategy.AMAccessStrategy.DBHttpDB);
            AMDataIncrementalResponse<RefGuideSheetModel> checkitemListResponse = null;
			try {
				checkitemListResponse = new InspectionAction().getChecklistSetting(strategy, currentCheckitem.getCustomId());
			} catch (Exception e) {
				AMLogger.getLogger().error(e);
			}
            return checkitemListResponse;
		}

		@Override
		protected void onPostExecute(AMDataIncrementalResponse<RefGuideSheetModel> result) {
			super.onPostExecute(result);
			List<AMBaseModel> statusListData = new ArrayList<>();
			// Only the first returned checklist is searched, for the item whose id equals the
			// current item's. No match gives an empty list and the dialog's no-item button.
			if (result != null && result.getResult() != null && result.getResult().size() > 0) {
				RefGuideSheetModel refChecklist = result.getResult().get(0);
				List<RefGuideSheetItemModel> refChecklistItems = refChecklist.getItems();
				if (refChecklistItems != null && refChecklistItems.size() > 0) {
					long currentItemId = currentCheckitem.getId();
					for (RefGuideSheetItemModel refChecklistItem : refChecklistItems) {
						if (currentItemId == refChecklistItem.getId()) {
							statusListData = new ArrayList<>();
							statusListData.addAll(refChecklistItem.getStatuses());
							break;
						}
					}
				}
			}
			// The progress dialog is dismissed before the status dialog opens.
			onCompleteTask();
			showStatusListDialog(currentCheckitem, statusListData);
		}
	}

	/**
	 * Execute inspection checkitem status list getting task with async module
	 * Get the statuses of the current checkitem of the inspection.
	 */
	private class GetInspectionCheckitemStatusListTask extends AsyncTask<Object, Integer, AMDataIncrementalResponse<GGuideSheetItemStatusModel>> {

		public GetInspectionCheckitemStatusListTask() {
			super();
		}

		@Override
		protected void onPreExecute() {
			onPreTask();
		}

		@Override
		protected AMDataIncrementalResponse<GGuideSheetItemStatusModel> doInBackground(Object... params) {
			AMStrategy strategy = new AMStrategy();
			strategy.setAmAccessStrategy(AMStrategy.AMAccessStrategy.DBHttpDB);
            AMDataIncrementalResponse<GGuideSheetItemStatusModel> checkitemListResponse = null;
			try {
				checkitemListResponse = new InspectionAction().getCheckListItemStatuses(strategy, currentCheckitem.getInspectionId(), currentCheckitem.getChecklistId(), String.valueOf(currentCheckitem.getId()));
			} catch (Exception e) {
				AMLogger.getLogger().error(e);
			}
            return checkitemListResponse;
		}

		@Override
		protected void onPostExecute(AMDataIncrementalResponse<GGuideSheetItemStatusModel> result) {
			super.onPostExecute(result);
			List<AMBaseModel> statusListData = new ArrayList<>();
            // All returned statuses are offered; a failed request yields an empty dialog.
            if (result != null && result.getResult() != null) {
                statusListData.addAll(result.getResult());
            }
            showStatusListDialog(currentCheckitem, statusListData);
			onCompleteTask();
        }
    }

	/**
	 * Show all of the statuses into the status list dialog for selecting.
	 * @param checkItem The checkitem model data
	 * @param statusList The checkitem status list data
	 */
	private void showStatusListDialog(final GGuideSheetItemModel checkItem, List<AMBaseModel> statusList) {
		// -1 means no entry is preselected. The first entry whose value matches the stored status
		// value, ignoring case, is chosen.
		int selectedStatusIndex = -1;
		// With statuses valued PASS and FAIL and a stored value of fail, index 1 is preselected; a
		// null stored value leaves nothing selected.
		String currentStatusValue = checkItem.getStatus_value();
		int listSize = statusList != null ? statusList.size() : 0;
		final String[] statusValueArray = new String[listSize];
		final String[] statusTextArray = new String[listSize];
		if (listSize > 0) {
			for (int index = 0; index < listSize; index++) {
                AMBaseModel statusModel = statusList.get(index);
                String statusValue = getStatusValue(statusModel);
                String statusText = getStatusText(statusModel);
				statusValueArray[index] = statusValue;
				statusTextArray[index] = statusText;
				if (selectedStatusIndex == -1) {
					if (currentStatusValue != null && currentStatusValue.equalsIgnoreCase(statusValue)) {
						selectedStatusIndex = index;
					}
				}
			}
		}
		String dialogTitle = activity.getResources().getString(R.string.checkitem_item_statusList_title);
		CustomDialog.Builder dialogBuilder = new CustomDialog.Builder(activity);
		dialogBuilder.setTitle(dialogTitle);
		// With no statuses only a button with the no-item message is shown.
		if (listSize == 0) {
			dialogBuilder.setPositiveButton(R.string.dialog_noItem_message, null);
		} else {
			dialogBuilder.setSingleChoiceItems(statusTextArray, selectedStatusIndex, new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialog, int which) {
					// Choosing writes value and text to the item and saves at once. onStatusChange
					// then updates the field and notifies, so saveCurrentCheckItem later sees
					// matching status text.
					String selectedStatusValue = statusValueArray[which];
					String selectedStatusText = statusTextArray[which];
					checkItem.setStatus_value(selectedStatusValue);
					checkItem.setStatus_text(selectedStatusText);
					checkItem.save();
					dialog.dismiss();
					onStatusChange(selectedStatusText);
				}
			});
		}
		CustomDialog dialog = dialogBuilder.create();
		dialog.show();
	}

	/**
	 * Get the status value
	 * @param statusModel The status data model
	 * @return The value of the status
	 */
	private String getStatusValue(AMBaseModel statusModel) {
		// Only the two status model types are read; any other type puts null in the value array.
		String returnValue = null;
		if (statusModel instanceof RefGuideSheetItemStatusModel) {
			returnValue = ((RefGuideSheetItemStatusModel) statusModel).getValue();
		} else if (statusModel instanceof GGuideSheetItemStatusModel) {
			returnValue = ((GGuideSheetItemStatusModel) statusModel).getValue();
		}
		return returnValue;
	}

	/**
	 * Get the status text
	 * @param statusModel The status data model
	 * @return The text of the status
	 */
	private String getStatusText(AMBaseModel statusModel) {
		// Same type rule as getStatusValue, for the display text.
		String returnValue = null;
		if (statusModel instanceof RefGuideSheetItemStatusModel) {
			returnValue = ((RefGuideSheetItemStatusModel) statusModel).getText();
		} else if (statusModel instanceof GGuideSheetItemStatusModel) {
			returnValue = ((GGuideSheetItemStatusModel) statusModel).getText();
		}
		return returnValue;
	}

	/**
	 * Show the progress dialog while doing task.
	 */
	private void onPreTask() {
		// Created once with cancelling disabled and then reused; a hidden dialog is shown again,
		// and its window settings are applied again on every call.
		if (pdialog == null) {
			pdialog = ProgressDialog.show(activity, null, activity.getString(R.string.loading_wait_message), false, false);
			pdialog.setCanceledOnTouchOutside(false);
			pdialog.setCancelable(false);
		}
		if (!pdialog.isShowing()) {
			pdialog.show();
		}
		UIUtils.setupProgressDialogParams(activity, pdialog);
	}

	/**
	 * Dismiss the progress dialog after the task completed.
	 */
	private void onCompleteTask() {
		// Safe to call when no task has shown the dialog.
		if (pdialog != null && pdialog.isShowing()) {
			pdialog.dismiss();
		}
	}

	/**
	 * Get the count of all checkitems in the checklist according to the checkitem list data.
	 * @return the count of the all checkitems in the checklist
	 */
	private int getCheckitemCount() {
		// Zero when no list has been set, which makes the next button do nothing.
		return checkitemListData != null ? checkitemListData.size() : 0;
	}

	/**
	 * Refresh the previous and next buttons' backgrounds according to current checkitem's index.
	 */
	private void refreshPreviousNextButtons() {
		int itemCount = getCheckitemCount();
		// A single item disables both buttons. Otherwise each end disables one side: with 5 items,
		// index 0 disables previous and index 4 disables next.
		if (itemCount == 1) {
			actionPrevious.setBackgroundResource(R.drawable.icon_left_disabled);
			actionPrevious.setEnabled(false);
			actionNext.setBackgroundResource(R.drawable.icon_right_disabled);
			actionNext.setEnabled(false);
		} else {
			if (currentItemIndex == 0) {
				actionPrevious.setBackgroundResource(R.drawable.icon_left_disabled);
				actionPrevious.setEnabled(false);
				actionNext.setBackgroundResource(R.drawable.icon_right);
				actionNext.setEnabled(true);
			} else if (currentItemIndex == itemCount - 1) {
				actionPrevious.setBackgroundResource(R.drawable.icon_left);
				actionPrevious.setEnabled(true);
				actionNext.setBackgroundResource(R.drawable.icon_right_disabled);
				actionNext.setEnabled(false);
			} else {
				actionPrevious.setBackgroundResource(R.drawable.icon_left);
				actionPrevious.setEnabled(true);
				actionNext.setBackgroundResource(R.drawable.icon_right);
				actionNext.setEnabled(true);
			}
		}
	}

    @Override
    public void onScoreChange(int newScore) {
        // Saves the new score, writes it back to the text field with the cursor placed, and
        // forwards it to the outer listener; the seek bar listener calls it.
        OnEntityChangedListener(null);
        currentCheckitem.setScore(newScore);
        currentCheckitem.save();
        etScore.setText(String.valueOf(newScore));
        UIUtils.setEditTextSelection(etScore);
        if (onCheckitemChangeListener != null) {
            onCheckitemChangeListener.onScoreChange(newScore);
        }
    }

    @Override
    public void onStatusChange(String newStatus) {
        // Only the field and the outer listener are updated; the status dialog has already saved
        // the model.
        etStatus.setText(newStatus);
        if (onCheckitemChangeListener != null) {
            onCheckitemChangeListener.onStatusChange(newStatus);
        }
    }

    @Override
    public void onCommentChange() {
        if (onCheckitemChangeListener != null) {
            onCheckitemChangeListener.onCommentChange();
        }
    }

    @Override
    public void onAttachmentLoad() {
        // initCheckitemAttachments calls this only once isViewInit is true.
        if (onCheckitemChangeListener != null) {
            onCheckitemChangeListener.onAttachmentLoad();
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Results with request code 1001 are not forwarded. All others go to the gallery under its
        // own add-attachment category id, and the superclass still receives every result.
        if (attachmentGalleryFragment != null && requestCode != 1001) {
            attachmentGalleryFragment.onActivityResult(attachmentGalleryFragment.getAddAttachmentCategoryId(), resultCode, data);
        }
        super.onActivityResult(requestCode, resultCode, data);
    }
}
