/*
 * Shows past search keywords from a local database as a wrapping tag list, newest first, and
 * reports keyword taps, the close button and soft-keyboard changes to callers through listener
 * interfaces. initWidgets builds the database helper and an adapter with no list. onStart,
 * update() and adapter() then reread all records, show the title row only when any exist, and hand
 * the list to the adapter. The clear button deletes every record and redraws the same way.
 * setTabName must be called before initWidgets, and setItem_layout_id before onCreateView, because
 * those methods read the values only then.
 */
package com.bririzo.ehp.fragment;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.android.flexbox.FlexboxLayoutManager;
import com.bririzo.ehp.R;
import com.bririzo.ehp.base.DBFragment;
import com.bririzo.ehp.db.search.SearchRecordModel;
import com.bririzo.ehp.db.search.SearchRecordModelDb;
import com.bririzo.ehp.util.CollectionUtil;
import com.xiaocoder.android.fw.general.view.XCKeyBoardLayout;

import java.util.List;

/**
 * 描述 搜索页面的搜索记录
 */

public class SearchRecordFragment extends DBFragment implements AdapterView.OnItemClickListener {
    SearchRecordModelDb db;
    SearchRecordAdapter adapter;
    /**
     * Zero means no custom layout was set, and onCreateView then inflates fragment_search_record.
     */
    int item_layout_id;
    OnRecordItemClickListener onRecordItemClickListener;
    Button xc_id_fragment_search_record_clear_button;
    RecyclerView recyclerView;
    XCKeyBoardLayout xc_id_fragment_search_record_keyboard_layout;
    OnKeyBoardStatusListener keyBoardStatusListener;
    RelativeLayout xc_id_fragment_search_record_title;

    public void setItem_layout_id(int item_layout_id) {
        this.item_layout_id = item_layout_id;
    }

    public interface OnKeyBoardStatusListener {
        void onStatusChange(boolean isShow);
    }

    public void setOnKeyBoardStatusListener(OnKeyBoardStatusListener onKeyBoardStatusListener) {
        this.keyBoardStatusListener = onKeyBoardStatusListener;
    }

    public interface OnRecordItemClickListener {
        void onRecordItemClickListener(SearchRecordModel searchModel, String keyword, int position);
    }

    public void setOnRecordItemClickListener(OnRecordItemClickListener onRecordItemClickListener) {
        this.onRecordItemClickListener = onRecordItemClickListener;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        if (this.item_layout_id != 0) {
            return init(inflater, item_layout_id);
        }
        return init(inflater, R.layout.fragment_search_record);
    }

    public interface OnCloseClickListener {
        void close();
    }

    /**
     * Stays null until set; onClick then ignores the close button.
     */
    OnCloseClickListener onCloseClickListener;

    public void setOnCloseClickListener(OnCloseClickListener onCloseClickListener) {
        this.onCloseClickListener = onCloseClickListener;
    }

    /**
     * 搜索记录列表的适配器
     */
    class SearchRecordAdapter extends RecyclerView.Adapter<SearchRecordAdapter.SearchRecoderViewHolder> {
        Context context;
        List<SearchRecordModel> list;

        public SearchRecordAdapter(Context context, List<SearchRecordModel> list) {
            this.context = context;
            this.list = list;
        }

        @Override
        public SearchRecoderViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            // Inflating with a null parent means the inflater does not apply the root layout
            // params of item_search_record.
            View view = LayoutInflater.from(context).inflate(R.layout.item_search_record, null);
            return new SearchRecoderViewHolder(view);
        }

