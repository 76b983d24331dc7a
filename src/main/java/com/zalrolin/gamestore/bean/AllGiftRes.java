/*
 * Carries a result code, an error string and a list of GiftType entries.
 */
package com.zalrolin.gamestore.bean;

import java.util.List;

public class AllGiftRes{

	public List<GiftType> data;
    public int result;
    public String error;

}
