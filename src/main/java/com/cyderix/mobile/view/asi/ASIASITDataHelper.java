/*
 * Static helpers that turn flat ASI/ASIT field and value lists into ordered groups for display.
 * Fields are bucketed by getGroup in a HashMap, each bucket is sorted by display order, and the
 * buckets are wrapped in group models. Those groups are ordered by the subgroup display order of
 * their first field. getAsiSubGroupValues then attaches values to those groups by matching group
 * name. Table values are bucketed by row id, and rows are ordered numerically.
 * getAllAsitGroupValues adds a group level above the rows and orders the groups with a
 * caller-supplied map. The results hold the input model objects themselves.
 */
package com.cyderix.mobile.view.asi;

import com.cyderix.framework.model.ASIFieldModel;
import com.cyderix.framework.model.ASIFieldValueModel;
import com.cyderix.framework.model.ASIGroupModel;
import com.cyderix.framework.model.ASITFieldValueModel;
import com.cyderix.framework.model.ASITGroupModel;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ASIASITDataHelper {

    /**
     * Groups ASI field definitions by group name. It returns one ASIGroupModel per distinct name,
     * with fields ordered by display order and groups ordered by subgroup display order. An empty
     * input gives an empty list.
     */
    public static List<ASIGroupModel> getAsiSubGroupFields(List<ASIFieldModel> asiFields) {

        // HashMap iteration order is arbitrary, so only the final sort fixes the group order.
        HashMap<String, List<ASIFieldModel>> groupFieldsMap = new HashMap<String, List<ASIFieldModel>>();

        for (ASIFieldModel asiFieldModel : asiFields) {

            List<ASIFieldModel> subGroupFields;
            String groupName = asiFieldModel.getGroup();

            // A null group name is a valid HashMap key, so fields with no group end up together in
            // one bucket.
            if (groupFieldsMap.containsKey(groupName)) {
                subGroupFields  = groupFieldsMap.get(groupName);
            } else {
                subGroupFields = new ArrayList<ASIFieldModel>();
                groupFieldsMap.put(groupName, subGroupFields);
            }

            // The bucket is re-sorted after every add. The comparator maps a null display order to
            // 0, and Collections.sort is stable, so equal orders keep insertion order. For
            // example, orders 3, null, 1 end as null(0), 1, 3.
            subGroupFields.add(asiFieldModel);//add fields to its subgroup

            //sort fields in the same subgroup according to its display order
            Collections.sort(subGroupFields, new Comparator<ASIFieldModel>() {
                @Override
                public int compare(ASIFieldModel lhs, ASIFieldModel rhs) {
                    int isGreater = 0;
                    int asiField1Order = lhs.getDisplayOrder()!=null?lhs.getDisplayOrder():0;
                    int asiField2Order = rhs.getDisplayOrder()!=null?rhs.getDisplayOrder():0;
                    if (asiField1Order > asiField2Order) {
                        isGreater = 1;
                    } else if (asiField1Order < asiField2Order) {
                        isGreater = -1;
                    }
                    return isGreater;
                }
            });
        }

        // Every bucket received at least one field, so get(0) in the comparator below always finds
        // an element.
        List<ASIGroupModel> asiGroupList = new ArrayList<>();
        for(List<ASIFieldModel> groupFields : groupFieldsMap.values()){
            ASIGroupModel asiGroupModel = new ASIGroupModel();
            asiGroupModel.setAsiSubGroupFields(groupFields);
            asiGroupList.add(asiGroupModel);
        }

        //sort subgroups according to its subgroup display order
        Collections.sort(asiGroupList, new Comparator<ASIGroupModel>() {
            @Override
            public int compare(ASIGroupModel lhs, ASIGroupModel rhs) {
                int isGreater = 0;
                // A group's order comes only from its first field after the field sort, which is
                // the field with the lowest display order. Other fields' subgroup orders are
                // ignored, and null counts as 0.
                int lhsSubGropuOrder =  lhs.getAsiSubGroupFields().get(0).getSubgroupDisplayOrder()!=null?lhs.getAsiSubGroupFields().get(0).getSubgroupDisplayOrder():0;
                int rhsSubGropuOrder =  rhs.getAsiSubGroupFields().get(0).getSubgroupDisplayOrder()!=null?rhs.getAsiSubGroupFields().get(0).getSubgroupDisplayOrder():0;
                if (lhsSubGropuOrder > rhsSubGropuOrder) {
                    isGreater = 1;
                } else if (lhsSubGropuOrder < rhsSubGropuOrder) {
                    isGreater = -1;
                }
                return isGreater;
            }
        });

        return asiGroupList;
    }

    /**
     * Fills the value list of each group passed in, matching on group name, and returns the same
     * list object it was given.
     */
    public static List<ASIGroupModel> getAsiSubGroupValues(List<ASIGroupModel> asiGroupList, List<ASIFieldValueModel> asiValues) {

        HashMap<String, List<ASIFieldValueModel>> groupValuesMap = new HashMap<String, List<ASIFieldValueModel>>();

        // Values are bucketed in arrival order and are not sorted here.
        for (ASIFieldValueModel asiValueModel : asiValues) {


            List<ASIFieldValueModel> subGroupValues;
            String groupName = asiValueModel.getGroup();

            if (groupValuesMap.containsKey(groupName)) {
                subGroupValues = groupValuesMap.get(groupName);
            } else {
                subGroupValues = new ArrayList<ASIFieldValueModel>();
                groupValuesMap.put(groupName, subGroupValues);
            }

            subGroupValues.add(asiValueModel);
        }

        // A group with no matching values keeps whatever values it already had. Values whose group
        // name matches no group are dropped.
        for(int i=0; i<asiGroupList.size(); i++){
            if(asiGroupList.get(i)!=null && asiGroupList.get(i).getAsiSubGroupFields()!=null){
                // The group name is read from the first field. Groups built by
                // getAsiSubGroupFields are never empty, but an empty field list here would throw.
                String subGroupName = asiGroupList.get(i).getAsiSubGroupFields().get(0).getGroup();

                if(groupValuesMap.containsKey(subGroupName)){
                    List<ASIFieldValueModel> groupValues = groupValuesMap.get(subGroupName);
                    asiGroupList.get(i).setAsiSubGroupValues(groupValues);
                }
            }
        }

        return asiGroupList;
    }

    /**
     * Same grouping and ordering as getAsiSubGroupFields, but it produces ASITGroupModel objects
     * for table fields.
     */
    public static List<ASITGroupModel> getAsitRowFields(List<ASIFieldModel> asitFields){

        HashMap<String, List<ASIFieldModel>> groupFieldsMap = new HashMap<String, List<ASIFieldModel>>();


        for (ASIFieldModel asitFieldModel : asitFields) {

            List<ASIFieldModel> subGroupFields;
            String groupName = asitFieldModel.getGroup();

            if (groupFieldsMap.containsKey(groupName)) {
                subGroupFields  = groupFieldsMap.get(groupName);
            } else {
                subGroupFields = new ArrayList<ASIFieldModel>();
                groupFieldsMap.put(groupName, subGroupFields);
            }

            subGroupFields.add(asitFieldModel);

            //sort fields in the same subgroup according to its display order
            Collections.sort(subGroupFields, new Comparator<ASIFieldModel>() {
                @Override
                public int compare(ASIFieldModel lhs, ASIFieldModel rhs) {
                    int isGreater = 0;
                    int asiField1Order = lhs.getDisplayOrder()!=null?lhs.getDisplayOrder():0;
                    int asiField2Order = rhs.getDisplayOrder()!=null?rhs.getDisplayOrder():0;
                    if (asiField1Order > asiField2Order) {
                        isGreater = 1;
                    } else if (asiField1Order < asiField2Order) {
                        isGreater = -1;
                    }
                    return isGreater;
                }
            });
        }

        List<ASITGroupModel> asitGroupList = new ArrayList<ASITGroupModel>();
        for(List<ASIFieldModel> groupFields : groupFieldsMap.values()){
            ASITGroupModel asitGroupModel = new ASITGroupModel();

            asitGroupModel.setAsitSubGroupFields(groupFields);
            asitGroupList.add(asitGroupModel);
        }

        //sort subgroups according to its subgroup display order
        Collections.sort(asitGroupList, new Comparator<ASITGroupModel>() {
            @Override
            public int compare(ASITGroupModel lhs, ASITGroupModel rhs) {
                int isGreater = 0;
                int lhsSubGropuOrder =  lhs.getAsitSubGroupFields().get(0).getSubgroupDisplayOrder()!=null?lhs.getAsitSubGroupFields().get(0).getSubgroupDisplayOrder():0;
                int rhsSubGropuOrder =  rhs.getAsitSubGroupFields().get(0).getSubgroupDisplayOrder()!=null?rhs.getAsitSubGroupFields().get(0).getSubgroupDisplayOrder():0;
                if (lhsSubGropuOrder > rhsSubGropuOrder) {
                    isGreater = 1;
                } else if (lhsSubGropuOrder < rhsSubGropuOrder) {
                    isGreater = -1;
                }
                return isGreater;
            }
        });

        return asitGroupList;
    }

    /**
     * Splits table values into rows by row id, ignoring group, and orders the rows by numeric row
     * id. Each inner list is one row's values in arrival order.
     */
    public static List<List<ASITFieldValueModel>> getAsitSubGroupValues(List<ASITFieldValueModel> asitValues) {

        HashMap<String, List<ASITFieldValueModel>> subGroupValuesMap = new HashMap<String, List<ASITFieldValueModel>>();

        for (ASITFieldValueModel asitValueModel : asitValues) {

            List<ASITFieldValueModel> subGroupRowValues;
            // A null row id is a valid key, so all values without a row id form one row, which
            // then sorts as row "0".
            String rowIndexStr = asitValueModel.getRowId();

            if (subGroupValuesMap.containsKey(rowIndexStr)) {
                subGroupRowValues = subGroupValuesMap.get(rowIndexStr);
            } else {
                subGroupRowValues = new ArrayList<ASITFieldValueModel>();
                subGroupValuesMap.put(rowIndexStr, subGroupRowValues);
            }

            subGroupRowValues.add(asitValueModel);
        }

        // The entries are copied out only to collect the row lists; their order is arbitrary until
        // the sort below.
        List<Map.Entry<String, List<ASITFieldValueModel>>> asitRowValuesEntries = new ArrayList<Map.Entry<String, List<ASITFieldValueModel>>>(subGroupValuesMap.entrySet());
        List<List<ASITFieldValueModel>> subGroupValues = new ArrayList<List<ASITFieldValueModel>>();
        for (Map.Entry<String, List<ASITFieldValueModel>> asitRowsEntry : asitRowValuesEntries) {

            subGroupValues.add(asitRowsEntry.getValue());
        }

        //sort the subgroup values according to row order
        Collections.sort(subGroupValues, new Comparator<List<ASITFieldValueModel>>() {
            @Override
            public int compare(List<ASITFieldValueModel> lhs, List<ASITFieldValueModel> rhs) {

                ASITFieldValueModel lhsFirstValue = lhs.get(0);
                // Row ids are parsed as integers, so a non-numeric id throws
                // NumberFormatException. Numeric parsing puts "2" before "10", where string
                // comparison would put "10" first.
                String lhsRowId = lhsFirstValue.getRowId()!=null?lhsFirstValue.getRowId():"0";
                ASITFieldValueModel rhsFirstValue = rhs.get(0);
                String rhsRowId = rhsFirstValue.getRowId()!=null?rhsFirstValue.getRowId():"0";

                int isGreater = 0;
                int lhsOrderNbr = Integer.parseInt(lhsRowId);
                int rhsOrderNbr = Integer.parseInt(rhsRowId);
                if (lhsOrderNbr > rhsOrderNbr) {
                    isGreater = 1;
                } else if (lhsOrderNbr < rhsOrderNbr) {
                    isGreater = -1;
                }
                return isGreater;
            }
        });

        return subGroupValues;
    }

    /**
     * Builds a two-level index, group name to row id to values, and returns groups of rows of
     * values. Rows are sorted by numeric row id inside each group, and groups are sorted by
     * subgroupOrderMap. Because row ids are grouped within each group, the same id in two groups
     * gives two separate rows.
     */
    public static List<List<List<ASITFieldValueModel>>> getAllAsitGroupValues(List<ASITFieldValueModel> asitValues, final HashMap<String, Integer> subGroupOrderMap) {

        HashMap<String, HashMap<String, List<ASITFieldValueModel>>> groupValuesMap = new HashMap<String, HashMap<String, List<ASITFieldValueModel>>>();

        for (ASITFieldValueModel asitValueModel : asitValues) {

            HashMap<String, List<ASITFieldValueModel>> subGroupValuesMap;
            String groupName = asitValueModel.getGroup();

            if (groupValuesMap.containsKey(groupName)) {
                subGroupValuesMap  = groupValuesMap.get(groupName);
            } else {
                subGroupValuesMap = new HashMap<String, List<ASITFieldValueModel>>();
                groupValuesMap.put(groupName, subGroupValuesMap);
            }

            List<ASITFieldValueModel> subGroupRowValues;
            String rowIndexStr = asitValueModel.getRowId();

            // The inner map is per group, so this lookup only merges values that share both group
            // and row id.
            if (subGroupValuesMap.containsKey(rowIndexStr)) {
                subGroupRowValues = subGroupValuesMap.get(rowIndexStr);
            } else {
                subGroupRowValues = new ArrayList<ASITFieldValueModel>();
                subGroupValuesMap.put(rowIndexStr, subGroupRowValues);
            }

            subGroupRowValues.add(asitValueModel);
        }

        List<Map.Entry<String, HashMap<String, List<ASITFieldValueModel>>>> asitSubGroupEntries = new ArrayList<Map.Entry<String, HashMap<String, List<ASITFieldValueModel>>>>(groupValuesMap.entrySet());
        List<List<List<ASITFieldValueModel>>>  groupValues = new ArrayList<List<List<ASITFieldValueModel>>>();
        for(Map.Entry<String, HashMap<String, List<ASITFieldValueModel>>> asitSubGroupRowsEntry : asitSubGroupEntries){

            List<Map.Entry<String, List<ASITFieldValueModel>>> asitRowValuesEntries = new ArrayList<Map.Entry<String, List<ASITFieldValueModel>>>((asitSubGroupRowsEntry.getValue()).entrySet());
            List<List<ASITFieldValueModel>> subGroupValues = new ArrayList<List<ASITFieldValueModel>>();
            for(Map.Entry<String, List<ASITFieldValueModel>> asitRowsEntry : asitRowValuesEntries){

                subGroupValues.add(asitRowsEntry.getValue());
            }

            //sort the subgroup values according to row order
            Collections.sort(subGroupValues, new Comparator<List<ASITFieldValueModel>>() {
                @Override
                public int compare(List<ASITFieldValueModel> lhs, List<ASITFieldValueModel> rhs) {

                    ASITFieldValueModel lhsFirstValue = lhs.get(0);
                    // A null row id is read as "0", and a non-numeric id makes Integer.parseInt
                    // throw.
                    String lhsRowId = lhsFirstValue.getRowId()!=null?lhsFirstValue.getRowId():"0";
                    ASITFieldValueModel rhsFirstValue = rhs.get(0);
                    String rhsRowId = rhsFirstValue.getRowId()!=null?rhsFirstValue.getRowId():"0";

                    int isGreater = 0;
                    int lhsOrderNbr = Integer.parseInt(lhsRowId);
                    int rhsOrderNbr = Integer.parseInt(rhsRowId);
                    if (lhsOrderNbr > rhsOrderNbr) {
                        isGreater = 1;
                    } else if (lhsOrderNbr < rhsOrderNbr) {
                        isGreater = -1;
                    }
                    return isGreater;
                }
            });

            // Each added group has at least one row and each row at least one value, which is what
            // the comparator below relies on.
            groupValues.add(subGroupValues);

        }

        //sort the group values according to subgroup order
        Collections.sort(groupValues, new Comparator<List<List<ASITFieldValueModel>>>() {
            @Override
            public int compare(List<List<ASITFieldValueModel>> lhs, List<List<ASITFieldValueModel>> rhs) {
                // The group name is taken from the first value of the first row, since every value
                // in a group shares that name.
                ASITFieldValueModel lhsFirstValue = lhs.get(0).get(0);
                String lhrSubGroupName = lhsFirstValue.getGroup();
                ASITFieldValueModel rhsFirstValue = rhs.get(0).get(0);
                String rhrSubGroupName = rhsFirstValue.getGroup();
                int isGreater = 0;
                // The map value is unboxed, so any group name missing from subGroupOrderMap makes
                // the sort throw NullPointerException. The caller must supply an order for every
                // group present, for example {"A":2,"B":1} puts group B first.
                int lhsSubGropuOrder = subGroupOrderMap.get(lhrSubGroupName);
                int rhsSubGropuOrder = subGroupOrderMap.get(rhrSubGroupName);
                if (lhsSubGropuOrder > rhsSubGropuOrder) {
                    isGreater = 1;
                } else if (lhsSubGropuOrder < rhsSubGropuOrder) {
                    isGreater = -1;
                }
                return isGreater;
            }
        });

        return groupValues;
    }

}
