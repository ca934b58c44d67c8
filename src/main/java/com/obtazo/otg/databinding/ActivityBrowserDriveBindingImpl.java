/*
 * Binds the observable fields of a BrowserDriveViewModel to the views of one screen: visibility of
 * cards, buttons and progress areas, texts for space and progress, a progress ring's colour,
 * percent and wave animation, and two click handlers. A field change calls onFieldChange, which
 * ORs that field's bit into mDirtyFlags and asks for a rebind. executeBindings then snapshots and
 * clears the flags, reads only the observables whose masks match, derives booleans, strings and
 * visibility values, and writes only the views those masks guard. setViewModel and invalidateAll
 * set flags 17 and 18, which every mask contains, so either one forces a full pass. Clicks on
 * btnSelect and one container return through _internalCallbackOnClick to the view model's toggle
 * methods.
 */
package com.obtazo.otg.databinding;

import android.graphics.drawable.Drawable;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.content.res.AppCompatResources;
import androidx.databinding.ObservableBoolean;
import androidx.databinding.ObservableField;
import androidx.databinding.ObservableInt;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.adapters.TextViewBindingAdapter;
import androidx.databinding.adapters.ViewBindingAdapter;

import com.obtazo.otg.BR;
import com.obtazo.otg.R;
import com.obtazo.otg.activity.browserdrive.BrowserDriveViewModel;

/**
 * Implementing the click-listener callback interface lets the two OnClickListener objects made in
 * the constructor send clicks back into _internalCallbackOnClick, tagged with the source id each
 * was created with.
 */
public class ActivityBrowserDriveBindingImpl extends ActivityBrowserDriveBinding implements com.obtazo.otg.generated.callback.OnClickListener.Listener {
    /**
     * Null because the layout has no included sub-layouts, so mapBindings has none to resolve.
     */
    @androidx.annotation.Nullable
    private static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes = null;
    /**
     * Maps view ids to slots in the bindings array for views that carry no binding expression but
     * are still exposed by id; mapBindings fills slots 29 to 31 from it.
     */
    @androidx.annotation.Nullable
    private static final android.util.SparseIntArray sViewsWithIds = new android.util.SparseIntArray();
    static {
        // Slots 29, 30 and 31 are the last three of the 32 slots passed to mapBindings, so these
        // id-only views come after every bound view in slots 0 to 28.
        sViewsWithIds.put(R.id.main, 29);
        sViewsWithIds.put(R.id.btnBack, 30);
        sViewsWithIds.put(R.id.tvGallery, 31);
    }
    // views
    @androidx.annotation.NonNull
    private final android.widget.FrameLayout mboundView0;
    /**
     * Each mboundViewN field holds the view from slot N of the bindings array, for example
     * mboundView11 is bindings[11]; these are bound views that the superclass does not expose by
     * name.
     */
    @androidx.annotation.NonNull
    private final android.widget.ProgressBar mboundView11;
    @androidx.annotation.NonNull
    private final android.widget.LinearLayout mboundView12;
    @androidx.annotation.NonNull
    private final android.widget.LinearLayout mboundView13;
    @androidx.annotation.NonNull
    private final android.widget.TextView mboundView14;
    @androidx.annotation.NonNull
    private final android.widget.TextView mboundView15;
    @androidx.annotation.NonNull
    private final android.widget.LinearLayout mboundView16;
    @androidx.annotation.NonNull
    private final android.widget.TextView mboundView17;
    @androidx.annotation.NonNull
    private final android.widget.LinearLayout mboundView19;
    @androidx.annotation.NonNull
    private final android.widget.RelativeLayout mboundView2;
    @androidx.annotation.NonNull
    private final android.widget.TextView mboundView20;
    @androidx.annotation.NonNull
    private final android.widget.TextView mboundView21;
    @androidx.annotation.NonNull
    private final android.widget.ImageView mboundView22;
    @androidx.annotation.NonNull
    private final android.widget.TextView mboundView24;
    @androidx.annotation.NonNull
    private final android.widget.FrameLayout mboundView28;
    @androidx.annotation.NonNull
    private final android.widget.TextView mboundView4;
    @androidx.annotation.NonNull
    private final android.widget.ProgressBar mboundView5;
    @androidx.annotation.NonNull
    private final android.widget.LinearLayout mboundView9;
    // listeners
    private final android.view.View.OnClickListener mCallback2;
    /**
     * mCallback1 goes on btnSelect and mCallback2 on mboundView2. Both are final and built once in
     * the constructor, so their click bindings only need the first, flag-18 pass.
     */
    private final android.view.View.OnClickListener mCallback1;

