/*
 * Shows checklist items as list rows and lets the user change an item's status from a
 * single-choice dialog. getView binds each model to a recycled row through ViewHolder, caps the
 * score and hides detail widgets on label rows. In editable mode every row click goes to
 * clickItemCheckbox; otherwise status taps and row taps drive selection. A status tap starts one
 * of two AsyncTasks, picked by isForNewInspection, which loads status options off the UI thread
 * and passes them to showStatusListDialog; that method saves the choice, redraws the list and
 * notifies listeners. Call setRecordId before rows bind, or attachment lookups put the text "null"
 * in the reference id.
 */
package com.cyderix.mobile.view.checklist.adapter;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.AsyncTask;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.cyderix.document.model.DocumentModel;
import com.cyderix.framework.AMBaseModel;
import com.cyderix.framework.log.AMLogger;
import com.cyderix.framework.model.GGuideSheetItemModel;
import com.cyderix.framework.model.RefGuideSheetItemModel;
import com.cyderix.framework.model.RefGuideSheetItemStatusModel;
import com.cyderix.framework.model.RefGuideSheetModel;
import com.cyderix.framework.model.StandardChoicesItemModel;
import com.cyderix.framework.persistence.AMDataIncrementalResponse;
import com.cyderix.framework.persistence.AMStrategy;
import com.cyderix.framework.persistence.AMStrategy.AMAccessStrategy;
import com.cyderix.inspection.action.InspectionAction;
import com.cyderix.inspection.model.GGuideSheetItemStatusModel;
import com.cyderix.mobile.impl.AMEntityChangedListener;
import com.cyderix.mobile.impl.OnCheckitemChangeListener;
import com.cyderix.mobile.impl.OnListSelectListener;
import com.cyderix.mobile.util.UIUtils;
import com.cyderix.mobile.view.CustomDialog;
import com.cyderix.mobile.view.list.adapter.ListViewAdapter;
import com.cyderix.mobile.view.list.datasource.ListViewDataSource;
import com.cyderix.sqlite.framework.query.Select;
import com.cyderix.uimodel.R;

import java.util.ArrayList;
import java.util.List;

public class CheckItemViewAdapter extends ListViewAdapter
{

	private Context context;
	private String recordId;
	private boolean isReadOnly;
	private boolean isForNewInspection;
	private OnCheckitemChangeListener onCheckitemChangeListener;
	private AMEntityChangedListener entityChangedListener;
	
	/**
	 * Read once in the constructor; a later change to the standard choices table is not seen by an
	 * adapter that already exists.
	 */
	private boolean checklistItemCategorizationEnabled= false;
	/**
	 * Evaluates to "|Record|Inspection|Checklist|ChecklistItem|". It is matched against
	 * EntityType, next to the pipe-delimited ReferenceId that hasCheckItemAttachments builds.
	 */
	private String docRefType = String.format("|%1$s|%2$s|%3$s|%4$s|", "Record", "Inspection", "Checklist", "ChecklistItem");
	/**
	 * Only consulted after a status change on a tablet, to decide whether the updated item is
	 * forwarded to onListSelectListener.
	 */
	private boolean hasDetailsView;

	public CheckItemViewAdapter(Context context, ListViewDataSource dataList, int itemLayoutResourceId,
			OnListSelectListener onListSelectListener, boolean hasDetailsView)
	{
		super(context, dataList, itemLayoutResourceId, onListSelectListener);
		this.context = context;

		// Categorization is on only when an active row with this group and value exists and the
		// first returned row's description equals "Yes", ignoring case. No row, or any other
		// description, leaves the flag false.
		List<StandardChoicesItemModel> stds = new Select()
        .from(StandardChoicesItemModel.class)
        .where( "GroupId = ? and Value = ? and IsActive = ?", "PMA_ENABLE_CHECKLIST_ITEMS_CATEGORIZATION", "ENABLE_CHECKLIST_ITEMS_CATEGORIZATION", "Y").execute();
		
		if (stds != null && stds.size() > 0) {
	        if(stds.get(0).getDescription_value().equalsIgnoreCase("Yes"))
	        	this.checklistItemCategorizationEnabled = true;
		}
		
		this.hasDetailsView = hasDetailsView;
		
		// This runs after the categorization flag is set, because getFirstNonLabelChecklistItem
		// depends on it. Tablets start with the first non-label item selected; phones start at -1,
		// so no row is highlighted.
		if (UIUtils.isTablet(context)) {
			this.selectedItemIndex = this.getFirstNonLabelChecklistItem();
        } else {
        	this.selectedItemIndex = -1;
        }
	}

