package kr.or.alnoza.geomobile.ui.activity;

import android.support.v7.app.AppCompatActivity;

/**
 * 앱 화면의 공통 부모 (AppCompat 액션바)
 */
public class BaseActivity extends AppCompatActivity {
}
