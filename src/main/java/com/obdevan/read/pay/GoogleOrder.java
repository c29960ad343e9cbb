package com.obdevan.read.pay;

import io.objectbox.annotation.Entity;
import io.objectbox.annotation.Id;

/**
 * A Google Play purchase that the app server has not confirmed yet. It is kept in the store and
 * sent again at the next start. order_id 0 lets the store pick the id.
 */
@Entity
public class GoogleOrder {

    @Id
    public long order_id;
    public String uid;
    public long time;
    public String productId;
    public String productToken;
    public String goods_id;
    public String originalJson;
    public double price;

    public GoogleOrder() {
    }

    public GoogleOrder(String uid, long time, String productId, String productToken, String goods_id,
                       String originalJson, double price) {
        this.uid = uid;
        this.time = time;
        this.productId = productId;
        this.productToken = productToken;
        this.goods_id = goods_id;
        this.originalJson = originalJson;
        this.price = price;
    }

    public String getGoods_id() {
        return goods_id;
    }
}
