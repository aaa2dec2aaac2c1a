/*
 * Builds a two-level medicine classification tree. Each element of "data" becomes an A model, and
 * the elements of its "childs" array become B models holding a name and an id. Both levels follow
 * the order of the server arrays.
 */
package com.bririzo.ehp.parse;

import com.bririzo.ehp.model.MedicineClassificationAModel;
import com.bririzo.ehp.model.MedicineClassificationBModel;
import com.xiaocoder.android.fw.general.jsonxml.XCJsonBean;

import java.util.ArrayList;
import java.util.List;

public class Parse2ClassificationBean {

    public List<MedicineClassificationAModel> parse2ClassificationModelList(XCJsonBean jsonBean) {
        List<MedicineClassificationAModel> listModel = new ArrayList<>();
        // Any exception returns a new empty list rather than the partly built one, so callers get
        // every category or none.
        try {
            List<XCJsonBean> dataList = jsonBean.getList("data");
            for (XCJsonBean bean : dataList) {
                listModel.add(parse2ClassificationModelA(bean));
            }
        } catch (Exception e) {
            e.printStackTrace();
            return new ArrayList<>();
        }
        return listModel;
    }

    /**
     * The "icon" key feeds setImage. There is no try here, so a failure reading "childs" reaches
     * the caller, and parse2ClassificationModelList turns that into an empty list.
     */
    public MedicineClassificationAModel parse2ClassificationModelA(XCJsonBean jsonBean) {
        MedicineClassificationAModel model = new MedicineClassificationAModel();
        model.setId(jsonBean.getString("id"));
        model.setName(jsonBean.getString("name"));
        model.setDescription(jsonBean.getString("description"));
        model.setImage(jsonBean.getString("icon"));
        model.setImageChoosed(jsonBean.getString("imageChoosed"));

        List<MedicineClassificationBModel> listB = new ArrayList<>();
        List<XCJsonBean> childs = jsonBean.getList("childs");
        for (XCJsonBean childBean : childs) {
            MedicineClassificationBModel modelB = new MedicineClassificationBModel();
            modelB.setName(childBean.getString("name"));
            modelB.setId(childBean.getString("id"));
            listB.add(modelB);
        }
        model.setListB(listB);
        return model;
    }


}
