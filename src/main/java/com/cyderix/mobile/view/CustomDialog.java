/*
 * Builds and shows themed dialogs that can hold an icon and title, a message, a custom view, a
 * list of items and up to three buttons. Callers set text, icons, items and listeners on a
 * Builder. Its create() inflates one shared layout, fills or hides each panel from what was set,
 * picks a list adapter and then sizes the window. The private ItemAdapter draws the items, tracks
 * the last clicked row for highlighting and forwards clicks. The Builder turns those clicks into
 * DialogInterface callbacks that carry the dialog and the row index. The Builder's enable and
 * visibility setters act only on views that exist after create().
 */
package com.cyderix.mobile.view;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.ScrollView;
import android.widget.TextView;

import com.cyderix.uibase.R;

/**
 * Custom Dialog
 */
public class CustomDialog extends Dialog {
    public CustomDialog(Context context, int theme) {
        super(context, theme);
    }

    public CustomDialog(Context context) {
        super(context);
    }

    /**
     * Casts both values to int, so fractional pixel sizes are truncated and layout constants such
     * as WRAP_CONTENT (-2) pass through unchanged; the dialog must have a window.
     */
    public void setLayout(double width, double height) {
        getWindow().setLayout((int) width, (int) height);
    }

    /**
     * Takes a resource holding window animations; without a window the call does nothing.
     */
    public void setAnimStyle(int resId) {
        if (getWindow() != null) {
            getWindow().setWindowAnimations(resId);
        }
    }

    @Override
    public void setCancelable(boolean flag) {
        super.setCancelable(flag);
    }

    @Override
    public void setCanceledOnTouchOutside(boolean cancel) {
        super.setCanceledOnTouchOutside(cancel);
    }

    /**
     * Receives the clicked view and its row position, the same index the adapter uses for
     * highlighting.
     */
    public interface IOnClickItemListener {
        void onClickItem(View view, int which);
    }

    /**
     * Adapts an array of any type to list rows and shows each element's toString(). mCheckedItem
     * is the highlighted row, or -1 for none; it starts from the constructor and then follows the
     * last click. With mIsSingleChoice the row's radio button is shown and checked for that row;
     * otherwise the radio is hidden, but the text colour still marks the row.
     */
    private static class ItemAdapter<T> extends BaseAdapter {
        private Context mContext;
        private T[] mItems;
        private int mCheckedItem = -1;

        private boolean mIsSingleChoice;

        private IOnClickItemListener mListener;

        private static final int DEFAULT_RESOURCE_ID = R.layout.custom_dialog_list_item;
        private static final int DEFAULT_TEXTVIEW_ID = R.id.text1;
        private static final int DEFAULT_RADIO_BUTTON_ID = R.id.radio_button;

        private int mLayoutResourceId = DEFAULT_RESOURCE_ID;
        private int mTextViewResourceId = DEFAULT_TEXTVIEW_ID;
        private int mRadioButtonResourceId = DEFAULT_RADIO_BUTTON_ID;

        /**
         * Uses a caller-supplied layout and text view id while the radio and root ids keep their
         * defaults, so the layout must still contain a view with R.id.root; no row is highlighted
         * at first.
         */
        public ItemAdapter(Context context, T[] objects, int resource, int textViewResourceId,
                IOnClickItemListener listener) {
            mContext = context;
            mLayoutResourceId = resource;
            mTextViewResourceId = textViewResourceId;
            mItems = objects;
            mIsSingleChoice = false;
            mListener = listener;
        }

        /**
         * Keeps the default layout and text view, so only the highlighted row and the radio mode
         * vary.
         */
        public ItemAdapter(Context context, T[] objects, int checkedItem, boolean isSingleChoice,
                IOnClickItemListener listener) {
            mContext = context;
            mItems = objects;
            mCheckedItem = checkedItem;
            mIsSingleChoice = isSingleChoice;
            mListener = listener;
        }

