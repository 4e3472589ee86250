package com.norsavel.star.star.audio_visual_library;

/**
 * Public media list; its items are only counted by Public_AudioAdapter.
 */
public class Public_AudioBean {

    public static class DataBean {

        /**
         * No fields: parsing keeps only how many items the list holds.
         */
        public static class ListBean {
        }
    }
}
