/*
 * Wraps one int value, fixed at construction; each J0.c_2 loader holds one.
 */
package J0

class z_2(val value: Int)
