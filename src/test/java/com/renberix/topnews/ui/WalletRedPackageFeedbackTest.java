/*
 * Robolectric UI tests open the "me" tab of MainActivity and drive three of its screens: the
 * wallet with withdrawal, the daily gold-coin packet and the feedback form. Each screen's output
 * is checked against the server that AppTestSupport runs. Each test first calls openMe, which logs
 * a user in, starts the activity and shows the fifth bottom tab. It then seeds server data through
 * the JSON helpers post, earn and map, opens a screen with open, and waits on asynchronous replies
 * through waitUntil-based helpers such as toast. The list and cell helpers give the wallet history
 * a fixed size and lay it out so its rows exist. The Media provider hands one image to the photo
 * picker, and close destroys the activity after every test.
 */
package com.renberix.topnews.ui;

import static com.renberix.topnews.AppTestSupport.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Looper;
import android.provider.MediaStore;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.flyco.tablayout.CommonTabLayout;
import com.renberix.topnews.AppTestSupport;
import com.renberix.topnews.R;
import com.renberix.topnews.model.login.UserRegisterResponseVo;
import com.renberix.topnews.ui.activity.MainActivity;
import com.renberix.topnews.ui.activity.feedback.PhotoPickupActivity;
import com.renberix.topnews.ui.fragment.four.FeedBackFragment;
import com.renberix.topnews.ui.fragment.four.MyWalletFragment;
import com.renberix.topnews.ui.fragment.four.RedPackageFragment;
import com.renberix.topnews.utils.FileObjectUtils;
import com.renberix.topnews.utils.JsonUtils;
import com.renberix.topnews.utils.SharedPrefsUtils;
import com.renberix.topnews.widget.feedback.LinesEditView;
import com.umeng.socialize.UMShareAPI;

import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowBitmapFactory;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.text.SimpleDateFormat;
import java.time.Duration;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TreeSet;

/** Wallet and withdrawal, the gold-coin red packet and feedback, opened from the "me" tab. */
@RunWith(RobolectricTestRunner.class)
public class WalletRedPackageFeedbackTest {
    /**
     * Set by openMe and taken down by close after each test.
     */
    private ActivityController<MainActivity> app;
    private MainActivity main;
    /**
     * The id that AppTestSupport.logIn returned for the logged-in phone; every server call of a
     * test uses it.
     */
    private String user;

    /** A JSON call to the server stand-in, as the app's other screens make it. */
    private static String post(String path, Object body) {
        // The body is serialized without the AES step, so the server receives plain JSON.
        return AppTestSupport.post(path, JsonUtils.objectToJsonNoAES(body));
    }

    /** The red packet sign-in and shares of the first n articles pay into the user's wallet. */
    private static void earn(String user, int shares) {
        // One sign-in, then shares of articles a01 up to a<n>, each with an empty device_id. The
        // wallet rows show the sign-in paying 0.5 and each share 0.1.
        post("/searchMobile/getUserSignIn", map("user_id", user));
        for (int i = 1; i <= shares; i++) {
            post("/articleShare/mobile/doArticleShare", map("user_id", user, "article_id", String.format("a%02d", i), "device_id", ""));
        }
    }

    /**
     * Builds a JSON object from alternating keys and values. An odd count throws at kv[i + 1], and
     * a repeated key keeps its last value.
     */
    private static JSONObject map(String... kv) {
        JSONObject o = new JSONObject();
        for (int i = 0; i < kv.length; i += 2) {
            o.put(kv[i], kv[i + 1]);
        }
        return o;
    }

    /** Starts the app logged in as phone and shows the "me" tab. */
    private View openMe(String phone) {
        // Fresh event buses before the activity is built, so screens from earlier tests do not
        // receive this test's events.
        AppTestSupport.freshEventBuses();
        // Logging in before the activity is built means MainActivity starts in the logged-in
        // state.
        user = AppTestSupport.logIn(RuntimeEnvironment.getApplication(), phone);
        app = Robolectric.buildActivity(MainActivity.class).setup();
        main = app.get();
        // Child 4 of the bottom tab bar is the "me" tab; top() then returns its fragment.
        tap(((CommonTabLayout) main.findViewById(R.id.comm_tab)).getChildAt(4));
        return top().getView();
    }

