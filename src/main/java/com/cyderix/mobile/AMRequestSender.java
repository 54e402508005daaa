package com.cyderix.mobile;

import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.cyderix.mobile.AMRequest.HTTPMethod;
import com.cyderix.mobile.http.AMDocDownloadRequest;
import com.cyderix.mobile.http.RequestParams;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLConnection;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadFactory;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.json.JSONTokener;

/**
 * Sends requests to the API host: the URL is relative to CyderixMobile.amApisHost, the access
 * token goes as "Authorization: Bearer" with the caller's headers, a body is JSON and the reply is
 * handed to the delegate as a JSONObject. onStart is called before the send call returns; the
 * reply is delivered on a worker thread, so a caller may block until it arrives.
 */
public class AMRequestSender {

    private static final String TAG = "AMRequestSender";

    /**
     * Most requests one POST /v4/batch carries (AMBatchSession splits a session so).
     */
    private static final int BATCH_SIZE = 25;

    static final ExecutorService EXECUTOR = Executors.newCachedThreadPool(new ThreadFactory() {
        private int count;

        @Override
        public synchronized Thread newThread(Runnable runnable) {
            Thread thread = new Thread(runnable, "AMRequestSender-" + (++count));
            thread.setDaemon(true);
            return thread;
        }
    });

    private final CyderixMobile cyderixMobile;

    AMRequestSender(CyderixMobile cyderixMobile) {
        this.cyderixMobile = cyderixMobile;
    }

    /**
     * Sends a request.
     *
     * @param url
     *            path and query relative to the API host
     * @param urlParams
     *            further URL parameters, or null
     * @param headers
     *            the caller's headers, or null
     * @param method
     *            the method
     * @param body
     *            JSON body, or null
     * @param delegate
     *            gets the reply
     * @return the request
     */
    public AMRequest sendRequest(String url, Map<String, String> urlParams,
            Map<String, String> headers, HTTPMethod method, RequestParams body,
            AMRequestDelegate delegate) {
        AMRequest request = newRequest(url, urlParams, headers, method, body, delegate);
        start(request);
        send(request);
        return request;
    }

    /**
     * Sends a GET request.
     *
     * @param url
     *            path and query relative to the API host
     * @param urlParams
     *            further URL parameters, or null
     * @param headers
     *            the caller's headers, or null
     * @param delegate
     *            gets the reply
     * @return the request
     */
    public AMRequest sendRequest(String url, Map<String, String> urlParams,
            Map<String, String> headers, AMRequestDelegate delegate) {
        return sendRequest(url, urlParams, headers, HTTPMethod.GET, null, delegate);
    }

    /**
     * Adds a request to a batch session; it is sent by batchCommit.
     *
     * @param session
     *            the session from batchBegin
     * @param url
     *            path and query relative to the API host
     * @param urlParams
     *            further URL parameters, or null
     * @param headers
     *            the caller's headers (not sent: a batch part carries none)
     * @param method
     *            the method
     * @param body
     *            JSON body, or null
     * @param delegate
     *            gets this request's part of the batch reply
     * @return the request
     */
    public AMRequest sendRequest(AMBatchSession session, String url,
            Map<String, String> urlParams, Map<String, String> headers, HTTPMethod method,
            RequestParams body, AMRequestDelegate delegate) {
        AMRequest request = newRequest(url, urlParams, headers, method, body, delegate);
        session.add(request);
        return request;
    }

    /**
     * Adds a GET request to a batch session; it is sent by batchCommit.
     *
     * @param session
     *            the session from batchBegin
     * @param url
     *            path and query relative to the API host
     * @param urlParams
     *            further URL parameters, or null
     * @param headers
     *            the caller's headers (not sent: a batch part carries none)
     * @param delegate
     *            gets this request's part of the batch reply
     * @return the request
     */
    public AMRequest sendRequest(AMBatchSession session, String url,
            Map<String, String> urlParams, Map<String, String> headers,
            AMRequestDelegate delegate) {
        return sendRequest(session, url, urlParams, headers, HTTPMethod.GET, null, delegate);
    }

