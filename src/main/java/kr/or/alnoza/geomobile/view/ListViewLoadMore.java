/*
 * ListView that acts as its own scroll listener and asks an OnLoadMoreListener for the next page
 * when the user scrolls near the end. loading stays true from a request until the item count
 * grows. The page counter then advances, and another request is allowed once the last visible item
 * is within visibleThreshold of the end.
 */
package kr.or.alnoza.geomobile.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.AbsListView;
import android.widget.ListView;

public class ListViewLoadMore extends ListView implements AbsListView.OnScrollListener {

    //loadMore 여부를 확인하기 위한 변수
    private int visibleThreshold = 1;
    private int currentPage = 1;
    private int previousTotal = 0;
    private boolean loading = true;
    private OnLoadMoreListener mLoadMoreListener;

    public ListViewLoadMore(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setOnScrollListener(this);
    }

    public ListViewLoadMore(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOnScrollListener(this);
    }

    public ListViewLoadMore(Context context) {
        super(context);
        setOnScrollListener(this);
    }

    @Override
    public void onScrollStateChanged(AbsListView absListView, int i) {

    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        // checkPage runs first, so a load that has just finished is noticed in the same scroll
        // event that can start the next one.
        checkPage(totalItemCount);
        if(checkLoadStatus(firstVisibleItem, visibleItemCount, totalItemCount)) {
            loading = true;
            //Load More 실행!(통신을 통한 데이터 획득后 어댑터 통지(notifyDataSetChanged))
            if (mLoadMoreListener != null) mLoadMoreListener.onLoadMore(currentPage);
        }
    }

    private void checkPage(int totalItemCount) {
        if (loading) {
            // Because the fields start as loading=true and previousTotal=0, the first time the
            // adapter has items counts as page 1 being loaded and moves currentPage to 2. The
            // first onLoadMore therefore asks for page 2. If the count never grows, loading stays
            // true and no further requests are made.
            if (totalItemCount > previousTotal) {
                loading = false;
                previousTotal = totalItemCount;
                currentPage++;
            }
        }
    }

    //현재 loading이 가능한지 여부를 확인
    private boolean checkLoadStatus(int firstVisibleItem, int visibleItemCount, int  totalItemCount) {
        // Example: with 20 items, threshold 1, first visible item 12 and 8 items visible, 19 <=
        // 20, so a load starts.
        return (!loading && (totalItemCount - visibleThreshold) <= (firstVisibleItem + visibleItemCount));
    }

    /**
     * Resets the paging state to its starting values, so the next growth of the item count is
     * again counted as page 1.
     */
    public void initLoadMoreData() {
        visibleThreshold = 1;
        currentPage = 1;
        previousTotal = 0;
        loading = true;
    }

    public void setOnLoadMoreListener(OnLoadMoreListener listener) {
        mLoadMoreListener = listener;
    }

    public interface OnLoadMoreListener {
        public void onLoadMore(int currentPage);
    }
}
