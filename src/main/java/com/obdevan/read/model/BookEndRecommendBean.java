/*
 * Plain bean for a book-end recommendation block: comment count, description, a guessed-like label
 * and a title, each with a getter and setter.
 */
package com.obdevan.read.model;

public class BookEndRecommendBean {

    /**
     * An int, so it reads 0 when never set, while the object fields read null.
     */
    private int comment_num;
    private String desc;
    private BaseLabelBean guess_like;
    private String title;

    public int getComment_num() {
        return comment_num;
    }

    public void setComment_num(int comment_num) {
        this.comment_num = comment_num;
    }

    public String getDesc() {
        return desc;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }

    public BaseLabelBean getGuess_like() {
        return guess_like;
    }

    public void setGuess_like(BaseLabelBean guess_like) {
        this.guess_like = guess_like;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }
}
