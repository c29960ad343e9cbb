package com.obdevan.read.pay;

import io.objectbox.BoxStore;
import io.objectbox.Cursor;
import io.objectbox.Transaction;
import io.objectbox.annotation.apihint.Internal;
import io.objectbox.internal.CursorFactory;

/**
 * Writes GoogleOrder rows in two collect calls: four strings first, then the rest with the
 * order_id, which completes the put.
 */
public final class GoogleOrderCursor extends Cursor<GoogleOrder> {

    private final static GoogleOrder_.GoogleOrderIdGetter ID_GETTER = GoogleOrder_.__ID_GETTER;

    private final static int __ID_uid = GoogleOrder_.uid.id;
    private final static int __ID_time = GoogleOrder_.time.id;
    private final static int __ID_productId = GoogleOrder_.productId.id;
    private final static int __ID_productToken = GoogleOrder_.productToken.id;
    private final static int __ID_goods_id = GoogleOrder_.goods_id.id;
    private final static int __ID_originalJson = GoogleOrder_.originalJson.id;
    private final static int __ID_price = GoogleOrder_.price.id;


    public GoogleOrderCursor(Transaction tx, long cursor, BoxStore boxStore) {
        super(tx, cursor, GoogleOrder_.__INSTANCE, boxStore);
    }

    @Override
    public final long getId(GoogleOrder entity) {
        return ID_GETTER.getId(entity);
    }

    /** Note: this method may change the entity's ID. */
    @Override
    public final long put(GoogleOrder entity) {
        // A null string gets slot ID 0, so that value is skipped.
        String uid = entity.uid;
        int __id1 = uid != null ? __ID_uid : 0;
        String productId = entity.productId;
        int __id2 = productId != null ? __ID_productId : 0;
        String productToken = entity.productToken;
        int __id3 = productToken != null ? __ID_productToken : 0;
        String goods_id = entity.goods_id;
        int __id4 = goods_id != null ? __ID_goods_id : 0;
        collect400000(cursor, 0, PUT_FLAG_FIRST,
                __id1, uid, __id2, productId, __id3, productToken, __id4, goods_id);

        String originalJson = entity.originalJson;
        int __id5 = originalJson != null ? __ID_originalJson : 0;
        // The store picks the ID for an order_id of 0, and it is written back.
        entity.order_id = collect313311(cursor, entity.order_id, PUT_FLAG_COMPLETE,
                __id5, originalJson, 0, null, 0, null, 0, null,
                __ID_time, entity.time, 0, 0, 0, 0,
                0, 0, 0, 0, 0, 0,
                0, 0, __ID_price, entity.price);
        return entity.order_id;
    }

    @Internal
    static final class Factory implements CursorFactory<GoogleOrder> {
        @Override
        public Cursor<GoogleOrder> createCursor(Transaction tx, long cursor, BoxStore boxStore) {
            return new GoogleOrderCursor(tx, cursor, boxStore);
        }
    }
}
