package com.xing.xing.jar;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.widget.CompoundButton;

/**
 * Stand-in for the switch widget of an outside library that can't be had: a CompoundButton that
 * toggles on a tap and shows its state as ON (green) or OFF (grey).
 */
public class SwitchButton extends CompoundButton {

	public SwitchButton(Context context, AttributeSet attrs) {
		super(context, attrs);
		setChecked(isChecked());
	}

	@Override
	public void setChecked(boolean checked) {
		super.setChecked(checked);
		setText(checked ? "ON" : "OFF");
		setTextColor(Color.WHITE);
		setBackgroundColor(checked ? Color.rgb(0, 150, 0) : Color.GRAY);
	}
}
