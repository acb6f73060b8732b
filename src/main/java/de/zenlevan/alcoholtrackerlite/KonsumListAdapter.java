package de.zenlevan.alcoholtrackerlite;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.List;

/**
 * Shows one row per KonsumWithDrink. The list is kept by reference, not copied, so a change to it
 * reaches the screen only through setKonsum or a notify call.
 */
public class KonsumListAdapter extends RecyclerView.Adapter<KonsumListAdapter.KonsumListHolder> {
    //Constructor with all the important data and the ItemClickListener
    public KonsumListAdapter(List<KonsumWithDrink> konsum, ItemClickListener itemClickListener,
                             Context context){
        this.konsum = konsum;
        this.mItemClickListener = itemClickListener;
        this.context = context;
    }

    private List<KonsumWithDrink> konsum;
    private Context context;

    public static class KonsumListHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        public TextView textViewDrinkName;
        public TextView textViewStartingTime;
        public TextView textViewDrinkingTime;
        public TextView textViewResDelay;

        ItemClickListener itemClickListener;

        public KonsumListHolder(@NonNull View itemView, ItemClickListener itemClickListener) {
            super(itemView);
            this.textViewDrinkName = itemView.findViewById(R.id.textViewDrinkName);
            this.textViewStartingTime = itemView.findViewById(R.id.textViewStartingTime);
            this.textViewDrinkingTime = itemView.findViewById(R.id.textViewDrinkingTime);
            this.textViewResDelay = itemView.findViewById(R.id.textViewResDelay);

            this.itemClickListener = itemClickListener;
            itemView.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
            // getAdapterPosition() can be RecyclerView.NO_POSITION (-1) while a layout update is
            // pending, and the listener gets that value unchanged.
            itemClickListener.onItemClick(getAdapterPosition());
        }
    }

    //Called when recycler view needs a new ViewHolder of the given type to represent an item
    //The new ViewHolder will be used to display items of the adapter
    @Override
    public KonsumListHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // attachToRoot is false because RecyclerView attaches the item view itself.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.konsum_list_item, parent, false);
        return new KonsumListHolder(view, mItemClickListener);
    }

    //Called by RecyclerView to display the data at the specified position.
    //Update the contents of the itemView to reflect the item at the given position
    @Override
    public void onBindViewHolder(@NonNull KonsumListHolder holder, int position) {
        holder.textViewDrinkName.setText(konsum.get(position).drink.getDrinkName());
        // The pattern comes from string resources, so it can differ per locale. A new formatter is
        // built on every bind.
        SimpleDateFormat dateFormat = new SimpleDateFormat(context.getString(R.string.date_format));
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(konsum.get(position).konsum.getStartTime());
        holder.textViewStartingTime.setText(dateFormat.format(calendar.getTime()));
        //Times are saved in milliseconds in the database but the user can only understand minutes
        String drinkingTime = String.format("%.0f", konsum.get(position).konsum.getDrinkingTime()/(float) Constants.MILLIS_PER_MINUTE) + " " + context.getString(R.string.time_unit);
        String resDelay = String.format("%.0f", konsum.get(position).konsum.getResorptionDelay()/(float) Constants.MILLIS_PER_MINUTE) + " " + context.getString(R.string.time_unit);
        holder.textViewDrinkingTime.setText(drinkingTime);
        holder.textViewResDelay.setText(resDelay);
    }

    //Returns the total number of items in the data set held by the adapter
    @Override
    public int getItemCount() {
        return konsum.size();
    }

    public void setKonsum(List<KonsumWithDrink> konsum) {
        this.konsum = konsum;
        // Replaces the whole list and rebinds every row, so no per-item change animations run.
        notifyDataSetChanged();
    }

    ItemClickListener mItemClickListener;

    /**
     * The position is an index into the list currently held by the adapter.
     */
    public interface ItemClickListener {
        void onItemClick(int position);
    }
}
