/*
 * Lists the documents a user must upload and lets the user photograph one per row. Each photo is
 * sent to Aliyun OSS, and its object key is then reported to the server. The presenter fills the
 * list through updateMeansList. A row tap stores the row position and type id, then asks for
 * camera and storage permission on API 23 and up, or opens the camera directly below that. The row
 * position doubles as the request code, so onActivityResult and the permission listener can tie
 * each result to the tapped row. The server's answer to each report arrives in
 * updateMeansInfoSuccess.
 */
package com.miretor.dc.ui.activity.auth;

import android.Manifest;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Build;
import android.os.Bundle;
import android.provider.MediaStore;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.sdk.android.oss.OSSClient;
import com.ethanhua.skeleton.RecyclerViewSkeletonScreen;
import com.miretor.dc.R;
import com.miretor.dc.bean.StatusAndMessageBean;
import com.miretor.dc.bean.auth.AuthUploadMeansBeanDetails;
import com.miretor.dc.buildinterface.RecycleItemCheckInterface;
import com.miretor.dc.mvp.presenter.activity.auth.UserUploadMeansPresenter;
import com.miretor.dc.ui.activity.auth.inter.IUserUploadMeansView;
import com.miretor.dc.ui.adapter.auth.UploadMeansAdapter;
import com.yanzhenjie.permission.AndPermission;
import com.yanzhenjie.permission.PermissionListener;
import com.landetro.fast.library.factory.ObjectFactory;
import com.landetro.fast.library.frame.aliyun.ALiYunConfig;
import com.landetro.fast.library.frame.aliyun.FaceAuthUtil;
import com.landetro.fast.library.frame.aliyun.OSSPutImage;
import com.landetro.fast.library.mvp.BaseActivity;
import com.landetro.fast.library.util.DateUtil;
import com.landetro.fast.library.util.SPUtil;
import com.landetro.fast.library.util.SampleUtil;
import com.landetro.fast.library.util.StringUtil;
import com.landetro.fast.library.util.recycle.RecyclerViewConfigUtil;

import java.util.List;

