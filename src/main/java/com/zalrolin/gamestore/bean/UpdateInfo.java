/*
 * Plain getters and setters, with no validation, hold one update record as the field comments
 * describe it.
 */
package com.zalrolin.gamestore.bean;

/**
 * 更新实体类
 * 
 *
 */
public class UpdateInfo {
	/**
	 * 记录id
	 */
	private int id;
	/**
	 * 更新内容
	 */
	private String content;
	/**
	 * 下载地址
	 */
	private String url;
	/**
	 * status 0不是 1是，默认是0 如果是1 则强制下载更新
	 */
	private int status;
	
	/**
	 * 主体id
	 */
	private int appid;
	
	/**
	 * 版本
	 */
	private String version;
	
	/**
	 * 0自动提示更新 1手动版本更新
	 */
  	private int v_status;
  	

	public int getAppid() {
		return appid;
	}

	public String getContent() {
		return content;
	}
	public int getId() {
		return id;
	}
	public int getStatus() {
		return status;
	}
	public String getUrl() {
		return url;
	}
	public int getV_status() {
		return v_status;
	}
	public String getVersion() {
		return version;
	}
	public void setAppid(int appid) {
		this.appid = appid;
	}
	public void setContent(String content) {
		this.content = content;
	}
	public void setId(int id) {
		this.id = id;
	}
	public void setStatus(int status) {
		this.status = status;
	}
	public void setUrl(String url) {
		this.url = url;
	}
	public void setV_status(int v_status) {
		this.v_status = v_status;
	}
	public void setVersion(String version) {
		this.version = version;
	}

	@Override
	public String toString() {
		// Leaves out id, status and appid, and prints v_status right after the version with no
		// separator. For example, version "1.2" and v_status 0 give "version=1.2v_status0".
		return "UpdateInfo [content=" + content + ", url=" + url + ", version="
				+ version+"v_status"+v_status + "]";
	}
	

}
