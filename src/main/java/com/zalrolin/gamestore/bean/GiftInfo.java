/*
 * One gift entry in a list. Its amount field is a String here, while GiftDetailInfo keeps amount
 * as an int.
 */
package com.zalrolin.gamestore.bean;

/**
 * {
	 description: "一次性兑换￥10，￥20，￥50，￥100，￥200支付宝充值卡1张。",
	 name: "支付宝充值卡10-200",
	 snid: 15,
	 specialname: "十周年专属"
    }
 *
 */
public class GiftInfo {
	
	 public int spid;
	 public String amount;

	 public String description;
	 public String name;
	 public int snid;
	 public int unused;
	 public String specialname;
	 public int sys_type;
	 public String sthumb;

	@Override
	public String toString() {
		// Shows only description, name, snid and specialname.
		return "GiftInfo [description=" + description+ ", name=" + name
				+ ", snid=" + snid
				+ ", specialname=" + specialname + "]";
	}
	

}
