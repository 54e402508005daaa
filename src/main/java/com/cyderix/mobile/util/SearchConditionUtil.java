/*
 * Copies the filled-in fields of a SearchFormInfo into a search request, with one method for
 * inspection searches and one for record searches. Both read the six address parts and build an
 * AddressModel only when at least one part is non-empty. They then copy the record ID, assignee,
 * parcel and date fields, each only where the form has a value. Nothing is returned: the passed
 * request is changed in place, fields left blank on the form keep whatever the request already
 * held, and a null form leaves the request untouched.
 */
package com.cyderix.mobile.util;

import android.content.Context;
import android.text.TextUtils;

import com.cyderix.framework.model.AddressModel;
import com.cyderix.framework.model.ParcelModel;
import com.cyderix.inspection.model.InspectionSearchRequest;
import com.cyderix.inspection.model.RecordTypeModel;
import com.cyderix.record.model.RecordSearchRequest;
import com.cyderix.record.model.RefRecordTypeModel;

import java.util.ArrayList;
import java.util.List;

/**
 * a util class to perform set search condition for record and inspection.
 */
public class SearchConditionUtil {
	/**
	 * set inspections search condition
	 *
	 * @param context the context which calls this method.
	 * @param searchFormInfo the search form info which contains a series of inspection-search-used fields
	 * @param searchInspectionRequest the inspection search condition model.
	 */
	public static void setSearchInspectionCondition(Context context, SearchFormInfo searchFormInfo, InspectionSearchRequest searchInspectionRequest) {
		if (searchFormInfo != null) {
			// Each flag records whether the matching form value passed Utils.isNotEmpty, so blank
			// parts become null in the AddressModel below instead of being passed on as they are.
			boolean isHasValue = false, isHasStreet = false, isHasDirection = false, isHasCity = false, isHasState = false, isHasPostal = false;
			String houseNumber = searchFormInfo.getHouseNumber();
			String streetName = searchFormInfo.getStreetName();
			String directionValue = searchFormInfo.getStreetDirection();
			String cityValue = searchFormInfo.getCity();
			String stateValue = searchFormInfo.getState();
			String postalValue = searchFormInfo.getZipCode();

			if (Utils.isNotEmpty(houseNumber)) {
				isHasValue = true;
			}
			if (Utils.isNotEmpty(streetName)) {
				isHasStreet = true;
			}
			if (Utils.isNotEmpty(directionValue)) {
				isHasDirection = true;
			}
			if (Utils.isNotEmpty(cityValue)) {
				isHasCity = true;
			}
			if (Utils.isNotEmpty(stateValue)) {
				isHasState = true;
			}
			if (Utils.isNotEmpty(postalValue)) {
				isHasPostal = true;
			}
			
			// The address is attached only when some part is set; with every part blank the
			// request's address stays as it was rather than being replaced by a model whose fields
			// are all null.
			if (isHasValue || isHasStreet || isHasDirection || isHasCity || isHasState || isHasPostal) {
				AddressModel addressModel = new AddressModel();
				addressModel.setStreetStart(isHasValue ? houseNumber : null);
				addressModel.setStreetName(isHasStreet ? streetName : null);
				addressModel.setDirection_value(isHasDirection ? directionValue : null);
				addressModel.setCity(isHasCity ? cityValue : null);
				addressModel.setState_value(isHasState ? stateValue : null);
				addressModel.setPostalCode(isHasPostal ? postalValue : null);
				searchInspectionRequest.setAddress(addressModel);
			}

			// A null or empty type list falls back to a single RecordTypeModel whose group is the
			// form's module, so the request always gets at least one record type; a form with a
			// module and no types picked sends a one-entry list holding just that group.
			List<RecordTypeModel> recordTypeList = searchFormInfo.getInspectionTypeDisplay();
			if (recordTypeList == null || recordTypeList.size() == 0) {
				RecordTypeModel recordTypeModel = new RecordTypeModel();
				recordTypeModel.setGroup(searchFormInfo.getModule());
				List<RecordTypeModel> modulRecordType = new ArrayList<RecordTypeModel>();
				modulRecordType.add(recordTypeModel);
				searchInspectionRequest.setRecordTypes(modulRecordType);
			} else {
				searchInspectionRequest.setRecordTypes(recordTypeList);
			}
			String recordId = searchFormInfo.getRecordID();
			// Only the exact empty string is skipped; inspections take the value as a custom ID
			// with no length check, unlike the record search.
			if (!"".equals(recordId)) {
				searchInspectionRequest.setRecordId_customId(recordId);
			}
			// The user ID becomes the inspector filter only when the assign flag is exactly "Y"
			// and an ID is present; any other flag value, including lowercase "y", leaves the
			// inspector unset.
			if ("Y".equals(searchFormInfo.getAssignTo()) && Utils.isNotEmpty(searchFormInfo.getUserId())) {
				searchInspectionRequest.setInspectorId(searchFormInfo.getUserId());
			}
			String parcleNumber = searchFormInfo.getParcelNumber();
			if (Utils.isNotEmpty(parcleNumber)) {
				ParcelModel parcelModel = new ParcelModel();
				parcelModel.setParcelNumber(searchFormInfo.getParcelNumber());
				searchInspectionRequest.setParcel(parcelModel);
			}
			// The form's open-date bounds map onto the inspection schedule dates, each set on its
			// own, so a one-sided range is kept as such.
			if (searchFormInfo.getOpenDateFrom() != null) {
				searchInspectionRequest.setScheduleDateFrom(searchFormInfo.getOpenDateFrom());
			}
			if (searchFormInfo.getOpenDateTo() != null) {
				searchInspectionRequest.setScheduleDateTo(searchFormInfo.getOpenDateTo());
			}
			// Status text and value are copied separately, each only when non-empty; the record
			// search has no status step.
			if (!TextUtils.isEmpty(searchFormInfo.getStatus_text())) {
				searchInspectionRequest.setStatus_text(searchFormInfo.getStatus_text());
			}
			if (!TextUtils.isEmpty(searchFormInfo.getStatus_value())) {
				searchInspectionRequest.setStatus_value(searchFormInfo.getStatus_value());
			}
		}
	}

