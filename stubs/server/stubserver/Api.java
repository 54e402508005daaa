/*
 * Stand-in for the platform's REST API (see StubServer): the /v3 and /v4 paths the app's Action classes send,
 * POST /v4/batch, documents, reports and the GIS map service, answered from the in-memory data.
 */
package stubserver;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;
import java.util.Set;

/**
 * Routes each call to its handler; every call needs a valid bearer token, except the map service.
 */
class Api {
    /** A handler of one path. */
    interface Handler {
        Resp handle(Req req) throws Exception;
    }

    /** Record fields that are served by their own paths, not with the record. */
    static final Set<String> RECORD_SUBS = new HashSet<>(Arrays.asList("addresses", "owners", "contacts",
            "professionals", "fees", "payments", "conditions", "workflowTasks", "customForms", "customFormsMeta",
            "customTables", "customTablesMeta", "comments", "documents", "parcels", "location", "related",
            "feeSummary", "workflowSummary"));
    /** Inspection fields that are served by their own paths. */
    static final Set<String> INSPECTION_SUBS = new HashSet<>(Arrays.asList("checklists", "comments", "documents",
            "timeAccounting", "histories"));

    /** Condition fields and the settings lists that give their texts. */
    private static final String[] CONDITION_LISTS = {"type", "conditionTypes", "status", "conditionStatuses",
        "priority", "conditionPriorities"};

    private final Store store;
    private final Auth auth;
    private final Router router = new Router();

    Api(Store store, Auth auth) {
        this.store = store;
        this.auth = auth;
        routes();
    }

    Resp handle(Req req) throws Exception {
        if (req.path.toLowerCase(Locale.US).startsWith("/arcgis/")) {
            synchronized (store) {
                return Gis.handle(store, req);
            }
        }
        Resp[] refusal = new Resp[1];
        Auth.Token token = auth.check(req, refusal);
        if (token == null) {
            return refusal[0];
        }
        req.token = token;
        return dispatch(req);
    }

    /** Runs one request (or batch part) through its handler. */
    Resp dispatch(Req req) throws Exception {
        Router.Match m = router.match(req.method, req.path);
        if (m == null) {
            return Resp.error(404, "not_found", "No such path: " + req.method + " " + req.path);
        }
        req.vars.putAll(m.vars);
        synchronized (store) {
            return m.handler.handle(req);
        }
    }

    private void get(String path, Handler h) {
        router.add("GET", path, h);
    }

    private void post(String path, Handler h) {
        router.add("POST", path, h);
    }

    private void put(String path, Handler h) {
        router.add("PUT", path, h);
    }

    private void delete(String path, Handler h) {
        router.add("DELETE", path, h);
    }

    // ------------------------------------------------------------------ routes

    private void routes() {
        post("/v4/batch", this::batch);

        // sign-in and start-up
        get("/v4/appsettings", this::appSettings);
        get("/v4/users/me", r -> Resp.ok(profile(r)));
        get("/v4/civicid/profile", r -> Resp.ok(civicProfile(r)));
        get("/v4/civicid/accounts", r -> Resp.ok(linkedAccounts(r)));
        get("/v4/civicid/accounts/{id}", this::account);
        get("/v4/agencies", r -> Resp.ok(new JSONArray().put(store.object("agency"))));
        get("/v3/GISSettings", r -> Resp.ok(store.object("gisSettings")));
        get("/v3/gisserviceapp/service", r -> Resp.json(200, J.obj("status", 200,
                "gisServices", store.list("gisServices"))));

        // settings lists
        get("/v4/settings/departments", r -> Resp.page(r, filter(store.list("departments"), r)));
        get("/v4/settings/departments/{id}/staffs", this::staffs);
        get("/v4/inspectors", this::inspectors);
        get("/v4/inspectors/{id}", this::inspector);
        get("/v4/settings/inspections/types", r -> Resp.page(r, filter(store.list("inspectionTypes"), r, "group")));
        get("/v4/settings/inspections/types/{ids}", r -> byIds(store.list("inspectionTypes"), r.ids("ids"), "id"));
        get("/v4/settings/inspections/statuses", this::inspectionStatuses);
        get("/v4/settings/inspections/checklists", this::checklistSettings);
        get("/v4/settings/inspections/checklists/{checklistId}", r -> byIds(store.list("checklists"),
                r.ids("checklistId"), "id"));
        get("/v4/settings/inspections/checklists/{checklistId}/checklistItems/{itemId}/customForms",
                r -> Resp.ok(settingItemPart(r.var("checklistId"), r.var("itemId"), "customFormsMeta")));
        get("/v4/settings/inspections/checklists/{checklistId}/checklistItems/{itemId}/customTables",
                r -> Resp.ok(settingItemPart(r.var("checklistId"), r.var("itemId"), "customTablesMeta")));
        get("/v4/settings/inspections/checklistsGroups", r -> Resp.page(r, filter(store.list("checklistGroups"), r)));
        get("/v4/settings/inspections/grades", r -> Resp.page(r, filter(store.list("grades"), r)));
        get("/v4/settings/contacts/types", r -> Resp.page(r, filter(store.list("contactTypes"), r)));
        get("/v4/settings/standardChoices/{id}", this::standardChoices);
        get("/v4/settings/conditions/types", r -> Resp.page(r, filter(store.list("conditionTypes"), r)));
        get("/v4/settings/conditions/statuses", r -> Resp.page(r, filter(store.list("conditionStatuses"), r)));
        get("/v4/settings/conditions/priorities", r -> Resp.page(r, filter(store.list("conditionPriorities"), r)));
        get("/v4/settings/comments", this::standardComments);
        get("/v4/settings/comments/groups", r -> Resp.page(r, filter(store.list("commentGroups"), r)));
        get("/v4/settings/priorities", r -> Resp.page(r, filter(store.list("priorities"), r)));
        get("/v4/settings/records/types", r -> Resp.page(r, filter(store.list("recordTypes"), r, "module")));
        get("/v4/settings/records/types/{id}/customForms", r -> recordTypePart(r, "customForms"));
        get("/v4/settings/records/types/{id}/customTables", r -> recordTypePart(r, "customTables"));
        get("/v4/settings/records/types/{id}/statuses", r -> recordTypePart(r, "statuses"));
        get("/v4/settings/addresses/streetDirections", r -> Resp.page(r, filter(store.list("streetDirections"), r)));
        get("/v4/settings/addresses/streetSuffixes", r -> Resp.page(r, filter(store.list("streetSuffixes"), r)));
        get("/v4/settings/documents/categories", r -> Resp.page(r, filter(store.list("documentCategories"), r)));
        get("/v4/settings/drillDowns/{drillId}", this::drillDown);
        get("/v4/settings/timeAccounting/groups", r -> Resp.page(r, filter(store.list("timeAccountingGroups"), r)));
        get("/v4/settings/timeAccounting/types", r -> Resp.page(r, filter(store.list("timeAccountingTypes"), r,
                "groupId")));
        get("/v4/settings/reports/definitions", this::reportDefinitions);
        get("/v3/system/record/workordertask/units", r -> Resp.json(200, J.obj("status", 200,
                "durationUnits", store.list("workOrderTaskUnits"))));

        // inspections
        post("/v4/search/inspections", this::searchInspections);
        get("/v4/inspections/{ids}", r -> byIds(store.list("inspections"), r.ids("ids"), "id", INSPECTION_SUBS));
        put("/v4/inspections/{id}", this::updateInspection);
        put("/v4/inspections/{id}/result", this::resultInspection);
        put("/v4/inspections/{id}/schedule", this::updateInspection);
        put("/v4/inspections/{id}/reschedule", this::rescheduleInspection);
        put("/v4/inspections/{ids}/assign", this::assignInspections);
        delete("/v4/inspections/{ids}/cancel", this::cancelInspections);
        post("/v4/inspections/schedule", this::scheduleInspection);
        get("/v4/inspections/{inspectionId}/histories", r -> Resp.page(r, inspectionSub(r, "histories")));
        get("/v4/inspections/{inspectionId}/comments", r -> Resp.page(r, inspectionSub(r, "comments")));
        get("/v4/inspections/{inspectionId}/documents", r -> Resp.page(r, inspectionSub(r, "documents")));
        post("/v4/inspections/{inspectionId}/documents", r -> upload(r, inspectionSub(r, "documents"),
                "Inspection", r.var("inspectionId")));
        delete("/v4/inspections/{inspectionId}/documents/{ids}", r -> deleteByIds(inspectionSub(r, "documents"),
                r.ids("ids")));
        get("/v4/inspections/{inspectionId}/timeAccounting", r -> Resp.page(r, timeFor(r.var("inspectionId"))));
        post("/v4/inspections/{inspectionId}/timeAccounting", this::createTime);
        put("/v4/inspections/{inspectionId}/timeAccounting/{id}", this::updateTime);
        delete("/v4/inspections/{inspectionId}/timeAccounting/{ids}", r -> deleteByIds(store.list("timeAccounting"),
                r.ids("ids")));
        get("/v4/inspections/{inspectionId}/checklists", r -> Resp.page(r, checklistsOut(r)));
        post("/v4/inspections/{inspectionId}/checklists", this::addChecklists);
        get("/v4/inspections/{inspectionId}/checklists/{checklistId}/checklistItems",
                r -> Resp.page(r, items(r)));
        put("/v4/inspections/{inspectionId}/checklists/{checklistId}/checklistItems", this::updateItems);
        String item = "/v4/inspections/{inspectionId}/checklists/{checklistId}/checklistItems/{itemId}";
        get(item + "/statuses", this::itemStatuses);
        get(item + "/documents", r -> Resp.page(r, itemSub(r, "documents")));
        post(item + "/documents", r -> upload(r, itemSub(r, "documents"), "ChecklistItem", r.var("itemId")));
        get(item + "/customForms", r -> Resp.ok(itemSub(r, "customForms")));
        put(item + "/customForms", r -> putForms(r, itemSub(r, "customForms")));
        get(item + "/customForms/meta", r -> Resp.ok(itemMeta(r, "customFormsMeta")));
        get(item + "/customForms/{formId}/meta", r -> Resp.ok(itemMeta(r, "customFormsMeta")));
        get(item + "/customTables", r -> Resp.ok(itemSub(r, "customTables")));
        put(item + "/customTables", r -> putTables(r, itemSub(r, "customTables")));
        get(item + "/customTables/meta", r -> Resp.ok(itemMeta(r, "customTablesMeta")));
        get(item + "/customTables/{tableId}/meta", r -> Resp.ok(itemMeta(r, "customTablesMeta")));
        put(item + "/customTables/{tableId}/meta", r -> putTables(r, itemSub(r, "customTables")));
        get("/v4/timeAccounting", this::timeList);
        post("/v4/timeAccounting", this::createTime);
        put("/v4/timeAccounting/{id}", this::updateTime);
        post("/v4/mileage", this::createMileage);

        // records
        get("/v4/records/{ids}", this::records);
        get("/v4/records/mine", r -> Resp.page(r, strip(mine(r), RECORD_SUBS, null)));
        post("/v4/search/records", this::searchRecords);
        post("/v4/search/records/location", this::recordLocations);
        post("/v4/records", this::createRecord);
        post("/v4/records/initialize", this::createRecord);
        put("/v4/records/{recordId}", this::updateRecord);
        get("/v4/records/{recordId}/inspections", r -> Resp.page(r, recordInspections(r)));
        get("/v4/records/{recordIds}/inspectionTypes", this::recordInspectionTypes);
        get("/v4/records/{recordId}/related", r -> Resp.page(r, recordSub(r, "related")));
        for (String sub : new String[] {"addresses", "owners", "parcels", "professionals", "fees", "payments"}) {
            get("/v4/records/{recordId}/" + sub, r -> Resp.page(r, recordSub(r, sub)));
        }
        get("/v4/records/{recordId}/contacts", r -> Resp.page(r, recordSub(r, "contacts")));
        post("/v4/records/{recordId}/contacts", r -> texts(create(r, recordSub(r, "contacts"), true),
                "type", "contactTypes"));
        put("/v4/records/{recordId}/contacts/{id}", r -> texts(update(r, recordSub(r, "contacts"), r.var("id")),
                "type", "contactTypes"));
        delete("/v4/records/{recordId}/contacts/{ids}", r -> deleteByIds(recordSub(r, "contacts"), r.ids("ids")));
        get("/v4/records/{recordId}/conditions", r -> Resp.page(r, recordSub(r, "conditions")));
        get("/v4/records/{recordId}/conditions/{id}", r -> byIds(recordSub(r, "conditions"), r.ids("id"), "id"));
        post("/v4/records/{recordId}/conditions", r -> texts(create(r, recordSub(r, "conditions"), false),
                CONDITION_LISTS));
        put("/v4/records/{recordId}/conditions/{id}", r -> texts(update(r, recordSub(r, "conditions"), r.var("id")),
                CONDITION_LISTS));
        get("/v4/records/{recordId}/workflowTasks", r -> Resp.page(r, recordSub(r, "workflowTasks")));
        get("/v4/records/{recordId}/workflowTasks/{id}", r -> byIds(recordSub(r, "workflowTasks"), r.ids("id"),
                "id"));
        get("/v4/records/{recordId}/workflowTasks/{id}/statuses", this::taskStatuses);
        put("/v4/records/{recordId}/workflowTasks/{id}", r -> update(r, recordSub(r, "workflowTasks"), r.var("id")));
        get("/v4/records/{recordId}/comments", r -> Resp.page(r, recordSub(r, "comments")));
        post("/v4/records/{recordId}/comments", r -> create(r, recordSub(r, "comments"), false));
        get("/v4/records/{recordId}/customForms", r -> Resp.ok(recordSub(r, "customForms")));
        put("/v4/records/{recordId}/customForms", r -> putForms(r, recordSub(r, "customForms")));
        get("/v4/records/{recordId}/customForms/meta", r -> Resp.ok(recordSub(r, "customFormsMeta")));
        get("/v4/records/{recordId}/customTables", r -> Resp.ok(recordSub(r, "customTables")));
        put("/v4/records/{recordId}/customTables", r -> putTables(r, recordSub(r, "customTables")));
        get("/v4/records/{recordId}/customTables/meta", r -> Resp.ok(recordSub(r, "customTablesMeta")));
        get("/v4/records/{recordId}/documents", r -> Resp.page(r, recordSub(r, "documents")));
        post("/v4/records/{recordId}/documents", r -> upload(r, recordSub(r, "documents"), "Record",
                r.var("recordId")));
        delete("/v4/records/{recordId}/documents", r -> deleteByIds(recordSub(r, "documents"),
                idsFromQuery(r)));
        delete("/v4/records/{recordId}/documents/{documentIds}", r -> deleteDocuments(r));
        get("/v3/records/{id}/conditionsummary", r -> summary(r, "conditions"));
        get("/v3/records/{id}/contactsummary", r -> summary(r, "contacts"));
        get("/v3/records/{id}/feesummary", r -> summary(r, "fees"));
        get("/v3/records/{id}/inspectionsummary", r -> summary(r, "inspections"));
        get("/v3/records/{id}/workflowsummary", r -> summary(r, "workflowTasks"));

        // documents
        get("/v4/documents/{documentIds}", r -> documents(r));
        get("/v4/documents/{documentId}/download", r -> download(r, false));
        get("/v4/documents/{documentId}/thumbnail", r -> download(r, true));

        // reference data: addresses, parcels, owners, professionals, contacts
        get("/v4/addresses/{id}", r -> byIds(allOf("addresses", r), r.ids("id"), "id"));
        post("/v4/search/addresses", r -> Resp.page(r, match(allOf("addresses", r), r.obj())));
        post("/v4/parcels/{id}", r -> byIds(store.list("parcels"), r.ids("id"), "id"));
        post("/v4/search/parcels", r -> Resp.page(r, match(store.list("parcels"), r.obj())));
        post("/v4/search/owners", r -> Resp.page(r, match(allOf("owners", r), r.obj())));
        post("/v4/search/contacts", r -> Resp.page(r, match(allOf("contacts", r), r.obj())));
        get("/v4/professionals/{ids}", r -> byIds(allOf("professionals", r), r.ids("ids"), "id"));

        // app data, geocoding, reports
        get("/v3/appdata/{container}/{blobName}", this::getAppData);
        put("/v3/appdata/{container}/{blobName}", this::putAppData);
        delete("/v3/appdata/{container}/{blobName}", r -> {
            store.appData.remove(r.var("container") + "/" + r.var("blobName"));
            return Resp.ok(J.obj("id", r.var("blobName")));
        });
        get("/v3/geo/geocode/reverse", r -> Gis.reverse(store, r));
        post("/v4/reports/{reportId}", this::runReport);
    }

