/*
 * Turns server JSON objects into the app's item classes, with one static parser per type that
 * fills public fields key by key. A missing key makes getString, getInt and the others throw
 * JSONException, and every parser passes that exception to its caller. The helpers exist and empty
 * decide whether a text value counts as present, treating both empty text and the text "null" as
 * absent. Several parsers use them to let an mg-prefixed value replace a base field after that
 * field has been read. parseModDt, parseGtSeq and point turn optional numeric text into numbers
 * with fixed fallbacks.
 */
package kr.or.alnoza.geomobile.common;

import android.text.TextUtils;

import kr.or.alnoza.geomobile.item.AtchFile;
import kr.or.alnoza.geomobile.item.EtcPOI;
import kr.or.alnoza.geomobile.item.GeoBrand;
import kr.or.alnoza.geomobile.item.GeoEvent;
import kr.or.alnoza.geomobile.item.GeoPopupList;
import kr.or.alnoza.geomobile.item.GeoTrailCourse;
import kr.or.alnoza.geomobile.item.GeoTrailPath;
import kr.or.alnoza.geomobile.item.Notice;
import kr.or.alnoza.geomobile.item.Review;
import kr.or.alnoza.geomobile.item.audioFile;

import org.json.JSONException;
import org.json.JSONObject;

public class ParserUtil {

    /**
     * Copies each field straight from its key with no fallback, so the JSON must carry all seven
     * keys.
     */
    public static Review parserReview(JSONObject object) throws JSONException {

        Review review = new Review();

        review.afSeq = object.getString("afSeq");
        review.afNm = object.getString("afNm");
        review.afDc = object.getString("afDc");
        review.afTp = object.getInt("afTp");
        review.atchFileId = object.getString("atchFileId");
        review.regDt = object.getString("regDt");
        review.thumbnail = object.getString("thumbnail");

        return review;

    }

    public static Notice parserNotice(JSONObject object) throws JSONException {

        Notice notice = new Notice();

        notice.nttId = object.getString("nttId");
        notice.nttSj = object.getString("nttSj");
        notice.nttCn = object.getString("nttCn");
        notice.atchFileId = object.getString("atchFileId");
        notice.frstRegistPnttm = object.getString("frstRegistPnttm");

        return notice;

    }

    /**
     * gtpDc is first read from gtpDc and is then replaced by mgDc when mgDc is present. So
     * {gtpDc:"A", mgDc:"B"} gives "B", while mgDc "null" or "" leaves "A".
     */
    public static GeoTrailPath parserGeoTrailPath(JSONObject object) throws JSONException {

        GeoTrailPath path = new GeoTrailPath();

        path.gtpSeq = object.getInt("gtpSeq");
        path.gtSeq = object.getString("gtSeq");
        path.courseName = object.getString("courseName");
        path.courseDistance = object.getDouble("courseDistance");
        path.useTime = object.getString("useTime");
        path.courseType = object.getString("courseType");
        path.gtpDc = object.getString("gtpDc");
        path.regDt = object.getLong("regDt");
        // modDt can be blank here; parseModDt maps that to Long.MIN_VALUE instead of failing.
        path.modDt = parseModDt(object);
        path.atchFileId = object.getString("atchFileId");
        path.version = object.getInt("version");
        path.color = object.getString("color");
        path.fileSn = object.getString("fileSn");

        String mgDc = object.getString("mgDc");

        if (exist(mgDc)) {

            path.gtpDc = object.getString("mgDc");

        }

        return path;

    }

    /**
     * Fills a course, then lets mgTitle, mgDc and mgAdd1 replace gtNm, gtDc and courseInfo, each
     * only when its mg value is present. All three mg keys must still exist in the object, even
     * with empty values, or getString throws.
     */
    public static GeoTrailCourse parserGeoTrailCourse(JSONObject object) throws JSONException {

        GeoTrailCourse geopark = new GeoTrailCourse();

        geopark.gtSeq = object.getInt("gtSeq");
        geopark.gtNm = object.getString("gtNm");
        geopark.gtDc = object.getString("gtDc");
        geopark.regId = object.getString("regId");
        geopark.regDt = object.getLong("regDt");
        geopark.courseInfo = object.getString("courseInfo");
        geopark.atchFileId = object.getString("atchFileId");

        String title = object.getString("mgTitle");

        if (exist(title)) {

            geopark.gtNm = object.getString("mgTitle");

        }

        String description = object.getString("mgDc");

        if (exist(description)) {

            geopark.gtDc = object.getString("mgDc");

        }

        String courseInfo = object.getString("mgAdd1");

        if (exist(courseInfo)) {

            geopark.courseInfo = object.getString("mgAdd1");

        }

        geopark.mgCode = object.getString("mgCode");
        geopark.thumbnail = object.getString("thumbnail");
        geopark.weatherCode = object.getInt("weatherCode");

        return geopark;

    }

