/*
 * MainActivity calls these on a page just before a tab switch hides or shows it.
 */
package com.zaldevel.myday.view;

public interface AnimatedFragment {
	void willBeDisplayed();

	void willBeHidden();
}
