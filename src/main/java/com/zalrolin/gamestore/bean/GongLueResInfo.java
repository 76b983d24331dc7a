/*
 * Holds a result code, an error string and a list of GongLueInfo.
 */
package com.zalrolin.gamestore.bean;

import java.util.List;

/**
 * 攻略列表数据信息
 * 
 *
 */
public class GongLueResInfo {

	public int result;
	public String error;
	public List<GongLueInfo> list;
	
}
