/*
 * Wraps one GongLueDetailInfo with a result code and an error string.
 */
package com.zalrolin.gamestore.bean;

/**   
 *  // 攻略首页详情
 *
 */
public class GongLueDetailResInfo {
	
  public String error;
  public int result;
  public GongLueDetailInfo show;
	    
 

}
