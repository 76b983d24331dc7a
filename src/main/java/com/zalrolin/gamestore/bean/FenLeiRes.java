/*
 * Carries a list of GameType categories with an error string and a result code.
 */
package com.zalrolin.gamestore.bean;

import java.util.List;

public class FenLeiRes {
	    public List<GameType> data;
	    public String error;
	    public int result;
}
