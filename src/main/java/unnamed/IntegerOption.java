/*
 * Integer property whose value is the static value plus a number MathUtils.clamp derives from the
 * context's min, max and default.
 */
package unnamed;

import android.support.v4.math.MathUtils;

public class IntegerOption extends Property<Integer> {
    public Integer getStaticValue(PropertyContext<Integer> c) {
        // Throws rather than returning null, so getValue never unboxes a missing value.
        if (staticValue == null) throw new IllegalArgumentException("You must provide a static value in the " +
                "constructor , call setValue, or override getValue.");
        else
            return staticValue;
    }

    @Override
    public Integer getValue(PropertyContext<Integer> propertyContext) {
        int c = MathUtils.clamp(propertyContext.getMin().intValue(), propertyContext.getMax().intValue(), propertyContext.getDefault());
        return getStaticValue(propertyContext).intValue() + c;
    }
}
