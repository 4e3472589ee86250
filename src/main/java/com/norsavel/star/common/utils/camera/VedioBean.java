/*
 * Data holder with one string field, filled through setVideo and read back through getVideo.
 */
package com.norsavel.star.common.utils.camera;

/**
 * public/uploadVideo 返回的视频（或文件）地址
 */
public class VedioBean {
    private String video;

    public String getVideo() {
        return video;
    }

    public void setVideo(String video) {
        this.video = video;
    }
}
