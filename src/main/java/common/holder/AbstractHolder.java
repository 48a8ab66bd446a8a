/*
 * A fluent view selector: the self-typed generic lets id return the subclass, so setters chain as
 * holder.id(a).text(...).
 */
package common.holder;

import android.view.View;

/**
 * Keeps a root view; id(int) selects a view under it, which the subclass's setters then act on.
 */
public abstract class AbstractHolder<T extends AbstractHolder<T>> {
    protected final View root;
    protected View view;

    protected AbstractHolder(View root) {
        this.root = root;
        this.view = root;
    }

    @SuppressWarnings("unchecked")
    public T id(int id) {
        // Replaces the selection each time; an id not found under root leaves view null, which
        // Holder's setters ignore.
        view = root.findViewById(id);
        return (T) this;
    }
}
