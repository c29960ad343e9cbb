/*
 * Writes Book entities into the ObjectBox store column by column. Static fields cache each
 * column's property id from Book_, and put splits the entity's fields into several native collect
 * calls, each taking a fixed number of strings, longs and ints. The first call opens the record
 * with PUT_FLAG_FIRST, the middle ones add columns, and the last carries PUT_FLAG_COMPLETE with
 * the entity ID and returns the ID the store kept, which put writes back into book_id. Factory
 * lets the store build this cursor for a transaction.
 */
package com.obdevan.read.model;

import io.objectbox.BoxStore;
import io.objectbox.Cursor;
import io.objectbox.Transaction;
import io.objectbox.annotation.apihint.Internal;
import io.objectbox.internal.CursorFactory;

public final class BookCursor extends Cursor<Book> {

    /**
     * Shared with Book_ so getId reads the ID exactly as the store's metadata does.
     */
    private final static Book_.BookIdGetter ID_GETTER = Book_.__ID_GETTER;

    private final static int __ID_name = Book_.name.id;
    private final static int __ID_is_collect = Book_.is_collect.id;
    private final static int __ID_cover = Book_.cover.id;
    private final static int __ID_author = Book_.author.id;
    private final static int __ID_catalog_label = Book_.catalog_label.id;
    private final static int __ID_source = Book_.source.id;
    private final static int __ID_publisher = Book_.publisher.id;

    private final static int __ID_contact = Book_.contact.id;
    private final static int __ID_new_chapter = Book_.new_chapter.id;
    private final static int __ID_allPercent = Book_.allPercent.id;
    private final static int __ID_total_chapters = Book_.total_chapters.id;
    private final static int __ID_current_chapter_id = Book_.current_chapter_id.id;
    private final static int __ID_current_chapter_id_hasData = Book_.current_chapter_id_hasData.id;
    private final static int __ID_current_chapter_text = Book_.current_chapter_text.id;
    private final static int __ID_current_listen_chapter_id = Book_.current_listen_chapter_id.id;
    private final static int __ID_is_read = Book_.is_read.id;
    private final static int __ID_current_chapter_displayOrder = Book_.current_chapter_displayOrder.id;
    private final static int __ID_current_chapter_listen_displayOrder = Book_.current_chapter_listen_displayOrder.id;
    private final static int __ID_Chapter_text = Book_.Chapter_text.id;
    private final static int __ID_description = Book_.description.id;

    private final static int __ID_BookselfPosition = Book_.BookselfPosition.id;
    private final static int __ID_language = Book_.language.id;
    private final static int __ID_speed = Book_.speed.id;
    private final static int __ID_isRecommend = Book_.isRecommend.id;

    private final static int __ID_author_id = Book_.author_id.id;
    private final static int __ID_author_name = Book_.author_name.id;
    private final static int __ID_author_avatar = Book_.author_avatar.id;
    private final static int __ID_author_note = Book_.author_note.id;
    private final static int __ID_isLocal = Book_.isLocal.id;


    /**
     * cursor is the native cursor handle; Book_.__INSTANCE supplies the property metadata the base
     * Cursor needs.
     */
    public BookCursor(Transaction tx, long cursor, BoxStore boxStore) {
        super(tx, cursor, Book_.__INSTANCE, boxStore);
    }

    @Override
    public final long getId(Book entity) {
        return ID_GETTER.getId(entity);
    }

