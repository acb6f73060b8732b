/*
 * Abstract binding for the daily_konsum_section_fragment layout, holding final references to its
 * ad view, combined chart and ten text views, plus the bound CommonViewModel. The static inflate
 * and bind methods pass this layout's id to ViewDataBinding, which creates the concrete subclass
 * that implements setCommonViewModel. The view fields are filled once in the constructor and never
 * reassigned.
 */
package de.zenlevan.alcoholtrackerlite.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.github.mikephil.charting.charts.CombinedChart;
import com.google.android.gms.ads.AdView;

import de.zenlevan.alcoholtrackerlite.CommonViewModel;

public abstract class DailyKonsumSectionFragmentBinding extends ViewDataBinding {
  @NonNull
  public final AdView adViewKonsumSection;

  @NonNull
  public final CombinedChart dailyConsumptionChart;

  @NonNull
  public final TextView textView19;

  @NonNull
  public final TextView textView21;

  @NonNull
  public final TextView textView22;

  @NonNull
  public final TextView textView23;

  @NonNull
  public final TextView textView24;

  @NonNull
  public final TextView textView25;

  @NonNull
  public final TextView textView26;

  @NonNull
  public final TextView wetDaysOverallPercentage;

  @NonNull
  public final TextView wetDaysWeek;

  @NonNull
  public final TextView wetDaysWeekPercentage;

  /**
   * Holds the last model given to the subclass's setter, and is null until then.
   */
  @Bindable
  protected CommonViewModel mCommonViewModel;

  /**
   * Ten TextView parameters of one type sit side by side. Their order must match what the subclass
   * passes, or fields such as wetDaysWeek and wetDaysWeekPercentage end up pointing at each
   * other's views with no compile error.
   */
  protected DailyKonsumSectionFragmentBinding(Object _bindingComponent, View _root,
      int _localFieldCount, AdView adViewKonsumSection, CombinedChart dailyConsumptionChart,
      TextView textView19, TextView textView21, TextView textView22, TextView textView23,
      TextView textView24, TextView textView25, TextView textView26,
      TextView wetDaysOverallPercentage, TextView wetDaysWeek, TextView wetDaysWeekPercentage) {
    super(_bindingComponent, _root, _localFieldCount);
    this.adViewKonsumSection = adViewKonsumSection;
    this.dailyConsumptionChart = dailyConsumptionChart;
    this.textView19 = textView19;
    this.textView21 = textView21;
    this.textView22 = textView22;
    this.textView23 = textView23;
    this.textView24 = textView24;
    this.textView25 = textView25;
    this.textView26 = textView26;
    this.wetDaysOverallPercentage = wetDaysOverallPercentage;
    this.wetDaysWeek = wetDaysWeek;
    this.wetDaysWeekPercentage = wetDaysWeekPercentage;
  }

  public abstract void setCommonViewModel(@Nullable CommonViewModel commonViewModel);

  @Nullable
  public CommonViewModel getCommonViewModel() {
    return mCommonViewModel;
  }

  @NonNull
  public static DailyKonsumSectionFragmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Fills in the default binding component and forwards to the four-argument overload, where
    // inflation actually happens.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static DailyKonsumSectionFragmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // With attachToRoot true, the inflated view becomes a child of root. With false, root only
    // supplies layout params.
    return ViewDataBinding.<DailyKonsumSectionFragmentBinding>inflateInternal(inflater, de.zenlevan.alcoholtrackerlite.R.layout.daily_konsum_section_fragment, root, attachToRoot, component);
  }

  @NonNull
  public static DailyKonsumSectionFragmentBinding inflate(@NonNull LayoutInflater inflater) {
    // Same as the three-argument form with no parent and attachToRoot false.
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static DailyKonsumSectionFragmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // Inflates detached, with no parent; the caller must add getRoot() to the hierarchy.
    return ViewDataBinding.<DailyKonsumSectionFragmentBinding>inflateInternal(inflater, de.zenlevan.alcoholtrackerlite.R.layout.daily_konsum_section_fragment, null, false, component);
  }

  public static DailyKonsumSectionFragmentBinding bind(@NonNull View view) {
    // Wraps a view that is already inflated instead of creating one, using the default component.
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static DailyKonsumSectionFragmentBinding bind(@NonNull View view,
      @Nullable Object component) {
    // Expects the view to come from daily_konsum_section_fragment, since that layout id is what
    // the lookup uses.
    return (DailyKonsumSectionFragmentBinding)bind(component, view, de.zenlevan.alcoholtrackerlite.R.layout.daily_konsum_section_fragment);
  }
}
