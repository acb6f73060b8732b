/*
 * Formats settings, statistics and timestamps into Android views through data binding attributes.
 * The binding framework calls each static adapter with a view and a bound value. Every adapter
 * except setLiterYearOverall returns early when that value is null; the adapters then write text,
 * visibility, checked state or text colour. Numbers go through String.format, so the device's
 * default locale decides the decimal separator, and units come from string resources. The weekly
 * percentage and weekly liter adapters share getTextColor, which turns a ratio into a colour on a
 * scale from the DECREASE colour through white to the INCREASE colour.
 */
package de.zenlevan.alcoholtrackerlite;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;

import androidx.databinding.BindingAdapter;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.List;

public class CustomBindingAdapter
{

   /**
    * Shows the view only when at least one entry exists. A null list leaves the current visibility
    * untouched, an empty list hides the view with GONE so it takes no space, and a non-empty list
    * makes it VISIBLE. setVisibility is called only when the state actually changes.
    */
   @BindingAdapter("visibilityNoKonsum")
   public static void setVisibility(View view, List<KonsumWithDrink> allKonsuniert)
   {
      if (allKonsuniert == null)
         return;
      if (allKonsuniert == null || allKonsuniert.size() == 0)
      {
         if (view.getVisibility() != View.GONE)
            view.setVisibility(View.GONE);
      } else
      {
         if (allKonsuniert.size() > 0)
            if (view.getVisibility() != View.VISIBLE)
               view.setVisibility(View.VISIBLE);
      }
   }

   @BindingAdapter({"bodyMass"})
   public static void setBodyMass(TextView tv, PersonalSettings personalSettings)
   {
      if (personalSettings == null)
         return;
      // A body mass of 72.5 yields 72.5 followed by the kg unit, but in a locale that uses a comma
      // the number reads 72,5.
      CharSequence value = String.format("%.1f", personalSettings.getBodyMass()) + " " + tv.getContext().getString(R.string.kg_unit);
      tv.setText(value);
   }

   @BindingAdapter({"bodyLength"})
   public static void setBodyLength(TextView tv, PersonalSettings personalSettings)
   {
      if (personalSettings == null)
         return;

      CharSequence value = String.format("%.1f", personalSettings.getBodyLength()) + " " + tv.getContext().getString(R.string.cm_unit);
      tv.setText(value);
   }

   @BindingAdapter({"degenerationSpeed"})
   public static void setDegSpeed(TextView degenerationSpeed, PersonalSettings personalSettings)
   {
      if (personalSettings == null)
         return;

      Context context = degenerationSpeed.getContext();
      // The number of decimals comes from the bac_digits string resource, so a resource value of 3
      // builds the pattern %.3f; the resource must hold a plain digit string for the pattern to be
      // valid.
      String formatString = "%." + context.getString(R.string.bac_digits) + "f";
      // The stored speed is multiplied by BacLocalisationFactor before display, the same factor
      // setMaxBac applies to the maximum BAC.
      CharSequence value = String.format(formatString, personalSettings.getDegenerationSpeed() * Constants.BacLocalisationFactor()) + " " + context.getString(R.string.deg_speed_unit);
      degenerationSpeed.setText(value);
   }

   @BindingAdapter({"resorptionDelay"})
   public static void setResDelay(TextView resorptionDelay, PersonalSettings personalSettings)
   {
      if (personalSettings == null)
         return;

      // The delay is stored in milliseconds; casting to double before dividing by
      // MILLIS_PER_MINUTE keeps the fraction, so %.0f rounds to whole minutes instead of
      // truncating.
      CharSequence value = String.format("%.0f", (double) personalSettings.getResorptionDelay() / Constants.MILLIS_PER_MINUTE) + " " + resorptionDelay.getContext().getString(R.string.time_unit);
      resorptionDelay.setText(value);

   }

   @BindingAdapter({"gender"})
   public static void setGender(TextView gender, PersonalSettings personalSettings)
   {
      if (personalSettings == null)
         return;

      // These are two independent checks, so a gender value that matches neither constant leaves
      // whatever text the view already had.
      if (personalSettings.getGender() == Constants.MALE)
         gender.setText(R.string.male);
      if (personalSettings.getGender() == Constants.FEMALE)
         gender.setText(R.string.female);
   }

   @BindingAdapter({"endOfDay"})
   public static void setEndOfDay(TextView endOfDay, PersonalSettings personalSettings)
   {
      if (personalSettings == null)
         return;

      // Both parts are zero-padded to two digits, so hour 7 and minute 5 give 07:05.
      String value = String.format("%02d", personalSettings.getEndOfDayHour()) + ":" + String.format("%02d", personalSettings.getEndOfDayMin());
      endOfDay.setText(value);
   }

