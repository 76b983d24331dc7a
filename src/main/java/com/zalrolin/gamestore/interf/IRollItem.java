package com.zalrolin.gamestore.interf;

/**
 * One slide of the AutoRollLayout banner: its image url and an optional description.
 */
public interface IRollItem {
	String getDescription();

	String getUrl();
}
