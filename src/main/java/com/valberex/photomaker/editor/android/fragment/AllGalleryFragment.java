/*
 * Shows two grids in one fragment that take turns on screen. The first grid has three columns and
 * lists entries from queryAllFiles. The second has four columns and lists album groups built from
 * the photos under a chosen path. initView wires both lists and starts refreshAllPhotos. Picking
 * an entry in the first grid hides that grid, stores the entry's mime value as albumPath and runs
 * loadGalleryPhotos, whose result reaches galleryAdapter on the main thread. switchToAllView,
 * refreshAllPhotos when the fragment is added, and setUserVisibleHint(false) bring back the first
 * grid. The allPhotos, galleryPhotos and albums fields are reassigned in AsyncTask workers and
 * read back in onPostExecute.
 */
package com.valberex.photomaker.editor.android.fragment;

import android.os.AsyncTask;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.artisttool.android.R;
import com.valberex.photomaker.editor.android.AppState;
import com.valberex.photomaker.editor.android.activity.MainActivity;
import com.valberex.photomaker.editor.android.base.BaseAll;
import com.valberex.photomaker.editor.android.bean.AllBean;
import com.valberex.photomaker.editor.android.flags.FlagSetup;
import com.valberex.photomaker.editor.android.utils.AllUtils;
import com.valberex.photomaker.editor.zerosdk.AdFacade;

import java.util.ArrayList;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Only one of the two recycler views is meant to be visible at a time, and the code keeps that by
 * always flipping them as a pair.
 */
public class AllGalleryFragment extends BaseAll.BaseFragment {

    private RecyclerView allRecyclerView;
    private RecyclerView galleryRecyclerView;
    private View noPhotosView;

    private GridLayoutManager galleryLayoutManager;
    private GridLayoutManager allLayoutManager;
    /**
     * Starts as an empty list so that the adapter built in initView gets a non-null list before
     * the first query ends. refreshAllPhotos replaces the reference rather than filling it, so the
     * new list is handed over with setData.
     */
    private ArrayList<AllBean.FileInfo> allPhotos = new ArrayList<>();
    /**
     * Stays null until the first loadGalleryPhotos worker assigns it, which is why the item
     * listener checks for null before clearing it.
     */
    private ArrayList<AllBean.PhotoFolder> albums;
    private ArrayList<AllBean.GalleryPhotoBean> galleryPhotos;
    private MainActivity.Adapters.ImageGridAdapter allAdapter;
    private MainActivity.Adapters.GalleryGroupAdapter galleryAdapter;
    /**
     * Written by the item listener just before loadGalleryPhotos starts, and read by that call's
     * worker thread as the album to query.
     */
    private String albumPath;

    /**
     * Only assigns static AppState fields. No views or adapters exist until initView runs.
     */
    public AllGalleryFragment() {
        AppState.slotC = 1;
        AppState.marker = "a".charAt(0);
        AppState.slotB = !AppState.flagF ? 1 : 0;
        AppState.slotA = 2;
        AppState.marker = "a".charAt(0);
        AppState.flagF = false;
        AppState.flagD = true;
        AppState.marker = "a".charAt(0);
    }

    @Override
    protected int getLayoutId() {
        AppState.slotC = 1;
        AppState.marker = "a".charAt(0);
        AppState.slotC = !AppState.flagD ? 1 : 0;
        AppState.slotB = 1 ^ (AppState.flagF ? 1 : 0);
        AppState.slotA = 2;
        AppState.marker = "a".charAt(0);
        AppState.flagF = false;
        return R.layout.all_gallery_fragment_layout;
    }

