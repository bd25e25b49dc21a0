/*
 * The launcher activity stores the screen size in shared static fields and builds a two-page pager
 * whose tab highlight follows the selected page. It asks for storage access when the first listed
 * permission is missing. Pages reach the activity through onAttachFragment, which gives each base
 * fragment a back-reference and keeps the first page for back handling. A grant posts two EventBus
 * events that the pages react to. The nested adapters feed the pages: album cells hand taps to a
 * listener, and sectioned photo cells open the editor.
 */
package com.valberex.photomaker.editor.android.activity;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.artisttool.android.R;
import com.bumptech.glide.Glide;
import com.valberex.photomaker.editor.android.base.BaseAll;
import com.valberex.photomaker.editor.android.bean.AllBean;
import com.valberex.photomaker.editor.android.flags.FlagSetup;
import com.valberex.photomaker.editor.android.fragment.AllGalleryFragment;
import com.valberex.photomaker.editor.android.fragment.MyGalleryFragment;
import com.valberex.photomaker.editor.android.utils.AdPreloader;
import com.valberex.photomaker.editor.android.utils.AllUtils;

import java.util.ArrayList;

import org.greenrobot.eventbus.EventBus;

/**
 * The launcher screen: the two gallery pages (the albums, and every photo by day) in a ViewPager,
 * a tab for each and an About entry. It asks for the storage permission and reloads both pages
 * once it is granted.
 */
public class MainActivity extends BaseAll.MyBaseActivity implements View.OnClickListener {

    /**
     * Request code passed with the permission request; the system returns it to
     * onRequestPermissionsResult.
     */
    private static final int REQUEST_STORAGE = 1;

    /** Reading the images; before Android 10, saving one needs the write permission too. */
    private static final String[] STORAGE_PERMISSIONS = Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU
            ? new String[]{Manifest.permission.READ_MEDIA_IMAGES}
            : new String[]{Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE};

