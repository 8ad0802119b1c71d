/*
 * Builds a five-wheel date and time picker (day, month, year, hour, minute) on wheels found in a
 * given view, optionally preset from a "HH:mm dd/MM/yyyy" string, and mirrors the selection into a
 * TextView. setLayoutWheel must run first: it parses the preset through cutTimeWaiting, assigns
 * every wheel field, hooks year and month changes to updateDays, and ends with showTime.
 * setChangeTime then adds listeners so any wheel move refreshes the text, and getTime reads the
 * wheels back as "dd/MM/yyyy HH:mm". The year wheel holds an offset from curYear, and the month
 * and day wheels hold zero-based indexes, so each reader adds curYear or 1.
 */
package com.jalrolix.brandname.model;

import android.content.Context;
import android.graphics.Typeface;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.jalrolix.smsbrandname.R;

import java.util.Calendar;

import kankan.wheel.widget.OnWheelChangedListener;
import kankan.wheel.widget.WheelView;
import kankan.wheel.widget.adapters.ArrayWheelAdapter;
import kankan.wheel.widget.adapters.NumericWheelAdapter;

public class CustomTimeWheel {
	/**
	 * All five are null until setLayoutWheel assigns them, and every other method reads them.
	 */
	private WheelView wheelHour, wheelMinute, wheelYear, wheelDay, wheelMonth;
	/**
	 * curYear is the base of the year wheel's offset; curMonth is zero-based like Calendar.MONTH,
	 * and curDay is stored as an index (day minus 1).
	 */
	private int curYear, curDay, curHour, curMinute, curMonth;

	private String months[];
	/**
	 * Text pieces of the preset, filled only by cutTimeWaiting; null or empty means the clock
	 * value is used instead.
	 */
	private String strHour, strMinute, strYear, strDay, strMonth;
	private TextView messSendSMS;
	private Context mContext;
	private String timeWait;

	public CustomTimeWheel(Context context) {
		mContext = context;
	}

	/**
	 * Splits on the space, then the time on ':' and the date on '/', so "09:30 15/08/yyyy" gives
	 * strHour "09", strMinute "30", strDay "15" and strMonth "08". A string without a space leaves
	 * the fields untouched, while a time with no ':' or a date with fewer than three parts throws
	 * ArrayIndexOutOfBoundsException.
	 */
	protected void cutTimeWaiting(String timeWait) {
		if (timeWait != null && timeWait.length() > 0) {

			String[] arrTime = timeWait.split(" ");
			if (arrTime.length > 1) {
				String timeHours = arrTime[0];
				String date = arrTime[1];
				String[] timeParts = timeHours.split(":");
				strHour = timeParts[0];
				strMinute = timeParts[1];
				String[] dateParts = date.split("/");
				strDay = dateParts[0];
				strMonth = dateParts[1];
				strYear = dateParts[2];
			}
		}

	}

	/**
	 * Pads month, day, hour and minute to two digits: year item 1, month item 0, day item 4, hour
	 * 7 and minute 5 give "05/01/" plus (curYear + 1) plus " 07:05".
	 */
	public String getTime() {
		int year = wheelYear.getCurrentItem() + curYear;
		int month = wheelMonth.getCurrentItem() + 1;// Start from 0
		int day = wheelDay.getCurrentItem() + 1;
		int hours = wheelHour.getCurrentItem();
		int minutes = wheelMinute.getCurrentItem();

		String syear = "" + year;
		String smonth = (month < 10) ? "0" + month : "" + month;
		String sday = (day < 10) ? "0" + day : "" + day;
		String sminutes = (minutes < 10) ? "0" + minutes : "" + minutes;
		String shour = (hours < 10) ? "0" + hours : "" + hours;

		return sday + "/" + smonth + "/" + syear + " " + shour + ":" + sminutes;
	}

	/**
	 * Each listener only redraws the text through showTime; it reads the wheel fields, so it must
	 * follow setLayoutWheel, and on year and month it runs beside the updateDays listener added
	 * there.
	 */
	public void setChangeTime() {
		wheelYear.addChangingListener(new OnWheelChangedListener() {
			@Override
			public void onChanged(WheelView wheel, int oldValue, int newValue) {
				showTime();
			}
		});

		wheelMonth.addChangingListener(new OnWheelChangedListener() {
			@Override
			public void onChanged(WheelView wheel, int oldValue, int newValue) {
				showTime();

			}
		});

		wheelDay.addChangingListener(new OnWheelChangedListener() {
			@Override
			public void onChanged(WheelView wheel, int oldValue, int newValue) {
				showTime();
			}
		});
		wheelHour.addChangingListener(new OnWheelChangedListener() {
			@Override
			public void onChanged(WheelView wheel, int oldValue, int newValue) {
				showTime();

			}

		});
		wheelMinute.addChangingListener(new OnWheelChangedListener() {
			@Override
			public void onChanged(WheelView wheel, int oldValue, int newValue) {
				showTime();

			}
		});
	}

