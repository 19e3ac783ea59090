/*
 * Builds, without showing, a three-level OptionsPickerView whose city and district columns follow
 * the selected province and city. On confirm the library reports three indices. These are used to
 * read the names back out of the same nested lists, so the lists must keep one city list per
 * province and one district list per city.
 */
package com.miretor.dc.utils.address;

import android.app.Activity;
import android.view.View;

import com.bigkoo.pickerview.OptionsPickerView;

import java.util.List;

/**
 * 省市区三级联动选择器，只创建不显示
 */
public class MyAddressPopupWindowUtil {

    /**
     * cities.get(i) 是第 i 个省的城市，districts.get(i).get(j) 是其第 j 个城市的区县
     */
    public static OptionsPickerView showAddressPopupWindow(Activity activity, final List<String> provinces,
                                                           final List<List<String>> cities,
                                                           final List<List<List<String>>> districts,
                                                           final AddressPopupWindowChooseItemBody body) {
        OptionsPickerView<String> pickerView = new OptionsPickerView.Builder(activity, new OptionsPickerView.OnOptionsSelectListener() {
            @Override
            public void onOptionsSelect(int provinceIndex, int cityIndex, int districtIndex, View v) {
                // For example, indices 1, 0, 2 give provinces.get(1), cities.get(1).get(0) and
                // districts.get(1).get(0).get(2); an inner list shorter than its parent throws
                // IndexOutOfBoundsException here.
                body.getLocation(provinces.get(provinceIndex), cities.get(provinceIndex).get(cityIndex),
                        districts.get(provinceIndex).get(cityIndex).get(districtIndex));
            }
        }).setTitleText("选择地址").build();
        pickerView.setPicker(provinces, cities, districts);
        return pickerView;
    }

    public interface AddressPopupWindowChooseItemBody {
        void getLocation(String province, String city, String dist);
    }
}
