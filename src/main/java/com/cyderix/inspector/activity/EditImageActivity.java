/*
 * Opens the image of a stored document in a drawing view so the user can mark it up, and writes
 * the result back over the same file. The document id comes from the launching intent. Its row
 * supplies the source file path, which the drawing view loads at a size taken from the screen, or
 * from the window attributes on tablets. The undo, redo and clear buttons are handed to the
 * drawing view, and their clicks go straight to it. On submit, a modified drawing is saved over
 * the source file, a new thumbnail is made and its path is stored on the document, and the screen
 * then closes.
 */
package com.cyderix.inspector.activity;

import android.app.ActionBar;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.MenuItem;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageButton;

import com.cyderix.document.model.DocumentModel;
import com.cyderix.inspector.R;
import com.cyderix.mobile.util.UIUtils;
import com.cyderix.mobile.util.Utils;
import com.cyderix.mobile.view.AMDrawView;
import com.cyderix.sqlite.framework.query.Select;

import java.io.File;

public class EditImageActivity extends CommonActivity {

	private ActionBar mActionBar;
	private AMDrawView drawView;
	private long documentId;
	private DocumentModel currentModel;
	private String imageUrl;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.image_signatures);
		
		mActionBar = getActionBar();
		// Home-as-up is enabled before the bar is hidden; onOptionsItemSelected still maps the
		// home item to a back press.
		mActionBar.setDisplayHomeAsUpEnabled(true);
		mActionBar.hide();

		DisplayMetrics dm = getResources().getDisplayMetrics();
		int width = dm.widthPixels;
		int height = dm.heightPixels;
		
		ImageButton undo = (ImageButton) findViewById(R.id.signature_undo);
		ImageButton redo = (ImageButton) findViewById(R.id.signature_redo);
		ImageButton clear = (ImageButton) findViewById(R.id.signature_clear);
		
		// All three buttons start disabled and are passed to drawView below, which holds them from
		// then on.
		undo.setEnabled(false);
		redo.setEnabled(false);
		clear.setEnabled(false);
		
		clear.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				drawView.clear();
			
			}
		});
		
		undo.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				drawView.undo();
			}
		});
		
		redo.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				drawView.redo();
			}
		});
		
		Bundle extra  = getIntent().getExtras();
		// The id defaults to -1 when the extra is absent. The row is looked up by M_Id, and its
		// source path is both the image drawn on and the file overwritten on submit.
		documentId = extra.getLong("DocumentId", -1);
		currentModel = (DocumentModel) new Select().from(DocumentModel.class).where("M_Id =?", documentId).executeSingle();
		imageUrl = currentModel.getSourceFilePath();
		
		drawView = (AMDrawView) findViewById(R.id.signature_view);
		drawView.setUndoView(undo);
		drawView.setRedoView(redo);
		drawView.setClearView(clear);
		
		// On tablets, the window layout attribute width and height replace the screen pixel size
		// before drawView is initialised.
		if(UIUtils.isTablet(getApplicationContext())){
			WindowManager.LayoutParams p = getWindow().getAttributes();
			width  = p.width;
			height = p.height;
		}
		
		drawView.initData(imageUrl, width, height);
		drawView.switchEditMode(true);
		
		
		findViewById(R.id.submit).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				
				// An unchanged drawing saves nothing; in every case the click ends with
				// onBackPressed.
				if(drawView != null && drawView.isModified()){
					
					Bitmap b = drawView.getDrawBitmap();
					if(b != null && Utils.isNotEmpty(imageUrl)){
						
						//save bitmap to imageUrlPath
						UIUtils.saveBitmap(imageUrl, b);
						
						//Transform the thumbnail immediately.
						String s = UIUtils.transformThumbnail(EditImageActivity.this, new File(imageUrl), drawView.getHeight(), drawView.getWidth());
						// The thumbnail path is stored, and the model saved, only when the
						// transform returns a non-empty path.
						if(Utils.isNotEmpty(s)){
							currentModel.setThumbailFilePath(s);
							currentModel.save();
						}
						
						if(b != null){
							b.recycle();
							System.gc();
						}
						
					}
				}
				
				onBackPressed();
				
			}
		});
		
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {

		switch (item.getItemId()) {
		case android.R.id.home:
			onBackPressed();
			break;
		default:
			break;
		}

		return super.onOptionsItemSelected(item);
	}

	@Override
	protected void onResume() {
		super.onResume();
	}

	@Override
	protected void onPause() {
		super.onPause();
	}

	@Override
	protected void onDestroy() {
		// The drawing view is released before the activity's own teardown.
		if(drawView != null)
			drawView.onDestroy();
		super.onDestroy();
	}
	
	@Override
	public void onBackPressed() {
		super.onBackPressed();
	}
	

}