	/**
	 * Order matters: the preset is parsed before any wheel is placed, and year and month are
	 * positioned before the day wheel because updateDays sizes the day range from them.
	 */
	public void setLayoutWheel(Context context, View view, String mtimeWaiting) {
		months = new String[] { "01", "02", "03", "04", "05", "06", "07", "08", "09", "10", "11", "12" };

		messSendSMS = (TextView) view.findViewById(R.id.tvShowTime);

		timeWait = mtimeWaiting;

		final Calendar calendar = Calendar.getInstance();
		if (timeWait != null && timeWait.length() > 0) {
			cutTimeWaiting(timeWait);
		}
		// Hour
		wheelHour = (WheelView) view.findViewById(R.id.hour);
		curHour = calendar.get(Calendar.HOUR_OF_DAY);
		wheelHour.setViewAdapter(new DateNumericAdapter(context, 0, 23, curHour));
		if (strHour != null && strHour.length() > 0) {
			// The hour adapter starts at 0, so a parsed hour equals its item index; a non-numeric
			// piece throws NumberFormatException.
			wheelHour.setCurrentItem(Integer.parseInt(strHour));
		} else {
			wheelHour.setCurrentItem(curHour);
		}
		wheelHour.setCyclic(true);

		// Minute
		wheelMinute = (WheelView) view.findViewById(R.id.mins);
		curMinute = calendar.get(Calendar.MINUTE);
		wheelMinute.setViewAdapter(new DateNumericAdapter(context, 0, 59, curMinute));
		if (strMinute != null && strMinute.length() > 0) {
			wheelMinute.setCurrentItem(Integer.parseInt(strMinute));
		} else {
			wheelMinute.setCurrentItem(curMinute);
		}
		wheelMinute.setCyclic(true);

		OnWheelChangedListener dateChanged = new OnWheelChangedListener() {
			@Override
			public void onChanged(WheelView wheel, int oldValue, int newValue) {
				updateDays(wheelYear, wheelMonth, wheelDay);
			}
		};

		curYear = calendar.get(Calendar.YEAR);
		wheelYear = (WheelView) view.findViewById(R.id.year);
		// Item 0 is curYear, so highlight index 0 marks the current year.
		wheelYear.setViewAdapter(new DateNumericAdapter(context, curYear, 2050, 0));
		if (strYear != null && strYear.length() > 0) {
			// Turns the preset year into an offset from curYear, so the year after curYear becomes
			// item 1.
			wheelYear.setCurrentItem(Integer.parseInt(strYear) - curYear);
		} else {
			wheelYear.setCurrentItem(0);
		}
		wheelYear.addChangingListener(dateChanged);
		wheelYear.setCyclic(false);

		// Month
		curMonth = calendar.get(Calendar.MONTH);
		wheelMonth = (WheelView) view.findViewById(R.id.month);
		wheelMonth.setViewAdapter(new DateArrayAdapter(context, months, curMonth));
		if (strMonth != null && strMonth.length() > 0) {
			// Months show as "01" to "12" at indexes 0 to 11, so "08" becomes item 7.
			wheelMonth.setCurrentItem(Integer.parseInt(strMonth) - 1);
		} else {
			wheelMonth.setCurrentItem(curMonth);
		}
		// With a preset time or without, a new month sets the day count.
		wheelMonth.addChangingListener(dateChanged);
		wheelMonth.setCyclic(true);

		// Day
		wheelDay = (WheelView) view.findViewById(R.id.day);
		if (strDay != null && strDay.length() > 0) {
			final int presetDay = Integer.parseInt(strDay);

			// The day range is sized for the chosen year and month before the preset day is
			// placed; day "15" becomes index 14.
			updateDays(wheelYear, wheelMonth, wheelDay);
			wheelDay.setCurrentItem(presetDay - 1);
		} else {
			curDay = calendar.get(Calendar.DAY_OF_MONTH) - 1;
			updateDays(wheelYear, wheelMonth, wheelDay);
			wheelDay.setCurrentItem(curDay);
		}
		wheelDay.setCyclic(true);
		// Fills the text once so it shows before any wheel moves.
		showTime();
	}