        /**
         * Default row layout and text view, with no initial highlight.
         */
        public ItemAdapter(Context context, T[] objects, IOnClickItemListener listener) {
            this(context, objects, DEFAULT_RESOURCE_ID, DEFAULT_TEXTVIEW_ID, listener);
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // A recycled row still carries an earlier position's tags, check state and colour,
            // which is why the steps below set them again for this position.
            if (convertView == null) {
                convertView = LayoutInflater.from(mContext).inflate(mLayoutResourceId, null);
            }

            TextView textView = (TextView) convertView.findViewById(mTextViewResourceId);

            // A null element is skipped rather than shown as the string null.
            if (mItems[position] != null) {
                textView.setText(mItems[position].toString());
            }

            // Layouts without the radio id skip this whole block.
            View radio = convertView.findViewById(mRadioButtonResourceId);
            if (radio != null) {
                if (!mIsSingleChoice) {
                    radio.setVisibility(View.GONE);
                } else {
                    radio.setVisibility(View.VISIBLE);
                    if (radio instanceof RadioButton) {
                        if (mCheckedItem == position) {
                            ((RadioButton) radio).setChecked(true);
                        } else {
                            ((RadioButton) radio).setChecked(false);
                        }
                    }
                }
                // Each clickable view carries its row position as an Integer tag, which
                // mItemListener reads back; the root, text and radio views of every row share that
                // one listener.
                radio.setTag(Integer.valueOf(position));
                radio.setOnClickListener(mItemListener);
            }

            View root = convertView.findViewById(R.id.root);
            root.setTag(Integer.valueOf(position));
            root.setOnClickListener(mItemListener);

            textView.setTag(Integer.valueOf(position));
            textView.setOnClickListener(mItemListener);

            // Add the selected status;
            int selectColor = mContext.getResources().getColor(R.color.light_orange);
            int unSelectColor = mContext.getResources().getColor(R.color.low_black);

            // The colours are read from resources on each bind; only the row equal to mCheckedItem
            // gets the highlight colour.
            if (mCheckedItem == position) {
                textView.setTextColor(selectColor);
            } else {
                textView.setTextColor(unSelectColor);
            }

            return convertView;
        }

        /**
         * Storing the position and calling notifyDataSetChanged makes the visible rows redraw, so
         * the highlight and radio check move to the clicked row before the outer listener runs.
         */
        private View.OnClickListener mItemListener = new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // The tag must be the Integer set in getView; unboxing a missing tag would throw.
                int position = (Integer) v.getTag();

                // Maybe this will be called few times, because of the
                // listener of radio button
                mCheckedItem = position;
                notifyDataSetChanged();

