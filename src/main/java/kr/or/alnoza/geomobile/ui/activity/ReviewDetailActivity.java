/*
 * Shows one review that arrives as a Parcelable "review" extra, with scrollable text and an
 * optional thumbnail, and offers delete and modify in the menu. onOptionsItemSelected stores the
 * chosen menu ID in reviewStatus and calls checkPassword. checkPassword opens ReviewDialogFragment
 * and sends the typed password to reviewPasswordCheck. Once the password is valid, delete asks the
 * API to remove the review and finishes with RESULT_OK. Modify finishes with RESULT_OK and returns
 * the review and password in the result intent.
 */
package kr.or.alnoza.geomobile.ui.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.text.method.ScrollingMovementMethod;
import android.view.Menu;
import android.view.MenuItem;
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
import kr.or.alnoza.geomobile.item.Review;
import kr.or.alnoza.geomobile.ui.fragment.ReviewDialogFragment;
import kr.or.alnoza.geomobile.view.PopupManager;

public class ReviewDetailActivity extends BaseActivity {
    private String TAG = ReviewDetailActivity.class.getSimpleName();
    private Review item;
    private Activity activity = this;
    /**
     * Holds the menu ID chosen last; it is read later inside the password-check callback to decide
     * which action runs.
     */
    private int reviewStatus;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_review_detail);

        item = getIntent().getParcelableExtra("review");
        getSupportActionBar().setTitle(R.string.title_review);

        TextView desc = (TextView) findViewById(R.id.reviewDesc);
        desc.setText(item.afDc);
        // ScrollingMovementMethod lets the TextView scroll long review text by itself.
        desc.setMovementMethod(new ScrollingMovementMethod());

        final FrameLayout photoLayout = (FrameLayout) findViewById(R.id.reviewDetailPhotoLayout);
        if (ParserUtil.empty(item.atchFileId)) {
            photoLayout.setVisibility(View.GONE);
        } else {
            photoLayout.setVisibility(View.VISIBLE);
            ApiServiceImpl.getInstance().atchFiles(item.atchFileId, new ApiServiceImpl.ResponseListener<List<AtchFile>>() {
                @Override
                public void onSuccess(List<AtchFile> list) {
                    if (list.size() > 0) {
                        AtchFile atchFile = list.get(0);
                        // Uses the attachment's thumbnail URL instead of the full image.
                        final String photo = URLGenerator.thumbnail(atchFile.thumbnail);

                        Glide.with(ReviewDetailActivity.this).load(photo).into((ImageView) findViewById(R.id.reviewDetailPhoto));
                    }

                }

                @Override
                public void onFail(String err) {
                    // A failed attachment request hides the photo area instead of leaving an empty
                    // frame.
                    photoLayout.setVisibility(View.GONE);
                }
            });
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_review_detail, menu);
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Any selected item overwrites reviewStatus, but only delete and modify start the password
        // check; every item then falls through to the superclass.
        reviewStatus = item.getItemId();
        switch (item.getItemId()) {
            case R.id.menu_delete:
                checkPassword();
                break;
            case R.id.menu_modify:
                checkPassword();
                break;
        }
        return super.onOptionsItemSelected(item);
    }

    private void checkPassword() {
        // The listener captures this activity's item and reviewStatus, and the dialog is shown
        // with an empty tag.
        ReviewDialogFragment.newInstance(new ReviewDialogFragment.ReviewDialogClickListener() {
            @Override
            public void onPositionButtonClick(final String pw) {
                // An empty password sends no request, so nothing further happens.
                if (!TextUtils.isEmpty(pw)) {
                    ApiServiceImpl.getInstance().reviewPasswordCheck(item.afSeq, pw, new ApiServiceImpl.ResponseListener<String>() {
                        @Override
                        public void onSuccess(String result) {
                            // ParserUtil.validPassword judges the server's string. A wrong
                            // password shows a popup and leaves the screen open, so the user can
                            // try again from the menu.
                            if (ParserUtil.validPassword(result)) {
                                switch (reviewStatus) {
                                    case R.id.menu_delete:
                                        deletePosting();
                                        break;
                                    case R.id.menu_modify:
                                        modifyPosting();
                                        break;
                                }
                            } else {
                                new PopupManager(ReviewDetailActivity.this).popupInvalidPassword();
                            }
                        }

                        // Unlike delete, this result carries data: the review and the password
                        // that just passed the check.
                        private void modifyPosting() {
                            Intent intent = new Intent();
                            intent.putExtra("review", item);
                            intent.putExtra("password", pw);
                            setResult(RESULT_OK, intent);
                            finish();
                        }

                        private void deletePosting() {
                            ApiServiceImpl.getInstance().reviewDelete(item.afSeq, new ApiServiceImpl.ResponseListener<String>() {
                                @Override
                                public void onSuccess(String result) {
                                    // Only the exact result "200" counts as deleted; any other
                                    // result leaves the screen as it is.
                                    if ("200".equalsIgnoreCase(result)) {
                                        new PopupManager(ReviewDetailActivity.this).popupDeleted();
                                        // Delete sets RESULT_OK with no data intent, which
                                        // separates it from the modify result.
                                        setResult(RESULT_OK);
                                        finish();
                                    }
                                }

                                @Override
                                public void onFail(String err) {

                                }
                            });
                        }

                        @Override
                        public void onFail(String err) {

                        }
                    });
                }
            }
        }).show(getSupportFragmentManager(), "");
    }
}
