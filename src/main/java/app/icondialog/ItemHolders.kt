package app.icondialog

/** Marks the view holders of icon rows. */
interface IconHolder

/** Marks the view holders of category headers. */
interface HeaderHolder
