/*
 * Shows a list of image addresses, each loaded with Glide into the norImg view of a
 * ys_doctor_imageitem row.
 */
package com.renberix.topnews.ui.adapter;

import android.util.SparseArray;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.renberix.topnews.R;

import java.util.List;

public class DoctorImageAdapter extends BaseQuickAdapter<String, BaseViewHolder> {


    private SparseArray<Integer> positions = new SparseArray<>();
    private int selectedIndex;

    public DoctorImageAdapter(List<String> data) {
        super(R.layout.ys_doctor_imageitem, data);
    }


    @Override
    protected void convert(BaseViewHolder helper, String item) {
        // The image is cropped to fill the view, shows the loading placeholder until it arrives,
        // and appears without a fade.
        Glide.with(mContext).load(item)
                .centerCrop()
                .placeholder(R.drawable.loading_webp)
                .dontAnimate()
                .into((ImageView) helper.getView(R.id.norImg));
    }


}
