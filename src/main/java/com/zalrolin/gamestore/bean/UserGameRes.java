/*
 * Holds a list of UserGame entries with error text and a result code.
 */
package com.zalrolin.gamestore.bean;

import java.util.List;

public class UserGameRes {

	public List<UserGame> data;
	public String error;
	public int result;

	@Override
	public String toString() {
		return "UserGameRes [data=" + data + ", error=" + error + ", result=" + result + "]";
	}


}
