/*
 * Describes one game with its download address, descriptive text, size, score and type codes, plus
 * a download state taken from xUtils' HttpHandler.
 */
package com.zalrolin.gamestore.bean;

import com.lidroid.xutils.http.HttpHandler;

public class GameInfo {
	 //gamelogo  
	public String sthumb;
	
	 //gamefilename
	 public String download_url;
	 
	 //gamecontent
	 public String summary;
	 
	// gametitle
	 public String title;
	// 游戏类型名称
	public String typename;
	
	public String description;
	
	// gameid
	public int id;

    //标签
	public String ticai;
	
	public String ticainame;
	
	//gamesize
	public double size;
	
	public float score;
	
	//游戏介绍
	public String content;
	
	/**
	 * Holds xUtils' HttpHandler.State values and is null until something assigns it.
	 */
	public HttpHandler.State state;
	
	/**
	 * Starts as true for each new instance.
	 */
	public boolean isFirstDownloading = true;

	public int gametype;

	public int libaostatus;

	public String murl;

	@Override
	public String toString() {
		// Lists only some fields; content, score, size, state and the rest are left out.
		return "GameInfo [download_url=" + download_url + ", summary="
				+ summary + ", thumb=" + sthumb + ", title=" + title
				+ ", typename=" + typename + ", id=" + id + ", isFirstDownloading="+isFirstDownloading+"]";
	}
	
	
	

}
