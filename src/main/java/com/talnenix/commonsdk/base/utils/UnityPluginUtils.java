/*
 * Static helpers that bridge Android code to Unity: they expose Unity's current activity, flatten
 * a Bundle into a JSON string, and push a string message to a Unity script method through
 * UnityPlayer.UnitySendMessage. The constants supply the script names and result-state method
 * names that callers pass as classname and stateName.
 */
package com.talnenix.commonsdk.base.utils;

import android.app.Activity;
import android.os.Bundle;
import android.util.Log;

import com.unity3d.player.UnityPlayer;

import java.util.Iterator;
import java.util.Set;

import org.json.JSONException;
import org.json.JSONObject;

public class UnityPluginUtils {
    private static String TAG="UnityPluginUtils";
    public static final String UNITY_CALL_BACK_CLASS_NAME_LOGIN="TalneNixCurrentcyManager";
    public static final String UNITY_CALL_BACK_CLASS_NAME_EXIT="LoginManager";
    public static final String UNITY_CALL_BACK_CLASS_NAME_AD="TalneNixAdverManager";
    public static final String METHOD_STATE_SUCCESSED="Success";
    public static final String METHOD_STATE_FAILED="Failed";
    public static final String METHOD_STATE_ERROR="Error";

    public static Activity getActivity(){
        return UnityPlayer.currentActivity;
    }

    /**
     * Copies each key and value into a JSONObject; a pair whose put throws JSONException is
     * skipped silently, so an empty bundle, or one whose values all fail, yields "{}".
     */
    public static String boundToString(Bundle bundle) {
        JSONObject jsonObject = new JSONObject();
        Set<String> keys = bundle.keySet();
        Iterator<String> iter = keys.iterator();
        while (iter.hasNext()) {
            String key = iter.next();
            try {
                jsonObject.put(key, bundle.get(key));
            } catch (JSONException e) {
            }
        }
        return jsonObject.toString();
    }
    /***
     * @params classname 需要处理的UNITY脚本标识
     * @params stateName 处理回调接口的名称
     * @params msg 处理回调方法的结果数据
     */
    public static void sendMessageToUnity(String classname,String stateName,String msg){
        Log.e(TAG, "sendMessageToUnity" + classname+"\n"+stateName+"\n"+msg);
        UnityPlayer.UnitySendMessage(classname, stateName, msg);
    }
}
