/*
 * Lets the user write a new review or edit an existing one, then submits it as a multipart request
 * on a background task. onCreate reads an optional Review and password from the Intent. When a
 * Review is present, its name, text and type fill the fields and the photo area is hidden, and
 * Upload sends an update carrying the review's afSeq instead of a new posting. Text watchers copy
 * each EditText into the name, password and review fields as the user types, the type dialog sets
 * reviewType, and a picked photo sets imageFile. Upload reads those fields when Save starts it,
 * and a "200" result code ends the screen with RESULT_OK.
 */
package kr.or.alnoza.geomobile.ui.activity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Color;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.provider.MediaStore;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.afollestad.materialdialogs.MaterialDialog;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.util.Map;

import kr.or.alnoza.geomobile.R;
import kr.or.alnoza.geomobile.api.ApiServiceImpl;
import kr.or.alnoza.geomobile.item.Review;
import kr.or.alnoza.geomobile.view.PopupManager;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;

import org.apache.commons.collections4.MapUtils;

public class ReviewPostingActivity extends BaseActivity {
    /**
     * Request code for the image picker; it is the only code that onActivityResult handles.
     */
    private static final int     SELECT_PHOTO = 100;
    private String               TAG          = ReviewPostingActivity.class.getSimpleName();
    private Review               item;
    private String               name;
    private String               password;
    private String               review;
    /**
     * Index into the reviewType string array. It stays 0 for a new review until the dialog picks
     * another, and it is also the item the dialog preselects.
     */
    private int                  reviewType;
    /**
     * Null until a photo is picked; while it is null, Upload sends no file part.
     */
    private File                 imageFile;
    InputStream                  imageStream;
    ImageView                    img;

    /**
     * Runs the network call off the main thread and reports success as a Boolean. onPostExecute
     * runs on the main thread, shows a popup, and only on success closes the screen with
     * RESULT_OK.
     */
    private class Upload extends AsyncTask<Void, Void, Boolean> {
        @Override
        protected Boolean doInBackground(Void... params) {
            MultipartBody.Part  fileToUpload   = null;
            
            // The file part is named file_1. Without a picked photo, fileToUpload stays null and
            // is passed to the API as null.
            if (imageFile != null) {
                RequestBody   requestFile   = RequestBody.create(MediaType.parse("multipart/form-data"), imageFile);
                fileToUpload                = MultipartBody.Part.createFormData("file_1", imageFile.getName(), requestFile);
            }
            // onOptionsItemSelected checks that name, password and review are non-empty before it
            // starts this task.
            RequestBody  n              = RequestBody.create(MultipartBody.FORM, name);
            RequestBody  p              = RequestBody.create(MultipartBody.FORM, password);
            RequestBody  e              = RequestBody.create(MultipartBody.FORM, review);
            Map<String, Object> result  = null;
            
            // An existing review (edit mode) goes to reviewPostingUpdate with its afSeq as an
            // extra form field. Otherwise reviewPosting creates a new review.
            if (item != null) {
                try {
                    RequestBody  i              = RequestBody.create(MultipartBody.FORM, item.afSeq);
                    result = ApiServiceImpl.getInstance().reviewPostingUpdate(i, n, p, e, reviewType, fileToUpload);
                } catch (IOException e1) {
                    e1.printStackTrace();
                }
                
            } else {
                try {
                    result = ApiServiceImpl.getInstance().reviewPosting(n, p, e, reviewType, fileToUpload);
                } catch (IOException e1) {
                    e1.printStackTrace();
                }
            }

            if (result != null) {
                // A missing result key becomes an empty string, so only a result value of "200"
                // counts as success. For example, "500" or no key at all returns false.
                String resultCode = MapUtils.getString(result, "result", "");

                if ("200".equalsIgnoreCase(resultCode)) {
                    return true;
                }
            }

            return false;
        }

