/*
 * Shows a gallery photo under one of fifteen art filters and lets the user tune it and save the
 * result. The photo bean arrives in the launching intent, its bitmap is loaded off the UI thread,
 * and the GPU view is resized to the photo's aspect ratio before the first filter is attached.
 * Picking a list item swaps in a new DownscaleFilterGroup for that index. The saturation and
 * contrast sliders then write into the live filter. The chosen index and the last slider values
 * are the shared state from which buildFilterFromState recreates the filter, both for the save
 * task and when the compare button is released. A successful save posts sticky events, opens the
 * completion screen and finishes without releasing the ad SDK; any other finish releases it.
 */
package com.valberex.photomaker.editor.android.activity;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v7.widget.AppCompatSeekBar;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import com.artisttool.android.R;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.bumptech.glide.request.RequestOptions;
import com.valberex.photomaker.editor.android.GalleryApplication;
import com.valberex.photomaker.editor.android.base.BaseAll;
import com.valberex.photomaker.editor.android.bean.AllBean;
import com.valberex.photomaker.editor.android.flags.FlagSetup;
import com.valberex.photomaker.editor.android.filter.base.BaseFilter;
import com.valberex.photomaker.editor.android.filter.filters.artfilter.common.ArtFilterChain;
import com.valberex.photomaker.editor.android.filter.filters.artfilter.common.DownscaleFilterGroup;
import com.valberex.photomaker.editor.android.filter.filters.artfilter.common.FilterGroup567_UNExtensions;
import com.valberex.photomaker.editor.android.filter.filters.artfilter.common.MultiPassFilter;
import com.valberex.photomaker.editor.android.filter.filters.artfilter1.ArtFilter1;
import com.valberex.photomaker.editor.android.filter.filters.artfilter10.ArtCoalFilter;
import com.valberex.photomaker.editor.android.filter.filters.artfilter11.WaterFilterGroup;
import com.valberex.photomaker.editor.android.filter.filters.artfilter12.ArtFilter12;
import com.valberex.photomaker.editor.android.filter.filters.artfilter13.ArtFilter13;
import com.valberex.photomaker.editor.android.filter.filters.artfilter2.ArtFilter2;
import com.valberex.photomaker.editor.android.filter.filters.artfilter3.ArtFilter3;
import com.valberex.photomaker.editor.android.filter.filters.artfilter4.ArtFilter4;
import com.valberex.photomaker.editor.android.filter.filters.artfilter5.ArtFilter5;
import com.valberex.photomaker.editor.android.filter.filters.artfilter6.ArtFilter6;
import com.valberex.photomaker.editor.android.filter.filters.artfilter7.ArtFilter7;
import com.valberex.photomaker.editor.android.filter.filters.artfilter8.ArtFilter8;
import com.valberex.photomaker.editor.android.filter.filters.artfilter9.ArtFilter9;
import com.valberex.photomaker.editor.android.filter.image.GPUImageView;
import com.valberex.photomaker.editor.android.utils.AllUtils;
import com.valberex.photomaker.editor.android.utils.AllUtils.Filters.Groups.FilterGroupBase;
import com.valberex.photomaker.editor.zerosdk.AdFacade;
import com.mopub.ads.common.special.internal.MoPubAdBean;
import com.mopub.ads.common.special.internal.SnowAdMgr;

import org.greenrobot.eventbus.EventBus;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * Clicks arrive from the back and save buttons, touches from the compare button, and slider
 * changes through onProgressChanged.
 */
