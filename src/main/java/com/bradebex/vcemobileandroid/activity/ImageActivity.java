/*
 * Shows one exam image in a zoomable view, titled with the exam name and, when a question count is
 * given, a one-based question position. The bitmap is created once in afterViews and kept so
 * onDestroy can recycle it.
 */
package com.bradebex.vcemobileandroid.activity;

import android.graphics.Bitmap;

import com.bradebex.vceexamsimulator.R;
import com.bradebex.vcemobileandroid.app.BaseActivity;
import com.bradebex.vcemobileandroid.reader.image.Image;
import com.bradebex.vcemobileandroid.view.ZoomImageView;
import com.googlecode.androidannotations.annotations.AfterViews;
import com.googlecode.androidannotations.annotations.EActivity;
import com.googlecode.androidannotations.annotations.Extra;
import com.googlecode.androidannotations.annotations.OptionsItem;
import com.googlecode.androidannotations.annotations.ViewById;

@EActivity(R.layout.activity_image)
public class ImageActivity extends BaseActivity {

    @ViewById(R.id.image)
    ZoomImageView imageView;

    @Extra
    String examDisplayName;
    @Extra
    int currentQuestionIndex;
    @Extra
    int questionCount;
    @Extra
    Image image;

    /**
     * Holds the bitmap shown in the view so it can be released on destroy; it is null until
     * afterViews runs.
     */
    private Bitmap bitmap;

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The null check covers a destroy that happens before afterViews, and the isRecycled check
        // avoids recycling twice.
        if (bitmap != null && !bitmap.isRecycled()) {
            bitmap.recycle();
        }
    }

    @AfterViews
    void afterViews() {
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setTitle(examDisplayName);
        // A count of 0 or less leaves no subtitle; for example, index 2 of 10 shows 3 and 10.
        if (questionCount > 0) {
            getSupportActionBar().setSubtitle(
                    getString(R.string.imageViewer_subtitle, currentQuestionIndex + 1, questionCount)
            );
        }
        bitmap = image.createBitmap();
        imageView.setImageBitmap(bitmap);
    }

    @OptionsItem(android.R.id.home)
    void homeItemClicked() {
        finish();
    }
}