    /** Closes the app: its screens leave the event bus, which outlives the test. */
    @After
    public void close() {
        app.pause().stop().destroy();
    }

    private Fragment top() {
        List<Fragment> all = main.getSupportFragmentManager().getFragments();
        // Walks from the newest fragment back and returns the first one that is not hidden. The
        // loop has no lower bound, so at least one visible fragment must exist or get(-1) throws.
        for (int i = all.size() - 1; ; i--) {
            if (!all.get(i).isHidden()) {
                return all.get(i);
            }
        }
    }

    /** Taps a row of the "me" tab and returns the screen it opened. */
    private View open(View me, int row, Class<?> screen) {
        tap(me.findViewById(row));
        // Fails the test at once if the tapped row opened some other screen.
        assertTrue(screen.isInstance(top()));
        return top().getView();
    }


    /** A tap; ButterKnife takes the next one only after the main looper ran. */
    private static void tap(View v) {
        v.performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static String text(View root, int id) {
        return text((TextView) root.findViewById(id));
    }

    private static String text(TextView view) {
        return view.getText().toString();
    }

    private static void toast(final String text) {
        // Only the latest toast is compared, so a matching toast that another toast has already
        // replaced does not count.
        waitUntil(() -> text.equals(ShadowToast.getTextOfLatestToast()));
    }

    /** The wallet's history list, laid out. */
    private static RecyclerView list(View wallet) {
        RecyclerView list = wallet.findViewById(R.id.recyclerView);
        // Nothing else measures the list in a test, so every call gives it a fixed 480x800 size
        // and lays it out; without this no view holders are bound.
        int exactly = View.MeasureSpec.EXACTLY;
        list.measure(View.MeasureSpec.makeMeasureSpec(480, exactly), View.MeasureSpec.makeMeasureSpec(800, exactly));
        list.layout(0, 0, 480, 800);
        return list;
    }

    /** A view of history row i. */
    private static TextView cell(View wallet, int i, int id) {
        // The second list() call lays the list out again, which carries out the pending scroll so
        // row i has a bound holder. If row i is still unbound, this throws NullPointerException.
        list(wallet).scrollToPosition(i);
        return list(wallet).findViewHolderForAdapterPosition(i).itemView.findViewById(id);
    }

    /** The device's media store, holding one image. */
    public static class Media extends ContentProvider {
        /**
         * Shared by all tests and set before the picker queries. It holds one value per projected
         * column: the file name, then its path.
         */
        static String[] image;

        @Override
        public boolean onCreate() {
            return true;
        }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
            // Ignores the uri, selection and order and always returns one row with the caller's
            // columns. MatrixCursor.addRow throws if image has a different length than the
            // projection.
            MatrixCursor c = new MatrixCursor(projection);
            c.addRow(image);
            return c;
        }

        // the media store is only read here
        public String getType(Uri uri) { return null; }
        public Uri insert(Uri uri, ContentValues values) { return null; }
        public int delete(Uri uri, String selection, String[] args) { return 0; }
        public int update(Uri uri, ContentValues values, String selection, String[] args) { return 0; }
    }

