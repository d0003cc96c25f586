/*
 * Caches the hosting activity's application Context in onCreate and exposes it to subclasses
 * through getApplicationContext, which returns null until onCreate has run.
 */
package kr.or.alnoza.geomobile.ui.fragment;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;

public class BaseFragment extends Fragment {
    private Context	context;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        context	= getActivity().getApplicationContext();
    }
    
    protected final Context getApplicationContext() {
        return context;
    }
}
