/*
 * Runs a feedback form where the user types a message and a phone number, attaches images, and
 * posts it all as JSON. Submission state lives in canSubmit, which the phone TextWatcher, the
 * phone focus listener and the content-length listener each update; the submit button's background
 * mirrors it. Images picked elsewhere arrive as ActivityResultEvent over EventBus and go to
 * ImageGridManager; on submit each one is downsampled, JPEG-compressed and Base64-encoded. A
 * successful post clears the form and posts FeedBackDoneEvent, which this fragment also receives
 * and answers by pressing back after a delay.
 */
package com.renberix.topnews.ui.fragment.four;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Base64;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.renberix.topnews.R;
import com.renberix.topnews.event.FeedBackDoneEvent;
import com.renberix.topnews.event.ActivityResultEvent;
import com.renberix.topnews.model.FeedbackRequest;
import com.renberix.topnews.presenter.feedback.ImageGridManager;
import com.renberix.topnews.net.ExceptionHandle;
import com.renberix.topnews.net.HttpCallback;
import com.renberix.topnews.net.HttpClient;
import com.renberix.topnews.ui.activity.feedback.PhotoPickupActivity;
import com.renberix.topnews.ui.fragment.BaseBackFragment;
import com.renberix.topnews.utils.feedback.MediaUtils;
import com.renberix.topnews.utils.JsonUtils;
import com.renberix.topnews.utils.TextFormatUtils;
import com.renberix.topnews.utils.DeviceUtils;
import com.renberix.topnews.utils.ToastUtils;
import com.renberix.topnews.widget.feedback.LinesEditView;
import com.renberix.topnews.widget.feedback.SimpleGrid;
import com.renberix.topnews.user.UserDatabase;

import java.io.ByteArrayOutputStream;
import java.util.ArrayList;
import java.util.regex.Pattern;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

/*
 * 说明：意见反馈
 */
public class FeedBackFragment extends BaseBackFragment {

    /**
     * Request code that onFragmentResult must see, together with RESULT_OK and a non-null bundle,
     * before it reads a new title.
     */
    private final static int REQUEST_TITLE = 100;
    public static final String TAG = FeedBackFragment.class.getSimpleName();
    /**
     * Argument key holding the title; onCreate reads it and onFragmentResult writes the new value
     * back into the same bundle.
     */
    private static final String ARG_TITLE_KEY = "arg_title";
    /**标题key*/
    static final String TITLE_KEY = "title";

    @BindView(R.id.feedback_edit_view)
    LinesEditView feedBackEditView; // 反馈意见, 多行编辑文本框
    @BindView(R.id.feedback_phone)
    EditText editTextPhone; // 电话
    @BindView(R.id.img_grid)
    SimpleGrid mSimpleGrid;
    @BindView(R.id.tv_submit)
    TextView tv_submit;    // 提交
    @BindView(R.id.ll_back)
    View ll_back;    //返回
    @BindView(R.id.tv_title)
    TextView titleName;

    private ImageGridManager feedbackManager;
    private String title;
    /**
     * Taps on the title in the current 3-second window; onVersionTap increments it and a delayed
     * runnable resets it to 0.
     */
    private int clickCount = 0;
    /**
     * Only the listeners in setupView and phoneTextWatcher change this flag, and the submit click
     * does nothing while it is false.
     */
    private boolean canSubmit = false;
    /**
     * Set when a post starts and cleared in both success and failure, so a second tap before the
     * reply sends nothing.
     */
    private boolean submitting = false;

    /**
     * The arguments start as an empty bundle, so getArguments() returns a bundle that
     * onFragmentResult can write the title into.
     */
    public static FeedBackFragment newInstance() {
        FeedBackFragment fragment = new FeedBackFragment();
        Bundle args = new Bundle();

        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Bundles built by newInstance carry no title, so title stays null here unless one was
        // stored earlier.
        Bundle args = getArguments();
        if (args != null) {
            title = args.getString(ARG_TITLE_KEY);
        }
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_feed_back, container, false);
        // Views must be bound before setupView touches them; the EventBus registration here is
        // undone in onDestroyView, so events stop once the views are gone.
        ButterKnife.bind(this, view);
        EventBus.getDefault().register(this);
        setupView(view);

