package gif

import pool.ArrayCache
import pool.BitmapCache

/** The pools a GIF decoder takes its bitmaps and arrays from and hands them back to. */
class BitmapProvider(val bitmapPool: BitmapCache, val arrayPool: ArrayCache?)
