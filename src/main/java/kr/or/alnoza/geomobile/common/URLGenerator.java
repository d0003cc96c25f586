/*
 * Builds each server request URL the app uses from a base address plus a path and query. url()
 * chooses the base: a geomobile.server system property comes first, then the inOffice flag, then
 * the default server. Most builders append languange(), which adds an mgCode parameter for the ch,
 * ja and en app languages and nothing for ko or other codes. Its callback flag picks "?" for paths
 * with no query yet and "&" for paths that already have one. Parameters go in as given; only the
 * review password is percent-encoded.
 */
package kr.or.alnoza.geomobile.common;

import android.net.Uri;
import android.text.TextUtils;

import kr.or.alnoza.geomobile.GeoMobileApplication;

/**
 * 공용 서버 URL 생성기
 */
public class URLGenerator {

    /**
     * Records requested per page by noticeListPage and reviewList.
     */
    public static final int PAGE_COUNT = 7;

    private static boolean inOffice = false;

    /**
     * The property value gets "/GeoService/" appended, so it should be a scheme and host with no
     * trailing slash.
     */
    public static String url() {

        // 이 기기의 서버 (geomobile.server 설정)
        String server = System.getProperty("geomobile.server");
        if (server != null) {
            return server + "/GeoService/";
        }

        if (inOffice) {

            return "http://203.0.113.10:8090/";

        }

        // 실제 운영 서버 주소
        return "http://api.trailservice.example/GeoService/";

    }

    /**
     * languange(true) starts the query, so with mgCode "en" the URL ends in
     * "selectJsonJijilList.do?mgCode=en", and with "ko" it has no query.
     */
    public static String geologicalCourse() {

        return url()
                + "cnt/jijil/selectJsonJijilList.do" + languange(true);

    }

    public static String geologicalPOI(int gtSeq) {

        return url()
                + "cnt/jijil/selectJsonJijilDetailList.do?gtSeq=" + gtSeq + languange(false);

    }

    /**
     * Unlike geologicalPOI, this adds no language parameter.
     */
    public static String geologicalPath(int gtSeq) {

        return url()
                + "cnt/jijil/selectJsonJijilPathList.do?gtSeq=" + gtSeq;

    }

    public static String downloadKML(String atchFileId, String fileSn) {

        return url()
                + "cmm/fms/FileDown.do?atchFileId=" + atchFileId + "&fileSn=" + fileSn + languange(false);

    }

    public static String etcPOI(int gtSeq) {

        return url()
                + "cnt/jijil/selectJsonEtcPoiInfoList.do?gtSeq=" + gtSeq + "&searchCnd=0" + languange(false);

    }

    public static String etcPOI_path(int gtpSeq) {

        return url()
                + "cnt/jijil/selectJsonEtcPoiInfoList.do?gtpSeq=" + gtpSeq + languange(false);

    }

    /**
     * mgCode is always added, and a null one becomes the text "null" through string concatenation;
     * mgSeq is left out when null.
     */
    public static String audioFilePath(int gtpSeq, String mgCode, String mgSeq) {

        //@formatter:off

        StringBuilder sb = new StringBuilder();

        sb.append(url());
        sb.append("cnt/gv/selectJsonGuideVoiceList.do?");
        sb.append("gtpSeq=");
        sb.append(gtpSeq);

        sb.append("&mgCode=" + mgCode);

        if (mgSeq != null) {

            sb.append("&mgSeq=" + mgSeq);

        }

        sb.append(languange(false));

        return sb.toString();

        //@formatter:on

    }

    public static String geoBrandPOI(int gtSeq) {

        return url()
                + "cnt/gio/selectJsonGioDetailList.do?searchCnd=1&gtSeq=" + gtSeq + languange(false);

    }

    public static String geoBrandList(int gbSeq) {

        return url()
                + "cnt/gio/selectJsonGioDetailList.do?searchCnd=0&gbSeq=" + gbSeq + languange(false);

    }

    public static String geoBrandDetail(int gbdSeq) {

        return url()
                + "cnt/gio/selectJsonGioDetailInfo.do?gbdSeq=" + gbdSeq + languange(false);

    }

    /**
     * Uses its own host rather than url() and adds no language; regionCode 11 gives a path ending
     * in "/11/3".
     */
    public static String weather(int regionCode) {

        return "http://weather.forecastservice.example/GTJ/weather/getForecastWeather/" + regionCode + "/3";

    }

