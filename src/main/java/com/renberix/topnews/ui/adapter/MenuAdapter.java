/*
 * Builds a vertical menu list with one checked row. setDatas replaces the menus and resets the
 * checked flags, and setItemChecked moves the check mark. Binding draws dividers, checked or
 * unchecked colors and a tag icon for each row. Taps are only passed on to an OnItemClickListener,
 * so the caller decides when to call setItemChecked.
 */
package com.renberix.topnews.ui.adapter;

import android.content.Context;
import android.graphics.Color;
import android.support.v7.widget.RecyclerView;
import android.util.SparseBooleanArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.renberix.topnews.R;
import com.renberix.topnews.listener.OnItemClickListener;
import com.renberix.topnews.model.sijitab.Menu;

import java.util.ArrayList;
import java.util.List;

public class MenuAdapter extends RecyclerView.Adapter<MenuAdapter.MenuViewHolder> {
    private Context context;

    private List<Menu> menus = new ArrayList<>();
    /**
     * Maps each row position to its checked state. It is created only in setDatas, so setDatas
     * must run before setItemChecked or any binding.
     */
    private SparseBooleanArray checkedItems;
    /**
     * Position of the currently checked row, or -1 when none is checked.
     */
    private int checkedPosition = -1;

    private LayoutInflater inflater;
    private OnItemClickListener onItemClickListener;

    public MenuAdapter(Context context) {
        inflater = LayoutInflater.from(context);
        this.context = context;
    }


    public void setDatas(List<Menu> datas) {
        this.menus.clear();
        this.menus.addAll(datas);
        // The flags are rebuilt on every data change, so the check mark is cleared each time.
        // checkedPosition keeps its old value, so the next setItemChecked only redraws that old
        // row.
        checkedItems = new SparseBooleanArray(menus.size());
    }

    @Override
    public MenuViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = inflater.inflate(R.layout.item_menu, parent, false);
        final MenuViewHolder holder = new MenuViewHolder(view);
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The position is read at tap time instead of being captured at creation, because
                // a holder is reused for different rows.
                int position = holder.getAdapterPosition();
                if (onItemClickListener != null) {
                    onItemClickListener.onItemClick(position, v, holder);
                }
            }
        });

        return holder;
    }

    @Override
    public void onBindViewHolder(final MenuViewHolder holder, final int position) {
        // Only the last row shows the bottom line, and every row but the first shows the top line.
        // With 3 rows, row 0 has no top line, rows 1 and 2 have one, and only row 2 has the bottom
        // line.
        if (position == menus.size() - 1) {
            holder.topLineBottomView.setVisibility(View.VISIBLE);
        } else {
            holder.topLineBottomView.setVisibility(View.GONE);
        }
        if (position == 0) {
            holder.topLineView.setVisibility(View.GONE);
        } else {
            holder.topLineView.setVisibility(View.VISIBLE);
        }
        //没选中
        if (!checkedItems.get(position)) {
            holder.lineView.setVisibility(View.INVISIBLE);
            holder.itemView.setBackgroundResource(R.color.white);
            holder.nameView.setTextColor(Color.BLACK);
        } else {//选中
            holder.lineView.setVisibility(View.VISIBLE);
            holder.itemView.setBackgroundColor(Color.WHITE);
            //选中的文字颜色 --> 选中第二个 提示热点， 其它颜色为 主题
            if (position == 1) {
                holder.nameView.setTextColor(context.getResources().getColor(R.color.colorAccent_hot));
            } else {
                holder.nameView.setTextColor(context.getResources().getColor(R.color.colorAccent));
            }

        }

        holder.nameView.setText(menus.get(position).getName());

        //获取新闻菜单对应的标签
        switch (menus.get(position).getType()) {
            case 0:
                holder.tagView.setImageResource(R.drawable.ys_siji_icon_new);
                break;

            case 1:
                holder.tagView.setImageResource(R.drawable.ys_siji_icon_hot);
                break;

            case 2:
                holder.tagView.setImageResource(R.drawable.ys_siji_icon_zhuan);
                break;
        }
    }

    @Override
    public int getItemCount() {
        return menus.size();
    }


    /**
     * Clears the previously checked row, then checks the new one, so checking the checked row again
     * keeps it checked; then redraws the whole list. A checkedPosition of -1 means nothing has been
     * checked yet.
     */
    public void setItemChecked(int position) {
        if (checkedPosition > -1) {
            checkedItems.put(checkedPosition, false);
            notifyItemChanged(checkedPosition);
        }
        checkedItems.put(position, true);
        notifyDataSetChanged();
        checkedPosition = position;
    }


    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }


    class MenuViewHolder extends RecyclerView.ViewHolder {
        View topLineView;
        View lineView;
        View topLineBottomView;

        TextView nameView;
        ImageView tagView;

        public MenuViewHolder(View itemView) {
            super(itemView);
            lineView = itemView.findViewById(R.id.view_line);
            topLineView = itemView.findViewById(R.id.v_top_line);
            topLineBottomView = itemView.findViewById(R.id.v_top_line_bottom);
            nameView = (TextView) itemView.findViewById(R.id.tv_name);
            tagView = (ImageView) itemView.findViewById(R.id.iv_tag);

        }
    }

}