	public void setRecordId(String recordId)
	{
		this.recordId = recordId;
	}

	/**
	 * Read-only mode stops the status tap handler from opening the status dialog. The redraw
	 * rebinds rows with the new flag.
	 */
	public void setReadOnly(boolean isReadOnly)
	{
		this.isReadOnly = isReadOnly;
		this.notifyDataSetChanged();
	}
    
    /**
     * With categorization off, returns 0 without looking at the data, even for an empty list. With
     * it on, returns the first position whose status value is non-null: for items [label, label,
     * "PASS"] the result is 2. It returns -1 when no such item exists or there is no data source.
     */
    public int getFirstNonLabelChecklistItem() {
		int idx = -1;
    	
        if (!checklistItemCategorizationEnabled) {
        	idx = 0;
        } else {

 	    	if (dataSource != null) {
		    	for (int i = 0; i < dataSource.getCount(); i++) {
			    	GGuideSheetItemModel checkItem = (GGuideSheetItemModel) dataSource.getItem(i);
			    	if (checkItem.getStatus_value() != null)
			    	{
			    		idx = i;
			    		break;
			    	}
		    	}
	    	}
        }		
    	return idx;
    }
    
	@Override
	public View getView(final int position, View convertView, ViewGroup parent)
	{
		boolean isFromEmptyListView = false;
		// A recycled view with no ViewHolder tag cannot be rebound, so it is handled like a null
		// view and a fresh row is inflated.
		if ((convertView != null) && convertView.getTag() == null)
		{
			isFromEmptyListView = true;
		}
		isEmptyList = false;

		final ViewHolder viewHolder;

		// Check if an existing view is being reused, otherwise inflate the view
		if ((convertView == null) || isFromEmptyListView)
		{
			viewHolder = new ViewHolder();
			convertView = layoutInflater.inflate(itemLayoutResourceId, null);

			// Lookup view for data population
			viewHolder.tvSubject = (TextView) convertView.findViewById(R.id.tv_check_item_subject);
			viewHolder.tvStatus = (EditText) convertView.findViewById(R.id.tv_check_item_status);
			viewHolder.tvScore = (TextView) convertView.findViewById(R.id.tv_check_item_score);
			viewHolder.tvScoreLabel = (TextView) convertView.findViewById(R.id.tv_check_item_score_label);
			viewHolder.ivAttachment = (ImageView) convertView.findViewById(R.id.iv_check_item_attachment);
			viewHolder.ivComment = (ImageView) convertView.findViewById(R.id.iv_check_item_comment);
			viewHolder.checkItemCheckbox = (CheckBox) convertView.findViewById(R.id.cb_check_item_checkbox);
			convertView.setTag(viewHolder);
		}
		else
		{
			viewHolder = (ViewHolder) convertView.getTag();
		}

		// Popular view based on the data
		final int checkboxVisible = isEditable ? View.VISIBLE : View.GONE;
		// Initial visibility only; both branches below set the checkbox visibility again for this
		// row.
		viewHolder.checkItemCheckbox.setVisibility(checkboxVisible);

		final GGuideSheetItemModel checkItem = (GGuideSheetItemModel) dataSource.getItem(position);

		if (checkItem != null)
		{
			// The checked state comes from the data source, not the widget, because a recycled
			// view still holds the previous row's checkbox state.
			final boolean isCheckItemChecked = dataSource.getCheckedStatus(position);
			viewHolder.checkItemCheckbox.setChecked(isCheckItemChecked);
			viewHolder.tvSubject.setText(checkItem.getChecklistItem_text());
			viewHolder.tvStatus.setText(checkItem.getStatus_text());

            // A null score counts as 0, and the value is capped to the range 0 to 100. For
            // example, 135 shows as 100, -5 as 0 and 42 as 42.
            int scoreValue = (checkItem.getScore() != null) ? (checkItem.getScore()) : 0;
            if (scoreValue >= 100) {
            	scoreValue = 100;
            }
            else if (scoreValue <= 0) {
            	scoreValue = 0;
            }
            viewHolder.tvScore.setText(String.valueOf(scoreValue));

			// 添加附件、评论Icon， Available/Unavailable.
			boolean hasAttachments = hasCheckItemAttachments(checkItem);
			// The comment icon shows only for non-null, non-empty comment text.
			boolean hasComments = checkItem.getComment_text() != null && checkItem.getComment_text().length() > 0;

			final int attachmentVisible = hasAttachments ? View.VISIBLE : View.GONE;
			final int commentVisible = hasComments ? View.VISIBLE : View.GONE;
			viewHolder.ivAttachment.setVisibility(attachmentVisible);
			viewHolder.ivComment.setVisibility(commentVisible);

			// Checklist item categorization
            boolean checklistItemIsLabel = (checklistItemCategorizationEnabled && checkItem.getStatus_text() == null);
			
            // A row is a label when categorization is on and its status text is null; a label
            // shows only a bold subject. Both branches set every widget's visibility and the
            // typeface, because a recycled row may carry the other state.
            if (checklistItemIsLabel) {
           		viewHolder.tvStatus.setVisibility(View.GONE);
           		viewHolder.ivAttachment.setVisibility(View.GONE);
           		viewHolder.ivComment.setVisibility(View.GONE);
           		viewHolder.tvScore.setVisibility(View.GONE);
           		viewHolder.tvScoreLabel.setVisibility(View.GONE);
           		
           		viewHolder.tvSubject.setTypeface(null, Typeface.BOLD);
           	} else {
           		viewHolder.tvStatus.setVisibility(View.VISIBLE);
           		viewHolder.ivAttachment.setVisibility(attachmentVisible);
           		viewHolder.ivComment.setVisibility(commentVisible);
           		viewHolder.tvScore.setVisibility(View.VISIBLE);
           		viewHolder.tvScoreLabel.setVisibility(View.VISIBLE);
           		
           		viewHolder.tvSubject.setTypeface(null, Typeface.NORMAL);
           	}

			// Final copies so the anonymous listeners below can capture this row's position and
			// data source.
			final int itemIndex = position;
			final ListViewDataSource listDataSource = dataSource;
			// In editable mode the checkbox, the status field and the whole row share one
			// listener. It passes clickItemCheckbox the checked state captured at bind time.
			if (isEditable && !checklistItemIsLabel)
			{
				viewHolder.checkItemCheckbox.setVisibility(View.VISIBLE);
				// The status field is disabled while editing, so a tap reaches the checkbox
				// listener instead of opening the status dialog.
				viewHolder.tvStatus.setEnabled(false);

                OnClickListener checkboxClickListener = new OnClickListener()
                {
					@Override
					public void onClick(View v)
					{
						clickItemCheckbox(itemIndex, isCheckItemChecked, checkItem, listDataSource);
					}
				};
				
				viewHolder.checkItemCheckbox.setOnClickListener(checkboxClickListener);
				viewHolder.tvStatus.setOnClickListener(checkboxClickListener);
				convertView.setOnClickListener(checkboxClickListener);
				
				// Binding an editable row clears the selection, so no subject is drawn in the
				// highlight colour while editing.
				selectedItemIndex = -1;
				viewHolder.tvSubject.setTextColor(Color.BLACK);
			}
			else
			{
				// For non-editable or label rows, any checked state stored for this position is
				// dropped and the checkbox is hidden.
				listDataSource.setCheckedStatus(position, false);
				viewHolder.checkItemCheckbox.setChecked(false);
				viewHolder.checkItemCheckbox.setVisibility(View.GONE);
				viewHolder.tvStatus.setEnabled(true);
                
                // Only the row matching selectedItemIndex gets the light orange subject; every
                // other row is reset to black.
                if (selectedItemIndex == position) {
                	viewHolder.tvSubject.setTextColor(context.getResources().getColor(R.color.light_orange));
        	    } else {
        	    	viewHolder.tvSubject.setTextColor(Color.BLACK);
        	    }

				// When not read-only, records this row as selected, then fetches either the
				// reference statuses (new inspection) or the inspection item's statuses. The
				// highlight appears once the list is next redrawn.
				viewHolder.tvStatus.setOnClickListener(new OnClickListener() {
					public void onClick(View v) {
						if (!isReadOnly) {
                	    	selectedItemIndex = position;
                	    	if (isForNewInspection)
                	    		new GetRefCheckitemStatusListTask(checkItem).execute();
                	    	else
                	    		new GetInspectionCheckitemStatusListTask(checkItem).execute();
                	    }
					}
                });
                
				final boolean isLabel = checklistItemIsLabel;
                // Row taps on non-label rows move the selection, redraw so the highlight follows,
                // then report the item to onListSelectListener. Taps on label rows do nothing.
                convertView.setOnClickListener(new OnClickListener()
                {
					@Override
					public void onClick(View v)
					{
						if (!isLabel) {
                    	    selectedItemIndex = position;
	                        
	                        notifyDataSetChanged();

							if (onListSelectListener != null)
								onListSelectListener.onListItemClick(position, checkItem);
						}
					}
				});
			}
		}

		// Return the completed view to render on screen
		return convertView;
	}
	
