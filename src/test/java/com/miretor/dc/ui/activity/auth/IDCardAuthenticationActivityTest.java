/*
 * Drives the ID-card authentication screen under Robolectric and checks both its views and what
 * the shared backend records for the logged-in user. cameraInput writes two JSON results and three
 * solid-colour JPEGs into a temporary folder and publishes the folder through the system property
 * xy.input.dir, which the verification path is expected to read in place of a real camera;
 * clearInput removes the property after each test. Rows are reached by adapter position, and the
 * picker dialogs are driven by walking their view trees with lastWheel and clickText. One test
 * covers the full success path through upload and profile save, the other the refusal paths.
 */
package com.miretor.dc.ui.activity.auth;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.Manifest;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.NumberPicker;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.landetro.fast.library.frame.aliyun.FaceAuthUtil;
import com.miretor.dc.R;
import com.miretor.dc.TestSupport;

import org.junit.After;
import org.junit.BeforeClass;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.List;

import standin.server.BackendServer;

/** The ID card and face are verified through the XY SDK, the images uploaded, then the profile saved. */
@RunWith(RobolectricTestRunner.class)
public class IDCardAuthenticationActivityTest {
    /**
     * Obtained once per class in startServer and shared by both tests, so each test logs in with
     * its own mobile number and reads only the fields keyed by it.
     */
    private static BackendServer server;

    /**
     * Gives each test a fresh directory and deletes it afterwards, so camera files from one test
     * never reach the next.
     */
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    @BeforeClass
    public static void startServer() {
        server = TestSupport.server();
    }

    @After
    public void clearInput() {
        // Runs after every test; without it the cancel test, which writes no input, could still
        // find the previous test's folder in the JVM-wide property.
        System.clearProperty("xy.input.dir");
    }

    /** What the SDK's camera would give: the card's fields and the front, back and face pictures. */
    private void cameraInput() throws Exception {
        // TemporaryFolder.newFolder fails if the name already exists, so cameraInput can be called
        // at most once per test.
        File dir = folder.newFolder("xy");
        // The card number here equals id_no in liveness.json, so both recognition results describe
        // the same person; the first test then looks for a field from each file in face_info.
        Files.write(new File(dir, "idcard.json").toPath(), ("{\"idcard_number\":\"110101199003071234\","
                + "\"idcard_name\":\"张三\",\"idcard_gender\":\"男\",\"idcard_address\":\"北京市东城区某街1号\"}")
                .getBytes(StandardCharsets.UTF_8));
        Files.write(new File(dir, "liveness.json").toPath(), "{\"id_no\":\"110101199003071234\",\"score\":\"92\"}"
                .getBytes(StandardCharsets.UTF_8));
        // Distinct colours give the three JPEGs distinct bytes.
        int[] colors = {Color.RED, Color.GREEN, Color.BLUE};
        String[] names = {"front.jpg", "back.jpg", "face.jpg"};
        for (int i = 0; i < names.length; i++) {
            Bitmap bitmap = Bitmap.createBitmap(64, 40, Bitmap.Config.ARGB_8888);
            bitmap.eraseColor(colors[i]);
            try (OutputStream out = new FileOutputStream(new File(dir, names[i]))) {
                // try-with-resources closes each stream, so every file is complete before the
                // property below exposes the folder.
                bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
            }
        }
        System.setProperty("xy.input.dir", dir.getAbsolutePath());
    }

    /**
     * findViewHolderForAdapterPosition returns null for a row that is not laid out, so this throws
     * a NullPointerException for a position off screen; the tests only use positions 0 to 5.
     */
    private static View row(IDCardAuthenticationActivity activity, int position) {
        RecyclerView list = activity.findViewById(R.id.act_auth_id_card_rcy);
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    private static String value(IDCardAuthenticationActivity activity, int position) {
        return ((TextView) row(activity, position).findViewById(R.id.list_item_sample_text_list_value_tv)).getText().toString();
    }

    /** Taps the row, turns the picker's last visible wheel to the index and confirms; the picker's texts. */
    private static List<String> pick(IDCardAuthenticationActivity activity, int position, int index) {
        row(activity, position).performClick();
        // The latest dialog is taken to be the picker the row tap just opened.
        View picker = ShadowDialog.getLatestDialog().getWindow().getDecorView();
        // Texts are collected before the wheel moves and the dialog closes, so the returned list
        // holds the picker's labels, such as its title.
        List<String> texts = TestSupport.texts(picker);
        // One-element array used as an out parameter by the recursive search; if no visible wheel
        // exists it stays null and setValue throws.
        NumberPicker[] wheel = new NumberPicker[1];
        lastWheel(picker, wheel);
        // Only the last visible wheel is turned; any earlier wheels in a multi-wheel picker keep
        // the values they opened with.
        wheel[0].setValue(index);
        clickText(picker, "确定");
        return texts;
    }

    /**
     * Depth-first walk that overwrites the slot at every visible NumberPicker, so the last one in
     * child order wins; invisible wheels are skipped.
     */
    private static void lastWheel(View view, NumberPicker[] last) {
        if (view instanceof NumberPicker && view.getVisibility() == View.VISIBLE) {
            last[0] = (NumberPicker) view;
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                lastWheel(((ViewGroup) view).getChildAt(i), last);
            }
        }
    }

