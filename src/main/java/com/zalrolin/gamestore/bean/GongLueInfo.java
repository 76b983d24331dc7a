/*
 * Summary fields for one list entry: id, title, description, thumb and special id.
 */
package com.zalrolin.gamestore.bean;

public class GongLueInfo {
	public int id;
	public String title;
    public String description;
    public String thumb;
    public int specialid;
	

}
