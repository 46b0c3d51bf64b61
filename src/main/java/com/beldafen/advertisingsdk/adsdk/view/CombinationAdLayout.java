/*
 * Binds one loaded ad from any of several ad networks into this inflated LinearLayout and attaches
 * the result to a parent view the caller supplies. showAd is the entry point: it detaches the
 * layout, restores the children captured in onFinishInflate, then switches on the ad type to a
 * per-network method. Native ads fill the inflated headline, body, icon, call-to-action and media
 * views, and AdMob natives also wrap this layout in a reused NativeAppInstallAdView or
 * NativeContentAdView. Banner ads replace all children with the network's own view.
 * onFinishInflate must run before showAd, because it captures the children and the screen size
 * that later sizing relies on.
 */
package com.beldafen.advertisingsdk.adsdk.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.applovin.mediation.ads.MaxAdView;
import com.bytedance.sdk.openadsdk.TTNativeExpressAd;
import com.cs.bd.ad.AdSdkApi;
import com.cs.bd.ad.bean.AdInfoBean;
import com.facebook.ads.MediaView;
import com.beldafen.advertisingsdk.R;
import com.beldafen.advertisingsdk.adsdk.source.AdSource;
import com.beldafen.advertisingsdk.adsdk.util.SdkUtils;
import com.beldafen.advertisingsdk.SdkConfig;
import com.beldafen.advertisingsdk.log.AdLog;
import com.beldafen.advertisingsdk.imageload.KPNetworkImageView;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.formats.NativeAppInstallAd;
import com.google.android.gms.ads.formats.NativeAppInstallAdView;
import com.google.android.gms.ads.formats.NativeContentAd;
import com.google.android.gms.ads.formats.NativeContentAdView;
import com.mopub.mobileads.MoPubView;
import com.mopub.nativeads.NativeAd;
import com.qq.e.ads.banner2.UnifiedBannerView;

import java.util.ArrayList;
import java.util.List;

/**
 * Acts as its own click listener for the choice view and for the click view of the fungame ad.
 * After its own handling, each click is forwarded to clickListener when one is set.
 */
public class CombinationAdLayout extends LinearLayout implements View.OnClickListener {

    private TextView summaryView;
    private TextView tipsView;
    private View choiceView;
    private ImageView facebookIconView;
    protected KPNetworkImageView bannerImage;
    private Button enterButton;
    protected MediaView fbMediaView;
    protected com.google.android.gms.ads.formats.MediaView admobMediaView;


    /**
     * Used as the icon for Facebook and AdMob install natives, and as the logo view for AdMob
     * content ads.
     */
    private KPNetworkImageView iconView;
    /**
     * fungame广告信息
     */
    private AdInfoBean adInfo;
    /**
     * Set only by showBeldafenAd; onClick passes it on to AdSdkApi.clickAdvertWithToast.
     */
    private String adTag;
    /**
     * Set only by showBeldafenAd; onClick turns it into a string before passing it on, so 3
     * becomes "3".
     */
    private int adPosition;
    /**
     * getDefinedWidth subtracts this and rightPadding from the screen width.
     */
    private int leftPadding;
    private int rightPadding;
    /**
     * Filled in pixels by onFinishInflate. The width feeds getDefinedWidth, and the height caps
     * the media and banner heights at one third of it.
     */
    private int screenWidth;
    private int screenHeight;
    /**
     * facebook广告的icon资源
     */
    private int adIconRes;

    /**
     * Cached between showAd calls and reused, after being removed from whatever parent it had
     * before.
     */
    private NativeAppInstallAdView appInstallAdView;
    private NativeContentAdView contentAdView;
    /**
     * The ad most recently passed to showAd; onClick and the TouTiao click callback report clicks
     * on it.
     */
    private AdSource adData;
    private View.OnClickListener clickListener;
    /** The children found at inflation, which a banner shown earlier replaces. */
    private final List<View> inflatedViews = new ArrayList<>();
    /**
     * The Facebook native ad currently bound to this layout. It is unregistered before a new one
     * registers, so the views are never bound to two ads at once.
     */
    private com.facebook.ads.NativeAd registeredFbNativeAd;

