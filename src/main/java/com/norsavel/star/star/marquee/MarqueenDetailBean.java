/*
 * Holds a notice's full text: title, author, content and createtime, all strings. Unlike
 * marquee.MarqueenBean it has an author but no id, so an instance alone does not say which notice
 * it came from.
 */
package com.norsavel.star.star.marquee;

public class MarqueenDetailBean {

    private String title;
    private String author;
    private String content;
    private String createtime;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getAuthor() {
        return author;
    }

    public void setAuthor(String author) {
        this.author = author;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getCreatetime() {
        return createtime;
    }

    public void setCreatetime(String createtime) {
        this.createtime = createtime;
    }
}