public class UserUploadMeansActivity extends BaseActivity<IUserUploadMeansView,UserUploadMeansPresenter>
        implements IUserUploadMeansView{

    private UploadMeansAdapter mAdapter;
    /**
     * Placeholder rows shown over the list until the first updateMeansList call hides them.
     */
    private RecyclerViewSkeletonScreen meansSkeleton;

    /**
     * Also serves as the permission and camera request code. Each tap overwrites it, so only the
     * result for the latest tap matches.
     */
    private int selectPosition = 0;//选择打开拍照位置
    /**
     * Type id of the tapped row; it names the saved image and the uploaded object and is sent
     * along with the object key.
     */
    private String meansTypeId;//id

    private void initData() {
        mPresenter.getAuthUploadMeansList();
    }

    @Override
    public UserUploadMeansPresenter createPresenter() {
        return ObjectFactory.create(UserUploadMeansPresenter.class);
    }

    @Override
    public int getContentViewLayoutID() {
        return R.layout.activity_upload_means;
    }

    @Override
    public void initView() {
        setTitle("上传资料");
        setTitleLeftBack(true,this);

        RecyclerView recyclerView = findViewById(R.id.act_upload_means_rcy);
        initRecyclerView(recyclerView);
        initData();
    }

    private void initRecyclerView(RecyclerView recyclerView) {
        int dividerColor = getResources().getColor(R.color.gray_bg);
        RecyclerViewConfigUtil.setRecyclerViewConfig(this,recyclerView,
                new LinearLayoutManager(this),0,
                2,dividerColor);
        mAdapter = new UploadMeansAdapter(this);
        // Eight placeholder rows using the left/right item layout, bound to the adapter that later
        // replaces them.
        meansSkeleton = RecyclerViewSkeletonScreenBind(recyclerView,mAdapter,R.layout.skeleton_list_item_left_right,8);
        mAdapter.setOnItemChickListener(new RecycleItemCheckInterface.OnViewCheckListener() {
            @Override
            public void onViewClick(int position, String object) {
                selectPosition = position;
                meansTypeId = object;
                openCamera();
            }
        });
    }

    /**
     * 返回资料列表
     * @param meansList
     */
    @Override
    public void updateMeansList(List<AuthUploadMeansBeanDetails> meansList) {
        mAdapter.update(meansList);
        meansSkeleton.hide();
    }

    /**
     * 上传信息返回
     * @param bean
     */
    @Override
    public void updateMeansInfoSuccess(StatusAndMessageBean bean) {
        // Any response clears the loading dialog; a status other than 200 shows the server's
        // message.
        if (bean == null){
            dismissLoading();
            return;
        }
        dismissLoading();
        if (bean.getStatus() != 200) {
            showToast(bean.getMsg());
        }
    }

    /**
     * 阿里云oss上传图片
     *
     * @param path
     * @param typeId 每张图片的id
     */
    public void upLoadALiYunOss(String path, final String typeId) {
        // Each failed precondition (empty path, no stored uid, no OSS client, no stored bucket
        // name) returns silently before the loading indicator is shown, so nothing is left to
        // dismiss.
        if (StringUtil.isEmpty(path)) {
            return;
        }
        String uid = SPUtil.getString(this, "uid");
        if (StringUtil.isEmpty(uid)) {
            return;
        }
        OSSClient ossClient = ALiYunConfig.setALiYunOssConfig(this);
        final String testBucket = SPUtil.getString(this, "testBucket");
        if (ossClient == null || StringUtil.isEmpty(testBucket)) {
            return;
        }
        String suffix = StringUtil.getPicSuffix(path);
        showLoading();
        String time = DateUtil.formatCurrentTime();
        // Example: uid "42", typeId "7" and suffix ".jpg" give
        // "dc_upload/upload_info/<time>/42_7.jpg", where <time> is the result of
        // DateUtil.formatCurrentTime().
        final String aliyunUrl = "dc_upload/upload_info/" +
                time + "/"+ uid  + "_" + typeId + suffix;
        // The upload reads the file at the given path prefixed by FaceAuthUtil.face_localFolder;
        // the object key takes only its suffix.
        String localAliyunUrl = FaceAuthUtil.face_localFolder + path;
        new OSSPutImage(ossClient, testBucket, aliyunUrl, localAliyunUrl,
                new OSSPutImage.OnUploadResult() {
                    @Override
                    public void result() {
                        // The upload callbacks post to the UI thread before touching dialogs or
                        // the presenter.
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                showLoading();
                                // Reports the object key to the server under this type id;
                                // updateMeansInfoSuccess clears the indicator when the answer
                                // arrives.
                                mPresenter.authUploadMeansInfo(typeId,aliyunUrl);
                            }
                        });
                    }

                    @Override
                    public void failure() {
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                dismissLoading();
                                SampleUtil.showShort(UserUploadMeansActivity.this,"上传图片失败");
                            }
                        });
                    }
                }).asyncPutObjectFromLocalFile();
    }

    private void openCamera(){
        // Runtime permissions start at API 23; below that, the install-time grant is enough, so
        // the camera opens straight away.
        if (Build.VERSION.SDK_INT >= 23) {
            AndPermission.with(this).
                    requestCode(selectPosition).
                    permission(Manifest.permission.CAMERA,Manifest.permission.WRITE_EXTERNAL_STORAGE).
                    send();
        } else {
            Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
            startActivityForResult(intent,selectPosition);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        if (resultCode == RESULT_OK) {
            // Results for any other request code go to super unhandled.
            if (requestCode == selectPosition) {
                Bundle bundle = data.getExtras();
                // Because no output URI is given, the camera app returns a thumbnail Bitmap in the
                // "data" extra.
                Bitmap picture = (Bitmap) bundle.get("data");
                if (picture != null) {
                    String path = FaceAuthUtil.getALiYunPath(picture,meansTypeId);
                    upLoadALiYunOss(path,meansTypeId);
                    // The row shows the new picture at once, while the upload started above is
                    // still running.
                    mAdapter.updateItem(selectPosition,picture);
                }
            }
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // Passes the system result to AndPermission, which calls mListener's onSucceed or
        // onFailed.
        AndPermission.onRequestPermissionsResult(requestCode,permissions,grantResults,mListener);
    }

    PermissionListener mListener = new PermissionListener() {
        @Override
        public void onSucceed(int requestCode, List<String> grantPermissions) {
            Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
            // Opens the camera with the current row position as the request code, which is the
            // value onActivityResult checks against.
            startActivityForResult(intent,selectPosition);
        }
        @Override
        public void onFailed(int requestCode, List<String> deniedPermissions) {
            // Permissions denied with "don't ask again" can only be granted in system settings, so
            // a dialog leads there; other denials only get a toast.
            if (AndPermission.hasAlwaysDeniedPermission(UserUploadMeansActivity.this, deniedPermissions)) {
                AndPermission.defaultSettingDialog(UserUploadMeansActivity.this, requestCode)
                        .setTitle("权限申请失败")
                        .setMessage("我们需要的相机权限被您拒绝或者系统发生错误申请失败，请您到设置页面手动授权，否则功能无法正常使用！")
                        .setPositiveButton("好，去设置")
                        .show();
            } else {
                SampleUtil.showShort(UserUploadMeansActivity.this,"请开启所需相机权限,不然无法正常认证");
            }
        }
    };
}
