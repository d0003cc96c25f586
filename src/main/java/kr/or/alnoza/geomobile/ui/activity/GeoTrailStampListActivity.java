/*
 * Shows stamp progress for one trail course and runs the stamp-collection event for it. On each
 * resume, and whenever the set of geofences the device is inside changes, it clears the list, asks
 * the server for the current event and for the course's points, and builds one row per stamp point
 * from the local stamp store. Only rows for points the device is currently inside open the camera
 * screen. When every listed point has a stored stamp, the event button submits the form fields in
 * a background task. That task stores the issued coupon locally and recreates the screen so
 * loadEvent shows it. The stamp area can also be rendered to a bitmap and saved to the media
 * store, either shared as-is or framed as an archive image.
 */
package kr.or.alnoza.geomobile.ui.activity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.location.Location;
import android.media.Ringtone;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Vibrator;
import android.provider.MediaStore;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;

import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import kr.or.alnoza.geomobile.R;
import kr.or.alnoza.geomobile.api.ApiServiceImpl;
import kr.or.alnoza.geomobile.common.SelectableLinearLayout;
import kr.or.alnoza.geomobile.common.pref.SettingPref;
import kr.or.alnoza.geomobile.db.EventDAO;
import kr.or.alnoza.geomobile.db.StampDAO;
import kr.or.alnoza.geomobile.geofence.GeofenceActivity;
import kr.or.alnoza.geomobile.item.EtcPOI;
import kr.or.alnoza.geomobile.item.GeoEvent;
import kr.or.alnoza.geomobile.item.GeoEventGet;
import kr.or.alnoza.geomobile.item.GeoStamp;

import org.apache.commons.collections4.MapUtils;
import org.apache.commons.lang3.math.NumberUtils;

/**
 * 지오트레일 스탬프 리스트 페이지
 */
public class GeoTrailStampListActivity extends GeofenceActivity {

	/**
	 * Kept as the Context for the row click listeners, which need to start activities and show
	 * toasts.
	 */
	private Activity act;
	private StampDAO stampDao;							// 스탬프
	private EventDAO eventDao;							// 쿠폰 이벤트
	/**
	 * Holds the last stamp looked up by setStampCk and is overwritten for each row; setPOI works
	 * from its own parameter of the same name.
	 */
	private GeoStamp stampItem;							
	/**
	 * Set by loadEvent's success callback; Upload reads its eventSeq when storing the issued
	 * coupon.
	 */
	private GeoEvent event;

	/**
	 * Written to preferences by saveLastLocation on destroy, and only when it is non-null.
	 */
	private Location myLocation;						// 최종 위치 정보

	private LinearLayout stampList;
	private LinearLayout stampCapture;
	/**
	 * Reset to true by loadPOI and cleared by setPOI for any row without a stored stamp; after the
	 * rows are built it decides whether the event button is enabled.
	 */
	private boolean StampAllCk = true;
	private String gtNm;								// 지오트레일 명
	/**
	 * Course key from the intent, used for the point request, the local coupon lookup and the
	 * coupon record.
	 */
	private int gtpSeq;
	private String courseName;							// 지오트레일 코스명
	private String eventCode = "EVENT-0001";
	private String TAG = GeoTrailStampListActivity.class.getSimpleName();
	
	/**
	 * Each form value is copied here by the listeners in setEditText and read by the event button
	 * check and by Upload; age and members stay text until parsed.
	 */
	private String gender = "M";						// 이벤트 응모 성별
	private String age = "";							// 이벤트 응모 나이
	private String country = "";						// 이벤트 응모 국가
	private String members = "";						// 이벤트 응모 인원수