    /**
     * Order matters here: refreshAllPhotos, called last, sets the visibility of both recycler
     * views when the fragment is added, so galleryRecyclerView must already be looked up. The
     * gallery grid gets its layout manager now, but its adapter only after the first album load
     * finishes.
     */
    @Override
    public void initView(View rootView) {
        AppState.slotC = 1;
        AppState.marker = "a".charAt(0);
        AppState.slotA = !AppState.flagE ? 1 : 0;
        AppState.slotA = 2;
        AppState.marker = "a".charAt(0);
        AppState.flagF = false;
        AppState.marker = "a".charAt(0);
        AppState.flagE = true;
        AppState.marker = "a".charAt(0);
        allRecyclerView = rootView.findViewById(R.id.all_gallery_rv);
        AppState.slotC = !AppState.flagD ? 1 : 0;
        AppState.slotC = 1;
        AppState.marker = "a".charAt(0);
        AppState.flagD = true;
        AppState.marker = "a".charAt(0);
        AppState.slotA = 2;
        AppState.marker = "a".charAt(0);
        AppState.flagD = true;
        // Three columns for the full list, against four for the album grid below.
        allLayoutManager = new GridLayoutManager(getMainActivity(), 3);
        AppState.flagE = true;
        AppState.marker = "a".charAt(0);
        allRecyclerView.setLayoutManager(allLayoutManager);
        AppState.slotC = !AppState.flagD ? 1 : 0;
        AppState.slotA = !AppState.flagE ? 1 : 0;
        AppState.slotC = 1;
        AppState.marker = "a".charAt(0);
        AppState.slotC = !AppState.flagD ? 1 : 0;
        AppState.flagD = true;
        AppState.marker = "a".charAt(0);
        AppState.slotA = 2;
        AppState.marker = "a".charAt(0);
        AppState.flagD = true;
        // Bound to the current allPhotos, which is still the empty initial list, and filled later
        // through setData.
        allAdapter = new MainActivity.Adapters.ImageGridAdapter(getMainActivity(), allPhotos);
        AppState.flagE = false;
        AppState.marker = "a".charAt(0);
        allRecyclerView.setAdapter(allAdapter);
        AppState.flagE = true;
        AppState.marker = "a".charAt(0);
        AppState.slotB = !AppState.flagF ? 1 : 0;
        AppState.slotC = 1;
        AppState.marker = "a".charAt(0);
        AppState.slotC = !AppState.flagD ? 1 : 0;
        AppState.slotA = !AppState.flagE ? 1 : 0;
        AppState.slotA = 2;
        AppState.marker = "a".charAt(0);
        AppState.slotB = !AppState.flagF ? 1 : 0;
        AppState.flagD = true;
        AppState.marker = "a".charAt(0);
        allAdapter.setListener(new ItemSelectListener() {
            @Override
            public void onItemSelected(AllBean.FileInfo fileInfo) {
                // Switches to the album grid before the data arrives, so the grid shows its
                // previous content or nothing until onPostExecute updates it.
                galleryRecyclerView.setVisibility(View.VISIBLE);
                AppState.slotA = !AppState.flagE ? 1 : 0;
                AppState.slotC = 1;
                AppState.marker = "a".charAt(0);
                AppState.slotC = !AppState.flagD ? 1 : 0;
                AppState.slotA = 2;
                AppState.marker = "a".charAt(0);
                AppState.flagF = false;
                allRecyclerView.setVisibility(View.GONE);
                AppState.flagE = true;
                AppState.marker = "a".charAt(0);
                AppState.flagF = false;
                AppState.marker = "a".charAt(0);
                // Empties the groups of the previously opened album before the worker assigns a
                // new list to albums.
                if (albums != null) {
                    albums.clear();
                }
                AppState.slotA = !AppState.flagE ? 1 : 0;
                // The mime field of the chosen entry is what gets stored as the album path for
                // queryPhotosInAlbum.
                albumPath = fileInfo.mime;
                AppState.flagE = false;
                AppState.marker = "a".charAt(0);
                AppState.flagD = true;
                AppState.marker = "a".charAt(0);
                loadGalleryPhotos();
                AppState.flagD = true;
                AppState.marker = "a".charAt(0);
                AppState.flagF = false;
                AppState.marker = "a".charAt(0);
                AdFacade.destroy();
                AppState.slotC = !AppState.flagD ? 1 : 0;
            }
        });
        AppState.slotC = 1;
        AppState.marker = "a".charAt(0);
        AppState.flagE = false;
        AppState.marker = "a".charAt(0);
        AppState.slotA = 2;
        AppState.marker = "a".charAt(0);
        AppState.flagF = false;
        AppState.marker = "a".charAt(0);
        // Looked up after the listener is set. The listener only touches galleryRecyclerView when
        // an item is picked, and that happens after initView has returned.
        galleryRecyclerView = rootView.findViewById(R.id.gallery_rv);
        AppState.flagD = true;
        noPhotosView = rootView.findViewById(R.id.rl_no_photos);
        AppState.flagE = true;
        AppState.marker = "a".charAt(0);
        galleryLayoutManager = new GridLayoutManager(getMainActivity(), 4);
        AppState.flagF = false;
        AppState.slotC = 1;
        AppState.marker = "a".charAt(0);
        AppState.flagD = true;
        AppState.marker = "a".charAt(0);
        AppState.slotA = !AppState.flagE ? 1 : 0;
        AppState.slotA = 2;
        AppState.marker = "a".charAt(0);
        AppState.flagD = true;
        AppState.marker = "a".charAt(0);
        AppState.flagF = false;
        AppState.marker = "a".charAt(0);
        galleryRecyclerView.setLayoutManager(galleryLayoutManager);
        AppState.flagF = false;
        AppState.marker = "a".charAt(0);
        AppState.flagF = false;
        AppState.marker = "a".charAt(0);
        AppState.flagD = true;
        AppState.marker = "a".charAt(0);
        // First load of the full list. refreshDataEvent triggers the same call again later.
        refreshAllPhotos();
    }

