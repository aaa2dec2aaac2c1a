/*
 * Builds a list of SearchModel entries from the "data" array, copying name and, only when it is
 * non-empty, commonName. On any exception the stack trace is printed and the entries gathered so
 * far are returned.
 */
package com.bririzo.ehp.parse;

import com.bririzo.ehp.model.SearchModel;
import com.xiaocoder.android.fw.general.jsonxml.XCJsonBean;

import java.util.ArrayList;
import java.util.List;

public class Parse2SearchModel {

    public List<SearchModel> parse(XCJsonBean bean) {
        List<SearchModel> list = new ArrayList<SearchModel>();
        try {
            List<XCJsonBean> data = bean.getList("data");
            for (XCJsonBean item : data) {
                SearchModel searchModel = new SearchModel();
                searchModel.setName(item.getString("name"));
                if (!item.getString("commonName").isEmpty()) {
                    searchModel.setCommonName(item.getString("commonName"));
                }
                list.add(searchModel);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return list;
    }

}
