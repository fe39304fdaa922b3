package messaging;

import kotlin.jvm.functions.Function2;

import java.util.Map;

/**
 * onSuccess and onFailure share type Function2, so swapping them at a call site still compiles.
 */
public interface MessageLoader {
    Object load(Map map, Function2 onSuccess, Function2 onFailure, kotlin.coroutines.Continuation continuation);
}