    // ------------------------------------------------------------------ batch

    private Resp batch(Req req) throws Exception {
        if (!(req.json instanceof JSONArray)) {
            return Resp.badRequest("The batch body must be a JSON array.");
        }
        JSONArray parts = (JSONArray) req.json;
        JSONArray out = new JSONArray();
        for (int i = 0; i < parts.length(); i++) {
            JSONObject p = parts.optJSONObject(i);
            if (p == null) {
                out.put(J.obj("status", 400, "body", Resp.badRequest("bad part").json));
                continue;
            }
            String url = p.has("relativeUrl") ? p.optString("relativeUrl") : p.optString("url");
            Req part = Req.part(req, p.optString("method", "GET"), url, p.opt("body"));
            Resp r;
            if (part.path.equalsIgnoreCase("/v4/batch")) {
                r = Resp.badRequest("A batch cannot hold a batch.");
            } else {
                try {
                    r = dispatch(part);
                } catch (Exception e) {
                    r = Resp.error(500, "internal_error", String.valueOf(e));
                }
            }
            Object body = r.json != null ? r.json : StubServer.utf8(r.body());
            out.put(J.obj("status", r.status, "body", body));
        }
        return Resp.ok(out);
    }

    // ------------------------------------------------------------------ generic helpers

    /** The items whose fields equal the listed query parameters (case-insensitive); others are ignored. */
    private JSONArray filter(JSONArray all, Req r, String... params) {
        JSONArray out = new JSONArray();
        for (JSONObject o : J.list(all)) {
            boolean ok = true;
            for (String p : params) {
                String want = r.q(p);
                if (want == null || want.isEmpty()) {
                    continue;
                }
                String have = J.str(o, p);
                if (have == null) {
                    have = J.str(o, p + ".value");
                }
                boolean any = false;
                for (String w : want.split(",")) {
                    any |= have != null && have.equalsIgnoreCase(w.trim());
                }
                ok &= any;
            }
            if (ok) {
                out.put(o);
            }
        }
        return out;
    }

    private Resp byIds(JSONArray list, List<String> ids, String field) {
        return byIds(list, ids, field, null);
    }

    /** The items with the given ids, in the order asked; 404 when none is found. */
    private Resp byIds(JSONArray list, List<String> ids, String field, Set<String> strip) {
        JSONArray out = new JSONArray();
        for (String id : ids) {
            JSONObject o = Store.find(list, field, id);
            if (o != null) {
                out.put(strip == null ? o : stripOne(o, strip, null));
            }
        }
        if (out.length() == 0) {
            return Resp.notFound("Item " + ids);
        }
        return Resp.ok(out);
    }

    private static JSONArray strip(JSONArray list, Set<String> subs, Set<String> keep) {
        JSONArray out = new JSONArray();
        for (JSONObject o : J.list(list)) {
            out.put(stripOne(o, subs, keep));
        }
        return out;
    }

