/*
 * Builds a one-column OptionsPickerView over a list of strings and returns it unshown, so the
 * caller decides when to call show(). When the user confirms, the library passes the selected
 * indices to the select listener. Only the first index is used, to look up the chosen string in
 * the same list given to setPicker. The second overload wraps a text-only callback in an index
 * callback and delegates to the first, so both share one picker setup.
 */
package com.miretor.dc.utils;

import android.app.Activity;
import android.view.View;

import com.bigkoo.pickerview.OptionsPickerView;

import java.util.ArrayList;

/**
 * 单列条件选择器（职业、学历、期限、金额等），只创建不显示
 */
public class MyPopupWindowUtil {

    /**
     * 确定时回调选中的文字和下标
     */
    public static OptionsPickerView showConditionPopupWindow(Activity context, String title, final ArrayList<String> items,
                                                             final PopupWindowChooseItemListener listener) {
        OptionsPickerView<String> pickerView = new OptionsPickerView.Builder(context, new OptionsPickerView.OnOptionsSelectListener() {
            @Override
            public void onOptionsSelect(int options1, int options2, int options3, View v) {
                // The listener is first dereferenced here, on confirm, so it must be non-null by
                // then; options2 and options3 are ignored because there is only one column.
                listener.getItem(items.get(options1), options1);
            }
        }).setTitleText(title).build();
        pickerView.setPicker(items);
        return pickerView;
    }

    /**
     * 确定时回调选中的文字
     */
    public static OptionsPickerView showConditionPopupWindow(Activity context, String title, final ArrayList<String> items,
                                                             final PopupWindowChooseItemBody listener) {
        return showConditionPopupWindow(context, title, items, new PopupWindowChooseItemListener() {
            @Override
            public void getItem(String item, int optionsPosition) {
                listener.getItem(item);
            }
        });
    }

    public interface PopupWindowChooseItemListener {
        void getItem(String item, int optionsPosition);
    }

    public interface PopupWindowChooseItemBody {
        void getItem(String data);
    }
}
