/*
 * Stores app settings and user fields in one private SharedPreferences file through a lazily built
 * singleton, with put and get choosing the typed accessor from the runtime class of the value or
 * default. The editor and preferences are static fields filled by the private constructor when
 * getInstance first runs, and each write commits at once.
 */
package com.quarinex.utils;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.HashSet;
import java.util.Map;
import java.util.Set;

public class SpUtil {
    private static SharedPreferences.Editor editor;
    private static SharedPreferences msp;
    public static final String FILE_NAME = "share_data";
    public static final String DEVICETOKEN = "deviceToken";//推送标志
    public static final String ISFrist = "isFrist";


    public static final String USERNAME = "userName";//用户名称
    public static final String USERID = "userId";//用户Id
    public static final String USERPHOTO = "userPhoto";//用户头像
    public static final String SERVICE_PHONE = "servicePhone";//客服电话
    public static final String AFTER_SERVICE_PHONE = "afterServicePhone";//售后服务电话
    public static final String COMPLAIN_PHONE = "complainPhone";//投诉电话
    public static final String CITYNAME = "cityName";//城市
    public static final String UUID = "uuid";//uuid
    public static final String WINDWIDTH = "windwidth";//手机屏幕宽度

    //SharedPreferences
    private SpUtil() {
        // UIUtils.getContext() must already return a context when the first getInstance call
        // happens.
        msp = UIUtils.getContext().getSharedPreferences(FILE_NAME, Context.MODE_PRIVATE);
        editor = msp.edit();
    }

    private static SpUtil spUtills;

    public static SpUtil getInstance() {
        // Double-checked creation: the outer test skips locking once built, and the inner one
        // stops two threads that both saw null from creating two instances.
        if (spUtills == null) {
            synchronized (SpUtil.class) {
                if (spUtills == null) {
                    spUtills = new SpUtil();
                }
            }
        }
        return spUtills;
    }


    /**
     * @param key    key关键字
     * @param object 要保存的值
     */
    public String put(String key, Object object) {
        // Matching is by exact class, so a subclass such as LinkedHashSet misses the set branch
        // and is stored as its toString text; a null value throws on getClass. Example:
        // put(USERID, 7) autoboxes to Integer and stores an int.
        if (object.getClass() == String.class) {
            editor.putString(key, (String) object);
        } else if (object.getClass() == Integer.class) {
            editor.putInt(key, (Integer) object);
        } else if (object.getClass() == Boolean.class) {
            editor.putBoolean(key, (Boolean) object);
        } else if (object.getClass() == Float.class) {
            editor.putFloat(key, (Float) object);
        } else if (object.getClass() == Long.class) {
            editor.putLong(key, (Long) object);
        } else if (object.getClass() == HashSet.class) {
            editor.putStringSet(key, (Set<String>) object);
        } else {
            editor.putString(key, object.toString());
        }
        // commit writes synchronously and its success result is discarded; the key itself is
        // returned.
        editor.commit();
        return key;
    }

    /**
     * @param key key关键字
     */
    public Object get(String key, Object defaultObject) {

        // The default's class picks the getter, so callers must pass a default of the stored type:
        // get(USERID, 0) returns an Integer, while reading that key with a String default makes
        // SharedPreferences throw ClassCastException. Any other default type returns null.
        if (defaultObject.getClass() == String.class) {
            return msp.getString(key, (String) defaultObject);
        } else if (defaultObject.getClass() == Integer.class) {
            return msp.getInt(key, (Integer) defaultObject);
        } else if (defaultObject.getClass() == Boolean.class) {
            return msp.getBoolean(key, (Boolean) defaultObject);
        } else if (defaultObject.getClass() == Float.class) {
            return msp.getFloat(key, (Float) defaultObject);
        } else if (defaultObject.getClass() == Long.class) {
            return msp.getLong(key, (Long) defaultObject);
        } else if (defaultObject.getClass() == HashSet.class) {
            return msp.getStringSet(key, (Set<String>) defaultObject);
        } else {
            return null;
        }
    }

    /**
     * @param key 删除key关键字对应的值
     */
    public void remove(String key) {
        editor.remove(key);
        editor.commit();
    }


    /**
     *清除所有数据
     */
    public void clear() {
        editor.clear();
        editor.commit();
    }

    /**
     * 查询某个key关键字是否存在
     *
     * @param key
     */
    public boolean contains(String key) {
        return msp.contains(key);
    }

    /**
     * 返回所有的键值对
     */
    public Map<String, ?> getAll() {
        return msp.getAll();
    }


}
