package hpc.android.firepit.log;

import java.text.SimpleDateFormat;
import java.util.Calendar;

public class DateFormatUtils {

	/**
	 * hh is the 12-hour clock, so 13:05 prints as 01:05 with PM.
	 */
	public static SimpleDateFormat dateFormatMMddyyhhMMSSs = new SimpleDateFormat("MM/dd/yyyy hh:mm:ss:SSS a");
	
	private DateFormatUtils(){}

	// return current date time formatted as MM/dd/yyyy hh:mm:ss:SSS a
	public static String getCurrentDateTime() {

		Calendar cal = Calendar.getInstance();
		return dateFormatMMddyyhhMMSSs.format(cal.getTime());
	}
}
