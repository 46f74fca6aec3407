/*
 * Wraps one untyped, nullable value; each t_2 holds two of these.
 */
package F0

class p_2(val value: Any?)
