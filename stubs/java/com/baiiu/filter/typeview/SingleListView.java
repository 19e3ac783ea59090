// Stand-in for baiiu DropDownMenu (com.baiiu.filter, not served by the registry): only the members this app calls.
package com.baiiu.filter.typeview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.baiiu.filter.adapter.SimpleTextAdapter;
import com.baiiu.filter.interfaces.OnFilterItemClickListener;

import java.util.List;

/**
 * 单选列表面板：点一行回调这一行的数据。
 */
public class SingleListView<DATA> extends ListView {

    private SimpleTextAdapter<DATA> mAdapter;
    private OnFilterItemClickListener<DATA> mOnItemClickListener;

    public SingleListView(Context context) {
        this(context, null);
    }

    public SingleListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setChoiceMode(CHOICE_MODE_SINGLE);
        setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                if (mOnItemClickListener != null) {
                    mOnItemClickListener.onItemClick(mAdapter.getItem(position));
                }
            }
        });
    }

    public SingleListView<DATA> adapter(SimpleTextAdapter<DATA> adapter) {
        mAdapter = adapter;
        setAdapter(adapter);
        return this;
    }

    public SingleListView<DATA> onItemClick(OnFilterItemClickListener<DATA> onItemClickListener) {
        mOnItemClickListener = onItemClickListener;
        return this;
    }

    /** 换成新的数据并选中第 checkedPosition 行 */
    public void setList(List<DATA> list, int checkedPosition) {
        mAdapter.setList(list);
        if (checkedPosition >= 0 && checkedPosition < mAdapter.getCount()) {
            setItemChecked(checkedPosition, true);
        }
    }
}
