/*
 * Holds integer resource identifiers for time-difference, complication, health, weather and
 * reminder strings as static final fields.
 */
package app.resources.ids;

/** Resource identifiers. */
public final class StringIds
{
	/**
	 * The six initialized here are compile-time constants, so referencing classes copy their
	 * values when compiled; pd_reminders is blank and set in the static block.
	 */
	public final static int
		time_difference_words_days = 2131755020,
		time_difference_short_hours = 2131755018,
		time_difference_short_minutes = 2131755019,
		time_difference_short_days = 2131755017,
		time_difference_words_minutes = 2131755022,
		time_difference_words_hours = 2131755021,
		pd_reminders;

	/**
	 * These blank finals are not constant expressions, so callers read them at runtime after class
	 * initialization.
	 */
	public final static int
		compl_value_day_counter_gone,
		compl_value_day_counter_remain,
		compl_value_timer_hours,
		compl_value_timer_minutes,
		compl_value_timer_seconds,
		health_step_count,
		health_step_target,
		weather_feels_like_pd_degrees,
		weather_p1s_and_p2d_degrees;

	static {
		// Each blank final must be assigned exactly once here, or compilation fails.
		compl_value_day_counter_gone = 2131755008;
		compl_value_day_counter_remain = 2131755009;
		compl_value_timer_hours = 2131755010;
		compl_value_timer_minutes = 2131755011;
		compl_value_timer_seconds = 2131755012;
		health_step_count = 2131755013;
		health_step_target = 2131755014;
		pd_reminders = 2131755016;
		weather_feels_like_pd_degrees = 2131755023;
		weather_p1s_and_p2d_degrees = 2131755024;
	}
}