    public static GeoEvent parserGeoEvent(JSONObject object) throws JSONException {

        GeoEvent event = new GeoEvent();

        event.eventSeq = object.getInt("eventSeq");
        event.eventNm = object.getString("eventNm");
        event.eventDc = object.getString("eventDc");
        event.eventUrl = object.getString("eventUrl");
        event.eventType = object.getInt("eventType");
        event.startDt = object.getString("startDt");
        event.endDt = object.getString("endDt");
        event.atchFileId = object.getString("atchFileId");
        event.orderNum = object.getInt("orderNum");
        event.useYn = object.getString("useYn");
        event.mgSeq = object.getString("mgSeq");
        event.thumbnail = object.getString("thumbnail");

        return event;

    }

    /**
     * Fills a POI; epiTitle and epiDc are replaced by mgTitle and mgDc when those values are
     * present.
     */
    public static EtcPOI parserEtcPOI(JSONObject object) throws JSONException {

        EtcPOI poi = new EtcPOI();

        poi.epiSeq = object.getInt("epiSeq");
        poi.atchFileId = object.getString("atchFileId");
        poi.epiTitle = object.getString("epiTitle");
        poi.epiDc = object.getString("epiDc");
        poi.epiPoiX = object.getString("epiPoiX");
        poi.epiPoiY = object.getString("epiPoiY");
        poi.regDt = object.getLong("regDt");
        poi.modDt = parseModDt(object);
        poi.gtSeq = object.getString("gtSeq");
        poi.epiType = object.getString("epiType");

        poi.mgSq = object.getString("mgSq");
        poi.stampPointYn = object.getString("stampPointYn");
        poi.gtpSeq = object.getInt("gtpSeq");

        poi.gtpNm = object.getString("gtpNm");
        poi.gtNm = object.getString("gtNm");
        poi.mgGtpNm = object.getString("mgGtpNm");
        poi.mgGtNm = object.getString("mgGtNm");

        // isNull is true for a missing key or a JSON null, so these two fields become a Java null
        // rather than the text "null" or an exception, unlike the other fields.
        poi.mgCodeList = object.isNull("mgCodeList") ? null : object.getString("mgCodeList");
        poi.mgCode = object.getString("mgCode");
        poi.audioVersionList = object.isNull("audioVersionList") ? null : object.getString("audioVersionList");

        poi.mgSeq = object.getString("mgSeq");

        poi.epiPoiX2 = object.getString("epiPoiX2");
        poi.epiPoiY2 = object.getString("epiPoiY2");

        poi.epiPointNo = object.getString("epiPointNo");
        poi.epiStart = object.getString("epiStart");
        poi.courseType = object.getString("courseType");

        String epiTitle = object.getString("mgTitle");

        if (exist(epiTitle)) {

            poi.epiTitle = object.getString("mgTitle");

        }

        String epiDc = object.getString("mgDc");

        if (exist(epiDc)) {

            poi.epiDc = object.getString("mgDc");

        }

        poi.thumbnail = object.getString("thumbnail");

        return poi;

    }

    /**
     * Fills a brand entry and resolves several fields from base and mg-prefixed keys; a later
     * present value overrides an earlier one.
     */
    public static GeoBrand parserGeoBrand(JSONObject object) throws JSONException {

        GeoBrand brand = new GeoBrand();

        brand.gbdSeq = object.getInt("gbdSeq");
        brand.gbdTitle = object.getString("gbdTitle");

        String description = object.getString("gbdDc");

        // gbdDc is set, trimmed, only when it is present; otherwise it keeps the GeoBrand default.
        // A present mgDc later overwrites it, untrimmed.
        if (exist(description)) {

            brand.gbdDc = description.trim();

        }

        brand.gbdPhone = object.getString("gbdPhone");
        brand.gbdHomepage = object.getString("gbdHomepage");
        brand.gbdContactUs = object.getString("gbdContactUs");
        brand.gbdAdd1 = object.getString("gbdAdd1");
        brand.gbdPoiX = object.getString("gbdPoiX");
        brand.gbdPoiY = object.getString("gbdPoiY");
        brand.regId = object.getString("regId");
        brand.regDt = object.getLong("regDt");
        brand.modId = object.getString("modId");
        brand.modDt = parseModDt(object);
        brand.useYn = object.getString("useYn");
        brand.gbSeq = object.getInt("gbSeq");
        // gtSeq may be blank for a brand, so parseGtSeq gives Integer.MIN_VALUE for it rather than
        // throwing.
        brand.gtSeq = parseGtSeq(object);
        brand.atchFileId = object.getString("atchFileId");
        brand.mgSeq = object.getString("mgSeq");
        brand.mgSq = object.getString("mgSq");

        String title = object.getString("mgTitle");

        if (exist(title)) {

            brand.gbdTitle = object.getString("mgTitle");

        }

        String description2 = object.getString("mgDc");

        if (exist(description2)) {

            brand.gbdDc = object.getString("mgDc");

        }

        String address = object.getString("mgAdd1");

        if (exist(address)) {

            brand.gbdAdd1 = object.getString("mgAdd1");

        }

        brand.mgCode = object.getString("mgCode");
        brand.gbNm = object.getString("gbNm");

        // has() guards this optional key. mgTitle, mgDc and mgAdd1 above have no such guard, so
        // they must be in the object.
        if (object.has("mgGbNm") && exist(object.getString("mgGbNm"))) {

            brand.gbNm = object.getString("mgGbNm");

        }

        // Course name order is: gtNm if present; otherwise gtEtc, overwritten by mgAdd2 when that
        // exists; and finally mgGtNm below beats all of them. For example, gtNm "null", gtEtc "X",
        // with no mgAdd2 and no mgGtNm, gives "X". If none is present, gtNm keeps its default.
        String gtNm = object.getString("gtNm");

        if (empty(gtNm)) {

            String gtEtc = object.getString("gtEtc");

            if (exist(gtEtc)) {

                brand.gtNm = gtEtc;

            }

            if (object.has("mgAdd2") && exist(object.getString("mgAdd2"))) {

                brand.gtNm = object.getString("mgAdd2");

            }

        } else {

            brand.gtNm = gtNm;

        }

        // 언어별 이름이 있으면 우선 사용
        if (object.has("mgGtNm") && exist(object.getString("mgGtNm"))) {

            brand.gtNm = object.getString("mgGtNm");

        }

        brand.thumbnail = object.getString("thumbnail");
        // point and pointCnt arrive as text. Blank or "null" becomes 0; any other text must be an
        // integer, or parseInt throws NumberFormatException.
        brand.point = point(object.getString("point"));
        brand.pointCnt = point(object.getString("pointCnt"));

        return brand;

    }

