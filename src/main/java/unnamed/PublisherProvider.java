/*
 * Exposes a reactive-streams Publisher of T plus an integer size.
 */
package unnamed;

import org.reactivestreams.Publisher;

public interface PublisherProvider<T> {
    Publisher<T> getPublisher();

    int getSize();
}
