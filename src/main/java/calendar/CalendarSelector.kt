package calendar

/** Holds which calendar view is selected (1 or 2). */
class CalendarSelector(var selector: Int)
