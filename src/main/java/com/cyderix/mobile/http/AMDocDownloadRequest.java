package com.cyderix.mobile.http;

import com.cyderix.mobile.AMError;

import java.io.File;

/**
 * A download of a document to a local file (AMRequestSender.downloadAttachment).
 */
public class AMDocDownloadRequest {

    /**
     * Progress and outcome of a download.
     */
    public interface AMDownloadDelegate {

        /**
         * The download starts.
         */
        void onStart();

        /**
         * The file has been written.
         *
         * @param file
         *            the local file
         */
        void onSuccess(File file);

        /**
         * The download failed.
         *
         * @param error
         *            the error
         */
        void onFailure(AMError error);
    }
}
