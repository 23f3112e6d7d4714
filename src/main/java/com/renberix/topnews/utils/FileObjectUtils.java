package com.renberix.topnews.utils;

import android.content.Context;

import java.io.FileInputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;

/**
 * Objects are stored with Java serialization in the app's private files directory.
 */
public class FileObjectUtils {

    /**
     * 读取文件对象，获取其内容
     *
     * @param fileName
     * @return
     */
    public static Object readObject(Context context, String fileName) {
        Object object = null;
        String path = context.getFilesDir().toString() + "/" + fileName;
        // This checks the same location that openFileInput reads from. A missing file, or any read
        // or deserialization failure, yields null.
        if (FileUtils.isExistDir(path)) {
            try (FileInputStream file = context.openFileInput(fileName);
                 ObjectInputStream in = new ObjectInputStream(file)) {
                object = in.readObject();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return object;
    }

    /**
     * 删除相应文件
     * @param context
     * @param fileName
     */
    public static void deleteObject(Context context, String fileName) {
        String path = context.getFilesDir().toString() + "/" + fileName;
        if (FileUtils.isExistDir(path)) {
            try {
                FileUtils.deleteFile(path);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }
    /**
     * This passes the whole files directory, not a single file, to FileUtils.deleteFile.
     */
    public static void deleteObject(Context context) {
        String path = context.getFilesDir().toString();
        if (FileUtils.isExistDir(path)) {
            try {
                FileUtils.deleteFile(path);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * 保存文件对象
     *
     * @param fileName 文件名
     * @param object   需要保存对象来源
     */
    public static void writeObject(Context context, Object object, String fileName) {
        // MODE_PRIVATE replaces any existing file of that name. Failures, such as a
        // non-Serializable object, are only printed and never reported to the caller; the stream
        // is closed either way.
        try (ObjectOutputStream out = new ObjectOutputStream(context.openFileOutput(fileName, Context.MODE_PRIVATE))) {
            out.writeObject(object);
            out.flush();
            out.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
