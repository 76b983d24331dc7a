/*
 * Wraps a list of ArlBean slides together with a result code and an error string, each read and
 * written through plain accessors.
 */
package com.zalrolin.gamestore.bean;

import java.util.List;

public class ArlBeanResInfo {
     private String error;
     private int result;
     private List<ArlBean> slide;
	public String getError() {
		return error;
	}
	public int getResult() {
		return result;
	}
	public List<ArlBean> getSlide() {
		return slide;
	}
	public void setError(String error) {
		this.error = error;
	}
	public void setResult(int result) {
		this.result = result;
	}
	public void setSlide(List<ArlBean> slide) {
		this.slide = slide;
	}
	

}
