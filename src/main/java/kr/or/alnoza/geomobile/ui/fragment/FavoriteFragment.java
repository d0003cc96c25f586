/*
 * Lists the brands saved as favorites in the local database through FavoriteDAO, and lets the user
 * delete several of them at once. refresh reloads the list from the database and switches between
 * the list and the empty view. The delete menu item starts a multi-choice action mode. The checked
 * items collect in gbdSeqList and are all deleted when the delete action is tapped, after which
 * the list reloads. Outside choice mode, a tap opens the brand's detail screen with its gbdSeq.
 */
package kr.or.alnoza.geomobile.ui.fragment;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.view.ActionMode;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.ListView;

import java.util.ArrayList;

import kr.or.alnoza.geomobile.R;
import kr.or.alnoza.geomobile.db.FavoriteDAO;
import kr.or.alnoza.geomobile.item.GeoBrand;
import kr.or.alnoza.geomobile.ui.activity.GeoBrandDetailActivity;
import kr.or.alnoza.geomobile.view.adapter.GeoBrandAdapter;

public class FavoriteFragment extends BaseFragment {
    private ListView                        listView;
    private ArrayList<GeoBrand>             list;
    private GeoBrandAdapter                 mAdapter;
    private View                            favoriteEmpty;
    /**
     * True while the action mode is open. Item clicks then check rows instead of opening details.
     */
    private boolean                         isChoiceMode;
    /**
     * Items checked in the current action mode. The list is cleared when a new action mode starts.
     */
    private ArrayList<GeoBrand>             gbdSeqList;
    
    public FavoriteFragment() {
        list        = new ArrayList<GeoBrand>();
        gbdSeqList  = new ArrayList<GeoBrand>();
    }

    public static FavoriteFragment newInstance() {
        return new FavoriteFragment();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        
        setHasOptionsMenu(true);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_favorite, container, false);

        return view;
    }

    @SuppressLint("InflateParams")
    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        listView        = (ListView) view.findViewById(R.id.favoriteListView);
        favoriteEmpty   = view.findViewById(R.id.favoriteEmpty);
        
        listView.setDivider(getResources().getDrawable(R.drawable.transperentColor));
        // A transparent 20 px divider spaces the items. The empty, non-selectable header and
        // footer added next also get this gap at the top and bottom.
        listView.setDividerHeight(20);
        // headerView 추가
        listView.addHeaderView(new View(getApplicationContext()), null, false);
        // footerView 추가
        listView.addFooterView(new View(getApplicationContext()), null, false);
        
        listView.setChoiceMode(ListView.CHOICE_MODE_MULTIPLE_MODAL);
        listView.setMultiChoiceModeListener(multiChoiceModeListener);
        
        listView.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
                if (isChoiceMode) {
                    listView.setItemChecked(position, true);
                } else {
                    // Header and footer rows report an id of -1, so this check skips them.
                    if (id >= 0L) {
                        GeoBrand    bean    = (GeoBrand) parent.getItemAtPosition(position);
                        
                        Intent      intent  = new Intent(getApplicationContext(), GeoBrandDetailActivity.class);
                        intent.putExtra("gbdSeq", bean.gbdSeq);
                        startActivity(intent);
                    }
                }
            }
        });

        // Adapter 선언
        mAdapter = new GeoBrandAdapter(getApplicationContext(), R.layout.item_geobrand_favorite, list);
        // The adapter is created over list, which refresh fills from the database right after.
        listView.setAdapter(mAdapter);

        refresh();
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        super.onCreateOptionsMenu(menu, inflater);
        inflater.inflate(R.menu.menu_favorite, menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == R.id.menu_favorite_delete) {
            listView.startActionMode(multiChoiceModeListener);
            // Position 0 is the header row, so it is unchecked as soon as action mode starts.
            listView.setItemChecked(0, false); // headerView 선택된 것 해제
        }

        return super.onOptionsItemSelected(item);
    }

    AbsListView.MultiChoiceModeListener multiChoiceModeListener = new AbsListView.MultiChoiceModeListener() {
        public boolean onActionItemClicked(ActionMode mode, MenuItem item) {
            if (item.getItemId() == R.id.menu_favorite_delete) {
                FavoriteDAO dao = new FavoriteDAO(getApplicationContext());
                
                // Each checked brand is deleted by its gbdSeq, and the DAO is closed before the
                // list reloads.
                for (GeoBrand geoBrand : gbdSeqList) {
                    dao.delete(geoBrand.gbdSeq);
                }
                dao.close();

                refresh();
                mode.finish();
            }
            return false;
        }

        public void onItemCheckedStateChanged(ActionMode mode, int position, long id,
                boolean checked) {
            if (checked) {
                // The id, not the position, is used as the adapter index, because the header row
                // shifts positions by one.
                gbdSeqList.add(mAdapter.getItem((int) id));
            } else {
                // remove drops the first equal element, so unchecking a row undoes the add made
                // when it was checked.
                gbdSeqList.remove(mAdapter.getItem((int) id));
            }
        }

        public boolean onCreateActionMode(ActionMode mode, Menu menu) {
            isChoiceMode = true;
            // The action mode reuses the fragment's favorite menu, so its delete item triggers
            // onActionItemClicked.
            getActivity().getMenuInflater().inflate(R.menu.menu_favorite, menu);
            mode.setTitle(R.string.title_favorite_delete);
            // Clearing the selection here keeps items checked in an earlier action mode from being
            // deleted.
            gbdSeqList.clear();
            return true;
        }

        public boolean onPrepareActionMode(ActionMode mode, Menu menu) {
            return false;
        }

        public void onDestroyActionMode(ActionMode mode) {
            isChoiceMode = false;
        }
    };

    /**
     * Rebuilds the list from the database. The old rows are cleared from both the list and the
     * adapter, and the new rows reach the adapter only through addAll.
     */
    public void refresh() {
        list.clear();
        mAdapter.clear();

        FavoriteDAO dao = new FavoriteDAO(getApplicationContext());
        list            = dao.select();
        dao.close();

        if (list == null || list.isEmpty()) {
            // Kept non-null, so the next refresh can clear it.
            list = new ArrayList<>();
            // The null checks skip the visibility switch while the views are not yet bound.
            if (favoriteEmpty != null && listView != null) {
                listView.setVisibility(View.GONE);
                favoriteEmpty.setVisibility(View.VISIBLE);
            }
        } else {
            if (favoriteEmpty != null && listView != null) {
                listView.setVisibility(View.VISIBLE);
                favoriteEmpty.setVisibility(View.GONE);
            }
            
            mAdapter.addAll(list);
        }
    }
}