        return view;
    }

    @Override
    public void onDestroyView() {
        EventBus.getDefault().unregister(this);
        super.onDestroyView();
    }

    @Override
    public String getMobcTag() {
        return "FeedBackFragment";
    }

    private void setupView(View view) {

        feedbackManager = new ImageGridManager(getActivity(), "feedback");
        titleName.setText("用户反馈");
        // 请求存储和相机权限
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            // Runtime grants exist only from M on; the request goes through the host activity, and
            // setup continues without waiting for the answer.
            if (ContextCompat.checkSelfPermission(getActivity(), Manifest.permission.WRITE_EXTERNAL_STORAGE)
                    != PackageManager.PERMISSION_GRANTED
                    || ContextCompat.checkSelfPermission(getActivity(), Manifest.permission.CAMERA)
                    != PackageManager.PERMISSION_GRANTED) {
                ActivityCompat.requestPermissions(getActivity(), new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.CAMERA}, 1);
            }
        }

        // The manager gets the grid first, then layout is set to at most four items per row with
        // 7.0 margins both ways, and updateImgGrid draws the starting state.
        feedbackManager.initView(mSimpleGrid);
        mSimpleGrid.setMaxItemPerRow(4);
        mSimpleGrid.setItemMarginHor(7.0f);
        mSimpleGrid.setItemMarginVer(7.0f);
        feedbackManager.updateImgGrid();

        editTextPhone.setOnFocusChangeListener(new View.OnFocusChangeListener() {

            @Override
            public void onFocusChange(View mView, boolean hasFocus) {

                // Runs on both gaining and losing focus, with the same test phoneTextWatcher uses:
                // at least 11 characters and isMobileValid.
                String text = editTextPhone.getText().toString();
                boolean isValid = TextFormatUtils.isMobileValid(text);
                // Focus changes only ever clear canSubmit and mark the field as invalid; they
                // never enable submission.
                if (!(text.length() >= 11 && isValid)) {
                    canSubmit = false;
                    editTextPhone.setSelected(true);
                }
            }
        });

        editTextPhone.addTextChangedListener(phoneTextWatcher);
        // Receives the content count after each edit: 10 characters with a phone that passes
        // isMobileValid enables submit, and 9 or fewer disables it. This path does not apply the
        // 11-character phone check.
        feedBackEditView.setOnAfterChangedNumListener(new LinesEditView.OnAfterChangedNumListener() {

            @Override
            public void onAfterChangedNum(int num) {
                if (num > 9) {
                    String text = editTextPhone.getText().toString();
                    boolean isValid = TextFormatUtils.isMobileValid(text);
                    if (isValid) {
                        canSubmit = true;
                    } else {
                        canSubmit = false;
                    }
                } else {
                    canSubmit = false;
                }
                if (canSubmit) {
                    tv_submit.setBackgroundResource(R.drawable.ys_yuanjiao_bt_dialog);
                } else {
                    tv_submit.setBackgroundResource(R.drawable.ys_btn_gray);
                }
            }
        });
    }

    /**
     * Nothing happens when the activity is null, the decor view does not exist yet, or the view
     * has no window token because it is not attached.
     */
    public void hideInputWindow(Activity activity) {
        if (activity == null) {
            return;
        }

        View view = activity.getWindow().peekDecorView();
        if (view != null) {
            InputMethodManager inputmanger = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
            if (view.getWindowToken() == null) {
                return;
            }
            inputmanger.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
    }

    /**
     * Back hides the keyboard before leaving. Submit needs canSubmit true and no post in flight. A
     * tap on the title counts toward showing the version.
     */
    @OnClick({R.id.tv_title, R.id.ll_back, R.id.ll_contact, R.id.tv_submit})
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ll_back:
                hideInputWindow(getActivity());
                mActivity.onBackPressed();
                break;
            case R.id.tv_submit:
                // With canSubmit true and submitting false, the flag is set before the post
                // starts, so a quick second tap finds submitting true and is dropped.
                if (canSubmit && !submitting) {
                    submitting = true;
                    submitFeedback();
                }
                break;
            case R.id.tv_title:
                onVersionTap();
                break;
        }
    }

    /**
     * Reads the current field values and the manager's selected images into one FeedbackRequest,
     * then posts it with resultCallback handling the reply.
     */
    private void submitFeedback() {
        if (feedbackManager != null) {
            FeedbackRequest request = new FeedbackRequest();
            ArrayList<MediaUtils.ImageProperty> list = feedbackManager.getSelectedList();

            String text = feedBackEditView.getContentText();
            String phone = editTextPhone.getText().toString();
            request.content = text;
            request.contactWay = phone;
            // The user id comes from the local UserDatabase and goes into the request.
            String userId = UserDatabase.getInstance(getActivity()).getUserId();
            request.setUser_id(userId);

            if (list != null) {
                int size = list.size();
                ArrayList<String> picturenames = new ArrayList<>();
                ArrayList<String> pictures = new ArrayList<>();

                // pictures and picturenames are added in the same step, only after a successful
                // encode, so index i in both lists describes the same image.
                for (int i = 0; i < size; i++) {
                    MediaUtils.ImageProperty img = list.get(i);
                    String displayName = img.displayName;
                    if (displayName == null || "".equals(displayName)) {
                        // Falls back to the last path segment: for "/sdcard/DCIM/photo.png"
                        // lastIndexOf gives the last slash, plus 1, so the substring is
                        // "photo.png"; with no slash the index becomes 0 and the whole path is
                        // used.
                        int startIndex = img.fullPath.lastIndexOf("/") + 1;
                        int endIndex = img.fullPath.length();
                        displayName = img.fullPath.substring(startIndex, endIndex);
                    }

                    // split takes a regular expression, and an unquoted "." would match every
                    // character, so the dot is quoted to split on literal dots.
                    String[] picName = displayName.split(Pattern.quote("."));
                    // The name keeps only the extension, the part after the last dot. For
                    // "a.b.png" the result is "android_IMG_<millis>.png"; a name without one gets
                    // "jpg", the format bitmapToString sends.
                    String imageName = "android" + "_IMG_" + System.currentTimeMillis() + "." + (picName.length > 1 ? picName[picName.length - 1] : "jpg");
                    String path = bitmapToString(img.fullPath);
                    // An image that no longer decodes (deleted or damaged) is left out.
                    if (path == null) {
                        continue;
                    }
                    pictures.add(path);
                    picturenames.add(imageName);
                }
                request.setPictureNames(picturenames);
                request.setPictures(pictures);
            }

            // The request is serialized without the AES step, and startPostDialog sends it; the
            // callback clears submitting whatever the outcome.
            String jsonRequest = JsonUtils.objectToJsonNoAES(request);
            HttpClient.startPostDialog(getActivity(), jsonRequest, "https://api.example/health-mobile-web/userFeedback/mobile/saveUserFeedback", resultCallback);
        }
    }

    /**
     * Re-checks the phone after every edit and recolors the submit button; it is also what resets
     * the form state when resetForm clears the phone text.
     */
    private TextWatcher phoneTextWatcher = new TextWatcher() {

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) { }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) { }

        @Override
        public void afterTextChanged(Editable s) {

            // Detaches itself for the body and reattaches at the end, so a text change made inside
            // would not call this watcher again recursively.
            editTextPhone.removeTextChangedListener(phoneTextWatcher);

            String phone = s.toString();
            boolean isValid = TextFormatUtils.isMobileValid(phone);
            // Submission needs both a phone that passes isMobileValid with at least 11 characters
            // and feedback content longer than 9 characters; canSubmit holds that combined state.
            if (s.length() >= 11 && isValid) {
                editTextPhone.setSelected(false);
                // A valid phone with content of 9 or fewer characters leaves canSubmit as it was
                // instead of setting it; the content listener keeps it false while the text is
                // short.
                if (feedBackEditView.getContentText().length() > 9) {
                    canSubmit = true;
                }
            } else {
                editTextPhone.setSelected(true);
                canSubmit = false;
            }
            if (canSubmit) {
                tv_submit.setBackgroundResource(R.drawable.ys_yuanjiao_bt_dialog);
            } else {
                tv_submit.setBackgroundResource(R.drawable.ys_btn_gray);
            }

            editTextPhone.addTextChangedListener(phoneTextWatcher);
        }
    };

    @Override
    protected void onPrepare(Bundle savedInstanceState) {
        super.onPrepare(savedInstanceState);
    }

    @Override
    protected void onLazyLoad(Bundle savedInstanceState) {
        initData();
    }

    private void initData() {
    }

    /**
     * Picked images reach the fragment through this EventBus event, not through onActivityResult.
     */
    @Subscribe
    public void doFeedBackEvent(ActivityResultEvent mActivityResultEvent) {
        int resultCode = mActivityResultEvent.resultCode;
        Intent data = mActivityResultEvent.data;
        // The picker result is forwarded only when the intent carries a selection.
        if (resultCode == PhotoPickupActivity.RESULT_PICKED) {
            if (PhotoPickupActivity.getSelectedImgPros(data) != null) {
                feedbackManager.pickPhotoResult(data);
            }
            return;
        }

        // The other result code handled here, 0x121, goes to lookImageResult when the intent is
        // not null; any other code is ignored.
        if (resultCode == 0x121) {
            if (data != null) {
                feedbackManager.lookImageResult(data);
            }
            return;
        }
    }

    @Subscribe
    public void do_back(FeedBackDoneEvent mFeedBackDoneEvent) {
        // After 900 ms this performs a click on the back view, which goes through onClick: it
        // hides the keyboard and then calls onBackPressed.
        ll_back.postDelayed(new Runnable() {
            @Override
            public void run() {
                ll_back.performClick();
            }
        }, 900);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

    }

    @Override
    public void onFragmentResult(int requestCode, int resultCode, Bundle data) {
        super.onFragmentResult(requestCode, resultCode, data);

        // The new title replaces the field and is written into the argument bundle under
        // ARG_TITLE_KEY, so onCreate reads it on recreation.
        if (requestCode == REQUEST_TITLE && resultCode == Activity.RESULT_OK && data != null) {
            title = data.getString(TITLE_KEY);
            Bundle args = getArguments();
            args.putString(ARG_TITLE_KEY, title);

            Toast.makeText(mActivity, "修改标题成功!", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * PNG is lossless, so the quality value 100 has no effect. Base64.DEFAULT wraps the output
     * into lines.
     */
    public static String convertIconToString(Bitmap bitmap) {
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        bitmap.compress(Bitmap.CompressFormat.PNG, 100, baos);
        byte[] appicon = baos.toByteArray();// 转为byte数组
        return Base64.encodeToString(appicon, Base64.DEFAULT);
    }


    /**
     * Decodes the image at the given path and encodes it as a Base64 PNG string.
     *
     * @param fullPath The path of the image
     * @return The Base64 text of the image.
     */
    private String encodeImagePath(String fullPath) {
        // Decodes at full size with no sampling, unlike getSmallBitmap, then encodes as PNG.
        Bitmap bitmap = BitmapFactory.decodeFile(fullPath);
        return convertIconToString(bitmap);
    }

    /**
     * Both branches clear submitting first so the button works again; a failure keeps the form
     * content so the user can retry.
     */
    private HttpCallback resultCallback = new HttpCallback() {

        @Override
        public void success(String json) {
            submitting = false;
            ToastUtils.showToast("提交成功");
            // Clearing the phone text fires phoneTextWatcher, which resets canSubmit and turns
            // the button gray again.
            resetForm();
            EventBus.getDefault().post(new FeedBackDoneEvent());
        }

        @Override
        public void failure(ExceptionHandle.ResponeThrowable error) {
            submitting = false;
            String message = error.getMessage();
            ToastUtils.showToast("提交失败");
        }
    };

    /**
     * Clears the content, the phone number and every image in the grid; clearing the phone runs
     * phoneTextWatcher, which sets canSubmit false.
     */
    private void resetForm() {
        feedBackEditView.setContentText("");
        editTextPhone.setText("");
        feedbackManager.clearAllImgGrid();
    }


    //压缩
    public static int calculateInSampleSize(BitmapFactory.Options options,
                                            int reqWidth, int reqHeight) {
        // Example: a 3000x4000 image with a 480x800 target gives heightRatio round(4000/800)=5 and
        // widthRatio round(6.25)=6, so 5 is returned. An image within both limits gets 1.
        final int height = options.outHeight;
        final int width = options.outWidth;
        int inSampleSize = 1;

        if (height > reqHeight || width > reqWidth) {

            // 计算出实际宽度和目标宽度的比率
            final int heightRatio = Math.round((float) height / (float) reqHeight);
            final int widthRatio = Math.round((float) width / (float) reqWidth);
            // Taking the smaller ratio keeps both sides near or above the target; for example 5
            // gives 600x800 from 3000x4000. The decoder rounds sizes that are not a power of two
            // down to one.
            inSampleSize = heightRatio < widthRatio ? heightRatio : widthRatio;
        }
        return inSampleSize;
    }

    public static Bitmap getSmallBitmap(String filePath) {
        final BitmapFactory.Options options = new BitmapFactory.Options();
        // The first decode only reads the size into options and returns no bitmap. For an
        // unreadable file outWidth and outHeight are -1, so the sample size is 1 and the second
        // decode returns null.
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(filePath, options);

        // Calculate inSampleSize
        options.inSampleSize = calculateInSampleSize(options, 480, 800);

        // Decode bitmap with inSampleSize set
        options.inJustDecodeBounds = false;
        return BitmapFactory.decodeFile(filePath, options);
    }


    /**
     * Returns null when the file does not decode, which submitFeedback uses to skip the image.
     * Otherwise the bitmap is downsampled to about 480x800 and sent as JPEG at quality 40.
     */
    public static String bitmapToString(String filePath) {

        Bitmap bm = getSmallBitmap(filePath);
        if (bm == null) {
            return null;
        }

        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        bm.compress(Bitmap.CompressFormat.JPEG, 40, baos);
        byte[] b = baos.toByteArray();

        return Base64.encodeToString(b, Base64.DEFAULT);

    }

    /**
     * 处理意见反馈中显示版本号
     */
    private void onVersionTap() {
        // The first tap starts a 3-second timer that resets the count. Taps 5, 6 and later within
        // that window each show the version toast; a new window starts on the next tap after the
        // reset.
        if (clickCount == 0) {
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    clickCount = 0;
                }
            }, 3000);
        }
        clickCount++;

        if (clickCount >= 5) {
            String channel = DeviceUtils.getChanelName(getContext());
            String currentVersionCode = "" + DeviceUtils.getVersionCode(getContext());
            String currentVersionName = DeviceUtils.getVersionName(getContext());
            // When the channel name is empty, no toast appears even after five taps.
            if (TextUtils.isEmpty(channel)) {
                return;
            }

            ToastUtils.showToast(currentVersionName + "_" + currentVersionCode + "_" + channel);
        }
    }
}
