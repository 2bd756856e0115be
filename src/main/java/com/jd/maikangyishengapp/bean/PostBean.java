/*
 * Holds one post with its author data, comment count, follow flag and comment list, each member
 * behind a plain getter and setter. Fields have package access, so same-package code can also
 * reach them directly.
 */
package com.jd.maikangyishengapp.bean;

import java.util.List;

//帖子实体
public class PostBean {
    String id;
    String title;
    String content;
    String createdate;
    String authorid;
    /**
     * author_type is free text; this class does not restrict its values.
     */
    String author_type;
    String authorname;
    String authorimg;
    /**
     * commentnum is a String and is set separately from comments, so it need not equal the list's
     * size.
     */
    String commentnum;
    /**
     * bFollow is a primitive boolean, so it reads false until set and is never null.
     */
    boolean bFollow;
    List<PostCommentBean> comments;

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

    public String getAuthorid() {
        return authorid;
    }

    public void setAuthorid(String authorid) {
        this.authorid = authorid;
    }

    public String getAuthor_type() {
        return author_type;
    }

    public void setAuthor_type(String author_type) {
        this.author_type = author_type;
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

    public String getCommentnum() {
        return commentnum;
    }

    public void setCommentnum(String commentnum) {
        this.commentnum = commentnum;
    }

    public boolean getbFollow() {
        return bFollow;
    }

    public void setbFollow(boolean bFollow) {
        this.bFollow = bFollow;
    }

    /**
     * Returns the held list itself, not a copy, or null if none was set, so callers should check
     * for null before iterating.
     */
    public List<PostCommentBean> getComments() {
        return comments;
    }

    public void setComments(List<PostCommentBean> comments) {
        this.comments = comments;
    }
}
