/*
 * Shows wallet history entries as rows with time, remark and a signed, coloured amount. convert
 * sorts each entry by tradeType into two groups. Six codes get the ys_text_ff2c41 colour and a
 * minus sign, except one of them, which gets no sign; every other code gets the ys_text_44aa44
 * colour and a plus sign. The amount is parsed as a double before printing, so it must be numeric.
 */
package com.renberix.topnews.ui.adapter;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.renberix.topnews.R;
import com.renberix.topnews.model.me.WalletHistoryItem;

import java.util.List;

public class WalletAdapter extends BaseQuickAdapter<WalletHistoryItem, BaseViewHolder> {

    public WalletAdapter(List<WalletHistoryItem> data) {
        super(R.layout.view_wallet_item, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, WalletHistoryItem item) {
        helper.setText(R.id.tv_time, item.createTime);
        helper.setText(R.id.tv_name, item.getRemark());
        // tradeType is compared as strings with the constant first, so a null tradeType goes to
        // the plus-sign branch.
        if ("2000".equals(item.tradeType) || "3000".equals(item.tradeType) || "5000".equals(item.tradeType) || "5001".equals(item.tradeType) || "6000".equals(item.tradeType) || "6001".equals(item.tradeType)) {
            helper.setTextColor(R.id.tv_money, mContext.getResources().getColor(R.color.ys_text_ff2c41_color));
            // "6001" shares the colour of this group but is printed without a sign.
            if ("6001".equals(item.tradeType))
                helper.setText(R.id.tv_money, "" + Double.parseDouble(item.amount) + "元");
            else helper.setText(R.id.tv_money, "-" + Double.parseDouble(item.amount) + "元");
        } else {
            helper.setTextColor(R.id.tv_money, mContext.getResources().getColor(R.color.ys_text_44aa44_color));
            // Double.parseDouble reformats the amount: "12.5" prints as 12.5 and "10" as 10.0,
            // while a null or non-numeric amount throws.
            helper.setText(R.id.tv_money, "+" + Double.parseDouble(item.amount) + "元");
        }


    }

    /**
     * Chains setVisible(false) over the listed news-row view ids, leaving each one hidden.
     */
    private void hideItemViews(BaseViewHolder helper) {
        helper.setVisible(R.id.viewFill, false)
                .setVisible(R.id.llCenterImg, false)
                .setVisible(R.id.rlBigImg, false)
                .setVisible(R.id.llVideo, false)
                .setVisible(R.id.rlRightImg, false)
                .setVisible(R.id.iv_small_tint_hot, false)
                .setVisible(R.id.iv_small_tint_new, false)
                .setVisible(R.id.iv_small_tint_zhuan, false)
                .setVisible(R.id.iv_small_tint_recommend, false)
                .setVisible(R.id.ll_duanzi, false)
                .setVisible(R.id.v_divider_top, false)
                .setVisible(R.id.v_divider_bottom2, false);

    }
}
