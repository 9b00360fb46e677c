/*
 * Holds the code, msg, page and raw data JSON string of one reply, and parses data on demand with
 * fastjson into an object, a list or a single field. Each parse helper has a twin that takes an
 * explicit JSON string instead of data.
 */
package com.privolin.pplive.http;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.privolin.pplive.util.LogUtils;
import com.privolin.pplive.model.Page;

import java.util.ArrayList;
import java.util.List;

public class NetworkResult {

    private String data;

    /**
     * The value -1 remains when a parsed reply has no code field.
     */
    private int code = -1;

    private Page page;

    private String msg;

    /**
     * 获取状态码
     */
    public int getCode() {
        return code;
    }

    /**
     * 获取 data 的 json 字符串
     */
    public String getData() {
        return data;
    }

    /**
     * Returns null instead of throwing when data cannot be parsed into clazz; the exception is
     * only logged.
     */
    public <T> T getObject(Class<T> clazz) {
        T t = null;
        try {
            t = JSON.parseObject(data, clazz);
        } catch (Exception e) {
            LogUtils.e("NetworkResult", e);
        }
        return t;
    }

    public <T> T getObject(String json, Class<T> clazz) {
        T t = null;
        try {
            t = JSON.parseObject(json, clazz);
        } catch (Exception e) {
            LogUtils.e("NetworkResult", e);
        }
        return t;
    }

    /**
     * 将data转换为对象列表
     */
    public <T> List<T> getObjectList(Class<T> clazz) {
        LogUtils.i("TAG", " =========  " + data);
        List<T> list = null;
        try {
            // A parse failure yields an empty list, but a null from the parser is returned as
            // null. The json overload below turns both cases into an empty list.
            list = JSON.parseArray(data, clazz);
        } catch (Exception e) {
            list = new ArrayList<T>();
        }
        return list;
    }

    public <T> List<T> getObjectList(String json, Class<T> clazz) {
        List<T> list = null;
        try {
            list = JSON.parseArray(json, clazz);
        } catch (Exception e) {
            // do nothing
        }
        if (list == null) {
            list = new ArrayList<T>();
        }
        return list;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public void setData(String data) {
        this.data = data;
    }

    /**
     * 获取分页对象
     */
    public Page getPage() {
        return page;
    }

    public void setPage(Page page) {
        this.page = page;
    }

    /**
     * 从 data 的 json 串中取出 key 对应的值
     */
    public String getObjectString(String key) {
        // A missing key or a null parse result gives "". Text that fastjson cannot read as an
        // object throws here, unlike getObject, which catches the failure.
        JSONObject object = JSON.parseObject(data);
        if (object != null && object.containsKey(key)) {
            return object.getString(key);
        } else {
            return "";
        }
    }

    public String getObjectString(String json, String key) {
        JSONObject object = JSON.parseObject(json);
        if (object != null && object.containsKey(key)) {
            return object.getString(key);
        } else {
            return "";
        }
    }

    /**
     * 获取消息
     */
    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    @Override
    public String toString() {
        return super.toString();
    }
}
