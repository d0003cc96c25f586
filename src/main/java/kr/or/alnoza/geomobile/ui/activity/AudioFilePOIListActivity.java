/*
 * Lists the ETC_01 points of interest of one trail path and lets the user download or delete each
 * point's audio per language, or download a path's audio in one language. onCreate reads gtNm,
 * courseName and gtpSeq from the intent, opens an AudioDAO, and calls loadPOI, whose callback
 * builds one row per POI with setView. Each language button is drawn pressed when AudioDAO holds a
 * record with the same mgSeq, language code and version. Confirming its dialog calls
 * startRemoveFile or startDownload. insertDao and startRemoveFile both call recreate, so the rows
 * are rebuilt from the database.
 */
package kr.or.alnoza.geomobile.ui.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Typeface;
import android.os.Bundle;
import android.util.Log;
import android.util.TypedValue;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.LinearLayout.LayoutParams;
import android.widget.TextView;
import android.widget.Toast;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import kr.or.alnoza.geomobile.R;
import kr.or.alnoza.geomobile.api.ApiServiceImpl;
import kr.or.alnoza.geomobile.common.DownloadFileAsync;
import kr.or.alnoza.geomobile.db.AudioDAO;
import kr.or.alnoza.geomobile.item.EtcPOI;
import kr.or.alnoza.geomobile.item.audioFile;
import kr.or.alnoza.geomobile.item.audioFileDown;

public class AudioFilePOIListActivity extends BaseActivity {
	private String TAG = AudioFilePOIListActivity.class.getSimpleName();

	/**
	 * Holds the current instance statically so it can serve as the context for dialogs, toasts and
	 * DownloadFileAsync. It is set in onCreate and cleared to null in onDestroy.
	 */
	public static Activity act;
	private Context context;
	private String gtNm;
	private String courseName;
	private int gtpSeq;
	private LinearLayout listLy;
	/**
	 * Static, and replaced with a new AudioDAO on every onCreate.
	 */
	private static AudioDAO dao;

