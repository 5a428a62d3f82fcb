/*
 * Pending channel send that carries one element and the suspended sender's continuation.
 * tryResumeSend tries to resume the sender and, if it gets a token, completes any select and
 * returns RESUMED. completeResumeSend then finishes that resume. resumeWithClosed resumes the
 * sender with a failure instead.
 */
package app.core;

import kotlin.Unit;
import kotlinx.coroutines.DebugStringsKt;
import kotlinx.coroutines.channels.ClosedSendChannelException;

public class SendElement<E> extends SendBase {
    public final E element;

    public final ResumableTask<kotlin.Unit> continuation;

    public SendElement(Object element, ResumableTaskImpl continuation) {
        // Unchecked cast. Generic erasure means a wrong element type shows up only where the
        // element is used.
        this.element = (E) element;
        this.continuation = continuation;
    }

    @Override
    public final MarkerSymbol tryResumeSend(SelectSupport.SelectInstance select) {
        // Passes the select's reason when a select is involved, and null otherwise.
        Object token = continuation.tryResume(Unit.INSTANCE, select != null ? select.reason : null);
        // A null token means the continuation refused the resume. The select stays incomplete and
        // null is returned.
        if (token == null) return null;
        if (select != null) select.completeSelect();
        return ResumeTokens.RESUMED;
    }

    @Override
    public final void resumeWithClosed(Closed<?> closed) {
        Throwable cause = closed.cause;
        // A channel closed without a cause fails the sender with ClosedSendChannelException
        // "Channel was closed".
        if (cause == null) cause = new ClosedSendChannelException("Channel was closed");
        continuation.resumeWith(kotlin.ResultKt.createFailure(cause));
    }

    @Override
    public final String toString() {
        // Builds the form SimpleName@hexAddress(element), with element printed through string
        // concatenation.
        return getClass().getSimpleName() +
                '@' +
                DebugStringsKt.getHexAddress(this) +
                '(' +
                element +
                ')';
    }

    @Override
    public final E getElement() {
        return element;
    }

    @Override
    public final void completeResumeSend() {
        continuation.completeResume();
    }
}
