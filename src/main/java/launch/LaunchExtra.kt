package launch

/** One intent extra; type picks how value is parsed (0 String, 1 Int, 2 Long, 3 Float, 4 Double, 5 Boolean). */
data class LaunchExtra(val name: String, val value: String, val type: Int, val isArray: Boolean)
