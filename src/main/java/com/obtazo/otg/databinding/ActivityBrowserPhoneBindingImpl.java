/*
 * Keeps the views of a phone gallery copy screen in step with a BrowserPhoneViewModel: the gallery
 * row, a storage ring with available and required percentages, the analyzing state, a copy
 * progress ring, pause and resume buttons, a cancel overlay and a completion message. Replacing
 * the view model, or a change in any of its seventeen watched observables, sets a bit in
 * mDirtyFlags under the object lock and asks the base class for a rebind. executeBindings then
 * takes and clears those bits, and re-reads and re-registers only the observables whose own bit,
 * the view-model bit or the full-invalidation bit is set. It derives visibilities, texts and
 * enabled states from those values and writes each result only to the views that depend on it. Two
 * click listeners lead back into _internalCallbackOnClick, which calls a toggle method on whatever
 * view model is current at click time.
 */
package com.obtazo.otg.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.obtazo.otg.BR;
import com.obtazo.otg.R;

/**
 * Besides binding data, the class receives clicks from the two callback listeners built in its
 * constructor, so click actions use the view model current when the tap happens rather than the
 * one present at bind time.
 */
public class ActivityBrowserPhoneBindingImpl extends ActivityBrowserPhoneBinding implements com.obtazo.otg.generated.callback.OnClickListener.Listener {

