/*
 * Lets the user view and save two emergency contacts. initView binds the inputs, builds both
 * relation pickers and starts loading the saved contacts; getContactsInfoSuccess then fills the
 * form. Submit reads the trimmed fields, checks them and asks the presenter to save them.
 * saveContactsInfoSuccess shows the server message and closes the screen on status 200. Each
 * request shows the loading indicator before it starts, and its callback dismisses it.
 */
package com.miretor.dc.ui.activity.auth;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.bigkoo.pickerview.OptionsPickerView;
import com.landetro.fast.library.factory.ObjectFactory;
import com.landetro.fast.library.mvp.BaseActivity;
import com.landetro.fast.library.util.RegularExpressionUtil;
import com.landetro.fast.library.util.SampleUtil;
import com.landetro.fast.library.util.StringUtil;
import com.miretor.dc.R;
import com.miretor.dc.bean.StatusAndMessageBean;
import com.miretor.dc.bean.auth.ContactsInfoBean;
import com.miretor.dc.mvp.presenter.activity.auth.ContactsAuthenticationPresenter;
import com.miretor.dc.ui.activity.auth.inter.IContactsAuthenticationView;
import com.miretor.dc.utils.MyPopupWindowUtil;

import java.util.ArrayList;
import java.util.Arrays;

/**
 * 紧急联系人
 */
public class ContactsAuthenticationActivity
        extends BaseActivity<IContactsAuthenticationView, ContactsAuthenticationPresenter> implements IContactsAuthenticationView
        , View.OnClickListener {

    /**
     * One name and one phone input for each contact row; the row 1 and row 2 fields must not be
     * swapped, because they map to the suffix 1 and suffix 2 values.
     */
    private EditText mNameOneET, mPhoneOneET, mNameTwoET, mPhoneTwoET;
    /**
     * These TextViews are filled only by their own picker or by the loaded contacts, and submit
     * reads their text as the relation.
     */
    private TextView mRelationOneTV, mRelationTwoTV;
    private OptionsPickerView mRelationOneWindow, mRelationTwoWindow;

    @Override
    public ContactsAuthenticationPresenter createPresenter() {
        return ObjectFactory.create(ContactsAuthenticationPresenter.class);
    }

    @Override
    public void initView() {
        setTitle("紧急联系人");
        setTitleLeftBack(true, this);
        mNameOneET = findViewById(R.id.act_auth_contacts_name_1_et);
        mRelationOneTV = findViewById(R.id.act_auth_contacts_relation_1_tv);
        mPhoneOneET = findViewById(R.id.act_auth_contacts_phone_1_et);
        mNameTwoET = findViewById(R.id.act_auth_contacts_name_2_et);
        mRelationTwoTV = findViewById(R.id.act_auth_contacts_relation_2_tv);
        mPhoneTwoET = findViewById(R.id.act_auth_contacts_phone_2_et);
        mRelationOneTV.setOnClickListener(this);
        mRelationTwoTV.setOnClickListener(this);
        findViewById(R.id.act_auth_contacts_submit_bt).setOnClickListener(this);

        // Built before any click can reach onClick, which calls show() on both pickers.
        initRelationPopupWindow();

        // The loading stays visible until getContactsInfoSuccess dismisses it.
        showLoading();
        mPresenter.getContactsInfo();
    }

    /**
     * 初始化关系选择弹框
     */
    private void initRelationPopupWindow() {
        // Both pickers share this one list of labels; the chosen label itself is saved, because
        // submit sends the TextView's text.
        ArrayList<String> relationList = new ArrayList<>(Arrays.asList("父母", "配偶", "子女", "兄弟姐妹", "朋友", "同事"));
        mRelationOneWindow = MyPopupWindowUtil.showConditionPopupWindow(this, "关系", relationList, new MyPopupWindowUtil.PopupWindowChooseItemBody() {
            @Override
            public void getItem(String data) {
                mRelationOneTV.setText(data);
            }
        });
        mRelationTwoWindow = MyPopupWindowUtil.showConditionPopupWindow(this, "关系", relationList, new MyPopupWindowUtil.PopupWindowChooseItemBody() {
            @Override
            public void getItem(String data) {
                mRelationTwoTV.setText(data);
            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.act_auth_contacts_relation_1_tv:
                mRelationOneWindow.show();
                break;
            case R.id.act_auth_contacts_relation_2_tv:
                mRelationTwoWindow.show();
                break;
            case R.id.act_auth_contacts_submit_bt:
                // All six values are trimmed, and the same trimmed values are both checked and
                // sent.
                String nameOne = mNameOneET.getText().toString().trim();
                String relationOne = mRelationOneTV.getText().toString().trim();
                String phoneOne = mPhoneOneET.getText().toString().trim();
                String nameTwo = mNameTwoET.getText().toString().trim();
                String relationTwo = mRelationTwoTV.getText().toString().trim();
                String phoneTwo = mPhoneTwoET.getText().toString().trim();
                // The checks run in the order names, relations, phones; the first that fails shows
                // one toast and returns without saving. For example, with both names filled but
                // relation two blank, only the relation prompt appears.
                if (StringUtil.isEmpty(nameOne) || StringUtil.isEmpty(nameTwo)) {
                    SampleUtil.showShort(this, "请输入联系人姓名");
                    return;
                }
                if (StringUtil.isEmpty(relationOne) || StringUtil.isEmpty(relationTwo)) {
                    SampleUtil.showShort(this, "请选择与联系人关系");
                    return;
                }
                // Both numbers must pass verifyPhone, and one bad number is enough to block the
                // save.
                if (!RegularExpressionUtil.verifyPhone(phoneOne) || !RegularExpressionUtil.verifyPhone(phoneTwo)) {
                    SampleUtil.showShort(this, "请输入正确的手机号");
                    return;
                }
                // The loading shown here is dismissed in saveContactsInfoSuccess.
                showLoading();
                mPresenter.saveContactsInfo(nameOne, relationOne, phoneOne, nameTwo, relationTwo, phoneTwo);
                break;
        }
    }

    @Override
    public void getContactsInfoSuccess(ContactsInfoBean contactsInfoBean) {
        dismissLoading();
        // A null reply leaves the form untouched, and the loading has already been dismissed.
        if (contactsInfoBean == null) {
            return;
        }
        // 显示已保存的联系人
        mNameOneET.setText(contactsInfoBean.getEmergency_name_1());
        // The stored relation text is set directly, without the picker, so it shows exactly as
        // returned.
        mRelationOneTV.setText(contactsInfoBean.getRelationship_1());
        mPhoneOneET.setText(contactsInfoBean.getEmergency_mobile_1());
        mNameTwoET.setText(contactsInfoBean.getEmergency_name_2());
        mRelationTwoTV.setText(contactsInfoBean.getRelationship_2());
        mPhoneTwoET.setText(contactsInfoBean.getEmergency_mobile_2());
    }

    @Override
    public void saveContactsInfoSuccess(StatusAndMessageBean bean) {
        dismissLoading();
        if (bean == null) {
            return;
        }
        // The message is shown whatever the status; only 200 closes the screen, so any other
        // status lets the user correct the form and submit again.
        SampleUtil.showShort(this, bean.getMsg());
        if (bean.getStatus() == 200) {
            finish();
        }
    }

    @Override
    public void updateContactsSuccess(StatusAndMessageBean bean) {
        // Only ends the loading; nothing on the form changes.
        dismissLoading();
    }

    @Override
    public int getContentViewLayoutID() {
        return R.layout.activity_auth_contacts;
    }
}