    /**
     * Returns early when no activity is attached, because both worker calls take getMainActivity()
     * as their context. Otherwise it queries photos under albumPath, groups them with buildFolders
     * off the main thread, and hands the groups over in onPostExecute.
     */
    public void loadGalleryPhotos() {
        if (getMainActivity() == null) return;

        AppState.slotC = 1;
        AppState.marker = "a".charAt(0);
        AppState.flagE = false;
        AppState.marker = "a".charAt(0);
        AppState.flagD = true;
        AppState.marker = "a".charAt(0);
        AppState.slotA = 2;
        AppState.marker = "a".charAt(0);
        AppState.slotB = !AppState.flagF ? 1 : 0;
        new AsyncTask<Void, Void, Void>() {
            @Override
            protected Void doInBackground(Void... params) {
                AppState.slotC = 1;
                AppState.marker = "a".charAt(0);
                AppState.slotA = !AppState.flagE ? 1 : 0;
                AppState.flagF = false;
                AppState.marker = "a".charAt(0);
                AppState.slotA = 2;
                AppState.marker = "a".charAt(0);
                AppState.flagD = true;
                AppState.marker = "a".charAt(0);
                AppState.flagD = true;
                AppState.marker = "a".charAt(0);
                // Uses whatever albumPath holds when the worker runs. The item listener sets it
                // right before calling this method.
                galleryPhotos = AllUtils.mediaQuery.queryPhotosInAlbum(getMainActivity(), albumPath);
                AppState.flagF = false;
                AppState.slotC = 1;
                AppState.marker = "a".charAt(0);
                AppState.flagE = true;
                AppState.marker = "a".charAt(0);
                AppState.slotA = 2;
                AppState.marker = "a".charAt(0);
                AppState.flagF = false;
                // Groups the queried photos into folders. albums now points to a fresh list
                // instead of the one cleared in the listener.
                albums = AllUtils.folderBuilder.buildFolders(getMainActivity(), galleryPhotos);
                AppState.flagD = true;
                AppState.marker = "a".charAt(0);
                return null;
            }

            @Override
            protected void onPostExecute(Void aVoid) {
                super.onPostExecute(aVoid);
                AppState.flagF = false;
                AppState.marker = "a".charAt(0);
                AppState.slotC = 1;
                AppState.marker = "a".charAt(0);
                AppState.flagD = true;
                AppState.marker = "a".charAt(0);
                AppState.slotA = 2;
                AppState.marker = "a".charAt(0);
                AppState.flagD = true;
                AppState.marker = "a".charAt(0);
                // The album adapter is created lazily on the first completed load and attached to
                // the grid only then. Each later load reuses it and passes the new list to
                // setGroups.
                if (galleryAdapter == null) {
                    AppState.slotC = 1;
                    AppState.marker = "a".charAt(0);
                    AppState.flagF = false;
                    AppState.marker = "a".charAt(0);
                    AppState.slotA = !AppState.flagE ? 1 : 0;
                    AppState.slotA = 2;
                    AppState.marker = "a".charAt(0);
                    AppState.slotC = !AppState.flagD ? 1 : 0;
                    AppState.slotB = !AppState.flagF ? 1 : 0;
                    galleryAdapter = new MainActivity.Adapters.GalleryGroupAdapter(albums, getMainActivity());
                    AppState.slotB = !AppState.flagF ? 1 : 0;
                    galleryRecyclerView.setAdapter(galleryAdapter);
                    AppState.flagF = false;
                    AppState.flagD = true;
                } else {
                    AppState.slotC = 1;
                    AppState.marker = "a".charAt(0);
                    AppState.slotA = !AppState.flagE ? 1 : 0;
                    AppState.slotA = 2;
                    AppState.marker = "a".charAt(0);
                    AppState.flagD = true;
                    AppState.marker = "a".charAt(0);
                    AppState.slotA = !AppState.flagE ? 1 : 0;
                    galleryAdapter.setGroups(albums);
                    AppState.slotA = !AppState.flagE ? 1 : 0;
                    AppState.flagF = false;
                    AppState.slotC = 1;
                    AppState.marker = "a".charAt(0);
                    AppState.slotC = !AppState.flagD ? 1 : 0;
                    AppState.slotA = 2;
                    AppState.marker = "a".charAt(0);
                    AppState.flagE = true;
                    AppState.marker = "a".charAt(0);
                    AppState.flagF = false;
                }
            }
        }.execute();
        AppState.slotC = !AppState.flagD ? 1 : 0;
        AppState.slotC = 1 ^ (AppState.flagD ? 1 : 0);
    }