    /** Note: this method may change the entity's ID. */
    @Override
    public final long put(Book entity) {
        // A null string is sent with property id 0, which tells the native side to skip that slot,
        // so the column is stored without a value; for example a Book with cover == null passes
        // __id3 = 0 and no cover is written.
        String name = entity.name;
        int __id1 = name != null ? __ID_name : 0;
        String cover = entity.cover;
        int __id3 = cover != null ? __ID_cover : 0;
        String author = entity.author;
        int __id4 = author != null ? __ID_author : 0;
        String catalog_label = entity.catalog_label;
        int __id5 = catalog_label != null ? __ID_catalog_label : 0;
        // Each collect400000 takes exactly four string slots, so strings are batched four at a
        // time; PUT_FLAG_FIRST belongs on this first call and on no later one.
        collect400000(cursor, 0, PUT_FLAG_FIRST,
                __id1, name, __id3, cover, __id4, author, __id5, catalog_label);

        String source = entity.source;
        int __id7 = source != null ? __ID_source : 0;
        String publisher = entity.publisher;
        int __id8 = publisher != null ? __ID_publisher : 0;

        String contact = entity.contact;
        int __id9 = contact != null ? __ID_contact : 0;
        String allPercent = entity.allPercent;
        int __id10 = allPercent != null ? __ID_allPercent : 0;


        // Middle calls pass ID 0 and flags 0: they only add columns to the record opened above.
        collect400000(cursor, 0, 0, __id7, source, __id8, publisher, __id9, contact, __id10, allPercent);

        String current_chapter_text = entity.current_chapter_text;
        int __id11 = current_chapter_text != null ? __ID_current_chapter_text : 0;
        String Chapter_text = entity.Chapter_text;
        int __id12 = Chapter_text != null ? __ID_Chapter_text : 0;
        String description = entity.description;
        int __id13 = description != null ? __ID_description : 0;
        String language = entity.language;
        int __id14 = language != null ? __ID_language : 0;


        collect400000(cursor, 0, 0, __id11, current_chapter_text, __id12, Chapter_text, __id13, description, __id14, language);


        String speed = entity.speed;
        int __id16 = speed != null ? __ID_speed : 0;

        String author_name = entity.author_name;
        int __id17 = author_name != null ? __ID_author_name : 0;

        String author_avatar = entity.author_avatar;
        int __id18 = author_avatar != null ? __ID_author_avatar : 0;

        String author_note = entity.author_note;
        int __id19 = author_note != null ? __ID_author_note : 0;

        collect400000(cursor, 0, 0, __id16, speed, __id17, author_name, __id18, author_avatar, __id19, author_note);


        // The string slots here are all empty (id 0, null) and the trailing slots zeroed; only the
        // numeric id/value pairs carry data.
        collect313311(cursor, 0, 0, 0, null, 0, null, 0, null, 0, null,
                __ID_current_chapter_id, entity.current_chapter_id, __ID_current_chapter_id_hasData, entity.current_chapter_id_hasData,

                __ID_current_listen_chapter_id, entity.current_listen_chapter_id, __ID_is_collect, entity.is_collect,
                __ID_new_chapter, entity.new_chapter, __ID_total_chapters, entity.total_chapters,
                0, 0, 0, 0);

        collect004000(cursor, 0, 0,
                __ID_author_id, entity.author_id, __ID_is_read, entity.is_read,
                __ID_current_chapter_displayOrder, entity.current_chapter_displayOrder,
                __ID_current_chapter_listen_displayOrder, entity.current_chapter_listen_displayOrder);

        // Only this last call passes the entity's current book_id and PUT_FLAG_COMPLETE, so it
        // must stay last; the returned ID is stored back into the entity, which is why put may
        // change it. Booleans are stored as 1 or 0, e.g. isLocal true becomes 1.
        entity.book_id = collect004000(cursor, entity.book_id, PUT_FLAG_COMPLETE,
                __ID_BookselfPosition, entity.BookselfPosition,
                __ID_isRecommend, entity.isRecommend ? 1 : 0,
                __ID_isLocal, entity.isLocal ? 1 : 0,
                0, 0);

        return entity.book_id;
    }

    @Internal
    static final class Factory implements io.objectbox.internal.CursorFactory<Book> {
        /**
         * Called by the store with an open transaction and native cursor handle; returns a new
         * cursor on each call.
         */
        @Override
        public Cursor<Book> createCursor(Transaction tx, long cursor, BoxStore boxStore) {
            return new BookCursor(tx, cursor, boxStore);
        }
    }
}