	public void setEntityChangedListener(AMEntityChangedListener entityChangedListener)
	{
		this.entityChangedListener = entityChangedListener;
	}

	public void setOnCheckitemChangeListener(OnCheckitemChangeListener onCheckitemChangeListener)
	{
		this.onCheckitemChangeListener = onCheckitemChangeListener;
	}

	/**
	 * Chooses which status task a later status tap runs.
	 */
	public void setForNewInspection(boolean isForNewInsp)
	{
		isForNewInspection = isForNewInsp;
		this.notifyDataSetChanged();
	}

	private void onEntityChanged(Object obj)
	{
		if (entityChangedListener != null)
		{
			entityChangedListener.onChanged(obj);
		}
	}

	/**
	 * Builds parallel value and text arrays, so the dialog's clicked index "which" picks both
	 * entries of the same status.
	 */
	private void showStatusListDialog(final GGuideSheetItemModel checkItem, List<AMBaseModel> statusList)
	{
		// 选中的check item的状态
		String currentStatusValue = checkItem.getStatus_value();

		// A null list is treated as empty, and an empty list gives a dialog with only a no-item
		// button and no click handler.
		int listSize = (statusList != null) ? statusList.size() : 0;
		final String statusValueArray[] = new String[listSize];
		final String statusTextArray[] = new String[listSize];

		// 填充list内容,并找到选中项的index.
		int selectedStatusIndex = -1;
		if (listSize > 0)
		{
			for (int index = 0; index < listSize; index++)
			{
				AMBaseModel statusModel = statusList.get(index);

				String statusValue = getStatusValue(statusModel);
				String statusText = getStatusText(statusModel);

				statusValueArray[index] = statusValue;
				statusTextArray[index] = statusText;

				// Preselects the first entry whose value equals the item's stored status value,
				// ignoring case. Otherwise the index stays -1 and nothing is preselected.
				if (selectedStatusIndex == -1 && currentStatusValue != null && currentStatusValue.equalsIgnoreCase(statusValue))
				{
					selectedStatusIndex = index;
				}
			}
		}

		String dialogTitle = context.getResources().getString(R.string.checkitem_item_statusList_title);
		CustomDialog.Builder dialogBuilder = new CustomDialog.Builder(context);
		dialogBuilder.setTitle(dialogTitle);

		if (listSize == 0)
		{
			dialogBuilder.setPositiveButton(R.string.dialog_noItem_message, null);
		}
		else
		{
			dialogBuilder.setSingleChoiceItems(statusTextArray, selectedStatusIndex, new DialogInterface.OnClickListener()
			{
				@Override
				public void onClick(DialogInterface dialog, int which)
				{
					// An option whose value is null, for example a model of neither known status
					// type, only closes the dialog and saves nothing.
					String selectedStatusValue = statusValueArray[which];
					String selectedStatusText = statusTextArray[which];

					if (selectedStatusValue != null)
					{
						// The model is updated and saved before the redraw, so the rebound row
						// shows the new status text. Listeners are notified after that.
						checkItem.setStatus_value(selectedStatusValue);
						checkItem.setStatus_text(selectedStatusText);
						checkItem.save();

						notifyDataSetChanged();

						if (onCheckitemChangeListener != null)
						{
							onCheckitemChangeListener.onStatusChange(selectedStatusText);
						}
						onEntityChanged(null);

						// selectedItemIndex was set by the status tap that opened this dialog, so
						// the details view receives that position with the updated item.
						if (UIUtils.isTablet(context) && hasDetailsView) {
	                        // Notify the details fragment.
	                        if (onListSelectListener != null) {
	                            onListSelectListener.onListItemClick(selectedItemIndex, checkItem);
	                        }
                        }
					}
					dialog.dismiss();
				}
			});
		}

		dialogBuilder.create().show();
	}

