/*
 * Static helpers for activities: they lock, unlock and flip the screen orientation, size a window
 * as a dimmed popup on tablets, start activities and check connectivity. They also tidy the local
 * database: recent comments, inspection documents and inspection result comments. No helper keeps
 * state, and the database helpers run the framework's Select, Delete and Update queries.
 */
package com.cyderix.inspector.utils;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.util.DisplayMetrics;
import android.view.Window;
import android.view.WindowManager;

import com.cyderix.document.model.DocumentModel;
import com.cyderix.framework.model.InspectionModel;
import com.cyderix.inspection.model.InspectionCommentModel;
import com.cyderix.inspector.RecentlyCommentModel;
import com.cyderix.mobile.util.UIUtils;
import com.cyderix.mobile.util.Utils;
import com.cyderix.sqlite.framework.query.Delete;
import com.cyderix.sqlite.framework.query.Select;
import com.cyderix.sqlite.framework.query.Update;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class ActivityUtils {
	public static void lockScreenOrientation(Activity activity) {
		// Fixes the requested orientation to what the device shows now; any value other than
		// portrait is locked to landscape.
		int currentOrientation = activity.getResources().getConfiguration().orientation;
		if (currentOrientation == Configuration.ORIENTATION_PORTRAIT) {
			activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
		} else {
			activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
		}
	}
	
	public static void unlockScreenOrientation(Activity activity) {
	    activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR);
	}
	
	@SuppressLint("Deprecation")
	public static void showAsPopup(Activity activity, boolean isChangingConfigurations) {

		try {
			// Tablets may rotate freely while phones are pinned to portrait; only tablets get the
			// popup sizing below.
			allowChangeOrientation(activity);
			if (UIUtils.isTablet(activity)) {
				if (!isChangingConfigurations) {
					activity.requestWindowFeature(Window.FEATURE_ACTION_BAR);
				}
				activity.getWindow().setFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND, WindowManager.LayoutParams.FLAG_DIM_BEHIND);
				DisplayMetrics dm =  activity.getResources().getDisplayMetrics();
				WindowManager.LayoutParams params = activity.getWindow().getAttributes();
				int width = dm.widthPixels;
				int heigt = dm.heightPixels;
				// The popup width is 6/7 of the shorter side in landscape, or 6/7 of the width
				// less 64 px in portrait, and its height is 4/5 of the screen height. Example:
				// 1280x800 gives width 6*800/7 = 685 and height 640; 800x1280 gives 6*736/7 = 630
				// and height 1024.
				if (width > heigt) {
					width = heigt;
				} else {
					width -= 64;
				}
				params.width = 6*width/7;
				params.height = 4 * heigt / 5;
				params.alpha = 1;
				params.dimAmount = 0.6f;
				activity.getWindow().setAttributes(params);
			}
		} catch (Exception e) {
			
		}
	}

	public static void allowChangeOrientation(Activity activity) {
		try {
			if (UIUtils.isTablet(activity)) {
				activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED);
			} else {
				activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
			}
		} catch (Exception e) {
			
		}
	}

	public static void openPage(Context mContext, Class<? extends Activity> activity) {
		Intent intent = new Intent(mContext, activity);
		// CLEAR_TOP finishes any activities above an existing instance of the target in the task;
		// NEW_TASK lets a non-activity Context start it.
		intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		mContext.startActivity(intent);
	}

	public static void openPage(Context mContext, Bundle bundle, Class<? extends FragmentActivity> activity) {
		Intent intent = new Intent(mContext, activity);
		intent.putExtras(bundle);
		intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		mContext.startActivity(intent);
	}

	@SuppressLint({ "InlinedApi", "NewApi" })
	public static void apiChangeOrientation(Activity mContext) {
		// Only an explicit portrait or landscape request is taken as is. Any other value, such as
		// unspecified or sensor, is replaced by the display's shape before flipping. Example:
		// unspecified on a 720x1280 display reads as portrait, so landscape is requested.
		int orient = mContext.getRequestedOrientation();
		if (orient != ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE && orient != ActivityInfo.SCREEN_ORIENTATION_PORTRAIT) {
			int[] size = getDisplaySize(mContext);
			if (size[0] < size[1]) {
				orient = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT;
			} else {
				orient = ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE;
			}
		}

		if (orient == ActivityInfo.SCREEN_ORIENTATION_PORTRAIT) {
			mContext.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
		} else {
			mContext.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
		}
	}
	
	/**
	 * <p>Returns the display size in an array of integers in the following order
	 * width then height</p>
	 * 
     * @param mContext
     * @return
     */
    public static int[] getDisplaySize(Activity mContext) {
        // Index 0 is the width and index 1 the height; apiChangeOrientation compares them to tell
        // portrait from landscape.
        DisplayMetrics dm =  mContext.getResources().getDisplayMetrics();
        int width = dm.widthPixels;
        int height = dm.heightPixels;
        return new int[]{width, height};
    }

    public static void saveRecentlyComments(String comments){
		// Saves the text as a new recent comment unless a stored row with the same text and a null
		// or empty id already exists; rows that carry an id do not count as duplicates. Blank
		// input is ignored and any exception is swallowed.
		if(Utils.isNotEmpty(comments)){
			try {
				List<RecentlyCommentModel> exist = RecentlyCommentModel.query(
						RecentlyCommentModel.class, "Comments=?", comments);
				List<RecentlyCommentModel> commentsWithoutInspectionId = new ArrayList<RecentlyCommentModel>();
				if (exist != null && exist.size() > 0) {
					for (RecentlyCommentModel comment : exist) {
						if (comment.getId() == null || "".equals(comment.getId())) {
							commentsWithoutInspectionId.add(comment);
						}
					}
				}
				if (commentsWithoutInspectionId.size() == 0) {
					RecentlyCommentModel recentModel = new RecentlyCommentModel();
					recentModel.setComments(comments);
					recentModel.save();
				}
			} catch (Exception e) {
			}
		}
	}
	public static void deleteRecentlyCommentsById(List<InspectionModel> inspections)
	{
		// For each inspection, deletes its recent comments and every document linked by
		// ReferenceId or InspectionId, removing the document's source file from disk before its
		// row. The try wraps the whole loop, so an exception stops work on the remaining
		// inspections.
		if(inspections != null){
			try {
				for (InspectionModel inspection : inspections) {
					new Delete().from(RecentlyCommentModel.class).where("Id = ?",
							inspection.getId()).execute();
					List<DocumentModel> docs = new Select().from(DocumentModel.class)
							.where("ReferenceId = ? or InspectionId = ?",inspection.getId(),inspection.getId()).execute();
					for (DocumentModel doc : docs) {
						if(doc.getSourceFilePath()!=null){
							File file = new File(doc.getSourceFilePath());
							if(file!=null&&file.exists())
								file.delete();
						}
						doc.delete();
					}
				}
			}
			catch (Exception e){
				
			}
		}
	}

	public static String combineResultComments(long inspectionId){
		String resultComment = "";
		List<InspectionCommentModel> inspectionComments =
				new Select().from(InspectionCommentModel.class)
						.where("InspectionId =?",inspectionId).execute();
		// Comments are folded in query order through Utils.combineComments; with no comments the
		// result stays the empty starting string.
		if(inspectionComments != null){
			for(InspectionCommentModel model : inspectionComments){
				resultComment = Utils.combineComments(resultComment, model.getCommentDate(),
						model.getText());
			}
		}
		return resultComment;
	}

	public static void updateResultCommentStatus(long inspectionId){
		new Update(InspectionCommentModel.class)
				.set("IsFromAA =?",1).where("InspectionId =?", inspectionId).execute();
	}

	public static boolean getNetworkConnectivityState(Context context){
		ConnectivityManager cm =
				(ConnectivityManager)context.getSystemService(Context.CONNECTIVITY_SERVICE);

		NetworkInfo activeNetwork = cm.getActiveNetworkInfo();
		return activeNetwork != null &&
				activeNetwork.isConnectedOrConnecting();
	}
}
