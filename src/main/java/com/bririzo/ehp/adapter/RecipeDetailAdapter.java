/*
 * Lists a prescription's drugs in a RecyclerView, optionally framed by one header view and one
 * footer view supplied by the caller. The count is the number of drugs plus one for each extra
 * view present. getItemViewType puts the header at 0 and the footer at the last position, and
 * binding subtracts the header offset to find the drug.
 */
package com.bririzo.ehp.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bririzo.ehp.R;
import com.bririzo.ehp.model.DrugBean;

import java.util.ArrayList;
import java.util.List;

/** The drugs of a prescription paper, between a header view and a footer view. */
public class RecipeDetailAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * DRUG is 0, the type for any position the header or footer does not claim.
     */
    private static final int HEAD = 1, FOOT = 2, DRUG = 0;
    private final Context context;
    private List<DrugBean> list = new ArrayList<>();
    private View headView;
    private View footView;

    public RecipeDetailAdapter(Context context, List<DrugBean> list) {
        this.context = context;
        setData(list);
    }

    /**
     * Only stores the view and does not notify the RecyclerView.
     */
    public void addHeadView(View view) {
        headView = view;
    }

    public void addFootView(View view) {
        footView = view;
    }

    public void setData(List<DrugBean> list) {
        // Null becomes an empty list so counts and lookups never meet null; like the add methods,
        // this does not notify.
        this.list = list == null ? new ArrayList<>() : list;
    }

    @Override
    public int getItemViewType(int position) {
        if (headView != null && position == 0) return HEAD;
        // Example: a header, three drugs and a footer give a count of 5; position 0 is the header,
        // 4 the footer, and 1 to 3 show drugs 0 to 2.
        if (footView != null && position == getItemCount() - 1) return FOOT;
        return DRUG;
    }

    @Override
    public int getItemCount() {
        return list.size() + (headView != null ? 1 : 0) + (footView != null ? 1 : 0);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = viewType == HEAD ? headView : viewType == FOOT ? footView
                : LayoutInflater.from(context).inflate(R.layout.item_recipe_detail_drug, parent, false);
        // Caller-supplied header and footer views may have no layout params, so full-width,
        // wrap-height params are given here.
        if (view.getLayoutParams() == null) {
            view.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        }
        return new RecyclerView.ViewHolder(view) {
        };
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // The header and footer are filled by the caller, so nothing is bound on them.
        if (getItemViewType(position) != DRUG) return;
        DrugBean drug = list.get(position - (headView != null ? 1 : 0));
        ((TextView) holder.itemView.findViewById(R.id.tv_drug_name)).setText(drug.getName());
        ((TextView) holder.itemView.findViewById(R.id.tv_drug_quantity)).setText(
                "x" + drug.getMedicineUsageBean().getQuantity() + drug.getMedicineUsageBean().getQuantityUnit());
        ((TextView) holder.itemView.findViewById(R.id.tv_drug_usage)).setText("用法：" + drug.getMedicineUsageBean().getUsages());
    }
}
