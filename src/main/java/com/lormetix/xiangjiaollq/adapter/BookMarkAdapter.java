/*
 * Binds bookmark beans into rows that behave in one of two modes, chosen by isEdit. In edit mode a
 * tap flips the bean's own select flag, swaps the check image and reports the name and new state
 * to the listener. Otherwise a tap records the entry with HistoryHelper and opens BrowserActivity
 * with the url. The list and mode come from the constructor or setData, and the listener comes
 * from setOnClickItem. Selection lives on the beans rather than in the adapter, so it survives
 * rebinding and recycling.
 */
package com.lormetix.xiangjiaollq.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.lormetix.xiangjiaollq.R;
import com.lormetix.xiangjiaollq.activity.base.BrowserActivity;
import com.lormetix.xiangjiaollq.bean.LabelBean;
import com.lormetix.xiangjiaollq.common.HistoryHelper;
import com.lormetix.xiangjiaollq.listener.SelectItemListener;

import java.util.List;

public class BookMarkAdapter extends RecyclerView.Adapter {


    private Context context;
    private List<LabelBean> mList;

    /**
     * Fixed for every row until setData changes it; each bind reads it to decide which image shows
     * and which click handler is attached.
     */
    private boolean isEdit = false;

    private int selectedItem;

    /**
     * Optional; both calls to it are null-checked, so edit-mode taps work without one.
     */
    private SelectItemListener listener;

    public BookMarkAdapter(Context context, List<LabelBean> mList,boolean isEdit) {
        this.context = context;
        this.mList = mList;
        this.isEdit = isEdit;
    }

    /**
     * Does not notify the RecyclerView, so rows keep their old mode and content until the caller
     * triggers a refresh, for example through setItemSelected.
     */
    public void setData(List<LabelBean> mList,boolean isEdit){
        this.mList = mList;
        this.isEdit = isEdit;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(context).inflate(R.layout.item_bookmark,parent,false));
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        final ViewHolder viewHolder = (ViewHolder)holder;
        // Both branches set both images' visibility because a recycled holder may still carry the
        // other mode's state.
        if(isEdit){
            viewHolder.jump_img.setVisibility(View.GONE);
            viewHolder.et_img.setVisibility(View.VISIBLE);
            // The image is drawn from the bean's flag, so a rebind after the toggle below shows
            // the new state.
            if(mList.get(position).isSelect()){
                viewHolder.et_img.setImageResource(R.mipmap.selected);
            }else{
                viewHolder.et_img.setImageResource(R.mipmap.select);
            }
            viewHolder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // notifyDataSetChanged only schedules the rebind, which runs after this
                    // handler returns, so the redrawn rows already see the flag flipped below.
                    setItemSelected(position);

                    // Tapping an item that was selected deselects it and reports false; tapping an
                    // unselected one reports true.
                    if(mList.get(position).isSelect()){
                        viewHolder.et_img.setImageResource(R.mipmap.select);
                        mList.get(position).setSelect(false);
                        if(listener != null){
                            listener.clickItemName(mList.get(position).getName(),false);
                        }
                    }else{
                        viewHolder.et_img.setImageResource(R.mipmap.selected);
                        mList.get(position).setSelect(true);
                        if(listener != null){
                            listener.clickItemName(mList.get(position).getName(),true);
                        }
                    }
                }
            });

        }else{
            viewHolder.jump_img.setVisibility(View.VISIBLE);
            viewHolder.et_img.setVisibility(View.GONE);
            viewHolder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The history entry is written before the activity starts, keyed by this
                    // bean's name and url.
                    HistoryHelper.addHistory(context,mList.get(position).getName(),mList.get(position).getUrl());
                    Intent in = new Intent(context, BrowserActivity.class);
                    in.putExtra("url",mList.get(position).getUrl());
                    context.startActivity(in);
                }
            });
        }
        // Name and url text are set in both modes.
        viewHolder.tv_name.setText(mList.get(position).getName());
        viewHolder.tv_url.setText(mList.get(position).getUrl());

    }

    @Override
    public int getItemCount() {
        return mList.size();
    }

    /**
     * Stores the index and redraws every row; it is also public, so callers can use it to refresh
     * after setData.
     */
    public void setItemSelected(int item){
        selectedItem = item;
        notifyDataSetChanged();
    }

    class ViewHolder extends RecyclerView.ViewHolder{

        private TextView tv_name,tv_url;
        private ImageView img_url,jump_img,et_img;

        public ViewHolder(View convertView) {
            super(convertView);


            jump_img = convertView.findViewById(R.id.jump_img);
            img_url = convertView.findViewById(R.id.img_url);
            tv_name = convertView.findViewById(R.id.tv_name);
            tv_url = convertView.findViewById(R.id.tv_url);
            et_img = convertView.findViewById(R.id.et_img);
        }
    }

    /**
     * Replaces any earlier listener; passing null turns off the edit-mode callbacks.
     */
    public void setOnClickItem(SelectItemListener listener){
        this.listener = listener;
    }
}
