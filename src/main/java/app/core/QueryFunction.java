/*
 * Captures an owner, property and intent collection so a later invoke can hand them, with the
 * continuation it receives, to QueryRunner.query.
 */
package app.core;

import kotlin.coroutines.Continuation;

import java.util.Collection;
import java.util.List;
import kotlin.jvm.functions.Function1;

public final class QueryFunction implements Function1<Object, Object> {

	public final QueryOwner owner;
	public final String property;
	public final Collection intents;

	@Override
	public final Object invoke(final Object continuation) {
		// The argument must be a Continuation; anything else fails the cast.
		return QueryRunner.query(this.owner, this.property, this.intents, (Continuation) continuation);
	}

	public QueryFunction(final QueryOwner owner, final String property, final List list) {
		super();
		this.owner = owner;
		this.property = property;
		this.intents = list;
	}

}
