/*
 * Adapter for a draggable list of editable medicine rows; each row takes a name, a weight in grams
 * and a count, and shows a computed price. The type field picks the mode: in type 2, the default,
 * the gram field is typed and the count and price follow from it; in type 1 the count field is
 * typed and the grams are derived from it. Watchers look up the row's item by adapter position,
 * write results into the row and report them through OnTextChangeListener. Both number fields
 * share one InputFilter that admits plain decimals up to 999.99 with at most two places.
 */
package com.bririzo.ehp.tcm.adapter;

import android.text.Editable;
import android.text.InputFilter;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.widget.EditText;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.module.DraggableModule;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.bririzo.ehp.R;
import com.bririzo.ehp.tcm.entity.MedicineDetailEntity;
import com.bririzo.ehp.util.CalcUtils;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class ChineseMedicineAdapter extends BaseQuickAdapter<MedicineDetailEntity, BaseViewHolder> implements DraggableModule {

    private OnTextChangeListener mOnTextChangeListener;
    private MedicineDetailEntity  medicineDetail;

    //长度控制
    private final static int DECIMAL_DIGITS = 1;
    /**
     * 1 is count mode, with the count field editable and ll_chinese_medicine_thd gone; 2 is gram
     * mode, with the gram field editable and the count derived. It is read at bind time and again
     * inside each watcher.
     */
    private                  int type       = 2;
    //设置验证过滤器
    private InputFilter lengthfilter = new InputFilter() {
        private static final String FORMAT       = "^(0|[1-9]\\d*)(\\.\\d{0,%s})?$";
        private final        Pattern SOURCE_PATTERN = Pattern.compile("[^0-9.]");
        private              Pattern mPattern       = Pattern.compile(String.format(FORMAT, "2"));

        @Override
        public CharSequence filter(CharSequence source, int start, int end, Spanned desc, int desc_start, int desc_end) {
            //判断新输入的字符合法性
            if (TextUtils.isEmpty(source)) {
                // An empty source is a deletion; returning null keeps it unchanged.
                return null;
            }
            // Any character other than a digit or a dot rejects the whole inserted chunk, so
            // pasting "1a" inserts nothing.
            if (SOURCE_PATTERN.matcher(source).find()) {//过滤非数字字符
                return "";
            }
            //验证插入后的合法性
            SpannableStringBuilder sb = new SpannableStringBuilder(desc);
            // Builds the text the field would hold after this edit, so the checks below apply to
            // the result and not just the typed characters.
            sb.replace(desc_start, desc_end, source, start, end);
            Matcher matcher = mPattern.matcher(sb);

            // The pattern is anchored at both ends, so find succeeds only when the whole text
            // fits: "12.3" plus "4" gives "12.34", which passes; "12.345" has three decimals and
            // fails; "05" and ".5" fail because of the leading part; "7." passes.
            if (matcher.find()) {
                final String group = matcher.group();
                Log.d("匹配到的字符串=%s", group);

                double v = Double.parseDouble(group);
                // "999.9" plus "9" is accepted, while "999" plus "9" gives 9999 and is rejected.
                if (v > 999.99) {
                    return "";
                }

                return source;
            } else {
                Log.w("不匹配的字符串=%s", sb.toString());
            }

            return "";
        }
    };

    public ChineseMedicineAdapter(int layoutResId, List<MedicineDetailEntity> data) {
        super(layoutResId, data);
        // Taps on the delete view reach the base adapter's child-click listener.
        addChildClickViewIds(R.id.tv_chinese_medicine_delete);
    }

    @Override
    protected void convert(BaseViewHolder helper, MedicineDetailEntity item) {
        // In count mode the gram layout is gone.
        helper.setGone(R.id.ll_chinese_medicine_thd, type == 1);

        helper.setText(R.id.tv_chinese_medicine_price, item.getPrice());

        final EditText editName = helper.getView(R.id.et_chinese_medicine_name);

        // A recycled row still holds the watcher of its earlier bind; it is taken off before the
        // text is set, so each field reports through one watcher, for the item bound now.
        editName.removeTextChangedListener((TextWatcher) editName.getTag());
        editName.setText(item.getName());
        TextWatcher nameWatcher = new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // The item is fetched through the holder's current adapter position rather than
                // captured at bind time, so after a drag the watcher still reads the item now in
                // that row.
                if (mOnTextChangeListener != null && getData().get(helper.getAdapterPosition()).isNameEdit()) {
                    mOnTextChangeListener.onNameTextChanged(s, start, before, count);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
                // In a name-editable row, the typed text is forwarded above and then cleared from
                // the field, so the EditText does not keep it.
                if (getData().get(helper.getAdapterPosition()).isNameEdit()) {
                    s.clear();
                }
            }
        };
        editName.addTextChangedListener(nameWatcher);
        editName.setTag(nameWatcher);
        editName.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (mOnTextChangeListener != null) {
                    mOnTextChangeListener.onFocusChange(hasFocus);
                }

            }
        });

        //重量 g
        if (type == 2) {
            EditText editText = helper.getView(R.id.et_chinese_medicine_thd);
            editText.removeTextChangedListener((TextWatcher) editText.getTag());
            // The old watcher is removed first and the new one added only after setText, so
            // showing the stored value neither recalculates nor reports.
            editText.setText(item.getDecoctionGram());
            editText.setFilters(new InputFilter[]{lengthfilter});
            TextWatcher gramWatcher = new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {
                }

                @Override
                public void afterTextChanged(Editable s) {
                    // Blank text goes to the else branch below.
                    if (!s.toString().trim().equals("") && type == 2) {
                        if (TextUtils.isEmpty(getData().get(helper.getAdapterPosition()).getName())) {
                            // Clearing inside afterTextChanged calls this watcher again with empty
                            // text, which runs the else branch: the price and count are blanked
                            // and empty strings are reported after the error.
                            s.clear();
                            if (mOnTextChangeListener != null) {
                                mOnTextChangeListener.onError("请先选择药品");
                            }
                            return;
                        }

                        // The typed text is scaled up to two decimals, so "7." becomes 7.00 and
                        // "12.5" becomes 12.50. The count is grams divided by the coefficient, and
                        // the price is gramPrice times grams.
                        String gram = new BigDecimal(s.toString()).setScale(2, RoundingMode.UP).toPlainString();
                        String unit = getUnit(gram, getData().get(helper.getAdapterPosition()).getCoefficient());
                        String price = getTotalPrice(getData().get(helper.getAdapterPosition()).getGramPrice(), gram);

                        helper.setText(R.id.tv_chinese_medicine_price, price);
                        // The count field's watcher acts only in type 1, so writing the count
                        // there in gram mode does not loop back into a calculation.
                        helper.setText(R.id.et_chinese_medicine_egp, unit);

                        if (mOnTextChangeListener != null) {
                            mOnTextChangeListener.onTextChanged(helper.getAdapterPosition(), gram, unit, price);
                        }


                    } else {
                        // An empty gram field blanks the price and count and reports three empty
                        // strings.
                        helper.setText(R.id.tv_chinese_medicine_price, "");
                        helper.setText(R.id.et_chinese_medicine_egp, "");

                        if (mOnTextChangeListener != null) {
                            mOnTextChangeListener.onTextChanged(helper.getAdapterPosition(), "", "", "");
                        }
                    }
                }
            };
            editText.addTextChangedListener(gramWatcher);
            editText.setTag(gramWatcher);
        }

        //味
        final EditText editText = helper.getView(R.id.et_chinese_medicine_egp);
        editText.removeTextChangedListener((TextWatcher) editText.getTag());
        editText.setText(item.getGram());
        editText.setFilters(new InputFilter[]{lengthfilter});
        TextWatcher countWatcher = new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                if (!s.toString().trim().equals("") && type == 1) {
                    if (TextUtils.isEmpty(getData().get(helper.getAdapterPosition()).getName())) {
                        s.clear();
                        if (mOnTextChangeListener != null) {
                            mOnTextChangeListener.onError("请先选择药品");
                        }
                        return;
                    }

                    // Count mode: the typed value is scaled to 2 decimals and multiplied by the
                    // coefficient. For example, 2 × 1.5 = 3. The price uses those grams.
                    String gram = new BigDecimal(s.toString()).setScale(2, RoundingMode.UP).toPlainString();
                    String unit = getThdUnit(gram, getData().get(helper.getAdapterPosition()).getCoefficient());
                    String price = getTotalPrice(getData().get(helper.getAdapterPosition()).getGramPrice(), unit);

                    helper.setText(R.id.tv_chinese_medicine_price, price);
                    if (mOnTextChangeListener != null) {
                        mOnTextChangeListener.onTextChanged(helper.getAdapterPosition(), unit, gram, price);
                    }

                } else {
                    if (type == 1) {
                        helper.setText(R.id.tv_chinese_medicine_price, "");
                        if (mOnTextChangeListener != null) {
                            mOnTextChangeListener.onTextChanged(helper.getAdapterPosition(), "", "", "");
                        }
                    }
                }
            }
        };
        editText.addTextChangedListener(countWatcher);
        editText.setTag(countWatcher);
        // The count field is editable only in count mode; in gram mode it loses its background and
        // focus and just displays the derived count.
        if (type == 1) {
            editText.setBackgroundResource(R.drawable.edit_text_material_bg);
            editText.setFocusable(true);
            editText.setFocusableInTouchMode(true);

        } else {
            editText.setBackground(null);
            editText.setFocusable(false);
            editText.setFocusableInTouchMode(false);

        }
        // Rows whose name is not editable show the item's name without a background and cannot
        // take focus; the watcher added above ignores this setText because isNameEdit is false.
        if (!item.isNameEdit()) {
            editName.setBackground(null);
            editName.setText(item.getName());
            editName.setFocusable(false);
            editName.setFocusableInTouchMode(false);
        } else {
            editName.setFocusable(true);
            editName.setFocusableInTouchMode(true);
        }
    }

    public void setOnTextChangeListener(OnTextChangeListener onTextChangeListener) {
        this.mOnTextChangeListener = onTextChangeListener;
    }

    /**
     * In both modes onTextChanged receives the grams as decoctionGram and the count as gram: gram
     * mode passes them in that order, and count mode swaps its local names to match.
     */
    public interface OnTextChangeListener {
        void onFocusChange(boolean hasFocus);

        void onTextChanged(int position, String decoctionGram, String gram, String price);

        void onNameTextChanged(CharSequence s, int start, int before, int count);

        void onError(String text);
    }

    /**
     * Watchers read the new value at once, but visibility, focus and watcher setup change only for
     * rows bound afterwards.
     */
    public void setType(int type) {
        this.type = type;
    }


    /**
     * 总价格=药品单价*药品重量
     */
    private String getTotalPrice(String price, String gram) {
        // A null or blank price or gram gives "0" instead of calling CalcUtils.
        if (price == null || gram == null || price.trim().equals("") || gram.trim().equals("")) {
            return "0";
        }
        return CalcUtils.multiplyString(price, gram, 2);
    }

    /**
     * 味=克/系数
     */
    private String getUnit(String gram, String coefficient) {
        if (coefficient == null || gram == null || coefficient.trim().equals("") || gram.trim().equals("")) {
            return "0";
        }

        return CalcUtils.divideString(gram, coefficient, 2);
    }

    /**
     * 克=味*系数
     */
    private String getThdUnit(String unit, String coefficient) {
        if (coefficient == null || unit == null || coefficient.trim().equals("") || unit.trim().equals("")) {
            return "0";
        }
        return CalcUtils.multiplyString(unit, coefficient, 2);
    }

}
