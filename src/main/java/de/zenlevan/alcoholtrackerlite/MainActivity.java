/*
 * Main screen: hosts the tabbed pager and the buttons that start and finish drinks, and hands the
 * user's actions to CommonViewModel. A speed dial offers a fixed "new drink" entry plus up to four
 * shortcut entries, rebuilt whenever the shortcut drink list changes. Starting a drink, by
 * shortcut or through NewDrinkActivity, adds a consumption and offers an undo that deletes it
 * again. Finishing acts directly when exactly one drink is open and otherwise lets
 * FinishDrinkActivity choose. Open drinks are saved in onStop and read back in onStart; a
 * first-run disclaimer, a restore message carried across recreate(), and storage permission
 * results are handled here too.
 */
package de.zenlevan.alcoholtrackerlite;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.view.View;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.databinding.DataBindingUtil;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProviders;
import androidx.viewpager.widget.ViewPager;

import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.initialization.InitializationStatus;
import com.google.android.gms.ads.initialization.OnInitializationCompleteListener;
import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.google.android.material.snackbar.Snackbar;
import com.google.android.material.tabs.TabLayout;
import com.leinardi.android.speeddial.SpeedDialActionItem;
import com.leinardi.android.speeddial.SpeedDialView;

import de.zenlevan.alcoholtrackerlite.databinding.ActivityMainBinding;
import de.zenlevan.alcoholtrackerlite.ui.main.SectionsPagerAdapter;
import de.zenlevan.alcoholtrackerlite.ui.main.SettingsFragment;

import java.util.ArrayList;
import java.util.List;

public class MainActivity extends AppCompatActivity {

    private static final String TAG = "MainActivity";

    /**
     * Request codes that onActivityResult uses to tell apart results from NewDrinkActivity,
     * FinishDrinkActivity and DisclaimerActivity, so the three values must stay distinct.
     */
    private static final int REQUEST_CODE_NEW_DRINK = 1;
    private static final int REQUEST_CODE_FINISH_DRINK = 2;

    private static final int DISCLAIMER_ANSWER = 3;

    /**
     * Bundle key under which onSaveInstanceState passes the restore message resource id to the
     * re-created screen.
     */
    private static final String RESTORED = "restored";

    private CommonViewModel commonViewModel;
    /**
     * Set to the activity in each onCreate; getContext() returns it.
     */
    private static Context instance;
    FloatingActionButton fabFinish;
    /** The message on the outcome of a restore, which the re-created screen shows; 0 for none. */
    private int restored;
    View mainLayout;
    SpeedDialView speedDialView;

    /**
     * Latest shortcut drinks from the observer. The shortcut cases index it 0 to 3, in the same
     * order in which the menu entries were added.
     */
    List<Drink> drinksWithShortCut;
    /**
     * Latest open consumptions from the observer; finishDrink() branches on its size.
     */
    List<KonsumWithDrink> openDrinks;

    /**
     * @return mainActivity Context
     */
    public static Context getContext(){
        return instance;
    }

    @Override
    protected void onStop() {
        // Writes the open drinks away before the screen leaves the foreground; onStart reads them
        // back with restoreOpenDrinks().
        commonViewModel.saveOpenDrinks();
        super.onStop();
    }

