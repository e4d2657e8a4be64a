/*
 * Declared in package retrofit2 so that it can reach the package-private Utils and expose its type
 * helpers, the raw class and a type argument's upper bound, to other packages.
 */
package retrofit2;

import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;

/**
 * Public access to the package-private helpers of retrofit2.Utils.
 */
public final class UtilsDelegate {

    private UtilsDelegate() {
    }

    public static Type getParameterUpperBound(int index, ParameterizedType type) {
        return Utils.getParameterUpperBound(index, type);
    }

    public static Class<?> getRawType(Type type) {
        return Utils.getRawType(type);
    }
}
