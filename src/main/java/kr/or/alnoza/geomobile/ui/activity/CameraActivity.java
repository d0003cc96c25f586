/*
 * Takes one stamp photo for a point of interest. On creation it starts the device camera with an
 * output URI in the external JejuGeo folder. When the camera returns, it decodes that photo,
 * writes a small thumbnail to internal storage, and saves both paths as a stamp record keyed by
 * the POI. The launching intent must carry the POI parcel under "etcPOI" and the target file name
 * under "fileNm". Each branch of the result handler ends the activity, either after the success
 * toast or through errorFinish.
 */
package kr.or.alnoza.geomobile.ui.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.v4.content.FileProvider;
import android.widget.Toast;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import kr.or.alnoza.geomobile.R;
import kr.or.alnoza.geomobile.db.StampDAO;
import kr.or.alnoza.geomobile.item.EtcPOI;
import kr.or.alnoza.geomobile.item.GeoStamp;

public class CameraActivity extends Activity {

    private Activity act;

    private GeoStamp stampItem;
    private EtcPOI item;

    /**
     * Request code for the camera round trip; onActivityResult treats any other code as a failure
     * and closes the screen.
     */
    private int CAMERA = 2004;
    /**
     * External folder that holds the full-size photos; the stored filePath is this folder plus
     * fileName.
     */
    private String path = Environment.getExternalStorageDirectory().getAbsolutePath() + "/JejuGeo/";

    /**
     * Static so that the static createThumbnail can read it; it stays empty until an instance's
     * onCreate sets it, so onCreate must run before any thumbnail is written.
     */
    private static String thumPath = "";
    private String fileName = null;

    /**
     * The URI handed to the camera is read back in onActivityResult, so it has to stay on the
     * instance between the launch and the result.
     */
    private Uri mImageCaptureUri = null;

    private StampDAO dao;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_camera);
        act = this;

        item = getIntent().getParcelableExtra("etcPOI");
        // getExtras() must not be empty here; the same name is used for the photo, the thumbnail
        // and both stored paths.
        fileName = getIntent().getExtras().getString("fileNm");
        dao = new StampDAO(act);
        // Thumbnails go under the app's internal files directory, in a "thumbnail" subfolder.
        thumPath = act.getFilesDir().toString() + File.separator+"thumbnail"+File.separator;

        // The camera starts straight from onCreate; this screen only hosts the round trip and
        // finishes once the result arrives.
        dispatchTakePictureIntent(CAMERA);
    }

    private void dispatchTakePictureIntent(int actionCode) {
        Intent takePictureIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);

        // When no camera app resolves the action, nothing is started and onActivityResult never
        // runs.
        if (isIntentAvailable(getApplicationContext(), MediaStore.ACTION_IMAGE_CAPTURE)) {
            File f = new File(path, fileName);
            // Above API 23, other apps refuse plain file URIs, so the file is shared as a content
            // URI through the FileProvider authority. Older versions get a file URI. Both create
            // the folder first.
            if (Build.VERSION.SDK_INT > Build.VERSION_CODES.M) {
                // The URI is built only once per instance, so a later call reuses the same target
                // file.
                if (mImageCaptureUri == null) {
                    f.getParentFile().mkdirs();
                    mImageCaptureUri = FileProvider.getUriForFile(this, "com.stamp.fileprovider", f);
                }
            } else {
                if (mImageCaptureUri == null) {
                    mImageCaptureUri = newFolder(fileName);
                }
            }
            takePictureIntent.putExtra(MediaStore.EXTRA_OUTPUT, mImageCaptureUri);
            takePictureIntent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
            startActivityForResult(takePictureIntent, actionCode);
        }
    }


    /**
     * Returns true when at least one activity answers the action with the default category.
     */
    public static boolean isIntentAvailable(Context context, String action) {
        final PackageManager packageManager = context.getPackageManager();
        final Intent intent = new Intent(action);
        List<ResolveInfo> list = packageManager.queryIntentActivities(intent, PackageManager.MATCH_DEFAULT_ONLY);
        return list.size() > 0;
    }

    /**
     * The argument is a file name relative to the JejuGeo folder. The folder is created if it is
     * absent, and a plain file URI is returned.
     */
    private Uri newFolder(String filePath) {
        File dirFile = new File(path);
        if (!dirFile.exists()) {
            dirFile.mkdirs();
        }

        File file = new File(path, filePath);
        Uri uri = Uri.fromFile(file);

        return uri;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode == CAMERA) {
            if (resultCode == RESULT_OK) {
                sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, mImageCaptureUri));
                Toast.makeText(act, "사진이 저장되었습니다.", Toast.LENGTH_LONG).show();

                if (mImageCaptureUri == null) {
                    errorFinish();
                    return;
                }

                try {
                    // openInputStream reads both content and file URIs, so this one path serves
                    // both kinds of URI built at launch.
                    InputStream photo = getContentResolver().openInputStream(mImageCaptureUri);
                    Bitmap img = BitmapFactory.decodeStream(photo);
                    photo.close();
                    createThumbnail(img, fileName);
                } catch (IOException e) {
                    e.printStackTrace();
                    errorFinish();
                    return;
                }

                // The record keeps plain file paths rather than URIs: the full photo in the
                // external folder and the thumbnail in internal storage.
                stampItem = new GeoStamp();
                stampItem.gtpSeq = item.gtpSeq;
                stampItem.epiSeq = item.epiSeq;
                stampItem.filePath = path + fileName;
                stampItem.thumbnail = thumPath + fileName;

                // Upsert keyed by epiSeq: the first photo for a POI inserts a row, and a retake
                // updates the existing row.
                if (dao.select(item.epiSeq) == null) {
                    dao.insert(stampItem);
                } else {
                    dao.update(stampItem);
                }
                Toast.makeText(act, "[ " + item.epiTitle + " ] 스탬프를 획득하셨습니다.", Toast.LENGTH_LONG).show();
                act.finish();
            } else {
                errorFinish();
            }
        } else {
            errorFinish();
        }
    }

    private void errorFinish() {
        Toast.makeText(act, "스탬프 획득 중 문제가 발생했습니다. 인증샷을 다시 찍어주세요.", Toast.LENGTH_LONG).show();
        act.finish();
    }

    /**
     * Formats the current time as 14 digits, running from the year down to the second.
     */
    public static String getFullCurrentDateTime() {
        return new SimpleDateFormat("yyyyMMddHHmmss", Locale.KOREA).format(new Date());
    }

    /**
     * Saves a JPEG at quality 100 and a fixed width of 84 px, under the same file name in the
     * thumbnail folder. Exceptions are only printed, so the caller goes on and saves the stamp
     * record even if this step fails.
     */
    public static void createThumbnail(Bitmap bitmap, String filename) {
        File thumbFolder = new File(thumPath);
        if(!thumbFolder.exists()){
            thumbFolder.mkdirs();
        }

        File thumbnail = new File(thumPath + filename);
        int width = 84;
        OutputStream fOut = null;
        try {
            int bOri_width = bitmap.getHeight();
            int bOri_height = bitmap.getWidth();

            thumbnail.createNewFile();
            fOut = new FileOutputStream(thumbnail);
            Bitmap.createScaledBitmap(bitmap, width , (bOri_width / (bOri_height / width)), true).compress(Bitmap.CompressFormat.JPEG, 100, fOut);
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            try{
                fOut.close();
            }catch(Exception e){e.printStackTrace();}
        }
    }
}
