/*
 * Single process-wide Observable for download changes, which Watcher instances observe.
 */
package com.zalrolin.gamestore.download;

import java.util.Observable;

/**
 * 下载数据的被观察者（单例），界面通过Watcher注册
 */
public class DataChanger extends Observable {

	private static final DataChanger instance = new DataChanger();

	private DataChanger() {
	}

	public static DataChanger getInstance() {
		return instance;
	}

	/** 通知所有Watcher下载数据已变化 */
	public void notifyDownloadDataChange() {
		// Without setChanged, notifyObservers returns without calling any observer.
		setChanged();
		notifyObservers();
	}
}
