/*
 * Fetches a client's custom address settings list on a background thread and applies it to an
 * address search form. Matching items relabel the city, state and street fields, and others show
 * or hide whole field groups. doInBackground requests the list named by
 * CLIENT_CUSTOM_ADDRESS_SETTINGS through SettingAction. Any failure there yields null, which
 * onPostExecute treats as nothing to apply. onPostExecute runs on the UI thread, as AsyncTask
 * guarantees, so it may touch the views under rootView, which must contain every id it looks up.
 */
package com.cyderix.mobile.util;

import java.util.List;

import android.os.AsyncTask;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.cyderix.framework.action.SettingAction;
import com.cyderix.framework.model.StandardChoicesItemModel;
import com.cyderix.framework.model.StandardChoicesModel;
import com.cyderix.framework.persistence.AMDataResponse;
import com.cyderix.framework.persistence.AMStrategy;
import com.cyderix.uimodel.R;

public class AddressFieldCustomizeTask extends AsyncTask<Void, Void, AMDataResponse<StandardChoicesModel>> {

    /**
     * The view hierarchy that every findViewById call searches; it is kept from construction until
     * onPostExecute.
     */
    private View rootView;

    /**
     * Name of the standard-choices list requested in doInBackground; the item keys below are
     * matched against its entries.
     */
    public static final String CLIENT_CUSTOM_ADDRESS_SETTINGS = "PMA_CUSTOM_SETTINGS";

    /**
     * Keys of items whose isActive flag decides whether a field group is shown; their description
     * text is ignored.
     */
    public static final String INSPECTION_ADDRESS_STREET_NAME_LABEL_VISIBILITY = "InspAppSetting_Address_Street_Name_Label_Visibility";
    public static final String INSPECTION_ADDRESS_DIRECTION_LABEL_VISIBILITY = "InspAppSetting_Address_Direction_Label_Visibility";
    public static final String INSPECTION_ADDRESS_HOUSE_LABEL_VISIBILITY = "InspAppSetting_Address_House_Label_Visibility";
    public static final String INSPECTION_ADDRESS_CITY_LABEL_VISIBILITY = "InspAppSetting_Address_City_Label_Visibility";
    public static final String INSPECTION_ADDRESS_STATE_LABEL_VISIBILITY = "InspAppSetting_Address_State_Label_Visibility";
    public static final String INSPECTION_ADDRESS_ZIPCODE_LABEL_VISIBILITY = "InspAppSetting_Address_Zipcode_Label_Visibility";

    /**
     * Keys of items whose description text replaces both a field's label and its input hint.
     */
    public static final String INSPECTION_ADDRESS_CITY = "InspAppSetting_Address_City";
    public static final String INSPECTION_ADDRESS_STATE = "InspAppSetting_Address_State";
    public static final String INSPECTION_ADDRESS_STREET_NAME = "InspAppSetting_Address_Street_Name";

    public AddressFieldCustomizeTask(View rootView) {
        this.rootView = rootView;
    }

    @Override
    protected AMDataResponse<StandardChoicesModel> doInBackground(Void... params) {
        AMDataResponse<StandardChoicesModel> appSettings = null;
        try {
            // Any exception from the lookup is printed and swallowed, leaving appSettings null for
            // onPostExecute to skip.
            appSettings = new SettingAction().getStandardChoices(new AMStrategy(AMStrategy.AMAccessStrategy.DBHttpDB),
                    CLIENT_CUSTOM_ADDRESS_SETTINGS);
        } catch (Exception e) {
            e.printStackTrace();
        }

        return appSettings;
    }

