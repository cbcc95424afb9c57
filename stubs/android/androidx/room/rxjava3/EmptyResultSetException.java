/*
 * Stand-in for androidx.room:room-rxjava3 (EmptyResultSetException), which Maven Central does not
 * serve. The *Dao_Impl classes throw it when a query for a single row finds none.
 */
package androidx.room.rxjava3;

public class EmptyResultSetException extends RuntimeException {

    public EmptyResultSetException(String message) {
        super(message);
    }
}
