package com.zalrolin.gamestore.interf;

/**
 * Asks the host to show another bottom tab (1 = gift tab, 2 = game tab).
 */
public interface FragmentChangeListener {
	void change(int position);
}
