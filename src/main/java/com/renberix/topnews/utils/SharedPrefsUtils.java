package com.renberix.topnews.utils;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * sp简单封装
 *
 */
public class SharedPrefsUtils {

	/**
	 * 默认SharedPreferences 名称
	 */
	public static final String SHARE_FILE_NAME = "Share_file";

	public static SharedPreferences createSharedPreferences(Context context, String sharedFileName) {
		return context.getSharedPreferences(sharedFileName, Context.MODE_PRIVATE);
	}

	/**
	 * boolean 存储到 SharedPreferences
	 * @param context
	 * @param checkIndex
	 * @param checked
	 */

	public static void setBoolSharePre(Context context, String checkIndex, boolean checked) {
		SharedPreferences sp = context.getSharedPreferences(SHARE_FILE_NAME, Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = sp.edit();
		editor.putBoolean(checkIndex, checked);
		// commit writes synchronously on the calling thread. Its success result is ignored.
		editor.commit();
	};

	/**
	 * 获取 存储在SharedPreferences的 boolean
	 * @param context
	 * @param checkIndex
	 * @param defChecked  默认值
	 * @return
	 */
	public static boolean getBoolSharePre(Context context, String checkIndex,
			boolean defChecked) {
		SharedPreferences sp = context.getSharedPreferences(SHARE_FILE_NAME, Context.MODE_PRIVATE);
		return sp.getBoolean(checkIndex, defChecked);
	};

	/**
	 * String 存储到 SharedPreferences
	 * @param context
	 * @param keyAlias Key 值
	 * @param valueAlias Value 值
	 */
	public static void setStringSharePre(Context context , String keyAlias , String valueAlias){
		SharedPreferences sp = context.getSharedPreferences(SHARE_FILE_NAME, Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = sp.edit();
		editor.putString(keyAlias, valueAlias);
		editor.commit();
	}

	/**
	 * 按指定文件名 ，String 存储到 SharedPreferences
	 * @param context
	 * @param fileName 指定文件名
	 * @param keyAlias Key 值
	 * @param valueAlias Value 值
	 */
	public static void setStringSharePre(Context context,String fileName, String keyAlias , String valueAlias){
		SharedPreferences sp = context.getSharedPreferences(fileName, Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = sp.edit();
		editor.putString(keyAlias, valueAlias);
		editor.commit();
	}

	/**
	 * 存储list到sp
	 *@param context
	 *@param fileName SharedPreferences文件名
	 *@param key key
	 *@param list list对象
	 */
	public static <T> void setList(Context context, String fileName, final String key, final List<T> list) {
		SharedPreferences preferences = context.getSharedPreferences(fileName,
				Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = preferences.edit();
		if (list == null) {
			// A null list is stored as an empty JSON array, so getList later returns an empty
			// list.
			editor.putString(key, JsonUtils.objectToJsonArray(new ArrayList<>()));
		} else {
			// Lists are stored as plain JSON, unlike setObject, which stores encrypted text.
			editor.putString(key, JsonUtils.objectToJsonArray(list));
		}
		editor.commit();
	}

	/**
	 * 存储object到sp
	 *@param context
	 *@param fileName SharedPreferences文件名
	 *@param key key
	 *@param object object对象
	 */
	public static <T> void setObject(Context context, String fileName, final String key,
	  final T object) {
		// A null object writes nothing, so any earlier value under key stays.
		if (null != object) {
			SharedPreferences preferences = context.getSharedPreferences(fileName,
					Context.MODE_PRIVATE);
			SharedPreferences.Editor editor = preferences.edit();
			// The stored value is the encrypted, escaped output of objectToJson. Only getObject
			// reads it back.
			editor.putString(key, JsonUtils.objectToJson(object));
			editor.commit();
		}
	}

	/**
	 * Writes to the same default file as setBoolSharePre.
	 */
	public static void setMaskBoolSharePre(Context context, String checkIndex, boolean checked) {
		SharedPreferences sp = context.getSharedPreferences(SHARE_FILE_NAME, Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = sp.edit();
		editor.putBoolean(checkIndex, checked);
		editor.commit();
	}

	/*需要泛型的时候使用*/
	public static <T> T getObject(Context context, String fileName, final String key, final
	 Class<T> type) {
		SharedPreferences preferences = context.getSharedPreferences(fileName,
				Context.MODE_PRIVATE);
		// A missing key and a stored empty string both lead to null.
		final String json = preferences.getString(key, "");
		if (json != null && !TextUtils.isEmpty(json)) {
			// Pair this only with setObject. jsonToObject decrypts before parsing, so plain JSON
			// written by setList or setStringSharePre cannot be read here.
			return JsonUtils.jsonToObject(json, type);
		}
		return null;
	}

	/**
	 * 按文件名称移除key
	 * @param context 上下文
	 * @param fileName 文件名称
	 * @param key 要移除的key
	 */
	public static void removeKey(Context context, String fileName, final String key){
		SharedPreferences preferences = context.getSharedPreferences(fileName,
				Context.MODE_PRIVATE);
		preferences.edit().remove(key).commit();
	}

	/**
	 * 清空指定文件的全部数据
	 * @param context 上下文
	 * @param fileName 文件名称
	 */
	public static void clear(Context context, String fileName) {
		context.getSharedPreferences(fileName, Context.MODE_PRIVATE).edit().clear().commit();
	}

	/**
	 * 按文件名称判断key是否存在
	 * @param context
	 * @param fileName  文件名称
	 * @param key Key值
	 * @return true 存在 false 不存在
	 */
	public static boolean isHasCatch(Context context, String fileName, String key) {
		SharedPreferences sp = context.getSharedPreferences(fileName, Context.MODE_PRIVATE);
		// True whenever the key exists, even if its value is an empty string.
		return sp.contains(key);
	}

	/**
	 * 判断指定文件中是否存有数据
	 * @param context
	 * @param fileName  文件名称
	 * @return true 有数据 false 无数据
	 */
	public static boolean isHasCatch(Context context, String fileName) {
		SharedPreferences sp = context.getSharedPreferences(fileName, Context.MODE_PRIVATE);
		 Map<String, ?> all = sp.getAll();
		 // Any key at all counts as data, whatever its value.
		 if(all.size() == 0){
			 return false;
		 }
		return true;
	}

	//和setList对应，不要随意使用
	/*需要泛型的时候使用*/
	public static <T> List<T> getList(Context context, String fileName, final String key,
	 final Class<T> type) {
		SharedPreferences preferences = context.getSharedPreferences(fileName, Context.MODE_PRIVATE);
		// Expects the plain JSON written by setList. A missing or empty value gives a new empty
		// list.
		final String json = preferences.getString(key, "");
		if (json != null && !TextUtils.isEmpty(json)) {
			return JsonUtils.json2ObjectArray(json, type);
		}
		return new ArrayList<>();
	}

	/**
	 * 获取String Key 值，
	 * @param context
	 * @param keyAlias Key 值
	 * @param defaultValue 无值时返回的默认值
	 * @return
	 */
	public static String getStringSharePre(Context context ,String keyAlias,String defaultValue){
		// Reads from SHARE_FILE_NAME. The four-argument overload reads from the given file.
		SharedPreferences sp = context.getSharedPreferences(SHARE_FILE_NAME, Context.MODE_PRIVATE);
		String value = sp.getString(keyAlias, defaultValue);
		return value;
	}

	/**
	 * 按文件名获取String Key 值
	 * @param context
	 * @param fileName 文件名称
	 * @param keyAlias Key 值
	 * @param defaultValue 无值时返回的默认值
	 * @return
	 */
	public static String getStringSharePre(Context context ,String fileName,String keyAlias,String defaultValue){
		SharedPreferences sp = context.getSharedPreferences(fileName, Context.MODE_PRIVATE);
		String value = sp.getString(keyAlias, defaultValue);
		return value;
	}

	/**
	 * 获取int Key 值
	 * @param context
	 * @param keyAlias key 值
	 * @param fefaultVlue
	 * @return
	 */
	public static int getIntSharePre(Context context ,String keyAlias,int fefaultVlue){
		SharedPreferences sp = context.getSharedPreferences(SHARE_FILE_NAME, Context.MODE_PRIVATE);
		// SharedPreferences throws ClassCastException if the key holds a non-int value.
		int value = sp.getInt(keyAlias, fefaultVlue);
		return value;
	}

	/**
	 * 设置int Key 值
	 * @param context
	 * @param keyAlias key 值
	 * @param vlue 插入值
	 */
	public static void setIntSharePre(Context context ,String keyAlias,int vlue){
		SharedPreferences sp = context.getSharedPreferences(SHARE_FILE_NAME, Context.MODE_PRIVATE);
		SharedPreferences.Editor  editor = sp.edit();
		editor.putInt(keyAlias, vlue);
		editor.commit();
	}
}
