/*
 * Base RecyclerView adapter that keeps the model list and the change notifications in step,
 * leaving view holders to subclasses. onClick expects the clicked view's tag to hold its model and
 * passes the model and its list index to the registered listener.
 */
package com.pellerio.crew.ui.base;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.List;

public abstract class ListAdapter<ViewHolderType extends RecyclerView.ViewHolder, ModelType>
        extends RecyclerView.Adapter<ViewHolderType>
        implements View.OnClickListener {

    protected List<ModelType> dataList;
    protected OnRecyclerViewItemClickListener<ModelType> itemClickListener;

    public ListAdapter() {
        dataList = new ArrayList<>();
    }

    /**
     * position must be between 0 and the current size, or List.add throws.
     */
    public void add(ModelType item, int position) {
        dataList.add(position, item);
        notifyItemInserted(position);
    }

    /**
     * indexOf uses equals, so the first equal item is replaced; an item not in the list is
     * ignored.
     */
    public void update(ModelType item) {
        int position = dataList.indexOf(item);
        if (position != -1) {
            dataList.set(position, item);
            notifyItemChanged(position);
        }
    }

    public void update(ModelType item, int position) {
        dataList.set(position, item);
        notifyItemChanged(position);
    }

    /**
     * Keeps the caller's list itself, so the caller's later changes to that list reach the adapter
     * without any notification.
     */
    public void addAll(List<ModelType> items) {
        dataList = items;
        notifyDataSetChanged();
    }

    public void remove(ModelType item) {
        // The index is taken before removal because remove shifts the following items; only the
        // first equal item is removed.
        int position = dataList.indexOf(item);
        if (dataList.remove(item)) {
            notifyItemRemoved(position);
        }
    }

    public List<ModelType> getDataList() {
        return dataList;
    }

    @Override
    public abstract ViewHolderType onCreateViewHolder(ViewGroup parent, int viewType);

    @Override
    public void onClick(View view) {
        if (itemClickListener != null) {
            ModelType item = (ModelType) view.getTag();
            // The position is -1 if the tagged model is no longer in the list.
            itemClickListener.onItemClick(view, item, dataList.indexOf(item));
        }
    }

    public void setOnItemClickListener(OnRecyclerViewItemClickListener<ModelType> itemClickListener) {
        this.itemClickListener = itemClickListener;
    }
}
