/*
 * Gives four image views arrow animation-list backgrounds and starts them together. The name
 * "narrow" picks one arrow per view, and any other name gives each view the opposite diagonal. The
 * drawables are kept in static fields so that stopAnim, which takes no arguments, stops the set
 * that was started last.
 */
package com.fenvoVel.util;

import android.graphics.drawable.AnimationDrawable;
import android.widget.ImageView;

import com.velvinex.iviewer.R;

public class Anim {
	/**
	 * Shared by both methods and by every caller, since these fields are static.
	 */
	static AnimationDrawable mAnimationDrawable1;
	static AnimationDrawable mAnimationDrawable2;
	static AnimationDrawable mAnimationDrawable3;
	static AnimationDrawable mAnimationDrawable4;

	public static void startAnim(ImageView iv1, ImageView iv2, ImageView iv3,
			ImageView iv4, String name) {
		// name must not be null, since equals is called on it.
		if (name.equals("narrow")) {
			iv1.setBackgroundResource(R.drawable.arrow_right_down_list);
			// The cast holds only when the resource is an animation-list; otherwise it throws
			// ClassCastException.
			mAnimationDrawable1 = (AnimationDrawable) iv1.getBackground();
			iv1.setBackgroundDrawable(mAnimationDrawable1);

			iv2.setBackgroundResource(R.drawable.arrow_left_down_list);
			mAnimationDrawable2 = (AnimationDrawable) iv2.getBackground();
			iv2.setBackgroundDrawable(mAnimationDrawable2);

			iv3.setBackgroundResource(R.drawable.arrow_right_up_list);
			mAnimationDrawable3 = (AnimationDrawable) iv3.getBackground();
			iv3.setBackgroundDrawable(mAnimationDrawable3);

			iv4.setBackgroundResource(R.drawable.arrow_left_up_list);
			mAnimationDrawable4 = (AnimationDrawable) iv4.getBackground();
			iv4.setBackgroundDrawable(mAnimationDrawable4);

		} else {
			iv1.setBackgroundResource(R.drawable.arrow_left_up_list);
			mAnimationDrawable1 = (AnimationDrawable) iv1.getBackground();
			iv1.setBackgroundDrawable(mAnimationDrawable1);

			iv2.setBackgroundResource(R.drawable.arrow_right_up_list);
			mAnimationDrawable2 = (AnimationDrawable) iv2.getBackground();
			iv2.setBackgroundDrawable(mAnimationDrawable2);

			iv3.setBackgroundResource(R.drawable.arrow_left_down_list);
			mAnimationDrawable3 = (AnimationDrawable) iv3.getBackground();
			iv3.setBackgroundDrawable(mAnimationDrawable3);

			iv4.setBackgroundResource(R.drawable.arrow_right_down_list);
			mAnimationDrawable4 = (AnimationDrawable) iv4.getBackground();
			iv4.setBackgroundDrawable(mAnimationDrawable4);
		}
		mAnimationDrawable1.start();
		mAnimationDrawable2.start();
		mAnimationDrawable3.start();
		mAnimationDrawable4.start();
	}
	
	public static void stopAnim(){
		// Checking the first field is enough because startAnim assigns all four before starting
		// any of them; before the first start this does nothing.
		if(mAnimationDrawable1!=null){
			mAnimationDrawable1.stop();
			mAnimationDrawable2.stop();
			mAnimationDrawable3.stop();
			mAnimationDrawable4.stop();
		}
				
	}
}
