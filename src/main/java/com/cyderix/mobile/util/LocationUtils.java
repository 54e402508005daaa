/*
 * Resolves RecordLocationModel rows for records or inspections, matching on the record id stored
 * in the location's Id column. Each method first reads the local database one id at a time and
 * collects the ids with no stored location into a set. It then sends all missing ids in one
 * LocationRequest over HTTP, matches the downloaded items back to the inputs by id, and saves them
 * locally when isSave is true. The map-returning methods wait for the download. The methods that
 * take a caller's map return at once and fill that map inside the async callback. The preview
 * helpers load their inputs from rows marked AMDataFrom.Preview and pass isSave as false.
 */
package com.cyderix.mobile.util;

import android.text.TextUtils;

import com.cyderix.framework.model.AMDataFrom;
import com.cyderix.framework.model.InspectionModel;
import com.cyderix.framework.persistence.AMAsyncEntityListActionDelegate;
import com.cyderix.framework.persistence.AMDataIncrementalResponse;
import com.cyderix.framework.persistence.AMStrategy;
import com.cyderix.record.action.RecordAction;
import com.cyderix.record.model.LocationRequest;
import com.cyderix.record.model.RecordLocationModel;
import com.cyderix.record.model.RecordModel;
import com.cyderix.sqlite.framework.query.Select;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class LocationUtils {

    /**
     * Blocking lookup that returns a new map from each input record to its location. Records with
     * an empty id are left out, and a null list gives an empty map. Example: ids A, A, B, where
     * only A is stored locally. The first A is mapped from the database, the second A is skipped,
     * and B is requested. If the response holds B, record B is mapped, and the location is saved
     * when isSave is true.
     */
    public static Map<RecordModel, RecordLocationModel> getRecordLocationsByRecords(final List<RecordModel> records, final boolean isSave) {
        Map<RecordModel, RecordLocationModel> locations = new HashMap<>();
        if (records != null) {
            // nonRepetitiveIds limits the database reads to one per id.
            Set<String> nonRepetitiveIds = new HashSet<>();
            Set<String> noAddressRecordIds = new HashSet<>();
            for (RecordModel record : records) {
                if (TextUtils.isEmpty(record.getId())) {
                    continue;
                }

                // Ignore repetitive id
                if (nonRepetitiveIds.contains(record.getId())) {
                    continue;
                }

                RecordLocationModel location = new Select().from(RecordLocationModel.class).where("Id = ?", record.getId()).executeSingle();
                if (location != null) {
                    locations.put(record, location);
                } else {
                    noAddressRecordIds.add(record.getId());
                }
                // The id is marked after the lookup whether or not it hit, so a later record with
                // the same id is skipped either way.
                nonRepetitiveIds.add(record.getId());
            }

            // Download Address Model
            if (!noAddressRecordIds.isEmpty()) {
                List<String> ids = new ArrayList<>(noAddressRecordIds);
                LocationRequest locationRequest = new LocationRequest();
                locationRequest.setIds(ids);
                try {
                    // Synchronous HTTP call. Any exception here is printed, and the method then
                    // returns only the entries found locally.
                    AMDataIncrementalResponse<RecordLocationModel> response = new RecordAction().searchRecordLocations(
                            new AMStrategy(AMStrategy.AMAccessStrategy.Http), locationRequest);
                    // A null result leaves the map as it was after the local pass.
                    if (response.getResult() != null) {
                        List<RecordLocationModel> recordLocations = response.getResult();
                        // This second scan has no duplicate check, so every record whose id
                        // matches a downloaded item gets an entry. The break stops at the first
                        // location with that id.
                        for (RecordModel record : records) {
                            for (RecordLocationModel item : recordLocations) {
                                if (record.getId() != null && record.getId().equals(item.getId())) {
                                    locations.put(record, item);
                                    if (isSave) {
                                        // Saving happens once per matching record, so one
                                        // downloaded item shared by two records is saved twice.
                                        item.save();
                                    }
                                    break;
                                }
                            }
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
        return locations;
    }

    /**
     * Async variant. Local hits go into a private map and are copied into inspectionLocations in a
     * single step. That copy happens right away when nothing is missing, or inside onCompleted
     * after the download. As a result, the caller's map may still be empty when this method
     * returns. With a null records list, the caller's map is never touched.
     */
    public static void getInspectionLocationsByRecords(final List<RecordModel> records, final boolean isSave, final Map<RecordModel, RecordLocationModel> inspectionLocations) {
        Map<RecordModel, RecordLocationModel> locations = new HashMap<>();
        if (records != null) {
            Set<String> nonRepetitiveIds = new HashSet<>();
            Set<String> noAddressRecordIds = new HashSet<>();
            for (RecordModel record : records) {
                if (TextUtils.isEmpty(record.getId())) {
                    continue;
                }

                // Ignore repetitive id
                if (nonRepetitiveIds.contains(record.getId())) {
                    continue;
                }

                RecordLocationModel location = new Select().from(RecordLocationModel.class).where("Id = ?", record.getId()).executeSingle();
                if (location != null) {
                    locations.put(record, location);
                } else {
                    noAddressRecordIds.add(record.getId());
                }
                nonRepetitiveIds.add(record.getId());
            }

            // Download Address Model
            if (!noAddressRecordIds.isEmpty()) {
                List<String> ids = new ArrayList<>(noAddressRecordIds);
                LocationRequest locationRequest = new LocationRequest();
                locationRequest.setIds(ids);
                // The callback adds the downloaded items to the same local locations map built
                // above, then hands the combined result to the caller's map.
                new RecordAction().searchRecordLocationsAsync(null,
                        new AMAsyncEntityListActionDelegate<RecordLocationModel>() {
                            public void onCompleted(AMDataIncrementalResponse<RecordLocationModel> response) {
                                // A null result is treated as an empty list, so the local hits are
                                // still published.
                                List<RecordLocationModel> recordLocations = response.getResult() != null ? response.getResult() : new ArrayList<RecordLocationModel>();
                                for (RecordModel record : records) {
                                    for (RecordLocationModel item : recordLocations) {
                                        if (record.getId() != null && record.getId().equals(item.getId())) {
                                            locations.put(record, item);
                                            if (isSave) {
                                                item.save();
                                            }
                                            break;
                                        }
                                    }
                                }
                                // Both local and downloaded entries reach the caller here, in one
                                // putAll.
                                inspectionLocations.putAll(locations);
                            }

                            // On failure nothing is published, so even the local hits found before
                            // the request are not copied to inspectionLocations.
                            public void onFailure(Throwable throwable) {
                            }
                        },
                        new AMStrategy(AMStrategy.AMAccessStrategy.Http), locationRequest);
            } else {
                // Nothing needs downloading, so the local hits are published before the method
                // returns.
                inspectionLocations.putAll(locations);
            }
        }
    }

    /**
     * Same flow as the method above, but results go into a shared map keyed by record id, with
     * each value being the record–location entry. All writes hold the lock on recordLocationsMap,
     * so several calls can feed one map; readers need the same lock to see a consistent state. A
     * later write with the same record id replaces the earlier entry.
     */
    public static void getRecordLocationsByRecords(final List<RecordModel> records, final boolean isSave, final Map<String, Map.Entry<RecordModel, RecordLocationModel>> recordLocationsMap) {
        Map<RecordModel, RecordLocationModel> locations = new HashMap<>();
        if (records != null) {
            Set<String> nonRepetitiveIds = new HashSet<>();
            Set<String> noAddressRecordIds = new HashSet<>();
            for (RecordModel record : records) {
                if (TextUtils.isEmpty(record.getId())) {
                    continue;
                }

                // Ignore repetitive id
                if (nonRepetitiveIds.contains(record.getId())) {
                    continue;
                }

                RecordLocationModel location = new Select().from(RecordLocationModel.class).where("Id = ?", record.getId()).executeSingle();
                if (location != null) {
                    locations.put(record, location);
                } else {
                    noAddressRecordIds.add(record.getId());
                }
                nonRepetitiveIds.add(record.getId());
            }

            // Download Address Model
            if (!noAddressRecordIds.isEmpty()) {
                List<String> ids = new ArrayList<>(noAddressRecordIds);
                LocationRequest locationRequest = new LocationRequest();
                locationRequest.setIds(ids);
                new RecordAction().searchRecordLocationsAsync(null,
                        new AMAsyncEntityListActionDelegate<RecordLocationModel>() {
                            public void onCompleted(AMDataIncrementalResponse<RecordLocationModel> response) {
                                List<RecordLocationModel> recordLocations = response.getResult() != null ? response.getResult() : new ArrayList<RecordLocationModel>();
                                for (RecordModel record : records) {
                                    for (RecordLocationModel item : recordLocations) {
                                        if (record.getId() != null && record.getId().equals(item.getId())) {
                                            locations.put(record, item);
                                            if (isSave) {
                                                item.save();
                                            }
                                            break;
                                        }
                                    }
                                }
                                // The key is the record's id, so two record objects with the same
                                // id collapse into one entry here.
                                synchronized (recordLocationsMap) {
                                    for (Map.Entry<RecordModel, RecordLocationModel> entry : locations.entrySet()) {
                                        recordLocationsMap.put(entry.getKey().getId(), entry);
                                    }
                                }
                            }

                            // Failure publishes nothing, including the local hits.
                            public void onFailure(Throwable throwable) {
                            }
                        },
                        new AMStrategy(AMStrategy.AMAccessStrategy.Http), locationRequest);
            } else {
                // No download is needed, so the local hits are published under the same lock
                // before the method returns.
                synchronized (recordLocationsMap) {
                    for (Map.Entry<RecordModel, RecordLocationModel> entry : locations.entrySet()) {
                        recordLocationsMap.put(entry.getKey().getId(), entry);
                    }
                }
            }
        }
    }

    /**
     * Blocking lookup keyed by inspection, using each inspection's RecordId_id as the location id.
     * There is no duplicate check: inspections of the same record each trigger their own database
     * read and each get an entry. The request set still sends each missing record id only once.
     * Example: inspections I1 and I2 on record R with no local row send ids [R], and both map to
     * the downloaded location R.
     */
    public static Map<InspectionModel, RecordLocationModel> getRecordLocationsByInspections(final List<InspectionModel> inspections, final boolean isSave) {
        Map<InspectionModel, RecordLocationModel> locations = new HashMap<>();
        if (inspections != null) {
            Set<String> noAddressRecordIds = new HashSet<>();
            for (InspectionModel inspection : inspections) {
                String recordId = inspection.getRecordId_id();
                if (TextUtils.isEmpty(recordId)) {
                    continue;
                }

                RecordLocationModel location = new Select().from(RecordLocationModel.class).where("Id = ?", recordId).executeSingle();
                if (location != null) {
                    locations.put(inspection, location);
                } else {
                    noAddressRecordIds.add(recordId);
                }
            }

            // Download Address Model
            if (!noAddressRecordIds.isEmpty()) {
                List<String> ids = new ArrayList<>(noAddressRecordIds);
                LocationRequest locationRequest = new LocationRequest();
                locationRequest.setIds(ids);
                try {
                    // Exceptions from the HTTP call are printed, and the map then holds only the
                    // local hits.
                    AMDataIncrementalResponse<RecordLocationModel> response = new RecordAction().searchRecordLocations(
                            new AMStrategy(AMStrategy.AMAccessStrategy.Http), locationRequest);
                    if (response.getResult() != null) {
                        List<RecordLocationModel> recordLocations = response.getResult();
                        for (InspectionModel inspection : inspections) {
                            for (RecordLocationModel item : recordLocations) {
                                if (inspection.getRecordId_id() != null && inspection.getRecordId_id().equals(item.getId())) {
                                    locations.put(inspection, item);
                                    if (isSave) {
                                        // With isSave true, an item matched by several inspections
                                        // is saved once per inspection.
                                        item.save();
                                    }
                                    break;
                                }
                            }
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
        return locations;
    }

    /**
     * Search all locations of Record(from local db) when user is in Search Preview page.
     * @return locations.
     */
    public static Map<InspectionModel, RecordLocationModel> getPreviewSearchInspectionLocation() {
        // Only inspections marked AMDataFrom.Preview are used, and downloaded locations are not
        // saved because isSave is false.
        Map<InspectionModel, RecordLocationModel> inspectionLocations = new HashMap<>();
        List<InspectionModel> inspections = new Select().from(InspectionModel.class).where("AmDataFrom=?", AMDataFrom.Preview).execute();
        inspectionLocations.putAll(getRecordLocationsByInspections(inspections, false));
        return inspectionLocations;
    }

    /**
     * Search all locations of Record(from local db) when user is in Search Preview page.
     * @return locations.
     */
    public static Map<RecordModel, RecordLocationModel> getPreviewSearchRecordLocation() {
        // This uses the async variant, so locations that need downloading are added to the
        // returned map later, from the callback. Only the local hits are sure to be present when
        // this returns.
        Map<RecordModel, RecordLocationModel> inspectionLocations = new HashMap<>();
        List<RecordModel> records = new Select().from(RecordModel.class).where("AmDataFrom=?", AMDataFrom.Preview).execute();
        getInspectionLocationsByRecords(records, false,inspectionLocations);
        return inspectionLocations;
    }
}
