/*
 * Builds a static registry that links integer source ids to the fully qualified class names of ad
 * loader classes, filled once by the static initializer when the class is first loaded. The
 * initializer adds each id to VALID_SID and its class name to SID_MAP, gives some splash ids a
 * second name in PORTRAIT_SPLASH_SID_MAP, and finally inverts SID_MAP into CLAZZ_SID_MAP.
 * isSdkValid checks an SdkSource against VALID_SID and its key. The collections are public, static
 * and mutable, so they are shared state that any caller can read or change.
 */
package com.dalsalia.huyusdk.utils;

import android.text.TextUtils;

import com.dalsalia.huyusdk.bean.SdkSource;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class ThirdADSdk {
    /**
     * Ids accepted by isSdkValid, in insertion order; contains scans the list linearly, and each
     * id is added exactly once below.
     */
    public static ArrayList<Integer> VALID_SID = new ArrayList<>();

    /**
     * Maps each accepted id to a loader class name held as a plain string, so renaming or moving a
     * loader class is not caught by the compiler. As a HashMap it has no defined iteration order.
     */
    public static Map<Integer, String> SID_MAP = new HashMap<>();
    // 竖屏开屏
    public static Map<Integer, String> PORTRAIT_SPLASH_SID_MAP = new HashMap<>();

    /**
     * Reverse of SID_MAP, mapping a loader class name back to its id. Every name in SID_MAP as
     * filled below is distinct, so each of the 38 names maps back to exactly one id. Names that
     * appear only in PORTRAIT_SPLASH_SID_MAP are never added here.
     */
    public static Map<String, Integer> CLAZZ_SID_MAP = new HashMap<>();

    /**
     * Source ids that SdkSource.sid is compared against; every constant in this class has a
     * distinct value, which keeps the map keys from overwriting each other.
     */
    public static final int TENCENT_SPLASH_SID = 1;
    public static final int TENCENT_REAL_SPLASH_SID = 28;

    public static final int BYTEDANCE_SPLASH_SID = 3;
    public static final int BYTEDANCE_REAL_SPLASH_SID = 7;

    public static final int ZHIKE_SPLASH_SID = 20;
    public static final int BYTEDANCE_VIDEO_SID = 5;
    public static final int ZHIKE_SID = 87;
    public static final int TENCENT_VIDEO_SID = 26;
    // 插屏
    public static final int TENCENT_INTERSTITIAL_SID = 24;
    public static final int TOUTIAO_BANNER_SID = 23;
    // 横幅
    public static final int TENCENT_BANNER_SID = 25;
    // 插屏
    public static final int TOUTIAO_INTERSTITIAL_SID = 29;
    public static final int YOUDAO_SPLASH_SID = 41;
    public static final int YOUDAO_VIDEO_SID = 42;
    public static final int ZHIKE_BANNER_SID = 49;
    public static final int ZHIKE_INTERSITITIAL_SID = 50;
    public static final int TENCENT_BANNER_RENDER = 58;
    public static final int TENCENT_SPLASH_NATIVE_UNIFIED_SID = 57;
    public static final int TENCENT_INTER_RENDER = 59;
    public static final int TENCENT_UNIFIED_BANNER2 = 67;
    public static final int TENCENT_UNIFIED_INTER2 = 68;
    public static final int TENCENT_UNIFIED_VIDEO = 97;
    public static final int TOUTIAO_FULL_SCREEN_VIDEO = 74;
    public static final int TOUTIAO_FULL_SCREEN_VIDEO2 = 89;
    public static final int BYTEDANCE_FEED_VIDEO = 75;
    public static final int TOUTIAO_EXPRESS_BANNER = 83;
    public static final int TOUTIAO_EXPRESS_INTER = 84;
    public static final int SIGMOB_SPLASH = 79;
    public static final int SIGMOB_VIDEO = 80;
    public static final int AD_HUB_SPLASH = 93;
    public static final int AD_HUB_VIDEO = 94;
    public static final int WY_API = 91;
    public static final int BYTE_DANCE_NEWS_FEED = 102;
    public static final int TENCENT_NEWS_FEED = 103;
    public static final int TENCENT_NEWS_FEED_DEV_RENDER = 106;
    public static final int KS_VIDEO = 108;
    public static final int KS_NEWS_FEED = 110;

    // oneway
    public static final int ONEWAY_API_VIDEO = 114;

    /**
     * Requires a non-null sdkSource. The key must be non-empty, because TextUtils.isEmpty treats
     * both null and "" as empty. It is then split on the literal "|||", and split drops trailing
     * empty strings: "a|||b" gives 2 parts and passes, "abc" gives 1 and passes, while "|||" or
     * "||||||" gives 0 and fails. Membership is checked against VALID_SID, not SID_MAP, so the two
     * must stay filled together.
     */
    public static boolean isSdkValid(SdkSource sdkSource){
        return VALID_SID.contains(sdkSource.sid) && !TextUtils.isEmpty(sdkSource.key)
                && sdkSource.key.split("\\|\\|\\|").length != 0;
    }

    static {
        // Each id is added to VALID_SID and then to SID_MAP in adjacent pairs; adding an id to
        // only one collection would let isSdkValid and the name lookup disagree.
        VALID_SID.add(TENCENT_SPLASH_SID);
        SID_MAP.put(TENCENT_SPLASH_SID, "com.dalsalia.huyusdk.tencent.splash.TencentSplashADLoader");
        VALID_SID.add(BYTEDANCE_SPLASH_SID);
        SID_MAP.put(BYTEDANCE_SPLASH_SID, "com.dalsalia.huyusdk.bytedance.splash.ByteDanceSplashADLoader");
        VALID_SID.add(BYTEDANCE_VIDEO_SID);
        SID_MAP.put(BYTEDANCE_VIDEO_SID, "com.dalsalia.huyusdk.bytedance.video.ByteDanceVideoADLoader");
        VALID_SID.add(BYTEDANCE_REAL_SPLASH_SID);
        SID_MAP.put(BYTEDANCE_REAL_SPLASH_SID, "com.dalsalia.huyusdk.bytedance.splash.RealSplashADLoader");
        // For this id the portrait entry names a different class from the SID_MAP entry, so which
        // map a caller reads decides which loader name it gets.
        PORTRAIT_SPLASH_SID_MAP.put(BYTEDANCE_REAL_SPLASH_SID, "com.dalsalia.huyusdk.bytedance.splash.ByteDancePortraitSplashADLoader");
        VALID_SID.add(ZHIKE_SPLASH_SID);
        SID_MAP.put(ZHIKE_SPLASH_SID, "com.dalsalia.huyusdk.zhike.ZhiKeSplashADLoader");
        PORTRAIT_SPLASH_SID_MAP.put(ZHIKE_SPLASH_SID, "com.dalsalia.huyusdk.zhike.ZhiKePortraitSplashADLoader");
        VALID_SID.add(ZHIKE_SID);
        SID_MAP.put(ZHIKE_SID, "com.dalsalia.huyusdk.zhike.ZhiKeSplashADLoader2");
        PORTRAIT_SPLASH_SID_MAP.put(ZHIKE_SID, "com.dalsalia.huyusdk.zhike.ZhiKePortraitSplashADLoader2");
        VALID_SID.add(TENCENT_VIDEO_SID);
        SID_MAP.put(TENCENT_VIDEO_SID, "com.dalsalia.huyusdk.tencent.video.TencentVideoADLoader");
        VALID_SID.add(TENCENT_INTERSTITIAL_SID);
        SID_MAP.put(TENCENT_INTERSTITIAL_SID, "com.dalsalia.huyusdk.tencent.interstitial.TencentInterstitialADLoader");
        VALID_SID.add(TENCENT_BANNER_SID);
        SID_MAP.put(TENCENT_BANNER_SID, "com.dalsalia.huyusdk.tencent.banner.TencentBannerADLoader");
        VALID_SID.add(TOUTIAO_BANNER_SID);
        SID_MAP.put(TOUTIAO_BANNER_SID, "com.dalsalia.huyusdk.bytedance.banner.ByteDanceBannerADLoader");
        VALID_SID.add(TOUTIAO_INTERSTITIAL_SID);
        SID_MAP.put(TOUTIAO_INTERSTITIAL_SID, "com.dalsalia.huyusdk.bytedance.interstitial.ByteDanceInterstitialADLoader");
        VALID_SID.add(TENCENT_REAL_SPLASH_SID);
        // Here the same class name is used in both maps, as it also is for YOUDAO_SPLASH_SID and
        // AD_HUB_SPLASH.
        SID_MAP.put(TENCENT_REAL_SPLASH_SID, "com.dalsalia.huyusdk.tencent.splash.TencentPortraitSplashADLoader");
        PORTRAIT_SPLASH_SID_MAP.put(TENCENT_REAL_SPLASH_SID, "com.dalsalia.huyusdk.tencent.splash.TencentPortraitSplashADLoader");
        VALID_SID.add(YOUDAO_SPLASH_SID);
        SID_MAP.put(YOUDAO_SPLASH_SID, "com.dalsalia.huyusdk.youdao.splash.YouDaoPortraitSplashADLoader");
        PORTRAIT_SPLASH_SID_MAP.put(YOUDAO_SPLASH_SID, "com.dalsalia.huyusdk.youdao.splash.YouDaoPortraitSplashADLoader");
        VALID_SID.add(YOUDAO_VIDEO_SID);
        SID_MAP.put(YOUDAO_VIDEO_SID, "com.dalsalia.huyusdk.youdao.video.YouDaoVideoADLoader");
        VALID_SID.add(ZHIKE_BANNER_SID);
        SID_MAP.put(ZHIKE_BANNER_SID, "com.dalsalia.huyusdk.zhike.ZhiKeBannerADLoader");
        VALID_SID.add(ZHIKE_INTERSITITIAL_SID);
        SID_MAP.put(ZHIKE_INTERSITITIAL_SID, "com.dalsalia.huyusdk.zhike.ZhiKeIntersititialADLoader");
        VALID_SID.add(TENCENT_BANNER_RENDER);
        SID_MAP.put(TENCENT_BANNER_RENDER, "com.dalsalia.huyusdk.tencent.banner.TencentBannerUnifiedADLoader");
        VALID_SID.add(TENCENT_SPLASH_NATIVE_UNIFIED_SID);
        SID_MAP.put(TENCENT_SPLASH_NATIVE_UNIFIED_SID, "com.dalsalia.huyusdk.tencent.splash.TencentNativeUnifiedADLoader");
        VALID_SID.add(TENCENT_INTER_RENDER);
        SID_MAP.put(TENCENT_INTER_RENDER, "com.dalsalia.huyusdk.tencent.interstitial.TencentInterstitialUnifiedADLoader");
        VALID_SID.add(TENCENT_UNIFIED_BANNER2);
        SID_MAP.put(TENCENT_UNIFIED_BANNER2, "com.dalsalia.huyusdk.tencent.banner.TencentBannerUnifiedADLoader2");
        VALID_SID.add(TENCENT_UNIFIED_INTER2);
        SID_MAP.put(TENCENT_UNIFIED_INTER2, "com.dalsalia.huyusdk.tencent.interstitial.TencentInterstitialUnifiedADLoader2");
        VALID_SID.add(TENCENT_UNIFIED_VIDEO);
        SID_MAP.put(TENCENT_UNIFIED_VIDEO, "com.dalsalia.huyusdk.tencent.video.TencentVideoUnifiedADLoader");
        VALID_SID.add(TOUTIAO_FULL_SCREEN_VIDEO);
        SID_MAP.put(TOUTIAO_FULL_SCREEN_VIDEO, "com.dalsalia.huyusdk.bytedance.interstitial.ByteDanceFullScreenVideoADLoader");
        VALID_SID.add(BYTEDANCE_FEED_VIDEO);
        SID_MAP.put(BYTEDANCE_FEED_VIDEO, "com.dalsalia.huyusdk.bytedance.feed.ByteDanceFeedVideoADLoader");
        VALID_SID.add(TOUTIAO_FULL_SCREEN_VIDEO2);
        SID_MAP.put(TOUTIAO_FULL_SCREEN_VIDEO2, "com.dalsalia.huyusdk.bytedance.video.ByteDanceFullScreenVideoADLoader2");
        VALID_SID.add(SIGMOB_SPLASH);
        // The two entries for this id point to different packages: mh in SID_MAP and sigmob in the
        // portrait map.
        SID_MAP.put(SIGMOB_SPLASH, "com.dalsalia.huyusdk.mh.splash.MhSplashADLoader");
        PORTRAIT_SPLASH_SID_MAP.put(SIGMOB_SPLASH, "com.dalsalia.huyusdk.sigmob.splash.SigmobSplashADLoader");
        VALID_SID.add(SIGMOB_VIDEO);
        SID_MAP.put(SIGMOB_VIDEO, "com.dalsalia.huyusdk.sigmob.video.SigmobVideoADLoader");
        VALID_SID.add(TOUTIAO_EXPRESS_INTER);
        SID_MAP.put(TOUTIAO_EXPRESS_INTER, "com.dalsalia.huyusdk.bytedance.interstitial.ByteDanceExpressInterstitialADLoader");
        VALID_SID.add(TOUTIAO_EXPRESS_BANNER);
        SID_MAP.put(TOUTIAO_EXPRESS_BANNER, "com.dalsalia.huyusdk.bytedance.banner.ByteDanceExpressBannerADLoader");
        VALID_SID.add(AD_HUB_SPLASH);
        SID_MAP.put(AD_HUB_SPLASH, "com.dalsalia.huyusdk.hub.splash.AdHubSplashAdLoader");
        PORTRAIT_SPLASH_SID_MAP.put(AD_HUB_SPLASH, "com.dalsalia.huyusdk.hub.splash.AdHubSplashAdLoader");
        VALID_SID.add(AD_HUB_VIDEO);
        SID_MAP.put(AD_HUB_VIDEO, "com.dalsalia.huyusdk.hub.video.AdHubVideoAdLoader");
        VALID_SID.add(WY_API);
        // This name differs from the youdao.video entry only in its package, so both survive as
        // separate keys in CLAZZ_SID_MAP.
        SID_MAP.put(WY_API, "com.dalsalia.huyusdk.fm.YouDaoVideoADLoader");
        VALID_SID.add(BYTE_DANCE_NEWS_FEED);
        SID_MAP.put(BYTE_DANCE_NEWS_FEED, "com.dalsalia.huyusdk.bytedance.newsfeed.ByteDanceNewsFeedADLoader");
        VALID_SID.add(TENCENT_NEWS_FEED);
        SID_MAP.put(TENCENT_NEWS_FEED, "com.dalsalia.huyusdk.tencent.newsfeed.TencentNewsFeedADLoader");
        VALID_SID.add(TENCENT_NEWS_FEED_DEV_RENDER);
        SID_MAP.put(TENCENT_NEWS_FEED_DEV_RENDER, "com.dalsalia.huyusdk.tencent.newsfeed.TencentNewsFeedADLoader2");
        VALID_SID.add(KS_VIDEO);
        SID_MAP.put(KS_VIDEO, "com.dalsalia.huyusdk.ks.video.KSVideoADLoader");
        VALID_SID.add(KS_NEWS_FEED);
        SID_MAP.put(KS_NEWS_FEED, "com.dalsalia.huyusdk.ks.newsfeed.KSNewsFeedADLoader");
        VALID_SID.add(ONEWAY_API_VIDEO);
        SID_MAP.put(ONEWAY_API_VIDEO, "com.dalsalia.huyusdk.fm.OnewayVideoADLoader");

        // Inversion runs last, after every SID_MAP entry exists; moving it earlier would leave
        // later ids without a reverse entry. If two ids ever shared a class name, whichever came
        // later in HashMap iteration would overwrite the other.
        for (Map.Entry<Integer, String> next : SID_MAP.entrySet()) {
            CLAZZ_SID_MAP.put(next.getValue(), next.getKey());
        }
    }
}
