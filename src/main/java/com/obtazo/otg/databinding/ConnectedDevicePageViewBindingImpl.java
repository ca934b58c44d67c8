/*
 * Pushes the values of a DeviceUiState into the connected-device page. The constructor collects
 * views into a ten-slot array, keeps the four that have no public field, and calls invalidateAll.
 * setUiState stores the state, sets a dirty bit and requests a rebind; executeBindings later takes
 * and clears the dirty flags and writes the device name, two info strings and two space
 * percentages into the views. Every read and write of mDirtyFlags is synchronized on the instance,
 * so a change made during a rebind sets its bit again and is applied by the next one.
 */
package com.obtazo.otg.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.obtazo.otg.R;
import com.obtazo.otg.activity.DeviceUiState;

public class ConnectedDevicePageViewBindingImpl extends ConnectedDevicePageViewBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;

    static {
        sIncludes = null;
        // Maps the ids of the views that carry no expression to slots 6 to 9 of the bindings
        // array; slots 0 to 5 hold the root and the views that executeBindings writes.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.ivMenu, 6);
        sViewsWithIds.put(R.id.shortcutCopyFromDrive, 7);
        sViewsWithIds.put(R.id.shortcutAiMagicDrive, 8);
        sViewsWithIds.put(R.id.shortcutBrowseDrive, 9);
    }

    @NonNull
    private final ScrollView mboundView0;
    @NonNull
    private final TextView mboundView1;
    @NonNull
    private final View mboundView4;
    @NonNull
    private final View mboundView5;

    /**
     * Starts at -1L with every bit set, so the first executeBindings refreshes everything; bit 0x1
     * marks a new uiState and bit 0x2 a full invalidate.
     */
    private long mDirtyFlags = -1L;

    public ConnectedDevicePageViewBindingImpl(@Nullable DataBindingComponent bindingComponent,
            @NonNull View root) {
        // 10 is the slot count of the bindings array, indices 0 to 9.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 10, sIncludes, sViewsWithIds));
    }

    private ConnectedDevicePageViewBindingImpl(DataBindingComponent bindingComponent, View root,
            Object[] bindings) {
        // The slots follow the id table: 6 is ivMenu, 8 the AI magic shortcut, 9 the browse
        // shortcut, 7 the copy shortcut, and 2 and 3 are tvDeviceInfo and tvStorageInfo.
        super(bindingComponent, root, 0, (android.widget.ImageView) bindings[6],
            (com.obtazo.otg.viewcontroller.ShortCutItemView) bindings[8], (com.obtazo.otg.viewcontroller.ShortCutItemView) bindings[9],
            (com.obtazo.otg.viewcontroller.ShortCutItemView) bindings[7], (android.widget.TextView) bindings[2], (android.widget.TextView) bindings[3]
        );
        this.mboundView0 = (android.widget.ScrollView) bindings[0];
        // The tags only served to locate these views during mapBindings, so each is cleared once
        // the view has been captured.
        this.mboundView0.setTag(null);
        this.mboundView1 = (android.widget.TextView) bindings[1];
        this.mboundView1.setTag(null);
        this.mboundView4 = (android.view.View) bindings[4];
        this.mboundView4.setTag(null);
        this.mboundView5 = (android.view.View) bindings[5];
        this.mboundView5.setTag(null);
        this.tvDeviceInfo.setTag(null);
        this.tvStorageInfo.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // Assigns rather than ORs, dropping any pending 0x1 bit; executeBindings treats either
            // bit as a full refresh, so nothing is skipped.
            mDirtyFlags = 0x2L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            // Any set bit means executeBindings has work left.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        boolean variableSet = true;
        // Only variable id 1 is handled, the same id that setUiState passes to
        // notifyPropertyChanged; any other id returns false and changes nothing.
        if (1 == variableId) {
            setUiState((com.obtazo.otg.activity.DeviceUiState) variable);
        } else {
            variableSet = false;
        }
        return variableSet;
    }

    @Override
    public void setUiState(@Nullable DeviceUiState UiState) {
        // Stores the state first, then marks bit 0x1 under the lock, notifies listeners of
        // property 1 and schedules a rebind that reads the new value.
        this.mUiState = UiState;
        synchronized (this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(1);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // No observable fields are tracked, so changes made inside an existing DeviceUiState reach
        // the views only after setUiState or invalidateAll.
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        // Takes and clears the flags under the lock, so a setter running after this point sets its
        // bit again and its rebind is not lost.
        synchronized (this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        java.lang.String deviceTypeSpaceInfoUiState = null;
        float deviceUsedSpacePrecentUiState = 0f;
        java.lang.String deviceUiStateName = null;
        com.obtazo.otg.activity.DeviceUiState uiState = mUiState;
        float deviceAvailableSpacePrecentUiState = 0f;
        java.lang.String deviceStorageInfoUiState = null;

        // Mask 0x3 covers both bits; for example, after only setUiState the flags are 0x1, and 0x1
        // & 0x3 is 1, so the values are read.
        if ((dirtyFlags & 0x3L) != 0) {



                // With a null uiState the locals keep their defaults, so all three texts become
                // null and both weights 0f.
                if (uiState != null) {
                    // read uiState.deviceName
                    deviceUiStateName = uiState.getDeviceName();
                    // read uiState.deviceStorageInfo
                    deviceStorageInfoUiState = uiState.getDeviceStorageInfo();
                    // read uiState.deviceUsedSpacePrecent
                    deviceUsedSpacePrecentUiState = uiState.getDeviceUsedSpacePrecent();
                    // read uiState.deviceTypeSpaceInfo
                    deviceTypeSpaceInfoUiState = uiState.getDeviceTypeSpaceInfo();
                    // read uiState.deviceAvailableSpacePrecent
                    deviceAvailableSpacePrecentUiState = uiState.getDeviceAvailableSpacePrecent();
                }
        }
        if ((dirtyFlags & 0x3L) != 0) {

            // The device name goes to the unnamed text view, the used and available percentages go
            // through setLayoutWeight to the two unnamed views, and the type and storage strings
            // go to tvDeviceInfo and tvStorageInfo.
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.mboundView1, deviceUiStateName);
            com.obtazo.otg.utils.ViewBindingAdapters.setLayoutWeight(this.mboundView4, deviceUsedSpacePrecentUiState);
            com.obtazo.otg.utils.ViewBindingAdapters.setLayoutWeight(this.mboundView5, deviceAvailableSpacePrecentUiState);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.tvDeviceInfo, deviceTypeSpaceInfoUiState);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.tvStorageInfo, deviceStorageInfoUiState);
        }
    }
}
