package org.cocos2dx.lib;

import android.util.Log;

/**
 * Stand-in for the cocos2d-x engine's Lua-Java bridge (the engine is not part of this project).
 * It runs no Lua: each call is logged under the tag "Cocos2dxLuaJavaBridge".
 */
public class Cocos2dxLuaJavaBridge {
    public static void callLuaGlobalFunctionWithString(String luaFunctionName, String value) {
        Log.d("Cocos2dxLuaJavaBridge", luaFunctionName + "(" + value + ")");
    }
}