    public void setClickListener(View.OnClickListener clickListener) {
        this.clickListener = clickListener;
    }

    /**
     * Static, so it is evaluated once when the class loads; it gates the debug logging in
     * loadIcon.
     */
    public static final boolean debugEnabled = !AdLog.isLogDisabled();

    public CombinationAdLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onFinishInflate() {
        // findViewById returns null for any id the inflated XML lacks, which is why later code
        // null-checks every one of these views.
        super.onFinishInflate();
        fbMediaView = findViewById(R.id.fb_media_view);
        admobMediaView = findViewById(R.id.admob_media_view);
        iconView = findViewById(R.id.icon);
        summaryView = findViewById(R.id.Summary);
        tipsView = findViewById(R.id.tips);
        enterButton = findViewById(R.id.right_enter);
        choiceView = findViewById(R.id.choice);
        facebookIconView = findViewById(R.id.facebook_icon_ad);
        bannerImage = findViewById(R.id.banner_image);
        // Records the inflated children so showAd can put them back after a banner has replaced
        // them with its own view.
        for (int i = 0; i < getChildCount(); i++) {
            inflatedViews.add(getChildAt(i));
        }
        DisplayMetrics displayMetrics = getResources().getDisplayMetrics();
        screenWidth = displayMetrics.widthPixels;
        screenHeight = displayMetrics.heightPixels;
    }

    public void setAdIconRes(int adIconRes) {
        // A value of 0 means applyIconState leaves the Facebook icon image unchanged.
        this.adIconRes = adIconRes;
    }

    /**
     * 显示广告
     *
     * @param adData      广告对象
     * @param wrapFrame   包装广告UI的Frame
     * @param parentView  承载广告的父布局
     * @param clickViewId 可点击view的id
     */
    public void showAd(final AdSource adData, Drawable wrapFrame, final ViewGroup parentView, int clickViewId) {
        // A null ad returns before anything changes, so the layout keeps its previous ad and its
        // parent.
        if (adData == null) {
            return;
        }
        this.adData = adData;
        // Detaching first lets the show methods call parentView.addView without Android throwing
        // because this view already has a parent.
        removeFromParent(this);
        // Puts back the children a banner shown earlier replaced; banners below replace them again.
        removeAllViews();
        for (View view : inflatedViews) {
            addView(view);
        }
        final Object adObj = adData.getAdObj();
        final String adTag = adData.getUnitId();
        final int position = adData.getVirtualId();
        // If adObj or parentView is null, the layout stays detached with its inflated children
        // restored, and the parent's visibility is left unchanged.
        if (adObj != null && parentView != null) {
            parentView.setVisibility(View.VISIBLE);
            // Each case casts adObj to the class its show method expects. An object of another
            // class throws ClassCastException.
            switch (adData.getAdType()) {
                case 17://fb native广告
                    AdLog.log("CombinationAdLayout", "展示的是FbNative广告");
                    showFbNativeAd((com.facebook.ads.NativeAd) adObj, parentView, clickViewId);
                    break;
                case 18:
                    AdLog.log("CombinationAdLayout", "展示的是FbBanner广告");
                    showFbBanner((com.facebook.ads.AdView) adObj, parentView);
                    break;
                case 36://admob install广告
                    AdLog.log("CombinationAdLayout", "展示的是AdmobInstall广告");
                    showAdmobInstall((NativeAppInstallAd) adObj, wrapFrame, parentView, clickViewId);
                    break;
                case 37://admob content广告
                    AdLog.log("CombinationAdLayout", "展示的是AdmobContent广告");
                    showAdmobContent((NativeContentAd) adObj, wrapFrame, parentView, clickViewId);
                    break;
                case 34:
                    AdLog.log("CombinationAdLayout", "展示的是AdmobBanner广告");
                    showAdmobBanner((AdView) adObj, parentView);
                    break;
                case 49:
                    AdLog.log("CombinationAdLayout", "展示的是MopubNative广告");
                    showMopubNative((com.mopub.nativeads.NativeAd) adObj, parentView, clickViewId);
                    break;
                case 50:
                    AdLog.log("CombinationAdLayout", "展示的是MopubBanner广告");
                    showMopubBanner((MoPubView) adObj, parentView);
                    break;
                case 65:
                    AdLog.log("CombinationAdLayout", "展示的是fungame广告");
                    showBeldafenAd((AdInfoBean) adObj, wrapFrame, clickViewId, parentView, adTag, position);
                    break;
                case 162:
                    AdLog.log("CombinationAdLayout", "展示的是GdtBanner广告");
                    showGdtBanner((UnifiedBannerView) adObj, parentView);
                    break;
                case 98:
                    AdLog.log("CombinationAdLayout", "展示的是ApplovinBanner广告");
                    showApplovinBanner((MaxAdView) adObj, parentView);
                    break;
                case 135:
                    AdLog.log("CombinationAdLayout", "展示的是TouTiaoBanner广告");
                    showTouTiaoBanner((TTNativeExpressAd) adObj, parentView);
                    break;
                default:
                    // onNoAdMatch does nothing, so an unknown type leaves the layout detached
                    // while parentView is already visible.
                    onNoAdMatch();
                    break;
            }
        }
    }

