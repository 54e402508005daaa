/*
 * Shows and edits a single checklist item in CheckitemDetailFragment and routes the fragment's
 * requests to other screens. On create it reads the ids from the intent, loads the same checklist
 * row the list screen uses and picks the starting item. It then hands the checklist and its items
 * to the fragment. Comment picker screens are started for a result, and their text is appended to
 * the current comment in onActivityResult. Attachment taps open a viewer chosen by MIME type, and
 * any change the fragment reports marks the inspection as Modified.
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
 * Shows one checklist item with its comments and attachments. The starting item is the one with
 * the id in "ChecklistItemId", or else the one at "CurrentItemIndex".
 */
public class CheckListItemDetailActivity extends CommonActivity
		implements AMEntityChangedListener {

	private long lastClickTime = 0;// Used to ignore repeated attachment gallery
	// clicks within 3 seconds.

	private CheckitemDetailFragment checkitemDetailFragment;
	/**
	 * Starting position in the item list; initView overwrites it when an item with checklistItemId
	 * is found.
	 */
	private int currentIndex;
	private long checklistItemId;
	private String recordId;
	private String checklistId;
	private long inspectionId;

	/**
	 * Option labels for the PDF dialog; the click handler maps indexes 0, 1 and 2 to view, print
	 * and email.
	 */
	private String[] fileOption;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_inspection_checkitem_detail);

		Bundle bundle = getIntent().getExtras();
		// With no extras, initView is never called and the fragment gets no listeners or data.
		if (bundle != null) {
			recordId = bundle.getString("RecordId");
			inspectionId = bundle.getLong("InspectionId");
			checklistId = bundle.getString("ChecklistId");
			currentIndex = bundle.getInt("CurrentItemIndex");
			checklistItemId = bundle.getLong("ChecklistItemId");

			fileOption = getResources().getStringArray(R.array.fileoption_array);
			initView();
		}
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Returns true without adding any items, so the screen has no menu entries of its own.
		return true;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		if (item.getItemId() == android.R.id.home) {
			// Home closes the screen; the item is still passed to the superclass afterward.
			finish();
		}
		return super.onOptionsItemSelected(item);
	}

	private void initView() {
		//initialize checkitem detail view
		checkitemDetailFragment = (CheckitemDetailFragment) getSupportFragmentManager().findFragmentById(R.id.inspection_checkitem_detail_fragment);
		checkitemDetailFragment.setActionBarVisible(false);
		checkitemDetailFragment.setTitleVisible(true);
		checkitemDetailFragment.setEntityChangedListener(this);

		checkitemDetailFragment.setOnAddInspectionCommentListener(new OnAddInspectionCommentListener() {
			@Override
			public void onStandardCommentClick() {
				Intent i = new Intent(CheckListItemDetailActivity.this, StandardCommentActivity.class);
				// Each comment picker is started under its own request code, which
				// onActivityResult uses to pick up the chosen text.
				startActivityForResult(i, Constant.STANDARD_COMMENT_CODE);
			}

			@Override
			public void onRecentlyCommentClick() {
				Intent i = new Intent(CheckListItemDetailActivity.this, RecentlyCommentsActivity.class);
				i.setAction("com.cyderix.inspector.intent.action.INSERT_RECENTLY");
				startActivityForResult(i, Constant.RECENTLY_COMMENT_CODE);

			}

			@Override
			public void onFavoriteCommentClick() {
				Intent i = new Intent(CheckListItemDetailActivity.this, FavoriteCommentsActivity.class);
				i.setAction("com.cyderix.inspector.intent.action.INSERT_FAVORITE");
				startActivityForResult(i, Constant.FAVORITE_COMMENT_CODE);

			}
		});

		checkitemDetailFragment.setOnAttachmentGalleryItemClickListener(new OnAttachmentGalleryItemClickListener() {
			@Override
			public void onItemClick(String path, int position) {
				long firstClickTime = System.currentTimeMillis();
				// lastClickTime is updated on every tap, even an ignored one, so taps stay ignored
				// while they come less than 3000 ms apart. After a shown preview, taps at 2000 and
				// 4000 ms are both ignored, since each gap is only 2000 ms.
				if(firstClickTime - lastClickTime > 3000){
					previewAttachment(path, position);
				}
				lastClickTime = System.currentTimeMillis();
			}
		});
		checkitemDetailFragment.setOnSaveRecentlyCommentListener(new OnSaveRecentlyCommentListener(){
			@Override
			public void onSaveRecentlyComment(String comments) {

				// Comment text the fragment reports is stored as a recent comment through
				// ActivityUtils.
				ActivityUtils.saveRecentlyComments(comments);
			}
		});


		// This is the same lookup as the list screen.
		GGuideSheetModel checkList = (GGuideSheetModel) new Select().from(GGuideSheetModel.class)
				.where("InspectionId=? AND CustomId=?",
                        inspectionId,
                        checklistId)
				.executeSingle();

		// A missing checklist or an empty item list leaves the fragment without item data.
		List<GGuideSheetItemModel> checkitemListData = checkList != null ? checkList.getItems() : null;

		if (checkList != null && checkitemListData != null && checkitemListData.size() > 0) {
			for (int i = 0; i < checkitemListData.size(); i++) {
				// The loop does not stop at a match, so with duplicate ids the last matching index
				// wins. With no match, the index from the intent stays.
				if (Long.valueOf(checklistItemId).equals(checkitemListData.get(i).getId())) {
					currentIndex = i;
				}
			}
			checkitemDetailFragment.initCheckitemDetails(recordId, inspectionId, checkList, checkitemListData,
					currentIndex, true);
		}
	}

	/**
	 * The gallery position arrives as id and is sent on as "CurrentId" to the image viewer.
	 */
	private void previewAttachment(String url, long id) {
		if (!TextUtils.isEmpty(url)) {
			File file = new File(url);
			String type = UIUtils.getMimeType(file);
			// Audio and video, and any type that is neither an image nor a PDF, go to
			// UIUtils.viewAttachment. Images open the image viewer for a result, and PDFs get the
			// options dialog.
			if(type.startsWith("audio")||type.startsWith("video")){
				UIUtils.viewAttachment(this, url);
			}else if(type.startsWith("image")){
				Intent intent = new Intent(this, ViewOrEditAttachmentsActivity.class);
				Bundle extras = new Bundle();
				extras.putLong("CurrentId", id);
				extras.putString("ReferenceId", checkitemDetailFragment.getDocumentReferenceId());
				extras.putString("ReferenceType", CheckitemDetailFragment.DOC_REF_TYPE);
				intent.putExtras(extras);
				startActivityForResult(intent, Constant.REQUEST_VIEW_IMAGE);
			}else {
				if(type.equalsIgnoreCase("application/pdf")){
					showOperationDialog(url);
				} else {
					UIUtils.viewAttachment(this, url);
				}
			}
		}
	}

	private void showOperationDialog(final String file){
		final CustomDialog.Builder  dialog = new CustomDialog.Builder(this);
		dialog.setTitle(getString(R.string.action_selectfileoption));
		dialog.setItems(fileOption, new DialogInterface.OnClickListener() {

			@Override
			public void onClick(DialogInterface dialog, int which) {
				switch (which) {
					// View
					case 0:{
						UIUtils.viewAttachment(CheckListItemDetailActivity.this, file);
					}
					break;
					// Print
					case 1:{
						Bundle extras = new Bundle();
						extras.putString("fileName",file);
						Intent intentPrinter = new Intent(CheckListItemDetailActivity.this, BrotherPDFPrinterActivity.class);
						intentPrinter.putExtras(extras);
						startActivity(intentPrinter);
					}
					break;
					// Email
					case 2:{
						UIUtils.sendEmailWithAttachments(CheckListItemDetailActivity.this, file);
					}
					break;
					default:
						break;
				}

				// Here dialog is the clicked DialogInterface parameter, which hides the builder of
				// the same name; it is dismissed whatever option was picked.
				dialog.dismiss();
			}
		});
		dialog.show();
	}

	@Override
	public void onChanged(Object obj) {
		// This is the same status update as the list screen: any edit in the fragment marks the
		// whole inspection Modified.
		Utils.setInspectionEntityStatus(String.valueOf(inspectionId), AMEntityStatus.Modified);
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		// The text is read before any branch, so a result is appended to the comment as it stood,
		// with no separator: "Leak" plus a picked "Fixed" gives "LeakFixed".
		String commentTxtStr = checkitemDetailFragment.getCommentText();
		// get comment from standard or favorite comment activity
		if ((requestCode == Constant.STANDARD_COMMENT_CODE
				|| requestCode == Constant.FAVORITE_COMMENT_CODE)
				&& data != null) {
			// An empty or missing result leaves the comment unchanged; resultCode is not checked,
			// only whether data came back.
			String result = data.getExtras().getString("result");

			if (!TextUtils.isEmpty(result)) {
				checkitemDetailFragment.updateComments(commentTxtStr + result);
			}
		}

		// get comment from recently comments activity
		if ((requestCode == Constant.RECENTLY_COMMENT_CODE) && data != null) {
			String result = data.getExtras().getString("result");

			if (!TextUtils.isEmpty(result)) {
				checkitemDetailFragment.updateComments(commentTxtStr + result);
			}
		}
		
		//After the image is edited, reload attachment information
		if(1001 == requestCode){
			checkitemDetailFragment.refreshAttachments();
		}

		super.onActivityResult(requestCode, resultCode, data);
	}

}