	/**
	 * Uses the same arithmetic as getTime, but appends the R.string.hours and R.string.minute
	 * texts after hour and minute and puts the send_sms_alarm_content text on its own line above
	 * the date.
	 */
	public void showTime() {
		int year = wheelYear.getCurrentItem() + curYear;
		int month = wheelMonth.getCurrentItem() + 1;// Start from 0
		int day = wheelDay.getCurrentItem() + 1;
		int hours = wheelHour.getCurrentItem();
		int minutes = wheelMinute.getCurrentItem();

		String syear = "" + year;
		String smonth = (month < 10) ? "0" + month : "" + month;
		String sday = (day < 10) ? "0" + day : "" + day;
		String sminutes = (minutes < 10) ? "0" + minutes : "" + minutes;
		String shour = (hours < 10) ? "0" + hours : "" + hours;
		shour += " " + mContext.getResources().getString(R.string.hours) + " ";
		sminutes += " " + mContext.getResources().getString(R.string.minute) + " ";

		String title = mContext.getResources().getString(R.string.send_sms_alarm_content) + " \n";

		messSendSMS.setText(title + sday + "/" + smonth + "/" + syear + ": " + shour + " " + sminutes);

	}

	/**
	 * Updates day wheel. Sets max days according to selected month and year
	 */
	public void updateDays(WheelView year, WheelView month, WheelView day) {
		// A fresh Calendar means the year is the current clock year plus the year wheel's offset,
		// the same base as curYear.
		Calendar calendar = Calendar.getInstance();
		int today = calendar.get(Calendar.DAY_OF_MONTH);
		// Avoid rolling over into the next month when today's day does not exist in the selected month
		calendar.set(Calendar.DAY_OF_MONTH, 1);
		calendar.set(Calendar.YEAR, calendar.get(Calendar.YEAR) + year.getCurrentItem());
		// The month index is zero-based like Calendar.MONTH, so it is set unchanged.
		calendar.set(Calendar.MONTH, month.getCurrentItem());

		int maxDays = calendar.getActualMaximum(Calendar.DAY_OF_MONTH);
		// Replaces the adapter with 1..maxDays and highlights today's index whatever month is
		// shown.
		day.setViewAdapter(new DateNumericAdapter(mContext, 1, maxDays, today - 1));
		// Clamps the old selection into the new range: index 30 (the 31st) becomes 29 for a 30-day
		// month, while smaller days keep their place.
		int curDay = Math.min(maxDays, day.getCurrentItem() + 1);
		day.setCurrentItem(curDay - 1, true);
	}

	/**
	 * Adapter for numeric wheels. Highlights the current value.
	 */
	private class DateNumericAdapter extends NumericWheelAdapter {
		// Index of current item
		int currentItem;
		// Index of item to be highlighted
		int currentValue;

		/**
		 * Constructor
		 */
		public DateNumericAdapter(Context context, int minValue, int maxValue, int current) {
			super(context, minValue, maxValue);
			this.currentValue = current;
			// Size and base color apply to every item; configureTextView changes the color only
			// for the highlighted one.
			setTextSize(18);
			setTextColor(context.getResources().getColor(R.color.text_name_pending));
		}

		@Override
		protected void configureTextView(TextView view) {
			super.configureTextView(view);
			// currentItem was set by getItem just before the superclass built this view, so this
			// compares the item being drawn with the highlight index.
			if (currentItem == currentValue) {
				view.setTextColor(0xFF0097C2);
			}
			view.setTypeface(Typeface.SANS_SERIF);
		}

		@Override
		public View getItem(int index, View cachedView, ViewGroup parent) {
			// Recorded before super.getItem, which configures the text view through
			// configureTextView.
			currentItem = index;
			return super.getItem(index, cachedView, parent);
		}
	}

	/**
	 * Adapter for array wheels. Highlights the current value.
	 */
	private class DateArrayAdapter extends ArrayWheelAdapter<String> {
		// Index of current item
		int currentItem;
		// Index of item to be highlighted
		int currentValue;

		/**
		 * Constructor
		 */
		public DateArrayAdapter(Context context, String[] items, int current) {
			super(context, items);
			this.currentValue = current;
			setTextSize(18);
			setTextColor(context.getResources().getColor(R.color.text_name_pending));
		}

		@Override
		protected void configureTextView(TextView view) {
			super.configureTextView(view);

			// Same rule as the numeric adapter, with currentValue taken from Calendar.MONTH.
			if (currentItem == currentValue) {

				view.setTextColor(0xFF0097C2);
			}

			view.setTypeface(Typeface.SANS_SERIF);
		}

		@Override
		public View getItem(int index, View cachedView, ViewGroup parent) {
			currentItem = index;

			return super.getItem(index, cachedView, parent);
		}
	}
}