    private void showGdtBanner(UnifiedBannerView adObj, ViewGroup parentView) {
        // Same banner pattern as the other banners: clear the children, detach the ad view from
        // any earlier host, make it the only child, then attach this layout.
        removeAllViews();
        detachFromParent(adObj);
        addView(adObj);
        parentView.addView(this);
    }

    private void showTouTiaoBanner(TTNativeExpressAd adObj, ViewGroup parentView) {
        // Only clicks are acted on: they are reported through adData.notifyClicked, and the other
        // callbacks do nothing.
        adObj.render();
        adObj.setExpressInteractionListener(new TTNativeExpressAd.ExpressAdInteractionListener() {
            @Override
            public void onAdClicked(View view, int type) {
                adData.notifyClicked();
            }

            @Override
            public void onAdShow(View view, int type) {

            }

            @Override
            public void onRenderSuccess(View view, float width, float height) {

            }

            @Override
            public void onRenderFail(View view, String msg, int errCode) {

            }
        });
        removeAllViews();
        // getExpressAdView is called once to detach the view and once more to add it as the only
        // child.
        detachFromParent(adObj.getExpressAdView());
        addView(adObj.getExpressAdView());
        parentView.addView(this);
    }

    private void showApplovinBanner(MaxAdView adObj, ViewGroup parentView) {
        removeAllViews();
        detachFromParent(adObj);
        addView(adObj);
        parentView.addView(this);
    }

    private void showFbNativeAd(com.facebook.ads.NativeAd nativeAd, ViewGroup parentView, int clickViewId) {
        nativeAd.getAdIcon();
        // The button text changes only for a non-empty call to action; otherwise the text from the
        // layout or the previous ad stays.
        if (enterButton != null && !TextUtils.isEmpty(nativeAd.getAdCallToAction())) {
            enterButton.setText(nativeAd.getAdCallToAction());
        }
        if (summaryView != null) {
            summaryView.setText(nativeAd.getAdvertiserName());
        }
        if (tipsView != null) {
            tipsView.setText(nativeAd.getAdBodyText());
        }
        // With true, the Facebook media view is shown and the AdMob media view and banner image
        // are hidden.
        toggleViews(fbMediaView, admobMediaView, true);
        onNativeBound(nativeAd);
        // Unregisters the earlier Facebook ad before this one binds the same views.
        if (registeredFbNativeAd != null) {
            registeredFbNativeAd.unregisterView();
        }
        registeredFbNativeAd = nativeAd;
        // Only the view with clickViewId is passed as clickable. The layout itself, the media view
        // and the icon view are given to the SDK as container, media and icon.
        View viewById = findViewById(clickViewId);
        List<View> clickableViews = new ArrayList<>();
        clickableViews.add(viewById);
        nativeAd.registerViewForInteraction(this, fbMediaView, iconView, clickableViews);
        // The choice view's clicks go to onClick, which opens the ad choices through SdkUtils.
        if (choiceView != null) {
            choiceView.setOnClickListener(this);
        }
        parentView.addView(this);
    }

