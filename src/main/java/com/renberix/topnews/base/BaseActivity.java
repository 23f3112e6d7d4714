/*
 * Abstract base for the app's screens. onCreate applies the stored light or night theme, colours
 * the status bar, runs the four abstract init hooks in a fixed order, and then builds the share
 * listener. Subclasses get RecyclerView setup helpers and RxJava subscription tracking, which
 * onDestroy tears down. They also get a share flow: shareContent records the article id and share
 * type, builds the media objects and starts a social share, and a successful share is reported to
 * the server. A separate authorization path starts from a confirm dialog and binds the user's
 * WeChat account to the current user.
 */
package com.renberix.topnews.base;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.view.LayoutInflaterCompat;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Toast;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.orhanobut.logger.Logger;
import com.umeng.socialize.ShareAction;
import com.umeng.socialize.UMAuthListener;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;
import com.renberix.topnews.R;
import com.renberix.topnews.user.UserDatabase;
import com.renberix.topnews.event.ShareEvent;
import com.renberix.topnews.model.ResultWrapper;
import com.renberix.topnews.model.custombean.ArticleShareRequest;
import com.renberix.topnews.model.login.BindWechatOutVo;
import com.renberix.topnews.model.login.ThirdPartyUserVo;
import com.renberix.topnews.model.me.ArticleShareOutVo;
import com.renberix.topnews.model.user.CoinResultVo;
import com.renberix.topnews.net.ExceptionHandle;
import com.renberix.topnews.net.HttpCallback;
import com.renberix.topnews.net.HttpClient;
import com.renberix.topnews.net.LoadingDialog;
import com.renberix.topnews.theme.colorUi.SkinFactory;
import com.renberix.topnews.theme.colorUi.prefs.ThemePrefs;
import com.renberix.topnews.umeng.ShareContent;
import com.renberix.topnews.umeng.ShareTypes;
import com.renberix.topnews.utils.DeviceUtils;
import com.renberix.topnews.utils.EmojiFilter;
import com.renberix.topnews.utils.JsonUtils;
import com.renberix.topnews.utils.RxBus;
import com.renberix.topnews.utils.SharedPrefsUtils;
import com.renberix.topnews.utils.ToastUtils;
import com.renberix.topnews.widget.CoinDialog;
import com.renberix.topnews.widget.ConfirmDialog;
import com.renberix.topnews.widget.DialogCallbacks;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Map;

import me.yokeyword.fragmentation.SupportActivity;

/**
 * Activity基类
 */

public abstract class BaseActivity extends SupportActivity {

	/**
	 * Set to this activity in onCreate, so it is null before that. startActivityOf depends on it.
	 */
	protected Context context;
	public ArrayList<String>  selectedIds = new ArrayList<>();
	/**
	 * 初始化布局
	 */
	protected abstract void initLayout();

	/**
	 * 初始化控件
	 */
	protected abstract void initViews();

	/**
	 * 初始化数据
	 */
	protected abstract void initData(Bundle savedInstanceState);

