/*
 * Working replacement of the com.oldfeel utility library (not served): a fragment holding a
 * ListView whose rows come page by page from netUtil (the "page" parameter, from 0), parsed into
 * itemClass. The header is built and page 0 loaded once when the fragment is created; the next
 * page loads when scrolling stops at the bottom. A fragment the system makes again, after a
 * rotation or a restart, takes its request and item class back from its saved state.
 */
package com.oldfeel.base;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.oldfeel.utils.NetUtil;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public abstract class BaseList<T> extends Fragment {
    public NetUtil netUtil;
    public Class<T> itemClass;
    public boolean isShowEmpty = true;
    /** The rows come from the device, not from netUtil; the subclass loads them. */
    public boolean isLocal;

    private final List<T> items = new ArrayList<>();
    private ListView listView;
    private TextView emptyView;
    /** The next page to load: one more for each page that brought rows. */
    private int page;
    private boolean loading, hasMore = true;
    private final BaseAdapter adapter = new BaseAdapter() {
        @Override
        public int getCount() {
            return items.size();
        }

        @Override
        public Object getItem(int position) {
            return items.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            return getItemView(LayoutInflater.from(parent.getContext()), parent, position);
        }
    };

    public abstract void onItemClick(int position);

    public abstract void initHeaderView();

    public abstract View getItemView(LayoutInflater inflater, ViewGroup parent, int position);

    @Override
    @SuppressWarnings("unchecked")
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (savedInstanceState != null) {
            netUtil = (NetUtil) savedInstanceState.getSerializable("netUtil");
            itemClass = (Class<T>) savedInstanceState.getSerializable("itemClass");
            isShowEmpty = savedInstanceState.getBoolean("isShowEmpty");
            isLocal = savedInstanceState.getBoolean("isLocal");
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putSerializable("netUtil", netUtil);
        outState.putSerializable("itemClass", itemClass);
        outState.putBoolean("isShowEmpty", isShowEmpty);
        outState.putBoolean("isLocal", isLocal);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        FrameLayout frame = new FrameLayout(inflater.getContext());
        listView = new ListView(inflater.getContext());
        emptyView = new TextView(inflater.getContext());
        emptyView.setText("暂无数据");
        emptyView.setGravity(Gravity.CENTER);
        emptyView.setVisibility(View.GONE);
        frame.addView(listView);
        frame.addView(emptyView);
        return frame;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        initHeaderView();
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                int index = position - listView.getHeaderViewsCount();
                if (index >= 0 && index < items.size()) {
                    BaseList.this.onItemClick(index);
                }
            }
        });
        listView.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
                if (scrollState == SCROLL_STATE_IDLE) {
                    onScrollStop();
                }
            }

            @Override
            public void onScroll(AbsListView view, int first, int visible, int total) {
            }
        });
        if (!isLocal) {
            getData(0);
        }
    }

    public void getData(final int page) {
        loading = true;
        netUtil.setParams("page", page);
        netUtil.sendPost(new NetUtil.OnJsonResultListener() {
            @Override
            public void onSuccess(String data) {
                List<T> list = new Gson().fromJson(data,
                        TypeToken.getParameterized(List.class, itemClass).getType());
                if (page == 0) clear();
                addAll(list);
                refreshComplete();
            }

            @Override
            public void onFail(int code, String data) {
                refreshComplete();
                showToast(data);
            }
        });
    }

    public T getItem(int position) {
        return items.get(position);
    }

    public ListView getListView() {
        return listView;
    }

    public void clear() {
        items.clear();
        page = 0;
        hasMore = true;
        update();
    }

    public void addAll(List<T> list) {
        if (list == null || list.isEmpty()) {
            hasMore = false;
        } else {
            items.addAll(list);
            page++;
        }
        update();
    }

    public void refreshComplete() {
        loading = false;
        update();
    }

    private void update() {
        if (listView == null) return;
        adapter.notifyDataSetChanged();
        emptyView.setVisibility(isShowEmpty && items.isEmpty() && !loading ? View.VISIBLE : View.GONE);
    }

    /** Scrolling came to rest; at the bottom the next page is loaded. */
    protected void onScrollStop() {
        if (!loading && hasMore && listView.getLastVisiblePosition() >= listView.getCount() - 1) {
            getData(page);
        }
    }

    public void openActivity(Class<?> activity) {
        startActivity(new Intent(getActivity(), activity));
    }

    public void openActivity(Class<?> activity, Serializable item) {
        Intent intent = new Intent(getActivity(), activity);
        intent.putExtra("item", item);
        startActivity(intent);
    }

    public void showToast(String text) {
        if (getActivity() != null) {
            Toast.makeText(getActivity(), text, Toast.LENGTH_SHORT).show();
        }
    }

    public void setParams(String key, String value) {
        netUtil.setParams(key, value);
        getData(0);
    }
}
