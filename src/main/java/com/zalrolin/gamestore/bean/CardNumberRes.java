/*
 * Holds one card number string along with a result code and error text.
 */
package com.zalrolin.gamestore.bean;

public class CardNumberRes{

     public String cardnumber;
    public String error;
    public int result;


}
