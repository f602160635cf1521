package com.ixriren.android.bizsuite.view;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * arrayAdapater
 * - listView에 데이터만 세팅시 사용하는 어댑터.
 *
 */
public abstract class ListArrayAdapter<T> extends ArrayAdapter<T> {

    private Context mContext;
    private int mResourceId;
    private List<T> mList;
    private LayoutInflater mInflater;

    public ListArrayAdapter(Context context, int resource) {
        // The default ArrayList supports add and remove; a fixed-size list passed in makes addItem
        // and addAllItems throw.
        this(context, resource, new ArrayList<T>());
    }

    public ListArrayAdapter(Context context, int resource, List<T> list) {
        // The same list goes to ArrayAdapter, so edits through mList change the adapter's data; no
        // method here calls notifyDataSetChanged.
        super(context, resource, list);
        mContext = context;
        mResourceId = resource;
        mInflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        mList = list;
    }

    /**
     * <p>목록의 지정된 위치를 업데이트 한다.</p>
     * @param index
     * @param item
     */
    public boolean updateItem(int index, T item) {
        // Null items are refused; an index out of range returns false instead of throwing.
        if(item == null) return false;

        try {
            mList.set(index, item);
        } catch (Exception e) {
            return false;
        }
        return true;
    }

    /**
     * <p>목록에 새로운 항목을 추가한다.</p>
     * @param item
     */
    public boolean addItem(T item) {
        if(item == null) return false;

        return mList.add(item);
    }

    /**
     * <p>인자로 주어진 collection에 포함된 항목들을 adapter가 관리하는 목록에 추가한다.</p>
     * @param api
     */
    public boolean addAllItems(List<T> api) {
        if(api == null) return false;

        return mList.addAll(api);
    }

    /**
     * <p>목록의 지정된 위치부터 인자로 주어진 collection에 포함된 항목들을 adapter가 관리하는 목록에 추가한다.</p>
     * @param index
     * @param api
     */
    public boolean addAllItems(int index, List<T> api) {
        if(api == null) return false;

        return mList.addAll(index, api);
    }

    /**
     * <p>목록에서 지정된 항목을 삭제한다.</p>
     * @param index
     */
    public boolean removeItem(int index) {

        // A bad index returns false instead of throwing.
        try {
            mList.remove(index);
        } catch (Exception e) {
            return false;
        }

        return true;
    }

    /**
     * <p>모든 항목들을 관리하는 ArrayList를 리턴한다.</p>
     * @return
     */
    public List<T> getList() {

        // Returns the live list, not a copy.
        return mList;
    }

    /**
     * <p>view로 변환하기 위한 layout inflater 객체를 가져온다.</p>
     * @return
     */
    public LayoutInflater getInflater() {

        return mInflater;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            // With a null parent the row root's layout_ attributes from XML are not applied.
            convertView = mInflater.inflate(mResourceId, null);
        }

        // convertView may still hold a previous row, so onDrawListView must set every field.
        onDrawListView(position, getItem(position), convertView);

        return convertView;
    }

    /**
     * <p>List Item을 그린다.</p>
     * @param position - 선택된 목록의 위치값
     * @param model - 목록 데이터 model
     * @param view - view에 데이터 세팅을 위한 view
     */
    public abstract void onDrawListView(int position, T model, View view);
}