public class FilterProActivity extends BaseAll.MyBaseActivity implements View.OnClickListener,
        View.OnTouchListener {

    /**
     * Key under which startArtFilterActivity stores the photo bean and onCreate reads it back;
     * getExtraPhotoBean returns the same key.
     */
    public static final String EXTRA_PHOTO_BEAN = "res_bean";
    /**
     * Index of the last filter picked in the list, 0 to 14; it must follow the adapter's
     * selection, because buildFilterFromState rebuilds the filter from it.
     */
    private int filterPosition = 0;
    
    private AllBean.GalleryPhotoBean sourceBean;

    private RecyclerView artFilterRv;
    private GPUImageView gpuImageView;
    private ArtFilterAdapter artFilterListAdapter;
    private ImageView saveIv;
    private LinearLayout loadingLayout;

    private View saturationLayout;
    private View contrastLayout;
    private AppCompatSeekBar saturationSeekBar;
    private AppCompatSeekBar contrastSeekBar;

    /**
     * Filter swapped onto the view while the compare button is held.
     */
    private BaseFilter defaultFilter;
    /**
     * Filter currently set on gpuImageView; it stays null until the first image is shown, and
     * slider and compare input are ignored until then.
     */
    private FilterGroupBase artFilter;
    /**
     * Decoded source photo, set once by loadSourceBitmap and rendered again at full size when
     * saving.
     */
    private Bitmap srcBitmap;
    /**
     * Last slider progress in seek bar units, not filter values; these are replayed onto every
     * filter that buildFilterFromState creates.
     */
    private int saturationProgress;
    private int contrastProgress;

    public AllBean.GalleryPhotoBean getSourceBean() {
        return sourceBean;
    }

    public void setSourceBean(AllBean.GalleryPhotoBean sourceBean) {
        this.sourceBean = sourceBean;
    }

    public RecyclerView getArtFilterRv() {
        return artFilterRv;
    }

    public void setArtFilterRv(RecyclerView artFilterRv) {
        this.artFilterRv = artFilterRv;
    }

    public GPUImageView getGpuImageView() {
        return gpuImageView;
    }

    public void setGpuImageView(GPUImageView gpuImageView) {
        this.gpuImageView = gpuImageView;
    }

    public LinearLayout getLoadingLayout() {
        return loadingLayout;
    }

    public void setLoadingLayout(LinearLayout loadingLayout) {
        this.loadingLayout = loadingLayout;
    }

    public ArtFilterAdapter getArtFilterListAdapter() {
        return artFilterListAdapter;
    }

    public void setArtFilterListAdapter(ArtFilterAdapter artFilterListAdapter) {
        this.artFilterListAdapter = artFilterListAdapter;
    }

    public ImageView getSaveIv() {
        return saveIv;
    }

    public void setSaveIv(ImageView saveIv) {
        this.saveIv = saveIv;
    }

    public View getSaturationLayout() {
        return saturationLayout;
    }

    public void setSaturationLayout(View saturationLayout) {
        this.saturationLayout = saturationLayout;
    }

    public View getContrastLayout() {
        return contrastLayout;
    }

    public void setContrastLayout(View contrastLayout) {
        this.contrastLayout = contrastLayout;
    }

    public AppCompatSeekBar getContrastSeekBar() {
        return contrastSeekBar;
    }

    public void setContrastSeekBar(AppCompatSeekBar contrastSeekBar) {
        this.contrastSeekBar = contrastSeekBar;
    }

    public AppCompatSeekBar getSaturationSeekBar() {
        return saturationSeekBar;
    }

    public void setSaturationSeekBar(AppCompatSeekBar saturationSeekBar) {
        this.saturationSeekBar = saturationSeekBar;
    }

    public FilterGroupBase getArtFilter() {
        return artFilter;
    }

    public void setArtFilter(FilterGroupBase artFilter) {
        this.artFilter = artFilter;
    }

    public int getPosition() {
        return filterPosition;
    }

    public void setPosition(int position) {
        this.filterPosition = position;
    }

    public Bitmap getSrcBitmap() {
        return srcBitmap;
    }

    public void setSrcBitmap(Bitmap srcBitmap) {
        this.srcBitmap = srcBitmap;
    }

    public int getSaturationProgress() {
        return saturationProgress;
    }

    public void setSaturationProgress(int saturationProgress) {
        this.saturationProgress = saturationProgress;
    }

    public int getContrastProgress() {
        return contrastProgress;
    }

    public void setContrastProgress(int contrastProgress) {
        this.contrastProgress = contrastProgress;
    }

    public BaseFilter getDefaultFilter() {
        return defaultFilter;
    }

    public void setDefaultFilter(BaseFilter defaultFilter) {
        this.defaultFilter = defaultFilter;
    }

    @Override
    protected void onCreate(@android.support.annotation.Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        final Intent intent = getIntent();
        // Without an intent or a photo bean there is nothing to edit, so the screen closes at
        // once.
        if (intent == null) {
            finish();
            return;
        }
        sourceBean = intent.getParcelableExtra(EXTRA_PHOTO_BEAN);
        if (sourceBean == null) {
            finish();
            return;
        }
        defaultFilter = new BaseFilter();
        setContentView(R.layout.activity_art_filter);
        // Views and the list must exist before the load starts, because its completion touches
        // loadingLayout, artFilterRv and gpuImageView.
        initViews();
        initArtFilterList();
        loadSourceBitmap();
        // The facade's ad state is released before a new banner is requested; adLayout is assigned
        // first, because the listener returns early while it is null.
        AdFacade.destroy();
        adLayout = findViewById(R.id.ad_layout);
        AdFacade.loadBannerAd(adBannerListener);
    }

    @SuppressLint("ClickableViewAccessibility")
    private void initViews() {
        artFilterRv = findViewById(R.id.artfilter_recyclerview);
        gpuImageView = findViewById(R.id.imageView);
        loadingLayout = findViewById(R.id.loading_layout);
        saturationLayout = findViewById(R.id.saturation_layout);
        saturationSeekBar = findViewById(R.id.saturation_seekbar);
        contrastLayout = findViewById(R.id.contrast_layout);
        contrastSeekBar = findViewById(R.id.contrast_seekbar);

        // Both sliders report to this activity, and onProgressChanged tells them apart by
        // identity.
        saturationSeekBar.setOnSeekBarChangeListener(this);
        contrastSeekBar.setOnSeekBarChangeListener(this);
        findViewById(R.id.back).setOnClickListener(this);
        saveIv = findViewById(R.id.save);
        saveIv.setOnClickListener(this);
        // Swallow touches while the loading overlay is shown
        loadingLayout.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                return true;
            }
        });
        // A touch listener rather than a click listener, so that press and release can be handled
        // separately.
        findViewById(R.id.compare).setOnTouchListener(this);
    }

    private void initArtFilterList() {
        LinearLayoutManager manager = new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false);
        artFilterRv.setLayoutManager(manager);
        // Each selection replaces the shown filter with a new one for that index. applyFilterState
        // then moves the sliders to the new filter's own values, and setProgress reports any
        // change through onProgressChanged, which updates the stored progress.
        artFilterListAdapter = new ArtFilterAdapter(this, new ArtFilterAdapter.OnItemSelectedListener() {
            @Override
            public void onItemSelected(int position) {
                filterPosition = position;
                artFilter = new DownscaleFilterGroup(FilterProActivity.this, position);
                applyFilterState(artFilter);
                gpuImageView.setFilter(artFilter);
            }
        });
        artFilterRv.setAdapter(artFilterListAdapter);
        // With no item animator, the rebind caused by notifyItemChanged does not run a change
        // animation on top of the adapter's own translation animation.
        artFilterRv.setItemAnimator(null);
    }
    
    ViewGroup adLayout;
    /**
     * Cleared only after a successful save, so finish leaves the ad SDK running while the
     * completion screen opens.
     */
    private boolean releaseSdkOnFinish = true;

    @Override
    public void finish() {
        super.finish();
        // Every other exit from the screen releases the ad facade here.
        if (releaseSdkOnFinish) {
            AdFacade.destroy();
        }
    }

    @Override
    public void onClick(View v) {
        int viewId = v.getId();
        if (viewId == R.id.back) {
            finish();
        } else if (viewId == R.id.save) {
            saveFilteredImage();
        }
    }

    private void loadSourceBitmap() {
        new AsyncTask<Void, Void, Bitmap>() {
            @Override
            protected Bitmap doInBackground(Void... voids) {
                // Decoding runs on a worker thread; onPostExecute runs back on the UI thread and
                // may touch views.
                return AllUtils.ImageLoader.loadBitmap(sourceBean);
            }

            @Override
            protected void onPostExecute(Bitmap bitmap) {
                srcBitmap = bitmap;
                // A null or recycled bitmap closes the screen with a message. If the activity is
                // already finishing, this branch is skipped and fitBitmapToView returns early on
                // the null.
                if ((srcBitmap == null || srcBitmap.isRecycled()) && !isFinishing()) {
                    Toast.makeText(FilterProActivity.this, R.string.load_image_failed, Toast.LENGTH_SHORT).show();
                    finish();
                    return;
                }
                loadingLayout.setVisibility(View.GONE);
                fitBitmapToView(bitmap);
            }
        }.execute();
    }

    /**
     * Sizes gpuImageView to the bitmap's aspect ratio within the view's current bounds. Example: a
     * 1080x1440 view (ratio 0.75) and a 2000x1000 bitmap (ratio 2.0) take the width branch, giving
     * 1080 by 540. A 1000x2000 bitmap (ratio 0.5) takes the height branch, giving 1440 high by 720
     * wide.
     */
    private void fitBitmapToView(final Bitmap bitmap) {
        if (bitmap == null) {
            return;
        }
        // Posted to the UI queue so the view's width and height are read on a later pass, not
        // inside the load callback.
        artFilterRv.post(new Runnable() {
            @Override
            public void run() {
                int viewWidth = gpuImageView.getWidth();
                int viewHeight = gpuImageView.getHeight();
                int bitmapWidth = bitmap.getWidth();
                int bitmapHeight = bitmap.getHeight();
                float viewRatio = viewWidth * 1.0f / viewHeight;
                float bitmapRatio = bitmapWidth * 1.0f / bitmapHeight;
                int resultWidth;
                int resultHeight;
                // Shrink the view to the bitmap's aspect ratio
                if (bitmapRatio >= viewRatio) {
                    resultWidth = viewWidth;
                    // Adding 0.5f before the int cast rounds to the nearest pixel: 1080/2000*1000
                    // is 540, and 540.5 truncates to 540.
                    resultHeight = (int) (viewWidth * 1.0f / bitmapWidth * bitmapHeight + 0.5f);
                } else {
                    resultHeight = viewHeight;
                    resultWidth = (int) (viewHeight * 1.0f / bitmapHeight * bitmapWidth + 0.5f);
                }
                // The cast requires gpuImageView's parent to be a FrameLayout.
                FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) gpuImageView.getLayoutParams();
                layoutParams.width = resultWidth;
                layoutParams.height = resultHeight;
                gpuImageView.setLayoutParams(layoutParams);
                gpuImageView.setScaleType(BaseAll.FilterGLView.ScaleType.FIT_CENTER);
                gpuImageView.setImage(bitmap);
                // The first filter is set in a further post after the image; it uses index 0,
                // matching the adapter's initial selection and the initial filterPosition.
                gpuImageView.post(new Runnable() {
                    @Override
                    public void run() {
                        artFilter = new DownscaleFilterGroup(FilterProActivity.this, 0);
                        applyFilterState(artFilter);
                        gpuImageView.setFilter(artFilter);
                    }
                });
            }
        });
    }

    /**
     * Builds a new filter for filterPosition and replays the stored progress on it, but only for
     * the adjustments that filter supports. It is used on save and on compare release, so the
     * result matches what the sliders show.
     */
    private FilterGroupBase buildFilterFromState() {
        final FilterGroupBase filter = new DownscaleFilterGroup(FilterProActivity.this, filterPosition);
        boolean hasSaturation = filter.supportsSaturation();
        boolean hasContrast = filter.supportsContrast();
        if (hasSaturation) {
            filter.setSaturation(saturationProgress);
        }
        if (hasContrast) {
            filter.setContrast(contrastProgress);
        }
        return filter;
    }

    /**
     * Shows only the sliders the filter supports and sets their positions from the filter's
     * current values through progressFromValue; a null filter changes nothing.
     */
    private void applyFilterState(FilterGroupBase filter) {
        if (filter == null) {
            return;
        }
        boolean hasSaturation = filter.supportsSaturation();
        boolean hasContrast = filter.supportsContrast();
        saturationLayout.setVisibility(hasSaturation ? View.VISIBLE : View.GONE);
        contrastLayout.setVisibility(hasContrast ? View.VISIBLE : View.GONE);
        if (hasSaturation) {
            float saturation = filter.getSaturation();
            int progress = progressFromValue(saturation, true);
            saturationSeekBar.setProgress(progress);
        }
        if (hasContrast) {
            float contrast = filter.getContrast();
            int progress = progressFromValue(contrast, false);
            contrastSeekBar.setProgress(progress);
        }
    }

    /**
     * Launch helper that pairs with onCreate: the bean goes in under EXTRA_PHOTO_BEAN and is read
     * back under the same key.
     */
    public static void startArtFilterActivity(Context context, AllBean.GalleryPhotoBean resPhotoBean) {
        Intent intent = new Intent(context, FilterProActivity.class);
        intent.putExtra(EXTRA_PHOTO_BEAN, resPhotoBean);
        context.startActivity(intent);
    }

    private void saveFilteredImage() {
        new AsyncTask<String, Integer, Boolean>() {
            @Override
            protected void onPreExecute() {
                // The overlay also swallows touches, which blocks further edits or a second save
                // while the task runs.
                loadingLayout.setVisibility(View.VISIBLE);
            }

            @Override
            protected Boolean doInBackground(String... strings) {
                // Runs on the worker thread. A separate filter instance renders the full source
                // bitmap, so the filter attached to the view is left alone.
                final FilterGroupBase filter = buildFilterFromState();
                Bitmap resultBitmap = gpuImageView.getGPUImage().getBitmapWithFilterApplied(srcBitmap, filter);
                // The task's Boolean is whatever ImageSaver.save returns; what the user sees is
                // decided only in the onSaved callback.
                return AllUtils.ImageSaver.save(FilterProActivity.this, resultBitmap, new AllUtils.SaveCallback() {
                    @Override
                    public void onSaved(final boolean success, final Uri uri) {
                        // Checked here and again on the UI thread, because the activity can start
                        // finishing between the two.
                        if (isFinishing()) {
                            return;
                        }
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                if (isFinishing()) {
                                    return;
                                }
                                // A failed save keeps the editor open, so the user can try again.
                                if (!success) {
                                    loadingLayout.setVisibility(View.GONE);
                                    Toast.makeText(GalleryApplication.getApplication(), R.string.save_failed, Toast.LENGTH_SHORT).show();
                                    return;
                                }
                                Toast.makeText(GalleryApplication.getApplication(), R.string.success, Toast.LENGTH_SHORT).show();
                                // Sticky posts stay on the bus, so subscribers that register after
                                // this point still receive both events.
                                EventBus.getDefault().postSticky(new FlagSetup());
                                EventBus.getDefault().postSticky(new FlagSetup.FlagReset());
                                PhotoSaveCompleteActivity.startPhotoCompleteActivity(FilterProActivity.this, uri);
                                // Set before finish so the override skips AdFacade.destroy and the
                                // ad SDK stays up for the completion screen.
                                releaseSdkOnFinish = false;
                                finish();
                            }
                        });
                    }
                });
            }

            @Override
            protected void onPostExecute(Boolean result) {

            }
        }.execute();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        // Slider moves before the first filter exists are neither stored nor applied.
        if (artFilter != null) {
            if (seekBar == saturationSeekBar) {
                saturationProgress = progress;
                artFilter.setSaturation(saturationProgress);
            } else if (seekBar == contrastSeekBar) {
                contrastProgress = progress;
                artFilter.setContrast(contrastProgress);
            }
            // Redraws with the adjusted filter in place instead of setting a new one.
            gpuImageView.requestRender();
        }
    }

    // Holding the compare button shows the unfiltered image
    @Override
    public boolean onTouch(View v, MotionEvent event) {
        if (artFilter == null) {
            return true;
        }
        int action = event.getAction();
        // Masking compares only the action code and ignores the pointer-index bits.
        switch (action & MotionEvent.ACTION_MASK) {
            case MotionEvent.ACTION_DOWN:
                gpuImageView.setFilter(defaultFilter);
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                // Release rebuilds from the stored index and progress instead of restoring the
                // previous instance, so artFilter is replaced on every release.
                artFilter = buildFilterFromState();
                gpuImageView.setFilter(artFilter);
                break;
        }
        // Returning true claims the gesture, so the matching up or cancel event reaches this
        // handler.
        return true;
    }

    /**
     * Each loaded banner replaces whatever adLayout holds; errors and clicks are ignored.
     */
    SnowAdMgr.BannerLoadListener adBannerListener = new SnowAdMgr.BannerLoadListener() {
        @Override
        public void onAdLoaded(@Nullable MoPubAdBean.BannerAd bannerAd) {
            if (adLayout == null) {
                return;
            }
            adLayout.removeAllViews();
            bannerAd.show(adLayout);
        }

        @Override
        public void onAdError(@NotNull String msg) {

        }

        @Override
        public void onAdClick() {

        }
    };

    // Maps a filter value to seek bar progress
    private int progressFromValue(float value, boolean isSaturation) {
        // Saturation maps linearly from 0..2 onto 0..100; a value of 1.0 gives 1.0*100/2 = 50.
        if (isSaturation) {
            return (int) (value * 100 * 1.0f / 2.0f);
        }
        // Contrast maps 0.4..1.6 onto 0..100: 0.4 gives 0 and 1.6 gives 100. The int cast
        // truncates, so a result just under a whole number drops by one.
        double minValue = 0.4;
        double range = 1.2000000000000002;
        return (int) ((value - minValue) * 100 / range);
    }

    public static String getExtraPhotoBean() {
        return EXTRA_PHOTO_BEAN;
    }

    /**
     * Thumbnail list with a single selection. The selected item shows its select icon, hides its
     * name and has its content lifted; each new selection is reported to the listener by index.
     */
    public static class ArtFilterAdapter extends RecyclerView.Adapter {

        private Context context;
        private OnItemSelectedListener listener;
        private int selectedPosition = 0;
        /**
         * Kept only to rebind the item that is losing the selection.
         */
        private int previousPosition = 0;

        /**
         * 17 dp converted to pixels; this is how far the selected item's content is lifted.
         */
        private final int itemMarginPx = AllUtils.DisplayUtils.dpToPx(
                GalleryApplication.getApplication(), 17);

        /**
         * One icon per filter. Its length is the item count, so a list position indexes this array
         * and itemNames, and is the index handed to the listener.
         */
        private int[] iconResIds = {R.drawable.artfilter_oil,
                R.drawable.artfilter_cartoon, R.drawable.artfilter_wave,
                R.drawable.artfilter_watercolor, R.drawable.artfilter_paint1,
                R.drawable.artfilter_paint2, R.drawable.artfilter_comics,
                R.drawable.artfilter_pop1, R.drawable.artfilter_pop2,
                R.drawable.artfilter_retro, R.drawable.artfilter_grain,
                R.drawable.artfilter_gold, R.drawable.artfilter_coal,
                R.drawable.artfilter_scribble, R.drawable.artfilter_sketch};

        private String[] itemNames;

        private String namePrefix;

        public interface OnItemSelectedListener {
            void onItemSelected(int position);
        }

        public ArtFilterAdapter(Context context, OnItemSelectedListener listener) {
            this.context = context;
            this.listener = listener;
            // Names are the label string followed by 1 to 15, so a label "X" yields "X1" to "X15";
            // the fixed 15 matches the icon count.
            itemNames = new String[15];
            namePrefix = this.context.getString(R.string.txt_cartoon);
            for (int i = 0; i < 15; ++i) {
                itemNames[i] = namePrefix + (i + 1);
            }
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent,
                                                          int viewType) {
            View itemView = LayoutInflater.from(context).inflate(
                    R.layout.adapter_artfilter_list, parent, false);
            return new ArtFilterViewHolder(itemView);
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder,
                                     final int position) {
            final ArtFilterViewHolder viewHolder = (ArtFilterViewHolder) holder;
            int iconRes = iconResIds[position];
            String name = itemNames[position];
            viewHolder.nameText.setText(name);
            // The plain resource is shown at once; Glide then loads the same resource with 5 dp
            // rounded corners and shows the rounded placeholder until it is ready.
            viewHolder.icon.setImageResource(iconRes);
            RoundedCorners cornerTransform = new RoundedCorners(AllUtils.DisplayUtils.dpToPx(
                    GalleryApplication.getApplication(), 5));
            RequestOptions glideOptions = RequestOptions
                    .bitmapTransform(cornerTransform).placeholder(
                            R.drawable.cornor_5dp_bg);
            Glide.with(context).load(iconRes)
                    .apply(glideOptions).into(viewHolder.icon);

            viewHolder.rootLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The click handler keeps the position from this bind; tapping the item that
                    // is already selected does nothing.
                    if (position == selectedPosition) {
                        return;
                    }
                    previousPosition = selectedPosition;
                    selectedPosition = position;

                    // Rebinding the old item lets onBindViewHolder animate it back down and show
                    // its name again.
                    notifyItemChanged(previousPosition);

                    // The new item is updated directly rather than rebound, lifting its content by
                    // itemMarginPx over 300 ms.
                    viewHolder.selectIcon.setVisibility(View.VISIBLE);
                    viewHolder.nameText.setVisibility(View.GONE);
                    viewHolder.contentLayout.animate()
                            .translationY(-itemMarginPx).setDuration(300)
                            .start();

                    if (listener != null) {
                        listener.onItemSelected(position);
                    }
                }
            });

            int selectVisibility = (position == selectedPosition) ? View.VISIBLE
                    : View.GONE;
            viewHolder.selectIcon.setVisibility(selectVisibility);

            int textVisibility = (position != selectedPosition) ? View.VISIBLE
                    : View.GONE;
            viewHolder.nameText.setVisibility(textVisibility);

            // On rebind, the selected item snaps to its lifted position and the others animate to
            // 0; this is how a deselected item settles.
            if (selectedPosition == position) {
                viewHolder.contentLayout.setTranslationY(-itemMarginPx);
            } else {
                viewHolder.contentLayout.animate().translationY(0)
                        .setDuration(300).start();
            }
        }

        @Override
        public int getItemCount() {
            // Always 15 here, since iconResIds is set at construction.
            return iconResIds != null ? iconResIds.length : 0;
        }

        private class ArtFilterViewHolder extends RecyclerView.ViewHolder {
            private ImageView icon;
            private TextView nameText;
            private ImageView selectIcon;
            private RelativeLayout rootLayout;
            private LinearLayout contentLayout;

            public ArtFilterViewHolder(View itemView) {
                super(itemView);
                icon = itemView.findViewById(R.id.artfilter_icon);
                nameText = itemView
                        .findViewById(R.id.artfilter_name);
                selectIcon = itemView
                        .findViewById(R.id.artfilter_select_icon);
                rootLayout = itemView
                        .findViewById(R.id.artfilter_item_root_layout);
                contentLayout = itemView
                        .findViewById(R.id.content_layout);
            }
        }


    }

    /**
     * Chooses a multi-pass filter by GL ES 3 support; only ArtFilterChain receives the ratio, and
     * the fallback is built from the context alone.
     */
    public static class GroupFilterFactory {
        public static MultiPassFilter createGroupFilter(Context context, float ratio) {
            // The choice depends only on the static BaseFilter.hasGlEs3 flag at call time.
            if (BaseFilter.hasGlEs3) {
                return new ArtFilterChain(context, ratio);
            } else {
                return new FilterGroup567_UNExtensions(context);
            }
        }
    }

    /**
     * Maps list index 0 to 14 to a filter class. Class numbers do not follow the index: 4 gives
     * ArtFilter13 and 9 gives ArtFilter3. Indexes 7, 8 and 11 share ArtFilter6, which receives the
     * index, and any other index yields null.
     */
    public static class ArtFilterFactory {
        public static FilterGroupBase createArtFilter(Context context, int position) {
            FilterGroupBase filter = null;
            switch (position) {
                case 0:
                    filter = new ArtFilter1(context);
                    break;
                case 1:
                    filter = new ArtFilter2(context);
                    break;
                case 9:
                    filter = new ArtFilter3(context);
                    break;
                case 14:
                    filter = new ArtFilter4(context);
                    break;
                case 4:
                    filter = new ArtFilter13(context);
                    break;
                case 5:
                    filter = new ArtFilter5(context);
                    break;
                case 6:
                    filter = new ArtFilter7(context);
                    break;
                case 10:
                    filter = new ArtFilter8(context);
                    break;
                case 13:
                    filter = new ArtFilter9(context);
                    break;
                case 12:
                    filter = new ArtCoalFilter(context);
                    break;
                case 3:
                    filter = new WaterFilterGroup(context);
                    break;
                case 2:
                    filter = new ArtFilter12(context);
                    break;
                case 7:
                case 8:
                case 11:
                    filter = new ArtFilter6(context, position);
                    break;
                default:
                    break;
            }
            return filter;
        }
    }

}
