/*
 * Handler that shows Toast messages on its looper's thread. Senders post what = TOAST_MESSAGE with
 * the text in obj and the Toast duration in arg1; other message codes are ignored.
 */
package com.cyderix.mobile.util;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

public class MessengerHandler extends Handler {

    private Context mContext;
    public static final int TOAST_MESSAGE = 0;

    public MessengerHandler(Context context) {
        mContext = context;
    }

    @Override
    public void handleMessage(Message msg) {
        if (msg == null) {
            return;
        }

        switch (msg.what) {
            case TOAST_MESSAGE:
                String strMsg = String.valueOf(msg.obj);
                // The null check is needed because String.valueOf turns a null obj into the text
                // "null".
                if (msg.obj != null && Utils.isNotEmpty(strMsg)) {
                    Toast.makeText(mContext, strMsg, msg.arg1).show();
                }
                break;
        }
    }
}
