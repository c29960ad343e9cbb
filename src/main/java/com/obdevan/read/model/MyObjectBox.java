/*
 * Builds the ObjectBox model in byte form and a BoxStoreBuilder for it. getModel records the
 * highest entity, index and relation IDs, then adds each entity with its properties, types, flags
 * and ID/UID pairs. builder hands that model to a BoxStoreBuilder and registers each entity's "_"
 * metadata instance. A property is matched to stored data by its ID pair, not by where it is
 * declared, and each entity's lastPropertyId repeats the pair of its highest-numbered property.
 * Across the four entities, every non-id int, long, double and boolean property is flagged
 * NOT_NULL, and no String property is.
 */
package com.obdevan.read.model;

import com.obdevan.read.pay.GoogleOrder_;

import io.objectbox.BoxStoreBuilder;
import io.objectbox.ModelBuilder;
import io.objectbox.ModelBuilder.EntityBuilder;
import io.objectbox.model.EntityFlags;
import io.objectbox.model.PropertyFlags;
import io.objectbox.model.PropertyType;

/**
 * The app's one ObjectBox model: Book, GoogleOrder, BookMarkBean and BookChapter, each with the
 * entity and property IDs its "_" class gives. Each UID ties its part to the stored data, so keep
 * them as they are.
 */
public class MyObjectBox {

    /**
     * Callers build the store from this; it adds no settings beyond the model and the four
     * entities.
     */
    public static BoxStoreBuilder builder() {
        BoxStoreBuilder builder = new BoxStoreBuilder(getModel());
        // Registers the same four entities the model defines, in the same order as getModel.
        builder.entity(Book_.__INSTANCE);
        builder.entity(GoogleOrder_.__INSTANCE);
        builder.entity(BookMarkBean_.__INSTANCE);
        builder.entity(BookChapter_.__INSTANCE);
        return builder;
    }

    private static byte[] getModel() {
        ModelBuilder modelBuilder = new ModelBuilder();
        // Entity ID 9 with the same UID as BookChapter, the highest entity ID here; IDs 3, 4, 5, 7
        // and 8 belong to no entity in this model.
        modelBuilder.lastEntityId(9, 7419791814697910503L);
        // Zero for both means the model declares no indexes or relations.
        modelBuilder.lastIndexId(0, 0L);
        modelBuilder.lastRelationId(0, 0L);

        // Each helper ends with entityDone, so entities are added one after another and never
        // interleave.
        buildEntityBook(modelBuilder);
        buildEntityGoogleOrder(modelBuilder);
        buildEntityBookMarkBean(modelBuilder);
        buildEntityBookChapter(modelBuilder);
        // Returns the model as bytes for BoxStoreBuilder.
        return modelBuilder.build();
    }

