/*
 * Supplies the guide-overlay library with the view inflated from view_guide_dashuju, together with
 * fixed anchor and fit-position codes and zero x and y offsets.
 */
package com.solbevel.newmaterial.view;

import android.view.LayoutInflater;
import android.view.View;

import com.binioter.guideview.Component;
import com.online.material.R;

public class GuideViewDashujuComponent implements Component {
    @Override
    public View getView(LayoutInflater inflater) {
        // A null root means the layout root's own layout_ attributes are not turned into layout
        // params here.
        return inflater.inflate(R.layout.view_guide_dashuju, null);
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
