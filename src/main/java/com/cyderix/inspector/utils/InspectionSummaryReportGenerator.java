/*
 * Builds a paged PDF inspection summary with the Android PdfDocument API. It keeps one open page
 * and a vertical cursor, pdfContentYPosition, that every add method reads and advances. The
 * constructor opens the first page. Callers then add header lines, paired titles, comments,
 * checklist groups read from the local database, and signatures. finishPdf finishes the last page,
 * writes the file into the activity's files directory and closes the document. Text that may
 * overflow goes through addParagraph, which measures with a StaticLayout and continues on fresh
 * pages, while single-line labels and rules go straight to the current page's canvas.
 */
package com.cyderix.inspector.utils;

import android.annotation.TargetApi;
import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.pdf.PdfDocument;
import android.os.Build;
import android.text.Layout;
import android.text.StaticLayout;
import android.text.TextPaint;
import android.util.Log;

import com.cyderix.framework.model.GGuideSheetItemModel;
import com.cyderix.inspection.model.GGuideSheetModel;
import com.cyderix.inspector.R;
import com.cyderix.sqlite.framework.query.Select;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.List;

/**
 * IMPORTANT:  This class is only for API >= 21, because it uses the Google PDF Library APIs
 */

public class InspectionSummaryReportGenerator {
    private Activity activity;
    /**
     * The one PdfDocument that all pages belong to; finishPdf finishes the current page and then
     * closes it.
     */
    private PdfDocument document;
    private int pdfHeight;
    private int pdfWidth;
    /**
     * Vertical cursor in points, shared by every add method. drawLabel treats it as a text
     * baseline, while drawParagraph treats it as the top of the text block. Each new page resets
     * it to yStart.
     */
    private int pdfContentYPosition;
    /**
     * Column for the next addTitle call; it alternates between leftColumnXMargin and
     * rightColumnXMargin.
     */
    private int titleXPosition;
    private String reportName;

    private PdfDocument.PageInfo pageInfo;
    /**
     * Page that every draw method paints on; it is replaced each time createNewPage starts a page.
     */
    private PdfDocument.Page currentPage;


    /**
     * Top position for content on each new page, and in addParagraph also the bottom margin kept
     * free.
     */
    final int yStart = 70;
    final int leftColumnXMargin = 20;
    /**
     * Set in initPdf to half the page width plus 70, e.g. 367 for a 595-point page.
     */
    int rightColumnXMargin;
    /**
     * Row step used by addTitle after the right column and before each checklist group.
     */
    int yIncrementMargin = 70;
    int titleToSubtitleMargin = 20;
    int fontSize = 15;
    int titleFontSize = 22;


    /**
     * The first page is open as soon as the object exists, so draw calls can follow directly.
     */
    public InspectionSummaryReportGenerator(Activity activity, String reportName, int pdfWidth, int pdfHeight) {
        initPdf(activity, reportName, pdfWidth, pdfHeight);
    }

    public void addHeader(String reportHeader) {
        Rect tempBounds = getTextBounds(reportHeader, titleFontSize, true);
        // Centers the header: for a 595-point page and text 200 wide, xPos = 297 - 100 = 197.
        int xPos = (pdfWidth / 2) - (tempBounds.width() / 2);
        drawLabel(reportHeader, xPos, yStart, titleFontSize, true);
        // The rule under the header runs from x 20 to pdfWidth - 20, between y 120 and 123.
        drawLine(leftColumnXMargin, yStart + 50, pdfWidth - leftColumnXMargin, yStart + 53);
    }

    /**
     * Both lines sit between the header baseline (70) and its rule, at baselines 90 and 110 in the
     * left column.
     */
    public void addLeftHeader(String title, String subTitle) {
        drawLabel(title, leftColumnXMargin, yStart + 20);
        drawLabel(subTitle, leftColumnXMargin, yStart + 40);
    }

    /**
     * Uses the same baseline, 110, as the left subtitle, so the two share a row.
     */
    public void addRightHeader(String subTitle) {
        drawLabel(subTitle, rightColumnXMargin, yStart + 40);
    }

    public void addTitle(String title, String subTitle) {
        drawLabel(title, titleXPosition, pdfContentYPosition, fontSize, true);
        // The subtitle baseline sits titleToSubtitleMargin (20) below the bold title.
        drawLabel(subTitle, titleXPosition, pdfContentYPosition + titleToSubtitleMargin);

        // Titles fill two columns per row: one call draws at the left, the next at the right, and
        // only the right-hand call drops the cursor by yIncrementMargin. Starting at y 140, calls
        // land at (20,140), (right,140), (20,210).
        if (titleXPosition == leftColumnXMargin) {
            titleXPosition = rightColumnXMargin;
        } else {
            titleXPosition = leftColumnXMargin;
            pdfContentYPosition += yIncrementMargin;
        }
    }

