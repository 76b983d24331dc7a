/*
 * One game category with its id, logo, name and count.
 */
package com.zalrolin.gamestore.bean;

public class GameType {
	    public String cateid;
        /**分类logo*/
	    public String logo;
	    public String name;
	    public int num;
	    
}
