/*
 * A search form screen collects record search criteria (record ID, a self-assignment flag, parcel
 * and address fields, street direction, record types and an opened-date range) and hands them out
 * as a SearchFormInfo through getSearchCondition. onCreateView inflates the layout, then binds
 * views and fills a default one-month range, then wires one shared click listener that opens the
 * date pickers, the direction and record-type choosers, or clears the dates. The chosen types, the
 * direction and the cleared state live in fields, not in the views, so onResume can put them back
 * when the view is rebuilt. Each date bound is kept twice, as a Date for the search and as epoch
 * milliseconds that the pickers compare; the two can differ after a rejected pick.
 */
package com.cyderix.mobile.fragment;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.Html;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.TextView;

import com.cyderix.framework.model.AppSettingModel;
import com.cyderix.framework.model.RefStreetDirectionModel;
import com.cyderix.mobile.adapter.RecordTypeAdapter;
import com.cyderix.mobile.util.AddressFieldCustomizeTask;
import com.cyderix.mobile.util.DateUtil;
import com.cyderix.mobile.util.SearchFormInfo;
import com.cyderix.mobile.util.UIUtils;
import com.cyderix.mobile.view.CustomDialog;
import com.cyderix.record.model.RefRecordTypeModel;
import com.cyderix.sqlite.framework.query.Select;
import com.cyderix.uimodel.R;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;

