/*
 * Wraps the owner's delegate as a zero-argument Kotlin function: invoking it runs owner.delegate
 * and returns Unit.
 */
package app.core;

import kotlin.jvm.functions.Function0;

public final class DelegatingAction extends FactoryFunctionBase implements Function0<Object> {
   public final DependencyContainer owner;

   public DelegatingAction(DependencyContainer owner) {
      super(0);
      this.owner = owner;
   }

   @Override
   public final Object invoke() {
      this.owner.delegate.run();
      return kotlin.Unit.INSTANCE;
   }
}