    public void addComments(String comments) {
        if (comments != null) {
            // Gap above the comment block; null comments leave the cursor untouched.
            pdfContentYPosition += titleToSubtitleMargin;

            // Full width between both 20-point margins, e.g. 555 on a 595-point page.
            int maxWidth = pdfWidth - 2 * leftColumnXMargin;
            int tableWidth = leftColumnXMargin;

            addParagraph(comments, maxWidth, tableWidth, false);
        }
    }

    /**
     * Draws text across as many pages as needed, keeping a bottom margin of yStart. For example,
     * pdfHeight 842 with the cursor at 300 leaves 842 - 370 = 472 points on this page, and each
     * later page offers 702. Null text draws nothing.
     */
    public void addParagraph(String text,  int maxWidth, int tableWidth, boolean isBold) {
        if (text != null) {
            int maxTextHeight = pdfHeight - (pdfContentYPosition + yStart);

            while (true) {
                int cutPos = getParagraphMaxLengthInCurrentPage(text, maxTextHeight, maxWidth);

                // Draws only text[0, cutPos) when cutPos is nonzero, or the whole text when it is
                // 0.
                int paragraphHeight =  drawParagraph(text, cutPos, maxWidth, tableWidth, isBold);

                // The drawn height is not added here because the new page resets the cursor to
                // yStart; the remainder is then measured again against the fresh page's budget.
                if (cutPos != 0) {
                    createNewPage();

                    text = text.substring(cutPos);

                    maxTextHeight = pdfHeight - (pdfContentYPosition + yStart);
                } else {
                    // Only the last piece advances the cursor, by its drawn height.
                    pdfContentYPosition += paragraphHeight;
                    return;
                }
            }
        }
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public int drawParagraph(String text, int cutPos, int maxWidth, int tableWidth, boolean isBold) {
        String paragraph;

        // A cutPos of 0 means the whole text belongs on this page.
        if (cutPos != 0) {
            paragraph = text.substring(0, cutPos);
        } else {
            paragraph = text;
        }

        Canvas canvas = currentPage.getCanvas();
        // TextPaint with a StaticLayout wraps long text to the given width
        TextPaint mTextPaint = new TextPaint(Paint.ANTI_ALIAS_FLAG);
        mTextPaint.setTextSize(fontSize);
        mTextPaint.setFakeBoldText(isBold);

        StaticLayout mTextLayout = new StaticLayout(
                paragraph, mTextPaint, maxWidth, Layout.Alignment.ALIGN_NORMAL, 1.0f, 0.0f, false);

        // save and restore undo the translate, so later drawLabel and drawLine calls keep page
        // coordinates.
        canvas.save();
        // The layout draws from its own top-left corner, so here the cursor is the top of the
        // text, not a baseline.
        canvas.translate(tableWidth, pdfContentYPosition);
        mTextLayout.draw(canvas);
        canvas.restore();

        // Height of all wrapped lines, which addParagraph adds to the cursor.
        return mTextLayout.getHeight();
    }

    public int getParagraphMaxLengthInCurrentPage(String text, int maxHeight, int maxWidth) {
        int cutPos = 0;

        TextPaint mTextPaint = new TextPaint(Paint.ANTI_ALIAS_FLAG);
        mTextPaint.setTextSize(fontSize);

        StaticLayout mTextLayout = new StaticLayout(
                text, mTextPaint, maxWidth, Layout.Alignment.ALIGN_NORMAL, 1.0f, 0.0f, false);

        int textHeight = mTextLayout.getHeight();

        if (textHeight >= maxHeight) {
            int line = mTextLayout.getLineForVertical(maxHeight);
            if (mTextLayout.getLineCount() > line + 1) {
                line = line + 1;
            }
            cutPos = mTextLayout.getLineStart(line);
        }

        return cutPos;
    }

    /**
     * Draws a bold group heading with a rule. Then, for each guide sheet of the inspection in
     * DisplayOrder, it draws the sheet's guide type label and that sheet's items, also in
     * DisplayOrder. The boolean chooses whether items with no status value are drawn as bold
     * heading rows.
     */
    public void addChecklistGroup(String checklistGroupName, String inspectionIdtmp , boolean enableCatogrize) {

        // Leaves a row gap before each group.
        pdfContentYPosition += yIncrementMargin;

        // reserve room for the group title and its underline
        addNewPageIfNeeded(fontSize + 25);

        drawLabel(checklistGroupName, leftColumnXMargin, pdfContentYPosition, fontSize, true);
        pdfContentYPosition += 15;
        drawLine(leftColumnXMargin, pdfContentYPosition, pdfWidth - leftColumnXMargin, pdfContentYPosition);

        // Leaves 25 points between the rule and the first sheet label.
        pdfContentYPosition += 25;

        List<GGuideSheetModel> checkListList = new Select().from(GGuideSheetModel.class)
                .where("InspectionId=?", inspectionIdtmp)
                .orderBy("DisplayOrder")
                .execute();

        if(checkListList != null && checkListList.size() > 0) {
            for(int i = 0; i < checkListList.size(); i++) {
                GGuideSheetModel checklistItem = checkListList.get(i);
                addNewPageIfNeeded(fontSize + 5);

                drawLabel(checklistItem.getGuideType_text(), leftColumnXMargin, pdfContentYPosition);

                List<GGuideSheetItemModel> checklistItemList = new Select().from(GGuideSheetItemModel.class)
                        .where("InspectionId=? AND CheckListId=?", inspectionIdtmp, checklistItem.getId())
                        .orderBy("DisplayOrder")
                        .execute();

                if (checklistItem != null && checklistItemList != null && checklistItemList.size() > 0) {

                    for (int j = 0; j < checklistItemList.size(); j++) {
                        GGuideSheetItemModel item = checklistItemList.get(j);

                        // These defaults keep getTextBounds from receiving null: a missing score
                        // prints as 0 and a missing status as blank.
                        String score = "0";
                        String status = "";
                        String comments = item.getComment_text();
                        String itemTitle = item.getChecklistItem_text();

                        if(item.getScore() != null){
                            score = "" + item.getScore();
                        }

                        if(item.getStatus_text() != null){
                            status = item.getStatus_text();
                        }

                        // The widths right-align status and score at the margin and narrow the
                        // text column, so title and comments do not run under them.
                        Rect statusRect = getTextBounds(status, fontSize, false);
                        Rect scoreRect = getTextBounds(score, fontSize, false);

                        // With categorizing on, an item without a status value becomes a bold
                        // heading row with no status, score or comment.
                        if(enableCatogrize && (item.getStatus_value() == null)) {
                            pdfContentYPosition += 20;
                            addNewPageIfNeeded(fontSize + 5);
                            // The text column starts at 40 and ends 20 points before the wider of
                            // status and score: for pdfWidth 595 and a 30-point value, 595 - 60 -
                            // 30 - 20 = 485.
                            int maxWidth = pdfWidth - 3 * leftColumnXMargin - Math.max(statusRect.width(),scoreRect.width() ) - leftColumnXMargin;
                            addParagraph(itemTitle, maxWidth, 2 * leftColumnXMargin, true);
                        } else {

                            pdfContentYPosition += 3 * 10;
                            addNewPageIfNeeded(3 * 10);
                            // Status and score are drawn before the paragraphs, so they stay on
                            // the page where the item starts even if its text flows on; their
                            // baselines are 15 and 35 below the cursor.
                            drawLabel(status, pdfWidth - leftColumnXMargin - statusRect.width(), pdfContentYPosition + fontSize);
                            drawLabel(score, pdfWidth - leftColumnXMargin - scoreRect.width(), pdfContentYPosition + 2 * 10 + fontSize);

                            int maxWidth = pdfWidth - 3 * leftColumnXMargin - Math.max(statusRect.width(),scoreRect.width() ) - leftColumnXMargin;
                            addParagraph(itemTitle,  maxWidth, 2 * leftColumnXMargin, false);

                            maxWidth = pdfWidth - 3 * leftColumnXMargin - Math.max(statusRect.width(),scoreRect.width() ) - leftColumnXMargin;
                            // Null comments draw nothing and leave the cursor where the title
                            // ended.
                            addParagraph(comments , maxWidth, 2 * leftColumnXMargin, false);
                        }

                    }
                }

                // A 40-point gap follows each guide sheet.
                pdfContentYPosition += 4 * 10;
            }
        }
    }

    public void addSignatures(Bitmap bmInsp, Bitmap bmContractor, int signatureWidth, int signatureHeight) {
        // Reserves the 25-point label gap, the 20-point offset to each image and the image height
        // before anything is drawn.
        addNewPageIfNeeded(25 + 2 * 10 + signatureHeight);

        // Two equal signature lines, one per half of the page: at pdfWidth 595 each is 257 long,
        // spanning 20-277 and 318-575.
        int lineLength = pdfWidth / 2 - 2 * leftColumnXMargin;

        drawLine(leftColumnXMargin, pdfContentYPosition, leftColumnXMargin + lineLength, pdfContentYPosition);

        drawLine(pdfWidth - lineLength - leftColumnXMargin, pdfContentYPosition, pdfWidth - leftColumnXMargin, pdfContentYPosition);

        // Labels sit 25 below the lines, and the images start 20 below the labels; the cursor is
        // not advanced past the images.
        pdfContentYPosition += 10 + 15;


        Rect inspectorRect = getTextBounds(activity.getString(R.string.summary_report_inspector), fontSize, false);
        // The inspector label and image are right-aligned to the right margin; the contractor
        // label and image sit at the left margin.
        drawLabel(activity.getString(R.string.summary_report_inspector), pdfWidth - leftColumnXMargin - inspectorRect.width(), pdfContentYPosition);

        drawBitmap(bmInsp, pdfWidth - leftColumnXMargin - signatureWidth, pdfContentYPosition + 20, pdfWidth - leftColumnXMargin, pdfContentYPosition + 20 + signatureHeight);

        drawLabel(activity.getString(R.string.summary_report_contractor), leftColumnXMargin, pdfContentYPosition);

        drawBitmap(bmContractor, leftColumnXMargin, pdfContentYPosition + 20, leftColumnXMargin + signatureWidth, pdfContentYPosition + 20 + signatureHeight);
    }

    /**
     * Starts a new page when the next height points would pass the page bottom; unlike
     * addParagraph, this check keeps no yStart bottom margin.
     */
    public void addNewPageIfNeeded(int height) {
        if (pdfContentYPosition + height > pdfHeight) {
            createNewPage();

            pdfContentYPosition = yStart;
        }
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public void createNewPage() {
        // PdfDocument allows only one open page at a time, so the previous page is finished first;
        // the first call, from initPdf, has no page yet.
        if (currentPage != null)
        {
            document.finishPage(currentPage);
        }

        pageInfo = new PdfDocument.PageInfo.Builder(pdfWidth, pdfHeight, 1).create();

        currentPage = document.startPage(pageInfo);

        // Each fresh page starts content at yStart.
        pdfContentYPosition = yStart;
    }

    public void drawLabel(String str, int x, int y) {
        drawLabel(str, x, y, fontSize, false);
    }

    /**
     * Draws one unwrapped line with y as its baseline, using the fontSize parameter, which shadows
     * the field. Null text draws nothing.
     */
    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public void drawLabel(String str, int x, int y, int fontSize, boolean bBold) {
        if (str != null) {
            Canvas canvas = currentPage.getCanvas();

            Paint localPaint = new Paint();
            localPaint.setFakeBoldText(bBold);
            localPaint.setTextSize(fontSize);


            canvas.drawText(str, x, y, localPaint);
        }
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public void drawLine(int x, int y, int x1, int y1){
        Canvas canvas = currentPage.getCanvas();

        Paint localPaint = new Paint();

        canvas.drawLine(x, y, x1, y1, localPaint);
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public void drawBitmap(Bitmap bitmap, int x, int y, int x1, int y1){
        // A null bitmap leaves its area blank.
        if (bitmap != null) {
            Canvas canvas = currentPage.getCanvas();

            Paint localPaint = new Paint();
            // A null source rect scales the whole bitmap into the target rectangle.
            canvas.drawBitmap(bitmap, null, new Rect(x, y, x1, y1), localPaint);
        }
    }

    /**
     * str must not be null, since its length is read. The returned width drives centering and
     * right alignment.
     */
    public Rect getTextBounds(String str, int fontSize, boolean bBold){
        Paint localPaint = new Paint();
        localPaint.setFakeBoldText(bBold);
        localPaint.setTextSize(fontSize);

        Rect bounds = new Rect();

        localPaint.getTextBounds(str,0, str.length(), bounds);

        return bounds;
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    private void initPdf(Activity activity, String reportName, int pdfWidth, int pdfHeight) {
        this.activity = activity;
        this.reportName = reportName;
        this.pdfHeight = pdfHeight;
        this.pdfWidth = pdfWidth;
        rightColumnXMargin = (pdfWidth / 2) + 70;

        document = new PdfDocument();

        // createNewPage sets the cursor to yStart, so the content start below has to be assigned
        // after it.
        createNewPage();

        titleXPosition = leftColumnXMargin;

        // Content starts one row below the header, at 140.
        pdfContentYPosition = yStart + yIncrementMargin;
    }


    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public void finishPdf() {
        FileOutputStream fOut = null;
        try {
            // The open page has to be finished before writeTo.
            document.finishPage(currentPage);

            File pdfFile = new File(activity.getFilesDir() ,reportName);

            // createNewFile does nothing if the file exists; the stream below truncates it either
            // way.
            pdfFile.createNewFile();

            fOut = new FileOutputStream(pdfFile);

            document.writeTo(fOut);
        } catch(IOException ex) {
            // Write failures are only logged, so callers get no signal.
            Log.i("errors",ex.getLocalizedMessage());
        } finally {
            if (fOut != null) {
                try {
                    fOut.close();
                } catch (IOException ex) {
                    Log.i("errors",ex.getLocalizedMessage());
                }
            }

            // Closed in finally, so the document is released even when writing fails.
            document.close();
        }
    }
}
