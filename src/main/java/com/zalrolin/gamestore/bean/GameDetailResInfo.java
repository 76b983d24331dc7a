/*
 * Bundles one GameInfo, a result code, picture strings and a GiftInfo list.
 */
package com.zalrolin.gamestore.bean;

import java.util.List;

public class GameDetailResInfo {
  public  GameInfo list;
  public  int result;
  public  String[] pic;
  public List<GiftInfo> sendnumber;
  
}
