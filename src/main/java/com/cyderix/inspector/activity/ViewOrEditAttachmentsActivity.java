/*
 * Shows the attachments of one reference id and type as a swipeable image pager, with an action
 * menu for the item on screen (email, edit image, comments, delete). onCreate reads the intent
 * extras, loads and filters the models through initData, feeds them to the pager and builds the
 * comment dialog once. Each page change updates currentId and currentModel and rebuilds the action
 * popup through refreshMenu and initActionMenu. Every menu action reads that shared pair, so it
 * must stay in step with the pager. Comment text picked in other activities is appended to the
 * dialog's edit box in onActivityResult.
 */
package com.cyderix.inspector.activity;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.ListPopupWindow;
import android.widget.TextView;

import com.cyderix.document.model.DocumentModel;
import com.cyderix.framework.AMEntityStatus;
import com.cyderix.inspector.Constant;
import com.cyderix.inspector.R;
import com.cyderix.inspector.utils.ActivityUtils;
import com.cyderix.mobile.impl.OnAddInspectionCommentListener;
import com.cyderix.mobile.util.UIUtils;
import com.cyderix.mobile.util.Utils;
import com.cyderix.mobile.view.AMImageView;
import com.cyderix.sqlite.framework.query.Select;

import java.io.File;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class ViewOrEditAttachmentsActivity extends CommonActivity {

    private ListPopupWindow menupopupWindow;
    private ListPopupWindow popupWindow;
    private TextView titleView;
    private AMImageView imageView;

    /**
     * Replaced by the query result in initData; its indexes match pager positions, so currentId
     * indexes straight into it.
     */
    private List<DocumentModel> datas = new ArrayList<DocumentModel>();
    /**
     * Zero-based pager position; the title shows it plus one, so position 2 of 5 reads "3/5".
     */
    private int currentId;
    /**
     * Stays null until a starting item is chosen at the end of onCreate, a page is selected, or
     * deleteAttachment resets to the first item.
     */
    private DocumentModel currentModel;
    private String docRefId;
    private String docRefType;
    /**
     * When true, refreshMenu never picks an editable menu, so edit and delete are not offered.
     */
    private boolean isReadOnly;
    private View commentsView;
    private Dialog commentsDialog;
    private EditText editComments;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.view_or_edit_attachments);

        getActionBar().hide();
        Bundle bundle = getIntent().getExtras();
        // Stored as a long in the extras and narrowed to int; without the extra the gallery opens
        // on the first item.
        currentId = (int) bundle.getLong("CurrentId", 0);
        docRefId = bundle.getString("ReferenceId", "");
        docRefType = bundle.getString("ReferenceType", "");
        isReadOnly = bundle.getBoolean("isReadOnly", false);

        // Must run before the title and pager setup below, since both read datas.
        initData();

        titleView = (TextView) findViewById(R.id.action_title);
        titleView.setText((currentId + 1) + "/" + datas.size());
        imageView = (AMImageView) findViewById(R.id.image_container);
        WindowManager.LayoutParams p = getWindow().getAttributes();
        int width = p.width;
        int height = p.height;
        imageView.setScreenWidth(width);
        imageView.setScreenHeight(height);
        // The pager gets the same list instance, so positions it reports map directly to datas.
        imageView.initData(datas);
        imageView.setCurrentItem(currentId);
        imageView.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {

            @Override
            public void onPageScrollStateChanged(int arg0) {
            }

            @Override
            public void onPageScrolled(int arg0, float arg1, int arg2) {
            }

            @Override
            public void onPageSelected(int item) {
                // Keeps the shared index, model and menu consistent with the page now on screen.
                currentId = item;
                titleView.setText((item + 1) + "/" + imageView.getItemsCount());
                currentModel = datas.get(currentId);
                refreshMenu(currentModel);
            }
        });

        findViewById(R.id.action_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }

        });

        findViewById(R.id.action_more).setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // The popup exists only after refreshMenu has run once; with an empty list this
                // button does nothing.
                if (menupopupWindow != null)
                    menupopupWindow.show();
            }
        });

        // Built once here and reused by showComments; only its text and enabled state change per
        // item.
        commentsDialog = new Dialog(this, android.R.style.Theme_Holo_Light_NoActionBar);
        commentsView = LayoutInflater.from(getApplicationContext()).inflate(R.layout.am_add_comment, null);
        initCommentMenu(commentsView);
        editComments = (EditText) commentsView.findViewById(R.id.edit_comments);
        TextView title = (TextView) commentsView.findViewById(R.id.title);
        title.setText(getString(R.string.add_comments_title));
        commentsView.findViewById(R.id.more).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (popupWindow != null)
                    popupWindow.show();
            }
        });
        commentsView.findViewById(R.id.done).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only a model without an id is written back, matching showComments, which enables
                // editing only in that case; the text is also stored as a recent comment.
                if (currentModel != null && currentModel.getId() == null) {
                    String comments = editComments.getText().toString();
                    ActivityUtils.saveRecentlyComments(comments);
                    currentModel.setDescription(comments);
                    currentModel.save();
                }
                commentsDialog.dismiss();
            }
        });
        commentsDialog.setContentView(commentsView);
        commentsDialog.setCanceledOnTouchOutside(false);
        UIUtils.setupWindowParams(this, commentsDialog);

        // Guards an empty list and a start index past the end; in either case currentModel stays
        // null and no action menu is built.
        if (datas != null && datas.size() > 0 && currentId < datas.size()) {
            currentModel = datas.get(currentId);
            refreshMenu(currentModel);
        }
    }

    private void initData() {
        // Both filters are prefix matches because "%" is appended, so a reference id "R12" also
        // matches "R123"; rows with Deleted status are left out.
        datas = new Select().from(DocumentModel.class)
                .where("ReferenceId like ? and EntityType like ? and EntityStatus <> ?", docRefId + "%",
                        docRefType + "%", AMEntityStatus.Deleted).execute();
        Utils.removeDuplicateWithOrder(datas);
        // Iterator removal drops nulls, models with an empty path and models whose file no longer
        // exists, without breaking the loop.
        Iterator<DocumentModel> iterator = datas.iterator();
        while (iterator.hasNext()) {
            DocumentModel model = iterator.next();
            if (model == null || !Utils.isNotEmpty(model.getSourceFilePath())) {
                iterator.remove();
                continue;
            }
            File file = new File(model.getSourceFilePath());
            if (!file.exists()) {
                iterator.remove();
            }
        }
    }

    enum MenuType {
        None, Review, ImageEditable, ViedoEditable
    }

    /**
     * An unsaved model (null id) with a file path gets an editable menu when not read-only: image
     * MIME types give ImageEditable, anything else ViedoEditable. A saved model with a nonzero id
     * and a description gets Review; every other case falls back to None, which offers email only.
     */
    private void refreshMenu(DocumentModel model) {
        // init menu
        MenuType menuType = MenuType.None;
        if (model != null && model.getId() == null && !isReadOnly && !TextUtils.isEmpty(model.getSourceFilePath())) {
            // This method only ever shows the button; nothing here hides it again.
            findViewById(R.id.action_more).setVisibility(View.VISIBLE);
            if (UIUtils.getMimeType(new File(model.getSourceFilePath())).startsWith("image")) {
                menuType = MenuType.ImageEditable;
            } else {
                menuType = MenuType.ViedoEditable;
            }
        } else if (model != null && model.getId() != null && model.getId() != 0
                && Utils.isNotEmpty(model.getDescription())) {
            menuType = MenuType.Review;
        }
        initActionMenu(menuType);
    }

    /**
     * Re-checks that currentId is in range, since the list can shrink after a delete, then mails
     * the current item's file.
     */
    private void sendEmail() {
        if (datas != null && datas.size() > 0) {
            if (currentId >= 0 && currentId < datas.size()) {
                DocumentModel document = datas.get(currentId);
                if (!TextUtils.isEmpty(document.getSourceFilePath())) {
                    UIUtils.sendEmailWithAttachments(ViewOrEditAttachmentsActivity.this, document.getSourceFilePath());
                }
            }
        }
    }

    /**
     * Opens the image editor with the model's MId, and only when the file's MIME type is an image.
     */
    private void editImage() {
        if (datas != null && datas.size() > 0) {
            if (currentId >= 0 && currentId < datas.size()) {
                DocumentModel document = datas.get(currentId);
                if (!TextUtils.isEmpty(document.getSourceFilePath())) {
                    String mimeType = UIUtils.getMimeType(new File(document.getSourceFilePath()));
                    if (mimeType.startsWith("image")) {
                        Bundle bundle = new Bundle();
                        bundle.putLong("DocumentId", document.getMId());
                        ActivityUtils.openPage(this, bundle, EditImageActivity.class);
                    }
                }
            }
        }
    }

    private void showComments() {
        if (commentsDialog != null && !commentsDialog.isShowing()) {
            // Fills the box from the current model each time, so the dialog never shows another
            // item's text.
            editComments.setText(currentModel != null ? currentModel.getDescription() : "");
            UIUtils.setEditTextSelection(editComments);
            // Editing is allowed only where the done button will save: no current model, or a
            // model without an id.
            editComments.setEnabled(currentModel == null || currentModel.getId() == null);
            commentsDialog.show();
        }
    }

    /**
     * Removes the current model from the list, deletes its record and file when it has an MId,
     * then restarts the pager at the first item, so deleting one of three leaves "1/2". With
     * nothing left, the activity closes through onBackPressed.
     */
    private void deleteAttachment() {
        if (datas != null && datas.size() > 0) {
            if (datas.size() == 1) {
                datas.clear();
            } else {
                datas.remove(currentModel);
            }
        }
        if (currentModel != null && currentModel.getMId() != null) {
            currentModel.delete();
            UIUtils.deleteFile(currentModel);
        }
        if (imageView != null) {
            if (datas.size() > 0) {
                titleView.setText("1/" + datas.size());
                imageView.initData(datas);
                imageView.setCurrentItem(0);
                currentModel = datas.get(0);
                refreshMenu(currentModel);
            } else {
                onBackPressed();
            }
        }
    }

    /**
     * List positions 0, 1 and 2 map to standard, favorite and recent comments, in the order of the
     * array below.
     */
    public void initCommentMenu(View view) {
        popupWindow = new ListPopupWindow(this);
        popupWindow.setAnchorView(view.findViewById(R.id.blank_layout));
        popupWindow.setModal(true);
        popupWindow.setAdapter(new ArrayAdapter<String>(this, android.R.layout.simple_list_item_1, android.R.id.text1,
                new String[] { getString(R.string.action_standard_comment), getString(R.string.action_favorite_comment),
                        getString(R.string.action_recently_comment) }));
        popupWindow.setPromptPosition(ListPopupWindow.POSITION_PROMPT_BELOW);
        popupWindow.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                popupWindow.dismiss();
                if (position == 0) {
                    onInspectionCommentListener.onStandardCommentClick();
                } else if (position == 1) {
                    onInspectionCommentListener.onFavoriteCommentClick();
                } else if (position == 2) {
                    onInspectionCommentListener.onRecentlyCommentClick();
                }
            }
        });
    }

    /**
     * Each handler opens a picker with its own request code; the picked text comes back through
     * onActivityResult.
     */
    OnAddInspectionCommentListener onInspectionCommentListener = new OnAddInspectionCommentListener() {
        @Override
        public void onStandardCommentClick() {
            Intent intent = new Intent(ViewOrEditAttachmentsActivity.this, StandardCommentActivity.class);
            startActivityForResult(intent, Constant.STANDARD_COMMENT_CODE);
        }

        @Override
        public void onRecentlyCommentClick() {
            Intent intent2 = new Intent(ViewOrEditAttachmentsActivity.this, RecentlyCommentsActivity.class);
            intent2.setAction("com.cyderix.inspector.intent.action.INSERT_RECENTLY");
            startActivityForResult(intent2, Constant.RECENTLY_COMMENT_CODE);
        }

        @Override
        public void onFavoriteCommentClick() {
            Intent intent2 = new Intent(ViewOrEditAttachmentsActivity.this, FavoriteCommentsActivity.class);
            intent2.setAction("com.cyderix.inspector.intent.action.INSERT_FAVORITE");
            startActivityForResult(intent2, Constant.FAVORITE_COMMENT_CODE);
        }
    };

    /**
     * Builds a fresh popup for the given menu type; each listener's position cases must follow its
     * label array, so delete is position 3 for images and 2 for videos. It also hides the comment
     * dialog's more button for Review and None and shows it for both editable types.
     */
    public void initActionMenu(MenuType menuType) {
        String[] dynamicMenus = null;
        AdapterView.OnItemClickListener listener = null;
        switch (menuType) {
        case Review:
            dynamicMenus = new String[] { getString(R.string.action_send_email), getString(R.string.comments_title) };
            listener = new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    menupopupWindow.dismiss();
                    switch (position) {
                    case 0:
                        sendEmail();
                        break;
                    case 1:
                        showComments();
                        break;
                    default:
                        break;
                    }
                }
            };
            commentsView.findViewById(R.id.more).setVisibility(View.GONE);
            break;
        case ImageEditable:
            dynamicMenus = new String[] { getString(R.string.action_send_email), getString(R.string.action_edit),
                    getString(R.string.comments_title), getString(R.string.action_delete) };
            listener = new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    menupopupWindow.dismiss();
                    switch (position) {
                    case 0:
                        sendEmail();
                        break;
                    case 1:
                        editImage();
                        break;
                    case 2:
                        showComments();
                        break;
                    case 3:
                        deleteAttachment();
                        break;
                    default:
                        break;
                    }
                }
            };
            commentsView.findViewById(R.id.more).setVisibility(View.VISIBLE);
            break;
        case ViedoEditable:
            dynamicMenus = new String[] { getString(R.string.action_send_email), getString(R.string.comments_title),
                    getString(R.string.action_delete) };
            listener = new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    menupopupWindow.dismiss();
                    switch (position) {
                    case 0:
                        sendEmail();
                        break;
                    case 1:
                        showComments();
                        break;
                    case 2:
                        deleteAttachment();

                    default:
                        break;
                    }
                }
            };
            commentsView.findViewById(R.id.more).setVisibility(View.VISIBLE);
            break;
        case None:
            dynamicMenus = new String[] { getString(R.string.action_send_email) };
            listener = new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    menupopupWindow.dismiss();
                    sendEmail();
                }
            };
            commentsView.findViewById(R.id.more).setVisibility(View.GONE);
            break;
        default:
            break;
        }
        // A new window replaces the previous one on every call, so no old listener stays attached.
        menupopupWindow = new ListPopupWindow(this);
        menupopupWindow.setAnchorView(findViewById(R.id.blank_layout));
        menupopupWindow.setModal(true);
        menupopupWindow.setPromptPosition(ListPopupWindow.POSITION_PROMPT_BELOW);
        menupopupWindow.setAdapter(new ArrayAdapter<String>(this, android.R.layout.simple_list_item_1,
                android.R.id.text1, dynamicMenus));
        menupopupWindow.setOnItemClickListener(listener);
    }

    @Override
    protected void onResume() {
        if (imageView != null) {
            // Rebinds the pager at the current index, for example after returning from the image
            // editor.
            imageView.refreshAdapter(currentId, datas);
        }
        super.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    public void onBackPressed() {
        // Always reports RESULT_OK to the caller, whether or not anything changed.
        setResult(RESULT_OK);
        finish();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Read before any change so a picked comment is appended, e.g. "Wall: " plus "crack noted"
        // gives "Wall: crack noted".
        String commentTxtStr = editComments.getText().toString();
        // The result code is not checked; any non-null result intent with a non-empty "result"
        // extra is appended.
        if ((requestCode == Constant.STANDARD_COMMENT_CODE || requestCode == Constant.FAVORITE_COMMENT_CODE) && data != null) {
            String result = data.getExtras().getString("result");
            if (!TextUtils.isEmpty(result)) {
                editComments.setText(commentTxtStr + result);
                UIUtils.setEditTextSelection(editComments);
            }

        }
        // Recent comments are appended the same way as standard and favorite ones.
        if (requestCode == Constant.RECENTLY_COMMENT_CODE && data != null) {
            String result = data.getExtras().getString("result");
            if (!TextUtils.isEmpty(result)) {
                editComments.setText(commentTxtStr + result);
                UIUtils.setEditTextSelection(editComments);
            }
        }
        super.onActivityResult(requestCode, resultCode, data);
    }
}
