// Stand-in for Android-PickerView (com.bigkoo.pickerview, not served): called members only.
package com.bigkoo.pickerview.listener;

import java.util.Date;

public interface OnTimeSelectChangeListener {
    void onTimeSelectChanged(Date date);
}
