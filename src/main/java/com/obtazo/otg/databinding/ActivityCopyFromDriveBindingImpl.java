/*
 * Maps the layout's 15 views to fields once, then rebinds lazily. Setters and observable changes
 * set bits in mDirtyFlags and request a rebind; executeBindings later takes and clears those bits
 * under the lock before touching views. Only the gallery size label is written, from
 * viewModel.gallerySize, and updateRegistration keeps this binding listening to whichever
 * ObservableField the current view model holds.
 */
package com.obtazo.otg.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import com.obtazo.otg.R;

/**
 * Binds the gallery size label of the copy from drive screen to viewModel.gallerySize. The check
 * icons and the restore button are set by the activity.
 */
public class ActivityCopyFromDriveBindingImpl extends ActivityCopyFromDriveBinding  {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        // Slot 0 is the root (main) and slot 1 the bound size label; the id-only views follow.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.btn_restore, 2);
        sViewsWithIds.put(R.id.iv_check_contacts, 3);
        sViewsWithIds.put(R.id.iv_check_documents, 4);
        sViewsWithIds.put(R.id.iv_check_gallery, 5);
        sViewsWithIds.put(R.id.iv_close, 6);
        sViewsWithIds.put(R.id.ll_view_documents, 7);
        sViewsWithIds.put(R.id.ll_view_gallery, 8);
        sViewsWithIds.put(R.id.rl_contacts, 9);
        sViewsWithIds.put(R.id.rl_documents, 10);
        sViewsWithIds.put(R.id.rl_gallery, 11);
        sViewsWithIds.put(R.id.tvGallery, 12);
        sViewsWithIds.put(R.id.tv_subtitle, 13);
        sViewsWithIds.put(R.id.tv_title, 14);
    }
    // views
    @NonNull
    private final android.widget.TextView mboundView1;
    /**
     * Bits: 0x1 viewModel.gallerySize, 0x2 viewModel, 0x4 invalidate all.
     */
    private long mDirtyFlags = -1L;

    public ActivityCopyFromDriveBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // 15 is the array size: the root, the bound label and the 13 views that carry only an id.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 15, sIncludes, sViewsWithIds));
    }
    private ActivityCopyFromDriveBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // One observable slot: gallerySize.
        super(bindingComponent, root, 1
            , (android.widget.TextView) bindings[2]
            , (android.widget.ImageView) bindings[3]
            , (android.widget.ImageView) bindings[4]
            , (android.widget.ImageView) bindings[5]
            , (android.widget.ImageView) bindings[6]
            , (android.widget.LinearLayout) bindings[7]
            , (android.widget.LinearLayout) bindings[8]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[0]
            , (android.widget.RelativeLayout) bindings[9]
            , (android.widget.RelativeLayout) bindings[10]
            , (android.widget.RelativeLayout) bindings[11]
            , (android.widget.TextView) bindings[12]
            , (android.widget.TextView) bindings[13]
            , (android.widget.TextView) bindings[14]
            );
        // The root and label carry layout tags used while mapping; they are reset to null once
        // mapped.
        this.main.setTag(null);
        this.mboundView1 = (android.widget.TextView) bindings[1];
        this.mboundView1.setTag(null);
        setRootTag(root);
        // Starts fully dirty, so the first executeBindings writes the label even if no view model
        // is ever set.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Assignment, not OR: the invalidate bit 0x4 replaces any pending bits and is
                // still covered by the 0x7 mask in executeBindings.
                mDirtyFlags = 0x4L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // Any non-zero bit means executeBindings still has work to do.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        // Id 2 is handled as the view model; any other id returns false, telling the caller this
        // layout has no such variable.
        if (2 == variableId) {
            setViewModel((com.obtazo.otg.activity.copyfromdrive.CopyFromDriveViewModel) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setViewModel(@Nullable com.obtazo.otg.activity.copyfromdrive.CopyFromDriveViewModel ViewModel) {
        this.mViewModel = ViewModel;
        synchronized(this) {
            // Sets the view model bit; notifyPropertyChanged tells listeners on this binding that
            // the variable changed, and requestRebind schedules executeBindings.
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(2);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Slot 0 is the only observed slot, the one registered by updateRegistration(0, ...).
        switch (localFieldId) {
            case 0 :
                return onChangeViewModelGallerySize((androidx.databinding.ObservableField<java.lang.String>) object, fieldId);
        }
        return false;
    }
    private boolean onChangeViewModelGallerySize(androidx.databinding.ObservableField<java.lang.String> ViewModelGallerySize, int fieldId) {
        // Field id 0 means the whole value changed, which is what ObservableField.set reports;
        // other ids are ignored.
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            // Snapshot and clear under the lock, so a change arriving during binding sets fresh
            // bits and causes another pass.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        com.obtazo.otg.activity.copyfromdrive.CopyFromDriveViewModel viewModel = mViewModel;
        androidx.databinding.ObservableField<java.lang.String> viewModelGallerySize = null;
        java.lang.String viewModelGallerySizeGet = null;

        // Any of the three bits leads to a full reread, e.g. a gallerySize change sets 0x1, 0x1 &
        // 0x7 is non-zero, so the label is rewritten.
        if ((dirtyFlags & 0x7L) != 0) {

                if (viewModel != null) {
                    // read viewModel.gallerySize
                    viewModelGallerySize = viewModel.getGallerySize();
                }
                // Points slot 0 at the current field, or removes the listener when it is null, so
                // replacing the view model moves the observation with it.
                updateRegistration(0, viewModelGallerySize);

                if (viewModelGallerySize != null) {
                    // read viewModel.gallerySize.get()
                    viewModelGallerySizeGet = viewModelGallerySize.get();
                }
        }
        // batch finished
        if ((dirtyFlags & 0x7L) != 0) {
            // A null view model or field leaves the text null, which shows as empty; the adapter
            // skips the write when the text is unchanged.
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.mboundView1, viewModelGallerySizeGet);
        }
    }
}
