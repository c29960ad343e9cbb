/*
 * Checks Util's setting and plain file helpers, UTM link parsing, form encoding and time zone
 * naming, each against expected values under Robolectric.
 */
package com.obdevan.read;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.content.Context;
import android.os.Environment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowEnvironment;

import java.io.File;
import java.util.HashMap;
import java.util.TimeZone;

@RunWith(RobolectricTestRunner.class)
public class FilesAndLinksTest {

    private final Context app = RuntimeEnvironment.getApplication();

    @Test
    public void settingFileIsReadBackAndAMissingOrEmptyNameGivesEmpty() throws Exception {
        // Reports external storage as mounted before the setting file is saved.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        Util.saveSettingFile(app, "reader", "{\"font\":18}");

        assertEquals("{\"font\":18}", Util._getJsonString(app, "reader"));
        // Missing, empty and null names all read back as "".
        assertEquals("", Util._getJsonString(app, "missing"));
        assertEquals("", Util._getJsonString(app, ""));
        assertEquals("", Util._getJsonString(app, null));
    }

    @Test
    public void fileIsWrittenAndReadBackAndAMissingOneReadsNull() {
        String path = new File(app.getFilesDir(), "notes.txt").getPath();
        Util.writeFile(path, "chapter 3");

        assertEquals("chapter 3", Util.readFile(path));
        // The second write replaces the first, and its non-ASCII text checks that the encoding
        // survives the round trip.
        Util.writeFile(path, "\u7b2c\u4e09\u7ae0");
        assertEquals("\u7b2c\u4e09\u7ae0", Util.readFile(path));
        assertNull(Util.readFile(new File(app.getFilesDir(), "none.txt").getPath()));
    }

    @Test
    public void utmParametersComeFromTheQueryOrTheWholeLink() {
        HashMap<String, String> expected = new HashMap<>();
        expected.put("utm_source", "google");
        // A key with no "=" maps to two single quotes, not to an empty string.
        expected.put("ref", "''");
        expected.put("utm_campaign", "spring");
        assertEquals(expected, Util.getUtmParameters("https://play.example/store?utm_source=google&ref&utm_campaign=spring"));

        expected.clear();
        expected.put("utm_medium", "cpc");
        expected.put("flag", "''");
        // With no "?" in it, the whole text is read as the query.
        assertEquals(expected, Util.getUtmParameters("utm_medium=cpc&flag"));
    }

    @Test
    public void textIsFormEncoded() {
        // A space becomes "+", and "&" and "=" are percent-encoded, as in form encoding.
        assertEquals("a+b%26c%3Dd", Util.toURLEncoded("a b&c=d"));
        assertEquals("", Util.toURLEncoded(""));
    }

    @Test
    public void timeZoneIsTheStandardShortName() {
        TimeZone before = TimeZone.getDefault();
        // The test expects the standard name EST whatever the date. The old default is restored in
        // finally, so other tests keep their zone.
        TimeZone.setDefault(TimeZone.getTimeZone("America/New_York"));
        try {
            assertEquals("EST", Util.getCurrentTimeZone());
            assertEquals("EST", Util.getTimeZone());
        } finally {
            TimeZone.setDefault(before);
        }
    }
}