    /**
     * Depth-first search for a TextView whose whole text equals the argument; a match whose
     * performClick returns false, as with no click listener, does not end the search, so a later
     * match can still be clicked.
     */
    private static boolean clickText(View view, String text) {
        if (view instanceof TextView && text.equals(((TextView) view).getText().toString())) {
            return view.performClick();
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                if (clickText(((ViewGroup) view).getChildAt(i), text)) {
                    return true;
                }
            }
        }
        return false;
    }

    @Test
    public void verifiesCardAndFaceThenSavesProfile() throws Exception {
        String mobile = "13966000061";
        TestSupport.loginAs(mobile);
        cameraInput();
        // Permissions are granted before the activity is built, so it does not stop to ask for
        // them.
        Shadows.shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA,
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        IDCardAuthenticationActivity activity = Robolectric.buildActivity(IDCardAuthenticationActivity.class).setup().get();
        assertEquals("未验证", value(activity, 0));

        // Tapping row 0 starts verification; the result arrives asynchronously, hence the wait on
        // the row's value.
        row(activity, 0).performClick();
        TestSupport.waitUntil(() -> "已通过".equals(value(activity, 0)));
        assertEquals("认证成功", ShadowToast.getTextOfLatestToast());
        assertEquals("张三", value(activity, 1));
        assertEquals("110101199003071234", value(activity, 2));
        // face_info must carry data from both JSON inputs: the gender from idcard.json and id_no
        // from liveness.json.
        assertTrue(server.userField(mobile, "face_info").contains("\"idcard_gender\":\"男\""));
        assertTrue(server.userField(mobile, "face_info").contains("\"id_no\":\"110101199003071234\""));
        // front, back and face: saved, uploaded and reported
        String[] files = {"Front.jpg", "Con.jpg", "Best.jpg"};
        // local runs 1 to 3 and pairs photo_<local> with files[local - 1]: photo_1 with Front.jpg,
        // photo_2 with Con.jpg, photo_3 with Best.jpg.
        for (int local = 1; local <= 3; local++) {
            String photo = "photo_" + local;
            // Each upload completes on its own, so every field is awaited separately before it is
            // read.
            TestSupport.waitUntil(() -> server.userField(mobile, photo) != null);
            String key = server.userField(mobile, photo);
            // For uid 42 and local 2 the key must look like dc_upload/upload/<digits and
            // dashes>/42_02.jpg; the key itself is the failure message.
            assertTrue(key, key.matches("dc_upload/upload/[\\d-]+/" + server.userField(mobile, "uid") + "_0" + local + "\\.jpg"));
            // The object stored on the server must be byte-for-byte the file the app saved under
            // FaceAuthUtil.face_localFolder.
            assertArrayEquals(Files.readAllBytes(new File(FaceAuthUtil.face_localFolder + files[local - 1]).toPath()),
                    server.storedObject(key));
        }

        // Index 1 on the occupation picker and index 2 on the education picker; the assertions
        // below expect the saved codes "2" and "3", one more than each index.
        assertTrue(pick(activity, 3, 1).contains("职业"));
        assertTrue(pick(activity, 4, 2).contains("学历"));
        pick(activity, 5, 2);
        // The region value is filled in asynchronously, so the test waits for it before reading
        // the other rows.
        TestSupport.waitUntil(() -> "北京市北京市朝阳区".equals(value(activity, 5)));
        assertEquals("个体户", value(activity, 3));
        assertEquals("本科", value(activity, 4));
        ((EditText) activity.findViewById(R.id.act_auth_id_card_address_details_et)).setText("建国路1号");
        activity.findViewById(R.id.act_auth_id_card_submit_bt).performClick();
        // Submitting saves the profile and then finishes the screen, so isFinishing marks that the
        // save has returned.
        TestSupport.waitUntil(activity::isFinishing);
        assertEquals("保存成功", ShadowToast.getTextOfLatestToast());
        assertEquals("2", server.userField(mobile, "work_type"));
        assertEquals("3", server.userField(mobile, "education"));
        // Four fields joined by | so one assertion covers province, city, district and street
        // address.
        assertEquals("北京市|北京市|朝阳区|建国路1号", server.userField(mobile, "pro") + "|" + server.userField(mobile, "city")
                + "|" + server.userField(mobile, "dist") + "|" + server.userField(mobile, "address"));
    }

    @Test
    public void cancelledVerificationAndAddressWithoutRegionAreRefused() {
        String mobile = "13966000062";
        TestSupport.loginAs(mobile);
        Shadows.shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA,
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        IDCardAuthenticationActivity activity = Robolectric.buildActivity(IDCardAuthenticationActivity.class).setup().get();

        // no camera input: the SDK reports a cancel with nothing recognised
        row(activity, 0).performClick();
        // Without xy.input.dir the verification is expected to end in this toast, while the status
        // row and the server's idcard_status stay unverified.
        TestSupport.waitUntil(() -> "身份信息识别失败，请重新认证".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("未验证", value(activity, 0));
        assertEquals("0", server.userField(mobile, "idcard_status"));

        ((EditText) activity.findViewById(R.id.act_auth_id_card_address_details_et)).setText("建国路1号");
        // Details are filled but no region was picked, so the submit is refused with a toast
        // before anything is sent; the check runs synchronously, which is why no wait precedes the
        // asserts.
        activity.findViewById(R.id.act_auth_id_card_submit_bt).performClick();
        assertEquals("请先选择省市区地址", ShadowToast.getTextOfLatestToast());
        assertFalse(activity.isFinishing());
        assertNull(server.userField(mobile, "address"));
    }
}