    /**
     * Hook for subclasses. It runs after the text fields are filled and before the ad is
     * registered for interaction.
     */
    protected void onNativeBound(com.facebook.ads.NativeAd nativeAd) {

    }


    /**
     * With showFb true, the Facebook media view is VISIBLE and the AdMob media view and the
     * bannerImage field are GONE; with false, the reverse. bannerImage is always the field,
     * whatever views are passed in.
     */
    private void toggleViews(View facebookMedia, View admobMedia, boolean showFb) {
        if (facebookMedia != null) {
            facebookMedia.setVisibility(showFb ? View.VISIBLE : View.GONE);
        }
        if (admobMedia != null) {
            admobMedia.setVisibility(showFb ? View.GONE : View.VISIBLE);
        }
        if (bannerImage != null) {
            bannerImage.setVisibility(showFb ? View.GONE : View.VISIBLE);
        }
    }

    /**
     * Order matters: toggleViews makes the AdMob media view visible before fitMediaView, which
     * sizes that view only when it is visible.
     */
    private void showAdmobInstall(NativeAppInstallAd nativeAppInstallAd, Drawable wrapFrame, ViewGroup parentView, int clickViewId) {
        applyIconState(choiceView, facebookIconView);
        if (summaryView != null) {
            summaryView.setText(nativeAppInstallAd.getHeadline());
        }
        if (tipsView != null) {
            tipsView.setText(nativeAppInstallAd.getBody());
        }
        if (enterButton != null && !TextUtils.isEmpty(nativeAppInstallAd.getCallToAction())) {
            enterButton.setText(nativeAppInstallAd.getCallToAction());
        }
        com.google.android.gms.ads.formats.NativeAd.Image iconImage = nativeAppInstallAd.getIcon();
        loadIcon(iconImage, iconView);
        toggleViews(fbMediaView, admobMediaView, false);
        fitMediaView(nativeAppInstallAd, null, wrapFrame);
        // The cached wrapper is reused and detached from its old parent, its asset views are set,
        // and then this layout goes inside it and the wrapper goes into parentView.
        NativeAppInstallAdView adView = appInstallAdView;
        if (adView == null) {
            adView = new NativeAppInstallAdView(getContext());
        }
        appInstallAdView = adView;
        removeFromParent(appInstallAdView);
        if (summaryView != null) {
            adView.setHeadlineView(summaryView);
        }
        if (tipsView != null) {
            adView.setBodyView(tipsView);
        }
        if (iconView != null) {
            adView.setIconView(iconView);
        }
        if (admobMediaView != null) {
            adView.setMediaView(admobMediaView);
        }
        // The view with clickViewId is registered as the call-to-action view.
        adView.setCallToActionView(findViewById(clickViewId));
        adView.setNativeAd(nativeAppInstallAd);
        adView.addView(this);
        parentView.addView(adView);
    }

    /**
     * 隐藏choiceView，并设置facebook广告图标资源
     */
    private void applyIconState(View choiceView, ImageView facebookIconView) {
        if (choiceView != null) {
            choiceView.setVisibility(GONE);
        }
        // A value of 0 in adIconRes leaves the Facebook icon image as it is.
        if (facebookIconView != null && adIconRes != 0) {
            facebookIconView.setImageResource(adIconRes);
        }
    }

