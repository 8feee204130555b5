/*
 * Stores and reads key-value settings through Android SharedPreferences, and also saves whole
 * lists as Base64 text produced by Java serialization. The scalar methods pick a file from
 * isPublic and open it fresh on each call, so the two file-name fields are the only shared state.
 * Their writers use commit and return its result. The list methods instead use the key itself as
 * the file name and write with apply, relying on SceneList2String and String2SceneList being
 * inverses.
 */
package net.dorlevik.etrip.utils;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;
import android.util.Base64;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class SPUtil {
    private static final String PREFS_NAME = "client_preferences";//public

    /**
     * Used when isPublic is false. It starts equal to PREFS_NAME and is public and non-final, so
     * until something reassigns it, both isPublic choices read and write the same file.
     */
    public static String USER_NAME = "client_preferences";//private



    /**
     * A null isPublic throws on unboxing, as in every method that takes it. The contains check
     * skips opening an editor when the key is absent.
     */
    public static void delete(String key, Context context, Boolean isPublic) {
        String fileName = isPublic ? PREFS_NAME : USER_NAME;
        SharedPreferences sp = context.getSharedPreferences(fileName, Context.MODE_PRIVATE);
        if (sp.contains(key)) {
            SharedPreferences.Editor editor = sp.edit();
            editor.remove(key);
            editor.commit();
        }
    }


    /**
     * 获取配置信息集合
     *
     * @param key
     * @param context
     * @param isPublic
     * @return key
     */
    public static Set<String> getStringSetData(String key, Context context, Boolean isPublic) {
        String fileName = isPublic ? PREFS_NAME : USER_NAME;
        SharedPreferences sp = context.getSharedPreferences(fileName, Context.MODE_PRIVATE);
        // Null when the key is absent, unlike putStringSetData, which starts from an empty set.
        return sp.getStringSet(key, null);
    }


    /**
     * 保存配置信息集合
     *
     * @param key
     * @param string
     * @param context
     * @param isPublic
     */
    public static void putStringSetData(String key, String string, Context context, Boolean isPublic) {
        String fileName = isPublic ? PREFS_NAME : USER_NAME;
        SharedPreferences sp = context.getSharedPreferences(fileName, Context.MODE_PRIVATE);
        SharedPreferences.Editor e = sp.edit();
        // copy: the set returned by getStringSet must not be modified in place
        Set<String> strings = new HashSet<String>(sp.getStringSet(key, new HashSet<String>()));
        // Adds one entry to the stored set. A null string writes nothing, and a string already
        // present leaves the set unchanged, although the set is still committed.
        if (string != null) {
            strings.add(string);
            e.putStringSet(key, strings);
            e.commit();
        }
    }


    /**
     * 获取配置信息
     *
     * @param key
     * @param value
     * @param context
     * @param isPublic
     * @return
     */
    public static String getStringData(String key, String value, Context context, Boolean isPublic) {
        String fileName = isPublic ? PREFS_NAME : USER_NAME;
        SharedPreferences sp = context.getSharedPreferences(fileName, Context.MODE_PRIVATE);
        // value is the default returned when the key is missing.
        return sp.getString(key, value);
    }

    /**
     * 保存配置信息
     *
     * @param key
     * @param value
     * @param context
     * @return
     */
    public static boolean putStringData(String key, String value, Context context, Boolean isPublic) {
        String fileName = isPublic ? PREFS_NAME : USER_NAME;
        SharedPreferences sp = context.getSharedPreferences(fileName, Context.MODE_PRIVATE);
        SharedPreferences.Editor e = sp.edit();
        e.putString(key, value);
        // commit writes synchronously and returns false if the write fails; callers get that as
        // the result.
        return e.commit();
    }

    /**
     * 获取配置信息
     *
     * @param key
     * @param value
     * @param context
     * @return
     */
    public static Boolean getBooleanData(String key, Boolean value, Context context, Boolean isPublic) {
        String fileName = isPublic ? PREFS_NAME : USER_NAME;
        SharedPreferences sp = context.getSharedPreferences(fileName, Context.MODE_PRIVATE);
        // Returns value when the key is missing; a null value throws on unboxing before the
        // lookup.
        return sp.getBoolean(key, value);
    }

    /**
     * 保存配置信息
     *
     * @param key
     * @param value
     * @param context
     * @return
     */
    public static Boolean putBooleanData(String key, Boolean value, Context context, Boolean isPublic) {
        String fileName = isPublic ? PREFS_NAME : USER_NAME;
        SharedPreferences sp = context.getSharedPreferences(fileName, Context.MODE_PRIVATE);
        SharedPreferences.Editor e = sp.edit();
        // A null value throws on unboxing before anything is written.
        e.putBoolean(key, value);
        return e.commit();
    }

    /**
     * 获取配置信息
     *
     * @param key
     * @param value
     * @param context
     * @return
     */
    public static int getIntData(String key, int value, Context context, Boolean isPublic) {
        String fileName = isPublic ? PREFS_NAME : USER_NAME;
        SharedPreferences sp = context.getSharedPreferences(fileName, Context.MODE_PRIVATE);
        return sp.getInt(key, value);
    }

    /**
     * 保存配置信息
     *
     * @param key
     * @param value
     * @param context
     * @return
     */
    public static boolean putIntData(String key, int value, Context context, Boolean isPublic) {
        String fileName = isPublic ? PREFS_NAME : USER_NAME;
        SharedPreferences sp = context.getSharedPreferences(fileName, Context.MODE_PRIVATE);
        SharedPreferences.Editor e = sp.edit();
        e.putInt(key, value);
        return e.commit();
    }

    /**
     * 获取配置信息
     *
     * @param key
     * @param value
     * @param context
     * @return
     */
    public static long getLongData(String key, long value, Context context, Boolean isPublic) {
        String fileName = isPublic ? PREFS_NAME : USER_NAME;
        SharedPreferences sp = context.getSharedPreferences(fileName, Context.MODE_PRIVATE);
        return sp.getLong(key, value);
    }

    /**
     * 保存配置信息
     *
     * @param key
     * @param value
     * @param context
     * @return
     */
    public static boolean putLongData(String key, long value, Context context, Boolean isPublic) {
        String fileName = isPublic ? PREFS_NAME : USER_NAME;
        SharedPreferences sp = context.getSharedPreferences(fileName, Context.MODE_PRIVATE);
        SharedPreferences.Editor e = sp.edit();
        e.putLong(key, value);
        return e.commit();
    }


    /**
     * Writes to a file named after key, separate from the two scalar-setting files, under that
     * same key. apply saves in the background and reports nothing. A null or empty list is stored
     * as an empty string, which getListData reads back as an empty list.
     */
    public static <T> void putListData(Context context, String key, List<T> data) {
        SharedPreferences.Editor editor = context.getSharedPreferences(key, Context.MODE_PRIVATE).edit();
        String value = SceneList2String(data);
        editor.putString(key, value);
        editor.apply();
    }

    /**
     * 述：反序列化集合对象
     *
     * @param context
     * @param key
     * @return
     */
    public static <T> List<T> getListData(Context context, String key) {
        SharedPreferences sp = context.getSharedPreferences(key, Context.MODE_PRIVATE);
        // A missing entry yields "", which String2SceneList turns into an empty list.
        String value = sp.getString(key, "");
        List<T> list = String2SceneList(value);
        return list;
    }

    /**
     * 将对象集合 ---> String
     *
     * @param SceneList
     * @return
     */
    private static <T> String SceneList2String(List<T> SceneList) {
        // Elements must be Serializable. Otherwise writeObject throws an IOException, which is
        // rethrown, so nothing is stored in place of the list.
        String SceneListString = "";
        // Null and empty lists both become "", so the two cases cannot be told apart after a round
        // trip.
        if (SceneList == null || SceneList.size() == 0) {
            return SceneListString;
        }
        // 创建字节输出流
        ByteArrayOutputStream baos;
        try {
            // 创建字节输出流
            baos = new ByteArrayOutputStream();
            // 创建对象输出流，并封装字节流
            ObjectOutputStream oos = new ObjectOutputStream(baos);
            // 将对象写入字节流
            oos.writeObject(SceneList);
            // 将字节流编码成base64的字符窜
            SceneListString = new String(Base64.encode(baos.toByteArray(), Base64.DEFAULT));
            oos.close();
            baos.close();
        } catch (IOException e) {
            throw new IllegalArgumentException(e);
        }
        return SceneListString;
    }

    /**
     * 将String --->对象 集合
     *
     * @param SceneListString
     * @return
     */
    @SuppressWarnings("unchecked")
    private static <T> List<T> String2SceneList(String SceneListString) {
        // Starts as an empty list so that every failure path still returns a non-null list.
        List<T> SceneList = new ArrayList<T>();
        if (TextUtils.isEmpty(SceneListString)) {
            return SceneList;
        }
        try {
            byte[] mobileBytes = Base64.decode(SceneListString.getBytes(),
                    Base64.DEFAULT);
            ByteArrayInputStream bis = new ByteArrayInputStream(
                    mobileBytes);
            ObjectInputStream ois = new ObjectInputStream(bis);
            // The cast is unchecked: element types are only checked when the caller reads an
            // element, so a list saved with other element types fails there with
            // ClassCastException.
            SceneList = (List<T>) ois.readObject();
            ois.close();
            bis.close();
        } catch (Exception e) {

        }
        // Any failure while decoding or deserializing, such as bad Base64 or a class that no
        // longer matches, is swallowed. If it happens before the assignment above, the empty list
        // is returned.
        return SceneList;
    }
}