    @Test
    public void walletShowsBalanceAndSignedColouredHistoryPagedWhileHasNext() {
        View me = openMe("13916000001");
        earn(user, 9);
        final View wallet = open(me, R.id.rl_wallet, MyWalletFragment.class);
        // 1.40元 is the 0.5 sign-in plus 9 shares at 0.1 each. Those 10 history rows arrive in
        // pages, and the first page holds 8.
        waitUntil(() -> text(wallet, R.id.tv_money).equals("1.40元") && list(wallet).getAdapter().getItemCount() == 8);

        // A positive balance leaves the withdraw button clickable.
        assertTrue(wallet.findViewById(R.id.tv_get_money).isClickable());
        assertEquals("分享文章奖励", text(cell(wallet, 0, R.id.tv_name)));
        assertEquals("+0.1元", text(cell(wallet, 0, R.id.tv_money)));
        // Income rows are signed "+" and drawn in ys_text_44aa44_color.
        assertEquals(main.getResources().getColor(R.color.ys_text_44aa44_color), cell(wallet, 0, R.id.tv_money).getCurrentTextColor());

        // Scrolling far past the end brings the last row into view, which makes the list fetch its
        // next page. The sign-in, the oldest entry, then sits at position 9.
        list(wallet).scrollBy(0, 10000);
        waitUntil(() -> list(wallet).getAdapter().getItemCount() == 10);
        assertEquals("每日签到红包", text(cell(wallet, 9, R.id.tv_name)));
        assertEquals("+0.5元", text(cell(wallet, 9, R.id.tv_money)));
    }

    @Test
    public void withdrawWithoutWeChatLeadsToBindingThenTakesTheWholeBalanceAndReloads() {
        View me = openMe("13916000002");
        earn(user, 9);
        final View wallet = open(me, R.id.rl_wallet, MyWalletFragment.class);
        waitUntil(() -> text(wallet, R.id.tv_money).equals("1.40元"));
        // This user has no WeChat binding yet, so the tap is refused with the binding prompt
        // toast.
        tap(wallet.findViewById(R.id.tv_get_money));
        toast("请先绑定微信");
        // Re-reading the balance from the server shows that the refused withdrawal moved no money.
        assertTrue(post("/user/account/getBalanceForWallet", map("user_id", user)).contains("1.40"));

        Map<String, String> weChat = new HashMap<>();
        weChat.put("uid", "wx" + user);
        weChat.put("openid", "o" + user);
        weChat.put("name", "微信用户");
        // Sets the identity that the WeChat sign-in returns during binding. It is cleared in the
        // finally block so later tests start without it.
        UMShareAPI.setSignInIdentity(weChat);
        try {
            // The dialog left by the refused withdrawal offers binding, and its tv_ok button
            // starts the binding that uses the identity above.
            tap(ShadowDialog.getLatestDialog().findViewById(R.id.tv_ok));
            toast("绑定成功");
        } finally {
            UMShareAPI.setSignInIdentity(null);
        }
        tap(wallet.findViewById(R.id.tv_get_money));
        // The success toast names the whole balance: a withdrawal always takes everything there
        // is.
        toast("提现申请成功，1.40元将转入微信零钱");
        // After the withdrawal the wallet reloads its first page. It still has 8 rows, now headed
        // by the withdrawal itself, and the balance is zero.
        waitUntil(() -> text(wallet, R.id.tv_money).equals("0.00元") && list(wallet).getAdapter().getItemCount() == 8
                && text(cell(wallet, 0, R.id.tv_name)).equals("提现到微信"));
        assertEquals("-1.4元", text(cell(wallet, 0, R.id.tv_money)));
        // Outgoing rows are signed "-" and drawn in ys_text_ff2c41_color instead of the income
        // colour.
        assertEquals(main.getResources().getColor(R.color.ys_text_ff2c41_color), cell(wallet, 0, R.id.tv_money).getCurrentTextColor());
        // A zero balance makes the withdraw button unclickable.
        assertFalse(wallet.findViewById(R.id.tv_get_money).isClickable());
    }

