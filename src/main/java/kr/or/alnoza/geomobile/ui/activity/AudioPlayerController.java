/*
 * A MediaController that adds a custom close view to its bar. setAnchorView lets the base class
 * attach to the anchor first. It then inflates audioplay_controller and inserts it at the front of
 * the controller's first child, and stores its tv_close TextView in the public tvClose field.
 * tvClose stays null until setAnchorView has run, so handlers must be attached after that call.
 */
package kr.or.alnoza.geomobile.ui.activity;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.MediaController;
import android.widget.TextView;

import kr.or.alnoza.geomobile.R;

public class AudioPlayerController extends MediaController {
	
	private Context context;
    public TextView tvClose;
    
    public AudioPlayerController(Context context) {
        super(context);
        this.context = context;
    }

    public AudioPlayerController(Context context, boolean useFastForward) {
        super(context, useFastForward);
        this.context = context;
    }

    public AudioPlayerController(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
    }

    @Override
    public void setAnchorView(View view) {
    	super.setAnchorView(view);
            
        // The base class must have built its child views by this point; the cast assumes its first
        // child is a LinearLayout.
        LinearLayout frame = (LinearLayout)getChildAt(0);
		LayoutInflater inflate = (LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View v = inflate.inflate(R.layout.audioplay_controller, null);
	
        //뒤로가기 버튼(액티비티 종료)
        tvClose = (TextView)v.findViewById(R.id.tv_close);
        
        // Index 0 places the inflated view ahead of the base controls within that layout.
        frame.addView(v, 0);
    }
}
