/*
 * Lists the user's addresses, either to manage them (`fromUserCenter` true) or to pick one, which
 * is stored as the last used address in `UserPrefs`. `initData` asks `LocationListPresenter` for
 * the list, and `showLocations` receives it, reorders it through `sortWithLastUsed` and switches
 * between the empty and list layouts. The add buttons and the edit icon open the edit screen in
 * mode 0 or 1. Its `RESULT_SAVED` leads to `selectLocation` with the returned address, and
 * `RESULT_DELETED` reloads the list. Back presses and selections finish with `RESULT_SAVED`.
 */
package com.jaldaza.huiyou.ui.location;

import android.content.Intent;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.android.arouter.facade.annotation.Autowired;
import com.alibaba.android.arouter.facade.annotation.Route;
import com.alibaba.android.arouter.launcher.ARouter;
import com.google.gson.Gson;
import com.jaldaza.huiyou.bean.LocationBean;
import com.jaldaza.huiyou.bean.LocationListBean;
import com.jaldaza.huiyou.ui.UiCallbacks;
import com.jaldaza.huiyou.ui.location.adapter.LocationAdapter;
import com.jaldaza.huiyou.ui.location.presenter.LocationListPresenter;
import com.jaldaza.huiyou.weight.DividerDecoration;
import com.qlkj.shoper.R;
import com.obnolix.common.adapter.DataListAdapter;
import com.obnolix.common.base.BaseActivity;
import com.obnolix.common.base.inter.Presenter;
import com.obnolix.common.router.UserPrefs;
import com.obnolix.common.router.AppRouter;
import com.obnolix.common.ui.ToolbarHelper;

import java.util.ArrayList;
import java.util.List;

