/*
 * Stores a past-history list in shared preferences as one JSON array string, and rebuilds it as
 * PastBean objects. savePasList turns each item under pastList into a JSON object; getPastBeanList
 * parses them back, reading each entry's itemlist array and name.
 */
package com.bririzo.ehp.util;

import com.bririzo.ehp.model.PastBean;
import com.bririzo.ehp.util.SP.UtilSP;
import com.xiaocoder.android.fw.general.jsonxml.XCJsonBean;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 既往史 类<br/>
 */
public class PastCommonUtil {

	public static final String PAST_LIST = "pastList";

	/**
	 * 保存，既往史列表。self:将jsonxml 转化 成 db形式（jsonarray）<br/>
	 *
	 * @param xcJsonBean
	 */
	public static void savePasList(XCJsonBean xcJsonBean) {
		JSONArray jsonArray = new JSONArray();
		for (XCJsonBean pastItem : xcJsonBean.getList(PAST_LIST)) {// 可以拿到多个
			// JSONObject {itemlist , name }
			jsonArray.put(pastItem.toJson());
		}
		// Each save replaces the whole stored array under the same key, so a new list is never
		// merged with an earlier one.
		UtilSP.put(PAST_LIST, jsonArray.toString());
	}

	/**
	 * 既往史:返回 java 可以读取的 集合list。self:从db text -> jsonarray ->list<PastBean><br/>
	 *
	 * @return 返回list<PastBean
	 */
	public static List<PastBean> getPastBeanList() {
		List<PastBean> result = new ArrayList<PastBean>();
		JSONArray jsonArray;
		try {
			jsonArray = new JSONArray(UtilSP.get(PAST_LIST, ""));// 获取数据
			for (int i = 0; i < jsonArray.length(); i++) {// <n,jsonobject
				JSONObject jsonObject = new JSONObject(jsonArray.getString(i));
				PastBean pastBean = new PastBean();
				// Keys are looked up in lowercase, so stored objects need itemlist and name in
				// that form; a missing key throws and ends the loop.
				JSONArray itemArray = jsonObject.getJSONArray("itemList".toLowerCase());
				List<String> itemList = new ArrayList<String>();
				for (int n = 0; n < itemArray.length(); n++) {
					itemList.add(itemArray.getString(n));
				}
				pastBean.setItemList(itemList);
				pastBean.setName(jsonObject.getString("name".toLowerCase()));
				result.add(pastBean);
			}
		} catch (Exception e) {
			// On any failure the beans parsed before it are still returned, and nothing is
			// rethrown.
			e.printStackTrace();
		}
		return result;
	}
}
