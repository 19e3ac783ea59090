/*
 * Screen for writing a new note or changing an existing one. initView reads the mode and note id
 * from the intent, and in edit mode with an id asks the presenter for the body, which comes back
 * in queryOnceNoteSuccess and fills the text field. The submit icon sends the trimmed text as an
 * add or an edit, and either success callback hides the loading indicator and closes the screen.
 */
package com.miretor.dc.ui.activity.vest;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;

import com.miretor.dc.R;
import com.miretor.dc.bean.StatusAndMessageBean;
import com.miretor.dc.bean.vest.NoteDetailsBean;
import com.miretor.dc.mvp.presenter.vest.AddNotePresenter;
import com.miretor.dc.ui.activity.vest.inter.IAddNoteView;
import com.landetro.fast.library.factory.ObjectFactory;
import com.landetro.fast.library.mvp.BaseActivity;
import com.landetro.fast.library.util.StringUtil;

public class AddNoteActivity extends BaseActivity<IAddNoteView, AddNotePresenter> implements IAddNoteView, View.OnClickListener {
    private EditText mEditText;
    /**
     * Compared against "add" and "edit"; stays "add" when the intent carries no mode.
     */
    private String noteEditType = "add";
    private String noteID;

    @Override
    public AddNotePresenter createPresenter() {
        return ObjectFactory.create(AddNotePresenter.class);
    }

    @Override
    public void initView() {
        resetImmersionBar();
        setTitle("记事本");
        setTitleLeftBack(true, this);
        ImageView rightIV = findViewById(R.id.title_right_iv);
        rightIV.setImageResource(R.drawable.icon_submit);
        rightIV.setOnClickListener(this);
        rightIV.setVisibility(View.VISIBLE);
        // Must be found before initIntent, because the note query started there writes its result
        // into this field.
        mEditText = findViewById(R.id.act_vest_add_note_ed);
        initIntent();
    }

    /**
     * A mode extra replaces the "add" default, so initData must run after the extras are read.
     */
    private void initIntent() {
        Intent intent = getIntent();
        if (intent.getStringExtra("noteEditType") != null) {
            noteEditType = intent.getStringExtra("noteEditType");
        }
        noteID = intent.getStringExtra("noteID");
        initData();
    }

    private void initData() {
        // A mode of "edit" without a note id loads nothing and leaves the field empty.
        if (noteEditType.equals("edit") && !StringUtil.isEmpty(noteID)) {
            mPresenter.queryOnceNoteBody(noteID);
        }
    }

    private void resetImmersionBar() {
        // Clears earlier bar settings, then sets dark status-bar text and keyboard handling, which
        // init applies.
        mImmersionBar.reset();
        mImmersionBar.statusBarDarkFont(true, 0.2f);
        mImmersionBar.keyboardEnable(true);
        mImmersionBar.init();
    }

    @Override
    public void onClick(View view) {
        String bodyVal = mEditText.getText().toString().trim();
        // The text is trimmed first, so whitespace-only input is refused like empty input.
        if (StringUtil.isEmpty(bodyVal)) {
            showToast("请输入记事内容");
            return;
        }
        // With mode "edit" but no id, or a mode other than "edit" or "add", the click ends here
        // without sending anything.
        if (noteEditType.equals("edit") && !StringUtil.isEmpty(noteID)) {
            showLoading();
            mPresenter.editOnceNoteBody(bodyVal, noteID);
        } else if (noteEditType.equals("add")) {
            showLoading();
            mPresenter.notesAdd(bodyVal);
        }
    }

    @Override
    public int getContentViewLayoutID() {
        return R.layout.activity_vest_add_note;
    }

    @Override
    public void queryOnceNoteSuccess(NoteDetailsBean data) {
        if (null == data) {
            return;
        }
        String bodyVal = data.getPost_content();
        if (!StringUtil.isEmpty(bodyVal)) {
            mEditText.setText(bodyVal);
            // Puts the cursor after the loaded text; a null result or an empty body leaves the
            // field as it is.
            mEditText.setSelection(bodyVal.length());
        }
    }

    @Override
    public void addNoteSuccess(StatusAndMessageBean data) {
        // Hides the loading shown in onClick before closing; the returned data is not read.
        dismissLoading();
        finish();
    }

    @Override
    public void editNoteSuccess(StatusAndMessageBean data) {
        dismissLoading();
        finish();
    }
}