    /**
     * @return a new, empty batch session
     */
    public static AMBatchSession batchBegin() {
        return new AMBatchSession();
    }

    /**
     * Sends the session's requests as POST /v4/batch (at most 25 a POST), hands each part of the
     * reply to its own request's delegate, and then calls the batch delegate once: onSuccessful
     * when every POST was answered, else onFailed with the first error (the parts of a failed
     * POST get that error too).
     *
     * @param session
     *            the session
     * @param headers
     *            headers of the batch POSTs, or null
     * @param delegate
     *            called once at the end
     */
    public static void batchCommit(AMBatchSession session, Map<String, String> headers,
            AMBatchResponse.AMBatchRequestDelegate delegate) {
        List<AMRequest> parts = new ArrayList<AMRequest>(session.getRequests());
        for (AMRequest part : parts) {
            start(part);
        }
        session.executeAsync(headers, new AMBatchCommitDelegate(parts, delegate));
    }

    /**
     * Posts form fields and files as multipart/form-data.
     *
     * @param url
     *            path and query relative to the API host
     * @param urlParams
     *            further URL parameters, or null
     * @param formFields
     *            the text fields (RequestParams.put)
     * @param files
     *            part name to local file path
     * @param headers
     *            the caller's headers, or null
     * @param delegate
     *            gets the reply
     * @return the request
     */
    public AMRequest uploadAttachments(String url, Map<String, String> urlParams,
            final RequestParams formFields, final Map<String, String> files,
            Map<String, String> headers, AMRequestDelegate delegate) {
        final AMRequest request = newRequest(url, urlParams, headers, HTTPMethod.POST, formFields,
                delegate);
        start(request);
        final String boundary = "----AMBoundary" + UUID.randomUUID().toString().replace("-", "");
        EXECUTOR.execute(new Runnable() {
            @Override
            public void run() {
                HttpReply reply;
                try {
                    byte[] body = multipart(boundary, formFields, files);
                    reply = call("POST", fullUrl(request), request.getHeaders(),
                            "multipart/form-data; boundary=" + boundary, body, getAccessToken(),
                            null);
                } catch (IOException e) {
                    reply = new HttpReply(e);
                }
                deliver(request, reply);
            }
        });
        return request;
    }

    /**
     * Downloads to a local file: GET, or POST with the JSON body when there is one.
     *
     * @param url
     *            path and query relative to the API host
     * @param body
     *            JSON body, or null
     * @param headers
     *            the caller's headers, or null
     * @param localFile
     *            path of the file to write
     * @param delegate
     *            gets onStart, then onSuccess(file) or onFailure
     */
    public void downloadAttachment(String url, RequestParams body, Map<String, String> headers,
            final String localFile, final AMDocDownloadRequest.AMDownloadDelegate delegate) {
        final HTTPMethod method = body == null ? HTTPMethod.GET : HTTPMethod.POST;
        final AMRequest request = newRequest(url, null, headers, method, body, null);
        if (delegate != null) {
            delegate.onStart();
        }
        // a caller on a looper thread (a screen, whose delegate updates views) gets the outcome
        // there; other callers get it on the download's thread
        final Handler callerThread = Looper.myLooper() == null ? null : new Handler(Looper.myLooper());
        EXECUTOR.execute(new Runnable() {
            @Override
            public void run() {
                final File file = new File(localFile);
                if (file.getParentFile() != null) {
                    file.getParentFile().mkdirs();
                }
                final HttpReply reply = call(method.toString(), fullUrl(request), request.getHeaders(),
                        jsonContentType(request), jsonBody(request), getAccessToken(), file);
                if (delegate == null) {
                    return;
                }
                Runnable outcome = new Runnable() {
                    @Override
                    public void run() {
                        try {
                            if (reply.isSuccess()) {
                                delegate.onSuccess(file);
                            } else {
                                delegate.onFailure(reply.toError());
                            }
                        } catch (RuntimeException e) {
                            Log.e(TAG, "download delegate failed", e);
                        }
                    }
                };
                if (callerThread == null) {
                    outcome.run();
                } else {
                    callerThread.post(outcome);
                }
            }
        });
    }

