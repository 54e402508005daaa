/*
 * Abstract contact lookup callback receiving a SearchContactRequest, named addressRequest here.
 */
package com.cyderix.mobile.impl;

import com.cyderix.framework.model.SearchContactRequest;

public abstract class OnLookUpContactListener{

    public abstract void onLookUp(SearchContactRequest addressRequest);


}
