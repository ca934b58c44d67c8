/*
 * Pushes CopyBackupViewModel state into the copy-backup views. The status title, description and
 * button text switch on the completed flag, an overlay shows while canceling, and the progress
 * ring and texts follow the percentage and progress text. Changes arrive through onFieldChange,
 * setViewModel and invalidateAll, and each of these only ORs a bit into mDirtyFlags.
 * executeBindings then takes those bits and reruns just the blocks whose masks they hit. Every
 * access to mDirtyFlags is synchronized on this, so bits set while a pass runs are kept for the
 * next pass.
 */
package com.obtazo.otg.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import com.obtazo.otg.R;

@SuppressWarnings("unchecked")
public class ActivityCopyBackupBindingImpl extends ActivityCopyBackupBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        // Only the four views addressed by id are listed, at slots 10 to 13. The other ten of the
        // 14 slots passed to mapBindings hold the views indexed 0 to 9.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.main, 10);
        sViewsWithIds.put(R.id.btnBack, 11);
        sViewsWithIds.put(R.id.tvToolbarTitle, 12);
        sViewsWithIds.put(R.id.progressContainer, 13);
    }
    // views
    @NonNull
    private final android.widget.FrameLayout mboundView0;
    /**
     * executeBindings drives the visibility of these views: mboundView2 hides and mboundView5
     * shows once copying completes, and mboundView9 shows while canceling.
     */
    @NonNull
    private final android.widget.LinearLayout mboundView2;
    @NonNull
    private final android.widget.ImageView mboundView5;
    @NonNull
    private final android.widget.FrameLayout mboundView9;

    public ActivityCopyBackupBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // mapBindings collects the layout's views into a 14-slot array before the private
        // constructor reads them.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 14, sIncludes, sViewsWithIds));
    }
    private ActivityCopyBackupBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The 5 is the number of observable slots, 0 to 4, that executeBindings registers and
        // onFieldChange dispatches on.
        super(bindingComponent, root, 5
            , (androidx.appcompat.widget.AppCompatButton) bindings[8]
            , (android.widget.ImageView) bindings[11]
            , (com.obtazo.otg.viewcontroller.CircleProgressbar) bindings[1]
            , (android.widget.LinearLayout) bindings[10]
            , (android.widget.FrameLayout) bindings[13]
            , (android.widget.TextView) bindings[3]
            , (android.widget.TextView) bindings[4]
            , (android.widget.TextView) bindings[7]
            , (android.widget.TextView) bindings[6]
            , (android.widget.TextView) bindings[12]
            );
        // Clears the tags left on the bound views once they have been placed into the array.
        this.btnAction.setTag(null);
        this.circularProgress.setTag(null);
        this.mboundView0 = (android.widget.FrameLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.mboundView2 = (android.widget.LinearLayout) bindings[2];
        this.mboundView2.setTag(null);
        this.mboundView5 = (android.widget.ImageView) bindings[5];
        this.mboundView5.setTag(null);
        this.mboundView9 = (android.widget.FrameLayout) bindings[9];
        this.mboundView9.setTag(null);
        this.tvPercentage.setTag(null);
        this.tvProgressCount.setTag(null);
        this.tvStatusDesc.setTag(null);
        this.tvStatusTitle.setTag(null);
        setRootTag(root);
        // Marks everything dirty and requests a first pass, so every view is filled even before a
        // view model is set. With no model, canceling and completed read as false: mboundView9 and
        // mboundView5 are GONE, mboundView2 is VISIBLE, the texts are copy_in_progress and
        // action_cancel, and the percentage reads "null%".
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // 0x40 is the invalidate-all bit. It is assigned rather than ORed, and it falls
                // inside every block mask tested in executeBindings (0x61, 0x62, 0x66, 0x68 and
                // 0x70).
                mDirtyFlags = 0x40L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // Returns true while any change bit is waiting for executeBindings to consume it.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        // Variable id 2 is the view model, the same id passed to notifyPropertyChanged in
        // setViewModel. Any other id returns false without side effects.
        if (2 == variableId) {
            setViewModel((com.obtazo.otg.activity.copyfromphone.copy.CopyBackupViewModel) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    public void setViewModel(@Nullable com.obtazo.otg.activity.copyfromphone.copy.CopyBackupViewModel ViewModel) {
        this.mViewModel = ViewModel;
        synchronized(this) {
            // 0x20 marks a new view model. Like 0x40 it hits every block mask, so all five
            // observables are reread and registered again against the new model.
            mDirtyFlags |= 0x20L;
        }
        notifyPropertyChanged(2);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // localFieldId is the slot number given to updateRegistration or
        // updateLiveDataRegistration in executeBindings: 0 is canceling, 1 completed, 2 copy, 3
        // progress text and 4 percentage.
        switch (localFieldId) {
            case 0 :
                return onChangeViewModelIsCanceling((androidx.databinding.ObservableBoolean) object, fieldId);
            case 1 :
                return onChangeViewModelIsCompleted((androidx.lifecycle.LiveData<java.lang.Boolean>) object, fieldId);
            case 2 :
                return onChangeViewModelIsCopy((androidx.databinding.ObservableBoolean) object, fieldId);
            case 3 :
                return onChangeViewModelProgressText((androidx.databinding.ObservableField<java.lang.String>) object, fieldId);
            case 4 :
                return onChangeViewModelProgressPercentage((androidx.databinding.ObservableField<java.lang.Integer>) object, fieldId);
        }
        return false;
    }
    private boolean onChangeViewModelIsCanceling(androidx.databinding.ObservableBoolean ViewModelIsCanceling, int fieldId) {
        // Only field id 0 sets the canceling bit 0x1. Any other id returns false and changes
        // nothing.
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeViewModelIsCompleted(androidx.lifecycle.LiveData<java.lang.Boolean> ViewModelIsCompleted, int fieldId) {
        // Follows the same pattern for the completed LiveData, using bit 0x2.
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x2L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeViewModelIsCopy(androidx.databinding.ObservableBoolean ViewModelIsCopy, int fieldId) {
        // Uses bit 0x4 for the copy flag.
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x4L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeViewModelProgressText(androidx.databinding.ObservableField<java.lang.String> ViewModelProgressText, int fieldId) {
        // Uses bit 0x8 for the progress text.
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x8L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeViewModelProgressPercentage(androidx.databinding.ObservableField<java.lang.Integer> ViewModelProgressPercentage, int fieldId) {
        // Uses bit 0x10 for the percentage.
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x10L;
            }
            return true;
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            // Takes the pending bits and clears them in one locked step, so a change that arrives
            // mid-pass sets fresh bits instead of being wiped when this pass finishes.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        java.lang.String viewModelProgressTextGet = null;
        java.lang.Boolean viewModelIsCompletedGetValue = null;
        com.obtazo.otg.activity.copyfromphone.copy.CopyBackupViewModel viewModel = mViewModel;
        java.lang.String viewModelIsCompletedGetValueTvStatusTitleAndroidStringCopyCompleted = null;
        androidx.lifecycle.LiveData<java.lang.Boolean> viewModelIsCompleted = null;
        int ViewModelIsCancelingInt0ViewModelIsCancelingInt1ViewModelIsCancelingViewGONEViewModelIsCancelingViewVISIBLE = 0;
        java.lang.Integer viewModelProgressPercentageGet = null;
        java.lang.String viewModelProgressPercentageText = null;
        java.lang.String viewModelIsCompletedGetValueBtnActionAndroidStringBtnOkStringActionCancel = null;
        int viewModelIsCompletedGetValueInt0ViewVISIBLEViewGONE = 0;
        androidx.databinding.ObservableField<java.lang.Integer> viewModelProgressPercentage = null;
        int viewModelIsCompletedGetValueInt0ViewVISIBLEViewGONE2 = 0;
        java.lang.String viewModelIsCompletedGetValueTvStatusDescAndroidStringAllItemsCopiedDescStringRemainOnScreenDesc = null;
        androidx.databinding.ObservableField<java.lang.String> viewModelProgressText = null;
        androidx.databinding.ObservableBoolean viewModelIsCopy = null;
        androidx.databinding.ObservableBoolean viewModelIsCanceling = null;
        boolean viewModelIsCompletedGetValueBox = false;
        boolean viewModelIsCompletedGetValueBoxNot = false;
        boolean viewModelIsCopyGet = false;
        boolean viewModelIsCancelingGet = false;
        boolean viewModelIsCopyGetViewModelIsCompletedGetValueBoxNotBooleanFalse = false;

        // 0x7f covers the seven change bits, 0x1 through 0x40.
        if ((dirtyFlags & 0x7fL) != 0) {


            // 0x61 means canceling changed, the model was replaced, or everything was invalidated.
            // For example, a change to the progress text alone (0x8) skips this block and leaves
            // the overlay's visibility as it was.
            if ((dirtyFlags & 0x61L) != 0) {

                    if (viewModel != null) {
                        // read viewModel.isCanceling()
                        viewModelIsCanceling = viewModel.isCanceling();
                    }
                    // Registers slot 0 so the next change of this ObservableBoolean reaches
                    // onFieldChange. The call runs even when the model, and so the field, is null.
                    updateRegistration(0, viewModelIsCanceling);


                    if (viewModelIsCanceling != null) {
                        // read viewModel.isCanceling().get()
                        viewModelIsCancelingGet = viewModelIsCanceling.get();
                    }
                if((dirtyFlags & 0x61L) != 0) {
                    if(viewModelIsCancelingGet) {
                            dirtyFlags |= 0x10000L;
                    }
                    else {
                            dirtyFlags |= 0x8000L;
                    }
                }
                    // read viewModel.isCanceling().get() ? View.VISIBLE : View.GONE
                    ViewModelIsCancelingInt0ViewModelIsCancelingInt1ViewModelIsCancelingViewGONEViewModelIsCancelingViewVISIBLE = ((viewModelIsCancelingGet) ? (android.view.View.VISIBLE) : (android.view.View.GONE));
            }
            // 0x62 adds bit 0x2, so a change of the completed LiveData rereads it and recomputes
            // all five values that depend on it together.
            if ((dirtyFlags & 0x62L) != 0) {

                    if (viewModel != null) {
                        // read viewModel.isCompleted()
                        viewModelIsCompleted = viewModel.isCompleted();
                    }
                    // The LiveData is registered through its own call, separate from the calls
                    // used for the observable fields.
                    updateLiveDataRegistration(1, viewModelIsCompleted);


                    // A LiveData with no value yet gives null, which safeUnbox below turns into
                    // false, so the screen shows the in-progress texts.
                    if (viewModelIsCompleted != null) {
                        // read viewModel.isCompleted().getValue()
                        viewModelIsCompletedGetValue = viewModelIsCompleted.getValue();
                    }


                    // read safeUnbox(viewModel.isCompleted().getValue())
                    viewModelIsCompletedGetValueBox = androidx.databinding.ViewDataBinding.safeUnbox(viewModelIsCompletedGetValue);
                // Records the chosen branch in higher bits of the local copy only, not in
                // mDirtyFlags.
                if((dirtyFlags & 0x62L) != 0) {
                    if(viewModelIsCompletedGetValueBox) {
                            dirtyFlags |= 0x105500L;
                    }
                    else {
                            dirtyFlags |= 0x82a80L;
                    }
                }
                    // read safeUnbox(viewModel.isCompleted().getValue()) ? @string/copying_completed : @string/copy_in_progress
                    viewModelIsCompletedGetValueTvStatusTitleAndroidStringCopyCompleted = ((viewModelIsCompletedGetValueBox) ? (this.tvStatusTitle.getResources().getString(R.string.copying_completed)) : (this.tvStatusTitle.getResources().getString(R.string.copy_in_progress)));
                    // read safeUnbox(viewModel.isCompleted().getValue()) ? @string/btn_ok : @string/action_cancel
                    viewModelIsCompletedGetValueBtnActionAndroidStringBtnOkStringActionCancel = ((viewModelIsCompletedGetValueBox) ? (this.btnAction.getResources().getString(R.string.btn_ok)) : (this.btnAction.getResources().getString(R.string.action_cancel)));
                    // read safeUnbox(viewModel.isCompleted().getValue()) ? View.GONE : View.VISIBLE
                    viewModelIsCompletedGetValueInt0ViewVISIBLEViewGONE = ((viewModelIsCompletedGetValueBox) ? (android.view.View.GONE) : (android.view.View.VISIBLE));
                    // read safeUnbox(viewModel.isCompleted().getValue()) ? View.VISIBLE : View.GONE
                    viewModelIsCompletedGetValueInt0ViewVISIBLEViewGONE2 = ((viewModelIsCompletedGetValueBox) ? (android.view.View.VISIBLE) : (android.view.View.GONE));
                    // read safeUnbox(viewModel.isCompleted().getValue()) ? @string/all_items_copied_desc : @string/remain_on_screen_desc
                    viewModelIsCompletedGetValueTvStatusDescAndroidStringAllItemsCopiedDescStringRemainOnScreenDesc = ((viewModelIsCompletedGetValueBox) ? (this.tvStatusDesc.getResources().getString(R.string.all_items_copied_desc)) : (this.tvStatusDesc.getResources().getString(R.string.remain_on_screen_desc)));
            }
            // 0x66 includes the completed bit 0x2 as well as the copy bit 0x4, because the wave
            // animation below depends on both.
            if ((dirtyFlags & 0x66L) != 0) {

                    if (viewModel != null) {
                        // read viewModel.isCopy()
                        viewModelIsCopy = viewModel.isCopy();
                    }
                    updateRegistration(2, viewModelIsCopy);


                    if (viewModelIsCopy != null) {
                        // read viewModel.isCopy().get()
                        viewModelIsCopyGet = viewModelIsCopy.get();
                    }
                // Sets 0x40000 when copy is true, and that is the bit that gates the second read
                // of the completed state after these blocks.
                if((dirtyFlags & 0x66L) != 0) {
                    if(viewModelIsCopyGet) {
                            dirtyFlags |= 0x40000L;
                    }
                    else {
                            dirtyFlags |= 0x20000L;
                    }
                }
            }
            // 0x68 means the progress text changed, the model was replaced, or everything was
            // invalidated.
            if ((dirtyFlags & 0x68L) != 0) {

                    if (viewModel != null) {
                        // read viewModel.getProgressText()
                        viewModelProgressText = viewModel.getProgressText();
                    }
                    // Slot 3 makes later changes to the progress text set bit 0x8.
                    updateRegistration(3, viewModelProgressText);


                    if (viewModelProgressText != null) {
                        // read viewModel.getProgressText().get()
                        viewModelProgressTextGet = viewModelProgressText.get();
                    }
            }
            // 0x70 means the percentage changed, the model was replaced, or everything was
            // invalidated.
            if ((dirtyFlags & 0x70L) != 0) {

                    if (viewModel != null) {
                        // read viewModel.getProgressPercentage()
                        viewModelProgressPercentage = viewModel.getProgressPercentage();
                    }
                    updateRegistration(4, viewModelProgressPercentage);


                    // Concatenation turns 42 into "42%", and a null value, as with no model, gives
                    // "null%".
                    if (viewModelProgressPercentage != null) {
                        // read viewModel.getProgressPercentage().get()
                        viewModelProgressPercentageGet = viewModelProgressPercentage.get();
                    }


                    // read viewModel.getProgressPercentage().get() + "%"
                    viewModelProgressPercentageText = viewModelProgressPercentageGet + "%";
            }
        }
        // the completed state is read here only when copying is in progress
        if ((dirtyFlags & 0x40000L) != 0) {

                // Rereads the completed LiveData and renews slot 1. This may repeat what the 0x62
                // block already did in the same pass.
                if (viewModel != null) {
                    // read viewModel.isCompleted()
                    viewModelIsCompleted = viewModel.isCompleted();
                }
                updateLiveDataRegistration(1, viewModelIsCompleted);


                if (viewModelIsCompleted != null) {
                    // read viewModel.isCompleted().getValue()
                    viewModelIsCompletedGetValue = viewModelIsCompleted.getValue();
                }


                // read safeUnbox(viewModel.isCompleted().getValue())
                viewModelIsCompletedGetValueBox = androidx.databinding.ViewDataBinding.safeUnbox(viewModelIsCompletedGetValue);
            // This inner test uses mask 0x62, so the branch bits are ORed only when the completed
            // state itself is being refreshed.
            if((dirtyFlags & 0x62L) != 0) {
                if(viewModelIsCompletedGetValueBox) {
                        dirtyFlags |= 0x105500L;
                }
                else {
                        dirtyFlags |= 0x82a80L;
                }
            }
                // read !safeUnbox(viewModel.isCompleted().getValue())
                viewModelIsCompletedGetValueBoxNot = !viewModelIsCompletedGetValueBox;
        }

        // If copy is true and completed is false, the result is true and the wave starts. If
        // completed is true or copy is false, the result is false. When copy is false the negated
        // value is never computed and the false branch is taken.
        if ((dirtyFlags & 0x66L) != 0) {

                // read viewModel.isCopy().get() ? !safeUnbox(viewModel.isCompleted().getValue()) : false
                viewModelIsCopyGetViewModelIsCompletedGetValueBoxNotBooleanFalse = ((viewModelIsCopyGet) ? (viewModelIsCompletedGetValueBoxNot) : (false));
        }
        // Applies every value computed in the 0x62 block. For example, completed true sets the
        // button to btn_ok, hides mboundView2 and shows mboundView5.
        if ((dirtyFlags & 0x62L) != 0) {

            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.btnAction, viewModelIsCompletedGetValueBtnActionAndroidStringBtnOkStringActionCancel);
            this.mboundView2.setVisibility(viewModelIsCompletedGetValueInt0ViewVISIBLEViewGONE);
            this.mboundView5.setVisibility(viewModelIsCompletedGetValueInt0ViewVISIBLEViewGONE2);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.tvStatusDesc, viewModelIsCompletedGetValueTvStatusDescAndroidStringAllItemsCopiedDescStringRemainOnScreenDesc);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.tvStatusTitle, viewModelIsCompletedGetValueTvStatusTitleAndroidStringCopyCompleted);
        }
        if ((dirtyFlags & 0x70L) != 0) {

            // Passes the observable field itself, not its value, while tvPercentage gets the
            // formatted string.
            this.circularProgress.setPercent(viewModelProgressPercentage);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.tvPercentage, viewModelProgressPercentageText);
        }
        // setWaveAnimating runs on copy or completed changes, matching the 0x66 mask.
        if ((dirtyFlags & 0x66L) != 0) {

            this.circularProgress.setWaveAnimating(viewModelIsCopyGetViewModelIsCompletedGetValueBoxNotBooleanFalse);
        }
        // mboundView9 is VISIBLE while canceling and GONE otherwise.
        if ((dirtyFlags & 0x61L) != 0) {

            this.mboundView9.setVisibility(ViewModelIsCancelingInt0ViewModelIsCancelingInt1ViewModelIsCancelingViewGONEViewModelIsCancelingViewVISIBLE);
        }
        // A null progress text, as when the model is null, is passed straight to setText.
        if ((dirtyFlags & 0x68L) != 0) {

            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.tvProgressCount, viewModelProgressTextGet);
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
}