    private AMRequest newRequest(String url, Map<String, String> urlParams,
            Map<String, String> headers, HTTPMethod method, RequestParams body,
            AMRequestDelegate delegate) {
        AMRequest request = new AMRequest(url, method, body, headers, delegate);
        if (urlParams != null) {
            request.getUrlParams().putAll(urlParams);
        }
        return request;
    }

    private static void start(AMRequest request) {
        AMRequestDelegate delegate = request.getDelegate();
        if (delegate != null) {
            delegate.onStart();
            if (delegate instanceof AMBatchCommitDelegate) {
                ((AMBatchCommitDelegate) delegate).chunkStarted(request);
            }
        }
    }

    private void send(final AMRequest request) {
        EXECUTOR.execute(new Runnable() {
            @Override
            public void run() {
                HttpReply reply = call(request.getHttpMethod().toString(), fullUrl(request),
                        request.getHeaders(), jsonContentType(request), jsonBody(request),
                        getAccessToken(), null);
                deliver(request, reply);
            }
        });
    }

    private String getAccessToken() {
        AMAuthorizationManager manager = cyderixMobile.getAuthorizationManager();
        return manager == null ? null : manager.getAccessToken();
    }

    private String fullUrl(AMRequest request) {
        return cyderixMobile.amApisHost
                + request.assembleUrlWithParams(request.getServiceURL(), request.getUrlParams());
    }

    private static byte[] jsonBody(AMRequest request) {
        RequestParams params = request.getPostParams();
        if (params == null || params.getJson() == null) {
            return null;
        }
        return params.getJson().getBytes(StandardCharsets.UTF_8);
    }

    private static String jsonContentType(AMRequest request) {
        return jsonBody(request) == null ? null : "application/json; charset=utf-8";
    }

    /**
     * Hands a reply to the request's delegate, on the calling (worker) thread.
     */
    private static void deliver(AMRequest request, HttpReply reply) {
        AMRequestDelegate delegate = request.getDelegate();
        if (delegate == null) {
            return;
        }
        try {
            if (delegate instanceof AMBatchCommitDelegate) {
                ((AMBatchCommitDelegate) delegate).chunkAnswered(request, reply);
            } else if (reply.isSuccess()) {
                delegate.onSuccess(reply.toJson());
            } else {
                delegate.onFailure(reply.toError());
            }
        } catch (RuntimeException e) {
            Log.e(TAG, "request delegate failed", e);
        }
    }

