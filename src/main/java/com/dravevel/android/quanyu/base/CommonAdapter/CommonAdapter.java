/*
 * A generic BaseAdapter that reads count and items from the list it was given and binds each row
 * through the abstract convert. A row view is inflated from layoutId only when no recycled view is
 * passed in.
 */
package com.dravevel.android.quanyu.base.CommonAdapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import java.util.List;

/**
 * 通用列表适配器，每行用 layoutId 填充后交给 convert
 */
public abstract class CommonAdapter<T> extends BaseAdapter {
    protected Context mContext;
    /**
     * Kept by reference, so changes to the caller's list show up after notifyDataSetChanged.
     */
    protected List<T> mDatas;
    private int layoutId;

    public CommonAdapter(Context context, List<T> datas, int layoutId) {
        this.mContext = context;
        this.mDatas = datas;
        this.layoutId = layoutId;
    }

    @Override
    public int getCount() {
        return mDatas.size();
    }

    @Override
    public T getItem(int position) {
        return mDatas.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position is used as the id.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Recycled views skip inflation, so convert must reset every view state it may change,
        // since it can receive a row last used for another item.
        if (convertView == null)
            convertView = LayoutInflater.from(mContext).inflate(layoutId, parent, false);
        convert(convertView, getItem(position), position);
        return convertView;
    }

    public abstract void convert(View view, T item, int position);
}
