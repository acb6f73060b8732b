/*
 * Concrete binding for bac_section_fragment that keeps two text views in step with the view model:
 * soberAgainTextView follows soberAgainLiveData, and textViewMaxBac follows personalSettings. Four
 * bits in mDirtyFlags record what changed: personalSettings (0x1), soberAgainLiveData (0x2), the
 * model itself (0x4) and a full refresh (0x8). onFieldChange, setCommonViewModel and invalidateAll
 * set these bits under the object's lock. executeBindings takes and clears them, then uses masks
 * 0xd and 0xe. Each LiveData is re-read, re-observed and pushed to its CustomBindingAdapter method
 * only when its own bit, the model bit or the refresh bit is set.
 */
package de.zenlevan.alcoholtrackerlite.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import de.zenlevan.alcoholtrackerlite.R;

public class BacSectionFragmentBindingImpl extends BacSectionFragmentBinding  {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        // Ids fill slots 3 to 13. Slots 0 to 2 (root, soberAgainTextView, textViewMaxBac) are
        // found by mapBindings from the views' tags, which the constructor clears.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.adViewBacSection, 3);
        sViewsWithIds.put(R.id.bac_section, 4);
        sViewsWithIds.put(R.id.bac_chart, 5);
        sViewsWithIds.put(R.id.textView16, 6);
        sViewsWithIds.put(R.id.bac_display, 7);
        sViewsWithIds.put(R.id.textView21, 8);
        sViewsWithIds.put(R.id.textView20, 9);
        sViewsWithIds.put(R.id.maxBacLayout, 10);
        sViewsWithIds.put(R.id.textView15, 11);
        sViewsWithIds.put(R.id.maxBacButton, 12);
        sViewsWithIds.put(R.id.timeForNextDrinkLinearLayout, 13);
    }
    // views
    @NonNull
    private final android.widget.LinearLayout mboundView0;

    public BacSectionFragmentBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // Fourteen slots cover indices 0 to 13.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 14, sIncludes, sViewsWithIds));
    }
    private BacSectionFragmentBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Local field count 2: personalSettings is observed as id 0 and soberAgainLiveData as id
        // 1.
        super(bindingComponent, root, 2
            , (com.google.android.gms.ads.AdView) bindings[3]
            , (com.github.mikephil.charting.charts.LineChart) bindings[5]
            , (android.widget.TextView) bindings[7]
            , (android.widget.LinearLayout) bindings[4]
            , (android.widget.Button) bindings[12]
            , (android.widget.LinearLayout) bindings[10]
            , (android.widget.TextView) bindings[1]
            , (android.widget.TextView) bindings[11]
            , (android.widget.TextView) bindings[6]
            , (android.widget.TextView) bindings[9]
            , (android.widget.TextView) bindings[8]
            , (android.widget.TextView) bindings[2]
            , (android.widget.LinearLayout) bindings[13]
            );
        this.mboundView0 = (android.widget.LinearLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.soberAgainTextView.setTag(null);
        this.textViewMaxBac.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // 0x8 alone drives a full pass because it lies inside both masks, 0xd and 0xe.
                mDirtyFlags = 0x8L;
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
        // Only variable id 1 is accepted; the setter announces the same id through
        // notifyPropertyChanged.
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
            // 0x4 is in both masks, so a new model refreshes both text views.
            mDirtyFlags |= 0x4L;
        }
        notifyPropertyChanged(1);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // These local ids match the updateLiveDataRegistration calls in executeBindings. An
        // unknown id returns false and causes no rebind.
        switch (localFieldId) {
            case 0 :
                return onChangeCommonViewModelPersonalSettings((androidx.lifecycle.LiveData<de.zenlevan.alcoholtrackerlite.PersonalSettings>) object, fieldId);
            case 1 :
                return onChangeCommonViewModelSoberAgainLiveData((androidx.lifecycle.LiveData<java.lang.Long>) object, fieldId);
        }
        return false;
    }
    private boolean onChangeCommonViewModelPersonalSettings(androidx.lifecycle.LiveData<de.zenlevan.alcoholtrackerlite.PersonalSettings> CommonViewModelPersonalSettings, int fieldId) {
        // Sets only 0x1, so a settings change leaves the sober-again view alone: 0x1 & 0xe = 0.
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeCommonViewModelSoberAgainLiveData(androidx.lifecycle.LiveData<java.lang.Long> CommonViewModelSoberAgainLiveData, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    // 0x2 passes mask 0xe but not 0xd (0x2 & 0xd = 0), so only the sober-again
                    // text is rebound.
                    mDirtyFlags |= 0x2L;
            }
            return true;
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        // Take and reset the bits under the lock. A change that arrives afterwards marks new bits
        // for the next pass.
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        de.zenlevan.alcoholtrackerlite.CommonViewModel commonViewModel = mCommonViewModel;
        de.zenlevan.alcoholtrackerlite.PersonalSettings commonViewModelPersonalSettingsGetValue = null;
        androidx.lifecycle.LiveData<de.zenlevan.alcoholtrackerlite.PersonalSettings> commonViewModelPersonalSettings = null;
        java.lang.Long commonViewModelSoberAgainLiveDataGetValue = null;
        androidx.lifecycle.LiveData<java.lang.Long> commonViewModelSoberAgainLiveData = null;

        // 0xf is the union of all four bits.
        if ((dirtyFlags & 0xfL) != 0) {


            if ((dirtyFlags & 0xdL) != 0) {

                    if (commonViewModel != null) {
                        // read commonViewModel.personalSettings
                        commonViewModelPersonalSettings = commonViewModel.personalSettings;
                    }
                    // Registering null drops any observer left on a previous model's settings.
                    updateLiveDataRegistration(0, commonViewModelPersonalSettings);


                    if (commonViewModelPersonalSettings != null) {
                        // read commonViewModel.personalSettings.getValue()
                        commonViewModelPersonalSettingsGetValue = commonViewModelPersonalSettings.getValue();
                    }
            }
            if ((dirtyFlags & 0xeL) != 0) {

                    if (commonViewModel != null) {
                        // read commonViewModel.soberAgainLiveData
                        commonViewModelSoberAgainLiveData = commonViewModel.soberAgainLiveData;
                    }
                    // Re-registering under id 1 moves the observer to the current model's
                    // LiveData, so later values reach onFieldChange.
                    updateLiveDataRegistration(1, commonViewModelSoberAgainLiveData);


                    if (commonViewModelSoberAgainLiveData != null) {
                        // read commonViewModel.soberAgainLiveData.getValue()
                        commonViewModelSoberAgainLiveDataGetValue = commonViewModelSoberAgainLiveData.getValue();
                    }
            }
        }
        if ((dirtyFlags & 0xeL) != 0) {

            // The value is null when there is no model or the LiveData holds nothing yet, and the
            // adapter receives it as is.
            de.zenlevan.alcoholtrackerlite.CustomBindingAdapter.soberAgain(this.soberAgainTextView, commonViewModelSoberAgainLiveDataGetValue);
        }
        if ((dirtyFlags & 0xdL) != 0) {

            // Example: dirtyFlags 0x1 gives 0x1 & 0xd = 0x1, so only this call runs.
            de.zenlevan.alcoholtrackerlite.CustomBindingAdapter.setMaxBac(this.textViewMaxBac, commonViewModelPersonalSettingsGetValue);
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): commonViewModel.personalSettings
        flag 1 (0x2L): commonViewModel.soberAgainLiveData
        flag 2 (0x4L): commonViewModel
        flag 3 (0x8L): null
    flag mapping end*/
}
