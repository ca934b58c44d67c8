/*
 * Maps layout resource ids and root-view tags to the generated binding classes for thirteen
 * layouts. getDataBinder turns a resource id into a local code from 1 to 13 through
 * INTERNAL_LAYOUT_ID_LOOKUP, checks the root view's tag against the expected "layout/<name>_0"
 * string, and builds the matching binding. getLayoutId goes the other way, from tag string to
 * resource id, through InnerLayoutIdLookup. convertBrIdToString turns BR ids into names, and
 * collectDependencies adds the base adapters mapper from the library. The lookup tables and the
 * tag strings in each switch case must agree for every layout.
 */
package com.obtazo.otg;

import android.util.SparseArray;
import android.util.SparseIntArray;
import android.view.View;

import androidx.databinding.DataBinderMapper;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.obtazo.otg.databinding.ActivityBackupBindingImpl;
import com.obtazo.otg.databinding.ActivityBrowserDriveBindingImpl;
import com.obtazo.otg.databinding.ActivityBrowserPhoneBindingImpl;
import com.obtazo.otg.databinding.ActivityCopyBackupBindingImpl;
import com.obtazo.otg.databinding.ActivityCopyFromDriveBindingImpl;
import com.obtazo.otg.databinding.ActivityCopyFromDriveProgressBindingImpl;
import com.obtazo.otg.databinding.ActivityCopyFromPhoneBindingImpl;
import com.obtazo.otg.databinding.ActivityGalleryBindingImpl;
import com.obtazo.otg.databinding.ActivityMainBindingImpl;
import com.obtazo.otg.databinding.ActivityRecoverCreditsBindingImpl;
import com.obtazo.otg.databinding.ActivityRestoreContactsProgressBindingImpl;
import com.obtazo.otg.databinding.ConnectedDevicePageViewBindingImpl;
import com.obtazo.otg.databinding.PhonePageViewBindingImpl;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class DataBinderMapperImpl extends DataBinderMapper {
  /**
   * Local codes start at 1 because SparseIntArray.get returns 0 for a missing key, so 0 can only
   * mean "not one of these layouts".
   */
  private static final int LAYOUT_ACTIVITYBACKUP = 1;

  private static final int LAYOUT_ACTIVITYBROWSERDRIVE = 2;

  private static final int LAYOUT_ACTIVITYBROWSERPHONE = 3;

  private static final int LAYOUT_ACTIVITYCOPYBACKUP = 4;

  private static final int LAYOUT_ACTIVITYCOPYFROMDRIVE = 5;

  private static final int LAYOUT_ACTIVITYCOPYFROMDRIVEPROGRESS = 6;

  private static final int LAYOUT_ACTIVITYCOPYFROMPHONE = 7;

  private static final int LAYOUT_ACTIVITYGALLERY = 8;

  private static final int LAYOUT_ACTIVITYMAIN = 9;

  private static final int LAYOUT_ACTIVITYRECOVERCREDITS = 10;

  private static final int LAYOUT_ACTIVITYRESTORECONTACTSPROGRESS = 11;

  private static final int LAYOUT_CONNECTEDDEVICEPAGEVIEW = 12;

  private static final int LAYOUT_PHONEPAGEVIEW = 13;

  /**
   * Sized for the thirteen layouts that the static block registers.
   */
  private static final SparseIntArray INTERNAL_LAYOUT_ID_LOOKUP = new SparseIntArray(13);

  static {
    // Each put links one R.layout id to its local code. A layout needs an entry here, a case in
    // getDataBinder and a tag entry in InnerLayoutIdLookup, or it will not bind.
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_backup, LAYOUT_ACTIVITYBACKUP);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_browser_drive, LAYOUT_ACTIVITYBROWSERDRIVE);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_browser_phone, LAYOUT_ACTIVITYBROWSERPHONE);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_copy_backup, LAYOUT_ACTIVITYCOPYBACKUP);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_copy_from_drive, LAYOUT_ACTIVITYCOPYFROMDRIVE);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_copy_from_drive_progress, LAYOUT_ACTIVITYCOPYFROMDRIVEPROGRESS);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_copy_from_phone, LAYOUT_ACTIVITYCOPYFROMPHONE);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_gallery, LAYOUT_ACTIVITYGALLERY);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_main, LAYOUT_ACTIVITYMAIN);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_recover_credits, LAYOUT_ACTIVITYRECOVERCREDITS);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_restore_contacts_progress, LAYOUT_ACTIVITYRESTORECONTACTSPROGRESS);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.connected_device_page_view, LAYOUT_CONNECTEDDEVICEPAGEVIEW);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.phone_page_view, LAYOUT_PHONEPAGEVIEW);
  }

  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent component, View view, int layoutId) {
    // An unknown layoutId yields 0, which skips the whole block and returns null.
    int localizedLayoutId = INTERNAL_LAYOUT_ID_LOOKUP.get(layoutId);
    if(localizedLayoutId > 0) {
      // The tag is read only after the id is known, so a view without a tag fails only for layouts
      // that this mapper handles.
      final Object tag = view.getTag();
      if(tag == null) {
        throw new RuntimeException("view must have a tag");
      }
      switch(localizedLayoutId) {
        case  LAYOUT_ACTIVITYBACKUP: {
          // The constant string comes first in the comparison, so a tag that is not a String does
          // not throw here. It just fails the match and reaches the IllegalArgumentException that
          // names the tag. For example, a view tagged "layout/activity_main_0" passed with the
          // activity_backup id throws here.
          if ("layout/activity_backup_0".equals(tag)) {
            return new ActivityBackupBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_backup is invalid. Received: " + tag);
        }
        case  LAYOUT_ACTIVITYBROWSERDRIVE: {
          if ("layout/activity_browser_drive_0".equals(tag)) {
            return new ActivityBrowserDriveBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_browser_drive is invalid. Received: " + tag);
        }
        case  LAYOUT_ACTIVITYBROWSERPHONE: {
          if ("layout/activity_browser_phone_0".equals(tag)) {
            return new ActivityBrowserPhoneBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_browser_phone is invalid. Received: " + tag);
        }
        case  LAYOUT_ACTIVITYCOPYBACKUP: {
          if ("layout/activity_copy_backup_0".equals(tag)) {
            return new ActivityCopyBackupBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_copy_backup is invalid. Received: " + tag);
        }
        case  LAYOUT_ACTIVITYCOPYFROMDRIVE: {
          if ("layout/activity_copy_from_drive_0".equals(tag)) {
            return new ActivityCopyFromDriveBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_copy_from_drive is invalid. Received: " + tag);
        }
        case  LAYOUT_ACTIVITYCOPYFROMDRIVEPROGRESS: {
          if ("layout/activity_copy_from_drive_progress_0".equals(tag)) {
            return new ActivityCopyFromDriveProgressBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_copy_from_drive_progress is invalid. Received: " + tag);
        }
        case  LAYOUT_ACTIVITYCOPYFROMPHONE: {
          if ("layout/activity_copy_from_phone_0".equals(tag)) {
            return new ActivityCopyFromPhoneBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_copy_from_phone is invalid. Received: " + tag);
        }
        case  LAYOUT_ACTIVITYGALLERY: {
          if ("layout/activity_gallery_0".equals(tag)) {
            return new ActivityGalleryBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_gallery is invalid. Received: " + tag);
        }
        case  LAYOUT_ACTIVITYMAIN: {
          if ("layout/activity_main_0".equals(tag)) {
            return new ActivityMainBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_main is invalid. Received: " + tag);
        }
        case  LAYOUT_ACTIVITYRECOVERCREDITS: {
          if ("layout/activity_recover_credits_0".equals(tag)) {
            return new ActivityRecoverCreditsBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_recover_credits is invalid. Received: " + tag);
        }
        case  LAYOUT_ACTIVITYRESTORECONTACTSPROGRESS: {
          if ("layout/activity_restore_contacts_progress_0".equals(tag)) {
            return new ActivityRestoreContactsProgressBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_restore_contacts_progress is invalid. Received: " + tag);
        }
        case  LAYOUT_CONNECTEDDEVICEPAGEVIEW: {
          if ("layout/connected_device_page_view_0".equals(tag)) {
            return new ConnectedDevicePageViewBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for connected_device_page_view is invalid. Received: " + tag);
        }
        case  LAYOUT_PHONEPAGEVIEW: {
          if ("layout/phone_page_view_0".equals(tag)) {
            return new PhonePageViewBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for phone_page_view is invalid. Received: " + tag);
        }
      }
    }
    // Reached only when the id had no entry in INTERNAL_LAYOUT_ID_LOOKUP.
    return null;
  }

  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent component, View[] views, int layoutId) {
    // A null or empty array returns null before any lookup, so views[0] below always exists.
    if(views == null || views.length == 0) {
      return null;
    }
    int localizedLayoutId = INTERNAL_LAYOUT_ID_LOOKUP.get(layoutId);
    if(localizedLayoutId > 0) {
      // Only the first view's tag is checked; the other views in the array are not read.
      final Object tag = views[0].getTag();
      if(tag == null) {
        throw new RuntimeException("view must have a tag");
      }
      // No case is listed, so for any of the thirteen layouts this method throws if views[0] has
      // no tag, and otherwise returns null.
      switch(localizedLayoutId) {
      }
    }
    return null;
  }

  @Override
  public int getLayoutId(String tag) {
    // A null tag maps to 0, the same result as an unknown tag.
    if (tag == null) {
      return 0;
    }
    // The tag must match a key exactly. For example, "layout/activity_gallery_0" gives
    // R.layout.activity_gallery, which getDataBinder then maps to local code 8.
    Integer tmpVal = InnerLayoutIdLookup.sKeys.get(tag);
    // A missing key gives null, which is turned into 0 here so that unboxing cannot throw.
    return tmpVal == null ? 0 : tmpVal;
  }

  @Override
  public String convertBrIdToString(int localId) {
    // SparseArray.get returns null for an id outside 0 to 2.
    String tmpVal = InnerBrLookup.sKeys.get(localId);
    return tmpVal;
  }

  @Override
  public List<DataBinderMapper> collectDependencies() {
    // Holds just the one mapper from the data binding library's base adapters.
    ArrayList<DataBinderMapper> result = new ArrayList<DataBinderMapper>(1);
    result.add(new androidx.databinding.library.baseAdapters.DataBinderMapperImpl());
    return result;
  }

  /**
   * A static nested class is initialized on first use, so this table is filled only when
   * convertBrIdToString is first called. Its entries repeat the constants in BR.
   */
  private static class InnerBrLookup {
    static final SparseArray<String> sKeys = new SparseArray<String>(3);

    static {
      sKeys.put(0, "_all");
      sKeys.put(1, "uiState");
      sKeys.put(2, "viewModel");
    }
  }

  /**
   * The reverse of the tag checks in getDataBinder: the keys are the same "layout/<name>_0"
   * strings, and the values are the R.layout ids.
   */
  private static class InnerLayoutIdLookup {
    static final HashMap<String, Integer> sKeys = new HashMap<String, Integer>(13);

    static {
      sKeys.put("layout/activity_backup_0", R.layout.activity_backup);
      sKeys.put("layout/activity_browser_drive_0", R.layout.activity_browser_drive);
      sKeys.put("layout/activity_browser_phone_0", R.layout.activity_browser_phone);
      sKeys.put("layout/activity_copy_backup_0", R.layout.activity_copy_backup);
      sKeys.put("layout/activity_copy_from_drive_0", R.layout.activity_copy_from_drive);
      sKeys.put("layout/activity_copy_from_drive_progress_0", R.layout.activity_copy_from_drive_progress);
      sKeys.put("layout/activity_copy_from_phone_0", R.layout.activity_copy_from_phone);
      sKeys.put("layout/activity_gallery_0", R.layout.activity_gallery);
      sKeys.put("layout/activity_main_0", R.layout.activity_main);
      sKeys.put("layout/activity_recover_credits_0", R.layout.activity_recover_credits);
      sKeys.put("layout/activity_restore_contacts_progress_0", R.layout.activity_restore_contacts_progress);
      sKeys.put("layout/connected_device_page_view_0", R.layout.connected_device_page_view);
      sKeys.put("layout/phone_page_view_0", R.layout.phone_page_view);
    }
  }
}
