/*
 * Turns the ids of nearby and arrived travel-information points into alerts for the user.
 * popupSnackbar first checks the ids against the push, stamp and arrival maps and stores the
 * matches in three id-list fields. It then opens the arrival screen and the stamp dialog, and
 * finally builds a Snackbar for the push points. The field lists are rebuilt on every call, and
 * the Snackbar action reads pushIds only when it is clicked, so a later call changes what an
 * earlier Snackbar shows. The other methods show fixed Toasts or a password-error dialog.
 */
package kr.or.alnoza.geomobile.view;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.Toast;

import com.afollestad.materialdialogs.MaterialDialog;
import com.nispok.snackbar.Snackbar;
import com.nispok.snackbar.enums.SnackbarType;
import com.nispok.snackbar.listeners.ActionClickListener;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Locale;
import java.util.concurrent.TimeUnit;

import kr.or.alnoza.geomobile.R;
import kr.or.alnoza.geomobile.db.StampDAO;
import kr.or.alnoza.geomobile.item.EtcPOI;
import kr.or.alnoza.geomobile.item.GeoTrailCourse;
import kr.or.alnoza.geomobile.ui.activity.CameraActivity;
import kr.or.alnoza.geomobile.ui.activity.GeoTrailActivity;
import kr.or.alnoza.geomobile.ui.activity.GeoTrailPOIDetailActivity;
import kr.or.alnoza.geomobile.view.adapter.GeologicalPointAdapter;
import kr.or.alnoza.geomobile.view.adapter.GeologicalStampAdapter;

/**
 * Snackbar 를 통한 Alert 를 관리하는 클래스
 */
public class PopupManager {

    /**
     * 전역 Activity
     */
    private Activity activity;

    /**
     * 푸시가 필요한 여행정보들
     */
    private ArrayList<String> pushIds;

    /**
     * 스탬프가 가능한 여행정보들
     */
    private ArrayList<String> stampIds;

    /**
     * 도착정보가 있는 여행정보들
     */
    private ArrayList<String> arrivalIds;

    /**
     * 생성자
     *
     * @param activity 전역 Activity
     */
    public PopupManager(Activity activity) {
        // This activity is the context for every dialog, Toast, string lookup and activity start
        // below.
        this.activity = activity;
    }

