/*
 * Hosts the Cocos2d-x game surface and lays native overlays over it: feed and banner ad
 * containers, a splash container and a permission hint, all held in static fields so the static ad
 * methods can reach them. Start-up runs in stages. onCreate builds the views and registers a local
 * broadcast receiver. initSdk, or the 800 ms hot-start check in onCreate, initialises the SDKs and
 * then calls initControll, whose remote switches decide which further SDKs start and how
 * permissions are asked. Each lifecycle event, permission result and broadcast is forwarded to
 * JavaScript through evalString on the GL thread. When the ck_flag switch is on, every touch
 * gesture is also recorded and reported.
 */
package org.cocos2dx.javascript;

import android.Manifest;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.graphics.PixelFormat;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.DisplayCutout;
import android.view.Gravity;
import android.view.InputDevice;
import android.view.KeyCharacterMap;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Toast;

import androidx.core.app.ActivityCompat;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import cn.shuzilm.core.Main;
import cn.tongdun.android.shell.FMAgent;
import cn.tongdun.android.shell.TDOption;
import cn.tongdun.android.shell.inter.FMCallback;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.appbox.baseutils.ChannelUtils;
import com.appbox.baseutils.ContextHolder;
import com.appbox.baseutils.GlobalConfig;
import com.appbox.baseutils.LogUtils;
import com.appbox.baseutils.SpUtils;
import com.appbox.baseutils.StringUtils;
import com.appbox.retrofithttp.CookieUtils;
import com.g.is.DeviceIdUtils;
import com.gyf.immersionbar.ImmersionBar;
import com.huix.game.R;
import com.lannevel.adx.sdk.tracker.ReportHandler;
import com.lannevel.union.sdk.UnionBannerAd;
import com.lannevel.union.sdk.UnionFeedAd;
import com.meiqia.core.callback.OnInitCallback;
import com.meiqia.meiqiasdk.util.MQConfig;
import com.qq.e.ads.dfa.GDTAppDialogClickListener;
import com.qq.e.comm.managers.GDTAdSdk;
import com.tencent.bugly.crashreport.CrashReport;
import com.tencent.smtt.sdk.QbSdk;
import com.tencent.smtt.sdk.WebView;
import com.tencent.ysdk.api.YSDKApi;
import com.tendcloud.tenddata.TalkingDataSDK;
import com.vivo.unionsdk.open.VivoAccountCallback;
import com.vivo.unionsdk.open.VivoExitCallback;
import com.vivo.unionsdk.open.VivoUnionSDK;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.cocos2dx.javascript.ad.AdManager;
import org.cocos2dx.javascript.ad.WeakHandler;
import org.cocos2dx.javascript.box.ThreadPriorityFactory;
import org.cocos2dx.javascript.box.appconfig.AppConfigManager;
import org.cocos2dx.javascript.box.boxtracker.MultiProcessBoxTracker;
import org.cocos2dx.javascript.box.boxtracker.ReportUtils;
import org.cocos2dx.javascript.box.utils.APKUpdateUtils;
import org.cocos2dx.javascript.box.utils.ActivityManagerUtils;
import org.cocos2dx.javascript.box.utils.ConfigHelper;
import org.cocos2dx.javascript.box.utils.MSGUtils;
import org.cocos2dx.javascript.box.utils.OAIDUtils;
import org.cocos2dx.javascript.box.utils.SensorBdEventUtil;
import org.cocos2dx.javascript.box.utils.TTSafeSDKUtils;
import org.cocos2dx.javascript.box.utils.Utils;
import org.cocos2dx.javascript.box.utils.VivoUnionHelper;
import org.cocos2dx.javascript.box.utils.YSDKUtils;
import org.cocos2dx.javascript.box.utils.permission.MPermission;
import org.cocos2dx.javascript.box.utils.permission.PhonePermissionUtils;
import org.cocos2dx.javascript.box.utils.permission.annotation.OnMPermissionDenied;
import org.cocos2dx.javascript.box.utils.permission.annotation.OnMPermissionGranted;
import org.cocos2dx.javascript.box.utils.permission.annotation.OnMPermissionNeverAskAgain;
import org.cocos2dx.lib.Cocos2dxActivity;
import org.cocos2dx.lib.Cocos2dxGLSurfaceView;
import org.cocos2dx.lib.Cocos2dxJavascriptJavaBridge;

public class AppActivity extends Cocos2dxActivity implements WeakHandler.IHandler {
    private static final String TAG = "AppActivity";
    public String pageId = "AppActivity";
    /**
     * Filled in onAttachedToWindow, because the cutout query needs a window attached to the view.
     */
    public static boolean hasNotchInScreen;
    /**
     * Holds 52 until onAttachedToWindow replaces it with the system status bar dimension, which
     * becomes 0 if that resource is absent.
     */
    public static int statusBarHeight = 52;
    private Cocos2dxGLSurfaceView glSurfaceView;
    /**
     * Static handle to the task-root instance, set in onCreate. The static requestBasicPermission
     * uses it to reach the GL thread and the permission helper.
     */
    private static AppActivity mContext;
    /**
     * Decides whether initTD may start the SDK. It stays false until the config arrives, then
     * takes the server's td_flag; the config-error path forces it to true.
     */
    private boolean td_flag = false;
    /**
     * Copied from the config's vv_flag. It routes back presses to the vivo exit dialog and allows
     * loginVivoAccount to run.
     */
    private boolean vivo_flag = false;
    /**
     * Bound to the main looper, so both the 800 ms hot-start check and oaidRunnable run on the UI
     * thread.
     */
    public Handler handler = new Handler(Looper.getMainLooper());
    /**
     * Watchdog message sent by loadNewSplash; handleMsg hides the splash when it fires.
     */
    private static final int MSG_GO_MAIN = 1;//主页面
    /**
     * The five overlay views below are static and stay null until creatrView runs, so the static
     * ad methods must not be called before onCreate.
     */
    private static RelativeLayout root_view;
    private static RelativeLayout splash_view;
    private static RelativeLayout express_container_img;
    private static RelativeLayout express_container_banner;
    private static LinearLayout permission_des;
    /**
     * Set to true when the feed ad is removed or hidden, so an ad callback that arrives late does
     * not attach its view afterwards.
     */
    private static Boolean isRemoveImgAd = false;
    /**
     * Banner counterpart of isRemoveImgAd, checked before a loaded banner view is attached.
     */
    private static Boolean isRemoveBanner = false;
    /**
     * Delivers messages to handleMsg; it is used only for the splash watchdog.
     */
    private WeakHandler mAdHandler = new WeakHandler(this);
    /***广告控制***/
    public static boolean isAdInit = false;
    /**
     * Set when the activity is brought back by a notification intent whose action extra is
     * "start_home".
     */
    public static boolean isNotificationClick = false;
    /**
     * Remembers the last y passed to showAdImg2, so showAdImg() can reload the feed ad at the same
     * position.
     */
    private static int mTop = 0;

