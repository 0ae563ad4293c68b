package com.geniuseoe.spiner.demo.widget;

/**
 * Stand-in for the spinner library's adapter that can't be had: only the item listener that the
 * app implements.
 */
public abstract class AbstractSpinerAdapter {

	public interface IOnItemSelectListener {
		void onItemClick(int pos);
	}
}
