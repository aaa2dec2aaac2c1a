/*
 * Adapts the prescription's DrugBean list to ListView rows, each showing name, quantity with unit,
 * combined usage text, and presell or short-stock badges. A mode flag, toggled by
 * showEdtLinearLayout and hideEdtLinearLayout, swaps the quantity for an edit bar. That bar's edit
 * and remove buttons forward to the registered listener.
 */
package com.bririzo.ehp.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.bririzo.ehp.R;
import com.bririzo.ehp.model.DrugBean;
import com.bririzo.ehp.model.medicine.MedicineUsageBean;
import com.xiaocoder.android.fw.general.util.UtilString;

import java.util.List;

/**
 * The drugs of the prescription sheet (ListView twin of PrescriptionDrugAdapter): name, quantity
 * and usage; in edit mode each row offers "edit usage" and "delete". A clicked view's tag is its
 * DrugBean and the position passed is the data index.
 */
public class RecommendAdapter extends BaseAdapter {

    /**
     * Both callbacks fire only while a listener is registered.
     */
    public interface RecommendAdapterOnClickListener {
        void OnRemoveClickListener(View v, int position);

        void OnEditUsageDataClickListener(View v, int position);
    }

    private final Context context;
    private final List<DrugBean> list;
    private RecommendAdapterOnClickListener listener;
    /**
     * False by default, so rows start without the edit bar.
     */
    private boolean isShowEdtLinearLayout;

    public RecommendAdapter(Context context, List<DrugBean> list) {
        this.context = context;
        this.list = list;
    }

    public void setRecommendAdapterOnClickListener(RecommendAdapterOnClickListener listener) {
        this.listener = listener;
    }

    public void showEdtLinearLayout() {
        isShowEdtLinearLayout = true;
        notifyDataSetChanged();
    }

    public void hideEdtLinearLayout() {
        isShowEdtLinearLayout = false;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        // A null list counts as empty, so the ListView asks for no rows.
        return list == null ? 0 : list.size();
    }

    @Override
    public Object getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            // One layout serves every row, and each view in it is reset below, so any recycled row
            // can be reused.
            convertView = LayoutInflater.from(context).inflate(R.layout.item_ordonnance_medication, parent, false);
        }
        DrugBean drugBean = list.get(position);
        MedicineUsageBean usage = drugBean.getMedicineUsageBean();
        ((TextView) convertView.findViewById(R.id.ym_item_ordonnance_medicition_name)).setText(drugBean.getName());
        TextView num = convertView.findViewById(R.id.ym_item_ordonnance_medicition_number);
        // Example: quantity "2" with unit "盒" gives x2盒; an empty unit adds nothing after the
        // number.
        num.setText("x" + usage.getQuantity() + (TextUtils.isEmpty(usage.getQuantityUnit()) ? "" : usage.getQuantityUnit()));
        // Usage and backup note are joined with a comma when both are non-blank, for example
        // "oral" and "after meals" give "oral,after meals"; otherwise whichever one is non-blank
        // is used, or the usage when both are blank, and a null result shows the label alone.
        String direction = UtilString.isBlank(usage.getBakUp()) ? usage.getUsages()
                : UtilString.isBlank(usage.getUsages()) ? usage.getBakUp() : usage.getUsages() + "," + usage.getBakUp();
        ((TextView) convertView.findViewById(R.id.ym_item_ordonnance_medicition_direction))
                .setText("用法：" + (direction == null ? "" : direction));
        // Stock badges: presell, else more prescribed than in stock.
        boolean presell = "1".equals(drugBean.getInventoryInfo().getIsPresell());
        // Short only when not presell and the quantity exceeds the stock. A stock that takes the
        // Integer.MAX_VALUE fallback can never be exceeded, and an unparsed quantity counts as 0;
        // quantity 5 against stock 3 is short.
        boolean isShort = !presell && UtilString.toInt(usage.getQuantity(), 0)
                > UtilString.toInt(drugBean.getInventoryInfo().getStockNum(), Integer.MAX_VALUE);
        convertView.findViewById(R.id.sk_id_ordonnance_presell).setVisibility(presell ? View.VISIBLE : View.GONE);
        convertView.findViewById(R.id.sk_id_ordonnance_short_iv).setVisibility(isShort ? View.VISIBLE : View.GONE);
        // Edit mode hides the quantity and shows the edit bar; both are set on every bind because
        // the row may be recycled from the other mode.
        num.setVisibility(isShowEdtLinearLayout ? View.GONE : View.VISIBLE);
        convertView.findViewById(R.id.ym_item_ordonnance_medicition_edt_ll)
                   .setVisibility(isShowEdtLinearLayout ? View.VISIBLE : View.GONE);
        View edit = convertView.findViewById(R.id.ym_item_ordonnance_edt_drugusage);
        View remove = convertView.findViewById(R.id.ym_item_ordonnance_del);
        // The tags carry the row's DrugBean, so handlers can act on the bean without indexing the
        // list.
        edit.setTag(drugBean);
        remove.setTag(drugBean);
        // Listeners are rebuilt on each bind so the captured position matches this row; the
        // listener field is read at click time, so one registered later still gets clicks.
        edit.setOnClickListener(v -> {
            if (listener != null) {
                listener.OnEditUsageDataClickListener(v, position);
            }
        });
        remove.setOnClickListener(v -> {
            if (listener != null) {
                listener.OnRemoveClickListener(v, position);
            }
        });
        return convertView;
    }
}
