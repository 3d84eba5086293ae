/*
 * Pages through an exam's exhibits, one ExhibitFragment per exhibit built from its image;
 * FragmentStatePagerAdapter keeps only nearby pages alive and saves the state of the rest.
 */
package com.bradebex.vcemobileandroid.adapter.pager;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;

import com.bradebex.vcemobileandroid.fragment.ExhibitFragment_;
import com.bradebex.vcemobileandroid.reader.exhibit.Exhibits;

import javax.annotation.Nonnull;

public class ExhibitsAdapter extends FragmentStatePagerAdapter {
    @Nonnull
    private final Exhibits exhibits;

    public ExhibitsAdapter(@Nonnull FragmentManager fragmentManager, @Nonnull Exhibits exhibits) {
        super(fragmentManager);
        this.exhibits = exhibits;
    }

    @Override
    public Fragment getItem(int position) {
        // Called only when the pager needs a new fragment for this position.
        return ExhibitFragment_.builder().exhibitImage(exhibits.get(position).getImage()).build();
    }

    @Override
    public int getCount() {
        return exhibits.size();
    }
}