@Route(path = "/app/location/manager")
public class LocationListActivity extends BaseActivity implements View.OnClickListener, UiCallbacks.LocationListView,
        DataListAdapter.OnItemLongClickListener {

    private LinearLayout emptyLayout;
    private LinearLayout listLayout;
    private RecyclerView locationRecycler;
    private TextView addEmptyButton;
    private TextView addButton;
    /**
     * Starts empty and is handed to the adapter; later data arrives through `setItems`.
     */
    private List<LocationBean> locations = new ArrayList<>();
    private LocationAdapter adapter;

    @Autowired
    public boolean fromUserCenter;

    @Override
    protected Presenter createPresenter() {
        return createListPresenter();
    }

    protected LocationListPresenter createListPresenter() {
        return new LocationListPresenter(this, this);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_location_list;
    }

    @Override
    public View getLoadingTargetView() {
        // The list layout is the view given to `BaseActivity` as its loading target.
        return listLayout;
    }

    @Override
    protected void initTitleBar() {
        new ToolbarHelper(toolbar).setTitle(getString(R.string.location_title))
                .setLeftIcon(R.mipmap.ic_back).setOnToolbarClickListener(this).reset();
    }

    @Override
    protected void initView() {
        // Injection must come first so that `fromUserCenter` holds the caller's value before any
        // click uses it.
        ARouter.getInstance().inject(this);
        emptyLayout = (LinearLayout) findViewById(R.id.ll_location_empty);
        listLayout = (LinearLayout) findViewById(R.id.ll_location_list);

        locationRecycler = (RecyclerView) findViewById(R.id.rv_location_list);
        addEmptyButton = (TextView) findViewById(R.id.tv_location_add_empty);
        addButton = (TextView) findViewById(R.id.tv_location_add);

        locationRecycler.setLayoutManager(new LinearLayoutManager(this));
        adapter = new LocationAdapter(this, locations);
        locationRecycler.setAdapter(adapter);
        locationRecycler.addItemDecoration(new DividerDecoration(this, DividerDecoration.HORIZONTAL, 10));

        adapter.setOnItemLongClickListener(this);
        addButton.setOnClickListener(this);
        addEmptyButton.setOnClickListener(this);
    }

    @Override
    protected void initData() {
        if(mBasePresenter != null) {
            ((LocationListPresenter)mBasePresenter).loadLocationList();
        }
    }

    @Override
    public void showLocations(LocationListBean locationList) {
        // A null response is ignored, so both layouts keep their current visibility.
        if(adapter != null && locationList != null) {
            List<LocationBean> data = sortWithLastUsed(locationList.getRows());
            // Null rows and an empty list both show the empty layout.
            if(data == null || data.size() == 0) {
                emptyLayout.setVisibility(View.VISIBLE);
                listLayout.setVisibility(View.GONE);
            } else {
                emptyLayout.setVisibility(View.GONE);
                listLayout.setVisibility(View.VISIBLE);
            }
            adapter.setItems(data);
        }
    }

    @Override
    public void onItemLongClick(View view, int position) {
        // Each item view carries its `LocationBean` as its tag; tapping a row selects its address
        // only in picking mode.
        final LocationBean location = (LocationBean) view.getTag();
        switch (view.getId()) {
            case R.id.iv_location_edit:
                // Opens the edit screen in mode 1 with the address as JSON.
                AppRouter.navigateToLocationForResult(LocationListActivity.this, "/app/location/edit", 1, fromUserCenter, new Gson().toJson(location), 0);
                break;
            case R.id.ll_item_location_layout:
                if(!fromUserCenter) {
                    selectLocation(location);
                }
                break;
            default:
                break;
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_location_add_empty:
            case R.id.tv_location_add:
                // Both add buttons open the edit screen in mode 0 with empty JSON.
                AppRouter.navigateToLocationForResult(LocationListActivity.this, "/app/location/edit", 0, fromUserCenter, "", 0);
                break;
            default:
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A saved address comes back as JSON; in picking mode it becomes the last used one and the
        // screen finishes, while in user-center mode the list reloads.
        if(resultCode == EditLocationActivity.RESULT_SAVED && data != null) {
            String location = data.getStringExtra("response_location_result");
            selectLocation(new Gson().fromJson(location, LocationBean.class));
        }
        if(resultCode == EditLocationActivity.RESULT_DELETED) {
            initData();
        }
    }

    @Override
    public void onBackPressed() {
        // Back always reports `RESULT_SAVED`, even when nothing was chosen.
        finishWithResult();
    }

    private void selectLocation(LocationBean location) {
        if(location != null) {
            if(!fromUserCenter) {
                UserPrefs.saveLastUseLocation(LocationListActivity.this, new Gson().toJson(location));
                finishWithResult();
            } else {
                initData();
            }
        }
    }

    private void finishWithResult() {
        // No data intent is attached to this result.
        setResult(EditLocationActivity.RESULT_SAVED);
        finish();
    }

    // Moves the last used (or default) address to the top and stores it as the last used one
    private List<LocationBean> sortWithLastUsed(List<LocationBean> locations) {
        // Example in picking mode: given rows [A, B(default), C(last used)], B takes index 1, then
        // C matches at 2 and the loop breaks, giving [C, A, B] with C marked. In user-center mode
        // the last-used match is skipped, so B moves to the front. With no default and no match,
        // index 0 stays and the first row is marked.
        if(locations != null) {
            int defaultIndex = 0;
            String lastUsedLocationJson = UserPrefs.getLastUseLocation(this);
            Gson gson = new Gson();
            LocationBean lastUsedLocation = gson.fromJson(lastUsedLocationJson, LocationBean.class);
            for(int i = 0, size = locations.size(); i < size; i++) {
                LocationBean location = locations.get(i);
                // Ids are compared with ==, which is only valid while `getId` returns a primitive
                // int.
                if(!fromUserCenter && lastUsedLocation != null && lastUsedLocation.getId() == location.getId()) {
                    defaultIndex = i;
                    break;
                }
                // The default stands in until the last used one is found further down.
                if(location.getIsDefault() == 1 && locations.get(defaultIndex).getIsDefault() != 1) {
                    defaultIndex = i;
                }
            }
            LocationBean lastUsingLocation = null;
            // For an empty list `lastUsingLocation` stays null, and what gets stored is Gson's
            // JSON for null.
            if(locations.size() > 0) {
                if (defaultIndex != 0) {
                    lastUsingLocation = locations.remove(defaultIndex);
                    lastUsingLocation.setLastUsing(true);
                    locations.add(0, lastUsingLocation);
                } else {
                    lastUsingLocation = locations.get(0);
                    lastUsingLocation.setLastUsing(true);
                }
            }
            UserPrefs.saveLastUseLocation(LocationListActivity.this, new Gson().toJson(lastUsingLocation));
            return locations;
        } else {
            // Null rows clear the stored last-used address, and returning null makes
            // `showLocations` show the empty layout.
            UserPrefs.saveLastUseLocation(LocationListActivity.this, "");
            return null;
        }
    }
}
