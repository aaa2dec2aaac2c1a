/*
 * Passes its title to the title-only base screen through the constructor; actionStart starts it
 * with no extras.
 */
package com.bririzo.ehp.activity;

import android.content.Context;
import android.content.Intent;

import com.bririzo.ehp.base.TitleOnlyActivity;

/** Adding a bank card: the title bar only. */
public class AddBankCardActivity extends TitleOnlyActivity {

    public AddBankCardActivity() {
        super("添加银行卡");
    }

    public static void actionStart(Context context) {
        context.startActivity(new Intent(context, AddBankCardActivity.class));
    }
}
