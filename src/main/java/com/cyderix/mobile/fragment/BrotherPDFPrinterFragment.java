/*
 * Lets the user print a PDF file, whole or a page range, on the printer set in the print settings.
 * onCreate reads the path from the arguments, builds the dialog, handler and BasePrint objects
 * held by the base class, and asks BasePrint for the page count once. onCreateView fills the range
 * fields from that count and wires the buttons. print() checks the busy state, reloads the
 * settings, validates the range and hands the job to BasePrint. The settings button only calls the
 * host's listener, so the host decides how the settings are shown.
 */
package com.cyderix.mobile.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.cyderix.mobile.printer.MsgDialog;
import com.cyderix.mobile.printer.MsgHandle;
import com.cyderix.mobile.printer.brother.BasePrint;
import com.cyderix.mobile.printer.brother.BasePrinterFragment;
import com.cyderix.uimodel.R;

import java.io.File;

/**
 * Prints a PDF file on the Brother printer of the print settings: all its pages or a range.
 */
public class BrotherPDFPrinterFragment extends BasePrinterFragment {

	/**
	 * Told when the printer settings button is tapped.
	 */
	public interface OnClickPrintSettingListener {
		void onClick(View view);
	}

	private String mPdfPath;
	private OnClickPrintSettingListener mSettingListener;
	private CheckBox mAllPages;
	private EditText mStartPage;
	private EditText mEndPage;
	private int mPageCount;

	public BrotherPDFPrinterFragment() {
	}

	/**
	 * @param pdfPath the PDF file to print, kept in the arguments
	 */
	public BrotherPDFPrinterFragment(String pdfPath) {
		// The path goes into the arguments rather than a field, so a fragment recreated through
		// the no-argument constructor still finds it in onCreate.
		Bundle args = new Bundle();
		args.putString("pdfPath", pdfPath);
		setArguments(args);
	}

	public void setSettingListener(OnClickPrintSettingListener settingListener) {
		mSettingListener = settingListener;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		mPdfPath = getArguments().getString("pdfPath");
		mDialog = new MsgDialog(mActivity);
		mHandle = new MsgHandle(mActivity, mDialog);
		myPrint = new BasePrint(mActivity, mHandle);
		// Counted once here; both the default end page and the range check in print() use this
		// count.
		mPageCount = myPrint.getPDFPages(mPdfPath);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View rootView = inflater.inflate(R.layout.am_brother_pdf_printer, container, false);
		((TextView) rootView.findViewById(com.cyderix.inspector.R.id.pdfFileName)).setText(new File(mPdfPath).getName());
		mStartPage = (EditText) rootView.findViewById(R.id.startPageValue);
		mEndPage = (EditText) rootView.findViewById(R.id.endPageValue);
		mStartPage.setText("1");
		mEndPage.setText(String.valueOf(mPageCount));
		mAllPages = (CheckBox) rootView.findViewById(R.id.chkAllPages);
		mAllPages.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				mStartPage.setEnabled(!isChecked);
				mEndPage.setEnabled(!isChecked);
			}
		});
		// Setting the checkbox fires the listener only when its state changes, so the fields are
		// also disabled explicitly below.
		mAllPages.setChecked(true);
		mStartPage.setEnabled(false);
		mEndPage.setEnabled(false);
		rootView.findViewById(R.id.btnPrinterSetting).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (mSettingListener != null) {
					mSettingListener.onClick(v);
				}
			}
		});
		rootView.findViewById(R.id.btnPrint).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				print();
			}
		});
		return rootView;
	}

	/**
	 * Prints the chosen pages with the current print settings.
	 */
	private void print() {
		if (myPrint.isPrinting()) {
			Toast.makeText(mActivity, R.string.print_busy_label, Toast.LENGTH_SHORT).show();
			return;
		}
		// The settings may have been changed on the settings screen since the last job.
		myPrint.setPrinterInfo();
		if (!checkUSB()) {
			return;
		}
		int startPage = 1;
		int endPage = mPageCount;
		if (!mAllPages.isChecked()) {
			startPage = parsePage(mStartPage);
			endPage = parsePage(mEndPage);
		}
		// For example, with 4 pages a range of 2 to 5 fails because 5 > 4, and an empty or
		// non-numeric start parses to 0 and fails start < 1.
		if (startPage < 1 || endPage > mPageCount || startPage > endPage) {
			Toast.makeText(mActivity, getString(com.cyderix.inspector.R.string.print_pages_invalid, mPageCount), Toast.LENGTH_SHORT).show();
			return;
		}
		myPrint.print(mPdfPath, startPage, endPage);
	}

	private static int parsePage(EditText field) {
		try {
			// Text that is not an integer gives 0, which the range check in print() always
			// rejects.
			return Integer.parseInt(field.getText().toString().trim());
		} catch (NumberFormatException e) {
			return 0;
		}
	}
}
