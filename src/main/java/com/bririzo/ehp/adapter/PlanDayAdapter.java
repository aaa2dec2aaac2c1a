/*
 * Shows a list of day numbers as numbered plan rows. The rows switch between a read-only detail
 * mode and an edit mode, chosen by the isEdit flag that showEditView and showDetailView set before
 * rebinding every row. In edit mode each row offers a day field and a delete icon. Typed days are
 * written back into the adapter's data list, and a deletion removes the entry and renumbers the
 * rows.
 */
package com.bririzo.ehp.adapter;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.drstrong.common.util.ConvertUtils;
import com.bririzo.ehp.R;
import com.xiaocoder.android.fw.general.util.UtilString;

public class PlanDayAdapter extends BaseQuickAdapter<Integer, BaseViewHolder> {

    /**
     * False by default, so rows bind in detail mode until showEditView is called.
     */
    private boolean isEdit;

    public PlanDayAdapter() {
        super(R.layout.item_plan_day);
    }

    @Override
    protected void convert(final BaseViewHolder helper, Integer day) {
        ImageView iv_delete = helper.getView(R.id.iv_delete);
        LinearLayout planItem = helper.getView(R.id.plan_item);

        if (isEdit) {
            // The row number is the adapter position itself, while the data is indexed at position
            // minus one further down, so the first entry sits at position 1 and is labelled 1.
            helper.setText(R.id.tv_times, "第" + helper.getAdapterPosition() + "次： 第");
            // A zero or negative day leaves the field blank for entry instead of showing the
            // number.
            if (day > 0) {
                helper.setText(R.id.et_day, day + "");
            } else {
                helper.setText(R.id.et_day, "");
            }
            helper.setVisible(R.id.et_day, true);
            helper.setVisible(R.id.iv_delete, true);
            helper.setVisible(R.id.tv_view, true);

            helper.setGone(R.id.tv_show_line, true);

            TextView tv_times = helper.getView(R.id.tv_times);

            // Edit rows get a fixed 44 dp height, converted to pixels, while the 15 top margin is
            // passed as raw pixels.
            LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ConvertUtils.dpToPx(44));
            lp.setMargins(0, 15, 0, 0);
            planItem.setLayoutParams(lp);
        } else {
            helper.setText(R.id.tv_times, "第" + helper.getAdapterPosition() + "次： 第" + day);
            helper.setGone(R.id.et_day, true);
            helper.setGone(R.id.iv_delete, true);
            helper.setGone(R.id.tv_view, true);
            helper.setVisible(R.id.tv_show_line, false);

            LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            lp.setMargins(0, 2, 0, 0);
            planItem.setLayoutParams(lp);
        }

        EditText editText = helper.getView(R.id.et_day);
        // The tag marks an EditText that already has its watcher, so recycled views don't get a second one
        if (editText.getTag() == null) {
            TextWatcher watcher = new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {
                }

                @Override
                public void afterTextChanged(Editable s) {
                    // Maps the adapter position back to a data index, so typing 7 into the row at
                    // position 3 stores 7 at index 2.
                    getData().set(helper.getAdapterPosition() - 1, UtilString.toInt(s.toString()));
                }
            };
            editText.setTag(watcher);
            editText.addTextChangedListener(watcher);
        }

        iv_delete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                int pos = helper.getAdapterPosition() - 1;
                // A full refresh rebinds every row, so the position numbers in the labels close
                // the gap left by the removed entry.
                getData().remove(pos);
                notifyDataSetChanged();
            }
        });
    }

    public void showEditView() {
        isEdit = true;
        notifyDataSetChanged();
    }

    public void showDetailView() {
        isEdit = false;
        notifyDataSetChanged();
    }
}
