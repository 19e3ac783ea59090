package com.miretor.dc.utils.address;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;
import android.view.ViewGroup;
import android.widget.NumberPicker;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.bigkoo.pickerview.OptionsPickerView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.List;

/** The address picker reads the bundled provinces and reports the names of the province, city and district picked. */
@RunWith(RobolectricTestRunner.class)
public class AddreessConfigUtilTest {

    private static void collect(View view, List<View> out) {
        if (view instanceof NumberPicker || view instanceof TextView) {
            out.add(view);
        }
        if (view instanceof ViewGroup && !(view instanceof NumberPicker)) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collect(((ViewGroup) view).getChildAt(i), out);
            }
        }
    }

    /** Turns a wheel as a user's scroll does: the value changes and the wheel reports it. */
    private static void turn(NumberPicker wheel, int value) {
        int old = wheel.getValue();
        wheel.setValue(value);
        Shadows.shadowOf(wheel).getOnValueChangeListener().onValueChange(wheel, old, value);
    }

    @Test
    public void reportsProvinceCityAndDistrict() {
        Activity host = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        List<String> picked = new ArrayList<>();
        OptionsPickerView picker = AddreessConfigUtil.initAddressData(host,
                (province, city, dist) -> picked.add(province + city + dist));
        picker.show();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());

        List<View> views = new ArrayList<>();
        collect(dialog.getWindow().getDecorView(), views);
        List<NumberPicker> wheels = new ArrayList<>();
        View submit = null;
        for (View v : views) {
            if (v instanceof NumberPicker) {
                wheels.add((NumberPicker) v);
            } else if ("确定".contentEquals(((TextView) v).getText())) {
                submit = v;
            }
        }
        assertEquals("北京市", wheels.get(0).getDisplayedValues()[0]);

        turn(wheels.get(0), 2); // 广东省
        turn(wheels.get(1), 1); // 深圳市
        turn(wheels.get(2), 2); // 南山区
        submit.performClick();
        assertEquals("广东省深圳市南山区", picked.get(0));
        assertFalse(dialog.isShowing());
    }
}
