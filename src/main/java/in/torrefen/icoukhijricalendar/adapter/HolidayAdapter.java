package in.torrefen.icoukhijricalendar.adapter;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import in.torrefen.icoukhijricalendar.R;
import in.torrefen.icoukhijricalendar.models.Event;
import in.torrefen.icoukhijricalendar.models.HijriCalendar;
import in.torrefen.icoukhijricalendar.utilities.Utils;

import java.text.DateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * A row per holiday: its name, its Hijri day and month, and its Gregorian date in the given Hijri
 * year, with the day offset applied; a holiday with no stored day in that year shows no date.
 */
public class HolidayAdapter extends RecyclerView.Adapter<HolidayAdapter.ViewHolder> {

    private Context context;
    private ArrayList<Event> holidays;
    private int year;

    public HolidayAdapter(Context context, ArrayList<Event> holidays, int year) {
        this.context = context;
        this.holidays = holidays;
        this.year = year;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(context).inflate(R.layout.item_holiday, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        Event holiday = holidays.get(position);
        holder.tvHolidayName.setText(holiday.getEvent());
        // ev_day is "MM-DD": the day number goes before the month name.
        holder.tvHijriDate.setText(Integer.parseInt(holiday.getEvDay().split("-")[1]) + " " + holiday.getEventMonth());
        List<HijriCalendar> dates = Utils.getEnglishDateFromEvent(context, year, new ArrayList<>(Collections.singletonList(holiday)));
        holder.tvEnglishDate.setText(dates.isEmpty() ? "" : DateFormat.getDateInstance(DateFormat.FULL).format(dates.get(0).getEnglishDate()));
    }

    @Override
    public int getItemCount() {
        return holidays.size();
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        TextView tvHolidayName;
        TextView tvHijriDate;
        TextView tvEnglishDate;

        ViewHolder(View itemView) {
            super(itemView);
            tvHolidayName = itemView.findViewById(R.id.tvHolidayName);
            tvHijriDate = itemView.findViewById(R.id.tvHijriDate);
            tvEnglishDate = itemView.findViewById(R.id.tvEnglishDate);
        }
    }
}
