/*
 * Settings screen that shows and edits the personal values, the list of available drinks, the
 * never-end option, and database backup and restore. Each tap opens a separate dialog activity
 * with startActivityForResult and its own request code. onActivityResult then writes the returned
 * values into the shared CommonViewModel, which the data-bound layout and the drink list observe.
 * Backup copies the database files to external storage after a write-permission check. Restore
 * first shows a warning and then hands over to the host activity. BillingViewModel observers keep
 * purchase details and unlock flags in fields that the restore button reads on each click.
 */
package de.zenlevan.alcoholtrackerlite.ui.main;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.FrameLayout;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProviders;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.android.billingclient.api.SkuDetails;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.material.snackbar.Snackbar;

import de.zenlevan.alcoholtrackerlite.BillingViewModel;
import de.zenlevan.alcoholtrackerlite.ChangeEndOfDayPersonalSettingsActivity;
import de.zenlevan.alcoholtrackerlite.ChangeGenderPersonalSettingsActivity;
import de.zenlevan.alcoholtrackerlite.ChangeNumericalPersonalSettingsActivity;
import de.zenlevan.alcoholtrackerlite.CommonViewModel;
import de.zenlevan.alcoholtrackerlite.Constants;
import de.zenlevan.alcoholtrackerlite.DeleteWarningActivity;
import de.zenlevan.alcoholtrackerlite.Drink;
import de.zenlevan.alcoholtrackerlite.EditDrinkActivity;
import de.zenlevan.alcoholtrackerlite.GoProExplanationActivity;
import de.zenlevan.alcoholtrackerlite.MainActivity;
import de.zenlevan.alcoholtrackerlite.R;
import de.zenlevan.alcoholtrackerlite.RestoreWarningActivity;
import de.zenlevan.alcoholtrackerlite.SettingsDrinkListAdapter;
import de.zenlevan.alcoholtrackerlite.databinding.SettingsSectionFragmentBinding;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.channels.FileChannel;
import java.util.ArrayList;
import java.util.List;

/**
 * Receives taps on drink rows from SettingsDrinkListAdapter through onItemClick, which opens the
 * edit dialog for that row.
 */
public class SettingsFragment extends Fragment implements SettingsDrinkListAdapter.ItemClickListener {

    private CommonViewModel commonViewModel;
    private RecyclerView drinksListView;
    private RecyclerView.LayoutManager layoutManager;
    private SettingsDrinkListAdapter mAdapter;
    /**
     * Starts as an empty list handed to the adapter. The available-drinks observer passes each new
     * list straight to the adapter, so this field itself is not filled by the shown code.
     */
    private List<Drink> drinks;
    private Button buttonAddAvailableDrink, buttonBackup, buttonRestore, buttonGoPro;
    private FrameLayout cardViewBodyLength, cardViewBodyMass, cardViewDegSpeed, cardViewResorptionDelay, cardViewGender, cardViewEndOfDay;
    private CheckBox checkBoxNeverEnd;

    private static final String TAG = "SettingsFragment";

    /**
     * Request codes for the dialog activities. Every code that onActivityResult checks has a
     * different value, so each result matches exactly one branch there.
     */
    private static final int REQUEST_CODE_BODY_LENGTH = 1;
    private static final int REQUEST_CODE_BODY_MASS = 2;
    private static final int REQUEST_CODE_DEG_SPEED = 3;
    private static final int REQUEST_CODE_GENDER = 4;
    private static final int REQUEST_CODE_END_OF_DAY = 5;
    private static final int REQUEST_CODE_EDIT_DRINK = 6;
    private static final int REQUEST_CODE_ADD_DRINK = 7;
    private static final int REQUEST_CODE_RES_DELAY = 8;
    /**
     * These permission codes are public so code outside this fragment can match them. The requests
     * are made through ActivityCompat on the host activity, so that activity's permission callback
     * receives the answer, not this fragment.
     */
    public static final int PERMISSIONS_REQUEST_WRITE_EXTERNAL = 8;
    public static final int PERMISSIONS_REQUEST_READ_EXTERNAL = 9;
    public static final int PERMISSIONS_REQUEST_WRITE_EXTERNAL_NEVER_END = 10;
    public static final int DELETE_WARNING = 11;
    public static final int RESTORE_WARNING = 10;
    /**
     * Carries the id returned by the edit dialog until the delete warning answers. The
     * DELETE_WARNING result is handled without reading any drink id from its intent.
     */
    int drinkId;

