/*
 * Describes the stored BookChapter entity to the ObjectBox store: its names, numeric entity ID,
 * one Property descriptor per persisted field, and the factories that create cursors and read IDs.
 * The store and query builders reach this metadata through the single __INSTANCE, and every
 * EntityInfo getter only hands back one of the static constants declared here. Cursor code reads
 * each Property's id to tag column values on put, and queries take the Property constants as field
 * references.
 */
package com.obdevan.read.model;

import io.objectbox.EntityInfo;
import io.objectbox.Property;
import io.objectbox.annotation.apihint.Internal;
import io.objectbox.internal.CursorFactory;
import io.objectbox.internal.IdGetter;

public final class BookChapter_ implements EntityInfo<BookChapter> {

    public static final String __ENTITY_NAME = "BookChapter";

    public static final String __DB_NAME = "BookChapter";

    public static final int __ENTITY_ID = 9;

    public static final Class<BookChapter> __ENTITY_CLASS = BookChapter.class;

    public static final CursorFactory<BookChapter> __CURSOR_FACTORY = new BookChapterCursor.Factory();

    @Internal
    static final BookChapterIdGetter __ID_GETTER = new BookChapterIdGetter();

    /**
     * __INSTANCE must stay declared above the Property fields, because Java runs static
     * initializers in source order and each Property captures it; moved below, they would receive
     * null.
     */
    public final static BookChapter_ __INSTANCE = new BookChapter_();

    /**
     * In each Property the second argument is the field's index in __ALL_PROPERTIES and the third
     * is its property id; the true flag marks chapter_id as the ID column, which __ID_PROPERTY and
     * BookChapterIdGetter also use.
     */
    public final static Property<BookChapter> chapter_id = new Property<>(__INSTANCE, 0, 1, long.class, "chapter_id", true, "chapter_id");

    public final static Property<BookChapter> chapter_title = new Property<>(__INSTANCE, 1, 2, String.class, "chapter_title");

    public final static Property<BookChapter> is_vip = new Property<>(__INSTANCE, 2, 3, int.class, "is_vip");

    public final static Property<BookChapter> display_order = new Property<>(__INSTANCE, 3, 4, int.class, "display_order");

    public final static Property<BookChapter> is_preview = new Property<>(__INSTANCE, 4, 5, int.class, "is_preview");

    /**
     * Index and property id need not match: is_lookAd sits at index 5 but carries id 21, and
     * chapter_path (id 15) and chapter_text (id 20) differ likewise, so neither number can be
     * derived from the other when adding or moving a field.
     */
    public final static Property<BookChapter> is_lookAd = new Property<>(__INSTANCE, 5, 21, int.class, "is_lookAd");

    public final static Property<BookChapter> is_read = new Property<>(__INSTANCE, 6, 6, int.class, "is_read");

    public final static Property<BookChapter> update_time = new Property<>(__INSTANCE, 7, 7, String.class, "update_time");

    public final static Property<BookChapter> next_chapter = new Property<>(__INSTANCE, 8, 8, long.class, "next_chapter");

    public final static Property<BookChapter> last_chapter = new Property<>(__INSTANCE, 9, 9, long.class, "last_chapter");

    public final static Property<BookChapter> book_id = new Property<>(__INSTANCE, 10, 10, long.class, "book_id");

    public final static Property<BookChapter> chapteritem_begin = new Property<>(__INSTANCE, 11, 11, long.class, "chapteritem_begin");

    public final static Property<BookChapter> chapter_path = new Property<>(__INSTANCE, 12, 15, String.class, "chapter_path");

    public final static Property<BookChapter> chapter_text = new Property<>(__INSTANCE, 13, 20, String.class, "chapter_text");

    public final static Property<BookChapter> PagePos = new Property<>(__INSTANCE, 14, 14, int.class, "PagePos");

    public final static Property<BookChapter> author_note = new Property<>(__INSTANCE, 15, 16, String.class, "author_note");

    public final static Property<BookChapter> comment_num = new Property<>(__INSTANCE, 16, 17, String.class, "comment_num");

    public final static Property<BookChapter> ticket_num = new Property<>(__INSTANCE, 17, 18, String.class, "ticket_num");

    public final static Property<BookChapter> reward_num = new Property<>(__INSTANCE, 18, 19, String.class, "reward_num");

    @SuppressWarnings("unchecked")
    public final static Property<BookChapter>[] __ALL_PROPERTIES = new Property[]{
            chapter_id,
            chapter_title,
            is_vip,
            display_order,
            is_preview,
            is_lookAd,
            is_read,
            update_time,
            next_chapter,
            last_chapter,
            book_id,
            chapteritem_begin,
            chapter_path,
            chapter_text,
            PagePos,
            author_note,
            comment_num,
            ticket_num,
            reward_num
    };

    public final static Property<BookChapter> __ID_PROPERTY = chapter_id;

    @Override
    public Property<BookChapter>[] getAllProperties() {
        return __ALL_PROPERTIES;
    }

    @Override
    public Property<BookChapter> getIdProperty() {
        return __ID_PROPERTY;
    }

    @Override
    public IdGetter<BookChapter> getIdGetter() {
        return __ID_GETTER;
    }

    @Override
    public CursorFactory<BookChapter> getCursorFactory() {
        return __CURSOR_FACTORY;
    }

    @Override
    public String getDbName() {
        return __DB_NAME;
    }

    @Override
    public Class<BookChapter> getEntityClass() {
        return __ENTITY_CLASS;
    }

    @Override
    public String getEntityName() {
        return __ENTITY_NAME;
    }

    @Override
    public int getEntityId() {
        return __ENTITY_ID;
    }

    @Internal
    static final class BookChapterIdGetter implements IdGetter<BookChapter> {

        @Override
        public long getId(BookChapter object) {
            return object.chapter_id;
        }
    }

}
