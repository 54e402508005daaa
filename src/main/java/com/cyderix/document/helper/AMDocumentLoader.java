/*
 * Uploads document files to the server and downloads them back, handing each result to a delegate
 * the caller supplies. The static download passes a client request straight to the shared request
 * sender, which writes the response to a local file. Upload turns each file that exists into a
 * numbered multipart entry plus one JSON description in a fileInfo array, and sends them all in a
 * single call. The outcome is kept in instance fields: the request handle, the latest error and
 * the parsed results. All uploads on one instance share these fields, and each request's onStart
 * callback clears the error and results before that request's callbacks fill them.
 */
package com.cyderix.document.helper;

import com.cyderix.document.model.UploadInfoModel;
import com.cyderix.framework.AMApplication;
import com.cyderix.framework.AMException;
import com.cyderix.framework.JSONHelper;
import com.cyderix.framework.UpdateItemResult;
import com.cyderix.framework.log.AMLogger;
import com.cyderix.framework.model.V3ResponseWrap;
import com.cyderix.framework.persistence.AMClientRequest;
import com.cyderix.framework.serializer.AMModelSerializer;
import com.cyderix.framework.util.AMUtils;
import com.cyderix.mobile.AMError;
import com.cyderix.mobile.AMRequest;
import com.cyderix.mobile.AMRequestDelegate;
import com.cyderix.mobile.CyderixMobile;
import com.cyderix.mobile.document.R;
import com.cyderix.mobile.http.AMDocDownloadRequest;
import com.cyderix.mobile.http.RequestParams;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

@SuppressWarnings("ALL")
public class AMDocumentLoader {
    private static final String TAG = "AMDocumentLoader";

    /**
     * Form field name under which the JSON array describing every uploaded file is sent.
     */
    private static final String UPLOAD_FILEINFO_KEY = "fileInfo";

    /**
     * Handle of the latest upload. A call with nothing to send returns it unchanged, so it can be
     * null or belong to an earlier upload.
     */
    private AMRequest currentRequest = null;
    /**
     * Set by onFailure and cleared by onStart; upload throws it when it is already set by the time
     * the sender returns.
     */
    private AMException currentError = null;
    /**
     * Parsed results of the last successful upload; null until onSuccess parses a response, and
     * reset by onStart.
     */
    private List<UpdateItemResult> uploadResults = null;


    /**
     * The request's string form, body and custom headers go to the sender unchanged, together with
     * the local target path; progress and completion reach the caller only through the delegate.
     */
    public static void download(AMClientRequest amAction, String localFile,
                                AMDocDownloadRequest.AMDownloadDelegate delegate) {
        CyderixMobile.getInstance().getRequestSender()
                .downloadAttachment(amAction.toString(), amAction.getBody(), amAction.getCustomHttpHeader(),
                        localFile, delegate);
    }

    /**
     * Wraps the single model in a one-item list, so every rule of the list overload applies,
     * including skipping a missing file.
     */
    public AMRequest upload(final AMClientRequest clientRequest,
                            UploadInfoModel uploadInfoModel, final AMUploadDelegate uploadDelegate)
            throws Exception {
        List<UploadInfoModel> uploadInfos = new ArrayList<UploadInfoModel>();
        uploadInfos.add(uploadInfoModel);
        return upload(clientRequest, uploadInfos, uploadDelegate);
    }