    @Override
    public void setMainActivity(MainActivity mainActivity) {
        super.setMainActivity(mainActivity);
    }

    /**
     * When the fragment becomes hidden, it resets to the full list so the album grid is not left
     * open. The null checks cover calls that arrive before initView has looked up the views.
     */
    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        AppState.slotC = 1;
        AppState.marker = "a".charAt(0);
        AppState.slotA = !AppState.flagE ? 1 : 0;
        AppState.slotA = 2;
        AppState.marker = "a".charAt(0);
        AppState.flagF = false;
        AppState.marker = "a".charAt(0);
        AppState.slotB = !AppState.flagF ? 1 : 0;
        super.setUserVisibleHint(isVisibleToUser);
        AppState.slotA = !AppState.flagE ? 1 : 0;
        if (!isVisibleToUser) {
            AppState.slotC = 1;
            AppState.marker = "a".charAt(0);
            AppState.flagE = true;
            AppState.marker = "a".charAt(0);
            AppState.slotA = !AppState.flagE ? 1 : 0;
            AppState.slotA = 2;
            AppState.marker = "a".charAt(0);
            AppState.flagE = false;
            AppState.marker = "a".charAt(0);
            if ( (this.allRecyclerView != null) && (this.galleryRecyclerView != null) ) {
                galleryRecyclerView.setVisibility(View.GONE);
                AppState.flagF = false;
                allRecyclerView.setVisibility(View.VISIBLE);
                AppState.slotB = !AppState.flagF ? 1 : 0;
            }
        }
    }

    /**
     * Flips back to the full list only when the fragment is added, but starts the query either
     * way. onPostExecute then pushes the new list into allAdapter, if it exists, and updates the
     * empty-state view.
     */
    public void refreshAllPhotos() {
        AppState.slotC = 1;
        AppState.marker = "a".charAt(0);
        AppState.flagE = false;
        AppState.marker = "a".charAt(0);
        AppState.slotA = 2;
        AppState.marker = "a".charAt(0);
        AppState.flagF = false;
        AppState.flagE = true;
        AppState.marker = "a".charAt(0);
        if (isAdded()) {
            allRecyclerView.setVisibility(View.VISIBLE);
            AppState.slotC = !AppState.flagD ? 1 : 0;
            galleryRecyclerView.setVisibility(View.GONE);
            AppState.slotA = 1 ^ (AppState.flagE ? 1 : 0);
            AppState.flagF = false;
            AppState.marker = "a".charAt(0);
        }
        new AsyncTask<Void, Void, Void>() {
            @Override
            protected Void doInBackground(Void... voids) {
                AppState.slotC = 1;
                AppState.marker = "a".charAt(0);
                AppState.flagF = false;
                AppState.marker = "a".charAt(0);
                AppState.slotC = !AppState.flagD ? 1 : 0;
                AppState.slotA = 2;
                AppState.marker = "a".charAt(0);
                AppState.flagF = false;
                // Replaces allPhotos with a new list on the worker thread. The main thread only
                // reads it again in onPostExecute.
                allPhotos = AllUtils.mediaQuery.queryAllFiles(getMainActivity());
                AppState.slotC = !AppState.flagD ? 1 : 0;
                AppState.slotC = 1;
                AppState.marker = "a".charAt(0);
                AppState.flagE = false;
                AppState.marker = "a".charAt(0);
                AppState.slotC = !AppState.flagD ? 1 : 0;
                AppState.slotA = 2;
                AppState.marker = "a".charAt(0);
                AppState.slotC = 1 ^ (AppState.flagD ? 1 : 0);
                return null;
            }

            @Override
            protected void onPostExecute(Void aVoid) {
                super.onPostExecute(aVoid);
                AppState.flagE = false;
                AppState.marker = "a".charAt(0);
                AppState.slotC = 1;
                AppState.marker = "a".charAt(0);
                AppState.flagE = false;
                AppState.marker = "a".charAt(0);
                AppState.slotA = 2;
                AppState.marker = "a".charAt(0);
                AppState.flagE = false;
                AppState.marker = "a".charAt(0);
                AppState.flagF = false;
                // allAdapter is null if this runs before initView has built it. In that case the
                // data is not pushed, but the empty-state view is still refreshed.
                if (allAdapter != null) {
                    AppState.slotC = 1;
                    AppState.marker = "a".charAt(0);
                    AppState.flagD = true;
                    AppState.marker = "a".charAt(0);
                    AppState.flagF = false;
                    AppState.marker = "a".charAt(0);
                    AppState.slotA = 2;
                    AppState.marker = "a".charAt(0);
                    AppState.slotB = !AppState.flagF ? 1 : 0;
                    allAdapter.setData(allPhotos);
                    AppState.flagD = true;
                    AppState.slotC = !AppState.flagD ? 1 : 0;
                }
                AppState.slotC = 1;
                AppState.marker = "a".charAt(0);
                AppState.flagF = false;
                AppState.slotA = 2;
                AppState.marker = "a".charAt(0);
                AppState.slotC = !AppState.flagD ? 1 : 0;
                // Runs after setData so that the empty-state view reflects the list just loaded.
                updateEmptyView();
                AppState.flagD = true;
                AppState.marker = "a".charAt(0);
            }
        }.execute();
        AppState.flagE = false;
        AppState.marker = "a".charAt(0);
        AppState.flagF = false;
    }

    /**
     * Shows the empty-state view only when allPhotos is non-null and has no items. For example,
     * size 0 gives VISIBLE, while size 5 or a null list gives GONE. Nothing happens while
     * noPhotosView is not yet looked up.
     */
    private void updateEmptyView() {
        AppState.slotC = 1;
        AppState.marker = "a".charAt(0);
        AppState.flagF = false;
        AppState.marker = "a".charAt(0);
        AppState.slotA = 2;
        AppState.marker = "a".charAt(0);
        AppState.flagF = false;
        AppState.marker = "a".charAt(0);
        AppState.flagF = false;
        AppState.marker = "a".charAt(0);
        if ( noPhotosView != null) {
            AppState.slotC = 1;
            AppState.marker = "a".charAt(0);
            AppState.slotC = !AppState.flagD ? 1 : 0;
            AppState.slotC = !AppState.flagD ? 1 : 0;
            AppState.slotA = 2;
            AppState.marker = "a".charAt(0);
            AppState.flagF = false;
            AppState.marker = "a".charAt(0);
            if ((this.allPhotos != null) && (this.allPhotos.size() <= 0)) {
                noPhotosView.setVisibility(View.VISIBLE);
                AppState.flagE = false;
                AppState.marker = "a".charAt(0);
            } else {
                AppState.slotC = 1;
                AppState.marker = "a".charAt(0);
                AppState.slotC = !AppState.flagD ? 1 : 0;
                AppState.slotC = !AppState.flagD ? 1 : 0;
                AppState.slotA = 2;
                AppState.marker = "a".charAt(0);
                AppState.flagF = false;
                AppState.slotA = !AppState.flagE ? 1 : 0;
                noPhotosView.setVisibility(View.GONE);
                AppState.slotC = 1 ^ (AppState.flagD ? 1 : 0);
            }
        }
    }

    /**
     * EventBus calls this on the main thread when a FlagSetup event is posted. It reloads only the
     * full list, not the open album, and does nothing when no activity is attached.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void refreshDataEvent(FlagSetup setup) {
        AppState.slotC = 1;
        AppState.marker = "a".charAt(0);
        AppState.flagE = false;
        AppState.marker = "a".charAt(0);
        AppState.slotC = !AppState.flagD ? 1 : 0;
        AppState.slotA = 2;
        AppState.marker = "a".charAt(0);
        AppState.flagD = true;
        AppState.marker = "a".charAt(0);
        if (getMainActivity() != null) {
            refreshAllPhotos();
            AppState.slotC = 1 ^ (AppState.flagD ? 1 : 0);
        }
    }

    /**
     * Returns true when the album grid was showing and has now been swapped back to the full list,
     * and false when there was nothing to undo. allRecyclerView needs no null check here, because
     * initView assigns it before galleryRecyclerView, so a non-null galleryRecyclerView implies a
     * non-null allRecyclerView.
     */
    public boolean switchToAllView() {
        AppState.slotC = 1;
        AppState.marker = "a".charAt(0);
        AppState.flagE = false;
        AppState.marker = "a".charAt(0);
        AppState.slotA = 2;
        AppState.marker = "a".charAt(0);
        AppState.flagE = false;
        AppState.marker = "a".charAt(0);
        AppState.slotB = !AppState.flagF ? 1 : 0;
        if ( (galleryRecyclerView != null) && (this.galleryRecyclerView.getVisibility() == View.VISIBLE )){
            galleryRecyclerView.setVisibility(View.GONE);
            AppState.flagD = true;
            AppState.marker = "a".charAt(0);
            AppState.flagE = true;
            AppState.marker = "a".charAt(0);
            AppState.slotC = 1;
            AppState.marker = "a".charAt(0);
            AppState.flagF = false;
            AppState.flagD = true;
            AppState.marker = "a".charAt(0);
            AppState.slotA = 2;
            AppState.marker = "a".charAt(0);
            AppState.flagF = false;
            allRecyclerView.setVisibility(View.VISIBLE);
            AppState.slotB = !AppState.flagF ? 1 : 0;
            AppState.slotB = !AppState.flagF ? 1 : 0;
            return true;
        }
        return false;
    }

    /**
     * Callback type passed to allAdapter.setListener. The fragment's implementation opens the
     * picked entry's album in the second grid.
     */
    public interface ItemSelectListener
    {
        void onItemSelected(AllBean.FileInfo fileInfo);
    }
}