    @Test
    public void walletWithTheServerDownShowsTheErrorAndRetryLoadsAWalletTooSmallToWithdraw() {
        View me = openMe("13916000004");
        // The first wallet load happens while the server cannot be reached.
        AppTestSupport.serverDown(true);
        final View wallet;
        try {
            wallet = open(me, R.id.rl_wallet, MyWalletFragment.class);
            toast("很抱歉，网络请求失败");
        } finally {
            // Restores the server address property even if opening fails, so the retry below and
            // later tests reach the server again.
            System.setProperty("topnews.server", AppTestSupport.server().baseUrl());
        }
        // The retry control sits inside the wallet's status view, which is showing the failure.
        View retry = wallet.findViewById(R.id.status_view).findViewById(R.id.refresh_view);
        assertTrue(retry.isShown());
        tap(retry);
        // This user never earned anything, so the reload ends at a zero balance. With zero, the
        // button stays unclickable, as the last assertion checks.
        waitUntil(() -> text(wallet, R.id.tv_money).equals("0.00元"));
        assertFalse(retry.isShown());
        assertFalse(wallet.findViewById(R.id.tv_get_money).isClickable());
    }

    @Test
    public void goldCoinRedPacketOpensWithTheCoinsAndTheMeTabKeepsTodaysRecord() {
        View me = openMe("13916000005");
        assertEquals("今日未领取", text(me, R.id.tv_coin_status));
        final View packet = open(me, R.id.rl_coin, RedPackageFragment.class);
        // Before any claim, the area that shows the coin count is hidden.
        assertEquals(View.GONE, packet.findViewById(R.id.ll_coin_content).getVisibility());

        tap(packet.findViewById(R.id.tv_get));
        // The claim reply is asynchronous; the first claim of the day grants 10 coins.
        waitUntil(() -> text(packet, R.id.tv_coin_number).equals("10"));
        assertEquals(View.VISIBLE, packet.findViewById(R.id.ll_coin_content).getVisibility());
        assertEquals("今日已领取红包", text(packet, R.id.tv_get));
        assertFalse(packet.findViewById(R.id.tv_get).isClickable());
        // The "me" tab's status line changes without being reopened.
        assertEquals("今日已领10金币", text(me, R.id.tv_coin_status));
        String today = new SimpleDateFormat("yyyy-MM-dd").format(new Date());
        // The claim is kept in shared preferences under the user id, as a value that starts with
        // user, coins and today's date in yyyy-MM-dd. The date comes from the device's default
        // time zone.
        assertTrue(SharedPrefsUtils.getStringSharePre(main, user, "").startsWith(user + ",10," + today));
    }

    @Test
    public void secondGoldCoinClaimOfTheDayGivesNothingAndTheRecordIsPerUser() {
        View me = openMe("13916000006");
        // Claiming on the server first makes the tap below the second claim of the day.
        post("/searchMobile/getGoldCoinSignIn", map("userId", user));
        final View packet = open(me, R.id.rl_coin, RedPackageFragment.class);
        tap(packet.findViewById(R.id.tv_get));
        toast("今日已经领过红包了");
        // A repeated claim shows 0 coins, and the "me" tab reports 0 for today.
        assertEquals("0", text(packet, R.id.tv_coin_number));
        assertEquals("今日已领0金币", text(me, R.id.tv_coin_status));

        main.onBackPressed();
        // A second user logs in on the same activity, which is not restarted.
        AppTestSupport.logIn(main, "13916000007");
        CommonTabLayout tabs = main.findViewById(R.id.comm_tab);
        // Switching to the first tab and back shows the "me" tab again. For the new user it finds
        // no record for today, because records are kept per user id.
        tap(tabs.getChildAt(0));
        tap(tabs.getChildAt(4));
        assertEquals("今日未领取", text(me, R.id.tv_coin_status));
    }