    private static void buildEntityBook(ModelBuilder modelBuilder) {
        EntityBuilder entityBuilder = modelBuilder.entity("Book");
        // Entity ID 1; lastPropertyId 30 carries the same UID as isLocal, Book's highest property
        // ID.
        entityBuilder.id(1, 4152683818883219275L).lastPropertyId(30, 5325865543083982140L);
        // Tells the store to create Book objects with the no-argument constructor and then fill
        // their fields.
        entityBuilder.flags(EntityFlags.USE_NO_ARG_CONSTRUCTOR);

        // ID plus ID_SELF_ASSIGNABLE matches Book_'s assignable book_id, so the app, not the
        // store, picks the id.
        entityBuilder.property("book_id", PropertyType.Long).id(1, 7949115231641475922L)
                .flags(PropertyFlags.ID | PropertyFlags.ID_SELF_ASSIGNABLE);
        entityBuilder.property("name", PropertyType.String).id(2, 1560224930623757069L);
        // NOT_NULL marks a primitive property, which always has a value, unlike the String
        // properties around it.
        entityBuilder.property("is_collect", PropertyType.Int).id(3, 2410813238213486262L)
                .flags(PropertyFlags.NOT_NULL);
        entityBuilder.property("cover", PropertyType.String).id(4, 5675996353778408444L);
        entityBuilder.property("author", PropertyType.String).id(5, 6266343795486459401L);
        entityBuilder.property("catalog_label", PropertyType.String).id(6, 4377272267181357578L);
        entityBuilder.property("source", PropertyType.String).id(7, 7982683712508559886L);
        entityBuilder.property("publisher", PropertyType.String).id(8, 7267523359980633973L);
        entityBuilder.property("contact", PropertyType.String).id(9, 5402748700182427198L);
        entityBuilder.property("new_chapter", PropertyType.Int).id(10, 6787102638112118811L)
                .flags(PropertyFlags.NOT_NULL);
        entityBuilder.property("allPercent", PropertyType.String).id(11, 2995870931450520241L);
        entityBuilder.property("total_chapters", PropertyType.Int).id(12, 6024318549250976453L)
                .flags(PropertyFlags.NOT_NULL);
        entityBuilder.property("current_chapter_id", PropertyType.Long).id(13, 7705488280529457066L)
                .flags(PropertyFlags.NOT_NULL);
        entityBuilder.property("current_chapter_id_hasData", PropertyType.Long).id(14, 5421728068033906149L)
                .flags(PropertyFlags.NOT_NULL);
        entityBuilder.property("current_chapter_text", PropertyType.String).id(15, 7755622529601536996L);
        entityBuilder.property("current_listen_chapter_id", PropertyType.Long).id(16, 3287619850892460159L)
                .flags(PropertyFlags.NOT_NULL);
        entityBuilder.property("is_read", PropertyType.Long).id(17, 1460460539733357070L)
                .flags(PropertyFlags.NOT_NULL);
        entityBuilder.property("current_chapter_displayOrder", PropertyType.Long).id(18, 4571310971358536239L)
                .flags(PropertyFlags.NOT_NULL);
        entityBuilder.property("current_chapter_listen_displayOrder", PropertyType.Long).id(19, 5139922480898786653L)
                .flags(PropertyFlags.NOT_NULL);
        entityBuilder.property("Chapter_text", PropertyType.String).id(20, 7134691568785791417L);
        entityBuilder.property("description", PropertyType.String).id(21, 5313902374125322755L);
        entityBuilder.property("BookselfPosition", PropertyType.Long).id(22, 3943766901599432974L)
                .flags(PropertyFlags.NOT_NULL);
        entityBuilder.property("language", PropertyType.String).id(23, 1108992615263645499L);
        entityBuilder.property("speed", PropertyType.String).id(24, 4403166268755712575L);
        entityBuilder.property("isRecommend", PropertyType.Bool).id(25, 5677345438089960059L)
                .flags(PropertyFlags.NOT_NULL);
        entityBuilder.property("author_id", PropertyType.Long).id(26, 6859700591038127595L)
                .flags(PropertyFlags.NOT_NULL);
        entityBuilder.property("author_name", PropertyType.String).id(27, 3645966518190631018L);
        entityBuilder.property("author_avatar", PropertyType.String).id(28, 3448129627045399028L);
        entityBuilder.property("author_note", PropertyType.String).id(29, 479454338291988635L);
        entityBuilder.property("isLocal", PropertyType.Bool).id(30, 5325865543083982140L)
                .flags(PropertyFlags.NOT_NULL);
        entityBuilder.entityDone();
    }

    private static void buildEntityGoogleOrder(ModelBuilder modelBuilder) {
        EntityBuilder entityBuilder = modelBuilder.entity("GoogleOrder");
        // Entity ID 2; lastPropertyId 8 is price's ID and UID.
        entityBuilder.id(2, 7025377634577662338L).lastPropertyId(8, 4057797957775291943L);
        entityBuilder.flags(EntityFlags.USE_NO_ARG_CONSTRUCTOR);

        // Only ID, without ID_SELF_ASSIGNABLE, so the store gives out order_id values on put,
        // unlike the other three entities, whose IDs the caller sets.
        entityBuilder.property("order_id", PropertyType.Long).id(1, 5732154092170640920L)
                .flags(PropertyFlags.ID);
        entityBuilder.property("uid", PropertyType.String).id(2, 2806548791349211331L);
        entityBuilder.property("time", PropertyType.Long).id(3, 6975134315225136394L)
                .flags(PropertyFlags.NOT_NULL);
        entityBuilder.property("productId", PropertyType.String).id(4, 3549750291958997313L);
        entityBuilder.property("productToken", PropertyType.String).id(5, 7180505427754706161L);
        entityBuilder.property("goods_id", PropertyType.String).id(6, 3345717892445747850L);
        entityBuilder.property("originalJson", PropertyType.String).id(7, 1472883552381305726L);
        entityBuilder.property("price", PropertyType.Double).id(8, 4057797957775291943L)
                .flags(PropertyFlags.NOT_NULL);
        entityBuilder.entityDone();
    }