    /**
     * Entries with no file name, or whose file does not exist, are skipped. Example: a (exists),
     * "" (empty), b (missing), c (exists) gives the parts file1 for a and file2 for c, with two
     * JSON entries.
     */
    public AMRequest upload(final AMClientRequest request,
                            List<UploadInfoModel> uploadInfos, final AMUploadDelegate uploadDelegate)
            throws Exception {

        // A null or empty list sends nothing and returns the previous handle, or null.
        if (uploadInfos == null || uploadInfos.size() <= 0) {
            return currentRequest;
        }

        int index = 0;
        Map<String, String> uploadFiles = new HashMap<String, String>();
        JSONArray array = new JSONArray();
        for (UploadInfoModel uploadInfo : uploadInfos) {
            if (uploadInfo.getFileName() == null
                    || uploadInfo.getFileName().length() == 0) {
                continue;
            }
            File file = new File(uploadInfo.getFileName());

            if (file.exists()) {
                // The counter only moves for files that exist, so part names stay consecutive from
                // file1.
                index++;
                uploadFiles.put("file" + index, file.getPath());
                try {
                    array.put(new JSONObject(new JSONHelper()
                            .toJSON(uploadInfo)));
                } catch (JSONException e) {
                    AMLogger.getLogger().error(e);
                }
            }
        }

        // When every entry was skipped, no request is made and the earlier handle is returned.
        if (array.length() > 0) {
            RequestParams requestParams = new RequestParams();
            requestParams.put(UPLOAD_FILEINFO_KEY, array.toString());

            try {
                currentRequest = CyderixMobile
                        .getInstance()
                        .getRequestSender()
                        .uploadAttachments(request.toString(), null, requestParams,
                                uploadFiles, request.getCustomHttpHeader(),
                                new AMRequestDelegate() {

                                    // Clears the error and results left by an earlier upload, so
                                    // that a stale error is not thrown and stale results are not
                                    // reported for this request.
                                    @Override
                                    public void onStart() {
                                        if (currentError != null) {
                                            currentError = null;
                                        }
                                        if (uploadResults != null) {
                                            uploadResults = null;
                                        }

                                    }

                                    @Override
                                    public void onSuccess(JSONObject response) {
                                        if (currentRequest != null) {
                                            amRequestDidReceiveResponse(currentRequest);
                                        }
                                        V3ResponseWrap<List<UpdateItemResult>> resultWrap = new V3ResponseWrap<java.util.List<UpdateItemResult>>();
                                        try {
                                            // The body is read as a V3ResponseWrap holding a list
                                            // of UpdateItemResult. That list is kept in
                                            // uploadResults and also passed to the delegate.
                                            resultWrap = (V3ResponseWrap<List<UpdateItemResult>>) new AMModelSerializer()
                                                    .deserializeObject(
                                                            response.toString(),
                                                            UpdateItemResult.class,
                                                            resultWrap.getClass());
                                            uploadResults = resultWrap
                                                    .getResult();
                                            if (uploadDelegate != null) {
                                                uploadDelegate.onSuccess(uploadResults);
                                            }
                                        } catch (JSONException e) {
                                            e.printStackTrace();
                                            if (uploadDelegate != null) {
                                                // A response that cannot be parsed is reported as a
                                                // failure with code 0 and the exception text as its
                                                // message.
                                                uploadDelegate.onFailure(new AMError(0,"","",e.toString(),""));
                                            }
                                        }
                                    }

                                    @Override
                                    public void onFailure(AMError error) {
                                        if (currentRequest != null) {
                                            amRequestDidReceiveResponse(currentRequest);
                                        }
                                        // Copies the error's trace id, message, status and code
                                        // into the exception that upload may rethrow.
                                        currentError = new AMException(error.getTraceId(), error.getMessage(), error.getStatus(),error.getCode());
                                        if (uploadDelegate != null) {
                                            uploadDelegate.onFailure(error);
                                        }
                                    }
                                });

            } catch (OutOfMemoryError e) {
                // Running out of memory while the upload is being built becomes a checked
                // Exception carrying the localized too-large message.
                throw new Exception(
                        AMApplication.mContext
                                .getString(R.string.upload_documents_too_large_error));

            }

            // This only fires when onFailure has already run before uploadAttachments returned; a
            // failure that arrives later reaches the caller only through the delegate.
            if (currentError != null) {
                throw currentError;
            }
        }
        return currentRequest;
    }


    /**
     * Callback pair for upload: onSuccess gets the result list parsed from the response, and
     * onFailure gets either the server's error or an error made from a parse failure.
     */
    public interface AMUploadDelegate {
        void onSuccess(List<UpdateItemResult> entity);

        void onFailure(AMError error);
    }

    /**
     * Reads the stream to its end in 1024-byte chunks. A 2500-byte stream takes reads of 1024,
     * 1024 and 452 bytes, and the next read returns -1. Only the buffer is closed here, so the
     * caller keeps ownership of the input stream.
     */
    private static String getResponseContent(InputStream is, String encoding)
            throws Exception {

        String content = null;
        ByteArrayOutputStream baos = null;
        try {
            baos = new ByteArrayOutputStream();
            int len = 0;
            byte[] buffer = new byte[1024];
            while ((len = is.read(buffer)) != -1) {
                baos.write(buffer, 0, len);
            }
            byte[] result = baos.toByteArray();
            // A null encoding decodes with the platform default charset.
            if (encoding != null) {
                content = new String(result, encoding);
            } else {
                content = new String(result);
            }
        } finally {
            AMUtils.closeStreams(baos);
        }

        return content;
    }

}