    /**
     * Prefers the image's drawable and falls back to its URI. With neither, or with a null image,
     * the icon becomes INVISIBLE, which keeps its space in the layout, unlike GONE.
     */
    private void loadIcon(com.google.android.gms.ads.formats.NativeAd.Image iconImage, final KPNetworkImageView iconView) {
        if (iconView == null) {
            return;
        }
        if (iconImage != null) {
            iconView.setVisibility(View.VISIBLE);
            Drawable drawable = iconImage.getDrawable();
            if (drawable != null) {
                iconView.setImageDrawable(drawable);
            } else {
                if (iconImage.getUri() != null) {
                    iconView.setImageURI(iconImage.getUri());
                } else {
                    iconView.setVisibility(View.INVISIBLE);
                    if (debugEnabled) {
                        AdLog.log("CombinationAdLayout", "获取的icon的url为空，故展示不了icon");
                    }
                }
            }
        } else {
            iconView.setVisibility(View.INVISIBLE);
            if (debugEnabled) {
                AdLog.log("CombinationAdLayout", "获取的icon为空，故展示不了icon");
            }
        }
    }

    /**
     * 适配mediaView的大小
     *
     * @param wrapFrame          包装广告布局的内容或Frame
     */
    protected void fitMediaView(NativeAppInstallAd nativeAppInstallAd, NativeContentAd nativeContentAd, Drawable wrapFrame) {
        if (bannerImage != null) {
            // This hides the banner image even though toggleViews has just made it visible for the
            // AdMob ads.
            bannerImage.setVisibility(View.GONE);//隐藏bannerImage
        }
        if (admobMediaView != null && admobMediaView.getVisibility() == View.VISIBLE) {
            List<com.google.android.gms.ads.formats.NativeAd.Image> images = null;
            if (nativeAppInstallAd != null) {
                images = nativeAppInstallAd.getImages();
            } else if (nativeContentAd != null) {
                images = nativeContentAd.getImages();
            }
            if (images == null || images.isEmpty() || images.get(0) == null) {
                //当不存在mediaView的image图时，仅设置wrapFrame
                if (wrapFrame != null) {
                    admobMediaView.setBackground(wrapFrame);
                }
            } else {
                Drawable drawable = images.get(0).getDrawable();
                if (drawable != null) {
                    int definedWidth = getDefinedWidth();
                    // The cast requires the drawable to be a BitmapDrawable; any other Drawable
                    // class throws here.
                    Bitmap bitmap = ((BitmapDrawable) drawable).getBitmap();
                    int bitmapWidth = bitmap.getWidth();
                    int bitmapHeight = bitmap.getHeight();
                    // The height keeps the image's aspect ratio at the available width. With a
                    // 1080 width and a 1200x628 bitmap: 1080 / 1200 * 628 = 565.2, truncated to
                    // 565.
                    int computeHeight = (int) ((definedWidth / ((double) bitmapWidth)) * bitmapHeight);
                    //取屏幕高度的1/3为最大高度
                    int maxHeight = screenHeight / 3;
                    // With a 1920 screen height the cap is 640. So 565 stays as it is, while a
                    // 600x600 bitmap, which scales to 1080, is cut to 640.
                    int realHeight = Math.min(computeHeight, maxHeight);
                    ViewGroup.LayoutParams layoutParams = admobMediaView.getLayoutParams();
                    layoutParams.width = definedWidth;
                    layoutParams.height = realHeight;
                    admobMediaView.setLayoutParams(layoutParams);
                } else {
                    if (wrapFrame != null) {
                        admobMediaView.setBackground(wrapFrame);
                    }
                }
            }
        }
    }

    /**
     * For a 1080-pixel screen with both paddings 0, this returns 1080.
     */
    private int getDefinedWidth() {
        return screenWidth - leftPadding - rightPadding;
    }