    private static JSONObject stripOne(JSONObject o, Set<String> subs, Set<String> keep) {
        JSONObject c = J.copy(o);
        for (String s : subs) {
            if (keep == null || !keep.contains(s)) {
                c.remove(s);
            }
        }
        return c;
    }

    private Resp deleteByIds(JSONArray list, List<String> ids) {
        JSONArray out = new JSONArray();
        for (String id : ids) {
            JSONObject o = Store.find(list, "id", id);
            if (o != null) {
                Store.remove(list, o);
                store.docs.remove(id);
                out.put(J.obj("id", id, "isSuccess", true));
            } else {
                out.put(J.obj("id", id, "isSuccess", false, "message", "not found"));
            }
        }
        return Resp.ok(out);
    }

    /** Adds the body's items to the list with new ids; contact ids are text. */
    private Resp create(Req r, JSONArray list, boolean textIds) {
        JSONArray out = new JSONArray();
        for (JSONObject o : r.objs()) {
            JSONObject item = new JSONObject();
            J.merge(item, o);
            long id = store.newId();
            J.put(item, "id", textIds ? String.valueOf(id) : (Object) id);
            if (r.var("recordId") != null) {
                J.put(item, "recordId", recordRef(r.var("recordId")));
            }
            list.put(item);
            out.put(item);
        }
        return Resp.ok(out);
    }

    private Resp update(Req r, JSONArray list, String id) {
        JSONObject o = Store.find(list, "id", id);
        if (o == null) {
            return Resp.notFound("Item " + id);
        }
        JSONObject body = r.obj();
        body.remove("id");
        J.merge(o, body);
        return Resp.ok(new JSONArray().put(o));
    }

    /**
     * Gives each field (pairs of field and settings list) of the reply's items the text the settings list
     * has for its value.
     */
    private Resp texts(Resp resp, String... fieldAndList) {
        Object result = resp.json instanceof JSONObject ? ((JSONObject) resp.json).opt("result") : null;
        List<JSONObject> items = result instanceof JSONArray ? J.list((JSONArray) result)
                : result instanceof JSONObject ? List.of((JSONObject) result) : List.of();
        for (JSONObject o : items) {
            fillTexts(o, fieldAndList);
        }
        return resp;
    }

    private void fillTexts(JSONObject o, String... fieldAndList) {
        for (int k = 0; k + 1 < fieldAndList.length; k += 2) {
            JSONObject f = o.optJSONObject(fieldAndList[k]);
            JSONObject ref = f == null ? null : store.find(fieldAndList[k + 1], "value", f.optString("value", null));
            if (ref != null) {
                J.put(f, "text", ref.optString("text"));
            }
        }
    }

    /** Every item of a sub-list over all records (addresses, owners, contacts...). */
    private JSONArray allOf(String sub, Req r) {
        JSONArray out = new JSONArray();
        for (JSONObject rec : J.list(store.list("records"))) {
            for (JSONObject o : J.list(rec.optJSONArray(sub))) {
                out.put(o);
            }
        }
        return out;
    }

    /** The items whose text fields contain each non-empty text field of the criteria (case-insensitive). */
    private JSONArray match(JSONArray all, JSONObject criteria) {
        JSONArray out = new JSONArray();
        for (JSONObject o : J.list(all)) {
            boolean ok = true;
            for (String k : criteria.keySet()) {
                Object v = criteria.opt(k);
                if (!(v instanceof String) || ((String) v).isEmpty()) {
                    continue;
                }
                String have = J.str(o, k.replace('_', '.'));
                ok &= have != null && have.toLowerCase().contains(((String) v).toLowerCase());
            }
            if (ok) {
                out.put(o);
            }
        }
        return out;
    }

    private List<String> idsFromQuery(Req r) {
        List<String> ids = new ArrayList<>();
        String v = r.q("ids") != null ? r.q("ids") : r.q("documentIds");
        if (v != null) {
            for (String s : v.split(",")) {
                if (!s.trim().isEmpty()) {
                    ids.add(s.trim());
                }
            }
        }
        return ids;
    }

    // ------------------------------------------------------------------ sign-in and settings

    private JSONObject user(Req r) {
        return r.token.user;
    }

    private JSONObject profile(Req r) {
        JSONObject u = user(r);
        JSONObject insp = store.find("inspectors", "id", u.optString("userId"));
        return J.obj("id", u.optString("userId"), "value", u.optString("userId"), "fullName", u.optString("fullName"),
                "firstName", u.optString("firstName"), "lastName", u.optString("lastName"),
                "email", u.optString("email"), "serviceProviderCode", r.token.agency,
                "department", insp != null ? insp.opt("department") : null);
    }

    private JSONObject civicProfile(Req r) {
        JSONObject u = user(r);
        return J.obj("id", u.optString("username"), "loginName", u.optString("username"), "email",
                u.optString("email"), "firstName", u.optString("firstName"), "lastName", u.optString("lastName"));
    }

    private JSONObject accountOf(Req r) {
        JSONObject u = user(r);
        return J.obj("id", u.optString("username"), "name", u.optString("userId"), "agencyName", r.token.agency,
                "environment", r.token.environment);
    }

    private JSONObject linkedAccounts(Req r) {
        return J.obj("citizenAccounts", new JSONArray(), "agencyAccounts", new JSONArray().put(accountOf(r)),
                "socialAccounts", new JSONArray());
    }

    private Resp account(Req r) {
        JSONObject a = accountOf(r);
        if (!a.optString("id").equalsIgnoreCase(r.var("id"))) {
            return Resp.notFound("Account " + r.var("id"));
        }
        return Resp.ok(a);
    }

    private Resp appSettings(Req r) {
        String keys = r.q("keys");
        if (keys == null || keys.isEmpty()) {
            return Resp.page(r, store.list("appSettings"));
        }
        JSONArray out = new JSONArray();
        for (String k : keys.split(",")) {
            JSONObject o = store.find("appSettings", "key", k.trim());
            if (o != null) {
                out.put(o);
            }
        }
        return Resp.page(r, out);
    }

    private Resp staffs(Req r) {
        JSONArray out = new JSONArray();
        for (JSONObject i : J.list(store.list("inspectors"))) {
            if (r.var("id").equalsIgnoreCase(J.str(i, "department.value"))
                    || r.var("id").equalsIgnoreCase(departmentId(J.str(i, "department.value")))) {
                out.put(i);
            }
        }
        return Resp.page(r, out);
    }

    private String departmentId(String value) {
        JSONObject d = store.find("departments", "value", value);
        return d == null ? null : d.optString("id");
    }

    private Resp inspectors(Req r) {
        String dept = r.q("department");
        JSONArray out = new JSONArray();
        for (JSONObject i : J.list(store.list("inspectors"))) {
            String v = J.str(i, "department.value");
            if (dept == null || dept.isEmpty() || dept.equalsIgnoreCase(v) || dept.equalsIgnoreCase(departmentId(v))
                    || dept.equalsIgnoreCase(J.str(i, "department.text"))) {
                out.put(i);
            }
        }
        return Resp.page(r, out);
    }

    private Resp inspector(Req r) {
        JSONObject i = store.find("inspectors", "id", r.var("id"));
        return i == null ? Resp.notFound("Inspector " + r.var("id")) : Resp.ok(i);
    }

    /** The statuses grouped by result group: [{group, results:[{group, result:{value,text}, resultType...}]}]. */
    private Resp inspectionStatuses(Req r) {
        JSONArray flat = filter(store.list("inspectionStatuses"), r, "group");
        List<String> groups = new ArrayList<>();
        for (JSONObject s : J.list(flat)) {
            if (!groups.contains(s.optString("group"))) {
                groups.add(s.optString("group"));
            }
        }
        JSONArray out = new JSONArray();
        for (String g : groups) {
            JSONArray results = new JSONArray();
            int order = 0;
            for (JSONObject s : J.list(flat)) {
                if (g.equals(s.optString("group"))) {
                    // Every status gets the same fixed score range (0 to 100) and major-violation
                    // range (0 to 99) in this stub, whatever the result group. The platform's API
                    // gives the ranges the agency has set for each result.
                    results.put(J.obj("group", g, "result", J.obj("value", s.optString("value"), "text",
                            s.optString("text")), "resultType", s.optString("resultType"), "displayOrder", ++order,
                            "minimumScore", 0, "maximumScore", 100, "minimumMajorViolation", 0,
                            "maximumMajorViolation", 99));
                }
            }
            out.put(J.obj("group", g, "results", results));
        }
        return Resp.page(r, out);
    }

    /** Settings checklists; "group" goes out as the list of group names RefGuideSheetSerializer reads. */
    private Resp checklistSettings(Req r) throws Exception {
        JSONArray out = new JSONArray();
        String group = r.q("group");
        for (JSONObject c : J.list(store.list("checklists"))) {
            if (group == null || group.isEmpty() || Arrays.asList(group.split(",")).stream()
                    .anyMatch(g -> g.trim().equalsIgnoreCase(c.optString("group")))) {
                out.put(new JSONObject(c.toString()).put("group", new JSONArray().put(c.optString("group"))));
            }
        }
        return Resp.page(r, out);
    }

    private Resp standardChoices(Req r) {
        JSONObject sc = store.find("standardChoices", "id", r.var("id"));
        if (sc == null) {
            return Resp.notFound("Standard choice " + r.var("id"));
        }
        String active = r.q("isActive");
        JSONObject out = J.copy(sc);
        if (active != null && !active.isEmpty()) {
            JSONArray vals = new JSONArray();
            for (JSONObject v : J.list(sc.optJSONArray("values"))) {
                if (active.equalsIgnoreCase(v.optString("isActive", "Y"))) {
                    vals.put(v);
                }
            }
            J.put(out, "values", vals);
        }
        return Resp.ok(new JSONArray().put(out));
    }

