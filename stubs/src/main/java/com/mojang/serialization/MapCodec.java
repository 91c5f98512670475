// Stand-in for DataFixerUpper's MapCodec: makes a value from the fields of a JSON object.
package com.mojang.serialization;

import java.util.Map;

public interface MapCodec<A> {
    A decode(Map<String, Object> fields);

    static <A> MapCodec<A> unit(A value) {
        return fields -> value;
    }
}
