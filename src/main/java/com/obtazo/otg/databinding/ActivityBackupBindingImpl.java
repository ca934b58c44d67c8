/*
 * Keeps a backup screen's views in step with the observable fields of a BackupViewModel, and
 * writes the four checkbox states back into that model. Each observable the model exposes has a
 * local id from 0 to 26 and the matching bit 1 << id in mDirtyFlags. A change notification sets
 * that bit, setViewModel sets bit 27 and invalidateAll sets bit 28, and each asks the base class
 * to run executeBindings. That pass takes and clears the flags under the lock, then reads and
 * re-registers only the observables whose masks match. It derives visibility, text, enabled and
 * colour values and applies each one only when its own mask matches, using extra local bits above
 * 28 to read some observables only on the branch that needs them.
 */
package com.obtazo.otg.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.content.res.AppCompatResources;
import androidx.databinding.InverseBindingListener;
import androidx.databinding.adapters.CompoundButtonBindingAdapter;
import androidx.databinding.adapters.TextViewBindingAdapter;
import androidx.databinding.adapters.ViewBindingAdapter;

import com.obtazo.otg.R;
import com.obtazo.otg.activity.backup.BackupViewModel;

/**
 * Holds the views that the layout exposes only to this binding, plus the dirty-bit state. The
 * views declared by the superclass, such as btnStartBackup, the four checkboxes and the two
 * progress rings, are filled from the same bindings array in the private constructor.
 */
public class ActivityBackupBindingImpl extends ActivityBackupBinding  {

