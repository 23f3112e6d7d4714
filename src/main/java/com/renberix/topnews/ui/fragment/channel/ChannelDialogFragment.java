package com.renberix.topnews.ui.fragment.channel;

import android.content.DialogInterface;
import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.DialogFragment;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.helper.ItemTouchHelper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.renberix.topnews.R;
import com.renberix.topnews.listener.BaseItemListener;
import com.renberix.topnews.model.channel.YSChannel;

import java.util.List;

/**
 * The channel editor: "我的频道" on top and "频道推荐" below. A tap on a recommended channel adds it
 * to the end of mine; in edit mode a tap on one of mine sends it to the top of the recommended
 * ones, and a long press drags it to a new place. Fixed channels stay where they are.
 * The two lists are the caller's own: the BaseItemListener makes every change to them, and this
 * dialog only redraws. The dismiss listener is called when the editor closes.
 */
public class ChannelDialogFragment extends DialogFragment {
    private static final int COLUMNS = 4;

    private List<YSChannel> selectedChannels;
    private List<YSChannel> unselectedChannels;
    private BaseItemListener onChannelListener;
    private DialogInterface.OnDismissListener onDismissListener;
    private boolean editing;
    private ChannelAdapter myAdapter;
    private ChannelAdapter otherAdapter;
    private TextView editView;

    public static ChannelDialogFragment newInstance(List<YSChannel> selected, List<YSChannel> unselected) {
        ChannelDialogFragment fragment = new ChannelDialogFragment();
        fragment.selectedChannels = selected;
        fragment.unselectedChannels = unselected;
        return fragment;
    }

    public void setOnChannelListener(BaseItemListener listener) {
        onChannelListener = listener;
    }

    public void setOnDismissListener(DialogInterface.OnDismissListener listener) {
        onDismissListener = listener;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A full-window theme, so the editor covers the whole screen.
        setStyle(STYLE_NO_TITLE, android.R.style.Theme_Light_NoTitleBar);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.ys_dialog_channel, container, false);
        editView = (TextView) view.findViewById(R.id.tv_edit);
        view.findViewById(R.id.tv_close).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        editView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                setEditing(!editing);
            }
        });

        RecyclerView myRecyclerView = (RecyclerView) view.findViewById(R.id.rv_my_channels);
        myRecyclerView.setLayoutManager(new GridLayoutManager(getActivity(), COLUMNS));
        myAdapter = new ChannelAdapter(selectedChannels, true);
        myRecyclerView.setAdapter(myAdapter);
        new ItemTouchHelper(dragCallback).attachToRecyclerView(myRecyclerView);

        RecyclerView otherRecyclerView = (RecyclerView) view.findViewById(R.id.rv_other_channels);
        otherRecyclerView.setLayoutManager(new GridLayoutManager(getActivity(), COLUMNS));
        otherAdapter = new ChannelAdapter(unselectedChannels, false);
        otherRecyclerView.setAdapter(otherAdapter);
        return view;
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        super.onDismiss(dialog);
        if (onDismissListener != null) {
            onDismissListener.onDismiss(dialog);
        }
    }

    private void setEditing(boolean editing) {
        this.editing = editing;
        editView.setText(editing ? "完成" : "编辑");
    }

    private void onChannelClick(boolean mine, int position) {
        if (onChannelListener == null) {
            return;
        }
        if (mine) {
            if (!editing || selectedChannels.get(position).isFixed) {
                return;
            }
            onChannelListener.onMoveToOtherChannel(position, 0);
            myAdapter.notifyItemRemoved(position);
            otherAdapter.notifyItemInserted(0);
        } else {
            int end = selectedChannels.size();
            onChannelListener.onMoveToMyChannel(position, end);
            otherAdapter.notifyItemRemoved(position);
            myAdapter.notifyItemInserted(end);
        }
    }

    private final ItemTouchHelper.Callback dragCallback = new ItemTouchHelper.Callback() {
        @Override
        public int getMovementFlags(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder) {
            if (selectedChannels.get(viewHolder.getAdapterPosition()).isFixed) {
                return 0;
            }
            int dragFlags = ItemTouchHelper.UP | ItemTouchHelper.DOWN | ItemTouchHelper.LEFT | ItemTouchHelper.RIGHT;
            return makeMovementFlags(dragFlags, 0);
        }

        @Override
        public boolean onMove(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder, RecyclerView.ViewHolder target) {
            int from = viewHolder.getAdapterPosition();
            int to = target.getAdapterPosition();
            if (onChannelListener == null || selectedChannels.get(to).isFixed) {
                return false;
            }
            onChannelListener.onItemMove(from, to);
            myAdapter.notifyItemMoved(from, to);
            return true;
        }

        @Override
        public void onSelectedChanged(RecyclerView.ViewHolder viewHolder, int actionState) {
            super.onSelectedChanged(viewHolder, actionState);
            // Starting a drag switches the editor into edit mode.
            if (actionState == ItemTouchHelper.ACTION_STATE_DRAG) {
                setEditing(true);
            }
        }

        @Override
        public void onSwiped(RecyclerView.ViewHolder viewHolder, int direction) {
        }
    };

    private class ChannelAdapter extends RecyclerView.Adapter<ChannelAdapter.Holder> {
        private final List<YSChannel> channels;
        private final boolean mine;

        ChannelAdapter(List<YSChannel> channels, boolean mine) {
            this.channels = channels;
            this.mine = mine;
        }

        @Override
        public Holder onCreateViewHolder(ViewGroup parent, int viewType) {
            return new Holder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_cover_channel, parent, false));
        }

        @Override
        public void onBindViewHolder(Holder holder, int position) {
            YSChannel channel = channels.get(position);
            holder.nameView.setText(mine ? channel.category_name : "+ " + channel.category_name);
            holder.nameView.setTextColor(channel.isFixed ? Color.parseColor("#999999") : Color.parseColor("#333333"));
        }

        @Override
        public int getItemCount() {
            return channels.size();
        }

        class Holder extends RecyclerView.ViewHolder {
            final TextView nameView;

            Holder(View itemView) {
                super(itemView);
                nameView = (TextView) itemView.findViewById(R.id.tv_name);
                nameView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        int position = getAdapterPosition();
                        if (position != RecyclerView.NO_POSITION) {
                            onChannelClick(mine, position);
                        }
                    }
                });
            }
        }
    }
}
