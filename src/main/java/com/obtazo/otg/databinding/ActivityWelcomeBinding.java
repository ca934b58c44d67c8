/*
 * Gives typed access to the welcome screen: a ViewPager2, five page indicator views inside a
 * LinearLayout container, and the ConstraintLayout root. The inflate overloads inflate
 * activity_welcome and pass the root to bind, which looks up each view by id in order and throws a
 * NullPointerException naming the first id it cannot find. The private constructor runs only after
 * all lookups succeed, so no field of a returned instance is null.
 */
package com.obtazo.otg.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import androidx.viewpager2.widget.ViewPager2;

import com.obtazo.otg.R;

public final class ActivityWelcomeBinding implements ViewBinding {
    /**
     * Root of the layout; bind casts the received view to ConstraintLayout, so a different root
     * type fails with ClassCastException.
     */
    @NonNull
    private final ConstraintLayout rootView;

    /**
     * The indicators are five separate plain View fields, found under ids indicator_1 to
     * indicator_5; there is no array, so another indicator needs its own field, lookup and
     * constructor argument.
     */
    @NonNull
    public final View indicator1;

    @NonNull
    public final View indicator2;

    @NonNull
    public final View indicator3;

    @NonNull
    public final View indicator4;

    @NonNull
    public final View indicator5;

    @NonNull
    public final LinearLayout indicatorContainer;

    @NonNull
    public final ConstraintLayout main;

    @NonNull
    public final ViewPager2 viewPager;

    private ActivityWelcomeBinding(@NonNull ConstraintLayout rootView, @NonNull View indicator1,
            @NonNull View indicator2, @NonNull View indicator3, @NonNull View indicator4,
            @NonNull View indicator5, @NonNull LinearLayout indicatorContainer,
            @NonNull ConstraintLayout main, @NonNull ViewPager2 viewPager) {
        this.rootView = rootView;
        this.indicator1 = indicator1;
        this.indicator2 = indicator2;
        this.indicator3 = indicator3;
        this.indicator4 = indicator4;
        this.indicator5 = indicator5;
        this.indicatorContainer = indicatorContainer;
        this.main = main;
        this.viewPager = viewPager;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ActivityWelcomeBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ActivityWelcomeBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // Inflates without attaching so that bind receives the layout root, not parent; the add to
        // parent is done by hand, and attachToParent true with a null parent fails at addView.
        View root = inflater.inflate(R.layout.activity_welcome, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ActivityWelcomeBinding bind(@NonNull View rootView) {
        int id;
        // Each step sets id before searching, so breaking out leaves the id of the missing view
        // for the error message below.
        missingId: {
            id = R.id.indicator_1;

            View indicator1 = ViewBindings.findChildViewById(rootView, id);
            if (indicator1 == null) {
                break missingId;
            }

            id = R.id.indicator_2;

            View indicator2 = ViewBindings.findChildViewById(rootView, id);
            if (indicator2 == null) {
                break missingId;
            }

            id = R.id.indicator_3;

            View indicator3 = ViewBindings.findChildViewById(rootView, id);
            if (indicator3 == null) {
                break missingId;
            }

            id = R.id.indicator_4;

            View indicator4 = ViewBindings.findChildViewById(rootView, id);
            if (indicator4 == null) {
                break missingId;
            }

            id = R.id.indicator_5;

            View indicator5 = ViewBindings.findChildViewById(rootView, id);
            if (indicator5 == null) {
                break missingId;
            }

            id = R.id.indicator_container;

            LinearLayout indicatorContainer = ViewBindings.findChildViewById(rootView, id);
            if (indicatorContainer == null) {
                break missingId;
            }

            // main is the root itself, cast rather than looked up, and is the same object as
            // rootView.
            ConstraintLayout main = (ConstraintLayout) rootView;

            id = R.id.view_pager;

            ViewPager2 viewPager = ViewBindings.findChildViewById(rootView, id);
            if (viewPager == null) {
                break missingId;
            }

            return new ActivityWelcomeBinding((ConstraintLayout) rootView, indicator1, indicator2,
                    indicator3, indicator4, indicator5, indicatorContainer, main, viewPager);
        }
        // Converts the numeric id into its resource name so the exception says which view the
        // layout lacks.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }

}
