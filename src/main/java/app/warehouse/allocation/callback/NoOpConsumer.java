/*
 * Shared error handler that takes a Throwable and does nothing with it, so a failed request
 * produces no message and no view change.
 */
package app.warehouse.allocation.callback;

import io.reactivex.functions.Consumer;

import kotlin.reflect.KProperty;

public final class NoOpConsumer implements Consumer {
  public static final NoOpConsumer INSTANCE = new NoOpConsumer();

  @Override public final void accept(Object o) {
    Throwable it = (Throwable) o;
    KProperty<Object>[] properties = GoodDetailPresenter2.PROPERTIES;
  }
}
