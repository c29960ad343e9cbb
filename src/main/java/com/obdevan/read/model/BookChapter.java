/*
 * Each public field is a property of the BookChapter ObjectBox entity, and BookChapterCursor
 * writes all of them in one put.
 */
package com.obdevan.read.model;

import io.objectbox.annotation.Entity;
import io.objectbox.annotation.Id;

/**
 * A chapter of a book. The id is the server's chapter id.
 */
@Entity
public class BookChapter {

    /**
     * Assignable like Book's id, so the caller sets it before a put.
     */
    @Id(assignable = true)
    public long chapter_id;
    public String chapter_title;
    public int is_vip;
    public int display_order;
    public int is_preview;
    public int is_lookAd;
    public int is_read;
    public String update_time;
    public long next_chapter;
    public long last_chapter;
    public long book_id;
    public long chapteritem_begin;
    public String chapter_path;
    public String chapter_text;
    public int PagePos;
    public String author_note;
    public String comment_num;
    public String ticket_num;
    public String reward_num;
}
