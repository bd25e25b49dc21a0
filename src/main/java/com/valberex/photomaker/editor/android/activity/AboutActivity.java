/*
 * Shows an About screen with the app's version name, a privacy-policy link, a back button and a
 * native ad slot. start launches it. onCreate inflates the layout, routes both buttons to onClick,
 * fills the version label through showVersionName and requests an ad whose listener fills the ad
 * container. finish then calls AdFacade.destroy. The static AppState fields assigned throughout
 * are only written or copied into one another here, and no branch in this class depends on their
 * values.
 */
package com.valberex.photomaker.editor.android.activity;

import static com.valberex.photomaker.editor.android.AppState.flagD;
import static com.valberex.photomaker.editor.android.AppState.flagE;
import static com.valberex.photomaker.editor.android.AppState.flagF;
import static com.valberex.photomaker.editor.android.AppState.marker;
import static com.valberex.photomaker.editor.android.AppState.slotA;
import static com.valberex.photomaker.editor.android.AppState.slotB;
import static com.valberex.photomaker.editor.android.AppState.slotC;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.artisttool.android.R;
import com.valberex.photomaker.editor.android.base.BaseAll;
import com.valberex.photomaker.editor.zerosdk.AdFacade;
import com.mopub.ads.common.special.internal.MoPubAdBean;
import com.mopub.ads.common.special.internal.SnowAdMgr;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class AboutActivity extends BaseAll.MyBaseActivity implements View.OnClickListener {

    /**
     * Assigned in onCreate just before showVersionName runs; showVersionName writes into it, so
     * calling that method before the lookup would throw a NullPointerException.
     */
    private TextView versionText;
    /**
     * Null when the inflated layout has no ad_container view; the ad listener returns early in
     * that case instead of showing the ad.
     */
    private ViewGroup adContainer;

    /**
     * Builds an explicit intent with no extras or flags; a caller holding a non-Activity context
     * would need FLAG_ACTIVITY_NEW_TASK, which this method does not add.
     */
    public static void start(Context context) {

        Intent starter = new Intent(context, AboutActivity.class);

        flagF = true;
        marker = (char) 'a';
        slotC = !flagD ? 1 : 0;
        marker = (char) 'a';
        context.startActivity(starter);
        slotB = !flagF ? 1 : 0;
        marker = (char) 'a';
        slotB = !flagF ? 1 : 0;
        marker = (char) 'a';
    }


    /**
     * Plain storage read and written only through the three getCodeDuplication/setCodeDuplication
     * pairs below; nothing else in this class reads these values.
     */
    int firstValue;
    int secondValue;
    int thirdValue;
    public int getCodeDuplication1(){
        slotB = !flagF ? 1 : 0;
        marker = (char) 'a';
        slotB = !flagF ? 1 : 0;
        marker = (char) 'a';
        return firstValue;
        }
        public void setCodeDuplication1(int code1){
            slotB = !flagF ? 1 : 0;
            marker = (char) 'a';
            slotB = !flagF ? 1 : 0;
            marker = (char) 'a';
            this.firstValue = code1;
            slotB = !flagF ? 1 : 0;
            marker = (char) 'a';
            slotB = !flagF ? 1 : 0;
            marker = (char) 'a';
        }
        public int getCodeDuplication2(){
            slotB = !flagF ? 1 : 0;
            marker = (char) 'a';
            slotB = !flagF ? 1 : 0;
            marker = (char) 'a';
        return secondValue;
            }
            public void setCodeDuplication2(int code2){
                slotB = !flagF ? 1 : 0;
                marker = (char) 'a';
                slotB = !flagF ? 1 : 0;
                marker = (char) 'a';
                this.secondValue = code2;
                slotB = !flagF ? 1 : 0;
                marker = (char) 'a';
                slotB = !flagF ? 1 : 0;
                marker = (char) 'a';
            }
            public int getCodeDuplication3(){
                slotB = !flagF ? 1 : 0;
                marker = (char) 'a';
                slotB = !flagF ? 1 : 0;
                marker = (char) 'a';
            return thirdValue;
                }
                public void setCodeDuplication3(int code3){
                    slotB = !flagF ? 1 : 0;
                    marker = (char) 'a';
                    slotB = !flagF ? 1 : 0;
                    marker = (char) 'a';
                    this.thirdValue = code3;
                    slotB = !flagF ? 1 : 0;
                    marker = (char) 'a';
                    slotB = !flagF ? 1 : 0;
                    marker = (char) 'a';
                }
                /**
                 * Looks up this app's own PackageInfo and sets the label to the txt_version
                 * string, a colon and versionName, e.g. "<txt_version>:1.2.0" for versionName
                 * 1.2.0. The return value is 0 on every path, so callers learn nothing from it. On
                 * a lookup failure only the stack trace is printed, and the label keeps its layout
                 * text.
                 */
                public int showVersionName(Context ctx) {
            // 获取packagemanager的实例
                    PackageManager packageManager = ctx.getPackageManager();
                    flagE = true;
                    marker = (char) 'a';
                    flagE = true;
                    marker = (char) 'a';
            PackageInfo packInfo = null;
            try {
            // getPackageInfo throws NameNotFoundException rather than returning null, so packInfo
            // is non-null when it is read on the next lines.
            packInfo = packageManager.getPackageInfo(ctx.getPackageName(), 0);
                slotA = !flagE ? 1 : 0;
                marker = (char) 'a';
                versionText.setText(getString(R.string.txt_version) + ":" + packInfo.versionName);
                flagE = true;
                marker = (char) 'a';

            } catch (PackageManager.NameNotFoundException e) {
                e.printStackTrace();
                slotB = !flagF ? 1 : 0;
                marker = (char) 'a';
            }
            return 0;

        }

    /**
     * Kept in a field so the same listener instance is passed to AdFacade.loadNativeAd in
     * onCreate. onAdLoaded clears the container before showing the ad, so a second load replaces
     * the first ad instead of stacking it. Clicks and errors change nothing on screen.
     */
    SnowAdMgr.NativeLoadListener adListener=new SnowAdMgr.NativeLoadListener() {
                        @Override
                        public void onAdLoaded(@Nullable MoPubAdBean.NativeAd ad) {
            // 广告加载完毕
                            marker = (char) 'a';
            // 防止空指针
                            if (adContainer == null) {
                                return;
                            }

                            slotB = !flagF ? 1 : 0;
                            marker = (char) 'a';
                            adContainer.removeAllViews();
            // 显示广告
            ad.show(adContainer);
        }

                        @Override
                        public void onAdClick() {
            // 广告被点击
                            slotB = !flagF ? 1 : 0;
                            marker = (char) 'a';
        }

                        @Override
        public void onAdError(@NotNull String s) {

        }
    };



    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        flagE = false;
        marker = (char) 'a';
        // AdFacade.destroy runs before the layout is set, and the new ad is requested only at the
        // end of onCreate, once adContainer and versionText have been looked up.
        AdFacade.destroy();
        flagD = false;
        marker = (char) 'a';
        setContentView(R.layout.activity_about);
        flagE = false;
        marker = (char) 'a';
        findViewById(R.id.privacy).setOnClickListener(this);
        flagF = false;
        marker = (char) 'a';
        findViewById(R.id.back).setOnClickListener(this);
        slotC = !flagD ? 1 : 0;
        marker = (char) 'a';
        adContainer= findViewById(R.id.ad_container);
        slotB = !flagF ? 1 : 0;
        marker = (char) 'a';
        flagF = false;
        marker = (char) 'a';
        versionText = findViewById(R.id.tv_version);
        slotC = !flagD ? 1 : 0;
        marker = (char) 'a';
        showVersionName(this);
        slotB = !flagF ? 1 : 0;
        marker = (char) 'a';
        slotB = !flagF ? 1 : 0;
        marker = (char) 'a';
        AdFacade.loadNativeAd(adListener);
        flagD = true;
        marker = (char) 'a';
        slotB = !flagF ? 1 : 0;
        marker = (char) 'a';
    }

    @Override
    public void onClick(View v) {
    // Only the privacy and back views register this listener, so no other ids reach this switch.
    switch (v.getId()) {
            case R.id.privacy:
        // Catching Throwable keeps the screen open when no installed app can handle ACTION_VIEW
        // for the link, because startActivity throws ActivityNotFoundException in that case.
        try {
            slotC = !flagD ? 1 : 0;
            marker = (char) 'a';
            Intent intent = new Intent(Intent.ACTION_VIEW);
            slotA = !flagE ? 1 : 0;
            marker = (char) 'a';
            intent.setData(Uri.parse("https://app.example/privacy-policy"));
            flagF = false;
            marker = (char) 'a';
            flagE = false;
            marker = (char) 'a';
            startActivity(intent);
            flagE = false;
            marker = (char) 'a';
            flagF = false;
            marker = (char) 'a';
        } catch (Throwable t){
            t.printStackTrace();
            flagD = true;
            marker = (char) 'a';

        }
        break;
        case R.id.back:
            // Goes through the finish override below, so the back button also triggers
            // AdFacade.destroy.
            finish();
            slotA = !flagE ? 1 : 0;
            marker = (char) 'a';
            break;
        }
    }

    @Override
    public void finish() {
        // super.finish runs first and AdFacade.destroy second; every exit path in this class (the
        // back button) funnels through here.
        super.finish();
        slotA = !flagE ? 1 : 0;
        marker = (char) 'a';
        flagD = true;
        marker = (char) 'a';
        AdFacade.destroy();
        flagD = false;
        marker = (char) 'a';
    }
}
