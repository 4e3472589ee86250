/*
 * Wraps a single nested type, DataBean, with a message's title, content, create_time and n_type;
 * the outer class has no members of its own. Here n_type is a String, whereas MessBean keeps
 * n_type as an int, so comparing the two needs a conversion.
 */
package com.norsavel.star.star.message;

public class MessagesBean {

    public static class DataBean {

        private String title;
        private String content;
        private String create_time;
        private String n_type;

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

        public String getCreate_time() {
            return create_time;
        }

        public void setCreate_time(String create_time) {
            this.create_time = create_time;
        }

        public String getN_type() {
            return n_type;
        }

        public void setN_type(String n_type) {
            this.n_type = n_type;
        }
    }
}
