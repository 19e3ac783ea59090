/*
 * Tests the material-upload screen, whose list holds one row per material to prove. takePhoto taps
 * a row's camera icon, waits for the capture intent and feeds back a solid-colour Bitmap as the
 * camera result; open logs in, grants camera and storage rights and waits for the list. The main
 * test checks, for each row, the object key recorded on the server, that the stored object matches
 * the locally saved JPEG, and that the row previews the returned Bitmap; the other checks that a
 * refused save closes the loading dialog.
 */
package com.miretor.dc.ui.activity.auth;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.provider.MediaStore;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.landetro.fast.library.frame.aliyun.FaceAuthUtil;
import com.miretor.dc.R;
import com.miretor.dc.TestSupport;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;
import java.util.List;

import standin.server.BackendServer;

/** Each material's photo is taken, uploaded to the object store and recorded on the server. */
@RunWith(RobolectricTestRunner.class)
public class UserUploadMeansActivityTest {
    private static BackendServer server;

    @BeforeClass
    public static void startServer() {
        server = TestSupport.server();
    }

    /** Taps the row's camera icon; the host grants the permissions and the camera returns the picture. */
    private static Bitmap takePhoto(UserUploadMeansActivity activity, RecyclerView list, int row, int color) {
        list.findViewHolderForAdapterPosition(row).itemView
                .findViewById(R.id.list_item_auth_upload_means_camera_iv).performClick();
        ShadowActivity shadow = Shadows.shadowOf(activity);
        ShadowActivity.IntentForResult[] camera = new ShadowActivity.IntentForResult[1];
        // The capture starts only after the permission step, so the next started-for-result intent
        // is polled for; the lambda stores it in a one-element array because it cannot assign a
        // local.
        TestSupport.waitUntil(() -> (camera[0] = shadow.getNextStartedActivityForResult()) != null);
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera[0].intent.getAction());
        // The request code is the row position, which is how the result is matched back to its
        // row.
        assertEquals(row, camera[0].requestCode);

        Bitmap picture = Bitmap.createBitmap(48, 32, Bitmap.Config.ARGB_8888);
        picture.eraseColor(color);
        // The bitmap goes in the "data" extra, where ACTION_IMAGE_CAPTURE returns its thumbnail
        // when no output file is given; the same object is returned for the identity check later.
        shadow.receiveResult(camera[0].intent, Activity.RESULT_OK, new Intent().putExtra("data", picture));
        return picture;
    }

    /** The screen of a logged-in user with camera rights, once its list is shown. */
    private static UserUploadMeansActivity open(String mobile) {
        TestSupport.loginAs(mobile);
        Shadows.shadowOf(RuntimeEnvironment.getApplication())
                .grantPermissions(Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        UserUploadMeansActivity activity = Robolectric.buildActivity(UserUploadMeansActivity.class).setup().get();
        RecyclerView list = activity.findViewById(R.id.act_upload_means_rcy);
        // The list is loaded from the server, so the test waits until its texts are exactly these
        // two labels in this order.
        TestSupport.waitUntil(() -> TestSupport.texts(list).equals(List.of("工作证明", "收入证明")));
        return activity;
    }

    @Test
    public void refusedRecordClosesTheLoadingWithTheServerMessage() {
        UserUploadMeansActivity activity = open("13966000052");
        RecyclerView list = activity.findViewById(R.id.act_upload_means_rcy);
        // Code 200 with an inner status 500; the test expects the inner msg as the toast.
        TestSupport.answering("{\"code\":200,\"data\":{\"status\":500,\"msg\":\"资料保存失败\"}}", () -> {
            takePhoto(activity, list, 0, Color.RED);
            TestSupport.waitUntil(() -> "资料保存失败".equals(ShadowToast.getTextOfLatestToast()));
        });
        // The loading dialog shown during the save must be dismissed after the refusal.
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
    }

    @Test
    public void photosAreUploadedAndRecorded() throws Exception {
        String mobile = "13966000051";
        UserUploadMeansActivity activity = open(mobile);
        RecyclerView list = activity.findViewById(R.id.act_upload_means_rcy);

        // Row 0 is work_proof and row 1 income_proof; each key names the server field
        // upload_<key>, the local file and the object's file name.
        String[] keys = {"work_proof", "income_proof"};
        for (int row = 0; row < keys.length; row++) {
            Bitmap picture = takePhoto(activity, list, row, row == 0 ? Color.RED : Color.BLUE);
            String key = keys[row];
            TestSupport.waitUntil(() -> server.userField(mobile, "upload_" + key) != null);

            String objectKey = server.userField(mobile, "upload_" + key);
            // For uid 7 and row 1 the key must look like dc_upload/upload_info/<digits and
            // dashes>/7_income_proof.jpg.
            assertTrue(objectKey, objectKey.matches("dc_upload/upload_info/[\\d-]+/"
                    + server.userField(mobile, "uid") + "_" + key + "\\.jpg"));
            byte[] saved = Files.readAllBytes(new File(FaceAuthUtil.face_localFolder + key + ".jpg").toPath());
            assertArrayEquals(saved, server.storedObject(objectKey));
            ImageView preview = list.findViewHolderForAdapterPosition(row).itemView
                    .findViewById(R.id.list_item_auth_upload_means_iv);
            // assertSame requires the preview to hold the very Bitmap from the camera result, not
            // a decoded copy.
            assertSame(picture, ((BitmapDrawable) preview.getDrawable()).getBitmap());
        }
    }
}
