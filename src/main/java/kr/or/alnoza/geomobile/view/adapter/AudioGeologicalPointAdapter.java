/*
 * Lists geological points, with one button for each audio language. getView binds a row's title
 * and description and resets its four language buttons. For each code in the point's
 * comma-separated mgCodeList, setAudioBtn then shows the matching button. It asks AudioDAO whether
 * a file for that language and version is stored, and wires either a delete prompt or a download
 * prompt. The fields item, file and dao are static, so every instance shares them, and creating a
 * new adapter replaces dao. insertDao works on that shared state.
 */
package kr.or.alnoza.geomobile.view.adapter;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.List;

import kr.or.alnoza.geomobile.R;
import kr.or.alnoza.geomobile.common.URLGenerator;
import kr.or.alnoza.geomobile.db.AudioDAO;
import kr.or.alnoza.geomobile.item.EtcPOI;
import kr.or.alnoza.geomobile.item.audioFile;
import kr.or.alnoza.geomobile.item.audioFileDown;

public class AudioGeologicalPointAdapter extends ArrayAdapter<EtcPOI> {

    private Activity activity;
    private int resource;
    /**
     * Holds the row most recently bound by getView. setAudioBtn reads it, so it refers to the
     * current row only during that same getView call.
     */
    private static EtcPOI item;

    private static audioFile file;
    /**
     * The constructor sets this to the app's private files directory followed by "/audio/".
     */
    private String sdPath = "";

    private TextView text;
    private String TAG = AudioGeologicalPointAdapter.class.getSimpleName();
    private ImageView imgKo;
    private ImageView imgEn;
    private ImageView imgCn;
    private ImageView imgJp;

    private static AudioDAO dao;

    public AudioGeologicalPointAdapter(final Activity activity, Context context, int resource, List<EtcPOI> list) {
        super(context, resource, list);
        this.activity = activity;
        this.resource = resource;
        this.sdPath = activity.getFilesDir().toString() + "/audio/";
        dao = new AudioDAO(activity);
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(getContext()).inflate(resource, parent, false);

            // 이미지와 글자 바인딩을 위해 값 세팅
            CustomHolder customHolder = new CustomHolder();
            customHolder.m_imgKo = imgKo;
            customHolder.m_imgEn = imgEn;
            customHolder.m_imgCn = imgCn;
            customHolder.m_imgJp = imgJp;
            customHolder.m_text = text;
            convertView.setTag(customHolder);

        } else {
            CustomHolder holder = (CustomHolder) convertView.getTag();
            imgKo = holder.m_imgKo;
            imgEn = holder.m_imgEn;
            imgCn = holder.m_imgCn;
            imgJp = holder.m_imgJp;
            text = holder.m_text;
        }

        // The item is fetched after the holder handling, and the views are then looked up again in
        // this row. The fields therefore point at this row's views whatever the holder held.
        item = getItem(position);

        imgKo = (ImageView) convertView.findViewById(R.id.img_ko);
        imgEn = (ImageView) convertView.findViewById(R.id.img_en);
        imgCn = (ImageView) convertView.findViewById(R.id.img_cn);
        imgJp = (ImageView) convertView.findViewById(R.id.img_jp);
        text = (TextView) convertView.findViewById(R.id.text);

        // A recycled row starts again with no language button pressed or shown, and with the
        // fallback text.
        imgKo.setImageResource(R.drawable.lang_btn_kor);
        imgEn.setImageResource(R.drawable.lang_btn_eng);
        imgCn.setImageResource(R.drawable.lang_btn_cn);
        imgJp.setImageResource(R.drawable.lang_btn_jpn);
        imgKo.setVisibility(View.GONE);
        imgEn.setVisibility(View.GONE);
        imgCn.setVisibility(View.GONE);
        imgJp.setVisibility(View.GONE);
        text.setVisibility(View.VISIBLE);

        TextView tvGeologicalPointTitle = (TextView) convertView.findViewById(R.id.geologicalPointTitle);
        tvGeologicalPointTitle.setText(item.epiTitle);

        TextView tvGeologicalPointDesc = (TextView) convertView.findViewById(R.id.geologicalPointDesc);
        tvGeologicalPointDesc.setText(item.epiDc);

        // mgCodeList and audioVersionList are parallel lists, and the i-th version belongs to the
        // i-th code. For example, "ko,en" with "3,1" means Korean version 3 and English version 1.
        // The version list needs at least as many integer entries as there are codes, or indexing
        // or parseInt throws.
        String[] mgCodeArr = item.mgCodeList.split(",");
        String[] versionArr = item.audioVersionList.split(",");

