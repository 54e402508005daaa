/*
 * A TextView that works as a single-choice picker for one ASI field. It shows the display text of
 * the stored value, and on touch it opens a dialog listing either the field's static JSON options
 * or, for a non-root drill-down field, the values filtered by a parent field's value. Drill-down
 * values are first read from the local DrillDownModel table; if none are found, an AsyncTask
 * fetches them, and both paths reach the dialog through notifyHandlerToShowDrilldownList and the
 * Handler. Picking a different key updates the shown text, writes the key into whichever value
 * model was passed in, marks it modified and notifies the delegate.
 */
package com.cyderix.mobile.view.asi;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.res.Configuration;
import android.graphics.Color;
import android.os.AsyncTask;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.cyderix.framework.AMEntityStatus;
import com.cyderix.framework.action.SettingAction;
import com.cyderix.framework.log.AMLogger;
import com.cyderix.framework.model.ASIDrillDownModel;
import com.cyderix.framework.model.ASIFieldModel;
import com.cyderix.framework.model.ASIFieldValueModel;
import com.cyderix.framework.model.ASITFieldValueModel;
import com.cyderix.framework.model.DrillDownModel;
import com.cyderix.framework.persistence.AMDataIncrementalResponse;
import com.cyderix.framework.persistence.AMStrategy;
import com.cyderix.mobile.util.UIUtils;
import com.cyderix.mobile.view.CustomDialog;
import com.cyderix.sqlite.framework.query.Select;
import com.cyderix.uimodel.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ASIPickerField extends TextView {
	/**
	 * Message code the Handler reacts to once drilldownValueList has been filled, either locally
	 * or by the background task.
	 */
	private static final int MSG_LOADED_DRILL_DOWN = 0;

	private Context context;
	private ASIFieldModel asiFieldModel;
	/**
	 * Holds either an ASIFieldValueModel or an ASITFieldValueModel; every reader and writer checks
	 * with instanceof, and any other type is read as having no stored value and receives no
	 * writes.
	 */
	private Object fieldValueModel;
	private ASIValueChangeDelegate delegate;
	private boolean isReadonly=false;
	/**
	 * optionKeys and optionValues are parallel lists: index i of optionKeys is the stored key
	 * whose label is index i of optionValues, and the dialog's clicked position indexes both.
	 */
	private List<String> optionKeys=new ArrayList<String>();
	private List<String> optionValues=new ArrayList<String>();
	private String currentFieldValue;
	/**
	 * The last key the user picked; it is the value written into the value model and the one
	 * compared against to tell whether a pick is a change.
	 */
	private String lastValidValue;
	private List<DrillDownModel> drilldownValueList;
	/**
	 * Drill-down context supplied by the parent field; a drillId of 0 or a null parent value means
	 * no drill-down list can be loaded.
	 */
	private long drillId;
	private String drillParentFieldName;
	private String drillParentFieldValue;
	/**
	 * Snapshot written by saveDataMap on configuration change; loadOptionListForDrilldown falls
	 * back to it when drillId or the parent value is unset.
	 */
	private HashMap<String,Object> viewTagDataMap;

	private Handler handler = new Handler(){
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch(msg.what){
				case MSG_LOADED_DRILL_DOWN:
					if(drilldownValueList!=null&&drilldownValueList.size()>0){
						for(DrillDownModel drilldownValue:drilldownValueList){
							// Appends without clearing, relying on loadOptionListForDrilldown
							// having cleared both lists before the values were loaded.
							optionKeys.add(drilldownValue.getValue());
							optionValues.add(drilldownValue.getText());
						}
						showPickerDialog(ASIPickerField.this,optionKeys,optionValues);
					}
					else{
						//no drilldown value
						Toast toast=Toast.makeText(context, context.getString(R.string.no_asi_drilldown_values), Toast.LENGTH_LONG);
						toast.setGravity(Gravity.CENTER, 0, 0);
						toast.show();
					}
					break;
				default:
					break;
			}
		}
	};

	public ASIPickerField(Context context){
		super(context);
		this.context=context;
	}

	/**
	 * The delegate is set before initWithASIItem because setStatusForDefaultValue, called from
	 * there, saves the model only when a delegate exists.
	 */
	public ASIPickerField(Context context, ASIFieldModel asiFieldModel, Object asiFieldValueModel, ASIValueChangeDelegate delegate) {
		super(context);
		this.context=context;
		this.delegate=delegate;
		initWithASIItem(asiFieldModel, asiFieldValueModel);
	}

	@Override
	protected void onConfigurationChanged(Configuration newConfig) {
		saveDataMap();
		super.onConfigurationChanged(newConfig);
	}

	public ASIFieldModel getAsiFieldModel() {
		return asiFieldModel;
	}

	public String getDrilldownParentFieldName() {
		return drillParentFieldName;
	}

	public String getDrilldownParentFieldValue() {
		return drillParentFieldValue;
	}

	/**
	 * Called when the parent field's value changes; any earlier selection is discarded and the
	 * hint is shown. When disabled, the drill-down context is reset to 0 and null so
	 * loadOptionListForDrilldown will not query.
	 */
	public void updateDrilldownInfoForParentValueChange(long drillId,String drillParentFieldName,String drillParentFieldValue,boolean isEnabled){
		int valueColor;
		if(isEnabled){
			valueColor=Color.GRAY;
			this.drillId=drillId;
			this.drillParentFieldName=drillParentFieldName;
			this.drillParentFieldValue=drillParentFieldValue;
		}
		else{
			valueColor=Color.LTGRAY;
			this.drillId=0;
			this.drillParentFieldName=null;
			this.drillParentFieldValue=null;
		}
		setTextColor(valueColor);
		setEnabled(isEnabled);
		String emptyValue=getEmptyValueHint();
		setText(emptyValue);
		if(UIUtils.isSupportRtl(getContext())){
			setTextDirection(View.TEXT_DIRECTION_RTL);
		}

		// Reset to empty strings rather than null because the dialog click handler calls
		// lastValidValue.equals.
		this.currentFieldValue="";
		this.lastValidValue="";
	}

	public boolean isReadOnly(){
		return isReadonly;
	}

	private void initWithASIItem(ASIFieldModel asiFieldModel, Object asiFieldValueModel) {
		this.asiFieldModel = asiFieldModel;
		this.fieldValueModel = asiFieldValueModel;
		setGravity(Gravity.CENTER_VERTICAL | Gravity.START);
		setBackgroundColor(Color.TRANSPARENT);
		if(!UIUtils.isSupportRtl(context)){
			setPadding(20, 0, 0, 0);
		}
		else{
			setPaddingRelative(20, 0, 0, 0);
		}
		setFocusableInTouchMode(true);
		setTextSize(15);

		// show hint of required field
		String isRequiredStr = asiFieldModel.getIsRequired();
		// Only the exact string "Y" marks the field required; null or any other value does not.
		boolean isRequired = isRequiredStr != null && isRequiredStr.equals("Y");
		if (isRequired) {
			setHint(R.string.field_required);
		}

		this.currentFieldValue = getCurrentFieldValue();
		this.lastValidValue=currentFieldValue;

		ASIDrillDownModel asiDrillDown = asiFieldModel.getDrillDown();
		// A child node is a drill-down field that is not the root; its choices come from the
		// drill-down table instead of the JSON options.
		final boolean isDrilldownChildNode=asiDrillDown != null && !asiDrillDown.getIsRoot();

		String valueDisplay = getEmptyValueHint();
		// A child node shows its raw stored key, since drill-down labels are not loaded yet.
		// Otherwise the key is looked up in the options, e.g. stored "A" with an option
		// {"value":"A","text":"Alpha"} displays "Alpha", and no match leaves the hint.
		if (isDrilldownChildNode && currentFieldValue.length() > 0) {
			valueDisplay = currentFieldValue;
		} else {

			try {
				JSONArray optionsJson = asiFieldModel.getOptions();
				if (optionsJson != null && optionsJson.length() > 0) {
					int size = optionsJson.length();
					for (int i = 0; i < size; i++) {
						JSONObject optionItem = optionsJson.getJSONObject(i);
						// Both fields are cast to String; a JSONException ends the loop, keeping
						// the hint or any label already found.
						String optionItemKey = (String) optionItem.get("value");
						if (optionItemKey.equals(currentFieldValue)) {
							valueDisplay = (String) optionItem.get("text");
							break;
						}
					}
				}

			} catch (JSONException e) {
				e.printStackTrace();
			}

		}
		setText(valueDisplay);
		if(UIUtils.isSupportRtl(getContext())){
			setTextDirection(View.TEXT_DIRECTION_RTL);
		}

		setLines(2);
		setEllipsize(TextUtils.TruncateAt.END);

		String isReadonlyStr = asiFieldModel.getIsReadonly();
		isReadonly = isReadonlyStr != null && isReadonlyStr.equals("Y");

		boolean isValueEmpty=false;

		int valueColor;
		// Read-only and child-node fields get the watermark color; editable fields get deep gray.
		if(!(isReadonly || isDrilldownChildNode)) {
			if(isValueEmpty) {
				valueColor = R.color.water_mark;
			}
			else {
				valueColor=R.color.deep_gray;
			}
		}
		else {
			valueColor=R.color.water_mark;
		}
		setTextColor(getResources().getColor(valueColor));

		// Android passes touches to an OnTouchListener only while the view is enabled, so
		// read-only fields do not open the picker.
		setEnabled(!isReadonly);

		// The options array reference is captured once here and used by every later touch.
		final JSONArray optionsJson = asiFieldModel.getOptions();
		setOnTouchListener(new OnTouchListener() {

			@Override
			public boolean onTouch(View v, MotionEvent event) {
				boolean consume = true;
				// The picker opens on ACTION_DOWN and returns false so the TextView's own handling
				// still runs; every other action returns true and is consumed.
				if(event.getAction() == MotionEvent.ACTION_DOWN) {
					if(isDrilldownChildNode&&isEnabled()){
						loadOptionListForDrilldown();
					}
					else {
						populateOptionListForPickerField(optionsJson);
					}
					consume = false;
				}
				return consume;
			}
		});

		// A stored value equal to the field's default and not yet marked Modified is treated as a
		// change, so the default gets persisted.
		boolean isDefaultValue = asiFieldModel.getValue()!=null&&asiFieldModel.getValue().equals(currentFieldValue);
		if (isDefaultValue && !isValueChanged()) {
			setStatusForDefaultValue();
		}

		// setFocusable(false) also clears the focusable-in-touch-mode flag set earlier.
		setFocusable(false);
		// Tagging with the field name lets other code find this view by field name.
		setTag(asiFieldModel.getFieldName());
	}

	public void showPickerDialog(View v , final List<String> optionKeys , final List<String> optionValues){
		if(optionKeys==null||optionKeys.size()==0){
			Toast toast=Toast.makeText(context, R.string.no_picker_item_message, Toast.LENGTH_SHORT);
			toast.setGravity(Gravity.CENTER, 0, 0);
			toast.show();
		}
		else{
			// Labels go to the dialog as an array, and the clicked position maps back into
			// optionKeys.
			final String[] values=new String[optionValues.size()];
			optionValues.toArray(values);
			CustomDialog.Builder builder = new CustomDialog.Builder(context);
			builder.setTitle(context.getString(R.string.select_value));
			builder.setItems(values, new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialog, int which) {
					String newValueKey = optionKeys.get(which);
					// Picking the key that is already selected only dismisses the dialog, without
					// any model write or delegate call.
					if (!lastValidValue.equals(newValueKey)) {
						lastValidValue=newValueKey;
						currentFieldValue=newValueKey;
						setText(optionValues.get(which));
						if(UIUtils.isSupportRtl(getContext())){
							setTextDirection(View.TEXT_DIRECTION_RTL);
						}
						postValueChanged();
					}
					dialog.dismiss();
				}
			});
			UIUtils.setupWindowParams(context, builder.create());
			builder.show();
		}
	}

	/**
	 * An ASI value is always marked Modified; an ASIT value that is still NewCreated keeps that
	 * status, and only otherwise becomes Modified.
	 */
	private void postValueChanged(){
		if(fieldValueModel instanceof ASIFieldValueModel) {
			ASIFieldValueModel asiFieldValueModel=(ASIFieldValueModel) this.fieldValueModel;
			asiFieldValueModel.setFieldValue(lastValidValue);
			asiFieldValueModel.setEntityStatus(AMEntityStatus.Modified);
		}
		else if(fieldValueModel instanceof ASITFieldValueModel) {
			ASITFieldValueModel asitFieldValueModel=(ASITFieldValueModel) this.fieldValueModel;
			asitFieldValueModel.setFieldValue(lastValidValue);
			AMEntityStatus asitFieldStatus = asitFieldValueModel.getEntityStatus();
			if (asitFieldStatus == null || asitFieldStatus != AMEntityStatus.NewCreated) {
				asitFieldValueModel.setEntityStatus(AMEntityStatus.Modified);
			}
		}
		if (delegate != null) {
			delegate.didValueChange(asiFieldModel, fieldValueModel);
		}
	}

	/**
	 * Priority is the value model's stored value, then the field's default value, then empty; the
	 * literal text "null" is also turned into an empty string.
	 */
	private String getCurrentFieldValue() {
		String fieldValue = null;
		if (fieldValueModel != null) {
			if(fieldValueModel instanceof ASIFieldValueModel) {
				fieldValue = ((ASIFieldValueModel)fieldValueModel).getFieldValue();
			}
			else if(fieldValueModel instanceof ASITFieldValueModel) {
				fieldValue = ((ASITFieldValueModel)fieldValueModel).getFieldValue();
			}
		}
		
		if (fieldValue == null) {
			fieldValue = asiFieldModel.getValue();
		}
		if (fieldValue == null||fieldValue.equals("null")) {
			fieldValue = "";
		}
		return fieldValue;
	}

	private void loadOptionListForDrilldown(){
		// After a rotation the in-memory drill-down context may be unset, so it is restored from
		// the saved map.
		if((drillId == 0 || drillParentFieldValue == null)
							&& viewTagDataMap != null){
			drillId = (long)viewTagDataMap.get("DrillId");
			drillParentFieldValue = (String) viewTagDataMap.get("DrillParentFieldValue");
		}
		if(drillId != 0&&drillParentFieldValue!=null){
			//should clear the old data first
			optionKeys.clear();
			optionValues.clear();
			// Local rows matching the drill id and parent value are tried first; an empty result
			// starts a network-backed fetch instead.
			drilldownValueList=new Select().from(DrillDownModel.class)
					.where("DrillId=? AND ParentValue=?",drillId ,drillParentFieldValue).execute();
			if(drilldownValueList==null||drilldownValueList.size()==0){
				GetDrilldownValuesTask task=new GetDrilldownValuesTask();
				task.execute();
			}
			else{
				notifyHandlerToShowDrilldownList();
			}
		}
	}

	private void notifyHandlerToShowDrilldownList(){
		// Runs only when there is a real selection, meaning not empty, not one of the hint strings
		// and not "null".
		if(this.lastValidValue!=null&&this.lastValidValue.length()>0&& !this.lastValidValue.equals(context.getString(R.string.field_select))
				&& !this.lastValidValue.equals(context.getString(R.string.field_select_required))&& !this.lastValidValue.equals("null")) {
			boolean containCurrentValue=false;
			if(drilldownValueList!=null&&drilldownValueList.size()>0){
				for(DrillDownModel drillDownModel:drilldownValueList){
					if(drillDownModel.getValue().equals(currentFieldValue)){
						containCurrentValue=true;
						break;
					}
				}
			}
			// A current key missing from the loaded list is appended with the key as its label, so
			// the existing selection still appears as a choice.
			if(!containCurrentValue){
				if(!currentFieldValue.equals("")) {
					DrillDownModel lastDrillDownModel = new DrillDownModel();
					lastDrillDownModel.setValue(currentFieldValue);
					lastDrillDownModel.setText(currentFieldValue);
					drilldownValueList.add(lastDrillDownModel);
				}
			}
		}
		// The dialog is shown from the Handler, on the thread the Handler belongs to, whichever
		// path produced the list.
		Message msg=new Message();
		msg.what= MSG_LOADED_DRILL_DOWN;
		handler.sendMessage(msg);
	}

	private void populateOptionListForPickerField(JSONArray optionsJson) {
		// With no static options the method returns silently, without the toast that
		// showPickerDialog shows for an empty list.
		if(optionsJson==null||optionsJson.length()==0){
			return;
		}
		//should clear old data first
		optionKeys.clear();
		optionValues.clear();
		int size = optionsJson.length();
		for (int i = 0; i < size; i++) {
			JSONObject optionItem;
			try {
				optionItem = optionsJson.getJSONObject(i);
				// Both adds come after both reads, so an item missing "value" or "text" is skipped
				// entirely and the two lists stay aligned.
				String key = (String) optionItem.get("value");
				String value = (String) optionItem.get("text");
				optionKeys.add(key);
				optionValues.add(value);
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
		showPickerDialog(this,optionKeys,optionValues);
	}

	/**
	 * Required fields get the required placeholder text; all others get the plain select text.
	 */
	private String getEmptyValueHint() {
		String emptyValueHint;
		String isRequired = asiFieldModel.getIsRequired();
		if (isRequired != null && "Y".equals(isRequired)) {
			emptyValueHint = context.getString(R.string.field_select_required);
		} else {
			emptyValueHint = context.getString(R.string.field_select);
		}
		return emptyValueHint;
	}

	/**
	 * Marks the model Modified, and saves it at once only when it already has a database id and a
	 * delegate exists.
	 */
	private void setStatusForDefaultValue(){
		if(fieldValueModel instanceof ASIFieldValueModel) {
			ASIFieldValueModel asiFieldValueModel=(ASIFieldValueModel) this.fieldValueModel;
			boolean isSavedInDB=asiFieldValueModel.getMId()!=null;
			//assume the default value for ASI field is a change value
			asiFieldValueModel.setEntityStatus(AMEntityStatus.Modified);
			if(isSavedInDB&&delegate!=null) {
				asiFieldValueModel.save();
			}
		}
		else if(fieldValueModel instanceof ASITFieldValueModel) {
			ASITFieldValueModel asitFieldValueModel=(ASITFieldValueModel) this.fieldValueModel;
			boolean isSavedInDB = asitFieldValueModel.getMId() != null;
			asitFieldValueModel.setEntityStatus(AMEntityStatus.Modified);
			if(isSavedInDB&&delegate!=null) {
				asitFieldValueModel.save();
			}
		}
	}

	private boolean isValueChanged(){
		AMEntityStatus valueStatus=null;
		if(fieldValueModel instanceof ASIFieldValueModel) {
			ASIFieldValueModel asiFieldValueModel=(ASIFieldValueModel) this.fieldValueModel;
			valueStatus=asiFieldValueModel.getEntityStatus();
		}
		else if(fieldValueModel instanceof ASITFieldValueModel) {
			ASITFieldValueModel asitFieldValueModel=(ASITFieldValueModel) this.fieldValueModel;
			valueStatus=asitFieldValueModel.getEntityStatus();
		}

		return valueStatus != null && valueStatus == AMEntityStatus.Modified;
	}

	/**
	 * Stores the drill-down context under fixed keys; loadOptionListForDrilldown reads back
	 * DrillId and DrillParentFieldValue.
	 */
	private void saveDataMap(){
		if(viewTagDataMap==null){
			viewTagDataMap=new HashMap<>();
		}
		viewTagDataMap.put("FieldName", asiFieldModel.getFieldName());
		viewTagDataMap.put("FieldValue", lastValidValue);
		viewTagDataMap.put("DrillId",drillId);
		viewTagDataMap.put("DrillParentFieldName",drillParentFieldName);
		viewTagDataMap.put("DrillParentFieldValue",drillParentFieldValue);
	}

	/**
	 * Fetches drill-down values behind a modal progress dialog and hands a non-empty result to
	 * notifyHandlerToShowDrilldownList.
	 */
	private class GetDrilldownValuesTask extends AsyncTask<Object, Integer, AMDataIncrementalResponse<DrillDownModel>> {

		private ProgressDialog progressDialog;

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			// The final false makes the dialog non-cancelable, so the user waits until
			// onPostExecute dismisses it.
			progressDialog = ProgressDialog.show(context, null, context.getString(R.string.loading_asi_message), false, false);
		}

		@Override
		protected AMDataIncrementalResponse<DrillDownModel> doInBackground(Object... params) {

			AMStrategy strategy = new AMStrategy();
			// DBHttpDB is the access strategy passed to SettingAction for this lookup.
			strategy.setAmAccessStrategy(AMStrategy.AMAccessStrategy.DBHttpDB);

			AMDataIncrementalResponse<DrillDownModel> asiDirlldownResponse = null;

			try {
				asiDirlldownResponse = new SettingAction().getSettingsDrilldown(strategy,String.valueOf(drillId), "EN_us", drillParentFieldValue);
			} catch (Exception e) {
				// A failure is logged and the method returns null, which onPostExecute treats as
				// no result.
				AMLogger.getLogger().error(e);
			}

			return asiDirlldownResponse;
		}

		@Override
		protected void onPostExecute(AMDataIncrementalResponse<DrillDownModel> result) {
			super.onPostExecute(result);
			// A null or empty result shows neither the dialog nor a toast; only the progress
			// dialog is closed.
			if(result!=null&&result.getResult()!=null){
				drilldownValueList=result.getResult();
				if(drilldownValueList!=null&&drilldownValueList.size()>0){
					notifyHandlerToShowDrilldownList();
				}
			}

			// Dismissed on every path, so the non-cancelable dialog does not stay open.
			progressDialog.dismiss();
		}
	}
}
