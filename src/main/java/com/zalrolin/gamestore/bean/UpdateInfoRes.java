/*
 * Pairs one UpdateInfo with a result code and an error string. toString nests the update's own
 * toString, which prints as null when the update is absent.
 */
package com.zalrolin.gamestore.bean;

/**   
 * 判断更新相应信息实体类
 *
 */
public class UpdateInfoRes {
     private String error;
     private int result;
     private UpdateInfo update;
	public String getError() {
		return error;
	}
	public int getResult() {
		return result;
	}
	public UpdateInfo getUpdate() {
		return update;
	}
	public void setError(String error) {
		this.error = error;
	}
	public void setResult(int result) {
		this.result = result;
	}
	public void setUpdate(UpdateInfo update) {
		this.update = update;
	}
	@Override
	public String toString() {
		return "UpdateInfoRes [error=" + error + ", result=" + result
				+ ", update=" + update + "]";
	}
	
}