    private static void buildEntityBookMarkBean(ModelBuilder modelBuilder) {
        EntityBuilder entityBuilder = modelBuilder.entity("BookMarkBean");
        // Entity ID 6; lastPropertyId 12 is coordinate's pair, and IDs 8 to 11 are used by no
        // property here.
        entityBuilder.id(6, 4965455829927055868L).lastPropertyId(12, 1585316614547154539L);
        entityBuilder.flags(EntityFlags.USE_NO_ARG_CONSTRUCTOR);

        // mark_id is self-assignable too, so the caller picks each bookmark's id.
        entityBuilder.property("mark_id", PropertyType.Long).id(1, 7994853360357660879L)
                .flags(PropertyFlags.ID | PropertyFlags.ID_SELF_ASSIGNABLE);
        entityBuilder.property("book_id", PropertyType.Long).id(2, 7129475034487943666L)
                .flags(PropertyFlags.NOT_NULL);
        entityBuilder.property("chapter_id", PropertyType.Long).id(3, 4215879123263132437L)
                .flags(PropertyFlags.NOT_NULL);
        entityBuilder.property("addTime", PropertyType.Long).id(5, 5023169125845931900L)
                .flags(PropertyFlags.NOT_NULL);
        // title (ID 7) is declared before content (ID 4). Since IDs, not positions, identify a
        // property, the declared order does not matter to the data.
        entityBuilder.property("title", PropertyType.String).id(7, 8745086873567698215L);
        entityBuilder.property("content", PropertyType.String).id(4, 5363190752312071970L);
        entityBuilder.property("position", PropertyType.Int).id(6, 679933847572673572L)
                .flags(PropertyFlags.NOT_NULL);
        entityBuilder.property("coordinate", PropertyType.Int).id(12, 1585316614547154539L)
                .flags(PropertyFlags.NOT_NULL);
        entityBuilder.entityDone();
    }

    private static void buildEntityBookChapter(ModelBuilder modelBuilder) {
        EntityBuilder entityBuilder = modelBuilder.entity("BookChapter");
        // Entity ID 9, the model's last entity ID; lastPropertyId 21 is is_lookAd's pair.
        entityBuilder.id(9, 7419791814697910503L).lastPropertyId(21, 5502935544772402458L);
        entityBuilder.flags(EntityFlags.USE_NO_ARG_CONSTRUCTOR);

        // Self-assignable like Book's id, so chapter_id is the caller's value; BookChapterCursor
        // passes it as the key when completing a put.
        entityBuilder.property("chapter_id", PropertyType.Long).id(1, 2133070339348818541L)
                .flags(PropertyFlags.ID | PropertyFlags.ID_SELF_ASSIGNABLE);
        entityBuilder.property("chapter_title", PropertyType.String).id(2, 4198262523860028856L);
        entityBuilder.property("is_vip", PropertyType.Int).id(3, 3437556031916548021L)
                .flags(PropertyFlags.NOT_NULL);
        entityBuilder.property("display_order", PropertyType.Int).id(4, 7414524838627907525L)
                .flags(PropertyFlags.NOT_NULL);
        entityBuilder.property("is_preview", PropertyType.Int).id(5, 8718969488370815621L)
                .flags(PropertyFlags.NOT_NULL);
        // is_lookAd has ID 21, the highest, though it is declared between is_preview (5) and
        // is_read (6).
        entityBuilder.property("is_lookAd", PropertyType.Int).id(21, 5502935544772402458L)
                .flags(PropertyFlags.NOT_NULL);
        entityBuilder.property("is_read", PropertyType.Int).id(6, 3767547653194335603L)
                .flags(PropertyFlags.NOT_NULL);
        entityBuilder.property("update_time", PropertyType.String).id(7, 2582130620168027207L);
        entityBuilder.property("next_chapter", PropertyType.Long).id(8, 6895752162081876890L)
                .flags(PropertyFlags.NOT_NULL);
        entityBuilder.property("last_chapter", PropertyType.Long).id(9, 6121357397440396374L)
                .flags(PropertyFlags.NOT_NULL);
        // book_id links a chapter to its Book only by value; the model declares no relation.
        entityBuilder.property("book_id", PropertyType.Long).id(10, 1777741112513738490L)
                .flags(PropertyFlags.NOT_NULL);
        entityBuilder.property("chapteritem_begin", PropertyType.Long).id(11, 7670954948544697987L)
                .flags(PropertyFlags.NOT_NULL);
        // Property IDs 12 and 13 belong to no BookChapter property; chapter_path is 15, PagePos 14
        // and chapter_text 20.
        entityBuilder.property("chapter_path", PropertyType.String).id(15, 166335469996090425L);
        entityBuilder.property("chapter_text", PropertyType.String).id(20, 2875149699647691794L);
        entityBuilder.property("PagePos", PropertyType.Int).id(14, 8412109243234407849L)
                .flags(PropertyFlags.NOT_NULL);
        entityBuilder.property("author_note", PropertyType.String).id(16, 8836278076048323248L);
        entityBuilder.property("comment_num", PropertyType.String).id(17, 7365529785681354019L);
        entityBuilder.property("ticket_num", PropertyType.String).id(18, 714799732644494904L);
        entityBuilder.property("reward_num", PropertyType.String).id(19, 1363260856211358738L);
        entityBuilder.entityDone();
    }
}
