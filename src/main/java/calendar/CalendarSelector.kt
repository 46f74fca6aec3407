package calendar

/** Holds which calendar view is selected (1 or 2); select switches it. */
class CalendarSelector(var selector: Int) {
    fun select(n: Int) {
        selector = n
    }
}
