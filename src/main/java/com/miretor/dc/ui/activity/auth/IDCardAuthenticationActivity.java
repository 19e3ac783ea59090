/*
 * Drives an identity verification screen with six rows: verification status, name, ID number, job
 * type, education and region. It fetches the stored details from the presenter on every start and
 * lets the user set job type, education and region through pickers. Submitting sends those choices
 * with a typed address detail. Tapping the status row while unverified requests camera and storage
 * permissions on Android 6.0 and later, then starts the verification SDK. The SDK callback uploads
 * each captured image to OSS and sends the encoded ID and liveness data to the presenter. Picker
 * choices and region parts live in fields that onClick reads later, so updateInfo must build the
 * job and education pickers before those rows can open them.
 */
package com.miretor.dc.ui.activity.auth;

import android.Manifest;
import android.content.DialogInterface;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.os.Build;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.sdk.android.oss.OSSClient;
import com.bigkoo.pickerview.OptionsPickerView;
import com.miretor.dc.R;
import com.miretor.dc.bean.SampleKeyValueBean;
import com.miretor.dc.bean.StatusAndMessageBean;
import com.miretor.dc.bean.auth.AuthIdCardInfoDetails;
import com.miretor.dc.bean.auth.xyocr.IDCardInfoEntity;
import com.miretor.dc.buildinterface.RecycleItemCheckInterface;
import com.miretor.dc.frame.XYOCRConfig;
import com.miretor.dc.mvp.presenter.activity.auth.IDCardAuthenticationPresenter;
import com.miretor.dc.ui.activity.auth.inter.IIDCardAuthenticationView;
import com.miretor.dc.ui.adapter.recycle.SampleTextListAdapter;
import com.miretor.dc.utils.MyPopupWindowUtil;
import com.miretor.dc.utils.address.AddreessConfigUtil;
import com.miretor.dc.utils.address.MyAddressPopupWindowUtil;
import com.velletix.idverification.entity.IdCardInfoEntity;
import com.velletix.idverification.entity.VelleTixIdVerificateEntity;
import com.velletix.idverification.facecheck.entity.LivenessInfoEntity;
import com.velletix.idverification.interf.OnVerificateCallback;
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

import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;

/**
 * 身份认证
 */