    private static byte[] multipart(String boundary, RequestParams formFields,
            Map<String, String> files) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        if (formFields != null) {
            for (Map.Entry<String, String> field : formFields.getParams().entrySet()) {
                writeAscii(out, "--" + boundary + "\r\nContent-Disposition: form-data; name=\""
                        + field.getKey() + "\"\r\nContent-Type: text/plain; charset=UTF-8\r\n\r\n");
                out.write(String.valueOf(field.getValue()).getBytes(StandardCharsets.UTF_8));
                writeAscii(out, "\r\n");
            }
        }
        if (files != null) {
            for (Map.Entry<String, String> entry : files.entrySet()) {
                File file = new File(entry.getValue());
                String type = URLConnection.guessContentTypeFromName(file.getName());
                writeAscii(out, "--" + boundary + "\r\nContent-Disposition: form-data; name=\""
                        + entry.getKey() + "\"; filename=\"");
                out.write(file.getName().getBytes(StandardCharsets.UTF_8));
                writeAscii(out, "\"\r\nContent-Type: "
                        + (type == null ? "application/octet-stream" : type) + "\r\n\r\n");
                InputStream in = new FileInputStream(file);
                try {
                    copy(in, out);
                } finally {
                    in.close();
                }
                writeAscii(out, "\r\n");
            }
        }
        writeAscii(out, "--" + boundary + "--\r\n");
        return out.toByteArray();
    }

    private static void writeAscii(OutputStream out, String text) throws IOException {
        out.write(text.getBytes(StandardCharsets.US_ASCII));
    }

    private static void copy(InputStream in, OutputStream out) throws IOException {
        byte[] buffer = new byte[8192];
        int read;
        while ((read = in.read(buffer)) != -1) {
            out.write(buffer, 0, read);
        }
    }

    /**
     * Makes one HTTP call.
     *
     * @param method
     *            the verb
     * @param url
     *            the absolute URL
     * @param headers
     *            extra headers, or null
     * @param contentType
     *            type of the body, or null
     * @param body
     *            the body, or null
     * @param accessToken
     *            sent as "Authorization: Bearer", or null
     * @param target
     *            when not null, a 2xx body is written to this file instead of being kept
     * @return the reply, or the I/O error
     */
    static HttpReply call(String method, String url, Map<String, String> headers,
            String contentType, byte[] body, String accessToken, File target) {
        HttpURLConnection connection = null;
        try {
            if (AMSetting.DebugMode) {
                Log.d(TAG, method + " " + url);
            }
            connection = (HttpURLConnection) new URL(url).openConnection();
            connection.setRequestMethod(method);
            connection.setConnectTimeout(30000);
            connection.setReadTimeout(60000);
            connection.setRequestProperty("Accept", "application/json");
            if (accessToken != null) {
                connection.setRequestProperty("Authorization", "Bearer " + accessToken);
            }
            if (headers != null) {
                for (Map.Entry<String, String> header : headers.entrySet()) {
                    connection.setRequestProperty(header.getKey(), header.getValue());
                }
            }
            if (body != null) {
                connection.setDoOutput(true);
                connection.setRequestProperty("Content-Type", contentType);
                connection.setFixedLengthStreamingMode(body.length);
                OutputStream out = connection.getOutputStream();
                try {
                    out.write(body);
                } finally {
                    out.close();
                }
            }
            int status = connection.getResponseCode();
            boolean success = status >= 200 && status < 300;
            InputStream in = success ? connection.getInputStream() : connection.getErrorStream();
            if (success && target != null) {
                OutputStream out = new FileOutputStream(target);
                try {
                    copy(in, out);
                } finally {
                    out.close();
                    in.close();
                }
                return new HttpReply(status, new byte[0]);
            }
            ByteArrayOutputStream content = new ByteArrayOutputStream();
            if (in != null) {
                try {
                    copy(in, content);
                } finally {
                    in.close();
                }
            }
            if (AMSetting.DebugMode) {
                Log.d(TAG, status + " " + url);
            }
            return new HttpReply(status, content.toByteArray());
        } catch (IOException e) {
            return new HttpReply(e);
        } finally {
            if (connection != null) {
                connection.disconnect();
            }
        }
    }

    /**
     * The outcome of one HTTP call: its status and body, or the I/O error that stopped it.
     */
    static class HttpReply {

        final int status;
        final byte[] body;
        final IOException exception;

        HttpReply(int status, byte[] body) {
            this.status = status;
            this.body = body;
            this.exception = null;
        }

        HttpReply(IOException exception) {
            this.status = 0;
            this.body = new byte[0];
            this.exception = exception;
        }

        boolean isSuccess() {
            return exception == null && status >= 200 && status < 300;
        }

        String getText() {
            return new String(body, StandardCharsets.UTF_8);
        }

        /**
         * A JSON object body as it is; any other body as {"status", "result"}.
         */
        JSONObject toJson() {
            return toJson(status, getText());
        }

        static JSONObject toJson(int status, String text) {
            try {
                String trimmed = text.trim();
                Object value = trimmed.length() == 0 ? null : new JSONTokener(trimmed).nextValue();
                if (value instanceof JSONObject) {
                    return (JSONObject) value;
                }
                JSONObject object = new JSONObject();
                object.put("status", status);
                object.put("result", value);
                return object;
            } catch (JSONException e) {
                JSONObject object = new JSONObject();
                try {
                    object.put("status", status);
                    object.put("result", text);
                } catch (JSONException ignored) {
                }
                return object;
            }
        }

        /**
         * The error of a failed call: the body's status, code (or OAuth "error"), message (or
         * "error_description"), traceId and more; the HTTP status when the body has none.
         */
        AMError toError() {
            if (exception != null) {
                return new AMError(0, null, null, exception.toString(), null);
            }
            return toError(status, getText());
        }

        static AMError toError(int status, String text) {
            JSONObject object = null;
            try {
                Object value = new JSONTokener(text.trim()).nextValue();
                if (value instanceof JSONObject) {
                    object = (JSONObject) value;
                }
            } catch (JSONException e) {
                object = null;
            }
            if (object == null) {
                return new AMError(status, null, null,
                        text.trim().length() > 0 ? text.trim() : "HTTP " + status, null);
            }
            String code = object.optString("code", object.optString("error", null));
            String message = object.optString("message",
                    object.optString("error_description", null));
            Object more = object.opt("more");
            return new AMError(object.optInt("status", status), code,
                    object.optString("traceId", null), message,
                    more == null ? null : more.toString());
        }
    }

    /**
     * The delegate of a commit's batch POSTs: hands each part of a reply to its request's
     * delegate and calls the batch delegate once, after the last POST.
     */
    private static class AMBatchCommitDelegate extends AMRequestDelegate {

        private final List<AMRequest> parts;
        private final AMBatchResponse.AMBatchRequestDelegate batchDelegate;
        private final int chunkCount;
        private final Map<AMRequest, Integer> chunkIndexes = new HashMap<AMRequest, Integer>();
        private int started;
        private int answered;
        private AMError firstError;

        AMBatchCommitDelegate(List<AMRequest> parts,
                AMBatchResponse.AMBatchRequestDelegate batchDelegate) {
            this.parts = parts;
            this.batchDelegate = batchDelegate;
            this.chunkCount = parts.isEmpty() ? 1 : (parts.size() + BATCH_SIZE - 1) / BATCH_SIZE;
        }

        @Override
        public void onStart() {
        }

        /**
         * AMBatchSession sends its chunks last first, so the n-th POST started carries chunk
         * chunkCount - 1 - n.
         */
        synchronized void chunkStarted(AMRequest post) {
            chunkIndexes.put(post, chunkCount - 1 - started);
            started++;
        }

        void chunkAnswered(AMRequest post, HttpReply reply) {
            int index;
            synchronized (this) {
                index = chunkIndexes.get(post);
            }
            List<AMRequest> chunk = parts.subList(index * BATCH_SIZE,
                    Math.min(parts.size(), (index + 1) * BATCH_SIZE));
            AMError error = reply.isSuccess() ? null : reply.toError();
            JSONArray results = error == null ? reply.toJson().optJSONArray("result") : null;
            for (int i = 0; i < chunk.size(); i++) {
                AMRequestDelegate delegate = chunk.get(i).getDelegate();
                if (delegate == null) {
                    continue;
                }
                try {
                    if (error != null) {
                        delegate.onFailure(error);
                        continue;
                    }
                    JSONObject result = results == null ? null : results.optJSONObject(i);
                    if (result == null) {
                        delegate.onFailure(new AMError(reply.status, null, null,
                                "The batch reply has no result for this request.", null));
                        continue;
                    }
                    int status = result.optInt("status", 200);
                    Object body = result.opt("body");
                    String text = body == null ? "" : body.toString();
                    if (status >= 200 && status < 300) {
                        delegate.onSuccess(HttpReply.toJson(status, text));
                    } else {
                        delegate.onFailure(HttpReply.toError(status, text));
                    }
                } catch (RuntimeException e) {
                    Log.e(TAG, "request delegate failed", e);
                }
            }
            boolean last;
            synchronized (this) {
                if (error != null && firstError == null) {
                    firstError = error;
                }
                answered++;
                last = answered == chunkCount;
            }
            if (last && batchDelegate != null) {
                if (firstError == null) {
                    batchDelegate.onSuccessful();
                } else {
                    batchDelegate.onFailed(firstError);
                }
            }
        }
    }
}
