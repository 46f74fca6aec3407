package S

import android.view.accessibility.AccessibilityNodeInfo

/** Wraps an accessibility node. */
class f_2(val info: AccessibilityNodeInfo)
