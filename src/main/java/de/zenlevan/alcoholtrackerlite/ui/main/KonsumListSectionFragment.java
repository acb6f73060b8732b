/*
 * Shows the stored consumption entries in a scrolling list below an ad banner, in the reverse of
 * the order the view model delivers them and without entries whose drink has row id 1. The list
 * comes from a LiveData in a CommonViewModel shared with the host activity. Each update rebuilds
 * konsumFlipped, and both the adapter and item clicks index into it. Tapping an entry opens the
 * edit screen. An edited result is saved through the view model. A deleted result first opens a
 * warning screen, and only its OK result triggers the delete.
 */
package de.zenlevan.alcoholtrackerlite.ui.main;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProviders;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;

import de.zenlevan.alcoholtrackerlite.CommonViewModel;
import de.zenlevan.alcoholtrackerlite.DeleteWarningActivity;
import de.zenlevan.alcoholtrackerlite.EditKonsumActivity;
import de.zenlevan.alcoholtrackerlite.Konsum;
import de.zenlevan.alcoholtrackerlite.KonsumListAdapter;
import de.zenlevan.alcoholtrackerlite.KonsumWithDrink;
import de.zenlevan.alcoholtrackerlite.R;

import java.util.ArrayList;
import java.util.List;

public class KonsumListSectionFragment extends Fragment implements KonsumListAdapter.ItemClickListener {

    /**
     * Stays null until the first LiveData update. It is the same list handed to the adapter, so an
     * adapter position is a valid index into it.
     */
    private List<KonsumWithDrink> konsumFlipped;
    private CommonViewModel commonViewModel;

    /**
     * The two request codes let onActivityResult tell the edit result from the delete-confirmation
     * result.
     */
    private static final int REQUEST_CODE_EDIT_KONSUM = 0;
    private static final int DELETE_WARNING = 1;

    private RecyclerView konsumList;
    private RecyclerView.LayoutManager layoutManager;
    private KonsumListAdapter mAdapter;


    public static KonsumListSectionFragment newInstance() {
        return new KonsumListSectionFragment();
    }


    @Override
    public View onCreateView(
            LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {
        return inflater.inflate(R.layout.konsum_list_section_fragment, container, false);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        AdView adView = getView().findViewById(R.id.adViewListSection);
        AdRequest adRequest = new AdRequest.Builder().build();
        adView.loadAd(adRequest);

        // Scoping the view model to the activity lets this fragment share one instance with the
        // activity's other fragments.
        commonViewModel = ViewModelProviders.of(this.getActivity()).get(CommonViewModel.class);

        //Methods to initialize KonsumList Recycler View and populate with data from ViewModel
        konsumList = getView().findViewById(R.id.konsumList);
        konsumList.setHasFixedSize(true);
        layoutManager = new LinearLayoutManager(getContext());
        konsumList.setLayoutManager(layoutManager);
        // The adapter starts empty and is filled by the observer below.
        mAdapter = new KonsumListAdapter(new ArrayList<KonsumWithDrink>(), this, getContext());
        konsumList.setAdapter(mAdapter);

        // The observer is tied to the view lifecycle, so updates stop arriving once the fragment's
        // view is destroyed.
        commonViewModel.getAllKonsum().observe(getViewLifecycleOwner(), new Observer<List<KonsumWithDrink>>() {
            @Override
            public void onChanged(List<KonsumWithDrink> konsumList) {
                konsumFlipped = flipArrayAndRemoveDummyDrink(konsumList);
                mAdapter.setKonsum(konsumFlipped);
            }
        });
    }

    /**
     * Walks the input from last to first into a new list and leaves the input unchanged. Example:
     * entries A (drink 1), B (drink 5), C (drink 3) become [C, B].
     */
    private ArrayList<KonsumWithDrink> flipArrayAndRemoveDummyDrink(List<KonsumWithDrink> konsumAll) {
        ArrayList<KonsumWithDrink> konsumFlipped = new ArrayList<>();
        for (int i = konsumAll.size()-1; i >= 0; i--) {
            if (konsumAll.get(i).drink.getRowId()!=1) {
                konsumFlipped.add(konsumAll.get(i));
            }

        }
        return konsumFlipped;
    }

    @Override
    public void onItemClick(int position) {
        Intent intent = new Intent(getContext(), EditKonsumActivity.class);
        intent.putExtra("konsum", konsumFlipped.get(position));
        // The edit screen's drink choices are fetched from the view model using the row id of the
        // clicked entry's drink.
        intent.putExtra("drinks", commonViewModel.getDrinksKonsumEdit(konsumFlipped.get(position).drink.getRowId()));
        startActivityForResult(intent, REQUEST_CODE_EDIT_KONSUM);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Results other than RESULT_OK are ignored, and on OK the returned Intent is read without
        // a null check.
        if (resultCode == Activity.RESULT_OK) {
            if (requestCode == REQUEST_CODE_EDIT_KONSUM) {
                Konsum editedKonsum = data.getParcelableExtra("edited_konsum");
                Konsum deletedKonsum = data.getParcelableExtra("deleted_konsum");

                if (editedKonsum != null) {
                    commonViewModel.editKonsum(editedKonsum);
                }

                // A delete from the edit screen is not applied here; it goes through the warning
                // screen, which must return the entry under the same key.
                if (deletedKonsum != null) {
                    Intent intent = new Intent(getContext(), DeleteWarningActivity.class);
                    intent.putExtra("deleted_konsum", deletedKonsum);
                    startActivityForResult(intent, DELETE_WARNING);
                }
            }

            if (requestCode == DELETE_WARNING) {
                Konsum deletedKonsum = data.getParcelableExtra("deleted_konsum");
                // The entry passed to the view model is the one the warning screen sent back.
                commonViewModel.deleteKonsum(deletedKonsum);
            }

        }
    }

}
