// Stand-in for the in-house framework's JSON parser (not served anywhere): turns JSON text into
// XCJsonBean trees with org.json. Returns null for text that is not JSON of the asked shape.
package com.xiaocoder.android.fw.general.jsonxml;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.json.JSONTokener;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class XCJsonParse {

    public static XCJsonBean getJsonParseData(String json) {
        Object value = parse(json);
        return value instanceof XCJsonBean ? (XCJsonBean) value : null;
    }

    @SuppressWarnings("unchecked")
    public static List<XCJsonBean> getJsonListParseData(String json) {
        Object value = parse(json);
        if (!(value instanceof List)) return null;
        List<XCJsonBean> list = new ArrayList<>();
        for (Object item : (List<Object>) value) {
            if (item instanceof XCJsonBean) list.add((XCJsonBean) item);
        }
        return list;
    }

    private static Object parse(String json) {
        if (json == null || json.trim().isEmpty()) return null;
        try {
            return convert(new JSONTokener(json.trim()).nextValue());
        } catch (JSONException e) {
            return null;
        }
    }

    private static Object convert(Object value) throws JSONException {
        if (value instanceof JSONObject) {
            JSONObject object = (JSONObject) value;
            XCJsonBean bean = new XCJsonBean();
            Iterator<String> keys = object.keys();
            while (keys.hasNext()) {
                String key = keys.next();
                bean.getParaMap().put(key, convert(object.get(key)));
            }
            return bean;
        }
        if (value instanceof JSONArray) {
            JSONArray array = (JSONArray) value;
            List<Object> list = new ArrayList<>();
            for (int i = 0; i < array.length(); i++) list.add(convert(array.get(i)));
            return list;
        }
        return value == JSONObject.NULL ? null : value;
    }
}
