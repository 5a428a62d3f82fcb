/*
 * Closes a DependencyScope when invoked. It marks the scope closed, runs every registered close
 * callback once, then empties the callback list. Each ScopedFactory found in the root instance
 * registry drops what it holds for the scope. The scope is then removed from the pool by its id,
 * and VoidResult is returned.
 */
package app.core;

import java.util.ArrayList;
import kotlin.jvm.functions.Function0;

public final class CloseScopeTask extends FactoryFunctionBase implements Function0<Object> {
	public final DependencyScope scope;

	public CloseScopeTask(DependencyScope scope) {
		super(0);
		this.scope = scope;
	}

	@Override
	public final Object invoke() {
		// The flag is set before the callbacks run, so they already observe the scope as closed.
		scope.closed = true;
		if(scope.container.logger.isAt(LogLevel.DEBUG)) {
			scope.container.logger.log(LogLevel.INFO, "closing scope:'" + scope.id + '\'');
		}
		for (ScopeCallback callback : scope.callbacks) {
			callback.onScopeClosed();
		}
		// Clearing after the loop means a later close of the same object finds no callbacks to run
		// again.
		scope.callbacks.clear();
		ScopePool scopePool = scope.container.scopePool;
		// Every registered scoped factory drops what it holds for this scope
		ArrayList<ScopedFactory> factories = new ArrayList<>();
		// Factories are first copied into a list, so drop never runs while the registry's values
		// are being iterated.
		for (Object instance : scopePool.root.instanceRegistry.instances.values()) {
			if (instance instanceof ScopedFactory) {
				factories.add((ScopedFactory) instance);
			}
		}
		for (ScopedFactory factory : factories) {
			factory.drop(scope);
		}
		scopePool.scopes.remove(scope.id);
		return VoidResult.INSTANCE;
	}
}
