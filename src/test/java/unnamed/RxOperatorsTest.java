/*
 * Checks four hand-written Rx operators against small sources with RxJava's test observers. The
 * operators merge a Maybe into an Observable, concatenate an Observable after a Completable, fall
 * back when a Flowable is empty, and compare two Flowables element by element into one boolean.
 */
package unnamed;

import io.reactivex.Completable;
import io.reactivex.Flowable;
import io.reactivex.Maybe;
import io.reactivex.Observable;
import io.reactivex.internal.functions.ObjectHelper;

import org.junit.Test;

public class RxOperatorsTest {

    @Test
    public void mergeWithEmitsUpstreamThenMaybeValueAndCompletesAfterBoth() {
        new MergeWithObservable<>(Observable.just(1, 2), Maybe.just(3)).test().assertResult(1, 2, 3);
        // An empty Maybe adds no value but must still let the merged stream complete.
        new MergeWithObservable<>(Observable.just(1), Maybe.<Integer>empty()).test().assertResult(1);
    }

    @Test
    public void concatWithRelaysObservableAfterCompletableCompletes() {
        new ConcatWith<>(Completable.complete(), Observable.just(1, 2)).test().assertResult(1, 2);
        new ConcatWith<>(Completable.error(new IllegalStateException()), Observable.just(1))
                .test().assertFailure(IllegalStateException.class);
    }

    @Test
    public void switchIfEmptyRelaysFallbackOnlyWhenSourceIsEmpty() {
        new SwitchIfEmpty<>(Flowable.<Integer>empty(), Flowable.just(7, 8)).test().assertResult(7, 8);
        new SwitchIfEmpty<>(Flowable.just(1), Flowable.just(7, 8)).test().assertResult(1);
    }

    @Test
    public void sequenceEqualGivesFalseOnMismatchOrDifferentLength() {
        new SequenceEqualObservable<>(Flowable.just(1, 2, 3), Flowable.just(1, 5, 3),
                ObjectHelper.equalsPredicate(), 16).test().assertResult(false);
        new SequenceEqualObservable<>(Flowable.just(1, 2), Flowable.just(1, 2, 3),
                ObjectHelper.equalsPredicate(), 16).test().assertResult(false);
        // The 300 items are far more than the 16 passed as the last argument, so the equal case
        // has to run past one batch before it answers true.
        new SequenceEqualObservable<>(Flowable.range(0, 300), Flowable.range(0, 300),
                ObjectHelper.equalsPredicate(), 16).test().assertResult(true);
    }
}