    private static  int mScreenWidth;
    private static int mScreenHeight;
    private static  int mSelfTotalWidth;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A second instance started onto an existing task skips all setup, and mContext keeps
        // the instance that made it. onDestroy makes the same check, so the receiver is only
        // unregistered by the instance that registered it.
        if (!isTaskRoot()) {
            return;
        }
        mContext = this;
        // Helper context, SDK wrapper, immersive bar and overlay views are set up before anything
        // else can call into them. creatrView needs mFrameLayout, which super.onCreate has already
        // built.
        JavaScriptHelper.getInstance().setContext(this);
        SDKWrapper.getInstance().init(this);
        initImmersionBar();
        creatrView();
        // The receiver is registered with LocalBroadcastManager, so only broadcasts sent inside
        // this app reach it, and onDestroy unregisters it.
        wxReceicer = new AppBroadcastReceiver();
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("wx_login");
        intentFilter.addAction("splash_ad_close");
        intentFilter.addAction("logout");
        LocalBroadcastManager.getInstance(this).registerReceiver(wxReceicer,intentFilter);
        // After 800 ms, this runs only if the SDKs were already initialised in this process (hot
        // start). It then skips initSdk, preloads the feed ad, reruns initControll and refreshes
        // the config. A first start does nothing here and relies on initSdk.
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {

                //热启动
                if (isAdInit) {
                    //预加载信息流广告
                    JavaScriptHelper.preLoadImgAd(AdManager.getAdIdImg());
                    // This runs inside a runnable on the main looper, so the new Handler also
                    // posts to the main thread. The update check waits 10 s.
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            LogUtils.log("AppActivity",PhonePermissionUtils.checkNotifySetting(getContext())+"");
                            // The update check is skipped whenever notifications are turned off
                            // for the app.
                            if (!PhonePermissionUtils.checkNotifySetting(getContext())) {
                                return;
                            }
                            APKUpdateUtils.instance().checkUpdate(AppActivity.this, GlobalConfig.getInstance().getChannelId());
                        }
                    },10 * 1000);
                    System.out.println("AppActivity>>> 非首次进入initControll "+ System.currentTimeMillis());
                    initControll();
                    // The false argument and null listener ask for the config again without any of
                    // initSdk's follow-up work.
                    OAIDUtils.instance().requestQAIDConf(false,null);
                }
            }
        }, 800);
    }

    private String mUid;// 唯一标识 登录后赋值
    /**
     * A successful vivo login stores authToken in mUid, which makes later loginVivoAccount calls
     * return at once. It also looks up missing order results for that account.
     */
    private VivoAccountCallback mAcccountCallback = new VivoAccountCallback() {
        @Override
        public void onVivoAccountLogin(String openid, String authToken, String userName) {
            Log.d(TAG, "onVivoAccountLogin uid=" + authToken);
            // 保存userid
            mUid = authToken;
            VivoUnionHelper.queryMissOrderResult(authToken);
        }

        @Override
        public void onVivoAccountLogout(int code) {
            Log.d(TAG, "onVivoAccountLogout=" + code);
        }

        @Override
        public void onVivoAccountLoginCancel() {
            Log.d(TAG, "onVivoAccountLoginCance");
        }
    };

    /**
     * Called with 1 when a permission callback fired, and with 0 otherwise. Trace of a first run
     * with td_flag true and no phone permission: the stored marker is 0 and the permission check
     * fails, so nothing is written and the SDK does not start. Once any permission callback calls
     * initTD(1), the marker is set to 1 and the SDK starts. On later launches the marker alone is
     * enough. If td_flag is still false, the marker is set without starting the SDK.
     */
    private void initTD(int onGrantPhonePermission) {
        int phone = SpUtils.getInt("file_user_data", "key_init_td", 0);//默认为0，代表首次
        boolean hasPhonePermission = (onGrantPhonePermission == 1) || (ActivityCompat.checkSelfPermission(this, Manifest.permission.READ_PHONE_STATE) == PackageManager.PERMISSION_GRANTED);
        if (hasPhonePermission || !td_flag) {
            SpUtils.putInt("file_user_data", "key_init_td", 1);
        }
        if ((hasPhonePermission || phone != 0) && !isInit && td_flag) {
            // isInit is static, so this builder runs at most once per process however many times
            // initTD is called.
            TDOption option = new FMAgent.Builder()
                    .production(true)
                    .appName(ChannelUtils.getChannel(getApplicationContext()))
                    .callback(new FMCallback() {
                        @Override
                        public void onEvent(String blackBox) {
                            LogUtils.log("initTD", blackBox);
                            // Keeps the latest blackBox in a static field and reports it as the
                            // u_get_td_id event.
                            black_box = blackBox;
                            Map<String, String> params = new HashMap<>();
                            params.put("td_id", blackBox);
                            MultiProcessBoxTracker.onEvent("u_get_td_id", params);
                        }
                    }).build();
            LogUtils.print("initTD onSuccess");
            FMAgent.init(this, option);
            isInit = true;
        }
    }

    private void initSM() {
        try {
            // The flag is set before Main.init, so it stays true even if that call throws and the
            // exception is only printed.
            isSMInit = true;
            LogUtils.print("initSM onSuccess");
            Main.init(ContextHolder.getContext(), AppConfigManager.getInstance().getSMKEY());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static boolean isInit = false;
    public static String black_box = "";
    public static boolean isSMInit = false;
    private static boolean isGetConfigSuccess = false;
    /**
     * Records that Cocos asked for permissions before any config arrived. initControll checks it
     * for the listed packages, which wait for that request.
     */
    private static boolean isCocosCall = false;//服务器配置未返回cocos提前调用requestPermission
    /**
     * Set only on a successful config fetch. A later failed fetch leaves the earlier value in
     * place.
     */
    private static ConfigHelper.ConfigEntity configEnt;//请求配置返回的数据
// 关于权限
    public static final int BASIC_PERMISSION_REQUEST_CODE = 110;//基础权限
    public static final int PHONESTATUS_PERMISSION_REQUEST_CODE = 4113;//设备识别码
    /**
     * Phone state plus fine and coarse location. It is used when the config asks for location and
     * the user has not refused location before.
     */
    private static String[] permissionList = new String[]{Manifest.permission.READ_PHONE_STATE,
            Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION};

    /**
     * Phone state only. It is used when location is not wanted or was refused earlier.
     */
    private static String[] permissionListNew = new String[]{Manifest.permission.READ_PHONE_STATE};

    @Override
    public Cocos2dxGLSurfaceView onCreateView() {
        LogUtils.log("AppActivity", ">>>onCreateView");
        Cocos2dxGLSurfaceView glSurfaceView = new Cocos2dxGLSurfaceView(this);
        this.glSurfaceView = glSurfaceView;
        // TestCpp should create stencil buffer
        glSurfaceView.setEGLConfigChooser(5, 6, 5, 0, 16, 8);
        // The wrapper gets the same surface instance that is returned to Cocos2dxActivity.
        SDKWrapper.getInstance().setGLSurfaceView(this.glSurfaceView, this);
        return this.glSurfaceView;
    }

    public void initImmersionBar() {
        ImmersionBar.with(this).init();
    }

    public void creatrView() {
        // Inflates the overlay layout into the Cocos frame next to the GL view. The lookups below
        // then fill the static view fields that the ad and permission code use.
        View cView = LayoutInflater.from(this).inflate(R.layout.activity_native_express, null);
        mFrameLayout.addView(cView);
        root_view = findViewById(R.id.root_view);
        express_container_img = findViewById(R.id.express_container_img);
        express_container_banner = findViewById(R.id.express_container_banner);
        splash_view = findViewById(R.id.splash_view);
        permission_des = findViewById(R.id.permission_desc);
        permission_des.setGravity(Gravity.TOP);
        // Gives the GL surface a translucent pixel format.
        getGLSurfaceView().getHolder().setFormat(PixelFormat.TRANSLUCENT);
    }

    /**
     * Must run on the UI thread because it changes views directly. Example: showAdImg(0, 300, 0,
     * 0, 600, 400) makes the container 600 px wide, 300 px from the top and centred, because both
     * side margins are 0. The width and height are also passed to the ad loader.
     */
    public static void showAdImg(int l, int t, int r, int b, int width, int height) {
        Log.e("AdLiquid", ">>>>>>> showAdImg ");
        // Cleared first, so that a callback for this request may attach its view. Any later remove
        // or hide sets it again and blocks the attach.
        isRemoveImgAd = false;
        express_container_img.setVisibility(View.VISIBLE);
        MultiProcessBoxTracker.onEvent("b_ad_feed_load", null);
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(width, ViewGroup.LayoutParams.WRAP_CONTENT);
        layoutParams.setMargins(l, t, r, b);
        if (l == 0 && r == 0 ) {
            layoutParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
        }
        express_container_img.setLayoutParams(layoutParams);
        AdManager.getInstance().showNativeAd(width, height, new AdManager.OnImgAdListener() {
            @Override
            public void onAdShow(UnionFeedAd unionFeedAd) {
                Log.e("AdLiquid", ">>>>>>> unionFeedAd " + unionFeedAd);
                if (unionFeedAd != null) {
                    // Old children are cleared even if the new view is then not attached, so a
                    // late callback after removal leaves the container empty.
                    express_container_img.removeAllViews();
                    View adView = unionFeedAd.getView();
                    if (adView != null && !isRemoveImgAd) {
                        unionFeedAd.render();
                        unionFeedAd.setDislikeCallback(new UnionFeedAd.DislikeCallback() {
                            @Override
                            public void onShow() {
                            }

                            @Override
                            public void onSelected(int i, String s, boolean b) {
                                // Dismissing through the dislike menu only makes the container
                                // invisible. Its children stay, and the space stays reserved.
                                express_container_img.setVisibility(View.INVISIBLE);
                            }

                            @Override
                            public void onCancel() {
                            }

                            @Override
                            public void onRefuse() {
                            }
                        });
                        express_container_img.addView(adView);
                        // A white background is set only when an ad view was actually attached.
                        express_container_img.setBackgroundResource(R.color.colorWhite);
                    }
                    MultiProcessBoxTracker.onEvent("b_ad_feed", null);
                }
            }

            @Override
            public void onError() {
                MultiProcessBoxTracker.onEvent("b_ad_feed_error", null);
                // A load failure clears the container's children and background but does not
                // change its visibility.
                removeAdImg();
            }
        });
    }
    /**
     * Type 2 picks the hot-start splash id; any other value uses the normal one. The bottom margin
     * keeps that many pixels free below the splash.
     */
    public void loadNewSplash(int type,int bottom){
        int id = AdManager.getAdIdSplash();
        if (type == 2) {
            id = AdManager.getHotAdIdSplash();
        }
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        params.setMargins(0, 0, 0, bottom);
        splash_view.setLayoutParams(params);
        splash_view.setVisibility(View.VISIBLE);
        // A 5 s watchdog hides the splash if the ad never shows. onAdShow, onAdTimeOver and
        // onError cancel it. After a skip or a finish it stays pending and later hides a splash
        // that is already gone.
        mAdHandler.sendEmptyMessageDelayed(MSG_GO_MAIN, 5000);
        Log.d("AdLiquid","loadNewSplash isHotStart:"+type+"bottom:"+bottom);
        AdManager.loadSplashAd(id, splash_view, new AdManager.OnSplashAdListener() {

            @Override
            public void onAdSkip() {
                Log.d("AdLiquid","loadNewSplash onAdSkip");
                splash_view.setVisibility(View.GONE);
            }

            @Override
            public void onAdFinish() {
                Log.d("AdLiquid","loadNewSplash onAdFinish");
                splash_view.setVisibility(View.GONE);
            }

            @Override
            public void onAdTimeOver() {
                // Clears every pending message on mAdHandler; MSG_GO_MAIN is the only one sent.
                mAdHandler.removeCallbacksAndMessages(null);
                Log.d("AdLiquid","loadNewSplash onAdTimeOver");
                splash_view.setVisibility(View.GONE);
            }

            @Override
            public void onError() {
                mAdHandler.removeCallbacksAndMessages(null);
                Log.d("AdLiquid","loadNewSplash onError");
                MultiProcessBoxTracker.onEvent("b_ad_splash_error", null);
                splash_view.setVisibility(View.GONE);

            }

            @Override
            public void onAdShow() {
                mAdHandler.removeCallbacksAndMessages(null);
                Log.d("AdLiquid","loadNewSplash onAdShow");
                MultiProcessBoxTracker.onEvent("b_ad_splash", null);
            }
        });

    }

    /**
     * Runs on the looper that owns mAdHandler. Any exception while hiding the splash is swallowed.
     */
    @Override
    public void handleMsg(Message msg) {
        try {
            switch (msg.what) {
                case MSG_GO_MAIN:
                    if (splash_view != null)
                        splash_view.setVisibility(View.GONE);
                    break;

            }
        } catch (Exception e) {
        }
    }
    /**
     * Set once the user dismisses a showAdImg2 ad. No shown code resets it, so from then on
     * showAdImg() reloads an ad instead of just showing the container.
     */
    private static boolean isSelected;
    /**
     * Full-width variant that leaves 50 px on each side at vertical offset y. Unlike showAdImg, it
     * lets the ad loader choose the size.
     */
    public static void showAdImg2(int y) {
        mTop = y;
        Log.e("AdLiquid", ">>>>>>> showAdImg ");
        isRemoveImgAd = false;
        express_container_img.setVisibility(View.VISIBLE);
        MultiProcessBoxTracker.onEvent("b_ad_feed_load", null);
        RelativeLayout.LayoutParams layoutParams =
                new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        // Example: y = 400 places the container 400 px down, with 50 px side margins and a height
        // that wraps the ad.
        layoutParams.setMargins(50, y, 50, 0);
        layoutParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
        layoutParams.addRule(RelativeLayout.RIGHT_OF);
        express_container_img.setLayoutParams(layoutParams);
        AdManager.getInstance().showNativeAd(new AdManager.OnImgAdListener() {
            @Override
            public void onAdShow(UnionFeedAd unionFeedAd) {
                Log.e("AdLiquid", ">>>>>>> unionFeedAd " + unionFeedAd);
                if (unionFeedAd != null) {
                    express_container_img.removeAllViews();
                    View adView = unionFeedAd.getView();
                    if (adView != null && !isRemoveImgAd) {
                        unionFeedAd.render();
                        unionFeedAd.setDislikeCallback(new UnionFeedAd.DislikeCallback() {
                            @Override
                            public void onShow() {
                            }

                            @Override
                            public void onSelected(int i, String s, boolean b) {
                                // After a dismissal, the container is hidden and emptied, and
                                // isRemoveImgAd blocks further attaches until the next show call.
                                isSelected = true;
                                Log.e("AdLiquid", ">>>>>>> onSelected ");
                                express_container_img.setVisibility(View.INVISIBLE);
                                removeAdImg();
                            }

                            @Override
                            public void onCancel() {
                            }

                            @Override
                            public void onRefuse() {
                            }
                        });
                        express_container_img.addView(adView);
                        express_container_img.setBackgroundResource(R.color.colorWhite);
                    }
                    MultiProcessBoxTracker.onEvent("b_ad_feed", null);
                }
            }

            @Override
            public void onError() {
                MultiProcessBoxTracker.onEvent("b_ad_feed_error", null);
                removeAdImg();
            }
        });
    }

    //停止广告时直接滚和隐藏
    public static void removeAdImg() {
        isRemoveImgAd = true;
        if (express_container_img != null) {
            express_container_img.removeAllViews();
            express_container_img.setBackgroundResource(R.color.transparent);
        }
    }

    //停止广告时直接滚和隐藏
    public static void hideAdImg() {
        isRemoveImgAd = true;
        if (express_container_img != null) {
            express_container_img.setVisibility(View.GONE);
        }
    }

    /**
     * If the user dismissed the last ad, a fresh one is loaded at mTop. Otherwise the existing
     * container is made visible again.
     */
    public static void showAdImg() {
        if (isSelected) {
            showAdImg2(mTop);
        }else {
            isRemoveImgAd = true;
            if (express_container_img != null) {
                express_container_img.setVisibility(View.VISIBLE);
            }
        }

    }


    //banner显示
    public static void showBannerAd(int l, int t, int r, int b,int width,int height) {
        System.out.println("cccyy >>>>>>showBannerAd >>> ");
        isRemoveBanner = false;
        MultiProcessBoxTracker.onEvent("b_ad_banner_load", null);
        ViewGroup.MarginLayoutParams marginParams =
                new ViewGroup.MarginLayoutParams(express_container_banner.getLayoutParams());
        marginParams.setMargins(l, t, r, b);
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(marginParams);
        express_container_banner.setLayoutParams(layoutParams);
        try {
            AdManager.getInstance().showBannerViewAd(width, height,new AdManager.OnBannerAdListener() {
                @Override
                public void onAdShow(UnionBannerAd unionBannerAd) {
                    System.out.println("cccyy >>>>>>showBannerAd unionBannerAd1 " +unionBannerAd );
                    if (unionBannerAd != null) {
                        express_container_banner.removeAllViews();
                        View adView = unionBannerAd.getView();
                        // The banner view is attached and shown only if no remove or hide arrived
                        // while it was loading.
                        if (adView != null && !isRemoveBanner) {
                            unionBannerAd.render();
                            unionBannerAd.setDislikeCallback(new UnionBannerAd.DislikeCallback() {
                                @Override
                                public void onShow() {
                                }

                                @Override
                                public void onSelected(int i, String s, boolean b) {
                                    // Dismissing the banner empties and hides its container.
                                    // Showing it again needs a new showBannerAd call with a size.
                                    express_container_banner.removeAllViews();
                                    express_container_banner.setVisibility(View.GONE);
                                }

                                @Override
                                public void onCancel() {
                                }
                            });
                            express_container_banner.addView(adView);
                            express_container_banner.setBackgroundResource(R.color.colorWhite);
                            express_container_banner.setVisibility(View.VISIBLE);
                        }
                        MultiProcessBoxTracker.onEvent("b_ad_banner", null);
                    }
                }

                @Override
                public void onError() {
                    // A load error is only tracked. The container keeps whatever it showed before.
                    MultiProcessBoxTracker.onEvent("b_ad_banner_error", null);
                }
            });
        }
        catch (Exception e){}
    }

    /**
     * Clears children and background and hides the container, so it cannot be revealed later
     * without a reload.
     */
    public static void removeBannerAd() {
        isRemoveBanner = true;
        if (express_container_banner != null) {
            express_container_banner.removeAllViews();
            express_container_banner.setBackgroundResource(R.color.transparent);
            express_container_banner.setVisibility(View.GONE);
        }
    }

    //停止广告时直接滚和隐藏
    public static void hideBannerAd() {
        isRemoveBanner = true;
        if (express_container_banner != null) {
            express_container_banner.setVisibility(View.GONE);
        }
    }
    /**
     * Reveals the existing banner container without loading anything. It shows only the children
     * left by the last load.
     */
    public static void showBannerAd() {
        isRemoveBanner = true;
        if (express_container_banner != null) {
            System.out.println("cccyy >>>>>>showBannerAd >>>"+"express_container_banner getChildCount "+express_container_banner.getChildCount());
            express_container_banner.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Shared by both OAID completion paths. The first to finish sets it, and the other returns
     * early.
     */
    private boolean isOaidInit = false;

    /*******************广告******************/
    private boolean isFirstInitSensor = true;
    /**
     * Stays null unless the config's tly_flag was on. onResume and onPause check for null before
     * using it.
     */
    private SensorBdEventUtil sensorInstance;//重力传感器

    /**
     * First-start SDK initialisation; it does nothing once isAdInit is true. It asks for the OAID
     * config and also arms a 1500 ms fallback.
     */
    public void initSdk() {
        Log.e(TAG, "AppActivity>>>原生initOtherSDK: 3333:" + isAdInit);
        if (!isAdInit) {
            Log.e(TAG, "AppActivity>>>原生initOtherSDK: 44444:");
            OAIDUtils.instance().requestQAIDConf(true, new OAIDUtils.LoadOAIDListener() {
                @Override
                public void onLoad() {
                    Log.e(TAG, "AppActivity>>>原生initOtherSDK: 5555:");
                    // Two paths can finish initialisation: this config callback, and oaidRunnable
                    // after 1500 ms. The first to get here marks isOaidInit, and the other then
                    // returns without repeating the SDK inits.
                    if (isOaidInit) {
                        Log.e(TAG, "AppActivity>>>原生initOtherSDK: 666666:");
                        return;
                    }
                    isOaidInit = true;
                    ReportUtils.init();
                    // Cancels the fallback if it is still pending, so the config callback is the
                    // only path that finishes.
                    handler.removeCallbacks(oaidRunnable);
                    // The JavaScript bridge is called from the GL thread, so the OAID notice is
                    // posted there.
                    AppActivity.this.runOnGLThread(
                            () -> evalOAID()
                    );
                    AdManager.getInstance().init();
                    System.out.println("AppActivity>>> initAd " + System.currentTimeMillis());
                    initX5shell();
                    TalkingDataSDK.init(ContextHolder.getContext(), AppConfigManager.getInstance().getTalkingDataKey(), GlobalConfig.getInstance().getChannelId(), "");
                    TalkingDataSDK.setVerboseLogDisable();
                    // Set after the ad and analytics SDKs have started, so a later onCreate in the
                    // same process takes the hot-start branch.
                    isAdInit = true;
                    //预加载信息流广告
                    JavaScriptHelper.preLoadImgAd(AdManager.getAdIdImg());
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            LogUtils.log("AppActivity",PhonePermissionUtils.checkNotifySetting(getContext())+"");
                            if (!PhonePermissionUtils.checkNotifySetting(getContext())) {
                                return;
                            }
                            APKUpdateUtils.instance().checkUpdate(AppActivity.this, GlobalConfig.getInstance().getChannelId());
                        }
                    },10 * 1000);
                    // The crash reporter uploads from this process only when the process name
                    // matches that package string.
                    initBugLy(TextUtils.equals(BaseApplication.processName, "com.xc.xxels.vivo"));
                    initMQ();
                    setTracker();
                    System.out.println("AppActivity>>> 首次进入initControll "+ System.currentTimeMillis());
                    // initControll always runs last, after the SDKs it may depend on have been
                    // initialised.
                    initControll();
                }
                private void evalOAID() {
                    Cocos2dxJavascriptJavaBridge.evalString("window.callAndroid.onGetOAID()");
                }
            });
            Log.e(TAG, "AppActivity>>>原生initOtherSDK: ZZZZZZZZZ:");
            // The 1500 ms fallback stays pending unless the config callback removes it first.
            handler.postDelayed(oaidRunnable,1500);
        }

    }
    /**
     * Fallback that loads the OAID directly when the config has not answered within 1500 ms. It
     * repeats the same start-up steps and returns if the config path already finished.
     */
    private Runnable oaidRunnable = () -> {
            Log.e(TAG, "AppActivity>>>原生initOtherSDK: 7777777:");
            OAIDUtils.instance().loadOAID(new OAIDUtils.LoadOAIDListener() {
                @Override
                public void onLoad() {
                    Log.e(TAG, "AppActivity>>>原生initOtherSDK: 88888888:");
                    // The config path removes this runnable, but if both are already running, this
                    // check stops the second set of inits.
                    if (isOaidInit) {
                        return;
                    }
                    /********获取OAID 通知Cocos成功*********/
                    AppActivity.this.runOnGLThread(
                            () -> evalOAID()
                    );
                    System.out.println("AppActivity>>> onGetOAID "+ System.currentTimeMillis());
                    // Set before the SDK inits so that a config callback arriving meanwhile
                    // returns at its own check.
                    isOaidInit = true;
                    AdManager.getInstance().init();
                    System.out.println("AppActivity>>> initAd ");
                    initX5shell();
                    TalkingDataSDK.init(ContextHolder.getContext(), AppConfigManager.getInstance().getTalkingDataKey(), GlobalConfig.getInstance().getChannelId(), "");
                    TalkingDataSDK.setVerboseLogDisable();
                    isAdInit = true;
                    //预加载信息流广告
                    JavaScriptHelper.preLoadImgAd(AdManager.getAdIdImg());
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            LogUtils.log("AppActivity",PhonePermissionUtils.checkNotifySetting(getContext())+"");
                            if (!PhonePermissionUtils.checkNotifySetting(getContext())) {
                                return;
                            }
                            APKUpdateUtils.instance().checkUpdate(AppActivity.this, GlobalConfig.getInstance().getChannelId());
                        }
                    },10 * 1000);
                    initBugLy(TextUtils.equals(BaseApplication.processName, "com.xc.xxels.vivo"));
                    initMQ();
                    setTracker();
                    System.out.println("AppActivity>>> 超时请求initControll "+ System.currentTimeMillis());
                    initControll();
                }
                private void evalOAID() {
                    Cocos2dxJavascriptJavaBridge.evalString("window.callAndroid.onGetOAID()");
                }
            });
    };
    /**
     * 请求各种开关并按开关初始化各 SDK
     */
    private void initControll() {
        String TAG = "initControll";
        LogUtils.print(TAG + " start");
        // Fetches the remote switches. One of the two callbacks decides which optional SDKs start
        // and how permissions are asked.
        ConfigHelper.getConfigEntity(this, new ConfigHelper.ConfigCallback() {
            @Override
            public void onError(Exception error) {
                // If the fetch fails, a fixed set of SDKs starts: initSM always, and TD with
                // td_flag forced true. The permission flow then runs in bypass mode.
                LogUtils.print(TAG + " onError:" + error.getMessage());
                Map<String, String> params = new HashMap<>();
                params.put("error", error.getMessage());
                MultiProcessBoxTracker.onEvent("get_config_error", params);
                initSM();
                td_flag = true;
                initTD(0);
                TTSafeSDKUtils.initSafeSDK(AppActivity.this,GlobalConfig.getInstance().getChannelId());
                // Marks that the last fetch failed, so requestPermission falls back to the bypass
                // defaults if an earlier config is still held.
                isGetConfigSuccess = false;
                // Packages outside this list go ahead at once. Those in it wait until Cocos has
                // called requestPermission.
                if (!"com.hanswer.treasure".equals(AppConfigManager.getInstance().getpackageName())
                        && !("com.xc.xxels.vivo".equals(AppConfigManager.getInstance().getpackageName()))
                        && !("com.jxhy.klxyx.vivo".equals(AppConfigManager.getInstance().getpackageName()))
                        && !("com.yljz.wzdzk.vivo".equals(AppConfigManager.getInstance().getpackageName()))
                        && !("com.rzm.ddaxc.vivo".equals(AppConfigManager.getInstance().getpackageName()))
                        && !("com.kcrg.csnc.vivo".equals(AppConfigManager.getInstance().getpackageName()))
                        && !("com.qghd.ddyzc.vivo".equals(AppConfigManager.getInstance().getpackageName()))
                        && !("com.byltyhx.ddp.vivo".equals(AppConfigManager.getInstance().getpackageName()))
                        && !("com.rzjz.asxsg.vivo".equals(AppConfigManager.getInstance().getpackageName()))) {
                    // The first argument is true, so requestBasicPermission only notifies
                    // JavaScript, and the 7200 s delay (2 × 60 × 60) is never read.
                    requestBasicPermission(true, false, 2 * 60 * 60);
                }else {
                    if (isCocosCall) {
                        requestBasicPermission(true, false, 2 * 60 * 60);
                    }
                }
            }
            @Override
            public void onSuccess(ConfigHelper.ConfigEntity entity) {
                // Stored before anything else so that requestPermission, which may run at any
                // time, sees the config.
                configEnt = entity;
                isGetConfigSuccess = true;
                LogUtils.log("AppActivity", "configEnt" + String.valueOf(configEnt));
                LogUtils.print(TAG + " onSuccess");
                Map<String, String> params = new HashMap<>();
                params.put("location_flag", entity.location_flag + "");
                params.put("sm_flag", entity.sm_flag + "");
                params.put("td_flag", entity.td_flag + "");
                MultiProcessBoxTracker.onEvent("get_config_success", params);
                if (entity.sm_flag) {
                    initSM();
                }
                // td_flag is assigned before initTD runs, because initTD checks the field and not
                // the entity.
                td_flag = entity.td_flag;
                vivo_flag = entity.vv_flag;
                if (entity.vv_flag) {
                    VivoUnionHelper.initSdk(getApplicationContext(), false);
                    // The account callback is registered before login is started, so the login
                    // result reaches mAcccountCallback.
                    VivoUnionSDK.registerAccountCallback(AppActivity.this, mAcccountCallback);
                    loginVivoAccount();
                }
                if (entity.td_flag) {
                    initTD(0);
                }
                if (entity.hs_flag) {
                    TTSafeSDKUtils.initSafeSDK(AppActivity.this,GlobalConfig.getInstance().getChannelId());
                }
                if (entity.tly_flag) {
                    // The sensor listener is registered here. onResume skips its first call
                    // because of this.
                    sensorInstance = SensorBdEventUtil.instance();
                    sensorInstance.initSensor(AppActivity.this);
                    sensorInstance.registerListener();
                }
                if (entity.dir_flag) {
                    // The delay is random between 5000 and 15000 ms. Example: Math.random()
                    // returning 0.3 gives 0.3 × 10000 + 5000 = 8000 ms.
                    int val = (int) (Math.random() * 10000 + 5000);
                    // Posted on reportHandler, which onDestroy clears, so a report not yet started
                    // is dropped when the activity is destroyed. The work runs on a new thread.
                    reportHandler.postDelayed(new Runnable() {
                        public void run() {
                            ThreadPriorityFactory.newThread("report", new Runnable() {
                                public void run() {
                                    MSGUtils.startMSGReport(AppActivity.this);
                                }
                            }).start();
                        }
                    }, val);
                }
                //申请系统权限1：权限申请开关;2:定位开关
                if (!"com.hanswer.treasure".equals(AppConfigManager.getInstance().getpackageName())
                        && !("com.xc.xxels.vivo".equals(AppConfigManager.getInstance().getpackageName()))
                        && !("com.jxhy.klxyx.vivo".equals(AppConfigManager.getInstance().getpackageName()))
                        && !("com.yljz.wzdzk.vivo".equals(AppConfigManager.getInstance().getpackageName()))
                        && !("com.rzm.ddaxc.vivo".equals(AppConfigManager.getInstance().getpackageName()))
                        && !("com.kcrg.csnc.vivo".equals(AppConfigManager.getInstance().getpackageName()))
                        && !("com.qghd.ddyzc.vivo".equals(AppConfigManager.getInstance().getpackageName()))
                        && !("com.byltyhx.ddp.vivo".equals(AppConfigManager.getInstance().getpackageName()))
                        && !("com.rzjz.asxsg.vivo".equals(AppConfigManager.getInstance().getpackageName()))) {
                    // Uses the server's switches: whether to bypass, whether to include location,
                    // and the minimum gap in seconds between dialogs.
                    requestBasicPermission(configEnt.req_perm_flag, configEnt.location_flag, configEnt.per_dialog_delay);
                }else {
                    if (isCocosCall) {
                        requestBasicPermission(configEnt.req_perm_flag, configEnt.location_flag, configEnt.per_dialog_delay);
                    }
                }
            }
        });
    }

    /**
     * Starts a vivo login only when the vivo SDK is enabled and no account has logged in yet in
     * this instance.
     */
    public void loginVivoAccount() {
        if (!vivo_flag)
            return;
        if (!TextUtils.isEmpty(mUid))
            return;
        Log.d(TAG, "loginVivoAccount=" + mUid);
        VivoUnionHelper.login(this);
    }

    // 配置未返回时只记下 cocos 的调用，待配置返回后再申请
    public static void requestPermission() {
        LogUtils.log("requestPermission", "requestPermission-configEnt:" + configEnt);
        // configEnt can be non-null with isGetConfigSuccess false only when an earlier fetch
        // succeeded and a later one, such as a hot-start rerun, failed. Then the bypass defaults
        // are used.
        if (configEnt != null) {
            if (isGetConfigSuccess) {
                requestBasicPermission(configEnt.req_perm_flag, configEnt.location_flag, configEnt.per_dialog_delay);
            } else {
                requestBasicPermission(true, false, 2 * 60 * 60);
            }
        } else {
            isCocosCall = true;
        }

    }

    /**
     * Initialises the X5 web environment. Its callbacks only log, so nothing waits for them.
     */
    private void initX5shell() {
        LogUtils.log("test_start", "initX5shell--------------start");
        QbSdk.PreInitCallback cb = new QbSdk.PreInitCallback() {
            @Override
            public void onViewInitFinished(boolean arg0) {
                LogUtils.log("X5_WebKit ui process","X5 WebKit onViewInitFinished" + arg0);
            }
            @Override
            public void onCoreInitFinished() {
                LogUtils.log("X5_WebKit","X5 WebKit onCoreInitFinished");
            }
        };
        QbSdk.initX5Environment(getApplicationContext(), cb);
        LogUtils.log("test_start", "initX5shell--------------end");
    }


    /**
     * Relies on onCreate having run as task root: mContext and permission_des are only set there.
     */
    public static void requestBasicPermission(boolean obtainMode, boolean isNeedLocation, long delay) {
        // Bypass mode shows no system dialog. JavaScript is told at once that the authority step
        // has finished.
        if (obtainMode) {// 绕开系统方式
            mContext.runOnGLThread(new Runnable() {
                @Override
                public void run() {
                    Cocos2dxJavascriptJavaBridge.evalString("window.callAndroid.onGetAuthorityFinish()");
                }
            });
            return;
        }
        // Throttles the dialog: it is shown only when more than delay seconds have passed since
        // the last one. Example: delay 7200 and the last dialog 90 minutes ago gives 5,400,000 ≤
        // 7,200,000 ms, so it returns without notifying JavaScript.
        long lastTime = SpUtils.getLong("file_user_data", "permission_dialog_show_last_time", 0L);
        long currenTime = System.currentTimeMillis();
        boolean isSuccess = false;
        if (currenTime - lastTime > delay * 1000) {//达到权限延迟弹框的时间
            isSuccess = true;
            // The timestamp is saved before the request, so the window restarts even if the dialog
            // never completes.
            SpUtils.putLong("file_user_data", "permission_dialog_show_last_time", currenTime);
        }
        if (!isSuccess) {
            return;
        }
        //动态申请权限
        //之前禁止了定位相关权限
        if (!SpUtils.getBoolean("file_user_data", "denied_location", false)) {
            LogUtils.print("requestBasicPermission isNeedLocation:" + isNeedLocation);
            if (isNeedLocation) {
                if (!MPermission.checkPermissions(mContext, permissionList)) {//针对基础权限检测
                    // The hint is shown only while a requested permission is still missing. Each
                    // result handler hides it again.
                    permission_des.setVisibility(View.VISIBLE);
                }
                MPermission.with(mContext).addRequestCode(BASIC_PERMISSION_REQUEST_CODE).permissions(permissionList).request();
            } else {
                if (!MPermission.checkPermissions(mContext, permissionListNew)) {//针对基础权限检测
                    permission_des.setVisibility(View.VISIBLE);
                }
                MPermission.with(mContext).addRequestCode(BASIC_PERMISSION_REQUEST_CODE).permissions(permissionListNew).request();
            }
        } else {
            LogUtils.log("bobge", "requestBasicPermission 2 ");
            if (!MPermission.checkPermissions(mContext, permissionListNew)) {//针对基础权限检测
                permission_des.setVisibility(View.VISIBLE);
            }
            MPermission.with(mContext).addRequestCode(BASIC_PERMISSION_REQUEST_CODE).permissions(permissionListNew).request();
        }
    }

    /**
     * Annotated handlers keyed by PHONESTATUS_PERMISSION_REQUEST_CODE. They report the outcome,
     * retry TD start-up and hide the hint.
     */
    @OnMPermissionGranted(PHONESTATUS_PERMISSION_REQUEST_CODE)
    public void grantedPhoneStatus() {
        LogUtils.log("AppActivity", "grantedPhoneStatus");
        ActivityManagerUtils.getInstance().grantedPhoneStatus();
        // Passing 1 makes initTD treat the phone permission as granted. This happens whatever the
        // outcome, so the marker is stored and TD starts if td_flag allows.
        initTD(1);
        permission_des.setVisibility(View.GONE);
    }

    @OnMPermissionDenied(PHONESTATUS_PERMISSION_REQUEST_CODE)
    public void deniedPhoneStatus() {
        LogUtils.log("AppActivity", "deniedPhoneStatus");
        ActivityManagerUtils.getInstance().deniedPhoneStatus();
        PhonePermissionUtils.reportPermissionDenied(false, new String[]{Manifest.permission.READ_PHONE_STATE});
        initTD(1);
        permission_des.setVisibility(View.GONE);
    }

    @OnMPermissionNeverAskAgain(PHONESTATUS_PERMISSION_REQUEST_CODE)
    public void neverAskPhoneStatus() {
        LogUtils.log("AppActivity", "neverAskPhoneStatus");
        ActivityManagerUtils.getInstance().deniedPhoneStatus();
        PhonePermissionUtils.reportPermissionDenied(true, new String[]{Manifest.permission.READ_PHONE_STATE});
        initTD(1);
        permission_des.setVisibility(View.GONE);
    }

    /**
     * The basic handlers reload the global config and cookies, retry TD start-up and hide the
     * hint. The denied and never-ask handlers always tell JavaScript the step is done.
     */
    @OnMPermissionNeverAskAgain(BASIC_PERMISSION_REQUEST_CODE)
    public void OnMPermissionNeverAskAgain() {
        LogUtils.log("AppActivity", "OnMPermissionNeverAskAgain");
        PhonePermissionUtils.reportPermissionDenied(true, permissionList);
        GlobalConfig.getInstance().reload();
        CookieUtils.init();
        initTD(1);
        permission_des.setVisibility(View.GONE);
        runOnGLThread(new Runnable() {
            @Override
            public void run() {
                Cocos2dxJavascriptJavaBridge.evalString("window.callAndroid.onGetAuthorityFinish()");
            }
        });
    }

    @OnMPermissionDenied(BASIC_PERMISSION_REQUEST_CODE)
    public void OnMPermissionDenied() {
        LogUtils.log("AppActivity", "OnMPermissionDenied");
        PhonePermissionUtils.reportPermissionDenied(false, permissionList);
        GlobalConfig.getInstance().reload();
        CookieUtils.init();
        initTD(1);
        permission_des.setVisibility(View.GONE);
        runOnGLThread(new Runnable() {
            @Override
            public void run() {
                Cocos2dxJavascriptJavaBridge.evalString("window.callAndroid.onGetAuthorityFinish()");
            }
        });
    }

    @OnMPermissionGranted(BASIC_PERMISSION_REQUEST_CODE)
    public void OnMPermissionGranted() {
        LogUtils.log("AppActivity", "requestLocationFailed OnMPermissionNeverAskAgain");
        GlobalConfig.getInstance().reload();
        CookieUtils.init();
        initTD(1);
        permission_des.setVisibility(View.GONE);
        // On a grant, JavaScript is told only the first time ever, guarded by the stored
        // is_first_enter_pre flag.
        if (SpUtils.getBoolean("file_user_data", "is_first_enter_pre", true)) {
            SpUtils.putBoolean("file_user_data", "is_first_enter_pre", false);
            runOnGLThread(new Runnable() {
                @Override
                public void run() {
                    Cocos2dxJavascriptJavaBridge.evalString("window.callAndroid.onGetAuthorityFinish()");
                }
            });
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        LogUtils.log("AppActivity", "onRequestPermissionsResult requestCode:" + requestCode);
        switch (requestCode) {
            case BASIC_PERMISSION_REQUEST_CODE:
                // MPermission finds the annotated handler that matches the request code and the
                // result.
                MPermission.onRequestPermissionsResult(this, requestCode, permissions, grantResults);
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        SDKWrapper.getInstance().onActivityResult(requestCode, resultCode, data);
        // YSDK gets results only after it has been initialised.
        if (YSDKUtils.isInit)
            YSDKApi.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Computed here because getRootWindowInsets returns null until the view is attached to a
        // window.
        hasNotchInScreen = hasNotchInScreen();
        statusBarHeight = getStatusBarHeight();
    }

    public boolean hasNotchInScreen() {
        // On API 28 and above, the platform cutout is used. Older devices fall back to the
        // manufacturer-specific checks in Utils; an empty or unknown manufacturer means no notch.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            DisplayCutout displayCutout = getWindow().getDecorView().getRootWindowInsets().getDisplayCutout();
            if (displayCutout != null) {
                return true;
            } else {
                return false;
            }
        }
        String manufacturer = Build.MANUFACTURER;
        if (StringUtils.isEmpty(manufacturer)) {
            return false;
        } else if (manufacturer.equalsIgnoreCase("HUAWEI")) {
            return Utils.hasNotchHw(this);
        } else if (manufacturer.equalsIgnoreCase("xiaomi")) {
            return Utils.hasNotchXiaoMi(this);
        } else if (manufacturer.equalsIgnoreCase("oppo")) {
            return Utils.hasNotchOPPO(this);
        } else if (manufacturer.equalsIgnoreCase("vivo")) {
            return Utils.hasNotchVIVO(this);
        } else {
            return false;
        }
    }

    public int getStatusBarHeight() {
        // 获得状态栏高度
        int result = 0;
        // Looks up the framework dimension by name. A zero id means it does not exist, and the
        // result stays 0.
        int resourceId = getResources().getIdentifier("status_bar_height", "dimen", "android");
        if (resourceId > 0) {
            result = getResources().getDimensionPixelSize(resourceId);
        }
        return result;
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Replaces the stored intent, so later getIntent calls see this one.
        this.setIntent(intent);
        SDKWrapper.getInstance().onNewIntent(intent);
        // Counts notification clicks per day. Example: the last stored day is 40 and today is 41,
        // so the count resets and 1 is reported, then 2 is stored. A second click the same day
        // reports 2 and stores 3.
        if ("start_home".equals(intent.getStringExtra("action"))) {
            isNotificationClick = true;
            int count = SpUtils.getInt("file_user_data", "key_notification_count", 1);
            Calendar cal = Calendar.getInstance();
            int today = cal.get(Calendar.DAY_OF_YEAR);
            int lastTime = SpUtils.getInt("file_user_data", "key_last_update_date", -1);
            if (today - lastTime != 0) {
                lastTime = today;
                count = 1;
                SpUtils.putInt("file_user_data", "key_last_update_date", lastTime);
            }
            Map<String, String> params = new HashMap<>();
            params.put("count", count + "");
            MultiProcessBoxTracker.onEvent("u_click_notification", params);
            count++;
            SpUtils.putInt("file_user_data", "key_notification_count", count);
        }

    }

    /**
     * FLAG_ACTIVITY_NEW_TASK is needed when the context is not an activity. The action extra is
     * what onNewIntent checks for "start_home".
     */
    public static void startMainActivity(Context context, String action) {
        Intent intent = new Intent(context, AppActivity.class);
        intent.putExtra("action", action);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        SDKWrapper.getInstance().onConfigurationChanged(newConfig);
        super.onConfigurationChanged(newConfig);
    }


    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        SDKWrapper.getInstance().onRestoreInstanceState(savedInstanceState);
        super.onRestoreInstanceState(savedInstanceState);
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        SDKWrapper.getInstance().onSaveInstanceState(outState);
        super.onSaveInstanceState(outState);
    }

    @Override
    protected void onStart() {
        SDKWrapper.getInstance().onStart();
        super.onStart();
        // Each lifecycle hook posts its JavaScript notice to the GL thread, where the bridge is
        // called.
        runOnGLThread(new Runnable() {
            @Override
            public void run() {
                Cocos2dxJavascriptJavaBridge.evalString("window.callAndroid.onAppStart()");
            }
        });
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        SDKWrapper.getInstance().onRestart();
        runOnGLThread(new Runnable() {
            @Override
            public void run() {
                Cocos2dxJavascriptJavaBridge.evalString("window.callAndroid.onAppRestart()");
            }
        });
    }

    @Override
    protected void onStop() {
        super.onStop();
        SDKWrapper.getInstance().onStop();
        runOnGLThread(new Runnable() {
            @Override
            public void run() {
                Cocos2dxJavascriptJavaBridge.evalString("window.callAndroid.onAppStop()");
            }
        });
    }

    @Override
    public void onBackPressed() {
        SDKWrapper.getInstance().onBackPressed();
        super.onBackPressed();
        runOnGLThread(new Runnable() {
            @Override
            public void run() {
                Cocos2dxJavascriptJavaBridge.evalString("window.callAndroid.onBackPressed()");
            }
        });
    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        // Acts only on the first ACTION_DOWN of the back key and ignores repeats. The event is
        // still passed to super in every case.
        if (event.getKeyCode() == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN && event.getRepeatCount() == 0) {
            // While the GDT install dialog flag equals 1, back first tries that dialog, which
            // falls back to onBack when it cannot show.
            if (JavaScriptHelper.isShowGdtDialog == 1) {
                showOpenOrInstallAppDialog();
            } else {
                onBack();
            }
        }
        return super.dispatchKeyEvent(event);
    }

    /**
     * Time of the first back press in the current double-press window; 0 means none yet.
     */
    long lastClickBackTime = 0;

    public void onBack() {
        // With vivo enabled, the SDK's exit dialog decides, and only a confirmation finishes the
        // activity.
        if (vivo_flag) {
            VivoUnionSDK.exit(AppActivity.this, new VivoExitCallback() {
                @Override
                public void onExitConfirm() {
                    AppActivity.this.finish();
                }

                @Override
                public void onExitCancel() {

                }
            });
        } else {
            // Example: a press at t = 0 shows the toast and records 0. A press at t = 1200 ms is
            // within 1500 and sends the app home. A press at t = 2000 ms shows the toast again and
            // restarts the window.
            if (System.currentTimeMillis() - lastClickBackTime <= 1500) {
                runOnGLThread(new Runnable() {
                    @Override
                    public void run() {
                        Cocos2dxJavascriptJavaBridge.evalString("window.callAndroid.onBackPressed()");
                    }
                });
                try {
                    // Launching the home screen sends the app to the background without finishing
                    // it. If that launch throws, the activity finishes and the process exits.
                    Intent intent = new Intent();
                    intent.addCategory(Intent.CATEGORY_HOME);
                    intent.setAction(Intent.ACTION_MAIN);
                    startActivity(intent);
                } catch (Exception e) {
                    finish();
                    System.exit(0);
                }
            } else {
                Toast.makeText(this, "再按一次退出", Toast.LENGTH_SHORT).show();
                lastClickBackTime = System.currentTimeMillis();
            }
        }

    }

    public void showOpenOrInstallAppDialog() {
        MultiProcessBoxTracker.onEvent("install_app_dialog_gdt_show", null);
        int isShow = GDTAdSdk.getGDTAdManger().showOpenOrInstallAppDialog(new GDTAppDialogClickListener() {
            @Override
            public void onButtonClick(int buttonType) {

                Map<String, String> params = new HashMap<>();
                params.put("buttonType", String.valueOf(buttonType));
                MultiProcessBoxTracker.onEvent("gdt_on_button_click", params);
                // Every button type except 1 sends the app to the home screen, in the same way as
                // onBack.
                if (buttonType != 1) {
                    try {
                        Intent intent = new Intent();
                        intent.addCategory(Intent.CATEGORY_HOME);
                        intent.setAction(Intent.ACTION_MAIN);
                        startActivity(intent);
                    } catch (Exception e) {
                        finish();
                        System.exit(0);
                    }
                }

            }
        });
        // A return of 0 means no dialog was shown, and the normal back handling runs instead.
        if (isShow == 0) {
            onBack();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        LogUtils.log("AppActivity", ">>>onResume");
        SDKWrapper.getInstance().onResume();
        enterPage();
        runOnGLThread(new Runnable() {
            @Override
            public void run() {
                Cocos2dxJavascriptJavaBridge.evalString("window.callAndroid.onAppResume()");
            }
        });
        if (YSDKUtils.isInit)
            YSDKUtils.instance().startTimer();
        // The first resume skips re-registration because initControll registers the listener
        // itself; each later resume re-registers it after onPause removed it.
        if (sensorInstance != null && !isFirstInitSensor) {
            sensorInstance.registerListener();
        }
        if (isFirstInitSensor) {
            isFirstInitSensor = false;
        }
    }

    protected long startTime = 0;

    private void enterPage() {
        // Start of the interval that leavePage reports as duration.
        startTime = System.currentTimeMillis();
        // TalkingData page tracking starts only once is_first_enter is false; onPause checks the
        // same flag, so begin and end stay paired.
        boolean isGuideAgree = SpUtils.getBoolean("file_user_data", "is_first_enter", true);
        if (!isGuideAgree)
            TalkingDataSDK.onPageBegin(this, pageId);
        LogUtils.log("AppActivity", "enterPage:" + pageId);
        Map<String, String> params = new HashMap<String, String>();
        MultiProcessBoxTracker.onPageResume(pageId, params);
        LogUtils.log("AppActivity", params.toString());
    }

    @Override
    protected void onPause() {
        super.onPause();
        LogUtils.log("AppActivity", ">>>onPause");
        SDKWrapper.getInstance().onPause();
        leavePage();
        boolean isGuideAgree = SpUtils.getBoolean("file_user_data", "is_first_enter", true);
        if (!isGuideAgree) {
            TalkingDataSDK.onPageEnd(this, pageId);
        }
        runOnGLThread(new Runnable() {
            @Override
            public void run() {
                Cocos2dxJavascriptJavaBridge.evalString("window.callAndroid.onAppPause()");
            }
        });
        if (YSDKUtils.isInit)
            YSDKUtils.instance().stopTimer();
        if (sensorInstance != null) {
            // The sensor listener is removed on every pause, and onResume adds it back.
            sensorInstance.unRegisterListener(true);
        }
    }

    private void leavePage() {
        Map<String, String> params = new HashMap<>();
        long endTime = System.currentTimeMillis();
        // Example: resumed at 10:00:00.000 and paused at 10:00:05.250, so "5250" is sent as the
        // duration to both trackers.
        long diff = endTime - startTime;
        LogUtils.log("AppActivity", "leavePage:" + pageId + "===duration==" + diff);
        params.put("duration", String.valueOf(diff));
        MultiProcessBoxTracker.onPagePause(pageId, params);
        LogUtils.log("AppActivity", params.toString());

        HashMap<String, String> map = new HashMap<>();
        map.put("duration", String.valueOf(diff));
        map.put("page_id", pageId);
        ReportHandler.onCoreEvent("b_leave_page", map);
    }

    private AppBroadcastReceiver wxReceicer;
    /**
     * Created with the activity and used only for the delayed report. It is cleared in onDestroy.
     */
    private Handler reportHandler = new Handler();

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (!isTaskRoot()) {
            return;
        }
        // Drops the pending delayed report so it does not start after the activity has gone.
        if (reportHandler != null) {
            reportHandler.removeCallbacksAndMessages(null);
        }
        SDKWrapper.getInstance().onDestroy();
        LocalBroadcastManager.getInstance(this).unregisterReceiver(wxReceicer);
        runOnGLThread(new Runnable() {
            @Override
            public void run() {
                Cocos2dxJavascriptJavaBridge.evalString("window.callAndroid.onAppDestory()");
            }
        });
    }

    private void initBugLy(boolean isMain) {
        // Skipped while is_first_enter is still true; the same check gates initMQ and the
        // TalkingData page events.
        if (SpUtils.getBoolean("file_user_data", "is_first_enter", true)) {
            return;
        }
        LogUtils.log("test_start", "appboxapplication initBugLy--------------start");
        CrashReport.UserStrategy strategy = new CrashReport.UserStrategy(getApplicationContext());
        // A failure to read the device id or channel is caught, and initialisation goes on without
        // that field.
        try {
            String deviceId = DeviceIdUtils.getDeviceId();
            LogUtils.log("initBugLy", deviceId);
            strategy.setDeviceID(deviceId);
        } catch (Exception e) {
            LogUtils.print("initBugLy exception");
        }
        try {
            strategy.setAppChannel(ChannelUtils.getChannel(getApplicationContext()));
        } catch (Exception e) {
        }
        // At crash time, the current activity's component name and the X5 crash extra message are
        // attached, each only if it can be read.
        strategy.setCrashHandleCallback(new CrashReport.CrashHandleCallback() {
            @Override
            public Map<String, String> onCrashHandleStart(int i, String s, String s1, String s2) {
                LinkedHashMap<String, String> linkedHashMap = new LinkedHashMap<String, String>();
                if (ActivityManagerUtils.getInstance().getCurrentActivity() != null) {
                    linkedHashMap.put("crash_activity", String.valueOf(ActivityManagerUtils.getInstance().getCurrentActivity().getComponentName()));
                }
                //获取x5内核扩展信息
                try {
                    linkedHashMap.put("x5crashInfo", WebView.getCrashExtraMessage(BaseApplication.getContext()));
                } catch (Exception e) {
                }
                return linkedHashMap;
            }
        });
        // Whether this process uploads reports comes from the process-name check in the caller.
        strategy.setUploadProcess(isMain);
        CrashReport.initCrashReport(getApplicationContext(), AppConfigManager.getInstance().getBuglyAppID(), false, strategy);
        LogUtils.log("test_start", "appboxapplication initBugLy--------------end");
    }

    private void initMQ() {
        if (SpUtils.getBoolean("file_user_data", "is_first_enter", true)) {
            return;
        }
        // Starts the customer-service SDK with the key from AppConfigManager. Both callbacks only
        // log.
        MQConfig.init(BaseApplication.getContext(), AppConfigManager.getInstance().getMQAppKey(), new OnInitCallback() {
            @Override
            public void onSuccess(String clientId) {
                // 初始化成功
                LogUtils.log("onSuccess", "clientId：" + clientId);
            }

            @Override
            public void onFailure(int code, String message) {
                // 初始化失败
                LogUtils.log("onFailure", "code：" + code + "：：：message：" + message);
            }
        });
    }

    /**
     * 批量上传缓存数据
     */
    private void setTracker() {
        // Runs on its own thread. Each cached JSON entry is replayed to the tracker, then the
        // cache key is emptied, even when it held nothing.
        ThreadPriorityFactory.newThread("tracker_cache", new Runnable() {
            @Override
            public void run() {
                String bytes = SpUtils.getString("file_user_data", "key_tracker_cache", "");
                if (!TextUtils.isEmpty(bytes)) {
                    JSONArray jsonArray = JSONArray.parseArray(bytes);
                    for (int i = 0; i < jsonArray.size(); i++) {
                        // Each element is parsed again as an object. Entries that parse to null
                        // are skipped.
                        JSONObject jsonObject = JSON.parseObject(jsonArray.getString(i));
                        if (jsonObject != null) {
                            String event = jsonObject.getString("event_name");
                            // The params text is parsed into a map; a missing params field gives
                            // an empty map, so the event is still sent.
                            Map map = JSONObject.parseObject(jsonObject.getString("params"), Map.class);
                            if (map == null)
                                map = new HashMap<>();
                            LogUtils.log("saveString", event + "  " + map.toString());
                            MultiProcessBoxTracker.onEvent(event, map);
                        }
                    }
                }
                SpUtils.putString("file_user_data", "key_tracker_cache", "");
            }
        }).start();
    }

    /**
     * Buffers for one gesture: bdMap collects fields, and the two lists collect move points. All
     * are cleared after each ACTION_UP.
     */
    private HashMap<String, String> bdMap = new HashMap<>();
    private List<Integer> moveListX = new ArrayList();
    private List<Integer> moveListY = new ArrayList();

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // Gestures are recorded only when the current config has ck_flag set. The event always
        // goes on to super unchanged.
        if (ConfigHelper.configEntity != null && ConfigHelper.configEntity.ck_flag) {
            MotionEvent event = null;
            // getAction() is compared without masking, so secondary-pointer down and up events
            // fall into the default branch.
            switch (ev.getAction()) {
                case MotionEvent.ACTION_DOWN:
                    event = ev;
                    int newX = (int) event.getRawX();
                    int newY = (int) event.getRawY();
                    // The raw screen position where the finger went down.
                    bdMap.put("adx", Integer.toString(newX));
                    bdMap.put("ady", Integer.toString(newY));
                    break;
                case MotionEvent.ACTION_MOVE:
                    event = ev;
                    int moveX = (int) event.getRawX();
                    int moveY = (int) event.getRawY();
                    // Every move event appends one point, so long drags produce long lists.
                    moveListX.add(moveX);
                    moveListY.add(moveY);
                    break;
                case MotionEvent.ACTION_UP:
                    // The move lists are turned into JSON array text. Example: x points 100, 120
                    // and 140 become "[100,120,140]".
                    JSONArray amxSubarr = JSONArray.parseArray(JSON.toJSONString(moveListX));
                    JSONArray amySubarr = JSONArray.parseArray(JSON.toJSONString(moveListY));
                    bdMap.put("amx", amxSubarr.toString());
                    bdMap.put("amy", amySubarr.toString());

                    event = ev;
                    int upX = (int) event.getRawX();
                    int upY = (int) event.getRawY();
                    bdMap.put("aux", Integer.toString(upX));
                    bdMap.put("auy", Integer.toString(upY));
                    bdMap.put("timestamp", System.currentTimeMillis() + "");
                    // The index of the pointer that went up, used for the per-pointer tool type
                    // and touch axes below.
                    int actionIndex = event.getActionIndex();
                    bdMap.put("touch_deviceId", event.getDeviceId() + "");
                    bdMap.put("touch_source", event.getSource() + "");
                    bdMap.put("touch_size", event.getSize() + "");
                    bdMap.put("touch_pressure", event.getPressure() + "");
                    bdMap.put("touch_orientation", event.getOrientation() + "");
                    try {
                        bdMap.put("tool_type", event.getToolType(actionIndex) + "");
                        bdMap.put("major", event.getTouchMajor(actionIndex) + "");
                        bdMap.put("minor", event.getTouchMinor(actionIndex) + "");
                        InputDevice ip = event.getDevice(); //相应设备对象
                        if (ip == null) {
                            bdMap.put("inputdevice_id", "NULL");
                        } else {
                            // Name, id, descriptor, vendor id and product id, joined with
                            // semicolons.
                            bdMap.put("inputdevice_id",
                                    String.format("%s;%d;%s;%d;%d", ip.getName(), ip.getId(), ip.getDescriptor(), ip
                                            .getVendorId(), ip.getProductId()));
                            bdMap.put("inputdevice_info",
                                    String.format("%d;%d", ip.getSources(),
                                            ip.getKeyboardType()));
                            KeyCharacterMap kcm = ip.getKeyCharacterMap();    //键盘按键映射表型
                            if (kcm == null) {
                                bdMap.put("key_character_info", "NULL");
                            } else {
                                bdMap.put("key_character_info",
                                        String.format(
                                                "%d;%d;%d",
                                                kcm.getKeyboardType(),
                                                kcm.getModifierBehavior(),
                                                kcm.describeContents()));
                            }

                            InputDevice.MotionRange majorRange = ip.getMotionRange(MotionEvent.AXIS_TOUCH_MAJOR);
                            InputDevice.MotionRange minorRange = ip.getMotionRange(MotionEvent.AXIS_TOUCH_MINOR);
                            InputDevice.MotionRange sizeRange = ip.getMotionRange(MotionEvent.AXIS_SIZE);
                            InputDevice.MotionRange pressureRange = ip.getMotionRange(MotionEvent.AXIS_PRESSURE);
                            InputDevice.MotionRange orientationRange = ip.getMotionRange(MotionEvent.AXIS_ORIENTATION);
                            // -6 stands in for the minimum and maximum of any axis the device does
                            // not report, so axis_info always has ten fields.
                            float majorRangeMin = majorRange == null ? -6 : majorRange.getMin();
                            float majorRangeMax = majorRange == null ? -6 : majorRange.getMax();
                            float minorRangeMin = minorRange == null ? -6 : minorRange.getMin();
                            float minorRangeMax = minorRange == null ? -6 : minorRange.getMax();
                            float sizeRangeMin = sizeRange == null ? -6 : sizeRange.getMin();
                            float sizeRangeMax = sizeRange == null ? -6 : sizeRange.getMax();
                            float pressureRangeMin = pressureRange == null ? -6 : pressureRange.getMin();
                            float pressureRangeMax = pressureRange == null ? -6 : pressureRange.getMax();
                            float orientationRangeMin = orientationRange == null ? -6 : orientationRange.getMin();
                            float orientationRangeMax = orientationRange == null ? -6 : orientationRange.getMax();
                            // MotionEvent.AXIS_TOUCH_MAJOR 按压区域长轴的大小范围
                            // MotionEvent.AXIS_TOUCH_MINOR 按压区域短轴的大小范围
                            // MotionEvent.AXIS_SIZE 按压区域 估计的尺寸范围
                            // MotionEvent.AXIS_PRESSURE  按压区域 估计的压力范围
                            // MotionEvent.AXIS_ORIENTATION按压椭圆的方向范围
                            bdMap.put("axis_info", String.format("%.2f;%.2f;%.2f;%.2f;%.2f;%.2f;%.2f;%.2f;%.2f;%.2f",
                                    majorRangeMin, majorRangeMax, minorRangeMin, minorRangeMax, sizeRangeMin,
                                    sizeRangeMax, pressureRangeMin, pressureRangeMax, orientationRangeMin, orientationRangeMax));
                        }
                    } catch (Exception e) {
                        // An exception while reading the device marks inputdevice_id as "Error".
                        // Fields already put in bdMap are kept and still reported.
                        bdMap.put("inputdevice_id", "Error");
                    }
                    // bdMap is passed to the tracker and then cleared in the next lines, ready for
                    // the next gesture.
                    MultiProcessBoxTracker.onEvent("u_on_touch", bdMap);
                    moveListX.clear();
                    moveListY.clear();
                    bdMap.clear();
                    break;
                case MotionEvent.ACTION_CANCEL:
                    break;
                default:
                    break;
            }
        }
        return super.dispatchTouchEvent(ev);

    }

    /**
     * Receives this app's local broadcasts on the main thread. It hands the WeChat code and the
     * splash-close notice to JavaScript on the GL thread; "logout" ends the process.
     */
    private class AppBroadcastReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            if ("wx_login".equals(intent.getAction())) {
                final String code = intent.getStringExtra("code");
                // An empty or missing code is dropped, and JavaScript is not called.
                if (StringUtils.isNotEmpty(code)) {
                    // 转义后再拼入 JS 字符串
                    final String escapedCode = code.replace("\\", "\\\\").replace("'", "\\'");
                    runOnGLThread(new Runnable() {
                        @Override
                        public void run() {
                            LogUtils.log("cccyy", ">>>onReceive     " + code);
                            System.out.println("WXTest >>>>onReceive  code = " + code);
                            // The escaped code goes inside single quotes. Example: ab'c is sent as
                            // ab\'c, so the JavaScript string stays intact.
                            Cocos2dxJavascriptJavaBridge.evalString("window.callAndroid.onGetWechatCode(\'" + escapedCode + "\');");
                        }
                    });
                }

            } else if ("splash_ad_close".equals(intent.getAction())) {
                runOnGLThread(new Runnable() {
                    @Override
                    public void run() {
                        System.out.println("WXTest >>>>splash_ad_close  ");
                        Cocos2dxJavascriptJavaBridge.evalString(" window.callAndroid.onSplashAdFinish()");
                    }
                });
            }else if ("logout".equals(intent.getAction())) {
                // Logout finishes the activity and then exits the whole process.
                finish();
                System.exit(0);
            }
        }
    }

}
