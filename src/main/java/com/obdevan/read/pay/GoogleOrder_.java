/*
 * Describes GoogleOrder to ObjectBox. Each Property pairs the field's position in the entity with
 * a property ID and a Java type. The arrays and getters let the store walk every property, find
 * the ID, and build GoogleOrderCursor instances through the factory. GoogleOrderCursor reads its
 * property IDs from the static Property fields here, so the slots it writes follow these numbers.
 */
package com.obdevan.read.pay;

import io.objectbox.EntityInfo;
import io.objectbox.Property;
import io.objectbox.annotation.apihint.Internal;
import io.objectbox.internal.CursorFactory;
import io.objectbox.internal.IdGetter;

/**
 * Metadata for the GoogleOrder entity: property handles usable in queries, plus the entity name, ID,
 * cursor factory and ID getter the store asks for.
 */
public final class GoogleOrder_ implements EntityInfo<GoogleOrder> {

    public static final String __ENTITY_NAME = "GoogleOrder";

    public static final String __DB_NAME = "GoogleOrder";

    public static final int __ENTITY_ID = 2;

    public static final Class<GoogleOrder> __ENTITY_CLASS = GoogleOrder.class;

    /**
     * The store calls this factory each time it needs a cursor for GoogleOrder rows.
     */
    public static final CursorFactory<GoogleOrder> __CURSOR_FACTORY = new GoogleOrderCursor.Factory();

    @Internal
    static final GoogleOrderIdGetter __ID_GETTER = new GoogleOrderIdGetter();

    /**
     * Must stay above the Property fields, since each one is given __INSTANCE. Static initializers
     * run in text order, so moving this line lower would hand them null.
     */
    public final static GoogleOrder_ __INSTANCE = new GoogleOrder_();

    /**
     * 0 is the field's position and 1 its property ID. true marks it as the ID property, and the
     * last argument is its name in the database.
     */
    public final static Property<GoogleOrder> order_id = new Property<>(__INSTANCE, 0, 1, long.class, "order_id", true, "order_id");

    /**
     * The second number is the property ID that GoogleOrderCursor writes with each value. For
     * example, put stores the uid string under property ID 2.
     */
    public final static Property<GoogleOrder> uid = new Property<>(__INSTANCE, 1, 2, String.class, "uid");

    public final static Property<GoogleOrder> time = new Property<>(__INSTANCE, 2, 3, long.class, "time");

    public final static Property<GoogleOrder> productId = new Property<>(__INSTANCE, 3, 4, String.class, "productId");

    public final static Property<GoogleOrder> productToken = new Property<>(__INSTANCE, 4, 5, String.class, "productToken");

    public final static Property<GoogleOrder> goods_id = new Property<>(__INSTANCE, 5, 6, String.class, "goods_id");

    public final static Property<GoogleOrder> originalJson = new Property<>(__INSTANCE, 6, 7, String.class, "originalJson");

    public final static Property<GoogleOrder> price = new Property<>(__INSTANCE, 7, 8, double.class, "price");

    /**
     * Listed in position order, 0 to 7. The unchecked cast is needed because Java cannot create an
     * array of a generic type.
     */
    @SuppressWarnings("unchecked")
    public final static Property<GoogleOrder>[] __ALL_PROPERTIES = new Property[]{
            order_id,
            uid,
            time,
            productId,
            productToken,
            goods_id,
            originalJson,
            price
    };

    /**
     * The same object as order_id, which makes order_id the key the store uses.
     */
    public final static Property<GoogleOrder> __ID_PROPERTY = order_id;

    @Override
    public Property<GoogleOrder>[] getAllProperties() {
        return __ALL_PROPERTIES;
    }

    @Override
    public Property<GoogleOrder> getIdProperty() {
        return __ID_PROPERTY;
    }

    @Override
    public IdGetter<GoogleOrder> getIdGetter() {
        return __ID_GETTER;
    }

    @Override
    public CursorFactory<GoogleOrder> getCursorFactory() {
        return __CURSOR_FACTORY;
    }

    @Override
    public String getDbName() {
        return __DB_NAME;
    }

    @Override
    public Class<GoogleOrder> getEntityClass() {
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

    /**
     * GoogleOrderCursor.getId goes through this getter, which reads order_id directly from the
     * field.
     */
    @Internal
    static final class GoogleOrderIdGetter implements IdGetter<GoogleOrder> {

        @Override
        public long getId(GoogleOrder object) {
            return object.order_id;
        }
    }

}