    private BillingViewModel billingViewModel;
    private SkuDetails skuDetailsAddDrink;
    /**
     * Unlock flags and purchase details, kept current by subscribeToBillingViewModel. They stay
     * false and null until the billing LiveData delivers values.
     */
    private boolean isAddDrinkEnabled = false;
    private SkuDetails skuDetailsRestoreBackup;
    private boolean isRestoreBackupEnabled = false;

    public static SettingsFragment newInstance() {
        return new SettingsFragment();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        SettingsSectionFragmentBinding binding = SettingsSectionFragmentBinding.inflate(inflater, container, false);
        // Both view models are scoped to the activity, so other fragments of the same activity
        // share the same instances and their data.
        commonViewModel = ViewModelProviders.of(getActivity()).get(CommonViewModel.class);
        billingViewModel = ViewModelProviders.of(getActivity()).get(BillingViewModel.class);
        binding.setCommonViewModel(commonViewModel);
        // Without a lifecycle owner, LiveData bound in the layout would not update the views.
        // Using the view lifecycle stops those updates once the view is destroyed.
        binding.setLifecycleOwner(getViewLifecycleOwner());
        return binding.getRoot();
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // getView() is usable here because onActivityCreated runs after onCreateView has returned
        // the inflated root.
        AdView mAdView = getView().findViewById(R.id.adViewSettingsSection);
        AdRequest adRequest = new AdRequest.Builder().build();
        mAdView.loadAd(adRequest);

        // Initialize the list of drinks and start the rows adapter here
        drinks = new ArrayList<>();

        drinksListView = getView().findViewById(R.id.drink_list_setting);
        // Tells the RecyclerView that its own size does not depend on the adapter contents, so
        // changes to the list do not force a new layout of the parent.
        drinksListView.setHasFixedSize(true);
        checkBoxNeverEnd = getView().findViewById(R.id.checkBoxNeverEnd);
        checkBoxNeverEnd.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
                // The choice is saved on every change. Only checking the box, not clearing it,
                // also asks for write permission, and only when it is not yet granted. The answer
                // goes to the host activity under PERMISSIONS_REQUEST_WRITE_EXTERNAL_NEVER_END.
                commonViewModel.updateNeverEnd(isChecked);
                if (isChecked) {
                    if (ContextCompat.checkSelfPermission(getActivity(), Manifest.permission.WRITE_EXTERNAL_STORAGE)
                            != PackageManager.PERMISSION_GRANTED) {
                        // Permission is not granted
                        ActivityCompat.requestPermissions(getActivity(),
                                new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE},
                                PERMISSIONS_REQUEST_WRITE_EXTERNAL_NEVER_END);
                    }
                }
            }
        });
        layoutManager = new LinearLayoutManager(getContext());
        drinksListView.setLayoutManager(layoutManager);
        mAdapter = new SettingsDrinkListAdapter(drinks, this, getContext());
        drinksListView.setAdapter(mAdapter);

        // Observing with the view lifecycle owner removes this observer when the view is
        // destroyed, so a recreated view does not add a second one.
        commonViewModel.getAvailableDrinksLiveData().observe(getViewLifecycleOwner(), new Observer<List<Drink>>() {
            @Override
            public void onChanged(List<Drink> drinks) {
                mAdapter.setDrinks(drinks);
            }
        });

        buttonAddAvailableDrink = getView().findViewById(R.id.button_add_available_drink);
        buttonAddAvailableDrink.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openAddDrinkDialog();
            }
        });

        cardViewBodyLength = getView().findViewById(R.id.cardViewBodyLength);
        cardViewBodyLength.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(getContext(), ChangeNumericalPersonalSettingsActivity.class);
                intent.putExtra("value_name", getResources().getString(R.string.body_length_dialog));
                // The dialog gets a label and the current value to prefill. Its result comes back
                // as REQUEST_CODE_BODY_LENGTH, with a double "new_value".
                intent.putExtra("old_value", commonViewModel.personalSettings.getValue().getBodyLength());
                startActivityForResult(intent, REQUEST_CODE_BODY_LENGTH);
            }
        });

        cardViewBodyMass = getView().findViewById(R.id.cardViewBodyMass);
        cardViewBodyMass.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(getContext(), ChangeNumericalPersonalSettingsActivity.class);
                intent.putExtra("value_name", getResources().getString(R.string.body_mass_dialog));
                intent.putExtra("old_value", commonViewModel.personalSettings.getValue().getBodyMass());
                startActivityForResult(intent, REQUEST_CODE_BODY_MASS);
            }
        });

        cardViewDegSpeed = getView().findViewById(R.id.cardViewDegSpeed);
        cardViewDegSpeed.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(getContext(), ChangeNumericalPersonalSettingsActivity.class);
                intent.putExtra("value_name", getResources().getString(R.string.deg_speed_dialog));
                // The stored speed is shown multiplied by BacLocalisationFactor, and
                // onActivityResult divides the entered value by the same factor. Were the factor
                // 10, a stored 0.015 would display as 0.15, and an entered 0.2 would be saved as
                // 0.02.
                intent.putExtra("old_value", commonViewModel.personalSettings.getValue().getDegenerationSpeed() * (float) Constants.BacLocalisationFactor());
                startActivityForResult(intent, REQUEST_CODE_DEG_SPEED);
            }
        });

        cardViewResorptionDelay = getView().findViewById(R.id.cardViewResorptionDelay);
        cardViewResorptionDelay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(getContext(), ChangeNumericalPersonalSettingsActivity.class);
                intent.putExtra("value_name", getResources().getString(R.string.resorption_delay_dialog));
                // The delay is shown in units of MILLIS_PER_MINUTE. Casting to double first keeps
                // the fraction: a delay of 1.5 times MILLIS_PER_MINUTE shows as 1.5 rather than
                // being cut to 1, as whole-number division of two integers would do.
                intent.putExtra("old_value", (double) commonViewModel.personalSettings.getValue().getResorptionDelay() / Constants.MILLIS_PER_MINUTE);
                startActivityForResult(intent, REQUEST_CODE_RES_DELAY);
            }
        });

        cardViewGender = getView().findViewById(R.id.cardViewGender);
        cardViewGender.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(getContext(), ChangeGenderPersonalSettingsActivity.class);
                // Gender travels as the int returned by getGender, and the result is read back
                // with getIntExtra.
                intent.putExtra("old_value", commonViewModel.personalSettings.getValue().getGender());
                startActivityForResult(intent, REQUEST_CODE_GENDER);
            }
        });

        cardViewEndOfDay = getView().findViewById(R.id.cardViewEndOfDay);
        cardViewEndOfDay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(getContext(), ChangeEndOfDayPersonalSettingsActivity.class);
                // Hour and minute are sent as separate extras. The result returns them as
                // "new_hour" and "new_minute".
                intent.putExtra("old_hour", commonViewModel.personalSettings.getValue().getEndOfDayHour());
                intent.putExtra("old_minute", commonViewModel.personalSettings.getValue().getEndOfDayMin());
                startActivityForResult(intent, REQUEST_CODE_END_OF_DAY);
            }
        });

        buttonBackup = getView().findViewById(R.id.buttonBackup);
        buttonBackup.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                BackupDatabase();
            }
        });

        buttonRestore = getView().findViewById(R.id.buttonRestore);
        buttonRestore.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Once restore is unlocked, a click opens the restore warning. Otherwise it starts
                // the purchase flow, but only after the purchase details have arrived; before
                // that, the click does nothing.
                if (isRestoreBackupEnabled) {
                    initiateRestoreDatabase();
                } else {
                    if (skuDetailsRestoreBackup != null) {
                        billingViewModel.launchBillingFlow(getActivity(), skuDetailsRestoreBackup);
                    }
                }
            }
        });

        buttonGoPro = getView().findViewById(R.id.buttonGoPro);
        buttonGoPro.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(getContext(), GoProExplanationActivity.class);
                // A negative request code means no result is returned, so onActivityResult never
                // sees this activity finish.
                startActivityForResult(intent, -1);
            }
        });

        // Runs after every click listener is set, and with the view lifecycle owner that already
        // exists here, so each observer lives as long as this view.
        subscribeToBillingViewModel();

    }

    private void openAddDrinkDialog() {
        Intent intent = new Intent(getContext(), EditDrinkActivity.class);
        startActivityForResult(intent, REQUEST_CODE_ADD_DRINK);
    }

    private void initiateRestoreDatabase() {
        Intent intent = new Intent(getContext(), RestoreWarningActivity.class);
        startActivityForResult(intent, RESTORE_WARNING);
    }

    private void subscribeToBillingViewModel() {
        // Each observer only copies the latest value into a field. The fields are read later, on
        // clicks, rather than updating the UI directly.
        billingViewModel.skuDetailsAddDrinkMutableLiveData.observe(getViewLifecycleOwner(), new Observer<SkuDetails>() {
            @Override
            public void onChanged(SkuDetails skuDetails) {
                skuDetailsAddDrink = skuDetails;
            }
        });
        billingViewModel.isAddDrinkEnabledMutableLiveData.observe(getViewLifecycleOwner(), new Observer<Boolean>() {
            @Override
            public void onChanged(Boolean isAddDrinkEnabled) {
                SettingsFragment.this.isAddDrinkEnabled = isAddDrinkEnabled;
            }
        });
        billingViewModel.skuDetailsRestoreBackupMutableLiveData.observe(getViewLifecycleOwner(), new Observer<SkuDetails>() {
            @Override
            public void onChanged(SkuDetails skuDetails) {
                skuDetailsRestoreBackup = skuDetails;
            }
        });
        billingViewModel.isRestoreBackupEnabledMutableLiveData.observe(getViewLifecycleOwner(), new Observer<Boolean>() {
            @Override
            public void onChanged(Boolean isRestoreBackupEnabled) {
                SettingsFragment.this.isRestoreBackupEnabled = isRestoreBackupEnabled;
            }
        });
    }

    /**
     * Needs only an Activity, not a fragment instance, so it can run from any code holding the
     * activity. It shows a success or an error Snackbar on the activity's main_layout view, never
     * both.
     */
    public static void WriteBackupStatic(Activity activity){
        try {
            // When the external directory is not writable, nothing is copied and the error is shown.
            if (Constants.EXTERNAL_STORAGE_DIRECTORY.canWrite()) {
                // The database named "data" is copied together with its "-wal" and "-shm" files.
                // In SQLite's write-ahead-log mode, committed changes can still sit in the -wal
                // file, so the main file alone may lack them.
                String currentDBPath = activity.getDatabasePath("data").getAbsolutePath();
                File currentDB = new File(currentDBPath);
                String currentDBwalPath = activity.getDatabasePath("data").getAbsolutePath() + "-wal";
                File currentWalDB = new File(currentDBwalPath);
                String currentDBshmPath = activity.getDatabasePath("data").getAbsolutePath() + "-shm";
                File currentShmDB = new File(currentDBshmPath);

                // The return value of mkdir is not checked. If the directory still does not exist,
                // opening the output streams below throws, and the error Snackbar is shown.
                Constants.DATABASE_BACKUP_DIRECTORY.mkdir();

                // Opening a missing "-wal" or "-shm" file throws FileNotFoundException, which ends
                // in the error message below. The channels are closed when the block ends, also on
                // an error.
                try (FileChannel src = new FileInputStream(currentDB).getChannel();
                     FileChannel srcWal = new FileInputStream(currentWalDB).getChannel();
                     FileChannel srcShm = new FileInputStream(currentShmDB).getChannel();
                     FileChannel dst = new FileOutputStream(Constants.DATABASE_BACKUP_FILE_PATH).getChannel();
                     FileChannel dstWal = new FileOutputStream(Constants.DATABASE_BACKUP_FILE_WAL_PATH).getChannel();
                     FileChannel dstShm = new FileOutputStream(Constants.DATABASE_BACKUP_FILE_SHM_PATH).getChannel()) {
                    // Delete previous file content
                    dst.truncate(0);
                    dstWal.truncate(0);
                    dstShm.truncate(0);
                    //transfer Data
                    dst.transferFrom(src, 0, src.size());
                    // Each file is copied from offset 0 in one transferFrom call, sized by its
                    // source channel.
                    dstWal.transferFrom(srcWal, 0, srcWal.size());
                    dstShm.transferFrom(srcShm, 0, srcShm.size());
                }
            } else {
                throw new IOException("not writable: " + Constants.EXTERNAL_STORAGE_DIRECTORY);
            }
        } catch (Exception e) {
            // Every exception lands here, including the IOException thrown for an unwritable
            // directory. The return keeps the success message from also showing.
            Snackbar.make(activity.findViewById(R.id.main_layout),
                    activity.getString(R.string.backup_error),
                    Snackbar.LENGTH_LONG).show();
            return;
        }
        Snackbar.make(activity.findViewById(R.id.main_layout),
                activity.getString(R.string.backup_successful),
                Snackbar.LENGTH_LONG).show();
    }

    /**
     * Writes the backup at once when write permission is granted. Otherwise it only asks for
     * permission, and the host activity receives the answer under
     * PERMISSIONS_REQUEST_WRITE_EXTERNAL.
     */
    private void BackupDatabase() {
        if (ContextCompat.checkSelfPermission(getActivity(), Manifest.permission.WRITE_EXTERNAL_STORAGE)
                != PackageManager.PERMISSION_GRANTED) {
            // Permission is not granted
            ActivityCompat.requestPermissions(getActivity(),
                    new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE},
                    PERMISSIONS_REQUEST_WRITE_EXTERNAL);
        } else {
            // Permission has already been granted
            WriteBackupStatic(getActivity());
        }
    }

    private void RestoreDatabase() {
        // Called only after the restore warning returned RESULT_OK. With read permission granted,
        // the restore itself is left to MainActivity.restoreBackup; without it, only the
        // permission request is made here.
        if(ContextCompat.checkSelfPermission(getActivity(), Manifest.permission.READ_EXTERNAL_STORAGE)
        != PackageManager.PERMISSION_GRANTED) {
            // Permission is not granted
            ActivityCompat.requestPermissions(getActivity(),
                    new String[]{Manifest.permission.READ_EXTERNAL_STORAGE},
                    PERMISSIONS_REQUEST_READ_EXTERNAL);
        } else {
        //Permission has already been granted
            ((MainActivity) getActivity()).restoreBackup();
        }
    }

    @Override
    public void onItemClick(int position) {
        Intent intent = new Intent(getContext(), EditDrinkActivity.class);
        // The position indexes the LiveData's current list, which is the same list the observer
        // last handed to the adapter, so row and drink match. The Drink goes into the intent as a
        // Parcelable.
        intent.putExtra("drink", commonViewModel.getAvailableDrinksLiveData().getValue().get(position));
        startActivityForResult(intent, REQUEST_CODE_EDIT_DRINK);
    }


    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelled or failed dialogs change nothing, because only RESULT_OK results are handled.
        if (resultCode == Activity.RESULT_OK) {
            if (requestCode == REQUEST_CODE_BODY_LENGTH) {
                // A missing "new_value" extra turns into -1, which is passed on unchanged.
                double newValue = data.getDoubleExtra("new_value", -1);
                commonViewModel.updateBodyLength(newValue);
            }
            if (requestCode == REQUEST_CODE_BODY_MASS) {
                double newValue = data.getDoubleExtra("new_value", -1);
                commonViewModel.updateBodyMass(newValue);
            }
            if (requestCode == REQUEST_CODE_DEG_SPEED) {
                double newValue = data.getDoubleExtra("new_value", -1);
                // Undoes the multiplication done when the dialog opened, so the view model keeps
                // the unscaled speed.
                commonViewModel.updateDegenerationSpeed(newValue / (float) Constants.BacLocalisationFactor());
            }
            if (requestCode == REQUEST_CODE_RES_DELAY) {
                double newValue = data.getDoubleExtra("new_value", -1);
                // The entered value is passed on as it was shown in the dialog, in units of
                // MILLIS_PER_MINUTE, without conversion here.
                commonViewModel.updateResorptionDelay(newValue);
            }
            if (requestCode == REQUEST_CODE_GENDER) {
                int currentGender = data.getIntExtra("new_value", -1);
                commonViewModel.updateGender(currentGender);
            }
            if (requestCode == REQUEST_CODE_END_OF_DAY) {
                // Each missing extra becomes -1. Note that the view model takes the hour first,
                // then the minute.
                int currentMinute= data.getIntExtra("new_minute", -1);
                int currentHour= data.getIntExtra("new_hour", -1);
                commonViewModel.updateEndOfDay(currentHour, currentMinute);
            }
            if (requestCode == REQUEST_CODE_EDIT_DRINK) {
                Drink changedDrink = data.getParcelableExtra("changed_drink");
                // Saved in the field before the branch, because a delete is confirmed only in a
                // later DELETE_WARNING result.
                drinkId = data.getIntExtra("drink_id", -1);
                // A null "changed_drink" signals that delete was chosen. The drink is then not
                // removed yet; the warning dialog has to confirm it first.
                if (changedDrink != null) {
                    commonViewModel.updateDrinks(drinkId, changedDrink);
                } else { //If delete is clicked opens the Warning Activity.
                    Intent intent = new Intent(getContext(), DeleteWarningActivity.class);
                    startActivityForResult(intent, DELETE_WARNING);
                }
            }
            if (requestCode == REQUEST_CODE_ADD_DRINK) {
                Drink changedDrink = data.getParcelableExtra("changed_drink");
                // A new drink arrives under the same "changed_drink" extra as an edited one, but
                // without a drink id.
                commonViewModel.addDrink(changedDrink);
            }
            if (requestCode == RESTORE_WARNING) {
                // A confirmed warning leads to the permission check in RestoreDatabase, not
                // straight to the restore.
                RestoreDatabase();
            }
            if (requestCode == DELETE_WARNING) {
                // Removes the drink whose id was saved from the preceding edit result.
                commonViewModel.removeDrink(drinkId);
            }
        }
    }
}