    /**
     * eventCode is sent only for type 1; for any other type the code argument is ignored.
     */
    public static String geoEvent(int type, String code) {

        StringBuilder sb = new StringBuilder();

        sb.append(url());
        sb.append("cnt/event/selectJsonEventList.do?eventType=");
        sb.append(type);

        if (type == 1) {

            sb.append("&eventCode=" + code);

        }

        sb.append(languange(false));

        return sb.toString();

    }

    public static String thumbnail(String url) {

        return url()
                + url;

    }

    /**
     * Prefixes the base and swaps the "upload/thum/" folder for "upload/sthum/", so
     * "upload/thum/a.jpg" becomes the base followed by "upload/sthum/a.jpg". A path without that
     * folder gets only the base.
     */
    public static String thumbnailSmaill(String url) {

        url = url()
                + url;

        return url.replace("upload/thum/", "upload/sthum/");

    }

    public static String reviewPosting() {

        return url()
                + "cnt/after/insertJsonAfter.do";

    }

    public static String reviewPostingUpdate() {

        return url()
                + "cnt/after/updateJsonAfterArticle.do";

    }

    public static String couponUpdate() {

        return url()
                + "cnt/event/publishJsonCoupon.do";

    }

    /**
     * Asks the board for its first record only, one record per page.
     */
    public static String noticeList() {

        return url()
                + "cop/bbs/selectJsonBoardList.do?bbsId=BBSMSTR_AAAAAAAAAAAA&firstIndex=0"
                + "&recordCountPerPage=1";

    }

    /**
     * firstIndex is a record offset, not a page number: 14 asks for records from offset 14 with
     * recordCountPerPage 7.
     */
    public static String noticeListPage(int firstIndex) {

        return url()
                + "cop/bbs/selectJsonBoardList.do?bbsId=BBSMSTR_AAAAAAAAAAAA&firstIndex="
                + firstIndex
                + "&recordCountPerPage=" + PAGE_COUNT;

    }

    public static String reviewList(int firstIndex) {

        return url()
                + "cnt/after/selectJsonAfterList.do?firstIndex=" + firstIndex
                + "&recordCountPerPage=" + PAGE_COUNT;

    }

    public static String reviewDelete(String id) {

        return url()
                + "cnt/after/deleteJsonAfter.do?afSeq=" + id;

    }

    /**
     * Only afPwd goes through Uri.encode, so spaces or "&" in a password stay inside its
     * parameter; afSeq goes in as is.
     */
    public static String reviewPasswordCheck(String afSeq, String afPwd) {

        return url()
                + "cnt/after/checkPwd.do?afSeq=" + afSeq + "&afPwd=" + Uri.encode(afPwd);

    }

    public static String atchFiles(String id) {

        return url()
                + "cmm/fms/selectJsonImageFileList.do?atchFileId=" + id;

    }

    /**
     * This overload and the next build the same URL, one taking a numeric fileSn and one taking it
     * as text.
     */
    public static String image(String atchFileId, int fileSn) {

        return url()
                + "cmm/fms/getImage.do?atchFileId=" + atchFileId + "&fileSn=" + fileSn;

    }

    public static String image(String atchFileId, String fileSn) {

        return url()
                + "cmm/fms/getImage.do?atchFileId=" + atchFileId + "&fileSn=" + fileSn;

    }

    public static String starPoint(int gbdSeq, int point) {

        return url()
                + "cnt/gio/starPoint.do?gbdSeq=" + gbdSeq + "&point=" + point;

    }

    public static String setInfo() {

        return url()
                + "uss/umt/user/selectSetInfo.do?emplyrId=trailadmin";

    }

    public static String geoPopupList() {

        return url()
                + "cnt/event/popupList.do" + languange(true);

    }

    /**
     * With mgCode "ja" this returns "&mgCode=ja", or "?mgCode=ja" when callback is true. Empty,
     * "ko" and any other code give "".
     */
    private static String languange(boolean callback) {

        String mgCode = GeoMobileApplication.getInstance().mgCode;

        if (!TextUtils.isEmpty(mgCode)) {

            if ("ko".equalsIgnoreCase(mgCode)) {

                return "";

            }

            if ("ch".equalsIgnoreCase(mgCode)
                    || "ja".equalsIgnoreCase(mgCode)
                    || "en".equalsIgnoreCase(mgCode)) {

                if (callback) {

                    return "?mgCode=" + mgCode;

                }

                return "&mgCode=" + mgCode;

            }

        }

        return "";

    }

    // 로컬 테스트용
    public static String testUrl() {

        //@formatter:off
        return "http://192.168.0.91:8080/apiTest/";
        //@formatter:on

    }

}
