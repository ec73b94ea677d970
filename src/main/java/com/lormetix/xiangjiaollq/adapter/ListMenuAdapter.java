/*
 * Shows a grid of shortcut tiles whose last list entry is always drawn as an add tile rather than
 * as a shortcut. Ids 1 to 4 pick fixed icon backgrounds, and any other id gets a background from
 * ColorUtils. A tile with a positive id hides its inner name text, while id zero or below shows
 * the name inside the circle. Tapping a shortcut records it in WebHistoryHelper and opens
 * BrowserActivity with its url; tapping the add tile calls the AddBookMarkListener instead.
 * Callers must append a placeholder entry for the add tile, since a one-entry list shows only the
 * add tile and an empty list shows nothing.
 */
package com.lormetix.xiangjiaollq.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.lormetix.xiangjiaollq.R;
import com.lormetix.xiangjiaollq.activity.base.BrowserActivity;
import com.lormetix.xiangjiaollq.bean.LabelBean;
import com.lormetix.xiangjiaollq.common.WebHistoryHelper;
import com.lormetix.xiangjiaollq.common.utils.ColorUtils;
import com.lormetix.xiangjiaollq.listener.AddBookMarkListener;

import java.util.List;

public class ListMenuAdapter extends RecyclerView.Adapter {

    private Context context;
    private List<LabelBean> mList;
    private Boolean isFirst = true;

    private AddBookMarkListener addBookMarkListener;

    /**
     * The listener may be null; the add tile then ignores taps.
     */
    public ListMenuAdapter(Context context, List<LabelBean> mList, AddBookMarkListener addBookMarkListener) {
        this.context = context;
        this.mList = mList;
        this.addBookMarkListener = addBookMarkListener;
    }

    private int selectedItem;

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(context).inflate(R.layout.item_menu,parent,false));
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        final ViewHolder viewHolder = (ViewHolder)holder;

        // The add tile hides the icon background and shows only the add image; a shortcut the
        // other way round, as a recycled holder may have been bound to the other kind.
        if(position == mList.size()-1){
            viewHolder.rl_bg.setVisibility(View.GONE);
            viewHolder.add_img.setVisibility(View.VISIBLE);
            viewHolder.menu_name.setText(R.string.add);
        }else{
            viewHolder.rl_bg.setVisibility(View.VISIBLE);
            viewHolder.add_img.setVisibility(View.GONE);
            // For example, id 2 shows only its fixed icon, id 7 shows a ColorUtils circle with no
            // inner text, and id 0 shows its name inside a ColorUtils circle.
            if(mList.get(position).getId() > 0){
                viewHolder.tv_name.setVisibility(View.GONE);
            }else{
                viewHolder.tv_name.setVisibility(View.VISIBLE);
                viewHolder.tv_name.setText(mList.get(position).getName());
            }
            // The caption under the tile always carries the name, whatever the id.
            viewHolder.menu_name.setText(mList.get(position).getName());
        }
        // This also runs for the add tile, but rl_bg is hidden there, so its background has no
        // visible effect.
        if(mList.get(position).getId() == 1){
            viewHolder.rl_bg.setBackgroundResource(R.mipmap.m_icon1);
        }else if(mList.get(position).getId() == 2){
            viewHolder.rl_bg.setBackgroundResource(R.mipmap.m_icon2);
        }else if(mList.get(position).getId() == 3){
            viewHolder.rl_bg.setBackgroundResource(R.mipmap.m_icon3);
        }else if(mList.get(position).getId() == 4){
            viewHolder.rl_bg.setBackgroundResource(R.mipmap.m_icon4);
        }else{
            ColorUtils.setRandomCircleBackground(viewHolder.rl_bg);
        }

        // The handler keeps the position from bind time and compares it against the list size at
        // click time to choose between adding and opening.
        viewHolder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(position == mList.size()-1){
                    if(addBookMarkListener != null){
                        addBookMarkListener.addSuccess();
                    }
                }else{
                    // Both name and url are logged here, unlike the history list, which logs an
                    // empty url.
                    WebHistoryHelper.addWebHistory(context,
                            mList.get(position).getName(), mList.get(position).getUrl());
                    Intent in = new Intent(context, BrowserActivity.class);
                    in.putExtra("url",mList.get(position).getUrl());
                    context.startActivity(in);
                }
            }
        });

    }

    @Override
    public int getItemCount() {
        // The count includes the trailing add tile, so the number of real shortcuts is one less.
        return mList.size();
    }


    /**
     * Holds the background layout, the inner and caption texts and the add image for one item_menu
     * tile.
     */
    class ViewHolder extends RecyclerView.ViewHolder{


        private TextView tv_name,menu_name;
        private RelativeLayout rl_bg;
        private ImageView add_img;

        public ViewHolder(View convertView) {
            super(convertView);


            rl_bg = convertView.findViewById(R.id.rl_bg);
            tv_name = convertView.findViewById(R.id.tv_name);
            menu_name = convertView.findViewById(R.id.menu_name);
            add_img = convertView.findViewById(R.id.add_img);
        }
    }



}
