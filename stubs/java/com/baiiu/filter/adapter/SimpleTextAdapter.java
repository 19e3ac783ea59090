// Stand-in for baiiu DropDownMenu (com.baiiu.filter, not served by the registry): only the members this app calls.
package com.baiiu.filter.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.baiiu.filter.view.FilterCheckedTextView;

import java.util.ArrayList;
import java.util.List;

/**
 * 每行一个 FilterCheckedTextView，文字由 provideText 给出。
 */
public abstract class SimpleTextAdapter<T> extends BaseAdapter {

    private final Context context;
    private final List<T> list = new ArrayList<>();

    public SimpleTextAdapter(List<T> list, Context context) {
        this.context = context;
        setList(list);
    }

    public abstract String provideText(T t);

    /** 新建一行时调用一次，子类可在这里定制样式 */
    protected void initCheckedTextView(FilterCheckedTextView checkedTextView) {
    }

    public void setList(List<T> list) {
        this.list.clear();
        if (list != null) {
            this.list.addAll(list);
        }
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public T getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        FilterCheckedTextView checkedTextView = (FilterCheckedTextView) convertView;
        if (checkedTextView == null) {
            checkedTextView = new FilterCheckedTextView(context);
            initCheckedTextView(checkedTextView);
        }
        checkedTextView.setText(provideText(getItem(position)));
        return checkedTextView;
    }
}
