/*
 * Shows the photos attached to one attachment-file id as pages in a ViewPager. Each constructor
 * calls init, which inflates the photo layout. setAtchFileId then asks ApiServiceImpl for the file
 * list. On success it passes a copy of that list and the current name to a PhotoAdapter, or hides
 * the whole view when the list is empty. The callback reads the name that setName last stored when
 * the response arrives, so setName should be called before the request completes.
 */
package kr.or.alnoza.geomobile.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;

import java.util.ArrayList;
import java.util.List;

import kr.or.alnoza.geomobile.R;
import kr.or.alnoza.geomobile.api.ApiServiceImpl;
import kr.or.alnoza.geomobile.common.URLGenerator;
import kr.or.alnoza.geomobile.item.AtchFile;
import kr.or.alnoza.geomobile.view.adapter.PhotoAdapter;

public class PhotoView extends FrameLayout {

    private String TAG = PhotoView.class.getSimpleName();

    private ViewPager viewPager;
    private String name;

    public PhotoView(Context context) {
        super(context);
        init();
    }

    public PhotoView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public PhotoView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    @SuppressLint("InflateParams")
    private void init() {
        // The layout is inflated with no parent and then added as the only child of this
        // FrameLayout, so addView supplies its layout params.
        View view = LayoutInflater.from(getContext()).inflate(R.layout.view_photo, null);
        viewPager = (ViewPager) view.findViewById(R.id.photo_viewpager);
        // With clipping off, pages can draw into the pager's padding. setPageMargin adds 20 pixels
        // between neighbouring pages.
        viewPager.setClipToPadding(false);
        viewPager.setPageMargin(20);
        addView(view);
    }

    public void setName(String value) {
        name = value;
    }

    public void setAtchFileId(String id) {
        Log.d(TAG, "setAtchFileId: url : " + URLGenerator.atchFiles(id));

        ApiServiceImpl.getInstance().atchFiles(id, new ApiServiceImpl.ResponseListener<List<AtchFile>>() {
            @Override
            public void onSuccess(List<AtchFile> response) {
                // The response is copied one element at a time into a new ArrayList of the same
                // size, and that copy is what the adapter receives.
                int size = response.size();
                ArrayList<AtchFile> aifs = new ArrayList<AtchFile>(size);

                for (int i = 0; i < size; i++) {
                    aifs.add(response.get(i));
                }

                // An empty list sets the view to GONE so it takes no layout space. A later
                // non-empty response makes it VISIBLE again and replaces the adapter.
                if (size > 0) {
                    setVisibility(View.VISIBLE);
                    viewPager.setAdapter(new PhotoAdapter(getContext(), aifs, name));
                } else {
                    setVisibility(View.GONE);
                }
            }

            @Override
            public void onFail(String message) {
                // A failure is only logged. The visibility and any adapter already set stay as
                // they were.
                Log.d(TAG, "setAtchFileId onFail: " + message);
            }
        });
    }
}
