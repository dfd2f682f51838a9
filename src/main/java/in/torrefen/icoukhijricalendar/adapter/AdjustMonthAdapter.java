/*
 * Shows one row per Hijri month with its localized name, its start date and a 29/30 radio choice.
 * The adapter keeps the caller's list by reference, so a choice writes into the caller's own
 * Hijrimonth objects. The Callback then gets the row's current position and the month that was
 * just changed. Each bind must detach the group listener before checking the stored length and
 * reattach it afterwards.
 */
package in.torrefen.icoukhijricalendar.adapter;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RadioGroup;
import android.widget.TextView;

import in.torrefen.icoukhijricalendar.R;
import in.torrefen.icoukhijricalendar.models.Hijrimonth;
import in.torrefen.icoukhijricalendar.utilities.AppUtils;

import java.util.ArrayList;

/**
 * A row per month with its name, start date and length. Choosing 29 or 30 sets the length on the
 * list's own item, which the caller keeps, and tells the callback.
 */
public class AdjustMonthAdapter extends RecyclerView.Adapter<AdjustMonthAdapter.ViewHolder> {

    /**
     * Receives the month after its days have already been set, so the receiver reads the new
     * length from it.
     */
    public interface Callback {
        void onChangeDays(int position, Hijrimonth month);
    }

    private Context context;
    /**
     * The caller's list, not a copy: setDays below changes the caller's elements.
     */
    private ArrayList<Hijrimonth> items;
    private Callback callback;

    public AdjustMonthAdapter(Context context, ArrayList<Hijrimonth> items, Callback callback) {
        this.context = context;
        this.items = items;
        this.callback = callback;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(context).inflate(R.layout.item_adjust_month, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull final ViewHolder holder, int position) {
        Hijrimonth month = items.get(position);
        holder.tvMonthName.setText(AppUtils.getMonth(context, month.getMonth()));
        holder.tvStartDate.setText(month.getStartDate());
        // The listener is taken off while the stored length is shown, so that only the user's
        // choice changes the month.
        holder.rgDays.setOnCheckedChangeListener(null);
        // Only the exact string "29" checks the 29 button; "30", null or any other value shows 30.
        holder.rgDays.check("29".equals(month.getDays()) ? R.id.rbDays29 : R.id.rbDays30);
        holder.rgDays.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                // Read when the user clicks, not taken from the bind, because a recycled or moved
                // row may now stand at another index.
                int position = holder.getAdapterPosition();
                Hijrimonth changed = items.get(position);
                // The checked id maps back to the stored text: rbDays29 gives "29", any other id
                // gives "30".
                changed.setDays(checkedId == R.id.rbDays29 ? "29" : "30");
                callback.onChangeDays(position, changed);
            }
        });
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        TextView tvMonthName;
        TextView tvStartDate;
        RadioGroup rgDays;

        ViewHolder(View itemView) {
            super(itemView);
            tvMonthName = itemView.findViewById(R.id.tvMonthName);
            tvStartDate = itemView.findViewById(R.id.tvStartDate);
            rgDays = itemView.findViewById(R.id.rgDays);
        }
    }
}
