/*
 * Declares the settings section binding: public references to the views of the
 * settings_section_fragment layout, the bound CommonViewModel, and static factories that either
 * inflate that layout or attach to a view already inflated from it. The view fields are final and
 * are filled once through the constructor by the concrete subclass. The subclass supplies
 * setCommonViewModel and pushes the view model's values into the views during its rebinding.
 */
package de.zenlevan.alcoholtrackerlite.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import de.zenlevan.alcoholtrackerlite.CommonViewModel;
import de.zenlevan.alcoholtrackerlite.R;

/**
 * Abstract: callers obtain instances from inflate or bind, which return the binding built for
 * R.layout.settings_section_fragment.
 */
@SuppressWarnings("unused")
public abstract class SettingsSectionFragmentBinding extends ViewDataBinding {
    @NonNull
    public final com.google.android.gms.ads.AdView adViewSettingsSection;
    @NonNull
    public final Button buttonAddAvailableDrink;
    @NonNull
    public final Button buttonBackup;
    @NonNull
    public final Button buttonGoPro;
    @NonNull
    public final Button buttonRestore;
    @NonNull
    public final FrameLayout cardViewBodyLength;
    @NonNull
    public final FrameLayout cardViewBodyMass;
    @NonNull
    public final FrameLayout cardViewDegSpeed;
    @NonNull
    public final FrameLayout cardViewEndOfDay;
    @NonNull
    public final FrameLayout cardViewGender;
    @NonNull
    public final FrameLayout cardViewResorptionDelay;
    @NonNull
    public final CheckBox checkBoxNeverEnd;
    @NonNull
    public final RecyclerView drinkListSetting;
    @NonNull
    public final TextView textView;
    @NonNull
    public final TextView textView14;
    @NonNull
    public final TextView textView2;
    @NonNull
    public final TextView textView3;
    @NonNull
    public final TextView textView4;
    @NonNull
    public final TextView textView5;
    @NonNull
    public final TextView textView6;
    @NonNull
    public final TextView textView7;
    @NonNull
    public final TextView textViewEndOfDay;
    @NonNull
    public final TextView textViewResorptionDelay;
    @NonNull
    public final TextView textViewSettingsBodyLength;
    @NonNull
    public final TextView textViewSettingsBodyMass;
    @NonNull
    public final TextView textViewSettingsDegSpeed;
    @NonNull
    public final TextView textViewSettingsGender;
    @Bindable
    protected CommonViewModel mCommonViewModel;

    /**
     * _localFieldCount is the number of observable fields the subclass tracks; the view arguments
     * are stored as given, in the same order as the fields.
     */
    protected SettingsSectionFragmentBinding(Object _bindingComponent, View _root, int _localFieldCount
        , com.google.android.gms.ads.AdView adViewSettingsSection
        , Button buttonAddAvailableDrink
        , Button buttonBackup
        , Button buttonGoPro
        , Button buttonRestore
        , FrameLayout cardViewBodyLength
        , FrameLayout cardViewBodyMass
        , FrameLayout cardViewDegSpeed
        , FrameLayout cardViewEndOfDay
        , FrameLayout cardViewGender
        , FrameLayout cardViewResorptionDelay
        , CheckBox checkBoxNeverEnd
        , RecyclerView drinkListSetting
        , TextView textView
        , TextView textView14
        , TextView textView2
        , TextView textView3
        , TextView textView4
        , TextView textView5
        , TextView textView6
        , TextView textView7
        , TextView textViewEndOfDay
        , TextView textViewResorptionDelay
        , TextView textViewSettingsBodyLength
        , TextView textViewSettingsBodyMass
        , TextView textViewSettingsDegSpeed
        , TextView textViewSettingsGender
    ) {
        // The base class must be set up before the view fields are assigned.
        super(_bindingComponent, _root, _localFieldCount);
        this.adViewSettingsSection = adViewSettingsSection;
        this.buttonAddAvailableDrink = buttonAddAvailableDrink;
        this.buttonBackup = buttonBackup;
        this.buttonGoPro = buttonGoPro;
        this.buttonRestore = buttonRestore;
        this.cardViewBodyLength = cardViewBodyLength;
        this.cardViewBodyMass = cardViewBodyMass;
        this.cardViewDegSpeed = cardViewDegSpeed;
        this.cardViewEndOfDay = cardViewEndOfDay;
        this.cardViewGender = cardViewGender;
        this.cardViewResorptionDelay = cardViewResorptionDelay;
        this.checkBoxNeverEnd = checkBoxNeverEnd;
        this.drinkListSetting = drinkListSetting;
        this.textView = textView;
        this.textView14 = textView14;
        this.textView2 = textView2;
        this.textView3 = textView3;
        this.textView4 = textView4;
        this.textView5 = textView5;
        this.textView6 = textView6;
        this.textView7 = textView7;
        this.textViewEndOfDay = textViewEndOfDay;
        this.textViewResorptionDelay = textViewResorptionDelay;
        this.textViewSettingsBodyLength = textViewSettingsBodyLength;
        this.textViewSettingsBodyMass = textViewSettingsBodyMass;
        this.textViewSettingsDegSpeed = textViewSettingsDegSpeed;
        this.textViewSettingsGender = textViewSettingsGender;
    }

    /**
     * Implementations store the view model, mark it dirty and request a rebind; passing null makes
     * the bound views receive null values on the next pass.
     */
    public abstract void setCommonViewModel(@Nullable CommonViewModel commonViewModel);

    @Nullable
    public CommonViewModel getCommonViewModel() {
        return mCommonViewModel;
    }

    @NonNull
    public static SettingsSectionFragmentBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    @Deprecated
    public static SettingsSectionFragmentBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object bindingComponent) {
        // The cast holds because inflateInternal builds the binding for the
        // settings_section_fragment layout.
        return (SettingsSectionFragmentBinding)ViewDataBinding.inflateInternal(inflater, R.layout.settings_section_fragment, root, attachToRoot, bindingComponent);
    }
    @NonNull
    public static SettingsSectionFragmentBinding inflate(@NonNull LayoutInflater inflater) {
        // Inflates without a parent, so the root view is not attached and gets no layout
        // parameters from a parent.
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    @Deprecated
    public static SettingsSectionFragmentBinding inflate(@NonNull LayoutInflater inflater, @Nullable Object bindingComponent) {
        return (SettingsSectionFragmentBinding)ViewDataBinding.inflateInternal(inflater, R.layout.settings_section_fragment, null, false, bindingComponent);
    }
    @NonNull
    public static SettingsSectionFragmentBinding bind(@NonNull View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    @Deprecated
    public static SettingsSectionFragmentBinding bind(@NonNull View view, @Nullable Object bindingComponent) {
        // Uses the given component instead of the default one for this binding.
        return (SettingsSectionFragmentBinding)bind(bindingComponent, view, R.layout.settings_section_fragment);
    }
}
