// Stand-in for GuideView's com.binioter.guideview.Component: the view a Guide shows beside its target. This stand-in
// places it below the target (above when the target sits in the lower half), shifted by the x/y offsets in px;
// anchor and fit position are kept by the component but not read.
package com.binioter.guideview;

import android.view.LayoutInflater;
import android.view.View;

public interface Component {
    View getView(LayoutInflater inflater);

    int getAnchor();

    int getFitPosition();

    int getXOffset();

    int getYOffset();
}
