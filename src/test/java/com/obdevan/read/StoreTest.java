/*
 * Writes Book, BookChapter and BookMarkBean entities, filled by reflection, into the app's
 * ObjectBox store, then reads them back and compares every instance field. For bookmarks it also
 * checks how ids are assigned and the order that sorting them gives.
 */
package com.obdevan.read;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;

import com.obdevan.read.model.Book;
import com.obdevan.read.model.BookChapter;
import com.obdevan.read.model.BookMarkBean;
import com.obdevan.read.utils.ObjectBoxUtils;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import io.objectbox.Box;
import io.objectbox.BoxStore;

@RunWith(RobolectricTestRunner.class)
public class StoreTest {

    @Before
    public void setUp() {
        TestSupport.assumeObjectBox();
    }

    @After
    public void tearDown() {
        TestSupport.closeStore();
    }

    /**
     * Collects only fields declared on the class itself, leaving out inherited and static ones.
     * Each is made accessible so private fields can be read and set.
     */
    private static List<Field> fields(Class<?> type) {
        List<Field> fields = new ArrayList<>();
        for (Field field : type.getDeclaredFields()) {
            if (!Modifier.isStatic(field.getModifiers())) {
                field.setAccessible(true);
                fields.add(field);
            }
        }
        return fields;
    }

    /** Sets every field to a value of its own. */
    private static <T> T filled(T entity, int seed) throws IllegalAccessException {
        // The counter rises for every field, whether set or not, and each entity gets its own seed
        // (0, 100, 200...), so values stay apart while an entity has under 100 fields. With seed
        // 100, a first String field x becomes "x-101" and a second long field 1102. Fields of
        // other types keep their values, and every boolean becomes true.
        int i = seed;
        for (Field field : fields(entity.getClass())) {
            i++;
            if (field.getType() == String.class) {
                field.set(entity, field.getName() + "-" + i);
            } else if (field.getType() == long.class) {
                field.setLong(entity, 1000L + i);
            } else if (field.getType() == int.class) {
                field.setInt(entity, i);
            } else if (field.getType() == boolean.class) {
                field.setBoolean(entity, true);
            }
        }
        return entity;
    }

    private static void assertSameFields(Object expected, Object actual) throws IllegalAccessException {
        // Compares with equals field by field and names the field on failure; only expected's
        // declared fields are checked.
        for (Field field : fields(expected.getClass())) {
            assertEquals(field.getName(), field.get(expected), field.get(actual));
        }
    }

    @Test
    public void booksChaptersAndBookmarksAreReadBackWhole() throws Exception {
        BoxStore store = ObjectBoxUtils.getBoxStore();
        Book book = filled(new Book(), 0);
        BookChapter chapter = filled(new BookChapter(), 100);
        store.boxFor(Book.class).put(book);
        store.boxFor(BookChapter.class).put(chapter);

        // Each entity is read back under the id value that filled gave it.
        assertSameFields(book, store.boxFor(Book.class).get(book.book_id));
        assertSameFields(chapter, store.boxFor(BookChapter.class).get(chapter.chapter_id));

        BookMarkBean older = filled(new BookMarkBean(), 200);
        BookMarkBean newer = filled(new BookMarkBean(), 300);
        BookMarkBean earlierChapter = filled(new BookMarkBean(), 400);
        // Mark ids of 0 make put assign new distinct ids and write them into the objects, while 50
        // is kept as given.
        older.setMark_id(0);
        newer.setMark_id(0);
        earlierChapter.setMark_id(50);
        // Worked order: the expected earlierChapter, newer, older means bookmarks sort by chapter
        // ascending (2 before 3). Within one chapter they sort by addTime descending (200 before
        // 100).
        older.setChapter_id(3);
        older.setAddTime(100);
        newer.setChapter_id(3);
        newer.setAddTime(200);
        earlierChapter.setChapter_id(2);
        Box<BookMarkBean> marks = store.boxFor(BookMarkBean.class);
        marks.put(older, newer, earlierChapter);

        assertNotEquals(0, older.getMark_id());
        assertNotEquals(0, newer.getMark_id());
        assertNotEquals(older.getMark_id(), newer.getMark_id());
        assertEquals(50, earlierChapter.getMark_id());
        List<BookMarkBean> read = marks.getAll();
        Collections.sort(read);
        List<BookMarkBean> expected = Arrays.asList(earlierChapter, newer, older);
        for (int i = 0; i < expected.size(); i++) {
            assertSameFields(expected.get(i), read.get(i));
        }
    }
}
