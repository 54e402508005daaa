package com.cyderix.framework.log;

import android.content.Context;
import android.content.Intent;
import android.support.v4.content.FileProvider;

import java.io.File;

/**
 * Provides the function of repost the file logentries.log(A log transcript) by an email.
 *
 */
public class AMLogManager {

    private final String EMAIL_SUBJECT = "Cyderix app logentries";

    /**
     * Posts the file logentries.log by email.
     *
     * @param context  The context.
     * @param toEmails The email address will be sent
     */
    public void repostByEmail(Context context, String[] toEmails) {
        // Sends the log file as an attachment through any app that handles ACTION_SEND for a text
        // type.
        Intent intent = new Intent(Intent.ACTION_SEND);
        // EXTRA_EMAIL expects a String array of addresses.
        intent.putExtra(Intent.EXTRA_EMAIL, toEmails);
        intent.putExtra(Intent.EXTRA_SUBJECT, EMAIL_SUBJECT);
        String path = AMLogger.getLogger().getLogFileName();
        // through the app's file provider, as other apps can't read the private files folder
        intent.putExtra(Intent.EXTRA_STREAM,
                FileProvider.getUriForFile(context, context.getPackageName() + ".FileProvider", new File(path)));
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        intent.setType("text/*");
        // Needed when context is not an Activity, because starting an activity from another
        // context requires a new task.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        Intent chooser = Intent.createChooser(intent, "Choose Email Client");
        chooser.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(chooser);
    }
}