    /**
     * Unlike the install ad, this uses the logo as the icon and also registers bannerImage as the
     * image view, which fitMediaView has hidden.
     */
    private void showAdmobContent(NativeContentAd nativeContentAd, Drawable wrapFrame, ViewGroup parentView, int clickViewId) {
        applyIconState(choiceView, facebookIconView);
        if (summaryView != null) {
            summaryView.setText(nativeContentAd.getHeadline());
        }
        if (tipsView != null) {
            tipsView.setText(nativeContentAd.getBody());
        }
        if (enterButton != null && !TextUtils.isEmpty(nativeContentAd.getCallToAction())) {
            enterButton.setText(nativeContentAd.getCallToAction());
        }
        com.google.android.gms.ads.formats.NativeAd.Image iconImage = nativeContentAd.getLogo();
        loadIcon(iconImage, iconView);
        NativeContentAdView adView = contentAdView;
        if (adView == null) {
            adView = new NativeContentAdView(getContext());
        }
        contentAdView = adView;
        removeFromParent(contentAdView);
        toggleViews(fbMediaView, admobMediaView, false);
        fitMediaView(null, nativeContentAd, wrapFrame);
        if (summaryView != null) {
            adView.setHeadlineView(summaryView);
        }
        if (tipsView != null) {
            adView.setBodyView(tipsView);
        }
        if (iconView != null) {
            adView.setLogoView(iconView);
        }
        adView.setCallToActionView(findViewById(clickViewId));
        if (bannerImage != null) {
            adView.setImageView(bannerImage);
        }
        if (admobMediaView != null) {
            adView.setMediaView(admobMediaView);
        }
        adView.setNativeAd(nativeContentAd);
        adView.addView(this);
        parentView.addView(adView);
    }


    /**
     * Public and static. The parent is cast to ViewGroup, and the method does nothing when there
     * is no parent.
     */
    public static void removeFromParent(View adView) {
        ViewGroup parent = (ViewGroup) adView.getParent();
        if (parent != null) {
            parent.removeView(adView);
        }
    }

    /**
     * Stores the info, tag and position so that onClick can report a click on this ad.
     */
    private void showBeldafenAd(AdInfoBean adInfo, Drawable wrapFrame, int clickViewId, ViewGroup parentView, String adTag, int position) {
        applyIconState(choiceView, facebookIconView);
        this.adInfo = adInfo;
        this.adTag = adTag;
        this.adPosition = position;
        if (iconView != null) {
            iconView.setImageUrl(adInfo.getIcon());
        }
        if (summaryView != null) {
            summaryView.setText(adInfo.getName());
        }
        if (tipsView != null) {
            tipsView.setText(adInfo.getRemdMsg());
        }
        if (enterButton != null && !TextUtils.isEmpty(adInfo.getBannerTitle())) {
            enterButton.setText(adInfo.getBannerTitle());
        }
        // toggleViews makes both the AdMob media view and the banner visible, and the next lines
        // hide the media view again. This leaves only bannerImage VISIBLE, which loadBanner needs
        // before it does anything.
        toggleViews(fbMediaView, admobMediaView, false);
        if (admobMediaView != null) {
            admobMediaView.setVisibility(View.GONE);
        }
        loadBanner(adInfo.getBanner(), wrapFrame);
        // The view with clickViewId must exist in this layout; its clicks go to onClick, which
        // reports them through AdSdkApi.
        findViewById(clickViewId).setOnClickListener(this);
        parentView.addView(this);
    }

    /**
     * Does nothing unless the banner view exists and is visible. It first gives the banner a fixed
     * height taken from the dimension resource, shows backUpImg, and then starts loading the URL.
     */
    protected void loadBanner(String banner, Drawable backUpImg) {
        if (bannerImage != null && bannerImage.getVisibility() == View.VISIBLE) {
            ViewGroup.LayoutParams layoutParams = bannerImage.getLayoutParams();
            layoutParams.width = getDefinedWidth();
            layoutParams.height = getResources().getDimensionPixelOffset(R.dimen.adsdk_download_dialog_banner_height);
            bannerImage.setLayoutParams(layoutParams);
            bannerImage.setImageLoadedListener(new KPNetworkImageView.ImageLoadedListener() {

                @Override
                public boolean onImageLoaded(Bitmap bitmap) {
                    // A null bitmap leaves the fixed height in place and skips onBannerLoaded.
                    if (bitmap != null) {
                        //根据可用宽度，实时计算banner的合适的高度
                        int bannerWidth = bitmap.getWidth();
                        int bannerHeight = bitmap.getHeight();
                        int definedWidth = getDefinedWidth();
                        // Same sizing as fitMediaView: a 1080 width with a 720x360 bitmap gives
                        // 540, still below a cap of 640 on a 1920-pixel-high screen.
                        int computeHeight = (int) ((definedWidth / ((double) bannerWidth)) * bannerHeight);
                        //取屏幕高度的1/3为最大高度
                        int maxHeight = screenHeight / 3;
                        int realHeight = Math.min(computeHeight, maxHeight);
                        ViewGroup.LayoutParams layoutParams = bannerImage.getLayoutParams();
                        layoutParams.width = definedWidth;
                        layoutParams.height = realHeight;
                        bannerImage.setLayoutParams(layoutParams);
                        onBannerLoaded();
                    }
                    return false;
                }
            });
            //先展示默认图
            if (backUpImg != null) {
                bannerImage.setImageDrawable(backUpImg);
            }
            //再加载banner广告背景图
            bannerImage.setImageUrl(banner);
        }
    }

