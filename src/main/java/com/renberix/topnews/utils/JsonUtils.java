/*
 * Converts between objects and JSON with fastjson. objectToJson serializes, encrypts through
 * CryptoUtils and percent-escapes the result, and jsonToObject undoes both steps before parsing.
 * The other methods handle plain JSON, and toJson uses a shared Gson instead. All methods are
 * static synchronized, so calls take turns on the class lock.
 */
package com.renberix.topnews.utils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.google.gson.Gson;

import java.util.List;

public class JsonUtils {
    private static final Gson gson = new Gson();

    /**
     * 描述：json转换为对象.
     *
     * @param json  json字符串
     * @param clazz 需要转换成为的java对象
     * @return clazz 对象的实例
     */
    public synchronized static <T> T jsonToObject(String json, Class<T> clazz) {
        if (json == null) {
            return null;
        }
        // The escapes are reversed before decryption so the text matches the encrypted form; for
        // example "ab%2Bc%3D" becomes "ab+c=".
        json = new CryptoUtils().decrypt(json.replaceAll("%2B","\\+").replaceAll("%3D","=").replaceAll("%2F","/"));
        return JSON.parseObject(json, clazz);
    }

    public synchronized static <T> T json2ObjectNoAES(String json, Class<T> clazz) {
        if (json == null) {
            return null;
        }
        return JSON.parseObject(json, clazz);
    }

    public synchronized static <T> List<T> json2ObjectArray(String json, Class<T> clazz) {
        if (json == null) {
            return null;
        }
        return JSON.parseArray(json, clazz);
    }

    public synchronized static <T> T json2ObjectNoAESNoLog(String json, Class<T> clazz) {
        if (json == null) {
            return null;
        }
        return JSON.parseObject(json, clazz);
    }

    /**
     * 描述：将对象转换为json字符串.
     *
     * @param object 需要转换为json字符串的java对象
     * @return json字符串
     */
    public synchronized static String objectToJson(Object object) {
        if (object == null) {
            return null;
        }
        String json = JSON.toJSONString(object);
        // In the encrypted text '+', '=' and '/' become %2B, %3D and %2F, the exact form that
        // jsonToObject expects.
        json = new CryptoUtils().encrypt(json).replaceAll("\\+","%2B").replaceAll("=","%3D").replaceAll("/","%2F");
        return json;
    }

    public synchronized static String objectToJsonNoAES(Object object) {
        String json = null;
        if (object != null) {
            json = JSON.toJSONString(object);
            // Logger.info has an empty body, so this line does nothing.
            Logger.info(null, json);
        }
        return json;
    }

    public synchronized static String objectToJsonArray(List list) {
        String json = null;
        if (list != null) {
            json = JSONArray.toJSONString(list);
            Logger.info(null, json);
        }
        return json;
    }


    public synchronized static String toJson(Object object) {
        return gson.toJson(object);
    }

}
