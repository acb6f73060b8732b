/*
 * Binds the daily consumption section layout to a CommonViewModel: four LiveData values of the
 * view model are observed and pushed through CustomBindingAdapter into six text views. Changes are
 * recorded as bits in mDirtyFlags, one per LiveData, one for replacing the view model and one for
 * a full refresh. setCommonViewModel, the change handlers and invalidateAll only set bits and
 * request a rebind. executeBindings later takes and clears the bits under the lock, re-reads and
 * re-observes only the LiveData whose own bit or the view-model or full-refresh bit is set, and
 * calls only the adapters whose input may have changed.
 */
package de.zenlevan.alcoholtrackerlite.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import de.zenlevan.alcoholtrackerlite.BR;
import de.zenlevan.alcoholtrackerlite.R;

/**
 * Concrete binding: the superclass holds the view fields and mCommonViewModel, and this class
 * fills them from the mapped views and runs the dirty-flag rebinding.
 */
public class DailyKonsumSectionFragmentBindingImpl extends DailyKonsumSectionFragmentBinding {

    /**
     * No included layouts are mapped, so mapBindings receives null for them.
     */
    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        // Views that have an id but no binding expression get fixed slots 7 to 12 of the bindings
        // array; slot 0 is the root and slots 1 to 6 are the bound text views, located through
        // their layout tags.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.adViewKonsumSection, 7);
        sViewsWithIds.put(R.id.daily_consumption_chart, 8);
        sViewsWithIds.put(R.id.textView23, 9);
        sViewsWithIds.put(R.id.textView26, 10);
        sViewsWithIds.put(R.id.textView24, 11);
        sViewsWithIds.put(R.id.textView19, 12);
    }
    @NonNull
    private final android.widget.LinearLayout mboundView0;

    /**
     * Starts with every bit set, but the constructor's invalidateAll replaces it with 0x20; the
     * bit meanings are listed at the end of the class.
     */
    private long mDirtyFlags = -1L;

    public DailyKonsumSectionFragmentBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // 13 slots: index 0 for the root, 1 to 6 for the bound text views and 7 to 12 for the
        // id-only views in sViewsWithIds.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 13, sIncludes, sViewsWithIds));
    }
    private DailyKonsumSectionFragmentBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The 4 is the number of observed local fields, matching the LiveData slots 0 to 3 used in
        // onFieldChange and updateLiveDataRegistration; the casts follow the superclass parameter
        // order, so the slot numbers are not sequential.
        super(bindingComponent, root, 4
            , (com.google.android.gms.ads.AdView) bindings[7]
            , (com.github.mikephil.charting.charts.CombinedChart) bindings[8]
            , (android.widget.TextView) bindings[12]
            , (android.widget.TextView) bindings[2]
            , (android.widget.TextView) bindings[3]
            , (android.widget.TextView) bindings[9]
            , (android.widget.TextView) bindings[11]
            , (android.widget.TextView) bindings[1]
            , (android.widget.TextView) bindings[10]
            , (android.widget.TextView) bindings[6]
            , (android.widget.TextView) bindings[4]
            , (android.widget.TextView) bindings[5]
            );
        this.mboundView0 = (android.widget.LinearLayout) bindings[0];
        // Clearing the tags of the root and the bound views removes the markers that were used to
        // find them during mapping.
        this.mboundView0.setTag(null);
        this.textView21.setTag(null);
        this.textView22.setTag(null);
        this.textView25.setTag(null);
        this.wetDaysOverallPercentage.setTag(null);
        this.wetDaysWeek.setTag(null);
        this.wetDaysWeekPercentage.setTag(null);
        setRootTag(root);
        // Schedules the first full bind, so the views are filled once a view model is set.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Overwrites instead of OR-ing: 0x20 is the full-refresh bit and lies in every
                // mask of executeBindings, so one pass updates all six views.
                mDirtyFlags = 0x20L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // Any set bit, including the full-refresh bit, means executeBindings still has work to
            // do.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        // Variable id 1 is commonViewModel, the same id passed to notifyPropertyChanged in its
        // setter; any other id returns false, and a value of another type fails the cast with
        // ClassCastException.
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
            // Bit 0x10 lies in all four read masks, so replacing the view model re-reads every
            // LiveData and moves each observer to the new instance's LiveData.
            mDirtyFlags |= 0x10L;
        }
        // Tells listeners of this binding that variable 1 changed; the rebind itself runs later.
        notifyPropertyChanged(1);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // The local field id is the slot given to updateLiveDataRegistration, and each slot maps
        // to one dirty bit; returning true makes the base class schedule a rebind.
        switch (localFieldId) {
            case 0 :
                return onChangeCommonViewModelLiterPerYearWeekLivaData((androidx.lifecycle.LiveData<java.lang.Float[]>) object, fieldId);
            case 1 :
                return onChangeCommonViewModelLiterPerYearOverallLivaData((androidx.lifecycle.LiveData<java.lang.Float>) object, fieldId);
            case 2 :
                return onChangeCommonViewModelWetDaysOverallLivaData((androidx.lifecycle.LiveData<int[]>) object, fieldId);
            case 3 :
                return onChangeCommonViewModelWetDaysWeekLivaData((androidx.lifecycle.LiveData<int[]>) object, fieldId);
        }
        return false;
    }
    private boolean onChangeCommonViewModelLiterPerYearWeekLivaData(androidx.lifecycle.LiveData<java.lang.Float[]> CommonViewModelLiterPerYearWeekLivaData, int fieldId) {
        // Only a whole-value notification (BR._all) marks the data dirty; any other field id is
        // ignored and causes no rebind.
        if (fieldId == BR._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeCommonViewModelLiterPerYearOverallLivaData(androidx.lifecycle.LiveData<java.lang.Float> CommonViewModelLiterPerYearOverallLivaData, int fieldId) {
        if (fieldId == BR._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x2L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeCommonViewModelWetDaysOverallLivaData(androidx.lifecycle.LiveData<int[]> CommonViewModelWetDaysOverallLivaData, int fieldId) {
        if (fieldId == BR._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x4L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeCommonViewModelWetDaysWeekLivaData(androidx.lifecycle.LiveData<int[]> CommonViewModelWetDaysWeekLivaData, int fieldId) {
        if (fieldId == BR._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x8L;
            }
            return true;
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        // Snapshot and clear under the lock: a change arriving during this pass sets new bits and
        // triggers another pass instead of being lost.
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        androidx.lifecycle.LiveData<java.lang.Float[]> commonViewModelLiterPerYearWeekLivaData = null;
        java.lang.Float commonViewModelLiterPerYearOverallLivaDataGetValue = null;
        androidx.lifecycle.LiveData<java.lang.Float> commonViewModelLiterPerYearOverallLivaData = null;
        androidx.lifecycle.LiveData<int[]> commonViewModelWetDaysOverallLivaData = null;
        androidx.lifecycle.LiveData<int[]> commonViewModelWetDaysWeekLivaData = null;
        de.zenlevan.alcoholtrackerlite.CommonViewModel commonViewModel = mCommonViewModel;
        int[] commonViewModelWetDaysOverallLivaDataGetValue = null;
        java.lang.Float[] commonViewModelLiterPerYearWeekLivaDataGetValue = null;
        int[] commonViewModelWetDaysWeekLivaDataGetValue = null;

        // 0x3f is the union of all six bits; with none set no LiveData is read and no view is
        // touched.
        if ((dirtyFlags & 0x3fL) != 0) {


            // Each mask is the field's own bit plus 0x10 and 0x20. Example: after
            // setCommonViewModel the flags are 0x10, so all four blocks run; after only the weekly
            // wet-days LiveData changes they are 0x8, and only the 0x38 block runs.
            if ((dirtyFlags & 0x31L) != 0) {
                    // read commonViewModel != null ? commonViewModel.literPerYearWeekLivaData : null
                    commonViewModelLiterPerYearWeekLivaData = ((commonViewModel != null) ? commonViewModel.literPerYearWeekLivaData : null);
                    // Moves the slot 0 observer to the LiveData just read, replacing any earlier
                    // registration; with a null view model the slot is left without an observed
                    // LiveData.
                    updateLiveDataRegistration(0, commonViewModelLiterPerYearWeekLivaData);
                    // getValue is null until the LiveData holds a value, and the adapter then
                    // receives null.
                    commonViewModelLiterPerYearWeekLivaDataGetValue = ((commonViewModelLiterPerYearWeekLivaData != null) ? commonViewModelLiterPerYearWeekLivaData.getValue() : null);
            }
            if ((dirtyFlags & 0x32L) != 0) {
                    // read commonViewModel != null ? commonViewModel.literPerYearOverallLivaData : null
                    commonViewModelLiterPerYearOverallLivaData = ((commonViewModel != null) ? commonViewModel.literPerYearOverallLivaData : null);
                    updateLiveDataRegistration(1, commonViewModelLiterPerYearOverallLivaData);
                    commonViewModelLiterPerYearOverallLivaDataGetValue = ((commonViewModelLiterPerYearOverallLivaData != null) ? commonViewModelLiterPerYearOverallLivaData.getValue() : null);
            }
            if ((dirtyFlags & 0x34L) != 0) {
                    // read commonViewModel != null ? commonViewModel.wetDaysOverallLivaData : null
                    commonViewModelWetDaysOverallLivaData = ((commonViewModel != null) ? commonViewModel.wetDaysOverallLivaData : null);
                    updateLiveDataRegistration(2, commonViewModelWetDaysOverallLivaData);
                    commonViewModelWetDaysOverallLivaDataGetValue = ((commonViewModelWetDaysOverallLivaData != null) ? commonViewModelWetDaysOverallLivaData.getValue() : null);
            }
            if ((dirtyFlags & 0x38L) != 0) {
                    // read commonViewModel != null ? commonViewModel.wetDaysWeekLivaData : null
                    commonViewModelWetDaysWeekLivaData = ((commonViewModel != null) ? commonViewModel.wetDaysWeekLivaData : null);
                    updateLiveDataRegistration(3, commonViewModelWetDaysWeekLivaData);
                    commonViewModelWetDaysWeekLivaDataGetValue = ((commonViewModelWetDaysWeekLivaData != null) ? commonViewModelWetDaysWeekLivaData.getValue() : null);
            }
        }
        if ((dirtyFlags & 0x31L) != 0) {

            // Values stay null when their read block was skipped, so each adapter runs only under
            // the same mask that read its input.
            de.zenlevan.alcoholtrackerlite.CustomBindingAdapter.setLiterYearWeek(this.textView21, commonViewModelLiterPerYearWeekLivaDataGetValue);
        }
        if ((dirtyFlags & 0x32L) != 0) {

            de.zenlevan.alcoholtrackerlite.CustomBindingAdapter.setLiterYearOverall(this.textView22, commonViewModelLiterPerYearOverallLivaDataGetValue);
        }
        if ((dirtyFlags & 0x38L) != 0) {

            // The weekly wet-days array feeds three views, so one change to it updates textView25,
            // wetDaysWeek and wetDaysWeekPercentage together.
            de.zenlevan.alcoholtrackerlite.CustomBindingAdapter.numberDaysAverage(this.textView25, commonViewModelWetDaysWeekLivaDataGetValue);
            de.zenlevan.alcoholtrackerlite.CustomBindingAdapter.setWetDaysWeek(this.wetDaysWeek, commonViewModelWetDaysWeekLivaDataGetValue);
            de.zenlevan.alcoholtrackerlite.CustomBindingAdapter.setWetDaysWeekPerc(this.wetDaysWeekPercentage, commonViewModelWetDaysWeekLivaDataGetValue);
        }
        if ((dirtyFlags & 0x34L) != 0) {

            // Only the overall wet-days LiveData, a new view model or a full refresh reaches this
            // view.
            de.zenlevan.alcoholtrackerlite.CustomBindingAdapter.setWetDaysOverallPerc(this.wetDaysOverallPercentage, commonViewModelWetDaysOverallLivaDataGetValue);
        }
    }
    /* flag mapping
        flag 0 (0x1L): commonViewModel.literPerYearWeekLivaData
        flag 1 (0x2L): commonViewModel.literPerYearOverallLivaData
        flag 2 (0x4L): commonViewModel.wetDaysOverallLivaData
        flag 3 (0x8L): commonViewModel.wetDaysWeekLivaData
        flag 4 (0x10L): commonViewModel
        flag 5 (0x20L): null
    flag mapping end*/
}
