/*
 * Wraps one long value that is fixed at construction and never null.
 */
package J0

class n_2(val value: Long)
