/*
 * Tests several small dispatch, trimming, bridging and transform pieces using hand-made fakes that
 * all log into the shared seen list. The handler fake records its key and writes that key into the
 * context's data map before returning a chosen result, so both the call order and which writes
 * survived can be checked. The trimmer fake records the trace it receives and returns a fixed
 * array. JUnit creates a new instance per test, so seen starts empty in each one; the trimmer test
 * also clears it partway through.
 */
package app.core;

import static org.junit.Assert.*;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import kotlin.Unit;
import org.junit.Test;

public class DispatchTest {
    private final List<Object> seen = new ArrayList<>();

    @Test
    public void dispatcherRollsBackOnCode2AndUnfinishedResultsAndRunsFallbacksLast() {
        PriorityDispatcher d = new PriorityDispatcher();
        d.prioritizedHandlers.put(3, handler("c", new ActionResult() {}));
        d.prioritizedHandlers.put(1, handler("a", new CompletedResult(0)));
        d.prioritizedHandlers.put(2, handler("b", new CompletedResult(2)));
        d.fallbackHandlers.put(0, handler("d", new CompletedResult(2)));
        DispatchContext ctx = new DispatchContext(new DataSnapshot());
        // Prioritized handlers run in ascending key order, then the fallbacks. a completes with
        // code 0 and its write stays. The writes of b, with code 2, and c, with an unfinished
        // result, are rolled back. Fallback d's write stays even though it also returns 2.
        d.dispatch(null, ctx);
        assertEquals(Arrays.asList("a", "b", "c", "d"), seen);
        assertEquals(new HashSet<>(Arrays.asList("a", "d")), ((DataSnapshot) ctx.data).keySet());
    }

    @Test
    public void trimmerLeavesShortTracesTriesEachOnTheOriginalAndFallsBackOnTheLast() {
        StackTraceElement[] big = frames(2000), mid = frames(1500), small = frames(10);
        CompositeStackTraceTrimmer trimmer = new CompositeStackTraceTrimmer(trimmer(frames(1800)), trimmer(mid));
        // Trace: the 2000-frame trace needs trimming, so each trimmer receives the original array,
        // giving seen as big, big. The first returns 1800 frames, still too many. The second
        // returns 1500, and that last result is cut to 1024 frames that keep its first and last
        // frames.
        StackTraceElement[] out = trimmer.trim(big);
        assertEquals(Arrays.asList(big, big), seen);
        assertEquals(1024, out.length);
        assertSame(mid[0], out[0]);
        assertSame(mid[1499], out[1023]);
        seen.clear();
        // A short trace comes back as is and no trimmer is called. If the first trimmer already
        // gets under the limit, its result is returned and the second trimmer never runs.
        assertSame(small, trimmer.trim(small));
        assertSame(small, new CompositeStackTraceTrimmer(trimmer(small), trimmer(mid)).trim(big));
        assertEquals(Collections.singletonList(big), seen);
    }

    @Test
    public void viewBridgeRunsItsSetupOnceBeforeTheFirstForwardedCall() {
        ViewBridge bridge = new ViewBridge();
        // handle is the view the bridge forwards to, and its inits counter shows when setup ran.
        BaseBridge.NativeView view = (BaseBridge.NativeView) bridge.handle;
        // A getter called before any setter returns null and does not trigger setup.
        assertNull(bridge.getTitle());
        assertEquals(0, view.inits);
        bridge.setName("n");
        bridge.addItems(new ArrayList<>(Arrays.asList(1, 2)));
        bridge.start();
        // Setup ran exactly once, before the first forwarded call, even though three calls passed
        // state along.
        assertEquals(1, view.inits);
        assertTrue(view.running);
        // The description joins the name with the item count and a cell count; nothing here sets
        // cells, so the count is 0.
        assertEquals("n: 2 items, 0 cells", bridge.getDescription());
    }

    @Test
    public void smallFunctionsPassTheirArgumentsOn() {
        SingleSelectionConsumer single = new SingleSelectionConsumer(new Invokable<Selectable<Object>, Object, Unit>() {
            @Override
            public Unit invoke(Selectable<Object> source, Object item) {
                seen.add(item);
                return Unit.INSTANCE;
            }
        });
        single.invoke(null, Collections.singleton("x"));
        assertEquals(Collections.singletonList("x"), seen);
        // An empty selection and a two-item selection are both refused; only a single item is
        // passed on.
        for (List<?> selection : Arrays.asList(Collections.emptyList(), Arrays.asList(1, 2)))
            assertThrows(IllegalStateException.class, () -> single.invoke(null, selection));

        WallpaperState wallpaper = new WallpaperState() {};
        PermissionState permissions = new PermissionState() {};
        // apply takes wallpaper first and permissions second, and the config comes from the
        // StateSource.
        CombinedState state = (CombinedState) new CombinerFunction(new StateSource("cfg")).apply(wallpaper, permissions);
        assertSame(permissions, state.permissions);
        assertSame(wallpaper, state.wallpaper);
        assertEquals("cfg", state.config);

        List<String> intents = Arrays.asList("i1", "i2");
        // The owner lambda returns its property and input, proving that QueryFunction passes both
        // through unchanged.
        QueryOwner owner = (property, in, continuation) -> Arrays.asList(property, in);
        assertEquals(Arrays.asList("p", intents), new QueryFunction(owner, "p", intents).invoke(null));

        assertSame(state, new IdentityTransform(null, "id", "").transform(state));
        assertArrayEquals(new String[]{"ef"}, PropertyKeys.effectKey.names);
        assertArrayEquals(new String[]{"ty", "v"}, PropertyKeys.typeKey.names);
    }

    /**
     * The handler reads the first context in the list, which here is the one passed to dispatch.
     */
    private Handler handler(String key, ActionResult result) {
        return (event, contexts) -> {
            seen.add(key);
            ((DataSnapshot) contexts.get(0).context.data).put(key, 1);
            return result;
        };
    }

    private StackTraceTrimmer trimmer(StackTraceElement[] result) {
        return trace -> {
            seen.add(trace);
            return result;
        };
    }

    private static StackTraceElement[] frames(int n) {
        StackTraceElement[] out = new StackTraceElement[n];
        // Each frame's line number is its index, so every frame is a distinct object that identity
        // checks can pick out.
        for (int i = 0; i < n; i++) out[i] = new StackTraceElement("C", "m", null, i);
        return out;
    }
}
