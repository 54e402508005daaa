/*
 * Shows and edits the comments of one inspection, gathered from three sources: the inspection's
 * own comments, its checklist items and its attached documents. Arguments give the inspection id
 * and a read-only flag. onActivityCreated wires the nested comment list, then initData loads each
 * source, splits combined date-stamped texts into separate models and hands grouped lists to that
 * list. Picker activities for standard, recent and favorite comments are launched from the list,
 * and their chosen text comes back through onActivityResult. When the list reports a change,
 * onChanged marks the inspection modified and updateComment writes the texts back onto the
 * checklist items and documents that were loaded.
 */
package com.cyderix.inspector.fragment;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentTransaction;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.cyderix.document.model.DocumentModel;
import com.cyderix.framework.AMEntityStatus;
import com.cyderix.framework.model.GGuideSheetItemModel;
import com.cyderix.framework.model.InspectionModel;
import com.cyderix.inspection.model.InspectionCommentModel;
import com.cyderix.inspector.Constant;
import com.cyderix.inspector.R;
import com.cyderix.inspector.activity.FavoriteCommentsActivity;
import com.cyderix.inspector.activity.RecentlyCommentsActivity;
import com.cyderix.inspector.activity.StandardCommentActivity;
import com.cyderix.inspector.activity.SummaryTabletActivity;
import com.cyderix.inspector.utils.ActivityUtils;
import com.cyderix.mobile.fragment.AMInspectionCommentFragment;
import com.cyderix.mobile.impl.AMEntityChangedListener;
import com.cyderix.mobile.impl.OnAddInspectionCommentListener;
import com.cyderix.mobile.impl.OnSaveRecentlyCommentListener;
import com.cyderix.mobile.util.Utils;
import com.cyderix.sqlite.framework.query.Select;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

public class CommentsFragment  extends Fragment implements AMEntityChangedListener {
    /**
     * Nested list fragment found in the layout on each onCreateView. initData, onActivityResult
     * and onDestroyView all use it, so a view must be created before those run.
     */
    private AMInspectionCommentFragment amInspectionCommentFragment;

    private ProgressDialog pdialog;
    private long inspectionId;
    private InspectionModel inspectionModel;
    /**
     * Filled by initData and kept so that updateComment saves edits into the same objects that
     * were shown. The starting empty list is replaced by the query result.
     */
    private List<GGuideSheetItemModel> guideSheetItemModels = new ArrayList<GGuideSheetItemModel>();
    /**
     * Documents attached to the inspection's record, kept for the same write-back in
     * updateComment. It stays empty when the inspection row is not found.
     */
    private List<DocumentModel> documentModels = new ArrayList<DocumentModel>();

	private View view;
    private boolean isReadOnly = false;
    /**
     * Static, so it is shared by every instance. It holds the code of the picker that is currently
     * open and goes back to -1 once any result arrives.
     */
    public static int currentRequestCode = -1;
    private FragmentActivity mActivity;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mActivity = getActivity();

