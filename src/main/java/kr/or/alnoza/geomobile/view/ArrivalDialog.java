/*
 * Activity with no title bar that shows an arrival message taken from the "text" extra. Cancel
 * turns arrival push off in SettingPref and shows a toast pointing to the push settings; OK only
 * closes. During creation, the ids in the "ids" extra are removed from the application's
 * localArrivalMap, whichever button is pressed later.
 */
package kr.or.alnoza.geomobile.view;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.TextView;
import android.widget.Toast;

import java.util.ArrayList;

import kr.or.alnoza.geomobile.GeoMobileApplication;
import kr.or.alnoza.geomobile.R;
import kr.or.alnoza.geomobile.common.pref.SettingPref;

public class ArrivalDialog extends Activity {

    private Context context;
    private GeoMobileApplication app;
    private ArrayList<String> arrivalIds;
    private String text;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.dialog_arrival);
        app = (GeoMobileApplication)getApplication();
        context = getApplicationContext();
        // The starting intent must carry a "text" string and an ArrayList of strings under "ids",
        // since both are read directly and the list is iterated below.
        text = getIntent().getExtras().getString("text");
        arrivalIds = (ArrayList<String>)getIntent().getSerializableExtra("ids");

        TextView content = (TextView) findViewById(R.id.content);
        TextView negative = (TextView) findViewById(R.id.negative);
        TextView positive = (TextView) findViewById(R.id.positive);

        content.setText(text);
        negative.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                SettingPref.isArrivalPush(context, false); // 취소일경우 어디서 켤수있는지 토스트...
                Toast.makeText(context, "푸시알림설정에서 켜실 수 있습니다.", Toast.LENGTH_SHORT).show();
                finish();
            }
        });
        positive.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        // Removal happens in onCreate, so the entries are cleared as soon as the dialog appears,
        // before either button is pressed.
        for( String id : arrivalIds ) {
            app.localArrivalMap.remove(id);
        }
    }
}