    private Resp standardComments(Req r) {
        String groups = r.q("groups");
        JSONArray out = new JSONArray();
        for (JSONObject c : J.list(store.list("standardComments"))) {
            if (groups == null || groups.isEmpty() || Arrays.asList(groups.split(",")).stream()
                    .anyMatch(g -> g.trim().equalsIgnoreCase(J.str(c, "group.value")))) {
                out.put(c);
            }
        }
        return Resp.page(r, out);
    }

    private Resp recordTypePart(Req r, String part) {
        JSONObject t = store.find("recordTypes", "id", r.var("id"));
        if (t == null) {
            return Resp.notFound("Record type " + r.var("id"));
        }
        JSONArray a = t.optJSONArray(part);
        return Resp.ok(a == null ? new JSONArray() : a);
    }

    /** The values of the drill-down named by the path, under the parent value asked (if any). */
    private Resp drillDown(Req r) {
        JSONArray out = new JSONArray();
        for (JSONObject d : J.list(filter(store.list("drillDowns"), r, "parentValue"))) {
            if (r.var("drillId").equals(d.optString("drillId"))) {
                out.put(d);
            }
        }
        return Resp.page(r, out);
    }

    private Resp reportDefinitions(Req r) {
        return Resp.page(r, filter(store.list("reportDefinitions"), r, "category", "module"));
    }

    // ------------------------------------------------------------------ inspections

    private JSONObject inspection(String id) {
        return store.find("inspections", "id", id);
    }

    private JSONArray inspectionSub(Req r, String sub) {
        JSONObject i = inspection(r.var("inspectionId"));
        if (i == null) {
            return new JSONArray();
        }
        JSONArray a = i.optJSONArray(sub);
        if (a == null) {
            a = new JSONArray();
            J.put(i, sub, a);
        }
        return a;
    }

    /**
     * Filters the inspections by the body's criteria: schedule, request and completed date ranges,
     * inspector, status, record, types, category, address; pages by offset/limit.
     */
    private Resp searchInspections(Req r) {
        JSONObject c = r.obj();
        String inspectorId = J.str(c, "inspectorId");
        if (inspectorId == null) {
            JSONArray ins = c.optJSONArray("inspectors");
            inspectorId = ins != null && ins.optJSONObject(0) != null ? ins.optJSONObject(0).optString("id", null)
                    : null;
        }
        if ("Y".equalsIgnoreCase(J.str(c, "assignedToMe")) || "true".equalsIgnoreCase(J.str(c, "assignedToMe"))) {
            inspectorId = r.token.userId();
        }
        String status = J.str(c, "status.value");
        String statusText = J.str(c, "status.text");
        String recordId = J.str(c, "recordId.id");
        String customId = J.str(c, "recordId.customId");
        Set<String> types = new HashSet<>();
        for (JSONObject t : J.list(c.optJSONArray("types"))) {
            for (String k : new String[] {"id", "value", "text"}) {
                if (t.optString(k, null) != null) {
                    types.add(t.optString(k).toLowerCase());
                }
            }
        }
        String id = J.str(c, "id");
        String category = J.str(c, "category");
        JSONObject address = c.optJSONObject("address");
        String parcel = J.str(c, "parcel.parcelNumber");
        List<JSONObject> recordTypes = J.list(c.optJSONArray("recordTypes"));
        List<JSONObject> found = new ArrayList<>();
        for (JSONObject i : J.list(store.list("inspections"))) {
            if (!Store.inRange(i.opt("scheduleDate"), c.opt("scheduleDateFrom"), c.opt("scheduleDateTo"))
                    || !Store.inRange(i.opt("requestDate"), c.opt("requestDateFrom"), c.opt("requestDateTo"))
                    || !Store.inRange(i.opt("completedDate"), c.opt("completedDateFrom"), c.opt("completedDateTo"))) {
                continue;
            }
            if (inspectorId != null && !inspectorId.equalsIgnoreCase(i.optString("inspectorId"))) {
                continue;
            }
            if (status != null && !status.equalsIgnoreCase(J.str(i, "status.value"))) {
                continue;
            }
            if (statusText != null && status == null && !statusText.equalsIgnoreCase(J.str(i, "status.text"))) {
                continue;
            }
            if (recordId != null && !recordId.equalsIgnoreCase(J.str(i, "recordId.id"))) {
                continue;
            }
            if (customId != null && !customId.equalsIgnoreCase(J.str(i, "recordId.customId"))) {
                continue;
            }
            if (id != null && !id.equals(i.optString("id"))) {
                continue;
            }
            if (category != null && !category.equalsIgnoreCase(i.optString("category"))) {
                continue;
            }
            if (!types.isEmpty() && !types.contains(String.valueOf(J.str(i, "type.id")).toLowerCase())
                    && !types.contains(String.valueOf(J.str(i, "type.value")).toLowerCase())
                    && !types.contains(String.valueOf(J.str(i, "type.text")).toLowerCase())) {
                continue;
            }
            if (address != null && !addressMatches(i.optJSONObject("address"), address)) {
                continue;
            }
            if (!recordTypes.isEmpty() && !recordTypeMatches(i.optJSONObject("recordType"), recordTypes)) {
                continue;
            }
            if (parcel != null) {
                JSONObject rec = record(J.str(i, "recordId.id"));
                if (rec == null || Store.find(rec.optJSONArray("parcels"), "parcelNumber", parcel) == null) {
                    continue;
                }
            }
            found.add(i);
        }
        found.sort((a, b) -> {
            Date da = Store.parseDate(a.opt("scheduleDate"));
            Date db = Store.parseDate(b.opt("scheduleDate"));
            int cmp = da == null || db == null ? 0 : da.compareTo(db);
            return cmp != 0 ? cmp : Long.compare(a.optLong("id"), b.optLong("id"));
        });
        return Resp.page(r, strip(J.arr(found), INSPECTION_SUBS, null));
    }

    /** Whether an address has the criteria's house number, street, direction, city, state and postal code. */
    private static boolean addressMatches(JSONObject a, JSONObject want) {
        if (a == null) {
            return false;
        }
        String house = J.str(want, "streetStart") != null ? J.str(want, "streetStart") : J.str(want, "houseNumberStart");
        String dir = J.str(want, "direction.value");
        String state = J.str(want, "state.value");
        String zip = J.str(want, "postalCode");
        return (house == null || house.equalsIgnoreCase(a.optString("houseNumberStart")))
                && (J.str(want, "streetName") == null || contains(a.optString("streetName"), J.str(want, "streetName")))
                && (dir == null || dir.equalsIgnoreCase(J.str(a, "direction.value")))
                && (J.str(want, "city") == null || contains(a.optString("city"), J.str(want, "city")))
                && (state == null || state.equalsIgnoreCase(J.str(a, "state.value")))
                && (zip == null || contains(a.optString("postalCode"), zip));
    }

    /** Whether a record type matches one of the criteria types (by value, else by group = module). */
    private static boolean recordTypeMatches(JSONObject type, List<JSONObject> wanted) {
        for (JSONObject w : wanted) {
            String value = J.str(w, "value");
            String group = J.str(w, "group");
            if (value == null && group == null) {
                return true;
            }
            if (type != null && (value != null ? value.equalsIgnoreCase(type.optString("value"))
                    : group.equalsIgnoreCase(type.optString("group")))) {
                return true;
            }
        }
        return false;
    }

    private static boolean contains(String have, String want) {
        return have != null && have.toLowerCase().contains(want.toLowerCase());
    }

    /** Fields of the inspection the app may change by PUT; the others (id, record) stay. */
    private Resp updateInspection(Req r) {
        JSONObject i = inspection(r.var("id"));
        if (i == null) {
            return Resp.notFound("Inspection " + r.var("id"));
        }
        JSONObject body = r.obj();
        body.remove("id");
        body.remove("recordId");
        body.remove("recordId_id");
        body.remove("recordId_customId");
        body.remove("recordId_trackingId");
        body.remove("recordId_serviceProviderCode");
        for (String s : INSPECTION_SUBS) {
            body.remove(s);
        }
        J.merge(i, body);
        return Resp.ok(stripOne(i, INSPECTION_SUBS, null));
    }

    /**
     * Results an inspection: the status from the body (value or text, checked against the type's result
     * group), its result comment, times and mileage; the completed date defaults to now.
     */
    private Resp resultInspection(Req r) {
        JSONObject i = inspection(r.var("id"));
        if (i == null) {
            return Resp.notFound("Inspection " + r.var("id"));
        }
        JSONObject body = r.obj();
        String value = J.str(body, "status.value");
        String text = J.str(body, "status.text");
        if (value == null && text == null) {
            return Resp.badRequest("A result status is required.");
        }
        JSONObject type = store.find("inspectionTypes", "id", J.str(i, "type.id"));
        String group = type == null ? null : type.optString("resultGroup", null);
        JSONObject st = null;
        for (JSONObject s : J.list(store.list("inspectionStatuses"))) {
            if ((group == null || group.equalsIgnoreCase(s.optString("group")))
                    && ((value != null && value.equalsIgnoreCase(s.optString("value")))
                    || (value == null && text.equalsIgnoreCase(s.optString("text"))))) {
                st = s;
                break;
            }
        }
        if (st == null) {
            return Resp.badRequest("Unknown result status " + (value != null ? value : text) + ".");
        }
        J.put(i, "status", J.obj("value", st.optString("value"), "text", st.optString("text")));
        J.put(i, "resultType", st.optString("resultType", null));
        J.put(i, "statusType", st.optString("resultType", null));
        if (!"PENDING".equalsIgnoreCase(st.optString("resultType"))) {
            J.put(i, "category", "Insp Completed"); // off the scheduled jobs the job list asks for
        }
        for (String k : new String[] {"resultComment", "completedTime", "completedAMPM", "startTime", "endTime",
            "startMileage", "endMileage", "totalMileage", "totalTime", "vehicleId", "latitude", "longitude",
            "grade", "totalScore", "majorViolation", "publicVisible", "units"}) {
            if (body.has(k) && !body.isNull(k)) {
                J.put(i, k, body.opt(k));
            }
        }
        Object completed = body.opt("completedDate");
        J.put(i, "completedDate", Store.parseDate(completed) != null ? Store.format(Store.parseDate(completed))
                : Store.now());
        if (body.optString("resultComment", null) != null && !body.optString("resultComment").isEmpty()) {
            inspectionSubOf(i, "comments").put(J.obj("id", store.newId(), "inspectionId", i.opt("id"),
                    "recordId", i.opt("recordId"), "text", body.optString("resultComment"), "type", "Result Comment",
                    "category", "Inspection", "commentDate", Store.now(), "createdBy", r.token.userId()));
        }
        history(i, "Resulted " + st.optString("text"), r);
        return Resp.ok(stripOne(i, INSPECTION_SUBS, null));
    }

