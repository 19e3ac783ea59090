/*
 * Shows the user's notes in a paged, pull-to-refresh list, with an empty view when there are none.
 * Start, pull-to-refresh and a finished delete all request page 1 from the presenter, and
 * load-more requests the next page. Results come back through updateNoteList or pushFail, which
 * stop the refresh gestures and adjust the shared page counter. The add icon and each item's edit
 * action open AddNoteActivity. An item's delete action asks for confirmation first, then calls the
 * presenter with a loading indicator that deleteNoteSuccess closes.
 */
package com.miretor.dc.ui.fragment.vest;

import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.LinearLayoutManager;

import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadmoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.miretor.dc.R;
import com.miretor.dc.bean.StatusAndMessageBean;
import com.miretor.dc.bean.vest.NoteDetailsBean;
import com.miretor.dc.bean.vest.NotesInfoBean;
import com.miretor.dc.mvp.presenter.vest.VestNotePresenter;
import com.miretor.dc.ui.activity.vest.AddNoteActivity;
import com.miretor.dc.ui.adapter.vest.VestNotesAdapter;
import com.miretor.dc.ui.fragment.vest.inter.IVestNoteView;
import com.miretor.dc.ui.widget.PromptDialog;
import com.landetro.fast.library.factory.ObjectFactory;
import com.landetro.fast.library.mvp.BaseFragment;
import com.landetro.fast.library.util.StringUtil;
import com.landetro.fast.library.util.recycle.RecyclerViewConfigUtil;
import com.landetro.fast.library.widget.EmptyRecyclerView;

import java.util.List;

public class VestNoteFragment extends BaseFragment<IVestNoteView, VestNotePresenter> implements IVestNoteView, View.OnClickListener {

    /**
     * The page number sent with the next request. Start, refresh and delete set it to 1 and
     * load-more adds one. It is stepped back when a page is past the total or a load-more fails,
     * so the next load-more asks for the same page again.
     */
    private int page = 1;
    private VestNotesAdapter mAdapter;
    /**
     * The list the adapter shows. Page 1 takes over the response's list object, and later pages
     * are appended to that same object.
     */
    private List<NoteDetailsBean> notesList;
    private View emptyView;
    private SmartRefreshLayout mRefreshLayout;

    @Override
    public VestNotePresenter createPresenter() {
        return ObjectFactory.create(VestNotePresenter.class);
    }

    @Override
    public void initView(View parentView) {
        parentView.findViewById(R.id.fr_vest_note_add_iv).setOnClickListener(this);
        //刷新控件初始化
        mRefreshLayout = parentView.findViewById(R.id.fr_vest_note_srl);
        // This must come after mRefreshLayout is assigned, because it attaches the refresh and
        // load-more listeners to it.
        initSmartRefreshLayout();

        // emptyView is looked up before initEmptyRecyclerView, which hands it to setEmptyView.
        emptyView = parentView.findViewById(R.id.view_empty);
        EmptyRecyclerView emptyRecyclerView = parentView.findViewById(R.id.fr_vest_note_ecv);
        // This also creates mAdapter, which updateNoteList and the item actions rely on.
        initEmptyRecyclerView(emptyRecyclerView);

        ImageView emptyIV = parentView.findViewById(R.id.view_empty_iv);
        emptyIV.setImageResource(R.drawable.icon_note_empty);
        TextView emptyTextTv = parentView.findViewById(R.id.view_empty_tv);
        emptyTextTv.setText("暂未添加记事本");
    }

    @Override
    public void onStart() {
        super.onStart();
        // Runs each time the fragment starts, including on return from AddNoteActivity, so added
        // or edited notes appear. It reloads from page 1, so the list is rebuilt, not appended to.
        page = 1;
        initData();
    }

    private void initData() {
        // Sends whatever page holds at call time, so every caller sets page before calling this.
        mPresenter.getNotesList(page);
    }

    /**
     * 记事本信息更新
     *
     * @param notesInfo
     */
    @Override
    public void updateNoteList(NotesInfoBean notesInfo) {
        // The refresh and load-more indicators are stopped before the null check, so they also
        // stop when the response has no data.
        pushSuccess();
        if (notesInfo == null) return;
        int current_page = notesInfo.getCurrent_page();
        int total_page = notesInfo.getTotal_page();
        List<NoteDetailsBean> note_list = notesInfo.getNote_list();

        // Page 1 replaces the list and a later page within total_page is appended to it. A page
        // past the total leaves the list unchanged, is given back and shows a toast. Example: with
        // total_page 3, a request for page 4 only shows the toast.
        if (current_page == 1 && total_page >= current_page) {
            notesList = note_list;
        } else if (total_page >= current_page) {
            notesList.addAll(note_list);
        } else {
            showToast("没有更多数据了");
            if (page > 1) page--;
        }

        //判断网络请求是否为空
        if (notesList == null) {
            emptyView.setVisibility(View.VISIBLE);
            mRefreshLayout.setEnableLoadmore(false);
            mRefreshLayout.setEnableFooterTranslationContent(false);
        } else {
            if (notesList.size() < 5) {
                emptyView.setVisibility(View.GONE);
                mRefreshLayout.setEnableLoadmore(false);
                mRefreshLayout.setEnableFooterTranslationContent(false);
            } else {
                emptyView.setVisibility(View.GONE);
                mRefreshLayout.setEnableLoadmore(true);
                mRefreshLayout.setEnableFooterTranslationContent(true);
            }
        }

        // The adapter gets the same list object that notesList holds.
        mAdapter.update(notesList);
    }

