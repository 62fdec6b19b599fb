// Stand-in for the Unity engine's message bridge: it logs, under the tag "Unity", what the game
// would receive, as "<object> <method> <message>".
package com.unity3d.player;

import android.util.Log;

public class UnityPlayer {
    public static void UnitySendMessage(String obj, String method, String msg) {
        Log.i("Unity", obj + " " + method + " " + msg);
    }
}