	/**
	 * Runs one database query for each row bound, on the thread calling getView. Example: recordId
	 * "R1", inspection 5, checklist 7 and item 9 give the reference id "|R1|5|7|9|".
	 */
	private boolean hasCheckItemAttachments(GGuideSheetItemModel checkItem)
    {
		String docRefId = String.format("|%1$s|%2$s|%3$s|%4$s|", recordId, checkItem.getInspectionId(), checkItem.getChecklistId(), checkItem.getId());
		List<DocumentModel> documentList = new Select().from(DocumentModel.class)
				.where("ReferenceId = ? AND EntityType = ?", docRefId, docRefType)
				.execute();
		return documentList.size() > 0;
    }

	/**
	 * 获取checklist reference item status列表, 然后填充到弹出的框中.
	 *
	 */
	private class GetRefCheckitemStatusListTask extends AsyncTask<Object, Integer, AMDataIncrementalResponse<RefGuideSheetModel>>
	{
		private GGuideSheetItemModel checklistItem;
		private ProgressDialog progressDialog;

		/**
		 * The spinner cannot be cancelled or closed by touching outside it, so the user waits
		 * until onPostExecute dismisses it.
		 */
		public GetRefCheckitemStatusListTask(GGuideSheetItemModel checklistItem)
		{
			this.checklistItem = checklistItem;
			progressDialog = new ProgressDialog(context);
			progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
			progressDialog.setMessage(context.getResources().getString(R.string.loading_wait_message));
			progressDialog.setCanceledOnTouchOutside(false);
			progressDialog.setCancelable(false);
		}

