/*
 * Shows the contacts attached to one record, grouped by contact type in an expandable list. The
 * user can add, edit, look up or delete them through a single reusable full-screen dialog.
 * onResume calls refreshAdapter, which queries the non-deleted ContactModel rows for mRecordId,
 * groups them by type and hands them to initData to build the adapter. Tapping a contact, or
 * choosing add from the popup menu, fills the dialog through showAddOrEditDialog, which stores the
 * contact in the contactModel field; the Done and delete buttons later act on that same field.
 * Each save or delete writes to the database, sets Constants.isContactChanged, reloads the list
 * and notifies the entity-changed listener.
 */
package com.cyderix.mobile.fragment;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.ExpandableListView;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ListPopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.cyderix.framework.AMEntityStatus;
import com.cyderix.framework.model.RefContactTypeModel;
import com.cyderix.framework.model.SearchContactRequest;
import com.cyderix.mobile.adapter.ContactsAdapter;
import com.cyderix.mobile.impl.AMEntityChangedListener;
import com.cyderix.mobile.impl.OnLookUpContactListener;
import com.cyderix.mobile.util.Constants;
import com.cyderix.mobile.util.UIUtils;
import com.cyderix.mobile.view.CustomDialog;
import com.cyderix.record.model.ContactModel;
import com.cyderix.sqlite.framework.query.Select;
import com.cyderix.uimodel.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

/**
 * All views are looked up in onCreateView, so initData, showAddOrEditDialog and the other UI
 * methods may only run after the view has been created.
 */
public class AMContactFragment extends Fragment {
    /**
     * The record whose contacts are listed. initData sets it, refreshAdapter uses it as the query
     * key, and every saved contact gets it as its RecordId_id.
     */
    private String mRecordId = "";
    private ExpandableListView contactListView;
    private ContactsAdapter contactsAdapter;

    private RelativeLayout mTitle;
    private View view;
    private ImageButton addButton, deleteBtn;
    private ListPopupWindow popupWindow;
    /**
     * True when the caller asked to hide the tablet title bar; it also decides whether the tablet
     * options menu is inflated.
     */
    private boolean isHide = false;
    /**
     * True when the last load produced at least one group, in which case the list is shown instead
     * of the empty message.
     */
    private boolean isShowEmpty = false;
    /**
     * When true, the dialog fields are disabled, the delete button is hidden, Done only closes the
     * dialog and finishAddOrEditContact saves nothing.
     */
    private boolean isReadOnly = false;
    private LinearLayout mEmptyMessage;
    
    private AMEntityChangedListener entityChangedListener;

    /**
     * Forwards a saved or deleted contact to the listener; when no listener has been set, the call
     * does nothing.
     */
    private void onEntityChanged(Object model) {
        if(entityChangedListener != null) {
            entityChangedListener.onChanged(model);
        }
    }
    
    public void setReadOnly(boolean isReadOnly) {
        this.isReadOnly = isReadOnly;
    }

    /**
     * Shared by the add button in the fragment layout and the delete button in the contact dialog.
     * Deleting also closes the dialog, since the contact it showed is gone.
     */
    OnClickListener onClick = new OnClickListener() {

        @Override
        public void onClick(View v) {
            if (v.getId() == R.id.delete_contact) {
                deleteContact();
                popuContactDialog.dismiss();
            }
            if (v.getId() == R.id.add){
                initContactMenu();
            }
        }
    };

    private View popuContactView;
    private TextView actionBarTxt, contactTypeTxt;
    private EditText firstNameTxt, middleNameTxt, lastNameTxt, businessNameTxt,
            phoneNumberTxt, emailAddressTxt;
    private Dialog popuContactDialog;

