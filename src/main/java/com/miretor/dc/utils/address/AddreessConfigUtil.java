/*
 * Turns the bundled province–city–district JSON into three index-aligned lists and hands them to
 * MyAddressPopupWindowUtil to build the cascading picker. The asset is read whole into a UTF-8
 * string and then walked province by province. For each province, one city list and one list of
 * district lists are appended together, so position i in every list refers to the same province. A
 * read or parse failure abandons the partly built lists and returns null instead of a picker.
 */
package com.miretor.dc.utils.address;

import android.app.Activity;

import com.bigkoo.pickerview.OptionsPickerView;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

/**
 * 省市区数据（assets/address.json）
 */
public class AddreessConfigUtil {

    /**
     * 读取省市区数据并创建三级联动选择器（不显示），确定时回调省、市、区名称
     */
    public static OptionsPickerView initAddressData(Activity activity, MyAddressPopupWindowUtil.AddressPopupWindowChooseItemBody body) {
        List<String> provinces = new ArrayList<>();
        List<List<String>> cities = new ArrayList<>();
        List<List<List<String>>> districts = new ArrayList<>();
        try {
            // The file must be an array of objects with "name" and a "city" array, each city
            // having "name" and an "area" array of strings; a missing key throws JSONException.
            // For example [{"name":"北京市","city":[{"name":"北京市","area":["东城区","西城区"]}]}] gives
            // provinces [北京市], cities [[北京市]] and districts [[[东城区, 西城区]]].
            JSONArray provinceArray = new JSONArray(readAssets(activity, "address.json"));
            for (int i = 0; i < provinceArray.length(); i++) {
                JSONObject province = provinceArray.getJSONObject(i);
                provinces.add(province.getString("name"));
                JSONArray cityArray = province.getJSONArray("city");
                List<String> cityList = new ArrayList<>();
                List<List<String>> areaList = new ArrayList<>();
                for (int j = 0; j < cityArray.length(); j++) {
                    JSONObject city = cityArray.getJSONObject(j);
                    cityList.add(city.getString("name"));
                    JSONArray areaArray = city.getJSONArray("area");
                    List<String> areas = new ArrayList<>();
                    for (int k = 0; k < areaArray.length(); k++) {
                        areas.add(areaArray.getString(k));
                    }
                    areaList.add(areas);
                }
                cities.add(cityList);
                districts.add(areaList);
            }
        } catch (IOException | JSONException e) {
            e.printStackTrace();
            // Callers get null here, not an empty picker, and must check for it.
            return null;
        }
        return MyAddressPopupWindowUtil.showAddressPopupWindow(activity, provinces, cities, districts, body);
    }

    private static String readAssets(Activity activity, String fileName) throws IOException {
        InputStream in = activity.getAssets().open(fileName);
        try {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[4096];
            int len;
            while ((len = in.read(buffer)) != -1) {
                out.write(buffer, 0, len);
            }
            // Bytes are collected first and decoded once at the end, so a multi-byte UTF-8
            // character split across two 4096-byte reads is not broken.
            return out.toString("UTF-8");
        } finally {
            in.close();
        }
    }
}
