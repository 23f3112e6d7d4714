/*
 * Path helpers over java.io.File; deleteFile removes a directory tree depth first, because
 * File.delete only removes empty directories.
 */
package com.renberix.topnews.utils;

import java.io.File;

public class FileUtils {

    /**
     * Whether a file or directory exists at path.
     */
    public static boolean isExistDir(String path) {
        return new File(path).exists();
    }

    /**
     * Deletes the file, or the directory with everything in it.
     */
    public static boolean deleteFile(String path) {
        return delete(new File(path));
    }

    private static boolean delete(File file) {
        // listFiles gives null for a plain file or an unreadable directory, which ends the
        // recursion. The children's results are ignored; only the top file's delete result is
        // returned.
        File[] children = file.listFiles();
        if (children != null) {
            for (File child : children) {
                delete(child);
            }
        }
        return file.delete();
    }
}
