/*
 * Details of one gift: its snid and spid ids, amount and unused counts, start and end times kept
 * as strings, usage text, and the game's name, logo, size and url.
 */
package com.zalrolin.gamestore.bean;

public class GiftDetailInfo {
	
	public int snid;
	
	 public int spid;
	    
	    public int amount;
	    /**
	     * 您是否已领取 1是  2否
	     */
	    public String pay_type;
	    
	    public String usemethod;
	    
	    public String timestart;
	    
	    public String name;
	    
	    public int unused;
	    
	    public String gname;
	    
	    public String description;
	    
	    public String timeend;
	    
	    public String glogo;
	    
	    public String size;
	    
	    public String url;
	

}
