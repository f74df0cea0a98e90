/*
 * Supplies one overlay component for the com.binioter.guideview library: it inflates a layout and
 * returns fixed anchor and fit-position codes with zero offsets.
 */
package com.solbevel.newmaterial.view;

import android.view.LayoutInflater;
import android.view.View;

import com.binioter.guideview.Component;
import com.online.material.R;

public class GuideViewCailiaodaxueComponent implements Component {
    @Override
    public View getView(LayoutInflater inflater) {
        // Inflated with a null parent, so layout_ attributes on the layout's root view are not
        // applied.
        View view=inflater.inflate(R.layout.view_guide_cailiao_daxue,null);
        return view;
    }

    @Override
    public int getAnchor() {
        return 2;
    }

    @Override
    public int getFitPosition() {
        return 48;
    }

    @Override
    public int getXOffset() {
        return 0;
    }

    @Override
    public int getYOffset() {
        return 0;
    }
}
