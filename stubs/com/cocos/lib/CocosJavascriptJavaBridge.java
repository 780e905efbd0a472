package com.cocos.lib;

import android.util.Log;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Stand-in for the Cocos engine's bridge to the game's script: it runs no script, but logs and
 * keeps, in order, each line the game would evaluate.
 */
public class CocosJavascriptJavaBridge {
    private static final List<String> EVALUATED = new CopyOnWriteArrayList<>();

    public static void evalString(String script) {
        Log.i("Cocos", "evalString: " + script);
        EVALUATED.add(script);
    }

    public static List<String> evaluated() {
        return EVALUATED;
    }
}
