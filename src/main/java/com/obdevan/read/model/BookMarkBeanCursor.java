/*
 * Writes BookMarkBean entities into the ObjectBox store in one native call. Property ids are
 * cached from BookMarkBean_, title and content go into string slots, the five numeric fields into
 * the long and int slots, and unused slots are passed as 0.
 */
package com.obdevan.read.model;

import io.objectbox.BoxStore;
import io.objectbox.Cursor;
import io.objectbox.Transaction;
import io.objectbox.annotation.apihint.Internal;
import io.objectbox.internal.CursorFactory;

public final class BookMarkBeanCursor extends Cursor<BookMarkBean> {

    private final static BookMarkBean_.BookMarkBeanIdGetter ID_GETTER = BookMarkBean_.__ID_GETTER;

    private final static int __ID_book_id = BookMarkBean_.book_id.id;
    private final static int __ID_chapter_id = BookMarkBean_.chapter_id.id;
    private final static int __ID_addTime = BookMarkBean_.addTime.id;
    private final static int __ID_title = BookMarkBean_.title.id;
    private final static int __ID_content = BookMarkBean_.content.id;
    private final static int __ID_position = BookMarkBean_.position.id;
    private final static int __ID_coordinate = BookMarkBean_.coordinate.id;


    public BookMarkBeanCursor(Transaction tx, long cursor, BoxStore boxStore) {
        super(tx, cursor, BookMarkBean_.__INSTANCE, boxStore);
    }

    @Override
    public final long getId(BookMarkBean entity) {
        return ID_GETTER.getId(entity);
    }

    /** Note: this method may change the entity's ID. */
    @Override
    public final long put(BookMarkBean entity) {
        // A null title or content is sent with property id 0, so that slot is skipped and the
        // column gets no value.
        String title = entity.getTitle();
        int __id5 = title != null ? __ID_title : 0;
        String content = entity.getContent();
        int __id6 = content != null ? __ID_content : 0;

        // Every field fits one collect313311, so that call carries both PUT_FLAG_FIRST and
        // PUT_FLAG_COMPLETE along with the current mark_id; it returns the ID the store kept, and
        // setMark_id copies it back so the entity matches the stored record.
        long __assignedId = collect313311(cursor, entity.getMark_id(), PUT_FLAG_FIRST | PUT_FLAG_COMPLETE,
                __id5, title, __id6, content, 0, null, 0, null,
                __ID_book_id, entity.getBook_id(), __ID_chapter_id, entity.getChapter_id(), __ID_addTime, entity.getAddTime(),
                __ID_position, entity.getPosition(), __ID_coordinate, entity.getCoordinate(),
                0, 0, 0, 0, 0, 0);
        entity.setMark_id(__assignedId);
        return __assignedId;
    }

    @Internal
    static final class Factory implements CursorFactory<BookMarkBean> {
        @Override
        public Cursor<BookMarkBean> createCursor(Transaction tx, long cursor, BoxStore boxStore) {
            return new BookMarkBeanCursor(tx, cursor, boxStore);
        }
    }
}