    @Nullable
    private static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes;
    /**
     * Views looked up by id instead of by binding tag, each with its slot in the bindings array;
     * slots 29, 30 and 31 are the last three of the 32 slots that mapBindings fills.
     */
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        // No included layouts are used, so only this id table goes to mapBindings.
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(R.id.main, 29);
        sViewsWithIds.put(R.id.btnBack, 30);
        sViewsWithIds.put(R.id.tvPhotos, 31);
    }
    // views
    @NonNull
    private final android.widget.FrameLayout mboundView0;
    /**
     * Shown together with mboundView12 only while the view model reports analyzing; mboundView13
     * always gets the opposite visibility in the same step.
     */
    @NonNull
    private final android.widget.ProgressBar mboundView11;
    @NonNull
    private final android.widget.LinearLayout mboundView12;
    @NonNull
    private final android.widget.LinearLayout mboundView13;
    /**
     * mboundView14, mboundView15 and mboundView17 show the requiredSpace, freeSpace and deviceName
     * strings as they are, including null when the field or view model is missing.
     */
    @NonNull
    private final android.widget.TextView mboundView14;
    @NonNull
    private final android.widget.TextView mboundView15;
    /**
     * Visible while copying or once copying is complete; mboundView9 receives the opposite value
     * in the same step, so after that step runs exactly one of the two is visible.
     */
    @NonNull
    private final android.widget.LinearLayout mboundView16;
    @NonNull
    private final android.widget.TextView mboundView17;
    /**
     * Shares its visibility with btnPauseCopy: visible only while copying and not paused.
     */
    @NonNull
    private final android.widget.LinearLayout mboundView19;
    /**
     * Gallery row container; its click listener and its clickable flag are set together, and it is
     * clickable only when not copying and the gallery is not loading.
     */
    @NonNull
    private final android.widget.RelativeLayout mboundView2;
    /**
     * mboundView20 shows the progress percentage followed by a percent sign, and mboundView21
     * shows the progressText string.
     */
    @NonNull
    private final android.widget.TextView mboundView20;
    @NonNull
    private final android.widget.TextView mboundView21;
    /**
     * Visible only while isPaused is true.
     */
    @NonNull
    private final android.widget.ImageView mboundView22;
    /**
     * Shows either the copying_completed or the keep_app_open string, chosen by isComplete.
     */
    @NonNull
    private final android.widget.TextView mboundView24;
    /**
     * Visible only while isCanceling is true.
     */
    @NonNull
    private final android.widget.FrameLayout mboundView28;
    /**
     * Shows the gallery size text and is hidden while the gallery loads; the progress bar
     * mboundView5 takes the reverse visibility.
     */
    @NonNull
    private final android.widget.TextView mboundView4;
    @NonNull
    private final android.widget.ProgressBar mboundView5;
    @NonNull
    private final android.widget.LinearLayout mboundView9;
    // listeners
    private final android.view.View.OnClickListener mCallback4;
    /**
     * mCallback3 serves btnSelect with source id 1 and mCallback4 serves the gallery row with
     * source id 2; _internalCallbackOnClick switches on these ids.
     */
    private final android.view.View.OnClickListener mCallback3;
    // dirty flag bits
    private long mDirtyFlags = -1L;
    /**
     * Both words start with every bit set, and the constructor's invalidateAll then narrows
     * mDirtyFlags to the single full-invalidation bit. Only mDirtyFlags gains bits afterwards;
     * mDirtyFlags_1 is zeroed by invalidateAll and executeBindings and is read only by
     * hasPendingBindings.
     */
    private long mDirtyFlags_1 = -1L;

    /**
     * mapBindings walks the view tree under root and returns an array of 32 slots, filled from
     * binding tags or, for the three ids in sViewsWithIds, by id; the private constructor then
     * casts each slot.
     */
    public ActivityBrowserPhoneBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 32, sIncludes, sViewsWithIds));
    }
    /**
     * Passes the named views to the base class by slot index and keeps the unnamed ones as fields.
     * The 17 is the number of observable slots, which matches localFieldId 0 to 16 in
     * onFieldChange.
     */
    private ActivityBrowserPhoneBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 17
            , (androidx.cardview.widget.CardView) bindings[7]
            , (com.obtazo.otg.viewcontroller.CircleProgressbar) bindings[18]
            , (android.widget.ImageView) bindings[30]
            , (android.widget.TextView) bindings[26]
            , (android.widget.TextView) bindings[27]
            , (androidx.appcompat.widget.AppCompatButton) bindings[1]
            , (android.widget.TextView) bindings[25]
            , (com.obtazo.otg.viewcontroller.SpaceCircleProgressbar) bindings[10]
            , (android.widget.ImageView) bindings[3]
            , (android.widget.ImageView) bindings[23]
            , (android.widget.LinearLayout) bindings[6]
            , (android.widget.LinearLayout) bindings[29]
            , (androidx.cardview.widget.CardView) bindings[8]
            , (android.widget.TextView) bindings[31]
            );
        // Each tag is cleared once its view has been found, removing the binding markers; the root
        // instead gets linked to this binding by setRootTag.
        this.backupCard.setTag(null);
        this.backupProgressRing.setTag(null);
        this.btnPauseCopy.setTag(null);
        this.btnResumeCopy.setTag(null);
        this.btnSelect.setTag(null);
        this.btnStartCopy.setTag(null);
        this.circleProgress.setTag(null);
        this.ivCheckGallery.setTag(null);
        this.ivFinish.setTag(null);
        this.llViewGallery.setTag(null);
        this.mboundView0 = (android.widget.FrameLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.mboundView11 = (android.widget.ProgressBar) bindings[11];
        this.mboundView11.setTag(null);
        this.mboundView12 = (android.widget.LinearLayout) bindings[12];
        this.mboundView12.setTag(null);
        this.mboundView13 = (android.widget.LinearLayout) bindings[13];
        this.mboundView13.setTag(null);
        this.mboundView14 = (android.widget.TextView) bindings[14];
        this.mboundView14.setTag(null);
        this.mboundView15 = (android.widget.TextView) bindings[15];
        this.mboundView15.setTag(null);
        this.mboundView16 = (android.widget.LinearLayout) bindings[16];
        this.mboundView16.setTag(null);
        this.mboundView17 = (android.widget.TextView) bindings[17];
        this.mboundView17.setTag(null);
        this.mboundView19 = (android.widget.LinearLayout) bindings[19];
        this.mboundView19.setTag(null);
        this.mboundView2 = (android.widget.RelativeLayout) bindings[2];
        this.mboundView2.setTag(null);
        this.mboundView20 = (android.widget.TextView) bindings[20];
        this.mboundView20.setTag(null);
        this.mboundView21 = (android.widget.TextView) bindings[21];
        this.mboundView21.setTag(null);
        this.mboundView22 = (android.widget.ImageView) bindings[22];
        this.mboundView22.setTag(null);
        this.mboundView24 = (android.widget.TextView) bindings[24];
        this.mboundView24.setTag(null);
        this.mboundView28 = (android.widget.FrameLayout) bindings[28];
        this.mboundView28.setTag(null);
        this.mboundView4 = (android.widget.TextView) bindings[4];
        this.mboundView4.setTag(null);
        this.mboundView5 = (android.widget.ProgressBar) bindings[5];
        this.mboundView5.setTag(null);
        this.mboundView9 = (android.widget.LinearLayout) bindings[9];
        this.mboundView9.setTag(null);
        this.spaceCard.setTag(null);
        setRootTag(root);
        // listeners
        mCallback4 = new com.obtazo.otg.generated.callback.OnClickListener(this, 2);
        // Both listeners are built before invalidateAll requests the first rebind, because that
        // rebind attaches them to their views.
        mCallback3 = new com.obtazo.otg.generated.callback.OnClickListener(this, 1);
        // Marks everything dirty so that the first executeBindings fills every bound view.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Bit 0x40000 alone is enough to refresh everything, because every mask tested in
                // executeBindings includes it. For example, 0x60001 matches 0x40000 and so
                // re-reads galleryState. Assigning the value instead of OR-ing drops older bits,
                // which the full pass covers anyway.
                mDirtyFlags = 0x40000L;
                mDirtyFlags_1 = 0x0L;
        }
        // Only schedules the work; the views change later, when executeBindings runs.
        requestRebind();
    }

    /**
     * True while any dirty bit is waiting for executeBindings. It reads under the same lock that
     * the setters and the change handlers use, so it never sees a half-written update.
     */
    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
            if (mDirtyFlags_1 != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        // Id 2 is the only variable id handled. Any other id changes nothing and returns false, so
        // the caller can tell that the variable was not applied.
        if (2 == variableId) {
            setViewModel((com.obtazo.otg.activity.browserphone.BrowserPhoneViewModel) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    /**
     * A null view model is accepted. The next pass then reads no observables, updates every
     * registration slot with null and falls back to the defaults 0, false and null.
     */
    @Override
    public void setViewModel(@Nullable com.obtazo.otg.activity.browserphone.BrowserPhoneViewModel ViewModel) {
        this.mViewModel = ViewModel;
        synchronized(this) {
            // Bit 0x20000 is part of every mask in executeBindings, so the next pass re-reads
            // every observable from the new object and moves each registration slot onto it.
            mDirtyFlags |= 0x20000L;
        }
        // Uses the same id 2 that setVariable checks, so anything observing this binding learns
        // that the view model changed.
        notifyPropertyChanged(2);
        super.requestRebind();
    }

    /**
     * Called when a registered observable fires. localFieldId is the slot number given to
     * updateRegistration in executeBindings, and slot n maps to dirty bit 1 << n; for example slot
     * 13, availablePercent, sets 0x2000. A true result tells the base class that a rebind is
     * needed, and an unknown slot returns false.
     */
    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0 :
                return onChangeViewModelGalleryState((androidx.databinding.ObservableInt) object, fieldId);
            case 1 :
                return onChangeViewModelGallerySize((androidx.databinding.ObservableField<java.lang.String>) object, fieldId);
            case 2 :
                return onChangeViewModelIsCopy((androidx.databinding.ObservableBoolean) object, fieldId);
            case 3 :
                return onChangeViewModelRequirePercent((androidx.databinding.ObservableField<java.lang.Integer>) object, fieldId);
            case 4 :
                return onChangeViewModelIsAnalyzing((androidx.databinding.ObservableBoolean) object, fieldId);
            case 5 :
                return onChangeViewModelHasEnoughSpace((androidx.databinding.ObservableBoolean) object, fieldId);
            case 6 :
                return onChangeViewModelIsViewState((androidx.databinding.ObservableBoolean) object, fieldId);
            case 7 :
                return onChangeViewModelIsCanceling((androidx.databinding.ObservableBoolean) object, fieldId);
            case 8 :
                return onChangeViewModelProgressPercentage((androidx.databinding.ObservableField<java.lang.Integer>) object, fieldId);
            case 9 :
                return onChangeViewModelFreeSpace((androidx.databinding.ObservableField<java.lang.String>) object, fieldId);
            case 10 :
                return onChangeViewModelDeviceName((androidx.databinding.ObservableField<java.lang.String>) object, fieldId);
            case 11 :
                return onChangeViewModelProgressText((androidx.databinding.ObservableField<java.lang.String>) object, fieldId);
            case 12 :
                return onChangeViewModelRequiredSpace((androidx.databinding.ObservableField<java.lang.String>) object, fieldId);
            case 13 :
                return onChangeViewModelAvailablePercent((androidx.databinding.ObservableField<java.lang.Integer>) object, fieldId);
            case 14 :
                return onChangeViewModelIsComplete((androidx.databinding.ObservableBoolean) object, fieldId);
            case 15 :
                return onChangeViewModelIsGalleryLoading((androidx.databinding.ObservableBoolean) object, fieldId);
            case 16 :
                return onChangeViewModelIsPaused((androidx.databinding.ObservableBoolean) object, fieldId);
        }
        return false;
    }
    /**
     * Each slot handler reacts only to a whole-value notification, BR._all, which is what
     * ObservableInt, ObservableBoolean and ObservableField send when set. Any other field id is
     * ignored and returns false, so no rebind is requested for it.
     */
    private boolean onChangeViewModelGalleryState(androidx.databinding.ObservableInt ViewModelGalleryState, int fieldId) {
        if (fieldId == BR._all) {
            synchronized(this) {
                mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeViewModelGallerySize(androidx.databinding.ObservableField<java.lang.String> ViewModelGallerySize, int fieldId) {
        if (fieldId == BR._all) {
            synchronized(this) {
                mDirtyFlags |= 0x2L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeViewModelIsCopy(androidx.databinding.ObservableBoolean ViewModelIsCopy, int fieldId) {
        if (fieldId == BR._all) {
            synchronized(this) {
                mDirtyFlags |= 0x4L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeViewModelRequirePercent(androidx.databinding.ObservableField<java.lang.Integer> ViewModelRequirePercent, int fieldId) {
        if (fieldId == BR._all) {
            synchronized(this) {
                mDirtyFlags |= 0x8L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeViewModelIsAnalyzing(androidx.databinding.ObservableBoolean ViewModelIsAnalyzing, int fieldId) {
        if (fieldId == BR._all) {
            synchronized(this) {
                mDirtyFlags |= 0x10L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeViewModelHasEnoughSpace(androidx.databinding.ObservableBoolean ViewModelHasEnoughSpace, int fieldId) {
        if (fieldId == BR._all) {
            synchronized(this) {
                mDirtyFlags |= 0x20L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeViewModelIsViewState(androidx.databinding.ObservableBoolean ViewModelIsViewState, int fieldId) {
        if (fieldId == BR._all) {
            synchronized(this) {
                mDirtyFlags |= 0x40L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeViewModelIsCanceling(androidx.databinding.ObservableBoolean ViewModelIsCanceling, int fieldId) {
        if (fieldId == BR._all) {
            synchronized(this) {
                mDirtyFlags |= 0x80L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeViewModelProgressPercentage(androidx.databinding.ObservableField<java.lang.Integer> ViewModelProgressPercentage, int fieldId) {
        if (fieldId == BR._all) {
            synchronized(this) {
                mDirtyFlags |= 0x100L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeViewModelFreeSpace(androidx.databinding.ObservableField<java.lang.String> ViewModelFreeSpace, int fieldId) {
        if (fieldId == BR._all) {
            synchronized(this) {
                mDirtyFlags |= 0x200L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeViewModelDeviceName(androidx.databinding.ObservableField<java.lang.String> ViewModelDeviceName, int fieldId) {
        if (fieldId == BR._all) {
            synchronized(this) {
                mDirtyFlags |= 0x400L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeViewModelProgressText(androidx.databinding.ObservableField<java.lang.String> ViewModelProgressText, int fieldId) {
        if (fieldId == BR._all) {
            synchronized(this) {
                mDirtyFlags |= 0x800L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeViewModelRequiredSpace(androidx.databinding.ObservableField<java.lang.String> ViewModelRequiredSpace, int fieldId) {
        if (fieldId == BR._all) {
            synchronized(this) {
                mDirtyFlags |= 0x1000L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeViewModelAvailablePercent(androidx.databinding.ObservableField<java.lang.Integer> ViewModelAvailablePercent, int fieldId) {
        if (fieldId == BR._all) {
            synchronized(this) {
                mDirtyFlags |= 0x2000L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeViewModelIsComplete(androidx.databinding.ObservableBoolean ViewModelIsComplete, int fieldId) {
        if (fieldId == BR._all) {
            synchronized(this) {
                mDirtyFlags |= 0x4000L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeViewModelIsGalleryLoading(androidx.databinding.ObservableBoolean ViewModelIsGalleryLoading, int fieldId) {
        if (fieldId == BR._all) {
            synchronized(this) {
                mDirtyFlags |= 0x8000L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeViewModelIsPaused(androidx.databinding.ObservableBoolean ViewModelIsPaused, int fieldId) {
        if (fieldId == BR._all) {
            synchronized(this) {
                mDirtyFlags |= 0x10000L;
            }
            return true;
        }
        return false;
    }

    /**
     * The dirty bits are copied and cleared under the lock, and the rest of the work runs unlocked
     * on that local copy. A change that arrives mid-pass therefore sets fresh bits and triggers
     * another pass instead of being lost. Bits above 0x40000 never reach the field: they are set
     * only on the local copy, to record which side of each condition was taken, so that later
     * steps read a second observable only when a short-circuit expression needs it.
     */
    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            // mDirtyFlags_1 is cleared together with mDirtyFlags so that hasPendingBindings
            // reports false once the pass has taken the work.
            mDirtyFlags = 0;
            mDirtyFlags_1 = 0;
        }
        // Read once, so that every step of this pass sees the same view model even if setViewModel
        // runs meanwhile.
        com.obtazo.otg.activity.browserphone.BrowserPhoneViewModel viewModel = mViewModel;
        // Each local starts at the value used when the view model or its observable is null: 0,
        // false, null or 0.0f.
        int viewModelGalleryStateGet = 0;
        java.lang.String viewModelGallerySizeGet = null;
        androidx.databinding.ObservableBoolean viewModelIsCopy = null;
        boolean viewModelIsCopyGet = false;
        boolean notCopying = false;
        int viewModelRequirePercentGet = 0;
        boolean notAnalyzing = false;
        int analyzingVisibility = 0;
        int analyzingHiddenVisibility = 0;
        java.lang.String selectButtonText = null;
        int viewStateHiddenVisibility = 0;
        boolean notViewState = false;
        int cancelingVisibility = 0;
        androidx.databinding.ObservableField<java.lang.Integer> viewModelProgressPercentage = null;
        java.lang.String progressPercentageText = null;
        java.lang.String viewModelFreeSpaceGet = null;
        java.lang.String viewModelDeviceNameGet = null;
        java.lang.String viewModelProgressTextGet = null;
        java.lang.String viewModelRequiredSpaceGet = null;
        int viewModelAvailablePercentGet = 0;
        androidx.databinding.ObservableBoolean viewModelIsComplete = null;
        boolean viewModelIsCompleteGet = false;
        java.lang.String finishText = null;
        int finishVisibility = 0;
        androidx.databinding.ObservableBoolean viewModelIsGalleryLoading = null;
        boolean viewModelIsGalleryLoadingGet = false;
        boolean notGalleryLoading = false;
        int galleryLoadedVisibility = 0;
        int galleryLoadingVisibility = 0;
        float galleryAlpha = 0.0f;
        androidx.databinding.ObservableBoolean viewModelIsPaused = null;
        boolean viewModelIsPausedGet = false;
        int progressColor = 0;
        int pausedVisibility = 0;

        // 0x7ffff covers all nineteen low bits: the seventeen observables, the view-model bit
        // 0x20000 and the full-invalidation bit 0x40000. Each mask below adds 0x60000 to its own
        // bits, so either of those last two bits forces a re-read.
        if ((dirtyFlags & 0x7ffffL) != 0) {

            // Bit 0x1 is the galleryState slot. Its value is used as an image resource id for
            // ivCheckGallery, and it stays 0 when there is nothing to read.
            if ((dirtyFlags & 0x60001L) != 0) {
                androidx.databinding.ObservableInt viewModelGalleryState = null;
                if (viewModel != null) {
                    // read viewModel.galleryState
                    viewModelGalleryState = viewModel.getGalleryState();
                }
                // Registering before reading moves slot 0 onto whatever observable the view model
                // returns now, so a newly returned ObservableInt is watched from this pass onward.
                updateRegistration(0, viewModelGalleryState);
                if (viewModelGalleryState != null) {
                    viewModelGalleryStateGet = viewModelGalleryState.get();
                }
            }
            if ((dirtyFlags & 0x60002L) != 0) {
                androidx.databinding.ObservableField<java.lang.String> viewModelGallerySize = null;
                if (viewModel != null) {
                    // read viewModel.gallerySize
                    viewModelGallerySize = viewModel.getGallerySize();
                }
                updateRegistration(1, viewModelGallerySize);
                if (viewModelGallerySize != null) {
                    viewModelGallerySizeGet = viewModelGallerySize.get();
                }
            }
            // 0x7c004 groups isCopy with isComplete, isGalleryLoading and isPaused, because the
            // combined expressions for those views all start from isCopy; a change in any of them
            // re-reads isCopy first.
            if ((dirtyFlags & 0x7c004L) != 0) {
                if (viewModel != null) {
                    // read viewModel.isCopy
                    viewModelIsCopy = viewModel.isCopy();
                }
                updateRegistration(2, viewModelIsCopy);
                if (viewModelIsCopy != null) {
                    viewModelIsCopyGet = viewModelIsCopy.get();
                }
                // Records which way isCopy went, for use by the pause logic. Bit 0x400000000 means
                // copying, so isPaused must be read later to finish copying && !paused; bit
                // 0x200000000 means that read is not needed.
                if ((dirtyFlags & 0x74004L) != 0) {
                    if (viewModelIsCopyGet) {
                            dirtyFlags |= 0x400000000L;
                    }
                    else {
                            dirtyFlags |= 0x200000000L;
                    }
                }
                // This is the branch for copying || complete. Only the not-copying bit
                // 0x800000000000000 leads to reading isComplete further down, because when copying
                // the result is already true.
                if ((dirtyFlags & 0x64004L) != 0) {
                    if (viewModelIsCopyGet) {
                            dirtyFlags |= 0x1000000000000000L;
                    }
                    else {
                            dirtyFlags |= 0x800000000000000L;
                    }
                }
                // This is the branch for !copying && !galleryLoading. Bit 0x10000000000, set only
                // when not copying, is the one that makes a later step read isGalleryLoading.
                if ((dirtyFlags & 0x68004L) != 0) {
                    // read !viewModelIsCopyGet
                    notCopying = !viewModelIsCopyGet;
                    if (!viewModelIsCopyGet) {
                            dirtyFlags |= 0x10000000000L;
                    }
                    else {
                            dirtyFlags |= 0x8000000000L;
                    }
                }
            }
            // Bit 0x8 is the requirePercent slot, which feeds circleProgress.setRequiredPercent.
            if ((dirtyFlags & 0x60008L) != 0) {
                androidx.databinding.ObservableField<java.lang.Integer> viewModelRequirePercent = null;
                if (viewModel != null) {
                    // read viewModel.requirePercent
                    viewModelRequirePercent = viewModel.getRequirePercent();
                }
                updateRegistration(3, viewModelRequirePercent);
                // safeUnbox turns a missing field or a null Integer into 0, so the ring receives 0
                // percent instead of failing on unboxing.
                viewModelRequirePercentGet = androidx.databinding.ViewDataBinding.safeUnbox(viewModelRequirePercent != null ? viewModelRequirePercent.get() : null);
            }
            // 0x60030 includes bit 0x20, so this block also runs when hasEnoughSpace changes,
            // because the start-copy button depends on both analyzing and hasEnoughSpace.
            if ((dirtyFlags & 0x60030L) != 0) {
                androidx.databinding.ObservableBoolean viewModelIsAnalyzing = null;
                if (viewModel != null) {
                    // read viewModel.isAnalyzing
                    viewModelIsAnalyzing = viewModel.isAnalyzing();
                }
                updateRegistration(4, viewModelIsAnalyzing);
                boolean viewModelIsAnalyzingGet = false;
                if (viewModelIsAnalyzing != null) {
                    viewModelIsAnalyzingGet = viewModelIsAnalyzing.get();
                }
                if ((dirtyFlags & 0x60010L) != 0) {
                    if (viewModelIsAnalyzingGet) {
                            dirtyFlags |= 0x0400004000000000L;
                    }
                    else {
                            dirtyFlags |= 0x0200002000000000L;
                    }
                }
                // read !viewModelIsAnalyzingGet
                notAnalyzing = !viewModelIsAnalyzingGet;
                // Bit 0x1000000000 is set only when not analyzing, and only that bit lets the
                // later step read hasEnoughSpace. While analyzing, hasEnoughSpace is neither read
                // nor re-registered.
                if ((dirtyFlags & 0x60030L) != 0) {
                    if (!viewModelIsAnalyzingGet) {
                            dirtyFlags |= 0x1000000000L;
                    }
                    else {
                            dirtyFlags |= 0x800000000L;
                    }
                }
                // The two analyzing visibilities are recomputed only when isAnalyzing, the view
                // model or the full-invalidation bit changed, not for a hasEnoughSpace-only
                // change.
                if ((dirtyFlags & 0x60010L) != 0) {
                    analyzingVisibility = ((viewModelIsAnalyzingGet) ? (android.view.View.VISIBLE) : (android.view.View.GONE));
                    analyzingHiddenVisibility = ((viewModelIsAnalyzingGet) ? (android.view.View.GONE) : (android.view.View.VISIBLE));
                }
            }
            // Includes isCopy bit 0x4 because the start-copy visibility combines isViewState with
            // isCopy.
            if ((dirtyFlags & 0x60044L) != 0) {
                androidx.databinding.ObservableBoolean viewModelIsViewState = null;
                if (viewModel != null) {
                    // read viewModel.isViewState
                    viewModelIsViewState = viewModel.isViewState();
                }
                updateRegistration(6, viewModelIsViewState);
                boolean viewModelIsViewStateGet = false;
                if (viewModelIsViewState != null) {
                    viewModelIsViewStateGet = viewModelIsViewState.get();
                }
                if ((dirtyFlags & 0x60040L) != 0) {
                    if (viewModelIsViewStateGet) {
                            dirtyFlags |= 0x4400000L;
                    }
                    else {
                            dirtyFlags |= 0x2200000L;
                    }
                }
                // Trace: isViewState true puts the select string on btnSelect and hides
                // backupCard, ivCheckGallery and spaceCard; false gives the cancel string and
                // shows all three.
                if ((dirtyFlags & 0x60040L) != 0) {
                    // read viewModelIsViewStateGet ? @string/select : @string/cancel
                    selectButtonText = ((viewModelIsViewStateGet) ? (btnSelect.getResources().getString(R.string.select)) : (btnSelect.getResources().getString(R.string.cancel)));
                    viewStateHiddenVisibility = ((viewModelIsViewStateGet) ? (android.view.View.GONE) : (android.view.View.VISIBLE));
                }
                // read !viewModelIsViewStateGet
                notViewState = !viewModelIsViewStateGet;
                // Bit 0x100000000000, set only when isViewState is false, triggers the later read
                // of isCopy that !viewState && !copying needs.
                if ((dirtyFlags & 0x60044L) != 0) {
                    if (!viewModelIsViewStateGet) {
                            dirtyFlags |= 0x100000000000L;
                    }
                    else {
                            dirtyFlags |= 0x80000000000L;
                    }
                }
            }
            // isCanceling feeds a single visibility, VISIBLE when true and GONE otherwise, for
            // mboundView28.
            if ((dirtyFlags & 0x60080L) != 0) {
                androidx.databinding.ObservableBoolean viewModelIsCanceling = null;
                if (viewModel != null) {
                    // read viewModel.isCanceling
                    viewModelIsCanceling = viewModel.isCanceling();
                }
                updateRegistration(7, viewModelIsCanceling);
                boolean viewModelIsCancelingGet = false;
                if (viewModelIsCanceling != null) {
                    viewModelIsCancelingGet = viewModelIsCanceling.get();
                }
                if ((dirtyFlags & 0x60080L) != 0) {
                    if (viewModelIsCancelingGet) {
                            dirtyFlags |= 0x100000000L;
                    }
                    else {
                            dirtyFlags |= 0x80000000L;
                    }
                }
                // read viewModelIsCancelingGet ? View.VISIBLE : View.GONE
                cancelingVisibility = ((viewModelIsCancelingGet) ? (android.view.View.VISIBLE) : (android.view.View.GONE));
            }
            // The observable itself is kept, not only its value, because
            // backupProgressRing.setPercent receives the ObservableField.
            if ((dirtyFlags & 0x60100L) != 0) {
                if (viewModel != null) {
                    // read viewModel.progressPercentage
                    viewModelProgressPercentage = viewModel.getProgressPercentage();
                }
                // The text is String.valueOf of the Integer followed by a percent sign: 42 gives
                // "42%", while a missing field or a null value gives "null%".
                updateRegistration(8, viewModelProgressPercentage);
                // read java.lang.String.valueOf(viewModel.progressPercentage.get()) + "%"
                progressPercentageText = java.lang.String.valueOf(viewModelProgressPercentage != null ? viewModelProgressPercentage.get() : null) + "%";
            }
            // freeSpace, deviceName, progressText and requiredSpace each go unchanged into one
            // text view, so each block reads only under its own bit.
            if ((dirtyFlags & 0x60200L) != 0) {
                androidx.databinding.ObservableField<java.lang.String> viewModelFreeSpace = null;
                if (viewModel != null) {
                    // read viewModel.freeSpace
                    viewModelFreeSpace = viewModel.getFreeSpace();
                }
                updateRegistration(9, viewModelFreeSpace);
                if (viewModelFreeSpace != null) {
                    viewModelFreeSpaceGet = viewModelFreeSpace.get();
                }
            }
            if ((dirtyFlags & 0x60400L) != 0) {
                androidx.databinding.ObservableField<java.lang.String> viewModelDeviceName = null;
                if (viewModel != null) {
                    // read viewModel.deviceName
                    viewModelDeviceName = viewModel.getDeviceName();
                }
                updateRegistration(10, viewModelDeviceName);
                if (viewModelDeviceName != null) {
                    viewModelDeviceNameGet = viewModelDeviceName.get();
                }
            }
            if ((dirtyFlags & 0x60800L) != 0) {
                androidx.databinding.ObservableField<java.lang.String> viewModelProgressText = null;
                if (viewModel != null) {
                    // read viewModel.progressText
                    viewModelProgressText = viewModel.getProgressText();
                }
                updateRegistration(11, viewModelProgressText);
                if (viewModelProgressText != null) {
                    viewModelProgressTextGet = viewModelProgressText.get();
                }
            }
            if ((dirtyFlags & 0x61000L) != 0) {
                androidx.databinding.ObservableField<java.lang.String> viewModelRequiredSpace = null;
                if (viewModel != null) {
                    // read viewModel.requiredSpace
                    viewModelRequiredSpace = viewModel.getRequiredSpace();
                }
                updateRegistration(12, viewModelRequiredSpace);
                if (viewModelRequiredSpace != null) {
                    viewModelRequiredSpaceGet = viewModelRequiredSpace.get();
                }
            }
            if ((dirtyFlags & 0x62000L) != 0) {
                androidx.databinding.ObservableField<java.lang.Integer> viewModelAvailablePercent = null;
                if (viewModel != null) {
                    // read viewModel.availablePercent
                    viewModelAvailablePercent = viewModel.getAvailablePercent();
                }
                updateRegistration(13, viewModelAvailablePercent);
                // Same null rule as requirePercent: a missing value reaches circleProgress as 0.
                viewModelAvailablePercentGet = androidx.databinding.ViewDataBinding.safeUnbox(viewModelAvailablePercent != null ? viewModelAvailablePercent.get() : null);
            }
            // isComplete chooses both the finish text and ivFinish visibility: true gives
            // copying_completed and a visible icon, false gives keep_app_open and a gone icon.
            if ((dirtyFlags & 0x64000L) != 0) {
                if (viewModel != null) {
                    // read viewModel.isComplete
                    viewModelIsComplete = viewModel.isComplete();
                }
                updateRegistration(14, viewModelIsComplete);
                if (viewModelIsComplete != null) {
                    viewModelIsCompleteGet = viewModelIsComplete.get();
                }
                if ((dirtyFlags & 0x64000L) != 0) {
                    if (viewModelIsCompleteGet) {
                            dirtyFlags |= 0x4000000000100000L;
                    }
                    else {
                            dirtyFlags |= 0x2000000000080000L;
                    }
                }
                // read viewModelIsCompleteGet ? @string/copying_completed : @string/keep_app_open
                finishText = mboundView24.getResources().getString(viewModelIsCompleteGet ? R.string.copying_completed : R.string.keep_app_open);
                finishVisibility = ((viewModelIsCompleteGet) ? (android.view.View.VISIBLE) : (android.view.View.GONE));
            }
            // isGalleryLoading true hides mboundView4, shows mboundView5, makes llViewGallery
            // unclickable and dims it to half alpha; false reverses all four.
            if ((dirtyFlags & 0x68000L) != 0) {
                if (viewModel != null) {
                    // read viewModel.isGalleryLoading
                    viewModelIsGalleryLoading = viewModel.isGalleryLoading();
                }
                updateRegistration(15, viewModelIsGalleryLoading);
                if (viewModelIsGalleryLoading != null) {
                    viewModelIsGalleryLoadingGet = viewModelIsGalleryLoading.get();
                }
                notGalleryLoading = !viewModelIsGalleryLoadingGet;
                galleryLoadedVisibility = ((viewModelIsGalleryLoadingGet) ? (android.view.View.GONE) : (android.view.View.VISIBLE));
                if ((dirtyFlags & 0x68000L) != 0) {
                    if (viewModelIsGalleryLoadingGet) {
                            dirtyFlags |= 0x0100400001000000L;
                    }
                    else {
                            dirtyFlags |= 0x0080200000800000L;
                    }
                }
                galleryLoadingVisibility = ((viewModelIsGalleryLoadingGet) ? (android.view.View.VISIBLE) : (android.view.View.GONE));
                // gallery row is dimmed while loading
                galleryAlpha = ((viewModelIsGalleryLoadingGet) ? (0.5f) : (1.0f));
            }
            // 0x70004 includes isCopy because the resume and pause visibilities combine isPaused
            // with isCopy.
            if ((dirtyFlags & 0x70004L) != 0) {
                if (viewModel != null) {
                    // read viewModel.isPaused
                    viewModelIsPaused = viewModel.isPaused();
                }
                updateRegistration(16, viewModelIsPaused);
                if (viewModelIsPaused != null) {
                    viewModelIsPausedGet = viewModelIsPaused.get();
                }
                if ((dirtyFlags & 0x70004L) != 0) {
                    if (viewModelIsPausedGet) {
                            dirtyFlags |= 0x40000000000L;
                    }
                    else {
                            dirtyFlags |= 0x20000000000L;
                    }
                }
                if ((dirtyFlags & 0x70000L) != 0 && !viewModelIsPausedGet) {
                        dirtyFlags |= 0x8000000000000000L;
                }
                // progressColor and pausedVisibility depend on isPaused alone, which is why this
                // check uses the narrower 0x70000 mask without the isCopy bit.
                if ((dirtyFlags & 0x70000L) != 0) {
                    // ring colour while paused vs. while copying
                    progressColor = ((viewModelIsPausedGet) ? (-212930) : (-13318311));
                    pausedVisibility = ((viewModelIsPausedGet) ? (android.view.View.VISIBLE) : (android.view.View.GONE));
                }
            }
        }
        // Second read of isCopy, for !viewState && !copying, reached only when isViewState was
        // false. With a null view model it falls back to the isCopy observable captured above,
        // which is null in that case too. It re-registers slot 2 and recomputes the same branch
        // bits as the first read.
        if ((dirtyFlags & 0x100000000000L) != 0) {
            androidx.databinding.ObservableBoolean isCopyObservable = viewModel != null ? viewModel.isCopy() : viewModelIsCopy;
            updateRegistration(2, isCopyObservable);
            if (isCopyObservable != null) {
                viewModelIsCopyGet = isCopyObservable.get();
            }
            if ((dirtyFlags & 0x74004L) != 0) {
                if (viewModelIsCopyGet) {
                        dirtyFlags |= 0x400000000L;
                }
                else {
                        dirtyFlags |= 0x200000000L;
                }
            }
            if ((dirtyFlags & 0x64004L) != 0) {
                if (viewModelIsCopyGet) {
                        dirtyFlags |= 0x1000000000000000L;
                }
                else {
                        dirtyFlags |= 0x800000000000000L;
                }
            }
            notCopying = !viewModelIsCopyGet;
            if ((dirtyFlags & 0x68004L) != 0) {
                if (!viewModelIsCopyGet) {
                        dirtyFlags |= 0x10000000000L;
                }
                else {
                        dirtyFlags |= 0x8000000000L;
                }
            }
        }
        // Ends up as !analyzing && hasEnoughSpace, and false whenever the view model or field is
        // null.
        boolean startCopyEnabled = false;
        // Runs only when the not-analyzing branch bit was set, so the hasEnoughSpace read is the
        // second half of the && expression.
        if ((dirtyFlags & 0x1000000000L) != 0) {
            androidx.databinding.ObservableBoolean viewModelHasEnoughSpace = null;
            if (viewModel != null) {
                // read viewModel.hasEnoughSpace
                viewModelHasEnoughSpace = viewModel.getHasEnoughSpace();
            }
            updateRegistration(5, viewModelHasEnoughSpace);
            if (viewModelHasEnoughSpace != null) {
                startCopyEnabled = viewModelHasEnoughSpace.get();
            }
        }
        android.graphics.drawable.Drawable startCopyBackground = null;
        // Trace: analyzing true gives notAnalyzing false, forces startCopyEnabled to false and
        // picks the disabled background. Analyzing false with hasEnoughSpace true keeps it true
        // and picks the black background.
        if ((dirtyFlags & 0x60030L) != 0) {
            // read !viewModelIsAnalyzingGet && viewModel.hasEnoughSpace
            if (!notAnalyzing) {
                startCopyEnabled = false;
            }
            if ((dirtyFlags & 0x60030L) != 0) {
                if (startCopyEnabled) {
                        dirtyFlags |= 0x1000000000000L;
                }
                else {
                        dirtyFlags |= 0x800000000000L;
                }
            }
            startCopyBackground = ((startCopyEnabled) ? (androidx.appcompat.content.res.AppCompatResources.getDrawable(btnStartCopy.getContext(), R.drawable.rounded_corner_black_background)) : (androidx.appcompat.content.res.AppCompatResources.getDrawable(btnStartCopy.getContext(), R.drawable.rounded_corner_disable_background)));
        }
        else {
            // Outside this group the value is not used, because btnStartCopy background and
            // enabled state are written only under the same 0x60030 mask.
            startCopyEnabled = false;
        }
        int startCopyVisibility = 0;
        // Start copy is shown only when not in view state and not copying. If isViewState is true
        // the && result is false whatever notCopying holds, so the second isCopy read is not
        // needed.
        if ((dirtyFlags & 0x60044L) != 0) {
            // read !viewModelIsViewStateGet && !viewModelIsCopyGet
            boolean showStartCopy = notViewState && notCopying;
            if ((dirtyFlags & 0x60044L) != 0) {
                if (showStartCopy) {
                        dirtyFlags |= 0x10000000L;
                }
                else {
                        dirtyFlags |= 0x8000000L;
                }
            }
            startCopyVisibility = ((showStartCopy) ? (android.view.View.VISIBLE) : (android.view.View.GONE));
        }
        // Second read of isComplete, for copying || complete, which is needed only when not
        // copying.
        if ((dirtyFlags & 0x800000000000000L) != 0) {
            if (viewModel != null) {
                // read viewModel.isComplete
                viewModelIsComplete = viewModel.isComplete();
            }
            updateRegistration(14, viewModelIsComplete);
            if (viewModelIsComplete != null) {
                viewModelIsCompleteGet = viewModelIsComplete.get();
            }
            if ((dirtyFlags & 0x64000L) != 0) {
                if (viewModelIsCompleteGet) {
                        dirtyFlags |= 0x4000000000100000L;
                }
                else {
                        dirtyFlags |= 0x2000000000080000L;
                }
            }
        }
        // Second read of isGalleryLoading, for the gallery row's clickable flag, which is needed
        // only when not copying.
        if ((dirtyFlags & 0x10000000000L) != 0) {
            if (viewModel != null) {
                // read viewModel.isGalleryLoading
                viewModelIsGalleryLoading = viewModel.isGalleryLoading();
            }
            updateRegistration(15, viewModelIsGalleryLoading);
            if (viewModelIsGalleryLoading != null) {
                viewModelIsGalleryLoadingGet = viewModelIsGalleryLoading.get();
            }
            if ((dirtyFlags & 0x68000L) != 0) {
                if (viewModelIsGalleryLoadingGet) {
                        dirtyFlags |= 0x0100400001000000L;
                }
                else {
                        dirtyFlags |= 0x0080200000800000L;
                }
            }
            notGalleryLoading = !viewModelIsGalleryLoadingGet;
        }
        // Ends up as copying && !paused, the condition that shows the pause button and lets the
        // wave animate.
        boolean copyingNotPaused = false;
        // Reads isPaused only when copying, to complete copying && !paused.
        if ((dirtyFlags & 0x400000000L) != 0) {
            if (viewModel != null) {
                // read viewModel.isPaused
                viewModelIsPaused = viewModel.isPaused();
            }
            updateRegistration(16, viewModelIsPaused);
            if (viewModelIsPaused != null) {
                viewModelIsPausedGet = viewModelIsPaused.get();
            }
            if ((dirtyFlags & 0x70004L) != 0) {
                if (viewModelIsPausedGet) {
                        dirtyFlags |= 0x40000000000L;
                }
                else {
                        dirtyFlags |= 0x20000000000L;
                }
            }
            if ((dirtyFlags & 0x70000L) != 0 && !viewModelIsPausedGet) {
                    dirtyFlags |= 0x8000000000000000L;
            }
            copyingNotPaused = !viewModelIsPausedGet;
        }
        int pauseVisibility = 0;
        if ((dirtyFlags & 0x74004L) != 0) {
            // read viewModelIsCopyGet && !viewModelIsPausedGet
            if (!viewModelIsCopyGet) {
                // Not copying forces the result to false. For example, copying with isPaused false
                // gives true, so btnPauseCopy and mboundView19 become visible.
                copyingNotPaused = false;
            }
            if ((dirtyFlags & 0x74004L) != 0) {
                if (copyingNotPaused) {
                        dirtyFlags |= 0x10000000000000L;
                }
                else {
                        dirtyFlags |= 0x8000000000000L;
                }
            }
            if ((dirtyFlags & 0x70004L) != 0) {
                pauseVisibility = ((copyingNotPaused) ? (android.view.View.VISIBLE) : (android.view.View.GONE));
            }
        }
        else {
            // Outside the pause group the flag stays false, which also keeps waveAnimating false
            // further down.
            copyingNotPaused = false;
        }
        boolean galleryClickable = false;
        // Clickable only when not copying and not loading; for example, copying true gives false
        // whatever the loading state is.
        if ((dirtyFlags & 0x68004L) != 0) {
            // read !viewModelIsCopyGet && !viewModelIsGalleryLoadingGet
            galleryClickable = notCopying ? notGalleryLoading : false;
        }
        int progressSectionVisibility = 0;
        int idleSectionVisibility = 0;
        // copying || complete: true shows mboundView16 and hides mboundView9, and false does the
        // reverse.
        if ((dirtyFlags & 0x64004L) != 0) {
            // read viewModelIsCopyGet || viewModelIsCompleteGet
            boolean copyingOrComplete = viewModelIsCopyGet ? true : viewModelIsCompleteGet;
            if ((dirtyFlags & 0x64004L) != 0) {
                if (copyingOrComplete) {
                        dirtyFlags |= 0x0044000000000000L;
                }
                else {
                        dirtyFlags |= 0x0022000000000000L;
                }
            }
            progressSectionVisibility = ((copyingOrComplete) ? (android.view.View.VISIBLE) : (android.view.View.GONE));
            idleSectionVisibility = ((copyingOrComplete) ? (android.view.View.GONE) : (android.view.View.VISIBLE));
        }
        // Resume is visible only when paused while copying, and pause only when copying and not
        // paused. When not copying, both stay hidden, and the two are never visible together.
        int resumeVisibility = 0;
        if ((dirtyFlags & 0x70004L) != 0) {
            // read viewModelIsPausedGet && viewModelIsCopyGet
            boolean pausedWhileCopying = viewModelIsPausedGet ? viewModelIsCopyGet : false;
            if ((dirtyFlags & 0x70004L) != 0) {
                if (pausedWhileCopying) {
                        dirtyFlags |= 0x40000000L;
                }
                else {
                        dirtyFlags |= 0x20000000L;
                }
            }
            resumeVisibility = ((pausedWhileCopying) ? (android.view.View.VISIBLE) : (android.view.View.GONE));
        }
        boolean waveAnimating = false;
        // Reached only when copying and not paused. isComplete is read here so that the wave stops
        // once copying has finished.
        if ((dirtyFlags & 0x10000000000000L) != 0) {
            androidx.databinding.ObservableBoolean isCompleteObservable = viewModel != null ? viewModel.isComplete() : viewModelIsComplete;
            updateRegistration(14, isCompleteObservable);
            if (isCompleteObservable != null) {
                viewModelIsCompleteGet = isCompleteObservable.get();
            }
            if ((dirtyFlags & 0x64000L) != 0) {
                if (viewModelIsCompleteGet) {
                        dirtyFlags |= 0x4000000000100000L;
                }
                else {
                        dirtyFlags |= 0x2000000000080000L;
                }
            }
            waveAnimating = !viewModelIsCompleteGet;
        }
        // wave animates only while copying, not paused and not complete
        boolean waveAnimatingChanged = (dirtyFlags & 0x74004L) != 0;
        // Outside the pause group the wave flag is forced false, but it is applied only when that
        // group was dirty.
        if (!waveAnimatingChanged || !copyingNotPaused) {
            waveAnimating = false;
        }
        // From here on each view is written only under the mask of the values it uses. For
        // example, a change of progressText alone, bit 0x800, updates only mboundView21.
        if ((dirtyFlags & 0x60040L) != 0) {
            this.backupCard.setVisibility(viewStateHiddenVisibility);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.btnSelect, selectButtonText);
            this.ivCheckGallery.setVisibility(viewStateHiddenVisibility);
            this.spaceCard.setVisibility(viewStateHiddenVisibility);
        }
        // Both ring colour and the paused marker follow isPaused alone.
        if ((dirtyFlags & 0x70000L) != 0) {
            this.backupProgressRing.setProgressColor(progressColor);
            this.mboundView22.setVisibility(pausedVisibility);
        }
        if ((dirtyFlags & 0x60100L) != 0) {
            // Receives the ObservableField itself; the percent text beside it is derived from the
            // same field.
            this.backupProgressRing.setPercent(viewModelProgressPercentage);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.mboundView20, progressPercentageText);
        }
        // The setter runs only when the pause group was dirty, so an unrelated change does not
        // restart or stop the wave.
        if (waveAnimatingChanged) {
            this.backupProgressRing.setWaveAnimating(waveAnimating);
        }
        // mboundView19 shares the pause button's visibility, so they appear and disappear
        // together.
        if ((dirtyFlags & 0x70004L) != 0) {
            this.btnPauseCopy.setVisibility(pauseVisibility);
            this.btnResumeCopy.setVisibility(resumeVisibility);
            this.mboundView19.setVisibility(pauseVisibility);
        }
        // The select listener does not depend on any data, so it is attached only on a full
        // invalidation, bit 0x40000, and not on every view-model change.
        if ((dirtyFlags & 0x40000L) != 0) {
            this.btnSelect.setOnClickListener(mCallback3);
        }
        if ((dirtyFlags & 0x60044L) != 0) {
            this.btnStartCopy.setVisibility(startCopyVisibility);
        }
        // Background and enabled state are written together, so the disabled drawable always goes
        // with a disabled button.
        if ((dirtyFlags & 0x60030L) != 0) {
            androidx.databinding.adapters.ViewBindingAdapter.setBackground(this.btnStartCopy, startCopyBackground);
            this.btnStartCopy.setEnabled(startCopyEnabled);
        }
        // Available and required percentages are set separately, each under its own bit, so
        // changing one does not rewrite the other.
        if ((dirtyFlags & 0x62000L) != 0) {
            this.circleProgress.setAvailablePercent(viewModelAvailablePercentGet);
        }
        if ((dirtyFlags & 0x60008L) != 0) {
            this.circleProgress.setRequiredPercent(viewModelRequirePercentGet);
        }
        // The galleryState value is passed as an image resource id.
        if ((dirtyFlags & 0x60001L) != 0) {
            this.ivCheckGallery.setImageResource(viewModelGalleryStateGet);
        }
        if ((dirtyFlags & 0x64000L) != 0) {
            this.ivFinish.setVisibility(finishVisibility);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.mboundView24, finishText);
        }
        if ((dirtyFlags & 0x68000L) != 0) {
            this.llViewGallery.setClickable(notGalleryLoading);
            this.mboundView4.setVisibility(galleryLoadedVisibility);
            this.mboundView5.setVisibility(galleryLoadingVisibility);
            // setAlpha is guarded by an API level check of 11, the level that added View.setAlpha.
            if(getBuildSdkInt() >= 11) {
                this.llViewGallery.setAlpha(galleryAlpha);
            }
        }
        // mboundView11 and mboundView12 show while analyzing, and mboundView13 shows the rest of
        // the time.
        if ((dirtyFlags & 0x60010L) != 0) {
            this.mboundView11.setVisibility(analyzingVisibility);
            this.mboundView12.setVisibility(analyzingVisibility);
            this.mboundView13.setVisibility(analyzingHiddenVisibility);
        }
        if ((dirtyFlags & 0x61000L) != 0) {
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.mboundView14, viewModelRequiredSpaceGet);
        }
        if ((dirtyFlags & 0x60200L) != 0) {
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.mboundView15, viewModelFreeSpaceGet);
        }
        if ((dirtyFlags & 0x64004L) != 0) {
            this.mboundView16.setVisibility(progressSectionVisibility);
            this.mboundView9.setVisibility(idleSectionVisibility);
        }
        if ((dirtyFlags & 0x60400L) != 0) {
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.mboundView17, viewModelDeviceNameGet);
        }
        if ((dirtyFlags & 0x68004L) != 0) {
            // ViewBindingAdapter.setOnClick sets both the listener and the clickable flag, so the
            // row ignores taps while copying or while the gallery loads.
            androidx.databinding.adapters.ViewBindingAdapter.setOnClick(this.mboundView2, mCallback4, galleryClickable);
        }
        if ((dirtyFlags & 0x60800L) != 0) {
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.mboundView21, viewModelProgressTextGet);
        }
        if ((dirtyFlags & 0x60080L) != 0) {
            this.mboundView28.setVisibility(cancelingVisibility);
        }
        // Sets the text of mboundView4; its visibility is handled separately, following
        // isGalleryLoading.
        if ((dirtyFlags & 0x60002L) != 0) {
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.mboundView4, viewModelGallerySizeGet);
        }
    }
    // callback impls
    @Override
    public final void _internalCallbackOnClick(int sourceId , android.view.View callbackArg_0) {
        // sourceId is the id given to each listener in the constructor: 1 for btnSelect and 2 for
        // the gallery row. Any other id does nothing.
        switch(sourceId) {
            case 1: {
                // localize variables for thread safety
                // viewModel
                com.obtazo.otg.activity.browserphone.BrowserPhoneViewModel viewModel = mViewModel;
                // viewModel != null
                boolean viewModelJavaLangObjectNull = false;



                // A null view model at click time turns the click into a no-op instead of a null
                // dereference.
                viewModelJavaLangObjectNull = (viewModel) != (null);
                if (viewModelJavaLangObjectNull) {


                    viewModel.toggleViewState();
                }
                break;
            }
            case 2: {
                // localize variables for thread safety
                // viewModel
                com.obtazo.otg.activity.browserphone.BrowserPhoneViewModel viewModel = mViewModel;
                // viewModel != null
                boolean viewModelJavaLangObjectNull = false;



                viewModelJavaLangObjectNull = (viewModel) != (null);
                if (viewModelJavaLangObjectNull) {


                    viewModel.toggleGalleryState();
                }
                break;
            }
        }
    }
}
