package com.norsavel.star;

/**
 * 当前版本名：MainActivity 启动时从包信息写入，我的页面显示
 */
public class StaticVersion {
    public static String version = "";
}
