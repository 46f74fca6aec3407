/*
 * Wraps one untyped value, which may be null; k_2 pairs it with content.
 */
package F0

class o_2(val value: Any?)
