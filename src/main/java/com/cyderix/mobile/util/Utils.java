package com.cyderix.mobile.util;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ListAdapter;
import android.widget.ListView;

import com.cyderix.document.model.DocumentModel;
import com.cyderix.framework.AMEntityStatus;
import com.cyderix.framework.model.InspectionModel;
import com.cyderix.inspection.model.InspectionStatusItemModel;
import com.cyderix.sqlite.framework.query.Select;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

/**
 * Helpers of the app: text checks, the local inspection's change status, combined comments and
 * list clean-up.
 */
public class Utils {

    /**
     * Raised when the inspections the job list shows have changed (added, reassigned, downloaded,
     * resulted); the job list reloads and lowers it.
     */
    public static boolean isInspectionListChanged = false;

    /**
     * Starts each entry of combined comments.
     */
    private static final String DATE_PREFIX = "Date: ";

    /**
     * Separates the date line from the text, and one entry from the next.
     */
    private static final String LINE_BREAK = "\r\n";

    /**
     * Tells whether a text holds at least one character.
     *
     * @param text the text, or null
     * @return false for null and ""
     */
    public static boolean isNotEmpty(String text) {
        return text != null && text.length() > 0;
    }

    /**
     * Sets the entity status of the stored inspection with this server id and saves it. Nothing
     * happens when no inspection with that id is stored.
     *
     * @param inspectionId the server id of the inspection, as text
     * @param status       the new status, usually Modified after a local change
     */
    public static void setInspectionEntityStatus(String inspectionId, AMEntityStatus status) {
        setInspectionEntityStatus(inspectionId, status, false);
    }

    /**
     * Sets the entity status of the stored inspection with this server id and saves it, like
     * {@link #setInspectionEntityStatus(String, AMEntityStatus)}; with refreshList the job list is
     * also told to reload ({@link #isInspectionListChanged}) so that it shows the new status.
     *
     * @param inspectionId the server id of the inspection, as text
     * @param status       the new status
     * @param refreshList  whether the job list must reload
     */
    public static void setInspectionEntityStatus(String inspectionId, AMEntityStatus status,
                                                 boolean refreshList) {
        if (!isNotEmpty(inspectionId)) {
            return;
        }
        InspectionModel inspection = new Select().from(InspectionModel.class)
                .where(" Id =? ", inspectionId).executeSingle();
        if (inspection != null) {
            inspection.setEntityStatus(status);
            inspection.save();
            if (refreshList) {
                isInspectionListChanged = true;
            }
        }
    }

    /**
     * Appends one comment to combined comments. Each entry is "Date: " + date + CRLF + text, and
     * entries are joined by CRLF; an entry without date is the text alone. For example ("",
     * "05/01/2025", "Roof ok") gives "Date: 05/01/2025\r\nRoof ok", and adding ("06/01/2025",
     * "Passed") to that gives "Date: 05/01/2025\r\nRoof ok\r\nDate: 06/01/2025\r\nPassed".
     * {@link #splitComment(String)} gives the entries back.
     *
     * @param comments the combined comments so far, or empty
     * @param date     the date of the comment, or empty
     * @param text     the comment
     * @return the combined comments
     */
    public static String combineComments(String comments, String date, String text) {
        String entry = (isNotEmpty(date) ? DATE_PREFIX + date + LINE_BREAK : "")
                + (text == null ? "" : text);
        return isNotEmpty(comments) ? comments + LINE_BREAK + entry : entry;
    }

    /**
     * Splits combined comments into their entries: a new entry starts at each line that begins
     * with "Date: ". Each entry keeps its "Date: " line, so the entries of
     * {@link #combineComments(String, String, String)} come back as they were added. A null text
     * gives null.
     *
     * @param comments the combined comments
     * @return the entries
     */
    public static String[] splitComment(String comments) {
        if (comments == null) {
            return null;
        }
        return comments.split(LINE_BREAK + "(?=" + DATE_PREFIX + ")");
    }

    /**
     * Removes the inspection results that repeat an earlier one with the same text and value,
     * keeping the first of each and the order.
     *
     * @param statusItems the results, changed in place
     */
    public static void removeDuplicateInspectionStatusWithOrder(List<InspectionStatusItemModel> statusItems) {
        if (statusItems == null) {
            return;
        }
        Set<String> seen = new HashSet<String>();
        Iterator<InspectionStatusItemModel> iterator = statusItems.iterator();
        while (iterator.hasNext()) {
            InspectionStatusItemModel item = iterator.next();
            if (!seen.add(item.getResult_text() + "\n" + item.getResult_value())) {
                iterator.remove();
            }
        }
    }

    /**
     * Removes the documents that repeat an earlier one, keeping the first of each and the order.
     * Documents with a server id are the same when their ids are; documents without one are the
     * same when their local files are. Documents with neither are kept.
     *
     * @param documents the documents, changed in place
     */
    public static void removeDuplicateWithOrder(List<DocumentModel> documents) {
        if (documents == null) {
            return;
        }
        Set<String> seen = new HashSet<String>();
        List<DocumentModel> kept = new ArrayList<DocumentModel>();
        for (DocumentModel document : documents) {
            String key = null;
            if (document.getId() != null) {
                key = "id:" + document.getId();
            } else if (isNotEmpty(document.getSourceFilePath())) {
                key = "file:" + document.getSourceFilePath();
            }
            if (key == null || seen.add(key)) {
                kept.add(document);
            }
        }
        documents.clear();
        documents.addAll(kept);
    }

    /**
     * Makes a list view as tall as all its rows and dividers, for a list inside a scroll view.
     *
     * @param listView the list view
     */
    public static void setListViewHeightBasedOnChildren(ListView listView) {
        ListAdapter adapter = listView.getAdapter();
        if (adapter == null) {
            return;
        }
        int widthSpec = View.MeasureSpec.makeMeasureSpec(listView.getWidth(),
                listView.getWidth() > 0 ? View.MeasureSpec.AT_MOST : View.MeasureSpec.UNSPECIFIED);
        int totalHeight = 0;
        for (int i = 0; i < adapter.getCount(); i++) {
            View item = adapter.getView(i, null, listView);
            item.measure(widthSpec, View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
            totalHeight += item.getMeasuredHeight();
        }
        ViewGroup.LayoutParams params = listView.getLayoutParams();
        int height = totalHeight + listView.getDividerHeight() * Math.max(adapter.getCount() - 1, 0);
        if (params == null) {
            params = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, height);
        } else {
            params.height = height;
        }
        listView.setLayoutParams(params);
    }
}