    private ViewPager viewPager;
    private View allTab;
    private View myTab;
    /**
     * Taken from onAttachFragment rather than from the pager's getItem, so that it also points at
     * a fragment restored after recreation; onBackPressed relies on it being set.
     */
    private AllGalleryFragment allGalleryFragment;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Written on every onCreate, rotation included, and before the layout is inflated, so
        // views created from it already see the current pixel size.
        DisplayMetrics metrics = getResources().getDisplayMetrics();
        AllUtils.ScreenSize.width = metrics.widthPixels;
        AllUtils.ScreenSize.height = metrics.heightPixels;
        setContentView(R.layout.activity_main);
        allTab = findViewById(R.id.tab_all);
        myTab = findViewById(R.id.tab_my);
        allTab.setOnClickListener(this);
        myTab.setOnClickListener(this);
        findViewById(R.id.about).setOnClickListener(this);
        viewPager = findViewById(R.id.view_pager);
        // FragmentPagerAdapter calls getItem only when the fragment manager has no fragment for
        // that page, so restored pages are reused and never pass through here.
        viewPager.setAdapter(new FragmentPagerAdapter(getSupportFragmentManager()) {
            @Override
            public Fragment getItem(int position) {
                return position == 0 ? new AllGalleryFragment() : new MyGalleryFragment();
            }

            @Override
            public int getCount() {
                // Exactly two pages; the indices 0 and 1 used in onClick and showTab depend on
                // this count.
                return 2;
            }
        });
        // Swipes as well as tab taps change the page, so the highlight is driven from the pager,
        // not from onClick.
        viewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                showTab(position);
            }
        });
        // ViewPager does not report the initial page through onPageSelected, so the first tab is
        // highlighted by hand.
        showTab(0);
        // Only the first entry is checked: READ_MEDIA_IMAGES on Android 13 and later,
        // READ_EXTERNAL_STORAGE before; if it is held, no request is made for the rest of the
        // array.
        if (ContextCompat.checkSelfPermission(this, STORAGE_PERMISSIONS[0]) != PackageManager.PERMISSION_GRANTED) {
            ActivityCompat.requestPermissions(this, STORAGE_PERMISSIONS, REQUEST_STORAGE);
        }
        AdPreloader.getInstance().preload(this, false, true);
    }

    /** The pages, whether the pager made them or the fragment manager restored them. */
    @Override
    public void onAttachFragment(Fragment fragment) {
        super.onAttachFragment(fragment);
        // A fragment can match both checks; the first hands it the activity, the second keeps the
        // first page for onBackPressed.
        if (fragment instanceof BaseAll.BaseFragment) {
            ((BaseAll.BaseFragment) fragment).setMainActivity(this);
        }
        if (fragment instanceof AllGalleryFragment) {
            allGalleryFragment = (AllGalleryFragment) fragment;
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Only the first result is read; a cancelled dialog gives an empty array, and then nothing
        // is posted.
        if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            // the same events that reload both pages after a save
            EventBus.getDefault().post(new FlagSetup());
            EventBus.getDefault().post(new FlagSetup.FlagReset());
        }
    }

    /** Back first leaves an open album, then the app. */
    @Override
    public void onBackPressed() {
        // switchToAllView returns true when it consumed the press; false lets the default handling
        // finish the activity.
        if (!allGalleryFragment.switchToAllView()) {
            super.onBackPressed();
        }
    }

    @Override
    public void onClick(View v) {
        int viewId = v.getId();
        if (viewId == R.id.tab_all) {
            viewPager.setCurrentItem(0);
        } else if (viewId == R.id.tab_my) {
            viewPager.setCurrentItem(1);
        } else if (viewId == R.id.about) {
            AboutActivity.start(this);
        }
    }

    /**
     * For positions 0 and 1 exactly one tab ends up selected.
     */
    private void showTab(int position) {
        allTab.setSelected(position == 0);
        myTab.setSelected(position == 1);
    }

    /** The gallery pages' adapters. */
    public static class Adapters {

        /** The albums: cover, name and photo count; a tap hands the album to the listener. */
        public static class ImageGridAdapter extends RecyclerView.Adapter<ImageGridAdapter.AlbumHolder> {
            private final Context context;
            /**
             * Kept by reference, not copied, so setData replaces the list and redraws every row.
             */
            private ArrayList<AllBean.FileInfo> data;
            /**
             * Null until setListener; a bound cell's tap calls it without a check, so it must be
             * set before the first tap.
             */
            private AllGalleryFragment.ItemSelectListener listener;

            public ImageGridAdapter(Context context, ArrayList<AllBean.FileInfo> data) {
                this.context = context;
                this.data = data;
            }

            public void setListener(AllGalleryFragment.ItemSelectListener listener) {
                this.listener = listener;
            }

            public void setData(ArrayList<AllBean.FileInfo> data) {
                this.data = data;
                notifyDataSetChanged();
            }

            @Override
            public AlbumHolder onCreateViewHolder(ViewGroup parent, int viewType) {
                return new AlbumHolder(LayoutInflater.from(context).inflate(R.layout.item_album, parent, false));
            }

            @Override
            public void onBindViewHolder(AlbumHolder holder, int position) {
                // Final so the click listener can capture it; the listener is replaced on every
                // bind, so a recycled row always reports the album it currently shows.
                final AllBean.FileInfo album = data.get(position);
                Glide.with(context).load(album.path).into(holder.cover);
                holder.name.setText(album.label);
                // String.valueOf is needed because setText with an int would look the number up as
                // a string resource.
                holder.count.setText(String.valueOf(album.size));
                holder.itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        listener.onItemSelected(album);
                    }
                });
            }

            @Override
            public int getItemCount() {
                return data.size();
            }

            static class AlbumHolder extends RecyclerView.ViewHolder {
                final ImageView cover;
                final TextView name;
                final TextView count;

                AlbumHolder(View itemView) {
                    super(itemView);
                    cover = itemView.findViewById(R.id.album_cover);
                    name = itemView.findViewById(R.id.album_name);
                    count = itemView.findViewById(R.id.album_count);
                }
            }
        }

        /** Photos in sections: a header per folder, a cell per photo; a tap opens the editor. */
        public static class GalleryGroupAdapter extends BaseAll.SectionedAdapter<GalleryGroupAdapter.HeaderHolder,
                GalleryGroupAdapter.PhotoHolder> {
            private final Context context;
            private ArrayList<AllBean.PhotoFolder> groups;

            public GalleryGroupAdapter(ArrayList<AllBean.PhotoFolder> groups, Context context) {
                this.context = context;
                // a copy: the fragments clear and replace their own lists
                this.groups = new ArrayList<>(groups);
            }

            public void setGroups(ArrayList<AllBean.PhotoFolder> groups) {
                // A shallow copy: the outer list is new, but the PhotoFolder objects and their
                // photo lists are shared with the caller.
                this.groups = new ArrayList<>(groups);
                notifyDataSetChanged();
            }

            @Override
            public int getSectionCount() {
                return groups.size();
            }

            @Override
            public int getItemCountInSection(int section) {
                // Read from the folder on each call, so a section's size follows its folder's
                // current photo list.
                return groups.get(section).getPhotos().size();
            }

            @Override
            public HeaderHolder onCreateHeaderViewHolder(ViewGroup group, int viewType) {
                return new HeaderHolder(LayoutInflater.from(context).inflate(R.layout.item_gallery_header, group, false));
            }

            @Override
            public void onBindHeaderViewHolder(HeaderHolder holder, int section) {
                holder.title.setText(groups.get(section).getName());
            }

            @Override
            public PhotoHolder onCreateItemViewHolder(ViewGroup group, int viewType) {
                return new PhotoHolder(LayoutInflater.from(context).inflate(R.layout.item_gallery_photo, group, false));
            }

            @Override
            public void onBindItemViewHolder(PhotoHolder holder, int section, int indexInSection) {
                // Final so the click listener opens the photo that this cell was bound to, even
                // after recycling.
                final AllBean.GalleryPhotoBean photo = groups.get(section).getPhotos().get(indexInSection);
                Glide.with(context).load(photo.getUri()).into(holder.photo);
                holder.photo.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        FilterProActivity.startArtFilterActivity(context, photo);
                    }
                });
            }

            static class HeaderHolder extends RecyclerView.ViewHolder {
                final TextView title;

                HeaderHolder(View itemView) {
                    super(itemView);
                    title = itemView.findViewById(R.id.gallery_header_title);
                }
            }

            static class PhotoHolder extends RecyclerView.ViewHolder {
                final ImageView photo;

                PhotoHolder(View itemView) {
                    super(itemView);
                    photo = itemView.findViewById(R.id.gallery_photo);
                }
            }
        }
    }
}