		protected void onPreExecute()
		{
			progressDialog.show();
			UIUtils.setupProgressDialogParams(context, progressDialog);
		}

		/**
		 * Any exception is logged and null is returned; onPostExecute then shows the empty no-item
		 * dialog.
		 */
		protected AMDataIncrementalResponse<RefGuideSheetModel> doInBackground(Object... params)
		{
			AMStrategy strategy = new AMStrategy();
			strategy.setAmAccessStrategy(AMAccessStrategy.DBHttpDB);

			AMDataIncrementalResponse<RefGuideSheetModel> reponse = null;
			try
			{
                InspectionAction action = new InspectionAction();
                // The reference checklist is looked up by the item's custom id, not its row id.
                reponse = action.getChecklistSetting(strategy, checklistItem.getCustomId());
			}
			catch (Exception e)
			{
                AMLogger.getLogger().error(e);
			}

			return reponse;
		}

		@Override
		protected void onPostExecute(AMDataIncrementalResponse<RefGuideSheetModel> result)
		{
			super.onPostExecute(result);
			progressDialog.dismiss();

            List<AMBaseModel> statusListData = null;

            boolean found = false;
			// Only the first checklist in the result is used. Its statuses are copied from the
			// reference item whose id equals this item's id; with no match the list stays empty.
			if (result != null && result.getResult() != null && result.getResult().size() > 0)
			{
                RefGuideSheetModel refChecklist = result.getResult().get(0);

				List<RefGuideSheetItemModel> refChecklistItems = refChecklist.getItems();
				if(refChecklistItems != null && refChecklistItems.size() > 0)
				{
					long currentItemId = checklistItem.getId();

					for (RefGuideSheetItemModel refChecklistItem : refChecklistItems)
					{
						// Reference items with a null id are skipped before the Long is unboxed
						// for the comparison.
						if (refChecklistItem.getId() != null && currentItemId == refChecklistItem.getId())
						{
							found = true;
							statusListData = new ArrayList<AMBaseModel>();
							statusListData.addAll(refChecklistItem.getStatuses());
                            break;
						}
					}
				}
			}

			if (!found) {
				statusListData = new ArrayList<AMBaseModel>();
			}

			showStatusListDialog(checklistItem, statusListData);
		}
	}

