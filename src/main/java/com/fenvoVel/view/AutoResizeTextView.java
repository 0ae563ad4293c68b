package com.fenvoVel.view;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.TextView;

/**
 * Single-line white, shadowed text that shrinks to fit its width on every layout.
 */
public class AutoResizeTextView extends TextView {
	public static final float DEFAULT_MIN_TEXT_SIZE = 7;
	public static final float DEFAULT_MAX_TEXT_SIZE = 21;

	private float minTextSize;	
	private float maxTextSize;	

	public AutoResizeTextView(Context context) {
		this(context, null);
	}

	public AutoResizeTextView(Context context, AttributeSet attrs) {
		this(context, attrs, android.R.attr.textViewStyle);
	}

	public AutoResizeTextView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		initialize();				
	}
	
	private void initialize() {
		setLines(1);
		setGravity(Gravity.CENTER_HORIZONTAL);
		setTextColor(Color.WHITE);
		setShadowLayer(1, 1, 1, Color.BLACK);		
		// Falls back to DEFAULT_MAX_TEXT_SIZE when the inherited size is at or below the minimum.
		// Sizes are scaled points, as setTextSize takes them; getTextSize gives pixels.
		maxTextSize = getTextSize() / getResources().getDisplayMetrics().scaledDensity;
		
		if (maxTextSize <= DEFAULT_MIN_TEXT_SIZE){
			maxTextSize = DEFAULT_MAX_TEXT_SIZE;
		}
		minTextSize = DEFAULT_MIN_TEXT_SIZE;
	}		

	/**
	 * Tries sizes from maxTextSize downward, one step at a time: 21, 20, and so on down to 7. Text
	 * that is still too wide stays at the minimum. A width of 0 leaves the size unchanged.
	 */
	private void refitText(String text, int textWidth) {
		if (textWidth > 0) {
			int availableWidth = textWidth - getPaddingLeft() - getPaddingRight();
			float trySize = maxTextSize;

			// Shrink the text until it fits or the minimum size is passed
			do {
				setTextSize(trySize);	
				trySize--;
			} while (trySize >= minTextSize && getPaint().measureText(text) > availableWidth);
		}
	}	

	@Override
	protected void onLayout(boolean changed, int left, int top, int right,int bottom) {
		super.onLayout(changed, left, top, right, bottom);			
		refitText(this.getText().toString(), right - left);
	}

}
