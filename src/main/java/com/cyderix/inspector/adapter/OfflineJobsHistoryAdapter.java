/*
 * Binds a list of offline job records to rows that show the job's address, its inspection type and
 * id, and an icon for its download state. getView reuses row views through a ViewHolder kept in
 * the view tag, and rebinds every field on each call because rows are recycled. When a download
 * has failed, the row shows a button that builds an InspectionTask from that job's download flags
 * and attachment folder. The button then runs the task on AsyncTask's shared thread pool.
 * refreshData swaps the backing list and asks the list to redraw.
 */
package com.cyderix.inspector.adapter;

import android.content.Context;
import android.os.AsyncTask;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.cyderix.inspector.OfflineJobsHistoryModel;
import com.cyderix.inspector.R;
import com.cyderix.inspector.offline.InspectionTask;

import java.util.List;

public class OfflineJobsHistoryAdapter extends BaseAdapter {

	private Context mContext;
	private List<OfflineJobsHistoryModel> mSource;

	public OfflineJobsHistoryAdapter(Context context,
			List<OfflineJobsHistoryModel> dataSource) {
		// Both arguments are required up front because getCount and getView use them without null
		// checks.
		if (dataSource == null) {
			throw new NullPointerException();
		}

		if (context == null) {
			throw new NullPointerException();
		}

		mContext = context;
		mSource = dataSource;
	}

	/**
	 * Replaces the list reference rather than copying it, and notifyDataSetChanged makes the
	 * attached list view call getCount and getView again.
	 */
	public void refreshData(List<OfflineJobsHistoryModel> dataSource) {
		mSource = dataSource;
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return mSource.size();
	}

	@Override
	public Object getItem(int position) {
		return mSource.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The row position serves as the id, so an item's id changes whenever refreshData shifts
		// its position.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder = null;

		// Child views are inflated and looked up only for a new row; a recycled row brings its
		// holder back through getTag.
		if (convertView == null) {
			holder = new ViewHolder();

			LayoutInflater inflator = (LayoutInflater) mContext
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			convertView = inflator.inflate(
					R.layout.settings_offline_history_jobs_item, null);

			holder.jobTitle = (TextView) convertView
					.findViewById(R.id.histroy_job_title);
			holder.jobSubTitle = (TextView) convertView
					.findViewById(R.id.histroy_job_subtitle);
			holder.jobStatus = (ImageView) convertView
					.findViewById(R.id.history_job_status);
			holder.jobDownload = (ImageButton) convertView
					.findViewById(R.id.history_job_refresh);
			holder.jobProgress = (ProgressBar) convertView
					.findViewById(R.id.history_job_progressbar);

			convertView.setTag(holder);

		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		final OfflineJobsHistoryModel job = (OfflineJobsHistoryModel) getItem(position);
		if (job != null) {

			holder.jobTitle.setText(job.getAddress());
			holder.jobSubTitle.setText(String.format("%s %s",
					job.getInspectionType(), job.getInspectionId()));

			// Status 0 shows the spinner, 1 hides both the spinner and the retry button, and 2
			// shows the retry button. Any other value changes none of the three views, so they
			// keep what the recycled row last showed.
			switch (job.getDownloadStatus()) {
			case 0: /* Download is in progress */
				holder.jobStatus.setImageResource(R.drawable.icon_download_mini);
				holder.jobDownload.setVisibility(View.GONE);
				holder.jobProgress.setVisibility(View.VISIBLE);
				break;
			case 1: /* Download is success */
				holder.jobStatus
						.setImageResource(R.drawable.icon_mini_tick_green);
				holder.jobDownload.setVisibility(View.GONE);
				holder.jobProgress.setVisibility(View.GONE);
				break;
			case 2: /* Download failed */
				holder.jobStatus.setImageResource(R.drawable.icon_warning_mini);
				holder.jobDownload.setVisibility(View.VISIBLE);
				holder.jobProgress.setVisibility(View.GONE);
				break;
			}

			// The listener is replaced on every bind so that it captures this position's job
			// rather than the job the recycled row was first built for.
			holder.jobDownload
					.setOnClickListener(new View.OnClickListener() {

						@Override
						public void onClick(View v) {
							InspectionTask task = new InspectionTask(
									job.getInspectionId(), mContext);
							task.setDownloadAttachments(job
									.getNeedDownloadAttachments());
							task.setDownloadChecklistAttachments(job
									.getNeedDownloadChecklistAttachments());
							task.setDownloadRecordASIT(job
									.getNeedDownloadRecordASIT());
							task.setDownloadChecklistASIT(job
									.getNeedDownloadChecklistASIT());
							task.setDownloadRecordDetail(job
									.getNeedDownloadRecordDetail());

							task.setAttachmentFolder(job.getAttachmentPath());

							// The task runs on the shared thread pool, off the UI thread, so
							// retries for several jobs can run at the same time.
							AsyncTask.THREAD_POOL_EXECUTOR.execute(task);
						}
					});
		}

		return convertView;
	}

	class ViewHolder {
		TextView jobTitle;
		TextView jobSubTitle;
		ImageView jobStatus;
		ImageButton jobDownload;
		ProgressBar jobProgress;
	}

}
