/*
 * Shows a paged list of reviews under a notice header and sends the user to review details, new
 * postings and edits. onViewCreated builds the list and loads page 0, and each load-more call
 * appends one further page to the adapter. Tapping the header shows a notice, and the header's
 * more action opens a dialog with its own paged notice list. Results from the posting and detail
 * screens arrive in onActivityResult, which either reloads everything through initLoad or reopens
 * the posting screen in edit mode. Every network call goes through ApiServiceImpl callbacks, which
 * hide the progress view for page 0 and show a network error popup on failure.
 */
package kr.or.alnoza.geomobile.ui.fragment;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;

import com.afollestad.materialdialogs.MaterialDialog;

import java.util.ArrayList;
import java.util.List;

import kr.or.alnoza.geomobile.R;
import kr.or.alnoza.geomobile.api.ApiServiceImpl;
import kr.or.alnoza.geomobile.api.ApiServiceImpl.ResponseListener;
import kr.or.alnoza.geomobile.common.Extras;
import kr.or.alnoza.geomobile.item.Notice;
import kr.or.alnoza.geomobile.item.Review;
import kr.or.alnoza.geomobile.ui.activity.NoticeDetailActivity;
import kr.or.alnoza.geomobile.ui.activity.ReviewDetailActivity;
import kr.or.alnoza.geomobile.ui.activity.ReviewPostingActivity;
import kr.or.alnoza.geomobile.view.ListViewLoadMore;
import kr.or.alnoza.geomobile.view.ListViewLoadMore.OnLoadMoreListener;
import kr.or.alnoza.geomobile.view.NoticeView;
import kr.or.alnoza.geomobile.view.NoticeView.OnMoreListener;
import kr.or.alnoza.geomobile.view.PopupManager;
import kr.or.alnoza.geomobile.view.adapter.NoticeAdapter;
import kr.or.alnoza.geomobile.view.adapter.ReviewAdapter;

public class ComunityFragment extends BaseFragment {
    private String     TAG          = ComunityFragment.class.getSimpleName();
    private ReviewAdapter   adapter;
    private ListViewLoadMore   listView;
    private View            layout;
    /**
     * Page index for the first load and for refreshes. initLoad resets it to 0, while later pages
     * come from the load-more listener's page number.
     */
    private int             currentPage;
    private NoticeView      noticeView;