    public static AtchFile parseAtchFile(JSONObject object) throws JSONException {

        AtchFile file = new AtchFile();

        file.atchFileId = object.getString("atchFileId");
        file.fileCn = object.getString("fileCn");
        file.fileSn = object.getInt("fileSn");
        file.fileStreCours = object.getString("fileStreCours");
        file.streFileNm = object.getString("streFileNm");
        file.fileExtsn = object.getString("fileExtsn");
        file.orignlFileNm = object.getString("orignlFileNm");
        file.fileSize = object.getLong("fileSize");
        file.creatDt = object.getLong("creatDt");
        file.thumbnail = object.getString("thumbnail");

        return file;

    }

    public static audioFile parseAudioFile(JSONObject object) throws JSONException {

        audioFile file = new audioFile();

        file.gvSq = object.getInt("gvSq");
        file.mgSeq = object.getString("mgSeq");
        file.mgCode = object.getString("mgCode");
        file.fileCourse = object.getString("fileCourse");
        file.fileNm = object.getString("fileNm");
        file.orignlFileNm = object.getString("orignlFileNm");
        file.fileExtsn = object.getString("fileExtsn");
        file.fileSize = object.getLong("fileSize");
        file.fileUrlPath = object.getString("fileUrlPath");
        file.version = object.getInt("version");

        return file;

    }

    public static GeoPopupList parserGeoPopupList(JSONObject object) throws JSONException {

        GeoPopupList item = new GeoPopupList();

        item.useYn = object.getString("useYn");
        item.url = object.getString("url");
        item.link = object.getString("link");

        return item;
    }

    /**
     * Returns Long.MIN_VALUE as a no-date marker when modDt is blank or "null", and
     * "1500000000000" returns that number. Other non-numeric text throws NumberFormatException,
     * which is not a JSONException.
     */
    private static long parseModDt(JSONObject object) throws JSONException {

        String modDt = object.getString("modDt");

        if (exist(modDt)) {

            return Long.parseLong(modDt);

        }

        return Long.MIN_VALUE;

    }

    /**
     * Uses the same rule as parseModDt for gtSeq: an absent value gives Integer.MIN_VALUE, and
     * numeric text such as "12" gives 12.
     */
    private static int parseGtSeq(JSONObject object) throws JSONException {

        String gtSeq = object.getString("gtSeq");

        if (exist(gtSeq)) {

            return Integer.parseInt(gtSeq);

        }

        return Integer.MIN_VALUE;

    }

    /**
     * Turns rating text into an int, with 0 for blank or "null"; a value such as "4" gives 4.
     */
    private static int point(String point) {

        if (ParserUtil.empty(point)) {

            return 0;

        }

        return Integer.parseInt(point);

    }

    /**
     * Present means non-null, non-empty and not the word null in any letter case. A JSON null read
     * through getString comes back as that word, so this one check covers both empty and null
     * server values.
     */
    public static boolean exist(String object) {

        return !TextUtils.isEmpty(object) && !"null".equalsIgnoreCase(object);

    }

    public static boolean empty(String object) {

        return !ParserUtil.exist(object);

    }

    /**
     * True only when the value is exactly "1"; any other text, blank or "null" gives false.
     */
    public static boolean validPassword(String object) {

        return ParserUtil.exist(object) && "1".equalsIgnoreCase(object);

    }

}