    /**
     * Walks the inflated tree under root once and collects 32 views into an array, placed by
     * binding tag or by the ids in sViewsWithIds. It then hands that array to the private
     * constructor.
     */
    public ActivityBrowserDriveBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 32, sIncludes, sViewsWithIds));
    }
    private ActivityBrowserDriveBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // 17 is the number of observable slots this binding may register, ids 0 to 16, the same
        // ids onFieldChange switches on. The cast views go to the superclass, which provides the
        // named fields such as backupCard and btnStartCopy used below.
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
        // Clearing each bound view's tag after mapping removes the layout's binding markers, so
        // the tags are free for other use. The id-only views in slots 29 to 31 are not touched
        // here.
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
        // Each cast must match the view type placed at that slot in the layout, or the constructor
        // throws ClassCastException.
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
        mCallback2 = new com.obtazo.otg.generated.callback.OnClickListener(this, 2);
        // Source ids 1 and 2 are the values _internalCallbackOnClick switches on. Changing either
        // number here requires the same change in that switch.
        mCallback1 = new com.obtazo.otg.generated.callback.OnClickListener(this, 1);
        // Leaves only flag 18 set. Because every read mask in executeBindings contains 0x40000,
        // the first pass computes and applies every binding, including the one-time click
        // listener.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                mDirtyFlags = 0x40000L;
                mDirtyFlags_1 = 0x0L;
        }
        requestRebind();
    }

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
        if (2 == variableId) {
            setViewModel((com.obtazo.otg.activity.browserdrive.BrowserDriveViewModel) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setViewModel(@Nullable com.obtazo.otg.activity.browserdrive.BrowserDriveViewModel ViewModel) {
        this.mViewModel = ViewModel;
        synchronized(this) {
            mDirtyFlags |= 0x20000L;
        }
        notifyPropertyChanged(2);
        super.requestRebind();
    }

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
     * Each handler reacts only to BR._all, which the ObservableInt, ObservableField and
     * ObservableBoolean types send when set. It ORs its own flag bit under the lock and returns
     * true so a rebind gets scheduled. Several changes before the next pass just set the same bit
     * again.
     */
    private boolean onChangeViewModelGalleryState(androidx.databinding.ObservableInt ViewModelGalleryState, int fieldId) {
        if (fieldId != BR._all) {
            return false;
        }
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        return true;
    }
    private boolean onChangeViewModelGallerySize(androidx.databinding.ObservableField<java.lang.String> ViewModelGallerySize, int fieldId) {
        if (fieldId != BR._all) {
            return false;
        }
        synchronized(this) {
            mDirtyFlags |= 0x2L;
        }
        return true;
    }
    /**
     * Bit 0x4 reaches every block whose mask contains it: the isCopy reads and the start, pause,
     * resume, progress-area, wave and gallery-row bindings that depend on copying.
     */
    private boolean onChangeViewModelIsCopy(androidx.databinding.ObservableBoolean ViewModelIsCopy, int fieldId) {
        if (fieldId != BR._all) {
            return false;
        }
        synchronized(this) {
            mDirtyFlags |= 0x4L;
        }
        return true;
    }
    private boolean onChangeViewModelRequirePercent(androidx.databinding.ObservableField<java.lang.Integer> ViewModelRequirePercent, int fieldId) {
        if (fieldId != BR._all) {
            return false;
        }
        synchronized(this) {
            mDirtyFlags |= 0x8L;
        }
        return true;
    }
    private boolean onChangeViewModelIsAnalyzing(androidx.databinding.ObservableBoolean ViewModelIsAnalyzing, int fieldId) {
        if (fieldId != BR._all) {
            return false;
        }
        synchronized(this) {
            mDirtyFlags |= 0x10L;
        }
        return true;
    }
    /**
     * Bit 0x20 has no mask of its own. It sits inside the analyzing mask 0x60030 because
     * hasEnoughSpace is used only in !isAnalyzing && hasEnoughSpace.
     */
    private boolean onChangeViewModelHasEnoughSpace(androidx.databinding.ObservableBoolean ViewModelHasEnoughSpace, int fieldId) {
        if (fieldId != BR._all) {
            return false;
        }
        synchronized(this) {
            mDirtyFlags |= 0x20L;
        }
        return true;
    }
    private boolean onChangeViewModelIsViewState(androidx.databinding.ObservableBoolean ViewModelIsViewState, int fieldId) {
        if (fieldId != BR._all) {
            return false;
        }
        synchronized(this) {
            mDirtyFlags |= 0x40L;
        }
        return true;
    }
    private boolean onChangeViewModelIsCanceling(androidx.databinding.ObservableBoolean ViewModelIsCanceling, int fieldId) {
        if (fieldId != BR._all) {
            return false;
        }
        synchronized(this) {
            mDirtyFlags |= 0x80L;
        }
        return true;
    }
    private boolean onChangeViewModelProgressPercentage(androidx.databinding.ObservableField<java.lang.Integer> ViewModelProgressPercentage, int fieldId) {
        if (fieldId != BR._all) {
            return false;
        }
        synchronized(this) {
            mDirtyFlags |= 0x100L;
        }
        return true;
    }
    private boolean onChangeViewModelFreeSpace(androidx.databinding.ObservableField<java.lang.String> ViewModelFreeSpace, int fieldId) {
        if (fieldId != BR._all) {
            return false;
        }
        synchronized(this) {
            mDirtyFlags |= 0x200L;
        }
        return true;
    }
    private boolean onChangeViewModelDeviceName(androidx.databinding.ObservableField<java.lang.String> ViewModelDeviceName, int fieldId) {
        if (fieldId != BR._all) {
            return false;
        }
        synchronized(this) {
            mDirtyFlags |= 0x400L;
        }
        return true;
    }
    private boolean onChangeViewModelProgressText(androidx.databinding.ObservableField<java.lang.String> ViewModelProgressText, int fieldId) {
        if (fieldId != BR._all) {
            return false;
        }
        synchronized(this) {
            mDirtyFlags |= 0x800L;
        }
        return true;
    }
    private boolean onChangeViewModelRequiredSpace(androidx.databinding.ObservableField<java.lang.String> ViewModelRequiredSpace, int fieldId) {
        if (fieldId != BR._all) {
            return false;
        }
        synchronized(this) {
            mDirtyFlags |= 0x1000L;
        }
        return true;
    }
    private boolean onChangeViewModelAvailablePercent(androidx.databinding.ObservableField<java.lang.Integer> ViewModelAvailablePercent, int fieldId) {
        if (fieldId != BR._all) {
            return false;
        }
        synchronized(this) {
            mDirtyFlags |= 0x2000L;
        }
        return true;
    }
    /**
     * Bit 0x4000 lies inside the isCopy mask 0x7c004 as well as 0x64000, because isComplete is
     * combined with isCopy in the progress-area visibility and in the wave condition.
     */
    private boolean onChangeViewModelIsComplete(androidx.databinding.ObservableBoolean ViewModelIsComplete, int fieldId) {
        if (fieldId != BR._all) {
            return false;
        }
        synchronized(this) {
            mDirtyFlags |= 0x4000L;
        }
        return true;
    }
    private boolean onChangeViewModelIsGalleryLoading(androidx.databinding.ObservableBoolean ViewModelIsGalleryLoading, int fieldId) {
        if (fieldId != BR._all) {
            return false;
        }
        synchronized(this) {
            mDirtyFlags |= 0x8000L;
        }
        return true;
    }
    private boolean onChangeViewModelIsPaused(androidx.databinding.ObservableBoolean ViewModelIsPaused, int fieldId) {
        if (fieldId != BR._all) {
            return false;
        }
        synchronized(this) {
            mDirtyFlags |= 0x10000L;
        }
        return true;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        // The flags are snapshotted and cleared under the lock. A field that changes while this
        // pass runs sets its bit in the now-empty word and gets its own pass instead of being
        // lost.
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
            mDirtyFlags_1 = 0;
        }
        // A local copy, so a concurrent setViewModel cannot swap the object partway through the
        // pass; every read below uses it.
        BrowserDriveViewModel viewModel = mViewModel;
        // These defaults are what views receive when the view model or a field is null. An int
        // visibility left at 0 equals View.VISIBLE.
        int viewModelGalleryStateValue = 0;
        String viewModelGallerySizeValue = null;
        ObservableBoolean viewModelIsCopy = null;
        boolean viewModelIsCopyValue = false;
        boolean viewModelIsCopyNot = false;
        int viewModelRequirePercentValue = 0;
        boolean viewModelIsAnalyzingNot = false;
        int viewModelIsAnalyzingViewVISIBLEViewGONE = 0;
        int viewModelIsAnalyzingViewGONEViewVISIBLE = 0;
        String viewModelIsViewStateSelectCancel = null;
        int viewModelIsViewStateViewGONEViewVISIBLE = 0;
        boolean viewModelIsViewStateNot = false;
        int viewModelIsCancelingViewVISIBLEViewGONE = 0;
        ObservableField<Integer> viewModelProgressPercentage = null;
        String viewModelProgressPercentageText = null;
        String viewModelFreeSpaceValue = null;
        String viewModelDeviceNameValue = null;
        String viewModelProgressTextValue = null;
        String viewModelRequiredSpaceValue = null;
        int viewModelAvailablePercentValue = 0;
        ObservableBoolean viewModelIsComplete = null;
        boolean viewModelIsCompleteValue = false;
        String viewModelIsCompleteCopyingCompletedKeepAppOpen = null;
        int viewModelIsCompleteViewVISIBLEViewGONE = 0;
        ObservableBoolean viewModelIsGalleryLoading = null;
        boolean viewModelIsGalleryLoadingValue = false;
        boolean viewModelIsGalleryLoadingNot = false;
        int viewModelIsGalleryLoadingViewGONEViewVISIBLE = 0;
        int viewModelIsGalleryLoadingViewVISIBLEViewGONE = 0;
        float viewModelIsGalleryLoadingAlpha = 0.0f;
        ObservableBoolean viewModelIsPaused = null;
        boolean viewModelIsPausedValue = false;
        int viewModelIsPausedProgressColor = 0;
        int viewModelIsPausedViewVISIBLEViewGONE = 0;

        // 0x7ffff covers flags 0 to 18, every input bit. Higher bits are never set from outside;
        // they only record, inside this pass, which side of a condition was taken.
        if ((dirtyFlags & 0x7ffffL) != 0) {
            // Each block's mask is its field's own bit plus 0x60000 (flags 17 and 18). The block
            // runs when that field changes, when the view model is replaced, or on a full
            // invalidate.
            if ((dirtyFlags & 0x60001L) != 0) {
                ObservableInt viewModelGalleryState = null;
                if (viewModel != null) {
                    // read viewModel.galleryState
                    viewModelGalleryState = viewModel.getGalleryState();
                }
                // updateRegistration moves listener slot 0 onto the current observable and drops
                // the old one. With null it only unregisters, and the value stays 0.
                updateRegistration(0, viewModelGalleryState);
                if (viewModelGalleryState != null) {
                    viewModelGalleryStateValue = viewModelGalleryState.get();
                }
            }
            // Example: a gallerySize change sets only 0x2, which matches this mask 0x60002 and the
            // text write for mboundView4, and no other block.
            if ((dirtyFlags & 0x60002L) != 0) {
                ObservableField<String> viewModelGallerySize = null;
                if (viewModel != null) {
                    // read viewModel.gallerySize
                    viewModelGallerySize = viewModel.getGallerySize();
                }
                updateRegistration(1, viewModelGallerySize);
                if (viewModelGallerySize != null) {
                    viewModelGallerySizeValue = viewModelGallerySize.get();
                }
            }
            // isCopy is read when isCopy, isComplete, isGalleryLoading, isPaused, the view model
            // or the init flag changes. Every expression built from those fields also combines
            // them with isCopy.
            if ((dirtyFlags & 0x7c004L) != 0) {
                if (viewModel != null) {
                    // read viewModel.isCopy
                    viewModelIsCopy = viewModel.isCopy();
                }
                updateRegistration(2, viewModelIsCopy);
                if (viewModelIsCopy != null) {
                    viewModelIsCopyValue = viewModelIsCopy.get();
                }
                // The branch bits record the outcome for later steps. 0x400000000 (copying) makes
                // the later isPaused read run, so !isPaused is evaluated only when isCopy is true,
                // mirroring Java's short-circuit &&.
                if ((dirtyFlags & 0x74004L) != 0) {
                    if(viewModelIsCopyValue) {
                            dirtyFlags |= 0x400000000L;
                    }
                    else {
                            dirtyFlags |= 0x200000000L;
                    }
                }
                // 0x800000000000000 (not copying) marks that isCopy || isComplete still needs
                // isComplete; the read guarded by that bit supplies it.
                if ((dirtyFlags & 0x64004L) != 0) {
                    if(viewModelIsCopyValue) {
                            dirtyFlags |= 0x1000000000000000L;
                    }
                    else {
                            dirtyFlags |= 0x800000000000000L;
                    }
                }
                // 0x10000000000 (not copying) lets the later isGalleryLoading read run for !isCopy
                // && !isGalleryLoading. When copying, that read is skipped and the row is not
                // clickable.
                if ((dirtyFlags & 0x68004L) != 0) {
                    // read !viewModel.isCopy
                    viewModelIsCopyNot = !viewModelIsCopyValue;
                    if(!viewModelIsCopyValue) {
                            dirtyFlags |= 0x10000000000L;
                    }
                    else {
                            dirtyFlags |= 0x8000000000L;
                    }
                }
            }
            if ((dirtyFlags & 0x60008L) != 0) {
                ObservableField<Integer> viewModelRequirePercent = null;
                if (viewModel != null) {
                    // read viewModel.requirePercent
                    viewModelRequirePercent = viewModel.getRequirePercent();
                }
                updateRegistration(3, viewModelRequirePercent);
                // safeUnbox turns a null Integer into 0, so a missing view model or an unset
                // requirePercent draws 0.
                viewModelRequirePercentValue = ViewDataBinding.safeUnbox(viewModelRequirePercent != null ? viewModelRequirePercent.get() : null);
            }
            // Mask 0x60030 includes hasEnoughSpace's 0x20. A hasEnoughSpace change re-runs this
            // block so that !isAnalyzing is available for the start-button condition.
            if ((dirtyFlags & 0x60030L) != 0) {
                ObservableBoolean viewModelIsAnalyzing = null;
                boolean viewModelIsAnalyzingValue = false;
                if (viewModel != null) {
                    // read viewModel.isAnalyzing
                    viewModelIsAnalyzing = viewModel.isAnalyzing();
                }
                updateRegistration(4, viewModelIsAnalyzing);
                if (viewModelIsAnalyzing != null) {
                    viewModelIsAnalyzingValue = viewModelIsAnalyzing.get();
                }
                // The visibility ints are computed only when isAnalyzing, the view model or init
                // changed, not when only hasEnoughSpace changed; the matching view writes use the
                // same 0x60010 mask.
                if ((dirtyFlags & 0x60010L) != 0) {
                    if(viewModelIsAnalyzingValue) {
                            dirtyFlags |= 0x400004000000000L;
                    }
                    else {
                            dirtyFlags |= 0x200002000000000L;
                    }
                }
                // read !viewModel.isAnalyzing
                viewModelIsAnalyzingNot = !viewModelIsAnalyzingValue;
                if ((dirtyFlags & 0x60030L) != 0) {
                    // 0x1000000000 (not analyzing) lets the hasEnoughSpace read run. While
                    // analyzing, that read is skipped and its value stays false, so the start
                    // button is disabled regardless of space.
                    if(viewModelIsAnalyzingNot) {
                            dirtyFlags |= 0x1000000000L;
                    }
                    else {
                            dirtyFlags |= 0x800000000L;
                    }
                }
                if ((dirtyFlags & 0x60010L) != 0) {
                    viewModelIsAnalyzingViewVISIBLEViewGONE = ((viewModelIsAnalyzingValue) ? (View.VISIBLE) : (View.GONE));
                    viewModelIsAnalyzingViewGONEViewVISIBLE = ((viewModelIsAnalyzingValue) ? (View.GONE) : (View.VISIBLE));
                }
            }
            if ((dirtyFlags & 0x60044L) != 0) {
                ObservableBoolean viewModelIsViewState = null;
                boolean viewModelIsViewStateValue = false;
                if (viewModel != null) {
                    // read viewModel.isViewState
                    viewModelIsViewState = viewModel.isViewState();
                }
                updateRegistration(6, viewModelIsViewState);
                if (viewModelIsViewState != null) {
                    viewModelIsViewStateValue = viewModelIsViewState.get();
                }
                // The label and card visibility are derived only when isViewState, the view model
                // or init changed. When only isCopy triggered this block, they are skipped, but
                // !isViewState is still needed for the start-button condition.
                if ((dirtyFlags & 0x60040L) != 0) {
                    if(viewModelIsViewStateValue) {
                            dirtyFlags |= 0x4400000L;
                    }
                    else {
                            dirtyFlags |= 0x2200000L;
                    }
                    // read viewModelIsViewState ? @string/select : @string/cancel
                    viewModelIsViewStateSelectCancel = ((viewModelIsViewStateValue) ? (btnSelect.getResources().getString(R.string.select)) : (btnSelect.getResources().getString(R.string.cancel)));
                    // Example: isViewState true gives btnSelect the select string and hides
                    // backupCard, ivCheckGallery and spaceCard. False gives the cancel string and
                    // shows all three.
                    viewModelIsViewStateViewGONEViewVISIBLE = ((viewModelIsViewStateValue) ? (View.GONE) : (View.VISIBLE));
                }
                // read !viewModel.isViewState
                viewModelIsViewStateNot = !viewModelIsViewStateValue;
                // 0x100000000000 (not in view state) makes the later isCopy read run for
                // !isViewState && !isCopy. That read is needed because a pass triggered only by
                // isViewState skips the main isCopy block.
                if(!viewModelIsViewStateValue) {
                        dirtyFlags |= 0x100000000000L;
                }
                else {
                        dirtyFlags |= 0x80000000000L;
                }
            }
            if ((dirtyFlags & 0x60080L) != 0) {
                ObservableBoolean viewModelIsCanceling = null;
                boolean viewModelIsCancelingValue = false;
                if (viewModel != null) {
                    // read viewModel.isCanceling
                    viewModelIsCanceling = viewModel.isCanceling();
                }
                updateRegistration(7, viewModelIsCanceling);
                if (viewModelIsCanceling != null) {
                    viewModelIsCancelingValue = viewModelIsCanceling.get();
                }
                if(viewModelIsCancelingValue) {
                        dirtyFlags |= 0x100000000L;
                }
                else {
                        dirtyFlags |= 0x80000000L;
                }
                // The view in slot 28 is shown only while isCanceling is true; with no view model
                // it is GONE.
                viewModelIsCancelingViewVISIBLEViewGONE = ((viewModelIsCancelingValue) ? (View.VISIBLE) : (View.GONE));
            }
            // viewModelProgressPercentage is declared above this block because the ring write in
            // the apply phase takes the field object itself, not its unboxed value.
            if ((dirtyFlags & 0x60100L) != 0) {
                if (viewModel != null) {
                    // read viewModel.progressPercentage
                    viewModelProgressPercentage = viewModel.getProgressPercentage();
                }
                // If the field or its value is null, String.valueOf yields "null" and the text
                // becomes "null%"; a value of 42 gives "42%".
                updateRegistration(8, viewModelProgressPercentage);
                // read viewModel.progressPercentage.get() + "%"
                viewModelProgressPercentageText = String.valueOf(viewModelProgressPercentage != null ? viewModelProgressPercentage.get() : null) + "%";
            }
            if ((dirtyFlags & 0x60200L) != 0) {
                ObservableField<String> viewModelFreeSpace = null;
                if (viewModel != null) {
                    // read viewModel.freeSpace
                    viewModelFreeSpace = viewModel.getFreeSpace();
                }
                updateRegistration(9, viewModelFreeSpace);
                if (viewModelFreeSpace != null) {
                    viewModelFreeSpaceValue = viewModelFreeSpace.get();
                }
            }
            if ((dirtyFlags & 0x60400L) != 0) {
                ObservableField<String> viewModelDeviceName = null;
                if (viewModel != null) {
                    // read viewModel.deviceName
                    viewModelDeviceName = viewModel.getDeviceName();
                }
                updateRegistration(10, viewModelDeviceName);
                if (viewModelDeviceName != null) {
                    viewModelDeviceNameValue = viewModelDeviceName.get();
                }
            }
            if ((dirtyFlags & 0x60800L) != 0) {
                ObservableField<String> viewModelProgressText = null;
                if (viewModel != null) {
                    // read viewModel.progressText
                    viewModelProgressText = viewModel.getProgressText();
                }
                updateRegistration(11, viewModelProgressText);
                if (viewModelProgressText != null) {
                    viewModelProgressTextValue = viewModelProgressText.get();
                }
            }
            // Only requiredSpace's bit 0x1000 and the shared flags trigger this read; its text
            // goes to mboundView14.
            if ((dirtyFlags & 0x61000L) != 0) {
                ObservableField<String> viewModelRequiredSpace = null;
                if (viewModel != null) {
                    // read viewModel.requiredSpace
                    viewModelRequiredSpace = viewModel.getRequiredSpace();
                }
                updateRegistration(12, viewModelRequiredSpace);
                if (viewModelRequiredSpace != null) {
                    viewModelRequiredSpaceValue = viewModelRequiredSpace.get();
                }
            }
            if ((dirtyFlags & 0x62000L) != 0) {
                ObservableField<Integer> viewModelAvailablePercent = null;
                if (viewModel != null) {
                    // read viewModel.availablePercent
                    viewModelAvailablePercent = viewModel.getAvailablePercent();
                }
                updateRegistration(13, viewModelAvailablePercent);
                // safeUnbox maps a null availablePercent to 0, which circleProgress then receives.
                viewModelAvailablePercentValue = ViewDataBinding.safeUnbox(viewModelAvailablePercent != null ? viewModelAvailablePercent.get() : null);
            }
            // Runs when isComplete, the view model or init changed. The result drives ivFinish,
            // the mboundView24 message and, through later steps, the progress-area visibility.
            if ((dirtyFlags & 0x64000L) != 0) {
                if (viewModel != null) {
                    // read viewModel.isComplete
                    viewModelIsComplete = viewModel.isComplete();
                }
                updateRegistration(14, viewModelIsComplete);
                if (viewModelIsComplete != null) {
                    viewModelIsCompleteValue = viewModelIsComplete.get();
                }
                if(viewModelIsCompleteValue) {
                        dirtyFlags |= 0x4000000000100000L;
                }
                else {
                        dirtyFlags |= 0x2000000000080000L;
                }
                // read viewModelIsComplete ? @string/copying_completed : @string/keep_app_open
                viewModelIsCompleteCopyingCompletedKeepAppOpen = mboundView24.getResources().getString((viewModelIsCompleteValue) ? (R.string.copying_completed) : (R.string.keep_app_open));
                // Completion shows ivFinish and sets the copying_completed string. Otherwise
                // ivFinish is GONE and the text is keep_app_open.
                viewModelIsCompleteViewVISIBLEViewGONE = ((viewModelIsCompleteValue) ? (View.VISIBLE) : (View.GONE));
            }
            // Example: while the gallery is loading, the size text mboundView4 is GONE, the
            // spinner mboundView5 is VISIBLE, and llViewGallery is dimmed to alpha 0.5 and made
            // unclickable. When loading ends, all four switch back, with alpha 1.0.
            if ((dirtyFlags & 0x68000L) != 0) {
                if (viewModel != null) {
                    // read viewModel.isGalleryLoading
                    viewModelIsGalleryLoading = viewModel.isGalleryLoading();
                }
                updateRegistration(15, viewModelIsGalleryLoading);
                if (viewModelIsGalleryLoading != null) {
                    viewModelIsGalleryLoadingValue = viewModelIsGalleryLoading.get();
                }
                // read !viewModelIsGalleryLoading
                viewModelIsGalleryLoadingNot = !viewModelIsGalleryLoadingValue;
                viewModelIsGalleryLoadingViewGONEViewVISIBLE = ((viewModelIsGalleryLoadingValue) ? (View.GONE) : (View.VISIBLE));
                if(viewModelIsGalleryLoadingValue) {
                        dirtyFlags |= 0x100400000000000L;
                }
                else {
                        dirtyFlags |= 0x80200000000000L;
                }
                viewModelIsGalleryLoadingViewVISIBLEViewGONE = ((viewModelIsGalleryLoadingValue) ? (View.VISIBLE) : (View.GONE));
                viewModelIsGalleryLoadingAlpha = ((viewModelIsGalleryLoadingValue) ? (0.5f) : (1.0f));
            }
            // Mask 0x70004 includes isCopy's bit, so pause-dependent conditions recompute when
            // copying starts or stops. The colour and icon values below use the inner mask 0x70000
            // and change only for isPaused, the view model or init.
            if ((dirtyFlags & 0x70004L) != 0) {
                if (viewModel != null) {
                    // read viewModel.isPaused
                    viewModelIsPaused = viewModel.isPaused();
                }
                updateRegistration(16, viewModelIsPaused);
                if (viewModelIsPaused != null) {
                    viewModelIsPausedValue = viewModelIsPaused.get();
                }
                if(viewModelIsPausedValue) {
                        dirtyFlags |= 0x40000000000L;
                }
                else {
                        dirtyFlags |= 0x20000000000L;
                }
                if ((dirtyFlags & 0x70000L) != 0 && !viewModelIsPausedValue) {
                        dirtyFlags |= 0x8000000000000000L;
                }
                if ((dirtyFlags & 0x70000L) != 0) {
                        // progress ring colour: paused vs. copying
                        viewModelIsPausedProgressColor = ((viewModelIsPausedValue) ? (-212930) : (-13318311));
                        // mboundView22 is VISIBLE exactly when isPaused is true, regardless of
                        // isCopy.
                        viewModelIsPausedViewVISIBLEViewGONE = ((viewModelIsPausedValue) ? (View.VISIBLE) : (View.GONE));
                }
            }
        }

        // The blocks from here to the wave flag are conditional second reads. Each runs only when
        // a branch bit set earlier in this pass says its field is needed, as an operand of && or
        // || whose outcome the first operand did not settle.
        if ((dirtyFlags & 0x100000000000L) != 0) {
                if (viewModel != null) {
                    // read viewModel.isCopy
                    viewModelIsCopy = viewModel.isCopy();
                }
                updateRegistration(2, viewModelIsCopy);
                if (viewModelIsCopy != null) {
                    viewModelIsCopyValue = viewModelIsCopy.get();
                }
            // These nested masks repeat those of the main isCopy block, so the same branch bits
            // get set whichever path read isCopy.
            if ((dirtyFlags & 0x74004L) != 0) {
                if(viewModelIsCopyValue) {
                        dirtyFlags |= 0x400000000L;
                }
                else {
                        dirtyFlags |= 0x200000000L;
                }
            }
            if ((dirtyFlags & 0x64004L) != 0) {
                if(viewModelIsCopyValue) {
                        dirtyFlags |= 0x1000000000000000L;
                }
                else {
                        dirtyFlags |= 0x800000000000000L;
                }
            }
                // read !viewModel.isCopy
                viewModelIsCopyNot = !viewModelIsCopyValue;
            if ((dirtyFlags & 0x68004L) != 0) {
                if(!viewModelIsCopyValue) {
                        dirtyFlags |= 0x10000000000L;
                }
                else {
                        dirtyFlags |= 0x8000000000L;
                }
            }
        }
        // Stays false unless the not-analyzing bit caused a read, which keeps the start button
        // disabled during analysis or without a view model.
        boolean viewModelHasEnoughSpaceValue = false;
        if ((dirtyFlags & 0x1000000000L) != 0) {
                ObservableBoolean viewModelHasEnoughSpace = null;
                if (viewModel != null) {
                    // read viewModel.hasEnoughSpace
                    viewModelHasEnoughSpace = viewModel.getHasEnoughSpace();
                }
                updateRegistration(5, viewModelHasEnoughSpace);
                if (viewModelHasEnoughSpace != null) {
                    viewModelHasEnoughSpaceValue = viewModelHasEnoughSpace.get();
                }
        }
        // Derived values are declared outside their guards and keep their defaults when a guard
        // fails. Each apply step below uses the same mask as its derivation, so a default is never
        // written by mistake.
        boolean vmIsAnalyzingVmHasEnoughSpaceGet = false;
        Drawable btnStartCopyBackground = null;
        // Example: not analyzing and hasEnoughSpace true give the black rounded background with
        // the button enabled. Analyzing, or too little space, gives the disabled background with
        // the button disabled.
        if ((dirtyFlags & 0x60030L) != 0) {
                // read (!viewModel.isAnalyzing) && viewModel.hasEnoughSpace.get()
                vmIsAnalyzingVmHasEnoughSpaceGet = (viewModelIsAnalyzingNot) && (viewModelHasEnoughSpaceValue);
                if(vmIsAnalyzingVmHasEnoughSpaceGet) {
                        dirtyFlags |= 0x1000000000000L;
                }
                else {
                        dirtyFlags |= 0x800000000000L;
                }
                btnStartCopyBackground = ((vmIsAnalyzingVmHasEnoughSpaceGet) ? (AppCompatResources.getDrawable(btnStartCopy.getContext(), R.drawable.rounded_corner_black_background)) : (AppCompatResources.getDrawable(btnStartCopy.getContext(), R.drawable.rounded_corner_disable_background)));
        }
        int vmIsViewStateVmIsCopyViewVISIBLEViewGONE = 0;
        // btnStartCopy is VISIBLE only when the screen is not in view state and no copy is
        // running. Either isViewState true or isCopy true hides it.
        if ((dirtyFlags & 0x60044L) != 0) {
                // read (!viewModel.isViewState) && (!viewModel.isCopy)
                boolean vmIsViewStateVmIsCopy = (viewModelIsViewStateNot) && (viewModelIsCopyNot);
                if(vmIsViewStateVmIsCopy) {
                        dirtyFlags |= 0x10000000L;
                }
                else {
                        dirtyFlags |= 0x8000000L;
                }
                vmIsViewStateVmIsCopyViewVISIBLEViewGONE = ((vmIsViewStateVmIsCopy) ? (View.VISIBLE) : (View.GONE));
        }
        // Reached only when isCopy is false, since only then does isCopy || isComplete depend on
        // isComplete.
        if ((dirtyFlags & 0x800000000000000L) != 0) {
                if (viewModel != null) {
                    // read viewModel.isComplete
                    viewModelIsComplete = viewModel.isComplete();
                }
                updateRegistration(14, viewModelIsComplete);
                if (viewModelIsComplete != null) {
                    viewModelIsCompleteValue = viewModelIsComplete.get();
                }
            if ((dirtyFlags & 0x64000L) != 0) {
                if(viewModelIsCompleteValue) {
                        dirtyFlags |= 0x4000000000100000L;
                }
                else {
                        dirtyFlags |= 0x2000000000080000L;
                }
            }
        }
        // Reached only when isCopy is false. If the main gallery-loading block did not run this
        // pass, this read supplies !isGalleryLoading for the gallery-row click condition.
        if ((dirtyFlags & 0x10000000000L) != 0) {
                if (viewModel != null) {
                    // read viewModel.isGalleryLoading
                    viewModelIsGalleryLoading = viewModel.isGalleryLoading();
                }
                updateRegistration(15, viewModelIsGalleryLoading);
                if (viewModelIsGalleryLoading != null) {
                    viewModelIsGalleryLoadingValue = viewModelIsGalleryLoading.get();
                }
            if ((dirtyFlags & 0x68000L) != 0) {
                if(viewModelIsGalleryLoadingValue) {
                        dirtyFlags |= 0x100400000000000L;
                }
                else {
                        dirtyFlags |= 0x80200000000000L;
                }
            }
                // read !viewModelIsGalleryLoading
                viewModelIsGalleryLoadingNot = !viewModelIsGalleryLoadingValue;
        }
        // Stays false unless isCopy was true, so isCopy && !isPaused below is false whenever not
        // copying, without reading isPaused.
        boolean viewModelIsPausedNot = false;
        if ((dirtyFlags & 0x400000000L) != 0) {
                if (viewModel != null) {
                    // read viewModel.isPaused
                    viewModelIsPaused = viewModel.isPaused();
                }
                updateRegistration(16, viewModelIsPaused);
                if (viewModelIsPaused != null) {
                    viewModelIsPausedValue = viewModelIsPaused.get();
                }
            if ((dirtyFlags & 0x70004L) != 0) {
                if(viewModelIsPausedValue) {
                        dirtyFlags |= 0x40000000000L;
                }
                else {
                        dirtyFlags |= 0x20000000000L;
                }
            }
            if ((dirtyFlags & 0x70000L) != 0 && !viewModelIsPausedValue) {
                    dirtyFlags |= 0x8000000000000000L;
            }
                // read !viewModelIsPaused
                viewModelIsPausedNot = !viewModelIsPausedValue;
        }
        boolean vmIsCopyVmIsPausedNot = false;
        int vmIsCopyVmIsPausedNotViewVISIBLEViewGONE = 0;
        // Example: copying and not paused show btnPauseCopy and mboundView19 and set the bit that
        // lets isComplete be read for the wave. Paused or not copying hides both.
        if ((dirtyFlags & 0x74004L) != 0) {
                // read (viewModel.isCopy) && (!viewModel.isPaused)
                vmIsCopyVmIsPausedNot = (viewModelIsCopyValue) && (viewModelIsPausedNot);
                if(vmIsCopyVmIsPausedNot) {
                        dirtyFlags |= 0x10000000000000L;
                }
                else {
                        dirtyFlags |= 0x8000000000000L;
                }
            if ((dirtyFlags & 0x70004L) != 0) {
                    vmIsCopyVmIsPausedNotViewVISIBLEViewGONE = ((vmIsCopyVmIsPausedNot) ? (View.VISIBLE) : (View.GONE));
            }
        }
        boolean viewModelIsCopyNotVmIsGalleryLoadingNot = false;
        // The container in slot 2 accepts clicks only when no copy is running and the gallery is
        // not loading.
        if ((dirtyFlags & 0x68004L) != 0) {
                // read (!viewModel.isCopy) && (!viewModel.isGalleryLoading)
                viewModelIsCopyNotVmIsGalleryLoadingNot = (viewModelIsCopyNot) && (viewModelIsGalleryLoadingNot);
        }
        int vmIsCopyVmIsCompleteViewVISIBLEViewGONE = 0;
        int vmIsCopyVmIsCompleteViewGONEViewVISIBLE = 0;
        // While copying or after completion, mboundView16 is shown and mboundView9 hidden. Before
        // any copy, the reverse.
        if ((dirtyFlags & 0x64004L) != 0) {
                // read (viewModel.isCopy) || (viewModel.isComplete)
                boolean vmIsCopyVmIsComplete = (viewModelIsCopyValue) || (viewModelIsCompleteValue);
                if(vmIsCopyVmIsComplete) {
                        dirtyFlags |= 0x44000000000000L;
                }
                else {
                        dirtyFlags |= 0x22000000000000L;
                }
                vmIsCopyVmIsCompleteViewVISIBLEViewGONE = ((vmIsCopyVmIsComplete) ? (View.VISIBLE) : (View.GONE));
                vmIsCopyVmIsCompleteViewGONEViewVISIBLE = ((vmIsCopyVmIsComplete) ? (View.GONE) : (View.VISIBLE));
        }
        int vmIsPausedVmIsCopyViewVISIBLEViewGONE = 0;
        // btnResumeCopy is VISIBLE only when a copy is running and paused, the complement of the
        // pause button within a copy.
        if ((dirtyFlags & 0x70004L) != 0) {
                // read (viewModel.isPaused) && (viewModel.isCopy)
                boolean vmIsPausedVmIsCopy = (viewModelIsPausedValue) && (viewModelIsCopyValue);
                if(vmIsPausedVmIsCopy) {
                        dirtyFlags |= 0x40000000L;
                }
                else {
                        dirtyFlags |= 0x20000000L;
                }
                vmIsPausedVmIsCopyViewVISIBLEViewGONE = ((vmIsPausedVmIsCopy) ? (View.VISIBLE) : (View.GONE));
        }
        boolean viewModelIsCompleteNot = false;
        // Reached only when copying and not paused, so !isComplete is computed just for the wave
        // condition. Otherwise it stays false and the wave is off.
        if ((dirtyFlags & 0x10000000000000L) != 0) {
                if (viewModel != null) {
                    // read viewModel.isComplete
                    viewModelIsComplete = viewModel.isComplete();
                }
                updateRegistration(14, viewModelIsComplete);
                if (viewModelIsComplete != null) {
                    viewModelIsCompleteValue = viewModelIsComplete.get();
                }
            if ((dirtyFlags & 0x64000L) != 0) {
                if(viewModelIsCompleteValue) {
                        dirtyFlags |= 0x4000000000100000L;
                }
                else {
                        dirtyFlags |= 0x2000000000080000L;
                }
            }
                // read !viewModel.isComplete
                viewModelIsCompleteNot = !viewModelIsCompleteValue;
        }
        // the ring animates only while copying, not paused and not yet complete
        boolean waveAnimatingChanged = (dirtyFlags & 0x74004L) != 0;
        // Trace: isCopy true, isPaused false and isComplete false set bit 34, then bit 52, then
        // give waveAnimating true. Pausing makes !isPaused false, bit 52 is never set, and the
        // result is false.
        boolean waveAnimating = waveAnimatingChanged && vmIsCopyVmIsPausedNot && viewModelIsCompleteNot;

        // The apply phase follows. Each write is guarded by the mask of the inputs it depends on,
        // so views whose inputs did not change are left alone.
        if ((dirtyFlags & 0x60040L) != 0) {
            this.backupCard.setVisibility(viewModelIsViewStateViewGONEViewVISIBLE);
            TextViewBindingAdapter.setText(this.btnSelect, viewModelIsViewStateSelectCancel);
            this.ivCheckGallery.setVisibility(viewModelIsViewStateViewGONEViewVISIBLE);
            this.spaceCard.setVisibility(viewModelIsViewStateViewGONEViewVISIBLE);
        }
        if ((dirtyFlags & 0x70000L) != 0) {
            // The colour and the paused icon share mask 0x70000, so they change together when
            // isPaused, the view model or init changes.
            this.backupProgressRing.setProgressColor(viewModelIsPausedProgressColor);
            this.mboundView22.setVisibility(viewModelIsPausedViewVISIBLEViewGONE);
        }
        if ((dirtyFlags & 0x60100L) != 0) {
            // The ring receives the ObservableField itself, which is null when there is no view
            // model, while mboundView20 receives the formatted percent text.
            this.backupProgressRing.setPercent(viewModelProgressPercentage);
            TextViewBindingAdapter.setText(this.mboundView20, viewModelProgressPercentageText);
        }
        // The wave is written whenever any of its inputs may have changed, including when it turns
        // off, so a pause or completion stops the animation.
        if (waveAnimatingChanged) {
            this.backupProgressRing.setWaveAnimating(waveAnimating);
        }
        // The pause and resume buttons are written under the same mask, so exactly one of them is
        // visible during a copy and neither is visible otherwise.
        if ((dirtyFlags & 0x70004L) != 0) {
            this.btnPauseCopy.setVisibility(vmIsCopyVmIsPausedNotViewVISIBLEViewGONE);
            this.btnResumeCopy.setVisibility(vmIsPausedVmIsCopyViewVISIBLEViewGONE);
            this.mboundView19.setVisibility(vmIsCopyVmIsPausedNotViewVISIBLEViewGONE);
        }
        // Only the init flag sets this listener; mCallback1 never changes, so later passes need
        // not re-attach it.
        if ((dirtyFlags & 0x40000L) != 0) {
            this.btnSelect.setOnClickListener(mCallback1);
        }
        if ((dirtyFlags & 0x60044L) != 0) {
            this.btnStartCopy.setVisibility(vmIsViewStateVmIsCopyViewVISIBLEViewGONE);
        }
        if ((dirtyFlags & 0x60030L) != 0) {
            // Background and enabled state come from the same condition, so a disabled button
            // always shows the disabled background.
            ViewBindingAdapter.setBackground(this.btnStartCopy, btnStartCopyBackground);
            this.btnStartCopy.setEnabled(vmIsAnalyzingVmHasEnoughSpaceGet);
        }
        if ((dirtyFlags & 0x62000L) != 0) {
            this.circleProgress.setAvailablePercent(viewModelAvailablePercentValue);
        }
        if ((dirtyFlags & 0x60008L) != 0) {
            this.circleProgress.setRequiredPercent(viewModelRequirePercentValue);
        }
        if ((dirtyFlags & 0x60001L) != 0) {
            // The int held in galleryState is passed as a drawable resource id.
            this.ivCheckGallery.setImageResource(viewModelGalleryStateValue);
        }
        if ((dirtyFlags & 0x64000L) != 0) {
            this.ivFinish.setVisibility(viewModelIsCompleteViewVISIBLEViewGONE);
            TextViewBindingAdapter.setText(this.mboundView24, viewModelIsCompleteCopyingCompletedKeepAppOpen);
        }
        if ((dirtyFlags & 0x68000L) != 0) {
            this.llViewGallery.setClickable(viewModelIsGalleryLoadingNot);
            this.mboundView4.setVisibility(viewModelIsGalleryLoadingViewGONEViewVISIBLE);
            this.mboundView5.setVisibility(viewModelIsGalleryLoadingViewVISIBLEViewGONE);
            // View.setAlpha exists only from API 11, so the alpha write is guarded. The clickable
            // and visibility writes above need no guard.
            if(getBuildSdkInt() >= 11) {
                this.llViewGallery.setAlpha(viewModelIsGalleryLoadingAlpha);
            }
        }
        // Analysis shows the spinner mboundView11 and the panel mboundView12 and hides
        // mboundView13; when it ends, the three views swap.
        if ((dirtyFlags & 0x60010L) != 0) {
            this.mboundView11.setVisibility(viewModelIsAnalyzingViewVISIBLEViewGONE);
            this.mboundView12.setVisibility(viewModelIsAnalyzingViewVISIBLEViewGONE);
            this.mboundView13.setVisibility(viewModelIsAnalyzingViewGONEViewVISIBLE);
        }
        if ((dirtyFlags & 0x61000L) != 0) {
            TextViewBindingAdapter.setText(this.mboundView14, viewModelRequiredSpaceValue);
        }
        if ((dirtyFlags & 0x60200L) != 0) {
            TextViewBindingAdapter.setText(this.mboundView15, viewModelFreeSpaceValue);
        }
        if ((dirtyFlags & 0x64004L) != 0) {
            this.mboundView16.setVisibility(vmIsCopyVmIsCompleteViewVISIBLEViewGONE);
            this.mboundView9.setVisibility(vmIsCopyVmIsCompleteViewGONEViewVISIBLE);
        }
        if ((dirtyFlags & 0x60400L) != 0) {
            TextViewBindingAdapter.setText(this.mboundView17, viewModelDeviceNameValue);
        }
        if ((dirtyFlags & 0x68004L) != 0) {
            // The click handler is re-attached each time, and the clickable argument enables
            // clicks only when no copy is running and the gallery is not loading, as derived
            // above.
            ViewBindingAdapter.setOnClick(this.mboundView2, mCallback2, viewModelIsCopyNotVmIsGalleryLoadingNot);
        }
        if ((dirtyFlags & 0x60800L) != 0) {
            TextViewBindingAdapter.setText(this.mboundView21, viewModelProgressTextValue);
        }
        if ((dirtyFlags & 0x60080L) != 0) {
            this.mboundView28.setVisibility(viewModelIsCancelingViewVISIBLEViewGONE);
        }
        // mboundView4 gets its size text here and its visibility from the gallery-loading step.
        // The two writes use separate masks and do not depend on each other's order.
        if ((dirtyFlags & 0x60002L) != 0) {
            TextViewBindingAdapter.setText(this.mboundView4, viewModelGallerySizeValue);
        }
    }
    // callback impls
    @Override
    public final void _internalCallbackOnClick(int sourceId , android.view.View callbackArg_0) {
        // localize variables for thread safety
        com.obtazo.otg.activity.browserdrive.BrowserDriveViewModel viewModel = mViewModel;

        // sourceId is the id given to each OnClickListener in the constructor: 1 for btnSelect, 2
        // for the slot-2 container. Any other id does nothing, and without a view model a click is
        // ignored.
        switch(sourceId) {
            case 2: {
                if (viewModel != null) {
                    viewModel.toggleGalleryState();
                }
                break;
            }
            case 1: {
                if (viewModel != null) {
                    viewModel.toggleViewState();
                }
                break;
            }
        }
    }
    // dirty flag
    private long mDirtyFlags = 0xffffffffffffffffL;
    /**
     * Both words start as all ones, and the constructor's invalidateAll then replaces them with
     * flag 18 alone. Afterwards only the first word ever gains bits; this second word is only
     * zeroed along with it.
     */
    private long mDirtyFlags_1 = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): viewModel.galleryState
        flag 1 (0x2L): viewModel.gallerySize
        flag 2 (0x4L): viewModel.isCopy
        flag 3 (0x8L): viewModel.requirePercent
        flag 4 (0x10L): viewModel.isAnalyzing
        flag 5 (0x20L): viewModel.hasEnoughSpace
        flag 6 (0x40L): viewModel.isViewState
        flag 7 (0x80L): viewModel.isCanceling
        flag 8 (0x100L): viewModel.progressPercentage
        flag 9 (0x200L): viewModel.freeSpace
        flag 10 (0x400L): viewModel.deviceName
        flag 11 (0x800L): viewModel.progressText
        flag 12 (0x1000L): viewModel.requiredSpace
        flag 13 (0x2000L): viewModel.availablePercent
        flag 14 (0x4000L): viewModel.isComplete
        flag 15 (0x8000L): viewModel.isGalleryLoading
        flag 16 (0x10000L): viewModel.isPaused
        flag 17 (0x20000L): viewModel
        flag 18 (0x40000L): null
    flag mapping end*/
}
