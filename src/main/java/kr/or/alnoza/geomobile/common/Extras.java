/*
 * Shared constants: a log tag, broadcast action names, intent extra keys, activity request codes,
 * the field and parameter names used across the app, and two small enums for map point and
 * information types. Because this is an interface, every field is implicitly public, static and
 * final, so the values are compile-time constants usable in annotations and switch labels.
 * ApiService depends on this for its @Query, @Field and @Part names, and MainActivity uses
 * IntentKey for the extras it puts on the menu intent.
 */
package kr.or.alnoza.geomobile.common;

public interface Extras {

    String TAG = "geomobile";

    /**
     * Package-prefixed action strings; a sender and its receiver must use exactly the same value
     * to match.
     */
    String ACTION_FAVORITE_REFRESH = "kr.or.alnoza.geomobile.ACTION_FAVORITE_REFRESH";

    String ACTION_LOCAL_PUSH = "kr.or.alnoza.geomobile.ACTION_LOCAL_PUSH";

    int GIFT = 4;

    /**
     * MainActivity sets MENU_SELECT_POSITION for the top-level tab and
     * GEO_BRAND_MENU_SELECT_POSITION for the brand sub-tab; the reading side must look up the same
     * key strings.
     */
    interface IntentKey {
        String MENU_SELECT_POSITION = "MENU_SELECT_POSITION";
        String GEO_BRAND_MENU_SELECT_POSITION = "GEO_BRAND_MENU_SELECT_POSITION";
        String INFORMATION_TYPE = "INFORMATION_TYPE";
    }

    /**
     * Distinct values, so a result handler can tell which request returned.
     */
    interface RequestCode {
        int POSTING = 0;
        int REVIEW_DETAIL = 1;
    }

