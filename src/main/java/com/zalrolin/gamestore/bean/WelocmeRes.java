/*
 * Wraps one WelcomeBean with a result code and an error string.
 */
package com.zalrolin.gamestore.bean;

public class WelocmeRes {

	public String error;
	public int result;
	public WelcomeBean data;
	
	
}
