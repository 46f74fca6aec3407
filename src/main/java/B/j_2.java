package B;

import java.util.Iterator;

/** The error of the schema callbacks: this app's databases take no RoomDatabase.Callback. */
public final class j_2 {

    public static ClassCastException g(Iterator iterator) {
        Object callback = iterator.next();
        return new ClassCastException(callback.getClass().getName() + " is not a callback these databases run");
    }
}
