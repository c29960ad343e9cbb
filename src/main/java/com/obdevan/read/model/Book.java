/*
 * Each public field is stored as a property of the Book ObjectBox entity, whose property IDs Book_
 * and MyObjectBox fix in field order.
 */
package com.obdevan.read.model;

import io.objectbox.annotation.Entity;
import io.objectbox.annotation.Id;

/**
 * A book as the shelf and the reader keep it. The id is the server's book id.
 */
@Entity
public class Book {

    /**
     * Assignable, so a put keeps the id the caller sets rather than having the store pick one.
     */
    @Id(assignable = true)
    public long book_id;
    public String name;
    /**
     * Every int, long and boolean field is not-null in the model; only the String fields can be
     * stored as null.
     */
    public int is_collect;
    public String cover;
    public String author;
    public String catalog_label;
    public String source;
    public String publisher;
    public String contact;
    public int new_chapter;
    public String allPercent;
    public int total_chapters;
    public long current_chapter_id;
    public long current_chapter_id_hasData;
    public String current_chapter_text;
    public long current_listen_chapter_id;
    public long is_read;
    public long current_chapter_displayOrder;
    public long current_chapter_listen_displayOrder;
    public String Chapter_text;
    public String description;
    public long BookselfPosition;
    public String language;
    public String speed;
    public boolean isRecommend;
    public long author_id;
    public String author_name;
    public String author_avatar;
    public String author_note;
    public boolean isLocal;
}
