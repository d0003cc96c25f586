/*
 * Checks the JSON-to-item parsing helpers against hand-built objects. The language-specific keys
 * (the mg-prefixed ones) replace the base fields only when they hold real text. The text checks
 * treat null, empty and the word NULL as absent. brand() is rebuilt for each case and extended
 * with put, so keys added in one case never reach another.
 */
package kr.or.alnoza.geomobile.common;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import kr.or.alnoza.geomobile.item.GeoBrand;
import kr.or.alnoza.geomobile.item.GeoTrailCourse;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class ParserUtilTest {

    /**
     * Built anew on each call because JSONObject.put changes the object in place. Its values mix
     * real text, JSON null, empty strings and the literal 'null', so each absence rule of the
     * parser gets hit.
     */
    private static JSONObject brand() throws Exception {
        return new JSONObject("{gbdSeq:1,gbdTitle:'Title',gbdDc:'  Text  ',gbdPhone:'1',gbdHomepage:null,gbdContactUs:null,gbdAdd1:'Addr',"
                + "gbdPoiX:'33',gbdPoiY:'126',regId:null,regDt:0,modId:null,modDt:null,useYn:'Y',gbSeq:3,gtSeq:null,atchFileId:null,mgSeq:'1',mgSq:'1',"
                + "mgTitle:null,mgDc:'',mgAdd1:'null',mgCode:null,gbNm:'House',gtNm:null,gtEtc:'Elsewhere',thumbnail:null,point:'',pointCnt:'7'}");
    }

    @Test
    public void languageFieldsOverrideOnlyWhenPresent() throws Exception {
        // mgTitle holds text, so it replaces gtNm. mgDc is the literal 'null' and mgAdd1 is empty,
        // so gtDc keeps its base value.
        JSONObject course = new JSONObject("{gtSeq:1,gtNm:'Korean',gtDc:'Korean text',regId:'a',regDt:1,courseInfo:'info',atchFileId:'x',"
                + "mgTitle:'English',mgDc:'null',mgAdd1:'',mgCode:'en',thumbnail:'t',weatherCode:101}");
        GeoTrailCourse parsed = ParserUtil.parserGeoTrailCourse(course);
        assertEquals("English", parsed.gtNm);
        assertEquals("Korean text", parsed.gtDc);
        assertEquals("info", parsed.courseInfo);

        // No mg key here has usable text, so title, description and address stay. '  Text  ' is
        // trimmed to 'Text', null gtSeq becomes Integer.MIN_VALUE, empty point parses to 0 and '7'
        // to 7. gtNm is null, so it falls back to gtEtc.
        GeoBrand plain = ParserUtil.parserGeoBrand(brand());
        assertEquals("Title", plain.gbdTitle);
        assertEquals("Text", plain.gbdDc);
        assertEquals("Addr", plain.gbdAdd1);
        assertEquals(Integer.MIN_VALUE, plain.gtSeq);
        assertEquals("Elsewhere", plain.gtNm);
        assertEquals(0, plain.point);
        assertEquals(7, plain.pointCnt);

        // Adding mgAdd2 takes precedence over the gtEtc fallback for gtNm, and mgGbNm replaces
        // gbNm.
        GeoBrand english = ParserUtil.parserGeoBrand(brand().put("mgAdd2", "Other place").put("mgGbNm", "Geo house"));
        assertEquals("Other place", english.gtNm);
        assertEquals("Geo house", english.gbNm);
        // Even when gtNm itself is set, mgGtNm still wins over it.
        assertEquals("Trail", ParserUtil.parserGeoBrand(brand().put("gtNm", "Seongsan").put("mgGtNm", "Trail")).gtNm);
    }

    @Test
    public void emptyNullTextAndPasswordReply() {
        // exist treats 'NULL' as absent like null and empty, yet '0' counts as present.
        // validPassword accepts '1' but rejects '0' and null.
        assertFalse(ParserUtil.exist(null));
        assertFalse(ParserUtil.exist(""));
        assertFalse(ParserUtil.exist("NULL"));
        assertTrue(ParserUtil.exist("0"));
        assertTrue(ParserUtil.validPassword("1"));
        assertFalse(ParserUtil.validPassword("0"));
        assertFalse(ParserUtil.validPassword(null));
    }
}
