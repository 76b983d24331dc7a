package com.zalrolin.gamestore.bean;

import java.util.List;

/**
 * Gift list response; toString prints every GiftInfo in list through its own toString.
 */
public class GiftResInfo {
	/**
	 *       "result" : 1,
    "list" : [ 二级分类
        {
            "description" : "千亿礼包",
            "name" : "千亿",
            "snid" : "12",
            "specialname" : "千亿"
        }
    ], 
    "error" : "",
	 *   result: 1
	 */

	public int result;
	public String error;
	public List<GiftInfo> list;
	@Override
	public String toString() {
		return "GiftResInfo [error=" + error + ", list=" + list + ", result="
				+ result + "]";
	}
	

}
