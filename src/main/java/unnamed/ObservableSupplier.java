/*
 * Single-method contract for anything that can hand out an Observable of T.
 */
package unnamed;

import io.reactivex.Observable;

public interface ObservableSupplier<T> {

    Observable<T> getSource();
}