    public static ComunityFragment newInstance() {
        return new ComunityFragment();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        
        setHasOptionsMenu(true);
    }
    
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_comunity, container, false);
        
        return view;
    }
    
    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        layout  = view;
        view.findViewById(R.id.reviewPosting).setOnClickListener(click);
        
        initListView();

        loadReviewList(currentPage);
    }

    private void initListView() {
        // Starts empty. loadReviewList appends to it, and only initLoad clears it.
        adapter     = new ReviewAdapter(getApplicationContext(), R.layout.item_review, new ArrayList<Review>());
        listView    = (ListViewLoadMore) layout.findViewById(R.id.comunity_listview);
        ((ListViewLoadMore) layout.findViewById(R.id.comunity_listview)).setAdapter(adapter);

        // Header row at the top of the list. The item click listener tells it apart from reviews
        // by its type.
        noticeView  = new NoticeView(getApplicationContext());
        noticeView.setOnMoreListener(new OnMoreListener() {
            // These fields belong to the notice dialog opened most recently. Each showNoticeMore
            // call replaces them, so loadNotice callbacks fill whichever dialog is current.
            private View layoutMore;
            private ListViewLoadMore    moreListView;
            private NoticeAdapter       noticeAdapter;
            
            @Override
            public void onMore() {
                showNoticeMore();
            }

            private void showNoticeMore() {
                // popup 화면
                MaterialDialog materialDialog = new MaterialDialog.Builder(getActivity())
                        .title(R.string.title_notice)
                        .customView(R.layout.view_notice_more, false)
                        .backgroundColor(Color.WHITE)
                        .negativeText(R.string.title_close)
                        .build();

                // The custom view holds the dialog's progress view and its own load-more list.
                layoutMore      = materialDialog.getCustomView();
                noticeAdapter   = new NoticeAdapter(getApplicationContext(), R.layout.item_notice, new ArrayList<Notice>());
                moreListView    = (ListViewLoadMore) layoutMore.findViewById(R.id.noticeMoreListview);
                moreListView.setAdapter(noticeAdapter);

                moreListView.setOnItemClickListener(new OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
                        Notice item = (Notice) parent.getItemAtPosition(position);
                        
                        Intent intent = new Intent(getApplicationContext(), NoticeDetailActivity.class);
                        intent.putExtra("notice", item);
                        // The Intent is started from the application Context, which is not an
                        // Activity, so the new-task flag is set.
                        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        startActivity(intent);
                    }
                });

                moreListView.setOnLoadMoreListener(new OnLoadMoreListener() {
                    @Override
                    public void onLoadMore(int page) {
                        // The listener's page number minus one is sent as the page index, while
                        // index 0 is requested directly when the dialog opens.
                        loadNotice(page - 1);
                    }
                });
                
                materialDialog.show();
                loadNotice(0);
            }
            
            private void loadNotice(final int currentPage) {
                // Only the first page shows the progress view; later pages load without it.
                if (currentPage == 0) {
                    layoutMore.findViewById(R.id.noticeMoreProgress).setVisibility(View.VISIBLE);
                }
                
                ApiServiceImpl.getInstance().noticeListPage(currentPage, new ResponseListener<List<Notice>>() {
                    @Override
                    public void onSuccess(List<Notice> result) {
                        if (currentPage == 0) {
                            layoutMore.findViewById(R.id.noticeMoreProgress).setVisibility(View.GONE);
                        }
                        
                        layoutMore.findViewById(R.id.noticeMoreListview).setVisibility(View.VISIBLE);

                        // Notices are appended, so each page extends the dialog's list rather than
                        // replacing it.
                        for (Notice item : result) {
                            noticeAdapter.add(item);
                        }
                    }
                    @Override
                    public void onFail(String result) {
                        if (currentPage == 0) {
                            layoutMore.findViewById(R.id.noticeMoreProgress).setVisibility(View.GONE);
                        }
                        new PopupManager(getActivity()).popupNetworkError();
                    }
                });
            }
        });
        
        // The header takes position 0. getItemAtPosition on the parent accounts for this, so a
        // click on the review at adapter index 0 arrives as position 1 and still returns that
        // review.
        listView.addHeaderView(noticeView);
        
        listView.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, final View v, int position, long id) {
                // A tap on the header shows a notice instead of opening a review.
                if (v instanceof NoticeView) {
                    noticeView.showNotice();
                } else {
                    Review item = (Review) parent.getItemAtPosition(position);
                    
                    Intent intent = new Intent(getApplicationContext(), ReviewDetailActivity.class);
                    intent.putExtra("review", item);
                    // The detail screen may send back a review to edit, handled in onActivityResult.
                    startActivityForResult(intent, Extras.RequestCode.REVIEW_DETAIL);
                }
            }
        });

        listView.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(int page) {
                // As with notices, the page number minus one is the index sent to reviewList.
                loadReviewList(page - 1);
            }
        });
    }
    
    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        super.onCreateOptionsMenu(menu, inflater);
        inflater.inflate(R.menu.menu_comunity, menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The refresh item reloads reviews from page 0 and also refreshes the notice header.
        if (item.getItemId() == R.id.menu_comunity_refresh) {
            initLoad();
        }

        return super.onOptionsItemSelected(item);
    }

    /**
     * Resets paging in the list view, empties the adapter, loads page 0 again and refreshes the
     * notice header. The refresh menu item and successful posting or detail results call it.
     */
    private void initLoad() {
        listView.initLoadMoreData();
        adapter.clear();

        currentPage = 0;
        loadReviewList(currentPage);

        if (noticeView != null) {
            noticeView.refresh();
        }
    }

    /**
     * Only the posting button uses this listener. It opens the posting screen without extras, so a
     * new review is created.
     */
    View.OnClickListener click = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if (v.getId() == R.id.reviewPosting) {
                Intent intent = new Intent(getApplicationContext(), ReviewPostingActivity.class);
                startActivityForResult(intent, Extras.RequestCode.POSTING);
            }
        }
    };
    
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        
        switch(requestCode) { 
        // A finished posting or edit returns RESULT_OK and the list reloads from page 0. Any other
        // result leaves the list as it is.
        case Extras.RequestCode.POSTING:
            if(resultCode == Activity.RESULT_OK){
                initLoad();
            } 
            break;
        // With no data, the list simply reloads. With data, the returned review and password open
        // the posting screen in edit mode, and its result comes back as POSTING.
        case Extras.RequestCode.REVIEW_DETAIL:
            if(resultCode == Activity.RESULT_OK){
                if (data == null) {
                    initLoad();
                } else {
                    Review  review   = data.getParcelableExtra("review");
                    String  password = data.getStringExtra("password");
                    
                    Intent intent = new Intent(getApplicationContext(), ReviewPostingActivity.class);
                    intent.putExtra("review", review);
                    intent.putExtra("password", password);
                    startActivityForResult(intent, Extras.RequestCode.POSTING);
                }
            } 
            break;
        }
    }
    
    /**
     * Appends one page of reviews to the adapter. Page 0 also shows the progress view, and its
     * callbacks hide it again.
     */
    private void loadReviewList(final int currentPage) {
        if (currentPage == 0) {
            layout.findViewById(R.id.reviewProgress).setVisibility(View.VISIBLE);
        }
        
        ApiServiceImpl.getInstance().reviewList(currentPage, new ResponseListener<List<Review>>() {
            @Override
            public void onSuccess(List<Review> result) {
                if (currentPage == 0) {
                    layout.findViewById(R.id.reviewProgress).setVisibility(View.GONE);
                }

                int resultSize  = result.size();

                for (Review item : result) {
                    adapter.add(item);
                }
                
                // An empty page shows the empty view only when the adapter holds nothing. For
                // example, page 0 returning 0 items shows it, while an empty later page after 20
                // loaded items keeps the list visible.
                if (resultSize == 0) {
                    if (adapter.isEmpty()) {
                        layout.findViewById(R.id.comunityEmpty).setVisibility(View.VISIBLE);
                    }
                } else {
                    layout.findViewById(R.id.comunityEmpty).setVisibility(View.GONE);
                }
            }
            @Override
            public void onFail(String result) {
                if (currentPage == 0) {
                    layout.findViewById(R.id.reviewProgress).setVisibility(View.GONE);
                }
                // A failure shows a popup and leaves the already loaded reviews in place.
                new PopupManager(getActivity()).popupNetworkError();
            }
        });
    }
}
