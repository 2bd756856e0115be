/*
 * Holds one comment on a post as six package-access Strings, each with a getter and setter that
 * store and return the value unchanged. Unlike a post, a comment carries no author id, follow flag
 * or nested replies here.
 */
package com.jd.maikangyishengapp.bean;

//帖子评论实体
public class PostCommentBean {
    String id;
    String title;
    String content;
    /**
     * createdate is text, null until set, and never parsed in this class.
     */
    String createdate;
    String authorname;
    String authorimg;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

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

    public String getCreatedate() {
        return createdate;
    }

    public void setCreatedate(String createdate) {
        this.createdate = createdate;
    }

    public String getAuthorname() {
        return authorname;
    }

    public void setAuthorname(String authorname) {
        this.authorname = authorname;
    }

    public String getAuthorimg() {
        return authorimg;
    }

    public void setAuthorimg(String authorimg) {
        this.authorimg = authorimg;
    }
}