        @Override
        protected void onPostExecute(Boolean result) {
            super.onPostExecute(result);

            if (result) {
                new PopupManager(ReviewPostingActivity.this).popupRegistered();
                // ComunityFragment starts this screen with its POSTING request code and reloads
                // its list when it receives RESULT_OK.
                setResult(RESULT_OK);
                finish();
            } else {
                new PopupManager(ReviewPostingActivity.this).popupNetworkError();
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_review_posting);

        // Both extras are null when the screen is opened from the posting button. ComunityFragment
        // supplies them only when it reopens a review returned by the detail screen for editing.
        item        = getIntent().getParcelableExtra("review");
        password    = getIntent().getStringExtra("password");

        getSupportActionBar().setTitle(R.string.title_review_posting);

        final FrameLayout photoLayout = (FrameLayout) findViewById(R.id.reviewPostingPhotoLayout);
        photoLayout.setVisibility(View.VISIBLE);

        // The layout's width is known only after the first layout pass, so the height is set here.
        // The listener removes itself so that it runs only once.
        photoLayout.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @SuppressLint("NewApi")
            @Override
            public void onGlobalLayout() {
                // On API levels below 16, the listener does nothing and the height stays as the
                // layout defined it.
                if (Build.VERSION.SDK_INT >= 16) {
                    photoLayout.getViewTreeObserver().removeOnGlobalLayoutListener(this);

                    // height = width / 1.5
                    double  aspect = 1.5d;
                    // For a width of 1080 px, the height becomes (int)(1080 / 1.5) = 720 px.
                    LinearLayout.LayoutParams   params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                            (int) ((double) photoLayout.getWidth() / aspect));

                    photoLayout.setLayoutParams(params);
                }
            }
        });

        findViewById(R.id.reviewPostingPhoto).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The chosen image comes back in onActivityResult under SELECT_PHOTO.
                Intent  photoPickerIntent = new Intent(Intent.ACTION_PICK);
                photoPickerIntent.setType("image/*");
                startActivityForResult(photoPickerIntent, SELECT_PHOTO);
            }
        });

        ((EditText) findViewById(R.id.reviewPostingName)).addTextChangedListener(new TextWatcher() {
            public void afterTextChanged(Editable arg0) {}
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {}
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // The field always holds the latest text, so Save validates exactly what is
                // currently typed.
                name = s.toString();
            }
        });
        ((EditText) findViewById(R.id.reviewPostingPassword)).addTextChangedListener(new TextWatcher() {
            public void afterTextChanged(Editable arg0) {}
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {}
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                password = s.toString();
            }
        });
        
        ((EditText) findViewById(R.id.reviewPostingEdit)).addTextChangedListener(new TextWatcher() {
            public void afterTextChanged(Editable arg0) {}
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {}
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                review = s.toString();
            }
        });

        findViewById(R.id.reviewPostingType).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                popupReviewType();
            }
        });

        // Edit mode fills the fields from the review and hides the photo area, so no new photo can
        // be picked and imageFile stays null. Setting the texts also fires the watchers, which
        // store the same values again.
        if (item != null) {
            name        = item.afNm;
            review      = item.afDc;
            reviewType  = item.afTp;
            
            photoLayout.setVisibility(View.GONE);
            ((TextView) findViewById(R.id.reviewPostingName)).setText(name);
            ((TextView) findViewById(R.id.reviewPostingPassword)).setText(password);
            ((TextView) findViewById(R.id.reviewPostingEdit)).setText(review);
            ((TextView) findViewById(R.id.reviewPostingType)).setText(getResources().getStringArray(R.array.reviewType)[reviewType]);
        }
    }
    
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);
        
        switch(requestCode) { 
        case SELECT_PHOTO:
            // A cancelled picker leaves imageFile and the preview unchanged.
            if(resultCode == RESULT_OK) {
                final Uri imageUri = intent.getData();
                
                // Upload sends this file. Its path comes from the MediaStore DATA column, or from
                // the Uri's own path.
                imageFile = new File(getRealPathFromURI(imageUri));

                try { 
                    // A FileNotFoundException is only logged. imageFile has already been set at
                    // that point, but no preview is shown.
                    imageStream = getContentResolver().openInputStream(imageUri);
                    img         = (ImageView) findViewById(R.id.reviewPostingPhoto);
                    img.setImageURI(intent.getData());
                } catch (FileNotFoundException e) { 
                    e.printStackTrace();
                }
            } 
            break;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    /**
     * Reads only the first row of the query result and closes the cursor afterwards. Without a
     * row or a DATA value it falls back to the Uri path.
     */
    private String getRealPathFromURI(Uri contentUri) {
        String              path    = null;
        Cursor              cursor  = getContentResolver().query(contentUri, null, null, null, null);
        
        // A null cursor means the query returned nothing, so the Uri's own path is used directly.
        if (cursor == null) {
            path    = contentUri.getPath();
        } else {    
            int index   = cursor.getColumnIndex(MediaStore.Images.ImageColumns.DATA);
            if (cursor.moveToFirst() && index >= 0) {
                path    = cursor.getString(index);
            }
            cursor.close();
        }
        
        return path != null ? path : contentUri.getPath();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_review_posting, menu);
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();

        // Every tap on Save starts a new Upload task, once name, password and review are all typed.
        if (id == R.id.menu_save) {
            // TextUtils.isEmpty treats null and "" alike, so fields left untouched on a new review
            // also block the upload and show a long toast instead.
            if (TextUtils.isEmpty(name) || TextUtils.isEmpty(password) || TextUtils.isEmpty(review)) {
                Toast.makeText(this, "입력사항을 작성해주세요.", Toast.LENGTH_LONG).show();
            } else {
                Upload  up  = new Upload();
                up.execute();
            }
        }

        return super.onOptionsItemSelected(item);
    }

    /**
     * Shows the reviewType array with the current reviewType preselected. The selection callback
     * stores the chosen index and shows its label in the type view, which is the same label
     * onCreate sets in edit mode.
     */
    private void popupReviewType() {
        new MaterialDialog.Builder(this).title(R.string.title_review_category).backgroundColor(Color.WHITE)
                .items(R.array.reviewType).positiveText(R.string.title_check)
                .itemsCallbackSingleChoice(reviewType, new MaterialDialog.ListCallback() {
                    @Override
                    public void onSelection(MaterialDialog dialog, View itemView, int which, CharSequence text) {
                        reviewType = which;
                        ((TextView) findViewById(R.id.reviewPostingType)).setText(getResources()
                                .getStringArray(R.array.reviewType)[reviewType]);
                    }
                }).show();
    }
}
