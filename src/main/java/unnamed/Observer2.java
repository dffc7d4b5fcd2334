package unnamed;

import io.reactivex.FlowableSubscriber;

/**
 * The Subscriber the app's Flowable operators hand to their sources; it is RxJava's
 * FlowableSubscriber under the name those operators use.
 */
public interface Observer2<T> extends FlowableSubscriber<T> {
}