   @BindingAdapter("wetDaysWeek")
   public static void setWetDaysWeek(TextView tv, int[] numberDays)
   {
      if (numberDays == null)
         return;
      // Substitutes element 0 for the xxx placeholder in the last_xxx_days string; the other array
      // elements are not used here.
      tv.setText(
         tv.getContext().getString(R.string.last_xxx_days).replace("xxx",
            Integer.toString(numberDays[0])));
   }

   @BindingAdapter({"wetDaysWeekPerc"})
   public static void setWetDaysWeekPerc(TextView tv, int[] daysPercent)
   {
      if (daysPercent == null)
         return;
      Context context = tv.getContext();
      // Element 1 over element 0 as a percentage. The double cast on the numerator forces
      // floating-point division, so 3 over 7 shows as 42.9 rather than 0.
      CharSequence value = daysPercent[1] + " / " + daysPercent[0] + "  =  " + String.format("%.1f", (double) daysPercent[1] / daysPercent[0] * 100.0) + " " + context.getString(R.string.perc_unit);
      tv.setText(value);
      // The colour ratio is the fraction element 1 / element 0, divided by element 3 and
      // multiplied by element 2, so the array needs at least four elements.
      int color = getTextColor(((double)daysPercent[1]) / daysPercent[0] / daysPercent[3] * daysPercent[2]);
      tv.setTextColor(color);
   }

   /**
    * Maps a ratio to a text colour in five bands: the DECREASE colour below GREEN_THRESHOLD; a
    * blend from DECREASE toward white from GREEN_THRESHOLD up to 1.0; white at exactly 1.0; a
    * blend from white toward INCREASE above 1.0 up to RED_THRESHOLD; and the INCREASE colour above
    * RED_THRESHOLD. A value that matches no branch, such as NaN, also gives white.
    */
   private static int getTextColor(double weeklyCheckRatioBounded)
   {
      int color;
      if (weeklyCheckRatioBounded < Constants.GREEN_THRESHOLD)
         color = Constants.DECREASE;
      else if (weeklyCheckRatioBounded >= Constants.GREEN_THRESHOLD && weeklyCheckRatioBounded < 1.0)
      {
         // Unpacks the channels from the packed RGB int: bits 16 to 23 are red, 8 to 15 green and
         // 0 to 7 blue.
         int startRed = (Constants.DECREASE >> 16) & 0xFF;
         int startGreen = (Constants.DECREASE >> 8) & 0xFF;
         int startBlue = (Constants.DECREASE) & 0xFF;
         // Linear interpolation anchored so that a ratio of GREEN_THRESHOLD yields the start
         // channel and 1.0 yields WHITE_RGB. A ratio midway between them gives the average of the
         // two values, truncated by the int cast.
         int valueRed = (int) ((double) (startRed - Constants.WHITE_RGB) / (Constants.GREEN_THRESHOLD - 1.0) * (weeklyCheckRatioBounded - 1.0)) + Constants.WHITE_RGB;
         int valueGreen = (int) ((double) (startGreen - Constants.WHITE_RGB) / (Constants.GREEN_THRESHOLD - 1.0) * (weeklyCheckRatioBounded - 1.0)) + Constants.WHITE_RGB;
         int valueBlue = (int) ((double) (startBlue - Constants.WHITE_RGB) / (Constants.GREEN_THRESHOLD - 1.0) * (weeklyCheckRatioBounded - 1.0)) + Constants.WHITE_RGB;
         color = Color.rgb( valueRed, valueGreen, valueBlue);
      } else if (weeklyCheckRatioBounded > Constants.RED_THRESHOLD)
         color = Constants.INCREASE;
      else if (weeklyCheckRatioBounded <= Constants.RED_THRESHOLD && weeklyCheckRatioBounded > 1.0)
      {
         int startRed = (Constants.INCREASE >> 16) & 0xFF;
         int startGreen = (Constants.INCREASE >> 8) & 0xFF;
         int startBlue = (Constants.INCREASE) & 0xFF;
         // The same interpolation on the other side of 1.0: WHITE_RGB at 1.0 and the INCREASE
         // channel at RED_THRESHOLD.
         int valueRed = (int) ((double) (startRed - Constants.WHITE_RGB) / (Constants.RED_THRESHOLD - 1.0) * (weeklyCheckRatioBounded - 1.0)) + Constants.WHITE_RGB;
         int valueGreen = (int) ((double) (startGreen - Constants.WHITE_RGB) / (Constants.RED_THRESHOLD - 1.0) * (weeklyCheckRatioBounded - 1.0)) + Constants.WHITE_RGB;
         int valueBlue = (int) ((double) (startBlue - Constants.WHITE_RGB) / (Constants.RED_THRESHOLD - 1.0) * (weeklyCheckRatioBounded - 1.0)) + Constants.WHITE_RGB;
         color = Color.rgb( valueRed, valueGreen, valueBlue);
      } else
         color = Color.rgb(Constants.WHITE_RGB, Constants.WHITE_RGB, Constants.WHITE_RGB);
      return color;
   }