        // A blocking spinner: neither the back key nor a touch outside dismisses it.
        pdialog = new ProgressDialog(mActivity);
        pdialog.setMessage(getString(R.string.loading_wait_message));
        pdialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        pdialog.setCanceledOnTouchOutside(false);
        pdialog.setCancelable(false);
    }

    @Override
    public View onCreateView(LayoutInflater inflater,
                             ViewGroup container, Bundle savedInstanceState) {

        // A view kept from an earlier pass is detached from its old parent before a fresh one is
        // inflated, so the old view does not stay attached there.
        if(view != null) {
            ViewGroup parent = (ViewGroup) view.getParent();
            if (parent != null)
                parent.removeView(view);
        }

        view = inflater.inflate(R.layout.comments_fragment, container, false);

        // The comment list is a child fragment inside the inflated layout, so it is looked up
        // through the child manager after inflation.
        amInspectionCommentFragment = (AMInspectionCommentFragment)getChildFragmentManager().findFragmentById(R.id.commentlist);
		return view;
	}

    @Override
    public void onDestroyView() {
        // On older platforms the nested comment fragment has to be removed explicitly
        if(Build.VERSION.SDK_INT <= 19 && (mActivity !=null && !mActivity.isFinishing())){
            // Any failure here is swallowed so teardown still reaches super.onDestroyView.
            // commitAllowingStateLoss lets the removal go through even after state has been saved.
            try {
                FragmentTransaction ft = getChildFragmentManager().beginTransaction();
                ft.remove(amInspectionCommentFragment);
                ft.commitAllowingStateLoss();
            }
            catch (Exception e){
            }
        }
        super.onDestroyView();
    }
    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        Bundle bundle = getArguments();

		if (bundle != null) {
            // Missing keys give -1 and false. With no arguments at all, the id keeps its field
            // default of 0.
            inspectionId = bundle.getLong("InspectionId", -1);
            isReadOnly = bundle.getBoolean("isReadOnly", false);
		}
        amInspectionCommentFragment.setReadOnly(isReadOnly);
        amInspectionCommentFragment.setEntityChangedListener(this);
        amInspectionCommentFragment.setOnAddInspectionCommentListener(new OnAddInspectionCommentListener() {

            @Override
            public void onStandardCommentClick() {
                // The code is recorded before launching so that other code can tell which picker
                // is open. onActivityResult clears it.
                currentRequestCode = Constant.STANDARD_COMMENT_CODE;
                Intent intent = new Intent(mActivity, StandardCommentActivity.class);
                startActivityForResult(intent, Constant.STANDARD_COMMENT_CODE);
            }

            @Override
            public void onRecentlyCommentClick() {
                currentRequestCode = Constant.RECENTLY_COMMENT_CODE;
                Intent intent = new Intent(mActivity, RecentlyCommentsActivity.class);
                intent.setAction("com.cyderix.inspector.intent.action.INSERT_RECENTLY");
                startActivityForResult(intent, Constant.RECENTLY_COMMENT_CODE);
            }

            @Override
            public void onFavoriteCommentClick() {
                currentRequestCode = Constant.FAVORITE_COMMENT_CODE;
                Intent favoriteIntent=new Intent(mActivity,FavoriteCommentsActivity.class);
                favoriteIntent.setAction("com.cyderix.inspector.intent.action.INSERT_FAVORITE");
                startActivityForResult(favoriteIntent, Constant.FAVORITE_COMMENT_CODE);
            }
        });
        amInspectionCommentFragment.setOnSaveRecentlyCommentListener(new OnSaveRecentlyCommentListener() {

            @Override
            public void onSaveRecentlyComment(String comment) {
                // Each comment saved from the list is also stored in the recent-comments history
                // through ActivityUtils.
                ActivityUtils.saveRecentlyComments(comment);

            }
        });
        initData(inspectionId);
	}

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // The outcome code plays no part here. A returned Intent whose "result" extra is non-empty
        // is enough for its text to be passed to updateComments.
        if ((requestCode == Constant.STANDARD_COMMENT_CODE ||  requestCode == Constant.FAVORITE_COMMENT_CODE)
                && data != null) {
            Bundle bundle = data.getExtras();
            String result = bundle.getString("result");
            if(!TextUtils.isEmpty(result)){
                amInspectionCommentFragment.updateComments(result);
            }

        }

        // Recent comments take the same path as the other two pickers.
        if (requestCode == Constant.RECENTLY_COMMENT_CODE && data != null) {
            Bundle bundle = data.getExtras();
            String result = bundle.getString("result");
            if (!TextUtils.isEmpty(result)) {
                amInspectionCommentFragment.updateComments(result);
            }
        }

        // The code is reset for every request code, including ones this fragment did not start.
        currentRequestCode = -1;
        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * Sets the origin flag of a parsed comment. Inspection-level comments also get the inspection
     * id and are saved at once, so the next initData finds them in the comment table instead of
     * parsing the result comment again. Other kinds are marked as from AA only when referenceId is
     * non-empty, and they stay unsaved.
     */
    private void initCommentStatus(InspectionCommentModel commentModel, String type, String referenceId){
        if("ADD TO INSPECTION".equalsIgnoreCase(type)){
            commentModel.setInspectionId(inspectionId);
            commentModel.setIsFromAA(true);
            commentModel.save();
        }
        else{
            if(Utils.isNotEmpty(referenceId))
                commentModel.setIsFromAA(true);
            else
                commentModel.setIsFromAA(false);
        }
    }

    // Combined comments hold several "Date: ...\r\n<text>" entries, each becoming its own model
    private List<InspectionCommentModel> splitComments(List<InspectionCommentModel> commentModels, String referenceId, String mRefId, String type, String text){
        // Null or empty text adds nothing. The list passed in is appended to and returned, so
        // callers can collect the comments of many owners in one list.
        if(Utils.isNotEmpty(text)){
            boolean isCombinedComment = false;
            // A text counts as combined when an entry header appears at its start or right after a
            // line break.
            if(text.startsWith("Date: ") || text.contains("\r\nDate: ")){
                isCombinedComment = true;
            }

            // A plain text becomes one model with no date.
            if(isCombinedComment == false){
                InspectionCommentModel commentModel = new InspectionCommentModel();
                commentModel.setReferenceId(mRefId);
                commentModel.setType(type);
                commentModel.setText(text);

                initCommentStatus(commentModel, type, referenceId);
                commentModels.add(commentModel);

            }
            else {
                // Utils.splitComment breaks the text into entries, and each entry is then split on
                // line breaks into a header and a body.
                String[] comms = Utils.splitComment(text);
                if (comms != null) {
                    for (String com : comms) {
                        String[] ss = com.split("\r\n");

                        InspectionCommentModel commentModel = new InspectionCommentModel();
                        commentModel.setReferenceId(mRefId);
                        commentModel.setType(type);
                        // Example: the entry "Date: X\r\nRoof ok" gives ss = ["Date: X", "Roof
                        // ok"], so the date is "X" and the text is "Roof ok". Only ss[1] is kept,
                        // so any lines after the first body line are dropped.
                        if (ss.length > 1) {
                            commentModel.setCommentDate(ss[0].replace("Date: ", ""));
                            commentModel.setText(ss[1]);

                            initCommentStatus(commentModel, type, referenceId);
                            commentModels.add(commentModel);
                        } else if (ss.length == 1) {
                            if (Utils.isNotEmpty(ss[0])) {
                                commentModel.setText(ss[0]);

                                initCommentStatus(commentModel, type, referenceId);
                                commentModels.add(commentModel);
                            }
                        }
                    }
                }
            }
        }
        return commentModels;
    }

	public void initData(long inspectionId) {

		ArrayList<String> groups = new ArrayList<String>();
        HashMap<String, List<InspectionCommentModel>> childs = new HashMap<String, List<InspectionCommentModel>>();

        // Fetches a single inspection row by id. It is null when nothing matches, and then both
        // the result-comment fallback and the document query are skipped.
        inspectionModel = new Select().from(InspectionModel.class)
                .where("Id =?", inspectionId).executeSingle();
        List<InspectionCommentModel> inspectionComments = new Select().from(InspectionCommentModel.class)
                .where("InspectionId =?", inspectionId).execute();

        // With no saved inspection comments, the inspection's result comment is parsed instead.
        // initCommentStatus saves those models, so this fallback runs only while the table holds
        // none for this inspection.
        if(inspectionComments == null || inspectionComments.size() == 0){
            inspectionComments = new ArrayList<InspectionCommentModel>();

            String text = "";
            List<InspectionCommentModel> inspectionCommentsList = new ArrayList<InspectionCommentModel>();
            if(inspectionModel != null){
                text = inspectionModel.getResultComment();
                inspectionCommentsList = splitComments(inspectionCommentsList, String.valueOf(inspectionId), String.valueOf(inspectionModel.getMId()), "ADD TO INSPECTION", text);

                if(inspectionCommentsList != null && inspectionCommentsList.size() > 0)
                    inspectionComments.addAll(inspectionCommentsList);
            }
        }

        // Groups are added in a fixed order (inspection, checklist, attachment), and only when
        // they hold comments.
        if(inspectionComments != null && inspectionComments.size()>0){
            groups.add("ADD TO INSPECTION");
            childs.put("ADD TO INSPECTION", inspectionComments);
        }

        guideSheetItemModels = GGuideSheetItemModel.query(GGuideSheetItemModel.class, "inspectionId =?", inspectionId);
        if(guideSheetItemModels != null){
            String text = "";
            List<InspectionCommentModel> checkListItems = new ArrayList<InspectionCommentModel>();
            // All checklist items feed one shared list. Each comment's reference id is its item's
            // MId, which updateComment later matches.
            for(GGuideSheetItemModel model : guideSheetItemModels){
                text = model.getComment_value();
                checkListItems = splitComments(checkListItems, String.valueOf(model.getId()), String.valueOf(model.getMId()), "ADD TO CHECKLISTITEM", text);
            }
            if(checkListItems != null && checkListItems.size()>0){
                groups.add("ADD TO CHECKLISTITEM");
                childs.put("ADD TO CHECKLISTITEM", checkListItems);
            }
        }

        if(inspectionModel != null){
            // Example: record id 5 and inspection 12 give "|5|12|". With the appended %, the LIKE
            // matches any reference id that starts with that prefix. The entity type is matched
            // the same way, and deleted documents are left out.
            String referenceId = String.format("|%1$s|%2$s|", inspectionModel.getRecordId_id(), inspectionId);
            String refEntityType = String.format("|%1$s|%2$s|", "Record", "Inspection");
            documentModels = DocumentModel.query(DocumentModel.class,
                    "ReferenceId like ? and EntityType like ? and EntityStatus <> ?",
                    referenceId + "%", refEntityType + "%", AMEntityStatus.Deleted);
            if(documentModels != null){
                String text = "";
                List<InspectionCommentModel> documentList = new ArrayList<InspectionCommentModel>();
                for(DocumentModel model : documentModels){
                    text = model.getDescription();
                    documentList = splitComments(documentList, String.valueOf(model.getId()), String.valueOf(model.getMId()), "ADD TO ATTACHMENT", text);
                }

                if(documentList != null && documentList.size()>0){
                    groups.add("ADD TO ATTACHMENT");
                    childs.put("ADD TO ATTACHMENT", documentList);
                }
            }
        }

		// The child list receives the group names in order and the comments keyed by group name.
		amInspectionCommentFragment.initData(String.valueOf(inspectionId), groups, childs);
	}

    /**
     * Writes the list back. Inspection comments added on the device are saved as local ones. Each
     * checklist item and document takes the text of the first entry whose reference id equals its
     * MId, ignoring case. Owners with no matching entry get an empty comment. A missing group key
     * leaves its owners unchanged.
     */
    private void updateComment(){
        if(amInspectionCommentFragment != null){
            HashMap<String, List<InspectionCommentModel>> map = amInspectionCommentFragment.getListSource();
            List<InspectionCommentModel> inspectionCommentModels = new ArrayList<InspectionCommentModel>();
            if(map.containsKey("ADD TO INSPECTION")){
                inspectionCommentModels = map.get("ADD TO INSPECTION");
                if(inspectionCommentModels != null){
                    for(InspectionCommentModel model : inspectionCommentModels){
                        // Comments added on the device, new or edited, are saved; those from
                        // the server (IsFromAA) are skipped.
                        if(model.getEntityStatus() == AMEntityStatus.NewCreated && !Boolean.TRUE.equals(model.getIsFromAA())) {
                            // Inspection comments point at the inspection id itself rather than an
                            // MId, unlike the other two groups.
                            model.setReferenceId(String.valueOf(inspectionId));
                            model.setInspectionId(inspectionId);
                            model.setType("ADD TO INSPECTION");
                            model.setIsFromAA(false);
                            model.save();
                        }
                    }
                }
            }

            if(map.containsKey("ADD TO CHECKLISTITEM")){
                inspectionCommentModels = map.get("ADD TO CHECKLISTITEM");
                if(guideSheetItemModels != null){
                    for(GGuideSheetItemModel gmodel : guideSheetItemModels){
                        boolean isExist = false;
                        String text = "";
                        if(inspectionCommentModels != null && inspectionCommentModels.size()>0){
                            for(InspectionCommentModel model : inspectionCommentModels){
                                text = model.getText();
                                if(String.valueOf(gmodel.getMId()).equalsIgnoreCase(model.getReferenceId())){
                                    isExist = true;
                                    // Both comment fields of the item receive the same text.
                                    gmodel.setComment_text(text);
                                    gmodel.setComment_value(text);
                                    gmodel.save();
                                    break;
                                }
                            }
                        }
                        if(!isExist){
                            gmodel.setComment_text("");
                            gmodel.setComment_value("");
                            gmodel.save();
                        }
                    }
                }
            }

            if(map.containsKey("ADD TO ATTACHMENT")){
                inspectionCommentModels = map.get("ADD TO ATTACHMENT");
                if(documentModels != null){
                    for(DocumentModel dmodel : documentModels){
                        boolean isExist = false;
                        String text = "";
                        if(inspectionCommentModels != null && inspectionCommentModels.size()>0){
                            for(InspectionCommentModel model : inspectionCommentModels){
                                text = model.getText();
                                if(String.valueOf(dmodel.getMId()).equalsIgnoreCase(model.getReferenceId())){
                                    isExist = true;
                                    dmodel.setDescription(text);
                                    dmodel.save();
                                    break;
                                }
                            }
                        }
                        // Every document is saved in one of the two branches, even when its text
                        // did not change.
                        if(!isExist){
                            dmodel.setDescription("");
                            dmodel.save();
                        }
                    }
                }
            }
        }
    }

    @Override
    public void onChanged(Object obj) {

        // The inspection is marked modified first, before any comment text is written back.
        Utils.setInspectionEntityStatus(String.valueOf(inspectionId), AMEntityStatus.Modified);

        updateComment();

        // This is an exact class match, so subclasses of SummaryTabletActivity are left out.
        // onResume is called directly on that activity after the write-back.
        if(mActivity != null && mActivity.getClass().equals(SummaryTabletActivity.class)){
            ((SummaryTabletActivity)mActivity).onResume();
        }
    }
}
