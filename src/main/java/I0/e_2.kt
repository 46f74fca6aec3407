/*
 * Wraps one untyped, nullable value; each t_2 holds four of these.
 */
package I0

class e_2(val value: Any?)