   @BindingAdapter("wetDaysOverallPerc")
   public static void setWetDaysOverallPerc(TextView tv, int[] daysPercent)
   {
      if (daysPercent == null)
         return;
      Context context = tv.getContext();
      // Builds the same text as the weekly percentage but sets no colour, so the text colour stays
      // as the layout or an earlier binding left it.
      CharSequence value = daysPercent[1] + " / " + daysPercent[0] + "  =  " + String.format("%.1f", (double) daysPercent[1] / daysPercent[0] * 100.0) + " " + context.getString(R.string.perc_unit);
      tv.setText(value);
   }

   @BindingAdapter({"numberDays"})
   public static void numberDaysAverage(TextView numberDaysAverage, int[] numberAverage)
   {
      if (numberAverage == null)
         return;

      // Uses the same placeholder substitution as setWetDaysWeek, taking element 0.
      numberDaysAverage.setText(
         numberDaysAverage.getContext().getString(R.string.last_xxx_days).replace(
            "xxx", Integer.toString(numberAverage[0])));
   }

   @BindingAdapter({"literYearAverageWeek"})
   public static void setLiterYearWeek(TextView weeklyLiter, Float[] values)
   {
      if (values == null)
         return;
      CharSequence value = String.format("%.1f", values[0]) + " " + weeklyLiter.getContext().getString(R.string.unit_liter_year);
      weeklyLiter.setText(value);
      // Colours the weekly figure by its ratio to values[1]. Both Float elements are unboxed here,
      // so neither may be null.
      weeklyLiter.setTextColor(getTextColor(values[0] / values[1]));
   }

   @BindingAdapter({"literYearOverall"})
   public static void setLiterYearOverall(TextView overallLiter, Float value)
   {
      // There is no null check here; String.format renders a null Float as the text null.
      CharSequence value2 = String.format("%.1f", value) + " " + overallLiter.getContext().getString(R.string.unit_liter_year);
      overallLiter.setText(value2);
   }

   @BindingAdapter({"maxBloodAlcoholConcentration"})
   public static void setMaxBac(TextView maxBac, PersonalSettings personalSettings)
   {
      if (personalSettings == null)
         return;

      String formatString = "%." + maxBac.getContext().getString(R.string.bac_digits) + "f";
      CharSequence value = String.format(formatString,
         personalSettings.getMaxBac() * Constants.BacLocalisationFactor()) + " " + maxBac.getContext().getString(R.string.bac_unit);
      maxBac.setText(value);
   }

   @BindingAdapter({"neverEnd"})
   public static void setNeverEnd(CheckBox neverEnd, PersonalSettings personalSettings)
   {
      if (personalSettings == null)
         return;
      // The box is checked only when neverEnd equals NEVER_END_DRINK_AUTO; any other value
      // unchecks it.
      boolean value = (personalSettings.getNeverEnd() == Constants.NEVER_END_DRINK_AUTO);
      neverEnd.setChecked(value);
   }

   @BindingAdapter("oberAgainTime")
   public static void soberAgain(TextView soberAgainText, Long soberAgain)
   {
      if (soberAgain == null)
         return;
      // The date pattern comes from the date_format string resource and is applied with the
      // default locale.
      SimpleDateFormat simpleDateFormat = new SimpleDateFormat(soberAgainText.getContext().getString(R.string.date_format));
      Calendar calendar = Calendar.getInstance();
      calendar.setTimeInMillis(soberAgain);
      CharSequence value;
      // A time still in the future reads from followed by the date, in white; a time at or before
      // now reads since followed by the date, in the DECREASE colour. Both branches set the
      // colour, so a reused view never keeps the colour of the other state.
      if (soberAgain > Calendar.getInstance().getTimeInMillis())
      {
         value = soberAgainText.getContext().getString(R.string.from) + " " +
            simpleDateFormat.format(calendar.getTime());
         soberAgainText.setTextColor(Color.rgb(Constants.WHITE_RGB, Constants.WHITE_RGB, Constants.WHITE_RGB));
      } else
      {
         value = soberAgainText.getContext().getString(R.string.since) + " " +
            simpleDateFormat.format(calendar.getTime());
         soberAgainText.setTextColor(Constants.DECREASE);
      }

      soberAgainText.setText(value);
   }
}
