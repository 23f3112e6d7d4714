/*
 * Renders past search strings as list rows and reapplies the current theme to each row.
 */
package com.renberix.topnews.widget.searchmlist;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.renberix.topnews.R;
import com.renberix.topnews.theme.colorUi.util.ThemeUtils;

import java.util.List;

public class SearchOldDataAdapter extends BaseQuickAdapter<String, BaseViewHolder> {

    public SearchOldDataAdapter (List<String> datas) {
        super(R.layout.ys_search_olddata_item, datas);
    }


    @Override
    protected void convert (BaseViewHolder helper, String item) {
        ThemeUtils.changeTheme(helper.convertView, mContext.getTheme());
        helper.setText(R.id.text,item);
        // Only the row at adapter position 0 hides its divider line; both branches are needed
        // because a recycled row keeps its earlier visibility.
        if(helper.getAdapterPosition()==0){
            helper.setVisible(R.id.text_line,false);
        }else{
            helper.setVisible(R.id.text_line,true);
        }
    }
}