        for (int i = 0; i < mgCodeArr.length; i++) {

            ImageView audioBtn = null;

            // Only the codes "ko", "en", "ja" and "ch" map to buttons. Any other code leaves
            // audioBtn null and is skipped.
            if (mgCodeArr[i].equals("ko")) {
                audioBtn = imgKo;
            } else if (mgCodeArr[i].equals("en")) {
                audioBtn = imgEn;
            } else if (mgCodeArr[i].equals("ja")) {
                audioBtn = imgJp;
            } else if (mgCodeArr[i].equals("ch")) {
                audioBtn = imgCn;
            }

            if (audioBtn != null) {
                // The fallback text is hidden as soon as one known language is found. If no code
                // matches, it stays visible.
                text.setVisibility(View.GONE);
                setAudioBtn(audioBtn, item.mgSeq, mgCodeArr[i], Integer.parseInt(versionArr[i]));
            }

        }

        return convertView;
    }


    // 다운로드한 파일 중 같은 갯수의 버전이 없으면 다운로드
    private void setAudioBtn(ImageView iv, String mgSeq, final String mgCode, int version) {
        // 이 버튼이 속한 항목을 기억해 둠 (item 은 마지막으로 그려진 항목으로 바뀜)
        final EtcPOI rowItem = item;

        // A stored row for this mgSeq, code and exact version counts as downloaded: the button
        // gets its pressed (_p) image and a delete prompt. Otherwise the button keeps its normal
        // image and offers a download, so a stored older version still offers a download.
        if (dao.selectVersion(mgSeq, mgCode, version) != null) {

            if (mgCode.equals("ko")) {
                iv.setImageResource(R.drawable.lang_btn_kor_p);
            } else if (mgCode.equals("en")) {
                iv.setImageResource(R.drawable.lang_btn_eng_p);
            } else if (mgCode.equals("ja")) {
                iv.setImageResource(R.drawable.lang_btn_jpn_p);
            } else if (mgCode.equals("ch")) {
                iv.setImageResource(R.drawable.lang_btn_cn_p);
            }

            iv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    final AlertDialog.Builder alert = new AlertDialog.Builder(activity);
                    alert.setMessage("파일을 삭제하시겠습니까?").setCancelable(false).setPositiveButton("네",
                            new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialogInterface, int i) {
                                    Log.e("test", "test삭제" + mgCode);
                                }
                            }).setNegativeButton("아니요", null).show();
                }
            });
        } else {

            iv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {

                    final AlertDialog.Builder alert = new AlertDialog.Builder(activity);
                    alert.setMessage("파일을 다운받으시겠습니까?").setCancelable(false).setPositiveButton("네",
                            new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialogInterface, int i) {
                                    // The captured rowItem is passed rather than the static item,
                                    // because by click time the static field holds whichever row
                                    // was drawn last.
                                    startDownload(rowItem, mgCode);
                                }

                            }).setNegativeButton("아니요", null).show();
                }
            });
        }

        // Only languages listed for the point become visible, because getView hid all four buttons
        // first.
        iv.setVisibility(View.VISIBLE);

    }

    private void startDownload(EtcPOI item, String lang) {
        Log.d(TAG, "++++++++++++++++++++");
        // The audio URL is built from the point's gtpSeq, the language code and its mgSeq.
        Log.d(TAG, "startDownload: url : " + URLGenerator.audioFilePath(item.gtpSeq, lang, item.mgSeq));
    }

    /**
     * Saves the shared static file's fields, with the given path, as a download record. It inserts
     * a row when none exists for that mgSeq and mgCode, and otherwise updates that row, so a newer
     * version takes over the existing entry.
     */
    public static void insertDao(String path) {

        audioFileDown downFile = new audioFileDown();

        downFile.mgSeq = file.mgSeq;
        downFile.mgCode = file.mgCode;
        downFile.fileNm = file.fileNm;
        downFile.filePath = path;
        downFile.version = file.version;

        if (dao.select(downFile.mgSeq, downFile.mgCode) == null) {
            dao.insert(downFile);
        } else {
            dao.update(downFile);
        }
    }

    // 이미지와 글자 바인딩을 위한 class
    private class CustomHolder {
        /**
         * Holder kept in a row's tag, carrying the four language buttons and the fallback text.
         */
        ImageView m_imgKo;
        ImageView m_imgEn;
        ImageView m_imgCn;
        ImageView m_imgJp;
        TextView m_text;
    }

}