    private Activity mActivity;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setHasOptionsMenu(true);
        // Cached here because onCreateView and the other methods use it to build dialogs and
        // popups.
        mActivity = getActivity();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.contacts, container, false);
        mTitle = (RelativeLayout) view.findViewById(R.id.lin_title);

        contactListView = (ExpandableListView) view
                .findViewById(R.id.contacts_expand_list);
        addButton = (ImageButton) view.findViewById(R.id.add);
        // Inflated once with no parent and reused for every add and edit, so each call of
        // showAddOrEditDialog must reset all field texts and enabled states.
        popuContactView = inflater.inflate(R.layout.contact_info, null);
        actionBarTxt = (TextView) popuContactView
                .findViewById(R.id.actionBar_title);
        deleteBtn = (ImageButton) popuContactView
                .findViewById(R.id.delete_contact);

        popuContactDialog = new Dialog(mActivity,
	            android.R.style.Theme_Light_NoTitleBar);
        popuContactDialog.setContentView(popuContactView);

        contactTypeTxt = (TextView) popuContactView
                .findViewById(R.id.contacts_select_type);
        firstNameTxt = (EditText) popuContactView
                .findViewById(R.id.contacts_firstName);
        middleNameTxt = (EditText) popuContactView
                .findViewById(R.id.contacts_middleName);
        lastNameTxt = (EditText) popuContactView
                .findViewById(R.id.contacts_lastName);
        businessNameTxt = (EditText) popuContactView
                .findViewById(R.id.contacts_businessName);
        phoneNumberTxt = (EditText) popuContactView
                .findViewById(R.id.contacts_phoneNumber);
        emailAddressTxt = (EditText) popuContactView
                .findViewById(R.id.contacts_emailAddress);

        popuContactView.findViewById(R.id.contacts_select_type_layout)
                .setOnClickListener(new OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        if (!isReadOnly) {
                            showContactTypeDialog();
                        }
                    }
                });

        // In read-only mode Done only closes the dialog. Otherwise the input is validated first,
        // and the dialog stays open on any error.
        popuContactView.findViewById(R.id.contacts_add_done).setOnClickListener(
                new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (!isReadOnly) {
                            checkInputContactValue();
                        } else {
                            popuContactDialog.dismiss();
                        }
                    }
                });

        addButton.setOnClickListener(onClick);
        deleteBtn.setOnClickListener(onClick);
        UIUtils.setupWindowParamsWithNoActionBar(mActivity, popuContactDialog);
        mEmptyMessage = (LinearLayout) view.findViewById(R.id.empty_message);
        return view;
    }
    
    /**
     * Builds a new popup on each call, anchored to blank_layout, with two choices: position 0
     * opens an empty add dialog and position 1 hands off to the lookup listener. The popup is
     * dismissed before either action runs.
     */
    public void initContactMenu() {
        popupWindow = new ListPopupWindow(mActivity);
        popupWindow.setAnchorView(view.findViewById(R.id.blank_layout));
        popupWindow.setModal(true);
        popupWindow.setAdapter(new ArrayAdapter<String>(mActivity, android.R.layout.simple_list_item_1,
        		android.R.id.text1, new String[] { getString(R.string.add_new_contact),
        		getString(R.string.lookup_from_existing)}));
        popupWindow.setPromptPosition(1);
        popupWindow.setOnItemClickListener(new OnItemClickListener() {
             @Override
             public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                 popupWindow.dismiss();

                 if(position == 0) {
                	 showAddOrEditDialog(null, false);
                 }

                 else if(position == 1)
                     onlookUpContact();
             }
        });
        popupWindow.show();
    }

    /**
     * The title row is visible only on a tablet when the caller did not ask to hide it; on a phone
     * it is always gone. The flag is kept in isHide for onCreateOptionsMenu.
     */
    public void showOrHideTabletTile(boolean isHideLogBar) {
        isHide = isHideLogBar;
        if (UIUtils.isTablet(mActivity) && !isHide) {
            mTitle.setVisibility(View.VISIBLE);
        } else {
            mTitle.setVisibility(View.GONE);
        }
    }

    /**
     * Checks run in a fixed order and only the first failing rule is reported: type missing or
     * equal to the "all" label, then first name, then last name, then email. Email is optional, so
     * an empty value passes, but a non-empty one must pass UIUtils.isEmail. Only when every check
     * passes is the dialog closed and the contact saved.
     */
    public void checkInputContactValue() {
        String contactType = contactTypeTxt.getText().toString();
        String firstName = firstNameTxt.getText().toString();
        String lastName = lastNameTxt.getText().toString();
        String email = emailAddressTxt.getText().toString();
        boolean isEmail = UIUtils.isEmail(email);
        String titleStr = getString(R.string.required_title);
        if (TextUtils.isEmpty(contactType)
                || contactType.equals(getString(R.string.all))) {
            UIUtils.showMessageDialog(mActivity, titleStr,
                    getString(R.string.contactType_message));
        } else if (TextUtils.isEmpty(firstName)) {
            UIUtils.showMessageDialog(mActivity, titleStr,
                    getString(R.string.firstName_message));
        } else if (TextUtils.isEmpty(lastName)) {
            UIUtils.showMessageDialog(mActivity, titleStr,
                    getString(R.string.lastName_message));
        } else if (!isEmail && !TextUtils.isEmpty(email)) {
            UIUtils.showMessageDialog(mActivity, titleStr,
                    getString(R.string.invalid_email_message));
        } else {
            popuContactDialog.dismiss();
            finishAddOrEditContact();
        }
    }

	/**
	 * Prefills the add dialog from search criteria passed in a Bundle under the key
	 * "ContactSearchModel". The fields are copied into a new ContactModel that opens as an add, so
	 * saving it creates a new contact. A null bundle or a missing entry does nothing.
	 */
	public void setSearchContactCondition(Bundle bundle){
		if(bundle != null) {
			SearchContactRequest contactSearchModel = (SearchContactRequest) bundle
                    .getSerializable("ContactSearchModel");
	        if(contactSearchModel != null) {
	        	ContactModel addContactModel = new ContactModel();
	        	addContactModel.setType_value(contactSearchModel.getType_value());
	        	addContactModel.setFirstName(contactSearchModel.getFirstName());
	        	addContactModel.setMiddleName(contactSearchModel.getMiddleName());
	        	addContactModel.setLastName(contactSearchModel.getLastName());
	        	addContactModel.setBusinessName(contactSearchModel.getBusinessName());
	        	addContactModel.setPhone1(contactSearchModel.getPhone1());
	        	addContactModel.setEmail(contactSearchModel.getEmail());
	            showAddOrEditDialog(addContactModel, false);
	        }
		}
	}

    /**
     * Replaces the adapter on every call and expands every group so all contacts are visible at
     * once. For example, with groups ["Agent", "Owner"] the loop expands positions 0 and 1.
     */
    public void initData(String recordId, ArrayList<String> groups, HashMap<String, List<ContactModel>> contactsChilds) {
        mRecordId = recordId;
        contactsAdapter = new ContactsAdapter(mActivity, groups, contactsChilds);
        contactListView.setAdapter(contactsAdapter);

        if (groups != null && groups.size() > 0) {
            isShowEmpty = true;
            for (int i = 0; i < groups.size(); i++) {
                contactListView.expandGroup(i);
            }

            // The child click listener is set only when there are groups. A tapped contact opens
            // the shared dialog in edit mode.
            contactListView.setOnChildClickListener(new ExpandableListView.OnChildClickListener() {

                @Override
                public boolean onChildClick(ExpandableListView parent, View v,
                        int groupPosition, int childPosition, long id) {
                    ContactModel contactModel = (ContactModel) contactsAdapter
                            .getChild(groupPosition, childPosition);
                    showAddOrEditDialog(contactModel, true);
                    return true;
                }
            });
        } else {
            isShowEmpty = false;
        }
        showOrHideEmptyMessage(isShowEmpty);
    }

    // Shows the empty message instead of the list when there are no contacts
    private void showOrHideEmptyMessage(boolean isShowEmpty) {
        if (!isShowEmpty) {
            mEmptyMessage.setVisibility(View.VISIBLE);
            contactListView.setVisibility(View.GONE);
        } else {
            mEmptyMessage.setVisibility(View.GONE);
            contactListView.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Must be set before the lookup menu item is chosen, because onlookUpContact calls it without
     * a null check.
     */
    private OnLookUpContactListener onLookUpContactListener;

    public OnLookUpContactListener getOnLookUpContactListener() {
        return onLookUpContactListener;
    }

    public void setOnLookUpContactListener(
            OnLookUpContactListener onLookUpContactListener) {
        this.onLookUpContactListener = onLookUpContactListener;
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        // Phones always get contact_menu. Tablets get contact_tablet_menu only when the title bar
        // is hidden, and no items otherwise.
        if (!UIUtils.isTablet(mActivity)) {
            inflater.inflate(R.menu.contact_menu, menu);
        } else {
            if (isHide) {
                inflater.inflate(R.menu.contact_tablet_menu, menu);
            }
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Reloads from the database each time the fragment resumes, so the list reflects the
        // stored contacts rather than what was last shown.
        refreshAdapter();
    }

    /**
     * Delegates to the listener with a null argument; this class does nothing else for a lookup.
     */
    public void onlookUpContact() {
        onLookUpContactListener.onLookUp(null);
    }
    
    /**
     * The contact currently shown in the dialog. finishAddOrEditContact and deleteContact both act
     * on it, so showAddOrEditDialog must set it first.
     */
    private ContactModel contactModel;
    /**
     * A null cModel starts a new, empty contact. The enabled states set first are overwritten in
     * both branches below. Edit mode enables the fields only for a locally editable contact when
     * not read-only, and add mode enables them all.
     */
    public void showAddOrEditDialog(ContactModel cModel, boolean isEdit) {
        if(cModel == null) {
            contactModel = new ContactModel();
        }
        else {
            contactModel = cModel;
        }
        
        popuContactView.findViewById(R.id.contacts_select_type_layout).setEnabled(!isReadOnly);
        firstNameTxt.setEnabled(!isReadOnly);
        middleNameTxt.setEnabled(!isReadOnly);
        lastNameTxt.setEnabled(!isReadOnly);
        businessNameTxt.setEnabled(!isReadOnly);
        phoneNumberTxt.setEnabled(!isReadOnly);
        emailAddressTxt.setEnabled(!isReadOnly);
        
        // Filling every field, even with null values from a new contact, clears any text left from
        // the previous use of the shared dialog.
        contactTypeTxt.setText(contactModel.getType_value());
        firstNameTxt.setText(contactModel.getFirstName());
        middleNameTxt.setText(contactModel.getMiddleName());
        lastNameTxt.setText(contactModel.getLastName());
        businessNameTxt.setText(contactModel.getBusinessName());
        phoneNumberTxt.setText(contactModel.getPhone1());
        emailAddressTxt.setText(contactModel.getEmail());
        
        if (isEdit) {
            actionBarTxt.setText(getResources().getString(
                    R.string.edit_contact));
            
            //Show the delete button if the user add the contact.
            boolean isAddLocal = false;
            // getLocalEditable returns a Boolean that may be null. Null counts as false, which
            // makes the contact view-only and hides delete.
            if(cModel.getLocalEditable() != null) {
                isAddLocal = cModel.getLocalEditable();
            }
            
            deleteBtn.setVisibility(isAddLocal && !isReadOnly ? View.VISIBLE
                    : View.GONE);
            
            popuContactView.findViewById(R.id.contacts_select_type_layout).setEnabled(!isReadOnly && isAddLocal);
            firstNameTxt.setEnabled(!isReadOnly && isAddLocal);
            middleNameTxt.setEnabled(!isReadOnly && isAddLocal);
            lastNameTxt.setEnabled(!isReadOnly && isAddLocal);
            businessNameTxt.setEnabled(!isReadOnly && isAddLocal);
            phoneNumberTxt.setEnabled(!isReadOnly && isAddLocal);
            emailAddressTxt.setEnabled(!isReadOnly && isAddLocal);
        } else {
            contactModel.setLocalEditable(true);//Set default local can be edited
            
            actionBarTxt.setText(getResources().getString(R.string.add_contact));
            deleteBtn.setVisibility(View.GONE);
            
            popuContactView.findViewById(R.id.contacts_select_type_layout).setEnabled(true);
            firstNameTxt.setEnabled(true);
            middleNameTxt.setEnabled(true);
            lastNameTxt.setEnabled(true);
            businessNameTxt.setEnabled(true);
            phoneNumberTxt.setEnabled(true);
            emailAddressTxt.setEnabled(true);
        }
        popuContactDialog.show();
    }
    
    private CustomDialog dialog;
    private String[] typeArray; 
    private int mSelectId = -1;
    /**
     * Reloads the type list from the RefContactTypeModel table on each call and preselects the
     * entry whose text matches the current type, ignoring case. For example, if the current text
     * is "owner" and the table holds "Agent" then "Owner", mSelectId becomes 1. Picking an item
     * writes its text back to contactTypeTxt.
     */
    public void showContactTypeDialog() {
        // Closes a type dialog left open by an earlier call before a new one is built.
        if (dialog != null) {
            dialog.dismiss();
        }

        List<RefContactTypeModel> modelList = new Select().from(
                RefContactTypeModel.class).execute();
        if (modelList != null) {
            typeArray = new String[modelList.size()];
            for (int i = 0; i < modelList.size(); i++) {
                RefContactTypeModel typeModel = modelList.get(i);
                typeArray[i] = typeModel.getText();
                
                if (contactTypeTxt.getText().toString().equalsIgnoreCase(typeArray[i])) {
                    mSelectId = i;
                }
            }
        }
        
        CustomDialog.Builder builder = new CustomDialog.Builder(mActivity);
        builder.setTitle(getString(R.string.search_selected_contacts_type));
        
        builder.setItems(typeArray, mSelectId, new DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface dialog, int which) {
                mSelectId = which;
                contactTypeTxt.setText(typeArray[mSelectId]);
                dialog.dismiss();
            }
        });
        dialog = builder.create();
        dialog.show();
    }
    
    /**
     * Does nothing in read-only mode or when the contact is not locally editable. Otherwise it
     * copies every field back into contactModel, sets the status and saves. It then marks
     * Constants.isContactChanged and reloads the list before notifying the listener.
     */
    public void finishAddOrEditContact() {
        if(!isReadOnly) {
            boolean isAddLocal = false;
            if(contactModel != null && contactModel.getLocalEditable() != null) {
                isAddLocal = contactModel.getLocalEditable();
            }
            
            if(isAddLocal) {
                contactModel.setRecordId_id(mRecordId);
                contactModel.setType_value(contactTypeTxt.getText().toString());
                contactModel.setFirstName(firstNameTxt.getText().toString());
                contactModel.setMiddleName(middleNameTxt.getText().toString());
                contactModel.setLastName(lastNameTxt.getText().toString());
                contactModel.setBusinessName(businessNameTxt.getText().toString());
                contactModel.setPhone1(phoneNumberTxt.getText().toString());
                contactModel.setEmail(emailAddressTxt.getText().toString());
                
                // A contact with no id is NewCreated. One with an id keeps NewCreated if it
                // already had that status, and becomes Modified otherwise, so editing a contact
                // that is still NewCreated does not turn it into Modified.
                if(contactModel.getId() != null) {
                    if(contactModel.getId() != null && contactModel.getEntityStatus() == AMEntityStatus.NewCreated) {
                        contactModel.setEntityStatus(AMEntityStatus.NewCreated);
                    }
                    else {
                        contactModel.setEntityStatus(AMEntityStatus.Modified);;
                    }
                }
                else {
                    contactModel.setEntityStatus(AMEntityStatus.NewCreated);
                }
                contactModel.save();
                Constants.isContactChanged = true;
                
                refreshAdapter();
                onEntityChanged(contactModel);
            }
        }
    }
    
    /**
     * A contact whose getId() is null but whose getMId() is not is removed from the table
     * outright. Any other contact is kept and marked Deleted, which the query in refreshAdapter
     * filters out. In both cases the change flag is set, the list is reloaded and the listener is
     * told.
     */
    public void deleteContact() {
        if(contactModel != null) {
            if(contactModel.getId() == null && contactModel.getMId() != null) {
                contactModel.delete();;
            }
            else {
                contactModel.setEntityStatus(AMEntityStatus.Deleted);
                contactModel.save();
            }
            
            Constants.isContactChanged = true;
            refreshAdapter();
            
            onEntityChanged(contactModel);
        }
    }

    public void setEntityChangedListener(AMEntityChangedListener entityChangedListener) {
        this.entityChangedListener = entityChangedListener;
    }

    /**
     * Rebuilds the groups and children from the database rather than editing the adapter in place.
     * Groups keep the order in which each type first appears in the query result, and each type
     * key collects its contacts in that same order. When mRecordId is null, nothing is loaded and
     * initData is not called.
     */
    private void refreshAdapter() {
        ArrayList<String> groups = new ArrayList<String>();
        HashMap<String, List<ContactModel>> childs = new HashMap<String, List<ContactModel>>();
        if(mRecordId != null) {
            List<ContactModel> contactsList = new Select().from(ContactModel.class)
                    .where("RecordId_id = ? and IFNULL(EntityStatus, '') <> ?", mRecordId, AMEntityStatus.Deleted)
                    .execute();
            if (contactsList != null && contactsList.size() > 0) {
                Iterator<ContactModel> it = contactsList.iterator();
                while (it.hasNext()) {
                    ContactModel cModel = it.next();
                    String cType = cModel.getType_value();

                    // Empty types get no group, and a type seen again is not added twice, so each
                    // group appears once.
                    if (!TextUtils.isEmpty(cType) && !groups.contains(cType)) {
                        groups.add(cType);
                    }

                    if (childs.containsKey(cType)) {
                        List<ContactModel> cList = childs.get(cType);
                        cList.add(cModel);
                    } else {
                        ArrayList<ContactModel> cList = new ArrayList<ContactModel>();
                        cList.add(cModel);
                        childs.put(cType, cList);
                    }
                }
            }
            initData(mRecordId, groups, childs);
        }
    }
}
