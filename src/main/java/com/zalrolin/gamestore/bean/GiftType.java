package com.zalrolin.gamestore.bean;

  /**  分类信息
 *      {
     "num" : 254,
     "spid" : "12",
     "specialname" : "千亿礼包",
     "thumb" : "..."
    }
  */
public class GiftType {
	/**
	 * 当前类型下资源数量
	 */
	public int num;
	/**
	 * spid
	 */
	public String spid;

	/**
	 * 分类名称
	 */
	public String specialname;

	/**
	 * 缩略图
	 */
	public String thumb;

}
