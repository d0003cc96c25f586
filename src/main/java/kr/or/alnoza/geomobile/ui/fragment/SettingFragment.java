/*
 * Builds the settings screen. On view creation it wires four rows to one click listener, asks the
 * API service for info and saves the returned email and homepage values into SettingPref, and
 * shows the app version read from the package manager. Clicks open a web page or video in a
 * viewer, start an email chooser, or open the push settings dialog. That dialog loads the current
 * SettingPref values into its check boxes and radio group, and writes each change straight back to
 * SettingPref. dialogView is shared by pushInfo and enabled, so enabled only works after pushInfo
 * has inflated it.
 */
package kr.or.alnoza.geomobile.ui.fragment;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import java.util.Map;

import kr.or.alnoza.geomobile.R;
import kr.or.alnoza.geomobile.api.ApiServiceImpl;
import kr.or.alnoza.geomobile.common.pref.SettingPref;

import org.apache.commons.collections4.MapUtils;

public class SettingFragment extends BaseFragment {
    private String TAG = SettingFragment.class.getSimpleName();
    /**
     * Set in onAttach only when the context is an Activity; pushInfo uses it as the context for
     * the dialog builder.
     */
    private Activity activity;
    private View layout;

    public static SettingFragment newInstance() {
        return new SettingFragment();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_setting, container, false);
    }

    @Override
    // 4. Fragment 가 Activity 위에 attach 된 경우입니다.
    public void onAttach(Context context) {
        super.onAttach(context);
        // For a non-Activity context the field keeps its earlier value, which may be null.
        if (context instanceof Activity) {
            activity = (Activity) context;
        }
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        this.layout = view;

        view.findViewById(R.id.title_info_geowebsite).setOnClickListener(click);
        view.findViewById(R.id.title_info_youtube).setOnClickListener(click);
        view.findViewById(R.id.title_info_contact).setOnClickListener(click);
        view.findViewById(R.id.title_geopoint_local_push_setting).setOnClickListener(click);
        // Missing keys become empty strings through the MapUtils default, so SettingPref receives
        // non-null text; on failure the stored values stay as they were.
        ApiServiceImpl.getInstance().setInfo(new ApiServiceImpl.ResponseListener<Map<String, String>>() {
            @Override
            public void onSuccess(Map<String, String> map) {
                String mail = MapUtils.getString(map, "emailAdres", "");
                String home = MapUtils.getString(map, "homepageAdres", "");
                SettingPref.emailAdres(getApplicationContext(), mail);
                SettingPref.homepageAdres(getApplicationContext(), home);
            }

            @Override
            public void onFail(String message) {
            }
        });

        try {
            // The version name fills the placeholder of the title_info_version string, which is
            // parsed as HTML so that markup in the resource renders. If the lookup throws, the
            // trace is printed and the version text keeps its layout value.
            PackageInfo packageInfo = getActivity().getPackageManager().getPackageInfo(getActivity().getPackageName(), 0);
            TextView text = (TextView) view.findViewById(R.id.title_info_version);
            text.setText(Html.fromHtml(getString(R.string.title_info_version, packageInfo.versionName)));
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
    }

    private void email() {
        // ACTION_SENDTO with a mailto URI limits the chooser to apps that handle email; the
        // subject reuses the contact title string.
        Intent email = new Intent(Intent.ACTION_SENDTO, Uri.fromParts("mailto", "contact@mail.example", null));
        email.putExtra(Intent.EXTRA_SUBJECT, getString(R.string.title_info_contact));
        startActivity(Intent.createChooser(email, getString(R.string.title_info_contact)));
    }

    /**
     * Shared with enabled(); it holds the most recently inflated push dialog view, and each
     * pushInfo call replaces it.
     */
    View dialogView;
    private boolean isPushOff;
    private boolean isArrival;

    /**
     * Preferences are read again each time the dialog opens, so a reopened dialog shows changes
     * made in the previous one.
     */
    private void pushInfo() {
        isPushOff = SettingPref.isPushOff(getApplicationContext());
        isArrival = SettingPref.isArrivalPush(getApplicationContext());

        AlertDialog.Builder builder = new AlertDialog.Builder(activity);
        dialogView = getLayoutInflater().inflate(R.layout.dialog_push_setting, null);
        builder.setView(dialogView);
        builder.setTitle(R.string.title_geopoint_local_push_setting);
        builder.setNegativeButton(R.string.title_close, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });

        // 도착관련 push 기능.
        enabled(isArrival);
        // enabled(isArrival) above has already run, but enabled(isPushOff) below sets the same
        // controls afterwards, so on opening the push-off value decides their state. For example,
        // with arrival true and push-off false, the first call disables the controls and the
        // second enables them again.
        CheckBox isArrivalBox = (CheckBox) dialogView.findViewById(R.id.chk_setting_arrival);
        isArrivalBox.setChecked(isArrival);
        isArrivalBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                SettingPref.isArrivalPush(getApplicationContext(), isChecked);
            }
        });

        // push off.
        enabled(isPushOff);
        CheckBox isPushOffBox = (CheckBox) dialogView.findViewById(R.id.chk_setting_push_off);
        isPushOffBox.setChecked(isPushOff);
        isPushOffBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isOff) {
                // The value is saved first and then passed to enabled, so checking the box
                // disables sound, vibrate and the distance buttons at once, and unchecking enables
                // them.
                SettingPref.isPushOff(getApplicationContext(), isOff);
                enabled(isOff);
            }
        });

        // push 수신 벨소리 설정
        CheckBox sound = (CheckBox) dialogView.findViewById(R.id.chk_setting_sound);
        sound.setChecked(SettingPref.sound(getApplicationContext()));
        sound.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                SettingPref.sound(getApplicationContext(), isChecked);
            }
        });

        // push 수신 진동 설정
        CheckBox vibrate = (CheckBox) dialogView.findViewById(R.id.chk_setting_vibrate);
        vibrate.setChecked(SettingPref.vibrate(getApplicationContext()));
        vibrate.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                SettingPref.vibrate(getApplicationContext(), isChecked);
            }
        });

        // culture push 도착거리 설정.
        RadioGroup group = (RadioGroup) dialogView.findViewById(R.id.distance);
        // The stored distance is used directly as the id of the radio button to check.
        group.check(SettingPref.distance(getApplicationContext()));
        group.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                // The saved value is the checked button's view id, not a distance number;
                // group.check above depends on this to restore the selection.
                SettingPref.distance(getApplicationContext(), checkedId);
            }
        });

        // The dialog is not kept in a field; it closes through its negative button.
        AlertDialog dialog = builder.create();
        dialog.show();
    }

    /**
     * The sense is inverted: true disables and false enables the sound and vibrate boxes and the
     * three distance radio buttons. The arrival and push-off boxes are left as they are.
     * dialogView must already be set.
     */
    private void enabled(boolean isEnabled) {
        if (isEnabled) {
            dialogView.findViewById(R.id.chk_setting_sound).setEnabled(false);
            dialogView.findViewById(R.id.chk_setting_vibrate).setEnabled(false);
            dialogView.findViewById(R.id.distance_50).setEnabled(false);
            dialogView.findViewById(R.id.distance_100).setEnabled(false);
            dialogView.findViewById(R.id.distance_150).setEnabled(false);
        } else {
            dialogView.findViewById(R.id.chk_setting_sound).setEnabled(true);
            dialogView.findViewById(R.id.chk_setting_vibrate).setEnabled(true);
            dialogView.findViewById(R.id.distance_50).setEnabled(true);
            dialogView.findViewById(R.id.distance_100).setEnabled(true);
            dialogView.findViewById(R.id.distance_150).setEnabled(true);
        }
    }

    /**
     * One listener serves all four rows and dispatches on the clicked view's id; any other id does
     * nothing.
     */
    View.OnClickListener click = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            int id = v.getId();
            switch (id) {
                case R.id.title_info_geowebsite:
                    Intent geosite = new Intent(Intent.ACTION_VIEW);
                    String url = "http://geopark.example/?mode=main";
                    geosite.setData(Uri.parse(url));
                    startActivity(geosite);
                    break;
                case R.id.title_info_youtube:
                    Intent youtube = new Intent(Intent.ACTION_VIEW);
                    String youUrl = "https://www.youtube.com/watch?v=fafNcb0W-nQ";
                    youtube.setData(Uri.parse(youUrl));
                    // Setting the package sends the intent only to the YouTube app instead of any
                    // viewer that handles the URI.
                    youtube.setPackage("com.google.android.youtube");
                    startActivity(youtube);
                    break;
                case R.id.title_info_contact:
                    email();
                    break;
                case R.id.title_geopoint_local_push_setting:
                    pushInfo();
                    break;
            }
        }
    };
}
