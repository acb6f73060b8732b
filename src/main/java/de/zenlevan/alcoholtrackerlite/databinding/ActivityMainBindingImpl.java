/*
 * Concrete binding for activity_main that keeps the finish-drink button's visibility in step with
 * the view model's openDrinks LiveData. Changes come in through invalidateAll, setCommonViewModel
 * and onFieldChange. Each of these only sets a bit in mDirtyFlags under the object's lock.
 * executeBindings later takes and clears those bits, re-reads the model, re-registers the LiveData
 * under local field id 0, and hands the current list to CustomBindingAdapter.setVisibility.
 */
package de.zenlevan.alcoholtrackerlite.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import de.zenlevan.alcoholtrackerlite.R;

public class ActivityMainBindingImpl extends ActivityMainBinding  {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        // Slots 0 and 1 (root layout and finish button) are not listed here. mapBindings finds
        // them through the views' tags, which the constructor then clears with setTag(null).
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.tabs, 2);
        sViewsWithIds.put(R.id.view_pager, 3);
        sViewsWithIds.put(R.id.speedDial, 4);
    }

    public ActivityMainBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // Five slots cover indices 0 to 4, the highest index used above.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 5, sIncludes, sViewsWithIds));
    }
    private ActivityMainBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Local field count 1: only openDrinks is observed.
        super(bindingComponent, root, 1
            , (com.google.android.material.floatingactionbutton.FloatingActionButton) bindings[1]
            , (androidx.coordinatorlayout.widget.CoordinatorLayout) bindings[0]
            , (com.leinardi.android.speeddial.SpeedDialView) bindings[4]
            , (com.google.android.material.tabs.TabLayout) bindings[2]
            , (androidx.viewpager.widget.ViewPager) bindings[3]
            );
        this.finishDrink.setTag(null);
        this.mainLayout.setTag(null);
        setRootTag(root);
        // Sets the full-refresh flag, so the first pass sets the button's visibility even before
        // any model is set.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Assigns rather than ORs. 0x4 alone is enough because executeBindings tests mask
                // 0x7, which contains it.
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
        // Only id 1 is accepted; any other id returns false so the caller knows it was ignored.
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
            // Bit 0x2 marks the model as replaced. notifyPropertyChanged(1) then informs listeners
            // of this binding.
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(1);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0 :
                // Local field 0 is the openDrinks LiveData registered in executeBindings, and the
                // cast relies on that.
                return onChangeCommonViewModelOpenDrinks((androidx.lifecycle.LiveData<java.util.List<de.zenlevan.alcoholtrackerlite.KonsumWithDrink>>) object, fieldId);
        }
        return false;
    }
    private boolean onChangeCommonViewModelOpenDrinks(androidx.lifecycle.LiveData<java.util.List<de.zenlevan.alcoholtrackerlite.KonsumWithDrink>> CommonViewModelOpenDrinks, int fieldId) {
        // fieldId 0 means the LiveData's value changed. Returning true lets the base class
        // schedule a rebind.
        if (fieldId == 0) {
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
        synchronized(this) {
            // Snapshot and clear under the lock, so a change that arrives during this pass sets
            // fresh bits for another pass instead of being lost.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        de.zenlevan.alcoholtrackerlite.CommonViewModel commonViewModel = mCommonViewModel;
        java.util.List<de.zenlevan.alcoholtrackerlite.KonsumWithDrink> commonViewModelOpenDrinksGetValue = null;
        androidx.lifecycle.LiveData<java.util.List<de.zenlevan.alcoholtrackerlite.KonsumWithDrink>> commonViewModelOpenDrinks = null;

        if ((dirtyFlags & 0x7L) != 0) {

            if (commonViewModel != null) {
                // read commonViewModel.openDrinks
                commonViewModelOpenDrinks = commonViewModel.openDrinks;
            }
            // Called even with null, which drops any earlier observer; after a new model is set,
            // the old model's list no longer triggers updates.
            updateLiveDataRegistration(0, commonViewModelOpenDrinks);


            if (commonViewModelOpenDrinks != null) {
                // read commonViewModel.openDrinks.getValue()
                commonViewModelOpenDrinksGetValue = commonViewModelOpenDrinks.getValue();
            }
        }
        if ((dirtyFlags & 0x7L) != 0) {

            // A missing model or unset LiveData passes null to the adapter. Any of the three bits
            // triggers this call, for example 0x2 & 0x7 = 0x2.
            de.zenlevan.alcoholtrackerlite.CustomBindingAdapter.setVisibility(this.finishDrink, commonViewModelOpenDrinksGetValue);
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): commonViewModel.openDrinks
        flag 1 (0x2L): commonViewModel
        flag 2 (0x4L): null
    flag mapping end*/
}
