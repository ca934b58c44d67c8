/*
 * Implements the phone page binding. mapBindings fills a ten-slot array: slots 5 to 9 come from
 * the ids in sViewsWithIds, and slots 0 to 4 hold the ScrollView root, two text views and two
 * plain views. setUiState stores the state, sets dirty bit 0x1 and requests a rebind.
 * executeBindings later snapshots and clears mDirtyFlags under the object's lock, then pushes
 * name, storage text and two space percentages into the views. All dirty-flag reads and writes are
 * synchronized, so a flag set from another thread is not lost between read and clear.
 */
package com.obtazo.otg.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.obtazo.otg.R;

public class PhonePageViewBindingImpl extends PhonePageViewBinding {

    @Nullable
    private static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        sViewsWithIds = new android.util.SparseIntArray();
        // Each id maps to its slot in the bindings array. For example, R.id.shortcutAiMagic goes
        // to slot 8, which the constructor passes as the first ShortCutItemView argument.
        sViewsWithIds.put(R.id.tvMyPhone, 5);
        sViewsWithIds.put(R.id.shortcutCopyFromPhone, 6);
        sViewsWithIds.put(R.id.shortcutBackupPhone, 7);
        sViewsWithIds.put(R.id.shortcutAiMagic, 8);
        sViewsWithIds.put(R.id.shortcutBrowsePhone, 9);
    }
    // views
    @NonNull
    private final android.widget.ScrollView mboundView0;
    @NonNull
    private final android.view.View mboundView3;
    @NonNull
    private final android.view.View mboundView4;

    public PhonePageViewBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // 10 is the array size, matching the slot indices 0 through 9 used by the private
        // constructor.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 10, sIncludes, sViewsWithIds));
    }
    private PhonePageViewBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
            , (com.obtazo.otg.viewcontroller.ShortCutItemView) bindings[8]
            , (com.obtazo.otg.viewcontroller.ShortCutItemView) bindings[7]
            , (com.obtazo.otg.viewcontroller.ShortCutItemView) bindings[9]
            , (com.obtazo.otg.viewcontroller.ShortCutItemView) bindings[6]
            , (android.widget.TextView) bindings[1]
            , (android.widget.TextView) bindings[5]
            , (android.widget.TextView) bindings[2]
            );
        this.mboundView0 = (android.widget.ScrollView) bindings[0];
        // Tags on the mapped views are cleared after mapping. setRootTag then records this binding
        // on the root, and invalidateAll schedules the first bind.
        this.mboundView0.setTag(null);
        this.mboundView3 = (android.view.View) bindings[3];
        this.mboundView3.setTag(null);
        this.mboundView4 = (android.view.View) bindings[4];
        this.mboundView4.setTag(null);
        this.tvDeviceName.setTag(null);
        this.tvStorageInfo.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Assigning rather than OR-ing replaces pending bits with 0x2. executeBindings
                // tests the mask 0x3, so either bit forces every view to be rebound.
                mDirtyFlags = 0x2L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        // 1 is the variable id this class uses for uiState, the same value passed to
        // notifyPropertyChanged. Any other id returns false, telling the caller the variable is
        // not part of this layout.
        if (1 == variableId) {
            setUiState((com.obtazo.otg.activity.PhoneUiState) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setUiState(@Nullable com.obtazo.otg.activity.PhoneUiState UiState) {
        this.mUiState = UiState;
        synchronized(this) {
            // The flag is set under the lock before the rebind request so executeBindings sees it.
            // notifyPropertyChanged informs observers of the bindable property.
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(1);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // The local field count is 0, so no observable fields are tracked and there is no change
        // to react to.
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            // Snapshot and reset happen together. A setUiState arriving after this point sets the
            // flag again and triggers another pass.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        float uiStatePhoneAvailableSpacePrecent = 0f;
        float uiStatePhoneUsedSpacePrecent = 0f;
        com.obtazo.otg.activity.PhoneUiState uiState = mUiState;
        java.lang.String uiStatePhoneStorageInfo = null;
        java.lang.String uiStatePhoneName = null;

        if ((dirtyFlags & 0x3L) != 0) {



                // A null state keeps the defaults, so both weights become 0f and both texts are
                // set to null.
                if (uiState != null) {
                    // read uiState.phoneAvailableSpacePrecent
                    uiStatePhoneAvailableSpacePrecent = uiState.getPhoneAvailableSpacePrecent();
                    // read uiState.phoneUsedSpacePrecent
                    uiStatePhoneUsedSpacePrecent = uiState.getPhoneUsedSpacePrecent();
                    // read uiState.phoneStorageInfo
                    uiStatePhoneStorageInfo = uiState.getPhoneStorageInfo();
                    // read uiState.phoneName
                    uiStatePhoneName = uiState.getPhoneName();
                }
        }
        if ((dirtyFlags & 0x3L) != 0) {

            // The used percentage goes to mboundView3 and the available one to mboundView4;
            // swapping these two calls would reverse their weights.
            com.obtazo.otg.utils.ViewBindingAdapters.setLayoutWeight(this.mboundView3, uiStatePhoneUsedSpacePrecent);
            com.obtazo.otg.utils.ViewBindingAdapters.setLayoutWeight(this.mboundView4, uiStatePhoneAvailableSpacePrecent);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.tvDeviceName, uiStatePhoneName);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.tvStorageInfo, uiStatePhoneStorageInfo);
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): uiState
        flag 1 (0x2L): null
    flag mapping end*/
}
