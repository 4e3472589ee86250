package com.norsavel.star.star.disscues;

import java.util.List;

/**
 * Lyrics shown line by line on the discussion screen: each line has a title and its content.
 */
public class LrcInfo {

    /**
     * Null until set; nothing here creates an empty list, so callers must handle null.
     */
    private List<LrclistBean> lrclist;

    public List<LrclistBean> getLrclist() {
        return lrclist;
    }

    public void setLrclist(List<LrclistBean> lrclist) {
        this.lrclist = lrclist;
    }

    /**
     * Static nested, so a line can be created without an enclosing LrcInfo.
     */
    public static class LrclistBean {

        private String title;
        private String content;

        public String getTitle() {
            return title;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public String getContent() {
            return content;
        }

        public void setContent(String content) {
            this.content = content;
        }
    }
}
