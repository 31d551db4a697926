/*
 * An abstract ConstraintLayout helper view that can push its own visibility and elevation onto
 * other views in the same layout. Two flags, set from XML attributes in i, decide which of the two
 * is pushed. onAttachedToWindow applies them to the views whose ids it reads from n_3.
 * setVisibility and setElevation pass the parent to f after each change.
 */
package app.ui;

import android.content.res.TypedArray;
import android.os.Build;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewParent;

import androidx.constraintlayout.widget.ConstraintLayout;

import common.AppStatics;

public abstract class ConstraintVisibilityHelper extends androidx.constraintlayout.widget.a_2 {

    /**
     * Set only by i while reading attributes; both start false, so without those attributes
     * attaching does nothing extra.
     */
    public boolean hasVisibility = false;
    public boolean hasElevation = false;

    @Override
    public final void onAttachedToWindow() {
        super.onAttachedToWindow();
        if(hasVisibility || hasElevation) {
            ViewParent parent = getParent();
            if (parent instanceof ConstraintLayout) {
                ConstraintLayout container = (ConstraintLayout) parent;
                // Read once per attach. Below API 21 the elevation stays 0, so only visibility can
                // be pushed there.
                int visibility = getVisibility();
                float elevation = 0;
                if (Build.VERSION.SDK_INT >= 21) {
                    elevation = getElevation();
                }

                // Walks the first o ids of n_3; an id with no matching view in the parent is
                // skipped.
                for (int i = 0; i < o; i++) {
                    int id = n_3[i];
                    View view = container.n.get(id);

                    if (view != null) {
                        if (hasVisibility) {
                            // Copied as is, so a GONE helper makes each found view GONE.
                            view.setVisibility(visibility);
                        }
                        // Elevation is added to the view's current translationZ instead of
                        // replacing it: a helper elevation of 4 with a translationZ of 2 passes 6
                        // to n.b_2.h. A zero or negative elevation adds nothing.
                        if (hasElevation && elevation > 0 && Build.VERSION.SDK_INT >= 21) {
                            n.b_2.h(view.getTranslationZ() + elevation, view);
                        }
                    }
                }
            }
        }
    }

    @Override
    public void setElevation(float elevation) {
        super.setElevation(elevation);
        ViewParent parent = getParent();
        if(parent != null && parent instanceof ConstraintLayout) {
            f((ConstraintLayout) parent);
        }
    }

    @Override
    public void setVisibility(int visibility) {
        super.setVisibility(visibility);
        ViewParent parent = getParent();
        if(parent != null && parent instanceof ConstraintLayout) {
            f((ConstraintLayout) parent);
        }
    }

    @Override
    public final void g(ConstraintLayout parent) {
        f(parent);
    }

    @Override
    public final void i(AttributeSet attrs) {
        super.i(attrs);
        if (attrs != null) {
            // Only the attributes actually present in the XML appear among the indexes walked
            // below.
            TypedArray array = getContext().obtainStyledAttributes(attrs, AppStatics.visibilityHelperAttrs);
            final int indexCount = array.getIndexCount();
            for (int i = 0; i < indexCount; i++) {
                final int attr = array.getIndex(i);
                // Attribute indexes 6 and 22 turn on applying visibility and elevation
                if(attr == 6) {
                    hasVisibility = true;
                } else if(attr == 22) {
                    hasElevation = true;
                }
            }
            array.recycle();
        }
    }

    protected ConstraintVisibilityHelper() {
        super(null);
    }
}
