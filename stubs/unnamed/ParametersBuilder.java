package unnamed;

import android.os.Bundle;
import android.view.View;

/**
 * Stand-in for the Facebook codeless parameter matcher (outside code that can't be had): a fresh
 * Bundle with the binding's parameters. The views may be null once collected.
 */
public final class ParametersBuilder {

    public static Bundle build(EventBinding binding, View rootView, View hostView) {
        // Both views are ignored, where the SDK's matcher reads parameter values from the views'
        // text.
        return binding.parameters == null ? new Bundle() : new Bundle(binding.parameters);
    }
}
