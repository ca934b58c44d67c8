/*
 * Keeps the copy-from-drive progress screen's views in step with a CopyFromDriveProgressViewModel.
 * It holds the views found in the inflated layout, watches thirteen observable fields of the
 * model, and rewrites only the views whose inputs changed. Each observable, the model variable and
 * a full refresh each own one low bit of mDirtyFlags. setViewModel, invalidateAll and the change
 * callbacks set those bits and ask for a rebind, and executeBindings later takes and clears them
 * in one locked step. Inside executeBindings, extra high bits record which side of each boolean
 * test was taken, so a short-circuited term is read only when the result needs it; the last blocks
 * then push visibilities, texts, drawables and ring values into the views.
 */
package com.obtazo.otg.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.content.res.AppCompatResources;
import androidx.databinding.ViewDataBinding;

import com.obtazo.otg.R;

/**
 * Concrete binding for the progress layout. The superclass holds the named views (btnOk, the
 * restore buttons, main, restoreProgressRing, spaceCircleProgress) and mViewModel, while this
 * class adds the views that are reached only through binding expressions.
 */
public class ActivityCopyFromDriveProgressBindingImpl extends ActivityCopyFromDriveProgressBinding  {

    /**
     * Null tells mapBindings that this layout has no included sub-layouts whose own bindings must
     * be created.
     */
    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    /**
     * Maps an android:id to a slot in the bindings array for views that carry an ID but no binding
     * expression, so mapBindings can still place them.
     */
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        sViewsWithIds = new SparseIntArray();
        // btnBack lands in slot 23, the last of the 24 slots, and the private constructor passes
        // that slot to the superclass as its first view, cast to ImageView.
        sViewsWithIds.put(R.id.btnBack, 23);
    }
    // views
    @NonNull
    private final android.widget.LinearLayout mboundView1;
    /**
     * Each mboundViewN field holds the view mapBindings put in slot N. It is assigned once in the
     * constructor and written only from executeBindings.
     */
    @NonNull
    private final android.widget.LinearLayout mboundView10;
    /**
     * Shows restoreDateTime, the same string as mboundView2.
     */
    @NonNull
    private final android.widget.TextView mboundView11;
    @NonNull
    private final android.widget.LinearLayout mboundView13;
    @NonNull
    private final android.widget.TextView mboundView14;
    @NonNull
    private final android.widget.TextView mboundView15;
    /**
     * Shown only while isPaused is true and isComplete is false, together with btnResumeRestore.
     */
    @NonNull
    private final android.widget.ImageView mboundView16;
    /**
     * Shown only when isComplete is true, together with btnOk.
     */
    @NonNull
    private final android.widget.ImageView mboundView17;
    /**
     * Text switches between two string resources depending on isComplete.
     */
    @NonNull
    private final android.widget.TextView mboundView18;
    @NonNull
    private final android.widget.TextView mboundView2;
    /**
     * Visible only while isAnalyzing is true; mboundView5 follows the same rule.
     */
    @NonNull
    private final android.widget.ProgressBar mboundView4;
    @NonNull
    private final android.widget.LinearLayout mboundView5;
    @NonNull
    private final android.widget.LinearLayout mboundView6;
    @NonNull
    private final android.widget.TextView mboundView7;
    @NonNull
    private final android.widget.LinearLayout mboundView8;
    @NonNull
    private final android.widget.TextView mboundView9;
    /**
     * Bits 0x1 to 0x1000 mark the observable with local field ID 0 to 12, 0x2000 marks a new view
     * model, and 0x4000 marks a full refresh. The field starts at -1 and is replaced by
     * invalidateAll in the constructor, and every access is guarded by synchronized(this).
     */
    private long mDirtyFlags = -1L;

    /**
     * mapBindings walks root and fills a 24-slot array; slots come from the layout's binding tags,
     * and slot 23 comes from sViewsWithIds.
     */
    public ActivityCopyFromDriveProgressBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 24, sIncludes, sViewsWithIds));
    }
    /**
     * The 13 passed to the superclass is the number of observable local field IDs (0 to 12) that
     * onFieldChange and updateRegistration use.
     */
    private ActivityCopyFromDriveProgressBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 13
            , (android.widget.ImageView) bindings[23]
            , (android.widget.TextView) bindings[22]
            , (android.widget.TextView) bindings[20]
            , (android.widget.TextView) bindings[21]
            , (android.widget.TextView) bindings[19]
            , (android.widget.LinearLayout) bindings[0]
            , (com.obtazo.otg.viewcontroller.CircleProgressbar) bindings[12]
            , (com.obtazo.otg.viewcontroller.SpaceCircleProgressbar) bindings[3]
            );
        // mapBindings finds views by the tags the layout gives them. Clearing each tag once its
        // view is captured leaves the tag free for other code.
        this.btnOk.setTag(null);
        this.btnPauseRestore.setTag(null);
        this.btnResumeRestore.setTag(null);
        this.btnStartRestore.setTag(null);
        this.main.setTag(null);
        this.mboundView1 = (android.widget.LinearLayout) bindings[1];
        this.mboundView1.setTag(null);
        this.mboundView10 = (android.widget.LinearLayout) bindings[10];
        this.mboundView10.setTag(null);
        this.mboundView11 = (android.widget.TextView) bindings[11];
        this.mboundView11.setTag(null);
        this.mboundView13 = (android.widget.LinearLayout) bindings[13];
        this.mboundView13.setTag(null);
        this.mboundView14 = (android.widget.TextView) bindings[14];
        this.mboundView14.setTag(null);
        this.mboundView15 = (android.widget.TextView) bindings[15];
        this.mboundView15.setTag(null);
        this.mboundView16 = (android.widget.ImageView) bindings[16];
        this.mboundView16.setTag(null);
        this.mboundView17 = (android.widget.ImageView) bindings[17];
        this.mboundView17.setTag(null);
        this.mboundView18 = (android.widget.TextView) bindings[18];
        this.mboundView18.setTag(null);
        this.mboundView2 = (android.widget.TextView) bindings[2];
        this.mboundView2.setTag(null);
        this.mboundView4 = (android.widget.ProgressBar) bindings[4];
        this.mboundView4.setTag(null);
        this.mboundView5 = (android.widget.LinearLayout) bindings[5];
        this.mboundView5.setTag(null);
        this.mboundView6 = (android.widget.LinearLayout) bindings[6];
        this.mboundView6.setTag(null);
        this.mboundView7 = (android.widget.TextView) bindings[7];
        this.mboundView7.setTag(null);
        this.mboundView8 = (android.widget.LinearLayout) bindings[8];
        this.mboundView8.setTag(null);
        this.mboundView9 = (android.widget.TextView) bindings[9];
        this.mboundView9.setTag(null);
        this.restoreProgressRing.setTag(null);
        this.spaceCircleProgress.setTag(null);
        // Links this binding to the root view so the binding can later be looked up from that
        // view.
        setRootTag(root);
        // Forces a first pass in which every expression is evaluated and every observable is
        // registered; without it, the views would keep their layout defaults until a model is set.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // This assigns the bit instead of OR-ing it in. Every read mask in executeBindings
                // includes 0x4000, so all blocks run anyway and the other pending bits do not
                // matter.
                mDirtyFlags = 0x4000L;
        }
        // Schedules executeBindings rather than running it at once. Several changes in a row are
        // therefore merged into one pass over the OR-ed flags.
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // This layout has no included bindings, so any set bit is the only sign of pending
            // work.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        // ID 2 is the same ID that setViewModel passes to notifyPropertyChanged. Any other ID
        // returns false so the caller knows the variable does not belong to this layout.
        if (2 == variableId) {
            setViewModel((com.obtazo.otg.activity.copyfromdrive.CopyFromDriveProgressViewModel) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setViewModel(@Nullable com.obtazo.otg.activity.copyfromdrive.CopyFromDriveProgressViewModel ViewModel) {
        // The reference is stored before the flag is set, so the rebind triggered here always sees
        // the new model; a null model is accepted and turns every read into its default.
        this.mViewModel = ViewModel;
        synchronized(this) {
            // 0x2000 appears in every field's read mask, so a new model causes each observable to
            // be fetched again from it and re-registered under its local ID.
            mDirtyFlags |= 0x2000L;
        }
        notifyPropertyChanged(2);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // localFieldId is the ID given to updateRegistration for that observable, so case N must
        // stay matched to updateRegistration(N, ...) in executeBindings and to bit 1<<N in
        // mDirtyFlags.
        switch (localFieldId) {
            case 0 :
                return onChangeViewModelProgress((androidx.databinding.ObservableField<Integer>) object, fieldId);
            case 1 :
                return onChangeViewModelProgressFileText((androidx.databinding.ObservableField<String>) object, fieldId);
            case 2 :
                return onChangeViewModelFreeSpace((androidx.databinding.ObservableField<String>) object, fieldId);
            case 3 :
                return onChangeViewModelProgressText((androidx.databinding.ObservableField<String>) object, fieldId);
            case 4 :
                return onChangeViewModelRequirePercent((androidx.databinding.ObservableInt) object, fieldId);
            case 5 :
                return onChangeViewModelIsAnalyzing((androidx.databinding.ObservableBoolean) object, fieldId);
            case 6 :
                return onChangeViewModelRequiredSpace((androidx.databinding.ObservableField<String>) object, fieldId);
            case 7 :
                return onChangeViewModelHasEnoughSpace((androidx.databinding.ObservableBoolean) object, fieldId);
            case 8 :
                return onChangeViewModelAvailablePercent((androidx.databinding.ObservableInt) object, fieldId);
            case 9 :
                return onChangeViewModelIsComplete((androidx.databinding.ObservableBoolean) object, fieldId);
            case 10 :
                return onChangeViewModelIsRestoring((androidx.databinding.ObservableBoolean) object, fieldId);
            case 11 :
                return onChangeViewModelRestoreDateTime((androidx.databinding.ObservableField<String>) object, fieldId);
            case 12 :
                return onChangeViewModelIsPaused((androidx.databinding.ObservableBoolean) object, fieldId);
        }
        // An unknown ID returns false, which requests no rebind.
        return false;
    }
    /**
     * Each handler below follows the same pattern. Observable fields report a whole-value change
     * with fieldId 0, and only that case marks the bit and returns true so the base class requests
     * a rebind; any other fieldId is ignored.
     */
    private boolean onChangeViewModelProgress(androidx.databinding.ObservableField<Integer> ViewModelProgress, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    // 0x1 is bit 0, matching local ID 0; the other handlers use 1<<ID in the same
                    // way (ID 12 gives 0x1000).
                    mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeViewModelProgressFileText(androidx.databinding.ObservableField<String> ViewModelProgressFileText, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x2L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeViewModelFreeSpace(androidx.databinding.ObservableField<String> ViewModelFreeSpace, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x4L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeViewModelProgressText(androidx.databinding.ObservableField<String> ViewModelProgressText, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x8L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeViewModelRequirePercent(androidx.databinding.ObservableInt ViewModelRequirePercent, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x10L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeViewModelIsAnalyzing(androidx.databinding.ObservableBoolean ViewModelIsAnalyzing, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x20L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeViewModelRequiredSpace(androidx.databinding.ObservableField<String> ViewModelRequiredSpace, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x40L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeViewModelHasEnoughSpace(androidx.databinding.ObservableBoolean ViewModelHasEnoughSpace, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x80L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeViewModelAvailablePercent(androidx.databinding.ObservableInt ViewModelAvailablePercent, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x100L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeViewModelIsComplete(androidx.databinding.ObservableBoolean ViewModelIsComplete, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x200L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeViewModelIsRestoring(androidx.databinding.ObservableBoolean ViewModelIsRestoring, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x400L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeViewModelRestoreDateTime(androidx.databinding.ObservableField<String> ViewModelRestoreDateTime, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x800L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeViewModelIsPaused(androidx.databinding.ObservableBoolean ViewModelIsPaused, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x1000L;
            }
            return true;
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        // dirtyFlags is a local copy. The high bits OR-ed into it below exist only for this pass
        // and never reach mDirtyFlags.
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            // Taking and clearing the flags under the lock means a change that arrives while the
            // views are being written sets fresh bits and leads to another pass instead of being
            // lost.
            mDirtyFlags = 0;
        }
        // Read once so the whole pass uses one model even if setViewModel runs on another thread
        // meanwhile.
        com.obtazo.otg.activity.copyfromdrive.CopyFromDriveProgressViewModel viewModel = mViewModel;
        androidx.databinding.ObservableField<java.lang.Integer> viewModelProgress = null;
        androidx.databinding.ObservableField<java.lang.String> viewModelProgressFileText = null;
        java.lang.String viewModelProgressFileTextGet = null;
        androidx.databinding.ObservableField<java.lang.String> viewModelFreeSpace = null;
        java.lang.String viewModelFreeSpaceGet = null;
        androidx.databinding.ObservableField<java.lang.String> viewModelProgressText = null;
        java.lang.String viewModelProgressTextGet = null;
        androidx.databinding.ObservableInt viewModelRequirePercent = null;
        int viewModelRequirePercentGet = 0;
        androidx.databinding.ObservableBoolean viewModelIsAnalyzing = null;
        boolean viewModelIsAnalyzingGet = false;
        boolean viewModelIsAnalyzingGetNot = false;
        int viewModelIsAnalyzingViewVISIBLEViewGONE = 0;
        int viewModelIsAnalyzingViewGONEViewVISIBLE = 0;
        androidx.databinding.ObservableField<java.lang.String> viewModelRequiredSpace = null;
        java.lang.String viewModelRequiredSpaceGet = null;
        androidx.databinding.ObservableBoolean viewModelHasEnoughSpace = null;
        boolean viewModelHasEnoughSpaceGet = false;
        boolean viewModelIsAnalyzingGetNotAndHasEnoughSpaceGet = false;
        android.graphics.drawable.Drawable viewModelHasEnoughSpaceBtnStartRestoreBackground = null;
        androidx.databinding.ObservableInt viewModelAvailablePercent = null;
        int viewModelAvailablePercentGet = 0;
        androidx.databinding.ObservableBoolean viewModelIsComplete = null;
        boolean viewModelIsCompleteGet = false;
        boolean viewModelIsCompleteGetNot = false;
        java.lang.String viewModelIsCompleteRestoreIsCompletedKeepAppOpen = null;
        int viewModelIsCompleteViewVISIBLEViewGONE = 0;
        androidx.databinding.ObservableBoolean viewModelIsRestoring = null;
        boolean viewModelIsRestoringGet = false;
        boolean viewModelIsRestoringGetNot = false;
        boolean viewModelIsRestoringGetNotAndIsCompleteGetNot = false;
        boolean viewModelIsRestoringGetAndIsCompleteGetNot = false;
        boolean viewModelIsRestoringGetOrIsCompleteGet = false;
        int viewModelIsRestoringGetNotAndIsCompleteGetNotViewVISIBLEViewGONE = 0;
        int viewModelIsRestoringGetOrIsCompleteGetViewVISIBLEViewGONE = 0;
        int viewModelIsRestoringGetOrIsCompleteGetViewGONEViewVISIBLE = 0;
        boolean viewModelIsRestoringGetAndIsPausedGetNot = false;
        boolean viewModelIsRestoringGetAndIsPausedGetNotAndIsCompleteGetNot = false;
        int viewModelIsRestoringGetAndIsPausedGetNotAndIsCompleteGetNotViewVISIBLEViewGONE = 0;
        androidx.databinding.ObservableField<java.lang.String> viewModelRestoreDateTime = null;
        java.lang.String viewModelRestoreDateTimeGet = null;
        androidx.databinding.ObservableBoolean viewModelIsPaused = null;
        boolean viewModelIsPausedGet = false;
        boolean viewModelIsPausedGetNot = false;
        int viewModelIsPausedProgressColor = 0;
        boolean viewModelIsPausedGetAndIsCompleteGetNot = false;
        int viewModelIsPausedGetAndIsCompleteGetNotViewVISIBLEViewGONE = 0;

        // 0x7fff covers all fifteen low bits. Blocks after this one test only high bits set inside
        // it, or masks that also pass through it.
        if ((dirtyFlags & 0x7fffL) != 0) {


            // Each read mask is the field's own bit plus 0x2000 and 0x4000, so the field is
            // fetched again when it changes, when the model is replaced, or on a full refresh.
            if ((dirtyFlags & 0x6001L) != 0) {

                    if (viewModel != null) {
                        // read viewModel.progress
                        viewModelProgress = viewModel.getProgress();
                    }
                    // Passing null here drops any listener left from an earlier model. A non-null
                    // field is observed under local ID 0, so its later changes reach
                    // onChangeViewModelProgress.
                    updateRegistration(0, viewModelProgress);


                    if (viewModelProgress != null) {
                        // read viewModel.progress.get()
                        viewModelProgress.get();
                    }
            }
            if ((dirtyFlags & 0x6002L) != 0) {

                    if (viewModel != null) {
                        // read viewModel.progressFileText
                        viewModelProgressFileText = viewModel.getProgressFileText();
                    }
                    updateRegistration(1, viewModelProgressFileText);


                    if (viewModelProgressFileText != null) {
                        // read viewModel.progressFileText.get()
                        viewModelProgressFileTextGet = viewModelProgressFileText.get();
                    }
            }
            if ((dirtyFlags & 0x6004L) != 0) {

                    if (viewModel != null) {
                        // read viewModel.freeSpace
                        viewModelFreeSpace = viewModel.getFreeSpace();
                    }
                    updateRegistration(2, viewModelFreeSpace);


                    if (viewModelFreeSpace != null) {
                        // read viewModel.freeSpace.get()
                        viewModelFreeSpaceGet = viewModelFreeSpace.get();
                    }
            }
            if ((dirtyFlags & 0x6008L) != 0) {

                    if (viewModel != null) {
                        // read viewModel.progressText
                        viewModelProgressText = viewModel.getProgressText();
                    }
                    updateRegistration(3, viewModelProgressText);


                    if (viewModelProgressText != null) {
                        // read viewModel.progressText.get()
                        viewModelProgressTextGet = viewModelProgressText.get();
                    }
            }
            if ((dirtyFlags & 0x6010L) != 0) {

                    if (viewModel != null) {
                        // read viewModel.requirePercent
                        viewModelRequirePercent = viewModel.getRequirePercent();
                    }
                    updateRegistration(4, viewModelRequirePercent);


                    if (viewModelRequirePercent != null) {
                        // read viewModel.requirePercent.get()
                        viewModelRequirePercentGet = viewModelRequirePercent.get();
                    }
            }
            // 0x60a0 adds the hasEnoughSpace bit 0x80 to isAnalyzing's 0x20, because the start
            // button's state depends on both values and a change to either one must rebuild it.
            if ((dirtyFlags & 0x60a0L) != 0) {

                    if (viewModel != null) {
                        // read viewModel.isAnalyzing
                        viewModelIsAnalyzing = viewModel.isAnalyzing();
                    }
                    updateRegistration(5, viewModelIsAnalyzing);


                    if (viewModelIsAnalyzing != null) {
                        // read viewModel.isAnalyzing.get()
                        viewModelIsAnalyzingGet = viewModelIsAnalyzing.get();
                    }
                if((dirtyFlags & 0x6020L) != 0) {
                    if(viewModelIsAnalyzingGet) {
                            dirtyFlags |= 0x400010000000L;
                    }
                    else {
                            dirtyFlags |= 0x200008000000L;
                    }
                }
                if((dirtyFlags & 0x6020L) != 0) {

                    // Analyzing shows mboundView4 and mboundView5 and hides mboundView6 and
                    // mboundView8; not analyzing does the reverse.
                    viewModelIsAnalyzingViewGONEViewVISIBLE = ((viewModelIsAnalyzingGet) ? (android.view.View.GONE) : (android.view.View.VISIBLE));
                    viewModelIsAnalyzingViewVISIBLEViewGONE = ((viewModelIsAnalyzingGet) ? (android.view.View.VISIBLE) : (android.view.View.GONE));
                }

                    // read !viewModel.isAnalyzing.get()
                    viewModelIsAnalyzingGetNot = !viewModelIsAnalyzingGet;
                // When analyzing is false, bit 0x100000000000 is set so that hasEnoughSpace is
                // read later; when it is true, the && result is false and that read is skipped.
                // For example, flags 0x20 with isAnalyzing true set 0x80000000000, so
                // hasEnoughSpace stays false and the start button ends up disabled.
                if((dirtyFlags & 0x60a0L) != 0) {
                    if(viewModelIsAnalyzingGetNot) {
                            dirtyFlags |= 0x100000000000L;
                    }
                    else {
                            dirtyFlags |= 0x80000000000L;
                    }
                }
            }
            if ((dirtyFlags & 0x6040L) != 0) {

                    if (viewModel != null) {
                        // read viewModel.requiredSpace
                        viewModelRequiredSpace = viewModel.getRequiredSpace();
                    }
                    updateRegistration(6, viewModelRequiredSpace);


                    if (viewModelRequiredSpace != null) {
                        // read viewModel.requiredSpace.get()
                        viewModelRequiredSpaceGet = viewModelRequiredSpace.get();
                    }
            }
            if ((dirtyFlags & 0x6100L) != 0) {

                    if (viewModel != null) {
                        // read viewModel.availablePercent
                        viewModelAvailablePercent = viewModel.getAvailablePercent();
                    }
                    updateRegistration(8, viewModelAvailablePercent);


                    if (viewModelAvailablePercent != null) {
                        // read viewModel.availablePercent.get()
                        viewModelAvailablePercentGet = viewModelAvailablePercent.get();
                    }
            }
            // 0x6200 is isComplete's own bit plus the model and refresh bits. It drives btnOk,
            // mboundView17 and the mboundView18 text.
            if ((dirtyFlags & 0x6200L) != 0) {

                    if (viewModel != null) {
                        // read viewModel.isComplete
                        viewModelIsComplete = viewModel.isComplete();
                    }
                    updateRegistration(9, viewModelIsComplete);


                    if (viewModelIsComplete != null) {
                        // read viewModel.isComplete.get()
                        viewModelIsCompleteGet = viewModelIsComplete.get();
                    }
                if((dirtyFlags & 0x6200L) != 0) {
                    if(viewModelIsCompleteGet) {
                            dirtyFlags |= 0x100010000L;
                    }
                    else {
                            dirtyFlags |= 0x80008000L;
                    }
                }

                    // Resources are taken from mboundView18 because that view is where the chosen
                    // string ends up.
                    viewModelIsCompleteRestoreIsCompletedKeepAppOpen = ((viewModelIsCompleteGet) ? (mboundView18.getResources().getString(R.string.restore_is_completed)) : (mboundView18.getResources().getString(R.string.keep_app_open)));
                    viewModelIsCompleteViewVISIBLEViewGONE = ((viewModelIsCompleteGet) ? (android.view.View.VISIBLE) : (android.view.View.GONE));
            }
            // 0x7600 also includes the isPaused (0x1000) and isComplete (0x200) bits, because the
            // pause-button rule combines all three values; a change to any of them re-reads
            // isRestoring.
            if ((dirtyFlags & 0x7600L) != 0) {

                    if (viewModel != null) {
                        // read viewModel.isRestoring
                        viewModelIsRestoring = viewModel.isRestoring();
                    }
                    updateRegistration(10, viewModelIsRestoring);


                    if (viewModelIsRestoring != null) {
                        // read viewModel.isRestoring.get()
                        viewModelIsRestoringGet = viewModelIsRestoring.get();
                    }
                if((dirtyFlags & 0x7600L) != 0) {
                    // Only while restoring is 0x4000000 set. That bit causes isPaused to be read
                    // for the isRestoring && !isPaused term.
                    if(viewModelIsRestoringGet) {
                            dirtyFlags |= 0x4000000L;
                    }
                    else {
                            dirtyFlags |= 0x2000000L;
                    }
                }
                if((dirtyFlags & 0x6600L) != 0) {
                    if(viewModelIsRestoringGet) {
                            // 0x400000000 (restoring) and 0x2000000000 (not restoring) both appear
                            // in the 0x2400400000 mask, so isComplete is read for the && and ||
                            // terms that need it.
                            dirtyFlags |= 0x4400000000L;
                    }
                    else {
                            dirtyFlags |= 0x2200000000L;
                    }
                }
                if((dirtyFlags & 0x6600L) != 0) {

                    // read !viewModel.isRestoring.get()
                    viewModelIsRestoringGetNot = !viewModelIsRestoringGet;
                    if((dirtyFlags & 0x6600L) != 0) {
                        if(viewModelIsRestoringGetNot) {
                                // 0x400000 is part of the mask that computes !isComplete for the
                                // !isRestoring && !isComplete term.
                                dirtyFlags |= 0x400000L;
                        }
                        else {
                                dirtyFlags |= 0x200000L;
                        }
                    }
                }
            }
            if ((dirtyFlags & 0x6800L) != 0) {

                    if (viewModel != null) {
                        // read viewModel.restoreDateTime
                        viewModelRestoreDateTime = viewModel.getRestoreDateTime();
                    }
                    updateRegistration(11, viewModelRestoreDateTime);


                    if (viewModelRestoreDateTime != null) {
                        // read viewModel.restoreDateTime.get()
                        viewModelRestoreDateTimeGet = viewModelRestoreDateTime.get();
                    }
            }
            // isPaused is also read when isComplete changes, because the resume-button rule
            // isPaused && !isComplete depends on both values.
            if ((dirtyFlags & 0x7200L) != 0) {

                    if (viewModel != null) {
                        // read viewModel.isPaused
                        viewModelIsPaused = viewModel.isPaused();
                    }
                    updateRegistration(12, viewModelIsPaused);


                    if (viewModelIsPaused != null) {
                        // read viewModel.isPaused.get()
                        viewModelIsPausedGet = viewModelIsPaused.get();
                    }
                if((dirtyFlags & 0x7000L) != 0) {
                    if(viewModelIsPausedGet) {
                            // 0x40000000000 and 0x20000000000 record which ring colour branch
                            // applies; the colour is chosen below under mask 0x7000.
                            dirtyFlags |= 0x40000000000L;
                    }
                    else {
                            dirtyFlags |= 0x20000000000L;
                    }
                }
                if((dirtyFlags & 0x7200L) != 0) {
                    if(viewModelIsPausedGet) {
                            // 0x4000000000000 (paused) is part of the 0x5000000000000 mask, which
                            // reads isComplete for isPaused && !isComplete.
                            dirtyFlags |= 0x4000000000000L;
                    }
                    else {
                            dirtyFlags |= 0x2000000000000L;
                    }
                }
                if((dirtyFlags & 0x7000L) != 0) {

                    // progress ring colour: paused or running
                    viewModelIsPausedProgressColor = ((viewModelIsPausedGet) ? (0xfffcc03e) : (0xff34c759));
                }
            }
        }
        // This runs only when the isAnalyzing block found analyzing false. While analyzing,
        // hasEnoughSpace is neither read nor registered in this pass, and its value stays false.
        if ((dirtyFlags & 0x100000000000L) != 0) {

                if (viewModel != null) {
                    // read viewModel.hasEnoughSpace
                    viewModelHasEnoughSpace = viewModel.getHasEnoughSpace();
                }
                updateRegistration(7, viewModelHasEnoughSpace);


                if (viewModelHasEnoughSpace != null) {
                    // read viewModel.hasEnoughSpace.get()
                    viewModelHasEnoughSpaceGet = viewModelHasEnoughSpace.get();
                }
        }
        // isComplete is fetched again here when a later term needs it. 0x400000 and 0x400000000
        // mark the two terms that use !isComplete, and 0x2000000000 marks not restoring, where the
        // || result falls through to isComplete.
        if ((dirtyFlags & 0x2400400000L) != 0) {


                if (viewModel != null) {
                    // read viewModel.isComplete
                    viewModelIsComplete = viewModel.isComplete();
                }
                updateRegistration(9, viewModelIsComplete);


                if (viewModelIsComplete != null) {
                    // read viewModel.isComplete.get()
                    viewModelIsCompleteGet = viewModelIsComplete.get();
                }
            if((dirtyFlags & 0x6200L) != 0) {
                if(viewModelIsCompleteGet) {
                        dirtyFlags |= 0x100010000L;
                }
                else {
                        dirtyFlags |= 0x80008000L;
                }
            }
            // The negation is only needed for the two && terms, so the not-restoring-only bit
            // 0x2000000000 is left out of this mask.
            if((dirtyFlags & 0x400400000L) != 0) {

                // read !viewModel.isComplete.get()
                viewModelIsCompleteGetNot = !viewModelIsCompleteGet;
            }
        }
        // Reached only while restoring, because isPaused matters only inside isRestoring &&
        // !isPaused.
        if ((dirtyFlags & 0x4000000L) != 0) {


                if (viewModel != null) {
                    // read viewModel.isPaused
                    viewModelIsPaused = viewModel.isPaused();
                }
                updateRegistration(12, viewModelIsPaused);


                if (viewModelIsPaused != null) {
                    // read viewModel.isPaused.get()
                    viewModelIsPausedGet = viewModelIsPaused.get();
                }
            if((dirtyFlags & 0x7000L) != 0) {
                if(viewModelIsPausedGet) {
                        dirtyFlags |= 0x40000000000L;
                }
                else {
                        dirtyFlags |= 0x20000000000L;
                }
            }
            if((dirtyFlags & 0x7200L) != 0) {
                if(viewModelIsPausedGet) {
                        dirtyFlags |= 0x4000000000000L;
                }
                else {
                        dirtyFlags |= 0x2000000000000L;
                }
            }

                // read !viewModel.isPaused.get()
                viewModelIsPausedGetNot = !viewModelIsPausedGet;
        }
        // These are written as ternaries so they behave like && and ||. Example: restoring true
        // and complete false gives !restoring && !complete false (start button GONE), restoring &&
        // !complete true (wave on), and restoring || complete true (mboundView10 VISIBLE,
        // mboundView1 GONE).
        if ((dirtyFlags & 0x6600L) != 0) {

                // read !viewModel.isRestoring.get() && !viewModel.isComplete.get()
                viewModelIsRestoringGetNotAndIsCompleteGetNot = ((viewModelIsRestoringGetNot) ? (viewModelIsCompleteGetNot) : (false));
                // read viewModel.isRestoring.get() && !viewModel.isComplete.get()
                viewModelIsRestoringGetAndIsCompleteGetNot = ((viewModelIsRestoringGet) ? (viewModelIsCompleteGetNot) : (false));
                // read viewModel.isRestoring.get() || viewModel.isComplete.get()
                viewModelIsRestoringGetOrIsCompleteGet = ((viewModelIsRestoringGet) ? (true) : (viewModelIsCompleteGet));
            if((dirtyFlags & 0x6600L) != 0) {
                if(viewModelIsRestoringGetNotAndIsCompleteGetNot) {
                        dirtyFlags |= 0x100000L;
                }
                else {
                        dirtyFlags |= 0x80000L;
                }
            }
            if((dirtyFlags & 0x6600L) != 0) {
                if(viewModelIsRestoringGetOrIsCompleteGet) {
                        dirtyFlags |= 0x11000000000L;
                }
                else {
                        dirtyFlags |= 0x8800000000L;
                }
            }

                // Neither restoring nor complete shows btnStartRestore. Restoring or complete
                // shows mboundView10 and hides mboundView1, so those two layouts are never visible
                // at the same time.
                viewModelIsRestoringGetNotAndIsCompleteGetNotViewVISIBLEViewGONE = ((viewModelIsRestoringGetNotAndIsCompleteGetNot) ? (android.view.View.VISIBLE) : (android.view.View.GONE));
                viewModelIsRestoringGetOrIsCompleteGetViewVISIBLEViewGONE = ((viewModelIsRestoringGetOrIsCompleteGet) ? (android.view.View.VISIBLE) : (android.view.View.GONE));
                viewModelIsRestoringGetOrIsCompleteGetViewGONEViewVISIBLE = ((viewModelIsRestoringGetOrIsCompleteGet) ? (android.view.View.GONE) : (android.view.View.VISIBLE));
        }
        if ((dirtyFlags & 0x7600L) != 0) {

                // read viewModel.isRestoring.get() && !viewModel.isPaused.get()
                viewModelIsRestoringGetAndIsPausedGetNot = ((viewModelIsRestoringGet) ? (viewModelIsPausedGetNot) : (false));
            if((dirtyFlags & 0x7600L) != 0) {
                if(viewModelIsRestoringGetAndIsPausedGetNot) {
                        // 0x1000000000000 is part of the 0x5000000000000 mask, which reads
                        // isComplete for the three-way pause-button term.
                        dirtyFlags |= 0x1000000000000L;
                }
                else {
                        dirtyFlags |= 0x800000000000L;
                }
            }
        }
        if ((dirtyFlags & 0x60a0L) != 0) {

                // read !viewModel.isAnalyzing.get() && viewModel.hasEnoughSpace.get()
                viewModelIsAnalyzingGetNotAndHasEnoughSpaceGet = ((viewModelIsAnalyzingGetNot) ? (viewModelHasEnoughSpaceGet) : (false));
            if((dirtyFlags & 0x60a0L) != 0) {
                if(viewModelIsAnalyzingGetNotAndHasEnoughSpaceGet) {
                        dirtyFlags |= 0x40000L;
                }
                else {
                        dirtyFlags |= 0x20000L;
                }
            }

                viewModelHasEnoughSpaceBtnStartRestoreBackground = ((viewModelIsAnalyzingGetNotAndHasEnoughSpaceGet) ? (AppCompatResources.getDrawable(btnStartRestore.getContext(), R.drawable.rounded_corner_black_background)) : (AppCompatResources.getDrawable(btnStartRestore.getContext(), R.drawable.rounded_corner_disable_background)));
        }
        // Runs when paused (0x4000000000000) or when restoring and not paused (0x1000000000000),
        // since both terms end with !isComplete.
        if ((dirtyFlags & 0x5000000000000L) != 0) {


                if (viewModel != null) {
                    // read viewModel.isComplete
                    viewModelIsComplete = viewModel.isComplete();
                }
                updateRegistration(9, viewModelIsComplete);


                if (viewModelIsComplete != null) {
                    // read viewModel.isComplete.get()
                    viewModelIsCompleteGet = viewModelIsComplete.get();
                }
            if((dirtyFlags & 0x6200L) != 0) {
                if(viewModelIsCompleteGet) {
                        dirtyFlags |= 0x100010000L;
                }
                else {
                        dirtyFlags |= 0x80008000L;
                }
            }

                // read !viewModel.isComplete.get()
                viewModelIsCompleteGetNot = !viewModelIsCompleteGet;
        }
        if ((dirtyFlags & 0x7600L) != 0) {

                // read viewModel.isRestoring.get() && !viewModel.isPaused.get() && !viewModel.isComplete.get()
                viewModelIsRestoringGetAndIsPausedGetNotAndIsCompleteGetNot = ((viewModelIsRestoringGetAndIsPausedGetNot) ? (viewModelIsCompleteGetNot) : (false));
            if((dirtyFlags & 0x7600L) != 0) {
                if(viewModelIsRestoringGetAndIsPausedGetNotAndIsCompleteGetNot) {
                        dirtyFlags |= 0x1000000L;
                }
                else {
                        dirtyFlags |= 0x800000L;
                }
            }

                viewModelIsRestoringGetAndIsPausedGetNotAndIsCompleteGetNotViewVISIBLEViewGONE = ((viewModelIsRestoringGetAndIsPausedGetNotAndIsCompleteGetNot) ? (android.view.View.VISIBLE) : (android.view.View.GONE));
        }
        if ((dirtyFlags & 0x7200L) != 0) {

                // read viewModel.isPaused.get() && !viewModel.isComplete.get()
                viewModelIsPausedGetAndIsCompleteGetNot = ((viewModelIsPausedGet) ? (viewModelIsCompleteGetNot) : (false));
            if((dirtyFlags & 0x7200L) != 0) {
                if(viewModelIsPausedGetAndIsCompleteGetNot) {
                        dirtyFlags |= 0x40000000L;
                }
                else {
                        dirtyFlags |= 0x20000000L;
                }
            }

                viewModelIsPausedGetAndIsCompleteGetNotViewVISIBLEViewGONE = ((viewModelIsPausedGetAndIsCompleteGetNot) ? (android.view.View.VISIBLE) : (android.view.View.GONE));
        }

        // View writes are grouped by the same masks used to compute their values, so each view is
        // touched only when one of its inputs was marked in this pass.
        if ((dirtyFlags & 0x6200L) != 0) {

            this.btnOk.setVisibility(viewModelIsCompleteViewVISIBLEViewGONE);
            this.mboundView17.setVisibility(viewModelIsCompleteViewVISIBLEViewGONE);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.mboundView18, viewModelIsCompleteRestoreIsCompletedKeepAppOpen);
        }
        if ((dirtyFlags & 0x7600L) != 0) {

            this.btnPauseRestore.setVisibility(viewModelIsRestoringGetAndIsPausedGetNotAndIsCompleteGetNotViewVISIBLEViewGONE);
            this.mboundView13.setVisibility(viewModelIsRestoringGetAndIsPausedGetNotAndIsCompleteGetNotViewVISIBLEViewGONE);
        }
        if ((dirtyFlags & 0x7200L) != 0) {

            this.btnResumeRestore.setVisibility(viewModelIsPausedGetAndIsCompleteGetNotViewVISIBLEViewGONE);
            this.mboundView16.setVisibility(viewModelIsPausedGetAndIsCompleteGetNotViewVISIBLEViewGONE);
        }
        if ((dirtyFlags & 0x60a0L) != 0) {

            androidx.databinding.adapters.ViewBindingAdapter.setBackground(this.btnStartRestore, viewModelHasEnoughSpaceBtnStartRestoreBackground);
            this.btnStartRestore.setEnabled(viewModelIsAnalyzingGetNotAndHasEnoughSpaceGet);
        }
        if ((dirtyFlags & 0x6600L) != 0) {

            this.btnStartRestore.setVisibility(viewModelIsRestoringGetNotAndIsCompleteGetNotViewVISIBLEViewGONE);
            this.mboundView1.setVisibility(viewModelIsRestoringGetOrIsCompleteGetViewGONEViewVISIBLE);
            this.mboundView10.setVisibility(viewModelIsRestoringGetOrIsCompleteGetViewVISIBLEViewGONE);
            // Animates only while a restore runs and has not completed; a paused restore still
            // counts as restoring here.
            this.restoreProgressRing.setWaveAnimating(viewModelIsRestoringGetAndIsCompleteGetNot);
        }
        if ((dirtyFlags & 0x6800L) != 0) {

            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.mboundView11, viewModelRestoreDateTimeGet);
            // Both text views show the same restoreDateTime string, so it stays equal on the
            // screen before and during the restore.
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.mboundView2, viewModelRestoreDateTimeGet);
        }
        if ((dirtyFlags & 0x6008L) != 0) {

            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.mboundView14, viewModelProgressTextGet);
        }
        if ((dirtyFlags & 0x6002L) != 0) {

            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.mboundView15, viewModelProgressFileTextGet);
        }
        if ((dirtyFlags & 0x6020L) != 0) {

            // The loading views and the result views use opposite values, so exactly one group is
            // visible.
            this.mboundView4.setVisibility(viewModelIsAnalyzingViewVISIBLEViewGONE);
            this.mboundView5.setVisibility(viewModelIsAnalyzingViewVISIBLEViewGONE);
            this.mboundView6.setVisibility(viewModelIsAnalyzingViewGONEViewVISIBLE);
            this.mboundView8.setVisibility(viewModelIsAnalyzingViewGONEViewVISIBLE);
        }
        if ((dirtyFlags & 0x6040L) != 0) {

            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.mboundView7, viewModelRequiredSpaceGet);
        }
        if ((dirtyFlags & 0x6004L) != 0) {

            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.mboundView9, viewModelFreeSpaceGet);
        }
        if ((dirtyFlags & 0x7000L) != 0) {

            // 0xfffcc03e is used when paused and 0xff34c759 otherwise. With no model, isPaused
            // defaults to false and the second colour applies.
            this.restoreProgressRing.setProgressColor(viewModelIsPausedProgressColor);
        }
        if ((dirtyFlags & 0x6001L) != 0) {

            // The ring receives the ObservableField reference itself, not the unwrapped Integer,
            // and it is null when the model or its progress field is null.
            this.restoreProgressRing.setPercent(viewModelProgress);
        }
        if ((dirtyFlags & 0x6100L) != 0) {

            // With a null model or field, the value passed is the default 0.
            this.spaceCircleProgress.setAvailablePercent(viewModelAvailablePercentGet);
        }
        if ((dirtyFlags & 0x6010L) != 0) {

            // requirePercent and availablePercent set separate values on the same space ring, and
            // each is updated only under its own mask.
            this.spaceCircleProgress.setRequiredPercent(viewModelRequirePercentGet);
        }
    }
}
