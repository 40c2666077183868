package com.example.Speaking_Clock;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import java.util.Calendar;
import java.util.List;

/**
 * Shows each AlarmData of the given list as one row. The list is held by reference, so whoever
 * changes it must make the matching notify call on this adapter.
 */
public class AlarmAdapter extends RecyclerView.Adapter<AlarmAdapter.ViewHolder> {

    // The alarms shown in the list.
    private List<AlarmData> mAlarms;
    private LayoutInflater inflater;
    private AlarmAdapter.ItemClickListener mClickListener;

    /**
     * A UI view that contains the alarm time text to be displayed on an individual alarm entry
     * in the list of alarms.
     */
    public class ViewHolder extends RecyclerView.ViewHolder implements
            View.OnClickListener {

        public TextView alarmTextView;

        // Constructor for each item holder
        public ViewHolder(View itemView) {
            super(itemView);
            alarmTextView = itemView
                    .findViewById(R.id.alarm_info);
            itemView.setOnClickListener(this);
        }

        @Override
        public void onClick(View view) {
            // getAdapterPosition gives the row's current index even after rows above it were
            // inserted or removed. Clicks are ignored until a listener is set.
            if (mClickListener != null) mClickListener.onItemClick(view, getAdapterPosition());
        }
    }

    // Creates the adapter for the given list of alarms.
    public AlarmAdapter(Context context, List<AlarmData> mAlarms) {
        this.inflater = LayoutInflater.from(context);
        this.mAlarms = mAlarms;
    }

    // inflates the row layout from xml when needed
    @Override
    @NonNull
    public AlarmAdapter.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Passing false uses the parent only for layout params; RecyclerView attaches the row
        // itself.
        @SuppressLint("InflateParams")
        View view = inflater.inflate(R.layout.item_alarm, parent, false);
        return new AlarmAdapter.ViewHolder(view);
    }

    // Sets the alarm data in a position of a recyclerview.
    @SuppressLint("SetTextI18n")
    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        AlarmData data = mAlarms.get(position);
        TextView textView = holder.alarmTextView;
        int hours = data.getCalendar().get(Calendar.HOUR_OF_DAY);
        int mins = data.getCalendar().get(Calendar.MINUTE);
        String today;
        // Only the day of month is compared. An alarm with the same day number as now reads "
        // today" and any other reads " tomorrow".
        if (data.getCalendar().get(Calendar.DAY_OF_MONTH) == Calendar.getInstance().get(Calendar.DAY_OF_MONTH)) {
            today = " today";
        } else {
            today = " tomorrow";
        }
        textView.setText("Alarm time: " + hoursMins(hours, mins) + today);
    }

    // Used by recyclerview manager.
    @Override
    public int getItemCount() {
        return mAlarms.size();
    }

    // Converts time to string in same way as by EditText
    static String hoursMins(int hours, int mins) {
        // Pads each part to two digits, e.g. 7 and 5 give "07:05" and 13 and 30 give "13:30".
        String hourString = hours < 10 ? ("0" + hours) : Integer.toString(hours);
        String minutesString = mins < 10 ? ("0" + mins) : Integer.toString(mins);
        return hourString + ":" + minutesString;
    }

    // allows clicks events to be caught
    void setClickListener(AlarmAdapter.ItemClickListener itemClickListener) {
        this.mClickListener = itemClickListener;
    }

    /**
     * Interface with a method stub to be used by an implementation to respond to the user-click
     * event for a single view.
     */
    public interface ItemClickListener {
        void onItemClick(View view, int position);
    }
}
