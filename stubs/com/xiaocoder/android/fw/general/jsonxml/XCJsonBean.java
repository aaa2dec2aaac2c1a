// Stand-in for the in-house framework's JSON tree (not served anywhere): called members only,
// written from the app's callers. Objects are XCJsonBeans, arrays are Lists.
package com.xiaocoder.android.fw.general.jsonxml;

import org.json.JSONArray;
import org.json.JSONObject;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class XCJsonBean implements Serializable {

    private final Map<String, Object> paraMap = new LinkedHashMap<>();

    public Map<String, Object> getParaMap() {
        return paraMap;
    }

    public boolean containsKey(String key) {
        return paraMap.containsKey(key);
    }

    /** The raw value: a String, Integer, Long, Double, Boolean, XCJsonBean or List. */
    public Object get(String key) {
        return paraMap.get(key);
    }

    public String getString(String key) {
        Object value = paraMap.get(key);
        return value == null ? null : value instanceof XCJsonBean || value instanceof List ? toJson(value) : value.toString();
    }

    public int getInt(String key) {
        return (int) getLong(key);
    }

    public long getLong(String key) {
        Object value = paraMap.get(key);
        if (value instanceof Number) return ((Number) value).longValue();
        try {
            return value == null ? 0 : (long) Double.parseDouble(value.toString());
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    public boolean getBoolean(String key) {
        Object value = paraMap.get(key);
        return value instanceof Boolean ? (Boolean) value : value != null && Boolean.parseBoolean(value.toString());
    }

    public XCJsonBean getModel(String key) {
        Object value = paraMap.get(key);
        return value instanceof XCJsonBean ? (XCJsonBean) value : null;
    }

    public List<XCJsonBean> getList(String key) {
        List<XCJsonBean> list = new ArrayList<>();
        for (Object item : rawList(key)) {
            if (item instanceof XCJsonBean) list.add((XCJsonBean) item);
        }
        return list;
    }

    public List<String> getStringList(String key) {
        List<String> list = new ArrayList<>();
        for (Object item : rawList(key)) list.add(item == null ? null : item.toString());
        return list;
    }

    public List<Integer> getIntegerList(String key) {
        List<Integer> list = new ArrayList<>();
        for (Object item : rawList(key)) list.add(item instanceof Number ? ((Number) item).intValue() : Integer.parseInt(item.toString()));
        return list;
    }

    public List<Boolean> getBooleanList(String key) {
        List<Boolean> list = new ArrayList<>();
        for (Object item : rawList(key)) list.add(item instanceof Boolean ? (Boolean) item : Boolean.parseBoolean(String.valueOf(item)));
        return list;
    }

    private List<?> rawList(String key) {
        Object value = paraMap.get(key);
        return value instanceof List ? (List<?>) value : new ArrayList<>();
    }

    public String toJson() {
        return toJson(this);
    }

    @Override
    public String toString() {
        return toJson();
    }

    private static String toJson(Object value) {
        return toJsonValue(value).toString();
    }

    private static Object toJsonValue(Object value) {
        if (value instanceof XCJsonBean) {
            JSONObject object = new JSONObject();
            try {
                for (Map.Entry<String, Object> entry : ((XCJsonBean) value).paraMap.entrySet()) {
                    object.put(entry.getKey(), toJsonValue(entry.getValue()));
                }
            } catch (org.json.JSONException e) {
                throw new IllegalStateException(e);
            }
            return object;
        }
        if (value instanceof List) {
            JSONArray array = new JSONArray();
            for (Object item : (List<?>) value) array.put(toJsonValue(item));
            return array;
        }
        return value == null ? JSONObject.NULL : value;
    }
}
