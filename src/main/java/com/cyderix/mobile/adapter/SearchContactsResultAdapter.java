/*
 * Shows contact search results as an expandable list. Groups are contact-type names, and each
 * child is a contact with a checkbox, a phone link and an email link. Check state lives in
 * mCheckStatus, which mirrors listChilds group by group with single-entry maps from each contact
 * to its flag, all false at construction. getChildView reads and writes those flags as rows are
 * recycled, and addItemToList later walks them to save every checked contact under a record id
 * through the Select query builder. Tapping a phone number opens a contact dialog when the device
 * can place calls, and tapping an email hands it to UIUtils.sendEmail.
 */
package com.cyderix.mobile.adapter;

import android.app.Activity;
import android.app.FragmentManager;
import android.content.Context;
import android.text.Html;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.cyderix.framework.AMEntityStatus;
import com.cyderix.framework.model.RefContactModel;
import com.cyderix.mobile.fragment.ContactDialogFragment;
import com.cyderix.mobile.util.UIUtils;
import com.cyderix.mobile.util.Utils;
import com.cyderix.record.model.ContactModel;
import com.cyderix.sqlite.framework.query.Select;
import com.cyderix.uimodel.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * Expandable list of contact search results grouped by contact type, with
 * checkable contacts.
 */

public class SearchContactsResultAdapter extends BaseExpandableListAdapter {

    private Context context;
    private List<String> listGroups;
    /**
     * Each group name in listGroups must have a list here, because markCheckedStatus and the count
     * and child lookups read it without a null check.
     */
    private HashMap<String, List<RefContactModel>> listChilds;
    /**
     * Keyed like listChilds, with one single-entry map per child at the same index holding that
     * contact's checked flag.
     */
    private HashMap<String, List<HashMap<RefContactModel, Boolean>>> mCheckStatus;

    private LayoutInflater layoutInflater;
    /**
     * Computed once at construction; decides whether phone numbers are underlined and open the
     * dialog when tapped.
     */
    private boolean canTel = false;

    public SearchContactsResultAdapter(Context context,
                                       List<String> listDataHeader,
                                       HashMap<String, List<RefContactModel>> listDataChild) {
        this.context = context;
        this.layoutInflater = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        listGroups = listDataHeader;
        listChilds = listDataChild;
        canTel = UIUtils.isSupportCallPhone(context);

        mCheckStatus = new HashMap<String, List<HashMap<RefContactModel, Boolean>>>();
        markCheckedStatus();

    }

    /**
     * Builds fresh unchecked entries for every group, so it must run after both the group and
     * child collections are assigned. A group with an empty child list gets an empty status list.
     */
    private void markCheckedStatus() {
        for (String group : listGroups) {
            List<RefContactModel> child = listChilds.get(group);
            ArrayList<HashMap<RefContactModel, Boolean>> aa = new ArrayList<HashMap<RefContactModel, Boolean>>();
            for (RefContactModel refContactModel : child) {
                HashMap<RefContactModel, Boolean> map = new HashMap<RefContactModel, Boolean>();
                map.put(refContactModel, false);
                aa.add(map);
            }

            mCheckStatus.put(group, aa);
        }
    }