public class SearchRecordFragment extends Fragment {
    private TextView selectDirectionTxt;
    private TextView clearTxt;
    private TextView fromDateTxt;
    private TextView toDateTxt;
    private TextView selectTypeTxt;
    private RadioButton selfRadioBtn;
    private EditText recordIdTxt;
    /**
     * Set to "Y" or "N" from the self radio button each time getSearchCondition runs; it stays ""
     * if that button is missing from the layout.
     */
    private String assighResult = ""; 
    private EditText parcelIdTxt;
    private EditText houseTxt;
    private EditText streetTxt;
    private EditText cityTxt;
    private EditText stateTxt;
    private EditText zipcodeTxt ;
    private View selectView;
    /**
     * Epoch-millisecond bounds that the pickers compare. A picked date is written here before it
     * is checked, so after a rejected pick these hold that date while fromDate and toDate keep the
     * last accepted one.
     */
    private long startDateTimes;
    private long endDateTimes;
    private Date fromDate;
    private Date toDate;
    private View rootView;
    private Activity mActivity;
    private final int FROM_DATE_DIALOG = 1;
    private final int TO_DATE_DIALOG = 2;
    /**
     * The from/to year, month and day fields are recomputed from fromDate and toDate on each
     * onCreateDialog call. They seed the pickers, and the month is zero-based as Calendar.MONTH
     * gives it.
     */
    private int fromYear;
    private int fromMonth;
    private int fromDay;
    private int toYear;
    private int toMonth;
    private int toDay;
    /**
     * Comma-joined labels of the checked record types, rebuilt by dialogBtnClick and written back
     * to the label in onResume.
     */
    private String types = "";
    private String mDirection = "";
    private ListView typeListView;
    private CustomDialog mRecotdTypeDialog ;
    private CustomDialog mDirectionDialog;
    /**
     * True after the Clear link is pressed. Only accepting a picked date sets it back to false.
     */
    private boolean isClear= false;
    /**
     * The checked record types. The list is cleared and refilled in place and set as the type
     * label's tag, so the tag and this field are the same object.
     */
    private List<RefRecordTypeModel> values = new ArrayList<RefRecordTypeModel>();
    private RecordTypeAdapter recordTypeAdapter;
    /**
     * Adapter rows saved at the last OK, each row a single-entry map from type to checked flag.
     * Once set, it replaces the freshly queried rows, so the dialog reopens with the earlier
     * checks.
     */
    private ArrayList<HashMap<RefRecordTypeModel, Boolean>> resultList;
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setHasOptionsMenu(true);
        // Kept for building dialogs and inflating their content outside the view callbacks.
        mActivity = getActivity();
    }
    
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.search_record_fragment, container, false);
        // initView must run before setOnClick, because setOnClick uses the view fields that
        // initView assigns.
        initView();
        setOnClick();
        
        return rootView;
    }

    public void initView() {
        selectDirectionTxt = (TextView) rootView.findViewById(R.id.select_record_direction);
        
        clearTxt = (TextView) rootView.findViewById(R.id.public_clear);
       
        fromDateTxt = (TextView)rootView.findViewById(R.id.public_date_from_value);
        
        toDateTxt = (TextView) rootView.findViewById(R.id.public_date_to_value);
        
        selectTypeTxt = (TextView) rootView.findViewById(R.id.select_record_type);
        
        selfRadioBtn = (RadioButton) rootView.findViewById(R.id.search_Self);
        
        recordIdTxt = (EditText) rootView.findViewById(R.id.search_record_id);
        
        parcelIdTxt = (EditText) rootView.findViewById(R.id.search_record_parcel_id);
        
        houseTxt = (EditText) rootView.findViewById(R.id.search_record_house);
        
        streetTxt = (EditText) rootView.findViewById(R.id.search_record_street);
        
        cityTxt = (EditText) rootView.findViewById(R.id.search_record_city);
        
        stateTxt = (EditText) rootView.findViewById(R.id.search_record_state);
        
        zipcodeTxt = (EditText) rootView.findViewById(R.id.search_record_zipcode);
        
        clearTxt.setText(Html.fromHtml("<u>" + getString(R.string.action_clear) + "</u>"));
        
        // Default range: today back to the day after the same date last month. For example, on
        // March 15 the month step gives February 15 and the day step gives February 16. On March
        // 31 the month step clamps to February 28 (or 29), and the day step lands on March 1.
        toDate = new Date();
        toDateTxt.setText(DateUtil.toDateLocaleString(toDate));
        
        Calendar calendar = Calendar.getInstance(Locale.US);
        calendar.add(Calendar.MONTH, -1);
        calendar.add(Calendar.DAY_OF_MONTH, 1);
        fromDate = calendar.getTime();

        fromDateTxt.setText(DateUtil.toDateLocaleString(fromDate));
       
        // Seeds the millisecond bounds so the first pick is checked against the default range.
        startDateTimes = fromDate.getTime();

        endDateTimes = toDate.getTime();
        
        new AddressFieldCustomizeTask(rootView).execute();
    }
    
    /**
     * Needs onCreateView to have run, since every view field is read. Text fields are trimmed, and
     * the dates are null when cleared.
     */
    public SearchFormInfo getSearchCondition() {
        SearchFormInfo searchFormInfo = new SearchFormInfo();
        // When the button is absent, assighResult keeps its last value.
        if(selfRadioBtn != null) {
            if(selfRadioBtn.isChecked()) {
                assighResult = "Y";
            } else {
                assighResult = "N";
            }
        }

        // The tag holds the selected record types as a List of RefRecordTypeModel; it stays null
        // until a selection, a Clear or a resume sets it. The form gets a copy, as a Clear or OK
        // changes values, the tag's list, in place.
        if (selectTypeTxt.getTag() != null) {
            searchFormInfo.setRecordTypeDisplay(new ArrayList<RefRecordTypeModel>((List<RefRecordTypeModel>) selectTypeTxt.getTag()));
        }    
        searchFormInfo.setRecordID(recordIdTxt.getText().toString().trim());
        searchFormInfo.setAssignTo(assighResult);
        searchFormInfo.setParcelNumber(parcelIdTxt.getText().toString().trim());
        searchFormInfo.setHouseNumber(houseTxt.getText().toString().trim());
        // Read from the label, which matches mDirection after a choice or Clear in the direction
        // dialog.
        searchFormInfo.setStreetDirection(selectDirectionTxt.getText().toString().trim());
        searchFormInfo.setStreetName(streetTxt.getText().toString().trim());
        searchFormInfo.setCity(cityTxt.getText().toString().trim());
        searchFormInfo.setState(stateTxt.getText().toString().trim());
        searchFormInfo.setZipCode(zipcodeTxt.getText().toString().trim());
        searchFormInfo.setOpenDateFrom(fromDate);
        searchFormInfo.setOpenDateTo(toDate);
    
        return searchFormInfo;
    }
    
    /**
     * One listener serves all five clickable views and chooses the action by view id.
     */
    View.OnClickListener onClickListener = new View.OnClickListener(){

        @Override
        public void onClick(View v) {

            // Clearing empties the dates and the range the pickers check against, so any date
            // picked next is taken.
            if (R.id.public_clear == v.getId()) {
                fromDate = null;
                toDate = null;
                startDateTimes = 0;
                endDateTimes = Long.MAX_VALUE;
                fromDateTxt.setText(null);
                toDateTxt.setText(null);
                isClear=true;
            } else if (R.id.public_date_from_value == v.getId()) {

                // The dialog is shown inside onCreateDialog; the returned reference is not needed
                // here.
                onCreateDialog(FROM_DATE_DIALOG);

            } else if (R.id.public_date_to_value == v.getId()) {
               

                onCreateDialog(TO_DATE_DIALOG);

            } else if (R.id.select_record_type == v.getId()) {
                
                showRecordsTypeDialog();
                    

            } else if (R.id.select_record_direction == v.getId()) {

                showDirectionDialog();

            }
        }
        
    };
    
    public void setOnClick() {
        clearTxt.setOnClickListener(onClickListener);
        fromDateTxt.setOnClickListener(onClickListener);
        toDateTxt.setOnClickListener(onClickListener);
        selectTypeTxt.setOnClickListener(onClickListener);
        selectDirectionTxt.setOnClickListener(onClickListener);
    }
    

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }
    
    /**
     * Index of the direction to preselect, or -1 for none. It is set on each opening by matching
     * the label text case-insensitively; when nothing matches, the previous index is kept.
     */
    private int mDirectionSelectId = -1;
    private void showDirectionDialog() {
        // Dismissing any earlier instance keeps a single direction dialog on screen.
        if (mDirectionDialog != null) {
            mDirectionDialog.dismiss();
        }

        // The choices are reread from the database on each opening. A null result becomes an empty
        // list, so the dialog opens with no items.
        List<RefStreetDirectionModel> mDirectionList = new Select().from(
                RefStreetDirectionModel.class).execute();
        if (mDirectionList == null) {
            mDirectionList = new ArrayList<RefStreetDirectionModel>();
        }

        final String keys[] = new String[mDirectionList.size()];

        for (int i = 0; i < keys.length; i++) {
            RefStreetDirectionModel direction = mDirectionList.get(i);
            keys[i] = direction.getText();
            if(selectDirectionTxt.getText().toString().equalsIgnoreCase(keys[i])) {
                mDirectionSelectId = i;
            }
        }

        CustomDialog.Builder builder = new CustomDialog.Builder(mActivity);
        builder.setTitle(getString(R.string.select_directon));
        builder.setItems(keys, mDirectionSelectId, new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                mDirectionSelectId = which;
                mDirection = keys[mDirectionSelectId];
                selectDirectionTxt.setText(mDirection);
                dialog.dismiss();
            }
        });
        builder.setNegativeButton(getString(R.string.action_clear), new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                mDirectionSelectId = -1;
                mDirection = "";
                selectDirectionTxt.setText("");
                dialog.dismiss();
            }
        });
        mDirectionDialog = builder.create();
        mDirectionDialog.show();
    } 
    /**
     * Lists the readable record types of the module stored under the setting key "Module", sorted
     * by text, in a checkable list. OK stores the checks through dialogBtnClick, Clear resets
     * them, and Cancel only dismisses.
     */
    public void showRecordsTypeDialog() {
        String module = "";
        
        if (TextUtils.isEmpty(module)) {
            AppSettingModel setting = new Select().from(AppSettingModel.class)
                    .where("key=?", "Module").executeSingle();
            // Without a setting row, module stays "", and the query then matches only types whose
            // module equals "".
            if (setting != null) {
                module = setting.getValue();
            }
        }

        List<RefRecordTypeModel> typeList = new Select().from(RefRecordTypeModel.class)
                .where("Readable = 1 and module=?", module).execute();
        if (typeList == null) {
            typeList = new ArrayList<RefRecordTypeModel>();
        }

        // Case-insensitive sort by text, with a null text treated as "". For example, null,
        // "bridge" and "Alarm" sort as null, "Alarm", "bridge".
        Collections.sort(typeList, new Comparator<RefRecordTypeModel>() {

            @Override
            public int compare(RefRecordTypeModel lhs, RefRecordTypeModel rhs) {
                String recordType1 = "";
                if (lhs.getText() != null) {
                    recordType1 = lhs.getText();
                }
                String recordType2 = "";
                if (rhs.getText() != null) {
                    recordType2 = rhs.getText();
                }
                return recordType1.compareToIgnoreCase(recordType2);
            }

        });

        CustomDialog.Builder builder = new CustomDialog.Builder(mActivity);
        builder.setTitle(getString(R.string.search_selected_record_type));
        LayoutInflater inflater = mActivity.getLayoutInflater();
        selectView = inflater.inflate(R.layout.record_type_listview,null);
        typeListView = (ListView) selectView.findViewById(R.id.record_type_list);
        builder.setContentView(selectView);
        // Every queried type starts unchecked, as its own single-entry map.
        ArrayList<HashMap<RefRecordTypeModel, Boolean>> arrayList = new ArrayList<HashMap<RefRecordTypeModel, Boolean>>();
        for (int i = 0; i < typeList.size(); i++) {
            RefRecordTypeModel refRecordTypeModel = typeList.get(i);
            HashMap<RefRecordTypeModel, Boolean> mapModel = new HashMap<RefRecordTypeModel, Boolean>();
            mapModel.put(refRecordTypeModel, false);
            arrayList.add(mapModel);
        }
            
        // After any OK, the saved resultList is shown and this query's rows are not used, so the
        // set of types stays as it was at that OK.
        if (resultList == null) {
            recordTypeAdapter = new RecordTypeAdapter(mActivity, arrayList);
        } else {
            recordTypeAdapter = new RecordTypeAdapter(mActivity, resultList);
        }

        typeListView.setAdapter(recordTypeAdapter);
        
        builder.setNeutralButton(getString(R.string.action_cancel),
                new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                });

        builder.setNegativeButton(getString(R.string.action_clear),
                new DialogInterface.OnClickListener() {

                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Clearing empties the label, the tag and values, so onResume puts no
                        // type back on the tag.
                        recordTypeAdapter.clearStates();
                        types ="";
                        values.clear();
                        selectTypeTxt.setText("");
                        selectTypeTxt.setTag(new ArrayList<RefRecordTypeModel>());
                    }
                });

        // dialogBtnClick runs before dismissal so the label and tag are updated while the adapter
        // still holds the checks.
        builder.setPositiveButton(getString(R.string.action_ok),
                new DialogInterface.OnClickListener() {

                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialogBtnClick();
                        dialog.dismiss();

                    }
                });
        mRecotdTypeDialog = builder.create();
        mRecotdTypeDialog.show();
    }

    @Override
    public void onResume() {
        super.onResume();
        
        selectTypeTxt.setText(types);
        selectDirectionTxt.setText(mDirection);
        if (values != null) {
            selectTypeTxt.setTag(values);
        }
        // initView puts the default dates back whenever the view is rebuilt, so a Clear is applied
        // again here; a date picked after the Clear sets isClear back to false.
        if(isClear){
            fromDate = null;
            toDate = null;
            startDateTimes = 0;
            endDateTimes = Long.MAX_VALUE;
            fromDateTxt.setText("");
            toDateTxt.setText("");
            
        }
        
    }
    
    /**
     * Reads each row's single map entry and keeps only checked types in values and their labels in
     * order. It then sets the label and tag. For example, with "Building" and "Fire" checked,
     * types becomes "Building,Fire"; with none checked, it becomes "".
     */
    public void dialogBtnClick(){
        resultList = recordTypeAdapter.getSelectItems();
       
        StringBuilder stringBuilder = new StringBuilder();
        int len= resultList.size();
        List<String> texts = new ArrayList<String>();
        // values is emptied in place, so the label's tag, which is this same list, is updated too.
        values.clear();
        for(int i = 0;i<len ;i++)  {
             
              RefRecordTypeModel recordTypeModel = resultList.get(i).entrySet().iterator().next().getKey();
              boolean isChecked = resultList.get(i).entrySet().iterator().next().getValue();
              String display =recordTypeModel.getText();

              if(isChecked){
                   texts.add(display);
                   values.add(recordTypeModel);
              }

        
        }
        int selectSize = texts.size();
        if (texts != null&&selectSize>0) {
            int j=0;
            // A comma follows every label but the last, so no separator trails.
            for (String text :texts) {
               if (j==selectSize-1) {
                   stringBuilder.append(text);
            }else if (j<selectSize-1) {
                stringBuilder.append(text).append(",");
            }
               j++;
            }
           types = stringBuilder.toString();
               
        } else {
            types = "";
        }
        
        selectTypeTxt.setText(types);
        selectTypeTxt.setTag(values);
     
    }
    
    /**
     * Builds, shows and returns a date picker for FROM_DATE_DIALOG or TO_DATE_DIALOG, and returns
     * null for any other id. Each picker opens on its current bound, or on today when that bound
     * is null.
     */
    protected Dialog onCreateDialog(int id) {
        DatePickerDialog dialog = null;

        // get today's date as default
        Calendar fromCalendar = Calendar.getInstance(Locale.US);
        Calendar toCalendar = Calendar.getInstance(Locale.US);
        if (fromDate != null) {
            fromCalendar.setTime(fromDate);
        } else {
            fromCalendar.setTime(new Date());
        }
        if (toDate != null) {
            toCalendar.setTime(toDate);
        } else {
            toCalendar.setTime(new Date());
        }
        fromYear = fromCalendar.get(Calendar.YEAR);
        fromMonth = fromCalendar.get(Calendar.MONTH);
        fromDay = fromCalendar.get(Calendar.DAY_OF_MONTH);

        toYear = toCalendar.get(Calendar.YEAR);
        toMonth = toCalendar.get(Calendar.MONTH);
        toDay = toCalendar.get(Calendar.DAY_OF_MONTH);

        switch (id) {
        case FROM_DATE_DIALOG:
            
            DatePickerDialog.OnDateSetListener fromDateSetListener = new DatePickerDialog.OnDateSetListener() {
                public void onDateSet(DatePicker datePicker, int year, int month, int dayOfMonth) {
                    fromYear = year;
                    fromMonth = month;
                    fromDay = dayOfMonth;

                    // month + 1 turns DatePicker's zero-based month into the value passed to
                    // DateUtil.setDate. The bound is stored before the order check, so a rejected
                    // pick is left in startDateTimes.
                    startDateTimes = DateUtil.setDate(year, month + 1, dayOfMonth).getTime();
                    
                    // A pick after the end bound is not shown. For example, with the end on Jan
                    // 10, picking Jan 20 leaves fromDate and its label unchanged, and dismissal
                    // then brings up the warning.
                    if (startDateTimes <= endDateTimes) { 
                        fromDate = new Date(startDateTimes);
                        fromDateTxt.setText(DateUtil.toDateLocaleString(fromDate));
                        isClear = false;
                    }
                    datePicker.setCalendarViewShown(false);
                    datePicker.setSpinnersShown(true);
                }
            };
            dialog = new DatePickerDialog(mActivity, fromDateSetListener, fromYear,
                    fromMonth, fromDay);
            UIUtils.setupWindowParams(mActivity, dialog);
            dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {

                @Override
                public void onDismiss(DialogInterface dialog) {

                    // This runs on every dismissal, including cancel, so the warning keeps
                    // reappearing until the start is moved back to or before endDateTimes, or the
                    // warning's OK empties it.
                    if (startDateTimes > endDateTimes) {
                        showMessageDialog(FROM_DATE_DIALOG);
                    }
                }
            });
            dialog.setTitle(getString(R.string.schedule_date));
            dialog.show();
            break;

        case TO_DATE_DIALOG:
            
            DatePickerDialog.OnDateSetListener toDateListener = new DatePickerDialog.OnDateSetListener() {
                public void onDateSet(DatePicker datePicker, int year, int month, int dayOfMonth) {
                    toYear = year;
                    toMonth = month;
                    toDay = dayOfMonth;

                    // Mirrors the from picker: the end is stored first, and it is applied only if
                    // it is not before the start.
                    endDateTimes = DateUtil.setDate(year, month + 1, dayOfMonth).getTime();
                    if (startDateTimes <= endDateTimes) { 

                        toDate = new Date(endDateTimes);
                        toDateTxt.setText(DateUtil.toDateLocaleString(toDate));
                        isClear = false;
                    }
                    datePicker.setCalendarViewShown(false);
                    datePicker.setSpinnersShown(true);

                }
            };
            dialog = new DatePickerDialog(mActivity, toDateListener, toYear, toMonth, toDay);
            UIUtils.setupWindowParams(mActivity, dialog);
            dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {

                @Override
                public void onDismiss(DialogInterface dialog) {

                    // Same check as the from picker, so a rejected end date also leads to the
                    // warning on dismissal.
                    if(startDateTimes>endDateTimes) {
                        showMessageDialog(TO_DATE_DIALOG);
                    }
                }
            });
            dialog.setTitle(getString(R.string.schedule_date));
            dialog.show();
            break;

        default:
            break;
        }
        return dialog;
    }
    
    /**
     * Warns that the range is reversed; OK then empties the bound named by id. For example, after
     * a rejected from pick, OK sets startDateTimes to 0, which is not after any end, so the
     * warning stops.
     */
    private void showMessageDialog(final int id) {
        CustomDialog.Builder alertDialog = new CustomDialog.Builder(mActivity)
                .setTitle(getString(R.string.warning_title))
                .setMessage(getString(R.string.date_alert_message));

        alertDialog.setPositiveButton(R.string.action_ok, new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {

                // The label is blanked and the matching bound emptied, as Clear does, so the
                // search sends only the range the screen shows.
                switch (id) {
                case FROM_DATE_DIALOG:
                    fromDate = null;
                    startDateTimes = 0;
                    fromDateTxt.setText("");
                    break;
                case TO_DATE_DIALOG:
                    toDate = null;
                    endDateTimes = Long.MAX_VALUE;
                    toDateTxt.setText("");
                    break;
                default:
                    break;
                }
                dialog.dismiss();

            }
        });

        alertDialog.show();

    }
}
