/*
 * Describes the Book entity to ObjectBox. Each static Property pairs a Book field with its
 * position in the property list and its model property ID, and the overridden getters hand the
 * store these same static values. Ordinals run 0 to 29 and IDs 1 to 30 in field order, matching
 * the IDs MyObjectBox gives Book's properties.
 */
package com.obdevan.read.model;

import io.objectbox.EntityInfo;
import io.objectbox.Property;
import io.objectbox.annotation.apihint.Internal;
import io.objectbox.internal.CursorFactory;
import io.objectbox.internal.IdGetter;

/**
 * Metadata for the Book entity: property handles usable in queries, plus the entity name, ID,
 * cursor factory and ID getter the store asks for.
 */
public final class Book_ implements EntityInfo<Book> {

    /**
     * The entity name and the stored name are both "Book", the same string buildEntityBook passes
     * to modelBuilder.entity.
     */
    public static final String __ENTITY_NAME = "Book";

    public static final String __DB_NAME = "Book";

    /**
     * Matches the entity ID 1 that buildEntityBook gives Book.
     */
    public static final int __ENTITY_ID = 1;

    public static final Class<Book> __ENTITY_CLASS = Book.class;

    /**
     * One shared factory; the store asks for it through getCursorFactory to build Book cursors.
     */
    public static final CursorFactory<Book> __CURSOR_FACTORY = new BookCursor.Factory();

    /**
     * Package-visible; code outside the package reaches it through getIdGetter.
     */
    @Internal
    static final BookIdGetter __ID_GETTER = new BookIdGetter();

    /**
     * Declared before the Property fields below, which take it as their owner; static fields
     * initialise in order, so moving it after them would hand them null.
     */
    public final static Book_ __INSTANCE = new Book_();

    /**
     * The arguments are owner, ordinal, property ID, type and field name, plus the id flag true
     * and the stored name for the id. For example, cover is ordinal 3 and ID 4, the ID
     * buildEntityBook gives "cover".
     */
    public final static Property<Book> book_id = new Property<>(__INSTANCE, 0, 1, long.class, "book_id", true, "book_id");

    public final static Property<Book> name = new Property<>(__INSTANCE, 1, 2, String.class, "name");

    public final static Property<Book> is_collect = new Property<>(__INSTANCE, 2, 3, int.class, "is_collect");

    public final static Property<Book> cover = new Property<>(__INSTANCE, 3, 4, String.class, "cover");

    public final static Property<Book> author = new Property<>(__INSTANCE, 4, 5, String.class, "author");

    public final static Property<Book> catalog_label = new Property<>(__INSTANCE, 5, 6, String.class, "catalog_label");

    public final static Property<Book> source = new Property<>(__INSTANCE, 6, 7, String.class, "source");

    public final static Property<Book> publisher = new Property<>(__INSTANCE, 7, 8, String.class, "publisher");

    public final static Property<Book> contact = new Property<>(__INSTANCE, 8, 9, String.class, "contact");

    public final static Property<Book> new_chapter = new Property<>(__INSTANCE, 9, 10, int.class, "new_chapter");

    public final static Property<Book> allPercent = new Property<>(__INSTANCE, 10, 11, String.class, "allPercent");

    public final static Property<Book> total_chapters = new Property<>(__INSTANCE, 11, 12, int.class, "total_chapters");

    public final static Property<Book> current_chapter_id = new Property<>(__INSTANCE, 12, 13, long.class, "current_chapter_id");

    public final static Property<Book> current_chapter_id_hasData = new Property<>(__INSTANCE, 13, 14, long.class, "current_chapter_id_hasData");

    public final static Property<Book> current_chapter_text = new Property<>(__INSTANCE, 14, 15, String.class, "current_chapter_text");

    public final static Property<Book> current_listen_chapter_id = new Property<>(__INSTANCE, 15, 16, long.class, "current_listen_chapter_id");

    public final static Property<Book> is_read = new Property<>(__INSTANCE, 16, 17, long.class, "is_read");

    public final static Property<Book> current_chapter_displayOrder = new Property<>(__INSTANCE, 17, 18, long.class, "current_chapter_displayOrder");

    public final static Property<Book> current_chapter_listen_displayOrder = new Property<>(__INSTANCE, 18, 19, long.class, "current_chapter_listen_displayOrder");

    public final static Property<Book> Chapter_text = new Property<>(__INSTANCE, 19, 20, String.class, "Chapter_text");

    public final static Property<Book> description = new Property<>(__INSTANCE, 20, 21, String.class, "description");

    public final static Property<Book> BookselfPosition = new Property<>(__INSTANCE, 21, 22, long.class, "BookselfPosition");

    public final static Property<Book> language = new Property<>(__INSTANCE, 22, 23, String.class, "language");

    public final static Property<Book> speed = new Property<>(__INSTANCE, 23, 24, String.class, "speed");

    /**
     * Boolean fields use boolean.class, matching PropertyType.Bool in the model.
     */
    public final static Property<Book> isRecommend = new Property<>(__INSTANCE, 24, 25, boolean.class, "isRecommend");

    public final static Property<Book> author_id = new Property<>(__INSTANCE, 25, 26, long.class, "author_id");

    public final static Property<Book> author_name = new Property<>(__INSTANCE, 26, 27, String.class, "author_name");

    public final static Property<Book> author_avatar = new Property<>(__INSTANCE, 27, 28, String.class, "author_avatar");

    public final static Property<Book> author_note = new Property<>(__INSTANCE, 28, 29, String.class, "author_note");

    /**
     * The last property; its ID 30 is the lastPropertyId that buildEntityBook records.
     */
    public final static Property<Book> isLocal = new Property<>(__INSTANCE, 29, 30, boolean.class, "isLocal");

    /**
     * Listed in ordinal order, so element i is the property with ordinal i, from book_id at 0 to
     * isLocal at 29.
     */
    @SuppressWarnings("unchecked")
    public final static Property<Book>[] __ALL_PROPERTIES = new Property[]{
            book_id,
            name,
            is_collect,
            cover,
            author,
            catalog_label,
            source,
            publisher,
            contact,
            new_chapter,
            allPercent,
            total_chapters,
            current_chapter_id,
            current_chapter_id_hasData,
            current_chapter_text,
            current_listen_chapter_id,
            is_read,
            current_chapter_displayOrder,
            current_chapter_listen_displayOrder,
            Chapter_text,
            description,
            BookselfPosition,
            language,
            speed,
            isRecommend,
            author_id,
            author_name,
            author_avatar,
            author_note,
            isLocal
    };

    /**
     * book_id is the ID property because its Property is built with the id flag.
     */
    public final static Property<Book> __ID_PROPERTY = book_id;

    /**
     * Returns the shared array itself, so a caller that writes into it changes it for everyone.
     */
    @Override
    public Property<Book>[] getAllProperties() {
        return __ALL_PROPERTIES;
    }

    @Override
    public Property<Book> getIdProperty() {
        return __ID_PROPERTY;
    }

    @Override
    public IdGetter<Book> getIdGetter() {
        return __ID_GETTER;
    }

    @Override
    public CursorFactory<Book> getCursorFactory() {
        return __CURSOR_FACTORY;
    }

    @Override
    public String getDbName() {
        return __DB_NAME;
    }

    @Override
    public Class<Book> getEntityClass() {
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
    static final class BookIdGetter implements IdGetter<Book> {

        @Override
        public long getId(Book object) {
            // Reads the field as it is; the store gets whatever id the caller put there.
            return object.book_id;
        }
    }

}
