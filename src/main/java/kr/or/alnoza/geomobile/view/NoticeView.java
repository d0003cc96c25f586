/*
 * Card view that fetches the notice list from the API when it is constructed and shows the first
 * notice's title, content and date, with a progress indicator while the request runs. The more
 * button appears only when the server reports more than one result, and it forwards clicks to an
 * OnMoreListener. showNotice opens the detail screen for the stored first notice, and refresh
 * repeats the fetch. When the response has no usable result count, the whole view is hidden.
 */
package kr.or.alnoza.geomobile.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.util.AttributeSet;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.List;
import java.util.Map;

import kr.or.alnoza.geomobile.R;
import kr.or.alnoza.geomobile.api.ApiServiceImpl;
import kr.or.alnoza.geomobile.common.ParserUtil;
import kr.or.alnoza.geomobile.common.URLGenerator;
import kr.or.alnoza.geomobile.item.Notice;
import kr.or.alnoza.geomobile.ui.activity.NoticeDetailActivity;

public class NoticeView extends FrameLayout {
    private String TAG = NoticeView.class.getSimpleName();

    private View layout;
    private Notice item;
    private OnMoreListener mLoadMoreListener;

    public NoticeView(Context context) {
        super(context);
        init();
    }

    public NoticeView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public NoticeView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    @SuppressLint("NewApi")
    public NoticeView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        init();
    }

    @SuppressLint("InflateParams")
    private void init() {
        // Inflated without a parent and then added as the only child of this frame.
        layout = LayoutInflater.from(getContext()).inflate(R.layout.view_notice, null);
        View more = layout.findViewById(R.id.noticeMore);
        // Stays hidden until a response reports more than one notice.
        more.setVisibility(INVISIBLE);
        more.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if(mLoadMoreListener != null) {
                    mLoadMoreListener.onMore();
                }
            }
        });
        addView(layout);

        // Every constructor calls init, so each instance fetches once as soon as it is created.
        loadNotice();
    }

    private void loadNotice() {
        // Content is hidden and progress shown for the length of each request, refreshes included.
        layout.findViewById(R.id.noticeLayout).setVisibility(GONE);
        layout.findViewById(R.id.noticeProgress).setVisibility(VISIBLE);
        Log.d(TAG, "loadNotice: url : " + URLGenerator.noticeList());
        ApiServiceImpl.getInstance().noticeList(new ApiServiceImpl.ResponseListener<Map<String, JsonElement>>() {
            @Override
            public void onSuccess(Map<String, JsonElement> result) {
                layout.findViewById(R.id.noticeProgress).setVisibility(GONE);
                layout.findViewById(R.id.noticeLayout).setVisibility(VISIBLE);

                Type listType = new TypeToken<List<Notice>>() {
                }.getType();
                Gson gson = new Gson();
                // The count arrives as a string, ParserUtil.exist decides whether it is usable,
                // and Integer.valueOf parses it. For example, "1" keeps the more button hidden and
                // "3" shows it.
                String resultCnt = gson.fromJson(result.get("resultCnt"), String.class);
                if (ParserUtil.exist(resultCnt)) {
                    if (Integer.valueOf(resultCnt) <= 1)
                        layout.findViewById(R.id.noticeMore).setVisibility(INVISIBLE);
                    else
                        layout.findViewById(R.id.noticeMore).setVisibility(VISIBLE);
                    List<Notice> datas = gson.fromJson(result.get("resultList"), listType);
                    Log.d(TAG, "noticeList onResponse size : " + datas.size() + " data : " + datas);
                    // Only the first notice is kept in item; an empty list shows a no-data message
                    // in the description and leaves item as it was.
                    if (datas.size() > 0) {
                        item = datas.get(0);
                        ((TextView) (layout.findViewById(R.id.noticeTitle))).setText(item.nttSj);
                        ((TextView) (layout.findViewById(R.id.noticeDesc))).setText(item.nttCn);
                        ((TextView) (layout.findViewById(R.id.noticeDate))).setText(item.frstRegistPnttm);
                    } else {
                        ((TextView) (layout.findViewById(R.id.noticeDesc))).setText("등록된 자료가 없습니다.");
                    }
                } else {
                    // This hides the outer card, while loadNotice only toggles inner views, so the
                    // card stays hidden until its own visibility is set again.
                    setVisibility(GONE);
                }
            }

            @Override
            public void onFail(String message) {
                // A failure is only logged, and the earlier content shows again.
                Log.d(TAG, "noticeList onFail : " + message);
                layout.findViewById(R.id.noticeProgress).setVisibility(GONE);
                layout.findViewById(R.id.noticeLayout).setVisibility(VISIBLE);
            }
        });
    }

    /**
     * Does nothing until a successful load has set item. The new-task flag lets the start work
     * when the view's context is not an Activity.
     */
    public void showNotice() {
        if(item != null) {
            Intent notice = new Intent(getContext(), NoticeDetailActivity.class);
            notice.putExtra("notice", item);
            notice.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            getContext().startActivity(notice);
        }
    }

    /**
     * Repeats the same request; the shown notice and the more button change only when it succeeds.
     */
    public void refresh() {
        loadNotice();
    }

    public void setOnMoreListener(OnMoreListener listener) {
        mLoadMoreListener = listener;
    }

    public interface OnMoreListener {
        public void onMore();
    }
}
