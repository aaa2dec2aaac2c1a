// Stand-in for Android-PickerView (com.bigkoo.pickerview, not served): called members only. The
// framework's DatePicker and TimePicker in a plain Dialog, with 取消 and 确定.
package com.bigkoo.pickerview.view;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.DatePicker;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.TimePicker;

import com.bigkoo.pickerview.builder.TimePickerBuilder;

import java.util.Calendar;
import java.util.Date;

public class TimePickerView {

    private final TimePickerBuilder options;
    private final Dialog dialog;
    private final LinearLayout container;
    private final DatePicker datePicker;
    private final TimePicker timePicker;

    public TimePickerView(TimePickerBuilder options) {
        this.options = options;
        Context context = options.context;
        dialog = new Dialog(context);
        container = new LinearLayout(context);
        container.setOrientation(LinearLayout.VERTICAL);
        LinearLayout buttons = new LinearLayout(context);
        buttons.addView(button("取消", v -> {
            if (options.cancelListener != null) options.cancelListener.onClick(v);
            dialog.dismiss();
        }), new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
        buttons.addView(button("确定", v -> {
            options.selectListener.onTimeSelect(selected(), v);
            dialog.dismiss();
        }), new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
        container.addView(buttons);

        Calendar now = Calendar.getInstance();
        datePicker = new DatePicker(context);
        if (options.startDate != null) datePicker.setMinDate(options.startDate.getTimeInMillis());
        if (options.endDate != null) datePicker.setMaxDate(options.endDate.getTimeInMillis());
        datePicker.init(now.get(Calendar.YEAR), now.get(Calendar.MONTH), now.get(Calendar.DAY_OF_MONTH), (view, y, m, d) -> changed());
        datePicker.setVisibility(options.type[0] || options.type[1] || options.type[2] ? View.VISIBLE : View.GONE);
        container.addView(datePicker);

        timePicker = new TimePicker(context);
        timePicker.setIs24HourView(true);
        timePicker.setOnTimeChangedListener((view, h, m) -> changed());
        timePicker.setVisibility(options.type[3] || options.type[4] ? View.VISIBLE : View.GONE);
        container.addView(timePicker);

        dialog.setContentView(container);
    }

    private TextView button(String text, View.OnClickListener listener) {
        TextView button = new TextView(options.context);
        button.setText(text);
        button.setPadding(40, 30, 40, 30);
        button.setOnClickListener(listener);
        return button;
    }

    private void changed() {
        if (options.changeListener != null) options.changeListener.onTimeSelectChanged(selected());
    }

    private Date selected() {
        Calendar date = Calendar.getInstance();
        // Seconds are always 0 in this stub, even when type asks for seconds, whereas the library
        // reads them from its seconds wheel.
        date.set(datePicker.getYear(), datePicker.getMonth(), datePicker.getDayOfMonth(), timePicker.getHour(), timePicker.getMinute(), 0);
        date.set(Calendar.MILLISECOND, 0);
        return date.getTime();
    }

    public void show() {
        // The stub always shows a Dialog, while the library, when isDialog is false, attaches the
        // picker to the bottom of the activity's decor view instead.
        dialog.show();
    }

    /** The dialog, when the builder asked for one. */
    public Dialog getDialog() {
        return options.isDialog ? dialog : null;
    }

    public ViewGroup getDialogContainerLayout() {
        return container;
    }
}
