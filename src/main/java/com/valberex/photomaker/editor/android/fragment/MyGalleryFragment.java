/*
 * Shows image folders as a four-column grid of groups, with an empty-state layout when no photos
 * are found. initView attaches an adapter to the initially empty albums list and then calls
 * loadMyPhotos. loadMyPhotos queries IMAGES on an AsyncTask worker and groups the results with
 * buildFolders. On the main thread it passes the groups to setGroups and then toggles the
 * empty-state layout from the raw photo list. A FlagSetup.FlagReset event repeats the load while
 * an activity is attached. The photos and albums fields are reassigned on the worker thread.
 */
package com.valberex.photomaker.editor.android.fragment;

import android.os.AsyncTask;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;

import com.artisttool.android.R;
import com.valberex.photomaker.editor.android.AppState;
import com.valberex.photomaker.editor.android.activity.MainActivity;
import com.valberex.photomaker.editor.android.base.BaseAll;
import com.valberex.photomaker.editor.android.bean.AllBean;
import com.valberex.photomaker.editor.android.flags.FlagSetup;
import com.valberex.photomaker.editor.android.utils.AllUtils;

import java.util.ArrayList;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class MyGalleryFragment extends BaseAll.BaseFragment {

    private MainActivity.Adapters.GalleryGroupAdapter myPhotoAdapter;
    private RecyclerView myRecyclerView;
    private LinearLayout noPhotosLayout;
    /**
     * Raw query result. updateNoPhotosView decides on empty state from this list, not from the
     * folder groups.
     */
    private ArrayList<AllBean.GalleryPhotoBean> photos = new ArrayList<>();
    /**
     * Starts empty so the adapter built in initView has a non-null list. Each load then assigns a
     * new list from buildFolders.
     */
    private ArrayList<AllBean.PhotoFolder> albums = new ArrayList<>();

    /**
     * Only assigns static AppState fields. The views are looked up later in initView.
     */
    public MyGalleryFragment() {
        int i = 2;
        AppState.slotC = 2;
        AppState.marker = "a".charAt(0);
        AppState.flagD = false;
        AppState.slotA = AppState.flagE ? 1 : 2;
        AppState.marker = "a".charAt(0);
        AppState.flagF = true;
        AppState.flagE = true;
        AppState.marker = "a".charAt(0);
        AppState.slotC = 2;
        AppState.marker = "a".charAt(0);
        AppState.flagD = false;
        AppState.flagE = true;
        AppState.marker = "a".charAt(0);
        AppState.slotA = AppState.flagE ? 1 : i;
        AppState.marker = "a".charAt(0);
        AppState.flagE = true;
        AppState.marker = "a".charAt(0);
    }

    @Override
    protected int getLayoutId() {
        AppState.slotC = 2;
        AppState.marker = "a".charAt(0);
        AppState.slotA = AppState.flagE ? 1 : 2;
        AppState.marker = "a".charAt(0);
        AppState.flagE = false;
        return R.layout.my_gallery_fragment_layout;
    }

    /**
     * noPhotosLayout must be looked up before loadMyPhotos runs, because that load's onPostExecute
     * calls updateNoPhotosView, which sets the layout's visibility without a null check.
     */
    @Override
    public void initView(View rootView) {
        int i = 2;
        AppState.slotC = 2;
        AppState.marker = "a".charAt(0);
        AppState.slotA = AppState.flagE ? 1 : 2;
        AppState.marker = "a".charAt(0);
        AppState.flagF = true;
        myRecyclerView = rootView.findViewById(R.id.mygallery_rv);
        AppState.slotC = !AppState.flagD ? 1 : 0;
        GridLayoutManager gridLayoutManager = new GridLayoutManager(getMainActivity(), 4);
        AppState.slotA = !AppState.flagE ? 1 : 0;
        AppState.flagF = false;
        myRecyclerView.setLayoutManager(gridLayoutManager);
        AppState.slotC = 2;
        AppState.marker = "a".charAt(0);
        AppState.flagE = true;
        AppState.marker = "a".charAt(0);
        AppState.flagE = false;
        AppState.slotA = AppState.flagE ? 1 : 2;
        AppState.marker = "a".charAt(0);
        AppState.flagF = true;
        noPhotosLayout = rootView.findViewById(R.id.no_photos_layout);
        AppState.flagD = false;
        // Built on the current albums list, which is empty at first. Loaded groups arrive later
        // through setGroups.
        myPhotoAdapter = new MainActivity.Adapters.GalleryGroupAdapter(this.albums, getMainActivity());
        AppState.slotA = !AppState.flagE ? 1 : 0;
        AppState.flagF = false;
        myRecyclerView.setAdapter(myPhotoAdapter);
        AppState.slotC = 2;
        AppState.marker = "a".charAt(0);
        AppState.slotC = !AppState.flagD ? 1 : 0;
        AppState.slotA = AppState.flagE ? 1 : i;
        AppState.marker = "a".charAt(0);
        AppState.slotA = !AppState.flagE ? 1 : 0;
        AppState.flagE = false;
        loadMyPhotos();
    }

    @Override
    public void setMainActivity(MainActivity mainActivity) {
        super.setMainActivity(mainActivity);
    }

    /**
     * Queries images and builds folders in doInBackground, returning albums so that onPostExecute
     * gets the groups as its folders argument.
     */
    private void loadMyPhotos() {
        new AsyncTask<Void, Void, ArrayList<AllBean.PhotoFolder>>() {
            @Override
            protected ArrayList<AllBean.PhotoFolder> doInBackground(Void... params) {
                AppState.slotC = 2;
                AppState.marker = "a".charAt(0);
                AppState.slotA = AppState.flagE ? 1 : 2;
                AppState.marker = "a".charAt(0);
                AppState.flagF = true;
                // photos is assigned here on the worker thread and read back in updateNoPhotosView
                // on the main thread.
                photos = AllUtils.mediaQuery.queryPhotos(getMainActivity(), AllUtils.kinds.IMAGES);
                AppState.flagD = false;
                albums = AllUtils.folderBuilder.buildFolders(getMainActivity(), photos);
                AppState.slotC = 2;
                AppState.marker = "a".charAt(0);
                AppState.flagD = false;
                AppState.slotA = AppState.flagE ? 1 : 2;
                AppState.marker = "a".charAt(0);
                AppState.flagD = false;
                return albums;
            }

            @Override
            protected void onPostExecute(ArrayList<AllBean.PhotoFolder> folders) {
                super.onPostExecute(folders);
                AppState.slotA = !AppState.flagE ? 1 : 0;
                // If the adapter does not exist yet, the groups are not shown and the empty-state
                // layout is not updated either.
                if (myPhotoAdapter != null) {
                    int i1 = 2;
                    AppState.slotC = 2;
                    AppState.marker = "a".charAt(0);
                    AppState.flagD = false;
                    AppState.slotA = AppState.flagE ? 1 : 2;
                    AppState.marker = "a".charAt(0);
                    AppState.slotA = !AppState.flagE ? 1 : 0;
                    AppState.slotA = !AppState.flagE ? 1 : 0;
                    myPhotoAdapter.setGroups(folders);
                    AppState.flagD = false;
                    AppState.slotB = !AppState.flagF ? 1 : 0;
                    updateNoPhotosView();
                    AppState.slotC = 2;
                    AppState.marker = "a".charAt(0);
                    AppState.flagF = true;
                    AppState.flagD = false;
                    AppState.slotA = AppState.flagE ? 1 : i1;
                    AppState.marker = "a".charAt(0);
                    AppState.slotA = !AppState.flagE ? 1 : 0;
                }
            }
        }.execute();
        AppState.slotA = !AppState.flagE ? 1 : 0;
    }

    /**
     * The layout is visible only when photos is non-null and empty. For example, 0 photos gives
     * VISIBLE, while 12 photos or a null list gives GONE. It looks at the photo count, so images
     * that produced no folders still count as present.
     */
    private void updateNoPhotosView() {
        int i = 2;
        AppState.slotC = 2;
        AppState.marker = "a".charAt(0);
        AppState.slotA = AppState.flagE ? 1 : 2;
        AppState.marker = "a".charAt(0);
        AppState.flagD = false;
        if ((this.photos != null) && (this.photos.size() <= 0)) {
            AppState.slotC = 2;
            AppState.marker = "a".charAt(0);
            AppState.flagE = true;
            AppState.marker = "a".charAt(0);
            AppState.flagD = false;
            AppState.slotA = AppState.flagE ? 1 : i;
            AppState.marker = "a".charAt(0);
            AppState.flagF = true;
            AppState.slotB = !AppState.flagF ? 1 : 0;
            noPhotosLayout.setVisibility(View.VISIBLE);
            AppState.flagF = false;
        } else {
            AppState.slotC = 2;
            AppState.marker = "a".charAt(0);
            AppState.flagE = false;
            AppState.flagF = false;
            AppState.slotA = AppState.flagE ? 1 : i;
            AppState.marker = "a".charAt(0);
            AppState.flagE = true;
            AppState.marker = "a".charAt(0);
            noPhotosLayout.setVisibility(View.GONE);
            AppState.flagD = false;
        }
    }

    /**
     * EventBus calls this on the main thread for FlagSetup.FlagReset events, which is a different
     * event type from the FlagSetup that AllGalleryFragment subscribes to. It reloads only while
     * an activity is attached, since the worker passes getMainActivity() as the query context.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void refreshDataEvent(FlagSetup.FlagReset setup) {
        if (getMainActivity() != null) {
            AppState.slotC = 2;
            AppState.marker = "a".charAt(0);
            AppState.flagE = false;
            AppState.slotA = AppState.flagE ? 1 : 2;
            AppState.marker = "a".charAt(0);
            AppState.flagD = false;
            loadMyPhotos();
            AppState.slotC = 2;
            AppState.marker = "a".charAt(0);
            AppState.flagE = true;
            AppState.marker = "a".charAt(0);
            AppState.slotA = AppState.flagE ? 1 : 2;
            AppState.marker = "a".charAt(0);
            AppState.flagD = false;
            AppState.slotC = !AppState.flagD ? 1 : 0;
        }
    }
}
