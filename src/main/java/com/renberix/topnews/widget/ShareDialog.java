/*
 * Shows a bottom sheet of share targets and turns a tap into a ShareEvent posted on the default
 * EventBus, leaving the actual sharing to whatever subscribes to that event. Callers fill the
 * public fields such as title, content, imageUrl and linkUrl, then show the dialog. Each target's
 * handler copies those fields into a new ShareContent when it is tapped, so the values current at
 * tap time are the ones sent. The four target handlers differ only in the SHARE_MEDIA value they
 * post, and each closes the sheet after posting.
 */
package com.renberix.topnews.widget;

import android.content.Context;
import android.view.View;

import com.umeng.socialize.bean.SHARE_MEDIA;
import com.renberix.topnews.R;
import com.renberix.topnews.event.ShareEvent;
import com.renberix.topnews.listener.NoDoubleClickListener;
import com.renberix.topnews.umeng.ShareContent;
import com.renberix.topnews.umeng.ShareTypes;

public class ShareDialog extends com.flyco.dialog.widget.base.BottomBaseDialog {

    /**
     * Starts as ShareTypes.DEFAULT_STYLE and is read and written through the getStyle_share and
     * setStyle_share accessors.
     */
    public String styleShare = ShareTypes.DEFAULT_STYLE;

    public String getStyle_share() {
        return styleShare;
    }

    public void setStyle_share(String style_share) {
        this.styleShare = style_share;
    }

    private Context context;
    private View wechatView, friendsView, qqView, qzoneView,cancelView;
    /**
     * Share data supplied by the caller. The click handlers read these only when a target is
     * tapped, and none of them is checked for null here.
     */
    public String title, content, imageUrl, extraField2, linkUrl, extraField1, extraField3, extraField4, articleId, nType;

    public ShareDialog(Context context) {
        super(context);
        this.context = context;
    }

    /**
     * Passes animateView through to BottomBaseDialog; the layout and handlers are the same as with
     * the one-argument form.
     */
    public ShareDialog(Context context, View animateView) {
        super(context, animateView);
        this.context = context;
    }



    @Override
    public View onCreateView() {

        // The views found here are used by setUiBeforShow, which therefore has to run after this
        // method.
        View rl = View.inflate(context, R.layout.view_hongbao_shared, null);
        wechatView = rl.findViewById(R.id.ll_share_wechat);
        friendsView = rl.findViewById(R.id.ll_share_friends);
        qqView = rl.findViewById(R.id.ll_share_qq);
        qzoneView = rl.findViewById(R.id.ll_share_qzone);

        cancelView=rl.findViewById(R.id.tv_cancel);

        return rl;
    }

    @Override
    public void setUiBeforShow() {

        // Uses cancel() instead of dismiss(): on an Android Dialog, cancel() also fires any
        // registered OnCancelListener before closing. The share targets below close with dismiss()
        // instead.
        cancelView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ShareDialog.this.cancel();
            }
        });

        // NoDoubleClickListener passes the click on to onNoDoubleClick, where the payload is built
        // and posted.
        wechatView.setOnClickListener(new NoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View v) {
                // A fresh ShareContent is built for each tap and given DIALOG_SHARE as its share
                // type, followed by the caller's fields.
                ShareContent mShareContent = new ShareContent();
                mShareContent.shareType = ShareTypes.DIALOG_SHARE;
                mShareContent.title = title;
                mShareContent.imageUrl = imageUrl;
                mShareContent.text = content;
                mShareContent.url = linkUrl;
                mShareContent.extraField1 = extraField1;
                mShareContent.extraField2 = extraField2;
                mShareContent.extraField4=extraField4;
                mShareContent.extraField3=extraField3;
                mShareContent.articleId = articleId;
                // Posting the event is the handler's only effect besides closing. WEIXIN selects
                // the target here, and dismiss follows the post call.
                org.greenrobot.eventbus.EventBus.getDefault().post(new ShareEvent(mShareContent, SHARE_MEDIA.WEIXIN));
                dismiss();
            }
        });
        qqView.setOnClickListener(new NoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View v) {
                ShareContent mShareContent = new ShareContent();
                mShareContent.shareType = ShareTypes.DIALOG_SHARE;
                mShareContent.title = title;
                mShareContent.imageUrl = imageUrl;
                mShareContent.text = content;
                mShareContent.url = linkUrl;
                mShareContent.extraField1 = extraField1;
                mShareContent.extraField2 = extraField2;
                mShareContent.extraField4=extraField4;
                mShareContent.extraField3=extraField3;
                mShareContent.articleId = articleId;
                // The same payload as the WeChat handler, sent with QQ as the target.
                org.greenrobot.eventbus.EventBus.getDefault().post(new ShareEvent(mShareContent, SHARE_MEDIA.QQ));
                dismiss();
            }
        });
        qzoneView.setOnClickListener(new NoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View v) {
                ShareContent mShareContent = new ShareContent();
                mShareContent.shareType = ShareTypes.DIALOG_SHARE;
                mShareContent.title = title;
                mShareContent.imageUrl = imageUrl;
                mShareContent.text = content;
                mShareContent.url = linkUrl;
                mShareContent.extraField1 = extraField1;
                mShareContent.extraField2 = extraField2;
                mShareContent.extraField4=extraField4;
                mShareContent.extraField3=extraField3;
                mShareContent.articleId = articleId;
                // The same payload again, sent to QZONE.
                org.greenrobot.eventbus.EventBus.getDefault().post(new ShareEvent(mShareContent, SHARE_MEDIA.QZONE));
                dismiss();
            }
        });
        friendsView.setOnClickListener(new NoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View v) {
                ShareContent mShareContent = new ShareContent();
                mShareContent.shareType = ShareTypes.DIALOG_SHARE;
                mShareContent.title = title;
                mShareContent.imageUrl = imageUrl;
                mShareContent.text = content;
                mShareContent.url = linkUrl;
                mShareContent.extraField1 = extraField1;
                mShareContent.extraField2 = extraField2;
                mShareContent.extraField4=extraField4;
                mShareContent.extraField3=extraField3;
                mShareContent.articleId = articleId;
                // The same payload; the friendsView button maps to WEIXIN_CIRCLE.
                org.greenrobot.eventbus.EventBus.getDefault().post(new ShareEvent(mShareContent, SHARE_MEDIA.WEIXIN_CIRCLE));
                dismiss();
            }
        });
    }

}
