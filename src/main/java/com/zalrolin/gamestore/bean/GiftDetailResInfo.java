/*
 * Wraps one GiftDetailInfo with a result code and an error string.
 */
package com.zalrolin.gamestore.bean;

public class GiftDetailResInfo {
	
  public String error;
  public int result;
  public GiftDetailInfo libao;
	    
 

}