    /**
     * 删除记事本成功
     * @param statusAndMessageBean
     */
    @Override
    public void deleteNoteSuccess(StatusAndMessageBean statusAndMessageBean) {
        // Closes the loading indicator that the delete confirmation opened.
        dismissLoading();
        // Reloads from page 1, so the deleted note is gone and later load-mores start over from
        // page 2.
        page = 1;
        initData();
    }


    /**
     * 刷新控件初始化
     */
    private void initSmartRefreshLayout() {
        //刷新监听
        mRefreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                page = 1;
                initData();
            }
        });

        //加载更多
        mRefreshLayout.setOnLoadmoreListener(new OnLoadmoreListener() {
            @Override
            public void onLoadmore(RefreshLayout refreshLayout) {
                // The page is advanced before the request. The no-more-data branch and pushFail
                // step it back.
                page++;
                initData();
            }
        });
    }

    /**
     * 设置RecyclerView
     *
     * @param recyclerView
     */
    private void initEmptyRecyclerView(EmptyRecyclerView recyclerView) {
        int itemColor = getResources().getColor(R.color.gray_bg);
        RecyclerViewConfigUtil.setRecyclerViewConfig(getActivity(), recyclerView, new LinearLayoutManager(getActivity())
                , 0
                , 1, itemColor);
        // Links the empty view to the list, alongside the visibility that updateNoteList sets
        // itself.
        recyclerView.setEmptyView(emptyView);
        mAdapter = new VestNotesAdapter();
        recyclerView.setAdapter(mAdapter);

        mAdapter.setVestNoteOperationListener(new VestNotesAdapter.VestNoteOperationListener() {
            // The activity is captured once, when the listener is built in initView. noteDelete
            // checks it for null before building the dialog.
            private final FragmentActivity activity = getActivity();

            @Override
            public void noteEdit(String id) {
                Intent intent = new Intent(activity, AddNoteActivity.class);
                // The add icon sends "add" with no id, while this path sends "edit" together with
                // the note's id.
                intent.putExtra("noteID", id);
                intent.putExtra("noteEditType", "edit");
                startActivity(intent);
            }

            @Override
            public void noteDelete(String id) {
                if (activity != null) {
                    PromptDialog promptDialog = new PromptDialog(activity,
                            new PromptDialog.PromptDialogListener() {
                                @Override
                                public void confirm() {
                                    // An empty id sends no request and opens no loading indicator,
                                    // so the dialog just closes.
                                    if (!StringUtil.isEmpty(id)) {
                                        showLoading();
                                        // On success, deleteNoteSuccess dismisses the loading
                                        // indicator and reloads the list.
                                        mPresenter.deleteOnceNote(id);
                                    }
                                }

                                @Override
                                public void cancel() {
                                }
                            });
                    promptDialog.update("退出", "你确认删除此条记录么？",
                            "取消", "确定");
                    promptDialog.show();
                }
            }
        });
    }

    @Override
    public void pushSuccess() {
        // Both are finished because this callback does not track whether a refresh or a load-more
        // started the request.
        mRefreshLayout.finishRefresh(true);
        mRefreshLayout.finishLoadmore(true);
    }

    @Override
    public void pushFail() {
        // A failed load-more gives its page back.
        if (mRefreshLayout.isLoading()) page--;
        // A failed refresh leaves page at the 1 it was set to.
        mRefreshLayout.finishRefresh(false);
        mRefreshLayout.finishLoadmore(false);
    }

    /**
     * 点击监听事件
     *
     * @param view
     */
    @Override
    public void onClick(View view) {
        // The add icon is the only view registered with this listener, so the clicked view is not
        // checked.
        Intent intent = new Intent(getActivity(), AddNoteActivity.class);
        intent.putExtra("noteEditType", "add");
        startActivity(intent);
    }

    @Override
    public int getContentViewLayoutID() {
        // This layout must contain every id that initView looks up.
        return R.layout.fragment_note_self;
    }

}
