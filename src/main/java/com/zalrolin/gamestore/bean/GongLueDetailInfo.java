/*
 * One article in full: id, title, input time as a long, description, body content, special id and
 * icon.
 */
package com.zalrolin.gamestore.bean;

public class GongLueDetailInfo {
	public int id;
	public String title;
	public long inputtime;
    public String description;
    /**
     * 正文
     */
    public String content;
    public int specialid;
    /**
     * 策略图标
     */
    public String thumb;
    
	

}