	/**
	 * set record search condition
	 *
	 * @param context the context which calls this method.
	 * @param searchFormInfo the search form info which contains a series of record-search-used fields
	 * @param searchRecordRequest the record search condition model.
	 */
	public static void setSearchRecordCondition(Context context, SearchFormInfo searchFormInfo, RecordSearchRequest searchRecordRequest) {
		if (searchFormInfo != null) {
			boolean isHasValue = false, isHasStreet = false, isHasDirection = false, isHasCity = false, isHasState = false, isHasPostal = false;
			String houseNumber = searchFormInfo.getHouseNumber();
			String streetName = searchFormInfo.getStreetName();
			String directionValue = searchFormInfo.getStreetDirection();
			String cityValue = searchFormInfo.getCity();
			String stateValue = searchFormInfo.getState();
			String postalValue = searchFormInfo.getZipCode();
			
			if (Utils.isNotEmpty(houseNumber)) {
				isHasValue = true;
			}
			if (Utils.isNotEmpty(streetName)) {
				isHasStreet = true;
			}
			if (Utils.isNotEmpty(directionValue)) {
				isHasDirection = true;
			}
			if (Utils.isNotEmpty(cityValue)) {
				isHasCity = true;
			}
			if (Utils.isNotEmpty(stateValue)) {
				isHasState = true;
			}
			if (Utils.isNotEmpty( postalValue)) {
				isHasPostal = true;
			}
			
			if (isHasValue || isHasStreet || isHasDirection || isHasCity || isHasState || isHasPostal) {
				AddressModel addressModel = new AddressModel();
				addressModel.setStreetStart(isHasValue ? houseNumber : null);
				addressModel.setStreetName(isHasStreet ? streetName : null);
				addressModel.setDirection_value(isHasDirection ? directionValue : null);
				addressModel.setCity(isHasCity ? cityValue : null);
				addressModel.setState_value(isHasState ? stateValue : null);
				addressModel.setPostalCode(isHasPostal ? postalValue : null);
				searchRecordRequest.setAddress(addressModel);
			}
			String recordId = searchFormInfo.getRecordID();
			if (!"".equals(recordId)) {
				// IDs shorter than 15 characters go in as custom IDs and longer ones as plain IDs:
				// "PERMIT-2291" (11 characters) reaches setCustomId, while a 15-character value
				// reaches setId.
				if (recordId.length() < 15) {
					searchRecordRequest.setCustomId(recordId);
				} else {
					searchRecordRequest.setId(recordId);
				}
			}

			List<RefRecordTypeModel> recordTypeList = searchFormInfo.getRecordTypeDisplay();

			// Types are set only when some were picked; there is no module-based fallback here,
			// since the module is sent as its own field just below.
			if (recordTypeList!=null&&recordTypeList.size()>0) {
				searchRecordRequest.setTypes(recordTypeList);
			}
			searchRecordRequest.setModule(searchFormInfo.getModule());
			// Record class is fixed to "COMPLETE" for every record search, whatever the form
			// holds.
			searchRecordRequest.setRecordClass("COMPLETE");

			// Same rule as the inspection search (flag exactly "Y" plus a non-empty user ID),
			// applied to the assigned-user filter.
			if ("Y".equals(searchFormInfo.getAssignTo()) && Utils.isNotEmpty(searchFormInfo.getUserId())) {
				searchRecordRequest.setAssignedUser(searchFormInfo.getUserId());
			}
			String parcleNumber = searchFormInfo.getParcelNumber();
			if (Utils.isNotEmpty(parcleNumber)) {
				ParcelModel parcelModel = new ParcelModel();
				parcelModel.setParcelNumber(searchFormInfo.getParcelNumber());
				searchRecordRequest.setParcel(parcelModel);
			}
			// Here the open-date range maps to the record's opened dates instead of schedule
			// dates.
			if (searchFormInfo.getOpenDateFrom() != null) {
				searchRecordRequest.setOpenedDateFrom(searchFormInfo.getOpenDateFrom());
			}
			if (searchFormInfo.getOpenDateTo() != null) {
				searchRecordRequest.setOpenedDateTo(searchFormInfo.getOpenDateTo());
			}
		}

	}
}