    private JSONArray inspectionSubOf(JSONObject i, String sub) {
        JSONArray a = i.optJSONArray(sub);
        if (a == null) {
            a = new JSONArray();
            J.put(i, sub, a);
        }
        return a;
    }

    private void history(JSONObject i, String action, Req r) {
        inspectionSubOf(i, "histories").put(J.obj("id", store.newId(), "action", action, "date", Store.now(),
                "user", r.token.userId(), "status", i.opt("status")));
    }

    private Resp rescheduleInspection(Req r) {
        JSONObject i = inspection(r.var("id"));
        if (i == null) {
            return Resp.notFound("Inspection " + r.var("id"));
        }
        JSONObject body = r.obj();
        for (String k : new String[] {"scheduleDate", "scheduleStartTime", "scheduleEndTime", "scheduleStartAMPM",
            "scheduleEndAMPM", "inspectorId", "inspectorFullName", "requestComment", "unitNumber"}) {
            if (body.has(k) && !body.isNull(k)) {
                J.put(i, k, body.opt(k));
            }
        }
        if (Store.parseDate(body.opt("scheduleDate")) != null) {
            J.put(i, "scheduleDate", Store.format(Store.parseDate(body.opt("scheduleDate"))));
        }
        JSONObject st = statusNamed("Rescheduled");
        if (st != null) {
            J.put(i, "status", J.obj("value", st.optString("value"), "text", st.optString("text")));
        }
        history(i, "Rescheduled", r);
        return Resp.ok(stripOne(i, INSPECTION_SUBS, null));
    }

    private JSONObject statusNamed(String value) {
        return store.find("inspectionStatuses", "value", value);
    }

    private Resp assignInspections(Req r) {
        String inspectorId = r.q("inspectorId");
        JSONObject insp = store.find("inspectors", "id", inspectorId);
        JSONArray out = new JSONArray();
        for (String id : r.ids("ids")) {
            JSONObject i = inspection(id);
            if (i == null || insp == null) {
                out.put(J.obj("id", id, "isSuccess", false, "message", i == null ? "Inspection not found"
                        : "Inspector not found"));
                continue;
            }
            J.put(i, "inspectorId", insp.optString("id"));
            J.put(i, "inspectorFullName", (insp.optString("firstName") + " " + insp.optString("lastName")).trim());
            history(i, "Assigned to " + insp.optString("id"), r);
            out.put(J.obj("id", id, "isSuccess", true));
        }
        return Resp.ok(out);
    }

    private Resp cancelInspections(Req r) {
        JSONArray out = new JSONArray();
        JSONObject st = statusNamed("Canceled");
        for (String id : r.ids("ids")) {
            JSONObject i = inspection(id);
            if (i == null) {
                out.put(J.obj("id", id, "isSuccess", false, "message", "Inspection not found"));
                continue;
            }
            if (st != null) {
                J.put(i, "status", J.obj("value", st.optString("value"), "text", st.optString("text")));
            }
            history(i, "Canceled", r);
            out.put(J.obj("id", id, "isSuccess", true));
        }
        return Resp.ok(out);
    }

    /** Schedules new inspections: new ids, status Scheduled, record and type from the data. */
    private Resp scheduleInspection(Req r) {
        JSONArray out = new JSONArray();
        for (JSONObject body : r.objs()) {
            String recordId = J.str(body, "recordId.id");
            JSONObject rec = recordId == null ? null : record(recordId);
            if (rec == null) {
                return Resp.badRequest("A known record id is required.");
            }
            JSONObject type = null;
            for (String k : new String[] {"type.id", "type.value"}) {
                if (type == null && J.str(body, k) != null) {
                    type = store.find("inspectionTypes", k.substring(5), J.str(body, k));
                }
            }
            if (type == null) {
                return Resp.badRequest("A known inspection type is required.");
            }
            JSONObject i = new JSONObject();
            J.merge(i, body);
            J.put(i, "id", store.newId());
            J.put(i, "recordId", recordRef(recordId));
            J.put(i, "type", J.obj("id", type.opt("id"), "value", type.optString("value"), "text",
                    type.optString("text"), "group", type.optString("group")));
            J.put(i, "recordType", rec.opt("type"));
            JSONObject st = statusNamed("Scheduled");
            J.put(i, "status", J.obj("value", st.optString("value"), "text", st.optString("text")));
            J.put(i, "category", "Insp Scheduled");
            J.put(i, "requestDate", Store.now());
            if (Store.parseDate(body.opt("scheduleDate")) != null) {
                J.put(i, "scheduleDate", Store.format(Store.parseDate(body.opt("scheduleDate"))));
            }
            if (!i.has("inspectorId") || i.isNull("inspectorId")) {
                J.put(i, "inspectorId", r.token.userId());
            }
            JSONObject insp = store.find("inspectors", "id", i.optString("inspectorId"));
            if (insp != null) {
                J.put(i, "inspectorFullName", (insp.optString("firstName") + " " + insp.optString("lastName")).trim());
            }
            JSONArray addrs = rec.optJSONArray("addresses");
            if (!i.has("address") && addrs != null && addrs.length() > 0) {
                J.put(i, "address", addrs.optJSONObject(0));
            }
            J.put(i, "serviceProviderCode", r.token.agency);
            store.list("inspections").put(i);
            history(i, "Scheduled", r);
            out.put(stripOne(i, INSPECTION_SUBS, null));
        }
        return Resp.ok(out.length() == 1 ? out.opt(0) : out);
    }

    private JSONArray timeFor(String inspectionId) {
        JSONArray out = new JSONArray();
        for (JSONObject t : J.list(store.list("timeAccounting"))) {
            if (inspectionId.equals(t.optString("entityId")) || inspectionId.equals(J.str(t, "inspectionId"))) {
                out.put(t);
            }
        }
        return out;
    }

    private Resp timeList(Req r) {
        JSONArray out = new JSONArray();
        for (JSONObject t : J.list(store.list("timeAccounting"))) {
            if (!Store.inRange(t.opt("loggedDate"), r.q("loggedDateFrom"), r.q("loggedDateTo"))) {
                continue;
            }
            String who = r.q("userId") != null ? r.q("userId") : r.token.userId();
            if (who.equalsIgnoreCase(t.optString("userId"))) {
                out.put(t);
            }
        }
        return Resp.page(r, out);
    }

    private Resp createTime(Req r) {
        JSONArray out = new JSONArray();
        for (JSONObject body : r.objs()) {
            JSONObject t = new JSONObject();
            J.merge(t, body);
            J.put(t, "id", store.newId());
            if (r.var("inspectionId") != null) {
                J.put(t, "entityId", r.var("inspectionId"));
                J.put(t, "entityType", "INSPECTION");
            }
            if (!t.has("userId")) {
                J.put(t, "userId", r.token.userId());
            }
            J.put(t, "createBy", r.token.userId());
            J.put(t, "createDate", Store.now());
            fillTexts(t, "group", "timeAccountingGroups", "type", "timeAccountingTypes");
            store.list("timeAccounting").put(t);
            out.put(t);
        }
        return Resp.ok(out);
    }

    /** A PUT with a body updates the entry; one without a body deletes the entries (the app's delete). */
    private Resp updateTime(Req r) {
        if (r.json == null) {
            return deleteByIds(store.list("timeAccounting"), r.ids("id"));
        }
        JSONObject t = Store.find(store.list("timeAccounting"), "id", r.var("id"));
        if (t == null) {
            return Resp.notFound("Time entry " + r.var("id"));
        }
        JSONObject body = r.obj();
        body.remove("id");
        J.merge(t, body);
        fillTexts(t, "group", "timeAccountingGroups", "type", "timeAccountingTypes");
        J.put(t, "lastChangedBy", r.token.userId());
        J.put(t, "lastChangedDate", Store.now());
        return Resp.ok(t);
    }

    private Resp createMileage(Req r) {
        JSONArray out = new JSONArray();
        for (JSONObject body : r.objs()) {
            JSONObject m = new JSONObject();
            J.merge(m, body);
            J.put(m, "id", store.newId());
            if (!m.has("inspectorId")) {
                J.put(m, "inspectorId", r.token.userId());
            }
            JSONObject vehicles = store.find("standardChoices", "id", "Vehicle");
            JSONObject v = vehicles == null ? null : Store.find(vehicles.optJSONArray("values"), "value",
                    J.str(m, "vehicleId.value"));
            if (v != null) {
                J.put(m.optJSONObject("vehicleId"), "text", v.optString("text"));
            }
            store.list("mileage").put(m);
            out.put(m);
        }
        return Resp.ok(out);
    }

    // ------------------------------------------------------------------ checklists

    private JSONArray checklistsOut(Req r) {
        JSONArray out = new JSONArray();
        for (JSONObject c : J.list(inspectionSub(r, "checklists"))) {
            JSONObject copy = J.copy(c);
            copy.remove("items");
            out.put(copy);
        }
        return out;
    }

    private JSONObject checklist(Req r) {
        return Store.find(inspectionSub(r, "checklists"), "id", r.var("checklistId"));
    }

