/*
 * Combines a large spinning progress bar and a one-line AutoResizeTextView caption in one group
 * that starts hidden. show and dismiss change only visibility, and dismiss also clears the text.
 * onLayout finds each child by the Integer tag set in initViewGroup. It centres the spinner as a
 * square and places the caption centred horizontally just below it.
 */
package com.fenvoVel.view;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.TextView;

public class TextProgressBar extends ViewGroup {
	private Context mContext = null;
	private ProgressBar mProgressBar = null;
	private TextView mTextView = null;
	private static final int TAG_PROGRESS_VIEW = 1;
	private static final int TAG_TEXT_VIEW= 2;

	public TextProgressBar(Context context) {
		super(context);
		mContext = context;
		initViewGroup();
	}

	private void initViewGroup() {
		mProgressBar = new ProgressBar(mContext, null, android.R.attr.progressBarStyleLarge);
		mProgressBar.setTag(TAG_PROGRESS_VIEW);
		mTextView = new AutoResizeTextView(mContext);
		mTextView.setTag(TAG_TEXT_VIEW);
		addView(mProgressBar);
		addView(mTextView);
		// The group starts hidden, with an empty message.
		dismiss();
	}

	public void setMessage(CharSequence message) {
		mTextView.setText(message);
		mTextView.setGravity(Gravity.CENTER_HORIZONTAL);
	}

	public void show() {
		mProgressBar.setVisibility(VISIBLE);
		mTextView.setVisibility(VISIBLE);
	}

	public void dismiss() {
		mProgressBar.setVisibility(INVISIBLE);
		mTextView.setVisibility(INVISIBLE);
		setMessage("");
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		// The children are measured first so their measured sizes exist before the group's own
		// measure.
		measureChildren(widthMeasureSpec, heightMeasureSpec); 
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
	}

	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		final int childCount = getChildCount();
		final int width = r - l;
		final int height = b - t;
		int childTop;
		int childBottom;
		int childLeft;
		int childRight;

		// For example, in a 500x300 group the limits are 200 and 120, so the spinner is a 120 px
		// square placed at (190, 90) to (310, 210).
		final int maxWidth = width * 4 / 10;
		final int maxHeight = height * 4 / 10;
		int progressSize = Math.min(maxWidth, maxHeight);				

		for (int i = 0; i < childCount; i++) {
			View child = getChildAt(i);
			int viewTag = (Integer) child.getTag();
			switch(viewTag){
			case TAG_PROGRESS_VIEW:
				int progressLeft = (width - progressSize) / 2;
				int progressTop = (height - progressSize) / 2;
				int progressRight = progressLeft + progressSize;
				int progressBottom = progressTop + progressSize;
				child.layout(progressLeft, progressTop, progressRight, progressBottom);
				break;
			case TAG_TEXT_VIEW:					
				((AutoResizeTextView)child).setTextSize(AutoResizeTextView.DEFAULT_MAX_TEXT_SIZE);
				// Plain sizes passed as MeasureSpecs carry UNSPECIFIED mode, so the text reports
				// its natural size, which is then clamped to the group.
				child.measure(width, height);
				int maxChildWidth = Math.min(width, child.getMeasuredWidth());
				int maxChildHeight = Math.min(height, child.getMeasuredHeight());								
				childLeft = (width - maxChildWidth) / 2;
				// (height + progressSize) / 2 is the spinner's bottom edge, which is 210 in the
				// 500x300 example, so the caption starts right under it.
				childTop = (height + progressSize) / 2;
				childRight = childLeft + maxChildWidth;
				childBottom = childTop + maxChildHeight;				
				child.layout(childLeft, childTop, childRight, childBottom);
				break;
			}
		}
	}
}