    @Test
    public void feedbackWithAPickedPhotoReachesTheServerClearsTheFormAndLeaves() throws Exception {
        View me = openMe("13916000008");
        // Granted before the form opens, so the photo flow finds these permissions already in
        // place.
        shadowOf(main.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.CAMERA);
        File photo = new File(main.getCacheDir(), "IMG_0001.jpg");
        try (OutputStream out = new FileOutputStream(photo)) {
            // A real JPEG file is written so the picked photo can be read and uploaded with
            // non-empty bytes.
            Bitmap.createBitmap(960, 1600, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        // The single row the picker will read: the file name and its path.
        Media.image = new String[]{"IMG_0001.jpg", photo.getPath()};
        // Registers Media under the media store's authority so the picker's queries reach it.
        Robolectric.buildContentProvider(Media.class).create(MediaStore.AUTHORITY);
        final View form = open(me, R.id.rl_feedback, FeedBackFragment.class);
        ((LinesEditView) form.findViewById(R.id.feedback_edit_view)).setContentText("夜间模式下正文的字太小了");
        ((EditText) form.findViewById(R.id.feedback_phone)).setText("13916000008");
        ViewGroup grid = form.findViewById(R.id.img_grid);
        // In an empty form, child 0 is the only grid cell, and tapping it starts the picker for a
        // result.
        tap(grid.getChildAt(0));

        Intent pick = shadowOf(main).getNextStartedActivityForResult().intent;
        // Robolectric does not launch activities that the code starts, so the picker is built here
        // from the intent MainActivity recorded.
        PhotoPickupActivity picker = Robolectric.buildActivity(PhotoPickupActivity.class, pick).setup().get();
        ViewGroup root = (ViewGroup) ((ViewGroup) picker.findViewById(android.R.id.content)).getChildAt(0);
        // Child 1 of the picker's layout is its image grid. After clicking item 0, tapping child 2
        // of the first child hands the selection back to the form.
        GridView images = (GridView) root.getChildAt(1);
        images.performItemClick(null, 0, 0);
        tap(((ViewGroup) root.getChildAt(0)).getChildAt(2));
        // One photo, plus the trailing cell used to add more.
        assertEquals(2, grid.getChildCount());

        tap(form.findViewById(R.id.tv_submit));
        toast("提交成功");
        List<JSONObject> all = AppTestSupport.server().feedback();
        JSONObject sent = all.get(all.size() - 1);
        assertEquals(user, sent.getString("user_id"));
        assertEquals("夜间模式下正文的字太小了", sent.getString("content"));
        assertEquals("13916000008", sent.getString("contact_way"));
        // images maps each uploaded file name to its bytes; with one photo, its first entry is
        // that photo.
        Map.Entry<String, byte[]> image = ((Map<String, byte[]>) sent.get("images")).entrySet().iterator().next();
        // The upload is not sent as IMG_0001.jpg but renamed to android_IMG_ followed by digits,
        // keeping the .jpg extension.
        assertTrue(image.getKey().matches("android_IMG_\\d+\\.jpg"));
        assertTrue(image.getValue().length > 0);
        assertEquals("", ((LinesEditView) form.findViewById(R.id.feedback_edit_view)).getContentText());
        // A successful submit clears the text and leaves only the add cell in the grid.
        assertEquals(1, grid.getChildCount());

        // The form closes itself after a delay, so one second of main-looper time passes before
        // checking that it is gone from the top.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertFalse(top() instanceof FeedBackFragment);
    }

    @Test
    @SuppressWarnings("unchecked")
    public void feedbackPhotosKeepTheExtensionAfterTheLastDotOrGetJpgAndOneDeletedSinceIsLeftOut() throws Exception {
        View me = openMe("13916000010");
        shadowOf(main.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.CAMERA);
        // Registered once. Each pass of the loop below changes Media.image, so each pick finds the
        // file just written.
        Robolectric.buildContentProvider(Media.class).create(MediaStore.AUTHORITY);
        final View form = open(me, R.id.rl_feedback, FeedBackFragment.class);
        ((LinesEditView) form.findViewById(R.id.feedback_edit_view)).setContentText("收藏的文章打开是空白页");
        ((EditText) form.findViewById(R.id.feedback_phone)).setText("13916000010");
        ViewGroup grid = form.findViewById(R.id.img_grid);
        File photo = null;
        // Three names test how the extension is chosen. "IMG.0001.png" has two dots and keeps png
        // from the last one, "IMG_0002" has none and gets jpg, and "IMG_0003.jpg" is deleted
        // before submit. All three hold JPEG bytes, so only the name decides the extension.
        for (String name : new String[]{"IMG.0001.png", "IMG_0002", "IMG_0003.jpg"}) {
            photo = new File(main.getCacheDir(), name);
            try (OutputStream out = new FileOutputStream(photo)) {
                Bitmap.createBitmap(96, 160, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
            }
            Media.image = new String[]{name, photo.getPath()};
            // The last grid child is always the add cell, so each pick appends one photo.
            tap(grid.getChildAt(grid.getChildCount() - 1));
            Intent pick = shadowOf(main).getNextStartedActivityForResult().intent;
            ViewGroup root = (ViewGroup) ((ViewGroup) Robolectric.buildActivity(PhotoPickupActivity.class, pick).setup().get()
                    .findViewById(android.R.id.content)).getChildAt(0);
            ((GridView) root.getChildAt(1)).performItemClick(null, 0, 0);
            tap(((ViewGroup) root.getChildAt(0)).getChildAt(2));
        }
        // Three photos plus the add cell.
        assertEquals(4, grid.getChildCount());
        // The file of the last photo is removed after picking, so submit finds it missing.
        assertTrue(photo.delete());
        ShadowBitmapFactory.setAllowInvalidImageData(false); // as on a device: no file, no bitmap

        tap(form.findViewById(R.id.tv_submit));
        toast("提交成功");
        List<JSONObject> all = AppTestSupport.server().feedback();
        Map<String, byte[]> images = (Map<String, byte[]>) all.get(all.size() - 1).get("images");
        Set<String> names = new TreeSet<>();
        for (String name : images.keySet()) {
            // Upload names carry varying digits, so each run of digits is replaced by N. The
            // TreeSet then sorts the names, which makes the check independent of upload order.
            names.add(name.replaceAll("\\d+", "N"));
        }
        // The size is checked on the map itself, because two uploads with the same pattern would
        // merge into one entry of the set.
        assertEquals(2, images.size());
        // Only the png and the dotless file, now .jpg, remain; the deleted photo added nothing.
        assertEquals("[android_IMG_N.jpg, android_IMG_N.png]", names.toString());
    }

    @Test
    public void feedbackNeedsTenCharactersAndAValidPhoneFailureToastsAndFiveTitleTapsShowTheVersion() {
        View me = openMe("13916000009");
        View form = open(me, R.id.rl_feedback, FeedBackFragment.class);
        LinesEditView text = form.findViewById(R.id.feedback_edit_view);
        EditText phone = form.findViewById(R.id.feedback_phone);
        View submit = form.findViewById(R.id.tv_submit);
        // The server's feedback count before any submit. The check against it further down shows
        // that none of the three submits reached the server.
        int before = AppTestSupport.server().feedback().size();
        // Nine characters is one short of the ten required, so this submit is refused even though
        // the phone is valid.
        text.setContentText("123456789");
        phone.setText("13916000009");
        tap(submit);
        text.setContentText("1234567890");
        // Ten characters pass, but the form rejects this phone number.
        phone.setText("12345678901");
        tap(submit);

        phone.setText("13916000009");
        // With valid input and the server down, the submit reaches the network and fails.
        AppTestSupport.serverDown(true);
        try {
            tap(submit);
            toast("提交失败");
        } finally {
            System.setProperty("topnews.server", AppTestSupport.server().baseUrl());
        }
        assertEquals(before, AppTestSupport.server().feedback().size());
        // A failed submit keeps the typed text, and the form stays open.
        assertEquals("1234567890", text.getContentText());
        assertTrue(top() instanceof FeedBackFragment);

        View title = form.findViewById(R.id.tv_title);
        // Four taps on the title show nothing new, so the latest toast is still the failure one.
        // The fifth tap shows the version name.
        for (int i = 0; i < 4; i++) {
            tap(title);
        }
        assertEquals("提交失败", ShadowToast.getTextOfLatestToast());
        tap(title);
        assertEquals("v1.0.0_1_official", ShadowToast.getTextOfLatestToast());
    }
}