    private JSONArray items(Req r) {
        JSONObject c = checklist(r);
        if (c == null) {
            return new JSONArray();
        }
        JSONArray out = new JSONArray();
        for (JSONObject it : J.list(c.optJSONArray("items"))) {
            JSONObject copy = J.copy(it);
            for (String s : new String[] {"documents", "customForms", "customFormsMeta", "customTables",
                "customTablesMeta", "statuses"}) {
                copy.remove(s);
            }
            out.put(copy);
        }
        return out;
    }

    private JSONObject item(Req r) {
        JSONObject c = checklist(r);
        return c == null ? null : Store.find(c.optJSONArray("items"), "id", r.var("itemId"));
    }

    private JSONArray itemSub(Req r, String sub) {
        JSONObject it = item(r);
        if (it == null) {
            return new JSONArray();
        }
        JSONArray a = it.optJSONArray(sub);
        if (a == null) {
            a = new JSONArray();
            J.put(it, sub, a);
        }
        return a;
    }

    /** A part ("customFormsMeta", "customTablesMeta") of a settings checklist item, or an empty list. */
    private JSONArray settingItemPart(String checklistId, String itemId, String part) {
        JSONObject it = settingItem(checklistId, itemId);
        JSONArray a = it == null ? null : it.optJSONArray(part);
        return a == null ? new JSONArray() : a;
    }

    /** The custom form or table meta of an inspection's checklist item: that of its settings item. */
    private JSONArray itemMeta(Req r, String part) {
        JSONObject c = checklist(r);
        return c == null ? new JSONArray() : settingItemPart(c.optString("customId"), r.var("itemId"), part);
    }

    /** The statuses an item may take: those of its checklist item setting. */
    private Resp itemStatuses(Req r) {
        JSONObject it = item(r);
        if (it == null) {
            return Resp.notFound("Checklist item " + r.var("itemId"));
        }
        JSONArray st = it.optJSONArray("statuses");
        if (st == null) {
            JSONObject setting = settingItem(J.str(checklist(r), "customId"), it.optString("id"));
            st = setting == null ? new JSONArray() : setting.optJSONArray("statuses");
        }
        return Resp.ok(st == null ? new JSONArray() : st);
    }

    private JSONObject settingItem(String checklistId, String itemId) {
        JSONObject c = store.find("checklists", "id", checklistId);
        return c == null ? null : Store.find(c.optJSONArray("items"), "id", itemId);
    }

    /** Updates the items' status, score and comment; the status must be one the item allows. */
    private Resp updateItems(Req r) {
        JSONObject c = checklist(r);
        if (c == null) {
            return Resp.notFound("Checklist " + r.var("checklistId"));
        }
        JSONArray out = new JSONArray();
        for (JSONObject body : r.objs()) {
            String id = J.str(body, "id");
            JSONObject it = Store.find(c.optJSONArray("items"), "id", id);
            if (it == null) {
                out.put(J.obj("id", id, "isSuccess", false, "message", "Checklist item not found"));
                continue;
            }
            String status = J.str(body, "status.value");
            JSONObject setting = settingItem(c.optString("customId"), id);
            if (status != null && setting != null
                    && Store.find(setting.optJSONArray("statuses"), "value", status) == null) {
                out.put(J.obj("id", id, "isSuccess", false, "message", "Status " + status + " is not allowed"));
                continue;
            }
            for (String k : new String[] {"status", "status_text", "status_value", "score", "comment",
                "comment_text", "comment_value", "isMajorViolation"}) {
                if (body.has(k) && !body.isNull(k)) {
                    J.merge(it, J.obj(k, body.opt(k)));
                }
            }
            fillStatusText(it, setting);
            out.put(J.obj("id", id, "isSuccess", true));
        }
        return Resp.ok(out);
    }

    /** Gives an item's status the text of the allowed status with its value. */
    private static void fillStatusText(JSONObject item, JSONObject setting) {
        String value = J.str(item, "status.value");
        JSONObject st = setting == null ? null : Store.find(setting.optJSONArray("statuses"), "value", value);
        if (st != null && item.optJSONObject("status") != null) {
            J.put(item.optJSONObject("status"), "text", st.optString("text"));
        }
    }

    /**
     * Adds checklists to the inspection from the settings named by each body item's customId (the settings
     * checklist id) or guideType value/text: a new checklist id, the settings items under their own ids.
     */
    private Resp addChecklists(Req r) {
        JSONObject i = inspection(r.var("inspectionId"));
        if (i == null) {
            return Resp.notFound("Inspection " + r.var("inspectionId"));
        }
        JSONArray out = new JSONArray();
        for (JSONObject body : r.objs()) {
            JSONObject setting = store.find("checklists", "id", J.str(body, "customId"));
            if (setting == null) {
                setting = store.find("checklists", "text", J.str(body, "guideType.value"));
            }
            if (setting == null) {
                setting = store.find("checklists", "text", J.str(body, "guideType.text"));
            }
            if (setting == null) {
                return Resp.badRequest("Unknown checklist " + J.str(body, "customId") + ".");
            }
            JSONObject cl = checklistFrom(setting, i, body);
            inspectionSubOf(i, "checklists").put(cl);
            out.put(J.obj("id", cl.optString("id"), "isSuccess", true));
        }
        return Resp.ok(out);
    }

    /** A new inspection checklist from a settings checklist, taking item status, score and comment from the body. */
    private JSONObject checklistFrom(JSONObject setting, JSONObject i, JSONObject body) {
        String id = String.valueOf(store.newId());
        JSONArray items = new JSONArray();
        int order = 0;
        for (JSONObject si : J.list(setting.optJSONArray("items"))) {
            JSONObject item = J.obj("id", si.opt("id"), "checklistId", id, "guidesheetId", id,
                    "customId", setting.optString("id"), "inspectionId", i.optString("id"),
                    "checklistItem", J.obj("value", si.optString("text"), "text", si.optString("text")),
                    "displayOrder", order++, "isCritical", si.optString("isCritical", "N"),
                    "status", J.obj("value", null, "text", null), "score", si.opt("defaultScore"),
                    "comment", J.obj("value", "", "text", ""), "isMajorViolation", "N",
                    "serviceProviderCode", i.optString("serviceProviderCode"));
            JSONObject sent = Store.find(body.optJSONArray("items"), "id", si.optString("id"));
            if (sent != null) {
                for (String k : new String[] {"status", "status_value", "status_text", "score", "comment",
                    "comment_value", "comment_text"}) {
                    if (sent.has(k) && !sent.isNull(k)) {
                        J.merge(item, J.obj(k, sent.opt(k)));
                    }
                }
                fillStatusText(item, si);
            }
            items.put(item);
        }
        return J.obj("id", id, "customId", setting.optString("id"), "inspectionId", i.optString("id"),
                "group", setting.optString("group"), "checklistDesc", setting.optString("id"),
                "guideType", J.obj("value", setting.optString("text"), "text", setting.optString("text")),
                "displayOrder", setting.optInt("displayOrder", 1), "recordId", i.opt("recordId"),
                "serviceProviderCode", i.optString("serviceProviderCode"), "items", items);
    }

    // ------------------------------------------------------------------ records

    JSONObject record(String id) {
        JSONObject rec = store.find("records", "id", id);
        return rec != null ? rec : store.find("records", "customId", id);
    }

    private JSONObject recordRef(String id) {
        JSONObject rec = record(id);
        if (rec == null) {
            return J.obj("id", id);
        }
        return J.obj("id", rec.optString("id"), "customId", rec.optString("customId"), "trackingId",
                rec.opt("trackingId"), "serviceProviderCode", rec.optString("serviceProviderCode"));
    }

    private JSONArray recordSub(Req r, String sub) {
        JSONObject rec = record(r.var("recordId"));
        if (rec == null) {
            return new JSONArray();
        }
        JSONArray a = rec.optJSONArray(sub);
        if (a == null) {
            a = new JSONArray();
            J.put(rec, sub, a);
        }
        return a;
    }

    /** The record sub-lists the request's "expand" names, which go out with the record. */
    private static Set<String> expand(Req r) {
        Set<String> keep = new HashSet<>();
        String expand = r.q("expand");
        if (expand != null) {
            for (String e : expand.split(",")) {
                keep.add(e.trim());
            }
        }
        return keep;
    }

    private Resp records(Req r) {
        Set<String> keep = expand(r);
        JSONArray out = new JSONArray();
        for (String id : r.ids("ids")) {
            JSONObject rec = record(id);
            if (rec != null) {
                out.put(stripOne(rec, RECORD_SUBS, keep));
            }
        }
        return out.length() == 0 ? Resp.notFound("Record " + r.ids("ids")) : Resp.ok(out);
    }

    private JSONArray mine(Req r) {
        JSONArray out = new JSONArray();
        for (JSONObject rec : J.list(store.list("records"))) {
            if (r.token.userId().equalsIgnoreCase(rec.optString("inspectorId"))
                    || r.token.userId().equalsIgnoreCase(rec.optString("assignedToStaff"))) {
                out.put(rec);
            }
        }
        return out;
    }

