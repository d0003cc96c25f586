/*
 * Declares the backend's Retrofit endpoints as paths under the main host, each returning a raw
 * ResponseBody call that the caller must parse itself. Query, form and part names come from
 * Extras.Key, so the client and the response parsers share one spelling of each parameter. Paged
 * lists take a firstIndex query, with PAGE_COUNT records per page. Many content lookups pass
 * mgCode, the language code GeoMobileApplication derives from the locale. Review uploads are
 * multipart, so a file part can travel with the text fields.
 */
package kr.or.alnoza.geomobile.api;

import kr.or.alnoza.geomobile.common.Extras;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;
import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.Multipart;
import retrofit2.http.POST;
import retrofit2.http.Part;
import retrofit2.http.Query;

public interface ApiService {
    /**
     * Every path below starts with a slash, so Retrofit resolves it against the host root instead
     * of appending it to any path in the base URL.
     */
    String URL_HOST = "http://api-server.example";

    /**
     * Concatenated into the noticeListPage and reviewList paths, which is only possible because it
     * is a compile-time constant; annotation values must be constant expressions. noticeList
     * instead hardcodes recordCountPerPage=1 and firstIndex=0, so it always returns at most one
     * notice.
     */
    int PAGE_COUNT = 7;

    /**
     * loadWeather's path is relative like the others, so it resolves against whatever base URL the
     * Retrofit instance was built with, not against this constant.
     */
    String URL_WEATHER_HOST = "http://weather-server.example";

    /**
     * 공지사항 조회
     * @return
     */
    @GET("/GeoService/cop/bbs/selectJsonBoardList.do?bbsId=BBSMSTR_AAAAAAAAAAAA&firstIndex=0&recordCountPerPage=1")
    Call<ResponseBody> noticeList();

    /**
     * 공지사항 조회
     * @return
     */
    @GET("/GeoService/cop/bbs/selectJsonBoardList.do?bbsId=BBSMSTR_AAAAAAAAAAAA"+"&recordCountPerPage="+PAGE_COUNT)
    Call<ResponseBody> noticeListPage(@Query("firstIndex") int currentPage);

    /**
     * 후기 삭제
     * @return
     */
    @GET("/GeoService/cnt/after/deleteJsonAfter.do")
    Call<ResponseBody> reviewDelete(@Query(Extras.Key.afSeq) String afSeq);

    /**
     * 후기
     * @return
     */
    @GET("/GeoService/cnt/after/selectJsonAfterList.do?recordCountPerPage="+PAGE_COUNT)
    Call<ResponseBody> reviewList(@Query("firstIndex") int currentPage);

    /**
     * 후기 패스워드체크
     * @return
     */
    @POST("/GeoService/cnt/after/checkPwd.do")
    @FormUrlEncoded
    Call<ResponseBody> reviewPasswordCheck(@Field(Extras.Key.afSeq) String afSeq, @Field(Extras.Key.afPwd) String afPwd);

    /**
     * 후기 등록
     * @return
     */
    @POST("/GeoService/cnt/after/insertJsonAfter.do")
    @Multipart
    Call<ResponseBody> reviewPosting(@Part(Extras.Key.afNm) RequestBody afNm, @Part(Extras.Key.afPwd)RequestBody afPwd, @Part(Extras.Key.afDc)RequestBody afDc, @Part(Extras.Key.afTp) int afTp, @Part MultipartBody.Part file);

    /**
     * 후기 수정
     * @return
     */
    @POST("/GeoService/cnt/after/updateJsonAfterArticle.do")
    @Multipart
    Call<ResponseBody> reviewPostingUpdate(@Part(Extras.Key.afSeq) RequestBody afSeq, @Part(Extras.Key.afNm) RequestBody afNm, @Part(Extras.Key.afPwd) RequestBody afPwd, @Part(Extras.Key.afDc) RequestBody afDc, @Part(Extras.Key.afTp) int afTpint, @Part MultipartBody.Part file);

    /**
     * 설정 정보 조회
     * @return
     */
    @GET("/GeoService/uss/umt/user/selectSetInfo.do?emplyrId=demoaccount")
    Call<ResponseBody> setInfo();

    /**
     * 배너 정보 조회(팝업)
     * @param mgCode
     * @return
     */
    @GET("/GeoService/cnt/event/popupList.do")
    Call<ResponseBody> geoPopupList(@Query(Extras.Key.mgCode) String mgCode);

