/*
 * Turns one BookChapter into an ObjectBox put by passing its 18 non-id fields through native
 * collect calls, each field paired with a property ID read from BookChapter_. The calls share the
 * cursor handle, must run in order inside the cursor's transaction, and put returns the stored
 * chapter_id. The nested Factory lets the store build this cursor for a transaction.
 */
package com.obdevan.read.model;

import io.objectbox.BoxStore;
import io.objectbox.Cursor;
import io.objectbox.Transaction;
import io.objectbox.annotation.apihint.Internal;
import io.objectbox.internal.CursorFactory;

/**
 * Writes BookChapter rows in four collect calls: the first opens the put, the last passes the
 * chapter_id and completes it.
 */
public final class BookChapterCursor extends Cursor<BookChapter> {

    private final static BookChapter_.BookChapterIdGetter ID_GETTER = BookChapter_.__ID_GETTER;

    /**
     * Cached from BookChapter_ once when the class loads, so put passes plain ints instead of
     * reading the Property objects each time.
     */
    private final static int __ID_chapter_title = BookChapter_.chapter_title.id;
    private final static int __ID_is_vip = BookChapter_.is_vip.id;
    private final static int __ID_display_order = BookChapter_.display_order.id;
    private final static int __ID_is_preview = BookChapter_.is_preview.id;
    private final static int __ID_is_lookAd = BookChapter_.is_lookAd.id;
    private final static int __ID_is_read = BookChapter_.is_read.id;
    private final static int __ID_update_time = BookChapter_.update_time.id;
    private final static int __ID_next_chapter = BookChapter_.next_chapter.id;
    private final static int __ID_last_chapter = BookChapter_.last_chapter.id;
    private final static int __ID_book_id = BookChapter_.book_id.id;
    private final static int __ID_chapteritem_begin = BookChapter_.chapteritem_begin.id;
    private final static int __ID_chapter_path = BookChapter_.chapter_path.id;
    private final static int __ID_chapter_text = BookChapter_.chapter_text.id;
    private final static int __ID_PagePos = BookChapter_.PagePos.id;
    private final static int __ID_author_note = BookChapter_.author_note.id;
    private final static int __ID_comment_num = BookChapter_.comment_num.id;
    private final static int __ID_ticket_num = BookChapter_.ticket_num.id;
    private final static int __ID_reward_num = BookChapter_.reward_num.id;


    /**
     * The native cursor handle is kept in the inherited cursor field and passed to every collect
     * call.
     */
    public BookChapterCursor(Transaction tx, long cursor, BoxStore boxStore) {
        super(tx, cursor, BookChapter_.__INSTANCE, boxStore);
    }

    /**
     * Delegates to BookChapter_'s ID getter rather than reading the field here.
     */
    @Override
    public final long getId(BookChapter entity) {
        return ID_GETTER.getId(entity);
    }

    /** Note: this method may change the entity's ID. */
    @Override
    public final long put(BookChapter entity) {
        // A null string gets slot ID 0, so that value is skipped. Strings go before scalars.
        String chapter_title = entity.chapter_title;
        // For example, a chapter with no title passes 0 here, so the first call writes only the
        // other three strings.
        int __id1 = chapter_title != null ? __ID_chapter_title : 0;
        String update_time = entity.update_time;
        int __id2 = update_time != null ? __ID_update_time : 0;
        String chapter_path = entity.chapter_path;
        int __id3 = chapter_path != null ? __ID_chapter_path : 0;
        String chapter_text = entity.chapter_text;
        int __id4 = chapter_text != null ? __ID_chapter_text : 0;
        // collect400000 takes four string slots; with key 0 and PUT_FLAG_FIRST it starts the
        // record without finishing it.
        collect400000(cursor, 0, PUT_FLAG_FIRST,
                __id1, chapter_title, __id2, update_time, __id3, chapter_path, __id4, chapter_text);

        String author_note = entity.author_note;
        int __id5 = author_note != null ? __ID_author_note : 0;
        String comment_num = entity.comment_num;
        int __id6 = comment_num != null ? __ID_comment_num : 0;
        String ticket_num = entity.ticket_num;
        int __id7 = ticket_num != null ? __ID_ticket_num : 0;
        String reward_num = entity.reward_num;
        int __id8 = reward_num != null ? __ID_reward_num : 0;
        // Flags 0 adds to the record already open; these are the other four strings.
        collect400000(cursor, 0, 0,
                __id5, author_note, __id6, comment_num, __id7, ticket_num, __id8, reward_num);

        // In collect313311 the digits give the slot counts: three strings, one byte array, three
        // longs, three ints, one float and one double. Here only the long slots (next_chapter,
        // last_chapter, book_id) and the int slots (is_vip, display_order, is_preview) are used;
        // every other slot has ID 0 and is skipped.
        collect313311(cursor, 0, 0, 0, null, 0, null, 0, null, 0, null,
                __ID_next_chapter, entity.next_chapter, __ID_last_chapter, entity.last_chapter, __ID_book_id, entity.book_id,
                __ID_is_vip, entity.is_vip, __ID_display_order, entity.display_order, __ID_is_preview, entity.is_preview,
                0, 0, 0, 0);

        // The current chapter_id is the key, and the ID actually used comes back and is stored.
        entity.chapter_id = collect313311(cursor, entity.chapter_id, PUT_FLAG_COMPLETE,
                0, null, 0, null, 0, null, 0, null,
                __ID_chapteritem_begin, entity.chapteritem_begin, 0, 0, 0, 0,
                __ID_is_lookAd, entity.is_lookAd, __ID_is_read, entity.is_read, __ID_PagePos, entity.PagePos,
                0, 0, 0, 0);
        // Returns the ID that was also written back to the entity, so the caller and the entity
        // agree.
        return entity.chapter_id;
    }

    /**
     * The store uses this to create a cursor for each transaction; it only forwards the
     * transaction, the native handle and the store.
     */
    @Internal
    static final class Factory implements CursorFactory<BookChapter> {
        @Override
        public Cursor<BookChapter> createCursor(Transaction tx, long cursor, BoxStore boxStore) {
            return new BookChapterCursor(tx, cursor, boxStore);
        }
    }
}
