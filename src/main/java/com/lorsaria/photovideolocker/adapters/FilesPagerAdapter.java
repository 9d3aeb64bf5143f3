package com.lorsaria.photovideolocker.adapters;

import android.content.Context;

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
     * Each tab's fragment is created on first request and reused for the life of this adapter. A
     * position outside 0–3 returns whichever fragment was returned last, or null if none has been.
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

}
