/*
 * Turns each element of the response's "data" list into a UserBankBean, in list order, and returns
 * them in a new list. Nothing is caught here, so a null argument or a failing read reaches the
 * caller.
 */
package com.bririzo.ehp.parse;

import com.bririzo.ehp.model.UserBankBean;
import com.xiaocoder.android.fw.general.jsonxml.XCJsonBean;

import java.util.ArrayList;
import java.util.List;

public class Parse2BankCard {

    public static List<UserBankBean> parse(XCJsonBean jsonBean) {
        List<UserBankBean> list = new ArrayList<>();
        List<XCJsonBean> datalist = jsonBean.getList("data");
        for (XCJsonBean bean : datalist) {
            UserBankBean userBankBean = new UserBankBean();
            // The server key "bankCardId" is stored in the userBankId field.
            userBankBean.userBankId = bean.getString("bankCardId");
            userBankBean.name = bean.getString("name");
            userBankBean.bankName = bean.getString("bankName");
            userBankBean.shortNum = bean.getString("shortNum");
            userBankBean.bankCode = bean.getString("bankCode");
            userBankBean.branch = bean.getString("branch");
            userBankBean.longNum = bean.getString("longNum");
            userBankBean.icon = bean.getString("icon");
            list.add(userBankBean);
        }
        return list;
    }
}
