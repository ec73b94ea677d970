/*
 * Lists history entries by name, and each row leads back to the page or out to deletion. A tap
 * logs the name through WebHistoryHelper with an empty url, then opens BrowserActivity with both
 * searchName and url extras. The delete icon only hands the entry's name to the
 * HistoryDelItemListener. That listener owns the removal, and the caller then passes the new list
 * to setData, which redraws all rows.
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
import com.lormetix.xiangjiaollq.bean.HistoryBean;
import com.lormetix.xiangjiaollq.common.WebHistoryHelper;
import com.lormetix.xiangjiaollq.listener.HistoryDelItemListener;

import java.util.List;

public class HistoryAdapter extends RecyclerView.Adapter {


    private Context context;
    private List<HistoryBean> mList;

    private int selectedItem;
    private HistoryDelItemListener historyDelItemListener;

    /**
     * The listener may be null; the delete icon then does nothing.
     */
    public HistoryAdapter(Context context, List<HistoryBean> mList,HistoryDelItemListener historyDelItemListener) {
        this.context = context;
        this.mList = mList;
        this.historyDelItemListener = historyDelItemListener;
    }

    /**
     * Unlike a bare field swap, this also redraws every row, so it can be used directly after a
     * deletion.
     */
    public void setData(List<HistoryBean> mList){
        this.mList = mList;
        notifyDataSetChanged();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(context).inflate(R.layout.item_history,parent,false));
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        final ViewHolder viewHolder = (ViewHolder)holder;
        viewHolder.history_name.setText(mList.get(position).getUrlName());

        viewHolder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only the name is recorded here; the url goes to the browser as an extra but not
                // into the web history.
                WebHistoryHelper.addWebHistory(context,
                        mList.get(position).getUrlName(), "");
                Intent intent = new Intent(context, BrowserActivity.class);
                intent.putExtra("searchName",mList.get(position).getUrlName());
                intent.putExtra("url",mList.get(position).getUrl());
                context.startActivity(intent);

            }
        });

        viewHolder.img_del.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Entries are identified to the listener by name alone, so two entries with the
                // same name reach it identically.
                if(historyDelItemListener != null){
                    historyDelItemListener.delItem(mList.get(position).getUrlName());
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return mList.size();
    }


    /**
     * Holds the name text and delete icon looked up once per inflated item_history row.
     */
    class ViewHolder extends RecyclerView.ViewHolder{

        private TextView history_name;
        private ImageView img_del;

        public ViewHolder(View convertView) {
            super(convertView);
            history_name = convertView.findViewById(R.id.history_name);
            img_del = convertView.findViewById(R.id.img_del);
        }
    }
}