    @Override
    public Object getChild(int groupPosition, int childPosititon) {
        // Looks up the group name first, then indexes into that group's child list.
        return this.listChilds.get(this.listGroups.get(groupPosition)).get(
                childPosititon);
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {
        return childPosition;
    }

    @Override
    public View getChildView(final int groupPosition, final int childPosition,
                             boolean isLastChild, View convertView, ViewGroup parent) {
        final RefContactModel refContactModel = (RefContactModel) getChild(groupPosition, childPosition);
        // Rows are recycled here, so every view state and listener below must be set again for the
        // current position.
        if (convertView == null) {
            convertView = this.layoutInflater.inflate(
                    R.layout.contacts_search_listitem, null);
        }
        final CheckBox checkBox = (CheckBox) convertView.findViewById(R.id.contactsItemCheck);
        TextView childContactName = (TextView) convertView
                .findViewById(R.id.contacts_name);
        final TextView childContactPhone = (TextView) convertView
                .findViewById(R.id.contacts_phone);
        TextView childContactEmail = (TextView) convertView
                .findViewById(R.id.contacts_email);
        ImageView phoneView = (ImageView) convertView
                .findViewById(R.id.contact_phone_menu);
        ImageView emailView = (ImageView) convertView
                .findViewById(R.id.contact_email_menu);
        String name = null;
        // Joins first and last name with a space when both exist, falls back to whichever one
        // exists, and uses an empty string when neither does.
        if (refContactModel.getFirstName() != null && refContactModel.getLastName() != null) {
            name = refContactModel.getFirstName()
                    + " "
                    + refContactModel.getLastName();
        } else if (refContactModel.getFirstName() == null && refContactModel.getLastName() == null) {
            name = "";
        } else if (refContactModel.getFirstName() == null && refContactModel.getLastName() != null) {
            name = refContactModel.getLastName();
        } else {
            name = refContactModel.getFirstName();
        }
        childContactName.setText(name);

        String phone;
        String email;

        //Contact Phone 1
        phone = refContactModel.getPhone1();
        // The literal string "null", in any letter case, is treated like a missing value: the icon
        // is hidden and the text is blanked.
        if (TextUtils.isEmpty(phone)
                || "null".equalsIgnoreCase(phone)) {
            phoneView.setVisibility(View.GONE);
            //Avoid to display null value.
            phone = "";
        } else {
            phoneView.setVisibility(View.VISIBLE);
        }
        if (canTel) {
            // The number is HTML-encoded before being wrapped in underline tags, so characters
            // such as < or & in it display as text instead of being read as markup.
            childContactPhone.setText(Html.fromHtml("<u>" + TextUtils.htmlEncode(phone) + "</u>"));
        } else {
            childContactPhone.setText(phone);
        }

        //Contact Email
        email = refContactModel.getEmail();
        if (TextUtils.isEmpty(email)
                || "null".equalsIgnoreCase(email)) {
            emailView.setVisibility(View.GONE);
            //Avoid to display null value.
            email = "";
        } else {
            emailView.setVisibility(View.VISIBLE);
        }
        // Email is always underlined; an empty email yields empty underlined text.
        childContactEmail.setText(Html.fromHtml("<u>" + TextUtils.htmlEncode(email) + "</u>"));

        // Final copies, so the click listeners capture the values shown in this binding.
        final String callPhone = phone;
        final String sendEmail = email;
        final String contactname = name;
        convertView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                checkBox.toggle();
            }
        });

        // The listener is replaced before setChecked below. Otherwise, on a recycled row, the
        // previous position's listener would fire and write this row's flag into another contact's
        // slot.
        checkBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                HashMap<RefContactModel, Boolean> modelMap = new HashMap<RefContactModel, Boolean>();
                modelMap.put(refContactModel, isChecked);
                // Stores a new single-entry map at the child's index instead of changing the old
                // one.
                mCheckStatus.get(listGroups.get(groupPosition)).set(childPosition, modelMap);
            }
        });

        // Restores this contact's flag. The new listener is already attached, so this writes the
        // same value back to the same slot.
        checkBox.setChecked(mCheckStatus.get(listGroups.get(groupPosition)).get(childPosition).entrySet().iterator().next().getValue());

        childContactPhone.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // No dialog opens when the number is blank or the device cannot place calls.
                if (!TextUtils.isEmpty(callPhone) && canTel) {

                    // Passes the text view's context, which showContactDialog needs to be an
                    // Activity so it can reach a FragmentManager.
                    showContactDialog(childContactPhone.getContext(), callPhone, contactname);
                }
            }
        });
        childContactEmail.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!TextUtils.isEmpty(sendEmail)) {
                    UIUtils.sendEmail(context, sendEmail);
                }
            }
        });

        return convertView;
    }

    /**
     * @Description: Show phone dialog
     */
    private void showContactDialog(Context context, final String phoneNumber, String contactName) {
        // Any context that is not an Activity shows nothing.
        if (context instanceof Activity) {
            Activity activity = (Activity) context;
            FragmentManager fm = activity.getFragmentManager();
            ContactDialogFragment phoneTypeDialog = new ContactDialogFragment(activity, phoneNumber, null, contactName);
            phoneTypeDialog.show(fm, "showContactDialog");
        }
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        return this.listChilds.get(this.listGroups.get(groupPosition)).size();
    }

    @Override
    public Object getGroup(int groupPosition) {
        return this.listGroups.get(groupPosition);
    }

    @Override
    public int getGroupCount() {
        return this.listGroups.size();
    }

    @Override
    public long getGroupId(int groupPosition) {
        return groupPosition;
    }

    @Override
    public View getGroupView(int groupPosition, boolean isExpanded,
                             View convertView, ViewGroup parent) {
        String groupText = (String) getGroup(groupPosition);
        if (convertView == null) {
            convertView = this.layoutInflater.inflate(
                    R.layout.list_group_item, null);
        }

        TextView groupTextView = (TextView) convertView
                .findViewById(R.id.group_title);
        groupTextView.setText(groupText);

        ImageView groupIndicator = (ImageView) convertView
                .findViewById(R.id.group_indicator);

        // The arrow points down for expanded groups and right for collapsed ones.
        if (isExpanded) {
            groupIndicator.setImageResource(R.drawable.icon_arrow_down);
        } else {
            groupIndicator.setImageResource(R.drawable.icon_arrow_right);
        }

        return convertView;

    }

    @Override
    public boolean hasStableIds() {
        // Ids are plain positions reported as stable, which holds only while the group and child
        // lists keep their order.
        return true;
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        return true;
    }

    public List<String> getGroups() {
        return listGroups;
    }

    /**
     * Saves every checked contact under recordId, skips unchecked ones, and leaves all check flags
     * as they are. Groups come from a HashMap, so the order in which contacts are saved is not
     * fixed.
     */
    public void addItemToList(String recordId) {
        Iterator<Map.Entry<String, List<HashMap<RefContactModel, Boolean>>>> iterator = mCheckStatus.entrySet()
                .iterator();
        while (iterator.hasNext()) {
            Map.Entry<String, List<HashMap<RefContactModel, Boolean>>> entry = iterator.next();
            List<HashMap<RefContactModel, Boolean>> childs = entry.getValue();
            String group = entry.getKey();
            for (HashMap<RefContactModel, Boolean> refHashMap : childs) {
                RefContactModel getRefContactModel = refHashMap.entrySet().iterator().next().getKey();
                String firstName = getRefContactModel.getFirstName();
                String middleName = getRefContactModel.getMiddleName();
                String phoneNumber = getRefContactModel.getPhone1();
                String email = getRefContactModel.getEmail();
                boolean mFlage = refHashMap.entrySet().iterator().next().getValue();

                if (mFlage) {
                    // Looks for a contact already stored with this record id and contact id, so
                    // the same contact is not stored twice for one record.
                    ContactModel contactModel = (ContactModel) new Select().from(ContactModel.class)
                            .where(" RecordId_id = ? and Id = ?", recordId, getRefContactModel.getId()).executeSingle();
                    if (contactModel == null) {
                        // Only a new ContactModel gets its fields copied, with the group name as
                        // its type value. First, middle, phone and email are stored as empty
                        // strings when Utils.isNotEmpty rejects them, while last and business
                        // names are copied as they are.
                        contactModel = new ContactModel();
                        contactModel.setId(getRefContactModel.getId());
                        contactModel.setRecordId_id(recordId);
                        contactModel.setType_value(group);
                        if (Utils.isNotEmpty(firstName)) {
                            contactModel.setFirstName(firstName);
                        } else {
                            contactModel.setFirstName("");
                        }
                        if (Utils.isNotEmpty(middleName)) {
                            contactModel.setMiddleName(middleName);
                        } else {
                            contactModel.setMiddleName("");
                        }
                        if (Utils.isNotEmpty(phoneNumber)) {
                            contactModel.setPhone1(phoneNumber);
                        } else {
                            contactModel.setPhone1("");
                        }
                        if (Utils.isNotEmpty(email)) {
                            contactModel.setEmail(email);
                        } else {
                            contactModel.setEmail("");
                        }
                        contactModel.setLastName(getRefContactModel.getLastName());
                        contactModel.setBusinessName(getRefContactModel.getBusinessName());
                    }
                    // Applies to both found and new models, so an existing contact is also marked
                    // NewCreated and locally editable before saving.
                    contactModel.setEntityStatus(AMEntityStatus.NewCreated);
                    contactModel.setLocalEditable(true);
                    contactModel.save();
                }
            }
        }
    }
}
