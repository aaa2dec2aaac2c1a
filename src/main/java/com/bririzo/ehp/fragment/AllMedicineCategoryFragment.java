/*
 * Shows the top-level medicine categories as a vertical list. onActivityCreated calls requestData,
 * which fetches the categories, refills listA, drops the first category whose diffFalg is "1" and
 * hands listA to the adapter. Tapping a row opens MedicineClassificationResultActivity with that
 * row's category id, and tapping the search view opens MedicineSearchActivity. listA is shared
 * between the response callback and the click listener, which reads it by adapter position, so
 * both must keep the same order.
 */
package com.bririzo.ehp.fragment;

import android.content.Intent;
import android.graphics.Rect;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemClickListener;
import com.loopj.android.http.RequestParams;
import com.bririzo.ehp.R;
import com.bririzo.ehp.activity.MedicineClassificationResultActivity;
import com.bririzo.ehp.activity.MedicineSearchActivity;
import com.bririzo.ehp.adapter.AllMedicineCategoryAdapter;
import com.bririzo.ehp.base.DBFragment;
import com.bririzo.ehp.model.MedicineClassificationAModel;
import com.bririzo.ehp.model.MedicineClassificationBModel;
import com.bririzo.ehp.parse.Parse2ClassificationBean;
import com.bririzo.ehp.util.AppConfig;
import com.xiaocoder.android.fw.general.http.XCHttpAsyn;
import com.xiaocoder.android.fw.general.http.XCHttpResponseHandler;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.Header;

public class AllMedicineCategoryFragment extends DBFragment {
    /**
     * Categories in display order, refilled on each successful response; the click listener maps
     * an adapter position straight to an index here.
     */
    private List<MedicineClassificationAModel> listA = new ArrayList<>();

    private RecyclerView                        recyclerView;
    private AllMedicineCategoryAdapter          adapter;

    @Override
    public void listeners() {

    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return init(inflater, R.layout.fragment_all_medicine_category);
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // A request is sent on every activity creation; the response callback uses adapter, which
        // initWidgets creates, so initWidgets must have run before the response arrives.
        requestData();
    }

    @Override
    public void initWidgets() {
        recyclerView = getViewById(R.id.recyclerView);
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));

        adapter = new AllMedicineCategoryAdapter();
        recyclerView.setAdapter(adapter);

        adapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {

                StringBuilder sb = new StringBuilder();
                // position is the tapped row, so it picks the same category only while listA and
                // the adapter data share one order. The loop below joins the sub-category ids with
                // commas, e.g. ids 4, 9 and 12 give "4,9,12".
                List<MedicineClassificationBModel> listB = listA.get(position).getListB();
                for (MedicineClassificationBModel model : listB) {
                    if (sb.length() > 0) {
                        sb.append(",");
                    }
                    sb.append(model.getId());
                }

                Intent intent = new Intent(getContext(), MedicineClassificationResultActivity.class);
                intent.putExtra(MedicineClassificationResultActivity.CLASSIFICATIONRESULT_KEY, "");
                // The first-level id of the tapped category is what identifies it to the result
                // screen.
                intent.putExtra(MedicineClassificationResultActivity.CLASSIFICATIONRESULT_ID, listA.get(position).getId());
                myStartActivity(intent);
            }
        });

        getViewById(R.id.view_search).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                MedicineSearchActivity.launch(getContext());
            }
        });

    }

    public void requestData() {
        RequestParams params = new RequestParams();
        // newVersion=1 is sent with every category request.
        params.put("newVersion", 1);
        XCHttpAsyn.getAsyn(getContext(), AppConfig.getHostUrl(AppConfig.patCategories), params, new XCHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                super.onSuccess(statusCode, headers, responseBody);
                // result_boolean and result_bean are inherited handler fields read after
                // super.onSuccess; when result_boolean is false, listA and the adapter are left
                // untouched, so the previous list stays on screen.
                if (result_boolean) {
                    Parse2ClassificationBean bean = new Parse2ClassificationBean();
                    // Clearing before addAll makes each response replace the list instead of
                    // appending to it.
                    listA.clear();
                    listA.addAll(bean.parse2ClassificationModelList(result_bean));
                    if (listA != null) {
                        // 只移除第一个 diffFalg 为 "1" 的分类
                        for (MedicineClassificationAModel model : listA) {
                            if (model != null && "1".equals(model.getDiffFalg())) {
                                // Removing inside the for-each works only because of the break
                                // right after it; continuing the iteration after a removal would
                                // normally throw ConcurrentModificationException. With flags "0",
                                // "1", "1", only the second category is removed.
                                listA.remove(model);
                                break;
                            }
                        }
                    }
                    adapter.setList(listA);
                    adapter.notifyDataSetChanged();
                }
            }
        });

    }

    /**
     * Item decoration that gives every item top and left spacing of space pixels, plus right
     * spacing for items at odd adapter positions.
     */
    static class SpaceItemDecoration extends RecyclerView.ItemDecoration {
        private int space;

        public SpaceItemDecoration(int space) {
            this.space = space;
        }

        @Override
        public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent, @NonNull RecyclerView.State
                state) {
            outRect.top = space;
            outRect.left = space;
            // With space 8, position 3 gets top, left and right offsets of 8, while position 2
            // gets top and left of 8 and no right offset is set.
            if (parent.getChildAdapterPosition(view) % 2 == 1) {
                outRect.right = space;
            }
        }
    }
}
