/*
 * Resolves layout resource ids to binding objects for four layouts. INTERNAL_LAYOUT_ID_LOOKUP maps
 * each layout resource id to a small positive code. getDataBinder then checks that the root view
 * carries the tag layout/<name>_0 and constructs the matching binding class. getLayoutId performs
 * the reverse lookup from tag to layout id, convertBrIdToString names the binding variable ids,
 * and collectDependencies adds the androidx base adapters mapper as a further source.
 */
package de.zenlevan.alcoholtrackerlite;

import android.util.SparseArray;
import android.util.SparseIntArray;
import android.view.View;

import androidx.databinding.DataBinderMapper;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import de.zenlevan.alcoholtrackerlite.databinding.ActivityMainBindingImpl;
import de.zenlevan.alcoholtrackerlite.databinding.BacSectionFragmentBindingImpl;
import de.zenlevan.alcoholtrackerlite.databinding.DailyKonsumSectionFragmentBindingImpl;
import de.zenlevan.alcoholtrackerlite.databinding.SettingsSectionFragmentBindingImpl;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class DataBinderMapperImpl extends DataBinderMapper {
  /**
   * Internal codes start at 1 because SparseIntArray.get returns 0 for an unknown key, and
   * getDataBinder treats 0 as a layout it does not handle.
   */
  private static final int LAYOUT_ACTIVITYMAIN = 1;

  private static final int LAYOUT_BACSECTIONFRAGMENT = 2;

  private static final int LAYOUT_DAILYKONSUMSECTIONFRAGMENT = 3;

  private static final int LAYOUT_SETTINGSSECTIONFRAGMENT = 4;

  private static final SparseIntArray INTERNAL_LAYOUT_ID_LOOKUP = new SparseIntArray(4);

  static {
    INTERNAL_LAYOUT_ID_LOOKUP.put(de.zenlevan.alcoholtrackerlite.R.layout.activity_main, LAYOUT_ACTIVITYMAIN);
    INTERNAL_LAYOUT_ID_LOOKUP.put(de.zenlevan.alcoholtrackerlite.R.layout.bac_section_fragment, LAYOUT_BACSECTIONFRAGMENT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(de.zenlevan.alcoholtrackerlite.R.layout.daily_konsum_section_fragment, LAYOUT_DAILYKONSUMSECTIONFRAGMENT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(de.zenlevan.alcoholtrackerlite.R.layout.settings_section_fragment, LAYOUT_SETTINGSSECTIONFRAGMENT);
  }

  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent bindingComponent, View view,
      int layoutId) {
    // An unregistered layout id yields 0 and falls through to return null.
    int localizedLayoutId = INTERNAL_LAYOUT_ID_LOOKUP.get(layoutId);
    if(localizedLayoutId > 0) {
      final Object tag = view.getTag();
      // A known layout whose root view has no tag cannot be matched, so this throws instead of
      // returning null.
      if(tag == null) {
        throw new RuntimeException("view must have a tag");
      }
      switch(localizedLayoutId) {
        case  LAYOUT_ACTIVITYMAIN: {
          // The tag must match exactly; any other tag on a known layout throws
          // IllegalArgumentException.
          if ("layout/activity_main_0".equals(tag)) {
            return new ActivityMainBindingImpl(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for activity_main is invalid. Received: " + tag);
        }
        case  LAYOUT_BACSECTIONFRAGMENT: {
          if ("layout/bac_section_fragment_0".equals(tag)) {
            return new BacSectionFragmentBindingImpl(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for bac_section_fragment is invalid. Received: " + tag);
        }
        case  LAYOUT_DAILYKONSUMSECTIONFRAGMENT: {
          if ("layout/daily_konsum_section_fragment_0".equals(tag)) {
            return new DailyKonsumSectionFragmentBindingImpl(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for daily_konsum_section_fragment is invalid. Received: " + tag);
        }
        case  LAYOUT_SETTINGSSECTIONFRAGMENT: {
          if ("layout/settings_section_fragment_0".equals(tag)) {
            return new SettingsSectionFragmentBindingImpl(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for settings_section_fragment is invalid. Received: " + tag);
        }
      }
    }
    return null;
  }

  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent bindingComponent, View[] views,
      int layoutId) {
    // This multi-view variant returns null for every input; for a known layout it only checks that
    // the first view carries a tag.
    if(views == null || views.length == 0) {
      return null;
    }
    int localizedLayoutId = INTERNAL_LAYOUT_ID_LOOKUP.get(layoutId);
    if(localizedLayoutId > 0) {
      final Object tag = views[0].getTag();
      if(tag == null) {
        throw new RuntimeException("view must have a tag");
      }
    }
    return null;
  }

  @Override
  public int getLayoutId(String tag) {
    if (tag == null) {
      return 0;
    }
    // A null or unknown tag returns 0, the same value that SparseIntArray returns for a missing
    // key.
    Integer tmpVal = InnerLayoutIdLookup.sKeys.get(tag);
    return tmpVal == null ? 0 : tmpVal;
  }

  @Override
  public String convertBrIdToString(int localId) {
    // Returns null for any id other than 0 or 1.
    String tmpVal = InnerBrLookup.sKeys.get(localId);
    return tmpVal;
  }

  @Override
  public List<DataBinderMapper> collectDependencies() {
    ArrayList<DataBinderMapper> result = new ArrayList<DataBinderMapper>(1);
    // Lists the androidx base adapters mapper as a dependency so that lookups can also be served
    // by it.
    result.add(new androidx.databinding.library.baseAdapters.DataBinderMapperImpl());
    return result;
  }

  /**
   * The JVM initialises nested holder classes only on first access, so each map is built the first
   * time convertBrIdToString or getLayoutId reads it.
   */
  private static class InnerBrLookup {
    static final SparseArray<String> sKeys = new SparseArray<String>(3);

    static {
      sKeys.put(0, "_all");
      sKeys.put(1, "commonViewModel");
    }
  }

  private static class InnerLayoutIdLookup {
    static final HashMap<String, Integer> sKeys = new HashMap<String, Integer>(4);

    static {
      // These keys must stay identical to the tag strings that getDataBinder compares against.
      sKeys.put("layout/activity_main_0", de.zenlevan.alcoholtrackerlite.R.layout.activity_main);
      sKeys.put("layout/bac_section_fragment_0", de.zenlevan.alcoholtrackerlite.R.layout.bac_section_fragment);
      sKeys.put("layout/daily_konsum_section_fragment_0", de.zenlevan.alcoholtrackerlite.R.layout.daily_konsum_section_fragment);
      sKeys.put("layout/settings_section_fragment_0", de.zenlevan.alcoholtrackerlite.R.layout.settings_section_fragment);
    }
  }
}
