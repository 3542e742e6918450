package app.ui.adapter;

/**
 * Holder type for the items selected in an adapter.
 */

public interface DataHolder<T> {


}
