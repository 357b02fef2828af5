// Stand-in for the date wheel's WheelMain: date and time pickers over the NumberPickers of the timepicker layout.
package com.zyw.time;

import java.util.Calendar;
import java.util.GregorianCalendar;

import android.view.View;
import android.widget.NumberPicker;

import com.brivevel.R;

public class WheelMain {
	public int screenheight;
	private final NumberPicker year, month, day, hour, min;

	public WheelMain(View view, boolean hasSelectTime) {
		year = picker(view, R.id.year, 1900, 2100);
		month = picker(view, R.id.month, 1, 12);
		day = picker(view, R.id.day, 1, 31);
		hour = picker(view, R.id.hour, 0, 23);
		min = picker(view, R.id.min, 0, 59);
		if (!hasSelectTime) {
			hour.setVisibility(View.GONE);
			min.setVisibility(View.GONE);
		}
		NumberPicker.OnValueChangeListener monthChange = new NumberPicker.OnValueChangeListener() {
			@Override
			public void onValueChange(NumberPicker picker, int oldVal, int newVal) {
				fitDays();
			}
		};
		year.setOnValueChangedListener(monthChange);
		month.setOnValueChangedListener(monthChange);
	}

	private static NumberPicker picker(View view, int id, int minValue, int maxValue) {
		NumberPicker picker = (NumberPicker) view.findViewById(id);
		picker.setMinValue(minValue);
		picker.setMaxValue(maxValue);
		return picker;
	}

	/** Limits the day picker to the days of the chosen month. */
	private void fitDays() {
		day.setMaxValue(new GregorianCalendar(year.getValue(), month.getValue() - 1, 1)
				.getActualMaximum(Calendar.DAY_OF_MONTH));
	}

	/** month is 0-based, as in Calendar. */
	public void initDateTimePicker(int year, int month, int day, int hour, int minute) {
		this.year.setValue(year);
		this.month.setValue(month + 1);
		fitDays();
		this.day.setValue(day);
		this.hour.setValue(hour);
		this.min.setValue(minute);
	}

	/** The chosen date and time as yyyy-MM-dd HH:mm. */
	public String getTime() {
		return String.format("%04d-%02d-%02d %02d:%02d", year.getValue(), month.getValue(),
				day.getValue(), hour.getValue(), min.getValue());
	}
}