    @Override
    protected void onStart() {
        commonViewModel.restoreOpenDrinks();
        super.onStart();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Assigned first so that getContext() already returns this activity when
        // DisclaimerWhenFirstOpen() runs at the end of onCreate.
        instance = this;
        mainLayout = findViewById(R.id.main_layout);

        // Data binding inflates the layout and sets it as content; the binding then gets the view
        // model so expressions in the XML can read it.
        ActivityMainBinding binding = DataBindingUtil.setContentView(this, R.layout.activity_main);

        // ViewModelProviders.of(this) returns the instance kept for this activity, so it outlives
        // configuration changes.
        commonViewModel = ViewModelProviders.of(this).get(CommonViewModel.class);

        binding.setCommonViewModel(commonViewModel);

        //so live data will automatically work in XML bound variables
        binding.setLifecycleOwner(this);

        // The tabs take their pages and titles from SectionsPagerAdapter through the pager.
        SectionsPagerAdapter sectionsPagerAdapter = new SectionsPagerAdapter(this, getSupportFragmentManager());
        ViewPager viewPager = findViewById(R.id.view_pager);
        viewPager.setAdapter(sectionsPagerAdapter);
        TabLayout tabs = findViewById(R.id.tabs);
        tabs.setupWithViewPager(viewPager);

        // Rebuilds the shortcut part of the speed dial each time the shortcut list changes.
        // LiveData only delivers once the activity is started, and by then speedDialView has been
        // assigned further down in onCreate.
        commonViewModel.getDrinksWithShortCut().observe(this, new Observer<List<Drink>>() {
            @Override
            public void onChanged(final List<Drink> drinks) {
                //delete old menu
                drinksWithShortCut = drinks;
                // Entry 0 is the fixed new-drink entry, so removing index 1 over and over drops
                // all the others. Example: the new-drink entry plus three shortcuts gives items =
                // 4, and the loop removes index 1 three times, leaving one entry.
                int items = speedDialView.getActionItems().size();
                for(int i = 1; i < items; i++) {
                    speedDialView.removeActionItem(1);
                }

                //create dynamic menu for new drink
                if(drinks.size() > 0) {
                    // At most four shortcuts are offered, one per fixed id, labelled with the
                    // first four drink names in list order. A list of two drinks adds only
                    // shortcut ids 1 and 2.
                    speedDialView.addActionItem(new SpeedDialActionItem.Builder(
                            R.id.fab_new_drink_shortcut_1, null)
                            .setLabel(drinks.get(0).getDrinkName()).create());
                }
                if(drinks.size() > 1) {
                    speedDialView.addActionItem(new SpeedDialActionItem.Builder(
                            R.id.fab_new_drink_shortcut_2, null)
                            .setLabel(drinks.get(1).getDrinkName()).create());
                }
                if(drinks.size() > 2) {
                    speedDialView.addActionItem(new SpeedDialActionItem.Builder(
                            R.id.fab_new_drink_shortcut_3, null)
                            .setLabel(drinks.get(2).getDrinkName()).create());
                }
                if(drinks.size() > 3) {
                    speedDialView.addActionItem(new SpeedDialActionItem.Builder(
                            R.id.fab_new_drink_shortcut_4, null)
                            .setLabel(drinks.get(3).getDrinkName()).create());
                }
            }
        });

        //offer fast start of drinks
        speedDialView = findViewById(R.id.speedDial);
        // The permanent first entry; the shortcut observer keeps index 0 and rebuilds everything
        // after it.
        speedDialView.addActionItem(new SpeedDialActionItem.Builder(R.id.fab_new_drink,
                null)
                .setLabel(getString(R.string.new_drink)).create());

        //start new drink dialog
        speedDialView.setOnActionSelectedListener(new SpeedDialView.OnActionSelectedListener() {
            @Override
            public boolean onActionSelected(SpeedDialActionItem actionItem) {
                switch (actionItem.getId()) {
                    case R.id.fab_new_drink:
                        // NewDrinkActivity gets a copy of the current available drinks and returns
                        // the chosen index. onActivityResult looks that index up in this same
                        // LiveData list.
                        Intent intent = new Intent(MainActivity.this, NewDrinkActivity.class);
                        intent.putParcelableArrayListExtra(
                                NewDrinkActivity.PARCEL_TAG_INPUT,
                                new ArrayList<Drink>(commonViewModel.availableDrinksLiveData.getValue())
                        );
                        startActivityForResult(intent, REQUEST_CODE_NEW_DRINK);
                        return false;
                    case R.id.fab_new_drink_shortcut_1:
                        // Builds a consumption from the first shortcut drink, using the resorption
                        // delay from the personal settings. The returned row id is held in a final
                        // variable so the snackbar's undo deletes exactly that row. The other
                        // three cases differ only in the index.
                        final long id1 = commonViewModel.addKonsum(
                                drinksWithShortCut.get(0).getKonsum(
                                        commonViewModel.personalSettings.getValue().getResorptionDelay()
                                )
                        );
                        // The undo is offered only while this LENGTH_LONG snackbar is on screen.
                        Snackbar snackbar1 = Snackbar.make(findViewById(R.id.main_layout),
                                drinksWithShortCut.get(0).getDrinkName() + " " + getString(R.string.started),
                                Snackbar.LENGTH_LONG);
                        snackbar1.setAction(getString(R.string.undo), new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                commonViewModel.deleteKonsum(id1);
                            }
                        });
                        snackbar1.show();
                        return false;
                    case R.id.fab_new_drink_shortcut_2:
                        final long id2 = commonViewModel.addKonsum(
                                drinksWithShortCut.get(1).getKonsum(
                                        commonViewModel.personalSettings.getValue().getResorptionDelay()
                                )
                        );
                        Snackbar snackbar2 = Snackbar.make(findViewById(R.id.main_layout),
                                drinksWithShortCut.get(1).getDrinkName() + " " + getString(R.string.started),
                                Snackbar.LENGTH_LONG);
                        snackbar2.setAction(getString(R.string.undo), new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                commonViewModel.deleteKonsum(id2);
                            }
                        });
                        snackbar2.show();
                        return false;
                    case R.id.fab_new_drink_shortcut_3:
                        final long id3 = commonViewModel.addKonsum(
                                drinksWithShortCut.get(2).getKonsum(
                                        commonViewModel.personalSettings.getValue().getResorptionDelay()
                                )
                        );
                        Snackbar snackbar3 = Snackbar.make(findViewById(R.id.main_layout),
                                drinksWithShortCut.get(2).getDrinkName() + " " + getString(R.string.started),
                                Snackbar.LENGTH_LONG);
                        snackbar3.setAction(getString(R.string.undo), new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                commonViewModel.deleteKonsum(id3);
                            }
                        });
                        snackbar3.show();
                        return false;
                    case R.id.fab_new_drink_shortcut_4:
                        final long id4 = commonViewModel.addKonsum(
                                drinksWithShortCut.get(3).getKonsum(
                                        commonViewModel.personalSettings.getValue().getResorptionDelay()
                                )
                        );
                        Snackbar snackbar4 = Snackbar.make(findViewById(R.id.main_layout),
                                drinksWithShortCut.get(3).getDrinkName() + " " + getString(R.string.started),
                                Snackbar.LENGTH_LONG);
                        snackbar4.setAction(getString(R.string.undo), new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                commonViewModel.deleteKonsum(id4);
                            }
                        });
                        snackbar4.show();
                        return false;
                }
                return false;
            }

        });

        //finish drink dialog
        fabFinish = findViewById(R.id.finish_drink);
        fabFinish.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finishDrink();
            }
        });

        commonViewModel.getAvailableDrinksLiveData().observe(this, new Observer<List<Drink>>() {
            @Override
            public void onChanged(@Nullable List<Drink> drinks) {
                //an observer keeps the available drinks list active
            }
        });

        // Keeps openDrinks current for finishDrink().
        commonViewModel.openDrinks.observe(this, new Observer<List<KonsumWithDrink>>() {
            @Override
            public void onChanged(List<KonsumWithDrink> konsumWithDrinks) {
                openDrinks = konsumWithDrinks;
            }

        });

        // Starts the ads SDK; nothing here waits for it to complete.
        MobileAds.initialize(this, new OnInitializationCompleteListener() {
            @Override
            public void onInitializationComplete(InitializationStatus initializationStatus) {
            }
        });

        // Shows the outcome of a restore. Before calling recreate(), restoreBackup() stored a
        // string resource id, and the old instance saved it under RESTORED. The new instance's own
        // restored field stays 0, so a later rotation does not show the message again.
        if (savedInstanceState != null && savedInstanceState.getInt(RESTORED) != 0) {
            Snackbar.make(findViewById(R.id.main_layout), getString(savedInstanceState.getInt(RESTORED)),
                    Snackbar.LENGTH_LONG).show();
        }

        // Runs last, after the views and observers are in place; on first run it opens the
        // disclaimer over this screen.
        DisclaimerWhenFirstOpen();
    }

    /**
     * Finishes an open drink. With none open nothing happens, and with exactly one it is finished
     * right away. With two or more, FinishDrinkActivity gets a copy of the list and its choice
     * comes back through onActivityResult.
     */
    private void finishDrink() {
        if(openDrinks.size() == 0)
            return;
        if(openDrinks.size() == 1) {
            // Id and current end time are captured before finishing, so the undo can write the old
            // end time back.
            final int konsumId = openDrinks.get(0).konsum.getRowId();
            final long oldEndTime = openDrinks.get(0).konsum.getEndTime();
            commonViewModel.finishDrink(konsumId);
            Snackbar snackbar = Snackbar.make(findViewById(R.id.main_layout),
                    openDrinks.get(0).drink.getDrinkName() + " " + getString(R.string.finished),
                    Snackbar.LENGTH_LONG);
            snackbar.setAction(getString(R.string.undo), new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    commonViewModel.setEndTimeDrink(konsumId, oldEndTime);                }
                });
            snackbar.show();
        } else {

            Intent intent = new Intent(MainActivity.this, FinishDrinkActivity.class);
            intent.putParcelableArrayListExtra(
                    "open_drinks",
                    new ArrayList<KonsumWithDrink>(openDrinks)
            );
            startActivityForResult(intent, REQUEST_CODE_FINISH_DRINK);
        }
    }

    /**
     * Restores the backup and re-creates the screen, so that its views observe the data read anew;
     * the new screen tells whether the backup was restored.
     */
    public void restoreBackup() {
        // The boolean from RestoreBackup() picks the message resource id. It is kept in the field
        // so onSaveInstanceState can hand it to the instance that recreate() builds.
        restored = commonViewModel.RestoreBackup() ? R.string.restore_successful : R.string.restore_error;
        recreate();
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putInt(RESTORED, restored);
    }

    /**
     * Opens DisclaimerActivity while the "isFirstRun" flag in the "PREFERENCE" file is still true,
     * which is its default. The flag is cleared only when onActivityResult gets RESULT_OK for this
     * request.
     */
    private void DisclaimerWhenFirstOpen() {
        SharedPreferences prefs = getSharedPreferences("PREFERENCE", MODE_PRIVATE);
        Boolean firstOpen = prefs.getBoolean("isFirstRun", true);

        if (firstOpen) {
            Intent intent = new Intent(getContext(), DisclaimerActivity.class);
            startActivityForResult(intent, DISCLAIMER_ANSWER);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        if(requestCode == REQUEST_CODE_NEW_DRINK && resultCode == Activity.RESULT_OK) {
            // Index chosen in NewDrinkActivity. It matches the available drinks list because that
            // list was sent there in the same order.
            int drinkNumber = data.getIntExtra(NewDrinkActivity.PARCEL_TAG_RESULT, -1);

            //the drink is taken from the list in memory, not from a Parcelable extra
            final long id = commonViewModel.addKonsum(commonViewModel.getAvailableDrinksLiveData().getValue()
                    .get(drinkNumber).getKonsum(commonViewModel.personalSettings.getValue().getResorptionDelay()));
            // The name is read at the same index for the snackbar text; the undo deletes the row
            // id returned by addKonsum.
            Snackbar snackbar = Snackbar.make(findViewById(R.id.main_layout),
                    commonViewModel.getAvailableDrinksLiveData().getValue().get(drinkNumber).getDrinkName()
                    + " " + getString(R.string.started), Snackbar.LENGTH_LONG);
            snackbar.setAction(getString(R.string.undo), new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    commonViewModel.deleteKonsum(id);
                }
            });
            snackbar.show();
        }

        if(requestCode == REQUEST_CODE_FINISH_DRINK && resultCode == Activity.RESULT_OK) {
            // FinishDrinkActivity returns the chosen consumption's id, its end time before
            // finishing, and the drink name for the message. The finish itself happens here, just
            // as finishDrink() does it for a single open drink.
            final int konsumId = data.getIntExtra("finished_drink_konsum_id", -1);
            final long oldTime = data.getLongExtra("finished_drink_old_time", -1);
            final String drinkName = data.getStringExtra("finished_drink_name");
            commonViewModel.finishDrink(konsumId);
            Snackbar snackbar = Snackbar.make(findViewById(R.id.main_layout),
                    drinkName + " " + getString(R.string.finished), Snackbar.LENGTH_LONG);
            snackbar.setAction(getString(R.string.undo), new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    commonViewModel.setEndTimeDrink(konsumId, oldTime);                }
            });
            snackbar.show();
        }

        // Declining the disclaimer closes the main screen.
        if(requestCode == DISCLAIMER_ANSWER && resultCode == Activity.RESULT_CANCELED) {finish();}

        // Accepting is stored with commit(), which writes synchronously, so the
        // disclaimer is not shown again even if the app is killed right away.
        if(requestCode == DISCLAIMER_ANSWER && resultCode == Activity.RESULT_OK) {
            SharedPreferences prefs = getSharedPreferences("PREFERENCE", MODE_PRIVATE);
            prefs.edit().putBoolean("isFirstRun", false).commit();
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode,
                                           String[] permissions, int[] grantResults) {
        // Each request code from SettingsFragment leads to one follow-up action; the last case
        // needs no break.
        switch (requestCode) {
            // Once the write permission for a backup is granted, the backup is written right away.
            case SettingsFragment.PERMISSIONS_REQUEST_WRITE_EXTERNAL: {
                // If request is cancelled, the result arrays are empty.
                if (grantResults.length > 0
                        && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    // The backup is written through SettingsFragment's static helper, with this
                    // activity passed in.
                    SettingsFragment.WriteBackupStatic(this);
                } else {
                    Snackbar.make(findViewById(R.id.main_layout),
                            getString(R.string.backup_permission_denied),
                            Snackbar.LENGTH_LONG).show();
                }
                break;
            }
            // The restore runs only when the permission for restoring a backup is granted.
            case SettingsFragment.PERMISSIONS_REQUEST_READ_EXTERNAL: {
                // If request is cancelled, the result arrays are empty.
                if (grantResults.length > 0
                        && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    // restoreBackup() re-creates this activity, so the outcome message appears on
                    // the new screen.
                    restoreBackup();
                } else {
                    Snackbar.make(findViewById(R.id.main_layout),
                            getString(R.string.restore_permission_denied),
                            Snackbar.LENGTH_LONG).show();
                }
                break;
            }
            // This request only reports a denial. A grant needs no further action here.
            case SettingsFragment.PERMISSIONS_REQUEST_WRITE_EXTERNAL_NEVER_END: {
                // If request is cancelled, the result arrays are empty.
                if (grantResults.length < 1
                        || grantResults[0] != PackageManager.PERMISSION_GRANTED) {
                    Snackbar.make(findViewById(R.id.main_layout),
                            getString(R.string.never_end_fail_after_app_end),
                            Snackbar.LENGTH_LONG).show();
                }
            }
        }
    }

}
