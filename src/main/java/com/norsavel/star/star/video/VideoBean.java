package com.norsavel.star.star.video;

/**
 * One video of the video list: its title, cover picture path and video path.
 */
public class VideoBean {

    /**
     * All three fields start null and are stored exactly as set; the accessor names keep the
     * underscore of video_cover.
     */
    private String title;
    private String video_cover;
    private String video;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getVideo_cover() {
        return video_cover;
    }

    public void setVideo_cover(String video_cover) {
        this.video_cover = video_cover;
    }

    public String getVideo() {
        return video;
    }

    public void setVideo(String video) {
        this.video = video;
    }
}
