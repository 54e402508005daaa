/*
 * Shows one checklist item of an inspection in an embedded detail fragment and connects that
 * fragment's callbacks to other screens. onCreate reads the inspection, checklist and item
 * identifiers from the intent. initView then loads the checklist and its ordered items from the
 * local database and opens the fragment at the chosen item. Comment pickers return text through
 * onActivityResult, which appends it to the fragment's current comment. Attachment taps are
 * throttled and routed by MIME type to a viewer, an image screen or a file-action dialog for PDFs,
 * and any change the fragment reports marks the whole inspection as modified.
 */
package com.cyderix.inspector.activity;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Menu;
import android.view.MenuItem;

import com.cyderix.framework.AMEntityStatus;
import com.cyderix.framework.model.GGuideSheetItemModel;
import com.cyderix.inspection.model.GGuideSheetModel;
import com.cyderix.inspector.Constant;
import com.cyderix.inspector.R;
import com.cyderix.inspector.utils.ActivityUtils;
import com.cyderix.mobile.fragment.CheckitemDetailFragment;
import com.cyderix.mobile.impl.AMEntityChangedListener;
import com.cyderix.mobile.impl.OnAddInspectionCommentListener;
import com.cyderix.mobile.impl.OnAttachmentGalleryItemClickListener;
import com.cyderix.mobile.impl.OnSaveRecentlyCommentListener;
import com.cyderix.mobile.util.UIUtils;
import com.cyderix.mobile.util.Utils;
import com.cyderix.mobile.view.CustomDialog;
import com.cyderix.sqlite.framework.query.Select;

import java.io.File;
import java.util.List;

/**
 * Hosts the detail fragment and reacts to its change events by flagging the owning inspection.
 */
public class InspectionCheckitemDetailActivity extends CommonActivity implements AMEntityChangedListener {

    /**
     * Labels for the PDF action dialog; the position picked there selects view, print or email in
     * showOperationDialog.
     */
    private String[] fileOption;
    private String recordId;
    private long inspectionId;
    private String checklistId;

    private int currentIndex;
    private long checklistItemId;
    private boolean isReadOnly = false;
    private CheckitemDetailFragment checkitemDetailFragment;