                if (mListener != null) {
                    mListener.onClickItem(v, position);
                }
                return;
            }
        };

        @Override
        public int getCount() {
            // A null array counts as empty, so the list shows no rows.
            return mItems == null ? 0 : mItems.length;
        }

        @Override
        public Object getItem(int position) {
            // The position is not range-checked, so callers must stay below getCount().
            return mItems == null ? null : mItems[position];
        }

        @Override
        public long getItemId(int position) {
            return position;
        }
    }

    /**
     * Collects dialog content as plain fields and touches views only inside create(); each setter
     * returns the builder for chaining. create() fills the view fields, which the enable and
     * visibility setters and refreshAdapter use afterwards.
     */
    public static class Builder {
        private Context mContext;
        /**
         * Set by create(); the list and button callbacks read this field when clicked and pass it
         * on as the DialogInterface.
         */
        private CustomDialog mDialog;

        private View mCustomView;

        private LinearLayout mTitlePanel;
        private LinearLayout mContentPanel;
        private LinearLayout mButtonPanel;

        private ScrollView mMessagePanel;

        private ListView mListView;

        /**
         * mAdapter is whatever refreshAdapter last chose; mSingleChoiceAdapter holds an adapter
         * from setItems(ListAdapter), which takes precedence over generated ones.
         */
        private ListAdapter mAdapter;
        private ListAdapter mSingleChoiceAdapter;

        private CharSequence mTitleText;
        private CharSequence mMessageText;
        private CharSequence mPositiveText;
        private CharSequence mNegativeText;
        private CharSequence mNeutralText;
        private CharSequence[] mItems;
        private Drawable mIcon;

        private ImageView mIconImageView;
        private TextView mTitleTextView;
        private TextView mMessageTextView;
        private Button mPositiveButton;
        private Button mNegativeButton;
        private Button mNeutralButton;
        private View mDividerLeftView;
        private View mDividerRightView;

        private DialogInterface.OnClickListener mPositiveButtonListener;
        private DialogInterface.OnClickListener mNegativeButtonListener;
        private DialogInterface.OnClickListener mNeutralButtonListener;
        private DialogInterface.OnClickListener mItemListener;

        /**
         * -1 means unset: the layout pair falls back to the default row layout, and mSelectId to
         * no highlighted row.
         */
        private int mLayoutResourceId = -1;
        private int mTextViewResourceId = -1;
        private int mSelectId = -1;

        /**
         * Both are read only when single-choice items were set; mCheckedItemIndex becomes the
         * initially checked row.
         */
        private boolean mIsSingleChoice;
        private int mCheckedItemIndex;

        private static final int DEFAULT_STYLE = R.style.CustomDialog;

        /**
         * Serves as the dialog theme and as the window animation resource; when it equals
         * DEFAULT_STYLE, it also makes setupWindowParams size the window.
         */
        private int mStyle = DEFAULT_STYLE;

        public Builder(Context context, int resId) {
            mContext = context;
            mStyle = resId;
        }

        public Builder(Context context) {
            mContext = context;
        }

        /**
         * A resource that fails to load leaves the icon null, and create() then hides the icon
         * view.
         */
        public Builder setIcon(int resId) {
            mIcon = getDrawable(mContext, resId);
            return this;
        }

        public Builder setIcon(Drawable icon) {
            mIcon = icon;
            return this;
        }

        /**
         * A failed lookup gives null text, and create() then hides the whole title panel.
         */
        public Builder setTitle(int resId) {
            mTitleText = getText(mContext, resId);
            return this;
        }

        public Builder setTitle(CharSequence title) {
            mTitleText = title;
            return this;
        }

        /**
         * A failed lookup gives null, and create() then hides the message panel.
         */
        public Builder setMessage(int resId) {
            mMessageText = getText(mContext, resId);
            return this;
        }

        public Builder setMessage(CharSequence message) {
            mMessageText = message;
            return this;
        }

        /**
         * create() puts this view into the content panel in place of the panel's existing
         * children.
         */
        public Builder setContentView(View view) {
            mCustomView = view;
            return this;
        }

        /**
         * Empty or null text keeps the button hidden. A null listener makes the button just
         * dismiss the dialog; a listener that is set must dismiss the dialog itself if needed.
         */
        public Builder setPositiveButton(int resId, DialogInterface.OnClickListener listener) {
            mPositiveText = getText(mContext, resId);
            mPositiveButtonListener = listener;
            return this;
        }

        public Builder setPositiveButton(CharSequence text, DialogInterface.OnClickListener listener) {
            mPositiveText = text;
            mPositiveButtonListener = listener;
            return this;
        }

        public Builder setNegativeButton(int resId, DialogInterface.OnClickListener listener) {
            mNegativeText = getText(mContext, resId);
            mNegativeButtonListener = listener;
            return this;
        }

        public Builder setNegativeButton(CharSequence text, DialogInterface.OnClickListener listener) {
            mNegativeText = text;
            mNegativeButtonListener = listener;
            return this;
        }

        public Builder setNeutralButton(int resId, DialogInterface.OnClickListener listener) {
            mNeutralText = getText(mContext, resId);
            mNeutralButtonListener = listener;
            return this;
        }

        public Builder setNeutralButton(CharSequence text, DialogInterface.OnClickListener listener) {
            mNeutralText = text;
            mNeutralButtonListener = listener;
            return this;
        }

        /**
         * Plain list items: a click reports the row index with the dialog to the listener, and the
         * dialog is not dismissed automatically.
         */
        public Builder setItems(int resId, DialogInterface.OnClickListener listener) {
            mItems = getTextArray(mContext, resId);
            mItemListener = listener;
            return this;
        }

        public Builder setItems(CharSequence[] items, DialogInterface.OnClickListener listener) {
            mItems = items;
            mItemListener = listener;
            return this;
        }

        /**
         * selectId highlights that row by text colour without radio buttons; it is ignored if a
         * custom row layout was also set.
         */
        public Builder setItems(CharSequence[] items, int selectId, DialogInterface.OnClickListener listener) {
            mItems = items;
            mItemListener = listener;
            mSelectId = selectId;
            return this;
        }

        /**
         * Both ids must be non-negative to take effect, and the layout also needs the R.id.root
         * view that ItemAdapter binds.
         */
        public Builder setItems(int resId, int layoutResourceId, int textViewResourceId,
                DialogInterface.OnClickListener listener) {
            mItems = getTextArray(mContext, resId);
            mItemListener = listener;
            mLayoutResourceId = layoutResourceId;
            mTextViewResourceId = textViewResourceId;
            return this;
        }

        public Builder setItems(CharSequence[] items, int layoutResourceId, int textViewResourceId,
                DialogInterface.OnClickListener listener) {
            mItems = items;
            mItemListener = listener;
            mLayoutResourceId = layoutResourceId;
            mTextViewResourceId = textViewResourceId;
            return this;
        }

        /**
         * Reads the array through Resources directly instead of the getTextArray helper, so a
         * missing resource throws here rather than leaving the items null.
         */
        public Builder setSingleChoiceItems(int resId, int checkedItem, DialogInterface.OnClickListener listener) {
            mItems = mContext.getResources().getTextArray(resId);
            mItemListener = listener;
            mCheckedItemIndex = checkedItem;
            mIsSingleChoice = true;
            return this;
        }

        /**
         * In refreshAdapter, single-choice mode takes precedence over any custom row layout or
         * selectId.
         */
        public Builder setSingleChoiceItems(CharSequence[] items, int checkedItem,
                DialogInterface.OnClickListener listener) {
            mItems = items;
            mItemListener = listener;
            mCheckedItemIndex = checkedItem;
            mIsSingleChoice = true;
            return this;
        }

        /**
         * An adapter set here is used as is, whatever items or mode were set, and its clicks are
         * not routed to the item listener.
         */
        public Builder setItems(ListAdapter adapter) {
            mSingleChoiceAdapter = adapter;
            return this;
        }

        /**
         * Chooses the list adapter from the builder state and attaches it to the list view, so
         * create() must have run first; public callers can pass a new selectId to rebuild with
         * another highlighted row. For example, non-empty items with no layout pair, no single
         * choice and selectId 2 give a highlight-only ItemAdapter with row 2 coloured; selectId -1
         * gives the plain default adapter instead.
         */
        public void refreshAdapter(int selectId) {
            IOnClickItemListener listener = null;

            // Adapts the row callback to DialogInterface so callers receive the dialog and the row
            // index; with no item listener, rows still highlight but report nothing.
            if (mItemListener != null) {
                listener = new IOnClickItemListener() {
                    @Override
                    public void onClickItem(View view, int which) {
                        mItemListener.onClick(mDialog, which);
                    }
                };
            }

            if (mItems != null && mItems.length > 0) {
                if (!mIsSingleChoice) {
                    if (mLayoutResourceId >= 0 && mTextViewResourceId >= 0) {
                        mAdapter = new ItemAdapter<CharSequence>(mContext, mItems,
                                mLayoutResourceId, mTextViewResourceId, listener);
                    } else {
                        // Highlight the selected item without showing radio buttons
                        if (selectId > -1) {
                            mAdapter = new ItemAdapter<CharSequence>(mContext, mItems, selectId,
                                    false, listener);
                        } else {
                            mAdapter = new ItemAdapter<CharSequence>(mContext, mItems, listener);
                        }
                    }
                } else {
                    // An external adapter suppresses the generated single-choice one; it is
                    // installed below in either mode.
                    if (mSingleChoiceAdapter == null) {
                        mAdapter = new ItemAdapter<CharSequence>(mContext, mItems,
                                mCheckedItemIndex, true, listener);
                    }
                }
            }

            if (mSingleChoiceAdapter != null) {
                mAdapter = mSingleChoiceAdapter;
            }

            mListView.setAdapter(mAdapter);

            // With no items and no external adapter on the first call, mAdapter is null and the
            // list view is hidden.
            if (mAdapter == null) {
                mListView.setVisibility(View.GONE);
            }
        }

        /**
         * Builds a new CustomDialog on each call. The panel setups run before the custom view is
         * added, so setupCustomView can clear the content panel afterwards. The window parameters
         * are applied last, once the content is set.
         */
        public CustomDialog create() {
            mDialog = new CustomDialog(mContext, mStyle);

            LayoutInflater inflater = LayoutInflater.from(mContext);
            View contentView = inflater.inflate(R.layout.custom_dialog, null);

            setupTitlePanel(contentView);
            setupContentPanel(contentView);
            setupListView(contentView);
            setupButtonPanel(contentView);

            if (mCustomView != null) {
                setupCustomView(mCustomView);
            }

            mDialog.setContentView(contentView);

            setupWindowParams();

            return mDialog;
        }

        /**
         * Uses the shorter display side as the screen width, so the dialog is equally wide in
         * portrait and landscape: on a 1080 by 1920 display it is 0.85 × 1080 = 918 pixels wide,
         * and its height wraps its content. Only the default style is sized here.
         */
        private void setupWindowParams() {
            mDialog.setAnimStyle(mStyle);

            WindowManager wManager = mDialog.getWindow().getWindowManager();
            int heightPixels = wManager.getDefaultDisplay().getHeight();
            int widthPixels = wManager.getDefaultDisplay().getWidth();

            double width = (heightPixels > widthPixels ? widthPixels : heightPixels);

            // Only for custom dialog,we set its layout
            if (mStyle == DEFAULT_STYLE) {
                mDialog.setLayout(0.85 * width, ViewGroup.LayoutParams.WRAP_CONTENT);
            }
        }

        /**
         * An empty title hides the whole title panel, icon included, even when an icon was set.
         */
        private void setupTitlePanel(View contentView) {
            mTitlePanel = (LinearLayout) contentView.findViewById(R.id.title_panel);
            mIconImageView = (ImageView) contentView.findViewById(R.id.icon);
            mTitleTextView = (TextView) contentView.findViewById(R.id.title);

            if (mIcon != null) {
                mIconImageView.setImageDrawable(mIcon);
            } else {
                mIconImageView.setVisibility(View.GONE);
            }

            if (!TextUtils.isEmpty(mTitleText)) {
                mTitleTextView.setText(mTitleText);
            } else {
                mTitlePanel.setVisibility(View.GONE);
            }
        }

        /**
         * When the message is empty, only the message scroll area is hidden; the content panel
         * itself stays visible.
         */
        private void setupContentPanel(View contentView) {
            mContentPanel = (LinearLayout) contentView.findViewById(R.id.content_panel);
            mMessageTextView = (TextView) contentView.findViewById(R.id.message);
            mMessagePanel = (ScrollView) contentView.findViewById(R.id.message_panel);

            if (!TextUtils.isEmpty(mMessageText)) {
                mMessageTextView.setText(mMessageText);
            } else {
                mMessagePanel.setVisibility(View.GONE);
            }
        }

        /**
         * Passes the selectId saved by setItems(items, selectId, listener).
         */
        private void setupListView(View contentView) {
            mListView = (ListView) contentView.findViewById(R.id.lv);
            refreshAdapter(mSelectId);
        }

        /**
         * Each button is shown only when it has non-empty text, and its flag below records that
         * for the divider and panel rules.
         */
        private void setupButtonPanel(View contentView) {
            mPositiveButton = (Button) contentView.findViewById(R.id.btn_positive);
            mNegativeButton = (Button) contentView.findViewById(R.id.btn_negative);
            mNeutralButton = (Button) contentView.findViewById(R.id.btn_neutral);
            mDividerLeftView = contentView.findViewById(R.id.view_divider_left);
            mDividerRightView = contentView.findViewById(R.id.view_divider_right);
            mButtonPanel = (LinearLayout) contentView.findViewById(R.id.button_panel);

            boolean positive = false;
            boolean negative = false;
            boolean neutral = false;

            if (!TextUtils.isEmpty(mPositiveText)) {
                positive = true;

                mPositiveButton.setText(mPositiveText);
                mPositiveButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // With a listener, dismissing is left to that listener.
                        if (mPositiveButtonListener != null) {
                            mPositiveButtonListener.onClick(mDialog, DialogInterface.BUTTON_POSITIVE);
                        } else {
                            mDialog.dismiss();
                        }
                    }
                });

            } else {
                mPositiveButton.setVisibility(View.GONE);
            }

            if (!TextUtils.isEmpty(mNegativeText)) {
                negative = true;

                mNegativeButton.setText(mNegativeText);
                mNegativeButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (mNegativeButtonListener != null) {
                            mNegativeButtonListener.onClick(mDialog, DialogInterface.BUTTON_NEGATIVE);
                        } else {
                            mDialog.dismiss();
                        }
                    }
                });
            } else {
                mNegativeButton.setVisibility(View.GONE);
            }

            if (!TextUtils.isEmpty(mNeutralText)) {
                neutral = true;

                mNeutralButton.setText(mNeutralText);
                mNeutralButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (mNeutralButtonListener != null) {
                            mNeutralButtonListener.onClick(mDialog, DialogInterface.BUTTON_NEUTRAL);
                        } else {
                            mDialog.dismiss();
                        }
                    }
                });

            } else {
                mNeutralButton.setVisibility(View.GONE);
            }

            // Keeps the divider count at one less than the number of visible buttons: three
            // buttons show both dividers, two show one, and one or none show neither. For example,
            // positive and neutral without negative hide only the left divider, while negative
            // with just positive hides only the right one.
            if (!negative) {
                mDividerLeftView.setVisibility(View.GONE);
                if (!(neutral && positive)) {
                    mDividerRightView.setVisibility(View.GONE);
                }
            } else {
                if (neutral != positive && !(neutral && positive)) {
                    mDividerRightView.setVisibility(View.GONE);
                }
                if (!neutral && !positive) {
                    mDividerRightView.setVisibility(View.GONE);
                    mDividerLeftView.setVisibility(View.GONE);
                }
            }

            // With no buttons the whole panel is hidden, not just the buttons.
            if (!positive && !negative && !neutral) {
                mButtonPanel.setVisibility(View.GONE);
            }

        }

        /**
         * Before create() the button does not exist yet and the call has no effect; afterwards it
         * changes the shown button directly.
         */
        public void setPositiveButtonEnable(boolean enable) {
            if (null != mPositiveButton) {
                mPositiveButton.setEnabled(enable);
            }
        }

        public void setNeutralButtonEnable(boolean enable) {
            if (null != mNeutralButton) {
                mNeutralButton.setEnabled(enable);
            }
        }

        public void setNegativeButtonEnable(boolean enable) {
            if (null != mNegativeButton) {
                mNegativeButton.setEnabled(enable);
            }
        }

        /**
         * Also works only after create(); it can show again a title panel that create() hid for an
         * empty title.
         */
        public void setTitleVisible(boolean visible) {
            if (null != mTitlePanel) {
                mTitlePanel.setVisibility(visible ? View.VISIBLE : View.GONE);
            }
        }

        /**
         * Replaces the content panel's children with the given view and forces the panel visible.
         * The cast below needs the panel's layout params to be LinearLayout params, as set by its
         * parent in the inflated layout.
         */
        private void setupCustomView(View contentView) {
            if (contentView != null) {
                mContentPanel.setVisibility(View.VISIBLE);
                mContentPanel.removeAllViews();
                mContentPanel.addView(contentView, new ViewGroup.LayoutParams(
                        ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
                // Taller than the window, the panel gives way so that the buttons keep their height.
                ((LinearLayout.LayoutParams) mContentPanel.getLayoutParams()).weight = 1;
            }
        }

        /**
         * Each call creates and shows a new dialog from the current builder state.
         */
        public CustomDialog show() {
            mDialog = create();
            mDialog.show();
            return mDialog;
        }

        /**
         * Returns null when the context is null or the lookup throws; the failure is only logged,
         * and the null later hides the matching view.
         */
        private CharSequence getText(Context context, int resId) {
            CharSequence cs = null;
            if (context != null) {
                try {
                    cs = context.getText(resId);
                } catch (Exception exp) {
                    Log.e("test", "getText exception: " + exp.getMessage());
                }
            }
            return cs;
        }

        /**
         * Same rule: null on a null context or a failed lookup, and a null array leaves the list
         * without generated rows.
         */
        private CharSequence[] getTextArray(Context context, int resId) {
            CharSequence[] cs = null;
            if (context != null) {
                try {
                    cs = context.getResources().getTextArray(resId);
                } catch (Exception exp) {
                    Log.e("test", "getTextArray exception: " + exp.getMessage());
                }
            }
            return cs;
        }

        /**
         * Public, unlike the text helpers, but with the same rule of returning null on failure.
         */
        public Drawable getDrawable(Context context, int resId) {
            Drawable drawable = null;
            if (context != null) {
                try {
                    drawable = context.getResources().getDrawable(resId);
                } catch (Exception exp) {
                    Log.e("test", "getDrawable exception: " + exp.getMessage());
                }
            }
            return drawable;
        }
    }
}