    /**
     * Snackbar 를 생성하고 Snackbar 를 리턴하는 메소드
     *
     * @param nearIds    근접한 여행정보들
     * @param arrivedIds 도착한 여행정보들
     * @param localPushMap    푸시가 가능한 여행정보들을 담은 Map
     * @param stampMap   스탬프가 가능한 여행정보들을 담은 Map
     * @param arrivalMap 도착정보가 존재하는 여행정보들을 담은 Map
     * @return 여행정보, 스탬프, 도착에 대한 Snackbar
     */
    public Snackbar popupSnackbar(ArrayList<String> nearIds, ArrayList<String> arrivedIds, final HashMap<String, EtcPOI> localPushMap, HashMap<String, EtcPOI> stampMap, HashMap<String, EtcPOI> arrivalMap) {
        int nearCount = nearIds.size();
        int arrivedCount = arrivedIds.size();
        // New lists replace the previous call's results. arrivalPopup and stampPopup read these
        // fields, so they must be filled before those two methods run.
        pushIds = new ArrayList<String>();
        stampIds = new ArrayList<String>();
        arrivalIds = new ArrayList<String>();

        String temp;

        // A near id can land in both pushIds and stampIds, and an id missing from a map is
        // skipped. Example: near ids [A, B], a push map holding A and B, and a stamp map holding B
        // give pushIds [A, B] and stampIds [B]. A duplicate id in nearIds is added twice.
        for (int i = 0; i < nearCount; i++) {
            temp = nearIds.get(i);

            if (localPushMap.containsKey(temp)) {
                pushIds.add(temp);
            }

            if (stampMap.containsKey(temp)) {
                stampIds.add(temp);
            }
        }

        // Only arrived ids that have an entry in arrivalMap are kept, in their original order.
        for (int i = 0; i < arrivedCount; i++) {
            temp = arrivedIds.get(i);
            if (arrivalMap.containsKey(temp)) {
                arrivalIds.add(temp);
            }
        }

        // Both popups run on every call, even when the method then returns null because no point
        // needs a push.
        arrivalPopup(arrivalMap);
        stampPopup(stampMap);

        int pushCount = pushIds.size();

        String message;

        // With no push points, no Snackbar is built and null is returned, so callers must check
        // before showing it. One point gives a message naming it. More than one names the first
        // point and passes the count of the rest as a string: three points give the first title
        // and "2".
        if (pushCount == 0) {
            return null;
        } else if (pushCount == 1) {
            message = activity.getString(R.string.msg_push_single, localPushMap.get(pushIds.get(0)).epiTitle);
        } else if (pushCount > 1) {
            message = activity.getString(R.string.msg_push_multi, localPushMap.get(pushIds.get(0)).epiTitle, String.valueOf(pushCount - 1));
        } else {
            message = null;
        }

        // The Snackbar is returned unshown, and the caller decides when to show it. Once shown, it
        // lasts 30 seconds unless the action is pressed.
        return Snackbar.with(activity) // context
                .type(SnackbarType.MULTI_LINE) // 메시지가 길기 때문에 MULTI_LINE 으로 설정. (기본값은 SINGLE_LINE)
                .text(message) // 메시지 텍스트 문자열
                .actionLabel(R.string.title_check) // 버튼 텍스트
                .actionListener(new ActionClickListener() { // 버튼 클릭 이벤트 리스너
                    @Override
                    public void onActionClicked(Snackbar snackbar) {
                        // 지질포인트 선택 MaterialDialog

                        final ArrayList<EtcPOI> pushList = new ArrayList<EtcPOI>(pushIds.size());

                        // The list is built at click time from pushIds and in the same order, so a
                        // dialog row position maps directly to an entry of pushList.
                        for (String pushId : pushIds) {
                            pushList.add(localPushMap.get(pushId));
                        }

                        MaterialDialog mdGeoPoint = new MaterialDialog.Builder(activity)
                                .title(R.string.title_near_geopoint)
                                .backgroundColor(Color.WHITE)
                                .adapter(new GeologicalPointAdapter(activity.getApplicationContext(), R.layout.item_gelogical_point, pushList))
                                .negativeText(R.string.title_close)
                                .build();

                        ListView listView = mdGeoPoint.getListView();

                        if (listView != null) {
                            listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                                @Override
                                public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                                    EtcPOI etcPOI = pushList.get(i);

                                    Intent intent = new Intent(activity.getApplicationContext(), GeoTrailPOIDetailActivity.class);
                                    intent.putExtra("etcPOI", etcPOI);
                                    // Reads the geoTrailCourse parcelable from the hosting
                                    // activity's intent to pass on its gtNm. The host must have
                                    // been started with that extra, or reading gtNm throws a
                                    // NullPointerException.
                                    intent.putExtra("gtNm", ((GeoTrailCourse) activity.getIntent().getParcelableExtra("geoTrailCourse")).gtNm);
                                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                    activity.startActivity(intent);
                                }
                            });
                        }

                        mdGeoPoint.show();

                        // The Snackbar is dismissed once the dialog is up, so the two are not on
                        // screen together.
                        snackbar.dismiss();
                    }
                }).duration(TimeUnit.SECONDS.toMillis(30));
    }

    /**
     * 스탬프 관련 팝업 메서드
     *
     * @param stampMap 스탬프가 가능한 여행정보들을 담은 Map
     */
    private void stampPopup(HashMap<String, EtcPOI> stampMap) {
        // Only stamp points for which StampDAO has no stored row (select by epiSeq returns null)
        // are listed. If none remain, no dialog opens.
        final ArrayList<EtcPOI> stampList = new ArrayList<EtcPOI>(stampIds.size());

        EtcPOI etcPOI;

        for (String stampId : stampIds) {
            etcPOI = stampMap.get(stampId);

            StampDAO stampDAO = new StampDAO(activity);

            // 아직 스탬프를 받지 않은 지점만 표시
            if (stampDAO.select(etcPOI.epiSeq) == null) {
                stampList.add(etcPOI);
            }
        }

        if (stampList.size() == 0) {
            return;
        }

        MaterialDialog md = new MaterialDialog.Builder(activity)
                .title(R.string.title_stamp_near)
                .backgroundColor(Color.WHITE)
                .adapter(new GeologicalStampAdapter(activity.getApplicationContext(), R.layout.item_gelogical_stamp, stampList))
                .negativeText(R.string.title_close)
                .positiveText(R.string.title_stamp_go)
                .callback(new MaterialDialog.ButtonCallback() {

                    @Override
                    public void onPositive(MaterialDialog dialog) {
                        // The positive button moves GeoTrailActivity's static pager to index 2,
                        // the third page.
                        GeoTrailActivity.viewPager.setCurrentItem(2);
                    }
                })
                .build();

        ListView listView = md.getListView();

        if (listView != null) {
            // Gives the list 50 pixels of padding on the left and right, and a 1-pixel divider in
            // the default line colour.
            listView.setPadding(50, 0, 50, 0);
            listView.setDivider(new ColorDrawable(activity.getResources().getColor(R.color.line_default)));
            listView.setDividerHeight(1);

            listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                    EtcPOI etcPOI = stampList.get(i);

                    // Tapping a row opens CameraActivity for that point. The file name is
                    // "trail_", then 14 digits for the current time from year down to second, then
                    // ".jpg". With SINGLE_TOP, a CameraActivity already at the top receives the
                    // intent instead of a new instance being created.
                    Intent intent = new Intent(activity, CameraActivity.class);
                    intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
                    intent.putExtra("etcPOI", etcPOI);
                    SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMddHHmmss", Locale.KOREA);
                    Date now = new Date();
                    String strNow = sdf.format(now);
                    String fileNm = "trail_" + strNow + ".jpg";
                    intent.putExtra("fileNm", fileNm);
                    activity.startActivity(intent);
                }
            });
        }

        md.show();
    }

    /**
     * 도착 관련 팝업 메서드
     *
     * @param arrivalMap 도착정보가 존재하는 여행정보들을 담은 Map
     */
    private void arrivalPopup(HashMap<String, EtcPOI> arrivalMap) {
        // The arrival list follows the order of arrivalIds. When it is empty, no screen is
        // started.
        final ArrayList<EtcPOI> arrivalList = new ArrayList<EtcPOI>(arrivalIds.size());

        EtcPOI etcPOI;

        for (String arrivalId : arrivalIds) {
            etcPOI = arrivalMap.get(arrivalId);
            arrivalList.add(etcPOI);
        }

        // 표시 할 정보가 없을 경우 리턴
        if (arrivalList.size() == 0) {
            return;
        }

        // Titles are joined with ", " inside brackets: points A and B give "[ A, B ] 에 도착하셨습니다.".
        String tempText = "[ ";

        for (int i = 0; i < arrivalList.size(); i++) {
            tempText += arrivalList.get(i).epiTitle;

            if (i != arrivalList.size() - 1) {
                tempText += ", ";
            }
        }

        tempText += " ] 에 도착하셨습니다.";

        // ArrivalDialog receives the joined text and the arrivalIds list, which is passed as a
        // Serializable ArrayList extra.
        Intent intent = new Intent(activity, ArrivalDialog.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        intent.putExtra("text", tempText);
        intent.putExtra("ids", arrivalIds);

        activity.startActivity(intent);
    }

    /**
     * 등록 성공했을 경우
     */
    public void popupRegistered() {
        // Each of the four Toast methods shows one fixed string resource as a long Toast over the
        // activity.
        Toast.makeText(activity, R.string.msg_registered, Toast.LENGTH_LONG).show();
    }

    /**
     * 수정 성공했을 경우
     */
    public void popupModified() {
        Toast.makeText(activity, R.string.msg_modified, Toast.LENGTH_LONG).show();
    }

    /**
     * 삭제 성공했을 경우
     */
    public void popupDeleted() {
        Toast.makeText(activity, R.string.msg_deleted, Toast.LENGTH_LONG).show();
    }

    /**
     * 네트워크 에러
     */
    public void popupNetworkError() {
        Toast.makeText(activity, R.string.msg_network_error, Toast.LENGTH_LONG).show();
    }

    /**
     * 리뷰 비밀번호 확인 오류
     */
    public void popupInvalidPassword() {
        // The dialog has only a confirm button and no callback, so pressing the button just closes
        // it.
        MaterialDialog md = new MaterialDialog.Builder(activity)
                .title(R.string.title_review_password_check)
                .content(R.string.msg_invalid_password)
                .backgroundColor(Color.WHITE)
                .positiveText(R.string.title_check)
                .build();

        md.show();
    }
}