    /**
     * Hook for subclasses, called after the banner is resized to the loaded bitmap.
     */
    protected void onBannerLoaded() {
    }

    private void onNoAdMatch() {
    }

    private void showMopubBanner(MoPubView adView, ViewGroup parentView) {
        removeAllViews();
        detachFromParent(adView);
        addView(adView);
        parentView.addView(this);
    }

    /**
     * Null-safe, unlike removeFromParent, and it casts the parent only after an instanceof check.
     */
    private void detachFromParent(View adView) {
        if (adView != null) {
            ViewParent parent = adView.getParent();
            if (parent != null && parent instanceof ViewGroup) {
                ((ViewGroup) parent).removeView(adView);
            }
        }
    }

    /**
     * Replaces all children with a view built by createAdView, using the SdkConfig context and no
     * parent. Icon state and view toggles are applied to ids inside that new view, not to the
     * fields.
     */
    private void showMopubNative(com.mopub.nativeads.NativeAd nativeAd, ViewGroup parentView, int clickViewId) {
        removeAllViews();
        View adView = nativeAd.createAdView(SdkConfig.getContext(), null);
        applyIconState(adView.findViewById(R.id.choice), adView.findViewById(R.id.facebook_icon_ad));
        // With false, media_view inside the ad view becomes GONE and banner_image becomes VISIBLE;
        // the bannerImage field is set too, but it was removed by removeAllViews.
        toggleViews(adView.findViewById(R.id.media_view), adView.findViewById(R.id.banner_image), false);
        nativeAd.renderAdView(adView);
        // prepare is given the view with clickViewId from inside the created ad view.
        nativeAd.prepare(adView.findViewById(clickViewId));
        addView(adView);
        parentView.addView(this);
    }

    private void showAdmobBanner(AdView adView, ViewGroup parentView) {
        // The ad size is read before the view moves. This layout is then sized to that size in
        // pixels, so it fits the banner exactly.
        AdSize adSize = adView.getAdSize();
        removeAllViews();
        detachFromParent(adView);
        addView(adView);
        parentView.addView(this, new ViewGroup.LayoutParams(adSize.getWidthInPixels(getContext()), adSize.getHeightInPixels(getContext())));
    }

    /**
     * Same banner pattern as the GDT, AppLovin and MoPub banners.
     */
    private void showFbBanner(com.facebook.ads.AdView adObj, ViewGroup parentView) {
        removeAllViews();
        detachFromParent(adObj);
        addView(adObj);
        parentView.addView(this);
    }

    @Override
    public void onClick(View v) {
        // The choice view only opens the ad choices. Any other view reports a click on adData and
        // also calls clickAdvertWithToast with adInfo, the position as a string and the tag.
        // clickListener is told of the click last, in both branches.
        if (v.getId() == R.id.choice) {
            SdkUtils.showAdChoices();
            if (clickListener != null) {
                clickListener.onClick(v);
            }
        } else {
            if (adData != null) {
                adData.notifyClicked();
            }
            AdSdkApi.clickAdvertWithToast(SdkConfig.getContext(), adInfo, adPosition + "", adTag, false, false);
            if (clickListener != null) {
                clickListener.onClick(v);
            }
        }
    }
}
