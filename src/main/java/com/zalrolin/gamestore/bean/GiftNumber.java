/*
 * Row type for the gift database, holding a gift's end time, snid, activation code, name and icon
 * under an integer id. xUtils' @Id marks id as the key column. The no-argument constructor lets
 * reflection-based loaders such as DbUtils create instances when rows are read. Every field has a
 * plain getter and setter with no checks.
 */
package com.zalrolin.gamestore.bean;

import com.lidroid.xutils.db.annotation.Id;

public class GiftNumber {

	@Id
	private int id;

	 /**礼包结束时间*/
	   private String endtime;
	   
	   private int gift_snid;
	   /**礼包激活码*/
	   private String  gift_number;
	   /**礼包名称*/
	   private String gift_name;
       /**礼包logo*/
	   private String gifiIcon;
	   
	   public GiftNumber(){}
	   
	/**
	 * Sets every field except id, so id keeps its default of 0 from this constructor.
	 */
	public GiftNumber(String endtime,int gift_snid,String  gift_number,String gift_name,String gifiIcon){
		   this.endtime=endtime;
		   this.gift_snid=gift_snid;
		   this.gift_number=gift_number;
		   this.gift_name=gift_name;
		   this.gifiIcon=gifiIcon;
	   }

	public String getEndtime() {
		return endtime;
	}

	public String getGifiIcon() {
		return gifiIcon;
	}

	public String getGift_name() {
		return gift_name;
	}

	public String getGift_number() {
		return gift_number;
	}

	public int getGift_snid() {
		return gift_snid;
	}

	public int getId() {
		return id;
	}

	public void setEndtime(String endtime) {
		this.endtime = endtime;
	}

	public void setGifiIcon(String gifiIcon) {
		this.gifiIcon = gifiIcon;
	}

	public void setGift_name(String gift_name) {
		this.gift_name = gift_name;
	}

	public void setGift_number(String gift_number) {
		this.gift_number = gift_number;
	}

	public void setGift_snid(int gift_snid) {
		this.gift_snid = gift_snid;
	}

	public void setId(int id) {
		this.id = id;
	}
	
	
	   

	
}