    /**
     * Time of the last attachment tap in milliseconds. Because it starts at 0, the first tap
     * always passes the 3000 ms check.
     */
    private long lastClickTime = 0;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_inspection_checkitem_detail);

        // Without extras nothing is read and initView never runs, so the fragment is left
        // unconfigured.
        Bundle intentBundle = getIntent().getExtras();
        if (intentBundle != null) {
            recordId = intentBundle.getString("RecordId");
            inspectionId = intentBundle.getLong("InspectionId");
            checklistId = intentBundle.getString("ChecklistId");
            // Index into this checklist's items ordered by DisplayOrder; initView moves it to the
            // item with the id handed in "ChecklistItemId" when the list holds that item.
            currentIndex = intentBundle.getInt("CurrentItemIndex");
            checklistItemId = intentBundle.getLong("ChecklistItemId");
            isReadOnly = intentBundle.getBoolean("isReadOnly", false);
            // Loaded once here so showOperationDialog can reuse the labels on every PDF tap.
            fileOption = getResources().getStringArray(R.array.fileoption_array);

            initView();
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Returns true without inflating anything, so the screen adds no menu entries of its own.
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        if (id == android.R.id.home) {
            finish();
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onChanged(Object obj) {
        // The changed object is ignored; any edit in the fragment sets the inspection with id
        // inspectionId to Modified.
        Utils.setInspectionEntityStatus(String.valueOf(inspectionId), AMEntityStatus.Modified);
    }

    private void initView() {
        // Looked up in the layout set by setContentView, so initView must run after that call in
        // onCreate.
        checkitemDetailFragment = (CheckitemDetailFragment) getSupportFragmentManager().findFragmentById(R.id.inspection_checkitem_detail_fragment);
        checkitemDetailFragment.setActionBarVisible(false);
        checkitemDetailFragment.setTitleVisible(true);
        checkitemDetailFragment.setEntityChangedListener(this);
        checkitemDetailFragment.setReadOnly(isReadOnly);
        // Each picker is started for a result with its own request code, so onActivityResult can
        // tell which one answered.
        checkitemDetailFragment.setOnAddInspectionCommentListener(new OnAddInspectionCommentListener() {
            @Override
            public void onStandardCommentClick() {
                Intent i = new Intent(InspectionCheckitemDetailActivity.this, StandardCommentActivity.class);
                startActivityForResult(i, Constant.STANDARD_COMMENT_CODE);
            }

            @Override
            public void onRecentlyCommentClick() {
                Intent i = new Intent(InspectionCheckitemDetailActivity.this, RecentlyCommentsActivity.class);
                i.setAction("com.cyderix.inspector.intent.action.INSERT_RECENTLY");
                startActivityForResult(i, Constant.RECENTLY_COMMENT_CODE);
            }

            @Override
            public void onFavoriteCommentClick() {
                Intent i = new Intent(InspectionCheckitemDetailActivity.this, FavoriteCommentsActivity.class);
                i.setAction("com.cyderix.inspector.intent.action.INSERT_FAVORITE");
                startActivityForResult(i, Constant.FAVORITE_COMMENT_CODE);
            }
        });

        checkitemDetailFragment.setOnAttachmentGalleryItemClickListener(new OnAttachmentGalleryItemClickListener() {
            @Override
            public void onItemClick(String path, int position) {
                // Every tap resets lastClickTime, even an ignored one: taps at 0, 1000 and 3500 ms
                // open only the first, since 3500 - 1000 is not over 3000.
                long currentClickTime = System.currentTimeMillis();

                if (currentClickTime - lastClickTime > 3000) {
                    previewAttachment(path , position);
                }
                lastClickTime = System.currentTimeMillis();
            }
        });

        checkitemDetailFragment.setOnSaveRecentlyCommentListener(new OnSaveRecentlyCommentListener(){
            @Override
            public void onSaveRecentlyComment(String comments) {
                // Text the fragment reports is passed on to be kept among the recently used
                // comments.
                ActivityUtils.saveRecentlyComments(comments);
            }
        });

        // The checklist must match both the inspection id and the checklist id.
        GGuideSheetModel checkList = new Select().from(GGuideSheetModel.class).where("InspectionId=? AND Id=?", inspectionId, checklistId).executeSingle();
        // Items are sorted by DisplayOrder, so list positions line up with the index handed to the
        // fragment.
        List<GGuideSheetItemModel> checkitemListData = new Select().from(GGuideSheetItemModel.class).where("InspectionId=? AND CheckListId=?", inspectionId,  checklistId).orderBy("DisplayOrder").execute();
        // If the checklist or its items are missing, the fragment gets no data.
        if (checkList != null && checkitemListData != null && checkitemListData.size() > 0) {
            // With item ids 11, 12, 13 and checklistItemId 12, currentIndex becomes 1; with no
            // match the intent's index stays, and with duplicate ids the last match wins.
            for (int i = 0; i < checkitemListData.size(); i++) {
                if (Long.valueOf(checklistItemId).equals(checkitemListData.get(i).getId())) {
                    currentIndex = i;
                }
            }
            checkitemDetailFragment.initCheckitemDetails(recordId, inspectionId, checkList, checkitemListData, currentIndex, false);
        }
    }
    /**
     * The gallery position arrives as an int and is sent on as the long extra CurrentId.
     */
    private void previewAttachment(String url, long id){
        // A null or empty path is ignored.
        if (!TextUtils.isEmpty(url)) {
            File file = new File(url);
            String type = UIUtils.getMimeType(file);
            // Dispatch follows the MIME type prefix: audio and video open in an external viewer,
            // images in the in-app screen, and PDFs in the action dialog.
            if (type.startsWith("audio") || type.startsWith("video")) {
                UIUtils.viewAttachment(this, url);
            } else if (type.startsWith("image")) {
                Intent intent = new Intent(InspectionCheckitemDetailActivity.this, ViewOrEditAttachmentsActivity.class);
                Bundle extras = new Bundle();
                extras.putLong("CurrentId", id);
                // The reference id and type let the image screen load the attachments that belong
                // to this item.
                extras.putString("ReferenceId", checkitemDetailFragment.getDocumentReferenceId());
                extras.putString("ReferenceType", CheckitemDetailFragment.DOC_REF_TYPE);
                intent.putExtras(extras);
                startActivityForResult(intent, Constant.REQUEST_VIEW_IMAGE);

            } else if (type.equalsIgnoreCase("application/pdf")) {
                showOperationDialog(url);
            } else {
                // Any other type opens the same way as audio and video.
                UIUtils.viewAttachment(this, url);
            }
        }
    }
    private void showOperationDialog(final String file) {
        final CustomDialog.Builder dialog = new CustomDialog.Builder(InspectionCheckitemDetailActivity.this);
        dialog.setTitle(getString(R.string.action_selectfileoption));
        dialog.setItems(fileOption, new DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface dialogInterface, int i) {

                // Positions follow fileOption: 0 views the file, 1 opens the printer screen with
                // the path as fileName, 2 sends it by email.
                switch (i) {
                    case 0:
                        UIUtils.viewAttachment(InspectionCheckitemDetailActivity.this, file);
                        break;
                    case 1:
                        Bundle extras = new Bundle();
                        extras.putString("fileName", file);
                        Intent intentPrinter = new Intent(InspectionCheckitemDetailActivity.this, BrotherPDFPrinterActivity.class);
                        intentPrinter.putExtras(extras);
                        startActivity(intentPrinter);
                        break;
                    case 2:
                        UIUtils.sendEmailWithAttachments(InspectionCheckitemDetailActivity.this, file);
                        break;
                    default:
                        break;
                }

                // The dialog closes after any choice, including an index outside 0 to 2.
                dialogInterface.dismiss();
            }
        });
        dialog.show();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Read before any branch, so the picked text is appended to whatever the comment field
        // holds now.
        String commentTxtStr = checkitemDetailFragment.getCommentText();

        // Standard and favorite picks are handled alike and need returned data.
        if ((requestCode == Constant.STANDARD_COMMENT_CODE || requestCode == Constant.FAVORITE_COMMENT_CODE) && data != null) {
            String result = data.getExtras().getString("result");
            if (!TextUtils.isEmpty(result)) {
                // The text is joined with no separator: "Door ok" plus "sealed" gives "Door
                // oksealed".
                checkitemDetailFragment.updateComments(commentTxtStr + result);
            }
        }

        if (requestCode == Constant.RECENTLY_COMMENT_CODE && data != null) {
            String result = data.getExtras().getString("result");
            if (!TextUtils.isEmpty(result)) {
                checkitemDetailFragment.updateComments(commentTxtStr + result);
            }
        }

        // Request code 1001 reloads the fragment's attachments whatever resultCode came back.
        if (1001 == requestCode) {
            checkitemDetailFragment.refreshAttachments();
        }

        super.onActivityResult(requestCode, resultCode, data);
    }
}
