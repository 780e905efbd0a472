package com.huawei.hms.jos.games;

import android.app.Activity;
import android.util.Log;

import com.huawei.hmf.tasks.Task;
import com.huawei.hms.common.ApiException;
import com.huawei.hms.jos.games.player.Player;

import standin.StandIn;

/** Stand-in for HMS game services: the float window (buoy) and the player read. */
public class Games {
    public static BuoyClient getBuoyClient(Activity activity) {
        return new BuoyClient();
    }

    public static PlayersClient getPlayersClient(Activity activity) {
        return new PlayersClient();
    }

    public static class BuoyClient {
        /**
         * Only logs, where HMS game services show a floating button over the game.
         */
        public void showFloatWindow() {
            Log.i("HMS", "float window shown");
        }

        public void hideFloatWindow() {
            Log.i("HMS", "float window hidden");
        }
    }

    public static class PlayersClient {
        /** Reads the signed-in player, unless a test fails it. */
        public Task<Player> getGamePlayer() {
            Integer failure = StandIn.takeFailure("player");
            if (failure != null) {
                return Task.failed(new ApiException(failure));
            }
            return Task.succeeded(new Player("华为玩家", "union-0001", "open-0001"));
        }
    }
}
