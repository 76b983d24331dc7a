/*
 * Turns the user's game list from the server into download records: games with a title and a size
 * whose download URL is not yet in the download database become finished DownloadInfo entries, and
 * the result replaces AppContext.localAPPList; a failure does nothing.
 */
package com.zalrolin.gamestore.activity;

import android.text.TextUtils;

import com.google.gson.Gson;
import com.lidroid.xutils.DbUtils;
import com.lidroid.xutils.db.sqlite.Selector;
import com.lidroid.xutils.exception.DbException;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.HttpHandler.State;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.zalrolin.gamestore.app.AppContext;
import com.zalrolin.gamestore.bean.UserGame;
import com.zalrolin.gamestore.bean.UserGameRes;
import com.zalrolin.gamestore.download.DownloadInfo;
import com.zalrolin.gamestore.download.ForDbUtils;
import com.zalrolin.gamestore.util.LogUtils2;

import java.util.ArrayList;
import java.util.List;

/**
 * 获取用户游戏列表成功回调
 * 
 */
class WelcomeUserGameCallback extends RequestCallBack<String> {
    private final WelcomeActivity activity;

    WelcomeUserGameCallback(WelcomeActivity activity) {
        super();
        this.activity = activity;
    }

    @Override
    public void onFailure(HttpException arg0, String arg1) {

    }

    @Override
    public void onSuccess(ResponseInfo<String> responseInfo) {
        LogUtils2.log(responseInfo.result);
        UserGameRes userGameRes = new Gson().fromJson(responseInfo.result,
                UserGameRes.class);
        // An empty body or a missing list leaves localAPPList as it was, as a failure does.
        if (userGameRes == null || userGameRes.data == null) {
            return;
        }

        // Games with an empty or null title are dropped here.
        List<UserGame> uGames = new ArrayList<UserGame>();
        for (UserGame userGame : userGameRes.data) {
            if (!TextUtils.isEmpty(userGame.title)) {
                uGames.add(userGame);
            }
        }

        if (uGames != null) {
            // Downloads already recorded in this database are left out of the new list.
            DbUtils db = new ForDbUtils()
                    .getDownloadTaskDbUtils(activity);

            List<DownloadInfo> appInfos = new ArrayList<DownloadInfo>();
            for (UserGame game : uGames) {
                // Games without a size are skipped, since the size is needed for the record.
                if (game.size != null) {
                    try {
                        // Matches on download URL only, so a game is left out when any stored
                        // record has the same URL.
                        DownloadInfo downloadInfo = db
                                .findFirst(Selector
                                        .from(DownloadInfo.class)
                                        .where("downloadUrl", "=",
                                                game.download_url));
                        if (downloadInfo == null) {
                            // size is read as megabytes: "1.5" gives 1.5 × 1024 × 1024 = 1,572,864
                            // bytes, cut to a long.
                            long size = (long) (Double.valueOf(game.size) * 1024 * 1024);
                            // The record is built as finished (State.SUCCESS) with the same value
                            // for both size arguments.
                            appInfos.add(new DownloadInfo(game.sthumb, 0, game.id,
                                    null, State.SUCCESS, game.download_url,
                                    game.title, null, size, size, true, false));
                        }
                    } catch (DbException | NumberFormatException e) {
                        // A database error or a size that is no number skips only this game; the
                        // others are still processed.
                        e.printStackTrace();
                    }
                }
            }

            LogUtils2.log(uGames.toString());
            // The list is replaced, not merged; a reply with no matching games leaves localAPPList
            // empty.
            AppContext.localAPPList = appInfos;
            return;
        }

    }

}