    /**
     * Each value is spelled exactly like its identifier, and ApiService sends several of these as
     * request parameter names, so changing a value changes the request that goes out, not just a
     * local label.
     */
    interface Key {
        String mgCode = "mgCode";
        String mgCodeList = "mgCodeList";
        String mgTitle = "mgTitle";
        String mgDc = "mgDc";
        String nttId = "nttId";
        String nttSj = "nttSj";
        String nttCn = "nttCn";
        String frstRegistPnttm = "frstRegistPnttm";
        String mgSeq = "mgSeq";
        String mgAdd1 = "mgAdd1";
        String mgAdd2 = "mgAdd2";
        String mgAdd3 = "mgAdd3";
        String eventSeq = "eventSeq";
        String eventNm = "eventNm";
        String eventDc = "eventDc";
        String startDt = "startDt";
        String endDt = "endDt";
        String orignlFileNm = "orignlFileNm";
        String streFileNm = "streFileNm";
        String fileNm = "fileNm";
        String fileExtsn = "fileExtsn";
        String fileStreCours = "fileStreCours";
        String fileCn = "fileCn";
        String eventType = "eventType";
        String eventUrl = "eventUrl";
        String creatDt = "creatDt";
        String couponNum = "couponNum";
        String mgGtNm = "mgGtNm";
        String result = "result";
        String data = "data";
        String thumbnail = "thumbnail";
        String timestamp = "timestamp";
        String id = "id";
        String name = "name";
        String photo = "photo";
        String color = "color";
        String afSeq = "afSeq";
        String afNm = "afNm";
        String orderNum = "orderNum";
        String afPwd = "afPwd";
        String afDc = "afDc";
        String afTp = "afTp";
        String file_1 = "file_1";
        String tm = "tm";
        String temp_3h = "temp_3h";
        String sky = "sky";
        String raintype = "raintype";
        String rainfall = "rainfall";
        String wind_direction = "wind_direction";
        String wind_speed = "wind_speed";
        String humi = "humi";
        String max_temp = "max_temp";
        String min_temp = "min_temp";
        String dt = "dt";
        String dayOfWeek = "dayOfWeek";
        String rain = "rain";
        String snowfall = "snowfall";
        String url = "url";
        String regDt = "regDt";
        String atchFileId = "atchFileId";
        String courseName = "courseName";
        String courseType = "courseType";
        String gtpSeq = "gtpSeq";
        String courseInfo = "courseInfo";
        String fileSize = "fileSize";
        String gbdSeq = "gbdSeq";
        String gbNm = "gbNm";
        String gbdTitle = "gbdTitle";
        String gbdDc = "gbdDc";
        String gbdPhone = "gbdPhone";
        String gbdPoiX = "gbdPoiX";
        String gbdPoiY = "gbdPoiY";
        String gbdAdd1 = "gbdAdd1";
        String gbdAdd2 = "gbdAdd2";
        String gbdAdd3 = "gbdAdd3";
        String gbdAdd4 = "gbdAdd4";
        String gbdAdd5 = "gbdAdd5";
        String gbdHomepage = "gbdHomepage";
        String gbdContactUs = "gbdContactUs";
        String gbSeq = "gbSeq";
        String gbdVersion = "gbdVersion";
        String notice = "notice";
        String review = "review";
        String totalCount = "totalCount";
        String version = "version";
        String sex = "sex";
        String age = "age";
        String addr = "addr";
        String goWith = "goWith";
        String password = "password";
        String modId = "modId";
        String modDt = "modDt";
        String point = "point";
        String pointCnt = "pointCnt";
        String emailAdres = "emailAdres";
        String offmTelno = "offmTelno";
        String regId = "regId";
        String resultList = "resultList";
        String filePath = "filePath";
        String pageType = "pageType";
        String epiSeq = "epiSeq";
        String gtSeq = "gtSeq";
        String epiTitle = "epiTitle";
        String epiDc = "epiDc";
        String epiPoiX = "epiPoiX";
        String epiPoiY = "epiPoiY";
        String epiPoiX2 = "epiPoiX2";
        String epiPoiY2 = "epiPoiY2";
        String epiType = "epiType";
        String epiAdd01 = "epiAdd01";
        String epiAdd02 = "epiAdd02";
        String audioVersionList = "audioVersionList";
        String local_arrival = "local_arrival";
        String courseDistance = "courseDistance";
        String gtdSeq = "gtdSeq";
        String gtdTitle = "gtdTitle";
        String gtdDc = "gtdDc";
        String gtdPoiX = "gtdPoiX";
        String gtdPoiY = "gtdPoiY";
        String gvSq = "gvSq";
        String fileSn = "fileSn";
        String geoTrailCourse = "geoTrailCourse";
        String geoTrailPOI = "geoTrailPOI";
        String gtNm = "gtNm";
        String gtDc = "gtDc";
        String etcPOI = "etcPOI";
        String fileUrlPath = "fileUrlPath";
        String gtpNm = "gtpNm";
        String gtpDc = "gtpDc";
        String epiPointNo = "epiPointNo";
        String weatherCode = "weatherCode";
        String weatherConditionEn = "weatherConditionEn";
        String weatherCondition="weatherCondition";
        String windDirection = "windDirection";
        String windDirectionEn = "windDirectionEn";
        String homepageAdres = "homepageAdres";
        String epiStart = "epiStart";
        String resultCnt = "resultCnt";

        String gtEtc = "gtEtc";
        String gtSort = "gtSort";
        String useTime = "useTime";
        String mgSq = "mgSq";
        String mgGbNm = "mgGbNm";
        String useYn = "useYn";
        String stampPointYn = "stampPointYn";
        String fileCourse = "fileCourse";

        String local_push = "local_push";
        String mgGtpNm = "mgGtpNm";

        String link = "link";

    }

    /**
     * Declaration order matters because typeName maps an int by ordinal: GEOTRAIL is 0, GEOBRAND
     * 1, STAMP 2, ETC 3 and NONE 4, and reordering changes that mapping for every caller.
     */
    enum MapPointType {
        GEOTRAIL,
        GEOBRAND,
        STAMP,
        ETC,
        NONE;

        /**
         * Any value outside 0 to 3, including negatives and NONE's own ordinal 4, falls through to
         * "NONE"; e.g. typeName(2) returns "STAMP" and typeName(9) returns "NONE".
         */
        public static String typeName(int value) {
            if (value == GEOTRAIL.ordinal()) {
                return GEOTRAIL.name();
            } else if (value == GEOBRAND.ordinal()) {
                return GEOBRAND.name();
            } else if (value == STAMP.ordinal()) {
                return STAMP.name();
            } else if (value == ETC.ordinal()) {
                return ETC.name();
            } else {
                return NONE.name();
            }
        }
    }

    /**
     * Separate from MapPointType: GEOTRAIL and GEOBRAND here are constants of a different type, so
     * they cannot stand in for the MapPointType constants of the same name.
     */
    enum InformationType {
        GEOTRAIL,
        GEOBRAND
    }

}