    /**
     * Filters the records by the body's criteria: id/customId, module, types, status, dates, address and
     * parcel; keeps the sub-lists "expand" names; pages by offset/limit.
     */
    private Resp searchRecords(Req r) {
        JSONObject c = r.obj();
        String customId = J.str(c, "customId");
        String id = J.str(c, "id");
        String module = J.str(c, "module");
        String status = J.str(c, "status.value");
        JSONObject address = c.optJSONObject("address");
        String assigned = J.str(c, "assignedUser");
        String parcel = J.str(c, "parcel.parcelNumber");
        List<JSONObject> types = J.list(c.optJSONArray("types"));
        Set<String> keep = expand(r);
        JSONArray out = new JSONArray();
        for (JSONObject rec : J.list(store.list("records"))) {
            if (customId != null && !contains(rec.optString("customId"), customId)) {
                continue;
            }
            if (id != null && !id.equalsIgnoreCase(rec.optString("id"))) {
                continue;
            }
            if (module != null && !module.equalsIgnoreCase(rec.optString("module"))) {
                continue;
            }
            if (status != null && !status.equalsIgnoreCase(J.str(rec, "status.value"))) {
                continue;
            }
            if (!types.isEmpty() && !recordTypeMatches(rec.optJSONObject("type"), types)) {
                continue;
            }
            if (!Store.inRange(rec.opt("openedDate"), c.opt("openedDateFrom"), c.opt("openedDateTo"))) {
                continue;
            }
            if (address != null) {
                boolean any = false;
                for (JSONObject a : J.list(rec.optJSONArray("addresses"))) {
                    any |= addressMatches(a, address);
                }
                if (!any) {
                    continue;
                }
            }
            if (assigned != null && !assigned.equalsIgnoreCase(rec.optString("assignedToStaff"))
                    && !assigned.equalsIgnoreCase(rec.optString("inspectorId"))) {
                continue;
            }
            if (parcel != null && Store.find(rec.optJSONArray("parcels"), "parcelNumber", parcel) == null) {
                continue;
            }
            out.put(stripOne(rec, RECORD_SUBS, keep));
        }
        return Resp.page(r, out);
    }

    /** The map locations of the records whose ids the body lists ("ids"). */
    private Resp recordLocations(Req r) {
        JSONObject c = r.obj();
        JSONArray ids = c.optJSONArray("ids");
        JSONArray out = new JSONArray();
        List<JSONObject> recs = new ArrayList<>();
        if (ids == null) {
            recs = J.list(store.list("records"));
        } else {
            for (int k = 0; k < ids.length(); k++) {
                JSONObject rec = record(ids.optString(k));
                if (rec != null) {
                    recs.add(rec);
                }
            }
        }
        for (JSONObject rec : recs) {
            JSONObject loc = rec.optJSONObject("location");
            if (loc == null) {
                continue;
            }
            out.put(J.obj("id", rec.optString("id"), "gisObject", loc.opt("gisObject"), "geometryPoint",
                    J.obj("x", loc.opt("x"), "y", loc.opt("y"))));
        }
        return Resp.ok(out);
    }

    private Resp createRecord(Req r) {
        JSONObject rec = new JSONObject();
        J.merge(rec, r.obj());
        long n = store.newId();
        String year = new java.text.SimpleDateFormat("yy", Locale.US).format(new Date());
        // The record gets an id made of a fixed prefix, the two-digit year and a counter from the
        // store. The platform numbers new records by the agency's own numbering settings.
        J.put(rec, "id", "CYDERIX-" + year + "EST-" + n);
        J.put(rec, "customId", "REC" + year + "-" + n);
        J.put(rec, "trackingId", n);
        J.put(rec, "serviceProviderCode", r.token.agency);
        J.put(rec, "openedDate", Store.now());
        store.list("records").put(rec);
        return Resp.ok(stripOne(rec, RECORD_SUBS, null));
    }

    private Resp updateRecord(Req r) {
        JSONObject rec = record(r.var("recordId"));
        if (rec == null) {
            return Resp.notFound("Record " + r.var("recordId"));
        }
        JSONObject body = r.obj();
        for (String k : new String[] {"id", "customId", "trackingId", "serviceProviderCode"}) {
            body.remove(k);
        }
        for (String s : RECORD_SUBS) {
            body.remove(s);
        }
        J.merge(rec, body);
        return Resp.ok(stripOne(rec, RECORD_SUBS, null));
    }

    private JSONArray recordInspections(Req r) {
        JSONObject rec = record(r.var("recordId"));
        JSONArray out = new JSONArray();
        if (rec == null) {
            return out;
        }
        for (JSONObject i : J.list(store.list("inspections"))) {
            if (rec.optString("id").equalsIgnoreCase(J.str(i, "recordId.id"))) {
                out.put(stripOne(i, INSPECTION_SUBS, null));
            }
        }
        return out;
    }

    /**
     * The inspection types a record's type allows (its "inspectionTypes" ids, else all): one
     * {recordId, inspectionTypes} per record, as RecordInspectionTypeModel reads it.
     */
    private Resp recordInspectionTypes(Req r) throws Exception {
        JSONArray out = new JSONArray();
        for (String id : r.ids("recordIds")) {
            JSONObject rec = record(id);
            if (rec == null) {
                continue;
            }
            JSONObject rt = store.find("recordTypes", "value", J.str(rec, "type.value"));
            JSONArray allowed = rt == null ? null : rt.optJSONArray("inspectionTypes");
            JSONArray types = new JSONArray();
            for (JSONObject t : J.list(store.list("inspectionTypes"))) {
                boolean ok = allowed == null;
                for (int k = 0; allowed != null && k < allowed.length(); k++) {
                    ok |= allowed.optString(k).equals(t.optString("id"));
                }
                if (ok) {
                    types.put(t);
                }
            }
            out.put(new JSONObject().put("recordId", id).put("inspectionTypes", types));
        }
        return Resp.page(r, out);
    }

    private Resp taskStatuses(Req r) {
        JSONObject t = Store.find(recordSub(r, "workflowTasks"), "id", r.var("id"));
        if (t == null) {
            return Resp.notFound("Workflow task " + r.var("id"));
        }
        JSONArray st = t.optJSONArray("statuses");
        return Resp.ok(st == null ? new JSONArray() : st);
    }

    /** Replaces or adds custom forms by id, merging their fields. */
    private Resp putForms(Req r, JSONArray forms) {
        JSONArray out = new JSONArray();
        for (JSONObject body : r.objs()) {
            String id = body.optString("id", null);
            JSONObject f = Store.find(forms, "id", id);
            if (f == null) {
                forms.put(body);
            } else {
                for (String k : body.keySet()) {
                    J.put(f, k, body.opt(k));
                }
            }
            out.put(J.obj("id", id, "isSuccess", true));
        }
        return Resp.ok(out);
    }

    /** Applies each row of the body's tables by its action: Add (new row id), Update (merge fields), Delete. */
    private Resp putTables(Req r, JSONArray tables) {
        JSONArray out = new JSONArray();
        for (JSONObject body : r.objs()) {
            String id = body.optString("id", null);
            JSONObject t = Store.find(tables, "id", id);
            if (t == null) {
                t = J.obj("id", id, "rows", new JSONArray());
                tables.put(t);
            }
            JSONArray rows = t.optJSONArray("rows");
            if (rows == null) {
                rows = new JSONArray();
                J.put(t, "rows", rows);
            }
            for (JSONObject row : J.list(body.optJSONArray("rows"))) {
                String action = row.optString("action", "Update");
                JSONObject have = Store.find(rows, "id", row.optString("id", null));
                JSONObject fields = row.optJSONObject("fields") == null ? new JSONObject() : row.optJSONObject("fields");
                if ("Delete".equalsIgnoreCase(action)) {
                    if (have != null) {
                        Store.remove(rows, have);
                    }
                } else if ("Add".equalsIgnoreCase(action) || have == null) {
                    rows.put(J.obj("id", String.valueOf(store.newId()), "fields", J.copy(fields)));
                } else {
                    JSONObject f = have.optJSONObject("fields");
                    if (f == null) {
                        J.put(have, "fields", J.copy(fields));
                    } else {
                        for (String k : fields.keySet()) {
                            J.put(f, k, fields.opt(k));
                        }
                    }
                }
            }
            out.put(J.obj("id", id, "isSuccess", true));
        }
        return Resp.ok(out);
    }

    /** The v3 record summaries, each under its own node ("feeSummary", "conditionSummary", ...). */
    private Resp summary(Req r, String sub) {
        r.vars.put("recordId", r.var("id"));
        JSONObject rec = record(r.var("id"));
        if (rec == null) {
            return Resp.notFound("Record " + r.var("id"));
        }
        String recordId = rec.optString("id");
        JSONObject s = J.obj("recordId", recordId);
        String node;
        if (sub.equals("fees")) {
            node = "feeSummary";
            double total = 0;
            double paid = 0;
            double last = 0;
            Date lastDate = null;
            for (JSONObject f : J.list(recordSub(r, "fees"))) {
                total += f.optDouble("amount", 0);
            }
            for (JSONObject p : J.list(recordSub(r, "payments"))) {
                paid += p.optDouble("amount", 0);
                Date d = Store.parseDate(p.opt("paymentDate"));
                if (d != null && (lastDate == null || d.after(lastDate))) {
                    lastDate = d;
                    last = p.optDouble("amount", 0);
                }
            }
            J.put(s, "total", total);
            J.put(s, "paid", paid);
            J.put(s, "due", total - paid);
            J.put(s, "lastPayment", last);
            J.put(s, "lastPaymentDate", lastDate == null ? null : Store.format(lastDate));
        } else if (sub.equals("conditions")) {
            node = "conditionSummary";
            int require = 0;
            int notice = 0;
            int hold = 0;
            int lock = 0;
            for (JSONObject c : J.list(recordSub(r, "conditions"))) {
                if (!"Applied".equalsIgnoreCase(J.str(c, "status.value"))) {
                    continue;
                }
                String sev = String.valueOf(J.str(c, "severity.value")).toLowerCase(Locale.US);
                require += sev.equals("required") ? 1 : 0;
                notice += sev.equals("notice") ? 1 : 0;
                hold += sev.equals("hold") ? 1 : 0;
                lock += sev.equals("lock") ? 1 : 0;
            }
            J.put(s, "requireCount", require);
            J.put(s, "noticeCount", notice);
            J.put(s, "holdCount", hold);
            J.put(s, "lockCount", lock);
        } else if (sub.equals("contacts")) {
            node = "contactSummaries";
            JSONArray out = new JSONArray();
            for (JSONObject c : J.list(recordSub(r, "contacts"))) {
                JSONObject x = J.copy(c);
                J.put(x, "recordId", recordId);
                out.put(x);
            }
            return Resp.json(200, J.obj("status", 200, node, out));
        } else if (sub.equals("inspections")) {
            node = "inspectionSummary";
            int done = 0;
            JSONArray all = recordInspections(r);
            for (JSONObject i : J.list(all)) {
                done += i.has("completedDate") && !i.isNull("completedDate") ? 1 : 0;
            }
            J.put(s, "total", all.length());
            J.put(s, "completed", done);
            J.put(s, "pending", all.length() - done);
        } else {
            node = "workflowSummary";
            JSONObject current = null;
            JSONObject lastDone = null;
            for (JSONObject t : J.list(recordSub(r, "workflowTasks"))) {
                if ("Y".equals(t.optString("isActive"))) {
                    current = t;
                } else if ("Y".equals(t.optString("isCompleted"))) {
                    lastDone = t;
                }
            }
            Date opened = Store.parseDate(rec.opt("openedDate"));
            long days = opened == null ? 0 : (System.currentTimeMillis() - opened.getTime()) / 86_400_000L;
            Date since = current == null ? null : Store.parseDate(lastDone == null ? null : lastDone.opt("statusDate"));
            J.put(s, "currentTask", current == null ? null : current.optString("description"));
            J.put(s, "lastComplete", lastDone == null ? null : lastDone.optString("description"));
            J.put(s, "totalSpendDays", (int) days);
            J.put(s, "currentSpendDays", since == null ? (int) days
                    : (int) ((System.currentTimeMillis() - since.getTime()) / 86_400_000L));
        }
        return Resp.json(200, J.obj("status", 200, node, s));
    }

