/*
 * Builds the exception for a callback these databases do not run, naming its class.
 */
package app.db.room;

import java.util.Iterator;

/** The error of the schema callbacks: this app's databases take no RoomDatabase.Callback. */
public final class CallbackError {

    /**
     * The iterator must have an element left; otherwise next() throws NoSuchElementException.
     */
    public static ClassCastException of(Iterator iterator) {
        Object callback = iterator.next();
        return new ClassCastException(callback.getClass().getName() + " is not a callback these databases run");
    }
}
