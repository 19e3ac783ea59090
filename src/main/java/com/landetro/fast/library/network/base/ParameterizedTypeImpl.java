package com.landetro.fast.library.network.base;

import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.util.Arrays;

/**
 * 泛型类型,用于Gson解析 raw&lt;args&gt; (例如 AndroidToJson&lt;T&gt;)
 * <p>
 * equals and hashCode follow the ParameterizedType contract, so Gson's type cache treats it like
 * the JDK's own implementation.
 */
public class ParameterizedTypeImpl implements ParameterizedType {
    private final Class<?> raw;
    private final Type[] args;

    public ParameterizedTypeImpl(Class<?> raw, Type[] args) {
        this.raw = raw;
        this.args = args != null ? args : new Type[0];
    }

    @Override
    public Type[] getActualTypeArguments() {
        return args.clone();
    }

    @Override
    public Type getRawType() {
        return raw;
    }

    @Override
    public Type getOwnerType() {
        return null;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (!(o instanceof ParameterizedType)) {
            return false;
        }
        ParameterizedType that = (ParameterizedType) o;
        return that.getOwnerType() == null
                && raw.equals(that.getRawType())
                && Arrays.equals(args, that.getActualTypeArguments());
    }

    @Override
    public int hashCode() {
        // Same formula as the JDK's implementation with a null owner.
        return Arrays.hashCode(args) ^ raw.hashCode();
    }
}
