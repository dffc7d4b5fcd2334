/*
 * Abstract base for named content that builds its own view inside a container, can refresh,
 * exposes a payload and reports whether it is still valid. Subclasses share the context and an
 * optional listener, which stays null until set or after clearListener.
 */
package unnamed;

import android.content.Context;
import android.view.View;

public abstract class ContextualComponent {

    public Context context;

    public AdEventListener listener;

    public String name;

    public ContextualComponent(Context context, String name) {
        this.context = context;
        this.name = name;
    }

    /**
     * 创建view
     *
     * @return 创建的view
     */
    public abstract View createView(View container, int index);

    public abstract void refresh();

    public abstract Object getPayload();

    public abstract boolean isValid();

    public AdEventListener getListener() {
        return listener;
    }

    public void clearListener() {
        this.listener = null;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    /**
     * Returns this so that creating a component and attaching its listener can be chained in one
     * expression.
     */
    public ContextualComponent setListener(AdEventListener listener) {
        this.listener = listener;
        return this;
    }
}
