/*
 * Fetches model data of type T either from the local SQLite cache or from the network, and records
 * what each fetch covered. Every entry point first copies the request's limit and offset URL
 * params into an AMStrategy. Under DBHttpDB it then answers from rows matching the strategy's
 * conditions or from a matching AMRequestLog, and otherwise sends the request. handleResult
 * deserializes a reply into U through the convertor, may clear and store rows, and writes a log
 * keyed by path, paging-free query, method, offset and limit. setEntityType and setResponseWrap
 * must be called first, since their runtime classes drive deserialization and queries, and the
 * static mEnabledPreview flag forces cache-first access and blocks network calls.
 */
package com.cyderix.framework.persistence;

import android.annotation.SuppressLint;
import android.net.Uri;
import android.os.Handler;
import android.util.Log;

import com.cyderix.framework.AMApplication;
import com.cyderix.framework.AMBaseModel;
import com.cyderix.framework.AMException;
import com.cyderix.framework.JSONHelper;
import com.cyderix.framework.serializer.AMModelSerializer;
import com.cyderix.framework.serializer.JSONToModelExecutor;
import com.cyderix.framework.service.AMSDKAccessImp;
import com.cyderix.framework.service.AMServiceAccess;
import com.cyderix.framework.service.CorelibManager;
import com.cyderix.mobile.AMBatchSession;
import com.cyderix.mobile.AMError;
import com.cyderix.mobile.AMRequestDelegate;
import com.cyderix.mobile.CyderixMobile;
import com.cyderix.sqlite.framework.query.Delete;
import com.cyderix.sqlite.framework.query.Select;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class AMMobilityPersistence<T extends AMBaseModel, U extends AMResponseWrap<?>> {
    /**
     * Prototype instance whose runtime class alone is used: it picks the model table for cache
     * queries and deletes and tells the convertor what to build, so it must be set before any of
     * those run.
     */
    private T entityType;
    /**
     * Instance whose runtime class is passed to the convertor as the wrapper type; handleResult
     * then reads result and hasMore from the deserialized wrapper.
     */
    private U responseWrap;
    /**
     * Transport passed to every request and requestAsync call made by this instance.
     */
    private AMServiceAccess serviceAccess;

    public AMMobilityPersistence() {
        serviceAccess = new AMSDKAccessImp();
    }

    public void processRequestAsync(final AMBatchSession batchSession, final AMAsyncEntityActionDelegate<T> entityActionDelegate,
                                    final AMClientRequest requestAction, AMStrategy strategy) {
        processRequestAsync(batchSession, entityActionDelegate, requestAction, strategy, new AMModelSerializer());
    }

    /**
     * Answers a single-entity request from the cache when it can and otherwise sends it
     * asynchronously. Under DBHttpDB a hit is at least one matching row or a log with the same
     * key; e.g. zero rows plus a log with hasMore=true completes with an empty list and hasMore
     * true. On a hit the delegate runs synchronously on the caller's thread and nothing is sent.
     * The caller's strategy object is mutated (paging, and access mode in preview).
     */
    public void processRequestAsync(final AMBatchSession batchSession, final AMAsyncEntityActionDelegate<T> entityActionDelegate,
                                    final AMClientRequest requestAction, AMStrategy strategy,
                                    final AMAPIModelConvertor apiModelConvertor) {
        if (strategy == null) {
            strategy = new AMStrategy();
        }
        // Must come before the log lookup: the offset and limit in the key below come from the
        // request's URL params and override any set on the strategy.
        syncPageInfo(requestAction, strategy);
        final AMStrategy mStrategy = strategy;
        final AMClientRequest mRequest = requestAction;
        // Preview forces cache-first even when the caller chose Http or HttpDB.
        if (AMApplication.mEnabledPreview) {
            mStrategy.setAmAccessStrategy(AMStrategy.AMAccessStrategy.DBHttpDB);
        }
        final String requestPath = mRequest.getPath();
        // Paging is stripped so that logs for different pages of one query share this string and
        // differ only in their offset and limit columns.
        final String requestQuery = removedPageInfoQuery(requestAction);
        final String requestMethod = mRequest.getMethodName();
        final Integer requestOffset = mStrategy.getOffset();
        final Integer requestLimit = mStrategy.getLimit();
        boolean hasMore = false;
        if (mStrategy.getAmAccessStrategy() == AMStrategy.AMAccessStrategy.DBHttpDB) {
            List<AMRequestLog> aLogs = new Select().from(AMRequestLog.class).where("path=? AND query=? AND method=? AND [offset]=? AND [limit]=?",
                    requestPath, requestQuery, requestMethod, requestOffset, requestLimit).execute();
            // Rows are filtered by the strategy's conditions and paging, not by the request, so
            // any matching cached row counts as a hit.
            List<T> dbResults = mStrategy.existedInDB(getEntityType().getClass());
            if (dbResults == null)
                dbResults = new ArrayList<>();
            if (dbResults.size() != 0 || aLogs.size() != 0) {
                if (aLogs.size() > 0) {
                    // If several logs match, only the first one's hasMore is used.
                    AMRequestLog log = aLogs.get(0);
                    hasMore = log.isHasMore();
                }
                AMDataResponse<T> amDataResponse = new AMDataResponse<>(mRequest, mStrategy);
                amDataResponse.setHasMore(hasMore);
                amDataResponse.setResult(dbResults);
                if (entityActionDelegate != null) {
                    entityActionDelegate.onCompleted(amDataResponse);
                }
                return;
            }
        }
        executiveRequestAsync(batchSession, entityActionDelegate, requestAction, apiModelConvertor, mStrategy, mRequest);
    }

    public void processRequestAsync(final AMBatchSession batchSession, final AMAsyncEntityListActionDelegate<T> entityActionDelegate,
                                    final AMClientRequest requestAction, AMStrategy strategy) {
        processRequestAsync(batchSession, entityActionDelegate, requestAction, strategy, new AMModelSerializer());
    }

    /**
     * List-delegate variant. It differs in two ways: in preview mode it answers from the cache
     * even when nothing is cached, and it wraps the response in an AMDataIncrementalResponse that
     * keeps a reference to this persistence.
     */
    public void processRequestAsync(final AMBatchSession batchSession, final AMAsyncEntityListActionDelegate<T> entityActionDelegate,
                                    final AMClientRequest requestAction, AMStrategy strategy,
                                    final AMAPIModelConvertor apiModelConvertor) {
        if (strategy == null) {
            strategy = new AMStrategy();
        }
        syncPageInfo(requestAction, strategy);
        final AMStrategy mStrategy = strategy;
        final AMClientRequest mRequest = requestAction;
        if (AMApplication.mEnabledPreview) {
            mStrategy.setAmAccessStrategy(AMStrategy.AMAccessStrategy.DBHttpDB);
        }
        final String requestPath = mRequest.getPath();
        final String requestQuery = removedPageInfoQuery(requestAction);
        final String requestMethod = mRequest.getMethodName();
        final Integer requestOffset = mStrategy.getOffset();
        final Integer requestLimit = mStrategy.getLimit();
        boolean hasMore = false;
        if (mStrategy.getAmAccessStrategy() == AMStrategy.AMAccessStrategy.DBHttpDB) {
            List<AMRequestLog> aLogs = new Select().from(AMRequestLog.class).where("path=? AND query=? AND method=? AND [offset]=? AND [limit]=?",
                    requestPath, requestQuery, requestMethod, requestOffset, requestLimit).execute();
            List<T> dbResults = mStrategy.existedInDB(getEntityType().getClass());
            if (dbResults == null)
                dbResults = new ArrayList<>();
            if (dbResults.size() != 0 || aLogs.size() != 0||AMApplication.mEnabledPreview) {
                if (aLogs.size() > 0) {
                    AMRequestLog log = aLogs.get(0);
                    hasMore = log.isHasMore();
                }
                AMDataResponse<T> amDataResponse = new AMDataResponse<>(mRequest, mStrategy);
                amDataResponse.setHasMore(hasMore);
                amDataResponse.setResult(dbResults);
                AMDataIncrementalResponse<T> dataIncrementalResponse = new AMDataIncrementalResponse<>(amDataResponse, AMMobilityPersistence.this);
                if (entityActionDelegate != null) {
                    entityActionDelegate.onCompleted(dataIncrementalResponse);
                }
                return;
            }
        }
        executiveRequestAsync(batchSession, entityActionDelegate, requestAction, apiModelConvertor, mStrategy, mRequest);
    }


    public AMDataResponse<T> processRequest(AMClientRequest requestAction, AMStrategy strategy) throws Exception {
        return processRequest(requestAction, strategy, new AMModelSerializer());
    }

    /**
     * Blocking variant that returns the response or throws. Under DBHttpDB with strict off, any
     * hit is returned; with strict on, both matching rows and a log are needed, e.g. three cached
     * rows but no log still goes to the network. In preview mode the cached answer is always
     * returned, even when empty.
     */
    @SuppressLint("LongLogTag")
    public AMDataResponse<T> processRequest(AMClientRequest requestAction, AMStrategy strategy, AMAPIModelConvertor apiModelConvertor) throws Exception {
        if (strategy == null) {
            strategy = new AMStrategy();
        }
        syncPageInfo(requestAction, strategy);
        if (AMApplication.mEnabledPreview) {
            strategy.setAmAccessStrategy(AMStrategy.AMAccessStrategy.DBHttpDB);
        }
        final String requestPath = requestAction.getPath();
        final String requestQuery = removedPageInfoQuery(requestAction);
        final String requestMethod = requestAction.getMethodName();
        final Integer requestOffset = strategy.getOffset();
        final Integer requestLimit = strategy.getLimit();
        boolean hasMore = false;
        if (strategy.getAmAccessStrategy() == AMStrategy.AMAccessStrategy.DBHttpDB) {
            List<AMRequestLog> aLogs = new Select().from(AMRequestLog.class).where("path=? AND query=? AND method=? AND [offset]=? AND [limit]=?",
                    requestPath, requestQuery, requestMethod, requestOffset, requestLimit).execute();
            List<T> dbResults = strategy.existedInDB(getEntityType().getClass());
            if (dbResults == null)
                dbResults = new ArrayList<>();
            if (dbResults.size() != 0 || aLogs.size() != 0||AMApplication.mEnabledPreview) {
                if (aLogs.size() > 0) {
                    AMRequestLog log = aLogs.get(0);
                    hasMore = log.isHasMore();
                }
                if (!strategy.isStrict() || ((dbResults.size() != 0 && aLogs.size() != 0))||AMApplication.mEnabledPreview) {
                    AMDataResponse<T> amDataResponse = new AMDataResponse<>(requestAction, strategy);
                    amDataResponse.setHasMore(hasMore);
                    amDataResponse.setResult(dbResults);
                    return amDataResponse;
                }
            }
        }
        // Throws on a network failure or a second token expiry, and then nothing is stored or
        // logged.
        JSONObject result = executiveRequest(requestAction);
        Log.i(requestPath + "--response->", "respo===>" + result);
        return handleResult(result, strategy, requestAction, apiModelConvertor);
    }

    /**
     * Normalises the deserialized result into a list. Null stays null, a value whose class
     * JSONHelper reports as a list is copied element by element, and any other value becomes a
     * one-item list. The casts are unchecked, so an element that is not a T fails only when it is
     * used.
     */
    public List<T> apiConvertToDb(Object apiResult) {
        List<T> dbResults = new ArrayList<>();
        if (apiResult == null) {
            dbResults = null;
        } else if (JSONHelper.isList(apiResult.getClass())) {
            dbResults.addAll((List<T>) apiResult);
        } else {
            dbResults.add((T) apiResult);
        }
        return dbResults;
    }

    /**
     * A missing key sets 0, and a limit of 0 later means no paging in existedInDB. A present value
     * must be an Integer, or the cast throws.
     */
    private void syncPageInfo(AMClientRequest requestAction, AMStrategy strategy) {
        HashMap<String, Object> map = requestAction.getUrlParams();
        strategy.setLimit(map.containsKey("limit") ? (Integer) map.get("limit") : 0);
        strategy.setOffset(map.containsKey("offset") ? (Integer) map.get("offset") : 0);
    }

    private String removedPageInfoQuery(AMClientRequest requestAction) {
        // Works on a copy, so the limit and offset removed below stay in the request's own
        // parameters.
        HashMap<String, Object> map = (HashMap<String, Object>) requestAction.getUrlParams().clone();
        if (map.containsKey("limit"))
            map.remove("limit");
        if (map.containsKey("offset"))
            map.remove("offset");
        StringBuilder query = new StringBuilder();
        Iterator<Map.Entry<String, Object>> iter = map.entrySet().iterator();
        while (iter.hasNext()) {
            Map.Entry<String, Object> entry = iter.next();
            Object key = entry.getKey();
            Object value = entry.getValue();
            // The %1s format pads to at least one character, so each pair is at least three long
            // and this test is true exactly once a pair has been written. For example, {a=1, b=x
            // y} gives a=1&b=x%20y, with the pairs in HashMap iteration order.
            if (query.length() > 1) {
                query.append("&");
            }
            query.append(String.format("%1s=%1s", Uri.encode(String.valueOf(key)), Uri.encode(String.valueOf(value))));
        }
        return query.toString();
    }

    /**
     * On "token_expired", the authorization is refreshed once and the call is repeated. A second
     * expiry is rethrown. A failed refresh rethrows the original error.
     */
    private JSONObject executiveRequest(AMClientRequest requestAction) throws Exception {
        if (!AMApplication.mEnabledPreview) {
            boolean retry = false;
            do {
                try {
                    return requestAction.request(serviceAccess);
                } catch (AMException e) {
                    if ("token_expired".equalsIgnoreCase(e.getCode()) && !retry) {
                        retry = CorelibManager.getInstance().getAMAuthorizationService().refreshAuthorized();
                        if (!retry) {
                            throw e;
                        }
                    } else {
                        throw e;
                    }
                }
            } while (true);
        }
        // In preview mode no network call is made; after a one-second pause the call fails.
        Thread.sleep(1000);
        throw new Exception("Preview mode is activated.");
    }

    /**
     * List-delegate network path. On success under HttpDB, the logs for this path and query (every
     * method and page) and the rows matching the strategy's conditions are deleted before the
     * reply goes to a JSONToModelTask on the shared executor.
     */
    private void executiveRequestAsync(AMBatchSession batchSession, final AMAsyncEntityListActionDelegate<T> entityActionDelegate,
                                       final AMClientRequest requestAction, final AMAPIModelConvertor apiModelConvertor,
                                       final AMStrategy mStrategy, final AMClientRequest mRequest) {
        if (!AMApplication.mEnabledPreview) {
            AMRequestDelegate requestDelegate = new AMRequestDelegate() {
                @Override
                public void onSuccess(JSONObject response) {
                    JSONToModelExecutor executor = CorelibManager.getInstance().getJSONToModelExecutor();
                    if (mStrategy.getAmAccessStrategy() == AMStrategy.AMAccessStrategy.HttpDB) {
                        final String requestPath = requestAction.getPath();
                        final String requestQuery = removedPageInfoQuery(requestAction);
                        new Delete().from(AMRequestLog.class).where("path = ? AND query = ?", requestPath, requestQuery).execute();
                        mStrategy.deleteConditionData(getEntityType().getClass());
                    }
                    JSONToModelTask<T, U> task = new JSONToModelTask<T, U>(response, mStrategy, mRequest, apiModelConvertor, entityActionDelegate, AMMobilityPersistence.this);
                    executor.execute(task);
                }

                @Override
                public void onFailure(AMError error) {
                    if (error.getStatus() == AMError.ERROR_CODE_Unauthorized) {
                        CyderixMobile.getInstance().getAuthorizationManager();
                    }
                    if (entityActionDelegate != null) {
                        // Failures reach the delegate as an AMException built from the error's
                        // trace id, message, status and code; the cache is left as it was.
                        entityActionDelegate.onFailure(new AMException(error.getTraceId(), error.getMessage(), error.getStatus(), error.getCode()));
                    }
                }

                @Override
                public void onStart() {

                }
            };

            requestAction.requestAsync(batchSession, serviceAccess, requestDelegate);
        } else {
            // In preview mode the delegate completes at once with null instead of a response.
            if (entityActionDelegate != null) {
                entityActionDelegate.onCompleted(null);
            }
        }
    }

    /**
     * Single-entity network path. Unlike the list variant, it deletes nothing before handing the
     * reply to a JSONToModelTask, and in preview mode it completes with null.
     */
    private void executiveRequestAsync(AMBatchSession batchSession, final AMAsyncEntityActionDelegate<T> entityActionDelegate,
                                       final AMClientRequest requestAction, final AMAPIModelConvertor apiModelConvertor,
                                       final AMStrategy mStrategy, final AMClientRequest mRequest) {
        if (!AMApplication.mEnabledPreview) {
            AMRequestDelegate requestDelegate = new AMRequestDelegate() {
                @Override
                public void onSuccess(JSONObject response) {
                    JSONToModelExecutor executor = CorelibManager.getInstance().getJSONToModelExecutor();
                    JSONToModelTask<T, U> task = new JSONToModelTask<T, U>(response, mStrategy, mRequest, apiModelConvertor, entityActionDelegate, AMMobilityPersistence.this);
                    executor.execute(task);
                }

                @Override
                public void onStart() {
                }

                @Override
                public void onFailure(AMError error) {
                    if (entityActionDelegate != null) {
                        entityActionDelegate.onFailure(new AMException(error.getTraceId(), error.getMessage(), error.getStatus(), error.getCode()));
                    }
                }
            };
            requestAction.requestAsync(batchSession, serviceAccess, requestDelegate);
        } else {
            if (entityActionDelegate != null) {
                entityActionDelegate.onCompleted(null);
            }
        }
    }

    /**
     * Runs handleResult on the calling thread, so storing happens there, and then posts
     * onCompleted or onFailure to the handler that CorelibManager supplies as the main-thread
     * handler. With a null delegate the result is still computed and stored but not delivered.
     */
    public void getDataResponse(JSONObject result, AMStrategy strategy, AMClientRequest requestAction, AMAPIModelConvertor apiModelConvertor, final AMAsyncEntityActionDelegate<T> entityActionDelegate) {
        Handler handler = CorelibManager.getInstance().getMainThreadHandler();
        try {
            final AMDataResponse<T> amDataResponse = handleResult(result, strategy, requestAction, apiModelConvertor);
            if (entityActionDelegate != null) {
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        entityActionDelegate.onCompleted(amDataResponse);
                    }
                });
            }
        } catch (final Exception e) {
            if (entityActionDelegate != null) {
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        entityActionDelegate.onFailure(e);
                    }
                });
            }
        }
    }

    /**
     * Same flow as getDataResponse, but the delivered value is an AMDataIncrementalResponse
     * wrapping the response and this persistence.
     */
    public void getDataIncrementalResponse(JSONObject result, AMStrategy strategy, AMClientRequest requestAction, AMAPIModelConvertor apiModelConvertor, final AMAsyncEntityListActionDelegate<T> entityActionDelegate) {
        Handler handler = CorelibManager.getInstance().getMainThreadHandler();
        try {
            final AMDataResponse<T> amDataResponse = handleResult(result, strategy, requestAction, apiModelConvertor);
            final AMDataIncrementalResponse<T> dataIncrementalResponse = new AMDataIncrementalResponse<>(amDataResponse, AMMobilityPersistence.this);
            if (entityActionDelegate != null) {
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        entityActionDelegate.onCompleted(dataIncrementalResponse);
                    }
                });
            }
        } catch (final Exception e) {
            if (entityActionDelegate != null) {
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        entityActionDelegate.onFailure(e);
                    }
                });
            }
        }
    }


    /**
     * A JSONException is rethrown before anything is deleted or stored, so no request log is
     * written for that page.
     */
    public AMDataResponse<T> handleResult(JSONObject result, AMStrategy strategy, AMClientRequest requestAction, AMAPIModelConvertor apiModelConvertor) throws Exception {
        Object o = null;
        boolean hasMore = false;
        final String requestPath = requestAction.getPath();
        final String requestQuery = removedPageInfoQuery(requestAction);
        final String requestMethod = requestAction.getMethodName();
        final Integer requestOffset = strategy.getOffset();
        final Integer requestLimit = strategy.getLimit();
        try {
            // The convertor receives the JSON text plus the runtime classes of both prototypes.
            // The wrapper's result may be a single model or a list.
            U u = (U) apiModelConvertor.deserializeObject(result.toString(), getEntityType().getClass(), getResponseWrap().getClass());
            o = u.getResult();
            hasMore = u.hasMore();
        } catch (JSONException e) {
            throw e;
        }
        // An HttpDB refresh first removes every log for this path and query, for any page or
        // method, and every row matching the strategy's conditions, which is the whole table when
        // no conditions are set.
        if (strategy.getAmAccessStrategy() == AMStrategy.AMAccessStrategy.HttpDB) {
            new Delete().from(AMRequestLog.class).where("path = ? AND query = ?", requestPath, requestQuery).execute();
            strategy.deleteConditionData(getEntityType().getClass());
        }
        List<T> dbResults = apiConvertToDb(o);
        // Only Http skips storage. The log records this exact page and its hasMore, so a later
        // DBHttpDB call with the same key is answered from the cache.
        if (strategy.getAmAccessStrategy() != AMStrategy.AMAccessStrategy.Http) {
            AMRequestLog amRequestLog = new AMRequestLog();
            amRequestLog.setPath(requestPath);
            amRequestLog.setQuery(requestQuery);
            amRequestLog.setMethod(requestMethod);
            amRequestLog.setHasMore(hasMore);
            amRequestLog.setOffset(requestOffset);
            amRequestLog.setLimit(requestLimit);
            amRequestLog.save();
            // The list becomes only the items saveToDB actually stored. If five arrive and two
            // already match stored rows on their key columns, the response carries three. A null
            // result becomes an empty list here, while under Http it stays null.
            dbResults = (List<T>) strategy.saveToDB(dbResults);
        }
        AMDataResponse<T> amDataResponse = new AMDataResponse<>(requestAction, strategy);
        amDataResponse.setHasMore(hasMore);
        amDataResponse.setResult(dbResults);
        return amDataResponse;
    }

    public void setEntityType(T entityType) {
        this.entityType = entityType;
    }

    public void setResponseWrap(U responseWrap) {
        this.responseWrap = responseWrap;
    }

    public T getEntityType() {
        return entityType;
    }

    public U getResponseWrap() {
        return responseWrap;
    }
}
