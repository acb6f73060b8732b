/*
 * Abstract binding for the bac_section_fragment layout, exposing final fields for its ad view,
 * line chart, text views, button and linear layouts, along with the bound CommonViewModel.
 * Instances come only from the static inflate or bind factories, which give the layout id to
 * ViewDataBinding so that a concrete subclass is created. That subclass supplies
 * setCommonViewModel and refreshes the views when the model's data changes.
 */
package de.zenlevan.alcoholtrackerlite.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.github.mikephil.charting.charts.LineChart;
import com.google.android.gms.ads.AdView;

import de.zenlevan.alcoholtrackerlite.CommonViewModel;

public abstract class BacSectionFragmentBinding extends ViewDataBinding {
  @NonNull
  public final AdView adViewBacSection;

  @NonNull
  public final LineChart bacChart;

  @NonNull
  public final TextView bacDisplay;

  @NonNull
  public final LinearLayout bacSection;

  @NonNull
  public final Button maxBacButton;

  @NonNull
  public final LinearLayout maxBacLayout;

  @NonNull
  public final TextView soberAgainTextView;

  @NonNull
  public final TextView textView15;

  @NonNull
  public final TextView textView16;

  @NonNull
  public final TextView textView20;

  @NonNull
  public final TextView textView21;

  @NonNull
  public final TextView textViewMaxBac;

  @NonNull
  public final LinearLayout timeForNextDrinkLinearLayout;

  /**
   * Written by the subclass's setter. getCommonViewModel returns whatever was last stored, which
   * is null before the first set.
   */
  @Bindable
  protected CommonViewModel mCommonViewModel;

  /**
   * The thirteen view arguments are stored in the order given, and the subclass passes them in
   * that same order. Reordering these parameters would swap same-typed TextViews or LinearLayouts
   * without any compile error.
   */
  protected BacSectionFragmentBinding(Object _bindingComponent, View _root, int _localFieldCount,
      AdView adViewBacSection, LineChart bacChart, TextView bacDisplay, LinearLayout bacSection,
      Button maxBacButton, LinearLayout maxBacLayout, TextView soberAgainTextView,
      TextView textView15, TextView textView16, TextView textView20, TextView textView21,
      TextView textViewMaxBac, LinearLayout timeForNextDrinkLinearLayout) {
    super(_bindingComponent, _root, _localFieldCount);
    this.adViewBacSection = adViewBacSection;
    this.bacChart = bacChart;
    this.bacDisplay = bacDisplay;
    this.bacSection = bacSection;
    this.maxBacButton = maxBacButton;
    this.maxBacLayout = maxBacLayout;
    this.soberAgainTextView = soberAgainTextView;
    this.textView15 = textView15;
    this.textView16 = textView16;
    this.textView20 = textView20;
    this.textView21 = textView21;
    this.textViewMaxBac = textViewMaxBac;
    this.timeForNextDrinkLinearLayout = timeForNextDrinkLinearLayout;
  }

  public abstract void setCommonViewModel(@Nullable CommonViewModel commonViewModel);

  @Nullable
  public CommonViewModel getCommonViewModel() {
    return mCommonViewModel;
  }

  @NonNull
  public static BacSectionFragmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Fills in the default component. The overloads that take a component are deprecated, so this
    // one is the entry point to keep.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static BacSectionFragmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // inflateInternal inflates bac_section_fragment and returns the binding the library creates
    // for it, typed as this class.
    return ViewDataBinding.<BacSectionFragmentBinding>inflateInternal(inflater, de.zenlevan.alcoholtrackerlite.R.layout.bac_section_fragment, root, attachToRoot, component);
  }

  @NonNull
  public static BacSectionFragmentBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static BacSectionFragmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // No parent is given, so the root element's layout params are not applied and the view is not
    // attached; the caller adds getRoot() where needed.
    return ViewDataBinding.<BacSectionFragmentBinding>inflateInternal(inflater, de.zenlevan.alcoholtrackerlite.R.layout.bac_section_fragment, null, false, component);
  }

  public static BacSectionFragmentBinding bind(@NonNull View view) {
    // Binds a view that already exists instead of inflating a new one.
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static BacSectionFragmentBinding bind(@NonNull View view, @Nullable Object component) {
    // The cast holds only for a view inflated from bac_section_fragment.
    return (BacSectionFragmentBinding)bind(component, view, de.zenlevan.alcoholtrackerlite.R.layout.bac_section_fragment);
  }
}
