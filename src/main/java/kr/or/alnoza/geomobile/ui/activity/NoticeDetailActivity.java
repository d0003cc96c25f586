/*
 * Shows one notice that arrives as a Parcelable "notice" extra, reusing the review-detail layout.
 * The subject becomes the action-bar title and the content becomes the body text. When the notice
 * has an attachment ID, it fetches the attachment list and loads the first file's image into the
 * photo area with Glide.
 */
package kr.or.alnoza.geomobile.ui.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;

import java.util.List;

import kr.or.alnoza.geomobile.R;
import kr.or.alnoza.geomobile.api.ApiServiceImpl;
import kr.or.alnoza.geomobile.common.ParserUtil;
import kr.or.alnoza.geomobile.common.URLGenerator;
import kr.or.alnoza.geomobile.item.AtchFile;
import kr.or.alnoza.geomobile.item.Notice;

public class NoticeDetailActivity extends BaseActivity {
    private String TAG = NoticeDetailActivity.class.getSimpleName();
    private Notice item;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_review_detail);

        item = getIntent().getParcelableExtra("notice");
        getSupportActionBar().setTitle(item.nttSj);

        ((TextView) findViewById(R.id.reviewDesc)).setText(item.nttCn);

        final FrameLayout photoLayout = (FrameLayout) findViewById(R.id.reviewDetailPhotoLayout);
        // Without an attachment ID the photo area is hidden and no request is made; otherwise it
        // is shown before the request so it is visible while loading.
        if (ParserUtil.empty(item.atchFileId)) {
            photoLayout.setVisibility(View.GONE);
        } else {
            photoLayout.setVisibility(View.VISIBLE);
            ApiServiceImpl.getInstance().atchFiles(item.atchFileId, new ApiServiceImpl.ResponseListener<List<AtchFile>>() {
                @Override
                public void onSuccess(List<AtchFile> list) {
                    // Only the first attachment is shown; an empty list leaves the photo area
                    // visible but without an image.
                    if (list.size() > 0) {
                        AtchFile atchFile = list.get(0);
                        // URLGenerator.image takes the attachment ID and file sequence, whereas
                        // the review screen uses a thumbnail URL.
                        final String photo = URLGenerator.image(atchFile.atchFileId, atchFile.fileSn);
                        Glide.with(NoticeDetailActivity.this)
                                .load(photo)
                                .into((ImageView) findViewById(R.id.reviewDetailPhoto));
                    }

                }

                @Override
                public void onFail(String err) {

                }
            });
        }
    }
}