	/**
	 * 初始化监听器
	 */
	protected abstract void initListeners();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// initTheme must run before initActivity, because setTheme only affects views inflated
		// afterwards, such as those built in initLayout and initViews.
		super.onCreate(savedInstanceState);
		context = this;
		initTheme();
		initActivity(savedInstanceState);
		// Built after initActivity. shareContent passes this listener to every ShareAction, and
		// onResult is the only place a finished share is reported to the server.
		shareListener = new UMShareListener() {
			@Override
			public void onStart(SHARE_MEDIA shareMedia) {

			}

			@Override
			public void onResult(SHARE_MEDIA platform) {
				// The server call is skipped when shareType equals "8" or when articleId is null.
				// A null or any other shareType is reported.
				if(shareType==null || !"8".equals(shareType) ) {
					if (articleId != null) {
						ArticleShareRequest articleShareRequest = new ArticleShareRequest();
						articleShareRequest.setUser_id(UserDatabase.getInstance(BaseActivity.this).getUserId());
						articleShareRequest.setArticle_id(articleId);
						// The request carries the stored user id, the article id recorded by
						// shareContent and the device IMEI. It is serialized with
						// objectToJsonNoAES, and articleShareCallback handles the reply.
						articleShareRequest.setDevice_id(DeviceUtils.getInstance().getImei(BaseActivity.this));
						HttpClient.startPost(BaseActivity.this, JsonUtils.objectToJsonNoAES(articleShareRequest), "https://www.newsapp.example/health-mobile-web/articleShare/mobile/doArticleShare", articleShareCallback);
					}
				}
			}

			@Override
			public void onError(SHARE_MEDIA platform, Throwable t) {
				// Error and cancel both clear the pending article id and share type that
				// shareContent recorded.
				articleId = "";
				shareType = "";
				Toast.makeText(BaseActivity.this, "失败" + t.getMessage(),
						Toast.LENGTH_LONG).show();
			}

			@Override
			public void onCancel(SHARE_MEDIA platform) {
				articleId = "";
				shareType = "";
				Toast.makeText(BaseActivity.this, "取消了",
						Toast.LENGTH_LONG).show();
			}
		};
	}

	protected void initTheme() {
		// A stored value of 1 selects the light theme, and 1 is also the default when nothing is
		// stored. Any other value selects night.
		if (ThemePrefs.getInt("theme", 1) == 1) {
			this.setTheme(R.style.Theme_Light);
		} else {
			this.setTheme(R.style.Theme_Night);
		}
	}

	/**
	 * LayoutInflater refuses a second factory once its private mFactorySet flag is true, so the
	 * flag is reset to false by reflection before SkinFactory is installed. Any failure along the
	 * way is only printed.
	 */
	public void setLayoutInflaterFactory() {
		LayoutInflater inflater = getLayoutInflater();
		try {
			Field field = LayoutInflater.class
					.getDeclaredField("mFactorySet");
			field.setAccessible(true);
			field.set(inflater, false);
			LayoutInflaterCompat.setFactory(inflater, new SkinFactory(this));
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Looks up R.id.recyclerView in the current layout, so call it after initLayout. If the view
	 * is absent, findViewById gives null and the overload below throws NullPointerException.
	 */
	public RecyclerView initCommonRecyclerView(BaseQuickAdapter adapter, RecyclerView.ItemDecoration decoration) {
		return initCommonRecyclerView((RecyclerView) findViewById(R.id.recyclerView), adapter, decoration);
	}

	/**
	 * Sets up a vertical list. A null decoration is skipped. Calling this twice on the same view
	 * adds the decoration a second time.
	 */
	public RecyclerView initCommonRecyclerView(RecyclerView recyclerView, BaseQuickAdapter adapter, RecyclerView.ItemDecoration decoration) {
		recyclerView.setLayoutManager(new LinearLayoutManager(this));
		if (decoration != null) {
			recyclerView.addItemDecoration(decoration);
		}
		recyclerView.setAdapter(adapter);
		return recyclerView;
	}

	/**
	 * Same as the vertical helper, but uses a horizontal, non-reversed LinearLayoutManager on
	 * R.id.recyclerView.
	 */
	public RecyclerView initHorizontalRecyclerView(BaseQuickAdapter adapter, RecyclerView.ItemDecoration decoration) {
		RecyclerView recyclerView = (RecyclerView) findViewById(R.id.recyclerView);
		recyclerView.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));
		if (decoration != null) {
			recyclerView.addItemDecoration(decoration);
		}
		recyclerView.setAdapter(adapter);
		return recyclerView;
	}

	/**
	 * viewId 为 0 时使用 R.id.recyclerView
	 */
	public RecyclerView initGridRecyclerView(int viewId, BaseQuickAdapter adapter, RecyclerView.ItemDecoration decoration, int spanCount) {
		// A viewId of 0 falls back to R.id.recyclerView. spanCount sets the column count, so 3
		// lays items out three per row.
		RecyclerView recyclerView = (RecyclerView) findViewById(viewId == 0 ? R.id.recyclerView : viewId);
		recyclerView.setLayoutManager(new GridLayoutManager(this, spanCount));
		if (decoration != null) {
			recyclerView.addItemDecoration(decoration);
		}
		recyclerView.setAdapter(adapter);
		return recyclerView;
	}

	/**
	 * Behaves the same as the other grid overload called with viewId 0.
	 */
	public RecyclerView initGridRecyclerView(BaseQuickAdapter adapter, RecyclerView.ItemDecoration decoration, int spanCount) {
		RecyclerView recyclerView = (RecyclerView) findViewById(R.id.recyclerView);
		recyclerView.setLayoutManager(new GridLayoutManager(this, spanCount));
		if (decoration != null) {
			recyclerView.addItemDecoration(decoration);
		}
		recyclerView.setAdapter(adapter);
		return recyclerView;
	}


	/**
	 * 初始化布局及各类View
	 */
	protected void initActivity(Bundle savedInstanceState) {
		// setStatusBarColor only takes effect with FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS set, and both
		// exist only from API 21, hence the version check.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {//设置状态栏颜色和App的主色调一致
			Window window = getWindow();
			window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
			window.setStatusBarColor(getResources().getColor(R.color.ys_primary_color));
		}
		// The hooks run in this order, so initViews can rely on the layout, and initListeners can
		// rely on views and data already being set up.
		initLayout();
		initViews();
		initData(savedInstanceState);
		initListeners();
	}

	/**
	 * Log输出
	 */
	protected void logMessage(final String message) {
		Logger.i(message);
	}

	/**
	 * Find View
	 */
	protected <E extends View> E findView(int id) {
		// Unchecked cast. The caller's target type picks E, and a mismatch shows up as a
		// ClassCastException at the assignment.
		return (E) findViewById(id);
	}

	/**
	 * 页面跳转
	 */
	protected void startActivityOf(Class<? extends Activity> toClass) {
		startActivity(new Intent(context, toClass));
	}

	protected void showToast(final String message) {
		Toast.makeText(BaseActivity.this, message, Toast.LENGTH_SHORT).show();
	}

	/**
	 * A single subscription a subclass may keep. onDestroy unsubscribes it separately from the
	 * composite below.
	 */
	protected rx.Subscription subscription;

	public rx.Observable<ResultWrapper> toObservable() {
		// Subscribers receive only ResultWrapper events posted to the default RxBus, including
		// those sent through post.
		return RxBus.getDefault().toObservable(ResultWrapper.class);
	}

	public void post(ResultWrapper o) {
		RxBus.getDefault().post(o);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Releases the share API's hold on this activity, then cancels the composite and the
		// single subscription so callbacks stop after destruction.
		UMShareAPI.get(this).release();
		onUnsubscribe();
		if (subscription != null) {
			subscription.unsubscribe();
		}
	}

	private rx.subscriptions.CompositeSubscription subscriptions;

	/**
	 * Unsubscribing a CompositeSubscription is permanent, so any subscription added after this
	 * call is cancelled at once.
	 */
	public void onUnsubscribe() {
		if (subscriptions == null)
			return;
		if (subscriptions.hasSubscriptions()) {
			subscriptions.unsubscribe();
		}
	}
	public void addSubscription(rx.Observable observable, rx.Subscriber subscriber) {
		// The composite is created lazily on first use. Work is subscribed on the io scheduler and
		// results are observed on the Android main thread.
		if (subscriptions == null) {
			subscriptions = new rx.subscriptions.CompositeSubscription();
		}
		subscriptions.add(observable.subscribeOn(rx.schedulers.Schedulers.io())
				.observeOn(rx.android.schedulers.AndroidSchedulers.mainThread())
				.subscribe(subscriber));
	}

	/**
	 * These media objects are rebuilt by prepareShareMedia on every share, and shareContent picks
	 * one of them according to the media type.
	 */
	protected UMImage shareImage;
	protected UMImage markedShareImage;
	protected com.umeng.socialize.media.UMWeb shareWebLink;
	protected com.umeng.socialize.media.UMVideo shareVideo;
	protected UMShareListener shareListener;
	protected com.umeng.socialize.media.UMusic shareMusic;
	protected com.umeng.socialize.media.UMEmoji shareWebPage;
	protected File shareFile;
	protected SHARE_MEDIA shareMedia;

	/**
	 * Builds every media variant from the ShareContent, whichever one is actually shared. The
	 * watermark places R.drawable.icon at the bottom-right of markedShareImage, and the web link
	 * uses the URL image as its thumbnail.
	 */
	private void prepareShareMedia(ShareContent sc) {
		com.umeng.social.tool.UMImageMark mark = new com.umeng.social.tool.UMImageMark();
		mark.setGravity(Gravity.BOTTOM | Gravity.RIGHT);
		Bitmap markBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.icon);
		mark.setMarkBitmap(markBitmap);
		shareImage = new UMImage(this, sc.imageUrl);
		shareImage.setThumb(new UMImage(this, R.drawable.thumb));
		markedShareImage = new UMImage(this, R.drawable.icon, mark);
		markedShareImage.setThumb(new UMImage(this, R.drawable.thumb));
		shareMusic = new com.umeng.socialize.media.UMusic(sc.musicUrl);
		shareVideo = new com.umeng.socialize.media.UMVideo(sc.videoUrl);
		shareWebLink = new com.umeng.socialize.media.UMWeb(sc.url);
		shareWebLink.setTitle(sc.title);
		shareWebLink.setDescription(sc.text);
		shareWebLink.setThumb(shareImage);

		// The music and video titles and descriptions are fixed text, not taken from the
		// ShareContent.
		shareMusic.setTitle("This is music title");
		shareMusic.setThumb(new UMImage(this, R.drawable.thumb));
		shareMusic.setDescription("my description");
		shareVideo.setThumb(new UMImage(this, R.drawable.thumb));
		shareVideo.setTitle("This is video title");
		shareVideo.setDescription("my description");
		shareWebPage = new com.umeng.socialize.media.UMEmoji(this, "http://img5.imgtn.bdimg.com/it/u=2749190246,3857616763&fm=21&gp=0.jpg");
		shareWebPage.setThumb(markedShareImage);
		// Makes sure a file exists in internal storage for the FILE share type. If the file is
		// empty, fixed text is written into it so the shared file has content.
		shareFile = new File(getFilesDir(), "test.txt");
		if (!shareFile.exists()) {
			try {
				shareFile.createNewFile();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
		byte[] bytes = com.umeng.socialize.utils.SocializeUtils.File2byte(shareFile);
		if (bytes.length <= 0) {
			bytes = "养生分享".getBytes();
			try {
				FileOutputStream fos = new FileOutputStream(shareFile);
				fos.write(bytes);
				fos.flush();
				fos.close();
			} catch (FileNotFoundException e) {
				e.printStackTrace();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
	}

	private String articleId;
	private String shareType;
	/**
	 * Records articleId and shareType for the listener's onResult before anything is shared, then
	 * dispatches on mediaType to the chosen platform. An unmatched type starts no share, and a
	 * null mediaType throws at the first equals.
	 */
	protected void shareContent(ShareEvent event) {
		articleId = event.content.articleId;
		shareType = event.content.shareType;
		//init.
		prepareShareMedia(event.content);
		String shareMediaType = event.content.mediaType;
		shareMedia = event.platform;
		if (shareMediaType.equals(ShareTypes.IMAGE_LOCAL)) {
			new ShareAction(this)
					.withMedia(markedShareImage)
					.setPlatform(shareMedia)
					.setCallback(shareListener)
					.share();
		} else if (shareMediaType.equals(ShareTypes.IMAGE_URL)) {
			new ShareAction(this)
					.withMedia(shareImage)
					.setPlatform(shareMedia)
					.setCallback(shareListener)
					.share();
		} else if (shareMediaType.equals(ShareTypes.TEXT)) {
			new ShareAction(this)
					.withText(event.content.text)
					.setPlatform(shareMedia)
					.setCallback(shareListener)
					.share();
		} else if (shareMediaType.equals(ShareTypes.TEXT_IMAGE)) {
			new ShareAction(this)
					.withText(event.content.text)
					.withMedia(markedShareImage)
					.setPlatform(shareMedia)
					.setCallback(shareListener)
					.share();
		} else if (shareMediaType.equals(ShareTypes.WEB_LINK_2) ||
				shareMediaType.equals(ShareTypes.WEB_LINK_1) ||
				shareMediaType.equals(ShareTypes.WEB_LINK_3) ||
				shareMediaType.equals(ShareTypes.WEB_LINK_4)) {
			// All four WEB_LINK variants send the same link object together with the content text.
			// Music and video likewise treat their four variants alike.
			new ShareAction(this)
					.withText(event.content.text)
					.withMedia(shareWebLink)
					.setPlatform(shareMedia)
					.setCallback(shareListener)
					.share();
		} else if (shareMediaType.equals(ShareTypes.MUSIC_2) ||
				shareMediaType.equals(ShareTypes.MUSIC_1) ||
				shareMediaType.equals(ShareTypes.MUSIC_3) ||
				shareMediaType.equals(ShareTypes.MUSIC_4)) {
			new ShareAction(this)
					.withMedia(shareMusic)
					.setPlatform(shareMedia)
					.setCallback(shareListener)
					.share();
		} else if (shareMediaType.equals(ShareTypes.VIDEO_2) ||
				shareMediaType.equals(ShareTypes.VIDEO_1) ||
				shareMediaType.equals(ShareTypes.VIDEO_4) ||
				shareMediaType.equals(ShareTypes.VIDEO_3)) {
			new ShareAction(this)
					.withMedia(shareVideo)
					.setPlatform(shareMedia)
					.setCallback(shareListener)
					.share();
		}else if (shareMediaType.equals(ShareTypes.WEB_PAGE)) {
			new ShareAction(this)
					.withMedia(shareWebPage)
					.setPlatform(shareMedia)
					.setCallback(shareListener)
					.share();
		} else if (shareMediaType.equals(ShareTypes.FILE)) {
			new ShareAction(this)
					.withFile(shareFile)
					.withText(event.content.text)
					.withSubject(event.content.title)
					.setPlatform(shareMedia)
					.setCallback(shareListener)
					.share();
		} else if (shareMediaType.equals(ShareTypes.MINI_PROGRAM)) {
			// The mini program object is built here from the content's url, title and text, with a
			// fixed path and user name, rather than in prepareShareMedia.
			com.umeng.socialize.media.UMMin shareMiniProgram;
			shareMiniProgram = new com.umeng.socialize.media.UMMin(event.content.url);
			shareMiniProgram.setThumb(markedShareImage);
			shareMiniProgram.setTitle(event.content.title);
			shareMiniProgram.setDescription(event.content.text);
			shareMiniProgram.setPath("pages/page10007/page10007");
			shareMiniProgram.setUserName("YOUR_MINI_PROGRAM_ID");

			new ShareAction(this)
					.withMedia(shareMiniProgram)
					.setPlatform(shareMedia)
					.setCallback(shareListener)
					.share();
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Forwards activity results so the share SDK can complete authorization and share flows
		// that return from another app.
		UMShareAPI.get(this).onActivityResult(requestCode, resultCode, data);
	}

	private LoadingDialog loadingDialog;

	/**
	 * 弹框提示
	 */
	protected void showConfirmDialog() {
		// The dialog can't be dismissed by back press or an outside touch. Its OK listener starts
		// the WeChat login.
		ConfirmDialog mConfirmDialog = new ConfirmDialog(this);
		mConfirmDialog.setCancelable(false);
		mConfirmDialog.setCanceledOnTouchOutside(false);
		mConfirmDialog.setOnOKListener(new DialogCallbacks.OnOKListener() {
			@Override
			public void onOK() {
				//跳转第三方登录
				loginWithWeChat();
			}
		});
		mConfirmDialog.show();
	}

	/**
	 * lastAuthMedia remembers the platform last authorized. authorizing records whether that
	 * platform already had an authorization, which tells the auth listener which request
	 * completed.
	 */
	private SHARE_MEDIA lastAuthMedia;
	boolean authorizing;

	/**
	 * 使用微信登录
	 */
	private void loginWithWeChat() {
		// Proceeds only when the WeChat app is installed; otherwise it shows a toast.
		if (UMShareAPI.get(this).isInstall(this, SHARE_MEDIA.WEIXIN)) {
			authorize(SHARE_MEDIA.WEIXIN);
			lastAuthMedia = SHARE_MEDIA.WEIXIN;
		} else {
			ToastUtils.showToast("未安装微信");
		}
	}

	/**
	 * This listener serves both deleteOauth and getPlatformInfo. When authorizing was true, the
	 * completion came from removing an old authorization; for WeChat, loginWithWeChat then runs
	 * again, so authorize checks the state afresh, and when no authorization remains it requests
	 * profile info, which lands in the else branch.
	 */
	UMAuthListener authListener = new UMAuthListener() {
		@Override
		public void onStart(SHARE_MEDIA share_media) {

		}

		@Override
		public void onComplete(SHARE_MEDIA share_media, int i, Map<String, String> map) {
			String name = null;
			String thirdPartyToken = null;
			String headerImage = null;
			String unionId = null;
			
			if (authorizing) {
				if(lastAuthMedia == SHARE_MEDIA.WEIXIN){
					loginWithWeChat();
				}else if(lastAuthMedia == SHARE_MEDIA.QQ){
				}
			} else {
				// The two platforms map different keys. For WeChat, uid becomes the union id and
				// openid the third-party token. For QQ, uid is the token and there is no union id.
				// Names pass through EmojiFilter before being sent.
				if (share_media.equals(SHARE_MEDIA.QQ)) {
					name = EmojiFilter.filterEmoji(map.get("name"));
					thirdPartyToken = map.get("uid");
					headerImage = map.get("iconurl");
				} else if (share_media.equals(SHARE_MEDIA.WEIXIN)) {
					name = EmojiFilter.filterEmoji(map.get("name"));
					unionId = map.get("uid");
					thirdPartyToken = map.get("openid");
					headerImage = map.get("iconurl");
				}
				//获取accesstoken+expires_in+uid
				if (share_media == SHARE_MEDIA.WEIXIN) {
					accessToken = map.get("access_key");
				} else if (share_media == SHARE_MEDIA.QQ) {
					accessToken = map.get("access_token");
				}
				// Token, expiry and uid are kept in fields, but only userUid decides whether
				// binding goes ahead.
				expiresIn = map.get("expires_in");
				userUid = map.get("uid");
				// A missing or empty uid shows a failure toast instead of binding.
				if (map != null
						&& !TextUtils.isEmpty(userUid)) {
					bindWechat(UserDatabase.getInstance(BaseActivity.this).getUserId(), name, thirdPartyToken, headerImage, unionId);
				} else {
					ToastUtils.showToast("授权失败,请稍后重试！");
				}
			}
		}

		@Override
		public void onError(SHARE_MEDIA share_media, int i, Throwable throwable) {
			// Error and cancel both close the loading dialog if one is set.
			dismissDialog();
			Toast.makeText(BaseActivity.this, "授权失败：" + throwable.getMessage(),
					Toast.LENGTH_LONG).show();
		}

		private void dismissDialog() {
			if (loadingDialog != null) {
				loadingDialog.dismiss();
			}
		}

		@Override
		public void onCancel(SHARE_MEDIA share_media, int i) {
			dismissDialog();
		}
	};

	private String accessToken;
	private String expiresIn;
	private String userUid;

	private void authorize(final SHARE_MEDIA media) {
		// If the platform is already authorized, that authorization is deleted first. Otherwise,
		// requesting platform info triggers authorization and returns the user's profile.
		authorizing = UMShareAPI.get(this).isAuthorize(this, media);
		if (authorizing) {
			UMShareAPI.get(this).deleteOauth(this, media, authListener);
		} else {
			UMShareAPI.get(this).getPlatformInfo(this, media, authListener);
		}
	}

	/**
	 * 绑定微信
	 *
	 * @param uuid
	 * @param name
	 * @param thirdPartyToken
	 * @param headerImage
	 */
	private void bindWechat(final String uuid, final String name, final String thirdPartyToken,
							final String headerImage, final String unionId) {
		// Sends the current user id along with the third-party profile. Before starting the
		// request, it posts LoginActivityClose=true on the hwangjr RxBus, which is a different bus
		// from the app's own RxBus.
		ThirdPartyUserVo thirdPartyUserVo = new ThirdPartyUserVo();
		thirdPartyUserVo.setLender_uuid(uuid);
		thirdPartyUserVo.setName(name);
		thirdPartyUserVo.setHeader_image(headerImage);
		thirdPartyUserVo.setThree_login_sign(thirdPartyToken);
		thirdPartyUserVo.setUnionid(unionId);
		com.hwangjr.rxbus.RxBus.get().post("LoginActivityClose", true);
		HttpClient.startPostDialog(this, JsonUtils.objectToJsonNoAES(thirdPartyUserVo),
				"https://www.newsapp.example/health-mobile-web/health/user/bindWeixin", bindWechatCallback);
	}

	protected HttpCallback bindWechatCallback = new HttpCallback() {

		@Override
		public void success(String t) {
			// A resultCode of "true" counts as success, and any other code shows the server's
			// reason. A reply that fails to parse shows nothing.
			BindWechatOutVo bindWechatOutVo = JsonUtils.json2ObjectNoAES(t, BindWechatOutVo.class);
			if (bindWechatOutVo != null) {
				if ("true".equals(bindWechatOutVo.resultCode)) {
					ToastUtils.showToast("绑定成功");
				} else {
					ToastUtils.showToast(bindWechatOutVo.getReason());
				}
			}
		}

		@Override
		public void failure(ExceptionHandle.ResponeThrowable t) {
			if (loadingDialog != null) {
				loadingDialog.dismiss();
			}
			String message = t.getMessage();
		}
	};

	private HttpCallback articleShareCallback = new HttpCallback() {

		@Override
		public void success(String t) {
			// Builds today's key by joining the year, the 1-based month and the day of month. One
			// is added to the month because Calendar months start at 0.
			Calendar c = Calendar.getInstance();
			String month = c.get(Calendar.MONTH) + 1 + "";
			String nowTime = c.get(Calendar.YEAR) + "" + month + c.get(Calendar.DAY_OF_MONTH);
			String shareTime = "";
			ArticleShareOutVo articleShareOutVo = JsonUtils.json2ObjectNoAES(t, ArticleShareOutVo.class);
			if (articleShareOutVo != null) {
				// IS_TODAY_SHARED holds the day key of the last successful share report. It is
				// rewritten only when it differs from today's key.
				Object sharePre = SharedPrefsUtils.getStringSharePre(BaseActivity.this, "IS_TODAY_SHARED", "");
				if (sharePre != null) {
					shareTime = sharePre.toString();
					if (!shareTime.equals(nowTime)) {
						SharedPrefsUtils.setStringSharePre(BaseActivity.this, "IS_TODAY_SHARED", nowTime);
					}
				} else {
					SharedPrefsUtils.setStringSharePre(BaseActivity.this, "IS_TODAY_SHARED", nowTime);
				}
				// The coin dialog appears for any reply that parses, whatever its contents.
				CoinDialog coinDialog  = new CoinDialog(BaseActivity.this,"分享成功！");
				coinDialog.show();
			}
		}

		@Override
		public void failure(ExceptionHandle.ResponeThrowable t) {
			String message = t.getMessage();
		}
	};

	private HttpCallback shareResultCallback = new HttpCallback() {

		@Override
		public void success(String t) {
			CoinResultVo coinResultVo = JsonUtils.json2ObjectNoAES(t, CoinResultVo.class);

			// A dialog appears only when the reply parses and carries a message.
			if(coinResultVo!=null && coinResultVo.retrnMsg!=null ){
				new CoinDialog(BaseActivity.this,coinResultVo.retrnMsg).show();
			}
		}

		@Override
		public void failure(ExceptionHandle.ResponeThrowable t) {
			String message = t.getMessage();
		}
	};
}