public class IDCardAuthenticationActivity extends BaseActivity<IIDCardAuthenticationView, IDCardAuthenticationPresenter>
        implements IIDCardAuthenticationView, View.OnClickListener {

  /**
   * Each picker stays null until it is built: the address picker in initView, the job and
   * education pickers in updateInfo once option lists arrive. Row taps check for null before
   * showing one.
   */
  private OptionsPickerView jobTypeWindow;
  private OptionsPickerView educationWindow;
  private OptionsPickerView addressWindow;

  private SampleTextListAdapter mAdapter;
  /**
   * jobTypeStr and educationStr hold the item keys of the chosen options, not their shown labels.
   * pro, city and dist come either from the server details or from the address picker.
   */
  private String jobTypeStr, educationStr, addressStr, pro, city, dist;
  /**
   * Created on the first image upload and reused for later uploads.
   */
  private OSSClient ossClient;
  private EditText mAddressDetailsET;

  /**
   * Receives the permission result relayed by onRequestPermissionsResult. Request code 100 is the
   * one used when the status row is tapped, so success with that code starts verification.
   */
  private PermissionListener listener = new PermissionListener() {
    @Override
    public void onSucceed(int requestCode, List<String> grantPermissions) {
      // 权限申请成功回调。
      // 这里的 requestCode 就是申请时设置的 requestCode。
      switch (requestCode) {
        case 100: {
          initFace();
        }
        break;
      }
    }

    @Override
    public void onFailed(int requestCode, List<String> deniedPermissions) {
      // 权限申请失败回调。
      if (AndPermission.hasAlwaysDeniedPermission(IDCardAuthenticationActivity.this, deniedPermissions)) {
        // 用AndPermission默认的提示语。
        AndPermission.defaultSettingDialog(IDCardAuthenticationActivity.this, 100).setTitle("权限申请失败")
                .setMessage("我们需要的必要权限被您拒绝或者系统发生错误申请失败，请您到设置页面手动授权，否则功能无法正常使用！")
                .setPositiveButton("好，去设置").setNegativeButton("取消", new DialogInterface.OnClickListener() {
          @Override
          public void onClick(DialogInterface dialog, int which) {

          }
        }).show();
      } else {
        Toast.makeText(IDCardAuthenticationActivity.this, "请开启所需必要权限,不然无法正常认证", Toast.LENGTH_SHORT).show();
      }
    }
  };

  @Override
  public IDCardAuthenticationPresenter createPresenter() {
    return ObjectFactory.create(IDCardAuthenticationPresenter.class);
  }

  @Override
  public void initView() {
    setTitleLeftBack(true, this);
    setTitle("身份验证");
    RecyclerView recyclerView = findViewById(R.id.act_auth_id_card_rcy);
    // initRecyclerView creates the adapter that updateRecycleView and the picker callbacks write
    // into, so it must run before any of them.
    initRecyclerView(recyclerView);
    mAddressDetailsET = findViewById(R.id.act_auth_id_card_address_details_et);
    findViewById(R.id.act_auth_id_card_submit_bt).setOnClickListener(this);

    // The address picker needs no server data, so it is built here rather than in updateInfo.
    initAddressPopWindow();
  }

  private void initRecyclerView(RecyclerView recyclerView) {
    Resources resources = getResources();
    int dividerColor = resources.getColor(R.color.gray_bg);
    LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
    RecyclerViewConfigUtil.setRecyclerViewConfig(this, recyclerView, linearLayoutManager,
            0, 1, dividerColor);
    mAdapter = new SampleTextListAdapter(this);
    recyclerView.setAdapter(mAdapter);
    // Shows placeholder rows (unverified status, empty name and ID, prompts on the choosable rows)
    // until the server details arrive.
    updateRecycleView(false, null, null, null, null, null);
  }

  @Override
  protected void onStart() {
    super.onStart();
    // Runs on every start, so returning from the verification flow or from the settings screen
    // reloads the details.
    initData();
  }

  private void initData() {
    mPresenter.getIDCardInfo();
  }

  /**
   * Rebuilds all six rows and reattaches the click listener. Positions 0 to 5 are fixed, and the
   * pickers write back into rows 3, 4 and 5 by index, so reordering rows here means changing those
   * indexes too.
   */
  private void updateRecycleView(final boolean isIdCardStatus, String name, String idCard, String jobType, String education,
                                 String address) {
    ArrayList<SampleKeyValueBean> sampleList = new ArrayList<>();
    sampleList.add(new SampleKeyValueBean("身份证验证", isIdCardStatus ? "已通过" : "未验证", !isIdCardStatus));
    sampleList.add(new SampleKeyValueBean("姓名", StringUtil.isEmpty(name) ? "" : name, false));
    sampleList.add(new SampleKeyValueBean("身份证号", StringUtil.isEmpty(idCard) ? "" : idCard, false));
    sampleList.add(new SampleKeyValueBean("工作类型", StringUtil.isEmpty(jobType) ? "请选择" : jobType, true));
    sampleList.add(new SampleKeyValueBean("学历", StringUtil.isEmpty(education) ? "请选择" : education, true));
    // A joined region containing "null" means one of its parts was null when updateInfo
    // concatenated them. For example, a province "A" with a null city and district "C" gives
    // "AnullC", and the prompt is shown instead.
    sampleList.add(new SampleKeyValueBean("现居地址",
            StringUtil.isEmpty(address) || address.contains("null") ? "请选择" : address, true));
    mAdapter.update(sampleList);
    mAdapter.setOnItemClickListener(new RecycleItemCheckInterface.OnItemCheckListener() {
      @Override
      public void onItemClick(int position) {
        switch (position) {
          case 0:
            //身份认证
            if (!isIdCardStatus) {
              // Below Android 6.0 permissions are granted at install time, so verification starts
              // at once.
              if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                AndPermission.with(IDCardAuthenticationActivity.this).requestCode(100)
                        .permission(Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE,
                                Manifest.permission.CAMERA)
                        .send();
              } else {
                initFace();
              }
            }
            break;
          case 3:
            //工作类型
            if (jobTypeWindow != null) {
              jobTypeWindow.show();
            }
            break;
          case 4:
            //学历
            if (educationWindow != null) {
              educationWindow.show();
            }
            break;
          case 5:
            //现居地址
            if (addressWindow != null) {
              addressWindow.show();
            }
            break;
          default:
            break;
        }
      }
    });
  }

  /**
   * 初始化工作类型弹框
   */
  private void initJobTypePopupWindow(final List<SampleKeyValueBean> data) {
    // Picker labels come from each bean's value, in the same order as data, so the chosen position
    // maps back to its bean.
    ArrayList<String> optionList = new ArrayList<>();
    for (SampleKeyValueBean bean : data) {
      optionList.add(bean.getValue());
    }
    String title = "职业";
    jobTypeWindow =
            MyPopupWindowUtil.showConditionPopupWindow(this, title, optionList, new MyPopupWindowUtil.PopupWindowChooseItemListener() {
              @Override
              public void getItem(String item, int optionsPosition) {
                // optionsPosition indexes data in the same order as optionList. The item field
                // is stored for submission, while the displayed value goes to the row.
                jobTypeStr = String.valueOf(data.get(optionsPosition).getItem());
                SampleKeyValueBean bean = new SampleKeyValueBean("工作类型", item, true);
                mAdapter.updateItem(3, bean);
              }
            });
  }

  /**
   * 初始化教育类型弹框
   */
  private void initEducationPopupWindow(final List<SampleKeyValueBean> data) {
    ArrayList<String> optionList = new ArrayList<>();
    for (SampleKeyValueBean bean : data) {
      optionList.add(bean.getValue());
    }
    String title = "学历";
    educationWindow = MyPopupWindowUtil.showConditionPopupWindow(this, title, optionList, new MyPopupWindowUtil.PopupWindowChooseItemListener() {
      @Override
      public void getItem(String item, int optionsPosition) {
        // Stores the item key of the entry at the chosen position, while the row shows the label.
        educationStr = String.valueOf(data.get(optionsPosition).getItem());
        SampleKeyValueBean bean = new SampleKeyValueBean("学历", item, true);
        mAdapter.updateItem(4, bean);
      }
    });
  }

  /**
   * 初始化地址弹框
   */
  private void initAddressPopWindow() {
    //选择地址
    addressWindow = AddreessConfigUtil.initAddressData(this, new MyAddressPopupWindowUtil.AddressPopupWindowChooseItemBody() {
      @Override
      public void getLocation(String province, String city, String dist) {
        // Keeps the three parts separately for submission; the row shows them joined with no
        // separator.
        pro = province;
        IDCardAuthenticationActivity.this.city = city;
        IDCardAuthenticationActivity.this.dist = dist;
        addressStr = province + city + dist;
        SampleKeyValueBean bean = new SampleKeyValueBean("现居地址", addressStr, true);
        mAdapter.updateItem(5, bean);
      }
    });
  }


  @Override
  public void upLoadImgSuccess(StatusAndMessageBean bean, final int type) {
    // A successful image upload only closes the loading dialog that upLoadALiYunOss opened.
    dismissLoading();
  }

  @Override
  public void upLoadIDCardInfoSuccess(StatusAndMessageBean bean) {
    // Reloads the details whatever the response, so the status row follows the server's
    // verification state.
    initData();
    if (bean == null) {
      return;
    }
    if (bean.getStatus() == 200) {
      SampleUtil.showShort(this, "认证成功");
      initData();
    }
  }

  @Override
  public void uploadUserInfoSuccess(StatusAndMessageBean bean) {
    dismissLoading();
    if (bean == null) {
      return;
    }
    // Status 200 means the details were saved: the server message is shown and the screen closes.
    // Any other status only shows the message.
    if (bean.getStatus() == 200) {
      SampleUtil.showShort(this, bean.getMsg());
      finish();
    } else {
      SampleUtil.showShort(this, bean.getMsg());
    }
  }

  @Override
  public void updateInfo(AuthIdCardInfoDetails bean) {
    if (bean == null) {
      dismissLoading();
      return;
    }
    String idcard = bean.getIdcard();
    String name = bean.getName();
    String work_type = bean.getWork_type();
    String education = bean.getEducation();
    // The region shown joins the three parts; a missing part turns into "null" here, which
    // updateRecycleView treats as unset.
    String area = bean.getPro() + bean.getCity() + bean.getDist();
    String address = bean.getAddress();
    //地址信息
    pro = bean.getPro();
    city = bean.getCity();
    dist = bean.getDist();
    // Any non-zero idcard_status counts as passed.
    updateRecycleView(bean.getIdcard_status() != 0, name, idcard, work_type, education, area);
    List<SampleKeyValueBean> jobTypeList = bean.getJobTypeList();
    // The pickers are rebuilt from the lists on each load; without a list, tapping the matching
    // row does nothing.
    if (jobTypeList != null) {
      //工作类型
      initJobTypePopupWindow(jobTypeList);
    }
    List<SampleKeyValueBean> educationList = bean.getEducationList();
    if (educationList != null) {
      //教育类型
      initEducationPopupWindow(educationList);
    }
    //详细地址详情
    if (!StringUtil.isEmpty(address)) {
      // An empty stored detail leaves the field as it is, so text the user has typed survives such
      // a reload.
      mAddressDetailsET.setText(address);
    }
    dismissLoading();
  }

  @Override
  public void onClick(View v) {
    switch (v.getId()) {
      case R.id.act_auth_id_card_submit_bt:
        String addressDetails = mAddressDetailsET.getText().toString().trim();
        // The region is required only when a detail address is typed. With an empty detail the
        // submit goes ahead whatever the fields hold, including null job type, education or
        // region.
        if (!StringUtil.isEmpty(addressDetails)) {
          if (StringUtil.isEmpty(pro) || StringUtil.isEmpty(city) || StringUtil.isEmpty(dist)) {
            SampleUtil.showShort(this, "请先选择省市区地址");
            return;
          }
        }
        showLoading();
        mPresenter.uploadUserInfo(jobTypeStr, educationStr, pro, city, dist, addressDetails);
        break;
    }
  }

  /**
   * 初始化人脸识别
   */
  private void initFace() {
    // The callback runs when verification ends. Either the ID data or the liveness data may be
    // null, and each is handled separately.
    XYOCRConfig.setXYOCRConfig(this, new OnVerificateCallback() {
      @Override
      public void callBack(String verifyCode, String verifyMessage, VelleTixIdVerificateEntity idVerificateEntity) {
        IdCardInfoEntity idCardInfo = idVerificateEntity.getIdCardInfo();
        IDCardInfoEntity beanInfo = new IDCardInfoEntity();
        // Front, back and liveness images are uploaded as image types 1, 2 and 3. The type goes
        // into the OSS object name and into uploadPhotoUrl.
        if (idCardInfo != null) {
          beanInfo.addIDCardInfo(idCardInfo);
          Bitmap idcard_front_image = idCardInfo.getIdcard_front_image();
          if (idcard_front_image != null) {
            String frontPath = FaceAuthUtil.getALiYunPath(idcard_front_image, "Front");
            upLoadALiYunOss(frontPath, 1);
          }
          Bitmap idcard_back_image = idCardInfo.getIdcard_back_image();
          if (idcard_back_image != null) {
            String backPath = FaceAuthUtil.getALiYunPath(idcard_back_image, "Con");
            upLoadALiYunOss(backPath, 2);
          }
        }
        LivenessInfoEntity livenessInfo = idVerificateEntity.getLivenessInfo();
        if (livenessInfo != null) {
          beanInfo.addLiveInfo(livenessInfo);
          Bitmap image = livenessInfo.getImage();
          if (image != null) {
            String livenessPath = FaceAuthUtil.getALiYunPath(image, "Best");
            upLoadALiYunOss(livenessPath, 3);
          }
        }
        try {
          // URL-encodes the combined info with the platform default charset before passing it on.
          // This runs even when both parts were null, sending the entity as built.
          String param = URLEncoder.encode(beanInfo.toString());
          mPresenter.upLoadIDCardInfo(param);
        } catch (Exception e) {
          e.printStackTrace();
        }
      }
    });
  }

  /**
   * Uploads one saved picture asynchronously and, on success, reports its object name to the
   * presenter with its type. It returns without a loading dialog or message when the path, the
   * stored uid, the client or the bucket is missing.
   */
  public void upLoadALiYunOss(String picFilePath, final int imageType) {
    if (StringUtil.isEmpty(picFilePath)) {
      return;
    }
    String uid = SPUtil.getString(this, "uid");
    if (StringUtil.isEmpty(uid)) {
      return;
    }
    if (ossClient == null) {
      ossClient = ALiYunConfig.setALiYunOssConfig(this);
    }
    String ossSampleBucket = SPUtil.getString(this, "testBucket");
    if (ossClient == null || StringUtil.isEmpty(ossSampleBucket)) {
      //文件 服务器不存在
      return;
    }
    String suffix = StringUtil.getPicSuffix(picFilePath);
    showLoading();
    // Example: with uid 123 and imageType 2, the name ends in "123_02" followed by the suffix. The
    // "_0" prefix gives two digits only for imageType 1 to 9.
    final String ALiYunUrl = "dc_upload/upload/" + DateUtil.formatCurrentTime() + "/" + uid + "_0" + imageType + suffix;
    // picFilePath is a name relative to the face folder; the same name supplies the suffix used in
    // the object name.
    String localPath = FaceAuthUtil.face_localFolder + picFilePath;
    new OSSPutImage(ossClient, ossSampleBucket, ALiYunUrl, localPath,
            new OSSPutImage.OnUploadResult() {
              @Override
              public void result() {
                // The presenter call and dialog handling are posted to the main thread, whatever
                // thread the upload callback runs on.
                runOnUiThread(new Runnable() {
                  @Override
                  public void run() {
                    mPresenter.uploadPhotoUrl(imageType, ALiYunUrl);
                  }
                });
              }

              @Override
              public void failure() {
                runOnUiThread(new Runnable() {
                  @Override
                  public void run() {
                    dismissLoading();
                    SampleUtil.showShort(IDCardAuthenticationActivity.this, "上传图片失败");
                  }
                });
              }
            }).asyncPutObjectFromLocalFile();
  }

  /**
   * Android6.0以上动态权限申请
   */
  @Override
  public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
    // Hands the system result to AndPermission, which calls listener with the matching request
    // code.
    AndPermission.onRequestPermissionsResult(requestCode, permissions, grantResults, listener);
  }

  @Override
  public int getContentViewLayoutID() {
    return R.layout.activity_auth_id_card;
  }
}
