/*
 * Holds one star's media library as data holders without logic. DataBean pairs star_name with a
 * list of ListBean items, and each item keeps its id, title, description, thumb, video, audio and
 * lyrics as Strings. Every field stays null until its setter runs, and getList returns the stored
 * list itself rather than a copy.
 */
package com.norsavel.star.star.audio_visual_library;

import java.util.List;

/**
 * A star's media library: the star's name and its audio and video items.
 */
public class My_Audio_VisualBean {

    public static class DataBean {

        private String star_name;
        private List<ListBean> list;

        public String getStar_name() {
            return star_name;
        }

        public void setStar_name(String star_name) {
            this.star_name = star_name;
        }

        public List<ListBean> getList() {
            return list;
        }

        public void setList(List<ListBean> list) {
            this.list = list;
        }

        /**
         * One media item. Unlike the comment beans, this ListBean is nested inside DataBean, so
         * its full name is My_Audio_VisualBean.DataBean.ListBean.
         */
        public static class ListBean {

            private String audio_id;
            private String title;
            private String description;
            private String thumb;
            /**
             * video and audio are separate fields, and nothing here requires exactly one of them
             * to be set, so either or both may be null.
             */
            private String video;
            private String audio;
            /**
             * lyrics is a plain String with no parsing at this level.
             */
            private String lyrics;

            public String getAudio_id() {
                return audio_id;
            }

            public void setAudio_id(String audio_id) {
                this.audio_id = audio_id;
            }

            public String getTitle() {
                return title;
            }

            public void setTitle(String title) {
                this.title = title;
            }

            public String getDescription() {
                return description;
            }

            public void setDescription(String description) {
                this.description = description;
            }

            public String getThumb() {
                return thumb;
            }

            public void setThumb(String thumb) {
                this.thumb = thumb;
            }

            public String getVideo() {
                return video;
            }

            public void setVideo(String video) {
                this.video = video;
            }

            public String getAudio() {
                return audio;
            }

            public void setAudio(String audio) {
                this.audio = audio;
            }

            public String getLyrics() {
                return lyrics;
            }

            public void setLyrics(String lyrics) {
                this.lyrics = lyrics;
            }
        }
    }
}