	//전체 다운 버튼
	View.OnClickListener allAudioClick = new View.OnClickListener() {
		@Override
		public void onClick(View view) {
			// Only the four language buttons use this listener, so the switch always sets one of
			// ko, en, ja or ch.
			String language = "";
			switch (view.getId()) {
			case R.id.allAudioKo:
				language = "ko";
				break;
			case R.id.allAudioEn:
				language = "en";
				break;
			case R.id.allAudioJa:
				language = "ja";
				break;
			case R.id.allAudioCh:
				language = "ch";
				break;
			}
			allAudioAlertDialog(language);
		}
	};
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_audiofile_poi);

		act = this;
		context = getApplicationContext();
		dao = new AudioDAO(context);
		// 액티비티 넘어온 인텐트
		gtNm = getIntent().getStringExtra("gtNm");
		courseName = getIntent().getStringExtra("courseName");
		// getInt returns 0 when the key is absent. The value is used both by loadPOI and by
		// startDownload's request.
		gtpSeq = getIntent().getExtras().getInt("gtpSeq");
		listLy = (LinearLayout)findViewById(R.id.list);

		// Rows are appended to listLy later, from the asynchronous callback, so they are not
		// present when onCreate returns.
		loadPOI();
		
		ImageView allAudioKo = (ImageView)findViewById(R.id.allAudioKo);
		ImageView allAudioEn = (ImageView)findViewById(R.id.allAudioEn);
		ImageView allAudioJa = (ImageView)findViewById(R.id.allAudioJa);
		ImageView allAudioCh = (ImageView)findViewById(R.id.allAudioCh);
		allAudioKo.setOnClickListener(allAudioClick);
		allAudioEn.setOnClickListener(allAudioClick);
		allAudioJa.setOnClickListener(allAudioClick);
		allAudioCh.setOnClickListener(allAudioClick);


	}
	@Override
	protected void onDestroy() {
		act = null;
		super.onDestroy();
	}

	private void allAudioAlertDialog(final String language){
			// act is used as the dialog context because an AlertDialog needs an Activity context,
			// not the application context held in context.
			new AlertDialog.Builder(act).setMessage("파일을 다운받으시겠습니까?").setCancelable(false).setPositiveButton("네", new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialog, int which) {
					Log.e("test", "test전체다운");
					// Passes null as mgSeq, whereas the per-POI buttons pass the POI's own mgSeq.
					startDownload(language, null);
				}
			}).setNegativeButton("아니요", null).show();
	}
	/**
	 * POI 리스트 구현
	 */
	private void loadPOI() {
		getSupportActionBar().setTitle(gtNm + " - " + courseName);
		ApiServiceImpl.getInstance().etcPOI_path(gtpSeq,
				new ApiServiceImpl.ResponseListener<List<EtcPOI>>() {
					@Override
					public void onSuccess(List<EtcPOI> res) {
						int size = res.size();
						ArrayList<EtcPOI> list = new ArrayList<EtcPOI>(size);
						for (int i = 0; i < size; i++) {

							EtcPOI item = res.get(i);
							// Only items whose epiType equals ETC_01, ignoring case, get a row.
							// Kept items are drawn in response order.
							if (!"ETC_01".equalsIgnoreCase(item.epiType)) {
								// ETC_01 타입만 보여줌.
								continue;
							}
							list.add(item);

							/**
							 * POI 뷰 설정
							 */
							setView(item);

						}

					}

					@Override
					public void onFail(String message) {
					}
				});
	}

	/**
	 * 동적으로 poi뷰 생성
	 * 
	 * @param item
	 */
	private void setView(EtcPOI item) {
		LinearLayout item_poi = new LinearLayout(context);
		item_poi.setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
		item_poi.setOrientation(LinearLayout.VERTICAL);
		item_poi.setPadding(30,20,30,20);
		
		TextView tv_poi = new TextView(context);
		tv_poi.setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
		tv_poi.setText(item.epiTitle);
		tv_poi.setTextColor(getResources().getColor(R.color.text333333));
		tv_poi.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimension(R.dimen.text_m));
		tv_poi.setTypeface(null, Typeface.BOLD);
		item_poi.addView(tv_poi);

		if(item.mgCodeList!=null) {
			LinearLayout language_ly = new LinearLayout(context);
			language_ly.setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
			language_ly.setOrientation(LinearLayout.HORIZONTAL);


			// The language codes and versions are split on commas and paired by index. For
			// example, "ko,en" with "3,1" looks up ko at version 3 and en at version 1.
			// audioVersionList needs at least as many numeric entries as mgCodeList, otherwise the
			// lookup or Integer.parseInt throws.
			String[] list = item.mgCodeList.split(",");
			String[] versionList = item.audioVersionList.split(",");
			// A code with a version-matched record gets the pressed (_p) drawable and a delete
			// action; otherwise it gets the plain drawable and a download action. A code other
			// than ko, en, ja or ch gets resource id 0.
			for (int i = 0; i < list.length; i++) {
				
				// 같은 버전으로 받은 파일이 있는지 조회
				audioFileDown audioVer = dao.selectVersion(item.mgSeq, list[i], Integer.parseInt(versionList[i]));
				
				// null 이 아닐경우 다운완료
				if(audioVer != null){
					// 다운완료 이미지
					language_ly.addView(setAudioBtn(true,list[i].equals("ko")?R.drawable.lang_btn_kor_p:list[i].equals("en")?R.drawable.lang_btn_eng_p:list[i].equals("ja")?R.drawable.lang_btn_jpn_p:list[i].equals("ch")?R.drawable.lang_btn_cn_p:0, item, list[i]));
				}else{
					
					// 다운해야할 경우
					language_ly.addView(setAudioBtn(false,list[i].equals("ko")?R.drawable.lang_btn_kor:list[i].equals("en")?R.drawable.lang_btn_eng:list[i].equals("ja")?R.drawable.lang_btn_jpn:list[i].equals("ch")?R.drawable.lang_btn_cn:0, item, list[i]));
				}
			}
			item_poi.addView(language_ly);
		} else {
			// A POI without mgCodeList gets a grey no-file message instead of language buttons.
			TextView tv_audio = new TextView(context);
			tv_audio.setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
			tv_audio.setPadding(0,20,0,0);
			tv_audio.setText(getResources().getString(R.string.title_audio_no_file));
			tv_audio.setTextColor(getResources().getColor(R.color.text_999999));
			tv_audio.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimension(R.dimen.text_s));
			item_poi.addView(tv_audio);
		}

		LinearLayout line = new LinearLayout(context);
		// Divider line one pixel high, placed after each row.
		line.setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, 1));
		line.setOrientation(LinearLayout.VERTICAL);
		line.setBackgroundColor(getResources().getColor(R.color.line_default));
		
		// Rows accumulate in listLy; nothing here clears them, and recreate is what rebuilds the
		// list from scratch.
		listLy.addView(item_poi);
		listLy.addView(line);
	}
	/**
	 * download is true when a matching file record exists, so a tap offers deletion; when false, a
	 * tap offers download. list carries a single language code.
	 */
	private ImageView setAudioBtn(boolean download, int resid, final EtcPOI item, final String list) {

		ImageView audio_btn = new ImageView(context);
		audio_btn.setLayoutParams(new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
		audio_btn.setImageResource(resid);
		audio_btn.setPadding(0,0,20,0);
		
		if(download){
			// 삭제
			audio_btn.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View view) {
					new AlertDialog.Builder(act).setMessage("파일을 삭제하시겠습니까?").setCancelable(false).setPositiveButton("네", new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int which) {
							startRemoveFile(list, item.mgSeq );
						}
					}).setNegativeButton("아니요", null).show();
				}
			});
		}else{
			// 다운받기
			audio_btn.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View view) {
					new AlertDialog.Builder(act).setMessage("파일을 다운받으시겠습니까?").setCancelable(false).setPositiveButton("네", new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int which) {
							startDownload(list, item.mgSeq);
						}
					}).setNegativeButton("아니요", null).show();
				}
			});
		}
		
		return audio_btn;

	}

	//파일을 다운받는 메소드
	private void startDownload(String list, String mgSeq){
		// Each audioFile in the response starts its own DownloadFileAsync with act as context.
		// This method does not refresh the rows itself.
		ApiServiceImpl.getInstance().audioFilePath(gtpSeq, list, mgSeq, new ApiServiceImpl.ResponseListener<List<audioFile>>() {

			@Override
			public void onSuccess(List<audioFile> res) {
				int size = res.size();
				for(int i=0; i<size; i++) {
					audioFile item = res.get(i);
					new DownloadFileAsync(act).execute(item);
				}
			}
			@Override
			public void onFail(String message) {

			}
		});
	}
	
	// audioFile 파라미터로 있던 값 insert
	// 파일 다운받았다는 정보를 DB로 관리하기 위한 메소드
	public  void insertDao(audioFile audio, String filePath){
		audioFileDown item = new audioFileDown();
		
		// item 값 대입
		item.mgSeq = audio.mgSeq;
		item.mgCode = audio.mgCode;
		item.fileNm = audio.fileNm;
		item.filePath = filePath;
		item.version = audio.version;
		
		// DB에 데이터가 있는지 검사 (item의 mgSeq 와 mgCode)
		// 없을 경우 데이터 삽입, 있을 경우 갱신
		if(dao.select(item.mgSeq, item.mgCode) ==null){
			// insert
			
			dao.insert(item);	
		}else{
			
			// update
			dao.update(item);
			
		}
		// Recreating the activity reruns loadPOI and setView, so the version lookup shows the
		// newly pressed button.
		recreate();
	}
	
	/**
	 * 음성 파일을 삭제하는 메소드
	 * mgSeq와 mgCode
	 * @param list
	 * @param mgSeq
	 */
	private void startRemoveFile(String list, String mgSeq) {
		
		// The lookup uses the POI's mgSeq and the language code. When no record exists, nothing is
		// deleted, but the screen is still recreated.
		audioFileDown afd = dao.select(mgSeq, list);

		if (afd != null) {

			String filePath = afd.filePath;

			File audioFile = new File(filePath);
			// The boolean result of delete is ignored, so the database record is removed even if
			// the file could not be deleted.
			audioFile.delete();

			dao.delete(mgSeq, list);

			Toast.makeText(act, "파일이 삭제되었습니다.", Toast.LENGTH_LONG).show();
		}

		//변경된 상태 적용
		recreate();
	}
}
