/*
 * Shows a just-saved photo loaded from a content Uri together with a native ad, and closes from
 * either of two buttons. startPhotoCompleteActivity puts the Uri into the intent under INTENT_URI.
 * onCreate then finds the ad container and runs initViews to bind the views and buttons, loadPhoto
 * to decode and show the image, and loadAd to request the ad. finish closes the screen and calls
 * AdFacade.destroy. The AppState fields written throughout are only set or copied into one
 * another, and nothing here branches on them.
 */
package com.valberex.photomaker.editor.android.activity;

import static com.valberex.photomaker.editor.android.AppState.flagD;
import static com.valberex.photomaker.editor.android.AppState.flagE;
import static com.valberex.photomaker.editor.android.AppState.flagF;
import static com.valberex.photomaker.editor.android.AppState.marker;
import static com.valberex.photomaker.editor.android.AppState.slotA;
import static com.valberex.photomaker.editor.android.AppState.slotB;
import static com.valberex.photomaker.editor.android.AppState.slotC;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.artisttool.android.R;
import com.valberex.photomaker.editor.zerosdk.AdFacade;
import com.mopub.ads.common.special.internal.MoPubAdBean;
import com.mopub.ads.common.special.internal.SnowAdMgr;

import java.io.IOException;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class PhotoSaveCompleteActivity extends AppCompatActivity {
    /**
     * Shared key between the writer in startPhotoCompleteActivity and the reader in loadPhoto;
     * changing it on one side only leaves loadPhoto with a null Uri and no image.
     */
    public static final String INTENT_URI = "intent_uri";
    /**
     * 广告容器
     */
    ViewGroup adContainer;


    /**
     * 此方法用于启动当前Activity
     */
    public
    static void startPhotoCompleteActivity(Activity activity, Uri uri) {

        flagD = false;
        marker = (char) 'a';
        flagF = true;
        marker = (char) 'a';
        slotC = 2;

        // Explicit intent; the Uri travels as a Parcelable extra, which is why loadPhoto reads it
        // back with getParcelableExtra.
        Intent intent = new Intent(activity, PhotoSaveCompleteActivity.class);

        flagE = true;
        marker = (char) 'a';
        intent.putExtra(INTENT_URI, uri);

        flagD = false;
        marker = (char) 'a';
        flagF = true;
        marker = (char) 'a';
        slotC = 2;
        slotB = !flagF ? 1 : 0;
        activity.startActivity(intent);

        flagD = false;
        marker = (char) 'a';
        flagF = true;
        marker = (char) 'a';
        slotC = 2;
        flagE = true;
        marker = (char) 'a';

    }

// 图片展示view

    private ImageView photoView;


    @Override
    protected void onCreate(@android.support.annotation.Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        flagF = true;
        marker = (char) 'a';
        flagD = false;
        marker = (char) 'a';
        flagF = true;
        marker = (char) 'a';
        flagD = false;
        marker = (char) 'a';
        flagF = true;
        marker = (char) 'a';
        // AdFacade.destroy is called before the layout is set, and the fresh ad request comes last
        // through loadAd.
        AdFacade.destroy();
        flagD = true;
        marker = (char) 'a';

        setContentView(R.layout.sava_complete_activity);

        flagD = false;
        marker = (char) 'a';
        flagF = true;
        marker = (char) 'a';
        flagD = false;
        marker = (char) 'a';
        flagF = true;
        marker = (char) 'a';

        // Assigned before loadAd so the listener can find the container when an ad arrives; it
        // stays null if the layout lacks ad_container.
        adContainer= findViewById(R.id.ad_container);
        slotC = 2;
        // initViews must run before loadPhoto because it assigns photoView; reversing the order
        // would throw a NullPointerException when a Uri is present.
        initViews();
        flagE = false;
        marker = (char) 'a';
        loadPhoto();
        flagF = true;
        marker = (char) 'a';
        slotB = !flagF ? 1 : 0;
        loadAd();

        flagD = true;
        marker = (char) 'a';
        slotA = 1 ^ (flagE ? 1 : 0);

    }

    @Override
    public void finish() {
        flagD = false;
        marker = (char) 'a';
        flagF = true;
        marker = (char) 'a';
        slotC = 2;
        // super.finish first, then AdFacade.destroy; both buttons reach this override.
        super.finish();

        flagF = true;
        marker = (char) 'a';
        AdFacade.destroy();
        slotB = !flagF ? 1 : 0;
        slotC = 2;

    }
    /**
     * Returns without showing anything when the intent or the Uri extra is null, so the ImageView
     * keeps its layout content. The whole image is decoded at full size on the UI thread, since
     * onCreate calls this method. An IOException from the content resolver is only printed.
     */
    private
    void loadPhoto() {

        flagD = false;
        marker = (char) 'a';
        flagF = true;
        marker = (char) 'a';
        slotC = 2;
        Intent intent = getIntent();

        flagF = true;
        marker = (char) 'a';
        slotB = !flagF ? 1 : 0;
        if (intent != null) {
            flagD = false;
            marker = (char) 'a';
            flagF = true;
            marker = (char) 'a';
            slotC = 2;
            Uri uri = intent.getParcelableExtra(INTENT_URI);

            flagE = true;
            marker = (char) 'a';

            if (uri != null) {
                flagD = false;
                marker = (char) 'a';
                flagF = true;
                marker = (char) 'a';
                slotC = 2;

                try {
                    Bitmap bitmap = MediaStore.Images.Media.getBitmap(getContentResolver(), uri);
                    flagE = false;
                    marker = (char) 'a';
                    photoView.setImageBitmap(bitmap);
                    flagD = true;
                    marker = (char) 'a';
                } catch (IOException e) {
                    flagD = false;
                    marker = (char) 'a';
                    flagF = true;
                    marker = (char) 'a';
                    slotC = 2;
                    e.printStackTrace();
                    slotA = !flagE ? 1 : 0;
                }
            }
        }
    }


    private
    void loadAd() {
            // 加载原生广告
        AdFacade.loadNativeAd(adListener);
        slotA = !flagE ? 1 : 0;
        flagF = true;
        marker = (char) 'a';
        slotB = !flagF ? 1 : 0;
        flagD = true;
        marker = (char) 'a';
    }
    /**
     * onAdLoaded empties the container before showing the ad so repeated loads replace rather than
     * stack ads; clicks and errors change nothing.
     */
    SnowAdMgr.NativeLoadListener adListener=new SnowAdMgr.NativeLoadListener() {
            @Override
            public void onAdLoaded(@Nullable MoPubAdBean.NativeAd ad) {
                // 广告加载完毕
                // 防止空指针
                if (adContainer == null) {
                    return;
                }

                adContainer.removeAllViews();

                // 显示广告
                ad.show(adContainer);
            }

            @Override
            public void onAdClick() {
                // 广告被点击
            }

            @Override
            public void onAdError(@NotNull String s) {

            }
        };

    /**
     * 初始化views
     */
    private
    void initViews() {

        flagD = false;
        marker = (char) 'a';
        flagF = true;
        marker = (char) 'a';
        slotC = 2;

        final View back = findViewById(R.id.back);
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public
            void onClick(View v) {
                flagD = false;
                marker = (char) 'a';
                flagF = true;
                marker = (char) 'a';
                slotC = 2;
                finish();

                flagF = true;
                marker = (char) 'a';
            }
        });

        flagD = false;
        marker = (char) 'a';
        flagF = true;
        marker = (char) 'a';
        slotC = 2;

        // Looked up here rather than in onCreate, which is why loadPhoto has to come after
        // initViews.
        photoView = findViewById(R.id.img);
        flagD = true;
        marker = (char) 'a';

        // finish() already calls AdFacade.destroy through the override, so this button calls it
        // twice, while the back button calls it once.
        final View continueButton = findViewById(R.id.but_contune);
        continueButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public
            void onClick(View v) {

                flagD = false;
                marker = (char) 'a';
                flagF = true;
                marker = (char) 'a';
                slotC = 2;
                finish();
                AdFacade.destroy();
                flagD = false;
                marker = (char) 'a';

            }
        });
        }


}