    @Override
    protected void onPostExecute(AMDataResponse<StandardChoicesModel> appSettings) {

        // With no response or no result the form keeps its layout defaults.
        if (appSettings == null || appSettings.getResult() == null) {
            return;
        }

        StandardChoicesModel settingModel = appSettings.getResult();
        if (settingModel != null) {

            List<StandardChoicesItemModel> settingItems = settingModel.getValues();

            // Items are applied in list order, so if two items share a key the later one
            // overwrites the earlier label or visibility.
            for (StandardChoicesItemModel item : settingItems) {
                // Items lacking a value or an isActive flag are skipped, including label items,
                // even though those never read isActive.
                if (item.getValue() != null && item.getIsActive() != null) {
                    // Keys match case-insensitively, and a label item with null description text
                    // changes nothing. For example, value "inspappsetting_address_city" with
                    // description "Town" sets the city label and hint to "Town".
                    if (INSPECTION_ADDRESS_CITY.equalsIgnoreCase(item.getValue())
                            && item.getDescription_text() != null) {
						((TextView) rootView.findViewById(R.id.search_record_city_label)).setText(item
								.getDescription_text());
						((EditText) rootView.findViewById(R.id.search_record_city)).setHint(item
								.getDescription_text());
                    } else if (INSPECTION_ADDRESS_STATE.equalsIgnoreCase(item.getValue())
                            && item.getDescription_text() != null) {
                        ((TextView) rootView.findViewById(R.id.search_record_state_label)).setText(item
                                .getDescription_text());
                        ((EditText) rootView.findViewById(R.id.search_record_state)).setHint(item
                                .getDescription_text());
                    } else if (INSPECTION_ADDRESS_STREET_NAME.equalsIgnoreCase(item.getValue())
                            && item.getDescription_text() != null) {
                        ((TextView) rootView.findViewById(R.id.search_record_street_label)).setText(item
                                .getDescription_text());
                        ((EditText) rootView.findViewById(R.id.search_record_street)).setHint(item
                                .getDescription_text());
                    } else if (INSPECTION_ADDRESS_HOUSE_LABEL_VISIBILITY.equalsIgnoreCase(item.getValue())) {
                        // Visibility items act on the container view of each field group, so label
                        // and input appear or vanish together.
                        View houseView = rootView.findViewById(R.id.search_record_house_view);
                        setViewVisibility(houseView, item.getIsActive());
                    } else if (INSPECTION_ADDRESS_DIRECTION_LABEL_VISIBILITY.equalsIgnoreCase(item.getValue())) {
                        View directionView = rootView.findViewById(R.id.select_record_direction_view);
                        setViewVisibility(directionView, item.getIsActive());
                    } else if (INSPECTION_ADDRESS_STREET_NAME_LABEL_VISIBILITY.equalsIgnoreCase(item.getValue())) {
                        View streetView = rootView.findViewById(R.id.search_record_street_view);
                        setViewVisibility(streetView, item.getIsActive());
                    } else if (INSPECTION_ADDRESS_CITY_LABEL_VISIBILITY.equalsIgnoreCase(item.getValue())) {
                        View cityView = rootView.findViewById(R.id.search_record_city_view);
                        setViewVisibility(cityView, item.getIsActive());
                    } else if (INSPECTION_ADDRESS_STATE_LABEL_VISIBILITY.equalsIgnoreCase(item.getValue())) {
                        View stateView = rootView.findViewById(R.id.search_record_state_view);
                        setViewVisibility(stateView, item.getIsActive());
                    } else if (INSPECTION_ADDRESS_ZIPCODE_LABEL_VISIBILITY.equalsIgnoreCase(item.getValue())) {
                        View zipcodeView = rootView.findViewById(R.id.search_record_zipcode_view);
                        setViewVisibility(zipcodeView, item.getIsActive());
                    }
                }
            }

        }
    }

    /**
     * Only "N", in either case, hides the view. Any other flag, such as "Y", "No" or an empty
     * string, makes it visible. Callers pass a non-null flag because onPostExecute checks isActive
     * first.
     */
    private void setViewVisibility(View view, String flagString) {
        if (flagString.equalsIgnoreCase("N")) {
            // GONE rather than INVISIBLE, so the hidden group also gives up its layout space.
            view.setVisibility(View.GONE);
        } else {
            view.setVisibility(View.VISIBLE);
        }
    }
}