    /**
     * Null because the layout includes no other binding layouts; mapBindings receives it as is.
     */
    @Nullable
    private static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        // Maps four view ids to slots 36 to 39 of the 40-slot bindings array. These views carry
        // ids but get no bound values here, and those slots are handed straight to the superclass
        // constructor.
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(R.id.main, 36);
        sViewsWithIds.put(R.id.btnBack, 37);
        sViewsWithIds.put(R.id.backupCard, 38);
        sViewsWithIds.put(R.id.spaceCard, 39);
    }
    // views
    @NonNull
    private final android.widget.FrameLayout mboundView0;
    /**
     * Each mboundViewN is bindings[N] cast in the constructor. Several come in pairs with opposite
     * visibility, for example mboundView3 and mboundView4, which swap while photo analysis runs.
     */
    @NonNull
    private final android.widget.TextView mboundView1;
    @NonNull
    private final android.widget.TextView mboundView10;
    @NonNull
    private final android.widget.ProgressBar mboundView12;
    @NonNull
    private final android.widget.LinearLayout mboundView13;
    @NonNull
    private final android.widget.TextView mboundView14;
    @NonNull
    private final android.widget.ProgressBar mboundView16;
    @NonNull
    private final android.widget.LinearLayout mboundView17;
    @NonNull
    private final android.widget.LinearLayout mboundView18;
    @NonNull
    private final android.widget.TextView mboundView19;
    @NonNull
    private final android.widget.TextView mboundView20;
    @NonNull
    private final android.widget.LinearLayout mboundView21;
    @NonNull
    private final android.widget.TextView mboundView22;
    @NonNull
    private final android.widget.LinearLayout mboundView24;
    @NonNull
    private final android.widget.TextView mboundView25;
    @NonNull
    private final android.widget.TextView mboundView26;
    /**
     * Shown only while isPaused is true, and set in the same step as the progress ring colour.
     */
    @NonNull
    private final android.widget.ImageView mboundView27;
    /**
     * Shown only when isComplete is true; its visibility changes together with the start button
     * text and the status message.
     */
    @NonNull
    private final android.widget.ImageView mboundView28;
    @NonNull
    private final android.widget.TextView mboundView29;
    @NonNull
    private final android.widget.ProgressBar mboundView3;
    /**
     * A plain View, hidden while showWarning is true and visible otherwise; warningLayout does the
     * opposite, but only once the backup is complete.
     */
    @NonNull
    private final android.view.View mboundView31;
    /**
     * Visible only while isCanceling is true.
     */
    @NonNull
    private final android.widget.FrameLayout mboundView35;
    @NonNull
    private final android.widget.TextView mboundView4;
    @NonNull
    private final android.widget.ProgressBar mboundView6;
    @NonNull
    private final android.widget.TextView mboundView7;
    @NonNull
    private final android.widget.ProgressBar mboundView9;
    // listeners
    private InverseBindingListener cbAudiosandroidCheckedAttrChanged = new InverseBindingListener() {
        // Runs when the checkbox adapter reports that cbAudios was toggled. mViewModel is read
        // when the listener fires, not when it was attached, so after setViewModel the listener
        // writes into the new model without being reattached.
        @Override
        public void onChange() {
            // Inverse of viewModel.audiosSelected
            //         is viewModel.isAudiosSelected().set((Boolean) x)
            boolean isAudiosSelectedViewModelGetX = cbAudios.isChecked();
            // viewModel
            BackupViewModel viewModel = mViewModel;
            // With no view model, or a model whose audios observable is null, the toggle is not
            // recorded anywhere and the box keeps its on-screen state.
            if (viewModel != null) {
                // viewModel.isAudiosSelected()
                androidx.databinding.ObservableBoolean isAudiosSelectedViewModel = viewModel.isAudiosSelected();
                if (isAudiosSelectedViewModel != null) {
                    // set() fires a change on local field 6, which marks bit 0x40 and schedules a
                    // pass that calls setChecked with the same value. The adapter leaves a box
                    // alone when its state already matches, so the round trip ends there.
                    isAudiosSelectedViewModel.set(isAudiosSelectedViewModelGetX);
                }
            }
        }
    };
    /**
     * Same shape as the audios listener, for cbContacts and the model's contacts flag, which is
     * registered under local id 14.
     */
    private InverseBindingListener cbContactsandroidCheckedAttrChanged = new InverseBindingListener() {
        @Override
        public void onChange() {
            // Inverse of viewModel.contactsSelected
            //         is viewModel.isContactsSelected().set((Boolean) x)
            boolean isContactsSelectedViewModelGetX = cbContacts.isChecked();
            // viewModel
            BackupViewModel viewModel = mViewModel;
            // Skipped when there is no model, so a toggle made before setViewModel is not kept.
            if (viewModel != null) {
                // viewModel.isContactsSelected()
                androidx.databinding.ObservableBoolean isContactsSelectedViewModel = viewModel.isContactsSelected();
                if (isContactsSelectedViewModel != null) {
                    // Fires local field 14, marking bit 0x4000 so the next pass re-applies the
                    // contacts box state.
                    isContactsSelectedViewModel.set(isContactsSelectedViewModelGetX);
                }
            }
        }
    };
    /**
     * Same shape as the audios listener, for cbPhotos and local id 11.
     */
    private InverseBindingListener cbPhotosandroidCheckedAttrChanged = new InverseBindingListener() {
        @Override
        public void onChange() {
            // Inverse of viewModel.photosSelected
            //         is viewModel.isPhotosSelected().set((Boolean) x)
            boolean isPhotosSelectedViewModelGetX = cbPhotos.isChecked();
            // viewModel
            BackupViewModel viewModel = mViewModel;
            if (viewModel != null) {
                // viewModel.isPhotosSelected()
                androidx.databinding.ObservableBoolean isPhotosSelectedViewModel = viewModel.isPhotosSelected();
                if (isPhotosSelectedViewModel != null) {
                    // Fires local field 11, marking bit 0x800 for the photos box.
                    isPhotosSelectedViewModel.set(isPhotosSelectedViewModelGetX);
                }
            }
        }
    };
    /**
     * Same shape as the audios listener, for cbVideos and local id 8.
     */
    private InverseBindingListener cbVideosandroidCheckedAttrChanged = new InverseBindingListener() {
        @Override
        public void onChange() {
            // Inverse of viewModel.videosSelected
            //         is viewModel.isVideosSelected().set((Boolean) x)
            boolean isVideosSelectedViewModelGetX = cbVideos.isChecked();
            // viewModel
            BackupViewModel viewModel = mViewModel;
            if (viewModel != null) {
                // viewModel.isVideosSelected()
                androidx.databinding.ObservableBoolean isVideosSelectedViewModel = viewModel.isVideosSelected();
                if (isVideosSelectedViewModel != null) {
                    // Fires local field 8, marking bit 0x100 for the videos box.
                    isVideosSelectedViewModel.set(isVideosSelectedViewModelGetX);
                }
            }
        }
    };
    // Dirty flags
    private  long mDirtyFlags = -1L;
    /**
     * Both words start at -1, with every bit set, and the constructor's invalidateAll replaces
     * that at once. Apart from invalidateAll and executeBindings, which both zero it, nothing here
     * writes mDirtyFlags_1; its local copy in executeBindings only collects branch bits.
     */
    private  long mDirtyFlags_1 = -1L;
    /**
     * mapBindings walks the inflated root and fills a 40-slot array: tagged bound views at their
     * own index and the four id-only views at 36 to 39.
     */
    public ActivityBackupBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 40, sIncludes, sViewsWithIds));
    }
    /**
     * 27 tells the base class how many observable listener slots to keep, one per local id 0 to
     * 26. Each cast must match the view type in the layout, or a ClassCastException is thrown
     * while the binding is built.
     */
    private ActivityBackupBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 27
            , (androidx.cardview.widget.CardView) bindings[38]
            , (com.obtazo.otg.viewcontroller.CircleProgressbar) bindings[23]
            , (android.widget.ImageView) bindings[37]
            , (android.widget.TextView) bindings[33]
            , (android.widget.TextView) bindings[34]
            , (android.widget.TextView) bindings[32]
            , (androidx.appcompat.widget.AppCompatCheckBox) bindings[8]
            , (androidx.appcompat.widget.AppCompatCheckBox) bindings[11]
            , (androidx.appcompat.widget.AppCompatCheckBox) bindings[2]
            , (androidx.appcompat.widget.AppCompatCheckBox) bindings[5]
            , (com.obtazo.otg.viewcontroller.SpaceCircleProgressbar) bindings[15]
            , (android.widget.LinearLayout) bindings[36]
            , (androidx.cardview.widget.CardView) bindings[39]
            , (android.widget.LinearLayout) bindings[30]
            );
        // The layout tags served only to locate these views during mapBindings; clearing them
        // leaves each view's tag null for other use.
        this.backupProgressRing.setTag(null);
        this.btnPauseBackup.setTag(null);
        this.btnResumeBackup.setTag(null);
        this.btnStartBackup.setTag(null);
        this.cbAudios.setTag(null);
        this.cbContacts.setTag(null);
        this.cbPhotos.setTag(null);
        this.cbVideos.setTag(null);
        this.circleProgress.setTag(null);
        this.mboundView0 = (android.widget.FrameLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.mboundView1 = (android.widget.TextView) bindings[1];
        this.mboundView1.setTag(null);
        this.mboundView10 = (android.widget.TextView) bindings[10];
        this.mboundView10.setTag(null);
        this.mboundView12 = (android.widget.ProgressBar) bindings[12];
        this.mboundView12.setTag(null);
        this.mboundView13 = (android.widget.LinearLayout) bindings[13];
        this.mboundView13.setTag(null);
        this.mboundView14 = (android.widget.TextView) bindings[14];
        this.mboundView14.setTag(null);
        this.mboundView16 = (android.widget.ProgressBar) bindings[16];
        this.mboundView16.setTag(null);
        this.mboundView17 = (android.widget.LinearLayout) bindings[17];
        this.mboundView17.setTag(null);
        this.mboundView18 = (android.widget.LinearLayout) bindings[18];
        this.mboundView18.setTag(null);
        this.mboundView19 = (android.widget.TextView) bindings[19];
        this.mboundView19.setTag(null);
        this.mboundView20 = (android.widget.TextView) bindings[20];
        this.mboundView20.setTag(null);
        this.mboundView21 = (android.widget.LinearLayout) bindings[21];
        this.mboundView21.setTag(null);
        this.mboundView22 = (android.widget.TextView) bindings[22];
        this.mboundView22.setTag(null);
        this.mboundView24 = (android.widget.LinearLayout) bindings[24];
        this.mboundView24.setTag(null);
        this.mboundView25 = (android.widget.TextView) bindings[25];
        this.mboundView25.setTag(null);
        this.mboundView26 = (android.widget.TextView) bindings[26];
        this.mboundView26.setTag(null);
        this.mboundView27 = (android.widget.ImageView) bindings[27];
        this.mboundView27.setTag(null);
        this.mboundView28 = (android.widget.ImageView) bindings[28];
        this.mboundView28.setTag(null);
        this.mboundView29 = (android.widget.TextView) bindings[29];
        this.mboundView29.setTag(null);
        this.mboundView3 = (android.widget.ProgressBar) bindings[3];
        this.mboundView3.setTag(null);
        this.mboundView31 = (android.view.View) bindings[31];
        this.mboundView31.setTag(null);
        this.mboundView35 = (android.widget.FrameLayout) bindings[35];
        this.mboundView35.setTag(null);
        this.mboundView4 = (android.widget.TextView) bindings[4];
        this.mboundView4.setTag(null);
        this.mboundView6 = (android.widget.ProgressBar) bindings[6];
        this.mboundView6.setTag(null);
        this.mboundView7 = (android.widget.TextView) bindings[7];
        this.mboundView7.setTag(null);
        this.mboundView9 = (android.widget.ProgressBar) bindings[9];
        this.mboundView9.setTag(null);
        this.warningLayout.setTag(null);
        // Stores this binding on the root view, so it can be looked up again from that view.
        setRootTag(root);
        // Marks a full rebind before any other call, so the first pass reads every observable and
        // is the pass that attaches the checkbox listeners, which are gated on bit 0x10000000
        // alone.
        invalidateAll();
    }

    /**
     * Requests a pass that recomputes everything.
     */
    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Bit 28 alone is enough: every mask in the compute and apply steps of
                // executeBindings includes 0x10000000, so all values are read and all views are
                // set. Clearing mDirtyFlags_1 discards any branch state.
                mDirtyFlags = 0x10000000L;
                mDirtyFlags_1 = 0x0L;
        }
        // Asks the base class to run executeBindings later; invalidateAll itself touches no view.
        requestRebind();
    }

    /**
     * True while either word still holds a bit. executeBindings clears both at its start, so this
     * turns false as soon as a pass begins.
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
            return false;
        }
    }

    /**
     * 2 is the id this binding uses for its view model variable. Any other id is ignored and
     * reported back as false, so a caller can tell that the variable was not applied. A value that
     * is not a BackupViewModel throws ClassCastException at the cast.
     */
    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        if (2 == variableId) {
            setViewModel((com.obtazo.otg.activity.backup.BackupViewModel) variable);
        }
        else {
            variableSet = false;
            }
        return variableSet;
    }

    /**
     * Swaps the model the whole screen reads from; null is allowed and makes every read fall back
     * to its default.
     */
    @Override
    public void setViewModel(@Nullable com.obtazo.otg.activity.backup.BackupViewModel ViewModel) {
        // Stored before bit 27 is set, so the pass this schedules sees the new model. Listeners on
        // the old model's observables are dropped when each block calls updateRegistration with
        // the new model's field, or with null.
        this.mViewModel = ViewModel;
        synchronized(this) {
            mDirtyFlags |= 0x8000000L;
        }
        // The binding is itself observable, and this tells its observers that variable 2 changed.
        notifyPropertyChanged(2);
        super.requestRebind();
    }

    /**
     * The base class calls this when an observable registered under localFieldId fires. A true
     * result makes it schedule a rebind. The ids must match the updateRegistration calls in
     * executeBindings; for example, 10 is registered where hasEnoughSpace is read and is routed
     * here to the handler that sets 0x400. Unknown ids return false.
     */
    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0 :
                return onChangeViewModelIsPhotoAnalyzing((androidx.databinding.ObservableBoolean) object, fieldId);
            case 1 :
                return onChangeViewModelIsBackup((androidx.databinding.ObservableBoolean) object, fieldId);
            case 2 :
                return onChangeViewModelVideosSize((androidx.databinding.ObservableField<java.lang.String>) object, fieldId);
            case 3 :
                return onChangeViewModelAudiosSize((androidx.databinding.ObservableField<java.lang.String>) object, fieldId);
            case 4 :
                return onChangeViewModelRequirePercent((androidx.databinding.ObservableField<java.lang.Integer>) object, fieldId);
            case 5 :
                return onChangeViewModelPhotosSize((androidx.databinding.ObservableField<java.lang.String>) object, fieldId);
            case 6 :
                return onChangeViewModelIsAudiosSelected((androidx.databinding.ObservableBoolean) object, fieldId);
            case 7 :
                return onChangeViewModelIsVideoAnalyzing((androidx.databinding.ObservableBoolean) object, fieldId);
            case 8 :
                return onChangeViewModelIsVideosSelected((androidx.databinding.ObservableBoolean) object, fieldId);
            case 9 :
                return onChangeViewModelIsAnalyzing((androidx.databinding.ObservableBoolean) object, fieldId);
            case 10 :
                return onChangeViewModelHasEnoughSpace((androidx.databinding.ObservableBoolean) object, fieldId);
            case 11 :
                return onChangeViewModelIsPhotosSelected((androidx.databinding.ObservableBoolean) object, fieldId);
            case 12 :
                return onChangeViewModelIsContactsAnalyzing((androidx.databinding.ObservableBoolean) object, fieldId);
            case 13 :
                return onChangeViewModelIsCanceling((androidx.databinding.ObservableBoolean) object, fieldId);
            case 14 :
                return onChangeViewModelIsContactsSelected((androidx.databinding.ObservableBoolean) object, fieldId);
            case 15 :
                return onChangeViewModelProgress((androidx.databinding.ObservableField<java.lang.Integer>) object, fieldId);
            case 16 :
                return onChangeViewModelFreeSpace((androidx.databinding.ObservableField<java.lang.String>) object, fieldId);
            case 17 :
                return onChangeViewModelIsAudioAnalyzing((androidx.databinding.ObservableBoolean) object, fieldId);
            case 18 :
                return onChangeViewModelDeviceName((androidx.databinding.ObservableField<java.lang.String>) object, fieldId);
            case 19 :
                return onChangeViewModelShowWarning((androidx.databinding.ObservableBoolean) object, fieldId);
            case 20 :
                return onChangeViewModelProgressText((androidx.databinding.ObservableField<java.lang.String>) object, fieldId);
            case 21 :
                return onChangeViewModelBackupDateTime((androidx.databinding.ObservableField<java.lang.String>) object, fieldId);
            case 22 :
                return onChangeViewModelBackupFileProgress((androidx.databinding.ObservableField<java.lang.String>) object, fieldId);
            case 23 :
                return onChangeViewModelRequiredSpace((androidx.databinding.ObservableField<java.lang.String>) object, fieldId);
            case 24 :
                return onChangeViewModelAvailablePercent((androidx.databinding.ObservableField<java.lang.Integer>) object, fieldId);
            case 25 :
                return onChangeViewModelIsComplete((androidx.databinding.ObservableBoolean) object, fieldId);
            case 26 :
                return onChangeViewModelIsPaused((androidx.databinding.ObservableBoolean) object, fieldId);
        }
        return false;
    }
    /**
     * Only fieldId 0 marks anything dirty; that is the id an ObservableBoolean or ObservableField
     * sends when its whole value changes. The bit is 1 << localFieldId, here 0x1, and it is tested
     * by the photo analysis mask 0x18000001 in executeBindings.
     */
    private boolean onChangeViewModelIsPhotoAnalyzing(androidx.databinding.ObservableBoolean ViewModelIsPhotoAnalyzing, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }
    /**
     * Bit 0x2 for isBackup appears in four read masks (0x1e000002, 0x1a000002, 0x1c000002 and
     * 0x18000002), because checkboxes, the start button, the panel switch, the pause and resume
     * buttons and the wave all depend on it.
     */
    private boolean onChangeViewModelIsBackup(androidx.databinding.ObservableBoolean ViewModelIsBackup, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x2L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeViewModelVideosSize(androidx.databinding.ObservableField<java.lang.String> ViewModelVideosSize, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x4L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeViewModelAudiosSize(androidx.databinding.ObservableField<java.lang.String> ViewModelAudiosSize, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x8L;
            }
            return true;
        }
        return false;
    }
    /**
     * Bit 0x10 drives only the required-percent arc of circleProgress.
     */
    private boolean onChangeViewModelRequirePercent(androidx.databinding.ObservableField<java.lang.Integer> ViewModelRequirePercent, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x10L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeViewModelPhotosSize(androidx.databinding.ObservableField<java.lang.String> ViewModelPhotosSize, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x20L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeViewModelIsAudiosSelected(androidx.databinding.ObservableBoolean ViewModelIsAudiosSelected, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x40L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeViewModelIsVideoAnalyzing(androidx.databinding.ObservableBoolean ViewModelIsVideoAnalyzing, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x80L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeViewModelIsVideosSelected(androidx.databinding.ObservableBoolean ViewModelIsVideosSelected, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x100L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeViewModelIsAnalyzing(androidx.databinding.ObservableBoolean ViewModelIsAnalyzing, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x200L;
            }
            return true;
        }
        return false;
    }
    /**
     * hasEnoughSpace has its own bit 0x400, but no mask reads it alone. It shares mask 0x18000600
     * with isAnalyzing, because the start button's enabled state needs both values.
     */
    private boolean onChangeViewModelHasEnoughSpace(androidx.databinding.ObservableBoolean ViewModelHasEnoughSpace, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x400L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeViewModelIsPhotosSelected(androidx.databinding.ObservableBoolean ViewModelIsPhotosSelected, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x800L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeViewModelIsContactsAnalyzing(androidx.databinding.ObservableBoolean ViewModelIsContactsAnalyzing, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x1000L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeViewModelIsCanceling(androidx.databinding.ObservableBoolean ViewModelIsCanceling, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x2000L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeViewModelIsContactsSelected(androidx.databinding.ObservableBoolean ViewModelIsContactsSelected, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x4000L;
            }
            return true;
        }
        return false;
    }
    /**
     * Bit 0x8000 gates both reading the progress field and passing it to the progress ring.
     */
    private boolean onChangeViewModelProgress(androidx.databinding.ObservableField<java.lang.Integer> ViewModelProgress, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x8000L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeViewModelFreeSpace(androidx.databinding.ObservableField<java.lang.String> ViewModelFreeSpace, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x10000L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeViewModelIsAudioAnalyzing(androidx.databinding.ObservableBoolean ViewModelIsAudioAnalyzing, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x20000L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeViewModelDeviceName(androidx.databinding.ObservableField<java.lang.String> ViewModelDeviceName, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x40000L;
            }
            return true;
        }
        return false;
    }
    /**
     * Bit 0x80000 for showWarning appears in 0x18080000 for mboundView31 and in 0x1a080000, which
     * combines it with isComplete for warningLayout.
     */
    private boolean onChangeViewModelShowWarning(androidx.databinding.ObservableBoolean ViewModelShowWarning, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x80000L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeViewModelProgressText(androidx.databinding.ObservableField<java.lang.String> ViewModelProgressText, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x100000L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeViewModelBackupDateTime(androidx.databinding.ObservableField<java.lang.String> ViewModelBackupDateTime, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x200000L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeViewModelBackupFileProgress(androidx.databinding.ObservableField<java.lang.String> ViewModelBackupFileProgress, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x400000L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeViewModelRequiredSpace(androidx.databinding.ObservableField<java.lang.String> ViewModelRequiredSpace, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x800000L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeViewModelAvailablePercent(androidx.databinding.ObservableField<java.lang.Integer> ViewModelAvailablePercent, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x1000000L;
            }
            return true;
        }
        return false;
    }
    /**
     * Bit 0x2000000 for isComplete appears in masks 0x1e000002, 0x1a000002 and 0x1a080000. A
     * completion change therefore recomputes the wave, the panel switch, the button text and the
     * warning layout.
     */
    private boolean onChangeViewModelIsComplete(androidx.databinding.ObservableBoolean ViewModelIsComplete, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x2000000L;
            }
            return true;
        }
        return false;
    }
    /**
     * Bit 0x4000000 for isPaused appears in 0x1e000002, 0x1c000002 and 0x1c000000, covering the
     * wave, the pause and resume buttons, the pause indicator and the ring colour.
     */
    private boolean onChangeViewModelIsPaused(androidx.databinding.ObservableBoolean ViewModelIsPaused, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x4000000L;
            }
            return true;
        }
        return false;
    }

    /**
     * Runs in two phases: compute values from the observables whose bits are set, then push each
     * value into its views under the same masks, so views whose inputs did not change are left
     * alone.
     */
    @Override
    protected void executeBindings() {
        // The flags are copied and cleared inside one lock. A field change that arrives during
        // this pass sets a fresh bit and causes another pass instead of being lost.
        long dirtyFlags = 0;
        long dirtyFlags_1 = 0;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
            dirtyFlags_1 = mDirtyFlags_1;
            mDirtyFlags_1 = 0;
        }
        // viewModel
        BackupViewModel viewModel = mViewModel;
        // These defaults are what a view receives when its source is missing: 0 is View.VISIBLE,
        // flags are false and text is null.
        int mboundView7Visibility = 0;
        boolean showWarningValue = false;
        boolean isCompleteValue = false;
        java.lang.String photosSizeText = null;
        java.lang.String videosSizeText = null;
        int mboundView4Visibility = 0;
        int mboundView6Visibility = 0;
        int mboundView3Visibility = 0;
        boolean checkBoxesEnabled = false;
        int mboundView31Visibility = 0;
        int mboundView27Visibility = 0;
        boolean isPausedValue = false;
        androidx.databinding.ObservableBoolean viewModelShowWarning = null;
        boolean isBackupValue = false;
        int btnStartBackupVisibility = 0;
        int mboundView12Visibility = 0;
        java.lang.String backupFileProgress = null;
        java.lang.String requiredSpace = null;
        java.lang.String audiosSizeText = null;
        androidx.databinding.ObservableField<java.lang.Integer> viewModelProgress = null;
        int progressColor = 0;
        boolean notAnalyzing = false;
        int mboundView35Visibility = 0;
        java.lang.String btnStartBackupText = null;
        java.lang.String statusMessage = null;
        int mboundView18Visibility = 0;
        int mboundView28Visibility = 0;
        int mboundView10Visibility = 0;
        java.lang.String progressText = null;
        int mboundView9Visibility = 0;
        java.lang.String freeSpace = null;
        java.lang.String backupDateTime = null;
        int requirePercent = 0;
        androidx.databinding.ObservableBoolean viewModelIsComplete = null;
        androidx.databinding.ObservableBoolean viewModelIsPaused = null;
        int availablePercent = 0;
        boolean videosSelected = false;
        boolean contactsSelected = false;
        boolean photosSelected = false;
        boolean audiosSelected = false;
        java.lang.String deviceName = null;
        int analyzingVisibility = 0;

        // 0x1fffffff covers bits 0 to 28, meaning any field, the view model or a full rebind. The
        // stored word only ever holds those bits, so the higher bits tested further down can come
        // only from branches taken in this pass.
        if ((dirtyFlags & 0x1fffffffL) != 0) {


            // Example mask: 0x18000001 = 0x10000000 (full rebind) | 0x08000000 (model swapped) |
            // 0x1 (photo analysis field).
            if ((dirtyFlags & 0x18000001L) != 0) {
                    androidx.databinding.ObservableBoolean viewModelIsPhotoAnalyzing = null;
                    if (viewModel != null) {
                        // read viewModel.isPhotoAnalyzing
                        viewModelIsPhotoAnalyzing = viewModel.isPhotoAnalyzing();
                    }
                    // Registers this binding on the observable under id 0, replacing any listener
                    // held under that id; a null argument only removes the old one. This is how a
                    // swapped or cleared model stops feeding values.
                    updateRegistration(0, viewModelIsPhotoAnalyzing);
                    boolean isPhotoAnalyzing = false;
                    if (viewModelIsPhotoAnalyzing != null) {
                        // read viewModel.isPhotoAnalyzing.get()
                        isPhotoAnalyzing = viewModelIsPhotoAnalyzing.get();
                    }
                if((dirtyFlags & 0x18000001L) != 0) {
                    // While photo analysis runs, progress bar mboundView3 is shown and text
                    // mboundView4 is hidden; otherwise the reverse, so exactly one of the pair is
                    // visible.
                    if(isPhotoAnalyzing) {
                            dirtyFlags_1 |= 0x401L;
                    }
                    else {
                            dirtyFlags |= 0x8000000000000000L;
                            dirtyFlags_1 |= 0x200L;
                    }
                }
                    // read viewModel.isPhotoAnalyzing.get()? View.GONE : View.VISIBLE
                    mboundView4Visibility = ((isPhotoAnalyzing) ? (View.GONE) : (View.VISIBLE));
                    // read viewModel.isPhotoAnalyzing.get()? View.VISIBLE : View.GONE
                    mboundView3Visibility = ((isPhotoAnalyzing) ? (View.VISIBLE) : (View.GONE));
            }
            // Runs on a change to isBackup, isComplete or isPaused (bits 0x2, 0x2000000 and
            // 0x4000000), because results below combine isBackup with both of the others. The
            // inner checks narrow this to what each result needs.
            if ((dirtyFlags & 0x1e000002L) != 0) {
                    androidx.databinding.ObservableBoolean viewModelIsBackup = null;
                    if (viewModel != null) {
                        // read viewModel.isBackup
                        viewModelIsBackup = viewModel.isBackup();
                    }
                    updateRegistration(1, viewModelIsBackup);
                    if (viewModelIsBackup != null) {
                        // read viewModel.isBackup.get()
                        isBackupValue = viewModelIsBackup.get();
                    }
                if((dirtyFlags & 0x1e000002L) != 0) {
                    // Word-one bit 0x10 marks that a backup is active. It later causes isPaused to
                    // be read so the running state can be formed; 0x8 marks the other side.
                    if(isBackupValue) {
                            dirtyFlags_1 |= 0x10L;
                    }
                    else {
                            dirtyFlags_1 |= 0x8L;
                    }
                }
                // Under 0x1a000002, which has no isPaused bit, the false side sets word-one bit
                // 0x8000. That causes isComplete to be read further down, since the panel switch
                // needs it when no backup is active.
                if((dirtyFlags & 0x1a000002L) != 0) {
                    if(isBackupValue) {
                            dirtyFlags_1 |= 0x10000L;
                    }
                    else {
                            dirtyFlags_1 |= 0x8000L;
                    }
                }
                // Checkboxes and the start button are usable only while no backup runs. For
                // example, isBackup true makes checkBoxesEnabled false, disables all four boxes
                // and sets the start button to GONE.
                if ((dirtyFlags & 0x18000002L) != 0) {
                        // read !viewModel.isBackup.get()
                        checkBoxesEnabled = !isBackupValue;
                    if((dirtyFlags & 0x18000002L) != 0) {
                        if(checkBoxesEnabled) {
                                dirtyFlags |= 0x10000000000000L;
                        }
                        else {
                                dirtyFlags |= 0x8000000000000L;
                        }
                    }
                        // read !viewModel.isBackup.get()? View.VISIBLE : View.GONE
                        btnStartBackupVisibility = ((checkBoxesEnabled) ? (View.VISIBLE) : (View.GONE));
                }
            }
            // A missing field or value still yields text: string concatenation turns null into the
            // word null, so the view then shows (~null).
            if ((dirtyFlags & 0x18000004L) != 0) {
                    androidx.databinding.ObservableField<java.lang.String> viewModelVideosSize = null;
                    if (viewModel != null) {
                        // read viewModel.videosSize
                        viewModelVideosSize = viewModel.getVideosSize();
                    }
                    updateRegistration(2, viewModelVideosSize);
                    // read ("(~" + viewModel.videosSize.get()) + ")"
                    videosSizeText = "(~" + (viewModelVideosSize != null ? viewModelVideosSize.get() : null) + ")";
            }
            if ((dirtyFlags & 0x18000008L) != 0) {
                    androidx.databinding.ObservableField<java.lang.String> viewModelAudiosSize = null;
                    if (viewModel != null) {
                        // read viewModel.audiosSize
                        viewModelAudiosSize = viewModel.getAudiosSize();
                    }
                    updateRegistration(3, viewModelAudiosSize);
                    // read ("(~" + viewModel.audiosSize.get()) + ")"
                    audiosSizeText = "(~" + (viewModelAudiosSize != null ? viewModelAudiosSize.get() : null) + ")";
            }
            if ((dirtyFlags & 0x18000010L) != 0) {
                    androidx.databinding.ObservableField<java.lang.Integer> viewModelRequirePercent = null;
                    if (viewModel != null) {
                        // read viewModel.requirePercent
                        viewModelRequirePercent = viewModel.getRequirePercent();
                    }
                    // safeUnbox turns a null Integer into 0, so circleProgress gets a required
                    // percent of 0 when the model, the field or its value is missing.
                    updateRegistration(4, viewModelRequirePercent);
                    // read androidx.databinding.ViewDataBinding.safeUnbox(viewModel.requirePercent.get())
                    requirePercent = safeUnbox(viewModelRequirePercent != null ? viewModelRequirePercent.get() : null);
            }
            if ((dirtyFlags & 0x18000020L) != 0) {
                    androidx.databinding.ObservableField<java.lang.String> viewModelPhotosSize = null;
                    if (viewModel != null) {
                        // read viewModel.photosSize
                        viewModelPhotosSize = viewModel.getPhotosSize();
                    }
                    updateRegistration(5, viewModelPhotosSize);
                    // read ("(~" + viewModel.photosSize.get()) + ")"
                    photosSizeText = "(~" + (viewModelPhotosSize != null ? viewModelPhotosSize.get() : null) + ")";
            }
            // A missing observable leaves audiosSelected false, so the box is shown unchecked.
            if ((dirtyFlags & 0x18000040L) != 0) {
                    androidx.databinding.ObservableBoolean viewModelIsAudiosSelected = null;
                    if (viewModel != null) {
                        // read viewModel.isAudiosSelected
                        viewModelIsAudiosSelected = viewModel.isAudiosSelected();
                    }
                    updateRegistration(6, viewModelIsAudiosSelected);
                    if (viewModelIsAudiosSelected != null) {
                        // read viewModel.isAudiosSelected.get()
                        audiosSelected = viewModelIsAudiosSelected.get();
                    }
            }
            if ((dirtyFlags & 0x18000080L) != 0) {
                    androidx.databinding.ObservableBoolean viewModelIsVideoAnalyzing = null;
                    if (viewModel != null) {
                        // read viewModel.isVideoAnalyzing
                        viewModelIsVideoAnalyzing = viewModel.isVideoAnalyzing();
                    }
                    updateRegistration(7, viewModelIsVideoAnalyzing);
                    boolean isVideoAnalyzing = false;
                    if (viewModelIsVideoAnalyzing != null) {
                        // read viewModel.isVideoAnalyzing.get()
                        isVideoAnalyzing = viewModelIsVideoAnalyzing.get();
                    }
                // Same swap as for photos: progress bar mboundView6 is shown and size text
                // mboundView7 is hidden while video analysis runs.
                if((dirtyFlags & 0x18000080L) != 0) {
                    if(isVideoAnalyzing) {
                            dirtyFlags_1 |= 0x4004L;
                    }
                    else {
                            dirtyFlags_1 |= 0x2002L;
                    }
                }
                    // read viewModel.isVideoAnalyzing.get()? View.VISIBLE : View.GONE
                    mboundView6Visibility = ((isVideoAnalyzing) ? (View.VISIBLE) : (View.GONE));
                    // read viewModel.isVideoAnalyzing.get()? View.GONE : View.VISIBLE
                    mboundView7Visibility = ((isVideoAnalyzing) ? (View.GONE) : (View.VISIBLE));
            }
            if ((dirtyFlags & 0x18000100L) != 0) {
                    androidx.databinding.ObservableBoolean viewModelIsVideosSelected = null;
                    if (viewModel != null) {
                        // read viewModel.isVideosSelected
                        viewModelIsVideosSelected = viewModel.isVideosSelected();
                    }
                    updateRegistration(8, viewModelIsVideosSelected);
                    if (viewModelIsVideosSelected != null) {
                        // read viewModel.isVideosSelected.get()
                        videosSelected = viewModelIsVideosSelected.get();
                    }
            }
            // The mask includes the hasEnoughSpace bit 0x400, so notAnalyzing is recomputed
            // whenever free-space state changes, even if isAnalyzing did not.
            if ((dirtyFlags & 0x18000600L) != 0) {
                    androidx.databinding.ObservableBoolean viewModelIsAnalyzing = null;
                    if (viewModel != null) {
                        // read viewModel.isAnalyzing
                        viewModelIsAnalyzing = viewModel.isAnalyzing();
                    }
                    updateRegistration(9, viewModelIsAnalyzing);
                    boolean isAnalyzing = false;
                    if (viewModelIsAnalyzing != null) {
                        // read viewModel.isAnalyzing.get()
                        isAnalyzing = viewModelIsAnalyzing.get();
                    }
                // The visibility results use only isAnalyzing, so they are gated by 0x18000200
                // without the free-space bit.
                if((dirtyFlags & 0x18000200L) != 0) {
                    if(isAnalyzing) {
                            dirtyFlags |= 0x40000000000000L;
                            dirtyFlags_1 |= 0x100L;
                    }
                    else {
                            dirtyFlags |= 0x20000000000000L;
                            dirtyFlags_1 |= 0x80L;
                    }
                }
                    // read !viewModel.isAnalyzing.get()
                    notAnalyzing = !isAnalyzing;
                // The not-analyzing side sets bit 0x4000000000000, which is the only thing that
                // lets hasEnoughSpace be read further down. While analysis runs, that observable
                // is neither read nor re-registered.
                if((dirtyFlags & 0x18000600L) != 0) {
                    if(notAnalyzing) {
                            dirtyFlags |= 0x4000000000000L;
                    }
                    else {
                            dirtyFlags |= 0x2000000000000L;
                    }
                }
                // analyzingVisibility is shared by mboundView16 and mboundView17, while
                // mboundView18 takes the opposite value.
                if ((dirtyFlags & 0x18000200L) != 0) {
                        // read viewModel.isAnalyzing.get()? View.VISIBLE : View.GONE
                        analyzingVisibility = ((isAnalyzing) ? (View.VISIBLE) : (View.GONE));
                        // read viewModel.isAnalyzing.get()? View.GONE : View.VISIBLE
                        mboundView18Visibility = ((isAnalyzing) ? (View.GONE) : (View.VISIBLE));
                }
            }
            if ((dirtyFlags & 0x18000800L) != 0) {
                    androidx.databinding.ObservableBoolean viewModelIsPhotosSelected = null;
                    if (viewModel != null) {
                        // read viewModel.isPhotosSelected
                        viewModelIsPhotosSelected = viewModel.isPhotosSelected();
                    }
                    updateRegistration(11, viewModelIsPhotosSelected);
                    if (viewModelIsPhotosSelected != null) {
                        // read viewModel.isPhotosSelected.get()
                        photosSelected = viewModelIsPhotosSelected.get();
                    }
            }
            if ((dirtyFlags & 0x18001000L) != 0) {
                    androidx.databinding.ObservableBoolean viewModelIsContactsAnalyzing = null;
                    if (viewModel != null) {
                        // read viewModel.isContactsAnalyzing
                        viewModelIsContactsAnalyzing = viewModel.isContactsAnalyzing();
                    }
                    updateRegistration(12, viewModelIsContactsAnalyzing);
                    boolean isContactsAnalyzing = false;
                    if (viewModelIsContactsAnalyzing != null) {
                        // read viewModel.isContactsAnalyzing.get()
                        isContactsAnalyzing = viewModelIsContactsAnalyzing.get();
                    }
                // Contacts analysis only toggles progress bar mboundView12; contacts have no size
                // text to swap with it.
                if((dirtyFlags & 0x18001000L) != 0) {
                    if(isContactsAnalyzing) {
                            dirtyFlags |= 0x100000000000L;
                    }
                    else {
                            dirtyFlags |= 0x80000000000L;
                    }
                }
                    // read viewModel.isContactsAnalyzing.get()? View.VISIBLE : View.GONE
                    mboundView12Visibility = ((isContactsAnalyzing) ? (View.VISIBLE) : (View.GONE));
            }
            // isCanceling controls only mboundView35, which is visible while it is true.
            if ((dirtyFlags & 0x18002000L) != 0) {
                    androidx.databinding.ObservableBoolean viewModelIsCanceling = null;
                    if (viewModel != null) {
                        // read viewModel.isCanceling
                        viewModelIsCanceling = viewModel.isCanceling();
                    }
                    updateRegistration(13, viewModelIsCanceling);
                    boolean isCanceling = false;
                    if (viewModelIsCanceling != null) {
                        // read viewModel.isCanceling.get()
                        isCanceling = viewModelIsCanceling.get();
                    }
                if((dirtyFlags & 0x18002000L) != 0) {
                    if(isCanceling) {
                            dirtyFlags |= 0x40000000000L;
                    }
                    else {
                            dirtyFlags |= 0x20000000000L;
                    }
                }
                    // read viewModel.isCanceling.get()? View.VISIBLE : View.GONE
                    mboundView35Visibility = ((isCanceling) ? (View.VISIBLE) : (View.GONE));
            }
            if ((dirtyFlags & 0x18004000L) != 0) {
                    androidx.databinding.ObservableBoolean viewModelIsContactsSelected = null;
                    if (viewModel != null) {
                        // read viewModel.isContactsSelected
                        viewModelIsContactsSelected = viewModel.isContactsSelected();
                    }
                    updateRegistration(14, viewModelIsContactsSelected);
                    if (viewModelIsContactsSelected != null) {
                        // read viewModel.isContactsSelected.get()
                        contactsSelected = viewModelIsContactsSelected.get();
                    }
            }
            // The field object itself is kept in viewModelProgress, because that object, not an
            // unboxed number, is what the progress ring receives when values are applied.
            if ((dirtyFlags & 0x18008000L) != 0) {
                    if (viewModel != null) {
                        // read viewModel.progress
                        viewModelProgress = viewModel.getProgress();
                    }
                    updateRegistration(15, viewModelProgress);
                    if (viewModelProgress != null) {
                        // read viewModel.progress.get()
                        viewModelProgress.get();
                    }
            }
            // Free space is shown as text in mboundView20, and the same view gets null when the
            // field is missing.
            if ((dirtyFlags & 0x18010000L) != 0) {
                    androidx.databinding.ObservableField<java.lang.String> viewModelFreeSpace = null;
                    if (viewModel != null) {
                        // read viewModel.freeSpace
                        viewModelFreeSpace = viewModel.getFreeSpace();
                    }
                    updateRegistration(16, viewModelFreeSpace);
                    if (viewModelFreeSpace != null) {
                        // read viewModel.freeSpace.get()
                        freeSpace = viewModelFreeSpace.get();
                    }
            }
            if ((dirtyFlags & 0x18020000L) != 0) {
                    androidx.databinding.ObservableBoolean viewModelIsAudioAnalyzing = null;
                    if (viewModel != null) {
                        // read viewModel.isAudioAnalyzing
                        viewModelIsAudioAnalyzing = viewModel.isAudioAnalyzing();
                    }
                    updateRegistration(17, viewModelIsAudioAnalyzing);
                    boolean isAudioAnalyzing = false;
                    if (viewModelIsAudioAnalyzing != null) {
                        // read viewModel.isAudioAnalyzing.get()
                        isAudioAnalyzing = viewModelIsAudioAnalyzing.get();
                    }
                // Same swap as for photos, for the audio pair: mboundView9 is the progress bar and
                // mboundView10 is the size text.
                if((dirtyFlags & 0x18020000L) != 0) {
                    if(isAudioAnalyzing) {
                            dirtyFlags |= 0x1000000000000000L;
                            dirtyFlags_1 |= 0x400000L;
                    }
                    else {
                            dirtyFlags |= 0x800000000000000L;
                            dirtyFlags_1 |= 0x200000L;
                    }
                }
                    // read viewModel.isAudioAnalyzing.get()? View.GONE : View.VISIBLE
                    mboundView10Visibility = ((isAudioAnalyzing) ? (View.GONE) : (View.VISIBLE));
                    // read viewModel.isAudioAnalyzing.get()? View.VISIBLE : View.GONE
                    mboundView9Visibility = ((isAudioAnalyzing) ? (View.VISIBLE) : (View.GONE));
            }
            // One device name value feeds both mboundView14 and mboundView22.
            if ((dirtyFlags & 0x18040000L) != 0) {
                    androidx.databinding.ObservableField<java.lang.String> viewModelDeviceName = null;
                    if (viewModel != null) {
                        // read viewModel.deviceName
                        viewModelDeviceName = viewModel.getDeviceName();
                    }
                    updateRegistration(18, viewModelDeviceName);
                    if (viewModelDeviceName != null) {
                        // read viewModel.deviceName.get()
                        deviceName = viewModelDeviceName.get();
                    }
            }
            // The observable is kept in viewModelShowWarning outside this block, so it can be
            // re-read later when a completion change needs it and the model is null.
            if ((dirtyFlags & 0x18080000L) != 0) {
                    if (viewModel != null) {
                        // read viewModel.showWarning
                        viewModelShowWarning = viewModel.getShowWarning();
                    }
                    updateRegistration(19, viewModelShowWarning);
                    if (viewModelShowWarning != null) {
                        // read viewModel.showWarning.get()
                        showWarningValue = viewModelShowWarning.get();
                    }
                // mboundView31 is hidden while showWarning is true. Whether warningLayout is shown
                // is decided later, because it also depends on isComplete.
                if((dirtyFlags & 0x18080000L) != 0) {
                    if(showWarningValue) {
                            dirtyFlags_1 |= 0x40L;
                    }
                    else {
                            dirtyFlags_1 |= 0x20L;
                    }
                }
                    // read viewModel.showWarning.get()? View.GONE : View.VISIBLE
                    mboundView31Visibility = ((showWarningValue) ? (View.GONE) : (View.VISIBLE));
            }
            // Progress text goes to mboundView25 unchanged, including null.
            if ((dirtyFlags & 0x18100000L) != 0) {
                    androidx.databinding.ObservableField<java.lang.String> viewModelProgressText = null;
                    if (viewModel != null) {
                        // read viewModel.progressText
                        viewModelProgressText = viewModel.getProgressText();
                    }
                    updateRegistration(20, viewModelProgressText);
                    if (viewModelProgressText != null) {
                        // read viewModel.progressText.get()
                        progressText = viewModelProgressText.get();
                    }
            }
            // The backup date and time text goes to mboundView1 unchanged.
            if ((dirtyFlags & 0x18200000L) != 0) {
                    androidx.databinding.ObservableField<java.lang.String> viewModelBackupDateTime = null;
                    if (viewModel != null) {
                        // read viewModel.backupDateTime
                        viewModelBackupDateTime = viewModel.getBackupDateTime();
                    }
                    updateRegistration(21, viewModelBackupDateTime);
                    if (viewModelBackupDateTime != null) {
                        // read viewModel.backupDateTime.get()
                        backupDateTime = viewModelBackupDateTime.get();
                    }
            }
            // File progress text goes to mboundView26 unchanged.
            if ((dirtyFlags & 0x18400000L) != 0) {
                    androidx.databinding.ObservableField<java.lang.String> viewModelBackupFileProgress = null;
                    if (viewModel != null) {
                        // read viewModel.backupFileProgress
                        viewModelBackupFileProgress = viewModel.getBackupFileProgress();
                    }
                    updateRegistration(22, viewModelBackupFileProgress);
                    if (viewModelBackupFileProgress != null) {
                        // read viewModel.backupFileProgress.get()
                        backupFileProgress = viewModelBackupFileProgress.get();
                    }
            }
            // Required space text goes to mboundView19, beside the free space text in
            // mboundView20.
            if ((dirtyFlags & 0x18800000L) != 0) {
                    androidx.databinding.ObservableField<java.lang.String> viewModelRequiredSpace = null;
                    if (viewModel != null) {
                        // read viewModel.requiredSpace
                        viewModelRequiredSpace = viewModel.getRequiredSpace();
                    }
                    updateRegistration(23, viewModelRequiredSpace);
                    if (viewModelRequiredSpace != null) {
                        // read viewModel.requiredSpace.get()
                        requiredSpace = viewModelRequiredSpace.get();
                    }
            }
            // availablePercent is unboxed the same way as requirePercent, so it is 0 when missing.
            if ((dirtyFlags & 0x19000000L) != 0) {
                    androidx.databinding.ObservableField<java.lang.Integer> viewModelAvailablePercent = null;
                    if (viewModel != null) {
                        // read viewModel.availablePercent
                        viewModelAvailablePercent = viewModel.getAvailablePercent();
                    }
                    updateRegistration(24, viewModelAvailablePercent);
                    // read androidx.databinding.ViewDataBinding.safeUnbox(viewModel.availablePercent.get())
                    availablePercent = safeUnbox(viewModelAvailablePercent != null ? viewModelAvailablePercent.get() : null);
            }
            // The mask includes the showWarning bit 0x80000 because the warning layout combines
            // both values. viewModelIsComplete is kept outside the block for later re-reads.
            if ((dirtyFlags & 0x1a080000L) != 0) {
                    if (viewModel != null) {
                        // read viewModel.isComplete
                        viewModelIsComplete = viewModel.isComplete();
                    }
                    updateRegistration(25, viewModelIsComplete);
                    if (viewModelIsComplete != null) {
                        // read viewModel.isComplete.get()
                        isCompleteValue = viewModelIsComplete.get();
                    }
                if((dirtyFlags & 0x1a000000L) != 0) {
                    if(isCompleteValue) {
                            dirtyFlags |= 0x400040000000L;
                            dirtyFlags_1 |= 0x1000L;
                    }
                    else {
                            dirtyFlags |= 0x200020000000L;
                            dirtyFlags_1 |= 0x800L;
                    }
                }
                // Completion sets bit 0x100000000, which causes showWarning to be read again
                // further down. That matters when only isComplete changed, since the showWarning
                // block does not run then.
                if((dirtyFlags & 0x1a080000L) != 0) {
                    if(isCompleteValue) {
                            dirtyFlags |= 0x100000000L;
                    }
                    else {
                            dirtyFlags |= 0x80000000L;
                    }
                }
                    // Button text and status text switch together with mboundView28. For example,
                    // isComplete true gives the btn_ok string, the completed message and
                    // mboundView28 VISIBLE; false gives start_backup and the keep-open message.
                    if((dirtyFlags & 0x1a000000L) != 0) {
                            if(isCompleteValue) {
                                    // read btnStartBackup.getResources().getString(R.string.btn_ok)
                                    btnStartBackupText = btnStartBackup.getResources().getString(R.string.btn_ok);
                                    statusMessage = "Backup is completed.";
                            }
                            else {
                                    // read btnStartBackup.getResources().getString(R.string.start_backup)
                                    btnStartBackupText = btnStartBackup.getResources().getString(R.string.start_backup);
                                    statusMessage = "Please keep the app open and screen on.";
                            }
                            // read viewModel.isComplete.get()? View.VISIBLE : View.GONE
                            mboundView28Visibility = ((isCompleteValue) ? (View.VISIBLE) : (View.GONE));
                    }
            }
            // The mask includes the isBackup bit 0x2, because the resume button combines isPaused
            // with isBackup.
            if ((dirtyFlags & 0x1c000002L) != 0) {
                    if (viewModel != null) {
                        // read viewModel.isPaused
                        viewModelIsPaused = viewModel.isPaused();
                    }
                    updateRegistration(26, viewModelIsPaused);
                    if (viewModelIsPaused != null) {
                        // read viewModel.isPaused.get()
                        isPausedValue = viewModelIsPaused.get();
                    }
                    if((dirtyFlags & 0x1c000002L) != 0) {
                            if(isPausedValue) {
                                    dirtyFlags |= 0x400000000000000L;
                            }
                            else {
                                    dirtyFlags |= 0x200000000000000L;
                            }
                    }
                // Under 0x1c000000 only a pause, model or full change counts. The pause indicator
                // mboundView27 and the ring colour depend on isPaused alone.
                if((dirtyFlags & 0x1c000000L) != 0) {
                    if(isPausedValue) {
                            dirtyFlags_1 |= 0x140000L;
                    }
                    else {
                            dirtyFlags_1 |= 0xa0000L;
                    }
                    // read viewModel.isPaused.get()? View.VISIBLE : View.GONE
                    mboundView27Visibility = ((isPausedValue) ? (View.VISIBLE) : (View.GONE));
                    // paused: orange, running: green (ARGB)
                    progressColor = ((isPausedValue) ? (0xFFFCC03E) : (0xFF34C759));
                }
            }
        }
        // Stays false unless the not-analyzing branch bit was set above. While analysis runs the
        // start button is disabled anyway, so no free-space value is needed.
        boolean hasEnoughSpace = false;
        if ((dirtyFlags & 0x4000000000000L) != 0) {
                androidx.databinding.ObservableBoolean viewModelHasEnoughSpace = null;
                if (viewModel != null) {
                    // read viewModel.hasEnoughSpace
                    viewModelHasEnoughSpace = viewModel.getHasEnoughSpace();
                }
                updateRegistration(10, viewModelHasEnoughSpace);
                if (viewModelHasEnoughSpace != null) {
                    // read viewModel.hasEnoughSpace.get()
                    hasEnoughSpace = viewModelHasEnoughSpace.get();
                }
        }
        // Example: isBackup alone turns false, so only bit 0x2 is dirty. The isComplete block was
        // skipped because its mask lacks 0x2, so isComplete is read here to feed the panel switch.
        if((dirtyFlags_1 & 0x8000L) != 0) {

                if (viewModel != null) {
                    // read viewModel.isComplete
                    viewModelIsComplete = viewModel.isComplete();
                }
                updateRegistration(25, viewModelIsComplete);
                if (viewModelIsComplete != null) {
                    // read viewModel.isComplete.get()
                    isCompleteValue = viewModelIsComplete.get();
                }
            if((dirtyFlags & 0x1a000000L) != 0) {
                if(isCompleteValue) {
                        dirtyFlags |= 0x400040000000L;
                        dirtyFlags_1 |= 0x1000L;
                }
                else {
                        dirtyFlags |= 0x200020000000L;
                        dirtyFlags_1 |= 0x800L;
                }
            }
            if((dirtyFlags & 0x1a080000L) != 0) {
                if(isCompleteValue) {
                        dirtyFlags |= 0x100000000L;
                }
                else {
                        dirtyFlags |= 0x80000000L;
                }
            }
        }
        // Holds !isPaused for now; it is narrowed by isBackup further down.
        boolean backupRunning = false;
        // Example: during a backup only isComplete changes. The isPaused block was skipped because
        // 0x1c000002 lacks bit 0x2000000, so isPaused is read here to work out whether the backup
        // is running.
        if((dirtyFlags_1 & 0x10L) != 0) {
                if (viewModel != null) {
                    // read viewModel.isPaused
                    viewModelIsPaused = viewModel.isPaused();
                }
                updateRegistration(26, viewModelIsPaused);
                if (viewModelIsPaused != null) {
                    // read viewModel.isPaused.get()
                    isPausedValue = viewModelIsPaused.get();
                }
            if((dirtyFlags & 0x1c000002L) != 0) {
                if(isPausedValue) {
                        dirtyFlags |= 0x400000000000000L;
                }
                else {
                        dirtyFlags |= 0x200000000000000L;
                }
            }
            backupRunning = !isPausedValue;
        }

        boolean btnStartBackupEnabled = false;
        android.graphics.drawable.Drawable btnStartBackupBackground = null;
        // The start button is enabled only when analysis is idle and hasEnoughSpace is true. For
        // example, analyzing false and enough space true gives enabled with the black rounded
        // background; any other combination gives disabled with the disabled background.
        if ((dirtyFlags & 0x18000600L) != 0) {

                    // read !viewModel.isAnalyzing.get()? viewModel.hasEnoughSpace.get() : false
                    btnStartBackupEnabled = ((notAnalyzing) ? (hasEnoughSpace) : (false));
            if((dirtyFlags & 0x18000600L) != 0) {
                if(btnStartBackupEnabled) {
                        dirtyFlags |= 0x100000000000000L;
                }
                else {
                        dirtyFlags |= 0x80000000000000L;
                }
            }
                    // read btnStartBackupEnabled? @drawable/rounded_corner_black_background : @drawable/rounded_corner_disable_background
                    btnStartBackupBackground = ((btnStartBackupEnabled) ? (AppCompatResources.getDrawable(btnStartBackup.getContext(), R.drawable.rounded_corner_black_background)) : (AppCompatResources.getDrawable(btnStartBackup.getContext(), R.drawable.rounded_corner_disable_background)));
        }
        int pauseVisibility = 0;
        // backupRunning becomes isBackup and not isPaused. For example, isBackup true with
        // isPaused true gives false and hides the pause controls. When the mask does not match,
        // the else branch forces false so the wave check below sees no running backup.
        if ((dirtyFlags & 0x1e000002L) != 0) {

                    // read viewModel.isBackup.get()? !viewModel.isPaused.get() : false
                    backupRunning = ((isBackupValue) ? (backupRunning) : (false));
                if((dirtyFlags & 0x1e000002L) != 0) {
                    // The running side sets bit 0x10000000000, which causes isComplete to be read
                    // for the wave animation.
                    if(backupRunning) {
                            dirtyFlags |= 0x10000000000L;
                    }
                    else {
                            dirtyFlags |= 0x8000000000L;
                    }
                }
                if((dirtyFlags & 0x1c000002L) != 0) {
                    if(backupRunning) {
                            dirtyFlags |= 0x1000000000000L;
                    }
                    else {
                            dirtyFlags |= 0x800000000000L;
                    }
                }
                // pauseVisibility is shared by btnPauseBackup and mboundView24.
                if((dirtyFlags & 0x1c000002L) != 0) {
                    // read backupRunning? View.VISIBLE : View.GONE
                    pauseVisibility = ((backupRunning) ? (View.VISIBLE) : (View.GONE));
                }
        }
        else {
                backupRunning = false;
        }
        int mboundView21Visibility = 0;
        int mboundView13Visibility = 0;
        // mboundView21 is shown during or after a backup, and mboundView13 otherwise. For example,
        // isBackup false with isComplete true still shows mboundView21 and hides mboundView13.
        if ((dirtyFlags & 0x1a000002L) != 0) {

                    // read viewModel.isBackup.get()? true : viewModel.isComplete.get()
                    boolean backupOrComplete = ((isBackupValue) ? (true) : (isCompleteValue));
                if((dirtyFlags & 0x1a000002L) != 0) {
                    if(backupOrComplete) {
                            dirtyFlags |= 0x4000004000000000L;
                    }
                    else {
                            dirtyFlags |= 0x2000002000000000L;
                    }
                }
                    mboundView21Visibility = ((backupOrComplete) ? (View.VISIBLE) : (View.GONE));
                    mboundView13Visibility = ((backupOrComplete) ? (View.GONE) : (View.VISIBLE));
        }
        int btnResumeBackupVisibility = 0;
        // The resume button is shown only when a backup is active and paused. For example,
        // isPaused true with isBackup false keeps it GONE.
        if ((dirtyFlags & 0x1c000002L) != 0) {

                    // read viewModel.isPaused.get()? viewModel.isBackup.get() : false
                    boolean backupPaused = ((isPausedValue) ? (isBackupValue) : (false));
                if((dirtyFlags & 0x1c000002L) != 0) {
                    if(backupPaused) {
                            dirtyFlags |= 0x400000000L;
                    }
                    else {
                            dirtyFlags |= 0x200000000L;
                    }
                }
                    btnResumeBackupVisibility = ((backupPaused) ? (View.VISIBLE) : (View.GONE));
        }
        boolean waveAnimating = false;
        // Entered only when the backup is running. It reads isComplete from the current model,
        // falling back to the observable held from earlier when the model is null, and the wave
        // then runs only while the backup is not complete.
        if ((dirtyFlags & 0x10000000000L) != 0) {
                androidx.databinding.ObservableBoolean isCompleteObservable = viewModel != null ? viewModel.isComplete() : viewModelIsComplete;
                updateRegistration(25, isCompleteObservable);
                if (isCompleteObservable != null) {
                    // read viewModel.isComplete.get()
                    isCompleteValue = isCompleteObservable.get();
                }
            if((dirtyFlags & 0x1a000000L) != 0) {
                if(isCompleteValue) {
                        dirtyFlags |= 0x400040000000L;
                }
                else {
                        dirtyFlags |= 0x200020000000L;
                }
            }
            if((dirtyFlags & 0x1a080000L) != 0) {
                if(isCompleteValue) {
                        dirtyFlags |= 0x100000000L;
                }
                else {
                        dirtyFlags |= 0x80000000L;
                }
            }
            waveAnimating = !isCompleteValue;
        }
        // the wave only runs while a backup is active, not paused and not yet complete
        if ((dirtyFlags & 0x1e000002L) == 0 || !backupRunning) {
                waveAnimating = false;
        }
        // Entered when isComplete was true, so the warning flag is current even when this pass
        // skipped the showWarning block.
        if ((dirtyFlags & 0x100000000L) != 0) {
                androidx.databinding.ObservableBoolean showWarningObservable = viewModel != null ? viewModel.getShowWarning() : viewModelShowWarning;
                updateRegistration(19, showWarningObservable);
                if (showWarningObservable != null) {
                    // read viewModel.showWarning.get()
                    showWarningValue = showWarningObservable.get();
                }
        }
        // Defaults to 0, which is VISIBLE, but every path that applies it assigns a value first.
        int warningLayoutVisibility = 0;
        if ((dirtyFlags & 0x1a080000L) != 0) {

                    // read viewModel.isComplete.get()? viewModel.showWarning.get() : false
                    boolean completeWithWarning = ((isCompleteValue) ? (showWarningValue) : (false));
                // Example: isComplete true with showWarning true shows warningLayout, while
                // mboundView31 is hidden by the same warning flag.
                if((dirtyFlags & 0x1a080000L) != 0) {
                    if(completeWithWarning) {
                            dirtyFlags |= 0x1000000000L;
                    }
                    else {
                            dirtyFlags |= 0x800000000L;
                    }
                }
                    warningLayoutVisibility = ((completeWithWarning) ? (View.VISIBLE) : (View.GONE));
        }
        // batch finished
        if ((dirtyFlags & 0x18008000L) != 0) {
            // Receives the progress field object held from the compute phase; with no model it is
            // null.
            this.backupProgressRing.setPercent(viewModelProgress);
        }
        // Colour and pause indicator are applied together because both depend only on isPaused.
        // For example, paused gives the orange value and shows mboundView27.
        if ((dirtyFlags & 0x1c000000L) != 0) {
            this.backupProgressRing.setProgressColor(progressColor);
            this.mboundView27.setVisibility(mboundView27Visibility);
        }
        if ((dirtyFlags & 0x1e000002L) != 0) {
            // Applied whenever backup, pause or completion state changed, so the reset above
            // reaches the ring as well.
            this.backupProgressRing.setWaveAnimating(waveAnimating);
        }
        // Pause and resume visibility are applied together and are never both VISIBLE, because
        // pause needs isPaused false and resume needs it true.
        if ((dirtyFlags & 0x1c000002L) != 0) {
            this.btnPauseBackup.setVisibility(pauseVisibility);
            this.btnResumeBackup.setVisibility(btnResumeBackupVisibility);
            this.mboundView24.setVisibility(pauseVisibility);
        }
        if ((dirtyFlags & 0x18000600L) != 0) {
            // Background and enabled state come from one computed flag, so the look of the button
            // matches whether it takes taps.
            ViewBindingAdapter.setBackground(this.btnStartBackup, btnStartBackupBackground);
            this.btnStartBackup.setEnabled(btnStartBackupEnabled);
        }
        if ((dirtyFlags & 0x1a000000L) != 0) {
            // Text comes from the button's own resources, so it follows the app's locale.
            TextViewBindingAdapter.setText(this.btnStartBackup, btnStartBackupText);
            this.mboundView28.setVisibility(mboundView28Visibility);
            TextViewBindingAdapter.setText(this.mboundView29, statusMessage);
        }
        // isBackup alone gates the start button's visibility and all four checkboxes, so
        // selections cannot change while a backup runs.
        if ((dirtyFlags & 0x18000002L) != 0) {
            this.btnStartBackup.setVisibility(btnStartBackupVisibility);
            this.cbAudios.setEnabled(checkBoxesEnabled);
            this.cbContacts.setEnabled(checkBoxesEnabled);
            this.cbPhotos.setEnabled(checkBoxesEnabled);
            this.cbVideos.setEnabled(checkBoxesEnabled);
        }
        if ((dirtyFlags & 0x18000040L) != 0) {
            // Writes the model value into the box; the adapter skips the call when the box already
            // matches, which keeps the inverse listener from looping.
            CompoundButtonBindingAdapter.setChecked(this.cbAudios, audiosSelected);
        }
        // Listeners are attached only on a full rebind, which happens in the constructor.
        // setViewModel does not need to reattach them, because they read mViewModel when they
        // fire. The null first argument means no extra checked-change listener is added.
        if ((dirtyFlags & 0x10000000L) != 0) {
            CompoundButtonBindingAdapter.setListeners(this.cbAudios, null, cbAudiosandroidCheckedAttrChanged);
            CompoundButtonBindingAdapter.setListeners(this.cbContacts, null, cbContactsandroidCheckedAttrChanged);
            CompoundButtonBindingAdapter.setListeners(this.cbPhotos, null, cbPhotosandroidCheckedAttrChanged);
            CompoundButtonBindingAdapter.setListeners(this.cbVideos, null, cbVideosandroidCheckedAttrChanged);
        }
        if ((dirtyFlags & 0x18004000L) != 0) {
            CompoundButtonBindingAdapter.setChecked(this.cbContacts, contactsSelected);
        }
        if ((dirtyFlags & 0x18000800L) != 0) {
            CompoundButtonBindingAdapter.setChecked(this.cbPhotos, photosSelected);
        }
        if ((dirtyFlags & 0x18000100L) != 0) {
            CompoundButtonBindingAdapter.setChecked(this.cbVideos, videosSelected);
        }
        // availablePercent and requirePercent update independently, each under its own field bit.
        if ((dirtyFlags & 0x19000000L) != 0) {
            this.circleProgress.setAvailablePercent(availablePercent);
        }
        if ((dirtyFlags & 0x18000010L) != 0) {
            this.circleProgress.setRequiredPercent(requirePercent);
        }
        if ((dirtyFlags & 0x18200000L) != 0) {
            // mboundView1 shows the backup date text.
            TextViewBindingAdapter.setText(this.mboundView1, backupDateTime);
        }
        if ((dirtyFlags & 0x18000008L) != 0) {
            TextViewBindingAdapter.setText(this.mboundView10, audiosSizeText);
        }
        if ((dirtyFlags & 0x18020000L) != 0) {
            this.mboundView10.setVisibility(mboundView10Visibility);
            this.mboundView9.setVisibility(mboundView9Visibility);
        }
        if ((dirtyFlags & 0x18001000L) != 0) {
            this.mboundView12.setVisibility(mboundView12Visibility);
        }
        if ((dirtyFlags & 0x1a000002L) != 0) {
            this.mboundView13.setVisibility(mboundView13Visibility);
            this.mboundView21.setVisibility(mboundView21Visibility);
        }
        if ((dirtyFlags & 0x18040000L) != 0) {
            // Both text views always show the same device name.
            TextViewBindingAdapter.setText(this.mboundView14, deviceName);
            TextViewBindingAdapter.setText(this.mboundView22, deviceName);
        }
        // mboundView16 and mboundView17 share one visibility while mboundView18 takes the
        // opposite.
        if ((dirtyFlags & 0x18000200L) != 0) {
            this.mboundView16.setVisibility(analyzingVisibility);
            this.mboundView17.setVisibility(analyzingVisibility);
            this.mboundView18.setVisibility(mboundView18Visibility);
        }
        if ((dirtyFlags & 0x18800000L) != 0) {
            TextViewBindingAdapter.setText(this.mboundView19, requiredSpace);
        }
        if ((dirtyFlags & 0x18010000L) != 0) {
            TextViewBindingAdapter.setText(this.mboundView20, freeSpace);
        }
        if ((dirtyFlags & 0x18100000L) != 0) {
            TextViewBindingAdapter.setText(this.mboundView25, progressText);
        }
        if ((dirtyFlags & 0x18400000L) != 0) {
            TextViewBindingAdapter.setText(this.mboundView26, backupFileProgress);
        }
        // mboundView4 gets its visibility here and its text in a separate step, so a size change
        // updates the text without touching visibility.
        if ((dirtyFlags & 0x18000001L) != 0) {
            this.mboundView3.setVisibility(mboundView3Visibility);
            this.mboundView4.setVisibility(mboundView4Visibility);
        }
        if ((dirtyFlags & 0x18080000L) != 0) {
            this.mboundView31.setVisibility(mboundView31Visibility);
        }
        if ((dirtyFlags & 0x18002000L) != 0) {
            this.mboundView35.setVisibility(mboundView35Visibility);
        }
        if ((dirtyFlags & 0x18000020L) != 0) {
            TextViewBindingAdapter.setText(this.mboundView4, photosSizeText);
        }
        if ((dirtyFlags & 0x18000080L) != 0) {
            this.mboundView6.setVisibility(mboundView6Visibility);
            this.mboundView7.setVisibility(mboundView7Visibility);
        }
        if ((dirtyFlags & 0x18000004L) != 0) {
            // mboundView7 likewise gets text and visibility from separate masks.
            TextViewBindingAdapter.setText(this.mboundView7, videosSizeText);
        }
        if ((dirtyFlags & 0x1a080000L) != 0) {
            // Applied under the mask that includes both isComplete and showWarning, so a change to
            // either updates the layout.
            this.warningLayout.setVisibility(warningLayoutVisibility);
        }
    }
}
