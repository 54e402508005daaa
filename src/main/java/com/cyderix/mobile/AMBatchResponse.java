package com.cyderix.mobile;

/**
 * Outcome of a batch commit.
 */
public class AMBatchResponse {

    /**
     * Called exactly once per AMRequestSender.batchCommit, after every request of the batch has
     * reached its own delegate.
     */
    public interface AMBatchRequestDelegate {

        /**
         * Every batch POST was answered.
         */
        void onSuccessful();

        /**
         * A batch POST failed.
         *
         * @param error
         *            the first error
         */
        void onFailed(AMError error);
    }
}
