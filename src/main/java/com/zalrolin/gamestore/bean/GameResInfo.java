/*
 * Holds a result code, an error string and a list of GameInfo.
 */
package com.zalrolin.gamestore.bean;

import java.util.List;

public class GameResInfo {

	public int result;
	public String error;
	public List<GameInfo> list;
	/**
	 * Prints each GameInfo through its own toString.
	 */
	@Override
	public String toString() {
		return "GameResInfo [error=" + error + ", list=" + list + ", result="
				+ result + "]";
	}
	

}
