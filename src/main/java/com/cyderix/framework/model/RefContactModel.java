package com.cyderix.framework.model;

import com.cyderix.record.model.ContactModel;
import com.cyderix.sqlite.annotation.Table;

/**
 * A reference contact found by /v4/search/contacts. It carries ContactModel's fields under
 * ContactModel's column names; SearchContactsResultAdapter copies it into a record's ContactModel.
 */
@Table(name = "RefContactModel")
public class RefContactModel extends ContactModel {
}
