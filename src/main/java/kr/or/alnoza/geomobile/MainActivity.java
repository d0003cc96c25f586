/*
 * Shows the home screen of menu buttons and routes each tap into MenuActivity with the tab it
 * should open. On creation it stores the installed version name through SettingPref and, when
 * SettingPref.isFirst returns true, launches GuideActivity on top. All ten buttons share one
 * listener, which picks a top-level position and, for the brand buttons, a second sub-position.
 */
package kr.or.alnoza.geomobile;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.view.View;

import kr.or.alnoza.geomobile.common.Extras;
import kr.or.alnoza.geomobile.common.pref.SettingPref;
import kr.or.alnoza.geomobile.ui.activity.GuideActivity;
import kr.or.alnoza.geomobile.ui.activity.MenuActivity;

public class MainActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);

        // If the package lookup throws, the exception is swallowed and this initial value is what
        // gets saved.
        String version = "";
        try {
            // 버전
            PackageInfo info = getPackageManager().getPackageInfo(getPackageName(), 0);
            version = info.versionName;
        } catch (PackageManager.NameNotFoundException ignore) {
        }
        SettingPref.version(getApplicationContext(), version);

        // GuideActivity is started without finishing this activity, so leaving the guide returns
        // to this screen.
        if (SettingPref.isFirst(getApplicationContext())) {
            startActivity(new Intent(getApplicationContext(), GuideActivity.class));
        }

        findViewById(R.id.geoTrail).setOnClickListener(click);
        findViewById(R.id.geoFood).setOnClickListener(click);
        findViewById(R.id.geoHouse).setOnClickListener(click);
        findViewById(R.id.geoInfo).setOnClickListener(click);
        findViewById(R.id.geoFarm).setOnClickListener(click);
        findViewById(R.id.geoActivity).setOnClickListener(click);
        findViewById(R.id.geoGift).setOnClickListener(click);
        findViewById(R.id.favorite).setOnClickListener(click);
        findViewById(R.id.comunity).setOnClickListener(click);
        findViewById(R.id.setting).setOnClickListener(click);
    }

    /**
     * Registered on every button in onCreate; the switch on the clicked view's id decides which
     * extras the MenuActivity intent carries.
     */
    View.OnClickListener click = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            Intent intent = new Intent(getApplicationContext(), MenuActivity.class);

            // MENU_SELECT_POSITION picks the top-level tab: geoTrail sends 0, the six brand
            // buttons send 1, favorite 2, comunity 3 and setting 4.
            switch (v.getId()) {
                // 지오트레일
                case R.id.geoTrail:
                    intent.putExtra(Extras.IntentKey.MENU_SELECT_POSITION, 0);
                    break;
                // 지오푸드
                case R.id.geoFood:
                    // Brand buttons also set GEO_BRAND_MENU_SELECT_POSITION from 0 to 5 in button
                    // order, e.g. geoHouse sends tab 1 with sub-position 1.
                    intent.putExtra(Extras.IntentKey.MENU_SELECT_POSITION, 1);
                    intent.putExtra(Extras.IntentKey.GEO_BRAND_MENU_SELECT_POSITION, 0);
                    break;
                // 지오하우스
                case R.id.geoHouse:
                    intent.putExtra(Extras.IntentKey.MENU_SELECT_POSITION, 1);
                    intent.putExtra(Extras.IntentKey.GEO_BRAND_MENU_SELECT_POSITION, 1);
                    break;
                // 지오정보
                case R.id.geoInfo:
                    intent.putExtra(Extras.IntentKey.MENU_SELECT_POSITION, 1);
                    intent.putExtra(Extras.IntentKey.GEO_BRAND_MENU_SELECT_POSITION, 2);
                    break;
                // 지오팜
                case R.id.geoFarm:
                    intent.putExtra(Extras.IntentKey.MENU_SELECT_POSITION, 1);
                    intent.putExtra(Extras.IntentKey.GEO_BRAND_MENU_SELECT_POSITION, 3);
                    break;
                // 지오액티비티
                case R.id.geoActivity:
                    intent.putExtra(Extras.IntentKey.MENU_SELECT_POSITION, 1);
                    intent.putExtra(Extras.IntentKey.GEO_BRAND_MENU_SELECT_POSITION, 4);
                    break;
                // 지오기프트
                case R.id.geoGift:
                    intent.putExtra(Extras.IntentKey.MENU_SELECT_POSITION, 1);
                    intent.putExtra(Extras.IntentKey.GEO_BRAND_MENU_SELECT_POSITION, 5);
                    break;
                // 즐겨찾기
                case R.id.favorite:
                    intent.putExtra(Extras.IntentKey.MENU_SELECT_POSITION, 2);
                    break;
                // 커뮤니티
                case R.id.comunity:
                    intent.putExtra(Extras.IntentKey.MENU_SELECT_POSITION, 3);
                    break;
                // 환경설정
                case R.id.setting:
                    intent.putExtra(Extras.IntentKey.MENU_SELECT_POSITION, 4);
                    break;
            }

            // An id with no case would still launch MenuActivity, just without a position extra;
            // every listener registered in onCreate has a case.
            startActivity(intent);
        }
    };

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Calls the Application's onTerminate directly when this activity is destroyed; in
        // GeoMobileApplication that method only calls its superclass.
        GeoMobileApplication.getInstance().onTerminate();
    }
}
