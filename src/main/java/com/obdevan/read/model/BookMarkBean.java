/*
 * Bookmark entity stored by ObjectBox, tying a text snippet, title and reading position to a book
 * and chapter, along with the time it was added. compareTo orders bookmarks by chapter, then
 * newest first.
 */
package com.obdevan.read.model;

import io.objectbox.annotation.Entity;
import io.objectbox.annotation.Id;

/**
 * 书签
 */

@Entity
public class BookMarkBean implements Comparable<BookMarkBean>{
    /**
     * assignable lets the caller set mark_id itself; BookMarkBeanCursor.put writes whatever ID the
     * store returns back through setMark_id.
     */
    @Id(assignable = true)
    private long mark_id; ///书签ID
    private long book_id; ///书籍ID
    private long chapter_id;

    private String content; ///书签内容片段
    private long addTime; //添加时间
    private int position; ////阅读字符位置
    private String title;
    private int coordinate;


    public long getAddTime() {
        return addTime;
    }

    public int getPosition() {
        return position;
    }

    public void setAddTime(long addTime) {
        this.addTime = addTime;
    }

    public void setPosition(int position) {
        this.position = position;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public int getCoordinate() {
        return coordinate;
    }

    public void setCoordinate(int coordinate) {
        this.coordinate = coordinate;
    }

    public long getMark_id() {
        return mark_id;
    }

    public void setMark_id(long mark_id) {
        this.mark_id = mark_id;
    }

    public long getBook_id() {
        return book_id;
    }

    public void setBook_id(long book_id) {
        this.book_id = book_id;
    }

    public long getChapter_id() {
        return chapter_id;
    }

    public void setChapter_id(long chapter_id) {
        this.chapter_id = chapter_id;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    @Override
    public String toString() {
        return "BookMarkBean{" +
                "mark_id=" + mark_id +
                ", book_id=" + book_id +
                ", chapter_id=" + chapter_id +
                ", content='" + content + '\'' +
                ", addTime=" + addTime +
                ", position=" + position +
                ", title=" + title + '\'' +
                ", coordinate=" + coordinate +
                '}';
    }

    /**
     * Orders by chapter_id ascending, then within one chapter by addTime descending: chapter 3
     * sorts before chapter 5, and in the same chapter a mark added at 200 sorts before one added
     * at 100, since Long.compare(200, 100) is positive for the older one. bean must not be null,
     * and two marks with equal chapter and time compare as 0.
     */
    @Override
    public int compareTo(BookMarkBean bean) {

        if(Long.compare(this.chapter_id, bean.chapter_id)!=0){
            return Long.compare(this.chapter_id, bean.chapter_id);
        }
        return Long.compare(bean.addTime, this.addTime);
    }
}
