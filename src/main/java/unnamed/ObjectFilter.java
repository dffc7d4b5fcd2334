package unnamed;

import android.support.annotation.Nullable;

/**
 * Decides which objects are accepted.
 */
public interface ObjectFilter {

  /**
   * Returns true if the object is accepted; otherwise false.
   *
   * @param object The object to check; may be null.
   * @return Whether the object is accepted.
   */ 
  boolean accept(@Nullable Object object);

}
