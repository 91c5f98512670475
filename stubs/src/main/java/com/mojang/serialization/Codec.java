// Stand-in for DataFixerUpper's Codec: turns a value into plain saved data (numbers, strings, maps) and back.
package com.mojang.serialization;

import java.util.function.Function;

public interface Codec<A> {
    Object encode(A value);

    A decode(Object data);

    static <A> Codec<A> of(Function<A, Object> encoder, Function<Object, A> decoder) {
        return new Codec<>() {
            @Override
            public Object encode(A value) {
                return encoder.apply(value);
            }

            @Override
            public A decode(Object data) {
                return decoder.apply(data);
            }
        };
    }

    static Codec<Integer> intRange(int min, int max) {
        return of(v -> v, data -> {
            if (!(data instanceof Number n) || n.intValue() < min || n.intValue() > max) {
                // Bad data throws here, while the real intRange returns a DataResult error
                // instead.
                throw new IllegalArgumentException("Value " + data + " outside of range [" + min + ":" + max + "]");
            }
            return n.intValue();
        });
    }
}
