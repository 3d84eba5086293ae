/*
 * Shows one exhibit image in a zoomable view and tells the host ExhibitsActivity to block swipe
 * events while the image is zoomed in. The bitmap is created once the views are bound and recycled
 * when the fragment is destroyed.
 */
package com.bradebex.vcemobileandroid.fragment;

import android.graphics.Bitmap;

import com.bradebex.vceexamsimulator.R;
import com.bradebex.vcemobileandroid.activity.ExhibitsActivity;
import com.bradebex.vcemobileandroid.app.BaseFragment;
import com.bradebex.vcemobileandroid.reader.image.Image;
import com.bradebex.vcemobileandroid.view.ZoomImageView;
import com.googlecode.androidannotations.annotations.AfterViews;
import com.googlecode.androidannotations.annotations.EFragment;
import com.googlecode.androidannotations.annotations.FragmentArg;
import com.googlecode.androidannotations.annotations.ViewById;

@EFragment(R.layout.fragment_exhibit)
public class ExhibitFragment
        extends BaseFragment
        implements
        ZoomImageView.OnScaleFactorChangedListener {

    private static final float MIN_SCALE_FACTOR_TO_BLOCK_SWIPE_EVENTS = 1.15f;

    @FragmentArg
    Image exhibitImage;

    private Bitmap exhibitImageBitmap;

    @ViewById(R.id.exhibitImage)
    ZoomImageView exhibitImageView;

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (exhibitImageBitmap != null && !exhibitImageBitmap.isRecycled()) {
            exhibitImageBitmap.recycle();
        }
    }

    /**
     * Blocking starts only above 1.15: a factor of 1.2 blocks swipes and 1.0 lets them through.
     * The cast assumes the host is an ExhibitsActivity.
     */
    @Override
    public void onScaleFactorChanged(float factor) {
        ((ExhibitsActivity) getActivity()).setShouldBlockSwipeEvents(factor > MIN_SCALE_FACTOR_TO_BLOCK_SWIPE_EVENTS);
    }

    @AfterViews
    void afterViews() {
        // Runs after view injection, so exhibitImageView is already bound here.
        exhibitImageBitmap = exhibitImage.createBitmap();
        exhibitImageView.setImageBitmap(exhibitImageBitmap);
        exhibitImageView.setOnScaleFactorChangedListener(this);
    }
}