	/**
	 * 获取checklist instance item status列表, 然后填充到弹出的框中.
	 *
	 */
	private class GetInspectionCheckitemStatusListTask extends
	    AsyncTask<Object, Integer, AMDataIncrementalResponse<GGuideSheetItemStatusModel>>
	{
		private GGuideSheetItemModel checkItem;
		private ProgressDialog progressDialog;

		public GetInspectionCheckitemStatusListTask(GGuideSheetItemModel checkItem)
		{
			this.checkItem = checkItem;
			progressDialog = new ProgressDialog(context);
			progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
			progressDialog.setMessage(context.getResources().getString(R.string.loading_wait_message));
			progressDialog.setCanceledOnTouchOutside(false);
			progressDialog.setCancelable(false);
		}

		protected void onPreExecute()
		{
			progressDialog.show();
			UIUtils.setupProgressDialogParams(context, progressDialog);
		}

		/**
		 * Same error handling as the reference task: failures are logged and produce a null
		 * result.
		 */
		protected AMDataIncrementalResponse<GGuideSheetItemStatusModel> doInBackground(Object... params)
		{
			AMStrategy strategy = new AMStrategy();
			strategy.setAmAccessStrategy(AMAccessStrategy.DBHttpDB);

			AMDataIncrementalResponse<GGuideSheetItemStatusModel> reponse = null;
			try
			{
                InspectionAction action = new InspectionAction();
                // The checklist and item ids are passed as strings.
                reponse = action.getCheckListItemStatuses(strategy,
                        checkItem.getInspectionId(), String.valueOf(checkItem.getChecklistId()), String.valueOf(checkItem.getId()));
            }
			catch (Exception e)
			{
                AMLogger.getLogger().error(e);
			}
			
			return reponse;
		}

		@Override
		protected void onPostExecute(AMDataIncrementalResponse<GGuideSheetItemStatusModel> result)
		{
			super.onPostExecute(result);
			progressDialog.dismiss();

			// The list is created up front, so showStatusListDialog always receives a non-null
			// list, empty when the fetch failed.
			List<AMBaseModel> statusListData = new ArrayList<AMBaseModel>();
			if (result != null && result.getResult() != null)
			{
				statusListData.addAll(result.getResult());
			}
			
			showStatusListDialog(checkItem, statusListData);
		}
	}
    
    /**
     * Handles the two status model types these tasks produce. Any other type yields null, which
     * makes that option a no-op in the dialog.
     */
    private String getStatusValue(AMBaseModel statusModel) {
    	String returnValue = null;
    	if (statusModel instanceof RefGuideSheetItemStatusModel)
    		returnValue =  ((RefGuideSheetItemStatusModel)statusModel).getValue();
    	else if (statusModel instanceof GGuideSheetItemStatusModel)
    		returnValue = ((GGuideSheetItemStatusModel)statusModel).getValue();
    	
    	return returnValue;
    }
    
    /**
     * Same type dispatch as getStatusValue, returning the display text instead of the stored
     * value.
     */
    private String getStatusText(AMBaseModel statusModel) {
    	String returnValue = null;
    	if (statusModel instanceof RefGuideSheetItemStatusModel)
    		returnValue = ((RefGuideSheetItemStatusModel)statusModel).getText();
    	else if (statusModel instanceof GGuideSheetItemStatusModel)
    		returnValue = ((GGuideSheetItemStatusModel)statusModel).getText();
    	
    	return returnValue;
    }

	/**
	 * Caches the row's child views and is stored as the view's tag, so recycled rows skip
	 * findViewById.
	 */
	private static class ViewHolder
	{
		public TextView tvSubject;
		public EditText tvStatus;
		public TextView tvScore;
		public TextView tvScoreLabel;
		public ImageView ivAttachment;
		public ImageView ivComment;
		public CheckBox checkItemCheckbox;
	}

}
