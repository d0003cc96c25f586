/*
 * Downloads one audio file into an audio folder under the app's internal files directory on a
 * background thread, then reports on the UI thread. The constructor creates the folder,
 * doInBackground streams the server file to a path built from the item's name and extension, and
 * onPostExecute passes the item and saved path to the AudioFilePOIListActivity instance. A null
 * result stands for any caught failure and only shows a failure toast.
 */
package kr.or.alnoza.geomobile.common;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.AsyncTask;
import android.util.Log;
import android.widget.Toast;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URL;
import java.net.URLConnection;

import kr.or.alnoza.geomobile.item.audioFile;
import kr.or.alnoza.geomobile.ui.activity.AudioFilePOIListActivity;

/**
 * 오디오 파일을 내부 저장소(audio 폴더)에 다운로드
 */
public class DownloadFileAsync extends AsyncTask<audioFile, String, audioFile> {

    private Context mContext;

    private ProgressDialog mDlg;
    private String sdPath = "";
    private String sdDownPath = "";

    public DownloadFileAsync(Context context) {
        this.mContext = context;
        // The trailing slash lets file names be appended directly; mkdirs also creates any missing
        // parent folders.
        sdPath = mContext.getFilesDir().toString()+"/audio/";
        File file = new File(sdPath);

        if(!file.exists()){
            file.mkdirs();
        }
    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();
    }

    @Override
    protected audioFile doInBackground(audioFile... args) {
        int count;
        audioFile af = args[0];
        try {
            Thread.sleep(100);
            String speechurl = URLGenerator.url() + af.fileUrlPath;
            URL url = new URL(speechurl);
            URLConnection conexion = url.openConnection();

            conexion.connect();

            int lenghtOfFile = conexion.getContentLength();
            Log.d("ANDRO_ASYNC", "Lenght of file: " + lenghtOfFile);

            // Kept in a field so onPostExecute can read the path; the check below rejects names
            // such as ../x that resolve outside the audio folder, and the IOException then yields
            // a null result.
            sdDownPath = sdPath + af.fileNm + "." + af.fileExtsn;
            if (!isInsideFolder(sdPath, sdDownPath)) {
                throw new IOException("Invalid file name: " + sdDownPath);
            }

            InputStream input = new BufferedInputStream(url.openStream());

            OutputStream output = new FileOutputStream(sdDownPath);

            byte data[] = new byte[1024];
            long total = 0;

            while ((count = input.read(data)) != -1) {
                total += count;
                // Publishes only a percent string, e.g. 512 of 2048 bytes gives "25"; that single
                // value matches neither branch of onProgressUpdate, so the dialog is never
                // touched.
                publishProgress("" + (int) ((total * 100) / lenghtOfFile));
                output.write(data, 0, count);
            }

            output.flush();
            output.close();
            input.close();
            return af;
        } catch (InterruptedException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }
        return null;
    }

    private static boolean isInsideFolder(String folder, String path) throws IOException {
        // Appending the separator stops a sibling folder such as audio2 from passing the prefix
        // test for audio.
        String base = new File(folder).getCanonicalPath() + File.separator;
        return new File(path).getCanonicalPath().startsWith(base);
    }

    @Override
    protected void onProgressUpdate(String... progress) {
        // Expects a tag in progress[0] followed by values: "progress" carries a number and a
        // message, "max" carries the maximum.
        if (progress[0].equals("progress")) {
            mDlg.setProgress(Integer.parseInt(progress[1]));
            mDlg.setMessage(progress[2]);
        } else if (progress[0].equals("max")) {
            mDlg.setMax(Integer.parseInt(progress[1]));
        }
    }

    @Override
    protected void onPostExecute(audioFile result) {
        super.onPostExecute(result);
        // result is null when doInBackground caught an exception, and in that case nothing is
        // recorded.
        if(result != null) {
            Toast.makeText(mContext, "다운로드완료", Toast.LENGTH_LONG).show();
            ((AudioFilePOIListActivity) AudioFilePOIListActivity.act).insertDao(result, sdDownPath);
        } else {
            Toast.makeText(mContext, "실패하였습니다.", Toast.LENGTH_LONG).show();
        }
    }


}
