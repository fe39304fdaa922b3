package messaging;

import fw.o_2;

import java.util.Map;

/**
 * onSuccess and onFailure share type o_2, so swapping them at a call site still compiles.
 */
public interface MessageLoader {
    Object load(Map map, o_2 onSuccess, o_2 onFailure, wv.f_2 continuation);
}
