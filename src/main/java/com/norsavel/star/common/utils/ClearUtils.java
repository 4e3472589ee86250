package com.norsavel.star.common.utils;

import java.io.File;

/**
 * 清除缓存
 */
public class ClearUtils {

    // 递归删除目录下的所有文件及目录本身，全部删除成功才返回 true
    public static boolean deleteDir(File dir) {
        if (dir == null) {
            return false;
        }
        if (dir.isDirectory()) {
            String[] children = dir.list();
            if (children != null) {
                for (String child : children) {
                    if (!deleteDir(new File(dir, child))) {
                        return false;
                    }
                }
            }
        }
        return dir.delete();
    }
}