    // ------------------------------------------------------------------ documents

    /**
     * Keeps the uploaded files (multipart: "fileInfo" JSON array and file parts) and lists them on the entity.
     */
    private Resp upload(Req r, JSONArray list, String entityType, String entityId) throws Exception {
        Multipart mp = Multipart.parse(r);
        JSONArray infos = new JSONArray();
        Object fi = Req.parseJson(mp.fields.getOrDefault("fileInfo", ""));
        if (fi instanceof JSONArray) {
            infos = (JSONArray) fi;
        } else if (fi instanceof JSONObject) {
            infos.put(fi);
        }
        JSONArray out = new JSONArray();
        for (Multipart.Part part : mp.files) {
            // part "fileN" holds the file of fileInfo entry N (the app's numbering, from 1), whatever
            // the parts' order; the reply lists the documents in the entries' order
            int n = part.name != null && part.name.matches("file\\d+") ? Integer.parseInt(part.name.substring(4)) - 1
                    : out.length();
            JSONObject info = infos.optJSONObject(n);
            long id = store.newId();
            // the app names each file by its path on the device: the document keeps the last segment
            JSONObject model = J.obj("id", id, "fileName", info != null && info.optString("fileName", null) != null
                    ? new java.io.File(info.optString("fileName")).getName() : part.fileName,
                    "type", info != null ? info.opt("type") : null,
                    "description", info != null ? info.opt("description") : null,
                    "category", info != null ? info.opt("category") : null,
                    "size", part.data.length, "uploadedDate", Store.now(), "uploadedBy", r.token.userId(),
                    "entityType", entityType, "entityID", entityId, "contentType", part.contentType,
                    "serviceProviderCode", r.token.agency);
            if (r.var("inspectionId") != null) {
                J.put(model, "inspectionId", r.var("inspectionId"));
            }
            if (r.var("recordId") != null) {
                J.put(model, "recordId", r.var("recordId"));
            }
            if (r.var("checklistId") != null) {
                J.put(model, "checklistId", r.var("checklistId"));
            }
            Store.Doc d = new Store.Doc();
            d.model = model;
            d.content = part.data;
            d.contentType = part.contentType;
            store.docs.put(String.valueOf(id), d);
            list.put(model);
            out.put(n, model);
        }
        if (out.length() == 0) {
            return Resp.badRequest("No file was sent.");
        }
        return Resp.ok(out);
    }

    private Resp deleteDocuments(Req r) {
        List<String> ids = new ArrayList<>(r.ids("documentIds"));
        Resp res = deleteByIds(recordSub(r, "documents"), ids);
        // inspection documents are deleted through this path too
        for (JSONObject i : J.list(store.list("inspections"))) {
            JSONArray docs = i.optJSONArray("documents");
            for (String id : ids) {
                JSONObject d = Store.find(docs, "id", id);
                if (d != null) {
                    Store.remove(docs, d);
                    store.docs.remove(id);
                }
            }
        }
        return res;
    }

    private Resp documents(Req r) {
        JSONArray out = new JSONArray();
        for (String id : r.ids("documentIds")) {
            Store.Doc d = store.docs.get(id);
            if (d != null) {
                out.put(d.model);
            }
        }
        return out.length() == 0 ? Resp.notFound("Document " + r.ids("documentIds")) : Resp.ok(out);
    }

    private Resp download(Req r, boolean thumbnail) {
        Store.Doc d = store.docs.get(r.var("documentId"));
        if (d == null) {
            return Resp.notFound("Document " + r.var("documentId"));
        }
        // The thumbnail flag is ignored here, so a thumbnail request gets the whole stored file,
        // as a download does. The platform's thumbnail path gives a small preview image instead.
        Resp res = Resp.bytes(200, d.contentType == null ? "application/octet-stream" : d.contentType, d.content);
        res.headers.put("Content-Disposition", "attachment; filename=\"" + d.model.optString("fileName") + "\"");
        return res;
    }

    // ------------------------------------------------------------------ app data and reports

    private Resp getAppData(Req r) {
        Object v = store.appData.get(r.var("container") + "/" + r.var("blobName"));
        if (v == null) {
            // nothing stored yet: an empty result, which the app's first save builds on
            return Resp.ok(new JSONObject());
        }
        return Resp.ok(J.obj("appData", v));
    }

    private Resp putAppData(Req r) {
        Object v = r.json != null ? r.json : StubServer.utf8(r.raw);
        if (v instanceof JSONObject && ((JSONObject) v).has("appData")) {
            v = ((JSONObject) v).opt("appData");
        }
        store.appData.put(r.var("container") + "/" + r.var("blobName"), v);
        return Resp.ok(J.obj("id", r.var("blobName"), "isSuccess", true));
    }

    /**
     * Runs a report definition: the reply is a small PDF (also kept as a document) naming the report, its
     * parameters and, for an inspection or record entity, that entity's details.
     */
    private Resp runReport(Req r) {
        JSONObject def = store.find("reportDefinitions", "id", r.var("reportId"));
        if (def == null) {
            return Resp.notFound("Report " + r.var("reportId"));
        }
        List<String> lines = new ArrayList<>();
        lines.add(def.optString("name"));
        lines.add("Agency " + r.token.agency + ", run by " + r.token.userId() + " on " + Store.now());
        JSONObject body = r.obj();
        Object params = body.opt("parameters");
        if (params instanceof JSONObject) {
            for (String k : ((JSONObject) params).keySet()) {
                lines.add(k + ": " + ((JSONObject) params).opt(k));
            }
        } else if (params instanceof JSONArray) {
            for (JSONObject p : J.list((JSONArray) params)) {
                lines.add(p.optString("name") + ": " + p.optString("value"));
            }
        }
        String entityId = body.optString("entityId", null);
        String entityType = body.optString("entityType", "");
        JSONObject i = entityId == null ? null : inspection(entityId);
        if (i != null && !entityType.toLowerCase(Locale.US).contains("record")) {
            lines.add("");
            lines.add("Inspection " + i.optString("id") + " - " + J.str(i, "type.text"));
            lines.add("Record " + J.str(i, "recordId.customId") + ", " + J.str(i, "address.streetAddress") + ", "
                    + J.str(i, "address.city"));
            lines.add("Scheduled " + i.optString("scheduleDate") + ", inspector " + i.optString("inspectorFullName"));
            lines.add("Status " + J.str(i, "status.text")
                    + (i.optString("completedDate", "").isEmpty() ? "" : ", completed " + i.optString("completedDate")));
            if (!i.optString("resultComment", "").isEmpty()) {
                lines.add("Result comment: " + i.optString("resultComment"));
            }
            for (JSONObject c : J.list(i.optJSONArray("checklists"))) {
                lines.add(J.str(c, "guideType.text") + ":");
                for (JSONObject it : J.list(c.optJSONArray("items"))) {
                    lines.add("  " + J.str(it, "checklistItem.text") + ": "
                            + (J.str(it, "status.text") == null ? "-" : J.str(it, "status.text")));
                }
            }
        } else if (entityId != null && record(entityId) != null) {
            JSONObject rec = record(entityId);
            lines.add("");
            lines.add("Record " + rec.optString("customId") + " - " + J.str(rec, "type.text"));
            lines.add(rec.optString("name"));
            lines.add("Status " + J.str(rec, "status.text") + ", opened " + rec.optString("openedDate"));
        }
        // The report is never really run in this stub. The PDF only lists the report name, the
        // parameters sent and a few details of the inspection or record, in place of the output
        // the platform builds from the report definition.
        byte[] pdf = Pdf.make(lines);
        long id = store.newId();
        Store.Doc d = new Store.Doc();
        d.model = J.obj("id", id, "fileName", def.optString("name").replace(' ', '_') + ".pdf", "type", "pdf",
                "size", pdf.length, "uploadedDate", Store.now(), "entityId", entityId, "entityType", entityType);
        d.content = pdf;
        d.contentType = "application/pdf";
        store.docs.put(String.valueOf(id), d);
        Resp res = Resp.bytes(200, "application/pdf", pdf);
        res.headers.put("Content-Disposition", "attachment; filename=\"" + d.model.optString("fileName") + "\"");
        return res;
    }
}
