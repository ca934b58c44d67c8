/*
 * Keeps the restore progress views in step with a RestoreFromDriveProgressViewModel. It listens to
 * seven observables on the view model, and each change sets one bit in mDirtyFlags and requests a
 * rebind. executeBindings later takes and clears those bits, re-reads only the observables whose
 * masks match, and pushes text, visibility, ring color, wave animation and percent onto the views.
 * Bits 0x1 to 0x40 stand for progress, isComplete, isRestoring, restoreDateTime,
 * progressContactText, progressText and isPaused in that order. Bit 0x80 marks a new view model
 * and 0x100 a full invalidation; every mask contains both, so either one forces a complete pass.
 */
package com.obtazo.otg.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.obtazo.otg.R;

public class ActivityRestoreContactsProgressBindingImpl extends ActivityRestoreContactsProgressBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        // btnBack is the only view located by its id, and it lands in slot 12 of the bindings
        // array; every other view is placed by its binding tag.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.btnBack, 12);
    }
    /**
     * Views that have no id and are updated only here: slot 1 shows the restore date, slots 3 and
     * 6 follow the pause and resume buttons, slots 4 and 5 show the progress and contact texts,
     * and slots 7 and 8 follow completion.
     */
    @NonNull
    private final android.widget.TextView mboundView1;
    @NonNull
    private final android.widget.LinearLayout mboundView3;
    @NonNull
    private final android.widget.TextView mboundView4;
    @NonNull
    private final android.widget.TextView mboundView5;
    @NonNull
    private final android.widget.ImageView mboundView6;
    @NonNull
    private final android.widget.ImageView mboundView7;
    @NonNull
    private final android.widget.TextView mboundView8;
    /**
     * Starts with every bit set; the constructor's invalidateAll then narrows it to 0x100, which
     * still matches every mask.
     */
    private long mDirtyFlags = -1;
    

    public ActivityRestoreContactsProgressBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // mapBindings walks the tree under root and fills a 13-slot array, so slot indexes 0 to 12
        // are all in use.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 13, sIncludes, sViewsWithIds));
    }
    private ActivityRestoreContactsProgressBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // 7 matches the registration slots 0 to 6 that executeBindings passes to
        // updateRegistration. Slots 12, 11, 9, 10, 0 and 2 become btnBack, btnOk, btnPauseRestore,
        // btnResumeRestore, main and the ring.
        super(bindingComponent, root, 7
            , (android.widget.ImageView) bindings[12]
            , (android.widget.TextView) bindings[11]
            , (android.widget.TextView) bindings[9]
            , (android.widget.TextView) bindings[10]
            , (android.widget.LinearLayout) bindings[0]
            , (com.obtazo.otg.viewcontroller.CircleProgressbar) bindings[2]
            );
        // Clears the lookup tag on each view that was placed by tag; btnBack was found by id and
        // keeps its tag.
        this.btnOk.setTag(null);
        this.btnPauseRestore.setTag(null);
        this.btnResumeRestore.setTag(null);
        this.main.setTag(null);
        this.mboundView1 = (android.widget.TextView) bindings[1];
        this.mboundView1.setTag(null);
        this.mboundView3 = (android.widget.LinearLayout) bindings[3];
        this.mboundView3.setTag(null);
        this.mboundView4 = (android.widget.TextView) bindings[4];
        this.mboundView4.setTag(null);
        this.mboundView5 = (android.widget.TextView) bindings[5];
        this.mboundView5.setTag(null);
        this.mboundView6 = (android.widget.ImageView) bindings[6];
        this.mboundView6.setTag(null);
        this.mboundView7 = (android.widget.ImageView) bindings[7];
        this.mboundView7.setTag(null);
        this.mboundView8 = (android.widget.TextView) bindings[8];
        this.mboundView8.setTag(null);
        this.restoreProgressRing.setTag(null);
        // Links the root view to this binding, so a later bind on the same root returns this
        // instance.
        setRootTag(root);
        // Schedules the first full bind, so the views show view-model state even before any
        // observable fires.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Plain assignment rather than OR: earlier bits are dropped, which loses nothing
                // because 0x100 alone satisfies every mask.
                mDirtyFlags = 0x100L;
        }
        // requestRebind schedules a later executeBindings pass rather than running it at once, so
        // several changes in a row collapse into one pass.
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // Any bit counts, including the 0x100 and 0x80 bits that have no observable behind
            // them.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        // Only variable id 2 belongs to this layout; any other id is ignored and reported as not
        // set by returning false.
        boolean variableSet = true;
        // 2 is the id of the viewModel variable
        if (2 == variableId) {
            setViewModel((com.obtazo.otg.activity.copyfromdrive.RestoreFromDriveProgressViewModel) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setViewModel(@Nullable com.obtazo.otg.activity.copyfromdrive.RestoreFromDriveProgressViewModel ViewModel) {
        // The field is assigned before the bit is set, so the pass that the bit triggers reads the
        // new model. Listeners on the old model's observables are only moved when that pass calls
        // updateRegistration.
        this.mViewModel = ViewModel;
        synchronized(this) {
            mDirtyFlags |= 0x80L;
        }
        // Notifies observers that listen to this binding itself, separate from the view refresh
        // that requestRebind schedules.
        notifyPropertyChanged(2);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // localFieldId is the slot given to updateRegistration, 0 to 6; a true result makes the
        // base class request a rebind.
        switch (localFieldId) {
            case 0 :
                return onChangeViewModelProgress((androidx.databinding.ObservableField<java.lang.Integer>) object, fieldId);
            case 1 :
                return onChangeViewModelIsComplete((androidx.databinding.ObservableBoolean) object, fieldId);
            case 2 :
                return onChangeViewModelIsRestoring((androidx.databinding.ObservableBoolean) object, fieldId);
            case 3 :
                return onChangeViewModelRestoreDateTime((androidx.databinding.ObservableField<java.lang.String>) object, fieldId);
            case 4 :
                return onChangeViewModelProgressContactText((androidx.databinding.ObservableField<java.lang.String>) object, fieldId);
            case 5 :
                return onChangeViewModelProgressText((androidx.databinding.ObservableField<java.lang.String>) object, fieldId);
            case 6 :
                return onChangeViewModelIsPaused((androidx.databinding.ObservableBoolean) object, fieldId);
        }
        return false;
    }
    private boolean onChangeViewModelProgress(androidx.databinding.ObservableField<java.lang.Integer> ViewModelProgress, int fieldId) {
        // fieldId 0 is the whole-value notification sent by ObservableField.set and
        // ObservableBoolean.set; any other field id leaves the flags untouched.
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }
    /**
     * Bit 0x2 is in masks 0x182, 0x1c6 and 0x1c2, so a completion change refreshes the OK button
     * and message as well as both control groups.
     */
    private boolean onChangeViewModelIsComplete(androidx.databinding.ObservableBoolean ViewModelIsComplete, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x2L;
            }
            return true;
        }
        return false;
    }
    /**
     * Bit 0x4 appears only in mask 0x1c6, so this affects just the pause controls and the wave
     * animation.
     */
    private boolean onChangeViewModelIsRestoring(androidx.databinding.ObservableBoolean ViewModelIsRestoring, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x4L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeViewModelRestoreDateTime(androidx.databinding.ObservableField<java.lang.String> ViewModelRestoreDateTime, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x8L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeViewModelProgressContactText(androidx.databinding.ObservableField<java.lang.String> ViewModelProgressContactText, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x10L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeViewModelProgressText(androidx.databinding.ObservableField<java.lang.String> ViewModelProgressText, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x20L;
            }
            return true;
        }
        return false;
    }
    /**
     * Bit 0x40 is in masks 0x1c6, 0x1c2 and 0x1c0, so pausing refreshes the pause controls, the
     * resume controls and the ring color.
     */
    private boolean onChangeViewModelIsPaused(androidx.databinding.ObservableBoolean ViewModelIsPaused, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x40L;
            }
            return true;
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        // Snapshot and clear happen under the lock, so a change arriving during the pass sets
        // fresh bits and triggers another pass instead of being lost.
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        // Read once for the whole pass. When it is null every observable stays null, each slot is
        // unregistered, and values fall back to null or false.
        com.obtazo.otg.activity.copyfromdrive.RestoreFromDriveProgressViewModel viewModel = mViewModel;
        java.lang.Integer viewModelProgressGet = null;
        androidx.databinding.ObservableField<java.lang.Integer> viewModelProgress = null;
        androidx.databinding.ObservableBoolean viewModelIsComplete = null;
        boolean viewModelIsCompleteViewGetValue = false;
        int viewModelIsCompleteViewVISIBLEViewGONE = 0;
        java.lang.String viewModelIsCompleteViewTrueViewModelIsCompleteMboundView8AndroidStringRestoreIsCompletedViewTrueViewModelIsCompleteMboundView8AndroidStringKeepAppOpen = null;
        androidx.databinding.ObservableBoolean viewModelIsRestoring = null;
        boolean viewModelIsRestoringViewGetValue = false;
        androidx.databinding.ObservableField<java.lang.String> viewModelRestoreDateTime = null;
        java.lang.String viewModelRestoreDateTimeGet = null;
        androidx.databinding.ObservableField<java.lang.String> viewModelProgressContactText = null;
        java.lang.String viewModelProgressContactTextGet = null;
        androidx.databinding.ObservableField<java.lang.String> viewModelProgressText = null;
        java.lang.String viewModelProgressTextGet = null;
        androidx.databinding.ObservableBoolean viewModelIsPaused = null;
        boolean viewModelIsPausedViewGetValue = false;
        boolean viewModelIsPausedViewTrue = false;
        int restoreProgressRingColor = 0;

        // 0x1ff covers the nine primary bits; higher bits are set only inside this pass to pass
        // decisions to later steps.
        if ((dirtyFlags & 0x1ffL) != 0) {

            // Example: a progress change alone leaves 0x1 set, so only this block and the
            // setPercent write at the end run.
            if ((dirtyFlags & 0x181L) != 0) {
                if (viewModel != null) {
                    // read viewModel.progress
                    viewModelProgress = viewModel.getProgress();
                }
                // Moves slot 0's listener to the current observable; passing null removes it, so a
                // replaced or cleared model stops driving the ring.
                updateRegistration(0, viewModelProgress);


                if (viewModelProgress != null) {
                    // read viewModel.progress.get()
                    viewModelProgressGet = viewModelProgress.get();
                }
            }
            if ((dirtyFlags & 0x182L) != 0) {
                if (viewModel != null) {
                    // read viewModel.isComplete
                    viewModelIsComplete = viewModel.isComplete();
                }
                updateRegistration(1, viewModelIsComplete);


                if (viewModelIsComplete != null) {
                    // read viewModel.isComplete.get()
                    viewModelIsCompleteViewGetValue = viewModelIsComplete.get();
                }
            if ((dirtyFlags & 0x182L) != 0) {
                if (viewModelIsCompleteViewGetValue) {
                        dirtyFlags |= 0x5000L;
                }
                else {
                        dirtyFlags |= 0x2800L;
                }
            }

                // read viewModel.isComplete.get() ? View.VISIBLE : View.GONE
                viewModelIsCompleteViewVISIBLEViewGONE = ((viewModelIsCompleteViewGetValue) ? (android.view.View.VISIBLE) : (android.view.View.GONE));
                // read viewModel.isComplete.get() ? @string/restore_is_completed : @string/keep_app_open
                viewModelIsCompleteViewTrueViewModelIsCompleteMboundView8AndroidStringRestoreIsCompletedViewTrueViewModelIsCompleteMboundView8AndroidStringKeepAppOpen = ((viewModelIsCompleteViewGetValue) ? (mboundView8.getResources().getString(R.string.restore_is_completed)) : (mboundView8.getResources().getString(R.string.keep_app_open)));
            }
            if ((dirtyFlags & 0x1c6L) != 0) {
                if (viewModel != null) {
                    // read viewModel.isRestoring
                    viewModelIsRestoring = viewModel.isRestoring();
                }
                updateRegistration(2, viewModelIsRestoring);


                if (viewModelIsRestoring != null) {
                    // read viewModel.isRestoring.get()
                    viewModelIsRestoringViewGetValue = viewModelIsRestoring.get();
                }
            if ((dirtyFlags & 0x1c6L) != 0) {
                // 0x1000000 marks restoring and unlocks the isPaused block further down, which is
                // the only place the not-paused value is computed.
                if (viewModelIsRestoringViewGetValue) {
                        dirtyFlags |= 0x1000000L;
                }
                else {
                        dirtyFlags |= 0x800000L;
                }
            }
            }
            if ((dirtyFlags & 0x188L) != 0) {
                if (viewModel != null) {
                    // read viewModel.restoreDateTime
                    viewModelRestoreDateTime = viewModel.getRestoreDateTime();
                }
                // Slot 3 drives mboundView1 only, through mask 0x188.
                updateRegistration(3, viewModelRestoreDateTime);


                if (viewModelRestoreDateTime != null) {
                    // read viewModel.restoreDateTime.get()
                    viewModelRestoreDateTimeGet = viewModelRestoreDateTime.get();
                }
            }
            if ((dirtyFlags & 0x190L) != 0) {
                if (viewModel != null) {
                    // read viewModel.progressContactText
                    viewModelProgressContactText = viewModel.getProgressContactText();
                }
                // Slot 4 drives mboundView5 only, through mask 0x190.
                updateRegistration(4, viewModelProgressContactText);


                if (viewModelProgressContactText != null) {
                    // read viewModel.progressContactText.get()
                    viewModelProgressContactTextGet = viewModelProgressContactText.get();
                }
            }
            if ((dirtyFlags & 0x1a0L) != 0) {
                if (viewModel != null) {
                    // read viewModel.progressText
                    viewModelProgressText = viewModel.getProgressText();
                }
                // Slot 5 drives mboundView4 only, through mask 0x1a0.
                updateRegistration(5, viewModelProgressText);


                if (viewModelProgressText != null) {
                    // read viewModel.progressText.get()
                    viewModelProgressTextGet = viewModelProgressText.get();
                }
            }
            // Runs under 0x1c2 rather than 0x1c0 because the resume controls also need isPaused
            // when only isComplete changed.
            if ((dirtyFlags & 0x1c2L) != 0) {
                if (viewModel != null) {
                    // read viewModel.isPaused
                    viewModelIsPaused = viewModel.isPaused();
                }
                updateRegistration(6, viewModelIsPaused);


                if (viewModelIsPaused != null) {
                    // read viewModel.isPaused.get()
                    viewModelIsPausedViewGetValue = viewModelIsPaused.get();
                }
            if ((dirtyFlags & 0x1c0L) != 0) {
                if (viewModelIsPausedViewGetValue) {
                        dirtyFlags |= 0x10000L;
                }
                else {
                        dirtyFlags |= 0x8000L;
                }
            }
            if ((dirtyFlags & 0x1c2L) != 0) {
                if (viewModelIsPausedViewGetValue) {
                        // 0x100000 marks paused; together with 0x40000 it forms mask 0x140000,
                        // which decides whether isComplete is read for the controls.
                        dirtyFlags |= 0x100000L;
                }
                else {
                        dirtyFlags |= 0x80000L;
                }
            }

            if ((dirtyFlags & 0x1c0L) != 0) {
                // read viewModel.isPaused.get() ? 0xfffcc03e : 0xff34c759
                restoreProgressRingColor = ((viewModelIsPausedViewGetValue) ? (0xfffcc03e) : (0xff34c759));
            }
            }
        }
        // only read while restoring
        if ((dirtyFlags & 0x1000000L) != 0) {

                // When isRestoring is false this block is skipped, so viewModelIsPausedViewTrue
                // stays false and restoringAndNotPaused cannot become true.
                if (viewModel != null) {
                    // read viewModel.isPaused
                    viewModelIsPaused = viewModel.isPaused();
                }
                updateRegistration(6, viewModelIsPaused);


                if (viewModelIsPaused != null) {
                    // read viewModel.isPaused.get()
                    viewModelIsPausedViewGetValue = viewModelIsPaused.get();
                }
            if ((dirtyFlags & 0x1c0L) != 0) {
                if (viewModelIsPausedViewGetValue) {
                        dirtyFlags |= 0x10000L;
                }
                else {
                        dirtyFlags |= 0x8000L;
                }
            }
            if ((dirtyFlags & 0x1c2L) != 0) {
                if (viewModelIsPausedViewGetValue) {
                        dirtyFlags |= 0x100000L;
                }
                else {
                        dirtyFlags |= 0x80000L;
                }
            }

            // read !viewModel.isPaused.get()
            viewModelIsPausedViewTrue = !viewModelIsPausedViewGetValue;
        }
        // read viewModel.isRestoring.get() && !viewModel.isPaused.get()
        boolean restoringAndNotPaused = false;
        // Example: isRestoring true and isPaused false give true and set 0x40000; isRestoring
        // false gives false without consulting isPaused.
        if ((dirtyFlags & 0x1c6L) != 0) {

                restoringAndNotPaused = ((viewModelIsRestoringViewGetValue) ? (viewModelIsPausedViewTrue) : (false));
            if ((dirtyFlags & 0x1c6L) != 0) {
                if (restoringAndNotPaused) {
                        dirtyFlags |= 0x40000L;
                }
                else {
                        dirtyFlags |= 0x20000L;
                }
            }
        }
        // read !viewModel.isComplete.get(), only needed while running unpaused or while paused
        boolean viewModelIsCompleteViewTrue = false;
        // When neither 0x40000 nor 0x100000 is set, the not-complete value stays false and both
        // control groups below resolve to GONE without reading isComplete.
        if ((dirtyFlags & 0x140000L) != 0) {

                if (viewModel != null) {
                    // read viewModel.isComplete
                    viewModelIsComplete = viewModel.isComplete();
                }
                updateRegistration(1, viewModelIsComplete);


                if (viewModelIsComplete != null) {
                    // read viewModel.isComplete.get()
                    viewModelIsCompleteViewGetValue = viewModelIsComplete.get();
                }
            if ((dirtyFlags & 0x182L) != 0) {
                if (viewModelIsCompleteViewGetValue) {
                        dirtyFlags |= 0x5000L;
                }
                else {
                        dirtyFlags |= 0x2800L;
                }
            }

            // Inverted so the pause and resume conditions below can chain it as a plain AND.
            viewModelIsCompleteViewTrue = !viewModelIsCompleteViewGetValue;
        }
        // read viewModel.isRestoring.get() && !viewModel.isPaused.get() && !viewModel.isComplete.get()
        boolean showPauseControls = false;
        int pauseControlsVisibility = 0;
        if ((dirtyFlags & 0x1c6L) != 0) {

                // Example: restoring, unpaused and not complete gives true, so the pause controls
                // show and the ring waves. Completing gives false, and both hide.
                showPauseControls = ((restoringAndNotPaused) ? (viewModelIsCompleteViewTrue) : (false));
            if ((dirtyFlags & 0x1c6L) != 0) {
                if (showPauseControls) {
                        dirtyFlags |= 0x400000L;
                }
                else {
                        dirtyFlags |= 0x200000L;
                }
            }

                // GONE rather than INVISIBLE, so hidden controls take no space in the layout.
                pauseControlsVisibility = ((showPauseControls) ? (android.view.View.VISIBLE) : (android.view.View.GONE));
        }
        // read viewModel.isPaused.get() && !viewModel.isComplete.get()
        int resumeControlsVisibility = 0;
        if ((dirtyFlags & 0x1c2L) != 0) {

                // Example: paused and not complete gives true, so the resume controls show while
                // the pause controls are hidden, because restoringAndNotPaused is false.
                boolean showResumeControls = ((viewModelIsPausedViewGetValue) ? (viewModelIsCompleteViewTrue) : (false));
            if ((dirtyFlags & 0x1c2L) != 0) {
                if (showResumeControls) {
                        dirtyFlags |= 0x400L;
                }
                else {
                        dirtyFlags |= 0x200L;
                }
            }

                resumeControlsVisibility = ((showResumeControls) ? (android.view.View.VISIBLE) : (android.view.View.GONE));
        }

        if ((dirtyFlags & 0x182L) != 0) {

            // The OK button and mboundView7 share one visibility, so they appear together once the
            // restore is complete.
            this.btnOk.setVisibility(viewModelIsCompleteViewVISIBLEViewGONE);
            this.mboundView7.setVisibility(viewModelIsCompleteViewVISIBLEViewGONE);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.mboundView8, viewModelIsCompleteViewTrueViewModelIsCompleteMboundView8AndroidStringRestoreIsCompletedViewTrueViewModelIsCompleteMboundView8AndroidStringKeepAppOpen);
        }
        if ((dirtyFlags & 0x1c6L) != 0) {

            // The pause button, its companion layout and the wave animation all follow
            // showPauseControls, so the waves stop whenever pause is hidden.
            this.btnPauseRestore.setVisibility(pauseControlsVisibility);
            this.mboundView3.setVisibility(pauseControlsVisibility);
            this.restoreProgressRing.setWaveAnimating(showPauseControls);
        }
        if ((dirtyFlags & 0x1c2L) != 0) {

            // Resume controls use their own mask, 0x1c2, which leaves out isRestoring, because
            // resuming depends only on paused and not complete.
            this.btnResumeRestore.setVisibility(resumeControlsVisibility);
            this.mboundView6.setVisibility(resumeControlsVisibility);
        }
        if ((dirtyFlags & 0x188L) != 0) {

            // A null date, from a null model or an empty field, is passed to the adapter
            // unchanged.
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.mboundView1, viewModelRestoreDateTimeGet);
        }
        if ((dirtyFlags & 0x1a0L) != 0) {

            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.mboundView4, viewModelProgressTextGet);
        }
        if ((dirtyFlags & 0x190L) != 0) {

            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.mboundView5, viewModelProgressContactTextGet);
        }
        if ((dirtyFlags & 0x1c0L) != 0) {

            // Written only under 0x1c0, so pause toggles recolor the ring without touching its
            // percent.
            this.restoreProgressRing.setProgressColor(restoreProgressRingColor);
        }
        if ((dirtyFlags & 0x181L) != 0) {

            // The observable itself is passed, as setPercent reads its value.
            this.restoreProgressRing.setPercent(viewModelProgress);
        }
    }
}
