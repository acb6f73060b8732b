/*
 * Binds the settings section layout to a CommonViewModel: one LiveData of PersonalSettings is
 * observed, and its current value is passed to seven CustomBindingAdapter calls that fill one
 * check box and six text views. Three dirty bits record a change of that LiveData, a replaced view
 * model and a full refresh. Setters and change callbacks only set bits and request a rebind.
 * executeBindings clears the bits and, since every mask covers all three, re-reads the settings
 * and refreshes all seven views on any change.
 */
package de.zenlevan.alcoholtrackerlite.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import de.zenlevan.alcoholtrackerlite.BR;
import de.zenlevan.alcoholtrackerlite.R;

public class SettingsSectionFragmentBindingImpl extends SettingsSectionFragmentBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        // Id-only views (labels, cards, buttons, the drink list and the ad view) take slots 8 to
        // 27; slot 0 is the root and slots 1 to 7 are the bound check box and text views, located
        // through their tags.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.adViewSettingsSection, 8);
        sViewsWithIds.put(R.id.textView2, 9);
        sViewsWithIds.put(R.id.drink_list_setting, 10);
        sViewsWithIds.put(R.id.button_add_available_drink, 11);
        sViewsWithIds.put(R.id.textView3, 12);
        sViewsWithIds.put(R.id.cardViewGender, 13);
        sViewsWithIds.put(R.id.textView5, 14);
        sViewsWithIds.put(R.id.cardViewBodyMass, 15);
        sViewsWithIds.put(R.id.textView4, 16);
        sViewsWithIds.put(R.id.cardViewBodyLength, 17);
        sViewsWithIds.put(R.id.textView6, 18);
        sViewsWithIds.put(R.id.cardViewDegSpeed, 19);
        sViewsWithIds.put(R.id.textView7, 20);
        sViewsWithIds.put(R.id.cardViewResorptionDelay, 21);
        sViewsWithIds.put(R.id.textView, 22);
        sViewsWithIds.put(R.id.cardViewEndOfDay, 23);
        sViewsWithIds.put(R.id.textView14, 24);
        sViewsWithIds.put(R.id.buttonBackup, 25);
        sViewsWithIds.put(R.id.buttonRestore, 26);
        sViewsWithIds.put(R.id.buttonGoPro, 27);
    }
    @NonNull
    private final android.widget.LinearLayout mboundView0;

    /**
     * All bits are set at first; the constructor's invalidateAll narrows the flags to 0x4.
     */
    private long mDirtyFlags = -1L;

    public SettingsSectionFragmentBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // 28 slots, indices 0 to 27, matching the largest slot in sViewsWithIds.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 28, sIncludes, sViewsWithIds));
    }
    private SettingsSectionFragmentBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // One observed local field: the personalSettings LiveData in slot 0.
        super(bindingComponent, root, 1
            , (com.google.android.gms.ads.AdView) bindings[8]
            , (android.widget.Button) bindings[11]
            , (android.widget.Button) bindings[25]
            , (android.widget.Button) bindings[27]
            , (android.widget.Button) bindings[26]
            , (android.widget.FrameLayout) bindings[17]
            , (android.widget.FrameLayout) bindings[15]
            , (android.widget.FrameLayout) bindings[19]
            , (android.widget.FrameLayout) bindings[23]
            , (android.widget.FrameLayout) bindings[13]
            , (android.widget.FrameLayout) bindings[21]
            , (android.widget.CheckBox) bindings[7]
            , (androidx.recyclerview.widget.RecyclerView) bindings[10]
            , (android.widget.TextView) bindings[22]
            , (android.widget.TextView) bindings[24]
            , (android.widget.TextView) bindings[9]
            , (android.widget.TextView) bindings[12]
            , (android.widget.TextView) bindings[16]
            , (android.widget.TextView) bindings[14]
            , (android.widget.TextView) bindings[18]
            , (android.widget.TextView) bindings[20]
            , (android.widget.TextView) bindings[6]
            , (android.widget.TextView) bindings[5]
            , (android.widget.TextView) bindings[3]
            , (android.widget.TextView) bindings[2]
            , (android.widget.TextView) bindings[4]
            , (android.widget.TextView) bindings[1]
            );
        // Clears the tags of the root and of the seven bound views once mapping has found them.
        this.checkBoxNeverEnd.setTag(null);
        this.mboundView0 = (android.widget.LinearLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.textViewEndOfDay.setTag(null);
        this.textViewResorptionDelay.setTag(null);
        this.textViewSettingsBodyLength.setTag(null);
        this.textViewSettingsBodyMass.setTag(null);
        this.textViewSettingsDegSpeed.setTag(null);
        this.textViewSettingsGender.setTag(null);
        setRootTag(root);
        // Schedules the first full bind, so the views are filled once a view model is set.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // 0x4 is the full-refresh bit, and every mask in executeBindings includes it.
                mDirtyFlags = 0x4L;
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
        // Id 1 selects commonViewModel; any other id returns false and leaves the binding
        // unchanged.
        if (1 == variableId) {
            setCommonViewModel((de.zenlevan.alcoholtrackerlite.CommonViewModel) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    public void setCommonViewModel(@Nullable de.zenlevan.alcoholtrackerlite.CommonViewModel CommonViewModel) {
        this.mCommonViewModel = CommonViewModel;
        synchronized(this) {
            // Bit 0x2 makes the next pass read personalSettings from the new view model and move
            // the observer to it.
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(1);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0 :
                // Slot 0 is the only observed field; any other slot returns false and causes no
                // rebind.
                return onChangeCommonViewModelPersonalSettings((androidx.lifecycle.LiveData<de.zenlevan.alcoholtrackerlite.PersonalSettings>) object, fieldId);
        }
        return false;
    }
    private boolean onChangeCommonViewModelPersonalSettings(androidx.lifecycle.LiveData<de.zenlevan.alcoholtrackerlite.PersonalSettings> CommonViewModelPersonalSettings, int fieldId) {
        // Only BR._all, a change of the whole LiveData value, sets bit 0x1; other field ids cause
        // no rebind.
        if (fieldId == BR._all) {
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
        // Snapshot and clear under the lock, so a change arriving during this pass schedules
        // another pass.
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        androidx.lifecycle.LiveData<de.zenlevan.alcoholtrackerlite.PersonalSettings> commonViewModelPersonalSettings = null;
        de.zenlevan.alcoholtrackerlite.PersonalSettings commonViewModelPersonalSettingsGetValue = null;
        de.zenlevan.alcoholtrackerlite.CommonViewModel commonViewModel = mCommonViewModel;

        // Every dirty bit leads to the same work: with flags 0x1, 0x2 or 0x4 alike, the settings
        // are re-read and all seven setters run.
        if ((dirtyFlags & 0x7L) != 0) {


            if ((dirtyFlags & 0x7L) != 0) {
                    // read commonViewModel != null ? commonViewModel.personalSettings : null
                    commonViewModelPersonalSettings = ((commonViewModel != null) ? commonViewModel.personalSettings : null);
                    // Moves the slot 0 observer to the current view model's LiveData; with a null
                    // view model nothing is observed in that slot.
                    updateLiveDataRegistration(0, commonViewModelPersonalSettings);
                    // Null before the LiveData holds a value or when there is no view model, and
                    // each adapter then receives null.
                    commonViewModelPersonalSettingsGetValue = ((commonViewModelPersonalSettings != null) ? commonViewModelPersonalSettings.getValue() : null);
            }
        }
        if ((dirtyFlags & 0x7L) != 0) {

            // All seven adapters read the same PersonalSettings value taken above, so the views
            // show one consistent snapshot.
            de.zenlevan.alcoholtrackerlite.CustomBindingAdapter.setNeverEnd(this.checkBoxNeverEnd, commonViewModelPersonalSettingsGetValue);
            de.zenlevan.alcoholtrackerlite.CustomBindingAdapter.setEndOfDay(this.textViewEndOfDay, commonViewModelPersonalSettingsGetValue);
            de.zenlevan.alcoholtrackerlite.CustomBindingAdapter.setResDelay(this.textViewResorptionDelay, commonViewModelPersonalSettingsGetValue);
            de.zenlevan.alcoholtrackerlite.CustomBindingAdapter.setBodyLength(this.textViewSettingsBodyLength, commonViewModelPersonalSettingsGetValue);
            de.zenlevan.alcoholtrackerlite.CustomBindingAdapter.setBodyMass(this.textViewSettingsBodyMass, commonViewModelPersonalSettingsGetValue);
            de.zenlevan.alcoholtrackerlite.CustomBindingAdapter.setDegSpeed(this.textViewSettingsDegSpeed, commonViewModelPersonalSettingsGetValue);
            de.zenlevan.alcoholtrackerlite.CustomBindingAdapter.setGender(this.textViewSettingsGender, commonViewModelPersonalSettingsGetValue);
        }
    }
    /* flag mapping
        flag 0 (0x1L): commonViewModel.personalSettings
        flag 1 (0x2L): commonViewModel
        flag 2 (0x4L): null
    flag mapping end*/
}
