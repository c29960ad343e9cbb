/*
 * Registers the BookMarkBean entity with the ObjectBox store: its names, entity ID, the Property
 * descriptors, the cursor factory and the ID reader. The single __INSTANCE answers every
 * EntityInfo getter from these static constants, and BookMarkBeanCursor reads each Property's id
 * to tag the values it puts.
 */
package com.obdevan.read.model;

import io.objectbox.EntityInfo;
import io.objectbox.Property;
import io.objectbox.annotation.apihint.Internal;
import io.objectbox.internal.CursorFactory;
import io.objectbox.internal.IdGetter;

/**
 * Properties for entity "BookMarkBean". Can be used for QueryBuilder and for referencing DB names.
 */
public final class BookMarkBean_ implements EntityInfo<BookMarkBean> {

    public static final String __ENTITY_NAME = "BookMarkBean";

    public static final String __DB_NAME = "BookMarkBean";

    public static final int __ENTITY_ID = 6;

    public static final Class<BookMarkBean> __ENTITY_CLASS = BookMarkBean.class;

    public static final CursorFactory<BookMarkBean> __CURSOR_FACTORY = new BookMarkBeanCursor.Factory();

    @Internal
    static final BookMarkBeanIdGetter __ID_GETTER = new BookMarkBeanIdGetter();

    /**
     * Must stay above the Property fields, since static initializers run in source order and each
     * Property captures __INSTANCE; declared later, they would hold null.
     */
    public final static BookMarkBean_ __INSTANCE = new BookMarkBean_();

    /**
     * The second argument is the field's index in __ALL_PROPERTIES, the third its property id, and
     * true marks mark_id as the ID column.
     */
    public final static Property<BookMarkBean> mark_id = new Property<>(__INSTANCE, 0, 1, long.class, "mark_id", true, "mark_id");

    public final static Property<BookMarkBean> book_id = new Property<>(__INSTANCE, 1, 2, long.class, "book_id");

    public final static Property<BookMarkBean> chapter_id = new Property<>(__INSTANCE, 2, 3, long.class, "chapter_id");

    public final static Property<BookMarkBean> addTime = new Property<>(__INSTANCE, 3, 5, long.class, "addTime");

    /**
     * Index and property id differ here: title is at index 4 with id 7, content at index 5 with id
     * 4, and coordinate at index 7 with id 12, so neither number can be derived from the other.
     */
    public final static Property<BookMarkBean> title = new Property<>(__INSTANCE, 4, 7, String.class, "title");

    public final static Property<BookMarkBean> content = new Property<>(__INSTANCE, 5, 4, String.class, "content");

    public final static Property<BookMarkBean> position = new Property<>(__INSTANCE, 6, 6, int.class, "position");

    public final static Property<BookMarkBean> coordinate = new Property<>(__INSTANCE, 7, 12, int.class, "coordinate");

    @SuppressWarnings("unchecked")
    public final static Property<BookMarkBean>[] __ALL_PROPERTIES = new Property[]{
        mark_id,
        book_id,
        chapter_id,
        addTime,
        title,
        content,
        position,
        coordinate
    };

    public final static Property<BookMarkBean> __ID_PROPERTY = mark_id;

    @Override
    public Property<BookMarkBean>[] getAllProperties() {
        return __ALL_PROPERTIES;
    }

    @Override
    public Property<BookMarkBean> getIdProperty() {
        return __ID_PROPERTY;
    }

    @Override
    public IdGetter<BookMarkBean> getIdGetter() {
        return __ID_GETTER;
    }

    @Override
    public CursorFactory<BookMarkBean> getCursorFactory() {
        return __CURSOR_FACTORY;
    }

    @Override
    public String getDbName() {
        return __DB_NAME;
    }

    @Override
    public Class<BookMarkBean> getEntityClass() {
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
    static final class BookMarkBeanIdGetter implements IdGetter<BookMarkBean> {

        @Override
        public long getId(BookMarkBean object) {
            return object.getMark_id();
        }
    }

}
