package com.lorsaria.photovideolocker.adapters;

import android.content.Context;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import com.lorsaria.photovideolocker.fragments.AllFilesFragment;
import com.lorsaria.photovideolocker.fragments.DocumentsFragment;
import com.lorsaria.photovideolocker.fragments.ImagesFragment;
import com.lorsaria.photovideolocker.fragments.VideoFragment;

public class FilesPagerAdapter extends FragmentPagerAdapter {

    private int tabCount = 0;
    private Fragment currentFragment = null;
    AllFilesFragment allFilesFragment;
    ImagesFragment imagesFragment;
    VideoFragment videoFragment;
    DocumentsFragment documentsFragment;


    public FilesPagerAdapter(FragmentManager fm, Context context, int tabCount) {
        super(fm);
        this.tabCount = tabCount;
    }

    /**
     * The tab count is fixed when the adapter is created.
     */
    @Override
    public int getCount() {
        return tabCount;
    }

    /**
     * Each tab's fragment is created on first request, unless the pager has restored one, and
     * reused for the life of this adapter. A position outside 0–3 returns whichever fragment was
     * returned last, or null if none has been.
     */
    @Override
    public Fragment getItem(int position) {
        switch (position) {

            case 0:
                if (allFilesFragment == null) {
                    allFilesFragment = AllFilesFragment.newInstance(position);
                }
                currentFragment = allFilesFragment;
                break;

            case 1:
                if (imagesFragment == null) {
                    imagesFragment = ImagesFragment.newInstance(position);
                }
                currentFragment = imagesFragment;
                break;
            case 2:
                if (videoFragment == null) {
                    videoFragment = VideoFragment.newInstance(position);
                }
                currentFragment = videoFragment;
                break;
            case 3:
                if (documentsFragment == null) {
                    documentsFragment = DocumentsFragment.newInstance(position);
                }
                currentFragment = documentsFragment;
                break;

        }
        return currentFragment;
    }

    /**
     * A recreated activity's pager shows the fragments its FragmentManager restored, so those are
     * the ones getItem hands out from then on.
     */
    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        Fragment fragment = (Fragment) super.instantiateItem(container, position);
        if (fragment instanceof AllFilesFragment) {
            allFilesFragment = (AllFilesFragment) fragment;
        } else if (fragment instanceof ImagesFragment) {
            imagesFragment = (ImagesFragment) fragment;
        } else if (fragment instanceof VideoFragment) {
            videoFragment = (VideoFragment) fragment;
        } else if (fragment instanceof DocumentsFragment) {
            documentsFragment = (DocumentsFragment) fragment;
        }
        return fragment;
    }

}
