/*
 * Delivers contact search results as a HashMap from String lists to ContactModel lists.
 */
package com.cyderix.mobile.impl;

import com.cyderix.record.model.ContactModel;

import java.util.HashMap;
import java.util.List;

public abstract class OnSearchContactResultListener{

    public abstract void onSearchResult(HashMap<List<String>, List<ContactModel>> dataMap);

}
