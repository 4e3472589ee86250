/*
 * A plain bean holding one img string through a getter and setter.
 */
package com.norsavel.star.common.utils.camera;

/**
 * public/uploadImg 返回的图片地址
 */
public class ImageBean {
    private String img;

    public String getImg() {
        return img;
    }

    public void setImg(String img) {
        this.img = img;
    }
}