        @Override
        public void onBindViewHolder(SearchRecoderViewHolder holder, int position) {
            // Copied into a local so the click callback reports the position this row was bound
            // at; rebinding the holder replaces the listener with one for the new position.
            int mPosition = position;
            SearchRecordModel bean = list.get(position);
            holder.search_recoder_textview.setText(bean.getKey_word());
            holder.search_recoder_textview.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (onRecordItemClickListener != null) {
                        onRecordItemClickListener.onRecordItemClickListener(bean, bean.getKey_word(), mPosition);
                    }
                }
            });
        }

        /**
         * Replaces the list reference only; the caller must then call notifyDataSetChanged, as
         * adapter(), update() and onClick do.
         */
        public void update(List<SearchRecordModel> list) {
            this.list = list;
        }

        @Override
        public int getItemCount() {
            // When CollectionUtil.isBlank reports the list blank, the count is zero, which covers
            // the null list passed in initWidgets before the first query.
            return !CollectionUtil.isBlank(list) ? list.size() : 0;
        }

        class SearchRecoderViewHolder extends RecyclerView.ViewHolder {

            TextView search_recoder_textview;

            public SearchRecoderViewHolder(View itemView) {
                super(itemView);
                search_recoder_textview = itemView.findViewById(R.id.search_recoder_textview);
            }
        }
    }

    /**
     * Does the same refresh as update(), but does nothing when the adapter has not been created.
     * Because db is assigned before adapter in initWidgets, a non-null adapter also means db is
     * ready.
     */
    public void adapter() {
        if (adapter != null) {
            List<SearchRecordModel> list = db.queryAllByDESC();
            if (list != null && list.size() > 0) {
                xc_id_fragment_search_record_title.setVisibility(View.VISIBLE);
            } else {
                xc_id_fragment_search_record_title.setVisibility(View.GONE);
            }
            adapter.update(list);
            adapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.xc_id_fragment_search_record_clear_button) {
            // The list is queried again after deleteAll rather than cleared directly, so the title
            // row and rows match whatever the database now returns.
            db.deleteAll();
            List<SearchRecordModel> hintList = db.queryAllByDESC();
            if (hintList != null && hintList.size() > 0) {
                xc_id_fragment_search_record_title.setVisibility(View.VISIBLE);
            } else {
                xc_id_fragment_search_record_title.setVisibility(View.GONE);
            }
            adapter.update(hintList);
            adapter.notifyDataSetChanged();
        } else if (id == R.id.xc_id_fragment_search_record_close) {
            if (onCloseClickListener != null) {
                onCloseClickListener.close();
            }
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Assumes the parent's items are SearchRecordModel, or the cast throws. Taps on
        // RecyclerView rows reach the listener through the adapter's own click handler instead.
        SearchRecordModel searchModel = (SearchRecordModel) (parent.getItemAtPosition(position));
        if (onRecordItemClickListener != null) {
            onRecordItemClickListener.onRecordItemClickListener(searchModel, searchModel.getKey_word(), position);
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        // Rereads the records each time the fragment starts, so the list matches the database when
        // the user returns.
        update();
    }

    /**
     * Needs initWidgets to have run first, because unlike adapter() it does not check db or
     * adapter for null.
     */
    public void update() {
        List<SearchRecordModel> list = db.queryAllByDESC();
        if (list != null && list.size() > 0) {
            xc_id_fragment_search_record_title.setVisibility(View.VISIBLE);
        } else {
            xc_id_fragment_search_record_title.setVisibility(View.GONE);
        }
        adapter.update(list);
        adapter.notifyDataSetChanged();
    }

    /**
     * Passed to SearchRecordModelDb in initWidgets; changing it afterwards does not affect the
     * helper already built.
     */
    public String tabName;

    public void setTabName(String tabName) {
        this.tabName = tabName;
    }

    @Override
    public void initWidgets() {
        xc_id_fragment_search_record_clear_button = getViewById(R.id.xc_id_fragment_search_record_clear_button);
        recyclerView = getViewById(R.id.recyclerView);
        xc_id_fragment_search_record_keyboard_layout = getViewById(R.id.xc_id_fragment_search_record_keyboard_layout);
        xc_id_fragment_search_record_title = getViewById(R.id.xc_id_fragment_search_record_title);
        // The helper is built once here with the current tabName, and every later query and delete
        // goes through it.
        db = new SearchRecordModelDb(getActivity(), "SQ_wyd_search_record.db", 13, tabName);
        // FlexboxLayoutManager places keywords side by side and wraps them onto new lines, giving
        // a tag layout rather than a single column.
        RecyclerView.LayoutManager layoutManager = new FlexboxLayoutManager(getContext());
        recyclerView.setLayoutManager(layoutManager);
        adapter = new SearchRecordAdapter(getActivity(), null);
        recyclerView.setAdapter(adapter);
    }

    @Override
    public void listeners() {
        xc_id_fragment_search_record_clear_button.setOnClickListener(this);
        getViewById(R.id.xc_id_fragment_search_record_close).setOnClickListener(this);
        xc_id_fragment_search_record_keyboard_layout.setOnResizeListener(new XCKeyBoardLayout.OnResizeListener() {
            //软键盘监听
            @Override
            public void OnResize(int w, int h, int oldw, int oldh) {
                if (keyBoardStatusListener != null) {
                    // A zero old size comes from the first layout pass, so it is skipped instead
                    // of being reported as a keyboard change.
                    if (oldw == 0 || oldh == 0) {
                        return;
                    }
                    // The layout shrinking in height is read as the keyboard opening: height 1600
                    // to 900 reports true, and 900 back to 1600 reports false. An unchanged height
                    // also reports false.
                    if (h < oldh) {
                        keyBoardStatusListener.onStatusChange(true);
                    } else {
                        keyBoardStatusListener.onStatusChange(false);
                    }
                }
            }
        });
    }
}
