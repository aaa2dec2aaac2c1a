/*
 * Turns a stock answer into InventoryInfo objects, one per data element and in the same order,
 * copying each field by its key. The parser holds no state and returns a new ArrayList on each
 * call, so one instance can be reused.
 */
package com.bririzo.ehp.parse;

import com.bririzo.ehp.model.InventoryInfo;
import com.xiaocoder.android.fw.general.jsonxml.XCJsonBean;

import java.util.ArrayList;
import java.util.List;

/** Stock of the asked drugs: data[], one entry per sku in the asked order. */
public class Parse2InventoryInfo {

    public List<InventoryInfo> parse(XCJsonBean bean) {
        List<InventoryInfo> list = new ArrayList<>();
        // An empty data list yields an empty result list.
        for (XCJsonBean item : bean.getList("data")) {
            InventoryInfo info = new InventoryInfo();
            info.setStockNum(item.getString("stockNum"));
            info.setIsPresell(item.getString("isPresell"));
            info.setIsShort(item.getString("isShort"));
            info.setPresellInfo(item.getString("presellInfo"));
            // Sale is the only value read with getBoolean. The other flags, such as isPresell,
            // isShort and islimit, stay strings.
            info.setSale(item.getBoolean("sale"));
            info.setIslimit(item.getString("islimit"));
            info.setPatientLimitInfo(item.getString("patientLimitInfo"));
            info.setSkuLimitInfo(item.getString("skuLimitInfo"));
            info.setSixtyDosage(item.getString("sixtyDosage"));
            info.setDosageMonth(item.getString("dosageMonth"));
            info.setDosageWeek(item.getString("dosageWeek"));
            list.add(info);
        }
        return list;
    }
}
