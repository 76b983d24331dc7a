/*
 * Two directory paths on external storage, one for gifts and one for the app's root folder; as
 * interface fields they are constants, built once when the interface is first used.
 */
package com.zalrolin.gamestore.paths;

import android.os.Environment;

public interface StoragePaths {
    /**
     * 礼包存放路径
     */
    public String giftDir = Environment
            .getExternalStorageDirectory() + "/Gift";

    /**
     * APP总目录
     */
    public String appDir = Environment
            .getExternalStorageDirectory() + "/TieGuShouYou";
}