	/**
	 * Latest list of point sequence numbers from enterGeofence, compared as strings with epiSeq;
	 * while it is null no row is clickable for the camera.
	 */
	private ArrayList<String> myLocationStamp = null;	
	/**
	 * Previous geofence list, used by enterGeofence to reload only when the set changes.
	 */
	private ArrayList<String> preLocationStamp = null;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_geotrail_stamp);

		gtNm = getIntent().getStringExtra("gtNm");
		courseName = getIntent().getStringExtra("courseName");
		// getInt yields 0 when the extra is absent.
		gtpSeq = getIntent().getExtras().getInt("gtpSeq");

		act = this;
		stampDao = new StampDAO(this);
		eventDao = new EventDAO(this);

		stampList = (LinearLayout) findViewById(R.id.geoTrailStampList);
		stampCapture = (LinearLayout) findViewById(R.id.geoTrailStampCapture);
		// The list container starts hidden and is not shown again anywhere in this class.
		findViewById(R.id.geoTrailStampListView).setVisibility(View.GONE);
		
		//이벤트
		Button btn_event = (Button) findViewById(R.id.btn_event);
		// Placeholder handler; loadPOI replaces it once every stamp point has a stored stamp.
		btn_event.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				Toast.makeText(getApplicationContext(), "스탬프를 모두 모아야 참여 가능합니다.", Toast.LENGTH_LONG).show();
			}
		});
		
		//페이스북
		Button btn_facebook = (Button) findViewById(R.id.btn_facebook); 
		btn_facebook.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				// Shares the stamp area exactly as laid out on screen, without the header and
				// footer frame used by setStampCapture.
				int width = stampCapture.getWidth();
				int height = stampCapture.getHeight();
				
				stampCapture.setDrawingCacheEnabled(true);
				stampCapture.buildDrawingCache();
				
				Bitmap capture =  Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
				Canvas canvas = new Canvas(capture);
				stampCapture.draw(canvas);
				
				// insertImage returns the new content URI as a string, or null when the save
				// fails.
				String saved = MediaStore.Images.Media.insertImage(getContentResolver(), capture, "사진 저장", "저장되었습니다.");
				if (saved == null) {
					Toast.makeText(getApplicationContext(), "저장에 실패하였습니다.", Toast.LENGTH_LONG).show();
					return;
				}
				Uri uriImage = Uri.parse(saved);
				// The media-scan broadcast makes the saved image visible to gallery apps.
				sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, uriImage));
				
				// The share intent carries only the content URI; the chooser lets the user pick
				// the target app.
				Intent shareIntent = new Intent(android.content.Intent.ACTION_SEND);
					
				shareIntent.setType("image/*");
				shareIntent.putExtra(Intent.EXTRA_STREAM, uriImage);
				startActivity(Intent.createChooser(shareIntent, "공유"));
			}
		});
		
		//스탬프 캡처
		Button btn_capture = (Button) findViewById(R.id.btn_capture);
		btn_capture.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				setStampCapture();
			}
		});
		
		//이벤트 응모 사항
		setEditText();
	}

	@Override
	public void onResume() {
		// Clearing before the reload keeps rows from doubling; this also runs when returning from
		// the camera screen, so a new stamp shows up.
		stampList.removeAllViews();
		loadEvent();
		loadPOI();
		super.onResume();
	}
	
	/**
	 * 이벤트 응모 사항
	 */
	private void setEditText(){
		
		RadioGroup mradioGroup = (RadioGroup) findViewById(R.id.radioGender);
		// Checked ids other than the two buttons leave gender unchanged.
		mradioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {

			@Override
			public void onCheckedChanged(RadioGroup group, int checkedId) {
				switch (checkedId) {
				case R.id.radioM:
					gender = "M";
					break;
				case R.id.radioF:
					gender = "F";
					break;
				}
			}
		});

		EditText editAge = (EditText) findViewById(R.id.editAge);
		editAge.addTextChangedListener(new TextWatcher() {

			public void onTextChanged(CharSequence s, int start, int before, int count) {
				// onTextChanged receives the whole current text, so the field always holds the
				// full value rather than just the last edit.
				age = s.toString();
			}

			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
			}

			public void afterTextChanged(Editable s) {
				
			}
		});

		EditText editCountry = (EditText) findViewById(R.id.editCountry);
		editCountry.addTextChangedListener(new TextWatcher() {

			public void onTextChanged(CharSequence s, int start, int before, int count) {
				country = s.toString();
			}

			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
			}

			public void afterTextChanged(Editable s) {
			}
		});

		EditText editMembers = (EditText) findViewById(R.id.editMembers);
		editMembers.addTextChangedListener(new TextWatcher() {

			public void onTextChanged(CharSequence s, int start, int before, int count) {
				members = s.toString();
			}

			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
			}

			public void afterTextChanged(Editable s) {
			}
		});
	}
	
	
	/**
	 * 스탬프 아카이브 만들기
	 */
	private void setStampCapture(){
		// Builds the archive image: header drawable, then the captured view, then the footer,
		// stacked vertically. Example: width 720, height 1000, header 300 and footer 200 give a
		// 1500-pixel-tall bitmap. The capture is drawn at y=300 and the footer at y=1300.
		int width = stampCapture.getWidth();
		int height = stampCapture.getHeight();
		
		Bitmap capture =  Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
		Canvas canvas = new Canvas(capture);
		stampCapture.draw(canvas);
		
		stampCapture.setDrawingCacheEnabled(true);
		stampCapture.buildDrawingCache();
		
		Bitmap top = BitmapFactory.decodeResource(getResources(), R.drawable.capture_top); 
		Bitmap bottom = BitmapFactory.decodeResource(getResources(), R.drawable.capture_bottom);
		
		// A view width of exactly 768 selects the alternate header and footer drawables.
		if(width == 768){
			top = BitmapFactory.decodeResource(getResources(), R.drawable.capture_top_768);
			bottom = BitmapFactory.decodeResource(getResources(), R.drawable.capture_bottom_768);
		}

		int h_top = top.getHeight();
		int h_bottom = bottom.getHeight();
		int height_input = height + h_top + h_bottom;

		Bitmap input = Bitmap.createBitmap(width, height_input, Bitmap.Config.ARGB_8888);
		Canvas canvas_all = new Canvas(input);
		canvas_all.drawBitmap(top, 0, 0, null);
		canvas_all.drawBitmap(capture, 0, h_top, null);
		canvas_all.drawBitmap(bottom, 0, h_top + height, null);
		
		// Integer division: a 454-pixel header gives SCALE 2, so the title is 100 px and drawn at
		// (60, 380). Any header under 227 pixels gives 0, which is raised to 1.
		int SCALE = h_top / 227;
		if(SCALE < 1){
			SCALE = 1;
		}
		Paint paint = new Paint();
		paint.setTextSize(50 * SCALE);
		paint.setColor(Color.WHITE);
		canvas_all.drawText(gtNm + " - " + courseName, 30* SCALE, 190* SCALE, paint);
		
		String saved = MediaStore.Images.Media.insertImage(getContentResolver(), input, "사진 저장", "저장되었습니다.");
		if (saved == null) {
			Toast.makeText(getApplicationContext(), "저장에 실패하였습니다.", Toast.LENGTH_LONG).show();
			return;
		}
		Uri uriImage = Uri.parse(saved);
		sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, uriImage));
		
		Toast.makeText(getApplicationContext(), "저장되었습니다.", Toast.LENGTH_LONG).show();
	}

	private void loadEvent() {
		// Only the first event returned for eventCode is used.
		ApiServiceImpl.getInstance().geoEvent(1, eventCode, new ApiServiceImpl.ResponseListener<List<GeoEvent>>() {
			public void onSuccess(List<GeoEvent> response) {
				int size = response.size();
				// No event for this code leaves both event areas hidden.
				if (size == 0) {
					return;
				}
				event = response.get(0);

				Date currentTime = new Date();
				
				Date s_time = null;
				Date e_time = null;
				try {
					Date transDate = null;
					// Both dates use the yyyyMMdd form. The end date is moved one day ahead, so
					// the window closes at midnight after the end day and the whole end day
					// counts. Formatting and parsing that day again yields its midnight.
					SimpleDateFormat transFormat = new SimpleDateFormat("yyyyMMdd");
					transDate = transFormat.parse(event.startDt);
					s_time = transDate;
					
					Calendar c = Calendar.getInstance();
					SimpleDateFormat dateFormat = new SimpleDateFormat("yyyyMMdd");
					transDate = transFormat.parse(event.endDt);
					c.setTime(transDate);
					c.add(Calendar.DATE, 1);

					String output = dateFormat.format(c.getTime());

					SimpleDateFormat transFormat_end = new SimpleDateFormat("yyyyMMdd");
					transDate = transFormat_end.parse(output);
					e_time = transDate;
				} catch (Exception e) {
				}

				// A parse error leaves a date null, which skips this block and leaves both panels
				// as they were.
				if (s_time != null && e_time != null) {
					// Both comparisons are strict, so the exact start midnight falls outside the
					// window.
					if (currentTime.getTime() > s_time.getTime() && e_time.getTime() > currentTime.getTime()) {

						String sDate = getResources().getString(R.string.title_stamp_event_date) + ": " + setDateFormat(event.startDt) + " ~ " + setDateFormat(event.endDt);
						((TextView) findViewById(R.id.tv_success_edate)).setText(sDate);
						((TextView) findViewById(R.id.tv_edate)).setText(sDate);

						// A locally stored coupon for this event and course decides between the
						// entry form and the success panel that shows the coupon number.
						GeoEventGet eventDb = eventDao.select(event.eventSeq, gtpSeq);
						if (eventDb == null) {	// 이벤트 응모
							findViewById(R.id.ly_event).setVisibility(View.VISIBLE);
							findViewById(R.id.ly_event_success).setVisibility(View.GONE);
						} else {				// 이벤트 당첨
							findViewById(R.id.ly_event).setVisibility(View.GONE);
							findViewById(R.id.ly_event_success).setVisibility(View.VISIBLE);
							((TextView) findViewById(R.id.tv_coupon)).setText(eventDb.couponNum);
						}
					} else { // 이벤트 기간이 아닌 경우
						findViewById(R.id.ly_event).setVisibility(View.GONE);
						findViewById(R.id.ly_event_success).setVisibility(View.GONE);
					}

				}
			}

			// A failed request changes nothing on screen.
			public void onFail(String message) {
			}
		});
	}

	private String setDateFormat(String date) {
		// Turns yyyyMMdd into yyyy-MM-dd by splitting at offsets 4 and 6; input shorter than six
		// characters throws StringIndexOutOfBoundsException.
		return date.substring(0, 4) + "-" + date.substring(4, 6) + "-" + date.substring(6);
	}

	/**
	 * Sends the event entry off the main thread; it reads the form fields when it starts running.
	 */
	private class Upload extends AsyncTask<Void, Void, Boolean> {

		protected Boolean doInBackground(Void... params) {
			boolean result = false;
			String pGender = gender;
			// age and members are plain digit strings; the click handler has checked that they
			// parse.
			int pAge = Integer.parseInt(age);
			String pCountry = null;
			int pPerson = Integer.parseInt(members);
			Map<String, Object> rlt = null;

			try {
				// The country is URL-encoded as UTF-8 before sending; an encoding failure leaves
				// it null.
				pCountry = URLEncoder.encode(country, "UTF-8");
			} catch (UnsupportedEncodingException e1) {
				e1.printStackTrace();
			}

			try {
				// An IOException leaves rlt null, which is reported as a failure.
				rlt = ApiServiceImpl.getInstance().publishJsonCoupon(pGender, pAge, pCountry, pPerson);
			} catch (IOException e) {
				e.printStackTrace();
			}

			if (rlt != null) {
				// A missing "result" key reads as an empty string, so only a "200" status counts
				// as success.
				String status = MapUtils.getString(rlt, "result", "");

				if ("200".equalsIgnoreCase(status)) {
					result = true;
					// 발급된 쿠폰 저장 (loadEvent 가 보여줌)
					GeoEventGet coupon = new GeoEventGet();
					coupon.eventSeq = event.eventSeq;
					coupon.gtpSeq = gtpSeq;
					// The coupon is stored under the same event and course keys that loadEvent
					// later looks up.
					coupon.couponNum = MapUtils.getString(rlt, "couponNum");
					eventDao.insert(coupon);
				} else {// 오류
					result = false;
				}
			} else {// 오류
				result = false;
			}

			return result;
		}

		@Override
		protected void onPostExecute(Boolean result) {
			super.onPostExecute(result);
			if (result) {
				// 이벤트 참여 성공
				Toast.makeText(getApplicationContext(), "이벤트에 참여하였습니다.", Toast.LENGTH_LONG).show();
				// Recreating reruns onCreate and onResume, so loadEvent finds the stored coupon
				// and switches to the success panel.
				recreate();
			} else {
				Toast.makeText(getApplicationContext(), "참여에 실패하였습니다. 다시 시도해주세요.", Toast.LENGTH_LONG).show();
			}
		}
	}

	private void loadPOI() {
		// 스탬프 리스트 보여주기
		getSupportActionBar().setTitle(gtNm + " - " + courseName);
		TextView tv_stampPath = (TextView) findViewById(R.id.tv_stampPath);
		tv_stampPath.setText(gtNm + " - " + courseName);
		// Reset before the request so that the rows built in the callback alone decide the result.
		StampAllCk = true;

		ApiServiceImpl.getInstance().etcPOI_path(gtpSeq, new ApiServiceImpl.ResponseListener<List<EtcPOI>>() {
			@Override
			public void onSuccess(List<EtcPOI> response) {
				// Cleared here too, so two requests in flight add their rows once.
				stampList.removeAllViews();
				int poiSize = response.size();
				EtcPOI epoi;
				for (int i = 0; i < poiSize; i++) {
					epoi = response.get(i);
					// Only points flagged "Y" get a row and a geofence.
					if ("Y".equalsIgnoreCase(epoi.stampPointYn)) {
						setStampCk(epoi); // DB에 스탬프 이미지가 있는지 확인
						// A geofence is created and connect is called for each stamp point in
						// turn.
						createGeofence(epoi, 0);
						connect();// 지오펜스 생성
					}
				}

				// A response with no stamp points leaves the flag true, so the event button is
				// enabled as well.
				if (StampAllCk) {
					findViewById(R.id.geoTrailStampFinish).setVisibility(View.VISIBLE);
					findViewById(R.id.btn_event).setBackgroundResource(R.drawable.bg_btn);
					findViewById(R.id.btn_event).setOnClickListener(new View.OnClickListener() {

						@Override
						public void onClick(View v) {
							// gender starts as "M", so only age, country and members can be empty
							// here. Age and members must also be whole numbers that fit an int.
							if (!gender.equals("") && NumberUtils.toInt(age, -1) >= 0 && !country.equals("") && NumberUtils.toInt(members, -1) >= 0) {
								new Upload().execute();
							} else {
								Toast.makeText(getApplicationContext(), "입력사항을 작성해주세요.", Toast.LENGTH_LONG).show();
							}
						}
					});
				}
			}

			@Override
			public void onFail(String message) {
			}
		});
	}

	private int convertDpPixel(int dp) {
		// Converts dp to pixels with the display density; 84 dp at density 2.0 gives 168 pixels.
		return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, getResources().getDisplayMetrics());
	}

	private void setStampCk(final EtcPOI epoi) {
		// A null result means this point's stamp has not been collected yet.
		stampItem = stampDao.select(epoi.epiSeq);
		setPOI(epoi, stampItem);
	}

	private void setPOI(final EtcPOI epoi, final GeoStamp stampItem) {
		SelectableLinearLayout poiLayer = new SelectableLinearLayout(this);
		poiLayer.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
		poiLayer.setOrientation(LinearLayout.HORIZONTAL);
		poiLayer.setBackgroundResource(R.drawable.selector_bg_white);
		poiLayer.setPadding(30, 30, 30, 30);

		FrameLayout thumbnailLayer = new FrameLayout(this);
		thumbnailLayer.setLayoutParams(new LinearLayout.LayoutParams(convertDpPixel(84), convertDpPixel(84)));
		ImageView thumbnail = new ImageView(this);
		ImageView thumbnailBack = new ImageView(this);
		thumbnail.setLayoutParams(new LinearLayout.LayoutParams(convertDpPixel(84), convertDpPixel(84)));
		thumbnail.setScaleType(ImageView.ScaleType.FIT_XY);

		// A missing stamp shows the question-mark image and clears the all-stamps flag. A stored
		// stamp shows its saved thumbnail file under the frame drawable.
		if (stampItem == null) {
			thumbnail.setImageResource(R.drawable.stamp_question);
			StampAllCk = false;
		} else {
			thumbnail.setImageBitmap(BitmapFactory.decodeFile(stampItem.thumbnail));
			thumbnailBack.setLayoutParams(new LinearLayout.LayoutParams(convertDpPixel(84), convertDpPixel(84)));
			thumbnailBack.setScaleType(ImageView.ScaleType.FIT_XY);
			thumbnailBack.setImageResource(R.drawable.stamp_listsize);
		}

		thumbnailLayer.addView(thumbnail);
		// FrameLayout draws later children on top, so the frame image covers the thumbnail; when
		// the stamp is missing this second view stays empty.
		thumbnailLayer.addView(thumbnailBack);

		LinearLayout stampInfo = new LinearLayout(this);
		stampInfo.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT));
		stampInfo.setOrientation(LinearLayout.VERTICAL);
		stampInfo.setGravity(Gravity.CENTER_VERTICAL);
		stampInfo.setPadding(30, 0, 0, 0);

		LinearLayout stampName = new LinearLayout(this);
		stampName.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT, 1));
		stampName.setOrientation(LinearLayout.HORIZONTAL);
		stampName.setGravity(Gravity.CENTER_VERTICAL);

		TextView stampText = new TextView(this);
		stampText.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT));
		stampText.setText(epoi.epiTitle);
		stampText.setTextSize(18);
		stampText.setGravity(Gravity.CENTER);
		stampText.setTextColor(getResources().getColor(R.color.text_666666));

		ImageView imgLocation = new ImageView(this);
		imgLocation.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT));
		imgLocation.setImageResource(R.drawable.icon_location_ck);

		stampName.addView(stampText);
		
		boolean locationStamp = false;
		
		// The location icon marks points whose sequence number is in the current geofence list.
		if (myLocationStamp != null) {
			// 포함되면 트루
			for (int i = 0; i < myLocationStamp.size(); i++) {
				if (myLocationStamp.get(i).equals(String.valueOf(epoi.epiSeq))) {
					stampName.addView(imgLocation);
					locationStamp = true;
				}
			}
		}

		TextView stampStatus = new TextView(this);
		stampStatus.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT, 1));

		if (stampItem == null) {
			stampStatus.setText(getResources().getString(R.string.title_stamp_mission_long));
			stampStatus.setTextColor(getResources().getColor(R.color.text_e54857));
			StampAllCk = false;
		} else {
			stampStatus.setText(getResources().getString(R.string.title_stamp_success));
			stampStatus.setTextColor(getResources().getColor(R.color.text_666666));
		}

		stampStatus.setTextSize(14);
		stampStatus.setGravity(Gravity.CENTER);

		stampInfo.addView(stampName);
		stampInfo.addView(stampStatus);

		poiLayer.addView(thumbnailLayer);
		poiLayer.addView(stampInfo);

		LinearLayout line_bottom = new LinearLayout(this);
		line_bottom.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 1));
		line_bottom.setBackgroundColor(getResources().getColor(R.color.line_default));

		// Only a row the device is inside can open the camera; other rows just explain where
		// stamps can be taken.
		if (locationStamp) {
			poiLayer.setOnClickListener(new View.OnClickListener() {
				public void onClick(View v) {
					if (stampItem == null) {
						StampAllCk = false;
						Intent intent = new Intent(act, CameraActivity.class);
						intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
						intent.putExtra("etcPOI", epoi);
						// The file name carries the time to the second, e.g. "trail_" followed by
						// 14 digits and ".jpg".
						SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyyMMddHHmmss", Locale.KOREA);
						String nowDate = simpleDateFormat.format(new Date());
						intent.putExtra("fileNm", "trail_" + nowDate + ".jpg");
						act.startActivity(intent);
					} else {
						Toast.makeText(act, "이미 스탬프를 획득하였습니다.", Toast.LENGTH_LONG).show();
					}
				}
			});
		} else {
			poiLayer.setOnClickListener(new View.OnClickListener() {
				public void onClick(View v) {
					Toast.makeText(act, "스탬프 날인 지점에서만 획득할 수 있습니다.", Toast.LENGTH_LONG).show();
				}
			});
		}

		stampList.addView(poiLayer);
		stampList.addView(line_bottom);
	}

	@Override
	public void enterGeofence(ArrayList<String> poiPushSeqList, ArrayList<String> arrivalPoiPushSeqList) {
		// 아래 스탬프 list 보내줌 poiPushSeqList
		myLocationStamp = poiPushSeqList;

		if (preLocationStamp != null) {
			// The lists are compared as sets: previous [3, 5] and new [5, 3] cause no reload,
			// while a new list of [3] reloads the screen.
			if (!preLocationStamp.containsAll(myLocationStamp) || !myLocationStamp.containsAll(preLocationStamp)) {
				preLocationStamp = myLocationStamp;
				stampList.removeAllViews();
				loadEvent();
				loadPOI();
			}
		} else {
			// The first callback always triggers a reload, because there is no earlier list to
			// compare with.
			preLocationStamp = myLocationStamp;
			stampList.removeAllViews();
			loadEvent();
			loadPOI();
		}

		// 진동이 켜져있는 상태일 때, 진동 호출
		if (SettingPref.vibrate(getApplicationContext())) {
			vibrate();
		}
		// 벨소리가 켜져있는 상태일 때, 소리 호출
		if (SettingPref.sound(getApplicationContext())) {
			sound();
		}
	}

	private void vibrate() {
		Vibrator vibrator = (Vibrator) getApplicationContext().getSystemService(VIBRATOR_SERVICE);
		// Vibrates for 500 milliseconds.
		vibrator.vibrate(500);
	}

	private void sound() {
		try {
			Uri notification = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);
			Ringtone ringtone = RingtoneManager.getRingtone(getApplicationContext(), notification);
			ringtone.play();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	private void saveLastLocation() {
		if (myLocation != null) { // null이 아닌 경우만
			SettingPref.lastMyLocation(getApplicationContext(), myLocation); // 최종 위치 갱신
		}
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		saveLastLocation();
		// The geofence disconnect is skipped when the push setting is off.
		if (!SettingPref.isPushOff(getApplicationContext())) { // 푸시 알림이 OFF가 아닌 경우만
			disconnect();
		}
	}
}
