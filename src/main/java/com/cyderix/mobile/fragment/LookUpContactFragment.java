/*
 * Collects contact search criteria, a contact type picked from a list plus first, middle, last and
 * business names, and hands them to a listener when the search menu item is chosen. Each tap on
 * the type row rebuilds the type list from RefContactTypeModel records with the R.string.all entry
 * in front; the chosen label is kept in contactTypeTxt and read back by getSearchCondition. The
 * listener must be set through setonSearchContactListener before a search is triggered.
 */
package com.cyderix.mobile.fragment;

import android.app.ActionBar;
import android.app.Activity;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.cyderix.framework.model.RefContactTypeModel;
import com.cyderix.framework.model.SearchContactRequest;
import com.cyderix.mobile.impl.OnSearchContactListener;
import com.cyderix.sqlite.framework.query.Select;
import com.cyderix.uimodel.R;

import java.util.List;

public class LookUpContactFragment extends Fragment {

    private TextView contactTypeTxt;
    private EditText firstNameTxt;
    private EditText middleNameTxt;
    private EditText lastNameTxt;
    private EditText businessNameTxt;

    private Activity mActivity;
    private OnSearchContactListener onSearchContactListener;
    /**
     * Index into typeArray passed to the dialog as the preselected item; -1 until a choice is made
     * or a loaded type matches the label.
     */
    private int mSelectId = -1;
    private String[] typeArray;

    private SearchContactRequest contactSearchModel;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setHasOptionsMenu(true);
        // onCreateView uses this activity's action bar, so the host must provide one.
        mActivity = getActivity();

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.contact_lookup, container, false);
        ActionBar actionBar = mActivity.getActionBar();
        actionBar.setDisplayHomeAsUpEnabled(true);
        actionBar.setDisplayShowTitleEnabled(true);
        actionBar.setTitle(getString(R.string.contacts_lookup_contacts));
        actionBar.show();
        contactTypeTxt = (TextView) view.findViewById(R.id.contacts_select_type);
        firstNameTxt = (EditText) view.findViewById(R.id.contacts_firstName);
        middleNameTxt = (EditText) view.findViewById(R.id.contacts_middleName);
        lastNameTxt = (EditText) view.findViewById(R.id.contacts_lastName);
        businessNameTxt = (EditText) view.findViewById(R.id.contacts_businessName);
        view.findViewById(R.id.contacts_select_type_layout).setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                showContactTypeDialog();

            }
        });

        return view;
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        inflater.inflate(R.menu.lookup_menu, menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        int itemId = item.getItemId();
        if (itemId == R.id.menu_searchNow) {
            getSearchCondition();
            // getSearchCondition stores the new request in contactSearchModel, which is passed on
            // here; without a listener set this throws NullPointerException.
            onSearchContactListener.onSearchClick(contactSearchModel);
        } else if (itemId == android.R.id.home) {
            // Up navigation closes the whole host activity; returning true marks both handled
            // items as consumed.
            mActivity.finish();
        } else {
            return super.onOptionsItemSelected(item);
        }
        return true;
    }

    public OnSearchContactListener getOnSearchContactListener() {
        return onSearchContactListener;
    }

    public void setonSearchContactListener(OnSearchContactListener onSearchContactListener) {
        this.onSearchContactListener = onSearchContactListener;
    }

    public SearchContactRequest getSearchCondition() {
        contactSearchModel = new SearchContactRequest();
        // When the label shows the R.string.all text, compared ignoring case, type_value stays
        // unset so the search is not filtered by type.
        if (!getString(R.string.all).equalsIgnoreCase(contactTypeTxt.getText().toString()))
            contactSearchModel.setType_value(contactTypeTxt.getText().toString());
        contactSearchModel.setFirstName(firstNameTxt.getText().toString());
        contactSearchModel.setMiddleName(middleNameTxt.getText().toString());
        contactSearchModel.setLastName(lastNameTxt.getText().toString());
        contactSearchModel.setBusinessName(businessNameTxt.getText().toString());
        return contactSearchModel;
    }

    public void showContactTypeDialog() {
        List<RefContactTypeModel> typeList = new Select().from(RefContactTypeModel.class).execute();

        if (typeList != null) {
            // The extra slot at index 0 shifts each type by one: with types A and B the array is
            // [all, A, B], and a label reading "B" sets mSelectId to 2.
            typeArray = new String[typeList.size() + 1];
            typeArray[0] = getString(R.string.all);
            for (int i = 0; i < typeList.size(); i++) {
                RefContactTypeModel contactModel = typeList.get(i);
                typeArray[i + 1] = contactModel.getText();
                // If no loaded type matches, mSelectId keeps its earlier value; index 0 is never
                // compared, so a label reading the all text also leaves it unchanged.
                if (contactTypeTxt.getText().toString().equalsIgnoreCase(typeArray[i + 1])) {
                    mSelectId = i + 1;
                }
            }
        } else {
            typeArray = new String[1];
            typeArray[0] = getString(R.string.all);
        }

        com.cyderix.mobile.view.CustomDialog.Builder mBuilder = new com.cyderix.mobile.view.CustomDialog.Builder(mActivity);
        mBuilder.setTitle(getString(R.string.search_selected_contacts_type));
        mBuilder.setItems(typeArray, mSelectId, new DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface dialog, int which) {
                // Updating both mSelectId and the label makes the next opening preselect this
                // entry and lets getSearchCondition read its text.
                mSelectId = which;
                contactTypeTxt.setText(typeArray[mSelectId]);
                dialog.dismiss();
            }
        });
        mBuilder.show();
    }
}