    /**
     * 이벤트 목록 조회
     * @param mgCode
     * @return
     */
    @GET("/GeoService/cnt/event/selectJsonEventList.do")
    Call<ResponseBody> geoEvent(@Query(Extras.Key.mgCode) String mgCode, @Query(Extras.Key.eventType) int eventType, @Query("eventCode") String code);

    @POST("/GeoService/cnt/event/publishJsonCoupon.do")
    Call<ResponseBody> publishJsonCoupon(@Query(Extras.Key.sex) String sex, @Query(Extras.Key.age) int age, @Query(Extras.Key.addr) String addr, @Query(Extras.Key.goWith) int goWith);

    /**
     * Weather
     * @return
     */
    @GET("/GeoService/cnt/weather/getForecastWeather.do")
    Call<ResponseBody> loadWeather(@Query("wheatherCode") int locationCode);

    /**
     * 지질트래일 목록 조회
     * @return
     */
    @GET("/GeoService/cnt/jijil/selectJsonJijilList.do")
    Call<ResponseBody> geologicalCourse(@Query(Extras.Key.mgCode) String mgCode);

    /**
     * 지질트래일 경로 목록 조회
     * @return
     */
    @GET("/GeoService/cnt/jijil/selectJsonJijilPathList.do")
    Call<ResponseBody> geologicalPath(@Query(Extras.Key.gtSeq) int courseId);

    /**
     * 기타포인트
     * @return
     */
    @GET("/GeoService/cnt/jijil/selectJsonEtcPoiInfoList.do?searchCnd=0")
    Call<ResponseBody> etcPOI(@Query(Extras.Key.gtSeq) int courseId);

    /**
     * 기타포인트-총괄
     * @return
     */
    @GET("/GeoService/cnt/jijil/selectJsonEtcPoiInfoList.do")
    Call<ResponseBody> etcPOI_path(@Query(Extras.Key.mgCode) String mgCode, @Query(Extras.Key.gtpSeq) int courseId);

    /**
     * 별점 등록
     * @param gtdSeq
     * @param starPoint
     * @return
     */
    @GET("/GeoService/cnt/gio/starPoint.do")
    Call<ResponseBody> starPoint(@Query(Extras.Key.gbdSeq) int gtdSeq, @Query(Extras.Key.point) int starPoint);

    /**
     * 오디오파일경로
     * @param gtpSeq
     * @return
     */
    @GET("/GeoService/cnt/gv/selectJsonGuideVoiceList.do")
    Call<ResponseBody> audioFilePath(@Query(Extras.Key.gtpSeq) int gtpSeq, @Query(Extras.Key.mgCode) String mgCode,  @Query(Extras.Key.mgSeq) String mgSeq);

    /**
     * 지오브랜드 목록 조회
     * @param gbSeq
     * @return
     */
    @GET("/GeoService/cnt/gio/selectJsonGioDetailList.do?searchCnd=0")
    Call<ResponseBody> geoBrandList(@Query(Extras.Key.mgCode) String mgCode, @Query(Extras.Key.gbSeq) Integer gbSeq);

    /**
     * 지오브랜드 상세 정보 조회
     * @param gbdSeq
     * @return
     */
    @GET("/GeoService/cnt/gio/selectJsonGioDetailInfo.do")
    Call<ResponseBody> geoBrandDetail(@Query(Extras.Key.mgCode) String mgCode, @Query(Extras.Key.gbdSeq) int gbdSeq);

    /**
     * 지오브랜드 -> 지도상 마커 표시용
     * @param mgCode
     * @param gtSeq
     * @return
     */
    @GET("/GeoService/cnt/gio/selectJsonGioDetailList.do?searchCnd=1")
    Call<ResponseBody> geoBrandPOI(@Query(Extras.Key.mgCode) String mgCode, @Query(Extras.Key.gtSeq) int gtSeq);

    /**
     * 지오트레일 목록 조회
     * @return
     */
    @GET("/GeoService/cnt/jijil/selectJsonJijilPathList.do")
    Call<ResponseBody> jijilPathList(@Query(Extras.Key.gtSeq) Integer gtSeq);

    /**
     * KML파일
     * @param atchFileId
     * @return
     */
    @GET("/GeoService/cmm/fms/FileDown.do")
    Call<ResponseBody> downloadKML(@Query(Extras.Key.mgCode) String mgCode, @Query(Extras.Key.atchFileId) String atchFileId, @Query(Extras.Key.fileSn) String fileSn);

    /**
     * 이미지 첨부
     * @param atchFileId
     * @return
     */
    @GET("/GeoService/cmm/fms/selectJsonImageFileList.do")
    Call<ResponseBody> atchFiles(@Query(Extras.Key.atchFileId) String atchFileId);

}
